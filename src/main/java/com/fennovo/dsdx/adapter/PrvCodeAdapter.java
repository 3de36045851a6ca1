/*
 * Lists PrvCodeModel records in item_prvcode_fragment rows, with a ViewHolder cached in each row's
 * tag. getView shows the customer name, the date reformatted as yyyy-MM-dd, and fAmt and
 * getheramount through NumberUtils.formatPrice1.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.PrvCodeModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

/**
 * 
 * 简要描述:预存佣金提成列表
 */
public class PrvCodeAdapter extends BaseAdapter {
	/**
	 * Kept by reference; getCount returns 0 for null, while getItem and getView index it directly.
	 */
	private List<PrvCodeModel> mList;
	private Context mContext;
	public PrvCodeAdapter(Context context, List<PrvCodeModel> list) {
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
			// A fresh row is inflated with the parent's layout params but not attached, and its
			// four TextViews are cached so a recycled row skips findViewById.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_prvcode_fragment, parent, false);
			holder = new ViewHolder();

			holder.tv_prvaccount_custname = (TextView) convertView
					.findViewById(R.id.tv_prvaccount_custname);
			holder.tv_prvaccount_date = (TextView) convertView
					.findViewById(R.id.tv_prvaccount_date);
			holder.tv_prvaccount_fAmt = (TextView) convertView
					.findViewById(R.id.tv_prvaccount_fAmt);
			holder.tv_prvaccount_getheramount = (TextView) convertView
					.findViewById(R.id.tv_prvaccount_getheramount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each call, so a recycled row shows nothing from its earlier
		// record.
		PrvCodeModel model = mList.get(position);
		holder.tv_prvaccount_custname.setText(model.getCustname());
		// The 'T' between date and time is replaced with a space before
		// CommonDateUtil.getStringByFormat reformats the value as yyyy-MM-dd.
		holder.tv_prvaccount_date.setText(CommonDateUtil.getStringByFormat(model.getfDDate().replace("T", " "), "yyyy-MM-dd"));
		holder.tv_prvaccount_fAmt.setText(NumberUtils.formatPrice1(model.getfAmt()));
		holder.tv_prvaccount_getheramount.setText(NumberUtils.formatPrice1(model.getGetheramount()));
		return convertView;
	}
	static class ViewHolder {
		TextView tv_prvaccount_custname;
		TextView tv_prvaccount_date;
		TextView tv_prvaccount_fAmt;
		TextView tv_prvaccount_getheramount;
    }
    
}
