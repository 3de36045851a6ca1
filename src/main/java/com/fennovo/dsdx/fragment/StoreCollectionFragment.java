/*
 * Lists the stores the current user has saved as favorites, in pages, with pull-down refresh and
 * pull-up load-more. refreshTask restarts at page 1 and replaces the list; loadMoreTask asks for
 * the next page and appends. Both send the page size, page number, the application's longitude and
 * latitude, and the user id, and both fill mList, which backs the list adapter. The first load
 * runs through the base fragment's load callback. Tapping a store opens its content only when the
 * user's fee_type is 1; otherwise a dialog offers the distributor management screen.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.DistributorMgActivity;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.adapter.StoreListAdapter;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreCollectionFragment extends AbFragment{
	
	private Activity mActivity = null;
	/**应用程序*/
	private MyApplication application;
	private AbHttpUtil httpUtil = null;
	private ListView mstoreListView = null;
	private AbPullToRefreshView mstoreRefreshView= null;
	/**
	 * Stores backing the adapter; refreshed and appended in place, and indexed by position on tap.
	 */
	private List<StoreModel> mList = null;
	//店铺列表适配器
	private StoreListAdapter myListViewAdapter= null;
	/**
	 * Last page requested: set to 1 by refreshTask, raised by loadMoreTask, and lowered again only
	 * when that request fails.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private LayoutInflater inflaters;
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//加载布局
		mActivity = getActivity();
		application = (MyApplication)mActivity.getApplication();
		View view = inflater.inflate(R.layout.fragment_storecollection, null);
		httpUtil = AbHttpUtil.getInstance(mActivity);
		inflaters = LayoutInflater.from(mActivity);
		mstoreRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mstoreRefreshView);
		mstoreListView = (ListView) view.findViewById(R.id.mstoreListView);
		mList = new ArrayList<StoreModel>();
		// The adapter receives the application object along with the shared list.
		myListViewAdapter = new StoreListAdapter(mActivity, mList,application);
		mstoreListView.setAdapter(myListViewAdapter);
		mstoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only users with fee_type 1 can open a store; anyone else gets the prompt dialog.
				if(application.mUser.getFee_type()==1){
					StoreModel mbean=mList.get(position);//获取店铺项
					Intent mit=new Intent(mActivity,StoreContentActivity.class);
					mit.putExtra("store_id", mbean.getStore_id());
					mit.putExtra("store_name", mbean.getStore_name());
					mActivity.startActivity(mit);
				}
				else
				{
					ShowDisDialog();
				}
				
				
			}
		});
		// The first page load waits for the base fragment's load callback.
		this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
			
			@Override
			public void onLoad() {
				 refreshTask();	
			}
		});
		
		// Called after the refresh view is looked up, since it registers listeners on it.
		initEvents();	
		
		return view;
	}
	/**
	 * 初始化下拉刷新与上拉加载事件
	 */
	private void initEvents() {
		
		// Pull-down reloads from page 1; pull-up fetches the next page.
		mstoreRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {			
			@Override	
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mstoreRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		
		//设置进度条的样式
		mstoreRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mstoreRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}
	
	
	/**
	 * 刷新数据的加载
	 */
	  public void refreshTask() {
		  // Resetting the page means a later pull-up asks for page 2; e.g. after three load-mores
		  // currentPage is 4, and a pull-down sets it back to 1 and replaces the list.
		  currentPage = 1;
		  AbRequestParams params = new AbRequestParams();//创建参数
		  params.put("pageSize", String.valueOf(pageSize)); //键值对 key-value
		  params.put("page", String.valueOf(currentPage));
		  params.put("longitude", String.valueOf(application.longitude));
		  params.put("latitude", String.valueOf(application.latitude));
		  // Reads the user id from application.mUser, so a logged-in user must be present.
		  params.put("user_id", application.mUser.getUser_id());
		  String url="http://apis.shop.example/api/store/getstorefavinfo";
		  httpUtil.get(url, params, new AbStringHttpResponseListener(){
			  @Override
				public void onStart() {
		    			
		    	}
		    	@Override
				public void onFailure(int statusCode, String content, Throwable error) {
		    	
		    		// The header spinner is stopped in both the failure and success paths.
		    		showRefreshView();//调用抽象类的刷新视图
		    		
		    		mstoreRefreshView.onHeaderRefreshFinish();
		    	}
		    	@Override
				public void onSuccess(int statusCode, String content) {
		    		// 第一步：清除所有的数据
					mList.clear();
					myListViewAdapter.notifyDataSetChanged();
		    		// 第二步：自定义的解析
		    		AbResult result = new AbResult(content);
		    		if(result.getResultCode()>0){		    	
		    		//这一步就是解析Json数据就这么简单
						StoreListResult parseResult = AbJsonUtil.fromJson(content, StoreListResult.class);	
						List<StoreModel> list = parseResult.getItems();
						 if(list!=null && list.size()>0){    					 
							 	mList.addAll(list);
								myListViewAdapter.notifyDataSetChanged();
								list.clear();
							
						 }
				    }
				    	
				    	// Content view is shown and the header finished regardless of the result
				    	// code.
				    	showContentView();  
						mstoreRefreshView.onHeaderRefreshFinish();
		    	}		
		    	@Override
				public void onFinish(){
		    		
		    	}	
		  });
		}
		/**
		 * 加载数据
		 */
	  public void loadMoreTask() {
		
		  	// The page number advances before the request is sent and is set back only when the
		  	// request fails. The next pull-up asks for the page after this one.
		  	currentPage++;	
		  	AbRequestParams params = new AbRequestParams();
			params.put("pageSize", String.valueOf(pageSize));
			params.put("page", String.valueOf(currentPage));
			params.put("longitude", String.valueOf(application.longitude));
			params.put("latitude", String.valueOf(application.latitude));
			params.put("user_id", application.mUser.getUser_id());
			String url ="http://apis.shop.example/api/store/getstorefavinfo";
			httpUtil.get(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					// Undoes the earlier increment; e.g. a failed request for page 3 returns
					// currentPage to 2, so the next pull-up asks for page 3 again.
					currentPage--;
					mstoreRefreshView.onFooterLoadFinish();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					
					// 第二步：自定义的解析
			    	AbResult result = new AbResult(content);
			    	// Items from a later page are appended after the ones already shown; an empty
			    	// page still leaves currentPage advanced.
			    	if(result.getResultCode()>0){	
			    		//这一步就是解析Json数据就这么简单
						StoreListResult parseResult = AbJsonUtil.fromJson(content, StoreListResult.class);	
						List<StoreModel> list = parseResult.getItems();
						 if(list!=null && list.size()>0){    					 
							 mList.addAll(list);
								myListViewAdapter.notifyDataSetChanged();
								list.clear();
							
						 }	
						 
					        showContentView(); 
				    	
				    }
				    	else{
				    		// A non-positive result code only shows a toast; currentPage keeps the
				    		// advanced value here.
				    		MsLToastUtil.showToast(mActivity, "无数据记录");
				    		
				    	}
				    	// The footer spinner is stopped whatever the result.
				    	mstoreRefreshView.onFooterLoadFinish();
		    	}
		    	@Override
				public void onStart() {
		    			
		    	}
		    	@Override
				public void onFinish() {
		    	}
				
				
		  });
		  
		}
	/**
	 * 如果没有商户权限则显示
	 */
	private void ShowDisDialog() {
		// show() comes first so the custom view set on the window afterward replaces the built-in
		// alert layout instead of being replaced by it.
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		dialog.show();
		Window window = dialog.getWindow();
	    final LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
	    final View view = layoutInflater.inflate(R.layout.common_prompt_dialog,null);
	    TextView txtTitle = (TextView) view.findViewById(R.id.tv_gl_title);
	    txtTitle.setText("仅商户可见");
	    TextView  txtContext= (TextView) view.findViewById(R.id.txt_context);
		txtContext.setText("立即申请成为商户!");
		Button cancelButton =(Button) view.findViewById(R.id.btn_cancel); 
		Button okButton =(Button) view.findViewById(R.id.btn_ok); 
		// 加载布局
		window.setContentView(view);
		//清除输入法相关标志
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dims the screen behind the dialog to half, applied through onWindowAttributesChanged.
		lp.dimAmount = (float) 0.5;//背景暗度
		dialog.onWindowAttributesChanged(lp);
		// 对话框的按钮事件
		cancelButton.setOnClickListener( new View.OnClickListener()
		{
	    		public void onClick( View v )
	    		{
	    			dialog.dismiss();
	    		}
	    	}
		);
		// Confirming opens the distributor management screen so the user can apply for merchant
		// access.
		okButton.setOnClickListener( new View.OnClickListener()
		{
	    		public void onClick( View v )
	    		{
	    			Intent intent = new Intent(mActivity, DistributorMgActivity.class);	 
	    			mActivity.startActivity(intent);
	    		}
	    	}
		);
	}

}
