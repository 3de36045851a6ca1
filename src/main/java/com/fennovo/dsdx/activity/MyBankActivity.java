/*
 * Shows the signed-in user's bank account record and lets them add or edit it. onCreate sets up
 * the title bar and the HTTP helper, then InitBankInfo fetches the account list for the current
 * user id. It fills the text views from the first entry and keeps that entry's id in bankinfo_id.
 * BuidBank passes the id to EditBankInfoActivity, and when that screen returns RESULT_BANKINFO the
 * record is fetched again so the view shows the edit.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BankInfoModel;
import com.fennovo.dsdx.model.BankInfoResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.List;

/*
 * 银行账户
 */


public class MyBankActivity extends MsLActivity{
	private MyApplication application;
	private LayoutInflater inflaters;
	
	//页面标题 
	private MsLTitleBar mAbTitleBar;
	private AbHttpUtil httpUtil;
	
	
	/**
	 * Request code sent with the edit screen, while RESULT_BANKINFO is the result code that
	 * triggers a reload.
	 */
	private static final int REQUEST_BANKINFO = 1000;
	private static final int RESULT_BANKINFO = 1001;
	
	/**
	 * Stays 0 until a record is loaded, so 0 is what the edit screen receives when no account has
	 * been found.
	 */
	private int bankinfo_id = 0;
	
	@AbIocView(id = R.id.layout_bank_info)
	LinearLayout layout_bank_info;
	@AbIocView(click="BuidBank",id = R.id.btn_buid_bank)
	Button btn_buid_bank;
	@AbIocView(id = R.id.tv_bank_username)
	TextView tv_bank_username;
	@AbIocView(id = R.id.tv_bank_name)
	TextView tv_bank_name;
	@AbIocView(id = R.id.tv_bank_card)
	TextView tv_bank_card;
	@AbIocView(id = R.id.tv_bank_address)
	TextView tv_bank_address;
	@AbIocView(id = R.id.tv_bank_state)
	TextView tv_bank_state;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //设置布局
        setAbContentView( R.layout.activity_mybank);
        application = (MyApplication)MyBankActivity.this.getApplication();
       
        //设置页面标题
        mAbTitleBar = this.getTitleBar();
    	mAbTitleBar.setTitleText(R.string.tv_my_bank);
    	mAbTitleBar.setTitleTextSize(38);
    	mAbTitleBar.setLogo(R.drawable.button_selector_back);
    	mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(MyBankActivity.this);
		inflaters = LayoutInflater.from(this);
    	// Must run after httpUtil and application are assigned, since the request reads both.
    	InitBankInfo();	
    	
    }

    private void InitBankInfo(){
    	AbRequestParams params = new AbRequestParams();
    	// The query is keyed by user_id, so application.mUser must already be set when this screen
    	// opens.
    	params.put("user_id", application.mUser.getUser_id());
    	httpUtil.get("http://api.shop.example/api/bankinfo/getuserbankinfo",params, new AbStringHttpResponseListener(){

			@Override
			public void onStart() {
				// Shown on start and removed on both the failure and success paths.
				MsLDialogUtil.showloadingdialog(MyBankActivity.this, "载入中...");
				
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(MyBankActivity.this, "载入失败");
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult abresult = new AbResult(content);
				int code = abresult.getResultCode(); 
				// A result code of 0 or below leaves the views as they were and shows no message.
				if(code > 0){
					BankInfoResult result = AbJsonUtil.fromJson(content, BankInfoResult.class);
					List<BankInfoModel> bankinfolist = result.getItems();
					// A null or empty list hides the info block. Otherwise only the first entry is
					// displayed.
					if(bankinfolist != null && bankinfolist.size()>0 ){
						layout_bank_info.setVisibility(View.VISIBLE);
						tv_bank_username.setText(bankinfolist.get(0).getName());
						tv_bank_name.setText(bankinfolist.get(0).getBank_name());
						tv_bank_card.setText(bankinfolist.get(0).getBank_card());
						tv_bank_address.setText(bankinfolist.get(0).getBank_address());
						tv_bank_state.setText(getBankState(bankinfolist.get(0).getIstrue()));
						// Saved so that a later BuidBank opens this same record for editing.
						bankinfo_id = bankinfolist.get(0).getBankinfo_id();
					}else{
						layout_bank_info.setVisibility(View.GONE);
					}
				}
			}});
    }
    public void BuidBank(View v){
    	Intent i_addbank = new Intent(MyBankActivity.this,EditBankInfoActivity.class);
    	i_addbank.putExtra("bankinfo_id", bankinfo_id);
    	startActivityForResult(i_addbank, REQUEST_BANKINFO);
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode alone, so any child returning RESULT_BANKINFO triggers a fresh
		// load, while any other code, including a cancel, changes nothing.
		switch(resultCode){
		case RESULT_BANKINFO:
			InitBankInfo();
			break;
		}
	}
	/**
	 * Returns "审核通过" (approved) only when istrue is 1. Any other value, such as 0 or 2, gives
	 * "审核中" (under review).
	 */
	private String getBankState(int istrue){
		String state = "审核中";
		if(istrue == 1)
			state = "审核通过";
		return state;
	}
}
