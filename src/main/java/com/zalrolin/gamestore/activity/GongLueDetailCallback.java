/*
 * Fills the activity's guide detail views from the server's JSON reply, turning the publish time
 * into a date string and loading the HTML content into the WebView, then hides the loading layout;
 * a failure shows only the error layout.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.bean.GongLueDetailInfo;
import com.zalrolin.gamestore.bean.GongLueDetailResInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 攻略详情加载回调
 * 
 */
class GongLueDetailCallback extends RequestCallBack<String> {
    private final GongLueDetailActivity activity;

    GongLueDetailCallback(GongLueDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.showErrorLayout();

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        Gson gson = new Gson();
        GongLueDetailResInfo resDetailInfo = gson.fromJson(response.result,
                GongLueDetailResInfo.class);
        final GongLueDetailInfo gongLueDetailInfo = resDetailInfo.show;

        // The title goes into the view named authorView.
        activity.authorView.setText(gongLueDetailInfo.title);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // inputtime holds seconds; multiplying by 1000L makes the product a long, since an int
        // product would overflow for any value above 2,147,483 seconds. The date is formatted in
        // the device's default time zone.
        String date = format.format(new Date(gongLueDetailInfo.inputtime * 1000L));

        activity.dateView.setText("来源:示例网\t\t" + date);
        // A null base URL loads the HTML with no base, so relative links in the content are not
        // resolved against a site.
        activity.contentWebView.loadDataWithBaseURL(null,
                gongLueDetailInfo.content, "text/html", "UTF-8", null);
        activity.hideLoadingLayout();
    }

}
