/*
 * Feeds recharge detail records into a ListView, one row per list element. Recycled rows are
 * reused through a tag-held ViewHolder. Each row shows a date, a user name and an amount read from
 * getfAmount and formatted by NumberUtils.formatPrice2, unlike the detail adapter, which formats
 * getAmount with formatPrice1.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.RedERDetailModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class RedERechargeDetailAdapter extends BaseAdapter{
	private Context mContext;
	private List<RedERDetailModel> mList;
	private MyApplication application;
	
	public RedERechargeDetailAdapter(Context mContext, List<RedERDetailModel> mList){
		this.mContext = mContext;
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		// A null list reports no rows, so the list view never calls getView for it.
		if (mList == null) {
			return 0;
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The three text views are found once per inflated row and cached in the holder set as the
		// view's tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rederecharge_detail_list, parent, false);
			holder = new ViewHolder();
			holder.tv_reded_time = (TextView) convertView.findViewById(R.id.tv_reded_time);
			holder.tv_reded_name = (TextView) convertView.findViewById(R.id.tv_reded_name);
			holder.tv_reded_price = (TextView) convertView.findViewById(R.id.tv_reded_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final RedERDetailModel model = mList.get(position);
		
		// Dates are cut to day precision with the dotted yyyy.MM.dd pattern.
		holder.tv_reded_time.setText(CommonDateUtil.getStringByFormat1(model.getCreatetime(), "yyyy.MM.dd"));
		holder.tv_reded_name.setText(model.getUser_name());
		holder.tv_reded_price.setText(NumberUtils.formatPrice2(model.getfAmount()));
		return convertView;
	}

	static class ViewHolder {
		TextView  tv_reded_time, tv_reded_name, tv_reded_price;
	}
}
