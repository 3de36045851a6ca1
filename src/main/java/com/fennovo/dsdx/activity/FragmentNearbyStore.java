/*
 * Shows a paged list of nearby stores under an auto-playing ad carousel and three drop-down tabs
 * for category, sort and filter. onCreateContentView wires the views, builds the tab menus and
 * registers a load listener that calls refreshTask. It then fetches the ads and the category list.
 * refreshTask and loadMoreTask post the same JSON query, built from currentPage, pageSize, the
 * application's coordinates, the sort field and stc_id. A refresh resets to page 1 and replaces
 * mList, while a load-more appends to it. Choosing a category or sort tab updates stc_id or sortId
 * and starts a header refresh.
 */
package com.fennovo.dsdx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.model.AbMenuItem;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.StoreListAdapter;
import com.fennovo.dsdx.custom.view.MsLExpandTabView;
import com.fennovo.dsdx.custom.view.MsLTabView1;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AdsListResult;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.model.StoreTypeModel;
import com.fennovo.dsdx.model.StoreTypeResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：附近的店
 */
public class FragmentNearbyStore extends AbFragment implements View.OnClickListener {
	private Activity mActivity = null;
	private MyApplication application; 
	
	// 下拉上拉刷新
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	/**
	 * 1-based page number sent as "page". refreshTask resets it to 1, and loadMoreTask advances it
	 * before each request and steps it back on failure.
	 */
	private int currentPage = 1;
	private StoreListAdapter  myListViewAdapter = null;
	
	private AbSlidingPlayView mSlidingPlayView = null;
    /**
     * The same list instance is handed to StoreListAdapter and read by the item click handler. It
     * must be changed in place (clear/addAll) and followed by notifyDataSetChanged, never
     * reassigned.
     */
    private List<StoreModel> mList = null;
    private int pageSize = 10;
    
    private AbImageLoader mAbImageLoader = null; //非静态
    /**
     * The order of this list defines tab positions 0 to 2. getPositon and expandTabView.setTitle
     * both rely on those positions.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    
    private Button btn_search; // 搜索按钮 
    private MsLExpandTabView expandTabView;  
	private MsLTabView1 tabView1,tabView2,tabView3;   
	
	/**
	 * -1 means no sort chosen. GetSortValue falls to its default for it and sends an empty "sv".
	 */
	private int sortId = -1;
	/**
	 * An empty string asks for all categories. It is set from the category tab's item id.
	 */
	private String stc_id = "";
	 
	 
	@Override
    public View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
 
		mActivity = this.getActivity();
		
		 application = (MyApplication) mActivity.getApplication();
		  
        View view =  inflater.inflate(R.layout.pull_to_refresh_list,  container, false);
        
		btn_search = (Button) view.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);// 搜索按钮

		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);

		mListView = (ListView) view.findViewById(R.id.mstoreListView);
		mAbImageLoader = AbImageLoader.getInstance(mActivity);
		
		mSlidingPlayView = new AbSlidingPlayView(mActivity);
		// The carousel actually shown comes from the layout. initViewPager and onDestroy use this
		// field, so it must be assigned before initViewPager runs.
		viewPager = (AbSlidingPlayView) view.findViewById(R.id.list_viewpager);
		mSlidingPlayView.setLayoutParams(new  AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, 400));
		
		//设置下拉刷新的样式和监听
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {			 
				refreshTask();
			}
		});
		//设置上拉刷新的样式和监听
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener(){
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();		
			}
		});
		// 	设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// 	设置进度条的样式
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
        mList = new ArrayList<StoreModel>(); //非静态
        
		//使用自定义的Adapter 添加自定义样式
        myListViewAdapter = new StoreListAdapter(mActivity, mList,application);
		mListView.setAdapter(myListViewAdapter);  
		
		mSlidingPlayView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

			@Override
			public void onClick(int position) {
			}
		});
		
		// 点击店铺进入详情
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The click position indexes mList directly, which matches the adapter because
				// both share the same list.
				StoreModel item =  mList.get(position);

				Intent intent = new Intent(mActivity,StoreContentActivity.class);
				intent.putExtra("store_id", item.getStore_id());
				intent.putExtra("store_name", item.getStore_name());
				
				mActivity.startActivity(intent);

			}

		});
		
 		//expandTabView
		expandTabView = (MsLExpandTabView) view
				.findViewById(R.id.expandtab_view);  
		
	 		// groups starts empty. tabView1 is built on this same list, and Getstoretypedata fills
	 		// it asynchronously before calling tabView1.notifyDataSetChanged.
	 		groups = new ArrayList<AbMenuItem>(); 
			childrens = new ArrayList<ArrayList<AbMenuItem>>();  
 			sortItems = new ArrayList<AbMenuItem>();  
 			// These ids 1 to 5 are the values that become sortId and are mapped by GetSortValue.
 			sortItems.add(new AbMenuItem(1, "排序")); 
			sortItems.add(new AbMenuItem(2, "人气最高")); 
			sortItems.add(new AbMenuItem(3, "距离最近")); 
			sortItems.add(new AbMenuItem(4, "销量最高")); 
			sortItems.add(new AbMenuItem(5, "评价最好"));
			
			filterItems = new ArrayList<AbMenuItem>(); 
			filterItems.add(new AbMenuItem(1, "全部活动"));
			filterItems.add(new AbMenuItem(2, "下单立减"));
			filterItems.add(new AbMenuItem(3, "会员优惠"));
			filterItems.add(new AbMenuItem(4, "新店促销"));
  
			tabView1 = new MsLTabView1(mActivity, groups,R.color.gray_white,R.drawable.choose_item_right,R.color.white,R.color.aap_bg_green);
			tabView2 = new MsLTabView1(mActivity, sortItems,0,R.drawable.choose_item_right,R.color.white,R.color.aap_bg_green); 
			tabView3 = new MsLTabView1(mActivity, filterItems,0,R.drawable.choose_item_right,R.color.white,R.color.aap_bg_green); 
			 
			// Tab order here must match the title indices 0, 1 and 2 set below.
			mViewArray.clear();
			mViewArray.add(tabView1); 
			mViewArray.add(tabView2);
			mViewArray.add(tabView3); 
			
			expandTabView.setValue(mViewArray, R.drawable.expand_tab_selector,R.color.bg_Gray);
			expandTabView.setTitle("分类", 0);   //初始显示文字
			expandTabView.setTitle("排序", 1);  
			expandTabView.setTitle("筛选", 2);  
			expandTabView.setTabTextColor(getResources().getColor(R.color.gray));
		 
		// httpUtil must exist before initViewPager, InitTabEvt (via Getstoretypedata) and any
		// refresh, since all three issue requests through it.
		httpUtil = AbHttpUtil.getInstance(mActivity);
		  //设置页面加载事件监听
        this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener(){
            @Override
            public void onLoad() {                 
	        	//下载数据
            	refreshTask();
            }
        });
        
        //初始化轮播图片
        initViewPager();  
        //初始化tab控件事件
        InitTabEvt(); 
        
		return view;
	}

	@Override
	public void setResource() {
		//设置 正在加载时候的 样式
		this.setLoadDrawable(R.drawable.ic_load);
		this.setLoadMessage("正在查询,请稍候");
  
		this.setRefreshDrawable(R.drawable.ic_refresh);
		this.setRefreshMessage("请求出错，请重试");		   
	}
	 
	// 下拉刷新数据
	public void refreshTask() {
		currentPage = 1;
		AbJsonParams params = new AbJsonParams(){

			@Override
			public String getJson() {
				Map<String, String> item = new HashMap<String, String>(); 
				
				//设置参数
				item.put("pageSize", String.valueOf(pageSize)); 
				item.put("page", String.valueOf(currentPage));  
				item.put("longitude",  String.valueOf(application.longitude));
				item.put("latitude", String.valueOf(application.latitude));
				item.put("storetype", "1");
				// The sort tab's item id is translated to a server field name. For example, sortId
				// 4 sends "goods_num".
				item.put("sv", GetSortValue(sortId));
				item.put("stc_id",stc_id);
							
				return AbJsonUtil.toJson(item);
			}
			
		}; 
		String url = "http://apis.store-app.example/api/store/getstorelistv2";

		httpUtil.postJson(url, params,new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						// 清空列表
						mList.clear();
						myListViewAdapter.notifyDataSetChanged();
						
						AbResult result = new AbResult(content);
						
						// A positive result code is treated as success. Only then is the body
						// parsed as a StoreListResult.
						if (result.getResultCode() > 0) {
							StoreListResult model = AbJsonUtil
									.fromJson(content, StoreListResult.class);
							
							List<StoreModel> items = model.getItems();
							if (items != null && items.size() > 0) {
								// 更新
								mList.addAll(items);
								myListViewAdapter.notifyDataSetChanged();
								// 计算高度
								CommonUtil.setListViewHeightBasedOnChildren(mListView);

								// mList has already copied the element references, so clearing the
								// parsed list does not affect what the adapter shows.
								items.clear();
							}
						}
						else
						{
							MsLToastUtil.showToast(mActivity, "无数据记录");
						}
						
						// On failure the fragment switches to its retry view instead.
						showContentView();
						mAbPullToRefreshView.onHeaderRefreshFinish();  
						
					}

					// 开始执行前
					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// On failure the fragment shows its retry view and ends the header
						// spinner, leaving mList as it was.
						showRefreshView(); 
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
					}

				});
		
	}
	
 
	// 上拉加载更多
	public void loadMoreTask() {
		
		// The page advances before the request. For example, after a refresh on page 1, the first
		// pull-up asks for page 2.
		currentPage++;
		AbJsonParams params = new AbJsonParams(){

			@Override
			public String getJson() {
				Map<String, String> item = new HashMap<String, String>(); 
				
				//设置参数
				item.put("pageSize", String.valueOf(pageSize)); 
				item.put("page", String.valueOf(currentPage));  
				item.put("longitude",  String.valueOf(application.longitude));
				item.put("latitude", String.valueOf(application.latitude));
				item.put("storetype", "1"); 
				item.put("sv", GetSortValue(sortId));
				item.put("stc_id",stc_id); 
				// Only load-more requests send store_id, and they read it from application.mUser,
				// which must be non-null here.
				item.put("store_id", String.valueOf(application.mUser.getStore_id()));
				
				return AbJsonUtil.toJson(item);
			}
			
		}; 
		
		String url = "http://apis.store-app.example/api/store/getstorelistv2"; 
		
		httpUtil.postJson(url, params,new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						// 隐藏进度框
						MsLDialogUtil.removeDialog(mActivity);
						
						AbResult result = new AbResult(content);
						
						// If the server answers with no items, currentPage stays advanced, so the
						// next pull-up asks for the page after it.
						if (result.getResultCode() > 0) {
							StoreListResult model = AbJsonUtil
									.fromJson(content, StoreListResult.class);
							
							List<StoreModel> items = model.getItems();
							if (items != null && items.size() > 0) {
								// 更新
								mList.addAll(items);
								myListViewAdapter.notifyDataSetChanged();
								// 计算高度
								CommonUtil.setListViewHeightBasedOnChildren(mListView);

								items.clear();
							}
						}
						else
						{
							MsLToastUtil.showToast(mActivity, "无数据记录");
						}
						
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					// 开始执行前
					@Override
					public void onStart() {
 						MsLDialogUtil.showLoadDialog(mActivity,R.drawable.ic_load,"载入中...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(mActivity);
						// Undoes the early increment so the next pull-up retries the same page.
						currentPage--;
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
 					}

				});
	}
	
	//轮播部分
	private ArrayList<View> allListView;

	private AbSlidingPlayView viewPager=null; 
	
	private void initViewPager() {		
		 // Drops any earlier list of carousel views so a repeated call starts empty.
		 if (allListView != null) {
			 allListView.clear();
			 allListView = null;
		 }

		 allListView = new ArrayList<View>(); //轮播
 
		// These are the two drawables for the navigation dots, centered under the pages.
		viewPager.setNavPageResources(R.drawable.i_guide_point0,R.drawable.i_guide_point1);
		viewPager.setNavHorizontalGravity(Gravity.CENTER);
		
		// 创建http请求		
		AbRequestParams params = new AbRequestParams(); 
		params.put("ads_type","store_sp_ads"); 
		httpUtil.get("http://apis.store-app.example/api/ads/getswiperads", params, new AbStringHttpResponseListener(){
 
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish() { 
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) { 	
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				
				if (result.getResultCode() > 0) {
					AdsListResult model = AbJsonUtil
							.fromJson(content, AdsListResult.class);
					 
					List<AdsModel> mAdsList = model.getItems();
					// Pages are added only when the list is non-empty, but startPlay runs on any
					// positive result code.
					if (mAdsList != null && mAdsList.size() > 0) {						
						for (int i = 0; i < mAdsList.size(); i++) {
							// 导入轮播项布局 
							View view = LayoutInflater.from(getActivity()).inflate(R.layout.play_view_item,null);  
							ImageView mPlayImage = (ImageView) view.findViewById(R.id.mPlayImage);
							
							// 下载图片
							mAbImageLoader.display(mPlayImage, mAdsList.get(i).getAds_pic());
							
							// Each ad gets its own inflated page whose image is loaded
							// asynchronously by mAbImageLoader.
							allListView.add(view);
						}
						
						viewPager.addViews(allListView); 
					}
					 
					// 开始自动翻页 
					viewPager.startPlay(); 
				}	
			}
		});
				 
        // 设置item被点击的响应事件
		viewPager.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

			@Override
			public void onClick(int position) {
				//提示点击的位置
				MsLToastUtil.showToast(mActivity, "第几张："+position);
			}
		});
		
	}

  //Tab控件
 	private List<AbMenuItem> groups;
 	private List<ArrayList<AbMenuItem>> childrens;
 	private List<AbMenuItem> sortItems;
 	private List<AbMenuItem> filterItems;
 
 	private void InitTabEvt()
 	{ 
 		tabView1.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {

 			@Override
 			public void itemSelected(int index) {
 	 			 
 				// 去掉括号中的数量等附加内容
 				String text = tabView1.getShowText().replaceAll("(\\(.*?\\))?(\\[.*?\\])?(\\{.*?\\})?", ""); 
 	  			onRefreshTab(tabView1,text); 
 	  			
 	  			
 	  			// The "全部分类" entry has id -1, so choosing it clears stc_id and requests every
 	  			// category.
 	  			if(groups.get(index).getId()>0)
 	  		    {
 	  		      stc_id = String.valueOf(groups.get(index).getId()); 
 	  		    }
 	  			else
 	  			{
 	  			  stc_id = ""; 
 	  			} 
 	  			
 	  			//刷新
 	  		    mAbPullToRefreshView.headerRefreshing();
 			}
 		});
 		
 		tabView2.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {

 			@Override
 			public void itemSelected(int index) {
 	  			onRefreshTab(tabView2,tabView2.getShowText());
 	  			// Reads the sort id (1 to 5) from the chosen item; GetSortValue turns it into the
 	  			// "sv" field on the next request.
 	  			sortId = sortItems.get(index).getId(); 
 	  			//刷新
 	  		    mAbPullToRefreshView.headerRefreshing();
 			}
 		});
 		
 		tabView3.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {

 			@Override
 			public void itemSelected(int index) {
 				// The filter tab only updates its title. No filter value is stored or sent with
 				// any request.
 				onRefreshTab(tabView3,tabView3.getShowText()); 
 	  			
 			}
 		});
 		
 		//加载动态数据
 		Getstoretypedata();
 	}
 	
 	private void onRefreshTab(View view, String title) {
 		// Collapses the open drop-down first, then writes the chosen text into that tab's title
 		// when it differs.
 		expandTabView.onPressBack();
 		int position = getPositon(view);
 		if (position >= 0 && !expandTabView.getTitle(position).equals(title)) {
 			expandTabView.setTitle(title, position);
 		}
 		expandTabView.setSelectTextColor(getResources().getColor(R.color.bg_green),position);//已选中时的文字颜色
		
 	}

 	/**
 	 * Matches by object identity against mViewArray and returns -1 when the view is not one of the
 	 * three tabs.
 	 */
 	private int getPositon(View tView) {
 		for (int i = 0; i < mViewArray.size(); i++) { 
 			if (mViewArray.get(i) == tView) {
 				return i;
 			}
 		}
 		return -1;
 	}
 	
 	private  AbHttpUtil	httpUtil;
 	
	//动态加载分类总数
	public void Getstoretypedata() {

		currentPage = 1;
		// 创建http请求
		AbRequestParams params = new AbRequestParams();
		// Uses the same store type 1 as the list requests, so the category counts match the listed
		// stores.
		params.put("storetype",1);  
		
		String url = "http://apis.store-app.example/api/store/getstoretype"; 
 		
		httpUtil.get(url, params,new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						
						if (result.getResultCode() > 0) {
							StoreTypeResult model = AbJsonUtil
									.fromJson(content, StoreTypeResult.class);
							
							List<StoreTypeModel> items = model.getItems();
							if (items != null && items.size() > 0) {								
								   
								// The first item's total count is used as the count for the "all
								// categories" entry.
								int SumCount = items.get(0).getTotalcount();  
								// The synthetic entry goes first with id -1. For example, a total
								// of 30 gives "全部分类  ( 30 )".
								groups.add(new AbMenuItem(-1, "全部分类"+ "  ( " + SumCount + " )"));
								
								for (StoreTypeModel tmpModel : items) {									
									groups.add(new AbMenuItem(tmpModel.getStc_id(), tmpModel.getStc_name()+ "  ( " + tmpModel.getStore_sum() + " )"));
								}
								
								tabView1.notifyDataSetChanged();
							}
						}
						else
						{
							MsLToastUtil.showToast(mActivity, "无数据记录");
						}
						
						// Ends the header spinner whether or not categories arrived.
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					// 开始执行前
					@Override
					public void onStart() {
						 
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showRefreshView(); 
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
					}

				});

	}
 	
	@Override
	public void onDestroy() {	
		// Stops the carousel's automatic paging before the fragment is torn down.
		viewPager.stopPlay();		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
    	switch (v.getId()) {
	    	case R.id.btn_search: 
	     		 Intent intent = new Intent(mActivity, SearchActivity.class);
	     		 
	     		 intent.putExtra("sp_type", 1); //1商家 2商品
	     		 
	             mActivity.startActivity(intent);
		        
				 break; 	 
			default:
				break;
		}
	}
	
    /**
	 * 根据排序项获取排序字段
	 */
	private String GetSortValue(int sortId)
	{
		// Ids 1 and 3 and any unmatched id, including -1, all yield an empty string, so no sort
		// field is sent.
		String val= "";
		
		switch (sortId) {
		case 1:
			val = "";
			break; 
		case 2: //人气最高
			val = "store_collect";
			break; 
		case 3: //距离最近
			val = "";
			break;  
		case 4: //销量最高
			val = "goods_num";
			break; 
		case 5: //评价最好
			val = "store_praise_rate";
			break; 
 		default:
			break;
		}
		
		return val;
	}

	
}
