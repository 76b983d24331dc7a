/*
 * Fills GiftFragment's header grid from the recommendation response. It parses the JSON into a
 * GameResInfo, wraps its list in a new HotGiftWordsAdapter and sets that adapter on hotWordsGrid.
 * A failure does nothing, so the grid and hotWordsAdapter keep their earlier state.
 */
package com.zalrolin.gamestore.fragment;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.adapter.HotGiftWordsAdapter;
import com.zalrolin.gamestore.bean.GameResInfo;

class HotWordsCallback extends RequestCallBack<String> {  
	
		final GiftFragment fragment;
		//构造方法
		HotWordsCallback(GiftFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onFailure(HttpException arg0, String arg1) {

		}

		@Override
		public void onSuccess(
				ResponseInfo<String> responseInfo) {

			GameResInfo gameResInfo = new Gson().fromJson(
					responseInfo.result, GameResInfo.class);
			fragment.hotWordsAdapter = new HotGiftWordsAdapter(gameResInfo.list,
					fragment.context);
			fragment.hotWordsGrid.setAdapter(fragment.hotWordsAdapter);
		}
	}
