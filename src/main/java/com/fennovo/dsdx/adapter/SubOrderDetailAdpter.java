/*
 * Binds order line items into list rows that show the image, name, final price, SKU text and
 * quantity, with reduce and add buttons that step each quantity within 1 to 20. Each button writes
 * the new count into the item's goods_num and the row text. For an actual change it also casts the
 * adapter's context to SubordinateAllOrderDetail and calls AddOrReduceGoodsNum with -1 or +1 and
 * the item id, so that activity must be the context.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.SubordinateAllOrderDetail;
import com.fennovo.dsdx.model.OrderDetailModel;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class SubOrderDetailAdpter extends BaseAdapter {

	private Context mContext;
	private List<OrderDetailModel> mList;
	private LayoutInflater mInflater;

	public SubOrderDetailAdpter(Context mContext, List<OrderDetailModel> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows; getItem and getView still assume the list is non-null.
		if (mList == null)
			return 0;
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
	public View getView(int position, View view, ViewGroup viewGroup) {
	     final ViewHolder holder ;
	        // Inflation and child lookups happen only for a fresh row; a recycled row gets its
	        // holder back from the view tag.
	        if (view == null) {
	        	holder = new ViewHolder();
	        	view = mInflater.inflate(R.layout.item_sub_order_detail_list, null);          
	        	holder.imgGoods=(ImageView) view.findViewById(R.id.img_sub_shop_goods);
	        	holder.tvGoodsName=(TextView) view.findViewById(R.id.tv_sub_detail_goods_name);
	        	holder.tv_goods_skuinfo=(TextView) view.findViewById(R.id.tv_sub_detail_goods_skuinfo);
	        	holder.tvGoodsPrice=(TextView) view.findViewById(R.id.tv_sub_detail_goods_price);
	        	holder.tv_d_goods_num=(TextView) view.findViewById(R.id.btn_sub_order_detail_num_edit);
	        	holder.btn_reduce=(Button) view.findViewById(R.id.btn_sub_order_detail_reduce);
	        	holder.btn_add=(Button) view.findViewById(R.id.btn_sub_order_detail_add);
	          	view.setTag(holder);
	        }else{
	        	holder = (ViewHolder) view.getTag();
	        }  
	        // Both listeners are re-created on every bind and capture this position's item and
	        // holder, so a recycled row's buttons act on the item it currently shows.
	        final OrderDetailModel item=mList.get(position);
	    	// The thumbnail field can hold several URLs separated by '|' and only the first is
	    	// loaded: "a.jpg|b.jpg" shows "a.jpg", and a value without '|' is used whole.
	    	UILUtils.displayImage(mContext, item.getGoods_images_thum_220().split("\\|")[0], holder.imgGoods);
	        holder.tvGoodsName.setText(item.getGoods_name());
	        holder.tvGoodsPrice.setText(NumberUtils.formatPrice(item.getFinal_price()));
	        holder.tv_d_goods_num.setText(item.getGoods_num()+"");
	        holder.tv_goods_skuinfo.setText(item.getGoods_sku_info());
	    	holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
	    	    	@Override
	    	    	public void onClick(View v) {
	    	    		int num = item.getGoods_num();
	    	    		// At 1 or below the count is pinned to 1 and the activity is not called; a
	    	    		// stored 0 becomes 1 locally.
	    	    		if (num <= 1) {
	    	    			Toast.makeText(mContext, "亲，宝贝不能再少了！", Toast.LENGTH_SHORT).show();
		    	    		num =1;
		    	    	}else{
		    	    		num -=1;
	    	    			SubordinateAllOrderDetail activity=(SubordinateAllOrderDetail)mContext;
	    	    			activity.AddOrReduceGoodsNum(-1,item.getId());
		    	    	}
	    	    		// Both branches write the count back to the model, so a later rebind shows
	    	    		// the same number as the text view.
	    	    		item.setGoods_num(num);
	    	    		holder.tv_d_goods_num.setText(num+"");
	    	    	}
    	    }); 
    	   holder.btn_add.setOnClickListener(new View.OnClickListener() {
    	    	@Override
    	    	public void onClick(View v) {
    	    		// Nothing in this class disables the reduce button; this only makes sure it is
    	    		// enabled.
    	    		holder.btn_reduce.setEnabled(true);
    	    	int num = item.getGoods_num();
    	    	// This caps the count at 20. From 19 it becomes 20 and the activity is notified.
    	    	// At 20 a toast is shown and the count is written back unchanged.
    	    	if (num < 20) {
    	    		  num += 1;
    	    		  SubordinateAllOrderDetail activity=(SubordinateAllOrderDetail)mContext;
	    	    			activity.AddOrReduceGoodsNum(1,item.getId());
    	    	} else {
    	    		MsLToastUtil.showToast(mContext, "最多只能购买20件!");
    	    	}
    	    	item.setGoods_num(num);
	    		holder.tv_d_goods_num.setText(num+"");
    	    	}
    	    }); 
		return view;
	}
	
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		public LinearLayout l_order_detail_goodsinfo;
		public TextView tv_goods_skuinfo,tvGoodsName,tvGoodsPrice,tv_d_goods_num;
		public Button btn_reduce,btn_add;
		public ImageView imgGoods;
	}
	 /**
	  * Parses the trimmed text as an int; empty or non-numeric text makes Integer.valueOf throw
	  * NumberFormatException.
	  */
	 private int getNum(TextView tv) {
	    	String s = tv.getText().toString().trim();
	    	return Integer.valueOf(s);
	    }
}
