/*
 * Feeds detail records into a ListView, one row per list element, reusing recycled rows through a
 * tag-held ViewHolder. Each row shows the creation time as a date, two user names and an amount
 * formatted by NumberUtils.formatPrice1.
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
import com.fennovo.dsdx.model.news.RedEDetailModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class RedEDetailAdapter extends BaseAdapter{
	private Context mContext;
	private List<RedEDetailModel> mList;
	private MyApplication application;
	
	public RedEDetailAdapter(Context mContext, List<RedEDetailModel> mList){
		this.mContext = mContext;
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		// A null list means an empty view rather than an error, but getItem and getView still
		// index the list without this check.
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
		// The first time a row is inflated, its four text views are looked up once and kept in the
		// holder. Later reuse reads them back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rededetail_list, parent, false);
			holder = new ViewHolder();
			holder.tv_reded_time = (TextView) convertView.findViewById(R.id.tv_reded_time);
			holder.tv_reded_name = (TextView) convertView.findViewById(R.id.tv_reded_name);
			holder.tv_reded_price = (TextView) convertView.findViewById(R.id.tv_reded_price);
			holder.tv_sh_name = (TextView) convertView.findViewById(R.id.tv_sh_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final RedEDetailModel model = mList.get(position);
		
		// The pattern yyyy.MM.dd keeps only the day, shown as four-digit year, two-digit month and
		// two-digit day separated by dots.
		holder.tv_reded_time.setText(CommonDateUtil.getStringByFormat1(model.getCreatetime(), "yyyy.MM.dd"));
		holder.tv_reded_name.setText(model.getUser_name());
		// The second name comes from getAuser_name, shown in the tv_sh_name field next to the
		// record's own user name.
		holder.tv_sh_name.setText(model.getAuser_name());
		holder.tv_reded_price.setText(NumberUtils.formatPrice1(model.getAmount()));
		return convertView;
	}

	static class ViewHolder {
		TextView  tv_reded_time, tv_reded_name, tv_reded_price, tv_sh_name;
	}
}
