/*
 * Handles a load-more reply for the search results: a non-empty list is added to the existing
 * recommend adapter, and an empty or missing list tells the user everything is loaded and turns
 * off pulling; a failure lowers the page counter and shows a toast.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GameResInfo;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

/**
 * 搜索
 * 
 */
class SearchLoadMoreCallback extends RequestCallBack<String> {
    private final SearchActivity activity;

    SearchLoadMoreCallback(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        // Only the failure path changes page.
        activity.page--;
        ToastUtils.showToast(R.string.net_work_error);
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Gson gson = new Gson();
        GameResInfo gameResInfo = gson.fromJson(responseInfo.result,
                GameResInfo.class);

        List<GameInfo> games = gameResInfo.list;
        // A null list and an empty list are handled alike, as the end of the data.
        if (games != null && games.size() != 0) {
            // Requires activity.recommendAdapter, which RecommendGameCallback creates.
            activity.recommendAdapter.updateGameInfos(games);
            activity.recommendAdapter.notifyDataSetChanged();
            LogUtils2.log("SearchActivity", games.size() + "2222");
        } else {
            CommonUtils.showShortToast(activity, "数据已加载完毕");
            activity.listView.onRefreshComplete();
            // Mode.DISABLED turns off pulling, so no further load-more request starts from the
            // list.
            activity.listView.setMode(Mode.DISABLED);
        }
        // Runs on both branches, so the pull indicator always stops after a reply.
        activity.listView.onRefreshComplete();

    }

}
