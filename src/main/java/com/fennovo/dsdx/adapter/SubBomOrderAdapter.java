/*
 * Shows the goods of a material order as list rows. Each row gets the goods image, name, formatted
 * unit price and spec names from a BomGoodModel, and its child views are cached in a ViewHolder
 * kept as the row's tag. Tapping a row's goods area opens the goods detail screen for that goods
 * id.
 */
package com.fennovo.dsdx.adapter;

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
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.model.BomGoodModel;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 
 * 描述：物料订单列表适配器
 * 
 */
public class SubBomOrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<BomGoodModel> mList;
	
	/**
	 * 初始化Views
	 * 
	 * @param context
	 * @param data
	 */
	public SubBomOrderAdapter(Context context, List<BomGoodModel> data) {
		this.mContext = context;
		this.mList = data;
	}


	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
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
		// Only newly inflated rows look up their child views; recycled rows take the holder back
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order_detail_list, null);
			holder = new ViewHolder();

			holder.imgGoods = (ImageView) convertView
					.findViewById(R.id.iv_d_order_goods_pic);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_d_order_goods_name);
			holder.tv_goods_skuinfo=(TextView) convertView.findViewById(R.id.tv_d_goods_spec);
			holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_d_goods_price);
			holder.tv_d_goods_num = (TextView) convertView.findViewById(R.id.tv_d_goods_num);// 商品数量
			holder.l_order_detail_goodsinfo=(LinearLayout)convertView.findViewById(R.id.l_order_detail_goodsinfo);
			 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		final BomGoodModel orderd = mList.get(position);
		// The image is loaded on every bind, so a recycled row's picture is replaced by this
		// item's picture.
		UILUtils.displayImage(mContext,orderd.getGoods_conver(), holder.imgGoods);
		holder.tvGoodsName.setText(orderd.getGoods_name());

		holder.tvGoodsPrice.setText(NumberUtils.formatPrice(orderd.getItemprice()));
		holder.tv_goods_skuinfo.setText(orderd.getSpecnames());
		
		// The listener is reattached on every bind so it captures the goods at the current
		// position rather than the row's previous item.
		holder.l_order_detail_goodsinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(mContext,GoodsDetailActivity.class);
				intent.putExtra("goods_id", orderd.getGoods_id());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private int getNum(TextView text_num) {
		return Integer.valueOf(text_num.getText().toString().trim());
	}

	/**
	 * Holds the views found once for each inflated row.
	 */
	class ViewHolder {
		ImageView imgGoods;
		TextView tvGoodsName;
		TextView tv_goods_skuinfo;
		TextView tvGoodsPrice;
		TextView tv_d_goods_num;// 商品数量
		LinearLayout l_order_detail_goodsinfo;
	}

}
