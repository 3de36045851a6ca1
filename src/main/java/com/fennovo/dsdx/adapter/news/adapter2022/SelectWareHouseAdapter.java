/*
 * Binds a list of StkMstModel records to single-text rows of item_selectattr, showing each
 * record's getFstkname value. There is no click handling here, so selection is left to the hosting
 * list.
 */
package com.fennovo.dsdx.adapter.news.adapter2022;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.StkMstModel;

import java.util.List;

/**
 * 仓库选择列表
 */
public class SelectWareHouseAdapter extends BaseAdapter {

	private Context mContext;

	private List<StkMstModel> mList;

	private MyApplication application;

	public SelectWareHouseAdapter(Context mContext, List<StkMstModel> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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

	/**
	 * Caches the row's single text view in the view's tag for reuse.
	 */
	static class ViewHolder {

		TextView tv_attrval;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_selectattr, parent,false);
			holder = new ViewHolder();
			holder.tv_attrval = (TextView) convertView
					.findViewById(R.id.tv_attrval);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StkMstModel model = mList.get(position);

		// Set on every bind, so a recycled row always shows the current record's name.
		holder.tv_attrval.setText(model.getFstkname());

		return convertView;
	}
}
