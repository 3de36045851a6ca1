/*
 * Shows paged records for the user's ERP store over a begin/end range, loaded from one of two
 * endpoints chosen by type: the daily endpoint when it is 0, the monthly one otherwise.
 * onCreateView wires the pull-to-refresh view, the list, two mode tabs, the date fields and the
 * search button, then loads page 1. initRefreshData resets page to 1 and replaces the contents of
 * mList. loadMoreTask advances page and appends to mList. Tapping a mode tab sets type, restyles
 * the tabs and reloads at once. Type also decides whether the date fields open a day picker or a
 * month picker. Late responses after onDestroyView are dropped through the null check on mAdapter.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.adapter.ProfitandlossAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.ProfitandlossModel;
import com.fennovo.dsdx.model.ProfitandlossResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProfitandlossFragment extends Fragment implements View.OnClickListener {
	public static final int SET_NEWSLIST = 0;
	@SuppressWarnings({ "unused", "unused" })
	ImageView detail_loading;
	int channel_id;
	String text;
	
	private Activity mActivity = null;
	ProfitandlossAdapter mAdapter;
	ListView mListView;
	
	/**
	 * Backs the adapter directly; both loaders mutate it in place and then notify the adapter.
	 */
	ArrayList<ProfitandlossModel> mList = new ArrayList<ProfitandlossModel>();
	//网络请求相关
	private AbHttpUtil httpUtil = null;
	private View view;
	private static final String TAG = "ProfitandlossFragment";
	private MyApplication application;
	
	//下拉刷新
	private MsLPullToRefreshView mAbPullToRefreshView = null;
	//当前页
	private int page = 0;
	//每页显示个数
	private int pageSize = 10;
	private TextView tv_profitandloss_date;
	private TextView tv_profitandloss_month;
	private Button btn_custaccount_search;
	private View mTimeViews = null;
	private TextView tv_profitandloss_bg_date;
	private TextView tv_profitandlossend_date;
	private RelativeLayout layout_profitandloss_date;
	private RelativeLayout layout_profitandloss_month;
	private View profitandloss_indicator1;
	private View profitandloss_indicator2;
	/**
	 * 0 selects the daily endpoint and day pickers, 1 the monthly endpoint and month pickers;
	 * DateClick and MonthClick are the only places that change it.
	 */
	private int type = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		text = bundle != null ? bundle.getString("text") : "";
		// Without arguments, text falls back to "" and channel_id to 0.
		channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
		mActivity = getActivity();
		// The cast requires the app's Application class to be MyApplication; otherwise it throws
		// ClassCastException.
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
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.profitandloss_fragment, null);
		// Must come before the adapter block, since it assigns mListView and the refresh view used
		// by both loaders.
		initview();
		
		//注册点击事件
		tv_profitandloss_bg_date = (TextView)view.findViewById(R.id.tv_profitandloss_bg_date);
		tv_profitandlossend_date = (TextView)view.findViewById(R.id.tv_profitandlossend_date);
		tv_profitandloss_bg_date.setOnClickListener(this);
		tv_profitandlossend_date.setOnClickListener(this);
		
		btn_custaccount_search = (Button)view.findViewById(R.id.btn_custaccount_search);
		btn_custaccount_search.setOnClickListener(this);
		
		layout_profitandloss_date = (RelativeLayout)view.findViewById(R.id.layout_profitandloss_date);
		layout_profitandloss_month = (RelativeLayout)view.findViewById(R.id.layout_profitandloss_month);
		layout_profitandloss_date.setOnClickListener(this);
		layout_profitandloss_month.setOnClickListener(this);
		
		tv_profitandloss_month = (TextView) view.findViewById(R.id.tv_profitandloss_month);
		tv_profitandloss_date = (TextView) view.findViewById(R.id.tv_profitandloss_date);
		
		// The indicators and tab labels must be looked up here, because DateClick and MonthClick
		// use them as soon as a tab is tapped.
		profitandloss_indicator1 = view.findViewById(R.id.profitandloss_indicator1);
		profitandloss_indicator2 = view.findViewById(R.id.profitandloss_indicator2);
		
		//初始化列表内容
		if (mAdapter == null) {
			// A new adapter is built only when none exists; onDestroyView nulls it, so a recreated
			// view gets a fresh one over the same mList.
			mAdapter = new ProfitandlossAdapter(mActivity, mList);
			mListView.setAdapter(mAdapter);
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent detailAcitivity = new Intent(mActivity,
						NewsDetail.class);
			}
		});
		
		//首次加载数据
		initRefreshData();

		return view;
	}
	
	/**
	 * 初始化组件
	 */
	private void initview(){
		mAbPullToRefreshView = (MsLPullToRefreshView) view.findViewById(R.id.profitandloss_RefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new  MsLPullToRefreshView.OnHeaderRefreshListener() {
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
		//设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		mListView = (ListView)view.findViewById(R.id.profitandloss_listList);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){  
	         private int lastItemIndex;
			private final String TAG = "ProfitandlossFragment";
			  @Override  
	         public void onScroll(AbsListView view, int firstVisibleItem,  
	                 int visibleItemCount, int totalItemCount) {  
	              // Index of the last visible row, e.g. first visible 3 with 8 rows shown gives
	              // 10.
	              this.lastItemIndex = firstVisibleItem + visibleItemCount- 1;  
	         }  
	      
	         @Override  
	         public void onScrollStateChanged(AbsListView view, int scrollState) {  
	             // Fires a next-page load when scrolling stops on the final row, e.g. with 20 rows
	             // loaded, when lastItemIndex equals 19.
	             if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&& this.lastItemIndex == mAdapter.getCount()- 1) {  
	            	 Log.i(TAG, "onScrollStateChanged");
	                 loadMoreTask();
	             }  
	         }		 
	    });
	}
	
	/**
	 * 初始化查数据
	 */
	private void initRefreshData(){
		// Every refresh restarts at page 1, so a mode switch or new search never continues the old
		// paging.
		this.page = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("store_id", application.mUser.getErpStore());
		params.put("page", String.valueOf(page));
		// The dates go out as the displayed text and may be empty on this first load; only the
		// search button checks them.
		params.put("begintime", tv_profitandloss_bg_date.getText().toString());
		params.put("endtime", tv_profitandlossend_date.getText().toString());
		String strURL;
		// The endpoint is chosen per request from the current type, so a refresh after a tab
		// switch uses the new mode.
		if(type == 0){//按天加载
			strURL = "http://apis.erp.example/api/erp/getprofitandlossbydate";
		}else{
			strURL = "http://apis.erp.example/api/erp/getprofitandlossbymonth";
		}
		httpUtil.get(strURL, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(int statusCode, String response) {
				// A null adapter means the view has been destroyed, so the response is dropped.
				if(mAdapter == null){
					return;
				}
				// Clearing before the result code is checked means a non-positive code leaves an
				// empty list instead of the previous mode's rows.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				AbResult result = new AbResult(response);
				if(result.getResultCode() > 0){
					ProfitandlossResult Result = AbJsonUtil.fromJson(response, ProfitandlossResult.class);
					List<ProfitandlossModel> items = Result.getItems();
					if(items != null && items.size() > 0){
						mList.addAll(items);
						mAdapter.notifyDataSetChanged();
						// addAll has already copied the references into mList, so clearing the
						// parsed list keeps the rows.
						items.clear();
					}
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// On failure the existing rows stay, since the list is only cleared in onSuccess.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast("加载失败，请稍后重试");
			}
		});	
	}
	
	/***
	 * 加载更多数据
	 */
	private void loadMoreTask(){
		// Moves to the next page before the request, e.g. from 1 to 2 after a refresh.
		page++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("store_id", application.mUser.getErpStore());
		params.put("page", String.valueOf(page));
		params.put("begintime", tv_profitandloss_bg_date.getText().toString());
		params.put("endtime", tv_profitandlossend_date.getText().toString());
		String strURL;
		// Uses the same type test as initRefreshData, so appended pages come from the endpoint
		// that loaded page 1.
		if(type == 0){//按天加载
			strURL = "http://apis.erp.example/api/erp/getprofitandlossbydate";
		}else{
			strURL = "http://apis.erp.example/api/erp/getprofitandlossbymonth";
		}
		httpUtil.get(strURL, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}
			@Override
			public void onSuccess(int statusCode, String response) {
				// The dialog is closed before the adapter check, so it is also closed when the
				// view is already gone.
				MsLDialogUtil.remove();
				if(mAdapter == null){
					return;
				}
				AbResult result = new AbResult(response);
				if(result.getResultCode() > 0){
					ProfitandlossResult Result = AbJsonUtil.fromJson(response, ProfitandlossResult.class);
					List<ProfitandlossModel> items = Result.getItems();
					if(items != null && items.size() > 0){
						mList.addAll(items);
						mAdapter.notifyDataSetChanged();
						items.clear();
					}
				}else{
					// A non-positive result code is treated as the end of the data.
					MsLToastUtil.showToast("已经没有啦！");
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
				// Undoes the increment so a retry asks for the same page.
				page--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});		
	}
	
	/**
	 * Switches to daily mode: date tab red, month tab dark, indicator shown under the date tab
	 * only; the reload is done by the caller.
	 */
	private void DateClick(){
		type = 0;
		tv_profitandloss_date.setTextColor(Color.RED);
		tv_profitandloss_month.setTextColor(getResources().getColor(R.color.dark));
		
		profitandloss_indicator2.setVisibility(View.INVISIBLE);
		profitandloss_indicator1.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Switches to monthly mode, the mirror of DateClick: month tab red, indicator under the month
	 * tab.
	 */
	private void MonthClick(){
		type = 1;
		tv_profitandloss_date.setTextColor(getResources().getColor(R.color.dark));
		tv_profitandloss_month.setTextColor(Color.RED);
		
		profitandloss_indicator2.setVisibility(View.VISIBLE);
		profitandloss_indicator1.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets the HTTP callbacks detect that the view has been torn down.
		mAdapter = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	public void onResume(){
		super.onResume();
	    // Paired with onPageEnd in onPause to record time spent on this page.
	    MobclickAgent.onPageStart(TAG); //统计页面
	}
	
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_profitandloss_date:
			// A tab tap reloads without checking the dates, so values picked in the other mode are
			// sent as they stand.
			DateClick();
			initRefreshData();
			break;
		case R.id.layout_profitandloss_month:
			MonthClick();
			initRefreshData();
			break;
		case R.id.btn_custaccount_search:
			// Search runs only when both dates are set, checking the begin date first so at most
			// one tip appears.
			if(MsLStrUtil.isEmpty(tv_profitandloss_bg_date.getText().toString())){
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "开始日期不能为空");  
				return;
			}else if(MsLStrUtil.isEmpty(tv_profitandlossend_date.getText().toString())){
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "结束日期不能为空");  
				return;
			}
			initRefreshData();
			break;
		case R.id.tv_profitandloss_bg_date:
			mTimeViews = LayoutInflater.from(mActivity).inflate(R.layout.choose_three, null);
			// The picker matches the current mode: a day wheel for type 0, a month wheel
			// otherwise, each writing into the tapped text view.
			if(type == 0){
				MsLStrUtil.initWheelDate(mTimeViews,tv_profitandloss_bg_date,mActivity);
			}else{
				MsLStrUtil.initWheelMonth(mTimeViews,tv_profitandloss_bg_date,mActivity);
			}
			
			break;
		case R.id.tv_profitandlossend_date:
			mTimeViews = LayoutInflater.from(mActivity).inflate(R.layout.choose_three, null);
			if(type == 0){
				MsLStrUtil.initWheelDate(mTimeViews,tv_profitandlossend_date,mActivity);
			}else{
				MsLStrUtil.initWheelMonth(mTimeViews,tv_profitandlossend_date,mActivity);
			}
			break;
		default:
			break;
		}		
	}
}
