/*
 * Fills the suggested-games grid on the game detail screen. On success the JSON is parsed with
 * Gson, and the game list is wrapped in a new GuessULikeAdapter that is stored on the activity and
 * set on the grid. A failure only shows a network toast, leaving the grid as it was.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.GuessULikeAdapter;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GameResInfo;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

/** 猜你喜欢回调 */
class GuessULikeCallBack extends RequestCallBack<String> {
    final GameDetailActivity activity;
    GuessULikeCallBack(GameDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtils.showToast(R.string.net_work_none);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;

        // A fresh adapter is made for each response rather than updating the previous one.
        GameResInfo gameResInfo = new Gson().fromJson(result, GameResInfo.class);
        List<GameInfo> list = gameResInfo.list;
        // 设置猜你喜欢列表显示
        activity.guessAdapter = new GuessULikeAdapter(activity, list);
        activity.guessGridView.setAdapter(activity.guessAdapter);
    }
}
