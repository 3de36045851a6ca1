/*
 * Shows the store's reports as a tab strip over a ViewPager. initFragment turns the report
 * channels into pages and records the matching channels, and initTabColumn then builds one tab per
 * recorded channel. Swipes and taps both end up in selectTab, which keeps the highlighted tab and
 * the strip's scroll position in step with the pager.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * The store's reports: a tab strip plus ViewPager built from ChannelManage.contentChannels. Each
 * report channel that has a page gets a tab and a page, which receives the channel's name
 * ("text") and id ("id").
 */
public class MyStoreFragment extends Fragment {
	/**
	 * The page name reported to analytics; onResume and onPause start and end it in pairs.
	 */
	private final String mPageName = "MyStoreFragment";
	private Activity mActivity;
	private View layout;
	private ColumnHorizontalScrollView mColumn_HscrollView;
	private LinearLayout mRadioGroup_content;
	private ViewPager mViewPager;
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		layout = inflater.inflate(R.layout.custominfo_fragment, container, false);
		mScreenWidth = CommonUtil.getWindowsWidth(mActivity);
		// Each tab is a third of the screen wide, so three tabs fit before the strip scrolls.
		mItemWidth = mScreenWidth / 3;
		mColumn_HscrollView = (ColumnHorizontalScrollView) layout.findViewById(R.id.mColumn_HscrollView);
		mRadioGroup_content = (LinearLayout) layout.findViewById(R.id.mRadioGroup_content);
		mViewPager = (ViewPager) layout.findViewById(R.id.mcustomViewPager);
		mColumn_HscrollView.setParam(mActivity, mScreenWidth, mRadioGroup_content,
				(ImageView) layout.findViewById(R.id.shade_left),
				(ImageView) layout.findViewById(R.id.shade_right),
				layout.findViewById(R.id.ll_more_columns),
				layout.findViewById(R.id.custom_rl_column));
		// Pages must be built first, because initTabColumn reads the channels filled by
		// initFragment and asks the pager, which has its adapter by then, for the current item.
		initFragment();
		initTabColumn();
		return layout;
	}

	/**
	 * One page per report channel that has one; a channel without a page gets no tab either, so
	 * tab index and page index stay the same.
	 */
	private void initFragment() {
		fragments.clear();
		channels.clear();
		for (ChannelItem item : ChannelManage.contentChannels) {
			Fragment page;
			// Channel ids 0, 1, 3, 4 and 5 have report pages. Id 2 and any other id fall to
			// default and are dropped along with their tab.
			switch (item.getId()) {
			case 0:
				page = new CustAccountFragment();
				break;
			case 1:
				page = new PrvcodeAccountFragment();
				break;
			case 3:
				page = new PchsmstFgstkinFragment();
				break;
			case 4:
				page = new FgstkMstFragment();
				break;
			case 5:
				page = new ProfitandlossFragment();
				break;
			default:
				page = null;
				break;
			}
			if (page == null) {
				continue;
			}
			Bundle data = new Bundle();
			data.putString("text", item.getName());
			data.putInt("id", item.getId());
			page.setArguments(data);
			fragments.add(page);
			channels.add(item);
		}
		// Uses the child fragment manager because the report pages live inside this fragment.
		mViewPager.setAdapter(new MyStoreFragmentPagerAdapter(getChildFragmentManager(), fragments));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping to a page highlights its tab and scrolls the strip toward it.
				selectTab(position);
			}
		});
	}

	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		for (int i = 0; i < channels.size(); i++) {
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mItemWidth,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.CENTER_VERTICAL);
			TextView title = new TextView(mActivity);
			title.setTextAppearance(mActivity, R.style.top_category_scroll_view_item_text);
			title.setGravity(Gravity.CENTER);
			title.setPadding(5, 5, 5, 5);
			title.setText(channels.get(i).getName());
			title.setTextColor(getResources().getColorStateList(R.color.top_tab_red_gray));
			RelativeLayout tab = new RelativeLayout(mActivity);
			tab.addView(title, params2);
			TextView line = new TextView(mActivity);
			line.setBackgroundResource(R.drawable.radio_buttong_bg);
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(mItemWidth, 4);
			params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tab.addView(line, params3);
			// Marks the tab of the pager's current page as selected, which is the first tab when
			// the pager is new.
			tab.setSelected(i == mViewPager.getCurrentItem());
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap only moves the pager; onPageSelected then calls selectTab, so the
					// highlight changes in one place.
					mViewPager.setCurrentItem(index);
				}
			});
			mRadioGroup_content.addView(tab, i, new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	private void selectTab(int position) {
		View checkView = mRadioGroup_content.getChildAt(position);
		// Centres the selected tab in the strip where it can scroll.
		mColumn_HscrollView.smoothScrollTo(checkView.getLeft() + checkView.getMeasuredWidth() / 2
				- mScreenWidth / 2, 0);
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			// Exactly one tab is left selected, the one at position.
			mRadioGroup_content.getChildAt(j).setSelected(j == position);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
