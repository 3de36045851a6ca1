package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Recommended goods grid: each goods with its first picture, its name and its store price.
 */
public class StoreGoodsRecommendAdaper extends BaseAdapter {
	private Context mContext;
	private List<GoodsModel> mList;

	public StoreGoodsRecommendAdaper(Context context, List<GoodsModel> list) {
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
			holder.name = (TextView) convertView.findViewById(R.id.tv_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsModel model = mList.get(position);
		String pics = model.getGoods_images_thum_220();
		if (!MsLStrUtil.isEmpty(pics)) {
			UILUtils.displayImage(mContext, pics.split("\\|")[0], holder.img, R.drawable.loading_200x200);
		} else {
			holder.img.setImageResource(R.drawable.loading_200x200);
		}
		holder.name.setText(model.getGoods_name() + "\n" + NumberUtils.formatPrice(model.getGoods_store_price()));
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
	}
}
