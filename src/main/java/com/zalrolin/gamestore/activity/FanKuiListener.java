/*
 * Handles a tap on a feedback list item: the item at position 2 only closes the popup, and any
 * other item sends one feedback POST per activity, guarded by the activity's isFeedbackSent flag
 * and answered through its feedbackCallBack.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;

/**
 * 反馈item点击监听
 *
 */
class FanKuiListener implements AdapterView.OnItemClickListener {
    private final GiftDetailActivity activity;

    FanKuiListener(GiftDetailActivity giftDetailActivity) {
        activity = giftDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position == 2) {
            activity.fanKuiPopup.dismiss();
        } else {
            // The flag is set before the request is sent, so a second tap sends nothing and shows
            // a toast, even while the first request is still running.
            if (!activity.isFeedbackSent) {
                activity.isFeedbackSent = true;
                activity.fanKuiPopup.dismiss();
                RequestParams params = new RequestParams();
                params.addBodyParameter("specialid",
                        activity.giftInfo.snid + "");
                // The feedback id is the row position plus 4: position 0 sends fid 4 and position
                // 1 sends fid 5.
                params.addBodyParameter("fid", (position + 4) + "");

                AppContext.getHttpUtils().send(HttpMethod.POST,
                        "http://www.gamestore.example/index.php?m=app&c=index&a=fankui",
                        params, activity.feedbackCallBack);
            } else {
                LogUtils2.log("GiftDetailActivity", "不在请求网络");
                activity.fanKuiPopup.dismiss();
                CommonUtils.showShortToast(activity, "已反馈");
            }

        }
    }

}
