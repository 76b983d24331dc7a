/*
 * Handles the reply to a "load more" request on the game-type screen and appends the next page of
 * games to the adapter the recommend callback built. On failure it steps the activity's pageNumber
 * back by one, so the failed page is not counted as loaded. It also ends the pull indicator and
 * shows a network-error toast. On success with no games it turns pulling off, so no further pages
 * are asked for. Every path calls onRefreshComplete so the list never stays stuck in its loading
 * state.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GameResInfo;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

class GameTypeLoadMoreCallback extends RequestCallBack<String> {
    final GameTypeActivity gameTypeActivity;

    GameTypeLoadMoreCallback(GameTypeActivity activity) {
        super();
        gameTypeActivity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Decremented before anything else, so pageNumber is left as it was before this page was
        // counted.
        gameTypeActivity.pageNumber--;
        gameTypeActivity.pullListView.onRefreshComplete();
        ToastUtils.showToast(R.string.string_error_net);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Gson gson = new Gson();
        // Parses the whole body into GameResInfo; only its list field is read here.
        GameResInfo resInfo = gson.fromJson(result, GameResInfo.class);
        List<GameInfo> gameInfos = resInfo.list;
        // A null or empty list is taken as the end of the data.
        if (gameInfos != null && gameInfos.size() > 0) {
            gameTypeActivity.gameAdapter.updateGameInfos(gameInfos);
            // updateGameInfos only changes the adapter's data, so the list needs this notify to
            // draw the new rows.
            gameTypeActivity.gameAdapter.notifyDataSetChanged();
            gameTypeActivity.pullListView.onRefreshComplete();
        } else {
            gameTypeActivity.pullListView.onRefreshComplete();
            // Setting the mode to DISABLED stops further pull gestures, so no more load-more
            // requests come from the list after the last page.
            gameTypeActivity.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
            CommonUtils.showShortToast(gameTypeActivity, "数据加载完毕");
        }
    }
}
