/*
 * Handles a pull-to-load reply for the hot-gift list: success passes the new page's gifts to the
 * existing adapter and redraws, and failure lowers the activity's page index and shows a toast;
 * both end the pull indicator.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GiftInfo;
import com.zalrolin.gamestore.bean.GiftResInfo;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

/**
 * Needs activity.adapter to exist already, which HotGiftLoadCallback sets on the first load.
 */
class HotGiftRefreshCallback extends RequestCallBack<String> {
    private final HotGiftActivity activity;

    HotGiftRefreshCallback(HotGiftActivity hotGiftActivity) {
        activity = hotGiftActivity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        // Only the failure path changes pageIndex; success leaves it as it is.
        activity.pageIndex--;
        activity.listView.onRefreshComplete();
        ToastUtils.showToast(R.string.net_work_error);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Gson gson = new Gson();
        GiftResInfo resInfo = gson
                .fromJson(responseInfo.result, GiftResInfo.class);
        List<GiftInfo> giftInfos = resInfo.list;
        activity.adapter.updateGiftInfos(giftInfos);
        // notifyDataSetChanged() is needed for the list to redraw with the gifts passed in.
        activity.adapter.notifyDataSetChanged();
        // Without this call the pull indicator keeps spinning.
        activity.listView.onRefreshComplete();
    }

}
