/*
 * Shows and edits one subordinate's order. onCreate reads the order id and avatar URL from the
 * Intent, builds a ListView whose header shows the buyer and whose footer holds a delivery form,
 * then refreshTask loads the order's goods rows into the shared mList. The footer pickers fill the
 * logistics, installation and delivery-date fields, which ModifyOrderInfo validates and posts;
 * cancelOrder posts a cancellation after the user confirms it. Both successful writes set result
 * code 3001 and close the screen, while a goods-quantity change only re-queries the order totals.
 * Every request shows the loading dialog in onStart except the totals refresh, which runs
 * silently.
 */
package com.fennovo.dsdx.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbDateUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.SubOrderDetailAdpter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderDetailModel;
import com.fennovo.dsdx.model.OrderDetailResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubordinateAllOrderDetail extends MsLActivity implements
		OnClickListener {

	private ListView mListView;
	private SubOrderDetailAdpter orderdetailAdpter;
	/**
	 * Backing list handed to the adapter; refreshTask clears and refills this same instance, so
	 * the adapter never needs a new list.
	 */
	private List<OrderDetailModel> mList = null;
	private AbHttpUtil httpUtil = null;
	/**
	 * Sent as order_id in every request this screen makes; stays 0 when the Intent carries no
	 * order_id extra.
	 */
	private int order_id = 0;
	private int store_id = 0;
	private String store_name = "";

	/** 标题栏管理对象 */
	private MsLTitleBar mAbTitleBar;
	private MyApplication application;

	private TextView tv_s_order_detail_name;
	private TextView tv_s_order_detail_date;
	private Button btn_s_order_detail_cancel;
	private ImageView img_s_order_detail_logo;

	@AbIocView(id = R.id.tv_d_order_state)
	TextView tv_d_order_state;
	private TextView tv_order_d_create_time;
	@AbIocView(id = R.id.tv_d_order_no)
	TextView tv_d_order_no;
	@AbIocView(id = R.id.tv_d_user_tel)
	TextView tv_d_user_tel;
	private TextView tv_final_order_amount;

	private TextView tv_sub_detail_wl;
	private TextView tv_sub_detail_az;

	private EditText tv_sub_detail_name;
	private EditText tv_sub_detail_tel;
	private TextView tv_sub_detail_ok_date;
	private EditText tv_sub_detail_ok_price;

	private EditText tv_sub_detail_address;
	private EditText tv_sub_detail_remark;
	private TextView tv_sub_detail_order_amount;
	private TextView tv_sub_detail_total_num;

	private Button btn_sub_add_to_order;
	/**
	 * Date picker view, re-inflated on every click of the delivery-date field.
	 */
	private View mTimeViews = null;
	/**
	 * Avatar URL from the Intent; the header logo is loaded only when it is non-empty.
	 */
	private String strurl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sub_order_detail);
		application = (MyApplication) abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("订单详情管理");
		mAbTitleBar.setTitleTextSize(38);

		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		// getIntExtra falls back to 0, so a missing extra makes the load query order 0 instead of
		// failing here.
		order_id = getIntent().getIntExtra("order_id", 0);
		store_id = getIntent().getIntExtra("store_id", 0);
		strurl = getIntent().getStringExtra("avatar");
		// initListView must run before refreshTask, because the response callbacks write into
		// mList, the adapter and the header and footer views it creates.
		initListView();
		refreshTask();
	}

	private void initListView() {
		mListView = (ListView) this.findViewById(R.id.sub_order_detail_list);
		btn_sub_add_to_order = (Button) this
				.findViewById(R.id.btn_sub_add_to_order);
		btn_sub_add_to_order.setOnClickListener(this);
		View headerView = getLayoutInflater().inflate(
				R.layout.heard_sub_order_detail_list, null);
		img_s_order_detail_logo = (ImageView) headerView
				.findViewById(R.id.img_s_order_detail_logo);
		tv_s_order_detail_name = (TextView) headerView
				.findViewById(R.id.tv_s_order_detail_name);
		tv_s_order_detail_date = (TextView) headerView
				.findViewById(R.id.tv_s_order_detail_date);
		btn_s_order_detail_cancel = (Button) headerView
				.findViewById(R.id.btn_s_order_detail_cancel);
		btn_s_order_detail_cancel.setOnClickListener(this);
		View footView = getLayoutInflater().inflate(
				R.layout.foot_sub_order_detail_list, null);
		tv_sub_detail_wl = (TextView) footView
				.findViewById(R.id.tv_sub_detail_wl);
		tv_sub_detail_wl.setOnClickListener(this);
		tv_sub_detail_az = (TextView) footView
				.findViewById(R.id.tv_sub_detail_az);
		tv_sub_detail_az.setOnClickListener(this);
		tv_sub_detail_name = (EditText) footView
				.findViewById(R.id.tv_sub_detail_name);
		tv_sub_detail_tel = (EditText) footView
				.findViewById(R.id.tv_sub_detail_tel);
		tv_sub_detail_ok_date = (TextView) footView
				.findViewById(R.id.tv_sub_detail_ok_date);
		tv_sub_detail_ok_date.setOnClickListener(this);
		tv_sub_detail_ok_price = (EditText) footView
				.findViewById(R.id.tv_sub_detail_ok_price);
		tv_sub_detail_address = (EditText) footView
				.findViewById(R.id.tv_sub_detail_address);
		tv_sub_detail_remark = (EditText) footView
				.findViewById(R.id.tv_sub_detail_remark);
		tv_sub_detail_order_amount = (TextView) footView
				.findViewById(R.id.tv_sub_detail_order_amount);
		tv_sub_detail_total_num = (TextView) footView
				.findViewById(R.id.tv_sub_detail_total_num);

		// Header and footer are attached before setAdapter, which older ListView versions require.
		// The footer is passed as not selectable, so taps on the form row are not treated as list
		// item clicks.
		mListView.addHeaderView(headerView);
		mListView.addFooterView(footView, null, false);
		mList = new ArrayList<OrderDetailModel>();
		orderdetailAdpter = new SubOrderDetailAdpter(this, mList);
		mListView.setAdapter(orderdetailAdpter);
		// The 90 is passed through to UILUtils as given.
		if (!MsLStrUtil.isEmpty(strurl)) {
			UILUtils.displayImage(this, strurl, img_s_order_detail_logo, 90);
		}

	}

	private void refreshTask() {
		AbRequestParams params = new AbRequestParams();
		params.put("order_id", order_id);
		httpUtil.get("http://api.shop.example/api/order/getchildorderinfo", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						// The list is emptied on every successful response, before the result code
						// is checked.
						mList.clear();
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							OrderDetailResult getResults = AbJsonUtil
									.fromJson(content, OrderDetailResult.class);
							List<OrderDetailModel> list = getResults.getItems();
							if (list != null && list.size() > 0) {
								// addAll copies the element references into mList, so clearing the
								// parsed list afterwards leaves the adapter's rows intact.
								mList.addAll(list);
								orderdetailAdpter.notifyDataSetChanged();
								list.clear();
								// Header and footer are filled from the first row only. The
								// address is area info and street address joined with no
								// separator, e.g. "District" + "Road 5" gives "DistrictRoad 5".
								tv_s_order_detail_name.setText(mList.get(0)
										.getUser_name());
								tv_sub_detail_name.setText(mList.get(0)
										.getReceiver());
								tv_sub_detail_tel.setText(mList.get(0)
										.getMob_phone());
								tv_sub_detail_address.setText(mList.get(0)
										.getAreainfo()
										+ mList.get(0).getAddress());
								tv_sub_detail_order_amount.setText(NumberUtils
										.formatPrice(mList.get(0)
												.getOrder_amount()));
								// Appending "" hands setText text, because an int argument would
								// be read as a resource id.
								tv_sub_detail_total_num.setText(mList.get(0)
										.getTotal_num() + "");
								tv_s_order_detail_date
										.setText(CommonDateUtil
												.getFormatDetatime(mList.get(0)
														.getCreate_time()));

							}
						}

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// The dialog is removed on failure as well as on success, so a failed load
						// never leaves the spinner up.
						MsLDialogUtil.remove();
						MsLToastUtil.showTips(
								SubordinateAllOrderDetail.this,
								R.drawable.tips_error, "载入失败");
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(
								SubordinateAllOrderDetail.this, "载入中...");
					}

				});
	}

	// 刷新订单金额和商品总数
	private void GetOrderPriceAndTotalNum() {
		// Queries a different endpoint from refreshTask and updates only the footer amount and
		// total count, leaving the goods rows untouched. Failures are ignored, and no dialog is
		// shown.
		AbRequestParams requestParams = new AbRequestParams();
		requestParams.put("order_id", order_id);
		httpUtil.get("http://api.shop.example/api/order/getorderinfo", requestParams,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							OrderDetailResult getResults = AbJsonUtil
									.fromJson(content, OrderDetailResult.class);
							List<OrderDetailModel> list = getResults.getItems();
							// An empty or missing item list leaves the previously shown totals in
							// place.
							if (list != null && list.size() > 0) {
								tv_sub_detail_order_amount.setText(NumberUtils
										.formatPrice(list.get(0)
												.getOrder_amount()));
								tv_sub_detail_total_num.setText(list.get(0)
										.getTotal_num() + "");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onStart() {

					}

				});
	}

	// 取消订单
	private void cancelOrder(final int order_id) {
		// The order_id parameter shadows the field. onClick passes the field, so both hold the
		// same value there.
		AbJsonParams aParams = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("order_id", String.valueOf(order_id));
				return AbJsonUtil.toJson(params);
			}
		};
		httpUtil.postJson("http://api.shop.example/api/order/cancelorder", aParams,
				new AbStringHttpResponseListener() {

					@Override
					public void onFailure(int statusCode, String content,
							Throwable arg2) {
						MsLDialogUtil.remove();
						MsLToastUtil.showTips(
								SubordinateAllOrderDetail.this,
								R.drawable.tips_error, "取消失败");
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(
								SubordinateAllOrderDetail.this, "载入中...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							Intent intent = new Intent();
							// 3001 is also the result ModifyOrderInfo sets, so the caller cannot
							// tell a cancellation from an edit by the code alone.
							setResult(3001, intent);
							finish();
							MsLToastUtil.showTips(
									SubordinateAllOrderDetail.this,
									R.drawable.tips_success, "已取消");
						} else {
							// A non-positive result code gets the same fixed error text as a
							// network failure.
							MsLToastUtil.showTips(
									SubordinateAllOrderDetail.this,
									R.drawable.tips_error, "取消失败");
						}

					}
				});

	}

	// 提交订单修改信息
	private void ModifyOrderInfo() {
		// Checks run in this order and stop at the first empty field with a toast, so nothing is
		// posted until all four hold text.
		if (TextUtils.isEmpty(tv_sub_detail_wl.getText())) {
			AbToastUtil.showToast(this, "请选择物流方");
			return;
		}
		if (TextUtils.isEmpty(tv_sub_detail_az.getText())) {
			AbToastUtil.showToast(this, "请选择安装方");
			return;
		}
		if (TextUtils.isEmpty(tv_sub_detail_ok_date.getText())) {
			AbToastUtil.showToast(this, "请输入交期");
			return;
		}
		if (TextUtils.isEmpty(tv_sub_detail_ok_price.getText())) {
			AbToastUtil.showToast(this, "请输入成交价格");
			return;
		}

		AbJsonParams aParams = new AbJsonParams() {
			@Override
			public String getJson() {
				// The values are read from the views when the library calls getJson, not when
				// ModifyOrderInfo starts.
				Map<String, String> params = new HashMap<String, String>();
				params.put("order_id", String.valueOf(order_id));
				// Display text is converted to the numeric code the request uses. See getKeyvalue.
				String wl = getKeyvalue(tv_sub_detail_wl.getText().toString());
				params.put("f_Commitment", wl);
				String az = getKeyvalue(tv_sub_detail_az.getText().toString());
				params.put("i_party", az);
				// The delivery date goes out exactly as shown in the field, in the yyyy-MM-dd form
				// initWheelDate parses.
				params.put("fdate", tv_sub_detail_ok_date.getText().toString());
				params.put("goods_amount", tv_sub_detail_ok_price.getText()
						.toString());
				return AbJsonUtil.toJson(params);
			}
		};
		httpUtil.postJson("http://api.shop.example/api/order/modifyorderinfo", aParams,
				new AbStringHttpResponseListener() {

					@Override
					public void onFailure(int statusCode, String content,
							Throwable arg2) {
						MsLDialogUtil.remove();
						MsLToastUtil.showTips(
								SubordinateAllOrderDetail.this,
								R.drawable.tips_error, "提交失败");
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(
								SubordinateAllOrderDetail.this, "载入中...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							Intent intent = new Intent();
							setResult(3001, intent);
							finish();
							MsLToastUtil.showTips(
									SubordinateAllOrderDetail.this,
									R.drawable.tips_success, "提交成功");
						} else {
							// Unlike cancelOrder, a rejected edit shows the server's own message.
							MsLToastUtil.showTips(
									SubordinateAllOrderDetail.this,
									R.drawable.tips_error,
									result.getResultMessage());
						}

					}
				});
	}

	// 物流方选择
	private void showChooseDialog() {
		// Lets the user pick the logistics party. layout_mj sets the field to "买家" and layout_fmj
		// sets it to "卖家", closing the dialog first in both cases.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_order_service, null);
		LinearLayout layout_mj = (LinearLayout) layout
				.findViewById(R.id.layout_mj);
		LinearLayout layout_fmj = (LinearLayout) layout
				.findViewById(R.id.layout_fmj);
		final ImageView iv_male = (ImageView) layout.findViewById(R.id.iv_male);
		final ImageView iv_female = (ImageView) layout
				.findViewById(R.id.iv_female);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		dialog.show();
		layout_mj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// The text is rewritten only when it changes.
				if (!tv_sub_detail_wl.getText().toString().equals("买家")) {
					tv_sub_detail_wl.setText("买家");
				}
			}
		});

		layout_fmj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!tv_sub_detail_wl.getText().toString().equals("卖家")) {
					tv_sub_detail_wl.setText("卖家");
				}
			}
		});
	}

	// 安装方选择
	private void showChooseDialogAZ() {
		// Uses the same dialog layout and choices as showChooseDialog but writes the installation
		// field instead.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_order_service, null);
		LinearLayout layout_mj = (LinearLayout) layout
				.findViewById(R.id.layout_mj);
		LinearLayout layout_fmj = (LinearLayout) layout
				.findViewById(R.id.layout_fmj);
		final ImageView iv_male = (ImageView) layout.findViewById(R.id.iv_male);
		final ImageView iv_female = (ImageView) layout
				.findViewById(R.id.iv_female);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		dialog.show();
		layout_mj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (!tv_sub_detail_az.getText().toString().equals("买家")) {
					tv_sub_detail_az.setText("买家");
				}
			}
		});

		layout_fmj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!tv_sub_detail_az.getText().toString().equals("卖家")) {
					tv_sub_detail_az.setText("卖家");
				}
			}
		});

	}

	/**
	 * Maps the chooser text to a request code: exactly "买家" gives "1", and any other text,
	 * including "卖家", gives "2".
	 */
	private String getKeyvalue(String txt){
		String key="";
		if(txt.equals("买家")){
			key="1";
		}else{
			key="2";
		}
		return key;
		
	}
	// 修改订单商品数量
	public void AddOrReduceGoodsNum(int goods_num, int goods_id) {
		// Posts the order id, goods_num and the goods id as given. On success it refreshes only
		// the totals through GetOrderPriceAndTotalNum, because the changed count is not re-read
		// here.
		AbJsonParams aParams = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("order_id", String.valueOf(order_id));
				params.put("goods_num", String.valueOf(goods_num));
				params.put("id", String.valueOf(goods_id));
				return AbJsonUtil.toJson(params);
			}
		};
		httpUtil.postJson("http://api.shop.example/api/order/modifyordergoodsnum", aParams,
				new AbStringHttpResponseListener() {

					@Override
					public void onFailure(int statusCode, String content,
							Throwable arg2) {
						MsLDialogUtil.remove();
						MsLToastUtil.showTips(
								SubordinateAllOrderDetail.this,
								R.drawable.tips_error, "更新失败！");
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(
								SubordinateAllOrderDetail.this, "载入中...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);
						// A positive result code triggers the totals refresh. Otherwise the fixed
						// error toast is shown and the footer keeps its old figures.
						if (result.getResultCode() > 0) {
							GetOrderPriceAndTotalNum();
						} else {
							MsLToastUtil.showTips(
									SubordinateAllOrderDetail.this,
									R.drawable.tips_error, "更新失败！");
						}

					}
				});

	}

	/**
	 * 初始化滚轮日期控件信息
	 */
	public void initWheelDate(View timepickerview, TextView wheel_show) {
		// The wheels start at today unless the target field already holds a parseable date.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January gives 0 + 1 = 1 for the wheel.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String time = wheel_show.getText().toString().trim();
		if (!AbStrUtil.isEmpty(time)) {
			// Text that fails to parse as yyyy-MM-dd yields null, and today's values are kept.
			Date date = AbDateUtil.getDateByFormat(time, "yyyy-MM-dd");
			if (date != null) {
				// Date.getYear counts years since 1900 and getMonth counts from 0, so both are
				// shifted to calendar numbers, e.g. month index 11 becomes 12.
				year = date.getYear() + 1900;
				month = date.getMonth() + 1;
				day = date.getDate();
			}

		}
		AbWheelView wv_year = (AbWheelView) timepickerview
				.findViewById(R.id.wheelView1);
		AbWheelView wv_month = (AbWheelView) timepickerview
				.findViewById(R.id.wheelView2);
		AbWheelView wv_day = (AbWheelView) timepickerview
				.findViewById(R.id.wheelView3);

		Button pickerOk = (Button) timepickerview.findViewById(R.id.okBtn);
		Button pickerCancel = (Button) timepickerview
				.findViewById(R.id.cancelBtn);

		wv_year.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wv_month.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wv_day.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		// AbWheelUtil receives the three wheels, both buttons and the same text field that seeded
		// the start values. The start year, 120 and false are passed as given.
		AbWheelUtil.initWheelDatePicker(SubordinateAllOrderDetail.this,
				wheel_show, wv_year, wv_month, wv_day, pickerOk, pickerCancel,
				year, month, day, year, 120, false);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id across the header cancel button, the footer pickers and the submit
		// button. Any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_s_order_detail_cancel:
			// 取消订单
			MsLDialogUtil.showAlertDialog(
					SubordinateAllOrderDetail.this,
					"提示",
					"确认要取消该用户订单?",
					new AbAlertDialogFragment.AbDialogOnClickListener() {
						@Override
						public void onPositiveClick() {
							// Cancellation is sent only from the positive button; the negative
							// button just lets the alert close.
							cancelOrder(order_id);

						}

						@Override
						public void onNegativeClick() {
						}
					});
			break;
		case R.id.tv_sub_detail_wl:
			// 选择物流方
			showChooseDialog();
			break;
		case R.id.tv_sub_detail_az: // 选择安装方
			showChooseDialogAZ();
			break;
		case R.id.btn_sub_add_to_order:
			// 订单确认提交
			ModifyOrderInfo();
			break;
		case R.id.tv_sub_detail_ok_date:
			// 交货日期
			mTimeViews = mInflater.inflate(R.layout.choose_three, null);
			initWheelDate(mTimeViews, tv_sub_detail_ok_date);
			MsLDialogUtil.showDialog(mTimeViews, Gravity.BOTTOM);
			break;
		default:
			break;
		}
	}

	/**
	 * Turns a numeric order state into its display label, from -10 through 60. Any state not
	 * listed, such as 0 or 25, gives an empty string.
	 */
	private String GetOrderState(int state) {
		String result = "";
		switch (state) {
		case -10:
			result = "已取消";
			break;
		case 10:
			result = "未付款";

			break;
		case 20:
			result = "已付款";

			break;
		case 30:
			result = "已发货";

			break;
		case 40:
			result = "待评价";

			break;
		case 50:
			result = "已提交";

			break;
		case 60:
			result = "已完成";

			break;
		}

		return result;
	}

}
