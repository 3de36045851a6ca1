/*
 * Shows the user's collections in a sliding tab view. onCreate sets up the title bar, then passes
 * a list of tab titles and a list of fragments to the tab view, paired by position, and styles the
 * tabs.
 */
package com.fennovo.dsdx.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.ab.view.sliding.AbSlidingTabView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.fragment.GoodsCollectionFragment;
import com.fennovo.dsdx.fragment.StoreCollectionFragment;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

//我的收藏
public class MyCollectionActivity extends MsLActivity{
	
	private MyApplication application;
	private AbSlidingTabView mAbSlidingTabView;
	//获取页面标题
	private MsLTitleBar mAbTitleBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.tab_top);
		// abApplication comes from the base activity and is cast to the app's own application
		// class.
		application = (MyApplication)abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.iv_aollection_a);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		initTitleRightLayout();
		
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// Keeps up to three pages on each side of the current one alive, so switching tabs does
		// not rebuild their fragments.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(3);

		GoodsCollectionFragment mGoodsCollectionFragment = new GoodsCollectionFragment();
		StoreCollectionFragment mStoreCollectionFragment = new StoreCollectionFragment();
		
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(mGoodsCollectionFragment);

		List<String> tabs = new ArrayList<String>();
		tabs.add("商品");

		mAbSlidingTabView.setTabTextColor(Color.BLACK);
		mAbSlidingTabView.setTabSelectColor(Color.rgb(30,168,131));
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);

		// Titles and fragments are matched by index: title 0, "商品", labels the goods fragment at
		// index 0, so both lists must stay the same length.
		mAbSlidingTabView.addItemViews(tabs, fragments);
		//隐藏下面的线
		mAbSlidingTabView.setTabViewShow(false);
		//设置间隔
		mAbSlidingTabView.setTabPadding(20, 8, 20, 8);
	}
	/**
	 * Called from onCreate but has no body, so the right side of the title bar stays empty.
	 */
	private void initTitleRightLayout(){
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
}
