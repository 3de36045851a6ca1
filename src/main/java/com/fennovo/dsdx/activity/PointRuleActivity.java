/*
 * Shows the point rules screen with a standard centred title bar. Tapping the point-detail layout
 * opens PointListActivity through Btn_PointList.
 */
package com.fennovo.dsdx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

/**
 * 规则说明
 */
public class PointRuleActivity extends MsLActivity {
	// 组件
	private MsLTitleBar mAbTitleBar;
	/**
	 * The click value names the public method Btn_PointList below, so the method must stay public
	 * and keep this exact name and View parameter.
	 */
	@AbIocView(id = R.id.ll_my_pointdetail,click="Btn_PointList")
	LinearLayout ll_my_pointdetail;
	// 全局
	private Activity mActivity = null;
	private AbHttpUtil  httpUtil ;
	private MyApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_point_rule);
		application = (MyApplication) getApplication();
		// 初始化标题栏
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("规则说明");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
	}
	
	//点击事件 查看积分
	public void Btn_PointList(View v){
		// Starts the list screen with no extras, because PointListActivity reads the user from the
		// application object instead.
		Intent intent = new Intent(PointRuleActivity.this, PointListActivity.class);
		startActivity(intent);
	}

}
