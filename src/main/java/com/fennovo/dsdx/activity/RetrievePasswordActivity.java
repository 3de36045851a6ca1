/*
 * Runs a two-page password reset by phone. The first page takes a mobile number, checks its format
 * and asks the server whether the account exists, then requests an SMS code through SMSSDK,
 * switches to the second page and starts a 120-second resend countdown. The second page takes the
 * code and a new password; confirm hands the code to SMSSDK for checking. SMSSDK results arrive on
 * a background thread and are forwarded to mHandler on the UI thread. Only a successful code check
 * there triggers the JSON post that stores the new password.
 */
package com.fennovo.dsdx.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.mob.MobSDK;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 找回密码
 */
@SuppressWarnings("deprecation")
public class RetrievePasswordActivity extends MsLActivity implements View.OnClickListener {

	private MyApplication application;// 全局
	private AbHttpUtil httpUtil;// Http工具类
	private MsLTitleBar mAbTitleBar;// 标题栏

	RelativeLayout Rl_retrieve_pwd_next;// 第一页
	RelativeLayout Rl_retrieve_pwd;// 第二页

	private Button btn_retrieve_pwd_next;// 下一步
	private EditText edit_tv_usertel;// 号码

	private ImageView img_retrieve_pwd_clear_uid;// 删除按钮
	private Button btn_retrieve_pwd;// 确定
	private ImageView img_retrievepwd_clear_val;
	private ImageView img_retrievepwd_clear_pwd;

	private EditText mEditPsw;// 新密码
	private EditText mEditPwdVal;// 验证码
	/**
	 * Set only after the server has confirmed the number and a code has been requested; confirm
	 * submits this value rather than the text currently in the number field.
	 */
	public String phString;// 手机号

	private TextView tv_retrieve_pwd_val;// 重新发送
	private TextView tv_retrieve_tel_remark;// 备注
	/**
	 * Seconds left before resend is allowed; timehandler lowers it by one each second.
	 */
	private int recLen = 120;
	Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_retrieve_pwd);

		// 获取全局
		application = (MyApplication) abApplication;

		// 获取标题栏对象
		mAbTitleBar = this.getTitleBar();
		// A caller-supplied title wins; otherwise the default reset-password title string is used.
		if (!MsLStrUtil.isEmpty(getIntent().getStringExtra("rpwd_title"))) {
			mAbTitleBar.setTitleText(getIntent().getStringExtra("rpwd_title"));
		} else {
			mAbTitleBar.setTitleText(R.string.tv_find_back_psw);
		}
		mAbTitleBar.setTitleTextSize(38); // 标题字号
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		// 获取Http工具类
		httpUtil = AbHttpUtil.getInstance(this);

		// MobSDK must be initialised and the event handler registered before any SMSSDK call made
		// from the click handlers.
		InitSMS();

		initUI();
		setOnListener();

		// When the caller passes a phone number, it is filled in and the field is locked, and its
		// clear button is hidden so the number cannot be changed.
		if (!MsLStrUtil.isEmpty(getIntent().getStringExtra("user_tel"))) {
			btn_retrieve_pwd.setEnabled(true);
			edit_tv_usertel.setEnabled(false);
			edit_tv_usertel.setText(getIntent().getStringExtra("user_tel"));
			img_retrieve_pwd_clear_uid.setVisibility(View.GONE);
		}
	}

	// 初始化获取短信用
	private void InitSMS() {
		// 启动短信验证sdk
		MobSDK.init(this, Constant.SMS_APPKEY, Constant.SMS_APPSECRET);

		// Every SMSSDK event for this screen comes through here, whether it is a code request or a
		// code check, and whether it succeeded or failed.
		EventHandler eventHandler = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// afterEvent会在子线程被调用，因此如果后续有UI相关操作，需要将数据发送到UI线程
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}
		};
		// 注册回调监听接口
		SMSSDK.registerEventHandler(eventHandler);
	}

	// 初始化控件
	private void initUI() {
		Rl_retrieve_pwd_next = (RelativeLayout) findViewById(R.id.Rl_retrieve_pwd_next);
		Rl_retrieve_pwd = (RelativeLayout) findViewById(R.id.Rl_retrieve_pwd);

		edit_tv_usertel = (EditText) findViewById(R.id.edit_tv_usertel);// 电话号码
		btn_retrieve_pwd_next = (Button) findViewById(R.id.btn_retrieve_pwd_next);// 下一步按钮
		btn_retrieve_pwd_next.setOnClickListener(this);

		img_retrieve_pwd_clear_uid = (ImageView) findViewById(R.id.img_retrieve_pwd_clear_uid);// 清空电话号码
		img_retrieve_pwd_clear_uid.setOnClickListener(this);

		img_retrievepwd_clear_val = (ImageView) findViewById(R.id.img_retrievepwd_clear_val);// 清空验证码
		img_retrievepwd_clear_val.setOnClickListener(this);

		img_retrievepwd_clear_pwd = (ImageView) findViewById(R.id.img_retrievepwd_clear_pwd);// 删除密码
		img_retrievepwd_clear_pwd.setOnClickListener(this);

		mEditPsw = (EditText) findViewById(R.id.edit_retrieve_pwd);// 新密码
		mEditPwdVal = (EditText) findViewById(R.id.edit_retrieve_pwd_val);// 验证码
		btn_retrieve_pwd = (Button) findViewById(R.id.btn_retrieve_pwd);// 确认密码
		btn_retrieve_pwd.setOnClickListener(this);

		tv_retrieve_pwd_val = (TextView) findViewById(R.id.tv_retrieve_pwd_val);// 重新发送
		tv_retrieve_pwd_val.setOnClickListener(this);
		tv_retrieve_tel_remark = (TextView) findViewById(R.id.tv_retrieve_tel_remark);// 备注
	}

	// 所有点击事件
	@Override
	public void onClick(View v) {
		// Each clickable view registered in initUI shares this one listener, and the view id picks
		// the action.
		switch (v.getId()) {
		case R.id.img_retrieve_pwd_clear_uid:// 电话号码删除按钮
			CommonUtil.clearText(edit_tv_usertel);
			break;
		case R.id.img_retrievepwd_clear_val:// 清空验证码
			CommonUtil.clearText(mEditPwdVal);
			break;
		case R.id.img_retrievepwd_clear_pwd:// 删除密码
			CommonUtil.clearText(mEditPsw);
			break;
		case R.id.btn_retrieve_pwd_next:// 下一步按钮
			VerificationPhone();
			break;
		case R.id.btn_retrieve_pwd:// 确定按钮
			// This only checks the code; the password post happens later in mHandler once SMSSDK
			// reports success for this event.
			SMSSDK.submitVerificationCode("86", phString, mEditPwdVal.getText().toString());
			break;
		case R.id.tv_retrieve_pwd_val:// 重新发送
			// Resend requests a new code, resets the counter to 120 and starts a new one-second
			// tick chain. The link stays disabled and grey until the countdown reaches zero.
			SMSSDK.getVerificationCode("86", edit_tv_usertel.getText().toString());
			recLen = 120;
			Message msg = timehandler.obtainMessage(1);
			timehandler.sendMessageDelayed(msg, 1000);
			tv_retrieve_pwd_val.setEnabled(false);
			tv_retrieve_pwd_val.setTextColor(Color.GRAY);
			break;
		}
	}

	// 文本框监听
	private void setOnListener() {
		// 手机号监听
		edit_tv_usertel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Next is enabled by any non-empty text; the real format check happens in
				// VerificationPhone.
				if (edit_tv_usertel.getText().toString().length() > 0) {
					img_retrieve_pwd_clear_uid.setVisibility(View.VISIBLE);
					btn_retrieve_pwd_next.setEnabled(true);
				} else {
					btn_retrieve_pwd_next.setEnabled(false);
					img_retrieve_pwd_clear_uid.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEditPsw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 密码监控
				if (mEditPsw.getText().toString().length() > 0) {
					img_retrievepwd_clear_pwd.setVisibility(View.VISIBLE);
					// Confirm needs a code longer than 3 characters and a password longer than 5.
					// For example, code "1234" with password "abc123" enables it, while "abc12"
					// does not.
					if (mEditPwdVal.getText().toString().length() > 3 && mEditPsw.getText().toString().length() > 5) {
						btn_retrieve_pwd.setEnabled(true);
					} else {
						btn_retrieve_pwd.setEnabled(false);
					}
				} else {
					btn_retrieve_pwd.setEnabled(false);
					img_retrievepwd_clear_pwd.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEditPwdVal.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 验证码框剪空按钮
				if (mEditPwdVal.getText().toString().length() > 0) {
					img_retrievepwd_clear_val.setVisibility(View.VISIBLE);
					// This watcher checks only the password length, so a change to the code
					// enables confirm once the password exceeds 5 characters.
					if (mEditPsw.getText().toString().length() > 5) {
						btn_retrieve_pwd.setEnabled(true);
					} else {
						btn_retrieve_pwd.setEnabled(false);
					}
				} else {
					btn_retrieve_pwd.setEnabled(false);
					img_retrievepwd_clear_val.setVisibility(View.INVISIBLE);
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

	// WebServices接口用户密码修改
	public void UserRetrievePwd() {
		// getJson is overridden so the body is built from the field contents at send time, as a
		// map with keys user_acct and user_password.
		AbJsonParams jsonParams = new AbJsonParams() {
			// 重写getJson方法，返回自己需要的json
			@Override
			public String getJson() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("user_acct", edit_tv_usertel.getText().toString());
				params.put("user_password", mEditPsw.getText().toString());

				String json = AbJsonUtil.toJson(params);
				return json;
			}
		};
		// 获取数据
		httpUtil.postJson("https://api.shop.example/api/login/retrievepassword", jsonParams,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						// onStart showed a progress dialog, so both the success and failure paths
						// remove it.
						MsLDialogUtil.removeDialog(RetrievePasswordActivity.this);// 移除进度框
						AbResult abResult = new AbResult(content);
						int i = abResult.getResultCode();
						// A positive result code counts as success and closes the screen; zero or
						// negative stays on the page with a failure toast.
						if (i > 0) {
							MsLToastUtil.showToast(RetrievePasswordActivity.this, "密码修改成功");
							finish();
						} else {
							MsLToastUtil.showToast(RetrievePasswordActivity.this, "密码修改失败");
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						// 显示进度框
						MsLDialogUtil.showProgressDialog(RetrievePasswordActivity.this, 0, "载入中...");
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						MsLDialogUtil.removeDialog(RetrievePasswordActivity.this);// 移除进度框
						MsLToastUtil.showToast(RetrievePasswordActivity.this, "密码修改失败");
					}

					@Override
					public void onFinish() {
					}
				});
	}

	// 校验手机号，用户存在时发送验证码
	public void VerificationPhone() {
		// No request is sent unless CommonUtil.isMobileNO accepts the number.
		if (!CommonUtil.isMobileNO(edit_tv_usertel.getText().toString())) {
			MsLToastUtil.showToast(this, "手机号格式不正确");
		} else {
			// 请求参数
			AbRequestParams params = new AbRequestParams();
			params.put("user_tel", edit_tv_usertel.getText().toString());
			// The number goes as the user_tel query parameter of a GET request.
			httpUtil.get("http://api.shop.example/api/login/verificationphone", params,
					new AbStringHttpResponseListener() {
						// 获取数据成功会调用这里
						@Override
						public void onSuccess(int statusCode, String content) {
							AbResult abResult = new AbResult(content);
							int i = abResult.getResultCode();
							// Here a positive result code means the account was not found, so no
							// SMS is sent.
							if (i > 0) {
								MsLToastUtil.showToast(RetrievePasswordActivity.this, "用户不存在请先注册");
							} else {
								// 获取验证码(国家代码86, 手机号)
								SMSSDK.getVerificationCode("86", edit_tv_usertel.getText().toString());
								// The number is captured before the page switch so the later
								// confirm uses the verified value.
								phString = edit_tv_usertel.getText().toString();
								tv_retrieve_tel_remark.setText("已向手机 " + phString + " 发送验证码");
								// The second page is shown and the first hidden; the first page
								// stays in the layout only as an invisible view.
								Rl_retrieve_pwd.setVisibility(View.VISIBLE);
								Rl_retrieve_pwd_next.setVisibility(View.INVISIBLE);

								// The first tick fires after one second, so the label first reads
								// 119. After 120 ticks it reaches 0 and resend is re-enabled.
								Message msg = timehandler.obtainMessage(1);
								timehandler.sendMessageDelayed(msg, 1000);// 向Handler发送消息,延时1秒后发送
							}
						}

						// 开始执行前
						@Override
						public void onStart() {
						}

						// 失败，调用
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							MsLToastUtil.showToast(RetrievePasswordActivity.this, "网络请求失败");
						}

						@Override
						public void onFinish() {
						}
					});
		}
	}

	// 传递进来的调度类
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1, arg2 and obj are the event, result and data packed by afterEvent.
			super.handleMessage(msg);

			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;

			Log.e("event", "event=" + event);

			// On success, a completed code check leads to the password post, and a completed code
			// request only removes the dialog. Any other event type is ignored.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					// 提交验证码成功
					UserRetrievePwd();// 提交修改密码
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					// 等待框，接收数据成功
					MsLDialogUtil.removeDialog(RetrievePasswordActivity.this);// 移除进度框
				}
			} else {
				// On failure, SMSSDK's data is cast to a Throwable whose message is parsed as JSON
				// to read a "detail" description. If parsing or the cast fails, the exception is
				// logged through SMSLog and no toast is shown.
				try {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					JSONObject object = new JSONObject(throwable.getMessage());
					String des = object.optString("detail");// 错误描述
					object.optInt("status");// 错误代码
					// The description is shown to the user only when it is non-empty.
					if (!TextUtils.isEmpty(des)) {
						Toast.makeText(RetrievePasswordActivity.this, des, Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					SMSLog.getInstance().w(e);
				}
			}
		}
	};

	/**
	 * Counts down the resend link. Each message with what == 1 removes one second and schedules
	 * the next tick until the count reaches zero.
	 */
	final Handler timehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // handle message
			if (msg.what == 1) {
				recLen--;
				// Clamps the count so it never shows a negative number.
				if (recLen <= 0)
					recLen = 0;
				tv_retrieve_pwd_val.setText("重新发送" + recLen);
				// The chain continues only while time remains. At zero, the link is re-enabled,
				// turned red and its text reset without a number.
				if (recLen > 0) {
					Message message = timehandler.obtainMessage(1);
					timehandler.sendMessageDelayed(message, 1000); // send message
				} else if (recLen == 0) {
					tv_retrieve_pwd_val.setEnabled(true);
					tv_retrieve_pwd_val.setTextColor(Color.RED);
					tv_retrieve_pwd_val.setText("重新发送");
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// 销毁回调监听接口
		SMSSDK.unregisterAllEventHandler();
		// Drops pending countdown ticks so the handler cannot touch views after the activity is
		// destroyed. The SMSSDK unregister above likewise stops further event delivery to
		// mHandler.
		timehandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
