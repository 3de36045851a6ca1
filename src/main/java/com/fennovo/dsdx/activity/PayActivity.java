/*
 * Pays for one order. On creation it loads the order's summary by id, shows the first item, its
 * prices, the points deduction and the available balance, and sends a local "refresh_incart"
 * broadcast. The pay button routes to a balance payment, WeChat Pay or Alipay, depending on the
 * balance toggle and two checkboxes that exclude each other. A balance payment continues into one
 * of the other two when the server answers with code 2. torder and apredeposit, filled by the
 * load, drive the amount-due display, and the Back key and the title logo both open a dialog that
 * asks before giving up.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.alipay.sdk.app.PayTask;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.OrderListActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderDetailModel;
import com.fennovo.dsdx.model.OrderDetailResult;
import com.fennovo.dsdx.model.PayResult;
import com.fennovo.dsdx.model.SignResult;
import com.fennovo.dsdx.model.WxPayModel;
import com.fennovo.dsdx.model.WxPayResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//支付页面
@SuppressWarnings(value = { "unchecked", "deprecation" })
public class PayActivity extends MsLActivity implements View.OnClickListener {
	// The click attribute names Btn_Pay as the handler, so that method name and this string must
	// match.
	@AbIocView(id = R.id.btn_apy,click="Btn_Pay")
	Button btn_apy;
	// The listeners in initview keep this box and btn_check_wxpay from both being checked.
	@AbIocView(id = R.id.btn_check_alipay)
	CheckBox check_alipay;
	//微信支付
	@AbIocView(id = R.id.btn_check_wxpay)
	CheckBox btn_check_wxpay;
	
	@AbIocView(id = R.id.iv_order_goods_pic)
	ImageView iv_order_goods_pic;

	@AbIocView(id = R.id.tv_order_point_price)
	TextView tv_order_point_price;

	@AbIocView(id = R.id.tv_order_goods_name)
	TextView tv_order_goods_name;
	@AbIocView(id = R.id.tv_goods_spec)
	TextView tv_goods_spec;
	@AbIocView(id = R.id.tv_d_goods_price)
	TextView tv_d_goods_price;
	@AbIocView(id = R.id.tv_d_goods_num)
	TextView tv_d_goods_num;

	@AbIocView(id = R.id.tv_order_total_num)
	TextView tv_order_total_num;
	@AbIocView(id = R.id.tv_order_total_price)
	TextView tv_order_total_price;

	@AbIocView(id = R.id.tv_payorder_price)
	TextView tv_payorder_price;

	// Hidden when the loaded available balance is exactly 0.
	@AbIocView(id = R.id.layout_balance)
	LinearLayout layout_balance;
	@AbIocView(id = R.id.tv_user_blance)
	TextView tv_user_blance;
	@AbIocView(id = R.id.tgbtn_balance_ctrl)
	ToggleButton tgbtn_balance_ctrl;

	// Shown only when the order's order_point is above 0.
	@AbIocView(id = R.id.layout_upoint)
	LinearLayout layout_upoint;

	private MyApplication application;
	private MsLTitleBar mAbTitleBar;
	private AbHttpUtil httpUtil;

	// Read from the intent with a default of 0. It goes out as a query parameter in refreshTask
	// and as a string in the JSON body of all three pay requests.
	private int order_id = 0;

	// 总价格
	private double torder = 0;

	// 可用余额
	private double apredeposit = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.pay_activity);
		application = (MyApplication) abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("订单支付");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,
				Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		// 获得订单ID
		order_id = this.getIntent().getIntExtra("order_id", 0);

		// The logo acts like the Back key: it opens the confirm dialog instead of leaving at once.
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CancelOrderPay();
			}

		});
		initview();
		//微信支付
		wxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
	}
	
	// The balance toggle takes precedence. When it is on, BalancePay runs whatever the checkboxes
	// say. Otherwise WeChat wins if its box is checked, Alipay runs if only its box is checked,
	// and with neither checked a warning tip is shown and no request is sent.
	public void Btn_Pay(View view){
		//判断复选框
		if(tgbtn_balance_ctrl.isChecked()){
			BalancePay();
		}else{
			if (check_alipay.isChecked() == false && btn_check_wxpay.isChecked() == false){
				MsLToastUtil.showTips(PayActivity.this, R.drawable.tips_warning,
						"请选择支付方式");
			}else{
				if(btn_check_wxpay.isChecked()){
					//微信支付
					WxPay();
				}else{
					//支付宝支付
					AliPay();
				}
			}
		}
	}

	private void initview() {
		// The load runs asynchronously, so the broadcast below goes out before any order data
		// arrives.
		refreshTask();
		Intent localIntent = new Intent();
		localIntent.setAction("broadcast_filter");
		localIntent.putExtra("broadcast_intent", "refresh_incart");
		// LocalBroadcastManager delivers only to receivers in this app's process that are
		// registered for the "broadcast_filter" action.
		LocalBroadcastManager.getInstance(PayActivity.this).sendBroadcast(localIntent);

		// Checking one box unchecks the other, and unchecking does nothing. Both may be unchecked,
		// but never both checked.
		btn_check_wxpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked == true){
					check_alipay.setChecked(false);
				}
				
			}
		});
		
		check_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked == true){
					btn_check_wxpay.setChecked(false);
				}
				
			}
		});
		
		// Recomputes the amount due from the last loaded values. Example: torder 50 with
		// apredeposit 30 shows 20, apredeposit 80 shows 0, and toggling off shows 50. If the load
		// hasn't finished, both values are 0 and every case shows 0.
		tgbtn_balance_ctrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(apredeposit - torder >= 0){
						tv_payorder_price.setText(NumberUtils.formatPrice(0));
					}else{
						tv_payorder_price.setText(NumberUtils.formatPrice(torder-apredeposit));
					}
				}else{
					tv_payorder_price.setText(NumberUtils.formatPrice(torder));
				}
				
			}
		});
	}

	/**
	 * 请求网络数据任务
	 */
	private void refreshTask() {
		AbRequestParams params = new AbRequestParams();
		params.put("order_id", order_id);
		httpUtil.get("https://apis.shop.example/api/order/getpayorderinfo", params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(PayActivity.this);
						AbResult result = new AbResult(content);
						// A code of 0 or less is reported as an order that can't be found, and the
						// fields keep their layout defaults.
						if (result.getResultCode() > 0) {

							OrderDetailResult mOrderDetailResult = AbJsonUtil
									.fromJson(content, OrderDetailResult.class);
							List<OrderDetailModel> lists = mOrderDetailResult
									.getItems();
							// Only the first item is shown, and every price field below comes from
							// it.
							if (lists != null && lists.size() > 0) {
								// 加载图片
								UILUtils.displayImage(PayActivity.this,(lists.get(0).getGoods_images_thum_220().split("\\|"))[0], iv_order_goods_pic);

								tv_order_goods_name.setText(lists.get(0).getGoods_name());
								tv_goods_spec.setText(lists.get(0).getGoods_sku_info());
								tv_d_goods_num.setText("X"+lists.get(0).getGoods_num());
								tv_d_goods_price.setText(NumberUtils.formatPrice(lists.get(0).getFinal_price()));
								tv_order_total_num.setText("X"+lists.get(0).getTotal_num());
								// order_point is divided by 100 for display, so 250 shows as "-"
								// followed by 2.5 in formatPrice's format.
								tv_order_point_price.setText("-"+NumberUtils.formatPrice(lists.get(0).getOrder_point() / 100.0));

								
								if ((lists.get(0).getOrder_point()) > 0) {
									layout_upoint.setVisibility(View.VISIBLE);
								} else {
									layout_upoint.setVisibility(View.GONE);
								}
								
								// The total adds the points deduction back onto the amount due.
								// For example, goods_amount 48 and order_point 200 show a total of
								// 50 and an amount to pay of 48.
								if (lists.get(0).getGoods_amount() > 0) {
									tv_order_total_price	.setText(NumberUtils.formatPrice(lists.get(0).getGoods_amount() +lists.get(0).getOrder_point()/100.0));
									tv_payorder_price.setText(NumberUtils.formatPrice(lists.get(0).getGoods_amount()));
								}else{
									tv_order_total_price	.setText(NumberUtils.formatPrice(lists.get(0).getOrder_amount() +lists.get(0).getOrder_point()/100.0));
									tv_payorder_price.setText(NumberUtils.formatPrice(lists.get(0).getOrder_amount()));
								}

								// 预存款
								apredeposit = lists.get(0)
										.getAvailable_predeposit();
								// This is an exact comparison on a double, so any nonzero balance,
								// however small, shows the balance row.
								if(apredeposit == 0){
									layout_balance.setVisibility(View.GONE);
								}else{
									layout_balance.setVisibility(View.VISIBLE);
								}
								// This makes the same goods_amount-or-order_amount choice as the
								// display above, so the toggle's recomputation starts from the
								// amount already shown.
								torder = lists.get(0).getGoods_amount() > 0 ? lists.get(0).getGoods_amount() : lists.get(0).getOrder_amount();
								tv_user_blance.setText("账户可用余额"
										+ NumberUtils
												.formatPrice1(lists.get(0)
														.getAvailable_predeposit())+"元");
							}

						} else {
							MsLToastUtil.showToast(PayActivity.this, "订单找不到啦!");
						}

					}

					// 开始执行前
					@Override
					public void onStart() {
						// 显示进度框
						MsLDialogUtil.showLoadDialog(PayActivity.this,
								R.drawable.ic_load, "载入中...");
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(PayActivity.this);
						MsLToastUtil.showToast(PayActivity.this, "载入失败,稍后重试!");
					}

				});
	}
	
	//支付宝支付
	private void AliPay(){
		// The body carries only the order id, as a string.
		AbJsonParams mPayPostJsonData = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("order_id", order_id+"");
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("https://apis.shop.example/api/apppay/GetPayInfo", mPayPostJsonData, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				// A code of 0 or less ends here silently, with no toast.
				if(result.getResultCode() > 0){
					SignResult mSignResult =  AbJsonUtil.fromJson(content,SignResult.class);
					final String payInfo = mSignResult.getItems();
					// payV2 blocks until the Alipay flow returns, so it runs on a new thread. The
					// result map goes back through mHandler, whose no-argument constructor binds
					// it to the main thread's looper because the field is set up on that thread.
					Runnable payRunnable = new Runnable() {
			            @Override
			            public void run() {
			                // 构造PayTask 对象
			                PayTask alipay = new PayTask(PayActivity.this);
			                // 调用支付接口，获取支付结果
			                Map<String,String> result = alipay.payV2(payInfo, true);
			                Log.i("msp", result.toString());
			                Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
			            }
			        };
			        // 必须异步调用
			        Thread payThread = new Thread(payRunnable);
			        payThread.start();
				}
			}
			
			@Override
			public void onStart() {
			}
		
			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
			}
		
			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLToastUtil.showToast("支付失败,稍后重试!");
			}
		
		});
	}

	// Tags messages that the Alipay worker thread posts to mHandler.
	private static final int SDK_PAY_FLAG = 1;
	
	// Handles only SDK_PAY_FLAG messages and ignores every other what value.
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						MsLToastUtil.showToast(PayActivity.this, "订单支付成功！");
						// On success the confirmation screen is opened and this one is finished,
						// so Back can't return to the payment page.
						CommonUtil.start_Activity(PayActivity.this,
								SubmitOrderOkActivity.class);
						finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
	};
	
	// 微信支付
	private IWXAPI wxapi;
	private void WxPay(){
		AbJsonParams mPayPostJsonData = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("order_id", order_id+"");
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("https://apis.shop.example/api/apppay/getwxpay", mPayPostJsonData, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// The loading dialog shown in onStart is removed on both success and failure.
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if(result.getResultCode() > 0){
					WxPayResult mWxPayResult = AbJsonUtil.fromJson(content,WxPayResult.class);
					List<WxPayModel> mWxPayModel = mWxPayResult.getItems();
					// Only the first model is used. An empty or null list ends silently with no
					// toast, while packageValue is always the fixed "Sign=WXPay".
					if(mWxPayModel != null && mWxPayModel.size()>0){
						PayReq req = new PayReq();
						req.appId = mWxPayModel.get(0).getAppid();
						req.partnerId = mWxPayModel.get(0).getPartnerid();
						req.prepayId = mWxPayModel.get(0).getPrepayid();
						req.nonceStr = mWxPayModel.get(0).getNoncestr();
						req.timeStamp = mWxPayModel.get(0).getTimestamp();
						req.packageValue ="Sign=WXPay";
						req.sign = mWxPayModel.get(0).getSign();
						req.extData = "app data"; // optional
						// The app id is registered again before every request sent through wxapi.
						wxapi.registerApp("YOUR_WECHAT_APP_ID");
						// sendReq is false when WeChat cannot take the payment, so nothing is paid.
						if (!wxapi.sendReq(req)) {
							MsLToastUtil.showToast("支付失败,稍后重试!");
						}
					}
				}else{
					MsLToastUtil.showToast("支付失败,稍后重试!");
				}
			}
			
			@Override
			public void onStart() {
				// 显示进度框
				MsLDialogUtil.showloadingdialog(PayActivity.this, "获取订单中...");
			}
		
			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
			}
			
			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast("支付失败,稍后重试!");
			}
		
			});
	}
	
	// Sends the order id together with the logged-in user's id, so application.mUser must be set
	// before this runs.
	private void BalancePay(){
		AbJsonParams mPayPostJsonData = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("order_id", order_id+"");
				map.put("user_id", application.mUser.getUser_id()+"");
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("https://apis.shop.example/api/apppay/getbalancepay", mPayPostJsonData, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if(result.getResultCode() > 0){
					// Only codes 1 and 2 act. Any other positive code removes the dialog and does
					// nothing more.
					switch(result.getResultCode()){
					//预存款支付，并且无需在线支付了
					case 1:
						MsLToastUtil.showToast(PayActivity.this, "订单支付成功！");
						CommonUtil.start_Activity(PayActivity.this,
								SubmitOrderOkActivity.class);
						finish();
						break;
					//预存款支付,还需要第三方支付
					case 2:
						// The checkboxes are read now, not when pay was tapped. If neither is
						// checked, the else branch sends the rest to Alipay.
						if(btn_check_wxpay.isChecked()){
							//微信支付
							WxPay();
						}else{
							//支付宝支付
							AliPay();
						}
						break;
					}
				}else{
					MsLToastUtil.showToast("支付失败,稍后重试!");
				}
			}
			
			@Override
			public void onStart() {
				// 显示进度框
				MsLDialogUtil.showloadingdialog(PayActivity.this, "获取订单中...");
			}
		
			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
			}
			
			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast("支付失败,稍后重试!");
			}
		
			});
	}
	
	// Asks before abandoning payment. Confirm opens the order list with FLAG_ACTIVITY_CLEAR_TOP
	// and finishes this screen. "Continue paying" closes the dialog and reruns Btn_Pay with the
	// current selections.
	public void CancelOrderPay(){
		View customview = LayoutInflater.from(this).inflate(R.layout.dialog_update,null);
		MsLDialogUtil.showDialog(customview, R.animator.fragment_top_enter, R.animator.fragment_top_exit,R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
		
		TextView title_update_choices = (TextView) customview.findViewById(R.id.title_update_choices);
		title_update_choices.setText("提示");
		
		TextView tv_dialog_update_content = (TextView) customview.findViewById(R.id.tv_dialog_update_content);
		tv_dialog_update_content.setText("确定要放弃支付吗？");
		
		Button left_btn_update = (Button) customview.findViewById(R.id.left_btn_update);
		left_btn_update.setText("确定");
		Button right_btn_update = (Button) customview.findViewById(R.id.right_btn_update);
		right_btn_update.setText("继续支付");
		left_btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(PayActivity.this);
				Intent intent = new Intent(PayActivity.this,OrderListActivity.class);
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		right_btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(PayActivity.this);
				Btn_Pay(v);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only on ACTION_DOWN, which shows the dialog. Other keys, and Back's
		// other actions, go to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				CancelOrderPay();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
