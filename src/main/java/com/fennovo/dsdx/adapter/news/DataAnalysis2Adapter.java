/*
 * Binds UserShareModel entries to rows of item_dataanalysis2, each showing a ranked user with
 * avatar, store, order figures and rates. A tap on the detail text opens one of two analysis
 * screens. getView recycles rows through a ViewHolder in the view tag. It then sets the rank
 * badge, the text fields and the visibility of optional blocks from the model and from the
 * logged-in user held by MyApplication. Because recycled rows keep their old state, each
 * visibility toggle is set in both branches.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.ChannelDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.EmployeeDataAnalysisActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.UserShareModel;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class DataAnalysis2Adapter extends BaseAdapter {
	private Context mContext;
	private List<UserShareModel> mList;
	/**
	 * Read in getView for the user's store type, so it and its mUser must be set before the first
	 * row is bound. The two-argument constructor takes it from
	 * MyApplication.getApplicationInstance().
	 */
	private MyApplication application;

	public DataAnalysis2Adapter(Context context, List<UserShareModel> list) {
		this.mContext = context;
		this.mList = list;
		application = MyApplication.getApplicationInstance();
	}

	public DataAnalysis2Adapter(Context context, List<UserShareModel> list, MyApplication applications) {
		this.mContext = context;
		this.mList = list;
		this.application = applications;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dataanalysis2, parent, false);
			holder = new ViewHolder();
			holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
			holder.itemsIcon = (ImageView) convertView.findViewById(R.id.img_user_logo);
			holder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
			holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.tv_scount = (TextView) convertView.findViewById(R.id.tv_scount);
			holder.tv_gcount = (TextView) convertView.findViewById(R.id.tv_gcount);
			holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
			holder.tv_order_amountcount = (TextView) convertView.findViewById(R.id.tv_order_amountcount);
			holder.tv_udetail = (TextView) convertView.findViewById(R.id.tv_udetail);
			holder.layout_dcount = (LinearLayout) convertView.findViewById(R.id.layout_dcount);
			holder.tv_dcount = (TextView) convertView.findViewById(R.id.tv_dcount);
			holder.layout_cust = (LinearLayout) convertView.findViewById(R.id.layout_cust);
			holder.tv_ucount3 = (TextView) convertView.findViewById(R.id.tv_ucount3);
			holder.tv_ucount4 = (TextView) convertView.findViewById(R.id.tv_ucount4);
			holder.layout_gcount = (LinearLayout) convertView.findViewById(R.id.layout_gcount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserShareModel mumodel = this.mList.get(position);
		UILUtils.displayImageWithLoadingPicture1(mumodel.getUser_avatar(), holder.itemsIcon, R.drawable.store_dlogo_icon);
		// Ranks above 3 show their number as plain text with no background, so a rows value of 7
		// reads "7". Ranks 1 to 3 show empty text over a medal image. A rank of 0 or below matches
		// no case and keeps whatever background the recycled view had.
		if(mumodel.getRows() > 3){
			holder.tv_sort.setBackground(null);
			holder.tv_sort.setText(mumodel.getRows() + "");
		}else{
			holder.tv_sort.setText("");
			switch (mumodel.getRows()){
				case 1:{
					holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_01_57x76);
				}break;
				case 2:{
					holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_02_57x76);
				}break;
				case 3:{
					holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_03_57x76);
				}break;
			}
		}
		holder.tv_uname.setText(mumodel.getUser_name());
		holder.tv_store_name.setText(mumodel.getStore_name());
		// The rate is scaled by 100 before formatting, so 0.25 is shown as 25 followed by a
		// percent sign.
		holder.tv_scount.setText(NumberUtils.formatPrice1(mumodel.getOamount_rate() * 100) + "%");
		holder.tv_gcount.setText(NumberUtils.formatPrice1(mumodel.getValue()) + "");
		holder.tv_order_count.setText(mumodel.getOcount()+ "");
		holder.tv_order_amountcount.setText(NumberUtils.formatPrice1(mumodel.getOrderamount()));
		// Only a store type of 1 shows the block holding the model's dcount; any other value hides
		// it.
		if (application.mUser.getStoretype() == 1) {
			holder.layout_dcount.setVisibility(View.VISIBLE);
			holder.tv_dcount.setText(mumodel.getDcount() + "");
		} else {
			holder.layout_dcount.setVisibility(View.GONE);
		}
		// A new listener is attached at each bind and replaces the one from the view's previous
		// row. A tap therefore always acts on the model captured in mumodel for the current
		// position.
		holder.tv_udetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = null;
				// Both targets receive the same user_id and store_id extras. Only a user type of 6
				// opens ChannelDataAnalysisActivity; every other type opens
				// EmployeeDataAnalysisActivity.
				if (mumodel.getUserType() != 6) {
					i = new Intent(mContext, EmployeeDataAnalysisActivity.class);
					i.putExtra("user_id", mumodel.getUser_id());
					i.putExtra("store_id", mumodel.getStore_id());
					mContext.startActivity(i);
				}else{
					i = new Intent(mContext, ChannelDataAnalysisActivity.class);
					i.putExtra("user_id", mumodel.getUser_id());
					i.putExtra("store_id", mumodel.getStore_id());
					mContext.startActivity(i);
				}
			}
		});
		// The same user-type test as the click handler picks which block is shown. Type 6 shows
		// ucount3 and ucount4 and hides the gcount block; other types do the reverse.
		if (mumodel.getUserType() == 6) {
			holder.layout_cust.setVisibility(View.VISIBLE);
			holder.layout_gcount.setVisibility(View.GONE);
			holder.tv_ucount3.setText(mumodel.getUcount3() + "");
			holder.tv_ucount4.setText(mumodel.getUcount4() + "");
		} else {
			holder.layout_cust.setVisibility(View.GONE);
			holder.layout_gcount.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView itemsIcon;
		TextView tv_sort;
		TextView tv_uname;
		TextView tv_order_count;
		TextView tv_order_amountcount;
		TextView tv_udetail;
		TextView tv_store_name;
		TextView tv_scount;
		TextView tv_gcount;
		TextView tv_dcount;
		TextView tv_ucount3;
		TextView tv_ucount4;
		LinearLayout layout_dcount;
		LinearLayout layout_cust;
		LinearLayout layout_gcount;
	}
}
