/*
 * Shows a goods item's detail screen as a sliding tab view under a title bar with a back logo.
 * onCreate builds a list of fragments and a list of tab names, styles the tabs, and passes both
 * lists to addItemViews, which places them in the view pager.
 */
package com.fennovo.dsdx.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.view.sliding.AbSlidingTabView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.fragment.GoodsPicDetailFragment;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:商品详细信息
 * 
 */
public class GoodsPicDetailActivity extends MsLActivity {
	private AbHttpUtil httpUtil;
	//题头
	private MsLTitleBar mAbTitleBar;
	
	private AbSlidingTabView mAbSlidingTabView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.tab_top);
		//标题部分
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		httpUtil = AbHttpUtil.getInstance(this);
		
		//初始化View
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
	    
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(3);       
		
		//创建图文详情Fragment		
		Fragment frag1 = new GoodsPicDetailFragment();
		
		//将Fragment集合放到ViewPager适配器
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(frag1);
	
		//添加tab名称
		List<String> tabNames = new ArrayList<String>();
		tabNames.add("图文详情");
		tabNames.add("评价");
		tabNames.add("商家/红包");
        
		mAbSlidingTabView.setTabTextColor(Color.BLACK);//设置字体颜色
		// Selected tab text is drawn in RGB (30, 168, 131), while unselected tabs stay black.
		mAbSlidingTabView.setTabSelectColor(Color.rgb(30, 168, 131));//设置选中之后的字体颜色
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);//设置Tab选中之后的背景图片
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);//设置TabLayout的背景图片
		mAbSlidingTabView.addItemViews(tabNames, fragments);	
		mAbSlidingTabView.setTabPadding(20, 8, 20, 8);
		
	}
}
