/*
 * Drives phone-number sign-up: the user asks for an SMS code, enters it with a password, the code
 * is checked through SMSSDK, and then the account is registered and logged in. Control runs from a
 * tap on tv_user_val to VerificationPhone, which asks the server whether the number is free, then
 * requests the code and starts the one-second countdown on timehandler. A tap on btn_sign_up
 * submits the code; the SDK result reaches mHandler, which calls UserRegister, which in turn calls
 * userLogin. phString, set when the code is sent, is the account both server calls use. A
 * non-empty openid extra relabels the screen for register-and-bind and is sent with registration.
 */
package com.fennovo.dsdx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.IdentitySetActivity;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.mob.MobSDK;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class SignUpActivity extends MsLActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	private EditText mEditPsw;
	private EditText mEditUserVal;
	/**
	 * Phone number captured when the verification code was requested; it is submitted with the
	 * code and used as the account for register and login, so later edits to the phone field do
	 * not change the account.
	 */
	public String phString;
	private ImageView iv_back;
	private TextView tv_back;
	private Button btn_sign_up;
	private EditText edit_tv_username;
	private ImageView img_signup_clear_pwd;
	private ImageView img_signup_clear_uid;
	private ImageView  img_signup_clear_val; //验证码图标；
	private TextView tv_pact;
	RelativeLayout Rl_sign_up;
	private TextView tv_privacy;
	@AbIocView(id=R.id.btn_check)        //btn_check ----服务条款
	CheckBox btn_check;
	private TextView tv_user_val;
	private AbHttpUtil httpUtil; 
	private TextView tv_singup_tel_remark; //手机号码文字(电话号码 +86)
	/**
	 * Seconds left before the resend control is enabled again; set to 120 on each send request and
	 * decremented once per timehandler tick.
	 */
	private int recLen = 120;				// 定时器的时间
	private TextView tv_reg_title;
	Timer timer = null;
	private ToggleButton mTgBtnShowPsw;
	private MyApplication application;
	/**
	 * Openid taken from the launching intent; empty keeps the plain sign-up labels, non-empty
	 * switches them to register-and-bind, and the value is always sent with registration.
	 */
	private String openid="";
	/**
	 * 短信验证监听
	 * */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Unpacks what afterEvent copied into the message: arg1 is the SDK event, arg2 its
			// result and obj its payload, which is a Throwable when the result is not complete.
			int event=msg.arg1;
			int result=msg.arg2;
			Object data=msg.obj;
			Log.e("event", "event="+event);
			if(result==SMSSDK.RESULT_COMPLETE){
				// A successful code check is the only path into UserRegister; the sign-up button
				// itself only submits the code.
				if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){//提交验证码成功,验证通过
					UserRegister();
				} else if (event==SMSSDK.EVENT_GET_VERIFICATION_CODE){//获取验证码成功
					MsLDialogUtil.removeDialog(SignUpActivity.this);
				}
			}else{
			    // On failure the Throwable's message is parsed as JSON and its "detail" text is
			    // shown as a toast when present; if the message is not JSON, the exception is
			    // logged through SMSLog and nothing is shown.
			    try {
			    	((Throwable)data).printStackTrace();
			    	Throwable t=(Throwable)data;
			    	JSONObject object = new JSONObject(t.getMessage());
			     	String des = object.optString("detail");//错误描述
			    	object.optInt("status");//错误代码
			      	if (!TextUtils.isEmpty(des)) {
			      		Toast.makeText(SignUpActivity.this, des, Toast.LENGTH_SHORT).show();
			      		return;
			      	}
			    } catch (Exception e) {
			    	SMSLog.getInstance().w(e);
			    }
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sign_up);
		application=(MyApplication) abApplication;
		// initUI calls isEmpty on this value, so the launching intent is expected to carry this
		// extra, even if only as an empty string.
		openid = getIntent().getExtras().getString("wx_app_openid");
		httpUtil = AbHttpUtil.getInstance(this);
		// Must run before any SMSSDK call on this screen, because it registers the handler that
		// forwards every SDK event to mHandler.
		InitSMS();
		initUI();
		// The listeners reference the views that initUI looked up, so this call has to follow it.
		setOnListener();
		
		
	}

	private void InitSMS() {
		MobSDK.init(this, Constant.SMS_APPKEY, Constant.SMS_APPSECRET);
		// afterEvent only copies event, result and data into a Message; mHandler handles it on the
		// main thread, because mHandler was created during the activity's field initialisation, so
		// the UI is touched only there.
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
	 * 初始化组件
	 */
	private void initUI() {
		Rl_sign_up = (RelativeLayout) findViewById(R.id.Rl_sign_up);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_back=(TextView) findViewById(R.id.tv_back);
		iv_back.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_pact=(TextView) findViewById(R.id.tv_pact); //服务条款;
		tv_pact.setOnClickListener(this);
		tv_privacy=(TextView) findViewById(R.id.tv_privacy); //隐私政策;
		tv_privacy.setOnClickListener(this);
		
		img_signup_clear_uid=(ImageView) findViewById(R.id.img_signup_clear_uid); //清空账号的 X
		img_signup_clear_uid.setOnClickListener(this);
		
		mTgBtnShowPsw=(ToggleButton) findViewById(R.id.tgbtn_show_psw);		//显示/隐藏密码的按钮
		mTgBtnShowPsw.setOnCheckedChangeListener(this);
		
		img_signup_clear_val=(ImageView) findViewById(R.id.img_signup_clear_val);//清空手机验证码的x
		img_signup_clear_val.setOnClickListener(this);
		
		img_signup_clear_pwd=(ImageView) findViewById(R.id.img_signup_clear_pwd);//清空密码的 X
		img_signup_clear_pwd.setOnClickListener(this);
		
		edit_tv_username=(EditText) findViewById(R.id.edit_tv_username);	//账号注册的账号编辑框
		mEditPsw=(EditText) findViewById(R.id.edit_psw);				 //注册的密码
		mEditUserVal=(EditText) findViewById(R.id.edit_user_val);//注册的验证码
		btn_sign_up=(Button) findViewById(R.id.btn_sign_up);	//注册按钮
		btn_sign_up.setOnClickListener(this);
		
		
		tv_user_val=(TextView) findViewById(R.id.tv_user_val);			//获取手机验证码按钮
		tv_user_val.setOnClickListener(this);
		
		tv_singup_tel_remark=(TextView) findViewById(R.id.tv_singup_tel_remark); //获得验证码后，提示信息
		
		tv_reg_title=(TextView) findViewById(R.id.tv_reg_title);
		
		// Only the labels change here; the openid itself is used when UserRegister builds its
		// request body.
		if(!openid.isEmpty()){
			btn_sign_up.setText("注册并绑定");
			tv_reg_title.setText("用户注册并绑定微信账号");
		}
			
	}

	/**
	 * 组件监听
	 */
	private void setOnListener() {
		// The phone watcher enables btn_sign_up only when the code has more than 3 characters and
		// the password more than 5, for example "1234" and "abc123"; while its field is non-empty,
		// its clear icon is shown.
		edit_tv_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edit_tv_username.getText().toString().length() > 0) {
					img_signup_clear_uid.setVisibility(View.VISIBLE);
					if (mEditUserVal.getText().toString().length() > 3 && mEditPsw.getText().toString().length() > 5) {
						btn_sign_up.setEnabled(true);
					}else{
						btn_sign_up.setEnabled(false);
					}
				}else {
					btn_sign_up.setEnabled(false);
					img_signup_clear_uid.setVisibility(View.INVISIBLE);
				}
			}
			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Same rule seen from the password field: more than 5 characters, a trimmed code longer
		// than 3 and a non-empty trimmed phone number.
		mEditPsw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mEditPsw.getText().toString().length() > 0) {
					img_signup_clear_pwd.setVisibility(View.VISIBLE);
					if (mEditPsw.getText().toString().length() > 5 && mEditUserVal.getText().toString().trim().length() > 3 && edit_tv_username.getText().toString().trim().length() > 0) {
						btn_sign_up.setEnabled(true);
					}else{
						btn_sign_up.setEnabled(false);
					}
				}else {
					btn_sign_up.setEnabled(false);
					img_signup_clear_pwd.setVisibility(View.INVISIBLE);
				}
			}
			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		// This watcher requires only a non-empty code plus a trimmed password longer than 5 and a
		// phone number. Each watcher reruns only when its own field is edited, so the button
		// reflects the rule of whichever field changed last.
		mEditUserVal.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mEditUserVal.getText().toString().length() > 0) {
					img_signup_clear_val.setVisibility(View.VISIBLE);
					if (mEditPsw.getText().toString().trim().length() > 5 && edit_tv_username.getText().toString().trim().length() > 0) {
						btn_sign_up.setEnabled(true);
					}else{
						btn_sign_up.setEnabled(false);
					}
				}else {
					btn_sign_up.setEnabled(false);
					img_signup_clear_val.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the password as plain text; unchecked masks it again.
		if(isChecked){  
           mEditPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
        }else{  
        	mEditPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());  
        }    		
		
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.iv_back:
		case R.id.tv_back:
			SignUpActivity.this.onBackPressed();
			break;
		case R.id.tv_pact:	//服务条款跳到文章
		{
			Intent intent = new Intent(SignUpActivity.this, HelpinfoActivity.class);
			// Opens HelpinfoActivity with a fixed article_id; the privacy case below differs only
			// in the id it passes.
			intent.putExtra("article_id", 2334);
			startActivity(intent);
		}
			break;
		case R.id.tv_privacy:  //隐私政策
		{
			Intent intent = new Intent(SignUpActivity.this, HelpinfoActivity.class);
			intent.putExtra("article_id", 2705);
			startActivity(intent);
		}
			break;
		case R.id.img_signup_clear_uid:
			CommonUtil.clearText(edit_tv_username);// 清除手机号码输入
			break;
		case R.id.img_signup_clear_pwd:
			CommonUtil.clearText(mEditPsw);//清除注册密码
			break;
		case R.id.img_signup_clear_val:
			CommonUtil.clearText(mEditUserVal);//清除验证码
			break;
		case R.id.tv_user_val://重新发送
		{
			// Only emptiness is checked here; VerificationPhone rejects a badly formatted number
			// before any network call.
			if (MsLStrUtil.isEmpty(edit_tv_username.getText().toString().trim())) {		//第一步判断手机号码填写
				MsLToastUtil.showToast(this, "手机号不能为空");
				return;
			}
			// Resets the countdown before the request, but ticking only starts once the server
			// confirms that the number is free.
			recLen=120;
			VerificationPhone();
		}
			break;
		case R.id.btn_sign_up: //注册按钮  
		{
			// The terms checkbox must be ticked. The code is submitted with the fixed country code
			// "86" and phString, and the outcome arrives later through mHandler.
			if (btn_check.isChecked()) {
				/**提交验证码*/
				SMSSDK.submitVerificationCode("86", phString, mEditUserVal.getText().toString());
			}else {
				MsLToastUtil.showToast("需要先同意服务协议才能注册！");
			}
		}
			break;
		default:
			break;
		}
	}

	
	public void UserRegister(){  //用户注册
		
		// getJson builds the body when the request is sent, from phString, the password text at
		// that moment, openid and type "1".
		AbJsonParams jsonParams = new AbJsonParams() {

			@Override
			public String getJson() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_acct",phString);
				params.put("user_password",mEditPsw.getText().toString());
				params.put("wx_app_openid",openid);
				params.put("type","1");
				return AbJsonUtil.toJson(params);
			}
		};
		httpUtil.postJson("https://api.service.example/api/login/userregisterv2" , jsonParams, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(SignUpActivity.this);
				AbResult ar = new AbResult(content);
				// Any positive result code counts as success; zero or negative shows the failure
				// toast. userLogin only starts its request here, so finish runs before the login
				// response arrives.
				if (0 < ar.getResultCode()) {
					MsLToastUtil.showToast(SignUpActivity.this, "注册成功");
					userLogin();
					finish();
				} else {
					MsLToastUtil.showToast(SignUpActivity.this, "注册失败");
				}

			}

			@Override
			public void onStart() {
				MsLDialogUtil.showProgressDialog(SignUpActivity.this, 0, "注册中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On a transport failure the dialog is removed and the response content is shown
				// as the toast text.
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
			}

			@Override
			public void onFinish() {

			}
		});
	
	}
	
	/**
	 * 注册成功登录
	 */
	private void userLogin() {
		// Copies the account and password into finals so the anonymous params and callback read
		// the values captured at this moment.
		final String userName = phString;
		final String userPwd = mEditPsw.getText().toString();
		
		AbJsonParams jsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_acct", userName);
				params.put("user_password", userPwd);
				params.put("type","1");
				return AbJsonUtil.toJson(params);
			}
		};
		httpUtil.postJson("https://api.service.example/api/login/userlogin", jsonParams, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult ar = new AbResult(content);
				// As with registration, only a positive result code counts as a successful login.
				if (0 < ar.getResultCode()) {
					MsLToastUtil.showTips(SignUpActivity.this, R.drawable.tips_smile, "登录成功！");
					User user=new User();
					// Only the first returned item is used. If its store_id is not positive,
					// d_storeid is used instead; for example, store_id 0 and d_storeid 15 give 15.
					// If no items come back, the user keeps only the account, password and
					// logged-in flag.
					List<User> items = AbJsonUtil.fromJson(content, UserResult.class).getItems();
					if (items!=null  && items.size()>0) {
						user.setUser_id(items.get(0).getUser_id());
						if (items.get(0).getStore_id()>0) {
							user.setStore_id(items.get(0).getStore_id());
						}
						else {
							user.setStore_id(items.get(0).getD_storeid());
						}
						user.setUser_avatar(items.get(0).getUser_avatar());
						user.setUser_name(items.get(0).getUser_name());
						user.setUser_tel(items.get(0).getUser_tel());
						user.setDesigerid(items.get(0).getDesigerid());
						user.setIs_distributor(items.get(0).getIs_distributor());
						user.setD_tel(items.get(0).getD_tel());
						user.setM_userid(items.get(0).getM_userid());
						user.setShowchild(items.get(0).getShowchild());
						user.setLevel(items.get(0).getLevel());
						user.setErpStore(items.get(0).getErpStore());
						user.setErpUser(items.get(0).getErpUser());
						user.setFee_type(items.get(0).getFee_type());
						user.setStoretype(items.get(0).getStoretype());
						user.setStore_banner(items.get(0).getStore_banner());
						user.setStore_name(items.get(0).getStore_name());
						user.setStore_logo(items.get(0).getStore_logo());
						user.setStore_description(items.get(0).getStore_description());
						user.setAuth_fee(items.get(0).getAuth_fee());
						user.setErp_fee(items.get(0).getErp_fee());
					}
					user.setUser_acct(userName);
					user.setUser_password(userPwd);
					user.setLoginUser(true);
					// Hands the assembled user to the application as the current login before the
					// next screen opens.
					application.updateLoginParams(user);
					Intent mIntent = new Intent(SignUpActivity.this, IdentitySetActivity.class);
					startActivity(mIntent);
					// A local broadcast with action "broadcast_filter" and extra "refresh_incart"
					// tells receivers registered in this process to refresh the cart after login.
					Intent intentBroadCast = new Intent();
					intentBroadCast.setAction("broadcast_filter");
					intentBroadCast.putExtra("broadcast_intent", "refresh_incart");
					LocalBroadcastManager.getInstance(SignUpActivity.this).sendBroadcast(intentBroadCast);//发送登录成功刷新购物车广播；
					
					finish();
				} else {
					MsLToastUtil.showTips(SignUpActivity.this, R.drawable.tips_error, ar.getResultMessage());
				}
				
			}
			
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(SignUpActivity.this, "正在登录...", false);
			}
			
			@Override
			public void onFinish() {
			
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
			}
		});
	}
	
	//获取验证码 倒计时
		@SuppressLint("HandlerLeak")final Handler timehandler = new Handler() {
			// Each what==1 message decrements recLen, updates the label and reschedules itself one
			// second later while time remains. Starting from 120, the first tick shows 119, and
			// the 120th tick reaches 0, re-enables the control and restores its plain text.
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1: // 表示倒数
				{
					recLen--; // 让递减一秒种
					// Clamps at zero so the label never shows a negative count.
					if (recLen <= 0) { // 如果已经为0
						recLen = 0;
					}
					tv_user_val.setText("重新发送" + recLen); // UI更改必须要放在handler handleMessage方法中
					if (recLen > 0) {	// 如果递减后不为0，仍然需要再等待一秒，就要再次发送一个1
						Message message = timehandler.obtainMessage(1); 
						timehandler.sendMessageDelayed(message, 1000); // send message
					} else if (recLen == 0) {
						tv_user_val.setEnabled(true);
						tv_user_val.setTextColor(Color.rgb(84, 84, 84));
						tv_user_val.setText("重新发送");
					}
				}
					break;
			
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		
	//验证手机号是否可以注册;
	public void VerificationPhone(){
		if (!CommonUtil.isMobileNO(edit_tv_username.getText().toString())) {
			MsLToastUtil.showToast(this, "手机号格式不正确");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("user_tel", edit_tv_username.getText().toString());
		// Asks the server whether this number may register; a positive result code means it is
		// free and the SMS step proceeds.
		httpUtil.get("http://api.service.example/api/login/verificationphone",params , new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
						    AbResult ResultObj = new AbResult(content);
						    if (0 < ResultObj.getResultCode()) {     //改手机号是否可以注册;
						    	
						    	//发送手机验证码
								SMSSDK.getVerificationCode("86", edit_tv_username.getText().toString());
				    			//短信发送成功后所要做的事情
				    			phString=edit_tv_username.getText().toString().trim();
				    			tv_singup_tel_remark.setText("已向手机 "+phString+" 发送验证码");
				    			
				    			tv_user_val.setEnabled(false);
				    			tv_user_val.setTextColor(Color.GRAY);
				    			// The first tick is scheduled one second later; tv_user_val stays
				    			// disabled until the countdown reaches zero.
				    			Message message = timehandler.obtainMessage(1); 
				     			timehandler.sendMessageDelayed(message, 1000); // send message

						    }else MsLToastUtil.showToast(SignUpActivity.this, "手机号已经被注册"); 								 
						}
						@Override
						public void onStart() {			
						}
						@Override
						public void onFinish() {	
						}
						
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							MsLToastUtil.showToast(content);
						}
					});	
		}
		
	@Override
	protected void onDestroy() {
		// Removes every SMSSDK handler and drops pending countdown ticks, so neither can run
		// against this activity after it is destroyed.
		SMSSDK.unregisterAllEventHandler();
		timehandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
