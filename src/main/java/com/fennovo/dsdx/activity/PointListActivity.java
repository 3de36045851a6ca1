/*
 * Shows a user's point records as a paged list fetched from the server, kept in mList, which
 * PointAdapter renders. A pull-down on pointRefreshView calls InitData, which resets to page 1 and
 * replaces the list. A pull-up calls loadMoreTask, which appends the next page. Both send user_id,
 * pageSize and page as GET parameters, treat a positive AbResult code as success, parse items
 * through UserPointResult, and end the matching refresh state. currentPage is the shared paging
 * state.
 */
package com.fennovo.dsdx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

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
import com.fennovo.dsdx.adapter.PointAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.UserPointModel;
import com.fennovo.dsdx.model.UserPointResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class PointListActivity extends MsLActivity {
	// 组件
	private MsLTitleBar mAbTitleBar;
	@AbIocView(id = R.id.mpointdetail_List)
	ListView mpointdetail_List;
	
	// 全局
	private Activity mActivity = null;
	private AbHttpUtil  httpUtil ;
	private MyApplication application;
	// 数据
	private List<UserPointModel> mList = null;
	// 适配器
	private PointAdapter adapter = null;
	// 翻页组件
	private AbPullToRefreshView pointRefreshView = null;
	// 当前页
	private int currentPage = 1;
	/**
	 * Sent as the pageSize parameter with every request, both first-page and next-page.
	 */
	private int pageSize = 20;// 每页的数据条目数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.point_list);
		// Both loaders read application.mUser, so it must be set before this screen opens, or
		// building the request parameters fails.
		application = (MyApplication) getApplication();
		// 初始化标题栏
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("明细");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// One AbHttpUtil instance serves both the refresh and the load-more requests.
		httpUtil = AbHttpUtil.getInstance(this);
		// initView must run first because InitData's callbacks use mList, adapter and
		// pointRefreshView, which initView creates.
		initView();
		InitData();
	}
	
	// 初始化view
	private void initView(){
		
		// This list object is the one the adapter displays, so later code only clears and adds to
		// it and never reassigns it.
		mList = new ArrayList<UserPointModel>();
		// 设置适配器
		adapter = new PointAdapter(this, mList);
		mpointdetail_List.setAdapter(adapter);
		mpointdetail_List.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				
			}
		});
		pointRefreshView = (AbPullToRefreshView) findViewById(R.id.pointRefreshView);
		// 设置监听器
		pointRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				InitData();
			}
		});
		pointRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		// 设置进度条的样式
		pointRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		pointRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}
	
	// 初始化数据
	private void InitData() {
		// Resetting here makes a pull-down after several load-more pages restart from the first
		// page, matching the list being cleared on success.
		currentPage = 1;
		// 获取数据
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		String url = "http://api.points.example/api/user/getuserpointlist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				// The clear runs before the code check, so a response with a non-positive code
				// leaves the list empty.
				mList.clear();
				if(result.getResultCode()>0){
					UserPointResult pointResult = AbJsonUtil.fromJson(content, UserPointResult.class);
					List<UserPointModel> items= pointResult.getItems();
					if(items!=null &&items.size()>0){
						mList.addAll(items);
						// Clearing the parsed list after addAll leaves mList's copies of the
						// references in place.
						items.clear();
					}
				}
				adapter.notifyDataSetChanged();
				// 更新完后调用该方法结束刷新
				pointRefreshView.onHeaderRefreshFinish();
				
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(PointListActivity.this, "载入中...");
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				// A failed refresh keeps the current rows and only ends the header spinner.
				pointRefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast("载入失败!");
			}
			
		});
		
	}
	
	private void loadMoreTask() {
		// Incremented before the request so the parameters carry the next page, e.g. after page 1
		// is shown this asks for page 2.
		currentPage++;
		// 获取数据
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		String url = "http://api.points.example/api/user/getuserpointlist";
		httpUtil.get(url, params, new AbStringHttpResponseListener(){

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				MsLDialogUtil.remove();
				if(result.getResultCode()>0){
					UserPointResult pointResult = AbJsonUtil.fromJson(content, UserPointResult.class);
					List<UserPointModel> items= pointResult.getItems();
					// With a positive code but no items, currentPage stays advanced and no toast
					// is shown, so the next pull-up asks for the page after.
					if(items!=null &&items.size()>0){
						mList.addAll(items);
						adapter.notifyDataSetChanged();
						items.clear();
					}
				}else{
					// A non-positive code is read as no further data, and rolling back makes the
					// next pull-up request the same page again.
					currentPage--;
					MsLToastUtil.showToast("已经没有啦!");
				}
				// 更新完后调用该方法结束刷新
				pointRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(PointListActivity.this, "载入中...");
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Rolling back on a network failure keeps currentPage equal to the last page
				// actually loaded.
				currentPage--;
				MsLDialogUtil.remove();
				pointRefreshView.onFooterLoadFinish();
				MsLToastUtil.showToast("载入失败!");
			}
			
		});
		
	}
}
