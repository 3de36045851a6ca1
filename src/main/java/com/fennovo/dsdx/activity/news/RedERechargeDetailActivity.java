/*
 * Shows a paged list of recharge records for the current user and store, fetched from a remote
 * list endpoint. refreshTask loads page 1 and replaces the list, while loadMoreTask asks for the
 * next page and appends to it. Both send the same paging and user parameters, so they differ only
 * in how they handle currentPage and mList. initView must run before the first refreshTask,
 * because the response callbacks write into mList and the adapter that it creates. The
 * pull-to-refresh header and footer trigger the two tasks, and each callback ends the matching
 * refresh animation.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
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
import com.fennovo.dsdx.adapter.news.RedERechargeDetailAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.RedERDetaiResult;
import com.fennovo.dsdx.model.news.RedERDetailModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包充值明细
 * 
 */
public class RedERechargeDetailActivity extends MsLActivity {
	
	private MsLTitleBar mAbTitleBar = null;
	private MyApplication application;
	
	private AbHttpUtil httpUtil;
	
	@AbIocView(id = R.id.mListView)
	ListView mListView;
	
	@AbIocView(id = R.id.mRefreshView)
	AbPullToRefreshView mRefreshView;
	
	/**
	 * 1-based page number sent as "page"; refreshTask resets it to 1 and loadMoreTask moves it
	 * forward by one before each request.
	 */
	private int currentPage = 1;
	/**
	 * Page size sent with every request; with 20, page 3 asks the server for records 41 to 60.
	 */
	private int pageSize = 20;
	
	private RedERechargeDetailAdapter mAdapter = null;
	/**
	 * The same list object is handed to the adapter, so the callbacks change its contents in place
	 * and then call notifyDataSetChanged instead of replacing the list.
	 */
	private List<RedERDetailModel> mList = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_rede_rechargedetail);
		application = (MyApplication) getApplication();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("充值明细");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		initView();
		// Initial load; it relies on initView having already created mList and mAdapter.
		refreshTask();//初始化数据
	}
	
	private void initView(){
		mRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		// 设置进度条的样式
		mRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
		mRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
		// Created here, before any request is sent, so the success callbacks never see a null
		// list.
		mList = new ArrayList<RedERDetailModel>();
		mAdapter =  new RedERechargeDetailAdapter(this,mList);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 下拉刷新
	 */
	private void refreshTask(){
		// A refresh always restarts from the first page, whatever earlier load-more calls did to
		// the counter.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("https://apis.shop.example/api/rederecharge/getrederechargelist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(RedERechargeDetailActivity.this, "加载中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The list is emptied before the result code is checked, so a refresh that returns
				// an error code or no items leaves an empty list on screen.
				mList.clear();
				AbResult abResult = new AbResult(content);
				// A result code greater than zero is treated as success; anything else skips
				// parsing.
				if (abResult.getResultCode() > 0) {
					RedERDetaiResult result = AbJsonUtil.fromJson(content, RedERDetaiResult.class);
					List<RedERDetailModel> items = result.getItems();
					if (items != null && items.size() > 0) {
						mList.addAll(items);//更新数据
						// addAll has already copied the item references into mList, so clearing
						// the parsed list leaves the displayed data untouched.
						items.clear();
					}
					else {
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
				}
				mAdapter.notifyDataSetChanged();
				// Ends the header animation on success; onFailure does the same so the spinner
				// never stays stuck.
				mRefreshView.onHeaderRefreshFinish();
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure the list keeps its previous contents, and the server text is shown as
				// a toast.
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				mRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {
			}
		});
	}
	
	
	/**
	 * 上拉加载更多
	 */
	private void loadMoreTask(){
		// Increments before the request, so after a refresh (page 1) the first pull-up asks for
		// page 2.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("https://apis.shop.example/api/rederecharge/getrederechargelist", params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(RedERechargeDetailActivity.this, "加载中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult abResult = new AbResult(content);
				if (abResult.getResultCode() > 0) {
					RedERDetaiResult result = AbJsonUtil.fromJson(content, RedERDetaiResult.class);
					List<RedERDetailModel> items = result.getItems();
					if (items != null && items.size() > 0) {
						// Appends to the rows already shown rather than replacing them, which is
						// how paging builds up the list.
						mList.addAll(items);//更新数据
						items.clear();
					}
					else {
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
				}
				else {
					MsLToastUtil.showToast(abResult.getResultMessage());
				}
				mAdapter.notifyDataSetChanged();
				mRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				// Undoes the earlier increment so the next pull-up asks for the same page again;
				// for example, page 2 fails, the counter returns to 1, and the retry sends 2
				// again.
				currentPage--;
				mRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {
			}
		});
	}
	
}
