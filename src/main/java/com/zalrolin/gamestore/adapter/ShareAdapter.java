/*
 * Lists share targets held in a SparseArray<Software>, one row per entry with an icon and a title
 * from item_share. Row views are reused, and their image and text views are cached in a holder
 * kept in each view's tag.
 */
package com.zalrolin.gamestore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.Software;

public class ShareAdapter extends BaseAdapter{
	private Context context;
	private SparseArray<Software> softwareList;
	
	public ShareAdapter(SparseArray<Software> softwareList,Context context){
		this.softwareList=softwareList;
		this.context=context;
	}
	@Override
	public int getCount() {
		return softwareList==null?0:softwareList.size();
	}

	@Override
	public Object getItem(int position) {
		// SparseArray.get looks items up by key, not by index, so rows line up only when the keys
		// run 0 to size-1.
		return softwareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// The layout is inflated without a parent, which is why the InflateParams lint warning
			// is suppressed.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_share, null);
			viewHolder.img=(ImageView) convertView.findViewById(R.id.img_share);
			viewHolder.title=(TextView) convertView.findViewById(R.id.txt_share_title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Row 3 always shows the fixed folder_35 image instead of an app icon, but its title still
		// comes from the Software at that key.
		if(position==3){
			viewHolder.img.setImageResource(R.drawable.folder_35);
		}else{
		viewHolder.img.setImageDrawable(softwareList.get(position).getAppIcon());
		}
		viewHolder.title.setText(softwareList.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
	}

}
