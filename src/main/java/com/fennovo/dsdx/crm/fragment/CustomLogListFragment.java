/*
 * Shows a searchable, paged list of follow-up log entries for the current user's store, across
 * customers. AbFragment's load listener starts the first refreshTask. refreshTask also runs on a
 * header pull and on every edit of the search box; it loads page 1 and replaces mList.
 * loadMoreTask appends the next page when the footer is pulled or scrolling stops on the last row.
 * Both send the search text, store, user and admin flag, and they share mList, mAdapter and page.
 * Tapping an entry opens AddCustomLogActivity for that entry, and a 1001 result for request 1000
 * reloads page 1.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.CustomLogListAdapter;
import com.fennovo.dsdx.crm.activity.AddCustomLogActivity;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomLogModel;
import com.fennovo.dsdx.model.CustomLogResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomLogListFragment extends AbFragment {

	private Activity mActivity = null;
	private MyApplication application;
	private AbHttpUtil httpUtil;

	ListView mListView;
	ArrayList<CustomLogModel> mList = new ArrayList<CustomLogModel>();
	private CustomLogListAdapter mAdapter;
	private EditText et_cust_search;

	private MsLPullToRefreshView mAbPullToRefreshView = null;
	
	/**
	 * Last page requested, counting from 1: refreshTask sets 1, loadMoreTask raises it before
	 * sending and lowers it again on failure.
	 */
	private int page = 0;
	private int pageSize = 20;
	

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container,  Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_customlog_list, container, false);
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		httpUtil = AbHttpUtil.getInstance(mActivity);
		getArguments();
		//初始化UI
		initUIView(view);
		initView();
		// Shows the content view right after starting the request, without waiting for the
		// response; the list fills in when onSuccess runs.
		setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {

			@Override
			public void onLoad() {
				refreshTask();
				CustomLogListFragment.this.showContentView();
			}
		});
		return view;

	}

	private void initUIView(View view) {
		et_cust_search = (EditText) $(R.id.et_cust_search, view);
		//列表刷新栏
		mAbPullToRefreshView = (MsLPullToRefreshView) view.findViewById(R.id.customlog_RefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(MsLPullToRefreshView view) {
				refreshTask();
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(MsLPullToRefreshView view) {
				loadMoreTask();
			}
		});
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		// 列表
		mListView = (ListView) view.findViewById(R.id.customlog_list);
		TextView emptyView = (TextView) view.findViewById(R.id.tv_list_null);
		mListView.setEmptyView(emptyView);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 最后一个可见项的位置
			private int lastItemIndex;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// mAdapter is created only by the first successful response, so until then
				// scrolling cannot trigger a load.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& mAdapter != null && lastItemIndex == mAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 14 plus 6 visible rows gives 19, which matches the
				// last row when the adapter holds 20 entries.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Intent intent = new Intent(mActivity, AddCustomLogActivity.class);
				// The list spans customers, so the customer id comes from the tapped entry itself.
				intent.putExtra("custid", mList.get(position).getCustid());
				intent.putExtra("id", mList.get(position).getId());
				// Started from this fragment with request code 1000, the code that
				// onActivityResult checks for.
				startActivityForResult(intent, 1000);
			}
		});
	}
	
	private void initView() {
		et_cust_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both branches reload, so any edit, including clearing the box, fetches page 1
				// for the new text.
				int len = s.length();
				if (len > 0) {
					refreshTask();
				} else if (len == 0) {
					refreshTask();
				}
			}
		});
	}
	
	private void refreshTask() {
		page = 1;
		AbRequestParams params = new AbRequestParams();// 设置参数
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(page));
		params.put("store_id", application.mUser.getStore_id());// 店铺编码
		params.put("user_id", application.mUser.getUser_id());// 用户编码
		params.put("isadmin", application.mUser.getIsadmin());// 管理员
		// Kept final so that the callback can compare it with the box's current text.
		final String searchkey = et_cust_search.getText().toString();
		params.put("searchkey", searchkey);// 搜索关键字
		httpUtil.get("http://api.crm-demo.example/api/custom/getcustomloglist", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// Drops responses for outdated text: after typing "a" then "ab", a late
						// reply for "a" is ignored, and the reply to the "ab" request fills the
						// list.
						if (!searchkey.equals(et_cust_search.getText().toString())) {
							return;
						}
						MsLDialogUtil.remove();
						// Cleared before parsing, so a result code of 0 or less or an empty page
						// shows the empty view.
						mList.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						AbResult re = new AbResult(content);
						if (re.getResultCode() > 0) {
							CustomLogResult result = AbJsonUtil.fromJson(content,
									CustomLogResult.class);
							List<CustomLogModel> nList = result.getItems();
							if (nList != null && nList.size() > 0) {
								mList.addAll(nList);
								if (mAdapter == null) {
									mAdapter = new CustomLogListAdapter(mActivity,
											mList);
									mListView.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
								// The entries have already been copied into mList, so clearing the
								// parsed list does not change what is displayed.
								nList.clear();
							}
						} else {
							if (mAdapter == null) {
								mAdapter = new CustomLogListAdapter(mActivity,
										mList);
								mListView.setAdapter(mAdapter);
							}
							mAdapter.notifyDataSetChanged();
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A failed refresh leaves the current entries in place and only ends the
						// header spinner.
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
	}

	private void loadMoreTask() {
		page = page + 1;

		AbRequestParams params = new AbRequestParams();// 设置参数
		params.put("pageSize", String.valueOf(pageSize));
		params.put("user_id", application.mUser.getUser_id());// 跟进人
		params.put("page", String.valueOf(page));
		params.put("store_id", application.mUser.getStore_id());// 店铺编码
		params.put("user_id", application.mUser.getUser_id());// 用户编码
		params.put("isadmin", application.mUser.getIsadmin());// 管理员
		// The next page uses whatever the search box holds now, with the same store, user and
		// admin filters as refreshTask.
		params.put("searchkey", et_cust_search.getText().toString());// 搜索关键字
		httpUtil.get("http://api.crm-demo.example/api/custom/getcustomloglist", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult re = new AbResult(content);
						if (re.getResultCode() > 0) {
							CustomLogResult result = AbJsonUtil.fromJson(content,
									CustomLogResult.class);
							List<CustomLogModel> nList = result.getItems();
							if (nList != null && nList.size() > 0) {
								mList.addAll(nList);
								// If no refresh has succeeded yet, the adapter does not exist, so
								// it is created here over mList.
								if (mAdapter == null) {
									mAdapter = new CustomLogListAdapter(mActivity,
											mList);
									mListView.setAdapter(mAdapter);
								}
								mAdapter.notifyDataSetChanged();
								nList.clear();
							}
						} else {
							// A result code of 0 or less is treated as the end of the data; page
							// keeps its raised value.
							MsLToastUtil.showToast("已经没有了");
						}
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						// Undoes the increment so that a retry asks for the same page.
						page--;
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 1001 result from the entry screen reloads page 1 with the current search text.
		if(requestCode == 1000 && resultCode == 1001){
			refreshTask();
		}
	}
}
