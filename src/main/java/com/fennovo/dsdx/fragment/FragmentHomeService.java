/*
 * Builds the home service tab: an auto-playing ad banner, a column of image labels, and a list of
 * service types. Each load, from the fragment's load listener or the pull header, calls
 * refreshTask, which first starts InitSwiper's banner request and then the type-list request; the
 * two run independently and each updates its own views. The type list fills mHot_Destype_List,
 * which the adapter shares, and on the first success also builds the image labels. Tapping a row
 * or a label opens ServiceActivity with that type_id, tapping "more" opens it with no extra, and
 * the search header opens SearchActivity with sp_type 2. loadMoreTask repeats both requests but
 * replaces the rows only when new items arrive.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.SearchActivity;
import com.fennovo.dsdx.activity.ServiceActivity;
import com.fennovo.dsdx.adapter.HomeDesTypeAdapter;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AdsListResult;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.model.DesignerTypeModel;
import com.fennovo.dsdx.model.DesignerTypeResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务
 */
public class FragmentHomeService extends AbFragment implements View.OnClickListener {
    private Activity mActivity = null;
    private View layout;
    //刷新视图
    private AbPullToRefreshView mhomeRefreshView = null;
    //滚动视图
    private AbSlidingPlayView home_viewpager = null;
    private ListView mHot_Destype_Listview = null;
    private HomeDesTypeAdapter mhot_designer_Adaper = null;
    /**
     * Backing list shared with mhot_designer_Adaper; it is cleared and refilled in place, never
     * replaced.
     */
    private List<DesignerTypeModel> mHot_Destype_List = null;
    private ViewGroup viewgroup;
    /**
     * Page views for the banner, created once and cleared and reused on each InitPager call.
     */
    private ArrayList<View> pagerListView;
    private RelativeLayout ll_more_service,r_service_search_header;
    //网络请求
    private AbHttpUtil httpUtil;
    private MyApplication application;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        mActivity = getActivity();
        application= (MyApplication)mActivity.getApplication();
        // Inflated against the container without attaching, the usual pattern for fragment views.
        layout = inflater.inflate(R.layout.fragment_home_service, container, false);
        httpUtil = AbHttpUtil.getInstance(mActivity);
        // Looked up before InitView, which configures it.
        mhomeRefreshView= (AbPullToRefreshView) layout.findViewById(R.id.mhome_service_RefreshView);
        InitView(layout);
        // The first load runs refreshTask through this listener.
        setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener(){

            @Override
            public void onLoad() {
                refreshTask();
            }
        });
        return layout;
    }
    @Override
    public void setResource() {
        setLoadDrawable(R.drawable.ic_load);
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.ic_refresh);
        setRefreshMessage("请求出错，请重试");
    }
    /**
     * Wires the header and "more" clicks to this fragment's onClick, sets up the list and its
     * adapter, configures the refresh view and finds the banner view used later by InitPager.
     */
    public void InitView(View view) {
        r_service_search_header=(RelativeLayout) view.findViewById(R.id.r_service_search_header);
        r_service_search_header.setOnClickListener(this);
        viewgroup= (ViewGroup) view.findViewById(R.id.myimg_viewgroup);
        ll_more_service= (RelativeLayout) view.findViewById(R.id.ll_more_service);
        ll_more_service.setOnClickListener(this);
        mHot_Destype_Listview=(ListView) view.findViewById(R.id.mhomeser_ListView);
        mHot_Destype_List=new ArrayList<DesignerTypeModel>();
        mhot_designer_Adaper=new HomeDesTypeAdapter(mActivity,mHot_Destype_List);

        // The header refresh listener registered below runs refreshTask, but both pull refresh and
        // load more are then switched off on the view.
        mHot_Destype_Listview.setAdapter(mhot_designer_Adaper);
        //设置下拉刷新
        mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }

        });
        //关闭加载更多
        mhomeRefreshView.setLoadMoreEnable(false);
        //关闭下拉刷新
        mhomeRefreshView.setPullRefreshEnable(false);
        //设置进度条的样式
        mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Header and footer both use the same circular progress drawable.
        mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // InitPager relies on this view being found before any banner response arrives.
        home_viewpager= (AbSlidingPlayView) view.findViewById(R.id.home_viewpager);
        mHot_Destype_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position indexes mHot_Destype_List directly: list position n maps
                // to data item n.
                DesignerTypeModel item = mHot_Destype_List.get(position);
                // Opens the service screen for the tapped type, passing its id as a string.
                Intent intent = new Intent(mActivity, ServiceActivity.class);
                //項目類型
                intent.putExtra("type_id",String.valueOf(item.getType_id()));
                mActivity.startActivity(intent);

            }
        });
    }
    /**
     *加载服务类别
     */
    public void refreshTask() {
        // The banner request is started first and is not awaited; the type request below runs in
        // parallel.
        InitSwiper();
            AbRequestParams params = new AbRequestParams();
            httpUtil.get("http://service.example/api/designer/getdesignertype1", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Rows are cleared before the result code is checked, so a non-positive code
                // leaves the list empty.
                mHot_Destype_List.clear();
                mhot_designer_Adaper.notifyDataSetChanged();
                AbResult result = new AbResult(content);
                if (result.getResultCode()>0){
                    DesignerTypeResult typeResult = AbJsonUtil.fromJson(content,DesignerTypeResult.class);
                    List<DesignerTypeModel> list = typeResult.getItems();
                    if(list!=null&&list.size()>0){
                        mHot_Destype_List.addAll(list);
                        mhot_designer_Adaper.notifyDataSetChanged();
                        //顯示LABLES
                        initViewgroup(list);
                        // Items were already copied into mHot_Destype_List, so clearing the parsed
                        // list leaves the rows intact.
                        list.clear();
                    }
                }else{
                    MsLToastUtil.showToast(mActivity, "无数据记录");
                }
                // 刷新结束
                mhomeRefreshView.onHeaderRefreshFinish();
                // Switches from the loading view to the content once the response is handled, with
                // or without data.
                showContentView();

            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Closes any dialog, shows a network tip, switches to the retry view and ends the
                // header refresh state.
                MsLDialogUtil.cremove();
                MsLToastUtil.showTips(mActivity,R.drawable.tips_error,"网络连接断开");
                showRefreshView();
                mhomeRefreshView.onHeaderRefreshFinish();
            }

        });
    }
    /**
     *加载更多服务类别
     */
    public void loadMoreTask() {
        // Unlike refreshTask, this shows a load dialog and clears the rows only when new items
        // arrive, so an empty or failed response keeps the current rows.
        InitSwiper();
            AbRequestParams params = new AbRequestParams();
            httpUtil.get("http://service.example/api/designer/getdesignertype1", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(mActivity,R.drawable.ic_load,"载入中...");
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                // The dialog opened in onStart is closed before the response is parsed.
                MsLDialogUtil.removeDialog(mActivity);
                AbResult result = new AbResult(content);
                if (result.getResultCode()>0){

                    DesignerTypeResult typeResult = AbJsonUtil.fromJson(content,DesignerTypeResult.class);
                    List<DesignerTypeModel> list = typeResult.getItems();
                    if(list!=null&&list.size()>0){
                        // Clearing before addAll replaces the rows instead of appending the same
                        // page again.
                        mHot_Destype_List.clear();
                        mHot_Destype_List.addAll(list);
                        mhot_designer_Adaper.notifyDataSetChanged();
                        list.clear();
                    }
                }else{
                    MsLToastUtil.showToast(mActivity, "无数据记录");
                }
                // 加载完成
                mhomeRefreshView.onFooterLoadFinish();
            }
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                MsLDialogUtil.removeDialog(mActivity);
                showRefreshView();
                mhomeRefreshView.onFooterLoadFinish();
            }
        });
    }
    /**
     * Fetches the banner ads for the service_type slot; a success with items rebuilds the banner,
     * a non-positive code shows a toast, and a failure shows the retry view just as a failed type
     * request does.
     */
    public void InitSwiper() {
        AbRequestParams params = new AbRequestParams();
        params.put("ads_type","service_type");
        httpUtil.get("http://service.example/api/ads/getswiperads", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onSuccess(int statusCode, String content) {

                AbResult result = new AbResult(content);
                if (result.getResultCode()>0){
                    AdsListResult adsResult = AbJsonUtil.fromJson(content,AdsListResult.class);
                    List<AdsModel> list = adsResult.getItems();
                    if(list!=null&&list.size()>0){
                        InitPager(list);
                    }
                }else{
                    MsLToastUtil.showToast(mActivity, "无数据记录");
                }
            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.cremove();
                MsLToastUtil.showTips(mActivity,R.drawable.tips_error,"网络连接断开");
                showRefreshView();
            }

        });
    }
    private void InitPager(List<AdsModel> myList) {
        // The list is reused so repeated loads do not keep creating new lists.
        if(pagerListView!=null){
            pagerListView.clear();
        }else{
            pagerListView = new ArrayList<View>();
        }
        //设置圆点
        home_viewpager.setNavPageResources(R.drawable.i_guide_point0, R.drawable.i_guide_point1);
        home_viewpager.setNavHorizontalGravity(Gravity.CENTER);
        //滚动视圖
        home_viewpager.stopPlay();
        home_viewpager.removeAllViews();
        if(myList!=null&&myList.size()>0){
            for(int i = 0; i<myList.size(); i++){
                // One page per ad, each holding an image loaded from the ad's picture URL.
                View itemview = LayoutInflater.from(mActivity).inflate(R.layout.play_home_pager_view_item, null);
                ImageView mimg = (ImageView) itemview.findViewById(R.id.mimg_home_pager);
                UILUtils.displayImage(mActivity,myList.get(i).getAds_pic(),mimg);
                pagerListView.add(itemview);
            }
            home_viewpager.addViews(pagerListView);
        }
        // Playback restarts even when no ads were supplied.
        home_viewpager.startPlay();
    }
    private void initViewgroup(List<DesignerTypeModel> lList){
        //畫面內容
        if(viewgroup.getChildCount()==0){
            ImageView[] imgContent=new ImageView[lList.size()];
            for(int i=0;i<lList.size();i++){
                imgContent[i]=new ImageView(mActivity);
                // Full-width images that keep their aspect ratio, with a small top gap between
                // labels.
                imgContent[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imgContent[i].setPadding(0, 5, 0, 0);//设置间距
                imgContent[i].setAdjustViewBounds(true); //设置边界对齐
                // Each label carries its list index as tag and its type_id as view id.
                imgContent[i].setTag(i); //设置ItemTag
                imgContent[i].setId(lList.get(i).getType_id());
                // An image is requested only for a non-null, non-empty URL; a label without one
                // stays blank but is still clickable.
                if(lList.get(i).getImgurl()!=null&&!lList.get(i).getImgurl().isEmpty()){
                    UILUtils.displayImageList(lList.get(i).getImgurl(), imgContent[i], R.drawable.list_thumbnail_loading_ss,new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            }, new ImageLoadingProgressListener() {

                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current,
                                                             int total) {

                                }
                            }
                    );
                }
                // Each label gets its own listener holding the type_id, so the click does not
                // depend on the view id.
                imgContent[i].setOnClickListener(new LableClickListener(lList.get(i).getType_id()));
                viewgroup.addView(imgContent[i]);
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Dispatches by view id to the two views registered in InitView.
        switch (view.getId()){
            case R.id.ll_more_service :
                Intent intent = new Intent(mActivity, ServiceActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.r_service_search_header:
                Intent intent_search = new Intent(mActivity, SearchActivity.class);
                // sp_type tells SearchActivity which kind of search to run; 2 is the value used
                // from this tab.
                intent_search.putExtra("sp_type",2);
                mActivity.startActivity(intent_search);
                break;

        }
    }
    /**
     * Click handler for one image label, holding the type_id captured when the label was built.
     */
    class LableClickListener implements View.OnClickListener {
        private int type_id;

        public LableClickListener(int type_id) {
            this.type_id = type_id;
        }

        @Override
        public void onClick(View view) {

            // Opens the service screen for this label's type, passing the id as a string like the
            // list rows do.
            Intent intent = new Intent(mActivity, ServiceActivity.class);
            intent.putExtra("type_id",String.valueOf(type_id));
            mActivity.startActivity(intent);
        }
    }
}
