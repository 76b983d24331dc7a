/*
 * Receives the guide list for the game detail screen; a failed request only shows a network toast.
 * When the server reports result 1, the guides are drawn at once if the game details have arrived.
 * Otherwise they go to GameDetailHandler as message 11 to be kept until the details arrive. Any
 * other result hides the bottom bar.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GongLueResInfo;
import com.zalrolin.gamestore.util.ToastUtils;

/** 游戏详情攻略回调 */
class GameDetailGongLueCallBack extends RequestCallBack<String> {
    final GameDetailActivity activity;
    GameDetailGongLueCallBack(GameDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtils.showToast(R.string.net_work_none);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        GongLueResInfo gongLueResInfo = new Gson().fromJson(result, GongLueResInfo.class);
        if (gongLueResInfo.result == 1) {
            if (activity.gameInfo == null) {
                // Deferred because the guide layout needs gameInfo.title; GameDetailCallBack's -1
                // message draws the stored guides later.
                activity.handler.obtainMessage(11, gongLueResInfo).sendToTarget();
            }else {
                activity.gongLueLayout.setItems(activity.gameInfo.title, activity, gongLueResInfo.list);
            }
        }else {
            activity.bottomBar.setVisibility(View.GONE);
        }
    }
}
