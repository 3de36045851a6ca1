/*
 * Shows a Baidu map with the device's own position and one or more address markers whose popup
 * windows show a photo and an address. onCreate sets the title from the "name" extra, builds the
 * map, starts location updates through LocationProvider, and then picks a marker source: a "point"
 * extra gives a single marker, otherwise an "id" extra triggers an HTTP lookup that adds one
 * marker per returned item. Each marker carries its photo and address in a Bundle that
 * showInfoWindow reads back. Tapping a marker reopens its window, and any touch on the map hides
 * it. onDestroy stops location and releases the map view.
 */
package com.fennovo.dsdx.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.LocationProvider;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DesignerListResult;
import com.fennovo.dsdx.model.DesignerModel;
import com.fennotro.activity.MsLActivity;

import java.util.List;

public class MapActivity extends MsLActivity
{
	// 标题栏
	private MsLTitleBar mAbTitleBar = null;
	private Intent intent;
	/**
	 * Passed as the custom icon argument whenever the location layer configuration is rebuilt.
	 */
	private BitmapDescriptor mCurrentMarker;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ZoomControlView mZoomControlView;
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Both flags are cleared to false by the first ininLocation call.
	 */
	private boolean isFirstLoc = true;
	private boolean isRequest = false; // 是否手动触发请求定位
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private LocationProvider loaction = null;
	private MyApplication application;
	
	private AbHttpUtil httpUtil;

	/** 图片加载类 */
	private AbImageLoader mAbImageLoader = null;
	
	private InfoWindow mInfoWindow;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loaction = new LocationProvider(MapActivity.this);
		application = (MyApplication) this.getApplication();
		setAbContentView(R.layout.activity_map);
		intent = getIntent();
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText(intent.getStringExtra("name") + "的地址");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		
		httpUtil = AbHttpUtil.getInstance(MapActivity.this);
		
		mAbImageLoader = AbImageLoader.getInstance(this);
		// Must run before the overlay methods and initMarkerListeners, because they all use
		// mBaiduMap, which is assigned here.
		InitMapView();
		// the place given by the caller (a designer's or a store's address)
		if (intent.getStringExtra("point") != null) {
			// "point" wins when both extras are present; with neither, only the location layer is
			// shown.
			initOverlay();
		} else if (intent.getStringExtra("id") != null) {
			initDOverlay();
		}
		initMarkerListeners();
		
	}

	private void InitMapView()
	{
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;// 普通模式
		// 定位
		Button requestLocButton = (Button) findViewById(R.id.btn_activity_request);
		requestLocButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				requestLocation();
				// Once the button is pressed, the layer stays in FOLLOWING mode for the rest of
				// the screen's life.
				mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
			}
		});
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmap_activity_View);
		mBaiduMap = mMapView.getMap();
		// The built-in zoom buttons are hidden so that ZoomControlView, which is handed the map
		// below, drives zooming instead.
		mMapView.showZoomControls(false);
		mZoomControlView = (ZoomControlView) findViewById(R.id.btn_activity_ZoomControlView);
		mZoomControlView.setBaiduMap(mBaiduMap);

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener()
		{
			@Override
			public void onMapStatusChangeStart(MapStatus status)
			{
			}

			@Override
			public void onMapStatusChangeStart(MapStatus status, int reason)
			{

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status)
			{

			}

			@Override
			public void onMapStatusChange(MapStatus status)
			{

			}
		});

		// 移除地图自带的第二个子控件
		mMapView.removeViewAt(1);
		// Syncs the custom zoom buttons with the map's current zoom before the level limits and
		// the animated zoom are applied.
		refreshZoomControl();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 地图放缩比例设置 最大级别20，最小级别8
		mBaiduMap.setMaxAndMinZoomLevel(20, 8);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 18 lies inside the 8–20 range set just above, so the animation is not clamped.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(18));
		
		//定位
		ininLocation();
	}
	
	/**
	 * 手动触发一次定位请求
	 */
	public void requestLocation()
	{
		AbToastUtil.showToast(MapActivity.this,"正在定位...");
		loaction.updateListener();
		// Re-zooms to the same level, 18, that InitMapView uses.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(18));
	}

	private void refreshZoomControl()
	{
		// Math.round maps the float zoom to the nearest int, so 17.5 gives 18 and 17.4 gives 17.
		mZoomControlView.refreshZoomButtonStatus(Math.round(mBaiduMap.getMapStatus().zoom));
	}

	public void ininLocation()
	{
		// mMapView is null after onDestroy, so a late call does nothing.
		if (mMapView == null)
		{
			return;
		}
		if (isFirstLoc || isRequest)
		{
			isFirstLoc = false;
			isRequest = false;
		}
		
		// Each fix that arrives moves the my-location dot, with a fixed direction of 100, and
		// overwrites the location fields shared on MyApplication.
		loaction.setListener(new LocationProvider.LocationListener()
		{

			@Override
			public void onReceiveLocation(BDLocation location)
			{
				// The mMapView check drops fixes that arrive after onDestroy has nulled the view.
				if (location != null && mMapView != null)
				{
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							.direction(100).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);

					String province = location.getProvince();// 获取省
					String city = location.getCity(); // 获取城市
					location.getDistrict();// 获取区（县）
					double longitude = location.getLongitude();
					double latitude = location.getLatitude();
					String address = location.getAddrStr();
					application.province = province;
					application.city = city;
					// The city name is stored under both city and cityName.
					application.cityName = city;
					application.longitude = longitude;
					application.latitude = latitude;
					application.address = address;
					application.LocationDescribe = location.getLocationDescribe();
				}
			}
		});
		loaction.startLocation();
	}
	
	
	public void initOverlay(){
		String point = intent.getStringExtra("point");
		
		// The extra is read as "longitude,latitude", so index 1 becomes the latitude;
		// "116.40,39.91" gives LatLng(39.91, 116.40). A string with no comma throws
		// ArrayIndexOutOfBoundsException.
		LatLng mLatLng = new LatLng(Double.valueOf(point.split(",")[1]),Double.valueOf(point.split(",")[0]));
		
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        

		OverlayOptions markerOptions = new MarkerOptions().position(mLatLng).icon(markerIcon);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        
        // The keys "photo" and "address" must match the ones showInfoWindow reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", intent.getStringExtra("photo"));
        bundle.putSerializable("address", intent.getStringExtra("address"));
        marker.setExtraInfo(bundle);
        // Opens the window at once, so the place is labelled without a tap.
        showInfoWindow(marker);
        
	}
	public void initDOverlay(){
		AbRequestParams params = new AbRequestParams();
		// The designer id from the "id" extra is sent as the d_id query parameter.
		params.put("d_id",intent.getStringExtra("id"));
		httpUtil.get("http://api.shop.example/api/designer/getdesignerinfo",params, new AbStringHttpResponseListener()
		{

			@Override
			public void onStart()
			{
				
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error)
			{
				
			}


			@Override
			public void onFinish()
			{
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				AbResult result = new AbResult(content);
				// Only a result code above zero is parsed; otherwise nothing is added, and the
				// failure callback above is empty, so no message appears.
				if(result.getResultCode()>0){
					DesignerListResult data = AbJsonUtil.fromJson(content, DesignerListResult.class);
					List<DesignerModel> models = data.getItems();
					if(models!=null&&models.size()>0){
						// Each item's point string is split the same way as in initOverlay.
						// mInfoWindow is overwritten on each pass, so it ends up holding the last
						// item's window.
						for(int i = 0; i < models.size();i++){
					        LatLng mLatLng = new LatLng(Double.valueOf(models.get(i).getPoint().split(",")[1]),Double.valueOf(models.get(i).getPoint().split(",")[0]));
					        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
							OverlayOptions markerOptions = new MarkerOptions().position(mLatLng).icon(markerIcon);
					        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
					        
							Bundle bundle = new Bundle();
							bundle.putSerializable("photo", models.get(i).getPhoto());
							bundle.putSerializable("address", models.get(i).getAddress());
					        marker.setExtraInfo(bundle);
					        showInfoWindow(marker);
						}
					}
				}
			}
		});
	}

	/**
	 * Set for markers from any source: a tap on a marker opens its window again.
	 */
	private void initMarkerListeners(){
		// Set once, whichever way the markers were added.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{
			
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				showInfoWindow(marker);
				return false;
			}
		});
		
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener()
		{
			
			@Override
			public void onTouch(MotionEvent event)
			{
				// Fires on any touch, pans included, so dragging the map closes an open window.
				mBaiduMap.hideInfoWindow();
			}
		});
	}
	
	private void showInfoWindow(Marker marker)
	{
		double lat = marker.getPosition().latitude;
		double lon = marker.getPosition().longitude;
		// Inflated with no parent, because the view is handed to an InfoWindow rather than added
		// to a layout.
		View view = LayoutInflater.from(this).inflate(
				R.layout.map_marker_item, null);
		ImageView mPhoto = (ImageView) view
				.findViewById(R.id.my_photo);
		TextView mName = (TextView) view
				.findViewById(R.id.my_name);
		Button btnExit = (Button) view.findViewById(R.id.btn_baidumap_exit);
		btnExit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mBaiduMap.hideInfoWindow();
			}
		});
		// 定义用于显示该InfoWindow的坐标点
		LatLng ll = new LatLng(lat, lon);

		// An empty photo URL skips loading and leaves the ImageView as inflated.
		if (!marker.getExtraInfo().getString("photo").isEmpty()
				) {
			mAbImageLoader.display(mPhoto, marker.getExtraInfo()
					.getString("photo"));
		}
		mName.setText(marker.getExtraInfo().getString("address"));
		view.setDrawingCacheEnabled(true);

		// 创建InfoWindow的点击事件监听者
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener()
		{
			public void onInfoWindowClick()
			{
				mBaiduMap.hideInfoWindow();
			}
		};

		// The y offset of -47 lifts the window above the marker's anchor point. Showing a new
		// window replaces the map's current one.
		mInfoWindow = new InfoWindow(view, ll, -47);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 离开页面时停止定位并释放地图
	 */
	@Override
	protected void onDestroy() {
		// Location is stopped before the map is destroyed. mMapView is then nulled so the guards
		// in ininLocation and in the listener see it, and super runs last.
		loaction.stopLocation();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

}
