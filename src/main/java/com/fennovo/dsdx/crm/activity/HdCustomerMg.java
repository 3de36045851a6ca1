/*
 * Hosts four tab fragments in one container and switches between them from a segment control,
 * hiding the visible one and showing the chosen one. onCreate reads the ordertag extra. initview
 * then either reuses the fragments the fragment manager restored under tags tab0 to tab3 or
 * creates them, passing ordertag only to the coupon fragment, and shows tab 0. onTabClicked relies
 * on the fragments array built there and on currentTabIndex naming the visible fragment. Activity
 * results are passed on to the coupon fragment.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.fragment.CustAssembleFragment;
import com.fennovo.dsdx.crm.fragment.CustCouponFragment;
import com.fennovo.dsdx.crm.fragment.CustPromotionFragment;
import com.fennovo.dsdx.crm.fragment.CustSeckillFragment;
import com.fennovo.dsdx.custom.view.SegmentControlView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

public class HdCustomerMg extends MsLActivity{
	@AbIocView(id = R.id.custom_seg)
	SegmentControlView custom_seg;
	private CustPromotionFragment custPromotionFragment;//限时促销
	private CustCouponFragment custCouponFragment;//优惠券
	private CustAssembleFragment custAssembleFragment;//拼团
	private CustSeckillFragment custSeckillFragment;//秒杀

	@AbIocView(id = R.id.Search_back_img, click = "SearchBackClick")
	ImageView Search_back_img;

	/**
	 * Indexed by segment position 0 to 3; initview fills it before any tab switch can happen.
	 */
	private Fragment[] fragments;
	private AbHttpUtil httpUtil;
	private Intent intent;
	private int index;
	/**
	 * Index of the visible fragment; it starts at 0 to match the tab that initview shows.
	 */
	private int currentTabIndex;
	private MyApplication application;
	private int ordertag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_hdcustomermg);
		application = (MyApplication) abApplication;
		httpUtil = AbHttpUtil.getInstance(this);
		intent = getIntent();
		ordertag = intent.getIntExtra("ordertag", 0);
		initview();

	}
	private void initview() {
		custom_seg.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {

			@Override
			public void onSegmentChanged(int index) {
				onTabClicked(index);
			}
		});
		// After recreation the fragment manager has already restored the four fragments, so they
		// are reused and only the first is shown.
		custPromotionFragment = (CustPromotionFragment) getSupportFragmentManager().findFragmentByTag("tab0");
		// Only tab0 decides which path runs; the other three are taken as restored alongside it.
		if (custPromotionFragment != null) {
			custCouponFragment = (CustCouponFragment) getSupportFragmentManager().findFragmentByTag("tab1");
			custAssembleFragment = (CustAssembleFragment) getSupportFragmentManager().findFragmentByTag("tab2");
			custSeckillFragment = (CustSeckillFragment) getSupportFragmentManager().findFragmentByTag("tab3");
			fragments = new Fragment[] {
					custPromotionFragment, custCouponFragment, custAssembleFragment,
					custSeckillFragment
			};
			// commitAllowingStateLoss lets the commit go through even after state was saved, at
			// the cost of the change being missing from that saved state.
			getSupportFragmentManager().beginTransaction().hide(custCouponFragment).hide(custAssembleFragment)
					.hide(custSeckillFragment).show(custPromotionFragment).commitAllowingStateLoss();
			return;
		}
		//初始化4个Fragment
		Bundle bundle = new Bundle();
		custPromotionFragment = new CustPromotionFragment();
		custCouponFragment = new CustCouponFragment();
		// Only the coupon fragment receives arguments; the other three are built without any.
		bundle.putInt("ordertag", ordertag);
		custCouponFragment.setArguments(bundle);
		custAssembleFragment = new CustAssembleFragment();
		custSeckillFragment = new CustSeckillFragment();
		fragments = new Fragment[] {
				custPromotionFragment, custCouponFragment, custAssembleFragment,
				custSeckillFragment
		};
		// 添加显示第一个fragment
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_msgcontainer, custPromotionFragment, "tab0")
				.add(R.id.fragment_msgcontainer, custCouponFragment, "tab1")
				.hide(custCouponFragment)
				.add(R.id.fragment_msgcontainer, custAssembleFragment, "tab2")
				.hide(custAssembleFragment)
				.add(R.id.fragment_msgcontainer, custSeckillFragment, "tab3")
				.hide(custSeckillFragment)
				.show(custPromotionFragment).commitAllowingStateLoss();
	}

	/**
	 * index must be 0 to 3, or the array lookup throws. Example: from tab 0, choosing 2 hides
	 * fragments[0] and shows fragments[2] in one transaction, then sets currentTabIndex to 2;
	 * choosing 2 again commits nothing.
	 */
	public void onTabClicked(int index) {
		// 设置下标
		this.index = index;
		if (currentTabIndex != this.index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// initview adds all four fragments, so this add runs only for a fragment that is no
			// longer attached, and the check keeps a fragment from being added twice.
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
		// Closes the screen without setting a result.
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(custCouponFragment!=null){
			// The mask keeps the low 16 bits, so 0x00010005 reaches the fragment as 5. Unlike
			// MyCustomActivity, this forwards the result whatever the upper bits hold.
			custCouponFragment.onActivityResult(requestCode&0xffff, resultCode, data);
		}
	}

}
