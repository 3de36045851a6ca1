/*
 * Shows one order's details as an expandable list of order entries. A header above it holds the
 * order number, status and recipient, and a footer below holds amounts, dates and delivery terms.
 * onCreate reads the intent extras, initListView inflates the header and footer and binds their
 * views, and refreshTask fetches the order and fills everything in. The intent's "type" decides
 * which extra the id arrives under and which query parameter carries it. Every header and footer
 * field is read from the first item of the response list.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.OrderDetailsAdpter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderDetailsModel;
import com.fennovo.dsdx.model.OrderDetailsResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends MsLActivity implements View.OnClickListener {
	private List<OrderDetailsModel> mList = null;

	private ExpandableListView mListView;
	private OrderDetailsAdpter orderdetailAdpter;
	private MsLTitleBar mAbTitleBar;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	/**
	 * bomid holds either the "bomid" or the "order_id" extra, depending on type; all three fall
	 * back to 0 when an extra is missing.
	 */
	private int bomid = 0, store_id = 0, type = 0;
	@AbIocView(id = R.id.tv_d_store_name)
	TextView tv_d_store_name;
	private RelativeLayout ll_d_storeinfo, layout_o_detail_msg;
	private LinearLayout layout_point_price;
	private TextView tv_d_order_no, tv_d_order_state, tv_d_order_receiver, tv_d_user_tel, tv_d_user_address, tv_d_user_msg;
	private TextView tv_o_detail_order_amount, tv_o_detail_total_num, tv_final_order_amount, tv_order_d_create_time, tv_o_detail_order_d_wl,
			tv_o_detail_order_d_az, tv_o_detail_order_d_fdate, tv_o_detail_order_d_goods_amount, tv_order_pay_price, tv_order_point_price;
	private String store_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_order_detail);
		application = (MyApplication) abApplication;
		// 获取TitleBar对象
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_my_s_order_detail);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		// 得到传过来的参数
		type = getIntent().getIntExtra("type", 0);
		// Type 1 means the id arrives as "bomid"; any other value, including the default 0, reads
		// "order_id" instead.
		if (type == 1) {
			bomid = getIntent().getIntExtra("bomid", 0);
		} else {
			bomid = getIntent().getIntExtra("order_id", 0);
		}
		store_id = getIntent().getIntExtra("store_id", 0);
		// Shown as is in the header and forwarded unchanged to the store page.
		store_name = getIntent().getStringExtra("store_name");
		initListView();
		refreshTask();
	}

	/**
	 * 初始化页面
	 */
	private void initListView() {
		tv_d_store_name.setText(store_name);
		ll_d_storeinfo = (RelativeLayout) findViewById(R.id.ll_d_storeinfo);
		ll_d_storeinfo.setOnClickListener(this);
		mListView = (ExpandableListView) findViewById(R.id.order_detail_listList);
		// The header and footer are inflated without a parent, and their child views are looked up
		// on the inflated views, not on the activity.
		View headeView = getLayoutInflater().inflate(R.layout.orderdetail_head, null);
		tv_d_order_no = (TextView) headeView.findViewById(R.id.tv_d_order_no);
		tv_d_order_state = (TextView) headeView.findViewById(R.id.tv_d_order_state);
		tv_d_order_receiver = (TextView) headeView.findViewById(R.id.tv_d_order_receiver);
		tv_d_user_tel = (TextView) headeView.findViewById(R.id.tv_d_user_tel);
		tv_d_user_address = (TextView) headeView.findViewById(R.id.tv_d_user_address);
		tv_d_user_msg = (TextView) headeView.findViewById(R.id.tv_d_user_msg);
		layout_o_detail_msg = (RelativeLayout) headeView.findViewById(R.id.layout_o_detail_msg);

		View footerView = getLayoutInflater().inflate(R.layout.foot_order_detail_list, null);

		tv_o_detail_order_amount = (TextView) footerView.findViewById(R.id.tv_o_detail_order_amount);
		tv_o_detail_total_num = (TextView) footerView.findViewById(R.id.tv_o_detail_total_num);
		tv_final_order_amount = (TextView) footerView.findViewById(R.id.tv_final_order_amount);
		tv_order_d_create_time = (TextView) footerView.findViewById(R.id.tv_order_d_create_time);
		tv_o_detail_order_d_wl = (TextView) footerView.findViewById(R.id.tv_o_detail_order_d_wl);
		tv_o_detail_order_d_az = (TextView) footerView.findViewById(R.id.tv_o_detail_order_d_az);
		tv_o_detail_order_d_fdate = (TextView) footerView.findViewById(R.id.tv_o_detail_order_d_fdate);
		tv_o_detail_order_d_goods_amount = (TextView) footerView.findViewById(R.id.tv_o_detail_order_d_goods_amount);
		layout_point_price = (LinearLayout) footerView.findViewById(R.id.layout_point_price);
		tv_order_pay_price = (TextView) footerView.findViewById(R.id.tv_order_pay_price);
		tv_order_point_price = (TextView) footerView.findViewById(R.id.tv_order_point_price);

		mListView.addHeaderView(headeView);

		// The footer is added with null data and marked not selectable, so taps on it are not
		// handled as item clicks.
		mListView.addFooterView(footerView, null, false);

		mList = new ArrayList<OrderDetailsModel>();
		orderdetailAdpter = new OrderDetailsAdpter(this, mList);
		// Passing null removes the default expand and collapse arrow from the groups.
		mListView.setGroupIndicator(null);
		mListView.setAdapter(orderdetailAdpter);

	}

	/**
	 * 拉去网络数据
	 */
	private void refreshTask() {
		AbRequestParams params = new AbRequestParams();
		if (type == 1) {
			// Sends the id under the key that matches how it arrived, so type 1 queries by bomid
			// and any other type by order_id.
			params.put("bomid", bomid);
		} else {
			params.put("order_id", bomid);
		}
		String url = "http://apis.shop.example/api/order/getgrouporderinfo";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// The loading dialog from onStart is removed on both success and failure.
				MsLDialogUtil.removeDialog(OrderDetailActivity.this);
				mList.clear();
				AbResult abResult = new AbResult(content);
				if (abResult.getResultCode() > 0) {
					OrderDetailsResult data = AbJsonUtil.fromJson(content,
							OrderDetailsResult.class);
					List<OrderDetailsModel> resultList = data.getItems();
					if (resultList != null && resultList.size() > 0) {

						mList.addAll(resultList);
						// A fresh adapter over mList is set so the list rebuilds with the fetched
						// groups.
						orderdetailAdpter = new OrderDetailsAdpter(OrderDetailActivity.this,
								mList);
						mListView.setAdapter(orderdetailAdpter);
						// 总数含头部和尾部两项
						int groupCount = mListView.getCount();
						for (int i = 0; i < groupCount - 2; i++) {
							mListView.expandGroup(i);
						}
						mListView
								.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

									@Override
									public boolean onGroupClick(ExpandableListView parent,
											View v, int groupPosition, long id) {
										// Returning true consumes group clicks, so expanded groups
										// cannot be collapsed by tapping.
										return true;
									}
								});
						// mList keeps its own references after addAll, so clearing resultList
						// leaves the shown data intact.
						resultList.clear();
						// 顶部
						tv_d_order_no.setText(mList.get(0).getOrder_no().toString());
						tv_d_order_state.setText(GetOrderState(mList.get(0).getOrder_status()));
						tv_d_order_receiver.setText(mList.get(0).getReceiver());
						tv_d_user_tel.setText(mList.get(0).getMob_phone());
						tv_d_user_address.setText(mList.get(0).getAreainfo() + mList.get(0).getAddress());

						// order_point is divided by 100.00 before it is added; e.g. an
						// order_amount of 50.0 with order_point 250 displays the formatted value
						// of 52.5.
						tv_o_detail_order_amount
								.setText(NumberUtils.formatPrice(mList.get(0).getOrder_amount()
										+ mList.get(0).getOrder_point() / 100.00));
						tv_o_detail_total_num
								.setText(mList.get(0).getTotal_num() + "");
						// The final amount is set only when goods_amount is positive; otherwise
						// the footer keeps its layout text.
						if (mList.get(0).getGoods_amount() > 0) {
							tv_final_order_amount
									.setText(NumberUtils.formatPrice(mList.get(0).getGoods_amount()
											+ mList.get(0).getOrder_point() / 100.00));
						}
						tv_order_d_create_time.setText(CommonDateUtil.getFormatDetatime(mList
								.get(0).getCreate_time()));

						// The message row is made visible only when the order carries a non-empty
						// message.
						if (!MsLStrUtil.isEmpty(mList.get(0).getOrder_message())) {
							layout_o_detail_msg.setVisibility(View.VISIBLE);
							tv_d_user_msg.setText(mList.get(0).getOrder_message());
						}
						// Delivery and installation fields arrive as codes that getKeyvalue turns
						// into labels.
						tv_o_detail_order_d_wl
								.setText(getKeyvalue(mList.get(0).getFreightCommitment()));
						tv_o_detail_order_d_az
								.setText(getKeyvalue(mList.get(0).getInstallation_party()));
						if (!MsLStrUtil.isEmpty(mList.get(0).getFdate())) {
							tv_o_detail_order_d_fdate
									.setText(CommonDateUtil.getFormatDetatime(mList.get(0)
											.getFdate()));
						}
						tv_o_detail_order_d_goods_amount.setText(NumberUtils
								.formatPrice1(mList.get(0).getGoods_amount()
										+ mList.get(0).getOrder_point() / 100.00));

						tv_order_pay_price.setText(NumberUtils.formatPrice1(mList.get(0)
								.getGoods_amount()));
						// Shown with a leading minus as a deduction; e.g. order_point 250 shows a
						// minus sign before the formatted 2.5.
						tv_order_point_price.setText("-"
								+ NumberUtils.formatPrice(mList.get(0).getOrder_point() / 100.00));

						if (mList.get(0).getOrder_point() == 0) {// 没有优惠积分
							// GONE also removes the row's space from the footer.
							layout_point_price.setVisibility(View.GONE);
						} else {
							layout_point_price.setVisibility(View.VISIBLE);
						}

					}
				} else {
					// A non-positive result code shows a not-found toast and leaves the list
					// empty.
					MsLToastUtil.showToast(OrderDetailActivity.this, "数据找不到啦!");
				}
			}

			@Override
			public void onStart() {
				// 开始刷新
				// 绘制加载动画dialog
				MsLDialogUtil.showLoadDialog(OrderDetailActivity.this, R.drawable.ic_load, "载入中...");

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(OrderDetailActivity.this);
				MsLToastUtil.showToast(OrderDetailActivity.this, "加载失败,请稍后重试");
			}
		});
	}

	/**
	 * Maps code "1" to the buyer label and "2" to the seller label; any other code returns an
	 * empty string.
	 */
	private String getKeyvalue(String str) {
		String value = "";
		switch (str) {
		case "1":
			value = "买家";
			break;
		case "2":
			value = "卖家";
			break;
		}
		return value;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_d_storeinfo:
			Intent intent1 = new Intent(this, StoreContentActivity.class);
			// The store id goes out as a string extra, although this activity holds it as an int.
			intent1.putExtra("store_id", String.valueOf(store_id));
			intent1.putExtra("store_name", store_name);
			startActivity(intent1);
			break;
		}

	}

	/**
	 * Maps a numeric order status to its display label; unknown codes return an empty string,
	 * which leaves the status view blank.
	 */
	private String GetOrderState(int stateid) {
		String statename = "";
		switch (stateid) {
		case -10:
			statename = "已取消";
			break;
		case 50:
			statename = "已提交";
			break;
		case 10:
			statename = "待审核";
			break;
		case 11:
			statename = "已审核,未付款";
			break;
		case 20:
			statename = "已付款,未发货";
			break;
		case 30:
			statename = "已发货";
			break;
		case 40:
			statename = "待评价";
			break;
		case 60:
			statename = "已完成";
			break;
		}
		return statename;
	}

}
