/*
 * Fills the search screen's hot-words grid: a successful reply is parsed as GameResInfo and its
 * game list becomes a new HotSearchWordsAdapter on the activity's grid view, while a failure only
 * shows a network-error toast and leaves the grid as it was.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.HotSearchWordsAdapter;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GameResInfo;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

/**
 * 热门搜索加载完成回调
 * 
 */
class HotSearchWordsCallback extends RequestCallBack<String> {
    private final SearchActivity activity;

    HotSearchWordsCallback(SearchActivity activity) {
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
        // The adapter is stored on the activity, so each reply replaces the previous one.
        activity.hotWordsAdapter = new HotSearchWordsAdapter(games, activity);
        activity.gridView.setAdapter(activity.hotWordsAdapter);

    }

}
