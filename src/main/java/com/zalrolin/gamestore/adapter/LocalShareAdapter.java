/*
 * Shows share targets as rows with an icon and a name, taken from a LocalShareBean list that is
 * set after construction through setSoftwareList. Each row's child views are found once and cached
 * in a holder kept in the view's tag. Until a list is set, the count is zero.
 */
package com.zalrolin.gamestore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.LocalShareBean;

import java.util.List;

public class LocalShareAdapter extends BaseAdapter {

	private Context context;
	private List<LocalShareBean> softwareList;

	public LocalShareAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Before setSoftwareList is called the list is null, so the adapter reports zero rows.
		return softwareList == null ? 0 : softwareList.size();
	}

	@Override
	public LocalShareBean getItem(int position) {
		return softwareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalShareBean bean = softwareList.get(position);
		ViewHolder holder = null;
		// Only a newly inflated row looks up its children; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_app_share, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img_item_share_app);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_share_app);
			convertView.setTag(holder);
		}
		// Read back on both paths, so the new and recycled cases bind the same way.
		holder = (ViewHolder) convertView.getTag();
		holder.img.setImageResource(bean.getDrawableResId());
        holder.title.setText(bean.getShareName());

		return convertView;

	}

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so an attached list shows
	 * the new data only after it is notified.
	 */
	public void setSoftwareList(List<LocalShareBean> softwareList) {
		this.softwareList = softwareList;
	}

	/**
	 * Caches a row's icon and title views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView img;
		TextView title;

	}
}
