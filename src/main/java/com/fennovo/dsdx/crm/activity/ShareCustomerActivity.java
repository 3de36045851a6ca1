/*
 * Lists the store's colleagues in a paged, searchable list so the user can tick some, either to
 * share a customer with them or to assign them to a delivery order. onCreate reads the target id
 * and a type, and initview wires scrolling, pull refresh and the search box to refreshTask and
 * loadMoreTask; the first page then loads at once. The button gathers the ticked ids from the
 * adapter and opens a confirmation dialog. ShareCust then posts the ids as JSON to one of three
 * endpoints chosen by type. After a successful post the ticks are reset, the screen closes and an
 * EventBus message is sent.
 */
package com.fennovo.dsdx.crm.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.fennovo.dsdx.adapter.news.ColleagueAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 共享/分配客户页面
 * 
 */
public class ShareCustomerActivity extends MsLActivity {


	/**
	 * Provides mUser, whose store id, user id and name go into the list queries and the share
	 * request body.
	 */
	private MyApplication application;
	private MsLTitleBar mAbTitleBar = null;

	@AbIocView(id = R.id.user_list)
	ListView user_list;
	@AbIocView(id = R.id.et_cust_search)
	EditText et_cust_search;
	@AbIocView(id = R.id.user_RefreshView)
	MsLPullToRefreshView user_RefreshView;
	@AbIocView(id = R.id.tv_list_null)
	TextView tv_list_null;
	@AbIocView(
			click = "ShareCustomerClick",
			id=R.id.btn_share_customer)
	Button btn_share_customer;
	/**
	 * Backing list shared with ColleagueAdapter; the rows change only when this list is mutated
	 * and notifyDataSetChanged is called.
	 */
	private List<User> mList = null;
	private ColleagueAdapter myListViewAdapter = null;
	/**
	 * 1-based page counter shared by refreshTask and loadMoreTask.
	 */
	private int currentPage = 1;
	//默认每页显示的个数
	private int pageSize=20;
	/* 设置请求路径工具类 */
	private AbHttpUtil httpUtil;
	/**
	 * Intent extra "id", default 0. It is sent as cust_id when listing colleagues and as id in the
	 * share request body.
	 */
	private int id=0;
	/**
	 * Intent extra "type", default 0. It chooses both the confirmation text and the endpoint: 0
	 * shares the customer, 1 assigns a delivery person, 2 assigns an installer.
	 */
	private int type=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setAbContentView(R.layout.activity_sharecustomer);
		application = (MyApplication) this.abApplication;
		mAbTitleBar = this.getTitleBar();

		mAbTitleBar.setTitleText("共享/分配客户");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		httpUtil = AbHttpUtil.getInstance(this);
		// Both extras are read before initview and refreshTask, since the first list request
		// already sends id.
		id=getIntent().getIntExtra("id", 0);
		type=getIntent().getIntExtra("type", 0);
		initview();

		refreshTask();

	}

	/**
	 * 初始化同事列表、刷新加载监听及搜索监听
	 */
	private void initview() {

		//设置列表为空时候提示文字
		user_list.setEmptyView(tv_list_null);

		mList = new ArrayList<User>();
		myListViewAdapter = new ColleagueAdapter(this, mList);
		user_list.setAdapter(myListViewAdapter);

		// Loads more when scrolling stops with the last row on screen. Example: with 20 rows and 8
		// showing from index 12, lastItemIndex is 12 + 8 - 1 = 19, equal to getCount() - 1.
		user_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;//当前ListView中最后一个Item的索引

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(lastItemIndex == myListViewAdapter.getCount() - 1 && scrollState == SCROLL_STATE_IDLE){
					loadMoreTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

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
		user_RefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		user_RefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// Each edit that leaves text in the box reloads page 1 with that text as the name filter.
		// Clearing the box does not reload, so the last filtered list stays until a pull refresh.
		et_cust_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					refreshTask();
				}
			}
		});
	}

	/**
	 * Gathers the keys the adapter marks with value 1 into a comma-separated string. Example:
	 * checked keys 5 and 9 build "5,9,", and the trailing comma is cut to give "5,9". HashMap has
	 * no fixed key order, so the ids may come out in either order.
	 */
	public void ShareCustomerClick(View v)
	{
		HashMap<Integer, Integer> _checkMap=myListViewAdapter.getCheckMap();
		String user_ids="";
		for (Integer key : _checkMap.keySet()) {
			if(_checkMap.get(key)==1)
			{
				// Both branches append the key and a comma, so the result is the same whether or
				// not the string already holds ids.
				if(!MsLStrUtil.isEmpty(user_ids))
					user_ids+=key+",";
				else
					user_ids=key+",";
			}
		}
		// An empty string means nothing is checked, so a toast asks the user to pick colleagues
		// instead of opening the dialog.
		if(user_ids.length()>0)
			ShareConfirmDialog(user_ids.substring(0, user_ids.length()-1));
		else
			MsLToastUtil.showToast("请选中要共享的同事!");
		
	}
	

	 /**
	  * Builds a confirmation dialog from the dialog_update layout, and the click handler keeps the
	  * given ids. The confirm button closes the dialog and sends the ids through ShareCust; cancel
	  * only closes it.
	  */
	 public void ShareConfirmDialog(final String user_ids)
	 {
		 View layout = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);  
		MsLDialogUtil.showDialog(layout,
					R.animator.fragment_top_enter,
					R.animator.fragment_top_exit,
					R.animator.fragment_pop_top_enter,
					R.animator.fragment_pop_top_exit);

	        TextView title=(TextView) layout.findViewById(R.id.title_update_choices);
	        title.setText("提示");
	        TextView tv_content=(TextView) layout.findViewById(R.id.tv_dialog_update_content);
			// Values of type other than 0, 1 and 2 set no text here, leaving whatever the layout
			// holds.
			switch (type)
			{
				case 0://共享给其他同事
					tv_content.setText("您确定要把客户共享给选择的同事吗？");
					break;
				case 1://分配配送员
					tv_content.setText("您确定要把选择的人员分配？");
					break;
				case 2://分配安装人员
					tv_content.setText("您确定要把选择的人员分配？");
					break;
			}

	        Button btn_left=(Button) layout.findViewById(R.id.left_btn_update);
	        btn_left.setText("取消");
	        
	        Button btn_right=(Button) layout.findViewById(R.id.right_btn_update);
	        btn_right.setText("确定");
	        btn_right.setOnClickListener(new View.OnClickListener() {

	          public void onClick(View v) {
				  // The dialog is removed before ShareCust runs, so the request proceeds with it
				  // closed.
				  MsLDialogUtil.removeDialog(ShareCustomerActivity.this);
				  ShareCust(user_ids);//共享客户
	          }
	        });

	        btn_left.setOnClickListener(new View.OnClickListener() {

	          public void onClick(View v) 
	          {
	        	  MsLDialogUtil.removeDialog(ShareCustomerActivity.this);

	          }
	        });
	  }

	private void ShareCust(final String user_ids) {
		// getJson builds the body when the library asks for it, reading id and mUser at that
		// moment. The same id string is sent under both "ids" and "uids", and numbers become
		// strings by appending "".
		AbJsonParams jsonParams=new AbJsonParams(){

			@Override
			public String getJson(){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ids",user_ids);
				map.put("uids",user_ids);
				map.put("id", id+"");
				map.put("user_id", application.mUser.getUser_id()+"");
				map.put("store_id", application.mUser.getStore_id()+"");
				map.put("user_name", application.mUser.getUser_name()+"");
				return  AbJsonUtil.toJson(map);
			}
		};
		String url="http://apis.crm-app.example/api/";
		// Appends the path for type 0, 1 or 2 to the base address; all three endpoints receive the
		// same JSON body.
		switch (type)
		{
			case 0://共享给其他同事
				url+="custom/sharecustomer";
				break;
			case 1://分配配送员
				url+="deliveryorder/setdistributionuser";
				break;
			case 2://分配安装人员
				url+="deliveryorder/setinstaller";
				break;
		}
		httpUtil.postJson(url,jsonParams,new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(ShareCustomerActivity.this, R.drawable.tips_success,result.getResultMessage());
					// On success the checks are reset through configCheckMap(0) before the screen
					// closes.
					myListViewAdapter.configCheckMap(0);

					// The screen finishes first, and then a MessageEvent with which set to 1150 is
					// posted on the default EventBus for its subscribers to handle.
					finish();
					MessageEvent message=new MessageEvent("更新送货单");
					message.setWhich(1150);
					EventBus.getDefault().post(message);
                } else {
					// A non-positive code keeps the screen open with the selection intact and
					// shows the server's message.
					MsLToastUtil.showTips(ShareCustomerActivity.this, R.drawable.tips_error,result.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(ShareCustomerActivity.this, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast("请求失败，请稍后重试");
            }

            @Override
            public void onFinish() {
            }

        });
	}

	public void refreshTask()
	{
		// The page resets to 1, so a pull refresh or a new search starts the list over.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		// The search box text goes out as user_name and the customer id as cust_id; loadMoreTask
		// sends the same pair so pages match the filter.
		params.put("user_name", et_cust_search.getText().toString());
		params.put("cust_id", id);
		String baseUrl="http://apis.crm-app.example/api/"+"user/getstoreuserlist1";
		httpUtil.get(baseUrl, params, new AbStringHttpResponseListener()
		{

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(ShareCustomerActivity.this, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				MsLDialogUtil.remove();
				user_RefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast("请求失败，请稍后重试");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Rows are cleared before the result code is checked, so a failed code leaves an
				// empty list and shows the server message.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				MsLDialogUtil.remove();
				AbResult result=new AbResult(content);
				if(result.getResultCode()>0)
				{
					UserResult userResult = AbJsonUtil.fromJson(content, UserResult.class);
					List<User> usertemplist=userResult.getItems();
					if(usertemplist!=null&&usertemplist.size()>0)
					{
						mList.addAll(usertemplist);
						myListViewAdapter.notifyDataSetChanged();
						// addAll has already copied the entries into mList, so clearing the parsed
						// list leaves the rows in place.
						usertemplist.clear();
					}
				}
				else
				{
					MsLToastUtil.showToast(result.getResultMessage());
				}
				user_RefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {

			}

		});
	}


	/**
	 * This uses the same filter as refreshTask and the next page number. The page counter is
	 * rolled back when a load fails or returns nothing.
	 */
	public void loadMoreTask(){
		// Example: after a refresh currentPage is 1. A load-more sends page 2, and an empty or
		// failed reply brings it back to 1, so the next attempt asks for page 2 again.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("user_name", et_cust_search.getText().toString());
		params.put("cust_id", id);
		String baseUrl="http://apis.crm-app.example/api/"+"user/getstoreuserlist1";
		httpUtil.get(baseUrl, params, new AbStringHttpResponseListener()
		{

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(ShareCustomerActivity.this, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				MsLDialogUtil.remove();
				// Unlike the refresh path, no toast is shown here; only the footer spinner stops.
				currentPage--;
				user_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result=new AbResult(content);
				if(result.getResultCode()>0)
				{
					UserResult userResult = AbJsonUtil.fromJson(content, UserResult.class);
					List<User> usertemplist=userResult.getItems();
					if(usertemplist!=null&&usertemplist.size()>0)
					{
						mList.addAll(usertemplist);
						myListViewAdapter.notifyDataSetChanged();
						usertemplist.clear();
					}
					else{
						currentPage--;
					}
				}
				else{
					// A non-positive result code also shows the server's message.
					currentPage--;
					MsLToastUtil.showToast(result.getResultMessage());
				}
				user_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {

			}

		});
	}


}
