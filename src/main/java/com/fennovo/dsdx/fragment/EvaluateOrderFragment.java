/*
 * Lists the current user's orders in a pull-to-refresh list, filtered by order_status 40 and
 * evaluation_status 0, and shows a separate layout when the server reports no results. refreshTask
 * resets to page 1 and replaces mList. loadMoreTask requests the next page and appends it.
 * loadMoreTask is reached two ways: by the footer pull, and by a scroll listener that fires when
 * scrolling stops with the last row visible. Shared state is mList (read by the adapter),
 * currentPage, and the two layouts whose visibility refreshTask toggles.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.OrderListAdapter;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderListResult;
import com.fennovo.dsdx.model.OrderModel;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 【描述】 待评论
 */
public class EvaluateOrderFragment extends AbFragment{
	private MyApplication application;
	private Activity mActivity = null;
	private ListView mall_order_listList = null;
	private AbPullToRefreshView mall_order_RefreshView = null;
	private List<OrderModel> mList = null;
	private OrderListAdapter myListViewAdapter = null ;
	private AbHttpUtil httpUtil;
	/**
	 * Shown instead of the order list when a refresh returns a non-positive result code.
	 */
	private RelativeLayout layout_c_order_null;
	/**
	 * Container for the order list; hidden when a refresh finds no results.
	 */
	private LinearLayout layout_c_order_list;
	/**
	 * Kept as a field so initview can look up the two layouts in the view that onCreateContentView
	 * inflates.
	 */
	private View view;

	/** 当前页 */
	private int currentPage = 1;
	/** 每页页数 */
	private int pageSize = 10;

	@Override
	public View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup,Bundle bundle){
		mActivity = getActivity();

		application = (MyApplication) mActivity.getApplication();
		view =  layoutInflater.inflate(R.layout.fragment_allorder, null);
		httpUtil = AbHttpUtil.getInstance(mActivity);
		mall_order_RefreshView = (AbPullToRefreshView) view.findViewById(R.id.mall_order_RefreshView);
		mall_order_listList = (ListView)view.findViewById(R.id.mall_order_listList);

		mList = new ArrayList<OrderModel>();
		// The adapter wraps mList itself, so changes to mList appear after notifyDataSetChanged.
		myListViewAdapter = new OrderListAdapter(mActivity,mList);

		//绑定Adapter
		mall_order_listList.setAdapter(myListViewAdapter);

		//相应slistView的OnItemClick事件
		mall_order_listList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Row taps are received but do nothing.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id){
			}
		});

		/**为订单绑定一个OnScrollListener*/
		mall_order_listList.setOnScrollListener(new AbsListView.OnScrollListener(){
			/**OnScrollListener提供的OnScrollStateChanged事件可以获取用户加载列表时的滚动状态。*/
			private int lastItemIndex;//当前ListView中最后一个Item的索引
			// lastItemIndex is set by onScroll and read here; it is zero-based, so it equals
			// getCount() - 1 only when the final row is visible. With an empty list, onScroll
			// yields 0 + 0 - 1 = -1, which also equals getCount() - 1, so reaching the idle state
			// then requests a page too.
			@Override
			public void onScrollStateChanged( AbsListView listView, int state) {
				//当状态改变时触发，state就是状态(常量), SCROLL_STATE_IDLE,表示停了下来。
				if(state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == myListViewAdapter.getCount() - 1){
					// With 11 rows and rows 5 to 10 on screen when scrolling stops, lastItemIndex
					// is 10 = 11 - 1, so the next page is requested.
					loadMoreTask(); //到ListView的末尾，启动加载下一批数据的机制的
				}
			}

			// Runs on every scroll step, so lastItemIndex always reflects the most recent visible
			// range.
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//当滚动时触发，firstVisibleItem是第一个可见的Item，而 visibleItemCount是可见的Item个数。
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		// Must run after the view is inflated and before any response arrives, since refreshTask's
		// success handler toggles these two layouts.
		initview();

		//加载第一页数据
		this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

			@Override
			public void onLoad() {
				// The first page is requested from the fragment's load callback.
				refreshTask();
			}
		});
		initEvents();

		return view;
	}

	/**
	 * 【描述】初始化控件
	 */
	private void initview() {
		layout_c_order_list = (LinearLayout) view.findViewById(R.id.layout_c_order_list);
		layout_c_order_null = (RelativeLayout) view.findViewById(R.id.layout_c_order_null);
	}

	/**
	 * 【描述】事件
	 */
	private void initEvents(){

		//设置下拉刷新和上拉加载更多的监听
		mall_order_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();//刷新任务
			}
		});

		mall_order_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener(){

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();//加载更多
			}
		});

		//设置进度条的样式
		mall_order_RefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mall_order_RefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}

	/**
	 * 【描述】刷新任务
	 */
	private void refreshTask(){
		// Every refresh starts again from page 1.
		currentPage = 1;
		//Fragment中使用查询参数
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		// order_status and evaluation_status are fixed filters sent with both the refresh and the
		// load-more request.
		params.put("order_status", 40);
		params.put("evaluation_status", 0);

		//使用httpUtil的get方法发送一个请求
		httpUtil.get("http://apis.shop.example/api/order/getorderlist", params, new AbStringHttpResponseListener(){

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// The list is emptied before the result code is examined, so a non-positive code
				// ends with no rows and the empty-state layout shown.
				mList.clear();/*清空已有表*/
				myListViewAdapter.notifyDataSetChanged();
				AbResult result = new AbResult(content);
				int resultCode = result.getResultCode();

				if (resultCode > 0) {
					// The list container is made visible again, since an earlier empty result may
					// have hidden it.
					if(layout_c_order_list.getVisibility()==View.GONE){
						layout_c_order_list.setVisibility(View.VISIBLE);
					}
					layout_c_order_null.setVisibility(View.GONE);

					OrderListResult res = AbJsonUtil.fromJson(content,
							OrderListResult.class);
					List<OrderModel> resList = res.getItems();
					if(resList != null && resList.size() > 0){
						mList.addAll(resList);
						myListViewAdapter.notifyDataSetChanged();
						// Clearing resList after addAll leaves the references copied into mList
						// intact.
						resList.clear();
					}
				} else {
					layout_c_order_list.setVisibility(View.GONE);
					layout_c_order_null.setVisibility(View.VISIBLE);
				}
				showContentView();	
				mall_order_RefreshView.onHeaderRefreshFinish();

			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				// A failed refresh keeps the current rows and layout visibility, shows the refresh
				// view and stops the header spinner.
				showRefreshView();
				mall_order_RefreshView.onHeaderRefreshFinish();
			}

		});

	}

	/**
	 * 【描述】加载更多的任务
	 */
	public void loadMoreTask(){

		// The page advances before the request; after a refresh at page 1 this asks for page 2.
		currentPage++;
		//Fragment中使用查询参数
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("user_id", application.mUser.getUser_id());
		params.put("order_status", 40);
		params.put("evaluation_status", 0);

		httpUtil.get("http://apis.shop.example/api/order/getorderlist", params, new AbStringHttpResponseListener(){

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				int resultCode = result.getResultCode();

				if (resultCode > 0 ) {
					OrderListResult res = AbJsonUtil.fromJson(content,
							OrderListResult.class);
					List<OrderModel> resList = res.getItems();
					if(resList != null && resList.size() > 0){
						// Results are appended below the rows already loaded.
						mList.addAll(resList);
						myListViewAdapter.notifyDataSetChanged();
						resList.clear();
					}
				} else {
					// A non-positive code on a later page shows a "no records" toast without
					// touching the list or the layouts.
					MsLToastUtil.showToast(mActivity, "无数据记录");			
				}
				showContentView();	
				// 加载完成.
				mall_order_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				// Rolling back the page makes a retry request the same page; a failed page 3
				// returns currentPage to 2.
				currentPage--;
				mall_order_RefreshView.onFooterLoadFinish();
			}	
		});

	}

}
