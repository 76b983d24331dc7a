/*
 * Caches the child views of a list row. The holder stores itself as the row's tag, so a recycled
 * row gives back the same holder. getView looks up each id once, then reads it from the
 * SparseArray.
 */
package com.zalrolin.gamestore.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	SparseArray<View> views;
	public View convertView;

	public ViewHolder(View convertView) {
		views = new SparseArray<View>();
		this.convertView = convertView;
		convertView.setTag(this);
	}

	/**
	 * A null convert view is inflated from layoutId and gets a new holder. A non-null one must
	 * have been created through this class, because its tag is cast back.
	 */
	public static ViewHolder get(View convert, Context context, int layoutId) {
		ViewHolder holder = null;
		if (convert == null) {
			convert = View.inflate(context, layoutId, null);
			holder = new ViewHolder(convert);
		} else {
			holder = (ViewHolder) convert.getTag();
		}
		return holder;
	}

	public <T extends View> T getView(int id, Class<T> viewType) {
		View v = views.get(id);
		if (v == null) {
			v = convertView.findViewById(id);
			views.put(id, v);
		}
		return (T) views.get(id);
	}

}
