/*
 * Binds a list of sales orders to rows that show order, payment and shipping state, and wires each
 * row's buttons to server actions on that order. getView reads three status codes, plus the user's
 * rights from the application object, to choose badges and visible buttons, then attaches click
 * handlers. Actions that need confirmation go through OrderDialog, whose mtype code picks one of
 * five request methods. Each request shows a loading dialog while it runs. On success it either
 * posts an EventBus MessageEvent or calls the IOrderDataChangedListener so the host reloads. The
 * fStkCode and picker fields carry state from one step to the next, so warehouse selection must
 * come before the shipping request.
 */
package com.fennovo.dsdx.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.OrderEditActivity;
import com.fennovo.dsdx.activity.news.OrderPchsmstEditActivity;
import com.fennovo.dsdx.activity.news.OrderReceiptActivity;
import com.fennovo.dsdx.activity.news.SelectWareHousePopWindow;
import com.fennovo.dsdx.activity.news.UserOrderDetailActivity;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderDetailsModel;
import com.fennovo.dsdx.model.OrderDetailsResult;
import com.fennovo.dsdx.model.OrderModel;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.StkMstModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The Context must be an Activity for the edit button and the date picker, which cast it. mList is
 * the caller's list, held by reference, so clearing it in OrderToPch empties the caller's list
 * too.
 */
public class OrderListAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderModel> mList;
	private AbHttpUtil httpUtil;
	/**
	 * Called after delete, ship and purchase conversion succeed. It is invoked without a null
	 * check, so setIOrderDataChangedListener must run before those actions can complete.
	 */
	private IOrderDataChangedListener listener;
	private MyApplication application;
	/**
	 * Starts at 0, and SetIsRelationOrder can only raise it to 1. At 1 it hides each row's bottom
	 * button bar and adds an isrelationorder extra when the goods area opens the detail screen.
	 */
	private int isrelationorder = 0;
	/**
	 * Warehouse id chosen in WarehouseClick. DeliverGoodsOrder reads it only when its JSON is
	 * built, so it holds whichever warehouse was picked last.
	 */
	private int fStkCode = 0;
	/**
	 * Replaced by every showToPchDialog call. The date field of the open purchase dialog shows the
	 * picker created most recently.
	 */
	private DatePicker picker;

	/**
	 * Caches a row's child views and is stored as the row's tag, so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		ImageView itemsIcon;
		TextView tv_o_store_name;
		TextView tv_order_status;
		TextView tv_order_no;
		TextView order_price;
		TextView tv_paystatus;
		TextView tv_shpstatus;
		TextView tv_oder_username;
		TextView order_goods_num;
		Button btn_order_pay;
		Button btn_order_edit;
		Button btn_review_order;
		Button btn_edit_order;
		Button btn_delete_order;
		LinearLayout l_order_goods;
		LinearLayout l_order_goods1;
		TextView tv_orderamount;
		TextView tv_roderdate;
		TextView tv_frecamt;
		TextView tv_singledate;
		Button btn_order_view;
		LinearLayout layout_order_butview;
		Button btn_pchstate;
		TextView tv_adminname, tv_admintime;
		Button btn_fahuo;
	}

    /**
     * Fetches the application from its static accessor; the other constructor takes it as a
     * parameter. Both get their AbHttpUtil from the context passed in.
     */
    public OrderListAdapter(Context context, List<OrderModel> mList) {
		mContext = context;
		this.mList = mList;
		this.application = MyApplication.getApplicationInstance();
		httpUtil = AbHttpUtil.getInstance(context);
	}

	/**
	 * Lets the caller supply the application object whose mUser and Ispch are read by getView and
	 * by every request.
	 */
	public OrderListAdapter(Context context, List<OrderModel> mList,
			MyApplication application) {
		mContext = context;
		this.mList = mList;
		this.application = application;
		httpUtil = AbHttpUtil.getInstance(context);
	}

	public void setIOrderDataChangedListener(IOrderDataChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives and
		// getItem is never asked for a position.
		if (mList == null) {
			return 0;
		} else {
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows a position rather than an order when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;

		// Only new rows are inflated and looked up. A recycled row returns its holder through the
		// tag set at the end of this branch.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_order_list, parent, false);
			holder = new ViewHolder();
			holder.tv_o_store_name = (TextView) view
					.findViewById(R.id.tv_oder_storename);
			holder.tv_order_status = (TextView) view
					.findViewById(R.id.tv_orderstatus);
			holder.itemsIcon = (ImageView) view
					.findViewById(R.id.iv_order_goods_pic);
			holder.tv_order_no = (TextView) view.findViewById(R.id.tv_order_no);
			holder.order_price = (TextView) view
					.findViewById(R.id.tv_order_amount);
			holder.tv_oder_username = (TextView) view
					.findViewById(R.id.tv_oder_username);
			holder.order_goods_num = (TextView) view
					.findViewById(R.id.tv_order_goods_num);
			holder.btn_edit_order = (Button) view
					.findViewById(R.id.btn_edit_order);
			holder.btn_review_order = (Button) view
					.findViewById(R.id.btn_review_order);
			holder.btn_pchstate = (Button) view.findViewById(R.id.btn_pchstate);
			holder.btn_order_edit = (Button) view
					.findViewById(R.id.btn_order_edit);
			holder.btn_fahuo = (Button) view.findViewById(R.id.btn_fahuo);
			holder.btn_order_pay = (Button) view.findViewById(R.id.btn_order_pay);
			holder.l_order_goods = (LinearLayout) view
					.findViewById(R.id.l_order_goods);
			holder.l_order_goods1 = (LinearLayout) view
					.findViewById(R.id.l_order_goods1);
			holder.btn_delete_order = (Button) view
					.findViewById(R.id.btn_delete_order);
			holder.tv_orderamount = (TextView) view
					.findViewById(R.id.tv_orderamount);
			holder.tv_roderdate = (TextView) view.findViewById(R.id.tv_roderdate);
			holder.tv_frecamt = (TextView) view.findViewById(R.id.tv_frecamt);
			holder.tv_singledate = (TextView) view.findViewById(R.id.tv_singledate);
			holder.btn_order_view = (Button) view.findViewById(R.id.btn_order_view);
			holder.tv_paystatus = (TextView) view.findViewById(R.id.tv_paystatus);
			holder.tv_shpstatus =  (TextView) view.findViewById(R.id.tv_shpstatus);
			holder.layout_order_butview =  (LinearLayout) view.findViewById(R.id.layout_order_butview);
			holder.tv_adminname =  (TextView) view.findViewById(R.id.tv_adminname);
			holder.tv_admintime = (TextView) view.findViewById(R.id.tv_admintime);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Final so that each click listener set below captures this row's order, replacing
		// listeners left from the order the recycled row showed before.
		final OrderModel morder = mList.get(position);

		// Sets the status badge and the action buttons from the order status code. Not every case
		// sets every button, and a code outside these cases leaves the recycled row's earlier
		// settings in place. The pay-status switch and the rules after it can still override what
		// this switch chose.
		switch (morder.getOrder_status()) {
		// Status 10 is the only case that shows the review and edit buttons, and it also shows the
		// cancel action.
		case 10:
			// 待审核
			holder.btn_order_pay.setVisibility(View.GONE);
			holder.btn_order_edit.setVisibility(View.GONE);
			holder.btn_review_order.setVisibility(View.VISIBLE);
			holder.btn_review_order.setText("审核");
			holder.btn_edit_order.setVisibility(View.VISIBLE);
			holder.tv_order_status.setText("待审核");
			holder.tv_order_status.setVisibility(View.VISIBLE);
			holder.tv_order_status.setTextColor(ContextCompat.getColor(mContext,R.color.red_qr));
			holder.tv_order_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_red4));
			holder.btn_delete_order.setVisibility(View.VISIBLE);
			holder.btn_delete_order.setText("取消");
			break;
		case 11:
			// 已审核
			holder.btn_order_pay.setVisibility(View.VISIBLE);
			holder.btn_order_pay.setText("收款");
			holder.btn_order_edit.setVisibility(View.GONE);
			holder.btn_review_order.setVisibility(View.GONE);
			holder.btn_review_order.setText("反审核");
			holder.btn_edit_order.setVisibility(View.GONE);
			holder.btn_delete_order.setVisibility(View.GONE);
			holder.btn_delete_order.setText("取消");
			holder.tv_order_status.setText("已审核");
			holder.tv_order_status.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
			holder.tv_order_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_green9));
			break;
		case 12:
			// 采购备货中
			holder.btn_order_pay.setVisibility(View.VISIBLE);
			holder.btn_order_pay.setText("收款");
			holder.btn_order_edit.setVisibility(View.GONE);
			holder.btn_review_order.setVisibility(View.GONE);
			holder.btn_edit_order.setVisibility(View.GONE);
			holder.tv_order_status.setText("采购备货中");
			holder.tv_order_status.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
			holder.tv_order_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_green9));
			holder.btn_delete_order.setVisibility(View.GONE);
			break;
		case 20:
			// 已收款
			holder.btn_order_pay.setVisibility(View.GONE);
			holder.btn_order_edit.setVisibility(View.GONE);
			holder.btn_review_order.setVisibility(View.GONE);
			holder.btn_edit_order.setVisibility(View.GONE);
			holder.tv_order_status.setText("已收款");
			holder.tv_order_status.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
			holder.tv_order_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_green9));
			holder.btn_delete_order.setVisibility(View.GONE);
			break;
		case 21:
			// 部分已收款
			holder.btn_order_pay.setVisibility(View.VISIBLE);
			holder.btn_order_pay.setText("收款");
			holder.btn_order_edit.setVisibility(View.GONE);
			holder.btn_review_order.setVisibility(View.GONE);
			holder.btn_edit_order.setVisibility(View.GONE);
			holder.tv_order_status.setText("部分已收款");
			holder.tv_order_status.setTextColor(ContextCompat.getColor(mContext,R.color.orange3));
			holder.tv_order_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_orange5));
			holder.btn_delete_order.setVisibility(View.GONE);
			break;
		case 30:
			holder.btn_order_pay.setVisibility(View.VISIBLE);
			holder.btn_order_pay.setText("收款");
			holder.btn_order_edit.setVisibility(View.GONE);
			holder.btn_order_edit.setText("确认收货");
			holder.btn_review_order.setVisibility(View.GONE);
			holder.btn_edit_order.setVisibility(View.GONE);
			holder.tv_order_status.setText("已发货");
			holder.tv_order_status.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
			holder.tv_order_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_green9));
			holder.btn_delete_order.setVisibility(View.GONE);
			break;
		case 31:
			holder.btn_order_pay.setVisibility(View.VISIBLE);
			holder.btn_order_pay.setText("收款");
			holder.btn_order_edit.setVisibility(View.GONE);
			holder.btn_order_edit.setText("确认收货");
			holder.btn_review_order.setVisibility(View.GONE);
			holder.btn_edit_order.setVisibility(View.GONE);
			holder.tv_order_status.setText("部分发货");
			holder.tv_order_status.setTextColor(ContextCompat.getColor(mContext,R.color.orange3));
			holder.tv_order_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_orange5));
			holder.btn_delete_order.setVisibility(View.GONE);
			break;
		case 40:
			// 待评价
			holder.btn_order_pay.setVisibility(View.GONE);
			holder.btn_order_edit.setVisibility(View.GONE);
			holder.btn_review_order.setVisibility(View.GONE);
			holder.btn_edit_order.setVisibility(View.GONE);
			holder.tv_order_status.setText("待评价");
			holder.tv_order_status.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
			holder.tv_order_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_green9));
			holder.btn_delete_order.setVisibility(View.GONE);
			break;
		case 60:
			// 已完成
			holder.btn_order_pay.setVisibility(View.GONE);
			holder.btn_order_edit.setVisibility(View.GONE);
			holder.btn_review_order.setVisibility(View.GONE);
			holder.btn_edit_order.setVisibility(View.GONE);
			holder.btn_delete_order.setVisibility(View.GONE);
			holder.tv_order_status.setText("已完成");
			holder.tv_order_status.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
			holder.tv_order_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_green9));
			break;
		// A cancelled order shows the delete button with the remove label. The delete click
		// handler maps status -10 to the delete request, type 2.
		case -10:
			holder.tv_order_status.setText("已取消");
			holder.tv_order_status.setTextColor(ContextCompat.getColor(mContext,R.color.red_qr));
			holder.tv_order_status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_red4));
			// 用户已取消
			holder.btn_order_pay.setVisibility(View.GONE);
			holder.btn_order_edit.setVisibility(View.GONE);
			holder.btn_review_order.setVisibility(View.GONE);
			holder.btn_edit_order.setVisibility(View.GONE);
			holder.btn_delete_order.setText("删除");
			holder.btn_delete_order.setVisibility(View.VISIBLE);
			break;
		}
		
		// Pay status sets the payment badge and the pay button label. For a fully paid order it
		// hides the pay button unless money is still outstanding.
		switch (morder.getPay_status()) {
		case 0:
			holder.tv_paystatus.setText("待收款");
			holder.tv_paystatus.setTextColor(ContextCompat.getColor(mContext,R.color.red_qr));
			holder.tv_paystatus.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_red4));
			holder.btn_order_pay.setText("收款");
			break;
		case 1:
			holder.tv_paystatus.setText("部分收款");
			holder.tv_paystatus.setTextColor(ContextCompat.getColor(mContext,R.color.orange3));
			holder.tv_paystatus.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_orange5));
			holder.btn_order_pay.setText("收款");
			break;
		case 2:
			holder.tv_paystatus.setText("已收款");
			holder.tv_paystatus.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
			holder.tv_paystatus.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_green9));
			holder.btn_order_pay.setVisibility(View.GONE);
			// A fully paid order keeps the pay button when the final amount exceeds received minus
			// returned. For example, final 100, received 80 and returned 0 gives 100 > 80, so the
			// button stays visible.
			if((morder.getFinal_amount() > (morder.getFrecamt()-morder.getFreturnamt()))){
				holder.btn_order_pay.setVisibility(View.VISIBLE);
			}
			break;
		}
		// Shipping codes 0, 1 and 2 only change the shipping badge; any other code leaves the
		// recycled row's badge unchanged.
		switch (morder.getShipping_status()){
			case 0:
				holder.tv_shpstatus.setText("待发货");
				holder.tv_shpstatus.setTextColor(ContextCompat.getColor(mContext,R.color.red_qr));
				holder.tv_shpstatus.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_red4));
				break;
			case 1:
				holder.tv_shpstatus.setText("部分发货");
				holder.tv_shpstatus.setTextColor(ContextCompat.getColor(mContext,R.color.orange3));
				holder.tv_shpstatus.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_orange5));
				break;
			case 2:
				holder.tv_shpstatus.setText("已发货");
				holder.tv_shpstatus.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
				holder.tv_shpstatus.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_green9));
				break;
		}
		// Any audited, unfinished order that is not fully paid shows the pay button, whatever the
		// switches above chose. For example, status 30 with pay status 1 shows it, while status 60
		// does not.
		if(morder.getOrder_status() >= 11 && morder.getOrder_status() < 60 && morder.getPay_status() < 2){
			holder.btn_order_pay.setVisibility(View.VISIBLE);
		}
		if((morder.getShipping_status() == 0) && (morder.getPay_status() == 0) && (morder.getOrder_status() == 10)){
			holder.btn_delete_order.setVisibility(View.VISIBLE);
			holder.btn_delete_order.setText("取消");
		}
		// The purchase button shows only when all of these hold: status 11 or above, pchsate below
		// 2, a distributor type other than 1, and either admin rights or a positive Ispch on the
		// application. In every other case it is hidden.
		if((morder.getOrder_status() >= 11) && (morder.getPchsate() < 2) && application.mUser.getDistributor_type() != 1){
			if( application.mUser.getIsadmin() == 1 || (application.Ispch>0) ){
				holder.btn_pchstate.setVisibility(View.VISIBLE);
			}else{
				holder.btn_pchstate.setVisibility(View.GONE);
			}
		}else{
			holder.btn_pchstate.setVisibility(View.GONE);
		}
		
		// Only the first thumbnail in the '|'-separated list is used. An empty entry, or one
		// containing "undefined", shows the placeholder drawable instead of a Glide load.
		String imageUrl = morder.getGoods_images_thum_220().split("\\|")[0];
		if (imageUrl == null || imageUrl.isEmpty()
				|| imageUrl.contains("undefined")) {
			holder.itemsIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));

		} else {
			UILUtils.displayGlideImageRounded(mContext,
					imageUrl,
					holder.itemsIcon, 20);
		}
		holder.tv_o_store_name.setText("店铺名称：" + morder.getStore_name());

		holder.tv_order_no.setText("订单号：" + morder.getOrder_no());
		holder.order_price.setText(NumberUtils
				.formatPrice(morder.getOrder_amount()));
		// The deal amount line stays blank when the final amount is zero or negative, rather than
		// showing a zero price.
		if(morder.getFinal_amount()>0){
			holder.tv_orderamount.setText("成交金额："+NumberUtils.formatPrice1(morder.getFinal_amount()));
		}else{
			holder.tv_orderamount.setText("");
		}
		
		holder.order_goods_num.setText("合计：" + morder.getGoods_num() + "件商品");
		holder.tv_oder_username.setText("客户：" + morder.getCust_name());
		// The create time and the delivery date are both shown as yyyy-MM-dd through the same
		// formatter.
		String rdatetime = CommonDateUtil.getStringByFormat1(morder.getCreate_time(), "yyyy-MM-dd");
		holder.tv_roderdate.setText("下单时间："+rdatetime);
		holder.tv_frecamt.setText("已收金额："+NumberUtils.formatPrice1(morder.getFrecamt()));
		
		String sdatetime = CommonDateUtil.getStringByFormat1(morder.getFdate(), "yyyy-MM-dd");
		holder.tv_singledate.setText("订单交期："+sdatetime);
		// The admin name and admin time lines collapse to GONE when their values are empty, so a
		// row without an assigned admin loses those lines.
		if(!MsLStrUtil.isEmpty(morder.getAdminname())){
			holder.tv_adminname.setVisibility(View.VISIBLE);
			holder.tv_adminname.setText("内勤人员："+morder.getAdminname());
		}else{
			holder.tv_adminname.setVisibility(View.GONE);
		}
		if(!MsLStrUtil.isEmpty(morder.getAdmintime())){
			holder.tv_admintime.setVisibility(View.VISIBLE);
			// Slashes are replaced with dashes before formatting, so the formatter always receives
			// dash-separated text.
			String rawAdmintime = morder.getAdmintime().replace("/","-");
			String admintime = CommonDateUtil.getStringByFormat1(rawAdmintime, "yyyy-MM-dd");
			holder.tv_admintime.setText("接单时间："+admintime);
		}else{
			holder.tv_admintime.setVisibility(View.GONE);
		}
		// Both goods areas open the same detail screen with the order id, store id and store name.
		// The relation flag is passed only when it is 1.
		holder.l_order_goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						UserOrderDetailActivity.class);
				intent.putExtra("order_id", morder.getOrder_id());
				intent.putExtra("store_id", morder.getStore_id());
				intent.putExtra("store_name", morder.getStore_name());
				if (isrelationorder == 1) {
					intent.putExtra("isrelationorder", isrelationorder);
				}
				mContext.startActivity(intent);
			}
		});
		holder.l_order_goods1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						UserOrderDetailActivity.class);
				intent.putExtra("order_id", morder.getOrder_id());
				intent.putExtra("store_id", morder.getStore_id());
				intent.putExtra("store_name", morder.getStore_name());
				if (isrelationorder == 1) {
					intent.putExtra("isrelationorder", isrelationorder);
				}
				mContext.startActivity(intent);
			}
		});
		// The click acts only on status 10, which confirms an audit (type 3), or status 11, which
		// confirms a reverse audit (type 4). Any other status does nothing here.
		holder.btn_review_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (morder.getOrder_status() == 10) {
					OrderDialog(morder.getOrder_id(), 3, "");
				} else if (morder.getOrder_status() == 11) {
					OrderDialog(morder.getOrder_id(), 4, "");
				}
			}
		});
		holder.btn_pchstate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToPchDialog(morder);
			}
		});
		// Hands the receipt screen the order number, the final, returned and received amounts, and
		// the customer id.
		holder.btn_order_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						OrderReceiptActivity.class);
				intent.putExtra("order_id", morder.getOrder_id());
				intent.putExtra("order_no", morder.getOrder_no());
				intent.putExtra("final_price", morder.getFinal_amount());
				intent.putExtra("freturnamt", morder.getFreturnamt());
				intent.putExtra("frecamt", morder.getFrecamt());
				intent.putExtra("cid", morder.getCustid());
				mContext.startActivity(intent);
			}
		});
		// A final copy of the holder for the listener to capture, so confirmOrder can update this
		// row's status text and button after the reply.
		final ViewHolder tempholder = holder;
		holder.btn_order_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmOrder(morder.getOrder_id(), tempholder.btn_order_edit,
						tempholder.tv_order_status);
			}
		});
		holder.btn_edit_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started for result with request code 1000, so the hosting Activity receives the
				// edit outcome. This cast is why mContext must be an Activity.
				Intent intent = new Intent(mContext, OrderEditActivity.class);
				intent.putExtra("order_id", morder.getOrder_id());
				((Activity) mContext).startActivityForResult(intent, 1000);
			}
		});
		holder.btn_delete_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An order with a from_pono is refused outright. Otherwise status 60 or -10 goes
				// to delete (type 2). Any other status is refused once money has been received,
				// and the rest go to cancel (type 1).
				if (!MsLStrUtil.isEmpty(morder.getFrom_pono())) {
					MsLToastUtil.showToast("经销商订单不允许取消!");
					return;
				}
				if ((morder.getOrder_status() == 60)|| morder.getOrder_status() == -10) {
					OrderDialog(morder.getOrder_id(), 2, "");
				} else {
					if (morder.getFrecamt() > 0) {
						MsLToastUtil.showToast("已做收款记录不能取消");
					} else {
						OrderDialog(morder.getOrder_id(), 1, "");
					}
				}
			}
		});
		holder.btn_order_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,UserOrderDetailActivity.class);
				intent.putExtra("order_id", morder.getOrder_id());
				intent.putExtra("store_id", morder.getStore_id());
				intent.putExtra("store_name", morder.getStore_name());
				mContext.startActivity(intent);
			}
		});
		// Only ever hides the bar. The flag never returns to 0, so no branch needs to show the bar
		// again.
		if (isrelationorder == 1) {
			holder.layout_order_butview.setVisibility(View.GONE);
		}
		// The ship button appears only for admins on orders at status 11 or above that are not
		// fully shipped (shipping status not 2). Its listener first asks for a warehouse, then
		// confirms shipping.
		if(morder.getOrder_status() >= 11  && morder.getShipping_status() != 2 && application.mUser.getIsadmin() == 1) {
			holder.btn_fahuo.setVisibility(View.VISIBLE);
			holder.btn_fahuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					WarehouseClick(arg0, morder.getOrder_id());
				}
			});
		}else{
			holder.btn_fahuo.setVisibility(View.GONE);
		}

		return view;

	}

	/**
	 * Cancels on the server, sending the current user and store along with the order id. Success
	 * posts a MessageEvent so subscribers reload; the adapter's own list is left untouched.
	 */
	private void cancelOrder(final int order_id) {
		AbJsonParams Params = new AbJsonParams() {
			public String getJson() {
				Map<String, String> ReqParams = new HashMap<>();
				ReqParams.put("order_id", String.valueOf(order_id));
				ReqParams.put("user_id", String.valueOf(application.mUser.getUser_id()));
				ReqParams.put("user_name", application.mUser.getUser_name());
				ReqParams.put("store_id", String.valueOf(application.mUser.getStore_id()));
				String json = AbJsonUtil.toJson(ReqParams);
				return json;
			};
		};
		// onStart shows the loading dialog, and both onSuccess and onFailure remove it. onFinish
		// is empty, so each outcome path closes the dialog itself.
		httpUtil.postJson("http://apis.shop.example/api/order/cancelorder", Params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				// A positive result code means success. Any other code shows the server's message
				// as an error tip.
				if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_success, "已取消");
					EventBus.getDefault().post(new MessageEvent("取消订单"));
				} else {
					MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
			}
		});
	}

	/**
	 * Shows a confirmation whose message and action depend on mtype: 1 cancel, 2 delete, 3 audit,
	 * 4 reverse audit, and 5 ship from the warehouse named by stkName. For any other value the
	 * dialog shows no message, and its confirm button only closes it.
	 */
	public void OrderDialog(final int order_id, final int mtype,
			final String stkName) {
		final View dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_update, null);
		MsLDialogUtil.showDialog(dialogView, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		// 获取自定义Dialog布局中的控件
		TextView title_update_choices = (TextView) dialogView
				.findViewById(R.id.title_update_choices);
		title_update_choices.setText("提示");
		TextView tv_dialog_update_content = (TextView) dialogView
				.findViewById(R.id.tv_dialog_update_content);
		switch (mtype) {
		case 1:
			tv_dialog_update_content.setText("确定要取消订单吗？");
			break;
		case 2:
			tv_dialog_update_content.setText("确定要删除订单吗？");
			break;
		case 3:
			tv_dialog_update_content.setText("确定要审核订单吗？");
			break;
		case 4:
			tv_dialog_update_content.setText("确定要反审核订单吗？");
			break;
		case 5:
			tv_dialog_update_content.setText("确定从" + stkName + "发货吗？");
			break;
		}
		Button left_btn_update = (Button) dialogView
				.findViewById(R.id.left_btn_update);
		left_btn_update.setText("取消");
		Button right_btn_update = (Button) dialogView
				.findViewById(R.id.right_btn_update);
		right_btn_update.setText("确定");
		right_btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this dialog first, then runs the request chosen by the same mtype that
				// chose the message.
				MsLDialogUtil.removeDialog(mContext);
				switch (mtype) {
				case 1:
					cancelOrder(order_id);
					break;
				case 2:
					deleteOrder(order_id);
					break;
				case 3:
					AuditOrder(order_id);
					break;
				case 4:
					ResetAuditOrder(order_id);
					break;
				case 5:
					DeliverGoodsOrder(order_id);
					break;
				}
			}
		});
		left_btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);
			}
		});
	}

	/**
	 * Dialog that turns an order into a purchase. It collects the receiver, phone, address and
	 * delivery date, prefilled from the order, and sends them on through OrderToPch or
	 * getOrderMadeDetail.
	 */
	private void showToPchDialog(final OrderModel model) {
		final String user_name = model.getUser_name();
		final String tel = model.getBuyer_phone();
		final String addr = model.getAddress();
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		Window win = dialog.getWindow();
		final View view = LayoutInflater.from(mContext).inflate(R.layout.pch_dialog,
				null);
		final RadioGroup rg_order = (RadioGroup) view
				.findViewById(R.id.rg_order);
		final EditText maddrET = (EditText) view
				.findViewById(R.id.dialog_edittext_address);
		final EditText et_dialog_tel = (EditText) view
				.findViewById(R.id.et_dialog_tel);
		final EditText et_dialog_rec = (EditText) view
				.findViewById(R.id.et_dialog_rec);
		final TextView tv_dialog_date = (TextView) view
				.findViewById(R.id.tv_dialog_date);
		final Button btn_pch_ok = (Button) view.findViewById(R.id.btn_pch_ok);
		ImageView imgCancel = (ImageView) view.findViewById(R.id.img_pch_cancel);
		// The custom view goes on the window after show(). Clearing FLAG_ALT_FOCUSABLE_IM lets the
		// EditTexts in this AlertDialog bring up the soft keyboard.
		win.setContentView(view);
		win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.dimAmount = 0.5f;
		dialog.onWindowAttributesChanged(lp);
		// 初始化交货日期选择器
		onYearMonthDayPicker(Integer
				.parseInt(CommonDateUtil.getYear()), Integer.parseInt(CommonDateUtil
				.getMonth()), Integer.parseInt(CommonDateUtil.getDay()), tv_dialog_date);
		// Fills in the order's own receiver details; the radio handler below may replace them with
		// the store's.
		et_dialog_rec.setText(user_name);
		et_dialog_tel.setText(tel);
		maddrET.setText(addr);
		// The date field starts at the order's delivery date, while the picker built above opens
		// on today's date.
		tv_dialog_date.setText(CommonDateUtil.getStringByFormat1(model.getFdate(), "yyyy-MM-dd"));
		// Choosing index 1 fills the fields from the store's contact and address through
		// GetStoreInfo. Any other choice restores the order's receiver, phone and address. The
		// check set right after this listener is registered fires it, so an order with receipt
		// type 0 opens on index 1 and loads the store info at once.
		rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int id = rg_order.getCheckedRadioButtonId();
				int index = rg_order.indexOfChild(view.findViewById(id));
				if (index == 1) {
					GetStoreInfo(et_dialog_rec, et_dialog_tel, maddrET);

				} else {
					et_dialog_rec.setText(user_name);
					et_dialog_tel.setText(tel);
					maddrET.setText(addr);
				}
			}
		});
		((RadioButton) rg_order.getChildAt((model.getReceipt_type() == 0) ? 1 : 0))
				.setChecked(true);
		tv_dialog_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shows the picker built for this dialog; a picked date is written back into this
				// field.
				picker.show();
			}
		});
		imgCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_pch_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the receiver, then the phone, then the date, then the address. A
				// non-empty address closes the dialog and chooses a route by iscustmade: 0 sends
				// the purchase request directly, and any other value fetches the custom-made
				// details first.
				final String rec = et_dialog_rec.getText().toString();
				String tel = et_dialog_tel.getText().toString();
				String date = tv_dialog_date.getText().toString();
				String addr = maddrET.getText().toString();
				if (MsLStrUtil.isEmpty(rec)) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_warning, "请输入收货人姓名");
					return;
				}
				if (MsLStrUtil.isEmpty(tel)) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_warning, "请输入收货人电话");
					return;
				}
				if (MsLStrUtil.isEmpty(date) && date.length()<4) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_warning, "请选择交货日期");
					return;
				}
				if (!MsLStrUtil.isEmpty(addr)) {
					dialog.dismiss();
					if(model.getIscustmade() == 0) {
						// The OK button is disabled only on the direct route, before OrderToPch is
						// sent.
						btn_pch_ok.setEnabled(false);
						OrderToPch(date, addr, model.getOrder_id(), rec, tel);
					}else{
						getOrderMadeDetail(model.getOrder_id(),date, addr, rec, tel);
					}
				} else {
					MsLToastUtil.showTips(mContext, R.drawable.tips_warning,
							"请填写到货地址");
				}
			}
		});
	}
	/**
	 * Builds a wheel date picker, without looping, limited to a fixed year range, with the given
	 * day selected. It needs the Activity form of the context.
	 */
	private void onYearMonthDayPicker(int year, int month, int day, final TextView tv) {
		// 滚动选择
		picker = new DatePicker((Activity)mContext);
		picker.setCanLoop(false);
		picker.setWheelModeEnable(true);
		picker.setTopPadding(15);
		picker.setRangeStart(2019, 1, 1);
		picker.setRangeEnd(2030, 1, 11);
		picker.setSelectedItem(year, month, day);
		picker.setWeightEnable(true);
		picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Joins the picked year, month and day with dashes into the field. The OK button
                // later reads back that text as the date.
                tv.setText(year + "-" + month + "-" + day);
            }
        });
		// Each wheel movement updates the title, combining the moved wheel's new value with the
		// picker's current values for the other two.
		picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
            	picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-"
                        + picker.getSelectedDay());
            }
            @Override
            public void onMonthWheeled(int index, String month) {
            	picker.setTitleText(picker.getSelectedYear() + "-" + month + "-"
            			+ picker.getSelectedDay());
            }
            @Override
            public void onDayWheeled(int index, String day) {
            	picker.setTitleText(picker.getSelectedYear() + "-"
                        + picker.getSelectedMonth() + "-" + day);
            }
        });
	}

	/**
	 * Confirms receipt on the server. On success it edits the captured row views directly, setting
	 * the finished status text and hiding the button. The model is not changed, so the next bind
	 * of this row redraws from its old status code.
	 */
	private void confirmOrder(final int order_id, final Button btn_order_edit,
			final TextView tv_order_status) {
		AbJsonParams Params = new AbJsonParams() {
			public String getJson() {
				Map<String, String> ReqParams = new HashMap<>();
				ReqParams.put("order_id", String.valueOf(order_id));
				String json = AbJsonUtil.toJson(ReqParams);
				return json;
			};
		};
		httpUtil.postJson("http://apis.shop.example/api/order/confirmorder", Params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					tv_order_status.setText("已完成");
					btn_order_edit.setVisibility(View.GONE);
					MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
				} else {
					MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
			}
		});
	}

	/**
	 * Deletes the order on the server with the current user and store. Success calls the listener
	 * so the host reloads the list.
	 */
	private void deleteOrder(final int order_id) {
		AbJsonParams Params = new AbJsonParams() {
			public String getJson() {
				Map<String, String> ReqParams = new HashMap<>();
				ReqParams.put("order_id", String.valueOf(order_id));
				ReqParams.put("user_id", String.valueOf(application.mUser.getUser_id()));
				ReqParams.put("user_name",application.mUser.getUser_name());
				ReqParams.put("store_id",String.valueOf(application.mUser.getStore_id()));
				String json = AbJsonUtil.toJson(ReqParams);
				return json;
			};
		};
		httpUtil.postJson("http://apis.shop.example/api/order/deleteorder", Params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_success, "已删除");
					listener.OrderSetChangedCallBack();
				} else {
					MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
			}
		});
	}

	/**
	 * Audits with the user's name, id, store id and store name. Success posts a MessageEvent
	 * rather than changing local data.
	 */
	private void AuditOrder(final int order_id) {
		AbJsonParams Params = new AbJsonParams() {
			public String getJson() {
				Map<String, String> ReqParams = new HashMap<>();
				ReqParams.put("order_id", String.valueOf(order_id));
				ReqParams.put("name", application.mUser.getUser_name());
				ReqParams.put("user_id", String.valueOf(application.mUser.getUser_id()));
				ReqParams.put("store_id",String.valueOf(application.mUser.getStore_id()));
				ReqParams.put("store_name",application.mUser.getStore_name());
				String json = AbJsonUtil.toJson(ReqParams);
				return json;
			};
		};
		httpUtil.postJson("http://apis.shop.example/api/order/auditorder", Params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
					EventBus.getDefault().post(new MessageEvent("审核"));
				} else {
					MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
			}
		});
	}

	/**
	 * A reverse audit sends only the order id and the user's name. Success posts a MessageEvent
	 * for subscribers.
	 */
	private void ResetAuditOrder(final int order_id) {
		AbJsonParams Params = new AbJsonParams() {
			public String getJson() {
				Map<String, String> ReqParams = new HashMap<>();
				ReqParams.put("order_id", String.valueOf(order_id));
				ReqParams.put("name", application.mUser.getUser_name());
				String json = AbJsonUtil.toJson(ReqParams);
				return json;
			};
		};
		httpUtil.postJson("http://apis.shop.example/api/order/resetaudit", Params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
					EventBus.getDefault().post(new MessageEvent("反审核"));
				} else {
					MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
			}
		});
	}

	/**
	 * Sends the delivery details, with the adapter's whole order list serialized into the
	 * orderdetail field. Any server reply empties mList before the result is read, and only a
	 * positive code calls the listener. The server message is toasted either way.
	 */
	private void OrderToPch(final String date, final String addr, final int order_id,final String rec,final String tel) {
		AbJsonParams Params = new AbJsonParams() {
			public String getJson() {
				Map<String, String> ReqParams = new HashMap<>();
				ReqParams.put("user_id", String.valueOf(application.mUser.getUser_id()));
				ReqParams.put("user_name", String.valueOf(application.mUser.getUser_name()));
				ReqParams.put("store_id", String.valueOf(application.mUser.getStore_id()));
				ReqParams.put("addr", addr);
				ReqParams.put("fddate", date);
				ReqParams.put("receiptcode", rec);
				ReqParams.put("tel", tel);
				ReqParams.put("order_id", String.valueOf(order_id));
				ReqParams.put("orderdetail",AbJsonUtil.toJson(mList));
				String json = AbJsonUtil.toJson(ReqParams);
				return json;
			};
		};
		httpUtil.postJson("http://apis.shop.example/api/pchsmst/getordertopch", Params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				mList.clear();
				AbResult result = new AbResult(content);
				if(result.getResultCode()>0){
					listener.OrderSetChangedCallBack();
				}
				MsLToastUtil.showToast(mContext, result.getResultMessage());
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
			}
		});
	}

	/**
	 * Loads the order's grouped details. A positive code opens the purchase edit screen with the
	 * first item plus the entered date, address, phone and receiver. If that item has no goods,
	 * nothing happens. A non-positive code falls back to OrderToPch with the same details.
	 */
	private void getOrderMadeDetail(final int order_id, final String date, final String addr, final String rec, final String tel){
		AbRequestParams ReqParams = new AbRequestParams();
		ReqParams.put("order_id", order_id);
		ReqParams.put("user_id", application.mUser.getUser_id());
		ReqParams.put("store_id",application.mUser.getStore_id());
		httpUtil.get("http://apis.shop.example/api/order/getgrouporderinfo2", ReqParams,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(mContext);
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					OrderDetailsResult md = AbJsonUtil.fromJson(content,OrderDetailsResult.class);
					List<OrderDetailsModel> orderDetailsModelList = md.getItems();
					// Returns silently when the first item's goods are null or empty; the purchase
					// dialog is already gone by then.
					if (orderDetailsModelList.get(0).getGoods_data() == null || orderDetailsModelList.get(0).getGoods_data().size() <= 0) {
						return;
					}
					OrderDetailsModel orderDetailsModel = orderDetailsModelList.get(0);
					Intent intent=new Intent(mContext, OrderPchsmstEditActivity.class);
					intent.putExtra("model", orderDetailsModel);
					intent.putExtra("date",date);
					intent.putExtra("addr",addr);
					intent.putExtra("tel",tel);
					intent.putExtra("rec",rec);
					mContext.startActivity(intent);
				}else{
					OrderToPch(date, addr, order_id, rec, tel);
				}
			}

			@Override
			public void onStart() {
				// This request uses the showLoadDialog/removeDialog pair rather than the
				// showloadingdialog/remove pair used by the other requests.
				MsLDialogUtil.showLoadDialog(mContext,R.drawable.ic_load,"载入中...");
			}
			@Override
			public void onFinish() {}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLDialogUtil.removeDialog(mContext);
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
			}
		});
	}

	/**
	 * Ships from the warehouse in fStkCode, read when the JSON is built. Success calls the
	 * listener so the host reloads.
	 */
	private void DeliverGoodsOrder(final int order_id) {
		AbJsonParams Params = new AbJsonParams() {
			public String getJson() {
				Map<String, String> ReqParams = new HashMap<>();
				ReqParams.put("order_id", String.valueOf(order_id));
				ReqParams.put("user_id",String.valueOf(application.mUser.getUser_id()));
				ReqParams.put("store_id",String.valueOf(application.mUser.getStore_id()));
				ReqParams.put("fStkCode",String.valueOf(fStkCode));
				ReqParams.put("name",application.mUser.getUser_name());
				String json = AbJsonUtil.toJson(ReqParams);
				return json;
			};
		};
		httpUtil.postJson("http://apis.shop.example/api/order/delivergoodsorder", Params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
					listener.OrderSetChangedCallBack();
				} else {
					MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
			}
		});
	}

	/***
	 * 仓库选择点击事件
	 */
	private void WarehouseClick(View view, final int order_id) {
		// The drop-down's callback stores the chosen warehouse id in fStkCode before asking for a
		// type 5 confirmation that names that warehouse. The order matters because
		// DeliverGoodsOrder reads the field.
		final SelectWareHousePopWindow menuWindow = new SelectWareHousePopWindow(mContext, true);
		menuWindow.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
			@Override
			public void SelectStyleCallBack(Object obj) {
				StkMstModel stockMst = (StkMstModel) obj;
				fStkCode = stockMst.getfId();
				OrderDialog(order_id, 5, stockMst.getFstkname());
			}
		});
		// 显示窗口
		menuWindow.showAsDropDown(view);
	}

	/**
	 * Fills the receiver fields from the user's store. Failures and non-positive codes leave the
	 * fields unchanged. The first store is used only when its street address is non-empty, and its
	 * address is province, city, district and street joined with no separators.
	 */
	private void GetStoreInfo(final EditText name, final EditText tel, final EditText addr){
		AbRequestParams ReqParams = new AbRequestParams();
		ReqParams.put("store_id",application.mUser.getStore_id());
		httpUtil.get("http://apis.shop.example/api/store/getstoreinfomin", ReqParams, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				if (result.getResultCode() <= 0) {
					return;
				}
				StoreListResult lr = AbJsonUtil.fromJson(content, StoreListResult.class);
				List<StoreModel> mlist = lr.getItems();
				if(mlist!=null && mlist.size() >0 && !MsLStrUtil.isEmpty(mlist.get(0).getStore_address())) {
					name.setText(mlist.get(0).getStore_contact());
					tel.setText(mlist.get(0).getStore_tel());
					addr.setText(mlist.get(0).getProvices()+mlist.get(0).getCity()+mlist.get(0).getDistrict()+mlist.get(0).getStore_address());
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
	}

	/**
	 * Passing false leaves the flag as it was; it never resets to 0.
	 */
	public void SetIsRelationOrder(boolean isRelationOrder) {
		if (isRelationOrder){
			this.isrelationorder = 1;
		}
	}

	/**
	 * Implemented by the host to reload orders after a delete, a shipment or a purchase
	 * conversion.
	 */
	public interface IOrderDataChangedListener {
		void OrderSetChangedCallBack();
	}
}
