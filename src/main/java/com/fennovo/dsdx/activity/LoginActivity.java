/*
 * Signs a user in, either with an account and password or through WeChat authorization via
 * ShareSDK. Both paths post JSON to the same login endpoint and handle success the same way. They
 * build a User from the first response item and store it with updateLoginParams. They then open
 * the main screen or identity setup, broadcast a cart refresh, register the account for push and
 * finish. On the WeChat path, authorize leads to a ShareSDK callback, then login, then
 * handleMessage, then OtherUserLogin. A result code 0 on that path switches to bind mode, and the
 * stored openid then travels with the next password login. On first launch a privacy dialog is
 * shown, and its agreement is saved under the preference key "help".
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.CertificationCenterActivity;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.IdentitySetActivity;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.util.AppSharedPreferences;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.mob.tools.utils.UIHandler;
import com.fennotro.activity.MsLActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushManager.AccountInfo;
import com.tencent.android.tpush.XGPushManager.AccountType;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 登陆
 * 
 */
public class LoginActivity extends MsLActivity implements OnClickListener,
		OnCheckedChangeListener, Callback, PlatformActionListener {
	private Button mBtnLogin;
	private EditText mEditUid, mEditPsw;
	private ImageView mBtnClearUid, mBtnClearPsw;
	private ToggleButton mTgBtnShowPsw;
	private TextView tv_quick_sign_up;
	private IWXAPI api;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance of this activity.
	 */
	public static LoginActivity instance;
	private MyApplication application;
	/**
	 * Stays empty until setbindAcct stores a WeChat openid. Every password login sends it as
	 * wx_app_openid, and the sign-up screen receives it as an extra.
	 */
	private String openid="";// 微信认证openid
	public AbSqliteStorage mAbSqliteStorage = null;
	private AbHttpUtil httpUtil = null;
	/**
	 * Assigned in initNotice; the agree button of the privacy dialog writes through it, so
	 * initNotice must run before ShowNotice.
	 */
	AppSharedPreferences appShared=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_login);
		// The cast requires the application object to be a MyApplication; any other type throws
		// ClassCastException here.
		application = (MyApplication) abApplication;
		instance = this;
		mAbSqliteStorage = AbSqliteStorage.getInstance(this);
		httpUtil = AbHttpUtil.getInstance(this);
		// initUI must come first: setOnListener reads the fields it looks up, and initCheck needs
		// the text it prefills.
		initUI();
		setOnListener();

		// Runs after the layout and listeners are set up, so the privacy dialog appears over a
		// ready screen.
		initNotice();
	}
	
	private void initNotice()
	{
		appShared = AppSharedPreferences.getAppSharedPreferences(this);
		// The default "0" applies when nothing has been saved yet; the dialog's agree button later
		// writes "1".
		if(appShared.getValueFromPrefrences("help", "0")=="0")
		{
			ShowNotice();
		}
	}
	/**
	 * 检查帐号、密码是否为空，否则登陆不100%显示
	 */
	private void initCheck() {
		// Sets the login button and clear icons from the current field contents. The button is
		// enabled only when both fields are non-empty. Each block also moves the caret to the end
		// of its prefilled text. Example: uid "abc" and an empty password leave the uid clear icon
		// visible, hide the password clear icon and disable the button.
		if (mEditUid.getText().toString().length() > 0) {
			mEditUid.setSelection(mEditUid.getText().toString().length());
			mBtnClearUid.setVisibility(View.VISIBLE);
			if (mEditPsw.getText().toString().length() > 0) {
				mBtnLogin.setEnabled(true);
			} else {
				mBtnLogin.setEnabled(false);
			}
		} else {
			mBtnLogin.setEnabled(false);
			mBtnClearUid.setVisibility(View.INVISIBLE);
		}
		if (mEditPsw.getText().toString().length() > 0) {
			mEditPsw.setSelection(mEditPsw.getText().toString().length());
			mBtnClearPsw.setVisibility(View.VISIBLE);
			if (mEditUid.getText().toString().length() > 0) {
				mBtnLogin.setEnabled(true);
			} else {
				mBtnLogin.setEnabled(false);
			}
		} else {
			mBtnLogin.setEnabled(false);
			mBtnClearPsw.setVisibility(View.INVISIBLE);
		}
	}

	private void setOnListener() {
		initCheck();
		// Updates only the uid clear icon, but it rechecks the password field, so typing into
		// either field can enable the login button.
		mEditUid.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mEditUid.getText().toString().length() > 0) {
					mBtnClearUid.setVisibility(View.VISIBLE);
					if (mEditPsw.getText().toString().length() > 0) {
						mBtnLogin.setEnabled(true);
					} else {
						mBtnLogin.setEnabled(false);
					}
				} else {
					mBtnLogin.setEnabled(false);
					mBtnClearUid.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Mirrors the uid watcher: it toggles the password clear icon and enables login only when
		// both fields hold text.
		mEditPsw.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mEditPsw.getText().toString().length() > 0) {
					mBtnClearPsw.setVisibility(View.VISIBLE);
					if (mEditUid.getText().toString().length() > 0) {
						mBtnLogin.setEnabled(true);
					} else {
						mBtnLogin.setEnabled(false);
					}
				} else {
					mBtnLogin.setEnabled(false);
					mBtnClearPsw.setVisibility(View.INVISIBLE);
				}
			}
		});
		mBtnLogin.setOnClickListener(this);
		mBtnClearUid.setOnClickListener(this);
		mBtnClearPsw.setOnClickListener(this);
		mTgBtnShowPsw.setOnCheckedChangeListener(this);
		tv_quick_sign_up = (TextView) findViewById(R.id.tv_quick_sign_up);
		tv_quick_sign_up.setOnClickListener(this);
		findViewById(R.id.tv_find_back_psw).setOnClickListener(this);
		if (mEditPsw.getText().toString().length() > 0
				&& mEditUid.getText().toString().length() > 0) {
			mBtnLogin.setEnabled(true);
		}

		// cb_agree
		cb_agree
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Writes back the state just reported. CompoundButton.setChecked with an
						// unchanged value fires no listener, so this does not recurse.
						if (isChecked) {
							cb_agree.setChecked(true);
						} else {
							cb_agree.setChecked(false);
						}
					}
				});
	}
	
	//------------------------------------------

	@AbIocView(id = R.id.layout_acct_login)
	LinearLayout layout_acct_login;// 使用帐号登录
	@AbIocView(id = R.id.layout_wx_login)
	RelativeLayout layout_wx_login;// 微信登录
	/**
	 * The click attribute names a public method of this activity that takes a View. WxLogin,
	 * SetAcctLogin, YszcClick and ExperienceClick are reached through these strings rather than by
	 * direct calls in this file, so a rename must be matched here.
	 */
	@AbIocView(click = "WxLogin", id = R.id.btn_wx_login)
	RelativeLayout btn_wx_login;// 微信登录按钮
	@AbIocView(click = "WxLogin", id = R.id.img_wx_login)
	ImageView img_wx_login;// 微信登录icon按钮
	@AbIocView(click = "SetAcctLogin", id = R.id.img_acct_login)
	ImageView img_acct_login;// 帐号登陆按钮
	@AbIocView(id = R.id.cb_agree)
	CheckBox cb_agree;// 同意隐私协议
	@AbIocView(click = "YszcClick", id = R.id.tv_zc)
	TextView tv_zc;// 隐私政策
	@AbIocView(click = "ExperienceClick", id = R.id.tv_experience)
	TextView tv_experience;// 首次登陆提示语
	@AbIocView(click = "ExperienceClick", id = R.id.btn_experience)
	RelativeLayout btn_experience;// 立即体验

	/**
	 * Looks up the account-login views and prefills them from the application's saved user name
	 * and password. application.mUser must already be non-null.
	 */
	private void initUI() {
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mEditUid = (EditText) findViewById(R.id.edit_uid);
		mEditPsw = (EditText) findViewById(R.id.edit_psw);
		mBtnClearUid = (ImageView) findViewById(R.id.img_login_clear_uid);
		mBtnClearPsw = (ImageView) findViewById(R.id.img_login_clear_psw);
		mTgBtnShowPsw = (ToggleButton) findViewById(R.id.tgbtn_show_psw);
		mEditUid.setText(application.user_name);
		mEditPsw.setText(application.mUser.getUser_password());
	}

	/**
	 * 清除文本框的内容
	 */
	private void clearText(EditText edit) {
		edit.setText("");
	}

	/**
	 * Single click handler for the login, clear, sign-up and find-password views registered in
	 * setOnListener.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Only the login button is gated on the agreement box; the sign-up and find-password
			// links open regardless.
			if (cb_agree.isChecked() == false) {
				MsLToastUtil.showTips(LoginActivity.this, R.drawable.tips_error,
						"请先同意隐私协议！");
				return;
			}
			CommonUtil.hintKeyboard(this);
			// The request is sent only while a network is available; otherwise a tip is shown and
			// nothing is posted.
			boolean status=AbAppUtil.isNetworkAvailable(this);
			if (status) {
				UserLogin();
			} else {
				MsLToastUtil.showTips(LoginActivity.this, R.drawable.tips_error,
						"网络连接断开");
			}
			break;
		case R.id.img_login_clear_uid:
			clearText(mEditUid);
			break;
		case R.id.img_login_clear_psw:
			clearText(mEditPsw);
			break;
		case R.id.tv_quick_sign_up:
			Intent intentSignup=new Intent(this, SignUpActivity.class);
			// Passes the openid, which is empty unless bind mode was entered from a WeChat login
			// with no linked account.
			intentSignup.putExtra("wx_app_openid", openid);
			startActivity(intentSignup);
			break;
		case R.id.tv_find_back_psw:// 找回密码
			startActivity(new Intent(this, RetrievePasswordActivity.class));
			break;
		}
	}

	/**
	 * Handler for the show-password toggle: checked shows plain text, unchecked masks it.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			mEditPsw.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			mEditPsw.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		// Changing the transformation method re-renders the text, so the caret is moved back to
		// the end and the button and clear-icon state are recomputed.
		if (mEditPsw.getText().toString().length() > 0) {
			mEditPsw.setSelection(mEditPsw.getText().toString().length());
			mBtnClearPsw.setVisibility(View.VISIBLE);
			if (mEditUid.getText().toString().length() > 0) {
				mBtnLogin.setEnabled(true);
			} else {
				mBtnLogin.setEnabled(false);
			}
		} else {
			mBtnLogin.setEnabled(false);
			mBtnClearPsw.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Captures the typed account and password as finals when login is clicked. The anonymous
	 * params object builds the JSON body only when the HTTP library calls getJson.
	 */
	private void UserLogin() {
		final String userName = mEditUid.getText().toString();
		final String pwd = mEditPsw.getText().toString();
		AbJsonParams JsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> paramsJson = new HashMap<String, String>();
				paramsJson.put("user_acct", userName);
				paramsJson.put("user_password", pwd);
				paramsJson.put("wx_app_openid", openid);
				// Sends type "1" with the credentials, the openid and the app version;
				// OtherUserLogin sends only the openid.
				paramsJson.put("type", "1");			
				String version_name = CommonUtil.GetAppVersion(LoginActivity.this); // 获取版本号
				paramsJson.put("version",version_name);
				return AbJsonUtil.toJson(paramsJson);
			}
		};

		AbStringHttpResponseListener UsernResponseListener = new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String response) {
				// Dismisses the loading dialog shown in onStart before the response is examined.
				MsLDialogUtil.remove();
				// An empty body is treated as a network problem, and no result code is read.
				if (!MsLStrUtil.isEmpty(response)) {
					AbResult oResult = new AbResult(response);
					// Any positive result code counts as success; zero and negative codes go to
					// the failure switch below.
					if (oResult.getResultCode() > 0) {// 登陆成功
						MsLToastUtil.showTips(LoginActivity.this,
								R.drawable.tips_smile, "登录成功！");
						User mUser = new User();
						// user是一个已经从服务器上得到的javabean
						final List<User> listuser = AbJsonUtil.fromJson(
								response, UserResult.class).getItems();
						// Only the first item is used. If the list is null or empty, mUser carries
						// just the typed account and password set below.
						if (listuser != null && listuser.size() > 0) {
							mUser.setUser_id(listuser.get(0).getUser_id());
							// Falls back to the d_storeid field when store_id is zero or negative.
							// Example: store_id 0 with d_storeid 57 stores 57.
							if(listuser.get(0).getStore_id()>0)
							{
								mUser.setStore_id(listuser.get(0).getStore_id());
							}else
							{
								mUser.setStore_id(listuser.get(0).getD_storeid());
							}
							mUser.setUser_avatar(listuser.get(0)
									.getUser_avatar());
							mUser.setUser_name(listuser.get(0).getUser_name());
							mUser.setUser_tel(listuser.get(0).getUser_tel());
							mUser.setDesigerid(listuser.get(0).getDesigerid());
							mUser.setIs_distributor(listuser.get(0).getIs_distributor());
							mUser.setD_tel(listuser.get(0).getD_tel());
							mUser.setM_userid(listuser.get(0).getM_userid());
							mUser.setShowchild(listuser.get(0).getShowchild());
							mUser.setLevel(listuser.get(0).getLevel());
							mUser.setErpStore(listuser.get(0).getErpStore());
							mUser.setErpUser(listuser.get(0).getErpUser());
							mUser.setFee_type(listuser.get(0).getFee_type());
							mUser.setStoretype(listuser.get(0).getStoretype());
							mUser.setUser_Identity(listuser.get(0).getUser_Identity());
							mUser.setStore_banner(listuser.get(0).getStore_banner());
							mUser.setStore_name(listuser.get(0).getStore_name());
							mUser.setStore_logo(listuser.get(0).getStore_logo());
							mUser.setStore_description(listuser.get(0).getStore_description());
							mUser.setIsadmin(listuser.get(0).getIsadmin());
							mUser.setAuth_fee(listuser.get(0).getAuth_fee());
							mUser.setErp_fee(listuser.get(0).getErp_fee());
							mUser.setDis_fee(listuser.get(0).getDis_fee());
							mUser.setDiscountLimit(listuser.get(0).getDiscountLimit());
							mUser.setVersion_id(listuser.get(0).getVersion_id());
							mUser.setStore_etime(listuser.get(0).getStore_etime());
							mUser.setUserType(listuser.get(0).getUserType());
							mUser.setRoleid(listuser.get(0).getRoleid());
							mUser.setWeixin_qrcode(listuser.get(0).getWeixin_qrcode()); 
							mUser.setDistributor_type(listuser.get(0).getDistributor_type());
						}
						// The account and password come from the typed fields here, not from the
						// response as in OtherUserLogin.
						mUser.setUser_acct(userName);
						mUser.setUser_password(pwd);
						// 登陆成功后修改
						mUser.setLoginUser(true);
						// The user is saved in the application before either next screen is
						// started.
						application.updateLoginParams(mUser);
						// 判断是否选择了身份跳转到首页还是选择用户身份页面
						if (mUser.getUser_Identity() > 0) {
							// A positive identity opens the main screen with the name and avatar;
							// zero or less opens identity setup instead.
							Intent intent = new Intent(LoginActivity.this,
									MainActivity.class);
							intent.putExtra("user_name", mUser.getUser_name());
							intent.putExtra("user_avatar",
									mUser.getUser_avatar());
							startActivity(intent);
						} else {
							Intent intent = new Intent(LoginActivity.this,
									IdentitySetActivity.class);
							startActivity(intent);
						}

						// 发广播通知主界面刷新进货单数量
						Intent intentBroadCast = new Intent();
						// Receivers match on the exact action "broadcast_filter" and extra value
						// "refresh_incart", so both strings must stay in step with them.
						intentBroadCast.setAction("broadcast_filter");
						intentBroadCast.putExtra("broadcast_intent",
								"refresh_incart");
						LocalBroadcastManager.getInstance(LoginActivity.this)
								.sendBroadcast(intentBroadCast);
						// Registers the typed account with XG push under AccountType.UNKNOWN; the
						// request carries no callback logic beyond reading the token.
						List<AccountInfo> accountInfos = new ArrayList<AccountInfo>();
						accountInfos.add(new AccountInfo(AccountType.UNKNOWN
								.getValue(), mUser.getUser_acct()));

						XGPushManager.upsertAccounts(LoginActivity.this,
								accountInfos, new XGIOperateCallback() {

									@Override
									public void onSuccess(Object data, int flag) {
										String token = XGPushConfig
												.getToken(LoginActivity.this);
									}

									@Override
									public void onFail(Object data, int errCode,
											String msg) {
									}
								});

						// Closes the login screen once the next activity and the broadcasts have
						// been issued.
						finish();

					} else {// 登录失败
						// Codes 0, -1, -2 and -3 are handled; any other non-positive code matches
						// no case, and nothing is shown.
						int resultCode = oResult.getResultCode();
						switch (resultCode) {
						case 0: // 手机号码或密码不对
							MsLToastUtil.showTips(LoginActivity.this,
									R.drawable.tips_error,
									oResult.getResultMessage());
							break;
						case -1: // 已过试用期
							// GetUser also stores the returned user in the application, so the
							// session is updated even though login is refused.
							User version_user_expired = GetUser(response);
							ShowNotCountNotice(1,
									version_user_expired.getVersion_id());
							break;
						case -2: // 未设置身份
							GetUser(response);
							Intent intent = new Intent(LoginActivity.this,
									IdentitySetActivity.class);
							startActivity(intent);
							break;
						case -3: // 正式户过期
							User version_expired = GetUser(response);
							ShowNotCountNotice(2,
									version_expired.getVersion_id());
							break;
						}
					}
				} else {// 网络异常
					MsLToastUtil.showTips(LoginActivity.this,
							R.drawable.tips_error, "网络异常请重新登陆!");
				}

			}

			@Override
			public void onStart() {
				// Shows a loading dialog with the flag false; both onSuccess and onFailure remove
				// it.
				MsLDialogUtil.showloadingdialog(LoginActivity.this, "正在登录...",
						false);
			}

			@Override
			public void onFailure(int statusCode, String strResponse,
					Throwable error) {
				MsLDialogUtil.remove();
				// Shows the raw response body of the failed request as the toast text.
				MsLToastUtil.showToast(strResponse);
			}

			@Override
			public void onFinish() {

			}

		};
		// 提交Json数据
		httpUtil.postJson("https://api.shop.example/api/login/userlogin", JsonParams,
				UsernResponseListener);
	}

	/**
	 * 帐号登录
	 * 
	 * @param v
	 */
	public void SetAcctLogin(View v) {
		// Switches from the WeChat panel to the account panel; setbindAcct performs the same swap.
		layout_acct_login.setVisibility(View.VISIBLE);
		layout_wx_login.setVisibility(View.GONE);
	}

	/**
	 * 微信登录
	 * 
	 * @param v
	 */
	public void WxLogin(View v) {
		// Creates a fresh Wechat platform object and starts the authorization flow with it.
		authorize(new Wechat());
	}

	public void WxLoinOk() {
		// Returns result code 20001 with an empty intent to a caller that started this activity
		// for a result, then closes.
		setResult(20001, new Intent());
		finish();
	}
	/**
	 * 设置绑定代码
	 * @param openid
	 */
	public void setbindAcct(String openid) {
		// Reached when the openid login returns code 0. It shows the account panel and keeps the
		// openid so the next UserLogin and the sign-up screen send it. It also relabels the button
		// and link for binding.
		layout_acct_login.setVisibility(View.VISIBLE);
		layout_wx_login.setVisibility(View.GONE);
		this.openid = openid;
		mBtnLogin.setText("登录并绑定");
		tv_quick_sign_up.setText("还没有示例商城账户");
	}

	/**
	 * 隐私政策
	 * 
	 * @param v
	 */
	public void YszcClick(View v) {
		// Opens help article 2705 and ticks the agreement box, so visiting the policy is enough to
		// pass the check in onClick.
		Intent intent_about_us = new Intent(this, HelpinfoActivity.class);
		intent_about_us.putExtra("article_id", 2705);
		startActivity(intent_about_us);
		cb_agree.setChecked(true);
	}

	/**
	 * 立即体验
	 * 
	 * @param v
	 */
	public void ExperienceClick(View v) {
		// Builds the URL from the application's weburl2 base and the current store id. Example:
		// store id 12 gives the base followed by experiencePage.aspx?tostore=12&source=app.
		String url=application.weburl2+ "experiencePage.aspx?tostore="+ application.mUser.getStore_id()+"&source=app";
		Intent intent_about_us = new Intent(this,MsLWebViewActivity.class);
		intent_about_us.putExtra("title", "马上体验");		
		intent_about_us.putExtra("url",url);
		startActivity(intent_about_us);
	}

	// ----------------------------------------------------
	private static final int MSG_USERID_FOUND = 1;
	/**
	 * handleMessage has cases for MSG_LOGIN, MSG_AUTH_ERROR and MSG_AUTH_COMPLETE; any other code,
	 * including MSG_AUTH_CANCEL, reaches the final return false.
	 */
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	// 微信登陆
	private void authorize(Platform plat) {
		// The listener is attached before any request, so onComplete, onError and onCancel on this
		// activity receive the results.
		plat.setPlatformActionListener(this);
		// 回调的接口
		if (plat.isAuthValid()) {
			// 判断是否已经成功登录
			String userId = plat.getDb().getUserId();
			// When a stored authorization already has a user id, the server login proceeds
			// directly and the WeChat prompt is skipped.
			if (!TextUtils.isEmpty(userId)) {
				login(plat.getName(), userId, null);
				return;
			}
		}
		plat.SSOSetting(false);
		// Requests the current user's info; the outcome arrives through the PlatformActionListener
		// methods below.
		plat.showUser(null);
	}

	/**
	 * Ignores platName and userInfo. It hands only the user id to handleMessage through UIHandler
	 * instead of calling OtherUserLogin directly.
	 */
	private void login(String platName, String userId,
			HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = userId;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message arg0) {
		// Runs on the handler thread that UIHandler dispatches to. MSG_LOGIN requires a non-null
		// obj because toString is called on it.
		switch (arg0.what) {
		case MSG_LOGIN: {
			OtherUserLogin(arg0.obj.toString());
			String text = getString(R.string.logining, arg0.obj);
		}
			break;
		case MSG_AUTH_ERROR: {
			System.out.println("-------MSG_AUTH_ERROR--------");
		}
			break;
		case MSG_AUTH_COMPLETE: {
			System.out.println("--------MSG_AUTH_COMPLETE-------");
		}
			break;
		}
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only cancellations of the user-info action are forwarded as MSG_AUTH_CANCEL; other
		// actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		MsLLogUtil.d("ShareSDK", "onComplete ---->  登录成功");
		MsLToastUtil.showToast("授权成功!");
		// Uses the user id stored in the platform database as the openid; the res map is passed
		// along, but login does not read it.
		login(platform.getName(), platform.getDb().getUserId(), res);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		MsLLogUtil.d("ShareSDK", "onError ---->  登录失败" + t.toString());
		// Forwards MSG_AUTH_ERROR only for the user-info action; every error is logged and its
		// stack trace printed.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	/**
	 * Posts only the openid to the same login endpoint and leaves matching it to an account to the
	 * server. Unlike UserLogin, its onStart shows no loading dialog, and it binds push with
	 * bindAccount instead of upsertAccounts.
	 */
	public void OtherUserLogin(final String openid) {
		AbJsonParams mAbJsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> paramsJson = new HashMap<String, String>();
				paramsJson.put("wx_app_openid", openid);
				return AbJsonUtil.toJson(paramsJson);
			}
		};
		AbStringHttpResponseListener UsernResponseListener = new AbStringHttpResponseListener() {

			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				MsLDialogUtil.remove();
				if (!MsLStrUtil.isEmpty(response)) {
					AbResult oResult = new AbResult(response);
					if (oResult.getResultCode() > 0) {// 登陆成功
						MsLToastUtil.showTips(LoginActivity.this,
								R.drawable.tips_smile, "登录成功！");
						User mUser = new User();
						// user是一个已经从服务器上得到的javabean
						final List<User> listuser = AbJsonUtil.fromJson(
								response, UserResult.class).getItems();
						if (listuser != null && listuser.size() > 0) {

							mUser.setUser_id(listuser.get(0).getUser_id());
							if(listuser.get(0).getStore_id()>0)
							{
								mUser.setStore_id(listuser.get(0).getStore_id());
							}else
							{
								mUser.setStore_id(listuser.get(0).getD_storeid());
							}
							mUser.setUser_avatar(listuser.get(0)
									.getUser_avatar());
							mUser.setUser_name(listuser.get(0).getUser_name());
							mUser.setUser_tel(listuser.get(0).getUser_tel());
							mUser.setDesigerid(listuser.get(0).getDesigerid());
							mUser.setIs_distributor(listuser.get(0).getIs_distributor());
							mUser.setD_tel(listuser.get(0).getD_tel());
							mUser.setM_userid(listuser.get(0).getM_userid());
							mUser.setShowchild(listuser.get(0).getShowchild());
							mUser.setLevel(listuser.get(0).getLevel());
							mUser.setErpStore(listuser.get(0).getErpStore());
							mUser.setErpUser(listuser.get(0).getErpUser());
							mUser.setFee_type(listuser.get(0).getFee_type());
							mUser.setStoretype(listuser.get(0).getStoretype());
							mUser.setUser_Identity(listuser.get(0).getUser_Identity());
							mUser.setStore_banner(listuser.get(0).getStore_banner());
							mUser.setStore_name(listuser.get(0).getStore_name());
							mUser.setStore_logo(listuser.get(0).getStore_logo());
							mUser.setStore_description(listuser.get(0).getStore_description());
							mUser.setIsadmin(listuser.get(0).getIsadmin());
							mUser.setAuth_fee(listuser.get(0).getAuth_fee());
							mUser.setErp_fee(listuser.get(0).getErp_fee());
							mUser.setDis_fee(listuser.get(0).getDis_fee());
							mUser.setDiscountLimit(listuser.get(0).getDiscountLimit());
							mUser.setVersion_id(listuser.get(0).getVersion_id());
							mUser.setStore_etime(listuser.get(0).getStore_etime());
							mUser.setUserType(listuser.get(0).getUserType());
							mUser.setRoleid(listuser.get(0).getRoleid());
							mUser.setWeixin_qrcode(listuser.get(0).getWeixin_qrcode()); 
							mUser.setDistributor_type(listuser.get(0).getDistributor_type()); 
							// Account and password here come from the response item; if the list
							// is empty, mUser carries neither.
							mUser.setUser_acct(listuser.get(0).getUser_acct());
							mUser.setUser_password(listuser.get(0)
									.getUser_password());
						}
						// 登陆成功后修改
						mUser.setLoginUser(true);
						application.updateLoginParams(mUser);
						// 判断是否选择了身份跳转到首页还是选择用户身份页面
						if (mUser.getUser_Identity() > 0) {
							Intent intent = new Intent(LoginActivity.this,
									MainActivity.class);
							intent.putExtra("user_name", mUser.getUser_name());
							intent.putExtra("user_avatar",
									mUser.getUser_avatar());
							startActivity(intent);
						} else {
							Intent intent = new Intent(LoginActivity.this,
									IdentitySetActivity.class);
							startActivity(intent);
						}
						// 发广播通知主界面刷新进货单数量
						Intent intentBroadCast = new Intent();
						intentBroadCast.setAction("broadcast_filter");
						intentBroadCast.putExtra("broadcast_intent",
								"refresh_incart");
						LocalBroadcastManager.getInstance(LoginActivity.this)
								.sendBroadcast(intentBroadCast);
						// 绑定信鸽推送帐号
						XGPushManager.bindAccount(LoginActivity.this,
								mUser.getUser_acct(), new XGIOperateCallback() {

									@Override
									public void onSuccess(Object data, int flag) {
										String token = XGPushConfig
												.getToken(LoginActivity.this);
									}

									@Override
									public void onFail(Object data, int errCode,
											String msg) {
									}
								});
						finish();

					} else {// 登录失败
						int resultCode = oResult.getResultCode();
						switch (resultCode) {
						case 0: // 未绑定帐号
							// The openid from this login is kept, and the screen switches to
							// account entry so the user can bind an existing account.
							setbindAcct(openid);
							break;
						case -1: // 已过试用期
							User version_user_expired = GetUser(response);
							ShowNotCountNotice(1,
									version_user_expired.getVersion_id());
							break;
						case -2: // 未设置身份
							// Unlike the password path, this case opens identity setup without
							// calling GetUser, so the application's stored user is not updated.
							Intent intent = new Intent(LoginActivity.this,
									IdentitySetActivity.class);
							startActivity(intent);
							break;
						case -3: // 正式户过期
							User version_expired = GetUser(response);
							ShowNotCountNotice(2,
									version_expired.getVersion_id());
							break;
						}
					}
				} else {// 网络异常
					MsLToastUtil.showTips(LoginActivity.this,
							R.drawable.tips_error, "网络异常请重新登陆!");
				}
			}

			@Override
			public void onFailure(int statusCode, String strResponse,
					Throwable error) {
				// Only shows the response body; this listener's onFailure calls no dialog removal.
				MsLToastUtil.showToast(strResponse);
			}

			@Override
			public void onFinish() {

			}

		};
		// 提交Json数据
		httpUtil.postJson("https://api.shop.example/api/login/userlogin", mAbJsonParams,
				UsernResponseListener);
	}

	/**
	 * Shows the expiry or purchase dialog. i selects the text: 1 gives the expiry message, and any
	 * other value gives the purchase message. ver picks the product label and the right button's
	 * target. Example: code -1 with version_id 2 gives i=1, text naming "D6", and a renew button
	 * that opens CertificationDetail with type 4.
	 */
	public void ShowNotCountNotice(int i, final int ver) {
		View contentview = LayoutInflater.from(this).inflate(
				R.layout.dialog_notice, null);
		// 注入显示区域的视图
		MsLDialogUtil.showDialog(contentview, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		// The views are looked up after showDialog, which works because the dialog displays this
		// same inflated view.
		TextView tv_title = (TextView) contentview
				.findViewById(R.id.title_update_choices);
		TextView tv_content = (TextView) contentview
				.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_content2 = (TextView) contentview
				.findViewById(R.id.tv_dialog_notice_content2);
		final Button btn_service = (Button) contentview
				.findViewById(R.id.left_btn_notice);
		final Button btn_xufei = (Button) contentview
				.findViewById(R.id.right_btn_notice);
		if (i == 1) {
			tv_title.setText("系统到期提醒");
			// "D9" is the label for any ver other than 1 or 2.
			String str = "D9";
			switch (ver) {
			case 1:
				str = "D3";
				break;
			case 2:
				str = "D6";
				break;
			}
			tv_content.setText("您购买我司" + str
					+ "系统已到期，请在线支付进行续费或联系我司客服处理，感谢支持!");
			tv_content2.setText("");
			btn_xufei.setText("续费");
		} else {
			tv_title.setText("提示");
			tv_content.setText("您还没有产品的使用权限，请在线支付购买或联系我司客服咨询处理。");
			btn_xufei.setText("购买");
		}
		btn_service.setText("客服");
		btn_service.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(LoginActivity.this);
				// ACTION_DIAL opens the dialer with the configured service number filled in; it
				// does not place the call.
				Uri telUri = Uri.parse("tel:" + Constant.CONST_SERVER_TEL);
				Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		btn_xufei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MsLDialogUtil.removeDialog(LoginActivity.this);

				// ver 0 opens the certification center, 1 and 2 open CertificationDetail with
				// types 5 and 4, and 3 opens article 2789. Any other value only closes the dialog.
				switch (ver) {
				case 0: // 去购买
					Intent intent = new Intent(LoginActivity.this,
							CertificationCenterActivity.class);
					startActivity(intent);
					break;
				case 1: // 去认证D3
					Intent signDetail = new Intent(LoginActivity.this,
							CertificationDetail.class);
					signDetail.putExtra("title", "D3");
					signDetail.putExtra("type", 5);
					startActivity(signDetail);
					break;
				case 2: // 去认证D6
					Intent signDetail2 = new Intent(LoginActivity.this,
							CertificationDetail.class);
					signDetail2.putExtra("title", "D6");
					signDetail2.putExtra("type", 4);
					startActivity(signDetail2);
					break;
				case 3: // 档口升级
					Intent signDetail4 = new Intent(LoginActivity.this,
							NewsDetail.class);
					signDetail4.putExtra("article_id", 2789);
					startActivity(signDetail4);
					break;
				}
			}
		});
	}

	/**
	 * 添加用户数据到实体类
	 * 
	 * @param response
	 */
	private User GetUser(String response) {
		// Takes the first user in the response, stores it in the application and returns it; with
		// no items it returns null and stores nothing.
		final List<User> listuser = AbJsonUtil.fromJson(response,
				UserResult.class).getItems();
		if (listuser != null && listuser.size() > 0) {
			application.updateLoginParams(listuser.get(0));
			return listuser.get(0);
		} else
			return null;
	}
	
	
	/**
	 * Privacy-policy dialog shown on first launch. It reuses the notice layout and renders the
	 * HTML text with clickable links through LinkMovementMethod.
	 */
	public void ShowNotice() {
		View contentview = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
		// 注入显示区域的视图
		MsLDialogUtil.showDialog(contentview, R.animator.fragment_top_enter,R.animator.fragment_top_exit,R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);
		TextView tv_title = (TextView) contentview.findViewById(R.id.title_update_choices);
		TextView tv_content = (TextView) contentview.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_content2 = (TextView) contentview.findViewById(R.id.tv_dialog_notice_content2);
		tv_title.setText("隐私政策");
		tv_content.setText(Html.fromHtml(" <span>请你务必审慎阅读，充分了解隐私政策各条款。包括但不限于：为了向你提供信息展示和分享等服务，我们需要收集你的设备信息，操作日志等个人信息。你可以在“设置”中查看，变更，删除个人信息并管理你的授权。</span>"+ " <span>你可以阅读<a href=\"http://view.shop.example/newsdetail.aspx?article_id=2705\">《隐私政策》</a>了解详细信息。如你同意，请点击“同意开始”开始接受我们的服务。</span>"));
		tv_content.setClickable(true);
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		tv_content2.setText("");
		final Button btn_service = (Button) contentview.findViewById(R.id.left_btn_notice);
		final Button btn_xufei = (Button) contentview.findViewById(R.id.right_btn_notice);
		btn_service.setText("暂不使用");
		btn_xufei.setText("同意");
		btn_service.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining closes the dialog and the activity without saving the flag, so
				// initNotice shows the dialog again next time.
				MsLDialogUtil.removeDialog(LoginActivity.this);
				finish();
			}
		});
		btn_xufei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MsLDialogUtil.removeDialog(LoginActivity.this);
				// Agreeing stores "1" under "help", which stops initNotice from showing the dialog
				// on later launches.
				appShared.setValueToPrefrences("help", "1");
			}
		});
	}
	
	
	/**
	 * Runs a separate WeChat authorization with its own listener whose outcomes are only logged or
	 * shown as toasts. They never reach OtherUserLogin or this activity's handler.
	 */
	public void test() {
        Toast.makeText(this, "Wechat登录开始", Toast.LENGTH_SHORT).show();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.isClientValid();
        if (wechat.isAuthValid()){
        	// Clears any stored authorization first, so showUser starts a new authorization
        	// instead of reusing the cached one.
        	wechat.removeAccount(true);
        }
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            	 MsLLogUtil.d("ShareSDK","onComplete ---->  登录成功");
            	 platform.getDb().getUserId();
            	 MsLToastUtil.showToast("登陆成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // 错误回调
            	 MsLLogUtil.d("ShareSDK","onError ---->  登录失败"+throwable.toString());
            	 MsLLogUtil.d("ShareSDK","onError ---->  登录失败"+throwable.getStackTrace().toString());
             	 MsLLogUtil.d("ShareSDK","onError ---->  登录失败"+throwable.getMessage());
            	 MsLToastUtil.showToast(throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // 取消回调
            	MsLLogUtil.d("ShareSDK","onCancel ---->  登录取消");
            }
        });
        // 开始获取用户信息
        wechat.SSOSetting(false);
        wechat.showUser(null);
    }
	
}
