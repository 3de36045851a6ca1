/*
 * Feeds ranked analysis rows into a ListView, one row per list element. getView inflates a row
 * only when no recycled view is passed in, and keeps the looked-up child views in a ViewHolder
 * stored as the row's tag, so reused rows skip the lookups. getCount returns zero for a null list,
 * but getItem and getView index the list directly. Each row shows a rank badge, an avatar, a name,
 * a formatted amount, two counts and a user-type label.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.RedPacketAnalysisModel;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class RedEAnalysisAdapter extends BaseAdapter{
	private Context mContext;
	private List<RedPacketAnalysisModel> mList;
	private MyApplication application;
	
	public RedEAnalysisAdapter(Context mContext, List<RedPacketAnalysisModel> mList){
		this.mContext = mContext;
		this.mList = mList;
	}
	/**
	 * Same as the two-argument constructor, but also keeps the application object, which the other
	 * constructor leaves null.
	 */
	public RedEAnalysisAdapter(Context mContext, List<RedPacketAnalysisModel> mList, MyApplication application){
		this.mContext = mContext;
		this.mList = mList;
		this.application = application;
	}
	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for an out-of-range position or a null list, since there is no guard here as
		// there is in getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every field is set on each call, because a recycled row still shows whatever an earlier
		// position wrote into it.
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rede_analysis, parent, false);
			holder = new ViewHolder();
			holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
			holder.itemsIcon = (ImageView) convertView.findViewById(R.id.img_user_logo);
			holder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
			holder.tv_rede_price = (TextView) convertView.findViewById(R.id.tv_rede_price);
			holder.tv_zycount = (TextView) convertView.findViewById(R.id.tv_zycount);
			holder.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
			holder.tv_ucount1 = (TextView) convertView.findViewById(R.id.tv_ucount1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final RedPacketAnalysisModel model = mList.get(position);
		UILUtils.displayImageWithLoadingPicture1(model.getUser_avatar(), holder.itemsIcon, R.drawable.store_dlogo_icon);
		// Ranks above 3 show the number itself on a gray rounded background, so rank 5 shows "5".
		// Ranks 1 to 3 show an icon with empty text. Rank 0 or below clears the text but sets no
		// background.
		if(model.getRows() > 3){
			holder.tv_sort.setBackgroundResource(R.drawable.border_radius_gray);
			holder.tv_sort.setText(model.getRows()+"");
		}else{
			holder.tv_sort.setText("");
			switch (model.getRows()) {
			case 1:
				holder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon1);
				break;
			case 2:
				holder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon2);
				break;
			case 3:
				holder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon3);
				break;
			default:
				break;
			}
		}
		// User type 0 is labelled 员工 on blue and 6 is labelled 渠道 on orange. Other values clear
		// both the text and the background.
		switch (model.getUserType()) {
		case 0:
			holder.tv_user_type.setText("员工");
			holder.tv_user_type.setBackgroundResource(R.drawable.button_select_blue);
			break;
		case 6:
			holder.tv_user_type.setText("渠道");
			holder.tv_user_type.setBackgroundResource(R.drawable.button_selector_orange);
			break;

		default:
			holder.tv_user_type.setText("");
			holder.tv_user_type.setBackgroundResource(0);
			break;
		}
		
		holder.tv_uname.setText(model.getUser_name());
		holder.tv_rede_price.setText(NumberUtils.formatPrice1(model.getAmount()));
		// Concatenating with an empty string turns each count into text before it is displayed.
		holder.tv_zycount.setText(model.getUcount()+"");
		holder.tv_ucount1.setText(model.getOcount()+"");
		return convertView;
	}

	/**
	 * Holds a row's child views so getView can bind them without looking them up again.
	 */
	static class ViewHolder {
		TextView  tv_rede_price, tv_uname, tv_zycount, tv_sort, tv_user_type, tv_ucount1;
		ImageView itemsIcon;
	}
}
