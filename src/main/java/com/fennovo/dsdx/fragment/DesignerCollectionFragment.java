/*
 * Shows the current user's favourite designers in a pull-to-refresh list and opens a designer's
 * detail screen when a row is tapped. onCreateContentView builds the list, adapter and listeners.
 * The fragment's load callback and a header pull both call refreshTask, which resets to page 1 and
 * replaces the list contents. A footer pull calls loadMoreTask, which requests the next page and
 * appends it. Both tasks share mList, which the adapter reads, and currentPage, which holds the
 * last page requested.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fennovo.dsdx.activity.DesignerDetailActivity;
import com.fennovo.dsdx.adapter.DesignerAdapter;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DesignerListResult;
import com.fennovo.dsdx.model.DesignerModel;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 【描述】设计师收藏
 */
public class DesignerCollectionFragment extends AbFragment{
	/**
	 * Cast from the activity's Application in onCreateContentView; supplies the location and the
	 * logged-in user id sent with every request.
	 */
	private MyApplication application;
	private Activity mActivity = null;
	private ListView mdesignerListView = null;
	private AbPullToRefreshView mdesignerRefreshView = null;
	/**
	 * Backing list shared with the adapter; it changes only inside the response callbacks, and
	 * each change is followed by notifyDataSetChanged.
	 */
	private List<DesignerModel> mList = null;
	private DesignerAdapter myListViewAdapter = null;
	private AbHttpUtil httpUtil;

	/** 当前页 */
	private int currentPage = 1;
	/** 每页页数 */
	private int pageSize = 10;

	@Override
	public View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup,Bundle bundle){
		this.mActivity = this.getActivity();
		application = (MyApplication) mActivity.getApplication();
		View view =  layoutInflater.inflate(R.layout.fragment_designercollection, null);
		httpUtil = AbHttpUtil.getInstance(mActivity);
		mdesignerRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mdesignerRefreshView);
		mdesignerListView = (ListView)view.findViewById(R.id.mdesignerListView);

		mList = new ArrayList<DesignerModel>();
		// The adapter is given mList itself, so later clear and addAll calls on mList show up
		// after notifyDataSetChanged without rebuilding the adapter.
		myListViewAdapter = new DesignerAdapter(mActivity,mList,application);
		mdesignerListView.setAdapter(myListViewAdapter);

		//相应slistView的OnItemClick事件
		mdesignerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id){
				// position indexes mList directly, which holds because the adapter is built over
				// the same list.
				DesignerModel item = mList.get(position);
				//跳转到DesignerDetailActivity
				Intent intent = new Intent(mActivity, DesignerDetailActivity.class);
				// The detail activity receives the designer's id and name under the keys "id" and
				// "name".
				intent.putExtra("id", item.getId());
				intent.putExtra("name", item.getName());//将设计师id和name传给DesignerDetailActivity
				mActivity.startActivity(intent);
			}
		});

		//加载第一页数据
		this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

			@Override
			public void onLoad() {
				// The first page is requested from this load callback, not directly in
				// onCreateContentView.
				refreshTask();
			}
		});
		//事件
		initEvents();

		return view;
	}



	/**
	 * 【描述】事件
	 */
	private void initEvents(){

		//设置下拉刷新和上拉加载更多的监听
		mdesignerRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();//刷新任务
			}
		});

		mdesignerRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener(){

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();//加载更多
			}
		});

		//设置进度条的样式
		mdesignerRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mdesignerRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

	}


	/**
	 * 【描述】刷新任务
	 */
	public void refreshTask(){
		// Refresh always restarts from page 1, so the next loadMoreTask asks for page 2.
		currentPage = 1;

		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		// Longitude and latitude are converted to strings and sent with every favourites query.
		params.put("longitude", String.valueOf(application.longitude));
		params.put("latitude", String.valueOf(application.latitude));
		params.put("user_id", application.mUser.getUser_id());//查询当前用户收藏的设计师
		
		//使用httpUtil的get方法发送一个请求
		httpUtil.get("http://apis.shop.example/api/designer/getdesignerfavinfo", params, new AbStringHttpResponseListener(){

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Existing rows are removed before the result code is checked, so a response with
				// a non-positive code leaves the list empty.
				mList.clear();/*清空已有表*/
				myListViewAdapter.notifyDataSetChanged();
				AbResult result = new AbResult(content);
				int resultCode = result.getResultCode();

				// Only a positive result code is parsed into designer items.
				if (resultCode > 0) {
					DesignerListResult res = AbJsonUtil.fromJson(content,
							DesignerListResult.class);
					List<DesignerModel> resList = res.getItems();
					if(resList != null && resList.size() > 0){
						mList.addAll(resList);
						myListViewAdapter.notifyDataSetChanged();
						// Clearing resList after addAll does not touch mList, which already holds
						// its own references to the items.
						resList.clear();
					}
				}
				showContentView();	
				// 刷新完成.
				mdesignerRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				// On failure the previous rows stay in mList, the refresh view is shown, and the
				// header spinner is stopped.
				showRefreshView();
				mdesignerRefreshView.onHeaderRefreshFinish();
			}

		});

	}

	/**
	 * 【描述】加载更多的任务
	 */
	public void loadMoreTask(){

		// The page counter advances before the request; after a refresh at page 1 this sends
		// page=2.
		currentPage++;

		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("longitude", String.valueOf(application.longitude));
		params.put("latitude", String.valueOf(application.latitude));
		params.put("user_id", application.mUser.getUser_id());//查询当前用户收藏的设计师
		
		//使用httpUtil的get方法发送一个请求
		httpUtil.get("http://apis.shop.example/api/designer/getdesignerfavinfo", params, new AbStringHttpResponseListener(){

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
					DesignerListResult res = AbJsonUtil.fromJson(content,
							DesignerListResult.class);
					List<DesignerModel> resList = res.getItems();
					if(resList != null && resList.size() > 0){
						// New items are appended, so rows from earlier pages stay in place.
						mList.addAll(resList);
						myListViewAdapter.notifyDataSetChanged();
						resList.clear();
					}
				} else {
					// A non-positive result code shows a "no records" toast and leaves the list
					// unchanged.
					MsLToastUtil.showToast(mActivity, "无数据记录");			
				}
				showContentView();	
				// 加载完成.
				mdesignerRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				// Undoing the increment makes the next footer pull ask for the same page again; a
				// failed page 3 leaves currentPage at 2.
				currentPage--;
				mdesignerRefreshView.onFooterLoadFinish();
			}	
		});

	}

}
