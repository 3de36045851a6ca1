package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the lists whose row shows one text: keeps the list, inflates the row layout and sets
 * the text view's text to what the subclass makes of the item.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	private final int layoutId;
	private final int textId;

	protected TextListAdapter(Context context, List<T> list, int layoutId, int textId) {
		this.mContext = context;
		this.mList = list;
		this.layoutId = layoutId;
		this.textId = textId;
	}

	/** The text the row shows for the item. */
	protected abstract CharSequence getText(T item);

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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
		}
		((TextView) convertView.findViewById(textId)).setText(getText(mList.get(position)));
		return convertView;
	}
}
