/*
 * Offers two contact buttons. One opens the phone dialer with a fixed number filled in, and the
 * other checks the current user's login state from the shared application before contacting
 * support. onCreate sets up the title bar and then wires both buttons to this activity's onClick.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

public class Online_ServiceActivity extends MsLActivity implements View.OnClickListener {

	private Button btn_online_tel, btn_online_service;
	private MsLTitleBar mAbTitleBar;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_online_service);
		// The application object holds the current user, whose login state onClick checks.
		application =(MyApplication) this.getApplication();
		//获取TitleBar对象
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_online_title);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		InitView();
	}

	private void InitView() {
		btn_online_tel = (Button) findViewById(R.id.btn_online_tel);
		btn_online_tel.setOnClickListener(this);
		btn_online_service = (Button) findViewById(R.id.btn_online_service);
		btn_online_service.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_online_tel:
			Uri uri = Uri.parse("tel:" + "4000000000");
			// ACTION_DIAL only fills the number into the dialer; the user still has to place the
			// call.
			Intent intent2 = new Intent(Intent.ACTION_DIAL, uri);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;
		case R.id.btn_online_service:
			if (application.mUser.isLoginUser()) {

			} else {
				// Users who are not logged in get a toast asking them to log in first.
				MsLToastUtil.showToast(Online_ServiceActivity.this, "必须先登录才能联系客服!");
			}

			break;
		default:
			break;
		}

	}

}
