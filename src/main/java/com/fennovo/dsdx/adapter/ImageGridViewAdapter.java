package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Grid of images loaded from their URLs. Each cell is square: wh pixels wide when setWh gave a
 * size, else as wide as the grid's column.
 */
public class ImageGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mUrls;
	private int wh;

	public ImageGridViewAdapter(Context context, List<String> urls) {
		this.mContext = context;
		this.mUrls = urls;
	}

	public void setWh(int wh) {
		this.wh = wh;
	}

	@Override
	public int getCount() {
		return mUrls == null ? 0 : mUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// Square: the height follows the width.
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageView.setLayoutParams(new AbsListView.LayoutParams(
				wh > 0 ? wh : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		UILUtils.displayImage(mContext, mUrls.get(position), imageView);
		return imageView;
	}
}
