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
 * Grid of chosen pictures, each width x height pixels. An item is a local file path, or a drawable
 * id written as a number (the "add a picture" cell that callers keep last).
 */
public class ImageShowAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	private int width;
	private int height;

	public ImageShowAdapter(Context context, List<String> list, int width, int height) {
		mContext = context;
		mList = list;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Inserts a picture path at the position and redraws. */
	public void addItem(int position, String path) {
		mList.add(position, path);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.mImageView2 = new ImageView(mContext);
			holder.mImageView2.setLayoutParams(new AbsListView.LayoutParams(width, height));
			holder.mImageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.mImageView2.setPadding(4, 4, 4, 4);
			convertView = holder.mImageView2;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = mList.get(position);
		if (item.matches("\\d+")) {
			holder.mImageView2.setImageResource(Integer.parseInt(item));
		} else {
			UILUtils.displayFromSDCard(item, holder.mImageView2);
		}
		return convertView;
	}

	public static class ViewHolder {
		/** The picture; its background marks the chosen one. */
		public ImageView mImageView2;
	}
}
