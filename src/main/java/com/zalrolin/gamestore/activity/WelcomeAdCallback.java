/*
 * Shows the welcome ad: on success the reply's data bean is read, and if its status is non-zero
 * the thumbnail is loaded into the ad image, which is made visible and made clickable; a failure
 * does nothing.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.bean.WelcomeBean;
import com.zalrolin.gamestore.bean.WelocmeRes;

class WelcomeAdCallback extends RequestCallBack<String> {
    /**
     * Package-visible so the ad click listener can reach the activity through this callback.
     */
    final WelcomeActivity activity;

    WelcomeAdCallback(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Gson gson = new Gson();
        WelocmeRes welocmeRes = gson.fromJson(responseInfo.result,
                WelocmeRes.class);
        final WelcomeBean welcomeBean = welocmeRes.data;
        // Status 0 leaves the ad image as it was.
        if (welcomeBean.status != 0) {
            // The activity's display options set how the ad thumbnail is loaded and shown.
            ImageLoader.getInstance().displayImage(
                    welcomeBean.thumb,
                    activity.adImage,
                    activity.displayOptions);
            activity.adImage.setVisibility(View.VISIBLE);
            activity.adImage
                    .setOnClickListener(new WelcomeAdClickListener(this,
                            welcomeBean));
        }
    }

}
