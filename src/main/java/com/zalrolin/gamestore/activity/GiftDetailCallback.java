/*
 * Fills the gift-detail screen from the server reply. It parses the reply into GiftDetailResInfo,
 * stores its libao entry as the activity's giftInfo, and then sets up the claim button and the
 * download button from that entry. A failure shows the error layout and a network toast. The
 * loading layout is hidden only at the end of a successful parse.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GiftDetailResInfo;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.ToastUtils;

class GiftDetailCallback extends RequestCallBack<String> {
    final GiftDetailActivity giftDetailActivity;

    GiftDetailCallback(GiftDetailActivity activity) {
        super();
        giftDetailActivity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        giftDetailActivity.showErrorLayout();
        ToastUtils.showToast(R.string.string_error_net);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Gson gson = new Gson();
        GiftDetailResInfo detailResInfo = gson.fromJson(result, GiftDetailResInfo.class);
        // Assigned first because every later step in this method reads giftInfo.
        giftDetailActivity.giftInfo = detailResInfo.libao;
        // An unused count of zero or less means nothing is left to claim. The button then gets a
        // fixed label and a gray background, and no click listener is attached here.
        if (giftDetailActivity.giftInfo.unused <= 0) {
            giftDetailActivity.receiveButton.setText("已领完");
            giftDetailActivity.receiveButton.setBackgroundResource(R.drawable.im_btn_card_gray);
        } else {
            // The claim listener is attached only while no gift number is held yet.
            if (giftDetailActivity.giftNumber == null) {
                giftDetailActivity.receiveButton.setOnClickListener(new GiftNumberClickListener(this));
            }
        }
        giftDetailActivity.bindGiftInfo();
        // The download button depends on whether the gift's url is an APK. If it is, the button
        // shows the size in the start-download format and takes its state from
        // updateDownloadState. If not, the button is marked busy, turned blue and labelled as a
        // gift.
        boolean isApkFile = CommonUtils.isApkFile(giftDetailActivity.giftInfo.url);
        if (isApkFile) {
            String format = CommonUtils.getString(R.string.string_download_start_format);
            String sizeStr = String.valueOf(giftDetailActivity.giftInfo.size);
            giftDetailActivity.downloadButton.setCurrentText(String.format(format, sizeStr));
            giftDetailActivity.updateDownloadState(giftDetailActivity.giftInfo.url);
        } else {
            giftDetailActivity.isBusy = true;
            giftDetailActivity.downloadButton.setBackgroundSecondColor(giftDetailActivity.getResources()
                    .getColor(R.color.text_blue));
            giftDetailActivity.downloadButton.setCurrentText(CommonUtils.getString(R.string.string_gift));
        }
        giftDetailActivity.hideLoadingLayout();
    }
}
