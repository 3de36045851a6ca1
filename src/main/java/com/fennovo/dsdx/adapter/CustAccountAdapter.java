/*
 * Binds account rows showing the customer name, creation date, orderamount and getheramount of
 * each CustAccountModel. Views are looked up once per inflated row and cached in a ViewHolder tag,
 * so recycled rows only rebind their text.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.CustAccountModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class CustAccountAdapter extends BaseAdapter {
	private Context mContext;
	private List<CustAccountModel> mList;

	public CustAccountAdapter(Context ctx, List<CustAccountModel> list) {
		mContext = ctx;
		mList = list;
	}

	/**
	 * Caches the four text views of one row so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_custaccount_custname;
		TextView tv_custaccount_date;
		TextView tv_custaccount_orderamount;
		TextView tv_custaccount_getheramount;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custaccount_fragment, parent, false);
			holder = new ViewHolder();
			holder.tv_custaccount_custname = (TextView) convertView.findViewById(R.id.tv_custaccount_custname);
			holder.tv_custaccount_date = (TextView) convertView.findViewById(R.id.tv_custaccount_date);
			holder.tv_custaccount_orderamount = (TextView) convertView.findViewById(R.id.tv_custaccount_orderamount);
			holder.tv_custaccount_getheramount = (TextView) convertView.findViewById(R.id.tv_custaccount_getheramount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustAccountModel account = mList.get(position);
		holder.tv_custaccount_custname.setText(account.getCustname());
		// The "T" between the date and time parts is replaced with a space before CommonDateUtil
		// reformats the value to year-month-day; create_time must not be null, or replace throws.
		holder.tv_custaccount_date.setText(CommonDateUtil.getStringByFormat(account.getCreate_time().replace("T", " "),
				"yyyy-MM-dd"));
		// Both amounts go through NumberUtils.formatPrice1, so they share one display format.
		holder.tv_custaccount_orderamount.setText(NumberUtils.formatPrice1(account.getOrderamount()));
		holder.tv_custaccount_getheramount.setText(NumberUtils.formatPrice1(account.getGetheramount()));
		return convertView;
	}
}
