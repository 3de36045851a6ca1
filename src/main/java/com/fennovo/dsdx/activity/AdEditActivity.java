/*
 * Screen for adding or editing a receiver address. onCreate sets up the title bar and views, and
 * when an address_id extra above zero arrives it loads that address from the server into the form.
 * The region row opens a city picker whose OK callback fills the region text. The save button
 * validates the fields and posts them as JSON; on success the screen returns result code 1001 with
 * the address id and closes.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.CitySelectPopWindow;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AddressModel;
import com.fennovo.dsdx.model.AddressResult;
import com.fennovo.dsdx.model.RegionAreaModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;

/**地址的添加、编辑*/
public class AdEditActivity extends MsLActivity implements View.OnClickListener,CitySelectPopWindow.OnCityClickListener  {

	private View view;
	private MyApplication application;
	private MsLTitleBar mAbTitleBar = null;
	private LinearLayout ll_address_addressinfo;
	private Button btn_save_address;
	@AbIocView(id=R.id.tv_address_p)
	TextView tv_address_p;
	@AbIocView(id=R.id.edit_receiver)
	EditText edit_receiver;
	@AbIocView(id=R.id.edit_add_user_tel)
	EditText edit_add_user_tel;
	@AbIocView(id=R.id.edit_add_addreessinfo)
	EditText edit_add_addreessinfo;

	private AbHttpUtil httpUtil;
	private CitySelectPopWindow popWindow;
	private RegionAreaModel rmodel=null;
	/**
	 * Zero means a new address; a positive id puts the screen in edit mode and is sent with the
	 * save request.
	 */
	int address_id=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.activity_addedit_receiver, null);
		setAbContentView(R.layout.activity_addedit_receiver);
		application = (MyApplication)this.abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_add_receiver_title);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		Intent intent=getIntent();
		rmodel=new RegionAreaModel();
		initView();

		address_id = intent.getIntExtra("address_id", 0);
		// Only a positive id loads existing data and retitles the screen; a missing extra defaults
		// to 0 and leaves an empty add form.
		if(address_id>0){
			mAbTitleBar.setTitleText("编辑收货地址");
			initData(address_id);
		}

	}

	private void initView(){
		ll_address_addressinfo=(LinearLayout)this.findViewById(R.id.ll_address_addressinfo);
		ll_address_addressinfo.setOnClickListener(this);
		btn_save_address=(Button)this.findViewById(R.id.btn_save_address);
		btn_save_address.setOnClickListener(this);

		// The picker is created once and reused; onClickOKPop receives its choice.
		popWindow = new CitySelectPopWindow(this);
		popWindow.setOnCityClickListener(this);
	}

	/**
	 * Fetches one address by user id and address id and fills the form from the first item of the
	 * result list.
	 */
	private void initData(int address_id){
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		params.put("address_id", address_id);
		httpUtil.get("https://api.shop.example/api/user/getuseraddressbyid",params,new AbStringHttpResponseListener(){
			@Override
			public void onStart() {
				MsLDialogUtil.showLoadDialog(AdEditActivity.this, R.drawable.ic_load, "载入中...");
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(AdEditActivity.this);
				AbResult result=new AbResult(content);
				int result_int=result.getResultCode();
				// Only a result code above zero fills the form; otherwise the form stays empty and
				// no message is shown.
				if(result_int>0){
					AddressResult model = AbJsonUtil.fromJson(content,AddressResult.class);
					List<AddressModel> list_model=model.getItems();
					if(list_model!=null&&list_model.size()>0){
						edit_receiver.setText(list_model.get(0).getReceiver());
						edit_add_user_tel.setText(list_model.get(0).getMob_phone());
						edit_add_addreessinfo.setText(list_model.get(0).getAddress());
						tv_address_p.setText(list_model.get(0).getAreainfo());
						// Only the district id is kept in rmodel; the region text shown comes
						// straight from areainfo.
						rmodel.setDistrictid(list_model.get(0).getDistrict());
					}
				}
			}
			@Override
			public void onFinish() {}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLDialogUtil.removeDialog(AdEditActivity.this);
				MsLToastUtil.showTips(AdEditActivity.this,R.drawable.tips_error,"载入失败");
			}
		});
	}

	/**提交保存***/
	private void AddOrEditReceiverInfo(){
		// Checks run in form order and stop at the first failure with a toast, so each tap shows
		// at most one message.
		if(TextUtils.isEmpty(edit_receiver.getText())){
			MsLToastUtil.showToast(this, "请输入收货人姓名");
			return;
		}
		if(TextUtils.isEmpty(edit_add_user_tel.getText())){
			MsLToastUtil.showToast(this,"请输入联系方式");
			return;
		}
		// This runs after the empty test, so an empty phone field gets the contact prompt rather
		// than the format message.
		if(!CommonUtil.isMobileNO(edit_add_user_tel.getText().toString())){
			MsLToastUtil.showToast(this,"手机号格式不正确");
			return;
		}
		// The region text is set only by loading an address or by the picker, so this catches a
		// region that was never chosen.
		String selectplace=tv_address_p.getText().toString();
		if (MsLStrUtil.isEmpty(selectplace)) {
			MsLToastUtil.showToast(this, "请选择省市区地址");
			return;
		}
		if(TextUtils.isEmpty(edit_add_addreessinfo.getText())){
			MsLToastUtil.showToast(this, "请输入详细地址");
			return;
		}

		// getJson reads the current field values when the body is built; address_id goes as a
		// string, 0 on the add path and the loaded id on the edit path.
		AbJsonParams jsonParams = new AbJsonParams(){
			@Override
			public String getJson() {
				HashMap<String, Object> hashMap=new HashMap<String,Object>();
				hashMap.put("address_id",String.valueOf(address_id));
				hashMap.put("receiver",edit_receiver.getText().toString());
				hashMap.put("user_id",String.valueOf(application.mUser.getUser_id()));
				hashMap.put("areainfo",tv_address_p.getText().toString());
				hashMap.put("address",edit_add_addreessinfo.getText().toString());
				hashMap.put("mob_phone",edit_add_user_tel.getText().toString());
				return AbJsonUtil.toJson(hashMap);
			}
		};

		httpUtil.postJson("https://api.shop.example/api/user/addoredituseraddress", jsonParams, new AbStringHttpResponseListener() {
			// 请求开始时回调函数
			@Override
			public void onStart() {
				MsLDialogUtil.showProgressDialog(AdEditActivity.this,0,"正在提交...");
			}
			// 获取服务器数据成功时回调函数
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(AdEditActivity.this);
				AbResult result=new AbResult(content);
				int resultCode=result.getResultCode();
				// A positive result code means success; on the add path that code is kept as the
				// new address_id so it can be returned.
				if(resultCode>0){
					String msg="新增成功";
					// The id was positive before the request only in edit mode, so this test has
					// to run before address_id is overwritten below.
					if(address_id>0){
						msg="编辑成功";
					}else{
						address_id=resultCode;
					}
					MsLToastUtil.showTips(AdEditActivity.this,R.drawable.tips_success,msg);
					Intent result_intent=new Intent();
					// Inside this branch address_id is positive on both paths, because the add
					// path has just copied in a positive result code.
					if(address_id>0){
						result_intent.putExtra("address_id", address_id);
					}
					// 1001 is the result code AdListActivity checks before reloading its list.
					setResult(1001, result_intent);
					AdEditActivity.this.finish();
				}else{
					MsLToastUtil.showTips(AdEditActivity.this,R.drawable.tips_error,"处理失败");
				}
			}
			@Override
			public void onFinish() {}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(AdEditActivity.this);
				MsLToastUtil.showTips(AdEditActivity.this,R.drawable.tips_error,"处理失败");
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_save_address:
			AddOrEditReceiverInfo();
			break;
		case R.id.ll_address_addressinfo://地址选择
			CommonUtil.closeInputMethod(this, arg0);
			popWindow.showAsDropDown(arg0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickOKPop(int action, RegionAreaModel _rmodel) {
		// Action 1 applies the choice; any other action keeps the previous region. The names are
		// joined as province-city-district.
		if(action==1){
			rmodel = _rmodel;
			tv_address_p.setText(rmodel.getProvinceName() + "-" + rmodel.getCityName() + "-" + rmodel.getDistrictName());
		}
	}

}
