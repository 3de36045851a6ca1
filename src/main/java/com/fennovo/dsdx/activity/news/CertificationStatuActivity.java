/*
 * Shows a fee page for one of several paid services picked by the intent's "type" extra, loads
 * that service's price from a system-config endpoint and lets the user pay with WeChat or Alipay.
 * onCreate fills the labels and sets the static type and msg, then GetDisSystemConfig stores the
 * price in mprice. PayClick copies mprice into payprice and opens a RzPayPopWindow, whose callback
 * calls WxPay or AliPay. The Alipay result comes back through mHandler, which calls PayNotice on
 * success. The static wxpayok/PayWxNotice path shows the same notice using the static mcontext and
 * msg, so the last created instance supplies both.
 */
package com.fennovo.dsdx.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.RzPayPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.PayResult;
import com.fennovo.dsdx.model.SignResult;
import com.fennovo.dsdx.model.SystemSetModel;
import com.fennovo.dsdx.model.SystemSetResult;
import com.fennovo.dsdx.model.WxPayModel;
import com.fennovo.dsdx.model.WxPayResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认证缴费页面
 */
public class CertificationStatuActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar;
    /**
     * Static, so every instance shares it and the latest onCreate wins; it picks the config key,
     * the price unit, the popup data and the pay type.
     */
    private static int type;
    /**
     * Service name used as the title, as pay_body in both pay requests and in the success notice;
     * it is static so PayWxNotice can read it without an instance.
     */
    private static String msg;
    private MyApplication application;
    private IWXAPI wxapi;
    private Intent intent;
    @AbIocView(id = R.id.tv_msg_content)
    TextView tv_msg_content;
    @AbIocView(id = R.id.tv_cer_store_price)
    TextView tv_cer_store_price;
    @AbIocView(id = R.id.tv_cer_endtime)
    TextView tv_cer_endtime;
    @AbIocView(click = "PayClick", id = R.id.btn_storepay)
    Button btn_storepay;
    @AbIocView(id = R.id.img_cer_store_logo)
    ImageView img_cer_store_logo;
    /**
     * Last created instance, which PayWxNotice uses to inflate the notice and to finish the
     * screen.
     */
    private static Context mcontext;
    private AbHttpUtil httpUtil;
    /**
     * Stays null until a config response with a positive result code and at least one item
     * arrives; PayClick passes whatever it holds at tap time.
     */
    private String mprice;
    private String payprice;
    /**
     * String form of type sent as the "type" field of both pay requests; it stays "0" when type
     * matches no case below.
     */
    private String mtype = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.activity_certificationstatu);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) this.getApplicationContext();
        mcontext = this;
        intent = getIntent();
        mAbTitleBar = this.getTitleBar();
        // getExtras() returns null when the intent carries no extras, so this activity must be
        // started with a "title" extra or this line throws; the title is replaced by msg further
        // down.
        mAbTitleBar.setTitleText(intent.getExtras().getString("title"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        //2经销商3小程序制作4ERP5店铺认证10工厂资源包
        type = intent.getExtras().getInt("type", 0);
        // Type 10 sets no tagline or logo, and an unlisted type leaves msg at its previous static
        // value and mtype at "0"; for example type 4 sets mtype "4" and the ERP logo.
        switch (type) {
            case 2:
                tv_msg_content.setText("尊享双重返利，实现财富备增！");
                msg = "经销商加盟";
                mtype = "2";
                img_cer_store_logo.setBackground(ContextCompat.getDrawable(this, R.drawable.dis_logo));
                break;
            case 3:
                msg = "小程序制作";
                mtype = "3";
                tv_msg_content.setText("快速对接线上流量");
                img_cer_store_logo.setBackground(ContextCompat.getDrawable(this, R.drawable.wx_xcx_rz_logo));
                break;
            case 4:
                tv_msg_content.setText("让您随时掌握店铺数据");
                msg = "云ERP管理";
                mtype = "4";
                img_cer_store_logo.setBackground(ContextCompat.getDrawable(this, R.drawable.y_erp_logo));
                break;
            case 5:
                tv_msg_content.setText("让您随时掌握店铺数据");
                msg = "店铺认证";
                mtype = "5";
                img_cer_store_logo.setBackground(ContextCompat.getDrawable(this, R.drawable.store_cer_logo_icon));
                break;
            case 10:
                msg = "工厂资源包";
                mtype = "10";
                break;
        }
        // Overwrites the title taken from the "title" extra, so the shown title always comes from
        // msg.
        mAbTitleBar.setTitleText(msg);

        String endtimme = intent.getExtras().getString("time");
        // An empty or missing "time" extra leaves the end-date label as the layout defines it.
        if (!MsLStrUtil.isEmpty(endtimme)) {
            tv_cer_endtime.setText(CommonDateUtil.getStringByFormat1(endtimme, "yyyy年MM月dd日") + " " + "到期");
        }
        // The config request is only started here; wxapi, created next, is first needed in WxPay's
        // success callback.
        GetDisSystemConfig();
        wxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        btn_storepay.setEnabled(true);
    }

    /**
     * Maps type to the "ukey" query value; an unlisted type sends the request with no ukey.
     */
    private void GetDisSystemConfig() {
        AbRequestParams params = new AbRequestParams();
        switch (type) {
            case 2:
                params.put("ukey", "JoiningFee");
                break;
            case 3:
                params.put("ukey", "MiniProgramFee");
                break;
            case 4:
                params.put("ukey", "ErpFee");
                break;
            case 5:
                // Needs application.mUser to be set; store type 2 selects the factory-store fee
                // key, any other store type selects the plain store fee.
                if (application.mUser.getStoretype() == 2) {
                    params.put("ukey", "FactoryStoreFee");
                } else {
                    params.put("ukey", "StoreFee");
                }
                break;
            case 10:
                params.put("ukey", "FactoryFee");
                break;
        }

        // The loading dialog shown in onStart is removed in both onSuccess and onFailure, so it
        // never outlives the request.
        httpUtil.get("http://apis.shop.example/api/systemconfig/getsystemconfig2", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(CertificationStatuActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abresult = new AbResult(content);
                // A result code of zero or less leaves mprice and the price label unchanged, and
                // only the first item's value is used.
                if (abresult.getResultCode() > 0) {
                    SystemSetResult result = AbJsonUtil.fromJson(content, SystemSetResult.class);
                    List<SystemSetModel> item = result.getItems();
                    if (item != null && item.size() > 0) {
                        mprice = item.get(0).getValue();
                        // Picks the unit suffix: type 2 shows a plain amount, types 3, 4 and 5 add
                        // a yearly unit and type 10 a per-set unit; for example mprice "299" with
                        // type 3 shows "299元/年".
                        switch (type) {
                            case 2:
                                tv_cer_store_price.setText(mprice + "元");
                                break;
                            case 3:
                                tv_cer_store_price.setText(mprice + "元/年");
                                break;
                            case 4:
                                tv_cer_store_price.setText(mprice + "元/年");
                                break;
                            case 5:
                                tv_cer_store_price.setText(mprice + "元/年");
                                break;
                            case 10:
                                tv_cer_store_price.setText(mprice + "元/套");
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Bound to btn_storepay through the AbIocView click attribute; if the config call has not
     * succeeded yet, payprice is null when the popup opens.
     */
    public void PayClick(View view) {
        payprice = mprice;
        RzPayPopWindow pop = new RzPayPopWindow(this);
        pop.initData(type, payprice);
        pop.setISelectPayTypeListener(new RzPayPopWindow.ISelectPayTypeListener() {
            @Override
            public void SelectPayTypeCallBack(int Type) {
                // Popup choice 1 selects WeChat; any other value goes to Alipay.
                if (Type == 1) {
                    WxPay(payprice, msg, mtype);

                } else {
                    AliPay(payprice, msg, mtype);
                }
            }

        });
        pop.showAsDropDown(view);
    }

    /**
     * Shows the success notice for the current msg; its confirm button closes the dialog and then
     * finishes this activity.
     */
    public void PayNotice(int type) {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_notice, null);
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.title_update_choices);
        TextView tv_content1 = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
        tv_content1.setText("您已经成功提交" + msg + "申请！工作人员将在3个工作日内联系您进行相关操作，请耐心等候！");
        tv_content2.setTextColor(this.getResources().getColor(R.color.red));
        tv_content2.setText("客服热线：400-000-0000");
        Button right_btn_notice = (Button) view.findViewById(R.id.right_btn_notice);
        right_btn_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(CertificationStatuActivity.this);
                finish();
            }
        });
    }


    /**
     * Static entry point that needs no instance; it forwards to PayWxNotice.
     */
    public static void wxpayok() {
        PayWxNotice();
    }

    /**
     * Same notice as PayNotice but built from the static mcontext, so onCreate must have run
     * first; the confirm button casts mcontext to Activity to finish it.
     */
    public static void PayWxNotice() {
        final View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_pay_notice, null);
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.title_update_choices);
        TextView tv_content1 = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
        tv_content1.setText("您已经成功提交" + msg + "申请！工作人员将在3个工作日内联系您进行相关操作，请耐心等候！");
        tv_content2.setTextColor(mcontext.getResources().getColor(R.color.red));
        tv_content2.setText("客服热线：400-000-0000");
        Button right_btn_notice = (Button) view.findViewById(R.id.right_btn_notice);
        right_btn_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mcontext);
                ((Activity) mcontext).finish();
            }
        });
    }


    /**
     * Posts user id, store id, amount, pay_body and type as JSON; on a positive result code the
     * response items string is handed to the Alipay SDK as the order info.
     */
    private void AliPay(final String amount,final String body,final String type) {
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("amount", amount);
                map.put("pay_body", body);
                map.put("type", type);
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shop.example/api/apppay/GetPayInfo2", abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult abresult = new AbResult(content);
                if (abresult.getResultCode() > 0) {
                    SignResult result = AbJsonUtil.fromJson(content, SignResult.class);
                    final String payInfo = result.getItems();
                    // PayTask.payV2 blocks until the payment ends, so it runs on a new thread and
                    // hands its result map to mHandler instead of touching views directly.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(CertificationStatuActivity.this);
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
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
     * Posts the same JSON body as AliPay to the WeChat endpoint; on success the first returned
     * item supplies the fields of the PayReq.
     */
    private void WxPay(final String amount,final String body,final String type) {
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("amount", amount);
                map.put("pay_body", body);
                map.put("type", type);
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shop.example/api/apppay/getwxpay2", abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Dismisses the "处理中..." dialog opened in onStart; onFailure does the same.
                MsLDialogUtil.remove();
                AbResult abresult = new AbResult(content);
                if (abresult.getResultCode() > 0) {
                    WxPayResult result = AbJsonUtil.fromJson(content, WxPayResult.class);
                    List<WxPayModel> item = result.getItems();
                    if (item != null && item.size() > 0) {
                        PayReq request = new PayReq();
                        request.appId = item.get(0).getAppid();
                        request.partnerId = item.get(0).getPartnerid();
                        request.prepayId = item.get(0).getPrepayid();
                        request.nonceStr = item.get(0).getNoncestr();
                        request.timeStamp = item.get(0).getTimestamp();
                        // The package value is the constant "Sign=WXPay" that the WeChat app-pay
                        // request uses, not a value from the server.
                        request.packageValue = "Sign=WXPay";
                        request.sign = item.get(0).getSign();
                        request.extData = "app data";
                        // Registers the same app id passed to createWXAPI before sending, then
                        // records 3 in the application-wide WxpayType.
                        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
                        wxapi.sendReq(request);
                        application.WxpayType = 3;
                    }
                } else {
                    // A positive result code with an empty or null items list falls through with
                    // no toast and no payment.
                    MsLToastUtil.showToast("支付失败,稍后重试!");

                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(CertificationStatuActivity.this, "处理中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
            }
        });
    }

    /**
     * Tags the message carrying the Alipay result so handleMessage can tell it apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there and may update the UI.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2, wrapped in PayResult to read its
                    // status.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any other status, including cancellation, shows the short "支付失败" toast
                        // and keeps the page open.
                        PayNotice(type);
                    } else {
                        Toast.makeText(CertificationStatuActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
