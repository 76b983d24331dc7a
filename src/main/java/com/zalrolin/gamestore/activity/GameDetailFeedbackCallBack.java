/*
 * Reports the outcome of the feedback post. The body is trimmed and read as an integer. A 1 shows
 * one toast, while 0 or any body that is not a number shows the same failure toast as a network
 * error. Other numbers show nothing.
 */
package com.zalrolin.gamestore.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;

/** 游戏详情反馈的回调 */
class GameDetailFeedbackCallBack extends RequestCallBack<String> {
    final GameDetailActivity activity;
    GameDetailFeedbackCallBack(GameDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(HttpException arg0, String arg1) {
        CommonUtils.showShortToast(activity, "\u53cd\u9988\u5931\u8d25");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils2.log("GameDetailActivity", responseInfo.result);
        int result;
        try {
            result = Integer.parseInt(responseInfo.result.trim());
        } catch (NumberFormatException e) {
            // An unparseable body, such as an HTML error page, falls back to 0 and is treated as
            // failure.
            result = 0;
        }
        /* 设置是否反馈成功 */
        if (1 == result) {
            CommonUtils.showShortToast(activity, "\u5df2\u53cd\u9988");
        }
        if (result == 0) {
            CommonUtils.showShortToast(activity, "\u53cd\u9988\u5931\u8d25");
        }
    }
}
