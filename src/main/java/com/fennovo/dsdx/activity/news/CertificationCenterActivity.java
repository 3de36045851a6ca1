/*
 * Certification hub. The factory entry is hidden for store types 2 and up, then the store's
 * authorization state is loaded and the first returned StoreModel is kept in model before
 * layout_cer is shown. Each fee-based entry opens CertificationStatuActivity with its end time
 * when its fee flag equals 1, and otherwise opens CertificationDetail, passing a title and a
 * numeric type. Those entries do nothing until model is set, while the merchant and factory
 * entries open CertificationDetail directly.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.List;

/**
 *认证中心
 */

public class CertificationCenterActivity extends MsLActivity {
	
	private MyApplication application;
	private AbHttpUtil httpUtil=null;//网络库
    private MsLTitleBar mAbTitleBar = null;//标头
    /**
     * First store record returned by getstoreauth. It stays null if the request fails or returns
     * no items, and the fee-dependent click handlers then return without navigating.
     */
    private StoreModel model=null;
    @AbIocView(id=R.id.layout_cer)
    LinearLayout layout_cer;
    @AbIocView(id=R.id.ll_cctenter_store,click = "StoreCerClick")
    LinearLayout ll_cctenter_store;//店铺认证
    @AbIocView(id=R.id.ll_cctenter_dis,click = "DisClick")
    LinearLayout ll_cctenter_dis;//经销商加盟
    @AbIocView(id=R.id.ll_cctenter_xcx,click = "Wx_XcxClick")
    LinearLayout ll_cctenter_xcx;//小程序
    @AbIocView(id=R.id.ll_cctenter_y_erp,click = "ErpClick")
    LinearLayout ll_cctenter_y_erp;//云ERP管理
    @AbIocView(id=R.id.ll_cctenter_factory,click = "FactoryClick")
    LinearLayout ll_cctenter_factory;//工厂资源包
    /**
     * Shares StoreCerClick with the store certification entry, so it opens the same screens with
     * type 5.
     */
    @AbIocView(id=R.id.ll_cctenter_d9,click = "StoreCerClick")
    LinearLayout ll_cctenter_d9;
    @AbIocView(id=R.id.ll_cctenter_merchantcertification,click="MerchantClick")
    LinearLayout ll_cctenter_merchantcertification;//商家认证
    @AbIocView(id=R.id.tv_auth_fee_state)
    TextView tv_auth_fee_state;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_certification_center);
		httpUtil=AbHttpUtil.getInstance(this);
		application=(MyApplication)getApplicationContext();
        mAbTitleBar = this.getTitleBar();

		mAbTitleBar.setTitleText("认证中心");

		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		InitUI();
		GetStoreAuth();
	}

	private void InitUI(){
		if(application.mUser.getStoretype()>=2){
			ll_cctenter_factory.setVisibility(View.GONE);
		}
	}
	/**
	 * Needs no store data: it opens CertificationDetail with only a title and no type extra.
	 */
	public void MerchantClick(View view){

		Intent intent = new Intent(this, CertificationDetail.class);
		intent.putExtra("title", "商家认证");
		startActivity(intent);
	}
	/**
	 * Mini program entry, type 3. A mini fee of 1 opens the status screen with the mini end time;
	 * any other value opens the detail screen.
	 */
	public void Wx_XcxClick(View view){
		Intent intent;
		if(model==null){
			return;
		}
		if(model.getMini_fee()==1){
			intent = new Intent(this, CertificationStatuActivity.class); 
			intent.putExtra("time", model.getMini_endtime());
		}else{
			intent = new Intent(this, CertificationDetail.class); 
		}
		intent.putExtra("title", "小程序");
		intent.putExtra("type", 3);
		startActivity(intent);
	}
	public void ErpClick(View view){
		Intent intent;
		if(model==null){
			return;
		}
		if(model.getErp_fee()==1){
			intent = new Intent(this, CertificationStatuActivity.class); 
			intent.putExtra("time", model.getErp_endtime());
		}else{
			intent = new Intent(this, CertificationDetail.class); 
		}
		intent.putExtra("title", "云ERP管理");
		intent.putExtra("type", 4);
		startActivity(intent);
	}
	/**
	 * Opens the detail screen with type 10 whatever the value of model, so it works even before
	 * the store data arrives.
	 */
	public void FactoryClick(View view){
		Intent intent;
			intent = new Intent(this, CertificationDetail.class); 
		intent.putExtra("title", "工厂资源包");
		intent.putExtra("type", 10);
		startActivity(intent);
	}
	public void DisClick(View view){
		Intent intent;
		if(model==null){
			return;
		}
		if(model.getDis_fee()==1){
			intent = new Intent(this, CertificationStatuActivity.class); 
			intent.putExtra("time", model.getDis_endtime());
		}else{
			intent = new Intent(this, CertificationDetail.class); 
		}
		intent.putExtra("title", "经销商加盟");
		intent.putExtra("type", 2);
		startActivity(intent);
	}
	public void StoreCerClick(View view){
		Intent intent;
		if(model==null){
			return;
		}
		if(model.getAuth_fee()==1){
			intent = new Intent(this,CertificationStatuActivity.class); 
			intent.putExtra("time", model.getAuth_endtime());
		}else{
			intent = new Intent(this,CertificationDetail.class); 
		}
		intent.putExtra("title", "店铺认证");
		intent.putExtra("type", 5);
		startActivity(intent);
	}
	private void ToNewsDatail(int id) {
		Intent intent = new Intent(this,
				NewsDetail.class);
		intent.putExtra("article_id", id);
		startActivity(intent);
	}	
	/**
	 * Requests the authorization record for the current store. A positive code with items sets
	 * model to the first item, and layout_cer is made visible after any success response, even
	 * when no model was found. A failure only dismisses the dialog and toasts the response
	 * content, leaving layout_cer's visibility as it was.
	 */
	private void GetStoreAuth(){
		AbRequestParams params=new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://api.shop-service.example/api/store/getstoreauth",params,new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(CertificationCenterActivity.this, "载入中...");
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				List<StoreModel> mList=null;
                AbResult result=new AbResult(content);
				if(result.getResultCode()>0){

					mList = AbJsonUtil.fromJson(content, StoreListResult.class).getItems();
					if (mList!=null&&mList.size() > 0) {
						model=mList.get(0);
					}			
				}
				layout_cer.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
			}
		});
	}

	public void MyD9Click(View view){
	}
}
