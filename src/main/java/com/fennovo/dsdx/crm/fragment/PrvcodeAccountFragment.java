/*
 * Shows a paged list of statement records for the signed-in user's ERP store, filtered by a start
 * date and an end date that the user picks with a wheel date picker. onCreate reads the arguments
 * and gets the application and HTTP helper. onCreateView then binds the views, wires the
 * pull-to-refresh, scroll and click listeners, wraps mList in an adapter and loads page 1.
 * initRefreshData and loadMoreTask send the same request parameters and both write into the shared
 * mList. The first replaces the list from page 1, while the second appends the next page and
 * undoes its page increment if the request fails.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.adapter.PrvCodeAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.PrvCodeModel;
import com.fennovo.dsdx.model.PrvCodeResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PrvcodeAccountFragment extends Fragment implements View.OnClickListener{

	/**
	 * Used both as the analytics page name in onResume/onPause and as the log tag in onDestroy.
	 */
	private static final String TAG = "PrvcodeAccountFragment";
	private Activity mActivity = null;
	String text;
	/**
	 * Read from the "id" argument (default 0); in the shown code it is only logged in onDestroy.
	 */
	int channel_id;
	private MyApplication application;
	private AbHttpUtil httpUtil;
	private View view;
	private Button btn_prvaccount_search;
	private TextView tv_prv_bg_date;
	private TextView tv_prvend_date;
	/**
	 * Backing list held by the adapter; the response callbacks change it in place and then notify
	 * the adapter, so it is never reassigned.
	 */
	ArrayList<PrvCodeModel> mList = new ArrayList<PrvCodeModel>();
	ImageView detail_loading;
	PrvCodeAdapter mAdapter;
	ListView mListView;
	
	private MsLPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Starts at 0, but initRefreshData sets it to 1 before the first request goes out.
	 */
	private int page = 0;
	private int pageSize=10;
	private View mTimeViews=null;
	
	public static final int SET_NEWSLIST = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// With no arguments bundle, text falls back to "" and channel_id to 0.
		text = args != null ? args.getString("text") : "";
		channel_id = args != null ? args.getInt("id", 0) : 0;
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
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
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The view must be stored before initview runs, because initview looks up its children
		// through this field.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.prvcodeaccount_fragment, null);
		// initview also binds mListView, which the adapter setup below needs, so it has to run
		// first.
		initview();
		tv_prv_bg_date = (TextView) view.findViewById(R.id.tv_prv_bg_date);
		tv_prvend_date = (TextView) view.findViewById(R.id.tv_prvend_date);

		tv_prv_bg_date.setOnClickListener(this);
		tv_prvend_date.setOnClickListener(this);
		btn_prvaccount_search = (Button) view.findViewById(R.id.btn_prvaccount_search);
		btn_prvaccount_search.setOnClickListener(this);
		// The adapter is cleared in onDestroyView, so a recreated view gets a new adapter over the
		// same mList and keeps its items.
		if (mAdapter == null){
			mAdapter = new PrvCodeAdapter(mActivity,mList);
			mListView.setAdapter(mAdapter);
			}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,NewsDetail.class);
			}
		});
		// The first load sends whatever the date fields hold at that moment, which may be empty
		// text.
		initRefreshData();
        return view ;
	}
	
	private void initview(){
		mAbPullToRefreshView =(MsLPullToRefreshView) view.findViewById(R.id.prvcodeaccount_RefreshView);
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
		
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	    mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	    
	    mListView = (ListView) view.findViewById(R.id.prvcodeaccount_listList);
	    // Scrolling to the bottom and a footer pull both call loadMoreTask, so either one can
	    // request the next page.
	    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;//当前ListView中最后一个item的索引

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == mAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
        private void initRefreshData() {
        	// Each refresh starts again from page 1 and replaces the list instead of appending to
        	// it.
        	page=1;
        	AbRequestParams params = new AbRequestParams();
        	params.put("pageSize", String.valueOf(pageSize));
			params.put("store_id", application.mUser.getErpStore());
        	params.put("page", String.valueOf(page));
        	// The date filters are read from the text views' current text, so these views must
        	// already be bound.
        	params.put("begintime", tv_prv_bg_date.getText().toString());
			params.put("endtime", tv_prvend_date.getText().toString());
			String url = "http://apis.shop.example/api/erp/getprvcodeaccountstatement";
			httpUtil.get(url, params,new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
               }
				@Override
				public void onSuccess(int statusCode, String responseString) {
					// A null adapter means the view was destroyed after the request started, so
					// the response is dropped.
					if (mAdapter == null) {
						return;
					}
					// The list is cleared before the result code is checked, so a non-positive
					// code leaves the list empty.
					mList.clear();
					mAdapter.notifyDataSetChanged();
					AbResult mResult = new AbResult(responseString);
					int resultCode = mResult.getResultCode();
					if(resultCode > 0){
						PrvCodeResult result = AbJsonUtil.fromJson(responseString, PrvCodeResult.class);
					     List<PrvCodeModel> mtemp = result.getItems();
					     if(mtemp != null && mtemp.size()>0){
						        mList.addAll(mtemp);
                                mAdapter.notifyDataSetChanged();
								// addAll has already copied the element references into mList, so
								// clearing the parsed list does not remove rows from mList.
								mtemp.clear();
				        }
					}
					// The header spinner is stopped after every successful response, whatever the
					// result code.
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
					MsLToastUtil.showToast("加载失败");
				}

				@Override
				public void onFinish() {
				}
              
			});
		}

		private void loadMoreTask(){
			// The page is incremented before the request; onFailure decrements it, so a retry asks
			// for the same page again.
			page++;
			AbRequestParams params = new AbRequestParams();
			params.put("pageSize", String.valueOf(pageSize));
			params.put("store_id", application.mUser.getErpStore());
			params.put("page",String.valueOf(page));
			params.put("begintime", tv_prv_bg_date.getText().toString());
			params.put("endtime", tv_prvend_date.getText().toString());
			String url = "http://apis.shop.example/api/erp/getprvcodeaccountstatement";
			httpUtil.get(url, params,new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					// The loading dialog appears only for load-more requests; both onSuccess and
					// onFailure remove it.
					MsLDialogUtil.showloadingdialog(mActivity,"载入中...");
				}
				@Override
				public void onSuccess(int statusCode, String responseString) {
					MsLDialogUtil.remove();
					if (mAdapter == null) {
						return;
					}
					AbResult mResult = new AbResult(responseString);
					int resultCode = mResult.getResultCode();
					if(resultCode > 0){	
						PrvCodeResult result = AbJsonUtil.fromJson(responseString, PrvCodeResult.class);
						List<PrvCodeModel> mtemp = result.getItems();
					     if(mtemp != null && mtemp.size()>0){
						        mList.addAll(mtemp);
                                mAdapter.notifyDataSetChanged();
								mtemp.clear();
				        }
					}else{
						MsLToastUtil.showToast("已经没有啦！");						
					}
					mAbPullToRefreshView.onFooterLoadFinish();
				}
				@Override
				public void onFailure(int statusCode, String content,Throwable error) {
					MsLDialogUtil.remove();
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
		// Clearing the adapter makes any in-flight callbacks return early once the view is gone.
		this.mAdapter = null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		MsLLogUtil.d(TAG, "channel_id = " + channel_id);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page duration covers the time this
		// fragment is in the foreground.
		MobclickAgent.onPageStart(TAG);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	@Override
	public void onClick(View v) {
		// Search refreshes only when both dates are non-empty; if either is blank, an error tip is
		// shown and no request is sent.
		if(v.getId()==R.id.btn_prvaccount_search){
			if(MsLStrUtil.isEmpty(tv_prv_bg_date.getText().toString())){
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "开始日期不能为空");
				return;
			}else if(MsLStrUtil.isEmpty(tv_prvend_date.getText().toString())){
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "结束日期不能为空");
				return;
			}else {
			 initRefreshData();
			}
		}else if(v.getId()==R.id.tv_prv_bg_date){
		    // Each tap inflates a new picker layout and passes it, together with the target text
		    // view, to MsLStrUtil.initWheelDate.
		    mTimeViews = LayoutInflater.from(mActivity).inflate(R.layout.choose_three, null);
			MsLStrUtil.initWheelDate(mTimeViews,tv_prv_bg_date,mActivity);
		}else if(v.getId()==R.id.tv_prvend_date){
			mTimeViews = LayoutInflater.from(mActivity).inflate(R.layout.choose_three, null);
			MsLStrUtil.initWheelDate(mTimeViews,tv_prvend_date,mActivity);
		}
	}
}
