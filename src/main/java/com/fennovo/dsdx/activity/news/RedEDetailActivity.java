/*
 * Lists red-packet detail records page by page in a pull-to-refresh list. refreshTask resets to
 * page 1 and replaces the contents of mList, while loadMoreTask advances the page and appends to
 * it. Both send the same user and store fields with pageSize 20 to the same endpoint. mList is the
 * single list the adapter holds, so each callback edits it in place and then calls
 * notifyDataSetChanged. Each callback also removes the loading dialog and ends the matching header
 * or footer animation.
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
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.RedEDetailAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.RedEDetailModel;
import com.fennovo.dsdx.model.news.RedEDetailResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class RedEDetailActivity extends MsLActivity {
	// 应用程序
	private MyApplication application;
	// Http
	private AbHttpUtil httpUtil = null;
	// 全局控件
	private MsLTitleBar mAbTitleBar = null;

	@AbIocView(id = R.id.mListView)
	ListView mListView;

	@AbIocView(id = R.id.mRefreshView)
	AbPullToRefreshView mRefreshView;

	/**
	 * Pages are counted from 1, and currentPage is the last page requested.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
	/** 数据传递 */
	private RedEDetailAdapter mAdapter = null;
	/**
	 * The adapter keeps this reference, so the list must be cleared and refilled rather than
	 * reassigned.
	 */
	private List<RedEDetailModel> mList = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_rede_detail);

		application = (MyApplication) getApplication();
		// 标题
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("红包明细");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// 定义网络请求
		httpUtil = AbHttpUtil.getInstance(this);
		// 初始化控件
		initView();
		// 加载明细
		refreshTask();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// Pulling down reloads from page 1 and pulling up fetches the next page. Both callbacks
		// share currentPage.
		mRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});

		mRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {

				loadMoreTask();
			}
		});

		mRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				ContextCompat.getDrawable(this, R.drawable.progress_circular));
		mRefreshView.getFooterView().setFooterProgressBarDrawable(
				ContextCompat.getDrawable(this, R.drawable.progress_circular));
		// The list exists before the adapter is built, and onCreate calls refreshTask only after
		// this method, so the first response finds both ready.
		mList = new ArrayList<RedEDetailModel>();
		// 将数据加载到布局中
		mAdapter = new RedEDetailAdapter(this, mList);
		mListView.setAdapter(mAdapter);

	}

	private void refreshTask() {
		// Resetting before the params are built means a refresh always asks for page 1, even after
		// several load-more calls.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("user_id", application.mUser.getUser_id());

		httpUtil.get("http://apis.shop.example/api/rederecharge/getredpacketdetaillist", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						// 显示进度框
						MsLDialogUtil.showloadingdialog(RedEDetailActivity.this,
								"加载中...");
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						// The list is emptied before the result code is checked, so a response
						// with a non-positive code leaves the screen empty. A network failure
						// keeps the old rows.
						mList.clear();
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							RedEDetailResult data = AbJsonUtil.fromJson(content,
									RedEDetailResult.class);
							List<RedEDetailModel> listData = data.getItems();
							if (listData != null && listData.size() > 0) {
								mList.addAll(listData);
								// Clearing the parsed list after addAll does not touch mList,
								// which already holds the item references.
								listData.clear();
							} else {
								// An empty page shows the server's message instead of rows.
								MsLToastUtil.showToast(result.getResultMessage());
							}
						}
						// 通知刷新
						mAdapter.notifyDataSetChanged();
						mRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(content);
						mRefreshView.onHeaderRefreshFinish();
					}
				});

	}

	private void loadMoreTask() {
		// The counter is incremented before the request is sent, e.g. right after a refresh at
		// page 1 this asks for page 2.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("user_id", application.mUser.getUser_id());

		httpUtil.get("http://apis.shop.example/api/rederecharge/getredpacketdetaillist", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						// 显示进度框
						MsLDialogUtil.showloadingdialog(RedEDetailActivity.this,
								"加载中...");
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);
						// Unlike refresh, nothing is cleared here, so the new rows follow the
						// existing ones.
						if (result.getResultCode() > 0) {
							RedEDetailResult data = AbJsonUtil.fromJson(content,
									RedEDetailResult.class);
							List<RedEDetailModel> listData = data.getItems();
							if (listData != null && listData.size() > 0) {
								mList.addAll(listData);
								listData.clear();
							} else {
								MsLToastUtil.showToast(result.getResultMessage());
							}
						} else {
							MsLToastUtil.showToast(result.getResultMessage());
						}
						// 通知刷新
						mAdapter.notifyDataSetChanged();
						mRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(content);
						// Rolling back on failure makes the next pull-up ask for the same page
						// again, e.g. if page 2 fails the counter returns to 1.
						currentPage--;
						mRefreshView.onFooterLoadFinish();
					}
				});

	}
}
