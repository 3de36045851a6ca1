/*
 * Cancels the signed-in user's account after an SMS code check. onCreate shows the account, name
 * and store of the application's user, then registers an SMSSDK event handler whose callbacks are
 * forwarded as Messages to mHandler. Tapping the code field or the resend label requests a code
 * and starts a once-per-second countdown in timehandler, and the cancel button submits the typed
 * code. Only when SMSSDK reports that submit as complete does CancelAccount() post the store and
 * user ids to the server.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.LoginActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.mob.MobSDK;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注销账号
 *
 */
public class CancelAccountActivity extends MsLActivity{
    private MyApplication application;
    private MsLTitleBar mAbTitleBar = null;
    @AbIocView(id = R.id.tv_account)
    TextView tv_account;
    @AbIocView(id=R.id.tv_name)
    TextView tv_name;
    @AbIocView(id=R.id.tv_store_name)
    TextView tv_store_name;
    @AbIocView(id=R.id.btn_cancel_account,click = "CancelAccount")
    Button btn_cancel_account;
    private AbHttpUtil httpUtil=null;
    @AbIocView(id = R.id.edit_retrieve_pwd_val,click = "sendMsg")
    EditText edit_retrieve_pwd_val;
    @AbIocView(id=R.id.tv_retrieve_pwd_val,click = "sendMsg")
    TextView tv_retrieve_pwd_val;
    /**
     * Seconds left before another code may be requested; sendMsg resets it to 120 and timehandler
     * counts it down.
     */
    private int  recLen =120;

    /**
     * Drives the resend countdown. Each what==1 message lowers recLen, relabels the resend view
     * and reposts itself one second later until recLen reaches 0, then re-enables the view in red.
     * Starting from 120, the label reads 119 after the first second, and the view unlocks after
     * 120 ticks.
     */
    final Handler timehandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:

                    recLen--;
                    tv_retrieve_pwd_val.setText("重新发送"+recLen);
                    if (recLen > 0) {
                        Message sendmeg = timehandler.obtainMessage(1);
                        timehandler.sendMessageDelayed(sendmeg, 1000);

                    } else if (recLen == 0) {

                        tv_retrieve_pwd_val.setEnabled(true);
                        tv_retrieve_pwd_val.setTextColor(Color.RED);
                        tv_retrieve_pwd_val.setText("重新发送");
                    }

                    break;

                default:

                    break;
            }

            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_cancelaccount);
        application= (MyApplication) abApplication;
        mAbTitleBar=getTitleBar();
        mAbTitleBar.setTitleText("注销账号");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil=AbHttpUtil.getInstance(this);
        initView();
        InitSMS();
    }
    private void initView(){
        tv_account.setText(application.mUser.getUser_acct());
        tv_name.setText(application.mUser.getUser_name());
        tv_store_name.setText(application.mUser.getStore_name());
    }
    /**
     * Must run before any code is requested: it initialises MobSDK with the app key and secret and
     * registers the event handler. afterEvent only packs event, result and data into a Message for
     * mHandler, so the UI work runs on the thread mHandler was created on.
     */
    private void InitSMS(){
        MobSDK.init(this, Constant.SMS_APPKEY, Constant.SMS_APPSECRET);
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg=new Message();
                msg.arg1=event;
                msg.arg2=result;
                msg.obj=data;
                mHandler.sendMessage(msg);

            }
        });
    }
    /**
     * Button handler. An empty code is refused with a toast; otherwise the code is submitted for
     * the user's phone with country code 86. The account itself is cancelled later, from mHandler,
     * once the submit completes.
     */
    public void CancelAccount(View view){
        if(MsLStrUtil.isEmpty(edit_retrieve_pwd_val.getText().toString())){
            MsLToastUtil.showToast("验证码不能为空");
            return ;
        }
        SMSSDK.submitVerificationCode("86",application.mUser.getUser_tel(),edit_retrieve_pwd_val.getText().toString());
    }
    /**
     * Shared click handler for the code field and the resend label. It does nothing while the
     * label is disabled. A tap on the field sends only before any countdown has started (recLen
     * still 120), so once a countdown has run, only the label can resend.
     */
    public void sendMsg(View view){
        if(!tv_retrieve_pwd_val.isEnabled()||(view==edit_retrieve_pwd_val&&recLen<120)){
            return;
        }
        SMSSDK.getVerificationCode("86",application.mUser.getUser_tel());
        recLen =120;
        Message msg = timehandler.obtainMessage(1);
        timehandler.sendMessageDelayed(msg, 1000);
        // Disabling the label is what blocks repeat sends until timehandler re-enables it at zero.
        tv_retrieve_pwd_val.setEnabled(false);
        tv_retrieve_pwd_val.setTextColor(Color.GRAY);
    }
    /**
     * Handles SMSSDK events on the activity's thread. A completed code submit starts the account
     * cancellation, and a completed code request only dismisses any dialog. For any other result,
     * data is cast to a Throwable whose message is parsed as JSON, and a non-empty detail field is
     * shown as a toast. Cast or parse failures are logged through SMSLog.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {

                    CancelAccount();

                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功

                    MsLDialogUtil.removeDialog(CancelAccountActivity.this);
                }
            } else {
                try {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");
                    int status = object.optInt("status");
                    if (!TextUtils.isEmpty(des)) {
                        Toast.makeText(CancelAccountActivity.this, des, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    SMSLog.getInstance().w(e);
                }
            }
        }
    };
    /**
     * Posts the store and user ids, both as strings, in a JSON body. A positive result code counts
     * as success: the stored cookieName is blanked and the login parameters are cleared before the
     * login screen opens and this activity finishes. Any other code, or a transport failure, only
     * shows a failure toast.
     */
    public void CancelAccount(){
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String,Object> map=new HashMap<>();
                map.put("store_id",application.mUser.getStore_id()+"");
                map.put("user_id",application.mUser.getUser_id()+"");
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://api.shop-service.example/api/user/cancelaccount", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showProgressDialog(CancelAccountActivity.this,0,"注销中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(CancelAccountActivity.this);
                AbResult result=new AbResult(content);
                if(result.getResultCode()>0){
                    MsLToastUtil.showToast(CancelAccountActivity.this,"账号已注销");

                    SharedPreferences settings = getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=settings.edit().putString("cookieName","");
                    editor.commit();
                    application.clearLoginParams();
                    Intent intent=new Intent(CancelAccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CancelAccountActivity.this.finish();
                }else{
                    MsLToastUtil.showToast(CancelAccountActivity.this,"注销失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(CancelAccountActivity.this);
                MsLToastUtil.showToast(CancelAccountActivity.this,"注销失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Unregisters every SMSSDK handler and drops pending countdown ticks, so neither callback
        // reaches this activity after it is destroyed.
        SMSSDK.unregisterAllEventHandler(); //销毁短信注册
        timehandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
