/*
 * Shows a grid of game categories fetched from the server. Construction inflates the layout, binds
 * the loading overlay, registers the page as the grid's click listener and sends the request; the
 * retry button sends the same request again through loadingData. On success, Gson parses the reply
 * into FenLeiRes, its data list backs a new GameFenLeiAdapter and the overlay is hidden. On
 * failure, a toast appears and the retry panel is shown. Tapping a cell opens GameTypeActivity for
 * that category, and onPause and onResume report the page's end and start to analytics.
 */
package com.zalrolin.gamestore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.activity.GameTypeActivity;
import com.zalrolin.gamestore.adapter.GameFenLeiAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.FenLeiRes;
import com.zalrolin.gamestore.bean.GameType;
import com.zalrolin.gamestore.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FenLeiPager extends BasePager  implements AdapterView.OnItemClickListener{
	public static final String TAG="FenLeiPager";
	private View pager_fenlei;
	GridView gv;
	GameFenLeiAdapter adapter;

	public FenLeiPager(Activity activity) {
		super(activity);
		// Runs after the base constructor, so activity is already set when the response callback
		// builds the adapter.
		initView(activity);
	}

	private void initView(Context context) {
		pager_fenlei = View.inflate(context, R.layout.pager_fenlei, null);
		forLoadindAgain(pager_fenlei);
		gv = (GridView) pager_fenlei.findViewById(R.id.gv_game_type);
		gv.setOnItemClickListener(this);
		loadingData();
	}

	@Override
	public View getView() {
		return pager_fenlei;
	}
	@Override
	protected void loadingData() {
		RequestParams rp = new RequestParams();
		// The request body carries typeid as the string "57".
		rp.addBodyParameter("typeid", new Integer(57).toString());
		AppContext.getHttpUtils().send(HttpMethod.POST, "http://www.gamestore.example/index.php?m=app&c=index&a=getcategoties",rp, callBack);
	}
	RequestCallBack<String> callBack= new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException e, String msg) {
			ToastUtils.showToast(R.string.loading_fail);
			showLoadingAgain();
		}

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			List<GameType> data;
			data = new Gson().fromJson(info.result, FenLeiRes.class).data;

			// Each successful load, including a retry, replaces the adapter with a new one.
			adapter = new GameFenLeiAdapter(data, activity);
			gv.setAdapter(adapter);
			
			closeLoadingBackground();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter exists only after a successful load, and cells exist only then, so clicks
		// always find it set.
		GameType type = adapter.getItem(position);

		// The category id and name travel to GameTypeActivity as the extras "cateid" and
		// "gameType".
		Intent intent = new Intent(activity, GameTypeActivity.class);
		intent.putExtra("cateid", type.cateid);
		intent.putExtra("gameType", type.name);

		activity.startActivity(intent);

	}

	@Override
	public void onPause() {
		// 页面统计
		MobclickAgent.onPageEnd("FenLeiPager");
		
	}

	@Override
	public void onResume() {
		// 页面统计
		MobclickAgent.onPageStart("FenLeiPager");
		
	}

	
}
