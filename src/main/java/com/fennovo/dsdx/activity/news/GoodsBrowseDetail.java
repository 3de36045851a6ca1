/*
 * Shows one good's header (image, name and a count, all taken from the intent) above a paged list
 * of visitor records for that good from the store visitor-list endpoint. refreshTask resets paging
 * and replaces the list, and loadMoreTask appends the next page. Load-more can be started by the
 * pull footer or by the list coming to rest on its last row. The isLoadingMore flag keeps those
 * two triggers from sending overlapping requests.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsBrowseDetailAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.VisitorDetailModel;
import com.fennovo.dsdx.model.news.VisitorDetailResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品访问详细
 */
public class GoodsBrowseDetail extends MsLActivity {


    @AbIocView(id = R.id.mList_g)
    ListView mList_g;//自定义列表
    @AbIocView(id = R.id.txt_bgoodsname)
    TextView txt_bgoodsname;
    @AbIocView(id = R.id.tv_gcount)
    TextView tv_gcount;
    @AbIocView(id = R.id.img_goods)
    ImageView img_goods;
    @AbIocView(id = R.id.mgRefreshView)
    AbPullToRefreshView mgRefreshView;
    private AbHttpUtil httpUtil = null;
    private MyApplication application;
    /*标题栏对象*/
    private MsLTitleBar mAbTitleBar;

    private  List<VisitorDetailModel> mList = null;
    private GoodsBrowseDetailAdapter  myListViewAdapter = null;

    private int currentPage = 1; //加载的当前页
    /**
     * Set when a load-more request starts and cleared only in its onFinish, so extra triggers are
     * dropped while one is in flight.
     */
    private boolean isLoadingMore = false; //是否正在加载更多
    private int pageSize = 20; //每页显示数目
    /**
     * Taken from the intent and sent on every list request; a missing extra gives 0.
     */
    private int goods_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_goodsbrowsedetail);

        httpUtil =  AbHttpUtil.getInstance(this);
        application =(MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("商品浏览详情");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back );
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);


        httpUtil =  AbHttpUtil.getInstance(this);
        goods_id = getIntent().getIntExtra("goods_id",0);
        UILUtils.displayImageLogo(this,getIntent().getStringExtra("goods_img"),img_goods,R.drawable.loading_200x200);
        txt_bgoodsname.setText(getIntent().getStringExtra("goods_name"));
        // The count is joined to "" so that setText gets a string; an int argument would be read
        // as a string resource id.
        tv_gcount.setText(getIntent().getIntExtra("gcount", 0) + "");
        initUI();
        refreshTask();

    }

    private void initUI()
    {
        mList = new ArrayList<VisitorDetailModel>();
        myListViewAdapter = new GoodsBrowseDetailAdapter(this, mList);
        mList_g.setAdapter(myListViewAdapter);

        //list点击事件
        mList_g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            }
        });

        //添加滚动监听
        mList_g.setOnScrollListener(new AbsListView.OnScrollListener() {

            //定义一个变量，用来标记剩余的最后一个Item的索引
            private int lastItemIndex;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                //计算巴剩余的最后一个Item 的索引
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 20 loaded rows the adapter count minus 1 is 19, so a list that stops
                // scrolling on row 19 requests the next page.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == myListViewAdapter.getCount() - 1) {
                    loadMoreTask();
                }
            }
        });

        mgRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });


        mgRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        mgRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
        mgRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));


    }


    /**
     * 刷新
     */
    public void  refreshTask(){
        // Refresh restarts paging at page 1 but does not touch isLoadingMore, so a load-more
        // already in flight can still append its page afterwards.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("goods_id", goods_id);

        httpUtil.get("http://apis.storefront.example/api/store/getvisitorlist", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(GoodsBrowseDetail.this,"正在加载...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                //清空列表
                mList.clear();
                myListViewAdapter.notifyDataSetChanged();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {

                    VisitorDetailResult mVisitorDetailResult = AbJsonUtil.fromJson(content,VisitorDetailResult.class);

                    List<VisitorDetailModel> duList = mVisitorDetailResult.getItems();
                    if (duList != null && duList.size() > 0) {
                        mList.addAll(duList);
                        myListViewAdapter.notifyDataSetChanged();
                        duList.clear();
                    }
                }else {
                    MsLToastUtil.showToast(GoodsBrowseDetail.this,"无数据记录");
                }
                //更新界面...
                mgRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(GoodsBrowseDetail.this, "加载失败");
                mgRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 加载更多
     */
    public void  loadMoreTask(){
        // Returns early while a previous load-more is still pending, so the scroll and footer
        // triggers cannot both advance currentPage.
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        currentPage++;

        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("goods_id", goods_id);

        httpUtil.get("http://apis.storefront.example/api/store/getvisitorlist", params, new AbStringHttpResponseListener() {


            // No loading dialog here, so a load-more started by scrolling runs silently in the
            // background.
            @Override
            public void onStart() {

            }


            @Override
            public void onSuccess(int statusCode, String content) {

                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {

                    VisitorDetailResult mVisitorDetailResult = AbJsonUtil.fromJson(content,VisitorDetailResult.class);

                    List<VisitorDetailModel> tempList = mVisitorDetailResult.getItems();
                    //判断是否有数据
                    if (tempList != null && tempList.size() > 0) {
                        mList.addAll(tempList);
                        myListViewAdapter.notifyDataSetChanged();
                        // The rows are already copied into mList, so clearing the parsed list does
                        // not change what is shown.
                        tempList.clear();
                    }
                }else {
                    MsLToastUtil.showToast(GoodsBrowseDetail.this, "已经没有了");
                }
                //更新界面...
                mgRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Steps back one page so the next attempt asks for the same page; no message is
                // shown.
                currentPage--;
                mgRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
                // The only place the guard is released.
                isLoadingMore = false;
            }
        });
    }
}
