/*
 * Changes a designer's contact phone: SaveClick checks the typed number, posts it as JSON together
 * with the designer id from the "id" extra, and, when the result code is positive, finishes with
 * the number in "d_tel". A loading dialog covers the request. A rejected number or a server
 * message shows as a tip and leaves the screen open for another try.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;

/**
 * 修改联系电话 of a designer (the "id" extra). On success the new number goes back as the "d_tel"
 * extra with RESULT_OK.
 */
public class ModifyDPhone extends MsLActivity {

	/**
	 * Obtained in onCreate; SaveClick depends on it being set there.
	 */
	private AbHttpUtil httpUtil;

	@AbIocView(id = R.id.et_d_tel)
	EditText et_d_tel;

	/**
	 * The click attribute binds this button to the SaveClick method by name, so that method must
	 * keep its name and its public View parameter.
	 */
	@AbIocView(click = "SaveClick", id = R.id.btn_save_dtel)
	Button btn_save_dtel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_modify_dphone);
		MsLTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("联系电话");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
	}

	public void SaveClick(View view) {
		final String tel = et_d_tel.getText().toString().trim();
		// Only a number that CommonUtil.isMobileNO accepts is sent; anything else stops here with
		// a warning and no request.
		if (!CommonUtil.isMobileNO(tel)) {
			MsLToastUtil.showTips(this, R.drawable.tips_warning, "请输入正确的手机号码");
			return;
		}
		// The body is built in getJson. tel is final so the anonymous class can read it, and the
		// id is read from the intent when getJson runs.
		AbJsonParams jsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", getIntent().getStringExtra("id"));
				map.put("tel", tel);
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("http://apis.example/api/designer/modifydesignertel", jsonParams,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(ModifyDPhone.this, "载入中...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);
						// A result code above zero counts as saved; the trimmed number, not the
						// raw field text, goes back to the caller.
						if (result.getResultCode() > 0) {
							Intent intent = new Intent();
							intent.putExtra("d_tel", tel);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							MsLToastUtil.showTips(ModifyDPhone.this, R.drawable.tips_error, result.getResultMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// The dialog is removed on failure as well as on success, so a failed
						// request does not leave it on screen.
						MsLDialogUtil.remove();
						MsLToastUtil.showTips(ModifyDPhone.this, R.drawable.tips_error, "网络连接断开");
					}

					@Override
					public void onFinish() {
					}
				});
	}
}
