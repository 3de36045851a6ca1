/*
 * Feeds a list with goods parameters, one two-line platform row per GoodsAttrModel, with the name
 * in the upper text and the value in the lower. Rows are recycled without a holder, so each call
 * looks up both text views again.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.model.GoodsAttrModel;

import java.util.List;

/**
 * The parameters of a goods item, one row each: the name over its value.
 */
public class GoodsAttrAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsAttrModel> mList;

	public GoodsAttrAdapter(Context context, List<GoodsAttrModel> list) {
		mContext = context;
		mList = list;
	}

	/**
	 * A null list counts as empty, so the adapter can be attached before the parameters arrive.
	 */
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
			// Inflating with attach set to false lets the row take the list's layout params while
			// the list adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		GoodsAttrModel attr = mList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(attr.getAttr_name());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(attr.getAttr_value());
		return convertView;
	}
}
