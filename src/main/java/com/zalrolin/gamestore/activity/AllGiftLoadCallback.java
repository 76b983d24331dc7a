/*
 * Handles the reply to the all-gifts request: on success the JSON body becomes an AllGiftRes whose
 * data list feeds a new AllGiftAdapter on the activity's grid, and on failure a network-error
 * toast and the error layout are shown.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.AllGiftAdapter;
import com.zalrolin.gamestore.bean.AllGiftRes;
import com.zalrolin.gamestore.bean.GiftType;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

/**
 * 全部礼包加载完成
 * 
 */
class AllGiftLoadCallback extends RequestCallBack<String> {
    private final AllGiftActivity activity;

    AllGiftLoadCallback(AllGiftActivity activity) {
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
        AllGiftRes allGiftRes = gson.fromJson(responseInfo.result,
                AllGiftRes.class);
        List<GiftType> giftTypes = allGiftRes.data;
        // The adapter is stored on the activity as well as set on the grid, so later code can
        // reach it; each success replaces the previous adapter.
        activity.adapter = new AllGiftAdapter(giftTypes, activity);
        activity.gridView.setAdapter(activity.adapter);

        // The loading layout is hidden only after the grid has its adapter, so the grid is not
        // shown empty.
        activity.hideLoadingLayout();
    }

}
