/*
 * Shows one customer's details as a horizontal tab strip over a ViewPager. It builds one tab per
 * channel in ChannelManage.customsChannels and one child fragment per channel id 0, 1 or 2, each
 * given the customer id. Tapping a tab moves the pager to that page, and swiping a page calls
 * selectTab, which scrolls the strip and marks the matching tab. The inflated view is cached and
 * returned again when the view is recreated; onDestroyView detaches it from its parent so it can
 * be re-added. Analytics page timing starts in onResume and ends in onPause.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.MyStoreFragmentPagerAdapter;
import com.fennovo.dsdx.custom.view.ColumnHorizontalScrollView;
import com.fennovo.dsdx.model.ChannelItem;
import com.fennovo.dsdx.model.ChannelManage;
import com.fennovo.dsdx.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CustomInfoFragment extends Fragment{
	private Activity mActivity=null;
	private Context mContext;
	/**
	 * Cached root view, kept across view recreation so tabs and pages are not rebuilt each time.
	 */
	private View layout;//缓存Fragment view
	/**
	 * Customer id read from the "id" argument and passed to every child fragment.
	 */
	private int custom_id = 0;
	/**
	 * Page the pager opens on, read from the "index" argument.
	 */
	private int index = 0;
	private Animation operatingAnim = null;
    private final String mPageName = "MyStoreFragment";

	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumn_HscrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;

	RelativeLayout custom_rl_column;

	/** 左阴影部分 */
	public ImageView shade_left;

	/** 右阴影部分 */
	public ImageView shade_right;

	/** 用户选择的栏目列表 */
	private ArrayList<ChannelItem> contentChannels = new ArrayList<ChannelItem>();

	/** 频道管理页面返回 */
	public final static int CHANNELREQUEST = 1;

	/** 频道管理页面返回的 */
	public static final int CHANNELRESULT = 10;

	private ViewPager mcustomViewPager;

	private ImageView button_more_columns;


	private ImageView top_head, top_refresh,top_more;


	private ProgressBar top_progress;


	private int columnSelectIndex = 0;
	/** 屏幕宽度 */
	private int mScreenWidth = 0;

	/** Item宽度 */
	private int mItemWidth = 0;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// The cached view is returned as is. onDestroyView removed it from its old parent, which
		// is needed because adding a view that still has a parent throws.
		if (layout != null) {
			return layout;
		}
		layout = inflater.inflate(R.layout.custominfo_fragment, container, false);

		Bundle bundle = getArguments();
		if (bundle != null) {
			custom_id = bundle.getInt("id");
			index = bundle.getInt("index");
		}
		mScreenWidth = CommonUtil.getWindowsWidth(mActivity);
		// Three tabs fill the screen. For example, a width of 1080 gives tabs 360 wide.
		mItemWidth = mScreenWidth / 3;// 一个Item宽度为column列
		initView();
		return layout;
	}
	@Override
		public void onDestroyView() {
			super.onDestroyView();
			ViewGroup parent = (ViewGroup) layout.getParent();
			parent.removeView(layout);
		}

	private void initView() {

		mColumn_HscrollView = (ColumnHorizontalScrollView) layout
				.findViewById(R.id.mColumn_HscrollView);
		mRadioGroup_content = (LinearLayout) layout
				.findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) layout
				.findViewById(R.id.ll_more_columns);
		custom_rl_column = (RelativeLayout) layout
				.findViewById(R.id.custom_rl_column);
		button_more_columns = (ImageView) layout
				.findViewById(R.id.button_more_columns);
		mcustomViewPager = (ViewPager) layout.findViewById(R.id.mcustomViewPager);
		shade_left = (ImageView) layout.findViewById(R.id.shade_left);
		shade_right = (ImageView) layout.findViewById(R.id.shade_right);
		button_more_columns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		setChangelView();
	}

	/**
	 * 当栏目项发生变化时候调用
	 * */
	private void setChangelView() {
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/**
	 * 获取Column栏目 数据
	 * */
	private void initColumnData() {
		// Takes the channel list reference itself, so later changes made through ChannelManage
		// show up here.
		contentChannels = ChannelManage.customsChannels;
	}

	/**
	 * 初始化Column栏目项
	 * */
	private void initTabColumn() {
		// Old tabs are removed so a rebuild after a channel change does not add duplicates.
		mRadioGroup_content.removeAllViews();
		int count = contentChannels.size();
		mColumn_HscrollView.setParam(mActivity, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, ll_more_columns,
				custom_rl_column);
		for (int i = 0; i < count; i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mItemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.CENTER_VERTICAL);
			TextView title = new TextView(mActivity);
			title.setTextAppearance(mActivity, R.style.top_category_scroll_view_item_text);
			title.setGravity(Gravity.CENTER);
			title.setPadding(5, 5, 5, 5);
			// The tab title's view id is its position in the strip.
			title.setId(i);
			title.setText(contentChannels.get(i).getName());
			title.setTextColor(getResources().getColorStateList(
					R.color.top_tab_red_gray));
			RelativeLayout tab = new RelativeLayout(mActivity);
			tab.addView(title, params2);
			TextView line = new TextView(mActivity);
			line.setBackgroundResource(R.drawable.radio_buttong_bg);
			line.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
					mItemWidth, 4);
			params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tab.addView(line, params3);		 
			// Only the tab at columnSelectIndex starts out selected.
			if (columnSelectIndex == i) {
				tab.setSelected(true);
			}
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View clicked) {
					// Tab position i is used as pager page i. This holds only while each channel
					// produced exactly one fragment in initFragment.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View child = mRadioGroup_content.getChildAt(i);
						if (child != clicked)
							child.setSelected(false);
						else {
							child.setSelected(true);
							mcustomViewPager.setCurrentItem(i);

						}
					}
				}
			});
			// Tabs are inserted at their channel index so strip order matches channel order.
			mRadioGroup_content.addView(tab, i, params);
		}

	}

	/**
	 * 选择的Column里面的Tab
	 * */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centres the chosen tab on screen. For example, with a screen of 1080 and a tab at
			// left 720 with width 360, 720+180-540 gives a scroll of 360.
			int scrollX = left + width / 2 - mScreenWidth / 2;
			mColumn_HscrollView.smoothScrollTo(scrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * 初始化Fragment
	 * */
	private void initFragment() {
		// Cleared so a rebuild does not keep fragments from the old channel list.
		fragments.clear();// 清空
		int count = contentChannels.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putInt("id", custom_id);
			// The channel id picks the fragment type. Ids other than 0, 1 and 2 add no page.
			switch (contentChannels.get(i).getId()) {
			case 0:
				CustomerInfoFragment myFragment = new CustomerInfoFragment();
				myFragment.setArguments(data);
				fragments.add(myFragment);
				break;
			case 1:
				CustomLogFragment mFragment = new CustomLogFragment();
				mFragment.setArguments(data);
				fragments.add(mFragment);
				break;
			case 2:
				VisitLogFragment focusOnFragment = new VisitLogFragment();
				focusOnFragment.setArguments(data);
				fragments.add(focusOnFragment);
				break;
			default:
				break;
			}
		}
		MyStoreFragmentPagerAdapter fragmentAdapter = new MyStoreFragmentPagerAdapter(
				getChildFragmentManager(),fragments);
		mcustomViewPager.setAdapter(fragmentAdapter);
		mcustomViewPager.addOnPageChangeListener(pageListener);		
		// Opens on the page given by the "index" argument.
		mcustomViewPager.setCurrentItem(index);
	}

	/**
	 * ViewPager切换监听方法
	 * */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mcustomViewPager.setCurrentItem(position);
			// Keeps the tab strip in step when the user swipes between pages.
			selectTab(position);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The channels are rebuilt only when both the request code and the result code match the
		// channel-management constants.
		if (requestCode == CHANNELREQUEST) {
			if (resultCode == CHANNELRESULT) {
				setChangelView();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onResume() {
		super.onResume();
	    // Page timing is keyed by mPageName; the start here is paired with the end in onPause.
	    MobclickAgent.onPageStart(mPageName);
	}
	@Override
	public void onPause() {
		 super.onPause();
	     MobclickAgent.onPageEnd(mPageName);
	}
	
}
