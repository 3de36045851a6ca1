/*
 * Binds an expandable order-submission list in which each group is a store and its children are
 * that store's goods from getGoods_data. Child rows show price, final price, quantity, custom-made
 * status, custom cost and the first gift. Taps either start a detail activity directly or post a
 * MessageEvent on the default EventBus, carrying the group position or a SelectGroupIndexModel
 * that holds the group and child positions, for a subscriber to act on. An adapter-wide touched
 * group/child pair decides which message EditText keeps focus across rebinds. A per-holder
 * TextWatcher copies typed text into msg, which GetUserMsg returns.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.GiftDetailActivity;
import com.fennovo.dsdx.activity.news.OrderGoodsCustomizedDetail;
import com.fennovo.dsdx.model.ShopCarModel;
import com.fennovo.dsdx.model.ShopGoodsInfo;
import com.fennovo.dsdx.model.new2024.SelectGroupIndexModel;
import com.fennovo.dsdx.model.news.GiftGoodsPar;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubmitOrderAdapter extends BaseExpandableListAdapter {
	// 上下文
	private Context mContext;
	// 适配器列表数据
	private List<ShopCarModel> mList;

	/**
	 * Only the two-argument constructor sets the context, list and inflater; with the empty
	 * constructor, binding a row has no inflater or data to use.
	 */
	private LayoutInflater mInflater;
	// 构造
	public SubmitOrderAdapter() {

	}
	public SubmitOrderAdapter(Context mContext, List<ShopCarModel> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}
	public Context getmContext() {
		return mContext;
	}

	public List<ShopCarModel> getmList() {
		return mList;
	}

	/**
	 * Unlike getChild there is no null check here, so mList must be set before the list view asks
	 * for groups.
	 */
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		MsLLogUtil.d("DL-getChildrenCount", groupPosition + "");
		// Logs the group position and returns that store's goods count; a null goods list throws
		// here.
		return mList.get(groupPosition).getGoods_data().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the list is null or the child index is past the end; the group index
		// itself is not range-checked.
		if (mList == null || childPosition >= mList.get(groupPosition).getGoods_data().size()) {
			return null;
		}
		MsLLogUtil.d("DL-getChildrenCount1", childPosition + "");
		return mList.get(groupPosition).getGoods_data().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		// Ids are just positions; hasStableIds returning false matches this, since ids shift when
		// the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	public boolean isGroupAllTrue() {
		boolean ischecked = true;
		for (int i = 0; i < getGroupCount(); i++) {
			
		}
		return ischecked;
	}
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		 ViewHolder holder;
		// The store model is fetched before the holder because the click listener below captures
		// it.
		final ShopCarModel item = mList.get(groupPosition);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_submitorder_heard_list, null);
			holder.tv_s_store_name = (TextView) convertView
					.findViewById(R.id.tv_s_store_name);
			holder.tv_s_batch_discount = (TextView) convertView.findViewById(R.id.tv_s_batch_discount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_s_store_name.setText(item.getStore_name());
		// The listener is replaced on every bind so a recycled header posts the group position it
		// currently shows. It posts which 1005 with that position as content.
		holder.tv_s_batch_discount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MessageEvent event =new MessageEvent("批量折扣");
					event.setWhich(1005);
					event.setContent(groupPosition);
					EventBus.getDefault().post(event);
				}
			});
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The child bean comes straight from the group's goods list with no bounds check, unlike
		// getChild.
		final ShopGoodsInfo bean = mList.get(groupPosition).getGoods_data().get(childPosition);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_submitorder_list,
					null);
			holder.ivgoods = (ImageView) convertView
					.findViewById(R.id.iv_s_order_goods_pic);
			holder.tvgoodsname = (TextView) convertView
					.findViewById(R.id.tv_s_order_goods_name);
			holder.tvprice = (TextView) convertView
					.findViewById(R.id.tv_s_goods_price);
			holder.tvgoodsmsg = (TextView) convertView
					.findViewById(R.id.tv_s_goods_spec);
			holder.tv_goods_num = (TextView) convertView
					.findViewById(R.id.tv_s_goods_num);

			holder.tv_s_order_amount = (TextView) convertView
					.findViewById(R.id.tv_s_order_amount);
			holder.tv_s_order_total_num = (TextView) convertView
					.findViewById(R.id.tv_s_order_total_num);
			holder.et_s_order_message = (EditText) convertView
					.findViewById(R.id.et_s_order_message);
			holder.ll_s_order_msg = (LinearLayout) convertView.findViewById(R.id.ll_s_order_msg);
			holder.ll_s_order_num = (LinearLayout) convertView.findViewById(R.id.ll_s_order_num);
			holder.tv_util = (TextView) convertView.findViewById(R.id.tv_util);
			holder.view_s_line = convertView.findViewById(R.id.view_s_line);
			holder.tv_s_goods_fprice = (TextView) convertView.findViewById(R.id.tv_s_goods_fprice);
			holder.tv_iscustmade = (TextView) convertView.findViewById(R.id.tv_iscustmade);
			holder.btn_sub_order_edit = (Button) convertView.findViewById(R.id.btn_sub_order_edit);
			holder.layout_custom_cost = (LinearLayout) convertView.findViewById(R.id.layout_custom_cost);
			holder.tv_custom_cost = (TextView) convertView.findViewById(R.id.tv_custom_cost);
			holder.tv_dz_detail = (TextView) convertView.findViewById(R.id.tv_dz_detail);
			holder.btn_edit_zp = (Button) convertView.findViewById(R.id.btn_edit_zp);
			holder.tv_zp_name = (TextView) convertView.findViewById(R.id.tv_zp_name);
			holder.layout_zp = (LinearLayout) convertView.findViewById(R.id.layout_zp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// ===================显示图片======================

		UILUtils.displayImage(mContext, bean.getGoods_images_thum_220()
				.split("\\|")[0], holder.ivgoods, 5);
		// ===================显示标题======================
		holder.tvgoodsname.setText(bean.getGoods_name());

		
		
		
		
		// ===================显示规格信息====================
		holder.tvgoodsmsg.setText(bean.getSpecnames());
		// ===================显示价格======================
		holder.tvprice.setText(NumberUtils.formatPrice(bean.getStore_price()));
																				// ===================显示数量=====================
		holder.tv_goods_num.setText("X" + bean.getGoods_num());
		// The final price is shown alongside the store price shown above.
		holder.tv_s_goods_fprice.setText(NumberUtils.formatPrice(bean.getFinal_price() ));

		// Only iscustmade == 1 selects the first label; any other value, including 0, selects the
		// second.
		String iscust = (bean.getIscustmade()==1) ? "是" : "否";
		holder.tv_iscustmade.setText("是否定制：" + iscust);
		
		holder.tv_util.setText(bean.getUtil());

	
		// On finger lift, remembers which child's message field was touched, with its group.
		holder.et_s_order_message
		.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger-up event is recorded. Returning false lets the EditText still
				// handle the touch itself and take focus.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					touchedPosition = childPosition;
					touchedGroupPosition = groupPosition;
				}
				return false;
			}
		});

		// The edit button posts which 1004 with a SelectGroupIndexModel holding this row's group
		// and child positions.
		holder.btn_sub_order_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectGroupIndexModel index = new SelectGroupIndexModel();
				index.setGroupposition(groupPosition);
				index.setPosition(childPosition);
				MessageEvent event =new MessageEvent("编辑定制订单商品");
				event.setWhich(1004);
				event.setContent(index);
				EventBus.getDefault().post(event);
			}
		});

		// Recycled rows can end up holding focus for the wrong child, so the stored pair decides
		// which field keeps it. With the initial -1 values no row matches and every field is
		// cleared.
		if (touchedPosition == childPosition && touchedGroupPosition == groupPosition){
		// if this editText should get focus, do it.
			holder.et_s_order_message.requestFocus();
		} else {
		// if not, remove focus from it.
			holder.et_s_order_message.clearFocus();
		}
		
		// A final alias is needed because the anonymous TextWatcher below reads the holder.
		final ViewHolder holderChild=holder;
		// The previous watcher is removed first; otherwise a recycled EditText would keep the
		// watchers from every earlier binding and all of them would fire.
		if (holder.msgWatcher != null) {
			holder.et_s_order_message.removeTextChangedListener(holder.msgWatcher);
		}
		holder.msgWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// msg is one field for the whole adapter, so it holds the last text typed in any
				// child's message field.
				msg = holderChild.et_s_order_message.getText().toString();
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		};
		holder.et_s_order_message.addTextChangedListener(holder.msgWatcher);
		
		
		/////////显示定制信息///////////
		if (bean.getIscustmade() == 1) {///////是定制商品
			// Visibility is set in both branches because a recycled row keeps whatever visibility
			// its previous item left.
			holder.tv_dz_detail.setVisibility(View.VISIBLE);
			holder.layout_custom_cost.setVisibility(View.VISIBLE);
			holder.tv_custom_cost.setText(NumberUtils.formatPrice(bean.getCustom_cost()));
			holder.tv_dz_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the cart item into an ordergoods model; its id comes from the cart id
					// and its final price from the store price. It is passed as "model" with type
					// 1.
					Intent i=new Intent(mContext, OrderGoodsCustomizedDetail.class);
					ordergoods orderGoods=new ordergoods();
					orderGoods.setGoods_id(bean.getGoods_id());//订单商品id
					orderGoods.setGoods_sku_id(bean.getSku_id());//商品skuid
					orderGoods.setGoods_sku_info(bean.getSpecnames());//规格信息
					orderGoods.setFinal_price(bean.getStore_price());//订单商品销售价
					orderGoods.setIscustmade(bean.getIscustmade());//是否定制
					orderGoods.setGoods_remark(bean.getGoods_mark());//订单商品备注
					orderGoods.setGoods_num(bean.getGoods_num());//订单商品数量
					orderGoods.setGoods_image(bean.getCustom_image());//订单商品定制图片
					orderGoods.setCustom_cost(bean.getCustom_cost());//定制费用
					orderGoods.setId(bean.getCart_id());
					orderGoods.setAttrlist(bean.getAttrlist());
					i.putExtra("model", orderGoods);
					i.putExtra("type", 1);
					mContext.startActivity(i);
					
				}
			});
			
		}else{///////不是定制商品
			holder.tv_dz_detail.setVisibility(View.GONE);
			holder.layout_custom_cost.setVisibility(View.GONE);
		}
		////显示赠品
		holder.btn_edit_zp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectGroupIndexModel index = new SelectGroupIndexModel();
				index.setGroupposition(groupPosition);
				index.setPosition(childPosition);
				MessageEvent event =new MessageEvent("编辑赠品");
				event.setWhich(1091);
				event.setContent(index);
				EventBus.getDefault().post(event);
			}
		});
		// The gift section shows only for a non-null, non-empty gift list and names only the first
		// gift. Tapping it passes the whole list to GiftDetailActivity, wrapped in a GiftGoodsPar.
		if (bean.getGiftlist() != null && bean.getGiftlist().size() > 0) {
			holder.layout_zp.setVisibility(View.VISIBLE);
			holder.tv_zp_name.setText(bean.getGiftlist().get(0).getGoods_name());
			holder.layout_zp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GiftGoodsPar par=new GiftGoodsPar();
					par.setList(bean.getGiftlist());
					Intent i =new Intent(mContext, GiftDetailActivity.class);
					i.putExtra("giftpar", par);
					mContext.startActivity(i);
				}
			});
		}else{
			holder.layout_zp.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * -1 means no message field has been touched yet; the pair spans groups, so at most one child
	 * field is treated as focused.
	 */
	int touchedPosition = -1;
	int touchedGroupPosition = -1;

	/**
	 * Shared by header and child rows; a header fills only the store name and batch-discount
	 * views.
	 */
	class ViewHolder {

		public ImageView ivgoods;
		public TextView tvgoodsname, tvgoodsspecies, tvprice, tvgoodsmsg,
				tv_iscustmade, tv_s_store_name, tv_s_batch_discount,
				tv_goods_num, tv_s_order_amount, tv_s_order_total_num,tv_util,
				tv_s_goods_fprice,tv_custom_cost,tv_dz_detail;
		public Button btn_add, btn_sub_order_edit,btn_edit_zp,btn_reduce;
		EditText et_s_order_message;
		TextWatcher msgWatcher;
		View view_s_line;
		LinearLayout ll_s_order_msg,ll_s_order_num,layout_custom_cost,layout_zp;
		TextView tv_zp_name;
		RelativeLayout ll_shopcar_storeinfo;
		public ImageView groupCBImg;
	}

	/**
	 * Returns "" until text first changes in a message field, then the latest text from whichever
	 * field changed last.
	 */
	public String GetUserMsg() {
		return msg;
	}

	private String msg="";

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report themselves as selectable.
		return true;
	}

}
