/*
 * Base for fragments that show an error layout with a retry button. onAttach stores the host
 * context and sets the thread pool size of the shared HttpUtils. A subclass calls initErrorView
 * with its inflated root, which wires the retry button to loadData, the method each subclass
 * overrides to fetch its data.
 */
package com.zalrolin.gamestore.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.util.CommonUtils;

public class BaseFragment extends Fragment{

	protected LinearLayout errorLayout;
	
	/**
	 * 让子类去重载
	 */
	protected void loadData(){};
	
	protected void showErrorView(){
		if(errorLayout != null){
			errorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	protected void hideErrorView(){
		if(errorLayout != null){
			errorLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Needs onAttach to have run first, since the network check uses the stored context. The error
	 * layout is shown up front only when no network is available; otherwise it keeps its layout
	 * visibility until a callback changes it.
	 */
	protected void initErrorView(View rootView){
		errorLayout = (LinearLayout) rootView.findViewById(R.id.errorLayout);
		Button retryBtn = (Button) rootView.findViewById(R.id.btn_retry);
		if(!CommonUtils.isNetworkAvailable(context)){
			errorLayout.setVisibility(View.VISIBLE);
		}
		retryBtn.setOnClickListener(new RetryClickListener(this));
	}
	
	/**
	 * Set in onAttach and null before the fragment is attached.
	 */
	protected Context context;

	@Override
	public void onAttach(Context context) {
		HttpUtils httpUtils = AppContext.getHttpUtils();
		httpUtils.configRequestThreadPoolSize(AppContext.threadNum);
		this.context = context;
		super.onAttach(context);
	}
}
