package com.fennovo.dsdx.adapter.news;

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
 * A store's goods shown as a grid: picture, name and lowest price.
 */
public class StoreGoodsGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsModel> mList;

	public StoreGoodsGridAdapter(Context context, List<GoodsModel> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_grid, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_grid);
			holder.name = (TextView) convertView.findViewById(R.id.tv_grid_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_grid_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsModel goods = mList.get(position);
		if (MsLStrUtil.isEmpty(goods.getGoods_conver())) {
			holder.img.setImageResource(R.drawable.loading_200x200);
		} else {
			UILUtils.displayImageWithLoadingPicture1(goods.getGoods_conver(), holder.img, R.drawable.loading_200x200);
		}
		holder.name.setText(goods.getGoods_name());
		holder.price.setText(NumberUtils.formatPrice(goods.getMinprice()));
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
	}
}
