/*
 * Binds communication log rows, showing the date, content, remark and a contact-method label for
 * each CustomLogModel. The method label comes from GetTypeName, which turns the integer type into
 * fixed text, and views are cached per row in a ViewHolder tag.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.CustomLogModel;
import com.fennovo.dsdx.util.CommonDateUtil;

import java.util.List;

public class CustomLogAdapter extends BaseAdapter {
	private Context mContext;
	private List<CustomLogModel> mList;

	public CustomLogAdapter(Context ctx, List<CustomLogModel> list) {
		mContext = ctx;
		mList = list;
	}

	static class ViewHolder {
		TextView tv_customlog_time;
		TextView tv_customlog_content;
		TextView tv_customlog_remark;
		TextView tv_customlog_type;
	}

	@Override
	public int getCount() {
		if (mList == null) return 0;
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_customlog_fragment, parent, false);
			holder = new ViewHolder();
			holder.tv_customlog_time = (TextView) convertView.findViewById(R.id.tv_customlog_time);
			holder.tv_customlog_content = (TextView) convertView.findViewById(R.id.tv_customlog_content);
			holder.tv_customlog_remark = (TextView) convertView.findViewById(R.id.tv_customlog_remark);
			holder.tv_customlog_type = (TextView) convertView.findViewById(R.id.tv_customlog_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomLogModel log = mList.get(position);
		// createtime is passed unchanged to getStringByFormat1 and shown as year-month-day.
		holder.tv_customlog_time.setText(CommonDateUtil.getStringByFormat1(log.getCreatetime(), "yyyy-MM-dd"));
		holder.tv_customlog_content.setText(log.getContent());
		holder.tv_customlog_remark.setText(log.getRemark());
		// The label prefix is always shown, even when GetTypeName returns nothing for the type.
		holder.tv_customlog_type.setText("沟通方式：" + GetTypeName(log.getType()));
		return convertView;
	}

	/**
	 * Codes 1 to 6 each map to one fixed label. Any other value, including 0 or a negative, falls
	 * through the switch and returns the empty string, so type 7 shows only the prefix.
	 */
	private String GetTypeName(int type) {
		String typeName = "";
		switch (type) {
			case 1:
				typeName = "电话";
				break;
			case 2:
				typeName = "上门";
				break;
			case 3:
				typeName = "微信";
				break;
			case 4:
				typeName = "QQ";
				break;
			case 5:
				typeName = "邮件";
				break;
			case 6:
				typeName = "其他";
				break;
		}
		return typeName;
	}
}
