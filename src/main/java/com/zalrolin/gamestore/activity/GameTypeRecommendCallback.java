/*
 * Handles the first request for the game-type screen. A failure shows the error layout and a
 * network toast. A success parses the response and builds a new RecommendGameAdapter over its game
 * list. The adapter is stored on the activity, where GameTypeLoadMoreCallback later appends
 * further pages to it.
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
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

class GameTypeRecommendCallback extends RequestCallBack<String> {
    final GameTypeActivity gameTypeActivity;

    GameTypeRecommendCallback(GameTypeActivity activity) {
        super();
        gameTypeActivity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        gameTypeActivity.showErrorLayout();
        ToastUtils.showToast(R.string.string_error_net);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Gson gson = new Gson();
        GameResInfo resInfo = gson.fromJson(result, GameResInfo.class);
        List<GameInfo> gameInfos = resInfo.list;
        // Replaces any earlier adapter, so rows from a previous load are dropped rather than
        // merged.
        gameTypeActivity.gameAdapter = new RecommendGameAdapter(gameTypeActivity, gameInfos);
        gameTypeActivity.pullListView.setAdapter(gameTypeActivity.gameAdapter);
        // The loading layout is hidden only after the adapter is attached, so the list is never
        // shown empty.
        gameTypeActivity.hideLoadingLayout();
    }
}
