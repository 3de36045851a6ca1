/*
 * Binds or edits a bank card for the current user, gated by SMS verification. onCreate pre-fills
 * the phone field and, when a bankinfo_id above zero is passed, fetches that record and fills the
 * form. SendMsg requests a code and starts a 120-second countdown on timehandler. The bind button
 * validates the form and then submits the code. SMS SDK results reach mHandler through the
 * EventHandler registered in InitSMS, and a successful verification triggers AddOrEditBankInfo,
 * which posts the form, returns result 1001 and finishes. onDestroy unregisters the SMS handlers
 * and drops any pending countdown ticks.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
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
import android.widget.LinearLayout;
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
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BankInfoModel;
import com.fennovo.dsdx.model.BankInfoResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.mob.MobSDK;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EditBankInfoActivity extends MsLActivity implements
		View.OnClickListener {
	/**
	 * These views are injected by id through AbIocView. tv_sendmsg's click is bound to SendMsg by
	 * method name, so renaming that method breaks the binding.
	 */
	@AbIocView(id = R.id.edit_bank_uname)
	EditText edit_bank_uname;
	@AbIocView(id = R.id.edit_bank_name)
	EditText edit_bank_name;
	@AbIocView(id = R.id.edit_bank_card)
	EditText edit_bank_card;
	@AbIocView(id = R.id.edit_bank_addreess)
	EditText edit_bank_addreess;
	@AbIocView(id = R.id.edit_msgcode)
	EditText edit_msgcode;
	@AbIocView(id = R.id.edit_bank_tel)
	EditText edit_bank_tel;
	@AbIocView(id = R.id.tv_sendmsg, click = "SendMsg")
	TextView tv_sendmsg;
	
	private MsLTitleBar mAbTitleBar;
	/**
	 * A value of 0 means a new card and any value above 0 means editing that record. The value is
	 * sent unchanged in the save request.
	 */
	int bankinfo_id = 0;
	private AbHttpUtil httpUtil;
	private MyApplication application;	
	private Button btn_buidbank;	
	private LinearLayout ll_address_addressinfo;

    /**
     * Seconds left before the code can be requested again. SendMsg resets it to 120.
     */
    private int recLen = 120;//倒计时120秒
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_edit_bankinfo);

		application = (MyApplication) abApplication;

		// 获取TitleBar并设置
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("绑定银行卡");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);		
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		httpUtil = AbHttpUtil.getInstance(EditBankInfoActivity.this);
		bankinfo_id = getIntent().getIntExtra("bankinfo_id", 0);
		// The code is requested and verified for the account's stored number, not for what is
		// typed here. This field is only checked for presence and format.
		edit_bank_tel.setText(application.mUser.getUser_tel());
		
		InitView();

		if (bankinfo_id > 0) {
			mAbTitleBar.setTitleText("编辑绑定");
			initData(bankinfo_id);
		}
		// Registers the SMS callback. Without it, neither SendMsg nor the bind button would ever
		// lead to a save.
		InitSMS();
	}
	
	private void InitView() {
		btn_buidbank = (Button) findViewById(R.id.btn_buidbank);
		btn_buidbank.setOnClickListener(this);
	}

	private void InitSMS() {
		MobSDK.init(EditBankInfoActivity.this, Constant.SMS_APPKEY,
				Constant.SMS_APPSECRET);
		
		// afterEvent packs event, result and data into arg1, arg2 and obj, and forwards them to
		// mHandler. mHandler was created with the activity, so its handling runs on the main
		// thread.
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}
		};

		SMSSDK.registerEventHandler(eh); // 注册短信回调
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			if (result == SMSSDK.RESULT_COMPLETE) {

				// Only a completed code submission saves the card. A completed code request just
				// closes any dialog.
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					AddOrEditBankInfo();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					MsLDialogUtil.removeDialog(EditBankInfoActivity.this);
				}

			} else {
				// On failure, data is expected to be a Throwable whose message is JSON, and its
				// "detail" text is toasted. Non-JSON messages or other data types are only logged,
				// and nothing is shown.
				try {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					JSONObject object = new JSONObject(
							throwable.getMessage());
					String des = object.optString("detail");
					object.optInt("status");
					if (!TextUtils.isEmpty(des)) {
						Toast.makeText(EditBankInfoActivity.this, des, Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					SMSLog.getInstance().w(e);
				}
			}
		}
	};

	final Handler timehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Trace: SendMsg posts what=1 after 1 s, the first tick shows "重新发送119", and each tick
			// reschedules itself while recLen > 0. At 0, roughly 120 s in, the label turns red and
			// becomes clickable again.
			if (msg.what == 1) {
				recLen--;
				tv_sendmsg.setText("重新发送" + recLen);
				if (recLen > 0) {
					Message message = timehandler.obtainMessage(1);
					timehandler.sendMessageDelayed(message, 1000);
				} else if (recLen == 0) {
					tv_sendmsg.setEnabled(true);
					tv_sendmsg.setTextColor(Color.RED);
					tv_sendmsg.setText("重新发送");
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Sends a GET with user_id and bankinfo_id. Fields are filled only when resultCode > 0 and the
	 * item list is non-empty, and only from the first item; otherwise the form stays as it was.
	 */
	private void initData(int bankinfo_id) {
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		params.put("bankinfo_id", bankinfo_id);

		String url = "http://api.shop.example/api/bankinfo/getuserbankinfo";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// onFinish is empty, so the loading dialog is removed separately in both onSuccess
				// and onFailure.
				MsLDialogUtil.removeDialog(EditBankInfoActivity.this);
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					BankInfoResult itemresult = AbJsonUtil.fromJson(content,
							BankInfoResult.class);
					List<BankInfoModel> bankinfoList = itemresult.getItems();
					if (bankinfoList != null && bankinfoList.size() > 0) {
						edit_bank_uname.setText(bankinfoList.get(0).getName());
						edit_bank_name.setText(bankinfoList.get(0).getBank_name());
						edit_bank_card.setText(bankinfoList.get(0).getBank_card());
						edit_bank_addreess.setText(bankinfoList.get(0).getBank_address());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(EditBankInfoActivity.this);
				MsLToastUtil.showTips(EditBankInfoActivity.this,
						R.drawable.tips_error, "载入失败");
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showLoadDialog(EditBankInfoActivity.this, R.drawable.ic_load,
						"载入中...");
			}

			@Override
			public void onFinish() {

			}
		});
	}
	
	private void AddOrEditBankInfo() {
		// getJson reads the fields when the library builds the request, so it sends the values
		// present after verification succeeds.
		AbJsonParams jsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("bankinfo_id", String.valueOf(bankinfo_id));
				map.put("name", edit_bank_uname.getText().toString());
				map.put("user_id",String.valueOf(application.mUser.getUser_id()));
				map.put("bank_name", edit_bank_name.getText().toString());
				map.put("bank_card", edit_bank_card.getText().toString());
				map.put("bank_address", edit_bank_addreess.getText().toString());
				return AbJsonUtil.toJson(map);
			}
		};

		// Adding and editing use the same endpoint. The bankinfo_id in the body tells them apart,
		// with 0 meaning a new card.
		String url = "https://api.shop.example/api/bankinfo/addbankinfo";
		httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(EditBankInfoActivity.this);
				AbResult result = new AbResult(content);

				if (result.getResultCode() > 0) {
					if (bankinfo_id > 0) {
						MsLToastUtil.showTips(EditBankInfoActivity.this,
								R.drawable.tips_success, "编辑成功");
					} else {
						MsLToastUtil.showTips(EditBankInfoActivity.this,
								R.drawable.tips_success, "新增成功");
					}
					Intent data = new Intent();

					// The caller receives result code 1001 with an empty intent on any successful
					// add or edit.
					setResult(1001, data);

					EditBankInfoActivity.this.finish();
				}

				else
					MsLToastUtil.showTips(EditBankInfoActivity.this,
							R.drawable.tips_error, "处理失败");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(EditBankInfoActivity.this);
				MsLToastUtil.showTips(EditBankInfoActivity.this,
						R.drawable.tips_error, "处理失败");
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showProgressDialog(EditBankInfoActivity.this, 0,
						"正在提交...");
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Checks run top to bottom and stop at the first failure, so only one toast shows at a time.
	 * The card number goes through CommonUtil.BankCardluhmCheck instead of an empty check.
	 */
	private boolean CheckBankInfo() {
		if (TextUtils.isEmpty(edit_bank_uname.getText())) {
			MsLToastUtil.showToast(this, "请输入开户姓名");
			return false;
		}
		
		if (TextUtils.isEmpty(edit_bank_name.getText())) {
			MsLToastUtil.showToast(this, "请输入开户银行");
			return false;
		}
		
		if(!CommonUtil.BankCardluhmCheck(edit_bank_card.getText().toString())){
			MsLToastUtil.showToast(this, "银行卡格式不正确");
			return false;
		}

		if (TextUtils.isEmpty(edit_bank_addreess.getText())) {
				MsLToastUtil.showToast(this, "请输入银行地址");
				return false;
		}
		
		if (TextUtils.isEmpty(edit_bank_tel.getText())) {
			MsLToastUtil.showToast(this, "请输入手机号");
			return false;
		}
		
		if(!CommonUtil.isMobileNO(edit_bank_tel.getText().toString())){
			MsLToastUtil.showToast(this, "手机号格式不正确");
			return false;
		}
		
		if (TextUtils.isEmpty(edit_msgcode.getText())) {
			MsLToastUtil.showToast(this, "请输入验证码");
			return false;
		}
		return true;
	}
	
	public void SendMsg(View v){
		// "86" is passed as the country code together with the account's stored number.
		SMSSDK.getVerificationCode("86", this.application.mUser.getUser_tel());

		recLen = 120;
		Message message = timehandler.obtainMessage(1);
		timehandler.sendMessageDelayed(message, 1000);
		// Disabling the label blocks a second request and a second countdown chain until the
		// counter reaches 0.
		tv_sendmsg.setEnabled(false);
		tv_sendmsg.setTextColor(Color.GRAY);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering and clearing queued messages stops SMS callbacks and countdown ticks from
		// touching views after the activity is gone.
		SMSSDK.unregisterAllEventHandler();
		timehandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_buidbank:
			if(CheckBankInfo()){
				// The save does not happen here. It happens only when mHandler later receives a
				// completed EVENT_SUBMIT_VERIFICATION_CODE.
				SMSSDK.submitVerificationCode("86", 
						application.mUser.getUser_tel(), 
						edit_msgcode.getText().toString());
			}
			break;	
			}
	}
}
