/*
 * Binds a list of subordinate orders to ListView rows: getView inflates a new row or reuses one,
 * caches its child views in a ViewHolder kept as the row's tag, then fills them from the
 * OrderModel at that position. The status code picks the status label and whether the edit button
 * shows. The first thumbnail supplies the image, and the current user's store name fills the store
 * field. Every bind reattaches the click listeners, so the edit button opens the subordinate order
 * detail screen for a result and the goods area opens the order detail screen.
 */
package com.fennovo.dsdx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.OrderDetailActivity;
import com.fennovo.dsdx.activity.SubordinateAllOrderDetail;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderModel;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 下级业务员 订单适配器
 *
 */
public class SubAllOrderListAdapter extends BaseAdapter {
	private AbHttpUtil httpUtil;
	private Context mContext;
	private List<OrderModel> mList;
	private String avatar;
	private MyApplication application;
	/**
	 * 初始化ListViews
	 *
	 * @param context
	 * @param data
	 */
	public SubAllOrderListAdapter(Context context, List<OrderModel> data) {
		mContext = context;
		this.mList = data;
		httpUtil = AbHttpUtil.getInstance(context);
		application=MyApplication.getApplicationInstance();
	}
	/**
	 * Keeps the avatar string so the edit button can pass it on to the detail screen; with the
	 * other constructor it stays null.
	 */
	public SubAllOrderListAdapter(Context context, List<OrderModel> data,String avatar) {
		mContext = context;
		this.mList = data;
		this.avatar=avatar;
		application=MyApplication.getApplicationInstance();

	}


	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and getItem and getView are
		// not reached.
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
		// The row is inflated against parent with attachToRoot false, so it gets its XML layout
		// params without being added to the list. The lookups below run only for new rows;
		// recycled rows reuse the holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sub_allorder_list, parent, false);
			holder = new ViewHolder();
			holder.tv_o_store_name = (TextView) convertView
					.findViewById(R.id.tv_sub_allstore_name);
			holder.tv_order_status = (TextView) convertView
					.findViewById(R.id.tv_sub_allorder_status);
			holder.itemsIcon = (ImageView) convertView
					.findViewById(R.id.iv_sub_allorder_goods_pic);
			holder.goods_name = (TextView) convertView.findViewById(R.id.tv_sub_allorder_goods_name);
			holder.order_price=(TextView)convertView.findViewById(R.id.tv_sub_allorder_amount);
			holder.tv_goods_spec=(TextView)convertView.findViewById(R.id.tv_sub_all_goods_spec);
			holder.order_goods_num=(TextView)convertView.findViewById(R.id.tv_sub_allorder_goods_num);
			holder.btn_order_edit = (Button) convertView.findViewById(R.id.btn_sub_allorder_edit);
			holder.l_order_goods = (LinearLayout) convertView.findViewById(R.id.l_sub_allorder_goods);
			holder.ll_sub_allorder_detail=(LinearLayout) convertView
					.findViewById(R.id.ll_sub_allorder_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderModel morder = mList.get(position);
		// Only status 10 shows the edit button. Unlisted codes hide it and leave the label as it
		// was.
		switch (morder.getOrder_status()) {
			case -10:// 订单取消
				holder.tv_order_status.setText("已取消");
				holder.btn_order_edit.setVisibility(View.GONE);
				break;

			case 20:
				// 付款
				holder.btn_order_edit.setVisibility(View.GONE);
				holder.tv_order_status.setText("已付款");

				break;
			case 10:// 等待付款
				holder.btn_order_edit.setVisibility(View.VISIBLE);
				holder.tv_order_status.setText("待付款");
				break;
            case 30:
				// 等待收货
				holder.btn_order_edit.setVisibility(View.GONE);
				holder.tv_order_status.setText("待收货");
				break;
			case 40:// 等待评论
				holder.btn_order_edit.setVisibility(View.GONE);
				holder.tv_order_status.setText("待评价");
				break;
			case 11:
				// 订单已处理
				holder.btn_order_edit.setVisibility(View.GONE);
				holder.tv_order_status.setText("已处理");
				break;
			case 60:
				// 已完成
				holder.btn_order_edit.setVisibility(View.GONE);
				holder.tv_order_status.setText("已完成");
				break;
			default:
				holder.btn_order_edit.setVisibility(View.GONE);
				break;
		}
		// Only the first of the pipe-separated thumbnails is used, so "a.jpg|b.jpg" yields
		// "a.jpg". An empty value splits into a single empty string and takes the else branch, as
		// does any value containing "undefined".
		String gimg = morder.getGoods_images_thum_220().split("\\|")[0];
		if(gimg!=null&&!gimg.isEmpty()&&!gimg.contains("undefined")){
			UILUtils.displayImage(mContext,gimg, holder.itemsIcon, 5);
		}else{
			// Clearing the drawable keeps a recycled row from showing the previous order's
			// picture.
			holder.itemsIcon.setImageDrawable(null);
		}

		holder.tv_o_store_name.setText(application.mUser.getStore_name());
		holder.goods_name.setText(morder.getGoods_name());
		// Goods amount is used when it is positive; with goods amount 0 and order amount 58, the
		// row shows 58 formatted as a price.
		if(morder.getGoods_amount()>0){
			holder.order_price.setText(NumberUtils.formatPrice(morder.getGoods_amount()));
		}else{
			holder.order_price.setText(NumberUtils.formatPrice(morder.getOrder_amount()));
		}

		holder.order_goods_num.setText("共"+morder.getGoods_num()+"件商品");
		holder.tv_goods_spec.setText(morder.getGoods_sku_info());
		//订单操作
		holder.btn_order_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listeners are replaced on every bind so a recycled row acts on the order
				// captured in morder, not on the order it showed before. The cast requires
				// mContext to be an Activity, which gets the result back under request code 3000.
				Intent intent0 = new Intent(mContext,SubordinateAllOrderDetail.class);
				intent0.putExtra("order_id", morder.getOrder_id());
				intent0.putExtra("avatar",avatar);
				((Activity) mContext).startActivityForResult(intent0, 3000);
			}
		});
		//商品详情
		holder.l_order_goods.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Passes the order's own store id and name, whereas the store label above comes
				// from the current user.
				Intent intent=new Intent(mContext, OrderDetailActivity.class);
				intent.putExtra("order_id",morder.getOrder_id());
				intent.putExtra("store_id",morder.getStore_id());
				intent.putExtra("store_name",morder.getStore_name());
				mContext.startActivity(intent);
			}
		});
		// Setting a listener, even an empty one, makes this layout clickable, so taps on it are
		// consumed here and do nothing.
		holder.ll_sub_allorder_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});


		return convertView;
	}

	/**
	 * Holds the child views found once when a row is inflated, so rebinding a recycled row skips
	 * the findViewById calls.
	 */
	static class ViewHolder {

		TextView tv_o_store_name;
		TextView goods_name;
		TextView order_price;
		TextView order_goods_num;
		TextView tv_goods_spec;
		TextView tv_order_status;
		ImageView itemsIcon;
		Button btn_cancel_order;
		Button btn_order_pay;
		Button btn_evaluate_order;
		Button btn_order_edit;
		LinearLayout ll_sub_allorder_detail;
		LinearLayout l_order_goods;

	}
}
