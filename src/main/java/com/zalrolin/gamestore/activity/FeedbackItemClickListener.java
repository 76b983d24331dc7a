/*
 * Handles a pick in the game detail feedback popup. Position 3 just closes the popup. Any other
 * position posts a feedback request for the current game, guarded by the activity's isFeedbackSent
 * flag. While that flag is set, later picks only close the popup and show a toast.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;

/** 反馈窗口监听 */
class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
    final GameDetailActivity activity;
    FeedbackItemClickListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (position == 3) {
            activity.fanKuiPopup.dismiss();
            return;
        }
        LogUtils2.log("GameDetailActivity", "boolean" + activity.isFeedbackSent);
        if (!activity.isFeedbackSent) {
            // The flag is set before the request is sent and is not cleared by this listener or
            // GameDetailFeedbackCallBack, even on failure, so further picks do not post again.
            activity.isFeedbackSent = true;
            activity.fanKuiPopup.dismiss();
            // 提交服务器
            RequestParams params = new RequestParams();
            LogUtils2.log("GameDetailActivity", activity.gameInfo.id + "=======" + position);
            /* 游戏id作为specialid参数，反馈类型作为fid参数 */
            params.addBodyParameter("specialid", String.valueOf(activity.gameInfo.id));
            // The feedback type is the item position plus one, so positions 0, 1 and 2 send fid 1,
            // 2 and 3.
            params.addBodyParameter("fid", String.valueOf(position + 1));
            AppContext.getHttpUtils().send(
                    HttpRequest.HttpMethod.POST,
                    "http://www.appstore.example/index.php?m=app&c=index&a=fankui",
                    params, activity.feedbackCallBack);

        } else {
            LogUtils2.log("GameDetailActivity", "\u4e0d\u5728\u8bf7\u6c42\u7f51\u7edc");
            activity.fanKuiPopup.dismiss();
            CommonUtils.showShortToast(activity, "\u5df2\u53cd\u9988");
        }

    }
}
