/*
 * Lists an order's goods on an evaluation screen as rows of item_order_eval, each with a
 * thumbnail, the goods name and an evaluate button. The button opens GoodsEvalActivity carrying
 * the goods id, order number, order id and first thumbnail URL of that row's item. Rows are
 * recycled through a ViewHolder kept in the view tag, and the button's listener is set again on
 * every bind.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsEvalActivity;
import com.fennovo.dsdx.model.OrderDetailModel;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class OrderEvalAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderDetailModel> mList;

    public OrderEvalAdapter(Context mContext, List<OrderDetailModel> mList) {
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
	// A new row is inflated only when none is recycled; its three views are found once and cached
	// in the tag.
	if (null == convertView) {
	    convertView = LayoutInflater.from(mContext).inflate(
		    R.layout.item_order_eval, null);
	    holder = new ViewHolder();
	    holder.imgGoods = (ImageView) convertView
		    .findViewById(R.id.iv_d_order_goods_pic);
	    holder.tvGoodsName = (TextView) convertView
		    .findViewById(R.id.tv_d_order_goods_name);
	    holder.btn_order_eval  = (Button) convertView
		    .findViewById(R.id.btn_order_eval);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// The item is final so the button listener can read it. Because the listener is replaced on
	// each bind, a recycled row evaluates the goods it currently shows.
	final OrderDetailModel orderd = mList.get(position);
	// Only the first '|'-separated thumbnail URL is loaded; for example "a.jpg|b.jpg" loads
	// "a.jpg".
	UILUtils.displayImage(mContext, orderd.getGoods_images_thum_220().split("\\|")[0], holder.imgGoods);
	holder.tvGoodsName.setText(orderd.getGoods_name());
	holder.btn_order_eval.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, GoodsEvalActivity.class);
			intent.putExtra("goods_id", orderd.getGoods_id());
			intent.putExtra("order_no", orderd.getOrder_no());
			intent.putExtra("order_id", orderd.getOrder_id());
			// The same first-URL split runs again at click time, so the evaluation screen gets the
			// image shown in the row.
			intent.putExtra("imgurl", orderd.getGoods_images_thum_220().split("\\|")[0]);
			mContext.startActivity(intent);
		}
	});
	return convertView;
    }

    class ViewHolder {
	ImageView imgGoods;
	TextView tvGoodsName;
	Button btn_order_eval;
    }
}
