package com.zalrolin.gamestore.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;

class FeedbackCallBack extends RequestCallBack<String> {

    final GiftDetailActivity activity;

    FeedbackCallBack(GiftDetailActivity giftDetailActivity) {
        super();
        activity = giftDetailActivity;
    }

    public void onFailure(HttpException e, String msg) {
        CommonUtils.showShortToast(activity, "\u53CD\u9988\u5931\u8D25");
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils2.log("GiftDetailActivity", responseInfo.result);
        // The body is expected to be an integer. 1 and 0 each show a toast; any other value
        // shows nothing, and a body that is no number counts as 0.
        int res;
        try {
            res = Integer.parseInt(responseInfo.result.trim());
        } catch (NumberFormatException e) {
            res = 0;
        }
        if (1 == res)
            CommonUtils.showShortToast(activity, "\u5DF2\u53CD\u9988");
        if (res == 0)
            CommonUtils.showShortToast(activity, "\u53CD\u9988\u5931\u8D25");
    }
}
