/*
 * Recharge screen: the user types an amount, sees it net of a 0.6% fee, and pays through WeChat.
 * WxpayClick checks that the amount is at least 1 and then calls WxPay. WxPay posts the user,
 * store, amount, body and type as JSON. From the response it copies the first item's prepay fields
 * into a PayReq, which it sends through the IWXAPI created in onCreate. After sending, it sets
 * application.WxpayType to 4.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.WxPayModel;
import com.fennovo.dsdx.model.WxPayResult;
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
 * 充值页面
 */
public class RedERechargeActivity extends MsLActivity {
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    /**
     * Created once in onCreate. It is registered with the app id just before each payment request
     * is sent.
     */
    private IWXAPI wxapi;
    @AbIocView(id = R.id.et_pay_price)
    EditText et_pay_price;

    @AbIocView(id = R.id.tv_price)
    TextView tv_price;
    @AbIocView(click = "WxpayClick", id = R.id.btn_wxpay)
    Button btn_wxpay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_rede_recharge);
        application = (MyApplication) getApplication();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("充值");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);

        httpUtil = AbHttpUtil.getInstance(this);
        //创建微信API
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        initView();

    }

    private void initView() {
        et_pay_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //显示扣除0.6%手续费后的金额
                if (s.length() >= 1 && !".".equals(s.toString()))
                {
                    double dprice = Double.parseDouble(et_pay_price.getText().toString());
                    tv_price.setText(((dprice - dprice * 0.006) + "元"));

                }
            }
        });
    }

    /**
     * 微信支付
     *
     * @param view
     */
    public void WxpayClick(View view) {
        // The && chain short-circuits, so parseDouble runs only when the text is neither empty nor
        // ".". For example, "0.5" fails the ≥ 1 check and shows the toast, while "1" passes. The
        // type is always "1" and the body is "红包充值".
        if (!MsLStrUtil.isEmpty(et_pay_price.getText().toString()) && !".".equals(et_pay_price.getText().toString()) && Double.parseDouble(et_pay_price.getText().toString()) >= 1)
            WxPay(et_pay_price.getText().toString(), "红包充值", "1");
        else
            MsLToastUtil.showToast("红包最低充值金额不少于1元");
    }

    //微信支付
    private void WxPay(final String amount, final String body, final String type) {
        // The JSON is built inside getJson from the final arguments and the current user. All
        // values are strings; user_id and store_id go through String.valueOf.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("amount", amount);
                map.put("pay_body", body);
                map.put("type", type);
                String str = AbJsonUtil.toJson(map);
                return str;
            }
        };
        httpUtil.postJson("http://api.example/api/apppay/getwxpayv2", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(RedERechargeActivity.this, "处理中...");

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                // A non-positive code shows the failure toast. A positive code with no items does
                // nothing, with no toast and no payment.
                if (abResult.getResultCode() > 0) {
                    WxPayResult wxpay = AbJsonUtil.fromJson(content, WxPayResult.class);
                    List<WxPayModel> record = wxpay.getItems();
                    if (record != null && record.size() > 0) {
                        PayReq req = new PayReq();
                        // Only the first returned item is used; any further items are ignored.
                        req.appId = record.get(0).getAppid();
                        req.partnerId = record.get(0).getPartnerid();
                        req.prepayId = record.get(0).getPrepayid();
                        req.nonceStr = record.get(0).getNoncestr();
                        req.timeStamp = record.get(0).getTimestamp();
                        // The package value is fixed here rather than taken from the server
                        // response.
                        req.packageValue = "Sign=WXPay";
                        req.sign = record.get(0).getSign();
                        req.extData = "app data";
                        // registerApp is called before sendReq on every payment, not only once at
                        // creation.
                        wxapi.registerApp("YOUR_WX_APP_ID");
                        wxapi.sendReq(req);
                        // Set right after sendReq returns, whatever sendReq's result is.
                        application.WxpayType = 4;

                    }
                } else
                    MsLToastUtil.showToast("支付失败,稍后重试!");

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failure only closes the dialog; no message is shown to the user.
                MsLDialogUtil.remove();
            }

            @Override
            public void onFinish() {

            }
        });
    }
    //微信支付结果回调处理
    public static void wxpayok() {

    }

}
