/*
 * Shows one of five paid service offers, picked by the "type" extra, loads its price from a config
 * endpoint, and lets the user pay through WeChat or Alipay. onCreate reveals the matching layout
 * and sets msg and mtype. It then calls GetDisSystemConfig, which loads the price and enables that
 * layout's pay button. PayClick works out the total and opens RzPayPopWindow, whose callback calls
 * WxPay or AliPay. Alipay results return through mHandler, and WeChat success arrives later
 * through the static wxpayok, which uses the static mcontext and msg set by the last created
 * instance.
 */
package com.fennovo.dsdx.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.alipay.sdk.app.PayTask;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.RzPayPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.PayResult;
import com.fennovo.dsdx.model.SignResult;
import com.fennovo.dsdx.model.SystemSetModel;
import com.fennovo.dsdx.model.SystemSetResult;
import com.fennovo.dsdx.model.WxPayModel;
import com.fennovo.dsdx.model.WxPayResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertificationDetail extends MsLActivity {

	private Intent intent;
	/**
	 * String form of type, sent as the "type" field of both payment requests; it stays "0" when
	 * type matches no case in onCreate.
	 */
	private String mtype = "0"; //服务类型
	/**
	 * Static so that the static PayWxNotice can read it. It is set in onCreate and also used as
	 * the title, the pay_body field and the dialog text.
	 */
	private static String msg; //提示信息
	/**
	 * Set in onCreate and used by the static WeChat callback path to inflate and later finish the
	 * activity; wxpayok returns early when it is null.
	 */
	private static Context mcontext;
	private static CertificationDetail instance = new CertificationDetail();
	
	/**
	 * Price string taken from the first config item. It stays null until the config request
	 * succeeds, which is also the only place the pay buttons get enabled.
	 */
	private String mprice; //服务费用
	
	/**
	 * Static, so it is shared with any other instance; GetDisSystemConfig, PayClick and mHandler
	 * all read it.
	 */
	private static int type=0;
	
	/**
	 * application
	 */
	private MyApplication application;
	
	/**
	 * 标题栏
	 */
	private MsLTitleBar mAbTitleBar;
	private AbHttpUtil httpUtil;
	//经销商加盟服务
	@AbIocView(id = R.id.layout_dis)
	LinearLayout layout_dis;
	@AbIocView(id = R.id.tv_cer_dis_price)
	TextView tv_cer_dis_price;
	@AbIocView(click = "PayClick", id = R.id.btn_dis_pay)
	Button btn_dis_pay;
	@AbIocView(click = "D3RemarkClick", id = R.id.btn_d3_remark)
	Button btn_d3_remark;
	@AbIocView(click = "FxjmRemarkClick", id = R.id.btn_fxjm_remark)
	Button btn_fxjm_remark;
	//多店版认证
	@AbIocView(id= R.id.layout_cer_store)
	LinearLayout layout_cer_store;
	@AbIocView(id= R.id.tv_cer_storenum)
	TextView tv_cer_storenum;
	@AbIocView(id= R.id.tv_cer_store_price)
	TextView tv_cer_store_price;
	@AbIocView(click="PayClick", id = R.id.btn_store_pay)
	Button btn_store_pay;
	//小程序后台
	@AbIocView(id= R.id.layout_xcx)
	LinearLayout layout_xcx;
	@AbIocView(id= R.id.tv_cer_xcx_price)
	TextView tv_cer_xcx_price;
	@AbIocView(click="PayClick", id = R.id.btn_xcxrz_pay)
	Button btn_xcxrz_pay;
	@AbIocView(click="D6RemarkClick", id = R.id.btn_d6_remark)
	Button btn_d6_remark;
	@AbIocView(click="XcxRemarkClick", id = R.id.btn_xcx_remark)
	Button btn_xcx_remark;
	//云商erp后台
	@AbIocView(id= R.id.layout_y_erp)
	LinearLayout layout_y_erp;
	@AbIocView(id= R.id.tv_cer_yerp_price)
	TextView tv_cer_yerp_price;
	@AbIocView(click="PayClick", id = R.id.btn_yerp_pay)
	Button btn_yerp_pay;
	
	//工厂资源包
	@AbIocView(id= R.id.layout_factory)
	LinearLayout layout_factory;
	@AbIocView(id= R.id.tv_cer_f_price)
	TextView tv_cer_f_price;
	@AbIocView(click="PayClick", id = R.id.btn_f_pay)
	Button btn_f_pay;
	@AbIocView(id= R.id.layout_factory_notice)
	LinearLayout layout_factory_notice;
	@AbIocView(id= R.id.line_factory_notice)
	View line_factory_notice;
	
	@AbIocView(click="Pop_AddClick", id = R.id.pop_add)
	TextView pop_add;
	@AbIocView(id= R.id.pop_num)
	TextView pop_num;
	@AbIocView(click="PopReduceClick", id = R.id.pop_reduce)
	TextView pop_reduce;
	
	/**
	 * Amount passed to the pay window and the payment request: mprice itself, except for type 10,
	 * where it is the unit price times the chosen quantity.
	 */
	private String payprice;//实际总价
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_certificationdetail);
		httpUtil = AbHttpUtil.getInstance(this);
		application=(MyApplication)this.getApplicationContext();
		mcontext=this;
		//获取传来的参数
		intent=this.getIntent();
		mAbTitleBar = getTitleBar();
		// getExtras() must not be null here; this title is replaced by msg once the switch below
		// has run.
		mAbTitleBar.setTitleText(intent.getExtras().getString("title"));

		mAbTitleBar.setTitleTextSize(38);

		mAbTitleBar.setLogo(R.drawable.button_selector_back);

		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		//type:2 经销商加盟 5 多点版  4 单店版   3 小程序后台 10 工厂资源包
		type = intent.getExtras().getInt("type", 0);
		switch (type) {
		case 2://经销商加盟
			layout_dis.setVisibility(View.VISIBLE);
			msg = "经销商加盟";
			mtype = "2";
			break;
		case 5://P9多点认证
			layout_cer_store.setVisibility(View.VISIBLE);
			msg = "P9 多店版";
			mtype = "5";
			break;
		case 4://P9单店认证
			layout_y_erp.setVisibility(View.VISIBLE);
			msg = "P9 单店版";
			mtype = "4";
			break;
		case 3://小程序后台认证
			layout_xcx.setVisibility(View.VISIBLE);
			msg = "P9 小程序后台";
			mtype = "3";
			break;
		case 10://工厂资源包
			layout_factory.setVisibility(View.VISIBLE);
			msg = "工厂资源包";
			mtype = "10";
			// Only the factory package fetches the store's authorized count.
			GetAuthorzedCount();
			break;
		}
		// msg is static, so for an unknown type this shows whatever an earlier instance left, or
		// null.
		mAbTitleBar.setTitleText(msg);
		// Must run after type is set, because it picks the config key and the price view from
		// type.
		GetDisSystemConfig();
		wxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER",false);
		// Store type 2 shows the factory notice row whatever offer is displayed.
		if(application.mUser.getStoretype()==2){
			layout_factory_notice.setVisibility(View.VISIBLE);
			line_factory_notice.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onDestroy() {
		// Cleared only if it still points at this instance, so a newer instance's reference is not
		// wiped when an older one is destroyed.
		if (mcontext == this) {
			mcontext = null;
		}
		super.onDestroy();
	}
	public static CertificationDetail getCerInstance() {
		return instance;
	}
	//获取服务费用
	private void GetDisSystemConfig(){
		AbRequestParams params = new AbRequestParams();
		switch (type) {
		case 2://经销商加盟
			params.put("ukey", "JoiningFee");
			break;
		case 5://P9多点认证
			if(application.mUser.getStoretype()==2){
				params.put("ukey", "FactoryStoreFee");
			}else{
				params.put("ukey", "StoreFee");
			}
			break;
		case 4://P9单店认证
			params.put("ukey", "ErpFee");
			break;
		case 3://小程序后台认证
			params.put("ukey", "MiniProgramFee");
			break;
		case 10://工厂资源包
			params.put("ukey", "FactoryFee");
			break;
		default:
			break;
		}
		httpUtil.get("http://api.shop.example/api/systemconfig/getsystemconfig2", params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result1 = new AbResult(content);
				// This code treats a positive result code as success, here and in every other
				// response handler below.
				if (result1.getResultCode() > 0) {
					SystemSetResult result = AbJsonUtil.fromJson(content, SystemSetResult.class);
					List<SystemSetModel> list = result.getItems();
					if(list != null && list.size() >0){
						mprice = list.get(0).getValue();
						switch (type) {
						case 2://经销商加盟
							tv_cer_dis_price.setText(mprice+"元");
							btn_dis_pay.setEnabled(true);
							break;
						case 5://P9多点认证
							tv_cer_store_price.setText(mprice+"元/年");
							btn_store_pay.setEnabled(true);
							break;
						case 4://P9单店认证
							tv_cer_yerp_price.setText(mprice+"元/年");
							btn_yerp_pay.setEnabled(true);
							break;
						case 3://小程序后台认证
							tv_cer_xcx_price.setText(mprice+"元/年");
							btn_xcxrz_pay.setEnabled(true);
							break;
						case 10://工厂资源包
							tv_cer_f_price.setText(mprice+"元/套");
							btn_f_pay.setEnabled(true);
							break;
						default:
							break;
						}
					}
				}
			}
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(CertificationDetail.this,"载入中...");
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Only the loading dialog is dismissed, so the price stays blank and the button
				// stays as the layout left it.
				MsLDialogUtil.remove();
			}
		});
	}
	/**
	 * 请求微信支付和支付宝并完成认证
	 */
	public void PayClick(View view){
		payprice=mprice;
		// For type 10 both mprice and the quantity text must be whole-number strings for
		// Integer.valueOf; for example, mprice "300" and quantity "3" give payprice "900".
		if(type==10){//如果是资源包计算单价和数量
			int n1=Integer.valueOf(mprice);
			int n2=Integer.valueOf(pop_num.getText().toString());
			int t=n1*n2;
			payprice=String.valueOf(t);
		}
		RzPayPopWindow popWindow=new RzPayPopWindow(CertificationDetail.this);
		popWindow.initData(type,payprice);
		popWindow.setISelectPayTypeListener(new RzPayPopWindow.ISelectPayTypeListener() {
			@Override
			public void SelectPayTypeCallBack(int paytype) {
				// Paytype 1 goes to WeChat, and any other value goes to Alipay.
				if(paytype == 1){
					WxPay(payprice,msg,mtype);
				}else{
					AliPay(payprice,msg,mtype);
				}
			}
		});
		// The window is anchored below whichever pay button was tapped.
		popWindow.showAsDropDown(view);
	}
	//添加累计
	public void Pop_AddClick(View view){
		String s_num=pop_num.getText().toString();
		// The upper limit is checked by text, so the counter can reach 100 and no higher.
		if(s_num.equals("100")){
			MsLToastUtil.showToast("资源包数量最多不能超过100");
			return;
		}
		int n=Integer.valueOf(s_num)+1;
		s_num=n+"";
		pop_num.setText(s_num);
		
	}
	//减少累计
	public void PopReduceClick(View view){
		String s_num=pop_num.getText().toString();
		// The same text check keeps the quantity at 1 or more.
		if(s_num.equals("1")){
			MsLToastUtil.showToast("购买数量不能低于1件");
			return;
		}
		int n=Integer.valueOf(s_num)-1;
		s_num=n+"";
		pop_num.setText(s_num);
	}
	//支付成功，通知弹窗
	public void PayNotice(int type) {
			View v=LayoutInflater.from(CertificationDetail.this).inflate(R.layout.dialog_pay_notice,null);
			MsLDialogUtil.showDialog(v, R.animator.fragment_top_enter, R.animator.fragment_top_exit,R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);
			TextView title_update_choices  = (TextView)v.findViewById(R.id.title_update_choices);
			TextView tv_dialog_notice_content  = (TextView)v.findViewById(R.id.tv_dialog_notice_content);
			TextView tv_dialog_notice_content2  = (TextView)v.findViewById(R.id.tv_dialog_notice_content2);
			tv_dialog_notice_content.setText("您已经成功提交"+msg+"申请！工作人员将在3个工作日内联系您进行相关操作，请耐心等候！");
			tv_dialog_notice_content2.setTextColor(getResources().getColor(R.color.red));
			tv_dialog_notice_content2.setText("客服热线：400-555-0100");
			Button right_btn_notice = (Button)v.findViewById(R.id.right_btn_notice);
			right_btn_notice.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MsLDialogUtil.removeDialog(CertificationDetail.this);
					finish();
				}
			});
	}
	
	//支付成功，通知弹窗
	public static void PayWxNotice() {
			View v=LayoutInflater.from(mcontext).inflate(R.layout.dialog_pay_notice,null);
			MsLDialogUtil.showDialog(v, R.animator.fragment_top_enter, R.animator.fragment_top_exit,R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);
			TextView title_update_choices  = (TextView)v.findViewById(R.id.title_update_choices);
			TextView tv_dialog_notice_content  = (TextView)v.findViewById(R.id.tv_dialog_notice_content);
			TextView tv_dialog_notice_content2  = (TextView)v.findViewById(R.id.tv_dialog_notice_content2);
			tv_dialog_notice_content.setText("您已经成功提交"+msg+"申请！工作人员将在3个工作日内联系您进行相关操作，请耐心等候！");
			tv_dialog_notice_content2.setTextColor(mcontext.getResources().getColor(R.color.red));
			tv_dialog_notice_content2.setText("客服热线：400-555-0100");
			Button right_btn_notice = (Button)v.findViewById(R.id.right_btn_notice);
			right_btn_notice.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MsLDialogUtil.removeDialog(mcontext);
					((Activity) mcontext).finish();
				}
			});
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the main thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only status "9000" opens the success dialog; any other status, including
                    // cancellation, shows the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    	PayNotice(type);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(CertificationDetail.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Posts user_id, store_id, amount, pay_body and type as JSON to get signed order info, then
	 * runs the Alipay SDK on a new thread. The SDK's result map is sent back to mHandler as an
	 * SDK_PAY_FLAG message. Unlike WxPay, no loading dialog is shown.
	 */
	private void AliPay(final String amount2, final String paybody,final String mtype){
		AbJsonParams json = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("user_id", String.valueOf(application.mUser.getUser_id()));
				params.put("store_id", String.valueOf(application.mUser.getStore_id()));
				params.put("amount", amount2);
				params.put("pay_body", paybody);
				params.put("type", mtype);
				return AbJsonUtil.toJson(params);
			}
		};
		httpUtil.postJson("http://api.shop.example/api/apppay/GetPayInfo2", json,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						
					}
					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result1 = new AbResult(content);
						if (result1.getResultCode() > 0) {
							SignResult result = AbJsonUtil.fromJson(content, SignResult.class);
							// The items field holds the whole order info string, passed as-is to
							// payV2.
							final String payInfo = result.getItems();
							Runnable payRunnable = new Runnable() {
	                            @Override
	                            public void run() {
	                                PayTask alipay = new PayTask(CertificationDetail.this);
	                                // payV2 blocks until the Alipay flow ends, which is why this
	                                // runs off the main thread; true asks the SDK to show its own
	                                // loading indicator.
	                                Map<String, String> result = alipay.payV2(payInfo, true);
	                                Log.i("msp", result.toString());
	                                Message msg = new Message();
	                                msg.what = SDK_PAY_FLAG;
	                                msg.obj = result;
	                                // Hands the result map to the main-thread handler, because
	                                // views cannot be touched from this worker thread.
	                                mHandler.sendMessage(msg);
	                            }
	                        };
	                        // 必须异步调用
	                        Thread payThread = new Thread(payRunnable);
	                        payThread.start();
						}
					}
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
					}
				});
	}
	private IWXAPI wxapi;
	// 微信支付
	private void WxPay(final String amount2, final String paybody, final String mtype) {
		AbJsonParams json = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("user_id", String.valueOf(application.mUser.getUser_id()));
				params.put("store_id", String.valueOf(application.mUser.getStore_id()));
				params.put("amount", amount2);
				params.put("pay_body", paybody);
				params.put("type", mtype);
				return AbJsonUtil.toJson(params);
			}
		};
		httpUtil.postJson("http://api.shop.example/api/apppay/getwxpay2", json,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(CertificationDetail.this,"处理中...");
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult result1 = new AbResult(content);
						if (result1.getResultCode() > 0) {
							WxPayResult result = AbJsonUtil.fromJson(content,WxPayResult.class);
							List<WxPayModel> list = result.getItems();
							if (list != null && list.size() > 0) {
								PayReq request = new PayReq();
								request.appId = list.get(0).getAppid();
								request.partnerId = list.get(0).getPartnerid();
								request.prepayId = list.get(0).getPrepayid();
								request.nonceStr = list.get(0).getNoncestr();
								request.timeStamp = list.get(0).getTimestamp();
								// Fixed package value set in the request rather than taken from
								// the server response.
								request.packageValue = "Sign=WXPay";
								request.sign= list.get(0).getSign();
								request.extData	= "app data"; // optional
								// The app is registered with the SDK right before sending, using
								// the same app id given to createWXAPI in onCreate.
								wxapi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
								wxapi.sendReq(request);
								// Records 2 in the application-wide field once the request is
								// sent.
								application.WxpayType=2;
							}
						} else {
							// Shown only for a non-positive result code; a successful response
							// with an empty item list does nothing.
							MsLToastUtil.showToast("支付失败,稍后重试!");
						}
					}
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						MsLDialogUtil.remove();
					}
				});
	}
	/**
	 * 微信支付成功后的回调
	 */
	public static void wxpayok() {
		if (mcontext == null) {
			return;
		}
		PayWxNotice();
	}
	/**
	 * 获取资源包使用数量
	 */
	private void GetAuthorzedCount(){
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://api.shop.example/api/store/getuserauthorzedcount", params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				if(result.getResultCode()>0){
					tv_cer_storenum.setText(result.getResultCode()+"");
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
				// Failure shows the raw response body as the toast text.
				MsLToastUtil.showToast(content);
			}
		});
	}
	public void D3RemarkClick(View view){
		ToNewsDatail(2787);
	}
	public void D6RemarkClick(View view){
		ToNewsDatail(2788);
	}
	public void XcxRemarkClick(View view){
		ToNewsDatail(2793);
	}
	public void FxjmRemarkClick(View view){
		ToNewsDatail(2791);
	}
	/**
	 * Opens NewsDetail with the given id under the "article_id" extra; each remark button passes
	 * its own fixed id.
	 */
	private void ToNewsDatail(int id){
		Intent intent_NewsDetail=new Intent(this, NewsDetail.class);
		intent_NewsDetail.putExtra("article_id", id);
		startActivity(intent_NewsDetail);
	}
}
