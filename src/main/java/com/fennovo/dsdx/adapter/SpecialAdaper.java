package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Special offers (特价推荐) grid: each offer ad with its picture, title and current price.
 */
public class SpecialAdaper extends BaseAdapter {
	private Context mContext;
	private List<AdsModel> mList;

	public SpecialAdaper(Context context, List<AdsModel> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_menu, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_tttj_good);
			holder.title = (TextView) convertView.findViewById(R.id.tv_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AdsModel model = mList.get(position);
		if (!MsLStrUtil.isEmpty(model.getAds_pic())) {
			UILUtils.displayImage(mContext, model.getAds_pic(), holder.img, R.drawable.loading_200x200);
		} else {
			holder.img.setImageResource(R.drawable.loading_200x200);
		}
		String price = model.getAds_cur_price();
		holder.title.setText(MsLStrUtil.isEmpty(price) ? model.getAds_title() : model.getAds_title() + " ¥" + price);
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView title;
	}
}
