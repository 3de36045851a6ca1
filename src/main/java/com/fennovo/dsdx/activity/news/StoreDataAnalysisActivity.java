/*
 * Shows four store-analysis pages as tabs. A horizontally scrollable radio group of equal-width
 * buttons drives hide/show transactions over four fragments stacked in one container. onCreate
 * sets up the title bar, then initTABTitle builds the buttons, attaches the listener and checks
 * the button picked by the "index" intent extra. Checking that button makes the first switch. Each
 * radio button's id equals its position, so the checked id serves both as a child index into
 * rg_sort and as an index into fragments. currentTabIndex records which fragment is visible.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.fragment.DataAnalysisFragment1;
import com.fennovo.dsdx.fragment.DataAnalysisFragment2;
import com.fennovo.dsdx.fragment.DataAnalysisFragment3;
import com.fennovo.dsdx.fragment.DataAnalysisFragment4;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreDataAnalysisActivity extends MsLActivity{
	private MyApplication	application;
	private MsLTitleBar		mAbTitleBar	= null;
	private AbHttpUtil	httpUtil;

	@AbIocView(id = R.id.hsv_sort)
	HorizontalScrollView	hsv_sort;
	
	@AbIocView(id = R.id.rg_sort)
	RadioGroup	rg_sort;
	
	private DataAnalysisFragment1 data1Fragment;
	private DataAnalysisFragment2 data2Fragment;
	private DataAnalysisFragment3 data3Fragment;
	private DataAnalysisFragment4 data4Fragment;

	/**
	 * Order matches the tab ids 0 to 3; filled in initTabLayout before any tab switch can happen.
	 */
	private Fragment			  fragments[];
	
	/**
	 * Starts at 0 because data1Fragment is the one shown when the fragments are first added or
	 * restored.
	 */
	private int currentTabIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.fragment_data_mg);

		httpUtil = AbHttpUtil.getInstance(this);

		application = (MyApplication) getApplicationContext();

		mAbTitleBar = this.getTitleBar();
		
		mAbTitleBar.setTitleText("店铺数据分析");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		
		initTABTitle();
	}
	
	private void initTABTitle() {

		List<String> list = new ArrayList<String>();
		list.add("总览");
		list.add("人员");
		list.add("商品");
		list.add("服务");

		// The list is built just above with four entries, so this branch is always taken.
		if (list.size() > 0) {
			initTabLayout(list);
			// The listener is set before the initial button is checked, so that programmatic check
			// also runs setOffset and onTabClicked.
			rg_sort.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					setOffset(checkedId);
					onTabClicked(checkedId);

				}
			});
			
			int index=0;
			Intent intent=getIntent();
			// Picks the starting tab, defaulting to 0; e.g. index 2 checks the 商品 button, which
			// hides fragments[0] and shows fragments[2].
			index=intent.getIntExtra("index", 0);
			
			((RadioButton) rg_sort.getChildAt(index)).setChecked(true);

		}
	}

	private void initTabLayout(List<String> list) {

		rg_sort.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			@SuppressWarnings("static-access")
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.item_title_tab, null);
			// Ids equal positions so the checkedId passed to the listener can index both rg_sort
			// children and fragments.
			rb.setId(i);
			rb.setText(list.get(i).trim());
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// Each button gets an equal share of the screen width; e.g. on a 1080 px screen with
			// four titles each button is 270 px wide, so the row fills the screen.
			rb.setLayoutParams(new LayoutParams(screenWidth / list.size(),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			rg_sort.addView(rb);
		}

		
		// After recreation the fragment manager has already restored the four fragments, so they
		// are reused and only the first is shown.
		data1Fragment = (DataAnalysisFragment1) getSupportFragmentManager().findFragmentByTag("data1");
		if (data1Fragment != null) {
			data2Fragment = (DataAnalysisFragment2) getSupportFragmentManager().findFragmentByTag("data2");
			data3Fragment = (DataAnalysisFragment3) getSupportFragmentManager().findFragmentByTag("data3");
			data4Fragment = (DataAnalysisFragment4) getSupportFragmentManager().findFragmentByTag("data4");
			fragments = new Fragment[] { data1Fragment, data2Fragment,data3Fragment,data4Fragment};
			getSupportFragmentManager().beginTransaction().hide(data2Fragment).hide(data3Fragment)
					.hide(data4Fragment).show(data1Fragment).commitAllowingStateLoss();
			// Returning here skips creating new instances, which would otherwise add a second set
			// of fragments on top of the restored ones.
			return;
		}

		data1Fragment = new DataAnalysisFragment1();
		data2Fragment = new DataAnalysisFragment2();
		data3Fragment = new DataAnalysisFragment3();
		data4Fragment = new DataAnalysisFragment4();
		
		fragments = new Fragment[] { data1Fragment, data2Fragment,data3Fragment,data4Fragment};

		// Tags are given so the restore branch above can find these instances after recreation;
		// all but the first are hidden so only one page is visible.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_data_container, data1Fragment, "data1").add(R.id.fragment_data_container, data2Fragment, "data2")
				.hide(data2Fragment).add(R.id.fragment_data_container,data3Fragment, "data3").hide(data3Fragment).add(R.id.fragment_data_container,data4Fragment, "data4").hide(data4Fragment)
				.show(data1Fragment).commitAllowingStateLoss();
	}

	/**
	 * tab切换
	 * 
	 * @param index
	 */
	public void onTabClicked(int index) {
		// Re-selecting the current tab does no transaction; hide and show happen in one
		// transaction so the switch is applied together.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);

			trx.show(fragments[index]).commit();
		}

		currentTabIndex = index;
	}
	
	private void setOffset(int checkedId) {
		RadioButton radioButton = (RadioButton) rg_sort.getChildAt(checkedId);
		// The button is already checked when called from the listener, so setChecked(true) does
		// not change state and does not fire the listener again.
		radioButton.setChecked(true);
		int left = radioButton.getLeft();
		int width = radioButton.getMeasuredWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screentWidth = metrics.widthPixels;
		// Scrolls so the button's centre sits at the screen centre; e.g. left 540, width 270,
		// screen 1080 gives 540 + 135 - 540 = 135. A negative result scrolls to the start, since
		// the scroll view keeps the position within its range.
		int offset = left + width / 2 - screentWidth / 2;
		hsv_sort.smoothScrollTo(offset, 0);
	}
}
