/*
 * Shows a searchable, paged list of store staff and returns one chosen person to the calling
 * screen. onCreate reads the record id and tag from the intent, builds the list in initview, then
 * calls refreshTask to load page 1. Editing the search text or pulling down calls refreshTask
 * again, while stopping at the last row or pulling up calls loadMoreTask, which appends the next
 * page. Both loaders share mList, its adapter and currentPage. The save button reads the adapter's
 * check map, accepts exactly one checked person and sends that name and id back with result code
 * 5014, and the all button sends empty values with the same code.
 */
package com.fennovo.dsdx.activity.activity2024;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.ProjectUserScreenAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**员工选择Activity**/
public class UserScreenActivity extends MsLActivity {
	private MyApplication application;
    private MsLTitleBar mAbTitleBar;

    @AbIocView(click = "AllUserClick", id = R.id.tv_all)
	TextView tv_all;
    @AbIocView(id = R.id.et_cust_search)
	EditText et_cust_search;
	@AbIocView(id = R.id.user_RefreshView)
	MsLPullToRefreshView user_RefreshView;//人员列表刷新控件
	@AbIocView(id = R.id.user_list)
	ListView user_list;//人员列表
	@AbIocView(id = R.id.tv_list_null)
	TextView tv_list_null;
	@AbIocView(click = "SelectCustomerClick", id = R.id.btn_save)
	Button btn_save;
	
	private AbHttpUtil httpUtil;
	private List<User> mList = null;  
	private ProjectUserScreenAdapter myListViewAdapter = null;
	/**
	 * Last page merged into mList; refreshTask resets it to 1, and loadMoreTask raises it only
	 * after a non-empty page arrives.
	 */
	private int currentPage = 1;//当前页码  
	private int pageSize = 20; //每页显示个数
	/**
	 * Read from the intent extra "id" with a default of 0; sent as cust_id in the list queries and
	 * as id in ShareCust.
	 */
	private int id = 0;
	/**
	 * A value of 1 shows the all option; any other value, including the default 0, hides it.
	 */
	private int tag = 0;
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_project_userscreen);            
        // mUser on the application supplies the store and user ids placed in every request this
        // screen sends.
        application = (MyApplication) abApplication;
        //设置标题栏 	
   		mAbTitleBar = this.getTitleBar();
   		mAbTitleBar.setTitleText("人员");	
   		mAbTitleBar.setTitleTextSize(38);
   		mAbTitleBar.setLogo(R.drawable.button_selector_back);
   		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
                  
        //实例化工具类
        httpUtil = AbHttpUtil.getInstance(this);
        //获取编号
        id = getIntent().getIntExtra("id", 0);
        tag = getIntent().getIntExtra("tag", 0);
        //获取页面标题
        String title = getIntent().getStringExtra("title");
        // A title passed in the intent replaces the default only when it is non-empty.
        if(!MsLStrUtil.isEmpty(title)){
        	mAbTitleBar.setTitleText(title);
        }
        // initview must run before refreshTask, because the request reads et_cust_search and its
        // callback fills mList and the adapter that initview creates.
        initview();
	
        refreshTask();
	}  

	/**
	 * 初始化页面
	 */
	@SuppressWarnings("deprecation")
	private void initview(){
		if(tag==1){
			tv_all.setVisibility(View.VISIBLE);
		}else{
			tv_all.setVisibility(View.GONE);
		}
		// The empty view appears whenever the adapter has no rows, for example after a refresh
		// clears the list or when a search matches nobody.
		user_list.setEmptyView(tv_list_null);
		mList = new ArrayList<>();	
		myListViewAdapter = new ProjectUserScreenAdapter(UserScreenActivity.this, mList);				
		user_list.setAdapter(myListViewAdapter);	

		user_list.setOnScrollListener(new AbsListView.OnScrollListener() {  
              
            private int lastItemIndex;  
            @Override  
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {  
                // Index of the last visible row: a first visible row of 15 with 5 rows visible
                // gives 19.
                this.lastItemIndex = firstVisibleItem + visibleItemCount - 1;  
            }  
  
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
                   //滚动停止在最后一项时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.lastItemIndex == myListViewAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}  
        });
		//设置下拉刷新和上啦加载监听     
		user_RefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(MsLPullToRefreshView view) {
				refreshTask();
			}
		});
		user_RefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(MsLPullToRefreshView view) {
				loadMoreTask();
			}
		});
	
		user_RefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));  
		user_RefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		
		et_cust_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            	// Every edit of the search text starts a new page-1 query filtered by user_name.
            	refreshTask();
            }
        });
	}
	/**
	 * Returns an empty name and id under result code 5014, the same code as a real choice, so the
	 * caller can tell the two apart only by the empty values; the view is visible only when tag is
	 * 1.
	 */
	public void AllUserClick(View v){
		Intent intent=new Intent();
		intent.putExtra("name","");
		intent.putExtra("id","");
		setResult(5014,intent);
		finish();
	}
	/**
	 * 选择保存
	 * @param v
	 */
	public void SelectCustomerClick(View v){		
		// Keys are user ids, and a value of 1 marks that user as checked.
		HashMap<Integer, Integer> map = myListViewAdapter.getCheckMap();
		
		String userIds = "";
		String userNames = "";
		Iterator<Integer> iterator = map.keySet().iterator(); 
		// Builds comma-terminated lists of the checked ids and names; for example, checked id 7
		// named Ann gives "7," and "Ann,".
		while(iterator.hasNext()){
			int userId = iterator.next();
			if (map.get(userId) == 1) {
				if(!MsLStrUtil.isEmpty(userIds)){
					userIds += userId + ",";
					userNames += getUsername(userId) + ",";
				}else{
					userIds = userId + ",";
					userNames = getUsername(userId) + ",";
				}
			}
		}
		if(userIds.length() > 0){
			// The trailing comma is dropped before splitting, so two checked people such as
			// "Ann,Bob" give two entries and are refused, and only a single person is ever
			// returned.
			String[] selectusers = userNames.substring(0, userNames.length()-1).split(",");
			if(selectusers.length > 1){
				MsLToastUtil.showToast("只能选择一人!");
				return;
			}
			Intent intent=new Intent();
			intent.putExtra("name",userNames.substring(0, userNames.length()-1));
			// The id goes back as a String extra, not as an int.
			intent.putExtra("id",userIds.substring(0, userIds.length()-1));
			setResult(5014,intent);
			finish();
		}else{
			MsLToastUtil.showToast("请选择人员!");
		}
	}
	
	/**
	 * Linear search over the rows loaded so far; returns an empty string when the id is not among
	 * them, for example when a later search reload removed that row.
	 */
	private String getUsername(int uid){
		for(int i=0;i<mList.size();i++){
			if(mList.get(i).getUser_id() == uid){
				return mList.get(i).getUser_name();
			}
		}
		
		return "";
	}

	/**
	 * Posts a JSON body holding the given ids, this screen's id and the current user and store
	 * ids. A positive result code clears the adapter's checks, reloads and closes the screen; any
	 * other code shows the server message.
	 */
	private void ShareCust(final String user_ids) {
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> map = new HashMap<>();
				map.put("ids",user_ids);
				map.put("id",String.valueOf(id));
				map.put("user_id",String.valueOf(application.mUser.getUser_id()));
				map.put("store_id",String.valueOf(application.mUser.getStore_id()));
				return AbJsonUtil.toJson(map);
			}
		};
		String url = "http://api.shop.example/api/custom/sharecustomer";
		httpUtil.postJson(url, params,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {		
				MsLDialogUtil.remove();
				AbResult ar = new AbResult(content);
				if(ar.getResultCode() > 0){
					MsLToastUtil.showTips(UserScreenActivity.this, R.drawable.tips_success, ar.getResultMessage());
					myListViewAdapter.configCheckMap(0);
					refreshTask();
					finish();
				}
				else{
					MsLToastUtil.showTips(UserScreenActivity.this, R.drawable.tips_error, ar.getResultMessage());
				}
			}
			//开始执行前
            @Override
            public void onStart(){
                MsLDialogUtil.showloadingdialog(UserScreenActivity.this, "载入中...");
            }
            //失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
            }
            
            @Override
            public void onFinish() {}
           
        });
	}
	
	/**
	 * 刷新，加载第一页数据
	 */
	public void refreshTask(){
        // Resetting to 1 here means the next loadMoreTask asks for page 2 again.
        currentPage = 1;
        // 使用AbRequestParams 来设置请求参数
    	AbRequestParams params = new AbRequestParams();

    	params.put("pageSize", String.valueOf(pageSize));
    	params.put("page", String.valueOf(currentPage));
    	params.put("store_id", application.mUser.getStore_id());
 		params.put("user_id", application.mUser.getUser_id());
 		params.put("user_name", et_cust_search.getText().toString());
 		params.put("cust_id", id);
    	//配置请求参数
        String url = "http://api.shop.example/api/user/getstoreuserlist1";
        //配置发送请求方式 GET POST PUT DELETE 默认方式为GET
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
        	@SuppressLint("NewApi")
            @Override
            public void onSuccess(int statusCode, String content) {	
        		// The list is cleared on every successful response before the result code is
        		// checked, so a negative code leaves it empty and shows tv_list_null together with
        		// the server message.
        		mList.clear();
        		myListViewAdapter.notifyDataSetChanged();
        		MsLDialogUtil.remove();
        		AbResult ar = new AbResult(content);
        		if(ar.getResultCode() > 0){
        			UserResult userResult = AbJsonUtil.fromJson(content, UserResult.class);
                	List<User> users = userResult.getItems();
                	if(users != null && users.size()>0){
                		mList.addAll(users);
                		myListViewAdapter.notifyDataSetChanged();
                		// addAll has already copied the parsed items into mList, so clearing the
                		// parsed list does not remove the displayed rows.
                		users.clear();
                	}
        		}
        		else{
        			MsLToastUtil.showToast(ar.getResultMessage());
        		}
        		// The header spinner is stopped on both the success and the failure path.
        		user_RefreshView.onHeaderRefreshFinish();
            }
            //开始执行前
            @Override
            public void onStart(){
                MsLDialogUtil.showloadingdialog(UserScreenActivity.this, "载入中...");
            }
            //失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            	MsLDialogUtil.remove();
            	MsLToastUtil.showToast("加载失败");
            	user_RefreshView.onHeaderRefreshFinish();
            }
            @Override
            public void onFinish() {}
           
        });
	}
	
	/**
	 * 加载下一页数据
	 */
	public void loadMoreTask(){
        // The page to request is fixed when the call starts and captured by the callback;
        // currentPage itself changes only in onSuccess.
        final int nextPage = currentPage  + 1;
     // 使用AbRequestParams 来设置请求参数
    	AbRequestParams params = new AbRequestParams();
    	params.put("pageSize", String.valueOf(pageSize));
    	params.put("page", String.valueOf(nextPage));
    	params.put("store_id", application.mUser.getStore_id());
 		params.put("user_id", application.mUser.getUser_id());
 		params.put("user_name", et_cust_search.getText().toString());
 		params.put("cust_id", id);
        //配置请求参数
        String url = "http://api.shop.example/api/user/getstoreuserlist1";
        //配置发送请求方式 GET POST PUT DELETE 默认方式为GET
        httpUtil.get(url, params, new AbStringHttpResponseListener() {        	
            @Override
            public void onSuccess(int statusCode, String content) {            	
            	MsLDialogUtil.remove();
            	AbResult ar = new AbResult(content);
        		if(ar.getResultCode() > 0){
        			UserResult userResult = AbJsonUtil.fromJson(content, UserResult.class);
        			List<User> users = userResult.getItems();
                	if(users != null && users.size()>0){
                		// Advanced only when rows arrive: with currentPage 2 and an empty page 3,
                		// currentPage stays 2, so the next scroll asks for page 3 again.
                		currentPage = nextPage;
                		mList.addAll(users);
                		myListViewAdapter.notifyDataSetChanged();
                		users.clear();
                	}
        		}
        		else{
        			MsLToastUtil.showToast(ar.getResultMessage());
        		}
            	// The footer spinner is stopped whatever the result code was.
            	user_RefreshView.onFooterLoadFinish();
            }
            //开始执行前
            @Override
            public void onStart(){
                MsLDialogUtil.showloadingdialog(UserScreenActivity.this, "载入中...");
            }
            //失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) { 
            	MsLDialogUtil.remove();
            	MsLToastUtil.showToast("加载失败");
            	user_RefreshView.onFooterLoadFinish();
            }
            
            @Override
            public void onFinish() {}
           
        }); 
	}

}
