/*
 * Shows a pull-to-refresh list of FgstkMstModel items fetched page by page for the application
 * user's ERP store, filtered by a search keyword. initRefreshData resets page to 1 and replaces
 * mList, while loadMoreTask raises the page and appends to mList. The isLoadingMore flag keeps to
 * one load-more request at a time. onDestroyView sets mAdapter to null, and response callbacks
 * that arrive after that return without touching the list. Page visits are reported to analytics
 * on resume and pause.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.adapter.FgstkMstAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.FgstkMstModel;
import com.fennovo.dsdx.model.FgstkMstResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FgstkMstFragment extends Fragment implements View.OnClickListener {
	private Activity mActivity = null;
	private MyApplication application;
	private View view;
	private static final String TAG = "FgstkMstFragment";
	String text;
	public static final int SET_NEWSLIST = 0;
	ImageView detail_loading;
	private AbHttpUtil httpUtil;
	FgstkMstAdapter mAdapter;
	ListView mListView;
	ArrayList<FgstkMstModel> mList  = new ArrayList<FgstkMstModel>();
	private MsLPullToRefreshView mAbPullToRefreshView = null;
	int channel_id;
	private EditText tv_fgstk_search_key;
	private Button btn_fgstk_search;
	/**
	 * Stays 0 until the first refresh sets it to 1.
	 */
	private int page = 0;
	private int pageSize = 10;
	/**
	 * True from the start of a load-more request until its success or failure callback, so an idle
	 * scroll and a footer pull cannot send two page requests at once.
	 */
	private boolean isLoadingMore = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Defaults are "" and 0 when there are no arguments; getActivity is already set here
		// because onAttach runs before onCreate.
		Bundle b = getArguments();
		text = b != null ? b.getString("text") : "";
		channel_id = b != null ? b.getInt("id", 0) : 0;
		mActivity = getActivity();
		application = (MyApplication)mActivity.getApplication();
		httpUtil = AbHttpUtil.getInstance(mActivity);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private View mTimeViews = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fgstkmst_fragment, null);
		// initview runs first because it assigns mListView, which the adapter setup below needs.
		initview();
		// Assigned before initRefreshData, which reads the keyword from this field.
		tv_fgstk_search_key = (EditText)view.findViewById(R.id.tv_fgstk_search_key);
		tv_fgstk_search_key.setOnClickListener(this);
		btn_fgstk_search = (Button)view.findViewById(R.id.btn_fgstk_search);
		btn_fgstk_search.setOnClickListener(this);
		// Created only when null; because onDestroyView sets it to null, a rebuilt view gets a new
		// adapter over the same mList, which keeps the items already loaded.
		if (mAdapter == null) {
			mAdapter = new FgstkMstAdapter(mActivity, mList);
			mListView.setAdapter(mAdapter);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
				Intent in = new Intent(mActivity, NewsDetail.class);
			}
		});
		// The first page is requested as soon as the view is built, using whatever keyword the
		// field holds.
		initRefreshData();//加载数据
		return view;
	}
	private void initview(){
		mAbPullToRefreshView = (MsLPullToRefreshView) view
				.findViewById(R.id.fgstkmst_RefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(MsLPullToRefreshView view) {
				initRefreshData();
			}
		});

		mAbPullToRefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(MsLPullToRefreshView view) {
				loadMoreTask();
			}
		});

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mListView = (ListView) view.findViewById(R.id.fgstkmst_listList);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Requests the next page when scrolling stops with the last row visible, e.g. 10
				// rows and a last visible index of 9.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == mAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
	private void initRefreshData(){
		// Restarts at page 1, so a later load-more asks for page 2.
		this.page = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(this.pageSize));
        // The store id comes from getErpStore, not from the user's store id.
        params.put("store_id", application.mUser.getErpStore());
		params.put("page", String.valueOf(page));
		params.put("searchkey", tv_fgstk_search_key.getText().toString());
		httpUtil.get("http://api.example/api/erp/getfgstkmst", params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				// After the view is gone the response is dropped, including the header-finish
				// call.
				if (mAdapter == null) {
					return;
				}
				// The list is emptied and redrawn before parsing, so an error code leaves an empty
				// list with no message.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				AbResult abResult = new AbResult(content);
			    if(abResult.getResultCode() > 0){
			    	FgstkMstResult result = AbJsonUtil.fromJson(content, FgstkMstResult.class);
					List<FgstkMstModel> list = result.getItems();
					if(list != null && list.size() > 0){
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
						list.clear();
					}
			    }
			    mAbPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast("加载失败");
			}

			@Override
			public void onFinish() {
				
			}
			
		});
	}
	
	private void loadMoreTask(){
		// Returns while an earlier page request has not yet finished.
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		// Raised before sending; on failure it is lowered again, e.g. 1 becomes 2 and goes back to
		// 1, so the next attempt repeats that page.
		this.page++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("store_id", application.mUser.getErpStore());
		params.put("page", String.valueOf(page));
		params.put("searchkey", tv_fgstk_search_key.getText().toString());
		httpUtil.get("http://api.example/api/erp/getfgstkmst", params, new AbStringHttpResponseListener(){
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The flag is cleared before the adapter check, so a late response cannot leave
				// load-more blocked.
				isLoadingMore = false;
				if (mAdapter == null) {
					return;
				}
				AbResult abResult = new AbResult(content);
			    if(abResult.getResultCode() > 0){
			    	FgstkMstResult result = AbJsonUtil.fromJson(content, FgstkMstResult.class);
					List<FgstkMstModel> list = result.getItems();
					if(list != null && list.size() > 0){
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
						list.clear();
					}
			    }else{
			    	// A non-positive result code is shown as having no more data, and the existing
			    	// rows stay.
			    	MsLToastUtil.showToast("已经没有啦！");
			    }
			    mAbPullToRefreshView.onFooterLoadFinish();
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				isLoadingMore = false;
				page--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}
			
			@Override
			public void onFinish() {
				
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null adapter tells later response callbacks that the view is gone.
		mAdapter = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause form a pair under the same TAG.
		MobclickAgent.onPageStart(TAG);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_fgstk_search:
			// The search button sends nothing when the keyword is empty, but a pull-down refresh
			// still sends an empty keyword.
			if(MsLStrUtil.isEmpty(tv_fgstk_search_key.getText().toString())){
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "搜索关键字不能为空");
				return;
			}
			initRefreshData();
			break;
		}
	}
}
