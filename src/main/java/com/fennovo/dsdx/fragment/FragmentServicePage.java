/*
 * Shows a paged list of designers near the user's stored location, fetched over HTTP; pulling down
 * refreshes it and pulling up loads more. onCreateContentView inflates the layout, wires the list
 * through InitListView and registers refreshTask as the base fragment's load callback. refreshTask
 * resets to page 1 and replaces the contents of the shared mList, while loadMoreTask moves
 * currentPage forward and appends to it. Both send the same query, built from pageSize,
 * currentPage, the application's longitude and latitude, and type_id. Every change to mList is
 * followed by notifyDataSetChanged, and a scroll listener fills in row names and logos only once
 * scrolling stops.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.expandtabview.AbExpandTabView;
import com.ab.view.expandtabview.AbTabView1;
import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.HomeDesignerAdapter;
import com.fennovo.dsdx.baidumap.ZoomControlView;
import com.fennovo.dsdx.global.LocationProvider;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DesignerListResult;
import com.fennovo.dsdx.model.DesignerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends AbFragment to use its content, refresh-retry and load-callback views; as an
 * OnClickListener it receives clicks from img_service_overlay.
 */
public class FragmentServicePage extends AbFragment implements View.OnClickListener {
    LocationClient mLocClient;
    private MapView mMapView;

    private Activity mActivity = null;

    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BaiduMap mBaiduMap;
    private ZoomControlView mZoomControlView;
    private boolean isFirstLoc = true;
    private boolean isRequest = false;
    private MyApplication application;
    private LocationProvider loaction = null;
    private AbImageLoader mAbImageLoader = null;
    private AbHttpUtil httpUtil;
    /**
     * List handed to myListViewAdapter; it is created once in InitListView and then only cleared,
     * refilled or appended to by the request callbacks.
     */
    private List<DesignerModel> mList = null;
    /**
     * One-based page number sent as "page". It is reset to 1 on refresh, raised before each
     * load-more and lowered again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Sent as "pageSize" on every request, for refresh and load-more alike.
     */
    private int pageSize = 10;

    private ListView mListView = null;

    private ArrayList<View> mViewArray_service = new ArrayList<View>();

    private AbExpandTabView service_expandtab_view;

    private View view;

    private BitmapDescriptor mCurrentMarker;

    private int categoryId = -1;
    /**
     * Sent as the "type" query value by both requests; no shown code assigns it after
     * initialization.
     */
    private String type_id = "";
    private List<AbMenuItem> orderByItems;
    private List<AbMenuItem> categoryItems;

    private AbTabView1 tabView2;
    private AbTabView1 tabView1;

    private AbPullToRefreshView mAbPullToRefreshView = null;

    private HomeDesignerAdapter myListViewAdapter = null;

    private RelativeLayout r_service_list;
    private RelativeLayout r_service_map;
    private RelativeLayout r_service_search_header;

    private Button btn_service_listandmap;

    private ImageView img_service_overlay;
    private InfoWindow mInfoWindow;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the pixel format of the whole host activity window, not only this fragment's views.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mActivity = getActivity();

        application = (MyApplication) mActivity.getApplication();
        loaction = new LocationProvider(mActivity);
        // Inflated with a null root, so the layout parameters on the root element are not resolved
        // against container here.
        view = inflater.inflate(R.layout.activity_seach_servicetest, null);
        // 创建 网络操作 对象
        httpUtil = AbHttpUtil.getInstance(mActivity);
        mAbImageLoader = AbImageLoader.getInstance(mActivity);
        // Must run after view is assigned, because every findViewById in it searches that inflated
        // tree.
        InitListView();

        // When the base fragment asks for content, a full page-1 refresh is performed.
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                refreshTask();
            }
        });

        return view;
    }

    /**
     * 描述：初始化ListView数据.
     */
    private void InitListView() {

        mAbPullToRefreshView = (AbPullToRefreshView) view
                .findViewById(R.id.mservice_RefreshView);
        mListView = (ListView) view
                .findViewById(R.id.mservicer_ListView);
        // Header pull restarts from page 1, and footer pull fetches the next page.
        mAbPullToRefreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        refreshTask();
                    }
                });
        mAbPullToRefreshView
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {
                        loadMoreTask();
                    }
                });

        // The header and footer spinners both use the same circular progress drawable.
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));

        // The list exists before the adapter is built and is never reassigned, so the callbacks
        // only change its contents.
        mList = new ArrayList<DesignerModel>();
        myListViewAdapter = new HomeDesignerAdapter(mActivity, mList);
        mListView.setAdapter(myListViewAdapter);

        img_service_overlay = (ImageView) view.findViewById(R.id.img_service_overlay);
        img_service_overlay.setOnClickListener(this);
        r_service_list = (RelativeLayout) view.findViewById(R.id.r_service_list);
        r_service_map = (RelativeLayout) view.findViewById(R.id.r_service_map);
        r_service_search_header = (RelativeLayout) view.findViewById(R.id.r_service_search_header);
        btn_service_listandmap = (Button) view.findViewById(R.id.btn_service_listandmap);

        // While the list is touched or flinging, the adapter is told scrolling is in progress.
        // Once it goes idle, each visible row's pending name and logo are applied.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        myListViewAdapter.setScrollState(false);
                        //根据屏幕可见item索引，动态加载布局子控件
                        int childCount = view.getChildCount();
                        Log.e("DLMainActivity", childCount + "");
                        // getChildCount counts only the row views currently attached, so only
                        // on-screen rows are updated.
                        for (int i = 0; i < childCount; i++) {
                            TextView tv_designer_name = (TextView) view.getChildAt(i).findViewById(R.id.tv_designer_name);
                            ImageView img_designer_logo = (ImageView) view.getChildAt(i).findViewById(R.id.img_designer_logo);
                            // A non-null tag holds the name to display. It is cleared after being
                            // copied so that a later idle pass does not set the text again.
                            if (tv_designer_name.getTag()!= null) {
                                tv_designer_name.setText(tv_designer_name.getTag().toString());
                                tv_designer_name.setTag(null);
                            }
                            // The logo tag is either "1", meaning the image was already requested,
                            // or a URL. After display is called the tag becomes "1", so each URL
                            // tag triggers one load.
                            if (!img_designer_logo.getTag().equals("1")) {

                                String url =img_designer_logo.getTag().toString();
                                mAbImageLoader.display(img_designer_logo, url);
                                img_designer_logo.setTag("1");
                            }

                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        myListViewAdapter.setScrollState(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        myListViewAdapter.setScrollState(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }


        });

    }


    /**
     * Reloads page 1 and replaces the list contents. Example with pageSize 10: the query is
     * pageSize=10&page=1 plus the coordinates and type; a success returning 7 items leaves mList
     * holding exactly those 7.
     */
    public void refreshTask() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        // Coordinates are read from the application object when the request is built, so each
        // request uses the latest stored position.
        params.put("longitude", String.valueOf(application.longitude));
        params.put("latitude", String.valueOf(application.latitude));
        params.put("type", type_id);
        httpUtil.get("http://apis.shop-app.example/api/designer/getdesigner", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                List<DesignerModel> list = null;

                // 如果是空界面或者失败界面点进来的返回要影藏

                showContentView();

                // The list is emptied before the result code is checked, so a reply with code 0 or
                // below leaves it empty rather than showing the previous page.
                mList.clear();
                myListViewAdapter.notifyDataSetChanged();
                AbResult r = new AbResult(content);
                int returnCode = r.getResultCode();

                // Only a positive result code is parsed into DesignerListResult; any other code
                // adds nothing.
                if (returnCode > 0) {

                    DesignerListResult mResult = AbJsonUtil.fromJson(content, DesignerListResult.class);

                    list = mResult.getItems();

                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        myListViewAdapter.notifyDataSetChanged();
                        // addAll has already copied the item references into mList, so clearing
                        // the response list does not remove them from the display.
                        list.clear();
                    }
                }

                showContentView();
                // The header spinner is stopped on both success and failure, so the pull-down
                // gesture is released either way.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String error,
                                  Throwable arg2) {
                // Switches to the base fragment's retry view, whose load callback calls
                // refreshTask again.
                showRefreshView();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });
    }

    /**
     * Requests the next page and appends it. Example: after a refresh currentPage is 1, so this
     * sends page=2; if the request fails currentPage drops back to 1, and the next pull asks for
     * page 2 again.
     */
    public void loadMoreTask() {
        // Raised before the params are built, so the query carries the new page number.
        currentPage++;

        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("longitude", String.valueOf(application.longitude));
        params.put("latitude", String.valueOf(application.latitude));
        params.put("type", type_id);
        httpUtil.get("http://apis.shop-app.example/api/designer/getdesigner", params,
                new AbStringHttpResponseListener() {

                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {

                        AbDialogUtil.removeDialog(mActivity);
                        AbResult r = new AbResult(content);
                        int returnCode = r.getResultCode();

                        if (returnCode > 0) {

                            DesignerListResult mResult = AbJsonUtil.fromJson(content, DesignerListResult.class);

                            List<DesignerModel> list = mResult.getItems();
                            if (list != null && list.size() > 0) {

                                mList.addAll(list);
                                myListViewAdapter.notifyDataSetChanged();
                                list.clear();
                            }

                        } else {
                            // For a non-positive code currentPage is not rolled back, so the next
                            // pull asks for the page after this one.
                            AbToastUtil.showToast(mActivity, "无数据记录");
                        }

                        // Releases the footer spinner so another load-more can start.
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }

                    // 开始执行前
                    @Override
                    public void onStart() {
                    }

                    // 完成后调用，失败，成功
                    @Override
                    public void onFinish() {
                    }

                    // 失败，调用
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        currentPage--;
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }

                });
    }

    /**
     * img_service_overlay is the only view registered in the shown code; no id has its own case,
     * so every click reaches default and does nothing.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {


            default:
                break;
        }

    }
}
