/*
 * Handles the reply to a gift card-number request for a GiftDetailActivity. A failure shows a
 * toast. A success parses the JSON body with Gson into CardNumberRes and hands its cardnumber to
 * the activity, first to show it in a dialog and then to save it.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.CardNumberRes;
import com.zalrolin.gamestore.util.ToastUtils;

class CardNumberCallBack extends RequestCallBack<String> {
    CardNumberCallBack(GiftDetailActivity giftDetailActivity) {
        activity = giftDetailActivity;
    }

    public void onFailure(HttpException arg0, String arg1) {
        ToastUtils.showToast(R.string.getcardnumber_failure);
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        Gson gson = new Gson();
        // If the body is not valid JSON, Gson throws here, and neither activity call below runs.
        CardNumberRes cardNumberRes = gson.fromJson(responseInfo.result, CardNumberRes.class);
        String number = cardNumberRes.cardnumber;
        activity.showGiftNumberDialog(number);
        activity.saveGiftNumber(number);
    }

    final GiftDetailActivity activity;
}
