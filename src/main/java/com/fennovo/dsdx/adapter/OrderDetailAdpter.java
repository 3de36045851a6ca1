/*
 * Shows the goods lines of one order as rows of item_order_detail_list: the first thumbnail, the
 * name, the formatted final price, the quantity and the SKU text. Tapping a row's goods area opens
 * GoodsDetailActivity with that line's goods id. Rows are recycled through a ViewHolder kept in
 * the view tag, and the caller's list is read directly on every call.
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
import com.fennovo.dsdx.model.OrderDetailModel;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class OrderDetailAdpter extends BaseAdapter {

    private Context mContext;
    private List<OrderDetailModel> mList;

    public OrderDetailAdpter(Context mContext, List<OrderDetailModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }
    
    @Override
    public int getCount() {
	// A null list counts as empty, so no rows are shown.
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
	ViewHolder holder;
	// A new row is inflated only when none is recycled; its six views are found once and cached in
	// the tag.
	if (null == convertView) {
	    convertView = LayoutInflater.from(mContext).inflate(
		    R.layout.item_order_detail_list, null);
	    holder = new ViewHolder();
	    holder.imgGoods = (ImageView) convertView
		    .findViewById(R.id.iv_d_order_goods_pic);
	    holder.tvGoodsName = (TextView) convertView
		    .findViewById(R.id.tv_d_order_goods_name);
	    holder.tv_goods_skuinfo = (TextView) convertView
		    .findViewById(R.id.tv_d_goods_spec);
	    holder.tvGoodsPrice = (TextView) convertView
		    .findViewById(R.id.tv_d_goods_price);
	    holder.tv_d_goods_num = (TextView) convertView
		    .findViewById(R.id.tv_d_goods_num);
	    holder.l_order_detail_goodsinfo = (LinearLayout) convertView
	    	    .findViewById(R.id.l_order_detail_goodsinfo);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// The item is final so the click listener can read it later. The listener is replaced on every
	// bind, so a recycled row opens the goods it currently shows.
	final OrderDetailModel orderd = mList.get(position);
	// The thumbnail field can hold several URLs joined by '|', and only the first is shown; for
	// example "a.jpg|b.jpg" gives "a.jpg".
	UILUtils.displayImageWithLoadingPicture1(orderd.getGoods_images_thum_220().split("\\|")[0],
		holder.imgGoods, R.drawable.loading_200x200);
	holder.tvGoodsName.setText(orderd.getGoods_name());
	holder.tvGoodsPrice.setText(NumberUtils.formatPrice(orderd.getFinal_price()));
	// The quantity gets an X prefix, so a goods_num of 3 shows as "X3".
	holder.tv_d_goods_num.setText("X"+orderd.getGoods_num());
	holder.tv_goods_skuinfo.setText(orderd.getGoods_sku_info());
	holder.l_order_detail_goodsinfo.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
			// The goods id travels under the extra key goods_id.
			intent.putExtra("goods_id", orderd.getGoods_id());
			mContext.startActivity(intent);
		}
	});
	return convertView;
    }

    private int getNum(TextView view) {
	int num = Integer.valueOf(view.getText().toString().trim());
	return num;
    }

    class ViewHolder {
	ImageView imgGoods;
	TextView tvGoodsName;
	TextView tvGoodsPrice;
	TextView tv_goods_skuinfo;
	TextView tv_d_goods_num;
	LinearLayout l_order_detail_goodsinfo;
    }
}
