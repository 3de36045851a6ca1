/*
 * Screen for adding a customer or editing an existing one, opened for a result by another screen.
 * onCreate reads the intent extras: a positive cid fills the form and enables saving, and ordertag
 * 1 swaps the last-contact row for the address rows. Typing a phone number of 8 or more characters
 * runs a lookup that can refill the form and replace cid and source_store_id.
 * AddOrEditCustomerInfo validates the form, posts JSON and hands the saved fields back to the
 * caller. tv_cust_addr holds a comma-joined "province,city,district" string that the address
 * picker writes and that both the picker and the save step split again.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.ui.view.picker.address.AddressPickTask;
import com.fennovo.dsdx.ui.view.picker.address.entity.City;
import com.fennovo.dsdx.ui.view.picker.address.entity.County;
import com.fennovo.dsdx.ui.view.picker.address.entity.Province;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;

public class AddCustomerActivity extends MsLActivity  implements View.OnClickListener {
	
	private MyApplication application;
	private AbHttpUtil httpUtil;
	private MsLTitleBar mAbTitleBar;
	
	/**
	 * Tapping this row calls ShowTime through the annotation's click name. The row is hidden when
	 * ordertag is 1.
	 */
	@AbIocView(click = "ShowTime",id = R.id.ll_add_clasttime)
    LinearLayout ll_add_clasttime;
	@AbIocView(id=R.id.view_cline)
	View view_cline;
    
    @AbIocView(id=R.id.ll_add_address)  //客户地址
    LinearLayout ll_add_address;
    
    @AbIocView(id=R.id.edit_cname)  //客户姓名
    EditText edit_cname;
    
    @AbIocView(id=R.id.edit_ctel) //手机号
    EditText edit_ctel;
    
    @AbIocView(id=R.id.tv_clasttime)
    TextView tv_clasttime; //最近联系时间
    
    
    /**
     * The text is either "province,city" or "province,city,district", as written by the address
     * picker or by the phone lookup.
     */
    @AbIocView(click = "SelectAddr",id=R.id.tv_cust_addr)
    TextView tv_cust_addr;
    
    @AbIocView(id=R.id.tv_caddress)
    EditText tv_caddress; //客户详细地址
    
    @AbIocView(click = "AddOrEditCustomerInfo",id=R.id.btn_csave)
    Button btn_csave;
    
    
    /**
     * 0 means the last-contact time is required. 1 means the region and detailed address are
     * required and are sent with the request.
     */
    private int ordertag=0; // 为1时需填写客户地址
    /**
     * 0 means a new customer. A positive value is sent as "id" and is replaced by the match that
     * GetUserCust finds.
     */
    private int cid=0; //客户ID
    /**
     * Not sent to the server. It is only returned to the caller on success, taken from the intent
     * or from a lookup match.
     */
    private int source_store_id=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_addcustomer);
		application = (MyApplication)abApplication;
		
		mAbTitleBar = this.getTitleBar();		 
		mAbTitleBar.setTitleText("新增客户");
		mAbTitleBar.setTitleTextSize(38);   
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		httpUtil = AbHttpUtil.getInstance(this); 		
		
		ordertag = getIntent().getExtras().getInt("ordertag", 0);
		
		// Edit mode: the form is filled from the extras and saving is allowed at once, with no
		// phone lookup.
		cid=getIntent().getIntExtra("cid", 0);
		if(cid>0){
			edit_cname.setText(getIntent().getStringExtra("name"));
			edit_ctel.setText(getIntent().getStringExtra("tel"));
			tv_caddress.setText(getIntent().getStringExtra("address"));
			tv_cust_addr.setText(getIntent().getStringExtra("city"));
			source_store_id=getIntent().getIntExtra("source_store_id", 0);
			btn_csave.setEnabled(true);
		}else{
			 GetStoreInfo();
		}
		
		if(ordertag==1){
			ll_add_address.setVisibility(View.VISIBLE);
			view_cline.setVisibility(View.VISIBLE);
			
			ll_add_clasttime.setVisibility(View.GONE);
		}
		
		// The watcher is attached after the form is filled, so setting the phone text above does
		// not start a lookup.
		EditEvents();
	}
	
	private void EditEvents(){
		edit_ctel.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			
			}		
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			
			}		
			@Override
			public void afterTextChanged(Editable s) {	
				  // Each edit at 8 or more characters sends a new lookup. Typing an 11-digit
				  // number sends requests at lengths 8, 9, 10 and 11. Any shorter text blocks
				  // saving until a lookup succeeds.
				  if(s.length()>=8){
					  GetUserCust();		                  
	                }else{
	                	btn_csave.setEnabled(false);
	                }
			}
		});
	}
	 
	
	
	public void AddOrEditCustomerInfo(View v){
			
		
		// The checks run in order and stop at the first failure, so only one toast is shown.
		if(TextUtils.isEmpty(edit_cname.getText())){
			MsLToastUtil.showToast(this, "客户姓名不能为空");
			return;
		}
		
		if(TextUtils.isEmpty(edit_ctel.getText())){
			MsLToastUtil.showToast(this, "手机号不能为空");
			return;
		}
		
		if(TextUtils.isEmpty(tv_clasttime.getText())&&ordertag==0){
			MsLToastUtil.showToast(this, "最近联系时间不能为空");
			return;
		}
		 // Splitting empty text gives one empty element, so citys[0] always exists. "A,B,C" gives
		 // three parts.
		 final String[]  citys=tv_cust_addr.getText().toString().split(",");
		 
		
		 if(ordertag==1){
			 // A two-part picker result such as "A,B" has no district, so it is rejected here.
			 if(citys.length<3){
				 MsLToastUtil.showToast(this, "客户地址不完整"); 
				 return;
			 } 			
			 
			 if(TextUtils.isEmpty(tv_caddress.getText())){
				 MsLToastUtil.showToast(this, "客户详细地址不能为空"); 
				 return; 
			 }
		 }
		
		String url = "http://api.shop.example/api/custom/addcustomer";
		// The map is built when the library asks for the JSON. It reads the fields at that moment
		// and uses the captured citys array.
		AbJsonParams params = new AbJsonParams() {
			public String getJson() {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("id", String.valueOf(cid));
				data.put("name", edit_cname.getText().toString());
				data.put("phone", edit_ctel.getText().toString().trim());
				data.put("lasttime", tv_clasttime.getText().toString());
				data.put("store_id", String.valueOf(application.mUser.getStore_id()));
				data.put("userid", String.valueOf(application.mUser.getErpUser()));
				data.put("createuser", String.valueOf(application.mUser.getUser_name()));
				
				// With ordertag 1, the check above guarantees indexes 0 to 2 exist.
				if(ordertag==1){
					 data.put("provices",citys[0]);
					 data.put("city",citys[1]);
					 data.put("district",citys[2]);			
					 data.put("address",tv_caddress.getText().toString());					
				 }
				
				return AbJsonUtil.toJson(data);
			}
		};

		httpUtil.postJson(url, params,  new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				// A positive result code means success. The same value is returned to the caller
				// as the customer id.
				if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(AddCustomerActivity.this, R.drawable.tips_success, "提交成功");
					
					Intent intent=new Intent();
					intent.putExtra("name", edit_cname.getText().toString());
					intent.putExtra("phone", edit_ctel.getText().toString());
					intent.putExtra("address", tv_caddress.getText().toString());
					intent.putExtra("provices", citys[0]);
					// With ordertag 0 the region text may have fewer than three parts, so the
					// missing parts become empty strings.
					intent.putExtra("city", citys.length > 1 ? citys[1] : "");
					intent.putExtra("district", citys.length > 2 ? citys[2] : "");
					intent.putExtra("id", result.getResultCode());
					intent.putExtra("source_store_id", source_store_id);
					// The caller receives result code 1001 along with the saved fields.
					setResult(1001,intent);  
					finish();
						
				} else {
					MsLToastUtil.showTips(AddCustomerActivity.this, R.drawable.tips_error, "提交失败");
				}
			}

			public void onFailure(int statusCode, String content, Throwable error) {
				// 关闭Progress
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(AddCustomerActivity.this, R.drawable.tips_error, "提交失败");
			}

			public void onStart() {
				// 显示Progress
				MsLDialogUtil.showloadingdialog(AddCustomerActivity.this, "正在提交...");

			}

			public void onFinish() {

			}
		});
	}
	
	public void ShowTime(View v){
		
		 // Opens a date wheel that writes the chosen value into tv_clasttime.
		 MsLStrUtil.initWheelDate(tv_clasttime,AddCustomerActivity.this);
	}

	
	/**
	 * Looks up a customer by phone number for the current user and store. The outcome decides
	 * whether saving is allowed.
	 */
	private void GetUserCust(){
		String url = "http://api.shop.example/api/custom/getusecust";
		AbRequestParams params = new AbRequestParams();
		params.put("user_id",application.mUser.getUser_id());
		params.put("phone", edit_ctel.getText().toString());
		params.put("store_id",application.mUser.getStore_id());
		
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					CustomResult CuResult = AbJsonUtil.fromJson(content,CustomResult.class);
					List<CustomModel> datas = CuResult.getItems();
					// cid and source_store_id are reset to the intent values before a match is
					// applied. An id found for an earlier phone number is therefore dropped when
					// the new number has no match.
					cid=getIntent().getIntExtra("cid", 0);
					source_store_id=getIntent().getIntExtra("source_store_id", 0);
					if (datas != null && datas.size() > 0) {
						edit_cname.setText(datas.get(0).getName());
						// The region text is only replaced when the match has a province.
						// Otherwise the current region stays.
						if(!MsLStrUtil.isEmpty(datas.get(0).getProvices())){
							 tv_cust_addr.setText(datas.get(0).getProvices()+","+datas.get(0).getCity()+","+datas.get(0).getDistrict());
						}					
						tv_caddress.setText(datas.get(0).getAddress());
						
						cid=datas.get(0).getId();
						source_store_id=datas.get(0).getSource_store_id();
					}		
					// A successful lookup allows saving even when no customer matched, so a new
					// number can be added.
					btn_csave.setEnabled(true);
				}else{
					btn_csave.setEnabled(false);
					MsLToastUtil.showToast(result.getResultMessage());
				}
			}
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(AddCustomerActivity.this, "加载中...");
			}		
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
			}
			@Override
			public void onFinish() {
				
			}
		});
		
	}
	
	
	private void GetStoreInfo(){
		String url = "http://api.shop.example/api/store/getstoreinfomin";
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {	
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					StoreListResult storeResult = AbJsonUtil.fromJson(content,StoreListResult.class);
					List<StoreModel> datas = storeResult.getItems();
					if (datas != null && datas.size() > 0) {
					   MsLStrUtil.isEmpty(datas.get(0).getProvices());
					}
				}
			}
			public void onFailure(int statusCode, String content,
					Throwable error) {
			}
			@Override
			public void onFinish() {
				
			}

			@Override
			public void onStart() {
				
			}
		});
		
	}
	
	/**
	 * Bound as the click handler of tv_cust_addr through its annotation.
	 */
	public void SelectAddr(View v){
		
		addressPicker();
	}
	
	
	/**
	 * Opens a province, city and county picker that starts at the region already shown and writes
	 * the chosen region back as comma-joined text.
	 */
	private void addressPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            	MsLToastUtil.showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
            	
            	
                // Without a county the text has only two parts. AddOrEditCustomerInfo rejects this
                // when ordertag is 1.
                if (county == null) {                	
                    tv_cust_addr.setText(province.getAreaName()+","+city.getAreaName());
                } else {
                    tv_cust_addr.setText(province.getAreaName()+","+city.getAreaName()+","+county.getAreaName());
                   
                }
            }
        });
        String from=tv_cust_addr.getText().toString().trim();
        String[] strs=from.split(",");
         
        // Empty text opens the picker at a fixed default region. Text with one part, or with more
        // than three, matches neither branch below, so the task is not executed.
        if(MsLStrUtil.isEmpty(from)){
        	task.execute("广东","东莞","南城街道");
        }else{
        	 if(strs.length==2){
        		 task.execute(strs[0],strs[1],"");
             }
        	 
        	 if(strs.length==3){
        		 task.execute(strs[0],strs[1],strs[2]);
             }      
        }
       
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.ll_add_clasttime:
				
				break;
			case R.id.ll_add_address:
				
				break;
		
		}
		
	}
	
	


}
