package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.GoodsCategoryModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Grid of goods categories, each with its picture and name.
 */
public class GoodsCategoryAdpter extends BaseAdapter {
	private Context mContext;
	private List<GoodsCategoryModel> mList;

	public GoodsCategoryAdpter(Context context, List<GoodsCategoryModel> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_pro_type_item, parent, false);
			holder = new ViewHolder();
			holder.typeicon = (ImageView) convertView.findViewById(R.id.typeicon);
			holder.typename = (TextView) convertView.findViewById(R.id.typename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsCategoryModel item = mList.get(position);
		if (!MsLStrUtil.isEmpty(item.getImgPath())) {
			UILUtils.displayImage(mContext, item.getImgPath(), holder.typeicon, R.drawable.loading_200x200);
		} else {
			holder.typeicon.setImageResource(R.drawable.loading_200x200);
		}
		holder.typename.setText(item.getGcat_name());
		return convertView;
	}

	static class ViewHolder {
		ImageView typeicon;
		TextView typename;
	}
}
