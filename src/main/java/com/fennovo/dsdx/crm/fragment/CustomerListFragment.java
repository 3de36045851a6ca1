/*
 * Shows a paged customer list fetched over HTTP, where a tap either opens the customer's details
 * or, when the arguments set ordertag to 1, returns the customer to the calling activity.
 * refreshTask resets to page 1 and replaces mList, and loadMoreTask raises currentPage and appends
 * to it. Both read the same filter fields (search text, grade, source, state, type and selected
 * user), so a filter set from the search pop-up, the user picker or the text box applies to every
 * later page. Refreshes also come from the base fragment's load callback, a pull-down, EventBus
 * messages and a successful add-customer result.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.MyCustomAdapter;
import com.fennovo.dsdx.comminterface.ICustomerSearchPopCallback;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.crm.activity.AddCustomer;
import com.fennovo.dsdx.crm.activity.CustomerDetailActivity;
import com.fennovo.dsdx.custom.view.CustomerSearchPopWindow;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.SelectStoreUserPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerListFragment extends AbFragment implements View.OnClickListener{
	private Activity mActivity = null;
	private ListView mListView = null;
	private MyApplication application;
	private MsLPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Backing list shared with myListViewAdapter; the request callbacks change it in place and
     * then notify the adapter, so it must stay the same list object.
     */
    private List<CustomModel> mList = null;
    private MyCustomAdapter myListViewAdapter = null;
    private AbHttpUtil httpUtil;
    /**
     * Page number of the last request sent: 1 after a refresh, raised by loadMoreTask and lowered
     * again if that request fails.
     */
    private int currentPage = 1;
    private int pageSize = 20;
	Button btn_add_customer;
	ToggleButton btn_custom_search2, btn_customers;
	/**
	 * Value 1 turns a tap into picking a customer for the caller; any other value opens the detail
	 * screen. It is also passed on to AddCustomer.
	 */
	private int ordertag = 0;
	private EditText et_cust_search;
    /**
     * Filter ids are kept as text; an empty string means no filter and is sent as is, while a
     * positive id chosen in the search pop-up is stored as its decimal text.
     */
    private String grade_id="";
    private String source_id="";
    private String custState_id="";
    private String type_id="";
    /**
     * User whose customers are listed, set from the "userid" argument or the user picker; left as
     * a blank User when neither gave one.
     */
    private User umodel = null;
    private int userid = 0;
    private int cust_id = 0;
    private CustomerSearchPopWindow popWindow;
    private LinearLayout layout_custom_sharebar;
    @Override
    public View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
    	 View view = inflater.inflate(R.layout.fragment_customer_list, container, false);
    	 mActivity =getActivity();
    	 application = (MyApplication)mActivity.getApplication();
    	 httpUtil = AbHttpUtil.getInstance(mActivity);
    	 // Arguments are read before initView, because initView creates a blank User only when no
    	 // userid argument already set umodel.
    	 Bundle bundle = getArguments();
    	 if(bundle != null){
    		 ordertag = bundle.getInt("ordertag", 0);
    		 userid  = bundle.getInt("userid", 0);
    		 if(userid > 0){
    			 umodel = new User();
    			 umodel.setUser_id(userid);
    		 }
    	 }
    	 // initUIView must run first, since initView attaches a watcher to et_cust_search, which
    	 // initUIView assigns.
    	 initUIView(view);
    	 initView();
    	 //切换后加载数据
    	 setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
             @Override
             public void onLoad() {
                 refreshTask();
                 showContentView();
             }
         });
    	 // The check avoids a second register call if the view is built again while this instance
    	 // lives on, since EventBus rejects duplicate registration; onDestroy undoes it.
    	 if (!EventBus.getDefault().isRegistered(this)) {
    		 EventBus.getDefault().register(this);
    	 }
        return view;
    }
	
	private void initUIView(View view){
		layout_custom_sharebar = (LinearLayout) $(R.id.layout_custom_sharebar, view);
		et_cust_search = (EditText) $(R.id.et_cust_search, view);
		btn_add_customer = (Button) $(R.id.btn_add_customer, view);
		btn_add_customer.setOnClickListener(this);
		btn_custom_search2 = (ToggleButton) $(R.id.btn_custom_search2, view);
		btn_custom_search2.setOnClickListener(this);
		btn_customers = (ToggleButton) $(R.id.btn_customers, view);
		btn_customers.setOnClickListener(this);
		// The user-picker button is hidden for non-admin users (isadmin 0), so only admins can
		// switch whose customers are listed.
		if(application.mUser.getIsadmin() == 0){
			btn_customers.setVisibility(View.GONE);
		}
		//查找ListView并且为它设置适配器
		mAbPullToRefreshView = (MsLPullToRefreshView) view.findViewById(R.id.mycustom_RefreshView);
		mListView = (ListView) view.findViewById(R.id.mycustom_listList);        
		TextView tv = (TextView) view.findViewById(R.id.tv_list_null);
		mListView.setEmptyView(tv);
		mList = new ArrayList<CustomModel>();
		myListViewAdapter = new MyCustomAdapter(mActivity, mList);
		mListView.setAdapter(myListViewAdapter);
			
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// The click position indexes mList, the list the adapter was built on.
				CustomModel item = mList.get(position);
			    if(ordertag == 1){
			    	Intent intent = new Intent();
				    intent.putExtra("name",item.getName());
				    intent.putExtra("phone",item.getPhone());
				    intent.putExtra("address",item.getAddress());
				    intent.putExtra("provices",item.getProvices());
				    intent.putExtra("city",item.getCity());
				    intent.putExtra("district",item.getDistrict());
				    intent.putExtra("id",item.getId());
				    // Result code 1001 carries the customer's contact and address fields back to
				    // the caller, and the activity closes at once.
				    mActivity.setResult(1001, intent);
				    mActivity.finish();
			    }else{
			    	Intent in = new Intent(mActivity, CustomerDetailActivity.class);
			    	in.putExtra("model", item);
			    	mActivity.startActivity(in);
			    }
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){			
			// Index of the last visible row, updated on every scroll event.
			private int lastItemIndex;
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops with the last row visible, the next page is requested; e.g.
				// with 20 rows loaded, a last visible index of 19 equals getCount() - 1 = 19, so
				// page 2 is fetched. The footer pull below reaches the same method.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == myListViewAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(MsLPullToRefreshView view) {
				refreshTask();
			}
		});
        mAbPullToRefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener(){
			@Override
			public void onFooterLoad(MsLPullToRefreshView view) {
				loadMoreTask();
				
			}
		});
        
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}
	private void initView(){
		// keep the user filter passed in the arguments
		if(umodel == null) umodel = new User();
		et_cust_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Text of 2 or more characters reloads, and so does clearing the box. Typing "a"
				// sends nothing; "ab" reloads. Deleting back to 1 character does not reload, so
				// the previous results stay.
				if(s.length() >= 2 || s.length() == 0) refreshTask();
			}
		});
		
		// Built once, while every filter field is still empty, so the pop-up starts with 0 for
		// state, source and grade; later choices come back through SearchClick.
		popWindow = new CustomerSearchPopWindow(mActivity,
				custState_id == "" ? 0 : Integer.parseInt(custState_id),
				source_id == "" ? 0 : Integer.parseInt(source_id),
				grade_id == "" ? 0 : Integer.parseInt(grade_id),
				new ICustomerSearchPopCallback(){
					@Override
					public void SearchClick(int tstate, int tsource, int tgrade, int ttype) {
						// All four filters are cleared first and only positive values are stored,
						// so a 0 removes that filter; e.g. tstate 3 and tsource 0 give
						// custState_id "3" and source_id "".
						custState_id = "";
						source_id = "";
						grade_id = "";
						type_id = "";
						if(tstate > 0) custState_id = "" + tstate;
						if(tsource > 0) source_id = "" + tsource;
						if(tgrade > 0) grade_id = "" + tgrade;
						if(ttype > 0) type_id = "" + ttype;
						refreshTask();						
					}

					@Override
					public void CloseViewClick() {
						// Unchecks the toggle when the pop-up closes, so the button state matches
						// what is shown.
						btn_custom_search2.setChecked(false);
					}
			    }
		);
	}
    /**
     * 刷新任务
     */
	public void refreshTask(){
		// A refresh always restarts at page 1, so later load-more requests continue from page 2.
		this.currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("page", String.valueOf(currentPage));
        // Store, user and admin flag identify the requester and come from the application user;
        // the "userid" filter below comes from umodel instead.
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("searchkey", et_cust_search.getText().toString());  
        params.put("isadmin",application.mUser.getIsadmin());

        params.put("grade_id", grade_id);
     	params.put("source_id", source_id);
     	params.put("custState_id", custState_id);
     	// Sent only when positive: a picked user with id 15 gives "15", a blank User gives "".
     	params.put("userid", umodel.getUser_id() > 0 ? String.valueOf(umodel.getUser_id()) : "");
     	params.put("type_id", type_id);
        
        httpUtil.get("http://api.example/api/custom/getcustomerlist",params,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// The list is cleared before the result code is checked, so an error response
				// leaves it empty and shows the server's message.
				mList.clear();
				MsLDialogUtil.remove();
				AbResult abResult = new AbResult(content);
			    if(abResult.getResultCode() > 0){
			    	CustomResult result = AbJsonUtil.fromJson(content, CustomResult.class);
					List<CustomModel> list = result.getItems();
					if(list != null && list.size() > 0){
						mList.addAll(list);
						// Clearing the parsed list does not affect mList, because addAll already
						// copied the references.
						list.clear();
					}
			    }else{
			    	MsLToastUtil.showToast(abResult.getResultMessage());
			    }
				myListViewAdapter.notifyDataSetChanged();
				// The header animation is stopped on success here and on failure below.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
			public void onStart() {
				// The loading dialog shown here is removed in both onSuccess and onFailure.
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast("加载失败");
			}
			public void onFinish() {}			
		});
	}
    /**
     * 加载更多任务
     */
	public void loadMoreTask() {
		// The page is raised before sending so that the request asks for the next page; onFailure
		// lowers it again so a retry asks for the same page, e.g. 2 becomes 3, and a failure sets
		// it back to 2.
		this.currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("searchkey", et_cust_search.getText().toString());    
        params.put("isadmin",application.mUser.getIsadmin());       
        
        params.put("grade_id", grade_id);
     	params.put("source_id", source_id);
     	params.put("custState_id", custState_id);
     	params.put("userid", umodel.getUser_id() > 0 ? String.valueOf(umodel.getUser_id()) : "");
     	params.put("type_id", type_id);
        
        httpUtil.get("http://api.example/api/custom/getcustomerlist",params,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult abResult = new AbResult(content);
			    if(abResult.getResultCode() > 0){
			    	CustomResult result = AbJsonUtil.fromJson(content, CustomResult.class);
					List<CustomModel> list = result.getItems();
					if(list != null && list.size() > 0){
						mList.addAll(list);
						list.clear();
					}
			    }else{
			    	// A non-positive result code on a later page is shown as having no more data,
			    	// and the rows already loaded are kept.
			    	MsLToastUtil.showToast("已经没有了");
			    }
				myListViewAdapter.notifyDataSetChanged();
				mAbPullToRefreshView.onFooterLoadFinish();
			}
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				currentPage--;
				mAbPullToRefreshView.onFooterLoadFinish();
				MsLToastUtil.showToast("加载失败");
			}
			public void onFinish() {}			
		});
	}
	/**
	 * Request code 1000 is matched in onActivityResult, which reloads the list when AddCustomer
	 * returns 1001.
	 */
	private void AddCustomerInfo(){//添加客户
		Intent in = new Intent(mActivity,AddCustomer.class);
		in.putExtra("ordertag", ordertag );
		this.startActivityForResult(in, 1000);//添加
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_customers://用户列表
			// A new picker is built on each click; the chosen user replaces umodel and filters
			// this and every later request until another user is picked.
			SelectStoreUserPopWindow userPopWindow = new SelectStoreUserPopWindow(mActivity);
			userPopWindow.initData("人员", 0);
			userPopWindow.setISelectGoodsStyleListener(new ISelectGoodsStyleListener(){
				@Override
				public void SelectStyleCallBack(Object obj) {
					umodel = (User)obj;
					refreshTask();
				}
		    });
			userPopWindow.showAsDropDown(v);
			break;
		case R.id.btn_custom_search2:
			popWindow.initData();
	        popWindow.showAsDropDown(layout_custom_sharebar, 1);
			break;
		case R.id.btn_add_customer:
			AddCustomerInfo();
			break;
		}
	}
	
	/**
	 * Runs on the main thread, so refreshTask can read the views; every message except which 1050
	 * reloads the list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
		if(messageEvent.getWhich() != 1050){
			refreshTask();
		}
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateContentView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-customer request (1000) returning 1001 reloads; other results are ignored.
        if(requestCode == 1000 && resultCode == 1001){
        	refreshTask();
        }
    }
}
