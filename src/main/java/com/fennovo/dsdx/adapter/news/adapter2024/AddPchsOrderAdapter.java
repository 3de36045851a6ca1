/*
 * Fills a ListView of purchase-order goods rows from a list of ordergoods, recycling row views
 * through a ViewHolder stored as the row's tag. Each bind shows picture, name, spec, prices,
 * quantity and the custom-made flag, and shows or hides the custom-cost and gift sections per
 * item. The edit buttons change no data here; they post MessageEvents on the default EventBus with
 * a code and the row position for a subscriber to act on. Deleting removes the item from the very
 * list the adapter was given and then refreshes, so caller and adapter share that state.
 */
package com.fennovo.dsdx.adapter.news.adapter2024;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.GiftDetailActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.new2024.SelectGroupIndexModel;
import com.fennovo.dsdx.model.news.GiftGoodsPar;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddPchsOrderAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list, not a copy: row deletions change it for the caller too, and a null list
	 * shows as zero rows.
	 */
	private List<ordergoods> mList;

	private MyApplication application;

	public AddPchsOrderAdapter(Context mContext, List<ordergoods> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * Same as the two-argument form but also keeps a MyApplication reference; the other
	 * constructor leaves it null.
	 */
	public AddPchsOrderAdapter(Context mContext, List<ordergoods> mList, MyApplication application) {
		this.mContext = mContext;
		this.mList = mList;
		this.application = application;
	}

	@Override
	public int getCount() {
		return mList==null ? 0 : mList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they shift when an item is deleted.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A row is inflated only when the ListView has none to recycle; its views are looked up
		// once and the holder is kept as the row's tag for later binds.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_add_pchs_order, parent, false);
			holder = new ViewHolder();
			
		    holder.img_del_order_goods = (ImageView) convertView.findViewById(R.id.img_del_order_goods); //删除商品
			holder.ivgoods = (ImageView) convertView.findViewById(R.id.iv_s_order_goods_pic);//商品图片

			holder.tvgoodsname = (TextView) convertView.findViewById(R.id.tv_s_order_goods_name);//商品名字
			holder.tvprice = (TextView) convertView.findViewById(R.id.tv_s_goods_price);//商品价格
			holder.tvgoodsmsg = (TextView) convertView.findViewById(R.id.tv_s_goods_spec);//商品规格
			holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_s_goods_num);
			holder.tv_s_order_amount = (TextView) convertView.findViewById(R.id.tv_s_order_amount);//商品价格
			holder.tv_s_order_total_num = (TextView) convertView.findViewById(R.id.tv_s_order_total_num);//商品数量

			holder.et_s_order_message = (EditText) convertView.findViewById(R.id.et_s_order_message);//下单备注
			holder.ll_s_order_msg = (LinearLayout) convertView.findViewById(R.id.ll_s_order_msg); //下单备注
			holder.ll_s_order_num = (LinearLayout) convertView.findViewById(R.id.ll_s_order_num);//商品数量

			holder.view_s_line = convertView.findViewById(R.id.view_s_line);

			holder.tv_s_goods_fprice = (TextView) convertView.findViewById(R.id.tv_s_goods_fprice);//最终价格
			holder.tv_iscustmade = (TextView) convertView.findViewById(R.id.tv_iscustmade);//是否定制
			holder.btn_sub_order_edit = (Button) convertView.findViewById(R.id.btn_sub_order_edit);//编辑按钮

			holder.layout_custom_cost = (LinearLayout) convertView.findViewById(R.id.layout_custom_cost);//单价
			holder.tv_custom_cost = (TextView) convertView.findViewById(R.id.tv_custom_cost);//单价
			holder.tv_dz_detail = (TextView) convertView.findViewById(R.id.tv_dz_detail);//定制详情

			holder.btn_edit_zp = (Button) convertView.findViewById(R.id.btn_edit_zp); //赠品编辑按钮
			holder.tv_zp_name = (TextView) convertView.findViewById(R.id.tv_zp_name); //赠品商品名字
			holder.layout_zp = (LinearLayout) convertView.findViewById(R.id.layout_zp); //赠品布局

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ordergoods goodsBean = mList.get(position);

		//商品图片
		 String img = goodsBean.getGoods_images_thum_220().split("\\|")[0];
		// img is the first '|'-separated part of the 220 thumbnail string, so "a.jpg|b.jpg" gives
		// "a.jpg"; an empty part falls back to the loading drawable, otherwise Glide draws it with
		// rounding 20.
		if (!MsLStrUtil.isEmpty(img)){
			UILUtils.displayGlideImageRounded(mContext,img ,holder.ivgoods,20);
		}else {
			holder.ivgoods.setImageDrawable( ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
		}



		UILUtils.displayImage(
				mContext,
				goodsBean.getGoods_images_thum_220().split("\\|")[0],
				holder.ivgoods, 5);

		holder.tvgoodsname.setText(goodsBean.getGoods_name());//商品名字
		holder.tvgoodsmsg.setText(goodsBean.getGoods_sku_info());//商品规格
		holder.tvprice.setText(NumberUtils.formatPrice(goodsBean.getGoods_price()));//商品价格

		// Quantity gets an X prefix, so 3 shows as "X3".
		holder.tv_goods_num.setText("X" + goodsBean.getGoods_num());//商品数量
		holder.tv_s_goods_fprice.setText(NumberUtils.formatPrice(goodsBean.getFinal_price()));//最终价格
		String iscustmade = "否";
		// Only iscustmade == 1 counts as custom; 0 or any other value shows 否.
		if (goodsBean.getIscustmade() == 1){
			iscustmade = "是";
		}
		holder.tv_iscustmade.setText("是否定制："+ iscustmade);


		holder.et_s_order_message.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				// Returning false leaves the touch unconsumed, so the EditText still takes focus
				// and handles input as usual.
				motionEvent.getAction();
				return false;
			}
		});


		// The edit tap posts a MessageEvent with which = 1004 and a SelectGroupIndexModel holding
		// this row's position; the actual edit is left to the EventBus subscriber that handles
		// that code.
		holder.btn_sub_order_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectGroupIndexModel index = new SelectGroupIndexModel();
				index.setPosition(position);
				MessageEvent messageEvent = new MessageEvent("编辑定制订单商品");
				messageEvent.setWhich(1004);
				messageEvent.setContent(index);
				EventBus.getDefault().post(messageEvent);
			}
		});

		// A recycled row's EditText still carries the watcher from its last bind; removing it
		// first stops watchers piling up, one per bind, on the same field.
		if (holder.messageWatcher != null) {
			holder.et_s_order_message.removeTextChangedListener(holder.messageWatcher);
		}
		holder.messageWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


			}

			@Override
			public void afterTextChanged(Editable editable) {




			}
		};
		// The new watcher is kept in the holder so the next bind of this row can detach it.
		holder.et_s_order_message.addTextChangedListener(holder.messageWatcher);

		//定制
		if (goodsBean.getIscustmade() == 1){
			// Custom items show the custom unit cost and the detail link; the else branch hides
			// both with GONE, which a recycled row needs so an earlier custom item's section does
			// not linger.
			holder.layout_custom_cost.setVisibility(View.VISIBLE);
			holder.tv_dz_detail.setVisibility(View.VISIBLE);
			holder.tv_custom_cost.setText(NumberUtils.formatPrice(goodsBean.getCustom_cost()));//单价
			holder.tv_dz_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});


		}else {
			holder.tv_dz_detail.setVisibility(View.GONE);
			holder.layout_custom_cost.setVisibility(View.GONE);
		}


		// Works like the custom-edit button but posts which = 1091, again passing only the row
		// position.
		holder.btn_edit_zp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectGroupIndexModel index = new SelectGroupIndexModel();
				index.setPosition(position);
				MessageEvent messageEvent = new MessageEvent("编辑赠品");
				messageEvent.setWhich(1091);
				messageEvent.setContent(index);
				EventBus.getDefault().post(messageEvent);


			}
		});


		//如果有赠品
		if (goodsBean.getGiftlist()!=null && goodsBean.getGiftlist().size() > 0 ){
			// With at least one gift only the first gift's name is shown; tapping wraps the whole
			// gift list in a GiftGoodsPar and opens GiftDetailActivity with it under the "giftpar"
			// extra.
			holder.layout_zp.setVisibility(View.VISIBLE);
			holder.tv_zp_name.setText(goodsBean.getGiftlist().get(0).getGoods_name());
			holder.layout_zp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GiftGoodsPar gift = new GiftGoodsPar();
					gift.setList(goodsBean.getGiftlist());

					Intent intent = new Intent(mContext, GiftDetailActivity.class);
					intent.putExtra("giftpar", gift);
					mContext.startActivity(intent);
				}
			});
		}else {
			// A null or empty gift list hides the section, clearing whatever a recycled row
			// showed.
			holder.layout_zp.setVisibility(View.GONE);
		}



		holder.img_del_order_goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// position is the value this row was bound with; notifyDataSetChanged makes the
				// ListView rebind, so the rows left get their shifted positions. Deleting position
				// 1 of three items leaves two, and the old third item is rebound at 1.
				mList.remove(position);
				AddPchsOrderAdapter.this.notifyDataSetChanged();
			}
		});


		return convertView;
	}
	
	/**
	 * 商品信息
	 */
	static class ViewHolder {

		public TextView tvgoodsname;//商品名字
		public ImageView ivgoods;//商品图片
		public TextView tvgoodsmsg;//商品规格
		public TextView tvgoodsspecies;
		public TextView tvprice;//商品价格
		public TextView tv_s_goods_fprice;//商品价格
		public TextView tv_s_order_amount;
		public TextView tv_iscustmade;

		public TextView tv_s_order_total_num;
		public TextView tv_goods_num;

		public Button btn_sub_order_edit;

		public TextView tv_custom_cost;//定制单价
		public TextView tv_dz_detail;//定制详情

		View view_s_line;
		public Button btn_add;
		public Button btn_reduce;
		public TextView tv_s_batch_discount;

		LinearLayout ll_s_order_num;
		LinearLayout layout_custom_cost;

		LinearLayout ll_s_order_msg;
		EditText et_s_order_message;
		/**
		 * Watcher last attached to et_s_order_message, tracked so getView can remove it on the
		 * next bind.
		 */
		TextWatcher messageWatcher;
		RelativeLayout ll_shopcar_storeinfo; // 店铺信息
		public TextView tv_s_store_name; // 店铺名称
		public ImageView groupCBImg;
		//赠品
		public Button btn_edit_zp;
		TextView tv_zp_name;
		LinearLayout layout_zp;
		//删除商品
		public ImageView img_del_order_goods;
	}
}
