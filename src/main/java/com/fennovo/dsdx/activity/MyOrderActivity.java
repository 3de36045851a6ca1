/*
 * Shows the user's orders in three tabs: all orders, awaiting payment and awaiting review.
 * onCreate sets up the title bar and registers the three fragments with their tab titles. onResume
 * and onPause report page and session timing to Umeng analytics under mPageName.
 */
package com.fennovo.dsdx.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.ab.view.sliding.AbSlidingTabView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.fragment.AllOrderFragment;
import com.fennovo.dsdx.fragment.EvaluateOrderFragment;
import com.fennovo.dsdx.fragment.PendingPayOrderFragment;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的订单
 */
public class MyOrderActivity extends MsLActivity {
	private Context mContext;
	/**
	 * The same name is passed to onPageStart and onPageEnd, so the two calls pair up as one page
	 * visit.
	 */
	private final String mPageName = "MyOrderActivity";
	private MyApplication application;
	private AbSlidingTabView mAbSlidingTabView;
	//获取页面标题
	private MsLTitleBar mAbTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.tab_top);
		// Kept for the MobclickAgent session calls in onResume and onPause.
		mContext = this;
		application = (MyApplication)abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_my_order);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		initTitleRightLayout();

		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// With three tabs, a limit of 3 keeps every tab's fragment in memory once it has been
		// created.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(3);

		//全部订单
		AllOrderFragment mAllOrderFragment = new AllOrderFragment();
		//待付款订单
		PendingPayOrderFragment mPendingPayOrderFragment = new PendingPayOrderFragment();
		//待评价订单评价
		EvaluateOrderFragment mEvaluateOrderFragment = new EvaluateOrderFragment();
		
		// Fragment order must match the title order below: index 0 is "全部", 1 is "待付款" and 2 is
		// "待评价".
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(mAllOrderFragment);
		fragments.add(mPendingPayOrderFragment);
		fragments.add(mEvaluateOrderFragment);

		List<String> tabs = new ArrayList<String>();
		tabs.add("全部");
		tabs.add("待付款");
		tabs.add("待评价");

		mAbSlidingTabView.setTabTextColor(Color.BLACK);
		// Line and selected-tab colours are resolved from resources through ContextCompat, while
		// unselected text stays black.
		mAbSlidingTabView.setLineColor(ContextCompat.getColor(this, R.color.gray_new_bg));
		mAbSlidingTabView.setTabSelectColor(ContextCompat.getColor(this,R.color.button_selector_green));

		mAbSlidingTabView.addItemViews(tabs, fragments);
		//设置间隔
		mAbSlidingTabView.setTabPadding(20, 8, 20, 8);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page starts before the session resumes, and onPause ends the page before pausing the
		// session, mirroring this order.
		MobclickAgent.onPageStart(mPageName);
		// 必须调用此方法
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		// 必须调用此方法
		MobclickAgent.onPause(mContext);
	}

	/**
	 * Empty, so the right side of the title bar is left unchanged.
	 */
	private void initTitleRightLayout() {

	}

}
