/*
 * Shows a withdrawal form and sends the request. onCreate reads the "type" extra, sets up the
 * title bar and views, then InitData loads the balance and the single-withdrawal limit into
 * mamount and maxamount. A click on btn_remittance runs AddRemittance, which checks the typed
 * amount against those two fields before posting it as JSON. Type 1 uses the personal endpoints
 * and any other value uses the store endpoints, so the load and the submit always go to the same
 * kind of account.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.ReceivingAccountBindDescription;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.RedPacketAnalysisModel;
import com.fennovo.dsdx.model.news.RedPacketAnalysisResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:RemittanceActivity
 * </p>
 * <p>
 * Description:提现申请
 * </p>
 */
public class RemittanceActivity extends MsLActivity implements OnClickListener{

	private MsLTitleBar mAbTitleBar;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	/**
	 * 余额
	 */
	@AbIocView(id = R.id.edit_amount)
	TextView edit_amount;
	/**
	 * 银行卡号
	 */
	@AbIocView(id = R.id.edit_bank_card)
	EditText edit_bank_card;
	/**
	 * 银行及支行
	 */
	@AbIocView(id = R.id.edit_bank_name)
	EditText edit_bank_name;
	/**
	 * 新增提现金额
	 */
	@AbIocView(id = R.id.edit_uamount)
	EditText edit_uamount;
	/**
	 * 帮助描述
	 */
	@AbIocView(id = R.id.tv_re_help,click="ReHelp")
	TextView tv_re_help;
	/**
	 * 操作按钮
	 */
	private Button btn_remittance;
	/**
	 * 标示
	 */
	int istrue=0;
	private Intent intent;
	/**
	 * 可提现余额
	 */
	private double mamount=0;
	/**
	 * 单笔提现上限
	 */
	@AbIocView(id = R.id.tv_maxamount)
	TextView tv_maxamount;
	/**
	 * Limit for one withdrawal, taken from the first item's getMaxamount. It stays 0 until
	 * InitData succeeds with a non-empty balance, so until then every amount fails the limit check
	 * in AddRemittance.
	 */
	private double maxamount=0;
	/**
	 * 后台类型0店铺1用户
	 */
	private int type=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_remittance);
		application = (MyApplication) abApplication;
		// 获取TitleBar
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("提现");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		httpUtil = AbHttpUtil.getInstance(this);
		//传递type
		intent=getIntent();
		// Defaults to 0 when the extra is missing, which selects the store endpoints.
		type=intent.getIntExtra("type", 0);
		InitView();
		InitData();
	}
	/**
	 * 初始化控件
	 */
	private void InitView(){
		// Underlines the help text so it reads as a link; its click is bound through the
		// click="ReHelp" annotation, not a listener.
		tv_re_help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btn_remittance=(Button) findViewById(R.id.btn_remittance);
		btn_remittance.setOnClickListener(this);
		
	}
	/**
	 * 初始化数据
	 */
	private void InitData(){
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("isadmin", application.mUser.getIsadmin());
		String url="";
		if(type==1){
			//获取后台帐号统计数据
			url="https://api.remit.example/api/"+"rederecharge/getpersonalbalancemgdata";
		}else{
			//获取后台帐号统计数据
			url="https://api.remit.example/api/"+"rederecharge/getredpacketmgdata";
		}
		
		httpUtil.get(url, params, new AbStringHttpResponseListener()
		{
			@Override
			public void onStart()
			{
				MsLDialogUtil.showloadingdialog(RemittanceActivity.this, "载入中...");
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				MsLDialogUtil.remove();
				AbResult res = new AbResult(content);
				// Only a positive result code is parsed. Both fields are set only when the first
				// item has a non-empty balance, so an empty list or blank balance leaves the
				// form's limits at 0.
				if (res.getResultCode() > 0) {
					RedPacketAnalysisResult data = AbJsonUtil.fromJson(content, RedPacketAnalysisResult.class);
					List<RedPacketAnalysisModel> items = data.getItems();
					if (items != null && items.size() > 0) {
						if(!MsLStrUtil.isEmpty(items.get(0).getBalance())){
							edit_amount.setText(NumberUtils.formatPrice1(Double.parseDouble(items.get(0).getBalance())));
							mamount=Double.parseDouble(items.get(0).getBalance());
							tv_maxamount.setText("每笔提现申请的上限为"+NumberUtils.formatPrice2(items.get(0).getMaxamount())+"元");
							maxamount=items.get(0).getMaxamount();
						}
						
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error)
			{	
				MsLDialogUtil.remove();
				// Shows the raw response content as the error message.
				MsLToastUtil.showToast(content);
			}

			@Override
			public void onFinish()
			{
				
			}
		});
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_remittance) {
			
			AddRemittance();

		} 
	}
	/**
	 * 新增提现
	 */
	private void AddRemittance(){

		// Checks run in a fixed order: empty, not a number, below 1, above the balance, above the
		// limit. The first failure shows a toast and nothing is sent.
		if(MsLStrUtil.isEmpty(edit_uamount.getText().toString())){
			MsLToastUtil.showToast(this, "提现金额不可为空");
			return;
		}
		final double amount;
		try {
			amount= Double.valueOf(edit_uamount.getText().toString());
		} catch (NumberFormatException e) {
			MsLToastUtil.showToast(this, "提现金额格式不正确");
			return;
		}
		if(amount<1){
			MsLToastUtil.showToast(this, "提现金额最低为1元");
			return;
		}
		if(amount>mamount){
			MsLToastUtil.showToast(this, "余额不足");
			return;
		}
		// Example: balance 500, limit 200, input "300" passes the first three checks but fails
		// here, and the toast shows "200.0" because a double is concatenated into the text.
		if(amount>maxamount){
			MsLToastUtil.showToast(this, "单笔提现额度最高为"+maxamount+"元");
			return;
		}
		// The amount is final so the anonymous params can capture it; String.valueOf turns an
		// input of "50" into "50.0" in the JSON body.
		AbJsonParams jsonParams = new AbJsonParams()
		{
			@Override
			public String getJson()
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("user_id", String.valueOf(application.mUser.getUser_id()));
				map.put("store_id", String.valueOf(application.mUser.getStore_id()));
				map.put("amount", String.valueOf(amount));
				return AbJsonUtil.toJson(map);
			}
		};
		String url="";
		if(type==1){
			//发送个人的请求
			url="https://api.remit.example/api/"+"remittancelog/adduserremitancelog";
		}else{
			//发送店铺请求
			url="https://api.remit.example/api/"+"remittancelog/addremitancelog";
		}
		

		httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener()
		{

			@Override
			public void onStart()
			{
				MsLDialogUtil.showProgressDialog(RemittanceActivity.this,0, "正在提交...");
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				MsLDialogUtil.removeDialog(RemittanceActivity.this);
				AbResult res = new AbResult(content);
				// A positive code confirms the request. -1 opens the account-binding help page,
				// the same page as ReHelp. Any other code shows the server's message.
				if (res.getResultCode() > 0)
				{
					MsLToastUtil.showTips(
							RemittanceActivity.this,
							R.drawable.tips_success,"提现申请已提交");
				}else if(res.getResultCode()==-1){
					//跳转到帮助页面
					Intent intent=new Intent(RemittanceActivity.this,ReceivingAccountBindDescription.class);
					startActivity(intent);
				}
				else
				{
					MsLToastUtil.showTips(
							RemittanceActivity.this,
							R.drawable.tips_error,res.getResultMessage());
				}

			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error)
			{
				MsLDialogUtil.removeDialog(RemittanceActivity.this);
				MsLToastUtil.showTips(
						RemittanceActivity.this,
						R.drawable.tips_error,"提现申请提交失败");
			}

			@Override
			public void onFinish()
			{

			}
		});
	}
	/**
	 * 帮助
	 * @param v
	 */
	public void ReHelp(View v){

		// Target of the help text click; needs to stay public with a View argument to match the
		// click="ReHelp" binding.
		Intent intent=new Intent(RemittanceActivity.this,ReceivingAccountBindDescription.class);
		startActivity(intent);
		
	}
	
	 @Override
    protected void onDestroy() {
		 super.onDestroy();
    }
}
