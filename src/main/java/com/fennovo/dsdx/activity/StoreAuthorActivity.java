/*
 * Shows a store-related screen: it inflates its layout once in onCreate and styles the title bar
 * inherited from the base activity.
 */
package com.fennovo.dsdx.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

public class StoreAuthorActivity extends MsLActivity{
	
	private LinearLayout layout_menber_suborder;
	private LinearLayout layout_custom_mg;
	private LinearLayout layout_menber_qr;
	private LinearLayout layout_menber_mystore;
	private LinearLayout layout_menber_mywallet;
	private LinearLayout layout_sub_menber;
	private MyApplication application;
	
	/** 顶部导航条对象 */
	private MsLTitleBar mAbTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_storeauthor);
		application=(MyApplication) getApplication();
		//获得顶部导航条实例
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_my_menber_lookgc);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

}
