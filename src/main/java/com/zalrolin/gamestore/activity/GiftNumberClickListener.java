/*
 * Click handler that shows a gift's number, reaching GiftDetailActivity through the
 * GiftDetailCallback holder.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.app.AppContext;

class GiftNumberClickListener implements android.view.View.OnClickListener {

    final GiftDetailCallback holder;

    GiftNumberClickListener(GiftDetailCallback giftDetailCallback) {
        holder = giftDetailCallback;
    }

    public void onClick(View v) {
        // With no saved giftNumber, the number is requested by GET with the activity's snid, and
        // numberCallBack then shows and saves it. Otherwise the saved number is shown at once,
        // without a request.
        if (holder.giftDetailActivity.giftNumber == null) {
            AppContext.getHttpUtils().send(
                    HttpMethod.GET,
                    (new StringBuilder("http://www.appserver.example/index.php?m=app&c=index&a=getSendNumber&snid=")).append(
                            holder.giftDetailActivity.snid).toString(), holder.giftDetailActivity.numberCallBack);
        } else {
            holder.giftDetailActivity.showGiftNumberDialog(holder.giftDetailActivity.giftNumber.getGift_number());
        }
    }
}
