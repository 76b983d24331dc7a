/*
 * Fills the search screen's list with recommended games: a successful reply is parsed as
 * GameResInfo and its list becomes a new RecommendGameAdapter on the activity's list view; a
 * failure only shows a network-error toast.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.RecommendGameAdapter;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GameResInfo;
import com.zalrolin.gamestore.util.LogUtils2;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

/**
 * 推荐游戏加载完毕
 * 
 */
class RecommendGameCallback extends RequestCallBack<String> {
    private final SearchActivity activity;

    RecommendGameCallback(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtils.showToast(R.string.net_work_error);
    }

     @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Gson gson = new Gson();
        GameResInfo gameResInfo = gson.fromJson(responseInfo.result,
                GameResInfo.class);
        
        List<GameInfo> games = gameResInfo.list;
        // The adapter is kept on the activity because SearchLoadMoreCallback adds later pages to
        // this same adapter.
        activity.recommendAdapter = new RecommendGameAdapter(activity, games);
        activity.listView.setAdapter(activity.recommendAdapter);
        // Logs the count followed by the marker 11111, so three games log as 311111.
        LogUtils2.log("SearchActivity",games.size()+"11111");
    }

}
