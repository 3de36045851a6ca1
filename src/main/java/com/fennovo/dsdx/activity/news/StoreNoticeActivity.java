/*
 * Lets the user view and edit the store's notice text. onCreate sets up the title bar, then at
 * once requests the store info with a GET and fills the edit box with the first returned store's
 * notice. The save button, wired by the AbIocView click attribute, refuses empty text and
 * otherwise posts a JSON body of store_id and notice. A positive result code shows the server
 * message and closes the screen; anything else shows an error tip. Both requests take the store id
 * from the user held on the application object.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 店铺公告<br>
 */
public class StoreNoticeActivity extends MsLActivity {
	private MsLTitleBar mAbTitleBar;
	/**
	 * Bound through AbIocView to the layout view; GetStoreInfo pre-fills it and saveStoreNotice
	 * and getJson read it.
	 */
	@AbIocView(id = R.id.et_store_notice)
	EditText et_store_notice;
	
	// 提交
	@AbIocView(id = R.id.btn_save_notice,click = "saveStoreNotice")
	Button btn_save_notice;
	
	/** 联网处理1 */
	private AbHttpUtil httpUtil = null;
	
	private MyApplication application;
	private int stc_id = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_store_notice);
		// 联网处理2
		httpUtil = AbHttpUtil.getInstance(this);
		application = (MyApplication) this.getApplicationContext();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("店铺公告");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		GetStoreInfo();
	}

	/**
	 * 保存店铺公告
	 * @param view
	 */
	public void saveStoreNotice(View view) {
		// Empty text never reaches the server: the user gets a toast and stays on the screen to
		// keep editing.
		if(MsLStrUtil.isEmpty(et_store_notice.getText().toString())) {
			MsLToastUtil.showToast("公告内容不能为空!");
		}else{
			UpdateStoreNotice();
		}
	}
	
	/**
	 * 提交店铺公告
	 */
	private void UpdateStoreNotice() {
		// 封装参数
		AbJsonParams params = new AbJsonParams() {
			public String getJson() {
				//封装请求参数
				Map<String, String> mapParam = new HashMap<String, String>();
				// getJson reads the edit box when it is called, not when params is built, so the
				// body holds the text as it is at send time.
				mapParam.put("store_id", String.valueOf(application.mUser.getStore_id()));
				mapParam.put("notice", et_store_notice.getText().toString());
				return AbJsonUtil.toJson(mapParam);
			}
		};
		// 处理回调
		AbStringHttpResponseListener abStringHttpResponseListener = new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showProgressDialog(StoreNoticeActivity.this, 0,"正在提交...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(StoreNoticeActivity.this);
				// 需要将string转换对应的对象
				AbResult result = new AbResult(content);
				// A positive result code counts as success and finishes the activity; zero or
				// negative keeps the screen open and shows the server's message as an error tip.
				if (result.getResultCode() > 0) {
					MsLToastUtil.showToast(result.getResultMessage());
					finish();
				} else {
					MsLToastUtil.showTips(StoreNoticeActivity.this,R.drawable.tips_error,result.getResultMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLDialogUtil.removeDialog(StoreNoticeActivity.this);
				MsLToastUtil.showTips(StoreNoticeActivity.this,R.drawable.tips_error,"提交失败,请稍后重试");
			}

			@Override
			public void onFinish() {
				
			}
		};
		httpUtil.postJson("http://apis.shop-api.example/api/store/updatestorenotice", params,
				abStringHttpResponseListener);
	}
	
	/**
	 * 获取店铺信息
	 */
	private void GetStoreInfo() {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		// 处理回调
		AbStringHttpResponseListener abStringHttpResponseListener = new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// 需要将string转换对应的对象
				AbResult result = new AbResult(content);
				// A non-positive result code is ignored without feedback, and the edit box keeps
				// whatever the user typed meanwhile.
				if (result.getResultCode() > 0) {
					StoreListResult lr = AbJsonUtil.fromJson(content,StoreListResult.class);
					List<StoreModel> models = lr.getItems();
					// Only the first store in items is used; a missing or empty list leaves the
					// edit box unchanged.
					if(models!=null&&models.size()>0) {
						et_store_notice.setText(models.get(0).getNotice());
					}
				}
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLToastUtil.showTips(StoreNoticeActivity.this,R.drawable.tips_error,"获取店铺公告失败");
			}
			@Override
			public void onFinish() {
			}
		};
		httpUtil.get("http://apis.shop-api.example/api/store/getstoreinfomin", params, abStringHttpResponseListener);
	}
}
