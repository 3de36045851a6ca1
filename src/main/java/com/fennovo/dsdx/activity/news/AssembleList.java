/*
 * Lists the current store's group-buy activities, filtered by a row of five status tabs. initTab
 * makes the tabs with ids 0 to 4, attaches a listener and checks the first tab. That fires the
 * listener, which stores the tab id as state, centres the tab and calls refreshTask for page 1. A
 * footer pull appends pages through loadMoreTask, and an EventBus event whose which value is 1003
 * reloads from page 1. The subscriber is registered in onCreate and unregistered in onDestroy, and
 * users whose isadmin is 0 do not see the add button.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.AssembleAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AssembleModel;
import com.fennovo.dsdx.model.news.AssembleResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssembleList extends MsLActivity {

	private MsLTitleBar mAbTitleBar = null;
	private MyApplication application;

	private int currentPage = 1;
	private int pageSize = 10;
	@AbIocView(id = R.id.mdelegation_RefreshView)
	AbPullToRefreshView mdelegation_RefreshView;

	@AbIocView(id = R.id.mAfterSale_List)
	ListView mAfterSale_List;
	@AbIocView(id = R.id.layout_add_after)
	RelativeLayout layout_add_after;
	@AbIocView(id = R.id.layout_top)
	LinearLayout layout_top;
	@AbIocView(click = "AddDelegationClick", id = R.id.btn_AddDelegation)
	RelativeLayout btn_AddDelegation;

	@AbIocView(id = R.id.rg_sort)
	RadioGroup rg_sort;
	@AbIocView(id = R.id.hsv_sort)
	HorizontalScrollView hsv_sort;
	private AssembleAdapter mAdapter = null;

	private AbHttpUtil httpUtil;
	private List<AssembleModel> mList = null;

	ArrayList<String> list = null;

	/**
	 * Empty until the first tab is checked; after that it is the checked tab's index as text, e.g.
	 * the third tab gives "2", and it is sent as the "state" filter.
	 */
	private String state = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_assemble_list);

		application = (MyApplication) getApplication();
		// title栏
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("拼团活动");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		httpUtil = AbHttpUtil.getInstance(this);

		initView();
		// Must follow initView: checking the first tab inside initTab calls refreshTask, whose
		// callbacks use mList and mAdapter.
		initTab();

		// Registered after the first load has started; onMessageEvent then reloads on later 1003
		// events.
		EventBus.getDefault().register(this);
	}

	private void initTab() {
		list = new ArrayList<String>();

		list.add("全部");
		list.add("待上架");
		list.add("未开始");
		list.add("进行中");
		list.add("已结束");
		
		// With the five labels added just above, this condition holds here.
		if (list != null && list.size() > 0) {
			initTabLayout();
			rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// checkedId equals the tab's position because initTabLayout gives each button
					// its index as its id.
					state = checkedId + "";
					setOffset(checkedId);
					refreshTask();
				}
			});
		}
		// onCreate never calls refreshTask itself, so this check, which fires the listener set
		// just above, starts the initial load; the listener must be attached before this line.
		RadioButton first = (RadioButton) rg_sort.getChildAt(0);
		first.setChecked(true);
	}

	/**
	 * 初始化Tab标签
	 */
	private void initTabLayout() {
		rg_sort.removeAllViews();
		int length = list.size();
		for (int i = 0; i < length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
			// Ids 0 to 4 let setOffset find a tab with getChildAt(id) and let the checked id
			// double as the state value.
			rb.setId(i);
			rb.setText(list.get(i));
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// The screen is split evenly, e.g. a 1080-pixel width gives 1080 / 5 = 216 pixels per
			// tab, so all five tabs fill exactly one screen width.
			int itemWidth = screenWidth / list.size();
			rb.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			rg_sort.addView(rb);
		}
	}

	/**
	 * 选中后居中处理
	 * 
	 * @param id
	 */
	private void setOffset(int id) {
		RadioButton rb = (RadioButton) rg_sort.getChildAt(id);
		rb.setChecked(true);
		int left = rb.getLeft();
		int width = rb.getMeasuredWidth();
		// 获取屏幕的宽度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;
		// The tab's centre minus half the screen, so scrolling to it puts the tab mid-screen; e.g.
		// left 432, width 216, screen 1080 gives 432 + 108 - 540 = 0.
		int len = left + width / 2 - screenWidth / 2;

		hsv_sort.smoothScrollTo(len, 0);
	}

	private void initView() {
		mdelegation_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {

				refreshTask();
			}
		});

		mdelegation_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});

		// 设置进度条的样式
		mdelegation_RefreshView.getHeaderView().setHeaderProgressBarDrawable(
				ContextCompat.getDrawable(this, R.drawable.progress_circular));
		mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(
				ContextCompat.getDrawable(this, R.drawable.progress_circular));
		// 使用ListView
		mList = new ArrayList<AssembleModel>();
		mAdapter = new AssembleAdapter(this, mList);
		mAfterSale_List.setAdapter(mAdapter);
		mAfterSale_List.setOnItemClickListener(onListener);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_view_null);
		mAfterSale_List.setEmptyView(layout);

		// When isadmin is 0, the add bar is hidden and layout_top's bottom margin is set to 0.
		if (application.mUser.getIsadmin() == 0) {
			layout_add_after.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_top.getLayoutParams();
			params.bottomMargin = 0;
			layout_top.setLayoutParams(params);
		}

	}

	/**
	 * Attached to the list, but taps on a row do nothing.
	 */
	private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	public void AddDelegationClick(View view) {
		Intent intent = new Intent(AssembleList.this, AddAssembleActivity.class);
		startActivity(intent);
	}

	private void refreshTask() {
		// Every reload, whether from a tab change, a header pull or an event, starts again from
		// page 1 with the current state.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("state", state);
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("storetype", application.mUser.getStoretype());
		String url = "http://api.shop.example/api/assemble/getassemblelist";

		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				List<AssembleModel> list;
				MsLDialogUtil.remove();
				// Cleared before the result is checked, so an error result or an empty page leaves
				// an empty list, and the empty view set in initView is shown.
				mList.clear();
				AbResult abResult = new AbResult(content);
				if (abResult.getResultCode() > 0) {
					AssembleResult result = AbJsonUtil.fromJson(content, AssembleResult.class);

					list = result.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						list.clear();
					} else {
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
				} else {
					MsLToastUtil.showToast(abResult.getResultMessage());

				}
				mAdapter.notifyDataSetChanged();
				mdelegation_RefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(AssembleList.this, "加载中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				mdelegation_RefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast(content);
			}
		});
	}

	private void loadMoreTask() {
		// Raised before the request; onFailure lowers it, so a failed load asks for the same page
		// again.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("state", state);
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("storetype", application.mUser.getStoretype());
		String url = "http://api.shop.example/api/assemble/getassemblelist";

		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				List<AssembleModel> list;
				AbResult abResult = new AbResult(content);
				if (abResult.getResultCode() > 0) {
					AssembleResult result = AbJsonUtil.fromJson(content, AssembleResult.class);

					list = result.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						list.clear();
					} else {
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
				} else {
					MsLToastUtil.showToast(abResult.getResultMessage());

				}
				mAdapter.notifyDataSetChanged();
				mdelegation_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onStart() {
				// Unlike the after-sale screen, loading more also shows the blocking loading
				// dialog, and onSuccess and onFailure both remove it.
				MsLDialogUtil.showloadingdialog(AssembleList.this, "加载中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				currentPage--;
				mdelegation_RefreshView.onFooterLoadFinish();
				MsLToastUtil.showToast(content);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		// Only 1003 triggers a reload; every other which value is ignored.
		if (event.getWhich() == 1003) {
			refreshTask();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skips unregistering when this activity is not registered, so EventBus is never asked to
		// unregister an unknown subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			return;
		}
		EventBus.getDefault().unregister(this);
	}
}
