/*
 * Feeds store banner ads to a list-type view, one row per AdsModel, showing the ad picture and its
 * sort value. Rows are inflated from item_storebanner, and their child views are cached in a
 * ViewHolder on the view's tag so recycled rows skip the lookups.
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
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class StoreBannerAdapter extends BaseAdapter {

	private Context mContext;
	private List<AdsModel> mList;
	private MyApplication application;

	public StoreBannerAdapter(Context context, List<AdsModel> list) {
		mContext = context;
		mList = list;
	}

	public StoreBannerAdapter(Context context, List<AdsModel> list,
			MyApplication application) {
		mContext = context;
		mList = list;
		this.application = application;
	}

	public int getCount() {
		// A null list yields zero rows.
		if (mList == null) {
			return 0;
		} else {
			return mList.size();
		}
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh inflation finds the child views; a recycled view reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_storebanner, parent, false);
			holder = new ViewHolder();

			holder.img_storebanner = (ImageView) convertView
					.findViewById(R.id.img_storebanner);
			holder.tv_ads_sort = (TextView) convertView
					.findViewById(R.id.tv_ads_sort);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AdsModel model = mList.get(position);

		String ads_pic = model.getAds_pic();
		// Loads the ad picture through UILUtils, showing loading_200x200 until it arrives.
		UILUtils.displayAutoLoadImage(mContext, ads_pic, holder.img_storebanner, R.drawable.loading_200x200);

		// The label and the sort value go on two lines, e.g. a sort value of 3 shows the label,
		// then " 3" below it.
		holder.tv_ads_sort.setText("排序\n "+model.getAds_sort());
		
		return convertView;
	}

	static class ViewHolder {
		ImageView img_storebanner;
		TextView tv_ads_sort;
	}

}
