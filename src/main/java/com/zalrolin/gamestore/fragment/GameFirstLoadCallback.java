/*
 * Handles the response to GameFragment's first-page request. On failure it closes the loading
 * dialog, toasts a network error and shows the error layout. On success it hides that layout,
 * parses the JSON body into a GameResInfo, and sets a new RecommendGameAdapter built from its list
 * on the list view.
 */
package com.zalrolin.gamestore.fragment;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.RecommendGameAdapter;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GameResInfo;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

class GameFirstLoadCallback extends RequestCallBack<String> {  
	 
	 final GameFragment gameFragment;
	 
	   GameFirstLoadCallback(GameFragment gameFragment){
		   this.gameFragment = gameFragment;
	   }
	 
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			gameFragment.loadingDialog.dismiss();
			ToastUtils.showToast(R.string.network_error);
			gameFragment.showErrorView();
		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			gameFragment.hideErrorView();
			GameResInfo gameResInfo = new Gson().fromJson(
					responseInfo.result, GameResInfo.class);
			List<GameInfo> gameInfos = gameResInfo.list;
			// Each success builds a fresh adapter, replacing any earlier one, so a retry after a
			// failure shows only the newly parsed page.
			gameFragment.adapter = new RecommendGameAdapter(gameFragment.context, gameInfos);
			gameFragment.listView.setAdapter(gameFragment.adapter);
			gameFragment.loadingDialog.dismiss();
		}
	}
