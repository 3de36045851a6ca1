/*
 * Shows a store's goods categories as a column of tab buttons beside a grid of subcategories. When
 * the base fragment fires its load callback, showToolsView fetches the top-level categories for
 * the store_id taken from the launching activity's extras. It builds one tab view per category in
 * toolsLayout and loads the first tab's subcategories through refreshTask. Tapping a tab
 * highlights it, scrolls it toward the middle of the scroll view and calls refreshTask again,
 * which refills mList, the list handed to the grid adapter. Tapping a grid cell opens the goods
 * list for that subcategory.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.StoreGoodsListActivity;
import com.fennovo.dsdx.adapter.StoreGoodsCategoryAdaper;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreGoodsTypeModel;
import com.fennovo.dsdx.model.StoreGoodsTypeResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreCategoryFragment extends AbFragment{
	
	private Activity mActivity = null;
	/**应用程序*/
	private MyApplication application;
	private GridView mGridView;
	private TextView grid_text;
	/**
	 * Subcategories shown in the grid; this list is given to the adapter at construction and
	 * refilled in place by refreshTask, and the grid click handler indexes it by position, so it
	 * must not be reassigned.
	 */
	private List<StoreGoodsTypeModel> mList = null;   //设置对象	
	private AbHttpUtil httpUtil;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private int currentPage = 1; //当前页数
	private StoreGoodsCategoryAdaper myListViewAdapter= null;
	private int total = 50;
	private int pageSize = 5;
	/**
	 * Cached scroll view height and half height; 0 means not yet measured, so they are computed
	 * lazily on the first tab click, after layout.
	 */
	private int scrollViewHeight = 0,scrollViewMiddle = 0;
	LinearLayout toolsLayout;
	private LayoutInflater inflaters;
	/**
	 * Parallel arrays indexed by tab position, which also equals each tab view's id; both are
	 * sized when the categories arrive.
	 */
	private TextView[] toolsTextViews;
	private View[] views;
	/** 当前按钮索引 */
	private int currentItem = 0;
	private String[] toolsList;
	private ScrollView scrollView;
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//加载布局
		mActivity = getActivity();
		// Views, adapter and inflater are all set up before initPager and the load listener, which
		// use them.
		application = (MyApplication)mActivity.getApplication();
		httpUtil = AbHttpUtil.getInstance(mActivity);
		View view = inflater.inflate(R.layout.activity_store, null);
		scrollView = (ScrollView) view.findViewById(R.id.tools_scrlllview);
		mGridView = (GridView) view.findViewById(R.id.mGridView);
		grid_text = (TextView) view.findViewById(R.id.grid_text);
		toolsLayout = (LinearLayout) view.findViewById(R.id.tools);
		mList = new ArrayList<StoreGoodsTypeModel>();
		myListViewAdapter = new StoreGoodsCategoryAdaper(this.mActivity, mList);
		inflaters = LayoutInflater.from(mActivity);
		// The activity must be started with a "store_id" string extra; it is parsed as an int only
		// later, inside onLoad.
		Bundle bunde = mActivity.getIntent().getExtras(); //参数
		final String store_id = bunde.getString("store_id");
		initPager();
		// The category fetch is deferred to the base fragment's load callback instead of running
		// during view creation.
		this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
			
			@Override
			public void onLoad() {
				 showToolsView(Integer.parseInt(store_id));	
			}
		});
		return view;
	}

	/**
	 * 设置资源
	 * */
	@Override
    public void setResource() {
    	this.setLoadDrawable(R.drawable.ic_load);
    	this.setLoadMessage("正在查询,请稍候");
    	this.setRefreshDrawable(R.drawable.ic_refresh);
    	this.setRefreshMessage("请求出错，请重试");
    }
	
	/***
	 * 加载TOP按钮
	 * 
	 */
	private void showToolsView(int store_id) {
		// Same endpoint as refreshTask, but sent with only store_id and no parentid, so the result
		// fills the tab column rather than the grid.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", store_id);
		String url ="http://apis.shop.example/api/storegoodstype/getsoregoodstype";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
    			
    		}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A failed request shows the base fragment's refresh view instead of the content.
				showRefreshView();
			}
			@Override
			public void onSuccess(int statusCode, String content){
				// 第二步：自定义的解析
		    	AbResult result = new AbResult(content);
		    	// A result code above 0 means the payload holds items; otherwise the loading
		    	// dialog is removed and a "no records" toast is shown.
		    	if(result.getResultCode()>0){		  
		    	
		    		//这一步就是解析Json数据就这么简单
					StoreGoodsTypeResult parseResult = AbJsonUtil.fromJson(content, StoreGoodsTypeResult.class);	
					List<StoreGoodsTypeModel> list = parseResult.getItems();
					 if(list!=null && list.size()>0){    					 
						 // Arrays are sized to the category count; for 3 categories the tabs get
						 // ids 0, 1 and 2.
						 toolsTextViews =new TextView[list.size()];
						 views = new View[list.size()];
						 for(int i=0;i<list.size();i++) {
							final View view = inflaters.inflate(R.layout.item_b_top_nav_layout, null);
							// The index is stored as the view id so the click listener can use
							// v.getId() directly as an index into toolsTextViews and views.
							view.setId(i);
							// The store id, category id and name ride on the view's tags, so the
							// click handler does not need the parsed list, which is cleared below.
							view.setTag(R.id.tag_store_id, list.get(i).getStore_id());
							view.setTag(R.id.tag_parentid, list.get(i).getScat_id());
							view.setTag(R.id.tag_storetype_title, list.get(i).getScat_name());
							view.setOnClickListener(toolsItemListener);
							TextView text = (TextView) view.findViewById(R.id.text);
							text.setText(list.get(i).getScat_name());
							toolsLayout.addView(view);
							toolsTextViews[i] = text;
							views[i] = view;
							// 默认加载第一个
							if(i==0){
								grid_text.setText(list.get(i).getScat_name());
								refreshTask(list.get(i).getStore_id(), list.get(i).getScat_id());
							}																
						 }			
						 list.clear();	
					 }					 
					 // Highlights tab 0; if no tabs were built, toolsTextViews is still null and
					 // changeTextColor returns without change.
					 changeTextColor(0);
					 showContentView();
			    }
		    	else{	
		    		MsLDialogUtil.removeDialog(mActivity);
					MsLToastUtil.showToast(mActivity, "无数据记录");
					showContentView();
		    	}
			}
			@Override
			public void onFinish() {
			}
		});
	}
	/**
	 * 初始化选项卡，加载分类表格视图
	 * **/
	private void initPager()
	{
		final TextView tempText=new TextView(mActivity);
		 // Grid layout settings; the adapter shares mList, so refreshTask updates only that list
		 // and notifies.
		 mGridView.setGravity(Gravity.CENTER);
		 mGridView.setPadding(15, 0, 15, 0);
		 mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		 mGridView.setAdapter(myListViewAdapter);
		 mGridView.setOnItemClickListener(onListener);
	}
	/**** 分类表格的单击事件*/
	private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				// The position maps straight into mList because the adapter is built on that same
				// list.
				StoreGoodsTypeModel category =mList.get(position);
				Intent intent = new Intent(mActivity, StoreGoodsListActivity.class);
			// The next screen reads the "store_id" and "scatid" extras.
			intent.putExtra("store_id", category.getStore_id());
			intent.putExtra("scatid", category.getScat_id());
			mActivity.startActivity(intent);
			
		}
    };
    /** 分类导航按钮的单击事件 */
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 选中状态
			changeTextColor(v.getId());
			// 滚动导航
			changeTextLocation(v.getId());
			// 分类表格
			refreshTask(Integer.parseInt(v.getTag(R.id.tag_store_id).toString()),Integer.parseInt(v.getTag(R.id.tag_parentid).toString()));
			grid_text.setText(v.getTag(R.id.tag_storetype_title).toString());
		}
	};
    /** 改变文字颜色 */
	private void changeTextColor(int id) {
		// Before the tabs exist, or for an id past the last tab, nothing is recolored.
		if (toolsTextViews == null || id >= toolsTextViews.length) {
			return;
		}
		// Every other tab is reset to a transparent background and black text, then the chosen one
		// gets a white background and the highlight color.
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != id) {
				toolsTextViews[i]
						.setBackgroundResource(android.R.color.transparent);
				toolsTextViews[i].setTextColor(Color.BLACK);
			}
		}
		toolsTextViews[id].setBackgroundResource(android.R.color.white);
		toolsTextViews[id].setTextColor(0xFFFF5D5E);
	}
	/** 滚动选项卡 */
	private void changeTextLocation(int id) {

		// Scroll target puts the tab's center at the scroll view's center; e.g. top 400, scroll
		// view 600 tall (middle 300), tab 80 tall gives 400 - 300 + 40 = 140.
		int y = (views[id].getTop() - getScrollViewMiddle())
				+ getViewheight(views[id]) / 2;
		scrollView.smoothScrollTo(0, y);
	}
	/** 滚动的中间位置 */
	private int getScrollViewMiddle() {
		// A height of 0 before layout leaves the cache unset, so it is recomputed until a real
		// height is found.
		if (scrollViewMiddle == 0)
			scrollViewMiddle = getScrollViewheight() / 2;
		return scrollViewMiddle;
	}
	/** scrollView的高度 */
	private int getScrollViewheight() {
		// Caches the scroll view's height (bottom minus top).
		if (scrollViewHeight == 0)
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		return scrollViewHeight;
	}
	/** view的高度 */
	private int getViewheight(View view) {
		// Height from the laid-out bounds; 0 if the view has not been laid out.
		return view.getBottom() - view.getTop();
	}
	/**
	 * 加载子分类表格
	 */
	public void refreshTask(int store_id,int parentid) {		
		// parentid selects the children of the tapped category; the URL matches the tab request.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id",store_id);
		params.put("parentid", parentid);
		String url ="http://apis.shop.example/api/storegoodstype/getsoregoodstype";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				// The loading dialog appears at request start and is removed on both failure and
				// success.
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(mActivity);
				// The error's message is shown as a toast before switching to the refresh view.
				MsLToastUtil.showToast(mActivity, error.getMessage());
				showRefreshView();
			}
			@Override
			public void onSuccess(int statusCode, String content){
				// 第一步：清除所有的数据
				MsLDialogUtil.remove();
				// The grid is cleared first, so subcategories of the previous tab never linger,
				// even when the new result has no items or a non-positive code.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				// 第二步：自定义的解析
		    	AbResult result = new AbResult(content);
		    	if(result.getResultCode()>0){		    	
		    		//这一步就是解析Json数据就这么简单
					StoreGoodsTypeResult parseResult = AbJsonUtil.fromJson(content, StoreGoodsTypeResult.class);	
					List<StoreGoodsTypeModel> list = parseResult.getItems();
					 if(list!=null && list.size()>0){    					 
						 	// New items go into the shared mList and the adapter is notified; the
						 	// parsed list is then cleared.
						 	mList.addAll(list);
							myListViewAdapter.notifyDataSetChanged();
							list.clear();						
					 }
			    }
		    	else{	
		    		MsLToastUtil.showToast(mActivity, "无数据记录");
		    	}
		    	// The content view is shown whether or not any items came back.
		    	showContentView();
			}
			@Override
			public void onFinish() {
			}
		});    		
	}
}
