/*
 * Copies one gift code to the clipboard when the row's copy button is clicked, using the adapter's
 * activity as context, and shows a short confirmation toast.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

import com.zalrolin.gamestore.bean.GiftNumber;
import com.zalrolin.gamestore.util.CommonUtils;

class GiftNumberCopyClickListener implements View.OnClickListener{

    private final GiftNumber number;
    private final MyGiftAdapter adapter;

    GiftNumberCopyClickListener(MyGiftAdapter myGiftAdapter,  GiftNumber giftNumber) {
        adapter = myGiftAdapter;
        number = giftNumber;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.copyToClipboard(number.getGift_number(), adapter.activity);
        CommonUtils.showShortToast(adapter.activity, "已复制");
    }

}
