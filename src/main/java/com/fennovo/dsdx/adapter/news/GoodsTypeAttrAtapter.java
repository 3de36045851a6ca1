/*
 * Lists GoodsAttributeModel items in item_goodstypeattr rows, with each row's two text views found
 * once and kept in a ViewHolder tag for reuse while scrolling. The value text is read from
 * content_val on every bind, so setting that field on a model and then calling
 * notifyDataSetChanged redraws the row with the new choice.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.GoodsAttributeModel;

import java.util.List;

/**
 * The attributes of the chosen goods category: each row shows the attribute's name and the value
 * chosen for it (content_val), or a hint while none is chosen.
 */
public class GoodsTypeAttrAtapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsAttributeModel> mList;

	public GoodsTypeAttrAtapter(Context context, List<GoodsAttributeModel> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodstypeattr, parent, false);
			holder = new ViewHolder();
			holder.tv_attr_name = (TextView) convertView.findViewById(R.id.tv_attr_name);
			holder.tv_attr_val = (TextView) convertView.findViewById(R.id.tv_attr_val);
			// The tag stores the holder so that later calls with this recycled row skip
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsAttributeModel model = mList.get(position);
		holder.tv_attr_name.setText(model.getAttr_name());
		// A null or empty content_val shows the prompt 请选择 (please choose) instead, and any other
		// value is shown as it is.
		holder.tv_attr_val.setText(model.getContent_val() == null || model.getContent_val().length() == 0
				? "请选择" : model.getContent_val());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_attr_name;
		TextView tv_attr_val;
	}
}
