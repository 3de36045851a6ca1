/*
 * Fills rows listing the goods on one delivery order, one row per DeliveryOrderGoods, inflating
 * item_deliveryorder_detail and recycling rows through a ViewHolder kept in the view's tag. Each
 * row shows the goods image or a placeholder, plus the labelled name, code, spec, price, quantity
 * and color.
 */
package com.fennovo.dsdx.adapter.news.adapter2022;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.DeliveryOrderGoods;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class DeliveryOrderDetailAdapter extends BaseAdapter {

	private Context mContext;

	private MyApplication application;

	private List<DeliveryOrderGoods> mList;




	/**
	 * Leaves application null; getView does not read it, so both constructors produce the same
	 * rows.
	 */
	public DeliveryOrderDetailAdapter(Context context, List<DeliveryOrderGoods> list) {
		this.mContext = context;
		this.mList = list;
	}
	public DeliveryOrderDetailAdapter(Context context,
									  List<DeliveryOrderGoods> list, MyApplication application) {
		this.mContext = context;
		this.mList = list;
		this.application = application;
	}


	@Override
	public int getCount() {
		if(mList==null){
			return 0;
		}else{
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up only for a newly inflated row; a recycled row returns its ViewHolder
		// from the tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_deliveryorder_detail,
					parent,false);
			holder = new ViewHolder();
			holder.ivgoods = (ImageView) convertView.findViewById(R.id.iv_s_order_goods_pic);
			holder.tv_s_order_goodsname = (TextView) convertView.findViewById(R.id.tv_s_order_goodsname);
			holder.tv_s_barcode = (TextView) convertView.findViewById(R.id.tv_s_barcode);
			holder.tvprice = (TextView) convertView.findViewById(R.id.tv_s_goods_price);
			holder.tvgoodsmsg = (TextView) convertView.findViewById(R.id.tv_s_goods_spec);
			holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_s_goods_num);
			holder.tv_s_goods_color = (TextView) convertView.findViewById(R.id.tv_s_goods_color);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}


		final DeliveryOrderGoods model  = mList.get(position);

		// An empty cover URL shows the loading placeholder directly instead of calling the image
		// loader.
		String goods_conver = model.getGoods_conver();
		if(MsLStrUtil.isEmpty(goods_conver)){
			holder.ivgoods.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
		}else{

			UILUtils.displayImageWithLoadingPicture1(goods_conver, holder.ivgoods,R.drawable.loading_200x200);
		}

		// Each text is a fixed label plus the raw value, e.g. a quantity of 3 shows as X3.
		holder.tv_s_order_goodsname.setText("名称："+model.getGoods_name());
		holder.tv_s_barcode.setText("编号："+model.getBarcode());

		holder.tvgoodsmsg.setText("规格："+model.getGoods_sku_info());
		// Price text comes from NumberUtils.formatPrice; the other fields are shown unformatted.
		holder.tvprice.setText(NumberUtils.formatPrice(model.getGoods_price()));
		holder.tv_goods_num.setText("X"+model.getGoods_num());
		holder.tv_s_goods_color.setText("颜色："+model.getColor());
		return convertView;
	}





	/**
	 * Holds the row views found at inflation; fields not assigned in getView stay null.
	 */
	static class ViewHolder {

		public TextView tv_s_order_goodsname;
		public TextView tv_s_barcode;
		public TextView tvgoodsmsg;
		public TextView tvprice;
		public TextView tv_goods_num;
		public ImageView ivgoods;
		public TextView tv_s_order_amount;
		public TextView tv_s_store_name;
		public TextView tv_s_order_total_num;
		TextView tv_s_goods_color;

	}


}
