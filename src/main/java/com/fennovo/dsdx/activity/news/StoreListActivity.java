/*
 * Shows a screen with three switchable content tabs that share one pull-to-refresh container: a
 * paged store list, a grid of hot tags and a paged list of packages. An ad carousel and a
 * category/sort dropdown bar sit above them. onCreate builds the views, then starts requests for
 * ads, categories, the first store page, the hot tags and the first package page. tagindex is set
 * by the radio group to the checked button id (0, 1 or 2) and decides which loader the header and
 * footer pulls call. The store list and the package list keep separate page counters, and
 * selections in the category and sort menus write stc_id and sortId, which the store list requests
 * send.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbMenuItem;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.DiyCollocationDetail;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.activity.SearchActivity;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.adapter.BuyOneAdaper;
import com.fennovo.dsdx.adapter.FactoryStoreListAdapter;
import com.fennovo.dsdx.adapter.MyGridView;
import com.fennovo.dsdx.adapter.news.HotDiyAdaper;
import com.fennovo.dsdx.custom.view.MsLExpandTabView;
import com.fennovo.dsdx.custom.view.MsLTabView1;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AdsListResult;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.model.DivCollModel;
import com.fennovo.dsdx.model.DivCollResult;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.model.StoreTypeModel;
import com.fennovo.dsdx.model.StoreTypeResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 商家列表Factory
 */
public class StoreListActivity extends MsLActivity implements
		View.OnClickListener {
	/**
	 * Tab captions; initTab fills it with three entries, and each entry's index becomes its radio
	 * button's id.
	 */
	ArrayList<String> list = null;
	/**
	 * Index of the visible content tab: 0 is the store list, 1 the hot tag grid, 2 the package
	 * list. It chooses which request the pull gestures start.
	 */
	private int tagindex=0;
	private AbHttpUtil httpUtil;
	private MyApplication application;// 全局Application
	@AbIocView(id = R.id.hsv_sort)
	HorizontalScrollView hsv_sort;
	@AbIocView(id = R.id.rg_sort)
	RadioGroup rg_sort;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	/**
	 * Store list page number: refreshTask resets it to 1, loadMoreTask advances it and steps it
	 * back if that request fails.
	 */
	private int currentPage = 1;
	// 套餐列表自己的页码，与工厂列表分开
	private int tcPage = 1;
	private MsLTitleBar mAbTitleBar;
	private FactoryStoreListAdapter myListViewAdapter = null;
	private AbSlidingPlayView mSlidingPlayView = null;
	private List<StoreModel> mList = null;
	
	/**
	 * Page size sent by both the store list and the package list requests.
	 */
	private int pageSize = 20;

	
	// 分类
	private MsLExpandTabView factory_expandTabView;
	/**
	 * Category menu entries, empty until the Getstoretypedata response fills them; tabView1 is
	 * built on this same list, so notifying it shows the new items.
	 */
	private List<AbMenuItem> groups;
	private List<ArrayList<AbMenuItem>> childrens;

	private List<AbMenuItem> sortItems;
	private List<AbMenuItem> activityItems;

	private MsLTabView1 tabView1;
	private MsLTabView1 tabView2;
	private MsLTabView1 tabView3;

	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Id of the chosen sort item; it stays -1 until a sort is picked, and GetSortValue maps -1 to
	 * an empty string.
	 */
	private int sortId = -1;
	/**
	 * Category id sent as stc_id; an empty string means no category filter.
	 */
	private String stc_id="";
    /**
     * Carousel slide views, one per ad, built in initViewPager.
     */
    private ArrayList<View> allListView;
	private AbSlidingPlayView viewPager;
	/**
	 * Ads behind the carousel slides, kept in slide order so a click position indexes straight
	 * into it.
	 */
	private List<AdsModel> adslist;
	private BuyOneAdaper buyoneAdaper = null;
	@AbIocView(id = R.id.hot_tag_grid)
	MyGridView hot_tag_grid;
	private List<AdsModel> hotTagList = new ArrayList<AdsModel>(); 

	//热门搭配
	private List<DivCollModel> mHotdiy_List = new ArrayList<DivCollModel>();
	private HotDiyAdaper mhot_diy_Adaper = null;
	@AbIocView(id = R.id.lv_hot_tc)
	ListView lv_hot_tc;
	/**
	 * InitUI must run first because it looks up the pull-to-refresh view and creates the adapters
	 * that the later callbacks use. initTab checks the first radio button, which fires its
	 * listener, sets tagindex to 0 and shows the store list. The requests started here run at the
	 * same time, and several of their callbacks close the header.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.fragment_factorystore);
		httpUtil = AbHttpUtil.getInstance(this);
		application = (MyApplication) getApplicationContext();

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("我的货源");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		InitUI();
		initViewPager();// 滚动广告

		initTab();
		InitTabEvt();
		
		InitHotTag();
		//热门搭配
		InitHotTc();
		refreshTask();

		gethotTagData();
		gethotTcData();
	
	}

	/**
	 * Looks up the lists, routes both pull gestures to the loader for the visible tab, binds the
	 * store adapter to mList and builds the two-tab category/sort bar.
	 */
	private void InitUI() {
		
		btn_search=(Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mstoreListView);
		mSlidingPlayView = new AbSlidingPlayView(this);
		viewPager = (AbSlidingPlayView) findViewById(R.id.list_viewpager);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 400);
		mSlidingPlayView.setLayoutParams(layoutParams);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// A header pull reloads only the visible tab; each loader closes the header from
				// its success and failure callbacks.
				switch (tagindex) {
				case 0:
					refreshTask();
					break;
				case 1:
		        	gethotTagData();
					break;
				case 2:
		        	gethotTcData();
					break;
				default:
					break;
				}							
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				switch (tagindex) {
				case 0:
					loadMoreTask();
					break;
				case 1:
					// Hot tags come in one request with no page parameter, so the footer is closed
					// at once and nothing is sent.
					mAbPullToRefreshView.onFooterLoadFinish();
					break;
				case 2:
					gethotTcMoreData();
					break;
				default:
					break;
				}				
			}

		});
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						ContextCompat.getDrawable(this, R.drawable.progress_circular)
						);
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						ContextCompat.getDrawable(this, R.drawable.progress_circular));
		// mList is the adapter's backing list. The callbacks clear and fill this same instance and
		// then notify, so it must not be replaced by a new list.
		mList = new ArrayList<StoreModel>();
		myListViewAdapter = new FactoryStoreListAdapter(StoreListActivity.this,
				mList, application);

		mListView.setAdapter(myListViewAdapter);

		mSlidingPlayView
				.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

					@Override
					public void onClick(int position) {

					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The shown code adds no header views to mListView, so the click position maps
				// straight to an index in mList.
				StoreModel sm = mList.get(position);

				Intent ni = new Intent(StoreListActivity.this,
						StoreContentActivity.class);
				ni.putExtra("store_id", sm.getStore_id());
				ni.putExtra("store_name", sm.getStore_name());

				startActivity(ni);
			}
		});
		factory_expandTabView = (MsLExpandTabView) findViewById(R.id.factory_expandtab_view);
		groups = new ArrayList<AbMenuItem>();
		childrens = new ArrayList<ArrayList<AbMenuItem>>();

		sortItems = new ArrayList<AbMenuItem>();
		sortItems.add(new AbMenuItem(1, "综合排序"));
		sortItems.add(new AbMenuItem(2, "人气最高"));
		sortItems.add(new AbMenuItem(3, "距离最近"));
		sortItems.add(new AbMenuItem(5, "评价最好"));

		activityItems = new ArrayList<AbMenuItem>();
		activityItems.add(new AbMenuItem(1, "全部活动"));
		activityItems.add(new AbMenuItem(2, "下单立减"));
		activityItems.add(new AbMenuItem(3, "会员优惠"));
		activityItems.add(new AbMenuItem(4, "新店促销"));

		tabView1 = new MsLTabView1(this, groups, R.color.gray_white,
				R.drawable.choose_item_right, R.color.white,	R.color.aap_bg_green);
		tabView2 = new MsLTabView1(this, sortItems, 0,
				R.drawable.choose_item_right, R.color.white,
				 R.color.aap_bg_green);
		tabView3 = new MsLTabView1(this, activityItems, 0,
				R.drawable.choose_item_right, R.color.white,
				 R.color.aap_bg_green);

 
		// Only the category and sort views go into the bar. Their indexes 0 and 1 match the titles
		// set below and are the values getPositon returns.
		mViewArray.add(tabView1);
		mViewArray.add(tabView2);

		factory_expandTabView.setValue(mViewArray, R.drawable.expand_tab_selector, R.color.bg_Gray);

		factory_expandTabView.setTitle("分类", 0);
		factory_expandTabView.setTitle("排序", 1);

		factory_expandTabView
				.setTabTextColor(ContextCompat.getColor(this,R.color.gray));
	}

	/// 点击热门标签
	  private void InitHotTag(){				
		  // The adapter holds hotTagList itself, so gethotTagData only has to refill that list and
		  // notify.
		  buyoneAdaper =new BuyOneAdaper(this,hotTagList);
	   	  hot_tag_grid.setAdapter(buyoneAdaper);
	   	  hot_tag_grid.setPadding(12,5,12,5);
	   	  hot_tag_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					AdsModel am=hotTagList.get(position);
					Intent ni = new Intent(StoreListActivity.this, SearchTagGoodsActivity.class);
					Uri puri = Uri.parse(am.getAds_url());
					String tagid="";
					// The tag id is read from the ad URL's tag_id query parameter; for example
					// "?tag_id=12" opens SearchTagGoodsActivity with 12. A missing parameter or
					// "0" opens nothing.
					tagid = puri.getQueryParameter("tag_id");
					if(tagid!=null&&!tagid.equals("0")){
						ni.putExtra("tag_id", Integer.parseInt(tagid));
						startActivity(ni);
					}					
				}					  
		   	  });            		 
	  }

	  /// 热门搭配
	  private void InitHotTc(){				
		    // Fresh list handed to the adapter; gethotTcData and gethotTcMoreData later clear and
		    // fill this same instance.
		    mHotdiy_List=new ArrayList<DivCollModel>();
			mhot_diy_Adaper  =new HotDiyAdaper(this,mHotdiy_List);
			lv_hot_tc.setAdapter(mhot_diy_Adaper);
			lv_hot_tc.setOnItemClickListener(onListener);
	  }


	  /**
	   * Opens the package detail screen, passing id, status and store id as strings. Name and
	   * image path are built by string concatenation, so a null value arrives as the text "null"
	   * and not as a null extra.
	   */
	  private AdapterView.OnItemClickListener onListener=new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			  DivCollModel dm=mHotdiy_List.get(position);
			  
			  Intent ni=new Intent(StoreListActivity.this, DiyCollocationDetail.class);
				ni.putExtra("fid",String.valueOf(dm.getId()));
				ni.putExtra("statu", String.valueOf(dm.getStatu()));
				ni.putExtra("tostore",String.valueOf(dm.getStore_id()));
				ni.putExtra("diyname",""+dm.getName());
				ni.putExtra("imgurl",""+dm.getImgPath());
				startActivity(ni);		
		  }
	};
	  
	/**
	 * Loads page 1 of the store list with the location, store type "2", the current sort and
	 * category, and the signed-in user's store id.
	 */
	public void refreshTask() {
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("longitude", String.valueOf(application.longitude));
		params.put("latitude", String.valueOf(application.latitude));
		params.put("storetype", "2");
		params.put("sv", GetSortValue(sortId));
		params.put("stc_id", stc_id);
		params.put("store_id", String.valueOf(application.mUser.getStore_id()));
		httpUtil.get("http://api.shop.example/api/store/getstorelistv2", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String result) {
                        MsLDialogUtil.remove();
						// The list is cleared on any completed response, even one with an error
						// code. A failed filter therefore leaves the list empty and shows the
						// server's message.
						mList.clear();
						myListViewAdapter.notifyDataSetChanged();
						AbResult ar = new AbResult(result);
						
						if (ar.getResultCode() > 0) {
							StoreListResult storeListResult = AbJsonUtil
									.fromJson(result, StoreListResult.class);
							List<StoreModel> stores = storeListResult
									.getItems();
							if (stores != null && stores.size() > 0) {
								// The first store's name becomes the main screen title.
								MainActivity.SetTitle(stores.get(0).getStore_name());
								mList.addAll(stores);
								myListViewAdapter.notifyDataSetChanged();
								CommonUtil.setListViewHeightBasedOnChildren(mListView);
								// The items are already copied into mList, so clearing the parsed
								// list leaves the display as it is.
								stores.clear();
							}
						} else {
							MsLToastUtil.showToast(StoreListActivity.this,ar.getResultMessage());
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(StoreListActivity.this, "载入中...");
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
											Throwable error) {
						MsLDialogUtil.remove();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
	}

	/**
	 * 加载更多
	 */

	public void loadMoreTask() {
		// The page number advances before the request so that it is the page sent. onFailure steps
		// it back so a retry asks again: after a refresh at 1, load more sends 2, and a failure
		// returns it to 1.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("longitude", String.valueOf(application.longitude));
		params.put("latitude", String.valueOf(application.latitude));
		params.put("storetype", "2");
		params.put("sv", GetSortValue(sortId));
		params.put("stc_id", stc_id);
		params.put("store_id", String.valueOf(application.mUser.getStore_id()));
		httpUtil.get("http://api.shop.example/api/store/getstorelistv2", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String result) {
						MsLDialogUtil.removeDialog(StoreListActivity.this);
						AbResult ar = new AbResult(result);
						if (ar.getResultCode() > 0) {
							StoreListResult storeListResult = AbJsonUtil
									.fromJson(result, StoreListResult.class);
							List<StoreModel> stores = storeListResult
									.getItems();
							if (stores != null && stores.size() > 0) {
								mList.addAll(stores);
								myListViewAdapter.notifyDataSetChanged();
								CommonUtil.setListViewHeightBasedOnChildren(mListView);
								stores.clear();
							}
						} else {
							// A non-positive result code is taken as the end of the data and shows
							// the "reached the bottom" toast; currentPage keeps its increment.
							MsLToastUtil.showToast(StoreListActivity.this,"亲，已经到底啦!");
						}
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onStart() {
						// Uses a different loading dialog than refreshTask and closes it with
						// removeDialog instead of remove.
						MsLDialogUtil.showLoadDialog(StoreListActivity.this,R.drawable.ic_load,"载入中..." );
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
						MsLDialogUtil.removeDialog(StoreListActivity.this);
						currentPage--;
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}
	///热门标签
	  public void gethotTagData() {
			// Hot tags arrive in one request filtered by ads_type, storetype "2" and the user's
			// store, and the response replaces hotTagList.
			currentPage = 1;
			AbRequestParams params = new AbRequestParams();
			params.put("ads_type", "hot_tag");
			params.put("storetype", "2");
			params.put("store_id", String.valueOf(application.mUser.getStore_id()));
			httpUtil.get("http://api.shop.example/api/ads/getswiperads", params,
					new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String result) {
							MsLDialogUtil.remove();
							// Cleared before the result code is checked, so an error response
							// empties the grid without a toast.
							hotTagList.clear();
							AbResult ar = new AbResult(result);
							if (ar.getResultCode() > 0) {
								AdsListResult mAdsListResult = AbJsonUtil
										.fromJson(result, AdsListResult.class);
								List<AdsModel> ads = mAdsListResult.getItems();
								if (ads != null && ads.size() > 0) {
									hotTagList.addAll(ads);
									ads.clear();
								}
							}
							// Notify runs whatever the outcome, so an emptied list is shown as
							// well.
							buyoneAdaper.notifyDataSetChanged();
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}

						@Override
						public void onStart() {
							MsLDialogUtil.showloadingdialog(StoreListActivity.this, "载入中...");
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							MsLDialogUtil.remove();
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}
					});
		}
	/**
	 *=======刷新page==========================
	 */
	public void gethotTcData() {
		// tcPage is kept apart from currentPage so that paging the package list does not move the
		// store list's page, and the other way round.
		tcPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(tcPage));
        // The package request sends the user id as well as the store id.
        params.put("user_id", String.valueOf(application.mUser.getUser_id()));
        params.put("store_id", String.valueOf(application.mUser.getStore_id()));

		 httpUtil.get("http://api.shop.example/api/diycollocation/getstorediycollocatiolistv2", params, 
				 new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String result) {
						MsLDialogUtil.remove();
						// Cleared on every completed response; an error code also shows the server
						// message.
						mHotdiy_List.clear();
		        		AbResult ar = new AbResult(result);
						if (ar.getResultCode() > 0) {
							DivCollResult m_Result = AbJsonUtil.fromJson(result,DivCollResult.class);
							List<DivCollModel> dataList=m_Result.getItems();
							if(dataList!=null&&dataList.size()>0){
								mHotdiy_List.addAll(dataList);
								dataList.clear();
							}													
						}else{
							MsLToastUtil.showToast(StoreListActivity.this, ar.getResultMessage());
						}

						mhot_diy_Adaper.notifyDataSetChanged();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
					
					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(StoreListActivity.this, "载入中...");
					}
					
					@Override
					public void onFinish() {
						
					}
					
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
	}
	///加载更多热门搭配
	 public void gethotTcMoreData() {
			
			// Same paging pattern as loadMoreTask: advance before sending, and step back in
			// onFailure.
			tcPage++;
	        AbRequestParams params = new AbRequestParams();
	        params.put("pageSize", String.valueOf(pageSize));
	        params.put("page", String.valueOf(tcPage));
	        params.put("user_id", String.valueOf(application.mUser.getUser_id()));
	        params.put("store_id", String.valueOf(application.mUser.getStore_id()));
			 httpUtil.get("http://api.shop.example/api/diycollocation/getstorediycollocatiolistv2", params, 
					 new AbStringHttpResponseListener() {
						
						@Override
						public void onSuccess(int statusCode, String result) {
							MsLDialogUtil.remove();
			        		AbResult ar = new AbResult(result);
							if (ar.getResultCode() > 0) {
								DivCollResult m_Result = AbJsonUtil.fromJson(result,DivCollResult.class);
								List<DivCollModel> dataList=m_Result.getItems();
								if(dataList!=null&&dataList.size()>0){
									mHotdiy_List.addAll(dataList);
									dataList.clear();
								}													
							}else{
								// An error code ends paging with a toast, but tcPage keeps its
								// increment, so the next footer pull asks for the page after it.
								MsLToastUtil.showToast(StoreListActivity.this,"亲，已经到底啦!");
							}
							
							mhot_diy_Adaper.notifyDataSetChanged();
							mAbPullToRefreshView.onFooterLoadFinish();

						}
						
						@Override
						public void onStart() {
							MsLDialogUtil.showloadingdialog(StoreListActivity.this, "载入中...");
						}
						
						@Override
						public void onFinish() {
							
						}
						
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							MsLDialogUtil.remove();
							tcPage--;
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					});
		}
	// 广告轮播
	private void initViewPager() { 

		// Drops any earlier slide list before building a new one, so slides from an earlier build
		// are not reused.
		if (allListView != null) {
			allListView.clear();
			allListView = null;
		}
		allListView = new ArrayList<View>();

		viewPager.setNavPageResources(R.drawable.i_guide_point0,
				R.drawable.i_guide_point1);
		viewPager.setNavHorizontalGravity(Gravity.CENTER);
		AbRequestParams params = new AbRequestParams();
		params.put("ads_type", "home_ads");
		// The home_ads request sends no store filter, unlike the hot tag request.
		httpUtil.get("http://api.shop.example/api/ads/getswiperads", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult ar = new AbResult(content);
						if (ar.getResultCode() > 0) {
							AdsListResult mAdsListResult = AbJsonUtil
									.fromJson(content, AdsListResult.class);
							List<AdsModel> mAdslist = mAdsListResult.getItems();

							if (mAdslist != null && mAdslist.size() > 0) {
								// Inflates one slide per ad and loads its picture with a loading
								// placeholder.
								for (int cou = 0; cou < mAdslist.size(); cou++) {
									View view = LayoutInflater.from(StoreListActivity.this)
											.inflate(R.layout.play_view_item,
													null);
									ImageView mPlayImage = (ImageView) view
											.findViewById(R.id.mPlayImage);
									UILUtils.displayImageWithLoadingPicture1(
											mAdslist.get(cou).getAds_pic(),
											mPlayImage,
											R.drawable.loading_320x160);

									allListView.add(view);
								}
								// adslist is set only when ads arrived; the click handler below
								// reads it.
								adslist = mAdslist;
								viewPager.addViews(allListView);
							}
							// 开始轮播
							viewPager.startPlay();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}
				});

		viewPager
				.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

					@Override
					public void onClick(int position) {
						// The click position indexes adslist, which is in the same order as the
						// slides.
						AdsModel am = adslist.get(position);						
						Uri puri = Uri.parse(am.getAds_url());
						String pid;
						// 商品
						pid = puri.getQueryParameter("goods_id");
						if (!MsLStrUtil.isEmpty(pid)) {
							Intent ni = new Intent(StoreListActivity.this, GoodsDetailActivity.class);
							ni.putExtra("goods_id", Integer.parseInt(pid));
							startActivity(ni);
						}
						// 判断是否有文章
						pid = puri.getQueryParameter("article_id");
						if (!MsLStrUtil.isEmpty(pid)) {
							Intent ni = new Intent(StoreListActivity.this, NewsDetail.class);
							ni.putExtra("article_id", Integer.parseInt(pid));
							startActivity(ni);
						}

					}
				});
	}

	/**
	 * 分类、排序选择事件
	 */
	private void InitTabEvt() {

		tabView1.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {

			@Override
			public void itemSelected(int position) {
				// Removes parts in (), [] or {} from the shown text and keeps at most 4 characters
				// for the tab title. For example "全部分类  ( 12 )" becomes "全部分类  ", then "全部分类".
				String name = tabView1.getShowText().replaceAll(
						"(\\(.*?\\))?(\\[.*?\\])?(\\{.*?\\})?", "");
				onRefreshTab(tabView1, name.substring(0, Math.min(4, name.length())));
				// The "all categories" entry has id -1, so choosing it clears the category filter.
				if (groups.get(position).getId() > 0) {
					stc_id = String.valueOf(groups.get(position).getId());
				} else {
					stc_id = "";
				}
				// Starts a header refresh, which runs through the header listener set in InitUI
				// and reloads using the new filter.
				mAbPullToRefreshView.headerRefreshing();
			}
		});

		tabView2.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {

			@Override
			public void itemSelected(int position) {
				onRefreshTab(tabView2, tabView2.getShowText());
				// The new sortId is turned into the sv parameter by GetSortValue on the next store
				// request.
				sortId = sortItems.get(position).getId();
				mAbPullToRefreshView.headerRefreshing();
			}
		});

		tabView3.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {

			@Override
			public void itemSelected(int position) {
				// Choosing an activity only updates the title; no filter field is set and no
				// reload starts.
				onRefreshTab(tabView3, tabView3.getShowText());
			}
		});

		// The category menu is requested after all three listeners are attached.
		Getstoretypedata();

	}

	/**
	 * Closes the open dropdown, renames the tab only when its text differs, then colors that tab's
	 * title as selected.
	 */
	private void onRefreshTab(View view, String showText) {
		factory_expandTabView.onPressBack();
		int position = getPositon(view);

		if (position >= 0
				&& !factory_expandTabView.getTitle(position).equals(showText)) {
			factory_expandTabView.setTitle(showText, position);
		}

		factory_expandTabView
				.setSelectTextColor(ContextCompat.getColor(this,  R.color.bg_green), position);

	}

	/**
	 * Matches by reference and returns -1 for a view that is not in the bar.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/// 分类
	public void Getstoretypedata() {
		// Fetches the categories for the user's store and appends them to groups without clearing
		// it; its only call is from InitTabEvt.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://api.shop.example/api/store/getstoretypev2", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult ar = new AbResult(content);
						if (ar.getResultCode() > 0) {
							StoreTypeResult fstr = AbJsonUtil.fromJson(content,StoreTypeResult.class);
							List<StoreTypeModel> tlist = fstr.getItems();
							if (tlist != null && tlist.size() > 0) {
								// The first item's totalcount labels the "all" entry; totalcount
								// 30 gives "全部分类  ( 30 )".
								int totalcout=tlist.get(0).getTotalcount();
								groups.add(new AbMenuItem(-1,"全部分类  ( "+totalcout+" )"));
								for (StoreTypeModel tm : tlist) {
									// Each label pairs the category name with its store count, and
									// the category id becomes stc_id when that entry is selected.
									groups.add(new AbMenuItem(tm.getStc_id(),
											tm.getStc_name() + "  ( "+tm.getStore_sum()+" )"));
								}
								tabView1.notifyDataSetChanged();
							}
						} else {
							MsLToastUtil.showToast(StoreListActivity.this,"没有找到分类哦");
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
	}
	 @Override
	 public void onDestroy() {
	 //停止轮播
	 viewPager.stopPlay();
	 super.onDestroy();
	 }
	 private Button btn_search;
		
		  
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_search:
			Intent si=new Intent(StoreListActivity.this,SearchActivity.class);
			si.putExtra("sp_type", 1);
			startActivity(si);
			break;
				
		}
	}
	/**
	 * Maps a sort id to the sv parameter: 2 gives store_collect, 4 goods_num and 5
	 * store_praise_rate. Ids 1 and 3, and any other id including the initial -1, give an empty
	 * string.
	 */
	private String GetSortValue(int sortItemId){

		String sortName="";
		switch (sortItemId) {
		case 1:
			
			break;
		case 2:
			sortName="store_collect";
			break;
		case 3:

			break;
		case 4:
			sortName="goods_num";
			break;
		case 5:
			sortName="store_praise_rate";
			break;
		default:
			break;
		}
		
		return sortName;
		
	}
	/**
	 * Checks the button at index, then scrolls so that its center lines up with the screen's
	 * center. For example, with left 720, width 360 and screen width 1080, the scroll target is
	 * 720 + 180 - 540 = 360.
	 */
	private void setOffset(int index){
		RadioButton rb = (RadioButton)rg_sort.getChildAt(index);
		rb.setChecked(true);
		
		int left=rb.getLeft();
		int width = rb.getMeasuredWidth();//获取该标签的实际宽度 
		DisplayMetrics metrics = new DisplayMetrics();
		// 获取屏幕分辨率宽度 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		left = left + width / 2 - screenWidth / 2;
		hsv_sort.smoothScrollTo(left, 0);//滚动至该位置
	}
	private void initTab(){
		// The three captions become buttons with ids 0, 1 and 2, matching the tagindex cases.
		list = new ArrayList<String>();
		list.add("工厂");
		list.add("标签");
		list.add("套餐");
		
		if(list!=null&&list.size()>0){			
			initTabLayout();			
			rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {			
					   // checkedId equals the child index because initTabLayout sets each button's
					   // id to its position, and setOffset relies on this.
					   tagindex=checkedId;
					   setOffset(checkedId);
					   switch (checkedId) {
					case 0:
						mListView.setVisibility(View.VISIBLE);
						hot_tag_grid.setVisibility(View.GONE);
						lv_hot_tc.setVisibility(View.GONE);
						
						break;
					case 1:
						mListView.setVisibility(View.GONE);	
						hot_tag_grid.setVisibility(View.VISIBLE);
						lv_hot_tc.setVisibility(View.GONE);
						
						break;
					case 2:
						mListView.setVisibility(View.GONE);	
						hot_tag_grid.setVisibility(View.GONE);
						lv_hot_tc.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			});		
		}
		((RadioButton)rg_sort.getChildAt(0)).setChecked(true);
	}
	private void initTabLayout(){
		// Clears old children first, so a rebuild does not add a second set of buttons.
		rg_sort.removeAllViews();
		for (int i = 0; i <list.size() ; i++) {
			RadioButton radioButton=(RadioButton) mInflater.inflate(R.layout.item_tab, null);
			// Ids 0 to n-1 let the ids stand in for child indexes in onCheckedChanged and
			// setOffset.
			radioButton.setId(i);
			radioButton.setText(list.get(i));
			DisplayMetrics metrics = new DisplayMetrics();
			// 获取默认显示对象 
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// 获取屏幕分辨率宽度 
			int screenWidth = metrics.widthPixels;
			// Each tab gets a third of the screen width so the three captions fill the row; a
			// 1080-pixel screen gives 360 per tab.
			int width = screenWidth/3;                      
			// 设置tab宽度 
			radioButton.setLayoutParams(new ViewGroup.LayoutParams( width,ViewGroup.LayoutParams.WRAP_CONTENT));
			rg_sort.addView(radioButton);
		}
		
	}
}
