/*
 * Displays a paged list of subordinate records loaded from a server, filtered by two date fields
 * and a two-tab type flag. onCreate sets the title bar, builds the views in initview, then calls
 * refreshTask for page one. Pulling down calls refreshTask, which resets to page one and replaces
 * the list. Pulling up calls loadMoreTask, which asks for the next page and appends it. Every
 * request reads the shared mList, currentPage, type and the date TextViews, and tapping a row
 * opens SubordinateAllOrder for that user.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbDateUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.SubordinateOrderAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.SubMenberModel;
import com.fennovo.dsdx.model.SubMenberResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SubordinateOrder extends MsLActivity implements OnClickListener{
	
	private MyApplication application;
	private MsLTitleBar mAbTitleBar = null;

	private View mTimeViews = null;
	private TextView tv_s_date;
	private View mTimeViewe = null;
	private TextView tv_e_date;
	private Button btn_sub_search;
	private ListView mListView = null;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private AbHttpUtil httpUtil;
	
	/**
	 * Backing list handed to the adapter. It is cleared and filled in place and never reassigned,
	 * so the adapter sees each change once notifyDataSetChanged is called.
	 */
	private List<SubMenberModel> mList = null;
	private SubordinateOrderAdapter myListViewAdapter = null;
	
	/**
	 * One-based number of the last page requested. refreshTask sets it to 1, loadMoreTask raises
	 * it before sending, and a failed load-more lowers it again.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private RelativeLayout layout_tabmenber1;
	private RelativeLayout layout_tabmenber2;
	private TextView tv_tabmenber2;
	private TextView tv_tabmenber1;
	private View tabmenber_indicator1;
	private View tabmenber_indicator2;
	
	/**
	 * Sent as is_distributor by both request methods at send time. A tab switch therefore changes
	 * the filter for every later page as well as the refresh that follows it.
	 */
	private int type = 1;	//1.分销商  0：会员
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_subordinate_order);
		
		// Each request dereferences application.mUser, so a user must already be set here or the
		// first refreshTask call fails.
		application = (MyApplication) abApplication;
    	
    	//获取Title Bar 设置
    	mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("会员预约订单");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		httpUtil = AbHttpUtil.getInstance(this);
		
		// initview must run before refreshTask, because the request reads the date TextViews and
		// the response writes into mList and its adapter, all of which initview creates.
		initview();
		refreshTask();
	}

	private void initview() {
		tv_s_date = (TextView) findViewById(R.id.tv_s_date);
		tv_s_date.setOnClickListener(this);
		tv_e_date = (TextView) findViewById(R.id.tv_e_date);
		tv_e_date.setOnClickListener(this);
		btn_sub_search = (Button) findViewById(R.id.btn_sub_search);
		btn_sub_search.setOnClickListener(this);
		
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.msub_morder_RefreshView);
		mListView = (ListView) findViewById(R.id.msub_morder_listList);
		
		//使用ListView
    	mList = new ArrayList<SubMenberModel>();
    	myListViewAdapter = new SubordinateOrderAdapter(this, mList);
    	mListView.setAdapter(myListViewAdapter);
    	mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long id) {
				// No header views are added to the ListView here, so pos indexes mList directly.
				SubMenberModel sub = mList.get(pos);
				Intent intent = new Intent(SubordinateOrder.this,SubordinateAllOrder.class);
				intent.putExtra("user_id", sub.getUser_id());
				intent.putExtra("name", sub.getUser_name());
				intent.putExtra("avatar", sub.getUser_avatar());
				SubordinateOrder.this.startActivity(intent);
			}
		});
    	
    	//设置下拉刷新和上拉加载更多的监听
    	mAbPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
   	    });
    	mAbPullToRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
    	
    	mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    	mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    
    	layout_tabmenber1 = (RelativeLayout) findViewById(R.id.layout_tabmenber1);
		layout_tabmenber2 = (RelativeLayout) findViewById(R.id.layout_tabmenber2);
		layout_tabmenber1.setOnClickListener(this);
		layout_tabmenber2.setOnClickListener(this);
		
		tv_tabmenber2 = (TextView) findViewById(R.id.tv_tabmenber2);
		tv_tabmenber1 = (TextView) findViewById(R.id.tv_tabmenber1);
		tabmenber_indicator1 = findViewById(R.id.tabmenber_indicator1);
		tabmenber_indicator2 = findViewById(R.id.tabmenber_indicator2);
	}

	/**
	 * 初始化时间选择器
	 * @param mTimeView
	 * @param tv
	 */
	public void initWheelDate(View mTimeView,final TextView tv) {
		
		// Defaults to today. Calendar.MONTH is zero-based, hence the +1 to get a 1-based month for
		// the wheel.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		//已选日期时以其为初始值
		String time = tv.getText().toString().trim();
		// A field that already holds a yyyy-MM-dd date reopens on that date. Date.getYear counts
		// from 1900 and getMonth from 0, which is why the offsets are added. Empty or unparseable
		// text keeps today's values.
		if(!AbStrUtil.isEmpty(time)){
			Date date = AbDateUtil.getDateByFormat(time, "yyyy-MM-dd");
			if(date != null){
				year = date.getYear()+1900;
				month = date.getMonth()+1;
				day = date.getDate();
			}
		}
		
		final AbWheelView wvYear = (AbWheelView) mTimeView.findViewById(R.id.wheelView1);
		final AbWheelView wvMonth = (AbWheelView) mTimeView.findViewById(R.id.wheelView2);
		final AbWheelView wvDay = (AbWheelView) mTimeView.findViewById(R.id.wheelView3);
		Button okBtn = (Button)mTimeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button)mTimeView.findViewById(R.id.cancelBtn);
		
		wvYear.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wvMonth.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wvDay.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		
		// The earliest year on the wheel is ten years before the initial year. The target TextView
		// is passed so the picker is bound to the field that opened it.
		AbWheelUtil.initWheelDatePicker(this, tv, wvYear, wvMonth, wvDay,okBtn,cancelBtn, year, month, day, year-10, 120, false);
		
	}
	
	//刷新数据
    public void refreshTask(){
    	// A refresh always restarts from page one, whichever page the list had reached.
    	currentPage = 1;
		AbRequestParams params = new AbRequestParams(); // 提交参数设置
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("user_id", application.mUser.getUser_id());
        // Both dates are sent as raw text. On the first load and on tab switches they may be
        // empty, because only the search button checks them.
        params.put("begintime", tv_s_date.getText().toString());
        params.put("endtime", tv_e_date.getText().toString());
        params.put("is_distributor", String.valueOf(type));
       
        
        httpUtil.get("https://api.shop.example/api/menber/getsubmenberinfoorder", params, new AbStringHttpResponseListener() {
	
	        // 获取数据成功会调用这里
	        @Override
	        public void onSuccess(int statusCode, String content) {
	        	// The list is cleared before the result code is checked. A non-positive code or an
	        	// empty page therefore leaves the screen empty instead of showing stale rows.
	        	mList.clear();
				// 释放对话框
				MsLDialogUtil.remove();
				
	        	AbResult result = new AbResult(content);
	        	 if(result.getResultCode() >0){
		        	SubMenberResult allinfo = AbJsonUtil.fromJson(content, SubMenberResult.class);
					
					List<SubMenberModel> list = allinfo.getItems();
					if(list != null && list.size() >0){
						mList.addAll(list);
	            		myListViewAdapter.notifyDataSetChanged();
	            		// The rows were already copied into mList by addAll, so clearing the
	            		// parsed list does not touch what is displayed.
	            		list.clear();
					}
	        	 }
	        	// Notifies even when nothing was added, so that a cleared list is redrawn as
	        	// empty.
	        	myListViewAdapter.notifyDataSetChanged();
	        	//通知停止刷新
	        	mAbPullToRefreshView.onHeaderRefreshFinish();
	        }
	
	        // 开始执行前
	        @Override
	        public void onStart() {
	        	// 设置进度框
	        	MsLDialogUtil.showloadingdialog(SubordinateOrder.this,"载入中...");
	        }
	
	        // 失败，调用
	        @Override
	        public void onFailure(int statusCode, String content,
	        Throwable error) {
	        	// On failure mList is left untouched, so the previous rows stay visible. Only the
	        	// dialog and the header spinner are dismissed.
	        	MsLDialogUtil.remove();
	        	mAbPullToRefreshView.onHeaderRefreshFinish();
	        }

	        //完成后调用次方法
	        @Override
	        public void onFinish() {
	        	
	        }
        });
    	
    }
    
  //加载更多
    public void loadMoreTask(){
    	// The page number is advanced before sending. For example, with page 2 shown this requests
    	// page 3, and onFailure sets it back to 2.
    	currentPage++;
		AbRequestParams params = new AbRequestParams(); // 提交参数设置
		params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("user_id", application.mUser.getUser_id());
        params.put("begintime", tv_s_date.getText().toString());
        params.put("endtime", tv_e_date.getText().toString());
        params.put("is_distributor", String.valueOf(type));
        
        httpUtil.get("https://api.shop.example/api/menber/getsubmenberinfoorder", params, new AbStringHttpResponseListener() {
	
	        // 获取数据成功会调用这里
	        @Override
	        public void onSuccess(int statusCode, String content) {
	        	AbResult result = new AbResult(content);
	            // On a non-positive code or an empty page nothing is appended, but currentPage
	            // stays advanced, so the next pull-up asks for the page after it.
	            if(result.getResultCode() >0){
		       	   SubMenberResult allinfo = AbJsonUtil.fromJson(content, SubMenberResult.class);
				   List<SubMenberModel> list = allinfo.getItems();
					 if(list != null && list.size() >0){
						 mList.addAll(list);
						 myListViewAdapter.notifyDataSetChanged();
						 list.clear();
					 }
	      	   }
	        	//通知停止加载
	        	mAbPullToRefreshView.onFooterLoadFinish();
	        }
	
	        // 开始执行前
	        @Override
	        public void onStart() {
	        	
	        }
	
	        // 失败，调用
	        @Override
	        public void onFailure(int statusCode, String content,
	        Throwable error) {
	        	// Rolling back means a retried pull-up requests the same page again instead of
	        	// skipping it.
	        	currentPage--;
	        	mAbPullToRefreshView.onFooterLoadFinish();
	        }

	        //完成后调用次方法
	        @Override
	        public void onFinish() {
	        	
	        }
        });
    	
    }
    
    //分销商被点击时调用此方法
    private void DisClick(){
    	// Only updates the tab's look and the type flag. The caller must call refreshTask for the
    	// new filter to load.
    	type = 1;
		tv_tabmenber1.setTextColor(Color.RED);
		tv_tabmenber2.setTextColor(this.getResources().getColor(R.color.dark));
		tabmenber_indicator2.setVisibility(View.INVISIBLE);
		tabmenber_indicator1.setVisibility(View.VISIBLE);
    }
    //会员被点击时调用此方法
    private void MenberClick(){
    	// Mirror of DisClick: it highlights the second tab and sets type to 0 without fetching
    	// anything.
    	type = 0;
		tv_tabmenber1.setTextColor(this.getResources().getColor(R.color.dark));
		tv_tabmenber2.setTextColor(Color.RED);
		tabmenber_indicator2.setVisibility(View.VISIBLE);
		tabmenber_indicator1.setVisibility(View.INVISIBLE);
    }
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_s_date:
			// A fresh picker view is inflated on every tap, so each dialog starts from the field's
			// current text rather than from an earlier wheel state.
			mTimeViews = mInflater.inflate(R.layout.choose_three, null);
			initWheelDate(mTimeViews,tv_s_date);
			MsLDialogUtil.showDialog(mTimeViews,Gravity.BOTTOM);
			break;
		case R.id.tv_e_date:
			mTimeViewe = mInflater.inflate(R.layout.choose_three, null);
			initWheelDate(mTimeViewe,tv_e_date);
			MsLDialogUtil.showDialog(mTimeViewe,Gravity.BOTTOM);
			break;
		case R.id.btn_sub_search:
			// The search button is the only path that requires both dates. Empty fields show a tip
			// and stop before any request is made.
			if(MsLStrUtil.isEmpty(tv_s_date.getText().toString())){
				MsLToastUtil.showTips(SubordinateOrder.this, R.drawable.tips_error, "开始日期不能为空");
				return;
			}
			if(MsLStrUtil.isEmpty(tv_e_date.getText().toString())){
				MsLToastUtil.showTips(SubordinateOrder.this, R.drawable.tips_error, "结束日期不能为空");
				return;
			}
			refreshTask();
			break;
		case R.id.layout_tabmenber1:
			DisClick();
			// A tab switch calls refreshTask, so the list restarts from page one under the new
			// type.
			refreshTask();
			break;
		case R.id.layout_tabmenber2:
			MenberClick();
			refreshTask();
			break;
		default:
			break;
		}
		
	}
	

}
