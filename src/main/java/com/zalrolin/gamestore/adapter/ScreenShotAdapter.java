/*
 * Shows screenshots from an array of image URLs, one ImageView per cell taken from
 * item_screenshot. All cells load their images through the universal image loader with one set of
 * display options built in the constructor.
 */
package com.zalrolin.gamestore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.util.ViewHolder;

public class ScreenShotAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	private String[] imageList;
	private Context context;
	public ScreenShotAdapter(String[] imageList,Context context){
		this.imageList=imageList;
		this.context=context;
		// The options are built once and shared by all cells. RGB_565 decoding with memory and
		// disk caching is used, along with a 20 ms fade-in, and pictures_no is shown while
		// loading, on failure and for an empty URL.
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(20))
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.pictures_no)
		.showImageOnFail(R.drawable.pictures_no)
		.showImageOnLoading(R.drawable.pictures_no)
		.build();

	}
	@Override
	public int getCount() {
		// A null array yields zero cells, so getView and getItem are never asked for a position.
		return imageList==null?0:imageList.length;
	}

	@Override
	public String getItem(int position) {
		return imageList[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

    	// ViewHolder.get receives the recycled view and the layout id, and the view it exposes as
    	// convertView is the one returned below.
    	ViewHolder viewHolder=ViewHolder.get(convertView, context, R.layout.item_screenshot);
    	ImageView imageView=viewHolder.getView(R.id.img_screenshot, ImageView.class);
		ImageLoader.getInstance().displayImage(imageList[position], imageView,options);

		return viewHolder.convertView;
	}

}
