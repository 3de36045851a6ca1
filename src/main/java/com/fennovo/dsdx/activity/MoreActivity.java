/*
 * Builds the settings screen in code as a vertical list of three text rows that share one click
 * handler. The handler tells the rows apart by comparing the clicked view with the saved row
 * fields. The update row runs UpdateManager with messages shown, the account row opens
 * CancelAccountActivity, and the logout row clears the stored login and finishes with
 * RESULT_LOGOUT.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.activity.news.CancelAccountActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.service.UpdateManager;
import com.fennotro.activity.MsLActivity;

/**
 * 设置: check for a new version, close the account, sign out. Signing out clears the saved login
 * and answers RESULT_LOGOUT, on which the main screen goes back to sign-in.
 */
public class MoreActivity extends MsLActivity implements View.OnClickListener {

	/**
	 * A negative code that differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
	 * tell a logout apart from both.
	 */
	public static final int RESULT_LOGOUT = -100;

	private MyApplication application;
	private TextView tv_update, tv_cancel_account, tv_logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) abApplication;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		tv_update = addItem(layout, "检查更新");
		tv_cancel_account = addItem(layout, "注销账号");
		tv_logout = addItem(layout, "退出登录");
		setAbContentView(layout);

		MsLTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("设置");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(com.fennovo.dsdx.R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	/**
	 * Every row registers this activity as its click listener, so onClick must handle each row
	 * added here.
	 */
	private TextView addItem(LinearLayout layout, String text) {
		TextView item = new TextView(this);
		item.setText(text);
		item.setTextSize(16);
		item.setTextColor(Color.rgb(51, 51, 51));
		item.setPadding(30, 30, 30, 30);
		item.setOnClickListener(this);
		layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return item;
	}

	@Override
	public void onClick(View v) {
		// Comparing identity works because the fields hold the exact views that addItem created.
		if (v == tv_update) {
			UpdateManager updateManager = new UpdateManager(this, "dsdx");
			updateManager.setIsShowMsg(true);
			updateManager.updateVersion();
		} else if (v == tv_cancel_account) {
			startActivity(new Intent(this, CancelAccountActivity.class));
		} else if (v == tv_logout) {
			// The login is cleared before the result is set and the screen finishes, so by the
			// time RESULT_LOGOUT arrives the saved login is already gone.
			application.clearLoginParams();
			setResult(RESULT_LOGOUT);
			finish();
		}
	}
}
