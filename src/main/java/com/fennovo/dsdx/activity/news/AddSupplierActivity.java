/*
 * Collects a supplier's name, address, contact person and mobile number, validates them, and posts
 * them with the logged-in user's ids as JSON. On a positive result code it shows a tip, returns
 * result code 1001 to the caller and finishes.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.FprvmstModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.Map;

public class AddSupplierActivity extends MsLActivity {
	private MsLTitleBar mAbTitleBar;
	private View view;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	@AbIocView(id = R.id.edit_gys)
	EditText edit_gys;
	@AbIocView(id = R.id.edit_add_addreessinfo)
	EditText edit_add_addreessinfo;
	@AbIocView(id = R.id.edit_uname)
	EditText edit_uname;
	@AbIocView(id = R.id.edit_add_user_tel)
	EditText edit_add_user_tel;
	@AbIocView(id = R.id.btn_save_gys, click = "AddSaveClick")
	Button btn_save_gys;

	private FprvmstModel rmodel = null;
	/**
	 * Zero means no supplier id is held; on success a zero value is replaced by the returned
	 * result code and the "added" tip is shown, while a positive value selects the "edited" tip.
	 */
	int supplier_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_add_supplier);
		application = (MyApplication) abApplication;
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("新建供应商");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		this.httpUtil = AbHttpUtil.getInstance(this);

		Intent intent = getIntent();
		this.rmodel = new FprvmstModel();

		this.initView();

	}

	private void initView() {
	}

	public void AddSaveClick(View view) {
		this.AddOrEditSupplier();
	}

	// 校验输入并提交供应商信息
	private void AddOrEditSupplier() {
		if (TextUtils.isEmpty(edit_gys.getText())) {
			MsLToastUtil.showToast(this, "请输入供应商名称");
			return;
		}
		if (TextUtils.isEmpty(edit_add_user_tel.getText())) {
			MsLToastUtil.showToast(this, "请输入联系电话");
			return;
		}
		if (!CommonUtil.isMobileNO(edit_add_user_tel.getText().toString())) {
			MsLToastUtil.showToast(this, "手机号格式不正确");
			return;
		}
		if (TextUtils.isEmpty(edit_add_addreessinfo.getText())) {
			MsLToastUtil.showToast(this, "请输入地址");
			return;
		}
		if (TextUtils.isEmpty(edit_uname.getText())) {
			MsLToastUtil.showToast(this, "请输入联系人");
			return;
		}
		// The body is built at send time from the current inputs, with user_id, store_id and
		// user_name from application.mUser and saveflag always "0".
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> dmap = new HashMap<String, String>();
				dmap.put("user_id", application.mUser.getUser_id() + "");
				dmap.put("store_id", application.mUser.getStore_id() + "");
				dmap.put("fprvname", edit_gys.getText().toString());
				dmap.put("fprvadd",
						edit_add_addreessinfo.getText().toString());
				dmap.put("contactname", edit_uname.getText()
						.toString());
				dmap.put("contacttel", edit_add_user_tel
						.getText().toString());
				dmap.put("user_name", application.mUser.getUser_name());
				dmap.put("saveflag", "0");
				return AbJsonUtil.toJson(dmap);
			}
		};
		httpUtil.postJson("https://api.seller.example/api/goods/addfprvmst", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String datas) {
						MsLDialogUtil.removeDialog(AddSupplierActivity.this);
						AbResult result = new AbResult(datas);
						// Any positive result code means success; zero or negative shows a generic
						// failure tip and keeps the form open for another try.
						if (result.getResultCode() > 0) {
							if (supplier_id > 0) {
								MsLToastUtil.showTips(AddSupplierActivity.this,
										R.drawable.tips_success, "编辑成功");
							} else {
								supplier_id = result.getResultCode();
								MsLToastUtil.showTips(AddSupplierActivity.this,
										R.drawable.tips_success, "新增成功");
							}
							Intent intent = new Intent();
							setResult(1001, intent);
							finish();
						} else {
							MsLToastUtil.showTips(AddSupplierActivity.this,
									R.drawable.tips_error, "处理失败");
						}
					}

					@Override
					public void onStart() {
						MsLDialogUtil.showProgressDialog(
								AddSupplierActivity.this, 0, "正在提交...");
					}

					// The server content is not shown; a failed request gives the same generic tip
					// as a rejected one.
					@Override
					public void onFailure(int statusCode, String content,
										  Throwable arg2) {
						MsLDialogUtil.removeDialog(AddSupplierActivity.this);
						MsLToastUtil.showTips(AddSupplierActivity.this,
								R.drawable.tips_error, "处理失败");
					}

					@Override
					public void onFinish() {
					}
				});
	}
}
