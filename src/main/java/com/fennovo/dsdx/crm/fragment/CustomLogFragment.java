/*
 * Shows one customer's follow-up log entries as a paged list, with the customer id taken from the
 * "id" fragment argument. onCreateView builds the pull-to-refresh container and list, then calls
 * initRefreshData for page 1, which replaces the contents of mList. loadMoreTask asks for the next
 * page and appends to mList; it runs when the footer is pulled or the list stops scrolling on its
 * last row. Both loaders share mList, mAdapter and page, and the adapter wraps mList, so
 * notifyDataSetChanged is enough to show new data. The add button and item taps open
 * AddCustomLogActivity through the outermost parent fragment with request code 1000, and a result
 * of 1001 for that code reloads page 1.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.CustomLogAdapter;
import com.fennovo.dsdx.crm.activity.AddCustomLogActivity;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomLogModel;
import com.fennovo.dsdx.model.CustomLogResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomLogFragment extends Fragment implements View.OnClickListener{
	public static final int SET_NEWSLIST = 0;
	private static final String TAG = "CustomLogFragment";

	private Activity mActivity = null;
	private MyApplication application;
	
	private AbHttpUtil httpUtil;

	private View view;
	private Button btn_add_customlog;

	ListView mListView;
	/**
	 * Loaded entries, held by the adapter; both loaders change this same instance in place, so the
	 * adapter never needs a new list.
	 */
	ArrayList<CustomLogModel> mList = new ArrayList<CustomLogModel>();
	private CustomLogAdapter mAdapter;
	
	/**
	 * Read from the "id" argument in onCreate and 0 when absent; sent as custid with every request
	 * and passed to AddCustomLogActivity.
	 */
	int custom_id=0;
	
	private MsLPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Last page requested, counting from 1: initRefreshData resets it to 1, loadMoreTask raises it
	 * before sending and lowers it on failure, so after refresh (1) a failed footer load (2)
	 * leaves it at 1 again.
	 */
	private int page = 0;
	private int pageSize = 20;
	String text;
	
	private TextView tv_cust_bg_date;
	private TextView tv_custend_date;

	private View mTimeViews = null;
	ImageView detail_loading;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			custom_id=bundle.getInt("id", 0);
		}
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.customlog_fragment, null);
		initview();
		
		btn_add_customlog = (Button)view.findViewById(R.id.btn_add_customlog);
		btn_add_customlog.setOnClickListener(this);
		// onDestroyView clears mAdapter, so a recreated view gets a new adapter over the same
		// mList, attached to the new ListView.
		if(mAdapter == null){
			mAdapter = new CustomLogAdapter(mActivity, mList);
			mListView.setAdapter(mAdapter);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Intent intent = new Intent(mActivity, AddCustomLogActivity.class);
				intent.putExtra("custid", custom_id);
				// The position indexes mList directly, which works because the adapter is built
				// over mList and no header rows are added.
				intent.putExtra("id", mList.get(position).getId());
				// Started from the outermost parent fragment with request code 1000; this is the
				// code onActivityResult checks for.
				getRootFragment().startActivityForResult(intent, 1000);
			}
		});
		
		// Every view creation reloads page 1, so entries changed while the view was gone are
		// fetched again.
		initRefreshData();
		return view;
	}

	

	/**
	 * Connects the header pull to a page-1 reload and the footer pull to the next page, and adds a
	 * second next-page trigger based on scrolling.
	 */
	private void initview(){	
		//列表刷新栏
		mAbPullToRefreshView = (MsLPullToRefreshView)view.findViewById(R.id.customlog_RefreshView);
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
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		//列表
		mListView = (ListView)view.findViewById(R.id.customlog_listList);
		TextView emptyView = (TextView)view.findViewById(R.id.tv_list_null);
		mListView.setEmptyView(emptyView);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			//最后一个可见项的位置
			private int lastItemIndex;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only once scrolling has stopped on the adapter's last row: with 20
				// rows, a first visible row of 14 and 6 visible rows, lastItemIndex is 14+6-1=19,
				// which equals 20-1.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == mAdapter.getCount() - 1) {
					Log.i(TAG,"onScrollStateChanged");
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

	/**
	 * The request carries the customer, user, store, page size and page; the response replaces the
	 * whole list, unlike loadMoreTask.
	 */
	private void initRefreshData() {
		page=1;
		AbRequestParams params = new AbRequestParams();// 设置参数
		params.put("custid", custom_id);
		params.put("pageSize", String.valueOf(pageSize));
		params.put("user_id", application.mUser.getUser_id());//跟进人
		params.put("store_id", application.mUser.getStore_id());//店铺编码
		params.put("page", String.valueOf(page));
		httpUtil.get("http://api.crm-demo.example/api/custom/getcustomloglist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The list is cleared and the adapter notified before parsing, so a result code of
				// 0 or less, or an empty page, leaves an empty list and the empty view shows.
				mList.clear();
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				AbResult re = new AbResult(content);
				if(re.getResultCode()>0){
					CustomLogResult result=AbJsonUtil.fromJson(content, CustomLogResult.class);
					List<CustomLogModel> nList = result.getItems();
					if(nList!=null&&nList.size()>0){
						mList.addAll(nList);
						if(mAdapter == null){
							mAdapter = new CustomLogAdapter(mActivity, mList);
							mListView.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						// addAll has already copied the references into mList, so clearing the
						// parsed list does not affect what is displayed.
						nList.clear();
					}
				}else{
					if(mAdapter == null){
						mAdapter = new CustomLogAdapter(mActivity, mList);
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
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure the previous entries stay on screen; only the header spinner ends and
				// a toast is shown.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast("加载失败");
			}
		});
	}
	
	private void loadMoreTask() {
		page=page+1;
		
		AbRequestParams params = new AbRequestParams();// 设置参数
		params.put("custid", custom_id);
		params.put("pageSize", String.valueOf(pageSize));
		params.put("user_id", application.mUser.getUser_id());//跟进人
		params.put("store_id", application.mUser.getStore_id());//店铺编码
		params.put("page", String.valueOf(page));
		httpUtil.get("http://api.crm-demo.example/api/custom/getcustomloglist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				// The loading dialog opened here is removed in both onSuccess and onFailure.
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// A null adapter means the view was destroyed; the response is dropped before any
				// view is touched.
				if(mAdapter == null){
					return;
				}
				AbResult re = new AbResult(content);
				if(re.getResultCode()>0){
					CustomLogResult result=AbJsonUtil.fromJson(content, CustomLogResult.class);
					List<CustomLogModel> nList = result.getItems();
					if(nList != null && nList.size() > 0){
						mList.addAll(nList);
						mAdapter.notifyDataSetChanged();
						nList.clear();
					}
				}else{
					// A result code of 0 or less is taken as the end of the data; page keeps its
					// raised value.
					MsLToastUtil.showToast("已经没有了");
				}
				mAbPullToRefreshView.onFooterLoadFinish();
			}
			@Override
			public void onFinish() {
				
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				// Undoes the increment so that the next footer pull asks for the same page again.
				page--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// mList is kept when the view is destroyed, and clearing the adapter makes onCreateView
		// build a new one.
		mAdapter = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MsLLogUtil.d(TAG, "custom_id = "+custom_id);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page tracking under TAG; it is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	/**
	 * Climbs from the immediate parent to the fragment whose parent is null; this fragment must be
	 * nested for the first step to work.
	 */
	private Fragment getRootFragment() {
		Fragment fgt = getParentFragment();
		while (true) {
			Fragment parent = fgt.getParentFragment();
			if (parent == null)
				break;
			else {
				fgt = parent;
			}
		}
		return fgt;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_customlog:
			// Unlike an item tap, no "id" extra is sent, so the activity gets only the customer
			// id.
			Intent intent = new Intent(mActivity, AddCustomLogActivity.class);
			intent.putExtra("custid", custom_id);
			getRootFragment().startActivityForResult(intent, 1000);
			break;
		case R.id.tv_cust_bg_date:
			mTimeViews = LayoutInflater.from(mActivity).inflate(
					R.layout.choose_three, null);
			//初始化时间控件
			MsLStrUtil.initWheelDate(mTimeViews, tv_cust_bg_date, mActivity);
			break;
		case R.id.tv_custend_date:
			mTimeViews = LayoutInflater.from(mActivity).inflate(
					R.layout.choose_three, null);
			//初始化时间控件
			MsLStrUtil.initWheelDate(mTimeViews, tv_custend_date, mActivity);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code used for both launches; a result of 1001 reloads the list from
		// page 1.
		if(requestCode == 1000 && resultCode == 1001){
			initRefreshData();
		}
	}
}
