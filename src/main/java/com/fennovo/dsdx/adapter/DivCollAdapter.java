package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.DivCollModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * A store's collocations (搭配) as a grid: picture, name and amount.
 */
public class DivCollAdapter extends BaseAdapter {

	private Context mContext;
	private List<DivCollModel> mList;

	public DivCollAdapter(Context context, List<DivCollModel> list) {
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
		DivCollModel diy = mList.get(position);
		if (MsLStrUtil.isEmpty(diy.getImgPath())) {
			holder.img.setImageResource(R.drawable.loading_200x200);
		} else {
			UILUtils.displayImageWithLoadingPicture1(diy.getImgPath(), holder.img, R.drawable.loading_200x200);
		}
		holder.name.setText(diy.getName());
		holder.price.setText(NumberUtils.formatPrice(diy.getAmount()));
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
	}
}
