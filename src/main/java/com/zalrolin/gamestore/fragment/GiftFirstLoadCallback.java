/*
 * Handles the response to GiftFragment's first gift-page request. On failure it closes the loading
 * dialog, toasts a network error and shows the error layout. On success it hides that layout,
 * parses the body into a GiftResInfo, and sets a new GiftAdapter built from its list on the list
 * view.
 */
package com.zalrolin.gamestore.fragment;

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

class GiftFirstLoadCallback extends RequestCallBack<String> {  
	
	final GiftFragment giftFragment;
	//构造
	GiftFirstLoadCallback(GiftFragment giftFragment){
		this.giftFragment = giftFragment;
	}
	
	
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			giftFragment.loadingDialog.dismiss();
			ToastUtils.showToast(R.string.network_error);
			giftFragment.showErrorView();
		}

		@Override
		public void onSuccess(
				ResponseInfo<String> responseInfo) {
			giftFragment.hideErrorView();
			GiftResInfo giftResInfo = new Gson().fromJson(
					responseInfo.result, GiftResInfo.class);
			List<GiftInfo> giftInfos = giftResInfo.list;
			giftFragment.adapter = new GiftAdapter(giftFragment.context, giftInfos);
			giftFragment.listView.setAdapter(giftFragment.adapter);
			// This is the only place, apart from onFailure, that closes the dialog opened in
			// GiftFragment.loadData.
			giftFragment.loadingDialog.dismiss();
		}
	}
