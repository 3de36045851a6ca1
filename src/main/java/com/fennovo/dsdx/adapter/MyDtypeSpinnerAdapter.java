package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.model.DesignerTypeModel;

import java.util.List;

/**
 * The drop-down of designer types (工种) on the registration screen: one name a row.
 */
public class MyDtypeSpinnerAdapter extends BaseAdapter {

	private Context mContext;
	private List<DesignerTypeModel> mList;

	public MyDtypeSpinnerAdapter(Context context, List<DesignerTypeModel> list) {
		this.mContext = context;
		this.mList = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getTypename());
		return convertView;
	}
}
