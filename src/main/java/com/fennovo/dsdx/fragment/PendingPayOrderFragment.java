/*
 * Lists the user's orders in a pull-to-refresh ListView, filtered by order status and fetched ten
 * per page. refreshTask resets to page 1, clears the shared mList and refills it, while
 * loadMoreTask advances currentPage and appends; the footer pull triggers it, as does the list
 * coming to rest on its last row. Both requests send the user id from MyApplication.mUser and call
 * putOrderStatus, which a subclass can override to change the filter. The first load runs when the
 * base fragment fires its load callback.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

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
 * 
 * @ClassName: PendingPayOrderFragment 
 * @Description: 待付款的订单
 */
public class PendingPayOrderFragment extends AbFragment {

	private Activity mActivity = null;

	private MyApplication application;
	//---------------接口定义------------
	private AbHttpUtil httpUtil;
	private ListView mall_order_listList = null;
	private AbPullToRefreshView mall_order_RefreshView = null;
	/**
	 * Backing list handed to the adapter itself; it is changed in place, and each change is
	 * followed by notifyDataSetChanged so the adapter sees it.
	 */
	private List<OrderModel> mList = null;
	private OrderListAdapter myListViewAdapter = null;
	// 页码
	private int currentPage = 1;
	// 每页条数
	private int pageSize = 10;


	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = PendingPayOrderFragment.this.getActivity();
		application=(MyApplication)mActivity.getApplication();
		View view = inflater.inflate(R.layout.fragment_allorder, null);
		
		 
		httpUtil = AbHttpUtil.getInstance(mActivity);
		mall_order_RefreshView = (AbPullToRefreshView) view.findViewById(R.id.mall_order_RefreshView);
		mall_order_listList= (ListView) view.findViewById(R.id.mall_order_listList);
		mList = new ArrayList<OrderModel>();
		myListViewAdapter=new OrderListAdapter(mActivity, mList);
		mall_order_listList.setAdapter(myListViewAdapter);
		mall_order_listList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
			}
		});
		
		//滚动到底部监听
		mall_order_listList.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Index of the last visible row; for example, first visible 5 with 6 rows shown gives
			// 10.
			private int lastItemIndex;
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// An empty list gives -1 on both sides (0 + 0 - 1 and 0 - 1), so coming to rest on
				// an empty list also requests the next page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == myListViewAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem+ visibleItemCount - 1 ;
			}
		});
		//设置加载监听
		setAbFragmentOnLoadListener(new AbFragmentOnLoadListener(){
			@Override
			public void onLoad() {
				//加载页面
				refreshTask();
			}
		});
		// Wires the pull-down and pull-up gestures, which reuse the same two request methods.
		initEvents();
		return view;
	}
	
	
	/**
	 * 设置相关事件
	 */
	private void initEvents() {
		//设置下拉刷新和上拉加载监听
		mall_order_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mall_order_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		
		// The header and footer spinners both use progress_circular.
		mall_order_RefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mall_order_RefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}

	/**
	 * 刷新
	 */
	private void refreshTask() {

		//页数
		currentPage = 1;
		
		// Sends page 1; pageSize and page go as ints here, while loadMoreTask sends them as
		// strings.
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		putOrderStatus(params);
		
		httpUtil.get("http://apis.shop.example/api/order/getorderlist", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				
				// The list is emptied as soon as any response arrives, before the code check, so a
				// non-positive code leaves the list empty.
				mList.clear();
				PendingPayOrderFragment.this.myListViewAdapter.notifyDataSetChanged();
				AbResult result = new AbResult(content); // 调用获取获取状态码信息
				if (result.getResultCode() > 0) {
					OrderListResult model = AbJsonUtil.fromJson(content, OrderListResult.class);
					
					
					List<OrderModel> useList =model.getItems();
					if (useList!= null && useList.size()>0){
						mList.addAll(useList);
						//通知listView刷新数据
						PendingPayOrderFragment.this.myListViewAdapter.notifyDataSetChanged();
				
						// Empties the parsed list only after its elements are copied into mList,
						// which keeps its own references.
						useList.clear();
					}
				}
				// The header spinner is stopped on both the success and failure paths.
				showContentView();
				//刷新完成
				PendingPayOrderFragment.this.mall_order_RefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showRefreshView();
				PendingPayOrderFragment.this.mall_order_RefreshView.onHeaderRefreshFinish();
			}
			
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
			}

		});
	}

	/**
	 * 加载更多
	 */
	public void loadMoreTask() {
		// Advanced before the request so it names the page being fetched; onFailure steps it back.
		// Example: after page 1, a pull asks for page 2, and a failure returns it to 1 so the next
		// pull asks for page 2 again.
		currentPage++;
		
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("user_id", application.mUser.getUser_id());
		putOrderStatus(params);
		
		httpUtil.get("http://apis.shop.example/api/order/getorderlist", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {

				AbResult result = new AbResult(content); // 调用获取获取状态码信息
				// 正确
				if (result.getResultCode() > 0) {
					OrderListResult model = AbJsonUtil.fromJson(content, OrderListResult.class);
					
					List<OrderModel> useList =model.getItems();
					if (useList!= null && useList.size()>0){	
						
						mList.addAll(useList);
						//通知listView刷新数据
						PendingPayOrderFragment.this.myListViewAdapter.notifyDataSetChanged();
				
						useList.clear();
					}
				}else{
					
					// A non-positive code only shows a toast; currentPage is rolled back only in
					// onFailure.
					MsLToastUtil.showToast(mActivity, "无数据记录");
				}
							
				showContentView();
				PendingPayOrderFragment.this.mall_order_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				currentPage--;
				PendingPayOrderFragment.this.mall_order_RefreshView.onFooterLoadFinish();
			}
			
			@Override
			public void onStart() {

			}

			
			@Override
			public void onFinish() {
			}

		});
		
	}

	/** 待付款 (order_status 10); AllOrderFragment asks for every status. */
	protected void putOrderStatus(AbRequestParams params) {
		params.put("order_status", 10);
	}

}
