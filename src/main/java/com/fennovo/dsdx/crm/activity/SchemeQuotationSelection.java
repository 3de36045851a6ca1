/*
 * Shows a paged, pull-to-refresh list of customers for the current store user and lets the user
 * pick one. The ordertag extra decides both where the list comes from and what a tap does. With 1,
 * the own-customer list is loaded and a tapped row goes back to the caller with result code 1001;
 * otherwise the public-customer list is loaded and a tap opens CustomerDetailActivity. refreshTask
 * replaces the rows with page 1, and loadMoreTask appends the next page; both share currentPage
 * and the list the adapter reads. The button opens AddProjectActivity, and a 1001 result from it
 * reloads the list.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.adapter.SchemeQuotationSelectionAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案报价客户选择页面
 * 
 */
public class SchemeQuotationSelection extends MsLActivity {

	

	/**
	 * Cast from the base class's application object in onCreate; its mUser supplies the store,
	 * user and admin values sent with every list request.
	 */
	private MyApplication application;
	private MsLTitleBar mAbTitleBar = null;
	
	private View mTimeViews = null;
	private View mTimeViewe = null;
	private ListView mListView = null;
	
	private MsLPullToRefreshView mAbPullToRefreshView = null;
	private List<CustomModel> mList = null;
	private SchemeQuotationSelectionAdapter myListViewAdapter = null;
	/**
	 * 1-based page number shared by refreshTask and loadMoreTask. A refresh resets it to 1, and
	 * load-more moves it forward, stepping back when a page brings nothing.
	 */
	private int currentPage = 1;
	//默认每页显示的个数
	private int pageSize=20;
	/**
	 * Read from the launching intent's "ordertag" extra, defaulting to 0. Value 1 selects the
	 * own-customer endpoint and makes a tapped row return its data to the caller; any other value
	 * selects the public-customer endpoint and opens the detail screen instead.
	 */
	private int ordertag=0;
	@AbIocView(id = R.id.et_cust_search)
	EditText et_cust_search;
	/**
	 * The library binds this button and routes its click to SaveClick by name, so that method's
	 * name must match this attribute.
	 */
	@AbIocView(id=R.id.btn_ok,click="SaveClick")
	Button btn_ok;
	private TextView tv_custom_bg_date,tv_customend_date;
	private Button btn_custom_search,btn_add_custom;
	/* 设置请求路径工具类 */
	private AbHttpUtil httpUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTransparent(true);
		super.onCreate(savedInstanceState);
		
		this.setAbContentView(R.layout.activity_schemequotation_selection);
		application = (MyApplication) this.abApplication;
		mAbTitleBar = this.getTitleBar();
		
		mAbTitleBar.setTitleText("方案报价选择");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	
		httpUtil = AbHttpUtil.getInstance(this);
		// Read before initview and refreshTask, because both the endpoint choice and the click
		// behaviour depend on it.
		ordertag=getIntent().getIntExtra("ordertag", 0);
		initview();
		
		refreshTask();
		
	}

	/**
	 * 初始化客户列表及刷新、加载监听
	 */
	private void initview() {
		mAbPullToRefreshView = (MsLPullToRefreshView)findViewById(R.id.mycustom_RefreshView);
		mListView = (ListView)findViewById(R.id.mycustom_listList);
		//可以得到列表为空的时候默认显示的控件
		TextView emptyView = (TextView)findViewById(R.id.tv_list_null);
		//设置列表为空时候提示文字
		mListView.setEmptyView(emptyView);
		
		// The adapter is given this same list object, so later addAll and clear calls on mList,
		// followed by notifyDataSetChanged, are what update the rows.
		mList = new ArrayList<CustomModel>();
		myListViewAdapter = new SchemeQuotationSelectionAdapter(this, mList);
		mListView.setAdapter(myListViewAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				CustomModel model=mList.get(position);
				if(ordertag==1)//订单返回
				{
					Intent intent=new Intent();
					intent.putExtra("name", model.getName());
					intent.putExtra("phone", model.getPhone());
					intent.putExtra("address", model.getAddress());
					intent.putExtra("provices", model.getProvices());
					intent.putExtra("city", model.getCity());
					intent.putExtra("district", model.getDistrict());
					intent.putExtra("id",model.getId());
					// Result code 1001 carries the customer's name, phone, address parts and id as
					// extras; a receiving screen must read these exact key names.
					setResult(1001,intent);//返回所选客户
					finish();

				}
				else
				{

					// The whole model is passed as an extra, which requires CustomModel to be
					// Serializable or Parcelable.
					Intent intent = new Intent(SchemeQuotationSelection.this,CustomerDetailActivity.class);
					intent.putExtra("model", model);
					startActivity(intent);
				}

			}
		});
			 
		 mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			 private int lastItemIndex;//当前ListView中最后一个Item的索引
			 
			 @Override
			 public void onScrollStateChanged(AbsListView view, int scrollState) {
				 // Loads the next page once scrolling stops with the final row visible. Example:
				 // with 20 rows, first visible 12 and 8 visible, lastItemIndex is 19, equal to 20
				 // - 1, so loadMoreTask runs.
				 if(lastItemIndex == myListViewAdapter.getCount() - 1 && scrollState == SCROLL_STATE_IDLE){
					 loadMoreTask();
				 }
			 }
			 
			 @Override
			 public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				 // Index of the bottom-most visible row, recorded on every scroll so
				 // onScrollStateChanged can compare it when scrolling stops.
				 lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			 }
		 });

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
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	
	}
	
	public void SearchBackClick(View v)
	{
		finish();
	}
	
	public void refreshTask()
	{
		// Resetting to 1 means a refresh always starts over, whatever pages were loaded before.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		 params.put("pageSize", String.valueOf(pageSize));
		 params.put("page", String.valueOf(currentPage));
		 params.put("store_id", application.mUser.getStore_id());
		 params.put("user_id", application.mUser.getUser_id());
		 // The current search box text is sent as searchkey, so a refresh after editing it filters
		 // the list.
		 params.put("searchkey", et_cust_search.getText().toString());
		 params.put("isadmin", application.mUser.getIsadmin());
		// The endpoint follows ordertag: 1 asks for the own-customer list, any other value the
		// public-customer list. loadMoreTask repeats the same choice, so all pages come from one
		// source.
		String baseUrl="http://apis.crm-app.example/api/"+"custom/getcustomerlist";
		if(ordertag!=1)
			baseUrl="http://apis.crm-app.example/api/"+"custom/getpubliccustomerlist";//公海客户
		httpUtil.get(baseUrl, params, new AbStringHttpResponseListener() 
		{

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(SchemeQuotationSelection.this, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				MsLDialogUtil.remove();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast("加载失败");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// The list is emptied before the response is checked, so a non-positive result
				// code leaves an empty list with the empty view shown.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				MsLDialogUtil.remove();
				AbResult result=new AbResult(content);
				if(result.getResultCode()>0)
				{
					// Parsed only after the result code is positive; null or empty items add
					// nothing.
					CustomResult customResult = AbJsonUtil.fromJson(content, CustomResult.class);
					List<CustomModel> customList=customResult.getItems();
					if(customList!=null&&customList.size()>0)
					{
						mList.addAll(customList);
						myListViewAdapter.notifyDataSetChanged();
						// addAll has already copied the references into mList, so clearing the
						// parsed list does not remove rows.
						customList.clear();
					}
				}
				// Stops the header spinner whatever the result code, as the failure path also
				// does.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {

			}

		});
	}
	
	
	public void loadMoreTask(){
		// Incremented before the params are built, so the request asks for the next page; after a
		// refresh, the first load-more sends page 2.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		 params.put("pageSize", String.valueOf(pageSize));
		 params.put("page", String.valueOf(currentPage));
		 params.put("store_id", application.mUser.getStore_id());
		 params.put("user_id", application.mUser.getUser_id());
		 params.put("searchkey", et_cust_search.getText().toString());
		 params.put("isadmin", application.mUser.getIsadmin());
		String baseUrl="http://apis.crm-app.example/api/"+"custom/getcustomerlist";
		if(ordertag!=1)
			baseUrl="http://apis.crm-app.example/api/"+"custom/getpubliccustomerlist";//公海客户
		httpUtil.get(baseUrl, params, new AbStringHttpResponseListener() 
		{

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(SchemeQuotationSelection.this, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				MsLDialogUtil.remove();
				// Stepping back lets the next attempt request the same page again.
				currentPage--;
				mAbPullToRefreshView.onFooterLoadFinish();
				MsLToastUtil.showToast("加载失败");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result=new AbResult(content);
				// Unlike refreshTask, the existing rows are kept and new items are only appended.
				if(result.getResultCode()>0)
				{
					CustomResult customResult = AbJsonUtil.fromJson(content, CustomResult.class);
					List<CustomModel> customList=customResult.getItems();
					if(customList!=null&&customList.size()>0)
					{
						mList.addAll(customList);
						myListViewAdapter.notifyDataSetChanged();
						customList.clear();
					}
					else
					{
						// An empty page also steps back, so further loads keep asking for the same
						// page number. Example: at page 3, a load sends page 4, gets nothing, and
						// the counter returns to 3.
						currentPage--;
					}
				}
				else{
					currentPage--;
					MsLToastUtil.showToast("已经没有了");
				}
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {

			}

		});
	}

	public void SaveClick(View v)
	{
		// The current ordertag is passed on to the add screen, and request code 1000 is matched in
		// onActivityResult.
		Intent intent = new Intent(this,AddProjectActivity.class);
		intent.putExtra("ordertag", ordertag);
		startActivityForResult(intent,1000);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the add screen ends with result code 1001 for request 1000, so any
		// other outcome leaves the list untouched.
		if(resultCode==1001&&requestCode==1000)
		{
			refreshTask();
		}

	}
}
