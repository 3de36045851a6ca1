/*
 * Shows three list fragments in one container, switched by a segment control. onCreate reads the
 * ordertag and userid extras. initview places the header just below the status bar, then either
 * reuses the fragments restored under tags tab0 to tab2 or creates them, handing both extras only
 * to the customer list. onTabClicked hides the visible fragment, shows the chosen one and keeps
 * currentTabIndex in step. onActivityResult forwards results that carry no fragment index to the
 * customer list.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.fragment.CustomLogListFragment;
import com.fennovo.dsdx.crm.fragment.CustomerListFragment;
import com.fennovo.dsdx.crm.fragment.VisitLogListFragment;
import com.fennovo.dsdx.custom.view.SegmentControlView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennotro.activity.MsLActivity;

/**
 * 我的客户
 */
public class MyCustomActivity extends MsLActivity{
	@AbIocView(id = R.id.custom_seg)
	SegmentControlView custom_seg;
	private CustomerListFragment customerListFragment;
	private CustomLogListFragment customLogListFragment;
	private VisitLogListFragment visitLogListFragment;
	
	@AbIocView(id = R.id.Search_back_img, click = "SearchBackClick")
	ImageView Search_back_img;
	@AbIocView(id = R.id.layout_search_heard)
	LinearLayout layout_search_heard;
	/**
	 * Indexed by segment position 0 to 2, in the same order as the tags tab0 to tab2.
	 */
	private Fragment[] fragments;
	private AbHttpUtil httpUtil;
	private Intent intent;
	private int index;
	/**
	 * Index of the visible fragment; it starts at 0 to match the first fragment that initview
	 * shows.
	 */
	private int currentTabIndex;
	private MyApplication application;
	private int ordertag = 0;
	private int userid = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_mycustom);
		application = (MyApplication) abApplication;
		httpUtil = AbHttpUtil.getInstance(this);
		intent = getIntent();
		// Both extras default to 0 when the launching intent omits them.
		ordertag = intent.getIntExtra("ordertag", 0);
		userid = intent.getIntExtra("userid", 0);
		initview();
		
	}
	private void initview() {
		// The header gets a fixed height of 50 dp converted to pixels. Its layout params are
		// replaced as a whole, so any margins set for it in the layout file are dropped.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,CommonUtil.Dp2Px(this, 50));
		int statusBarHeight = CommonUtil.getStatusBarHeight(this);
		// The top margin equals the status bar height; for example, 72 px pushes the header down
		// 72 px, so it starts just below a status bar of that height.
		lp.topMargin=statusBarHeight;
		layout_search_heard.setLayoutParams(lp);
		
		custom_seg.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
			
			@Override
			public void onSegmentChanged(int index) {
				onTabClicked(index);
			}
		});
		// After recreation the fragment manager has already restored the three fragments, so they
		// are reused and only the first is shown.
		customerListFragment = (CustomerListFragment) getSupportFragmentManager().findFragmentByTag("tab0");
		// Only tab0 decides which path runs; the other two are taken as restored along with it.
		if (customerListFragment != null) {
			customLogListFragment = (CustomLogListFragment) getSupportFragmentManager().findFragmentByTag("tab1");
			visitLogListFragment = (VisitLogListFragment) getSupportFragmentManager().findFragmentByTag("tab2");
			fragments = new Fragment[] {
					customerListFragment, customLogListFragment,
					visitLogListFragment
			};
			getSupportFragmentManager().beginTransaction().hide(customLogListFragment).hide(visitLogListFragment)
					.show(customerListFragment).commitAllowingStateLoss();
			return;
		}
		//初始化三个Fragment
		Bundle bundle = new Bundle();
		customerListFragment = new CustomerListFragment();
		// Fragment arguments are saved and restored with the fragment, which is why the restore
		// path above builds no bundle.
		bundle.putInt("ordertag", ordertag);
		bundle.putInt("userid", userid);
		customerListFragment.setArguments(bundle);
		customLogListFragment = new CustomLogListFragment();
		visitLogListFragment = new VisitLogListFragment();
		fragments = new Fragment[] {
				customerListFragment, customLogListFragment,
				visitLogListFragment
		};
		// 添加显示第一个fragment
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_msgcontainer, customerListFragment, "tab0")
				.add(R.id.fragment_msgcontainer, customLogListFragment, "tab1")
				.hide(customLogListFragment)
				.add(R.id.fragment_msgcontainer, visitLogListFragment, "tab2")
				.hide(visitLogListFragment)
				.show(customerListFragment).commitAllowingStateLoss();
	}
	
	
	
	
	
	/**
	 * index must be 0 to 2, or the array lookup throws. Example: from tab 1, choosing 0 hides
	 * fragments[1], shows fragments[0] and sets currentTabIndex to 0; tapping the visible tab
	 * again commits nothing.
	 */
	public void onTabClicked(int index) {
		// 设置下标
		this.index = index;
		if (currentTabIndex != this.index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// Guards against adding a fragment that is already attached, which the fragment
			// manager rejects with an exception.
			if (!fragments[this.index].isAdded()) {
				trx.add(R.id.fragment_msgcontainer, fragments[this.index]);
			}
			//隐藏当前fragment，add下一个到Activity中
			trx.show(fragments[this.index]).commit();
		}
		currentTabIndex = this.index;
	}
	/**
	 * 控件事件点击
	 * */
	public void SearchBackClick(View v){
		finish();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, 0x00020007 is skipped, while 7 is forwarded as 7. The mask below changes
		// nothing here, because the upper bits are already zero.
		if(customerListFragment!=null && (requestCode & 0xffff0000) == 0){
			// Codes carrying a fragment index in the upper 16 bits are already delivered by super,
			// so only codes without one are forwarded. Only the customer list gets
			// the result.
			customerListFragment.onActivityResult(requestCode&0xffff, resultCode, data);
		}
	}

}
