/*
 * Drives the home tab of the app: it inflates the layout, binds every section's list or grid to an
 * adapter, and fills them all from one home-data request. The user's store type picks which
 * sections are shown. The home-data response is routed section by section into the field lists
 * that the adapters share. The package, store and group-buy sections keep a full list and show it
 * three items at a time, cycling pages on each tap. Clicks are routed to detail, web-view or
 * search screens, and a four-step guide overlay runs once per new app version after a successful
 * refresh.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.DiyCollocationDetail;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.activity.NewsListActivity;
import com.fennovo.dsdx.activity.SearchActivity;
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.activity.StoreShowActivity;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.ReleaseGoodsActivity;
import com.fennovo.dsdx.activity.news.SearchTagGoodsActivity;
import com.fennovo.dsdx.adapter.BuyOneAdaper;
import com.fennovo.dsdx.adapter.HotStoreAdaper;
import com.fennovo.dsdx.adapter.MyGridView;
import com.fennovo.dsdx.adapter.SpecialAdaper;
import com.fennovo.dsdx.adapter.StoreGoodsRecommendAdaper;
import com.fennovo.dsdx.adapter.news.HotDistStoreAdapter;
import com.fennovo.dsdx.adapter.news.HotDiyAdaper;
import com.fennovo.dsdx.adapter.news.HotPtStoreAdapter;
import com.fennovo.dsdx.citylist.CityList;
import com.fennovo.dsdx.component.ArrowComponent;
import com.fennovo.dsdx.component.HomeContentComponent;
import com.fennovo.dsdx.component.HomeTopComponent;
import com.fennovo.dsdx.component.Ok_Component;
import com.fennovo.dsdx.component.TitleComponent;
import com.fennovo.dsdx.custom.view.FlipTextView;
import com.fennovo.dsdx.dao.AdsDao;
import com.fennovo.dsdx.dao.Sys_MessageDao;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.model.DivCollModel;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.model.Home_AdsResult;
import com.fennovo.dsdx.model.NewsModel;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.AppSharedPreferences;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick serves every view registered with this listener, switching on the view id; list
 * and grid rows use their own item listeners instead.
 */
public class FragmentHome extends AbFragment implements View.OnClickListener{

	private Activity mActivity = null;
	private View layout;
	private LayoutInflater mInflater;
	/**
	 * 1-based page of mdiyList shown in the package list; each fetch resets it to 1 and UpdateDiy
	 * advances it.
	 */
	private int currentPage = 1;
	/**
	 * 1-based page of mstoreList shown in the hot-store list; each fetch resets it to 1 and
	 * UpdateStore advances it.
	 */
	private int storePage = 1;
	private MyApplication application;
	private AbHttpUtil httpUtil;

	// 下拉布局
	private AbPullToRefreshView mhomeRefreshView = null;

	private LinearLayout layout_home_releasegoods,layout_home_extension_activities, layout_home_factory, layout_home_storeview,Search_city;

	// ads viewpager
	private AbSlidingPlayView home_banner_viewpager = null, home_viewpager = null;

	private FrameLayout fl_layout_home_banner;
	// 特价展位
	private ImageView home_img_banner2,home_img_banner_tc;
	private ImageView mimg_home_category;
	// 更多服务
	private RelativeLayout ll_more_service;
	
	//navigation point
	private ImageView img_home_factory,img_home_storeview,img_home_extension_activities;
	private TextView tv_home_factory,tv_home_extension_activities,tv_hot_store_title;

	private RelativeLayout layout_hotstore, layout_ptstore;
 
	private RelativeLayout layout_hom_spe;
	private LinearLayout layout_view_hotstore, hometype_layout_null,
			layout_view_dist, layout_hot_pt, layout_hot_tc;

	private RelativeLayout layout_hot_diy_rf, layout_dist, hotd_layout;

	private TextView tv_store_bartitle;
	private FlipTextView flip_txt;
	private LinearLayout ll_fliptext;
	private View line_hotstore;
	// 特价推荐
	private GridView mtttj_goods_grid = null;
	private SpecialAdaper specialAdaper = null;
	private List<AdsModel> mtttj_List = null;
	// 住店商家
	private ListView lv_hot_store = null;
	private HotStoreAdaper mhot_store_Adaper = null;
	private List<StoreModel> mHot_List = null;
	private GridView mHot_Destype_Listview = null;// 推荐式样
	private StoreGoodsRecommendAdaper mhot_designer_Adaper = null;
	private List<GoodsModel> mHot_Destype_List = null;

	// 经销商
	private ListView lv_hot_dist = null;
	private HotDistStoreAdapter mdist_Adapter = null;
	private List<StoreModel> mdist_List = null;
	// 拼团商家
	private ListView lv_hot_pt_store = null;
	private HotPtStoreAdapter mhot_pt_store_Adaper = null;
	private List<StoreModel> mHot_pt_List = null;

	// 套餐商家
	private ListView lv_hot_tc = null;
	private HotDiyAdaper mhot_diy_Adaper = null;
	private List<DivCollModel> mHotdiy_List = null;
	/**
	 * Rows per page for the package, store and group-buy sections, used both by the first-page
	 * subList in the fetch callbacks and by getPageList.
	 */
	private int pageSize = 3;
	private LinearLayout ll_home_search;

	//售卖列表
	private BuyOneAdaper buyoneAdaper = null;
	/**
	 * Created here because BuyOneAdaper is handed this exact instance; every refresh clears and
	 * refills it rather than replacing it, so the adapter keeps seeing the current data.
	 */
	private List<AdsModel> hotTagList = new ArrayList<>();

	/**
	 * Stays null until the first onStart, which creates it before registering the receiver.
	 */
	LocalBroadcastManager broadcastManager = null;

	// 消息接收
	private MyReceiver receiver;

	private ScrollView sv_root;

	// 消息提示
	private ImageView img_home_msg, iv_search, iv_info;
	private TextView tv_home_msg, Search_city_txt, tv_address;
	/**
	 * Lists behind the two sliding views; their click listeners index into them by the clicked
	 * position, so each is replaced together with the pages built from it.
	 */
	private List<AdsModel> bannerlist, home_page_ads;
	private AbSqliteStorage mAbSqlitestorage = null;

	private AdsDao mAdsDao = null;

	// Ads Pager
	private ArrayList<View> bannerListView, pagerListView;

	private List<NewsModel> mnews_list;

	private HorizontalScrollView hsv_sort;
	private MyGridView sort_goods_grid;
	private TextView tv_top_sort_more;
	private ImageView iv_top_sort_more;
	private RelativeLayout rl_hot_tag;

	private Sys_MessageDao sysMsgDao = null;
	
	private IWXAPI api;
	private Guide guide;
	private String PACKAGE_NAME = "";
	/**
	 * Package info of this app, whose versionCode decides whether the guide overlay is due; it
	 * stays null if the lookup below throws.
	 */
	private PackageInfo info = null;

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The activity, the application state (city, location and the logged-in user in mUser) and
		// the HTTP helper are captured first, because InitView and every request read them.
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();

		layout = inflater.inflate(R.layout.fragment_home, null);
		mInflater = inflater;

		httpUtil = AbHttpUtil.getInstance(mActivity);
		mAdsDao = new AdsDao(mActivity);
		
        sysMsgDao = new Sys_MessageDao(mActivity);
        
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
        
		// 下拉布局
		mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.mhome_RefreshView);
		
		InitView(layout);
		
		
		PACKAGE_NAME = mActivity.getPackageName();
		try {
				
			info = mActivity.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// AbFragment's load event runs the same full refresh as a pull-down, so the first content
		// load and a retry share one code path.
		setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {

			@Override
			public void onLoad() {
				refreshTask();
			}

		});
		

		return layout;
	}

	public void InitView(View view) {

		// Views are looked up in the field layout, which is the same view passed in as view, so
		// either reference finds them.
		sv_root = (ScrollView) layout.findViewById(R.id.sv_root);
		tv_address = (TextView) layout.findViewById(R.id.tv_address);
		tv_address.setText(application.mUser.getStore_name());

		rl_hot_tag = (RelativeLayout) layout.findViewById(R.id.rl_hot_tag);
		tv_top_sort_more = (TextView) layout.findViewById(R.id.tv_top_sort_more);
		tv_top_sort_more.setOnClickListener(this);
		iv_top_sort_more = (ImageView) layout.findViewById(R.id.iv_top_sort_more);
		hsv_sort = (HorizontalScrollView) layout.findViewById(R.id.hsv_sort);
		sort_goods_grid = (MyGridView) layout.findViewById(R.id.sort_goods_grid);
		buyoneAdaper = new BuyOneAdaper(mActivity, hotTagList);
		sort_goods_grid.setAdapter(buyoneAdaper);
		sort_goods_grid.setPadding(12, 5, 12, 5);
		// The tag id is read from the ad's URL query; the search screen opens only when tag_id is
		// present and not "0", so a tag without an id does nothing on tap.
		sort_goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AdsModel model = hotTagList.get(position);
				Intent intent = new Intent(mActivity, SearchTagGoodsActivity.class);
				Uri uri = Uri.parse(model.getAds_url());
				String tag_id = uri.getQueryParameter("tag_id");
				if (tag_id != null && !tag_id.equals("0")) {
					intent.putExtra("tag_id", Integer.parseInt(tag_id));
					mActivity.startActivity(intent);
				}
			}

		});

		// 选择城市
		Search_city = (LinearLayout) layout.findViewById(R.id.Search_city);
		Search_city.setOnClickListener(this);

		Search_city_txt = (TextView) layout.findViewById(R.id.Search_city_txt);
		// The application's city name is shown with the character 市 removed; onResume and
		// onActivityResult apply the same replacement.
		Search_city_txt.setText(application.cityName.replace("市", ""));

		// 消息
		tv_home_msg = (TextView) layout.findViewById(R.id.tv_home_msg);
		tv_home_msg.setOnClickListener(this);
		img_home_msg = (ImageView) layout.findViewById(R.id.img_home_msg);

		// 消息
		iv_info = (ImageView) layout.findViewById(R.id.iv_info);
		iv_info.setOnClickListener(this);
		// 搜索
		iv_search = (ImageView) layout.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);

		// 首页活动信息banner
		fl_layout_home_banner = (FrameLayout) layout.findViewById(R.id.fl_layout_home_banner);
		// 特价展位
		home_img_banner2 = (ImageView) layout.findViewById(R.id.home_img_banner);
		home_img_banner2.setOnClickListener(this);
		home_img_banner_tc = (ImageView) layout.findViewById(R.id.home_img_banner_tc);
		home_img_banner_tc.setOnClickListener(this);

		// 设置下拉刷新和上拉加载监听
		mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mhomeRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});

		// 设置进度条的样式
		mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));
		mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));

		home_viewpager = (AbSlidingPlayView) view.findViewById(R.id.home_viewpager);
		// The URL is checked for goods_id and article_id independently, so an ad carrying both
		// starts the goods screen and then the news screen; an ad carrying neither does nothing.
		home_viewpager.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				AdsModel model = home_page_ads.get(position);

				Uri uri = Uri.parse(model.getAds_url());
				String goods_id = uri.getQueryParameter("goods_id");
				if (!MsLStrUtil.isEmpty(goods_id)) {
					Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
					intent.putExtra("goods_id", Integer.parseInt(goods_id));
					mActivity.startActivity(intent);
				}

				uri = Uri.parse(model.getAds_url());
				String article_id = uri.getQueryParameter("article_id");
				if (!MsLStrUtil.isEmpty(article_id)) {
					Intent intents = new Intent(mActivity, NewsDetail.class);
					intents.putExtra("article_id", Integer.parseInt(article_id));
					mActivity.startActivity(intents);
				}
			}
		});

		home_banner_viewpager = (AbSlidingPlayView) view.findViewById(R.id.home_banner_viewpager);
		// Only an article_id other than "0" opens the news detail, mirroring the check used for
		// the two single banners in onClick.
		home_banner_viewpager.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				AdsModel model = bannerlist.get(position);
				Intent intent = new Intent(mActivity, NewsDetail.class);

				Uri uri = Uri.parse(model.getAds_url());
				String article_id = uri.getQueryParameter("article_id");
				if (article_id != null && !article_id.equals("0")) {
					intent.putExtra("article_id", Integer.parseInt(article_id));
					mActivity.startActivity(intent);
				}
			}
		});

		// flip
		flip_txt = (FlipTextView) view.findViewById(R.id.flip_txt);
		ll_fliptext = (LinearLayout) view.findViewById(R.id.ll_fliptext);

		// 套餐推荐
		mHotdiy_List = new ArrayList<DivCollModel>();
		mhot_diy_Adaper = new HotDiyAdaper(mActivity, mHotdiy_List);
		lv_hot_tc = (ListView) view.findViewById(R.id.lv_hot_tc);
		lv_hot_tc.setAdapter(mhot_diy_Adaper);
		lv_hot_tc.setOnItemClickListener(onListener);

		layout_hot_tc = (LinearLayout) view.findViewById(R.id.layout_hot_tc);

		// 套餐换一批
		layout_hot_diy_rf = (RelativeLayout) view.findViewById(R.id.layout_hot_diy_rf);
		layout_hot_diy_rf.setOnClickListener(this);

		line_hotstore = view.findViewById(R.id.line_hotstore);

		layout_hom_spe = (RelativeLayout) layout.findViewById(R.id.layout_hom_spe);
		tv_store_bartitle = (TextView) layout.findViewById(R.id.tv_store_bartitle);

		// 特价推荐
		mtttj_List = new ArrayList<AdsModel>();
		specialAdaper = new SpecialAdaper(mActivity, mtttj_List);
		mtttj_goods_grid = (GridView) view.findViewById(R.id.mtttj_goods_grid);
		mtttj_goods_grid.setAdapter(specialAdaper);
		mtttj_goods_grid.setOnItemClickListener(ontttj_Listener);

		// 住店商家
		initHotStoreListView();
		// 住店商城
		mHot_Destype_List = new ArrayList<GoodsModel>();
		mhot_designer_Adaper = new StoreGoodsRecommendAdaper(mActivity, mHot_Destype_List);
		mHot_Destype_Listview = (GridView) view.findViewById(R.id.mhot_des_grid);
		mHot_Destype_Listview.setAdapter(mhot_designer_Adaper);
		// Rows here carry the goods id directly, so no URL parsing is needed, unlike the ad-driven
		// grids.
		mHot_Destype_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodsModel model2 = mHot_Destype_List.get(position);
				Intent intent3 = new Intent(mActivity, GoodsDetailActivity.class);
				intent3.putExtra("goods_id", model2.getGoods_id());
				mActivity.startActivity(intent3);
			}
		});

		// 商品搜索
		ll_home_search = (LinearLayout) layout.findViewById(R.id.ll_home_search);
		ll_home_search.setOnClickListener(this);

		// 住店商家
		layout_hotstore = (RelativeLayout) layout.findViewById(R.id.layout_hotstore);
		layout_hotstore.setOnClickListener(this);

		// 更多服务
		ll_more_service = (RelativeLayout) layout.findViewById(R.id.ll_more_service);
		ll_more_service.setOnClickListener(this);

		layout_home_factory = (LinearLayout) layout.findViewById(R.id.layout_home_factory);
		layout_home_factory.setOnClickListener(this);

		layout_home_storeview = (LinearLayout) layout.findViewById(R.id.layout_home_storeview);
		layout_home_storeview.setOnClickListener(this);
		layout_home_extension_activities = (LinearLayout) layout.findViewById(R.id.layout_home_extension_activities);
		layout_home_extension_activities.setOnClickListener(this);

		layout_home_releasegoods = (LinearLayout) layout.findViewById(R.id.layout_home_releasegoods);
		layout_home_releasegoods.setOnClickListener(this);
		
		// 拼团商家
		layout_hot_pt = (LinearLayout) layout.findViewById(R.id.layout_hot_pt);
		layout_ptstore = (RelativeLayout) layout.findViewById(R.id.layout_ptstore);
		layout_ptstore.setOnClickListener(this);
		// 经销商的一些图标信息
		img_home_factory = (ImageView) layout.findViewById(R.id.ImageView06);
		tv_home_factory = (TextView) layout.findViewById(R.id.TextView06);
		tv_home_extension_activities = (TextView) layout.findViewById(R.id.TextView04);
		tv_hot_store_title = (TextView) layout.findViewById(R.id.tv_hot_store_title);
		
		// Store type 2 shows the dealer layout: its icon and labels, the dealer and group-buy
		// sections, and the hot-store header hidden. Any type above 2 hides the tag, group-buy,
		// package and hot-store sections and the tc banner. Type 1 or lower keeps the layout as
		// inflated. Example: type 3 takes the else branch and hides home_img_banner_tc.
		if (application.mUser.getStoretype() > 1) {
			if (application.mUser.getStoretype() == 2) {
				img_home_factory.setBackgroundResource(R.drawable.home_dist_icon2x);
				tv_home_factory.setText("经销商管理");
				tv_home_extension_activities.setText("拓客活动");
				//住店行业
				rl_hot_tag.setVisibility(View.GONE);
				tv_hot_store_title.setText("推荐经销商");
				//拼团推荐
				layout_hot_pt.setVisibility(View.VISIBLE);
				//套餐推荐
				layout_hot_tc.setVisibility(View.GONE);
				//住店商家
				layout_hotstore.setVisibility(View.GONE);
				tv_store_bartitle.setVisibility(View.VISIBLE);
				layout_view_dist.setVisibility(View.VISIBLE);
				
			} else {
				//住店行业
				rl_hot_tag.setVisibility(View.GONE);
				//拼团推荐
				layout_hot_pt.setVisibility(View.GONE);
				//套餐推荐
				layout_hot_tc.setVisibility(View.GONE);
				//住店商家
				layout_hotstore.setVisibility(View.GONE);
				layout_view_hotstore.setVisibility(View.GONE);
				//拓客广告位
				home_img_banner_tc.setVisibility(View.GONE);
			}
		}
		
		// These three views are only guide-overlay targets, read by showGuideView, showGuideView3
		// and showGuideView4.
		mimg_home_category = (ImageView) layout.findViewById(R.id.mimg_home_category);
		img_home_storeview = (ImageView) layout.findViewById(R.id.ImageView05);
		img_home_extension_activities = (ImageView) layout.findViewById(R.id.ImageView04);

	}

	// 住店商家ListView
	private void initHotStoreListView() {
		// Builds the hot-store, group-buy and dealer lists; each ListView's adapter is given the
		// field list that the fetch callbacks clear and refill.
		mHot_List = new ArrayList<StoreModel>();

		mhot_store_Adaper = new HotStoreAdaper(mActivity, mHot_List);
		// The adapter's own data-change callback is routed back to notifyDataSetChanged on the
		// same adapter, so changes it reports redraw the list.
		mhot_store_Adaper.setIDataSetChangedListener(new HotStoreAdaper.IDataSetChangedListener() {
			@Override
			public void DataSetChangedCallBack() {
				mhot_store_Adaper.notifyDataSetChanged();
			}
		});
		//住店广告
		layout_view_hotstore = (LinearLayout) layout.findViewById(R.id.layout_view_hotstore);		
		lv_hot_store = (ListView) layout.findViewById(R.id.lv_hot_store);
		lv_hot_store.setAdapter(mhot_store_Adaper);

		hometype_layout_null = (LinearLayout) layout.findViewById(R.id.hometype_layout_null);
		
		mHot_pt_List = new ArrayList<StoreModel>();

		mhot_pt_store_Adaper = new HotPtStoreAdapter(mActivity, mHot_pt_List);
		lv_hot_pt_store = (ListView) layout.findViewById(R.id.lv_hot_pt_store);
		lv_hot_pt_store.setAdapter(mhot_pt_store_Adaper);


		// 经销商推荐
		layout_view_dist = (LinearLayout) layout.findViewById(R.id.layout_view_dist);
		layout_dist = (RelativeLayout) layout.findViewById(R.id.layout_dist);
		layout_dist.setOnClickListener(this);

		mdist_List = new ArrayList<StoreModel>();
		lv_hot_dist = (ListView) layout.findViewById(R.id.lv_hot_dist);
		mdist_Adapter = new HotDistStoreAdapter(mActivity, mdist_List);
		lv_hot_dist.setAdapter(mdist_Adapter);

	}

	//点击的新闻列表
	private void initHotNews(List<NewsModel> nlist) {
		// The field ends up pointing at the caller's list, and FlipTextView receives that list,
		// the item-tap listener and the container it draws into.
		if (mnews_list == null) {
			mnews_list = new ArrayList<NewsModel>();
		} else {
			mnews_list.clear();
		}
		mnews_list = nlist;
		flip_txt.setData(mnews_list, itemDataListener, ll_fliptext);
	}

	/**
	 * First entries of home_banner2 and home_banner3 from the last successful fetch, kept so
	 * onClick can read their ads_url; both stay null until such a fetch, and onClick then ignores
	 * taps.
	 */
	AdsModel banner2 = null;
	AdsModel banner3 = null;

	/*
	 * 刷新数据
	 */
	public void refreshTask() {
		// All three section page indexes go back to page 1, matching the first-page slices this
		// response installs.
		currentPage = 1;
		storePage = 1;
		ptPage = 1;
		AbRequestParams params = new AbRequestParams();
		// Parameters cover the chosen city, the device coordinates and the user's distributor
		// flag, store, user id and store type, so the server can tailor the sections.
		params.put("cityname", application.cityName);
		params.put("longitude", String.valueOf(application.longitude));
		params.put("latitude", String.valueOf(application.latitude));
		params.put("is_distributor", application.mUser.getIs_distributor());
		params.put("store_id", String.valueOf(application.mUser.getStore_id()));
		params.put("user_id", String.valueOf(application.mUser.getUser_id()));
		params.put("storetype", String.valueOf(application.mUser.getStoretype()));
		
		 httpUtil.get("http://api.example/api/home/gethomedatav2", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// Every section list is emptied before the result code is checked, so an error
				// response leaves the sections empty rather than showing the previous data.
				mdiyList.clear();
				mtttj_List.clear();
				mHot_List.clear();
				mHot_Destype_List.clear();
				hotTagList.clear();
				mHotdiy_List.clear();
				mHot_pt_List.clear();
				mstoreList.clear();
				mptList.clear();
				mdist_List.clear();

				AbResult result = new AbResult(content);
				// A positive result code means success; the same body is then parsed into
				// Home_AdsResult, whose getters may return null for missing sections, hence the
				// null-and-size checks on each.
				if (result.getResultCode() > 0) {
					Home_AdsResult home_AdsResult = AbJsonUtil.fromJson(content, Home_AdsResult.class);
					// 初始化各种广告
					List<AdsModel> list = home_AdsResult.getAdsItems();
					if (list != null && list.size() > 0) {
						InitPager(list);
					}
					// Switches AbFragment from its refresh or error view back to the content view.
					showContentView();
					// Store types 2 and lower re-show the hot-store and group-buy blocks here; the
					// store and group-buy branches below hide them again when the server sends
					// nothing for them.
					if (application.mUser.getStoretype() <= 2) {
						layout_view_hotstore.setVisibility(View.VISIBLE);
						layout_hot_pt.setVisibility(View.VISIBLE);
					}
					// 热点事件
					List<NewsModel> newsList = home_AdsResult.getHotNewsItems();
					if (newsList != null && newsList.size() > 0) {
						initHotNews(newsList);
					}
					// 特价展位 拓客广告
					List<AdsModel> bannerlist = home_AdsResult.getHome_banner2();
					if (bannerlist != null && bannerlist.size() > 0) {
						// Only the first ad of each single-banner list is used; it is kept for the
						// click handler and its picture is loaded into the banner view.
						banner2 = bannerlist.get(0);
						InitBanner2(bannerlist.get(0).getAds_pic());
					}
					
					// 特价展位 拓客广告
					List<AdsModel> bannerlist3 = home_AdsResult.getHome_banner3();
					if (bannerlist3 != null && bannerlist3.size() > 0) {
						banner3 = bannerlist3.get(0);
						InitBanner3(bannerlist3.get(0).getAds_pic());
					}
					

					// 特价推荐
					List<AdsModel> specialList = home_AdsResult.getSpecialstems();
					if (specialList != null && specialList.size() > 0) {
						layout_hom_spe.setVisibility(View.VISIBLE);
						// Data is copied into the adapter's list, then the parsed list is cleared;
						// the adapter keeps the copied items.
						mtttj_List.addAll(specialList);
						specialAdaper.notifyDataSetChanged();
						specialList.clear();
					} else {
						layout_hom_spe.setVisibility(View.GONE);
					}

					// 住店商家
					List<StoreModel> storelist = home_AdsResult.getHome_hot_store();
					
					if (storelist != null && storelist.size() > 0) {
						// mstoreList keeps every store for later paging, and only the first page
						// goes into the adapter's list. Example with pageSize 3: 7 stores give 7 >
						// 2, so subList(0, 3); 2 stores give subList(0, 2).
						mstoreList.addAll(storelist);

						mHot_List.addAll(mstoreList.subList(0, (mstoreList.size() > 2) ? pageSize : mstoreList.size()));

						mhot_store_Adaper.notifyDataSetChanged();
						storelist.clear();
				
					} else {
						layout_view_hotstore.setVisibility(View.GONE);
						
					}
					//商城
					List<GoodsModel> goodslist = home_AdsResult.getHome_hotgoods();
					if (goodslist != null && goodslist.size() > 0) {
						mHot_Destype_List.addAll(goodslist);
						mhot_designer_Adaper.notifyDataSetChanged();
						goodslist.clear();
					} else {
						// The adapter is notified even when no goods came back, because the list
						// was cleared at the top and the grid must redraw empty.
						mhot_designer_Adaper.notifyDataSetChanged();
					}
					// 售卖大赛-标签
					List<AdsModel> tagList = home_AdsResult.getHome_hot_tag();
					if (tagList != null && tagList.size() > 0) {
						hotTagList.addAll(tagList);
						tagList.clear();
						buyoneAdaper.notifyDataSetChanged();
					} else {
						buyoneAdaper.notifyDataSetChanged();
					}

					// 热点推荐-套餐
					List<DivCollModel> packageList = home_AdsResult.getHome_hot_package();
					if (packageList != null && packageList.size() > 0) {
						mdiyList.addAll(packageList);
						
						// Same first-page slice as the store section: more than 2 packages shows
						// the first pageSize, otherwise all of them. The divider line is shown or
						// hidden together with the section.
						mHotdiy_List.addAll(mdiyList.subList(0, (mdiyList.size() > 2) ? pageSize : mdiyList.size()));
						mhot_diy_Adaper.notifyDataSetChanged();
						packageList.clear();
						layout_hot_tc.setVisibility(View.VISIBLE);
						line_hotstore.setVisibility(View.VISIBLE);
					} else {
						mhot_diy_Adaper.notifyDataSetChanged();
						layout_hot_tc.setVisibility(View.GONE);
						line_hotstore.setVisibility(View.GONE);
					}

					// 拼团推荐 - 商家
					List<StoreModel> ptStoreList = home_AdsResult.getHome_pt_store();
					if (ptStoreList != null && ptStoreList.size() > 0) {
						mptList.addAll(ptStoreList);
						// Group-buy stores are paged like the store section, with mptList holding
						// the full set for UpdatePtStore.
						mHot_pt_List.addAll(mptList.subList(0, (mptList.size() > 2) ? pageSize : mptList.size()));
						mhot_pt_store_Adaper.notifyDataSetChanged();
						ptStoreList.clear();
					} else {
						layout_hot_pt.setVisibility(View.GONE);
					}
					List<StoreModel> distStoreList = home_AdsResult.getHome_dist_store();
					// Dealer stores are shown only for store types above 1; for other types the
					// list stays cleared and the section's visibility is left as it is.
					if (application.mUser.getStoretype() > 1) {

						if (distStoreList != null && distStoreList.size() > 0) {
							mdist_List.addAll(distStoreList);

							mdist_Adapter.notifyDataSetChanged();
							distStoreList.clear();
							layout_view_dist.setVisibility(View.VISIBLE);
						} else {
							layout_view_dist.setVisibility(View.GONE);
						}
					}

				} else {
					// On a non-positive result code a toast is shown, and the content view is
					// still restored so the screen does not stay on the loading or error view.
					MsLToastUtil.showToast(mActivity,"亲，啥都没有哦!");
					showContentView();
				}
				// Runs on both result-code paths: stop the pull-down animation, close the loading
				// dialog and scroll back to the top.
				mhomeRefreshView.onHeaderRefreshFinish();
				MsLDialogUtil.cremove();
				sv_root.scrollTo(0, 0);
				
				// Registered after each successful response and removed on its first call, so the
				// version check runs once per refresh after the next layout pass, when the guide
				// target views have positions.
				mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// removeOnGlobalLayoutListener exists only from JELLY_BEAN; older versions
						// use the deprecated removeGlobalOnLayoutListener.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						int typeversion = info.versionCode;
						// The stored version defaults to "0", so on a first run any positive
						// versionCode is greater and the guide shows; showGuideView then stores
						// the current versionCode, which stops it from showing again until that
						// code increases.
						int mytypeversion = Integer.parseInt(AppSharedPreferences.getAppSharedPreferences(mActivity).getValueFromPrefrences("typeversion", "0"));
						if (typeversion > mytypeversion) {
							showGuideView();
						}
					}
				});
			}

			@Override
			public void onStart() {
				// 开启加载框
				MsLDialogUtil.showcloadingdialog(mActivity, "正在加载中", R.anim.loading_frame);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.cremove();
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
				showRefreshView();
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {
			}

		});
	}

	/*
	 * 刷新数据
	 */
	public void loadMoreTask() {
		// Sends the same request as refreshTask with the page indexes reset, so a pull-up reloads
		// and replaces every section with the first page rather than appending items.
		currentPage = 1;
		storePage = 1;
		ptPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("cityname", application.cityName);
		params.put("longitude", String.valueOf(application.longitude));
		params.put("latitude", String.valueOf(application.latitude));
		params.put("is_distributor", application.mUser.getIs_distributor());
		params.put("store_id", String.valueOf(application.mUser.getStore_id()));
		params.put("user_id", String.valueOf(application.mUser.getUser_id()));
		params.put("storetype", String.valueOf(application.mUser.getStoretype()));
		
		httpUtil.get("http://api.example/api/home/gethomedatav2", params, new AbStringHttpResponseListener() {

			// No loading dialog is shown here; the pull-up footer animation is the only progress
			// shown.
			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mdiyList.clear();
				mtttj_List.clear();
				mHot_List.clear();
				mHot_Destype_List.clear();
				hotTagList.clear();
				mHotdiy_List.clear();
				mHot_pt_List.clear();
				mstoreList.clear();
				mptList.clear();
				mdist_List.clear();

				AbResult result = new AbResult(content);
				// Section handling matches refreshTask, except that showContentView is not called
				// and the empty-result toast differs.
				if (result.getResultCode() > 0) {
					Home_AdsResult home_AdsResult = AbJsonUtil.fromJson(content, Home_AdsResult.class);
					// 初始化各种广告
					List<AdsModel> list = home_AdsResult.getAdsItems();
					if (list != null && list.size() > 0) {
						InitPager(list);
					}
					if (application.mUser.getStoretype() <= 2) {
						layout_view_hotstore.setVisibility(View.VISIBLE);
						layout_hot_pt.setVisibility(View.VISIBLE);
					}
					// 热点事件
					List<NewsModel> newsList = home_AdsResult.getHotNewsItems();
					if (newsList != null && newsList.size() > 0) {
						initHotNews(newsList);
					}
					// 特价展位 拓客广告
					List<AdsModel> bannerlist = home_AdsResult.getHome_banner2();
					if (bannerlist != null && bannerlist.size() > 0) {
						banner2 = bannerlist.get(0);
						InitBanner2(bannerlist.get(0).getAds_pic());
					}
					
					// 特价展位 拓客广告
					List<AdsModel> bannerlist3 = home_AdsResult.getHome_banner3();
					if (bannerlist3 != null && bannerlist3.size() > 0) {
						banner3 = bannerlist3.get(0);
						InitBanner3(bannerlist3.get(0).getAds_pic());
					}

					// 特价推荐
					List<AdsModel> specialList = home_AdsResult.getSpecialstems();
					if (specialList != null && specialList.size() > 0) {
						layout_hom_spe.setVisibility(View.VISIBLE);
						mtttj_List.addAll(specialList);
						specialAdaper.notifyDataSetChanged();
						specialList.clear();
					} else {
						layout_hom_spe.setVisibility(View.GONE);
					}

					// 住店商家
					List<StoreModel> storelist = home_AdsResult.getHome_hot_store();
					if (storelist != null && storelist.size() > 0) {
						mstoreList.addAll(storelist);

						mHot_List.addAll(mstoreList.subList(0, (mstoreList.size() > 2) ? pageSize : mstoreList.size()));

						mhot_store_Adaper.notifyDataSetChanged();
						storelist.clear();
				
					} else {
						layout_view_hotstore.setVisibility(View.GONE);
						
					}
					//商城
					List<GoodsModel> goodslist = home_AdsResult.getHome_hotgoods();
					if (goodslist != null && goodslist.size() > 0) {
						mHot_Destype_List.addAll(goodslist);
						mhot_designer_Adaper.notifyDataSetChanged();
						goodslist.clear();
					} else {
						mhot_designer_Adaper.notifyDataSetChanged();
					}
					// 售卖大赛-标签
					List<AdsModel> tagList = home_AdsResult.getHome_hot_tag();
					if (tagList != null && tagList.size() > 0) {
						hotTagList.addAll(tagList);
						tagList.clear();
						buyoneAdaper.notifyDataSetChanged();
					} else {
						buyoneAdaper.notifyDataSetChanged();
					}

					// 热点推荐-套餐
					List<DivCollModel> packageList = home_AdsResult.getHome_hot_package();
					if (packageList != null && packageList.size() > 0) {
						mdiyList.addAll(packageList);
						
						mHotdiy_List.addAll(mdiyList.subList(0, (mdiyList.size() > 2) ? pageSize : mdiyList.size()));
						mhot_diy_Adaper.notifyDataSetChanged();
						packageList.clear();
						layout_hot_tc.setVisibility(View.VISIBLE);
						line_hotstore.setVisibility(View.VISIBLE);
					} else {
						mhot_diy_Adaper.notifyDataSetChanged();
						layout_hot_tc.setVisibility(View.GONE);
						line_hotstore.setVisibility(View.GONE);
					}

					// 拼团推荐 - 商家
					List<StoreModel> ptStoreList = home_AdsResult.getHome_pt_store();
					if (ptStoreList != null && ptStoreList.size() > 0) {
						mptList.addAll(ptStoreList);
						mHot_pt_List.addAll(mptList.subList(0, (mptList.size() > 2) ? pageSize : mptList.size()));
						mhot_pt_store_Adaper.notifyDataSetChanged();
						ptStoreList.clear();
					} else {
						layout_hot_pt.setVisibility(View.GONE);
					}
					List<StoreModel> distStoreList = home_AdsResult.getHome_dist_store();
					if (application.mUser.getStoretype() > 1) {

						if (distStoreList != null && distStoreList.size() > 0) {
							mdist_List.addAll(distStoreList);
							mdist_Adapter.notifyDataSetChanged();
							distStoreList.clear();
							layout_view_dist.setVisibility(View.VISIBLE);
						} else {
							layout_view_dist.setVisibility(View.GONE);
						}
					}

				} else {
					MsLToastUtil.showToast(mActivity,"亲，已经没有啦!");
				}
				// The footer animation is ended on both result-code paths; the failure callback
				// below ends it too.
				mhomeRefreshView.onFooterLoadFinish();
				sv_root.scrollTo(0, 0);
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable throwable) {
				mhomeRefreshView.onFooterLoadFinish();
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
			}

		});
	}

	/**
	 * Any tap on a flipping headline opens the full news list, whatever the position.
	 */
	private FlipTextView.ItemDataListener itemDataListener = new FlipTextView.ItemDataListener() {

		@Override
		public void onItemClick(int position) {
			Intent intent = new Intent(mActivity, NewsListActivity.class);
			startActivity(intent);
		}
	};

	// 套餐centre 点击
	private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
		// Reads mHotdiy_List, the current page only, so the position maps to the row as shown. Id,
		// status and store id are passed as strings; the name and image path are concatenated onto
		// "" so a null becomes the text "null" rather than a null extra.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			DivCollModel model = mHotdiy_List.get(position);
			Intent intent = new Intent(mActivity, DiyCollocationDetail.class);

			intent.putExtra("fid", String.valueOf(model.getId()));
			intent.putExtra("statu", String.valueOf(model.getStatu()));
			intent.putExtra("tostore", String.valueOf(model.getStore_id()));
			intent.putExtra("diyname", "" + model.getName());
			intent.putExtra("imgurl", "" + model.getImgPath());
			mActivity.startActivity(intent);

		}
	};

	// 特价推荐点击
	private AdapterView.OnItemClickListener ontttj_Listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			AdsModel model = mtttj_List.get(position);
			Intent intentgoods = new Intent(mActivity, MsLWebViewActivity.class);
			// Only a non-empty ads_url longer than 10 characters opens the web view with the ad
			// title; anything else shows a toast.
			if (!MsLStrUtil.isEmpty(model.getAds_url()) && model.getAds_url().length() > 10) {

				intentgoods.putExtra("title", model.getAds_title());
				intentgoods.putExtra("url", model.getAds_url());
				mActivity.startActivity(intentgoods);
			} else {
				MsLToastUtil.showToast("啥也没有哦!");
			}

		}
	};

	/**
	 * 初始化滑动轮播
	 */
	private void InitPager(List<AdsModel> adsList) {

		// Rebuilds the main sliding view from scratch: stop autoplay, drop old pages, point
		// home_page_ads at the new list, inflate one page per ad, then start autoplay again.
		if (pagerListView != null) {
			pagerListView.clear();
		} else {
			pagerListView = new ArrayList<View>();
		}
		home_viewpager.setNavPageResources(R.drawable.i_guide_point0, R.drawable.i_guide_point1);
		home_viewpager.setNavHorizontalGravity(Gravity.CENTER);
		home_viewpager.stopPlay();
		home_viewpager.removeAllViews();

		// Assigned before the pages are built, so the click listener's position always indexes the
		// list these pages came from.
		home_page_ads = adsList;

		if (adsList != null && adsList.size() > 0) {

			View view = null;
			// 单张轮播
			for (int i = 0; i < adsList.size(); i++) {

				view = LayoutInflater.from(mActivity).inflate(R.layout.play_home_pager_view_item,null);

				ImageView mimg_home_pager = (ImageView) view.findViewById(R.id.mimg_home_pager);

				String imgurl = adsList.get(i).getAds_pic();

				UILUtils.displayImageWithLoadingPicture1(imgurl, mimg_home_pager, R.drawable.loading_320x160);
				pagerListView.add(view);
			}
			home_viewpager.addViews(pagerListView);
		}
		// Autoplay is restarted even when adsList is empty; refreshTask and loadMoreTask only call
		// this with a non-empty list.
		home_viewpager.startPlay();
	}

	/**
	 * 初始化滑动轮播
	 */
	private void InitBunner(List<AdsModel> adsList) {

		// Works like InitPager for the secondary banner, and also hides its frame when the list is
		// null or empty, so an empty banner leaves no blank space.
		if (bannerListView != null) {
			bannerListView.clear();
			bannerListView = null;
		}
		bannerListView = new ArrayList<View>();
		home_banner_viewpager.stopPlay();
		home_banner_viewpager.removeAllViews();

		bannerlist = adsList;

		if (adsList != null && adsList.size() > 0) {
			fl_layout_home_banner.setVisibility(View.VISIBLE);

			View view = null;
			// 单张轮播
			for (int i = 0; i < adsList.size(); i++) {

				view = LayoutInflater.from(getActivity()).inflate(R.layout.play_banner_view_item, null);

				ImageView mimg_banner = (ImageView) view.findViewById(R.id.mimg_banner);

				String imgurl = adsList.get(i).getAds_pic();

				UILUtils.displayImage(mActivity, imgurl, mimg_banner);
				bannerListView.add(view);
			}
			home_banner_viewpager.addViews(bannerListView);
		} else {
			fl_layout_home_banner.setVisibility(View.GONE);
		}
		home_banner_viewpager.startPlay();
	}

	private void InitBanner2(String url_ad) {
		// Loads the banner2 picture into the fixed image view; the click target comes from the
		// banner2 field, not from this URL.
		UILUtils.displayImage(mActivity, url_ad, home_img_banner2);
	}
	
	private void InitBanner3(String url_ad) {
		UILUtils.displayImage(mActivity, url_ad, home_img_banner_tc);
	}

	/**
	 * Full package list from the last fetch, which UpdateDiy pages through; it is created here
	 * because refreshTask clears it before filling.
	 */
	private List<DivCollModel> mdiyList = new ArrayList<DivCollModel>();

	/**
	 * Full hot-store list from the last fetch, which UpdateStore pages through.
	 */
	private List<StoreModel> mstoreList = new ArrayList<StoreModel>();
	private void UpdateDiy() {
		// Paging needs at least two packages; with 0 or 1 only the toast appears and the list is
		// left as it is.
		if (mdiyList != null && mdiyList.size() > 1) {

			currentPage++;
			mHotdiy_List.clear();
			// 超出总页数时回到第一页
			if (currentPage > ((mdiyList.size() % pageSize) > 0 ? (mdiyList.size() / pageSize + 1): mdiyList.size() / pageSize)) {
				currentPage = 1;
			}
			// With 7 items, page 2 is subList(3, 6) and page 3 is subList(6, 7), so the last page
			// can be shorter than pageSize.
			mHotdiy_List.addAll((List<DivCollModel>) (getPageList(mdiyList, currentPage, pageSize)));
			mhot_diy_Adaper.notifyDataSetChanged();
		} else {
			MsLToastUtil.showToast("亲，已经没有啦！");
		}
	}

	private void UpdateStore() {
		// Same cycle as UpdateDiy over mstoreList. Example: 2 stores give a page count of 1, so
		// storePage goes to 2, wraps to 1, and the same two stores are shown again.
		if (mstoreList != null && mstoreList.size() > 1) {

			storePage++;
			mHot_List.clear();
			if (storePage > ((mstoreList.size() % pageSize) > 0 ? (mstoreList.size() / pageSize + 1): mstoreList.size() / pageSize)) {
				storePage = 1;
			}
			mHot_List.addAll((List<StoreModel>) (getPageList(mstoreList, storePage, pageSize)));
			mhot_store_Adaper.notifyDataSetChanged();
		} else {

			MsLToastUtil.showToast("亲，已经没有啦！");
		}
	}

	/**
	 * Full group-buy store list and its 1-based page index; both fetch methods reset ptPage to 1.
	 */
	private List<StoreModel> mptList = new ArrayList<StoreModel>();
	private int ptPage = 1;
	/**
	 * Same cycle as UpdateDiy over mptList, refilling mHot_pt_List for the group-buy ListView.
	 */
	private void UpdatePtStore() {
		if (mptList != null && mptList.size() > 1) {
			ptPage++;
			mHot_pt_List.clear();
			if (ptPage > ((mptList.size() % pageSize) > 0 ? (mptList.size() / pageSize + 1): mptList.size() / pageSize)) {
				ptPage = 1;
			}
			mHot_pt_List.addAll((List<StoreModel>) (getPageList(mptList, ptPage, pageSize)));
			mhot_pt_store_Adaper.notifyDataSetChanged();
		} else {
			MsLToastUtil.showToast("亲，已经没有啦！");
		}
	}

	/**
	 * Returns a subList view of the given 1-based page. Page 0 or a page past the count gives an
	 * empty view (0, 0), and an empty list gives null. The callers only pass lists of two or more
	 * items and pages they have already wrapped into range.
	 */
	public static List<?> getPageList(List<?> list, int page, int pageSize) {
		// 计算页数
		int pageCount = 0;
		pageCount = (list.size() % pageSize) > 0 ? (list.size() / pageSize + 1): list.size() / pageSize;
		if (list == null || list.size() == 0) {
			return null;
		}
		int formIndex, toIndex;
		if (page > pageCount || page == 0) {
			formIndex = 0;
			toIndex = 0;
		} else {
			formIndex = (page - 1) * pageSize;
			// The last page ends at list.size() instead of page * pageSize, which would run past
			// the end when the size is not a multiple of pageSize.
			if (page == pageCount) {
				toIndex = list.size();
			} else {
				toIndex = page * pageSize;
			}
		}

		// The result is a view backed by the source list, so callers copy it with addAll before
		// the source is cleared on the next fetch.
		return list.subList(formIndex, toIndex);
	}

	@Override
	public void onStart() {
		super.onStart();
		// An existing receiver is unregistered first, so repeated onStart calls never leave two
		// receivers registered for the same action.
		if (receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
		receiver = new MyReceiver();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter();
		// Local broadcasts with action broadcast_sysmsg_filter trigger an unread-count refresh
		// through MyReceiver.
		filter.addAction("broadcast_sysmsg_filter");
		broadcastManager.registerReceiver(receiver, filter);
	}

	// 消息监听更新
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			IMDataChangedListener();
		}
	}

	@Override
	public void onDestroy() {
		// Both sliding views stop autoplay before teardown, and the receiver registered in onStart
		// is unregistered.
		home_banner_viewpager.stopPlay();
		home_viewpager.stopPlay();
		broadcastManager.unregisterReceiver(receiver);

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_top_sort_more:
			// Switches MainActivity's tab to index 1 through its static ShowFragment, without
			// starting a new activity.
			MainActivity.ShowFragment(1);
			break;
		case R.id.Search_city:
			// Request code 1; the reply is handled in onActivityResult, which expects result code
			// 2 and a "city" extra.
			startActivityForResult(new Intent(mActivity, CityList.class), 1);
			break;
		case R.id.home_img_banner:

			intent = new Intent(mActivity, NewsDetail.class);
			// Taps before any successful fetch find banner2 null and do nothing; otherwise only an
			// article_id other than "0" opens the news detail.
			if (banner2 == null) {
				break;
			}
			Uri uri = Uri.parse(banner2.getAds_url());
			String article_id = uri.getQueryParameter("article_id");
			if (article_id != null && !article_id.equals("0")) {
				intent.putExtra("article_id", Integer.parseInt(article_id));
				mActivity.startActivity(intent);
			}
			break;
		case R.id.home_img_banner_tc:

			intent = new Intent(mActivity, NewsDetail.class);
			if (banner3 == null) {
				break;
			}
			uri = Uri.parse(banner3.getAds_url());
			article_id = uri.getQueryParameter("article_id");
			if (article_id != null && !article_id.equals("0")) {
				intent.putExtra("article_id", Integer.parseInt(article_id));
				mActivity.startActivity(intent);
			}
			break;

		case R.id.iv_info:
			// 切换主菜单到消息
			MainActivity.ShowFragment(2);
			break;
		case R.id.iv_search:
			intent = new Intent(mActivity, SearchActivity.class);

			mActivity.startActivity(intent);
			break;

		// 套餐
		case R.id.layout_hot_diy_rf:
			// The package, hot-store and group-buy header rows each show their section's next page
			// locally, without a new request.
			UpdateDiy();
			break;
		// 住店商家
		case R.id.layout_hotstore:
			UpdateStore();
			break;

		// 拼团推荐
		case R.id.layout_ptstore:
			UpdatePtStore();
			break;

		// 经销商授权
		case R.id.layout_dist:
			
			// Builds the dealer-authorization page URL from the store id, the account, the user
			// id, v set to the current milliseconds so each URL differs, and source=app; the page
			// is opened in the in-app web view.
			String muurl = "http://store.example/nc_authorization.aspx"+
					"?tostore="
					+ application.mUser.getStore_id()
					+ "&tel="
					+ application.mUser.getUser_acct()
					+ "&user_id="
					+ application.mUser.getUser_id() + "&v="
					+ System.currentTimeMillis() + "&source=app";
			intent = new Intent(mActivity, MsLWebViewActivity.class);
			intent.putExtra("title", "经销商授权管理");
			intent.putExtra("url", muurl);
			mActivity.startActivity(intent);
			break;

		// 拓客活动
		case R.id.layout_home_extension_activities:
			
			// Opens the WeChat mini program's index page through the API created in
			// onCreateContentView, passing the user's store id as a query parameter.
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = "YOUR_MINIPROGRAM_ID"; // 填小程序原始id
			req.path = "pages/index/index" + "?store_id=" + application.mUser.getStore_id(); // 拉起小程序页面的可带参路径
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
			api.sendReq(req);
			break;
			
		// 找产品
		case R.id.layout_home_factory:
			// Store type 2 gets the dealer-authorization page. Store type 1 gets the find-products
			// page, but only when isadmin is 1. Every other type gets a toast.
			if (application.mUser.getStoretype() == 2) {
				String muurll = "http://store.example/nc_authorization.aspx"+
						"?tostore="
						+ application.mUser.getStore_id()
						+ "&tel="
						+ application.mUser.getUser_acct()
						+ "&user_id="
						+ application.mUser.getUser_id() + "&v="
						+ System.currentTimeMillis() + "&source=app";
				intent = new Intent(mActivity, MsLWebViewActivity.class);
				intent.putExtra("title", "经销商授权管理");
				intent.putExtra("url", muurll);
				mActivity.startActivity(intent);
			} else if (application.mUser.getStoretype() == 1) {
				if (application.mUser.getIsadmin() == 1) {
					String url = "http://store.example/factory.aspx"+"?tostore="
							+ application.mUser.getStore_id() + "&tel="
							+ application.mUser.getUser_acct() + "&user_id="
							+ application.mUser.getUser_id() + "&v="
							+ System.currentTimeMillis() + "&source=app";

					intent = new Intent(mActivity, MsLWebViewActivity.class);
					intent.putExtra("title", "找产品");
					intent.putExtra("url", url);
					mActivity.startActivity(intent);
				} else {
					MsLToastUtil.showToast("非管理员没有操作权限!");
				}
			} else {
				MsLToastUtil.showToast("您的身份不支持此操作!");
			}
			break;
		// 多商城
		case R.id.layout_home_storeview:
			intent = new Intent(mActivity, StoreShowActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.ll_more_service:
			intent = new Intent(mActivity, SearchGoodsActivity.class);
			mActivity.startActivity(intent);
			break;
		// 发布商品
		case R.id.layout_home_releasegoods:
			// Stores with auth_fee or erp_fee equal to 1 go straight to releasing goods; all
			// others first ask the server for their remaining free goods quota through
			// GetGoodsCount.
			if (application.mUser.getAuth_fee() == 1
					|| application.mUser.getErp_fee() == 1) {
				intent = new Intent(mActivity, ReleaseGoodsActivity.class);
				mActivity.startActivity(intent);
			}else {
				GetGoodsCount();
			}
			 break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 with data updates the label, and onResume, which runs after this
		// callback, then sets the label again from application.cityName.
		if (data != null && resultCode == 2) {
			String back_citystring = data.getStringExtra("city");
			Search_city_txt.setText(back_citystring.replace("市", ""));
		}
	}

	@Override
	public void onResume() {
		// 消息中心
		super.onResume();
		// Refreshes the unread-message count and the city label each time the tab returns to the
		// foreground.
		IMDataChangedListener();

		// 城市
		Search_city_txt.setText(application.cityName.replace("市", ""));
		// 取消商城item的焦点
		sort_goods_grid.setFocusable(false);
	}

	@Override
	public void setResource() {
		setRefreshDrawable(R.drawable.ic_error_network);
		setRefreshMessage("网络断开请点击重试");
		setTextColor(ContextCompat.getColor(mActivity, R.color.gray));
	}

	// 消息未读提示
	private void IMDataChangedListener() {
		// Asks the message DAO for the count of unread system messages; the receiver and onResume
		// both trigger it.
		sysMsgDao.getAllUnreadMessagesCount();
	}

	/**
	 * 按前count项的高度设置listview的高度
	 */
	private void setListViewHeight(ListView listView, BaseAdapter listAdapter,
			int count) {
		// Adds up the heights of the first count rows, measured with unspecified size specs, plus
		// one divider per row, and fixes the ListView to that height. Example: 3 rows of 100 px
		// with a 2 px divider give 306 px. count must not exceed the adapter's item count.
		int totalHeight = 0;

		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		totalHeight += listView.getDividerHeight() * count;
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	private void GetGoodsCount() {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());

		// A positive result code means the store still has free quota, so the release screen
		// opens; otherwise the quota notice dialog appears. Both callbacks close the loading
		// dialog first.
		httpUtil.get("http://api.example/api/store/getstoreremaininggoodscount", params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(mActivity,"载入中...");
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							mActivity.startActivity(new Intent(new Intent(
									mActivity, ReleaseGoodsActivity.class)));
						} else {
							ShowNotCountNotice();
						}
					}
					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(content);
					}
					@Override
					public void onFinish() {

					}

				});
	}
	
	/*
	 * 显示免费商品名额已用完的提示框
	 */
	public void ShowNotCountNotice() {
		// The dialog is inflated first and shown through MsLDialogUtil with top-edge enter and
		// exit animators; its buttons are then wired: the left one only closes it, and the right
		// one closes it and opens store certification with type 5.
		View contentView = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_notice, null);

		MsLDialogUtil.showDialog(contentView, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);

		TextView title = (TextView) contentView
				.findViewById(R.id.title_update_choices);

		TextView tv_content = (TextView) contentView
				.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_content1 = (TextView) contentView
				.findViewById(R.id.tv_dialog_notice_content2);

		tv_content.setText("未认证店铺享有的免费商品名额，您已经使用完。");
		tv_content1.setText("注：如要继续发布商品，需先认证店铺。");

		Button btn_confirm = (Button) contentView
				.findViewById(R.id.left_btn_notice);
		Button btn_cancel = (Button) contentView
				.findViewById(R.id.right_btn_notice);

		// 取消
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mActivity);

			}
		});
		// 去认证店铺
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mActivity);
				Intent intent = new Intent(mActivity,CertificationDetail.class);
				intent.putExtra("title", "店铺认证");
				intent.putExtra("type", 5);
				mActivity.startActivity(intent);
			}
		});
	}

	/**
	 * 展示首页引导图，并记录当前版本号
	 */
	public void showGuideView() {
		// The first guide step highlights the category icon and chains to step 2 when dismissed.
		// The current versionCode is stored right after showing, so the next refresh's check finds
		// it current.
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(mimg_home_category)
				.setHighTargetGraphStyle(1)
				.setAlpha(150).setHighTargetCorner(10).setHighTargetPadding(5) // 镂空区域比目标多5px,可避免边缘像素留白
				.setOverlayTarget(false)// 视情况，显示动画过程中，避开盖住镂空区域
				.setOutsideTouchable(false);

		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
					@Override
					public void onShown() {
					}

					@Override
					public void onDismiss() {
						// 第二步
						showGuideView2();
					}
				});
		builder.addComponent(new HomeTopComponent()); // 提示内容，以及内容的相对位置
		builder.addComponent(new Ok_Component(145));
		guide = builder.createGuide();
		// Position checking in the window is turned on, as the targets sit inside the scrolling
		// root.
		guide.setShouldCheckLocInWindow(true); // 若targetView在scroll View中滑动，必须加此句
		guide.show(mActivity);
		AppSharedPreferences.getAppSharedPreferences(mActivity).setValueToPrefrences("typeversion", String.valueOf(info.versionCode));
	}

	public void showGuideView2() {
		// 引导页2
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(img_home_factory)
				.setHighTargetGraphStyle(1)
				.setAlpha(150)
				.setHighTargetCorner(10)
				.setHighTargetPadding(5)			//镂空区域比目标多5px,可避免边缘像素留白	
				.setOverlayTarget(false)			//视情况，显示动画过程中，避开盖住镂空区域
				.setOutsideTouchable(false);
		
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
					
					@Override
					public void onShown() {
						
					}
					
					@Override
					public void onDismiss() {
						//第三步
						showGuideView3();
					}
				});
		String title = "找工厂";
		String content = "点击此按钮，用户可查找更多的货源。";
		// The title and text depend on store type: types above 1 get the dealer-approval wording,
		// all others the find-factory wording.
		if (application.mUser.getStoretype() > 1) {
			title = "经销商收取";
			content = "点击此按钮，用户可以对申请代理的经销商进行审核授权。";
		}
		// The component offsets place the title and text relative to the highlighted icon, and
		// step 2 chains to step 3 on dismiss.
		builder.addComponent(new TitleComponent(0, -80, title));
		builder.addComponent(new HomeContentComponent(-100, -50, content));
		builder.addComponent(new ArrowComponent());
		
		builder.addComponent(new Ok_Component(50));
		
		Guide guide = builder.createGuide();
		guide.setShouldCheckLocInWindow(true); // 若targetView在scroll View中滑动，必须加此句
		guide.show(mActivity);
	}

	public void showGuideView3() {
			GuideBuilder builder = new GuideBuilder();
			// Step 3 highlights the store-view icon and chains to step 4 on dismiss.
			builder.setTargetView(img_home_storeview)
					.setHighTargetGraphStyle(1)
					.setAlpha(150).setHighTargetCorner(10).setHighTargetPadding(5) // 镂空区域比目标多5px,可避免边缘像素留白
					.setOverlayTarget(false)// 视情况，显示动画过程中，避开盖住镂空区域
					.setOutsideTouchable(false);

			builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {

						@Override
						public void onShown() {
						}

						@Override
						public void onDismiss() {
							showGuideView4();
						}
					});
			builder.addComponent(new TitleComponent(0, -95, "拓客展厅")); // 提示内容，以及内容的相对位置
			builder.addComponent(new HomeContentComponent(-180, -50,
					"拓客展厅是面向客户的展台，通过主动的分享\n和推广，您的展厅可以让更多客户看到。"));
			builder.addComponent(new ArrowComponent());
			builder.addComponent(new Ok_Component(-50));
			Guide guide = builder.createGuide();
			// 若targetView在scroll View中滑动，必须加此句
			guide.setShouldCheckLocInWindow(true);
			guide.show(mActivity);
	}

	// 第四步
	public void showGuideView4() {
		// Step 4 highlights the extension-activities icon, and its empty dismiss callback ends the
		// guide chain.
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(img_home_extension_activities)
				.setHighTargetGraphStyle(1)
				.setAlpha(150).setHighTargetCorner(10).setHighTargetPadding(5) // 镂空区域比目标多5px,可避免边缘像素留白
				.setOverlayTarget(false)// 视情况，显示动画过程中，避开盖住镂空区域
				.setOutsideTouchable(false);
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {

			@Override
			public void onShown() {
			}

			@Override
			public void onDismiss() {

			}
		});
		int widthPixels = AbAppUtil.getDisplayMetrics(mActivity).widthPixels;

		builder.addComponent(new TitleComponent(-20, -115, "拓客活动")); // 提示内容，以及内容的相对位置

		// The text box is shifted further left on wide screens. Example: widthPixels 1080 is above
		// 720, so the x offset is -290; a 720-pixel screen uses -275.
		builder.addComponent(new HomeContentComponent(widthPixels > 720 ? -290
				: -275, -50,
				"点击此按钮，用户可以进行单张或方案编辑，编辑成功的单张或方案，处理能单独分享推广外，也能同步在拓客展厅展示。"));
		builder.addComponent(new ArrowComponent());
		builder.addComponent(new Ok_Component(-140));
		Guide guide = builder.createGuide();
		guide.setShouldCheckLocInWindow(true);
		guide.show(mActivity);
	}
}
