/*
 * Handles the first load of the hot-gift list: success parses a GiftResInfo and sets a new
 * GiftAdapter with its list on the activity's list view, and failure shows a network-error toast
 * and the error layout.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.GiftAdapter;
import com.zalrolin.gamestore.bean.GiftInfo;
import com.zalrolin.gamestore.bean.GiftResInfo;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

/**
 * 热门礼包加载回调
 *
 */
class HotGiftLoadCallback extends RequestCallBack<String> {
    private final HotGiftActivity activity;

    HotGiftLoadCallback(HotGiftActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtils.showToast(R.string.net_work_error);
        activity.showErrorLayout();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Gson gson = new Gson();
        GiftResInfo resInfo = gson
                .fromJson(responseInfo.result, GiftResInfo.class);
        List<GiftInfo> giftInfos = resInfo.list;
        // The adapter is kept on the activity so the refresh callback can add data to it later.
        activity.adapter = new GiftAdapter(activity, giftInfos);
        activity.listView.setAdapter(activity.adapter);
        // The loading layout is hidden only after the list has its adapter.
        activity.hideLoadingLayout();
    }

}
