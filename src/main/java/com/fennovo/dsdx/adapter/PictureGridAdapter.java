package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the grids and lists whose cell shows a picture, a name and, in some layouts, a price:
 * keeps the list, inflates the cell layout and finds its views once; the subclass fills them.
 */
public abstract class PictureGridAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	private final int layoutId;
	private final int imgId;
	private final int nameId;
	private final int priceId;

	/** priceId is View.NO_ID where the cell has no price; bind then gets a null price. */
	protected PictureGridAdapter(Context context, List<T> list, int layoutId, int imgId, int nameId, int priceId) {
		this.mContext = context;
		this.mList = list;
		this.layoutId = layoutId;
		this.imgId = imgId;
		this.nameId = nameId;
		this.priceId = priceId;
	}

	/** Fills one cell from its item. */
	protected abstract void bind(T item, ImageView img, TextView name, TextView price);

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(imgId);
			holder.name = (TextView) convertView.findViewById(nameId);
			holder.price = (TextView) convertView.findViewById(priceId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bind(mList.get(position), holder.img, holder.name, holder.price);
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
	}
}
