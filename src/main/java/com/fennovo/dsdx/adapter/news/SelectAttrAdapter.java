package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;

import java.util.List;

/**
 * Lists the values of a goods attribute, one item_selectattr row each.
 */
public class SelectAttrAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public SelectAttrAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selectattr, parent, false);
			holder = new ViewHolder();
			holder.tv_attrval = (TextView) convertView.findViewById(R.id.tv_attrval);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_attrval.setText(mList.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_attrval;
	}
}
