/*
 * Shows a screen of designers as either a paged list or markers on a Baidu map, with a button that
 * switches between the two. onCreateContentView builds the list, the map and the filter tabs, and
 * wires the listeners. The category tab sets type_id and the sort tab sets sortId; both then
 * trigger refreshTask, which reloads page one. Scrolling to the bottom calls loadMoreTask, which
 * appends the next page. Location fixes are written into the shared MyApplication fields, and both
 * the list requests and the map marker request read their position or city from there.
 */
package com.fennovo.dsdx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.model.AbMenuItem;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbLogUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.HomeDesignerAdapter;
import com.fennovo.dsdx.baidumap.ZoomControlView;
import com.fennovo.dsdx.custom.view.MsLExpandTabView;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTabView1;
import com.fennovo.dsdx.global.LocationProvider;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DesignerListResult;
import com.fennovo.dsdx.model.DesignerModel;
import com.fennovo.dsdx.model.DesignerTypeModel;
import com.fennovo.dsdx.model.DesignerTypeResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the back-to-top image, the list/map toggle button and the
 * search header; onClick dispatches on the view id.
 */
public class FragmentService extends AbFragment implements OnClickListener  {

	private MsLExpandTabView service_expandtab_view;
	/**
	 * The order of this list is the tab index used by the expand view; getPositon searches it by
	 * identity to find which title to change.
	 */
	private ArrayList<View> mViewArray_service = new ArrayList<View>();
	/**
	 * Starts empty and is filled by GetDesignertypedata once the type request succeeds.
	 */
	private List<AbMenuItem> categoryItems;
	private List<AbMenuItem> orderByItems;
	private BaiduMap mBaiduMap;
	private AbHttpUtil httpUtil = null;
	private View view;
	private MapView mMapView;
	private MyApplication application;
	private Activity mActivity = null;
	/**
	 * isFirstLoc and isRequest decide whether a location fix also recentres the map. Only the
	 * first fix, or the first fix after requestLocation, moves the camera.
	 */
	private boolean isFirstLoc = true;//是否首次定位
	private boolean isRequest = false;
	private LocationProvider loaction  = null;
	private AbImageLoader mAbImageLoader = null;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	LocationClient mLocClient;
	
	private List<DesignerModel> mList = null;
	private ListView mListView = null;
	/**
	 * currentPage and pageSize feed the page and pageSize parameters of each list request;
	 * refreshTask resets the page to 1.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * -1 matches no case in GetSortValue, so until a sort is chosen the request sends an empty
	 * sort value.
	 */
	private int sortId = -1;
	/**
	 * isLoadingMore blocks a second load-more while one is in flight; hasMore goes false after a
	 * page comes back empty or with a non-positive result code.
	 */
	private boolean isLoadingMore = false;
	private boolean hasMore = true;
	/**
	 * An empty string means all categories; otherwise it holds the chosen category id as text.
	 */
	private String type_id = "";
	private MsLPullToRefreshView mAbPullToRefreshView = null;
	private HomeDesignerAdapter myListViewAdapter = null;

	private MsLTabView1 tabView1;
	private MsLTabView1 tabView2;
    private ImageView img_service_overlay; 
	private BitmapDescriptor mCurrentMarker;
	private InfoWindow mInfoWindow;
	private ZoomControlView mZoomControlView;

	private RelativeLayout r_service_list;
	private RelativeLayout r_service_map;
	private RelativeLayout r_service_search_header;
	private Button btn_service_listandmap;

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Must run first: the layout is inflated here, and InitListView, InitMapView,
		// InitExpandTabView and initEvents all look views up in it.
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		mActivity = getActivity();
		application=(MyApplication) mActivity.getApplication();	
		loaction=new LocationProvider(mActivity);
		view = inflater.inflate(R.layout.activity_service, null);
		httpUtil = AbHttpUtil.getInstance(mActivity);
		mAbImageLoader = AbImageLoader.getInstance(mActivity);
		// InitListView has to run before InitExpandTabView and initEvents. They use the refresh
		// view, the toggle button and the search header that it looks up.
		InitListView();		
		setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {			
			@Override
			public void onLoad() { 
				// The base fragment's load callback fetches the first page, the same request a
				// pull-down triggers.
				refreshTask();
			}
		});		

		InitMapView();
		//分类
		InitExpandTabView();
		//事件监听
		initEvents();
		return view;
	}


	private void InitMapView(){

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		Button requestLocButton = (Button) view.findViewById(R.id.request);

		// Sets isRequest through requestLocation so the next fix recentres the map. It also
		// switches the location layer to FOLLOWING mode, which replaces the NORMAL mode set above.
		OnClickListener btnClickListener = new OnClickListener() {
			public void onClick(View v) {
				requestLocation();
				mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));
			}
		};
		requestLocButton.setOnClickListener(btnClickListener);
		// 地图初始化
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The built-in zoom buttons are hidden because ZoomControlView is handed the map and
		// stands in for them.
		mMapView.showZoomControls(false); 

		mZoomControlView = (ZoomControlView) view.findViewById(R.id.ZoomControlView);
		mZoomControlView.setBaiduMap(mBaiduMap);


		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			//移动结束后调用
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
			}

			//中心点即将移动至指定位置时的回调  有动画效果
			@Override
			public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
			}

			//手势操作地图，设置地图状态等操作导致地图状态开始改变。
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			//地图状态变化中 onMapStatusChange
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}
		});

		//隐藏百度Logo
		mMapView.removeViewAt(1);  

		//刷新缩放控件
		refreshZoomControl();

		//地图类型：普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//设置地图最大,最小缩放级别
		mBaiduMap.setMaxAndMinZoomLevel(20,8);
		//开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// Starts at zoom 18, which lies inside the 8–20 range set just above.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(18));//缩放级别18
		//初始地图
		ininLocation();
		// initOverlay reads application.cityName as it is at this moment. The location listener
		// started just before may fill that field in only later.
		initOverlay();
	}

	@Override
	public void setResource() {
		// Image and message pairs for the base fragment's loading state and its error and retry
		// state.
		setLoadDrawable(R.drawable.ic_load);
		setLoadMessage("正在查询,请稍候");
		setRefreshDrawable(R.drawable.ic_refresh);
		setRefreshMessage("请求出错，请重试");
	}

	/**
	 * 刷新缩放控件
	 */
	private void refreshZoomControl() {

		// The zoom level is a float and is rounded for the control; for example, 17.6 becomes 18
		// and 17.4 becomes 17.
		int zoom = Math.round(mBaiduMap.getMapStatus().zoom);

		//更新控件
		mZoomControlView.refreshZoomButtonStatus(zoom);

	}

	//初始定位
	public void ininLocation(){					
		// Each fix moves the location layer's dot and then overwrites the shared position and
		// address fields in MyApplication. refreshTask and loadMoreTask send those coordinates
		// with every list request.
		loaction.setListener(new LocationProvider.LocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null)
					return;
				// The direction is fixed at 100 rather than read from the fix.
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// Clearing both flags before animating means later fixes only move the dot, until
				// requestLocation sets isRequest again.
				if (isFirstLoc || isRequest) {
					isFirstLoc = false;
					isRequest=false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
				String province=location.getProvince();
				String city = location.getCity();
				String area=location.getDistrict();
				double longitude= location.getLongitude();
				double latitude =location.getLatitude();
				String address =location.getAddrStr();
			
				application.province=province;
				application.city = city;
				// city is stored twice; initOverlay reads cityName.
				application.cityName = city;
				application.longitude=longitude;
				application.latitude=latitude;
				application.address=address;
				AbLogUtil.d(mActivity, "FragmentService当前地址：" + location.getDistrict() + location.getLocationDescribe());
				
				application.LocationDescribe = location.getLocationDescribe();
			}
		});
		loaction.startLocation();
	}

	/**
	 * Adds one marker per designer returned for the current city. It also registers the
	 * marker-click and map-touch listeners, which open and close the info window.
	 */
	public void initOverlay() {
		String url="http://apis.designer-service.example/api/designer/getDesigner?cityname="+application.cityName;
		httpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int arg0, String arg1) {
				AbResult result = new AbResult(arg1);
				int resultCode = result.getResultCode();
				// A non-positive result code adds no markers, and network failures are ignored, so
				// the map simply stays empty.
				if (resultCode > 0){
					DesignerListResult designer = AbJsonUtil.fromJson(arg1,DesignerListResult.class);
					List<DesignerModel> designers =designer.getItems();

					if(designers != null && designers.size()>0){
						for (int i=0; i<designers.size() ;i++){

							// point 格式为 "经度,纬度"
							String point = designers.get(i).getPoint();
							// The point text is split on a comma with longitude first. For
							// example, "116.4,39.9" becomes LatLng(39.9, 116.4). A point with no
							// comma would throw on index 1.
							LatLng latLng= new LatLng(Double.valueOf(point.split(",")[1]),Double.valueOf(point.split(",")[0]));

							// The icon resource id is the base drawable id plus the designer's
							// type. Type 0 uses that drawable itself, and any other type picks the
							// id that many steps after it.
							BitmapDescriptor iconMarker = BitmapDescriptorFactory.fromResource(designers.get(i).getType() + R.drawable.designer_erea_bg);
							MarkerOptions options = new MarkerOptions().position(latLng).icon(iconMarker);

							Marker marker = ((Marker) (mBaiduMap.addOverlay(options)));
							Bundle bundle = new Bundle();

							// The photo, address and name ride on the marker itself, so
							// showInfoWindow can build its popup without looking the designer up
							// again.
							bundle.putSerializable("photo", designers.get(i).getPhoto());
							bundle.putSerializable("address", designers.get(i).getAddress());
							bundle.putSerializable("name", designers.get(i).getName());
							marker.setExtraInfo(bundle); 
						}
					}
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {

			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {       
			public boolean onMarkerClick(final Marker marker) { 
				showInfoWindow(marker);
				return false;
			}
		});

		// Any touch on the map hides the open info window; only a marker click opens one.
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				//按下空白，关闭弹出窗口
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	/** 
	 * 显示弹出窗口 
	 */
	private void showInfoWindow(final Marker marker) {

		double dlat = marker.getPosition().latitude;  
		double dlon = marker.getPosition().longitude; 

		View view = LayoutInflater.from(mActivity).inflate(R.layout.map_item, null);

		ImageView img_photo = (ImageView) view.findViewById(R.id.my_d_photo);
		TextView tv_name = (TextView) view.findViewById(R.id.my_d_name);
		TextView tv_address = (TextView) view.findViewById(R.id.my_d_adrress);
		Button btn_exit = (Button) view.findViewById(R.id.btn_baidumap_exit);

		btn_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup's own close button, in addition to a map touch, hides the window.
				mBaiduMap.hideInfoWindow();
			}
		});

		LatLng ll = new LatLng(dlat, dlon);


		// A missing or empty photo string skips loading and leaves the layout's own image.
		if (marker.getExtraInfo().getString("photo") != null && !marker.getExtraInfo().getString("photo").isEmpty())
			mAbImageLoader.display(img_photo, marker.getExtraInfo().getString("photo"));

		// The name and address come from the bundle filled in initOverlay; a missing key sets null
		// text.
		tv_name.setText(marker.getExtraInfo().getString("name"));
		tv_address.setText(marker.getExtraInfo().getString("address"));

		view.setDrawingCacheEnabled(true);

		// Only one info window is shown at a time; showing this one replaces any earlier window on
		// the map.
		mInfoWindow = new InfoWindow(view, ll, -47);  
		//显示InfoWindow  
		mBaiduMap.showInfoWindow(mInfoWindow);  
	}  


	/**
	 * Setting isRequest before asking the provider for an update makes the next fix in
	 * ininLocation recentre the map.
	 */
	public void requestLocation() {
		MsLToastUtil.showToast(mActivity, "正在定位...");
		isRequest = true;
		loaction.updateListener();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(18));//缩放级别18
	}

	/**
	 * 释放定位资源
	 */
	@Override
	public void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		// The location provider is stopped before the map view is destroyed.
		loaction.stopLocation();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the map view makes the location listener return early for fixes that arrive
		// after destruction.
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onResume() { 
		// The null check covers a resume after onDestroy has cleared the field.
		if(mMapView!=null)
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The map view gets the pause call after the base class has been paused.
		mMapView.onPause();
	}

	private void InitListView() {
		mAbPullToRefreshView = (MsLPullToRefreshView) view
				.findViewById(R.id.service_RefreshView);
		mListView = (ListView) view.findViewById(R.id.mservice_ListView);
		// Pull-down reloads page one and pull-up appends the next page, so both list gestures go
		// through the same two request methods as the scroll listener.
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
		// The adapter holds this same list object, so refreshTask and loadMoreTask change mList in
		// place and then notify the adapter.
		mList = new ArrayList<DesignerModel>();
		myListViewAdapter = new HomeDesignerAdapter(mActivity,mList);
		mListView.setAdapter(myListViewAdapter);
		img_service_overlay = (ImageView) view.findViewById(R.id.img_service_overlay);
		img_service_overlay.setOnClickListener(this);
		//切换地图模式
		r_service_list = (RelativeLayout) view.findViewById(R.id.r_service_list);
		r_service_map = (RelativeLayout) view.findViewById(R.id.r_service_map);
		r_service_search_header = (RelativeLayout) view.findViewById(R.id.r_service_search_header);
		btn_service_listandmap = (Button) view.findViewById(R.id.btn_service_listandmap);

	}

	private void InitExpandTabView() {
		service_expandtab_view = (MsLExpandTabView)view.findViewById(R.id.service_expandtab_view);
		categoryItems = new ArrayList<AbMenuItem>();

		// The ids are sort codes for GetSortValue, not positions. For example, the second entry
		// has id 3 and the third has id 2.
		orderByItems = new ArrayList<AbMenuItem>();
		orderByItems.add(new AbMenuItem(1, "综合排序"));
		orderByItems.add(new AbMenuItem(3, "距离最近"));
		orderByItems.add(new AbMenuItem(2,"人气最高"));
		orderByItems.add(new AbMenuItem(5, "评价最好"));

		tabView1 = new MsLTabView1(mActivity, categoryItems,
				0,
				R.drawable.choose_item_right,
				R.color.white,
				R.color.aap_bg_green
				);

		tabView2 = new MsLTabView1(mActivity, orderByItems,
				0,
				R.drawable.choose_item_right,
				R.color.white,
				R.color.aap_bg_green
				);	

		mViewArray_service.add(tabView1);
		mViewArray_service.add(tabView2);

		// The titles are set by index into mViewArray_service: 0 is the category tab and 1 is the
		// sort tab.
		service_expandtab_view.setValue(mViewArray_service, R.drawable.expand_tab_selector, R.color.bg_Gray);
		service_expandtab_view.setTitle(("全部分类"), 0);
		service_expandtab_view.setTitle(("综合排序"), 1);
		service_expandtab_view.setTabTextColor(getResources().getColor(R.color.gray));
		tabView1.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {           
			@Override
			public void itemSelected(int postion) {
				onRefreshTab(tabView1, CommonUtil.ReplaceAllBrackets(tabView1.getShowText()));
				// The leading "all" entry added in GetDesignertypedata has id -1, so choosing it
				// clears type_id. Choosing a type with id 7 sets type_id to "7".
				if(categoryItems.get(postion).getId()>0)
					type_id = String.valueOf(categoryItems.get(postion).getId());
				else 
					type_id = "";
				// Shows the header refresh, which leads to refreshTask through the header
				// listener, so a new filter always restarts from page one.
				mAbPullToRefreshView.headerRefreshing();
			}
		});
		tabView2.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {            
			@Override
			public void itemSelected(int postion) {
				onRefreshTab(tabView2, tabView2.getShowText());
				// sortId stores the item's id, not its position; the third sort item gives sortId
				// 2.
				sortId = orderByItems.get(postion).getId();
				mAbPullToRefreshView.headerRefreshing();
			}
		});	
		GetDesignertypedata();
	}

	private void initEvents(){

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				//跳转设计师资料
				DesignerModel item = mList.get(position);
				Intent intent = new Intent(mActivity,DesignerDetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("name", item.getName());
				mActivity.startActivity(intent);
			}
		});
		//-------------listview滑动监听-----------------
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {  

			// Updated on every onScroll and read when scrolling stops, to tell whether the last
			// adapter row is on screen.
			private int lastItemIndex;//当前ListView中最后一个Item的索引   
			@Override  
			public void onScroll(AbsListView view, int firstVisibleItem,  
					int visibleItemCount, int totalItemCount) {  
				// 计算最后一个可见的item的索引  
				lastItemIndex = firstVisibleItem + visibleItemCount - 1; 

				// The back-to-top image shows only once the first row has scrolled off.
				if(firstVisibleItem>0){
					img_service_overlay.setVisibility(View.VISIBLE);
				}else{
					img_service_overlay.setVisibility(View.INVISIBLE);
				}
			}  

			@Override  
			public void onScrollStateChanged(AbsListView view, int scrollState) {  
				switch(scrollState){  
				//当不滚动时 
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  
					// While the list moves, the adapter is told it is scrolling; here, when
					// scrolling stops, each visible row gets its deferred content. A non-null tag
					// on the name or distance text holds the text to show and is cleared once
					// applied.
					myListViewAdapter.setScrollState(false);
					int count = view.getChildCount();
					Log.e("DLMainActivity", count+"");
					for(int i=0;i<count;i++){
						TextView tv_designer_name = (TextView) view.getChildAt(i).findViewById(R.id.tv_designer_name);
						TextView tv_designer_distance = (TextView) view.getChildAt(i).findViewById(R.id.designer_distance);
						ImageView img_designer_logo = (ImageView) view.getChildAt(i).findViewById(R.id.img_designer_logo);

						if (tv_designer_name.getTag() !=null){
							tv_designer_name.setText(tv_designer_name.getTag().toString());
							tv_designer_name.setTag(null);
						}

						if (tv_designer_distance.getTag() !=null){
							tv_designer_distance.setText(tv_designer_distance.getTag().toString());
							tv_designer_distance.setTag(null);
						}


						// A logo tag other than "1" is taken as the image URL. After loading, the
						// tag becomes "1" so the same row is not loaded again on the next stop.
						if (!img_designer_logo.getTag().equals("1")){
							String url =img_designer_logo.getTag().toString(); 
							UILUtils.displayImage(mActivity, url, img_designer_logo, 90);
							img_designer_logo.setTag("1");
							Log.e("DLMainActivity",i+ "图片地址：" + url);
						}
					}
					MsLLogUtil.i("DL——加载更多","开始="+lastItemIndex + "]]]count=" + ((myListViewAdapter.getCount() - 1)));

					//判断滚动到底部
					if(hasMore && !isLoadingMore && lastItemIndex == myListViewAdapter.getCount() - 1) {  
						MsLLogUtil.i("DL——加载更多","开始");
						//加载更多功能的代码  
						loadMoreTask();
					} 
					break;  
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  
					myListViewAdapter.setScrollState(true);
					break;   
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:  
					myListViewAdapter.setScrollState(true);
					break; 
				}  
			}  
		});  

		btn_service_listandmap.setOnClickListener(this);
		r_service_search_header.setOnClickListener(this);
	}

	private  void onRefreshTab(View view, String showText) {
		// Closes the open tab panel first, then renames the tab only if its title changed; an
		// unknown view gives -1 and no rename.
		service_expandtab_view.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !service_expandtab_view.getTitle(position).equals(showText)) {
			service_expandtab_view.setTitle(showText,position);
		}
	}

	/**
	 * Compares by reference, so only the exact tab objects stored in mViewArray_service are found.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray_service.size(); i++) {
			if (mViewArray_service.get(i) == tView) {
				return i;
			}
		}        
		return -1;
	}

	/**
	 * Fills the category tab. The first entry is an "all" item carrying the total count from the
	 * first type; then each type follows with its own count.
	 */
	public void GetDesignertypedata(){      
		currentPage = 1; 
		String desingerurl ="http://apis.designer-service.example/api/designer/getdesignertype";

		httpUtil.get(desingerurl, new AbStringHttpResponseListener() {
			@Override  
			public void onStart() { 

			}  

			@Override  
			public void onSuccess(int statusCode, String content) {  
				AbResult result = new AbResult(content);               
				int resultCode = result.getResultCode();                  
				if (resultCode > 0){               	         		              
					DesignerTypeResult typeResult =AbJsonUtil.fromJson(content,DesignerTypeResult.class);  	              
					List<DesignerTypeModel> typeList = typeResult.getItems();
					if(typeList!=null && typeList.size()>0){
						
						int count = typeList.get(0).getTotalcount();
						// This append runs on every successful call, so calling this method again
						// would add a second set of entries.
						categoryItems.add(new AbMenuItem(-1, "全部分类"+"  ( "+count+" )"));
						for(DesignerTypeModel item :typeList){
							categoryItems.add(new AbMenuItem(item.getType_id(), item.getTypename()+"  ( "+item.getType_sum()+" )"));
						}
						tabView1.notifyDataSetChanged();
					}
				}else{
					MsLToastUtil.showToast(mActivity, "无数据记录");
				}
				// The header refresh is finished on every response and on failure, so the pull
				// indicator never stays spinning.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}  
			@Override  
			public void onFailure(int statusCode, String content,  Throwable error) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}  
			@Override  
			public void onFinish() {  
			}  
		});
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.img_service_overlay :
			// Jumps the list back to its first row.
			mListView.setSelection(0);  
			break;
		case R.id.btn_service_listandmap:
			ListAndMap();
			break;
		case R.id.r_service_search_header:
			Intent intent=new Intent(mActivity, com.fennovo.dsdx.activity.SearchActivity.class);
			intent.putExtra("sp_type", 2);
			mActivity.startActivity(intent);
			break;
		}
	}

	private void ListAndMap() {
		// The button text names the view a press will show. "地图" switches to the map and relabels
		// the button "列表", and the other branch does the reverse.
		if(btn_service_listandmap.getText().equals("地图")){
			btn_service_listandmap.setText("列表");
			r_service_list.setVisibility(View.INVISIBLE);
			r_service_map.setVisibility(View.VISIBLE);
		}else{
			btn_service_listandmap.setText("地图");
			r_service_list.setVisibility(View.VISIBLE);
			r_service_map.setVisibility(View.INVISIBLE);
		}
	}

	public void refreshTask(){
		// A refresh always starts over at page 1 and allows further load-more calls again.
		hasMore = true;
		currentPage = 1; 
		
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		// The coordinates are whatever the location listener last stored; before any fix they are
		// the application's initial values.
		params.put("longitude", String.valueOf(application.longitude));
		params.put("latitude", String.valueOf(application.latitude));
		params.put("type", type_id);
		params.put("sv", GetSortValue(sortId));

		httpUtil.get("http://apis.designer-service.example/api/designer/getdesigner", params, new AbStringHttpResponseListener() {
			@Override  
			public void onStart() {  

			}  
			@Override  
			public void onSuccess(int statusCode, String content) {
				
				showContentView();
				// The list is emptied before the result code is checked, so a non-positive code
				// leaves the list empty rather than showing old rows.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				
				AbResult result = new AbResult(content);               
				int resultCode = result.getResultCode();                  
				if (resultCode > 0){               	         		              
					DesignerListResult designerListResult =AbJsonUtil.fromJson(content,DesignerListResult.class);  	              
					// Clearing the response list afterwards leaves the copied items in the field.
					List<DesignerModel> designers = designerListResult.getItems();
					if(designers!=null && designers.size()>0){
						mList.addAll(designers); 
						myListViewAdapter.notifyDataSetChanged(); 
						designers.clear();
					}
				}
				showContentView();
				mAbPullToRefreshView.onHeaderRefreshFinish();								
			}  			
			
			@Override  
			public void onFailure(int statusCode, String content,  Throwable error) {    
				// On failure the old rows stay in mList and the base fragment switches to its
				// retry view.
				showRefreshView();
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}  
			@Override  
			public void onFinish() { 
				
			}  
		});
	}

	public void loadMoreTask(){
		// Set before the request and cleared in both callbacks, so the scroll listener cannot
		// start another load meanwhile.
		isLoadingMore = true;
		// The page number goes up before the request is sent and goes back down if it fails.
		currentPage++; 
		
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("longitude", String.valueOf(application.longitude));
		params.put("latitude", String.valueOf(application.latitude));
		params.put("type", type_id);
		params.put("sv", GetSortValue(sortId));

		httpUtil.get("http://apis.designer-service.example/api/designer/getdesigner",params, new AbStringHttpResponseListener() {
			@Override  
			public void onStart() {  

			}  
			@Override  
			public void onSuccess(int statusCode, String content) { 
				
				MsLDialogUtil.remove();
				// hasMore stays false unless this page has at least one item. An empty page, or a
				// non-positive result code, stops further scroll-triggered loads until the next
				// refresh.
				hasMore = false;
				AbResult result = new AbResult(content);               
				int resultCode = result.getResultCode();                  
				if (resultCode > 0){               	         		              
					DesignerListResult designerListResult =AbJsonUtil.fromJson(content,DesignerListResult.class);  	              
					List<DesignerModel> newlist = designerListResult.getItems();
					if(newlist !=null && newlist.size() >0){
						hasMore = true;
						mList.addAll(newlist); 
						myListViewAdapter.notifyDataSetChanged();
						newlist.clear();
					}
				}else{
					MsLToastUtil.showToast(mActivity, "无数据记录");
				}
				isLoadingMore = false;
				mAbPullToRefreshView.onFooterLoadFinish();											
			}  			
			
			@Override  
			public void onFailure(int statusCode, String content,  Throwable error) {    
				// Undoes the increment so the next attempt asks for the same page again.
				currentPage--;
				isLoadingMore = false;
				mAbPullToRefreshView.onFooterLoadFinish();
			}  
			@Override  
			public void onFinish() {   

			}  
		});
	}


	// 排序编号转换为接口的排序字段
	private String GetSortValue(int sortId){
		// Unmatched ids, including the default -1 and codes 3 and 4, return the empty string.
		String value="";
		switch (sortId)
		{
		// Each case maps a sort code from orderByItems to the value sent as sv. For example, id 5
		// maps to "designer_praise_rate" and id 3 maps to an empty value.
		case 1:
			value = "defaul";
			break;
		case 2:
			value = "designer_collect";
			break;
		case 3:
			break;
		case 4:

			break;
		case 5:
			value = "designer_praise_rate";
			break;
		}

		return value;
	}
}
