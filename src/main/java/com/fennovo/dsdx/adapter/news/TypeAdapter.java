package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.news.TypeModel;

import java.util.List;

/**
 * Choice list of after-sale reason types, or of the reasons under one type.
 */
public class TypeAdapter extends BaseAdapter {

	private Context mContext;

	private List<TypeModel> mList;

	public TypeAdapter(Context mContext, List<TypeModel> mList) {
		this.mContext = mContext;
		this.mList = mList;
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

	static class ViewHolder {

		TextView tv_attrval;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_selectattr, parent, false);
			holder = new ViewHolder();
			holder.tv_attrval = (TextView) convertView
					.findViewById(R.id.tv_attrval);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_attrval.setText(mList.get(position).getType_name());
		return convertView;
	}
}
