/*
 * Lists the user's withdrawal records in pages of 10, filtered by a state of 0 or 1 chosen with
 * two tabs. refreshTask reloads page 1 into mList, and loadMoreTask appends the next page. Both
 * share currentPage, state and the list the adapter shows. Load-more can start from the pull-up
 * footer or from scrolling to the last row while idle, so isLoadingMore stops a second request
 * while one is pending. Page views are reported to the analytics agent in onResume and onPause.
 */
package com.fennovo.dsdx.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.RemittanceAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.RemittanceModel;
import com.fennovo.dsdx.model.RemittanceResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:RemittanceLogActivity
 * </p>
 * <p>
 * Description:提现记录
 * </p>
 */
public class RemittanceLogActivity extends MsLActivity {

	/**
	 * Name reported for page start and page end, so both calls refer to the same page.
	 */
	private final String mPageName = "RemittanceLogActivity";
	private MsLTitleBar mAbTitleBar;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	/**
	 * 友盟统计使用的上下文
	 */
	private Context mContext;
	// 列表数据源
	private List<RemittanceModel> mList = null;
	private RemittanceAdapter myListViewAdapter = null;
	private ListView mListView = null;
	private AbPullToRefreshView mremRefreshView = null;
	/**
	 * Page last requested. refreshTask sets it to 1, and loadMoreTask moves it forward before
	 * requesting.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private boolean isLoadingMore = false;

	/*** listview滚动置顶 **/
	@AbIocView(id = R.id.img_news_overlay)
	ImageView img_news_overlay;
	/**
	 * 提现状态筛选
	 */
	private int state=0;
	@AbIocView(id = R.id.tv_rem_one)
	TextView tv_rem_one;
	@AbIocView(id = R.id.tv_rem_two)
	TextView tv_rem_two;
	@AbIocView(id = R.id.layout_rem_one,click="OneClick")
	RelativeLayout layout_rem_one;
	@AbIocView(id = R.id.layout_rem_two,click="TwoClick")
	RelativeLayout layout_rem_two;
	
	@AbIocView(id = R.id.view_line_one)
	View view_line_one;
	@AbIocView(id = R.id.view_line_two)
	View view_line_two;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_remittancelog);
		mContext = this;
		application = (MyApplication) abApplication;
		// 获取TitleBar
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_relog_title);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		
		mremRefreshView = (AbPullToRefreshView) findViewById(R.id.mremRefreshView);
		mListView = (ListView) findViewById(R.id.mremloglist);
		// mList is passed to the adapter. Every clear or addAll below is followed by
		// notifyDataSetChanged so the list view redraws from it.
		mList = new ArrayList<RemittanceModel>();
		myListViewAdapter = new RemittanceAdapter(RemittanceLogActivity.this, mList);
		mListView.setAdapter(myListViewAdapter);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long arg3) {
				
			}
		});
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 10 rows, first visible 5 and 5 visible gives lastItemIndex 9,
				// equal to count-1, so stopping the scroll there asks for page 2.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == myListViewAdapter.getCount() - 1) {
					loadMoreTask();

				}
			}

			private int lastItemIndex;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				lastItemIndex = firstVisibleItem + visibleItemCount - 1;

				// The back-to-top icon shows once the first row has scrolled out of view.
				if (firstVisibleItem > 0)// ListView滑动固定条目后，出现图标
				{
					img_news_overlay.setVisibility(View.VISIBLE);
				} else {
					img_news_overlay.setVisibility(View.INVISIBLE);
				}
			}
		});

		// 回到顶部
		img_news_overlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.setSelection(0);
			}
		});
		httpUtil = AbHttpUtil.getInstance(this);

		// 下拉刷新监听器
		mremRefreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						refreshTask();
					}

				});

		// 上拉加载监听器
		mremRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {

				loadMoreTask();
			}
		});

		// 修改下拉刷新进度圈的颜色
		mremRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 修改上拉加载更多的进度圈的颜色
		mremRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// 刷新程序数据
		refreshTask();

	}

	/**
	 * 刷新数据
	 */
	public void refreshTask() {
		// Starts again from page 1 with the current state filter, so a tab switch or pull-down
		// never keeps rows from an earlier page or filter.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("user_id", application.mUser.getUser_id());
		params.put("state", String.valueOf(state));
		String url = "https://api.remit.example/api/"+ "remittancelog/getremittancelog";
		httpUtil.get(url, params, new AbStringHttpResponseListener()
		{
			@Override
			public void onStart()
			{
				MsLDialogUtil.showloadingdialog(RemittanceLogActivity.this, "正在加载...");
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				MsLDialogUtil.remove();
				// The old rows are cleared before the result is checked. A non-positive code
				// leaves the list empty and shows the no-records toast.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				AbResult res = new AbResult(content);
				if (res.getResultCode() > 0) {
					RemittanceResult data = AbJsonUtil.fromJson(content, RemittanceResult.class);
					List<RemittanceModel> pList = data.getItems();
					if (pList != null && pList.size() > 0) {
						//加载数据
						mList.addAll(pList);
						myListViewAdapter.notifyDataSetChanged();
						// addAll has already copied the references into mList, so clearing pList
						// does not remove the rows shown.
						pList.clear();
					}
				}else {
					MsLToastUtil.showToast(
							RemittanceLogActivity.this,
							"无数据记录"
							);
				}
				// 通知listView刷新数据完毕；
				mremRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error)
			{
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(
						RemittanceLogActivity.this,
						"加载失败"
						);
				// The header is closed on failure as well as success, so the pull-down spinner
				// does not stay open; the old rows stay on failure.
				mremRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish()
			{

			}
		});

	}
	/**
	 * 加载更多数据
	 */
	public void loadMoreTask() {
		// The page advances before the request goes out and goes back if it fails. A call made
		// while a load is still pending is dropped.
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		currentPage += 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("user_id", application.mUser.getUser_id());
		params.put("state", String.valueOf(state));
		String url = "https://api.remit.example/api/"+ "remittancelog/getremittancelog";
		httpUtil.get(url, params, new AbStringHttpResponseListener()
		{

			@Override
			public void onStart()
			{

			}

			@Override
			public void onSuccess(int statusCode, String content)
			{

				AbResult res = new AbResult(content);
				// A non-positive code adds nothing but keeps the advanced page number; only
				// onFailure steps it back.
				if (res.getResultCode() > 0) {
					RemittanceResult data = AbJsonUtil.fromJson(content, RemittanceResult.class);
					List<RemittanceModel> pList = data.getItems();
					if (pList != null && pList.size() > 0) {
						//加载数据
						mList.addAll(pList);
						myListViewAdapter.notifyDataSetChanged();
						pList.clear();
					}
				} 

				// 通知listView刷新数据完毕；
				isLoadingMore = false;
				// Clearing the flag before closing the footer lets the next scroll or pull-up
				// request the following page.
				mremRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error)
			{
				currentPage -= 1;
				isLoadingMore = false;
				mremRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish()
			{

			}
		});
	}
	/**
	 * 切换状态
	 */
	public void OneClick(View v){
		
		// State 0 is sent as the "state" parameter; this tab is marked red with its underline
		// shown, and the list reloads from page 1.
		state=0;
		tv_rem_one.setTextColor(Color.RED);
		tv_rem_two.setTextColor(getResources().getColor(R.color.dark));
		view_line_two.setVisibility(View.INVISIBLE);
		view_line_one.setVisibility(View.VISIBLE);
		refreshTask();
	
	}
	/**
	 * 切换状态
	 */
	public void TwoClick(View v){
		
		// State 1 selects the other filter; the tab styling is the mirror of OneClick before the
		// same reload.
		state=1;
		tv_rem_one.setTextColor(getResources().getColor(R.color.dark));
		tv_rem_two.setTextColor(Color.RED);
		view_line_two.setVisibility(View.VISIBLE);
		view_line_one.setVisibility(View.INVISIBLE);
		refreshTask();
	
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		// mContext is the field assigned in onCreate. onPause closes this page with the
		// same mPageName, so the two calls stay paired.
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

}
