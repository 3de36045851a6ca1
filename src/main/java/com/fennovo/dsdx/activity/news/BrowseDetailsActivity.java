/*
 * Shows the current store's browse records as a paged, pull-to-refresh list. refreshTask reloads
 * page 1 and replaces the list. loadMoreTask requests the next page and appends it; it is started
 * either by the footer pull or by the list coming to rest on its last row. Both paths share
 * currentPage, and isLoadingMore keeps them from overlapping. Tapping a row opens
 * GoodsBrowseDetail with that record's goods id, name, first thumbnail and count.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.BrowseDetailAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.BrowseDetailModel;
import com.fennovo.dsdx.model.news.BrowseDetailResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class BrowseDetailsActivity extends MsLActivity{
    private AbHttpUtil httpUtil;
    private MyApplication application;
    private MsLTitleBar mAbTitleBar;

    @AbIocView(id = R.id.mbrowseRefreshView )
    AbPullToRefreshView mbrowseRefreshView;
	@AbIocView(id = R.id.mList_browse )
	ListView mList_browse;

    /**
     * Shared by the adapter and the row-click handler. It is only cleared and appended in place,
     * so the adapter's reference stays valid.
     */
    private List<BrowseDetailModel> mList =null;
    private BrowseDetailAdapter myListViewAdapter = null;

    /**
     * Last page requested. Refresh resets it to 1, load-more increments it before the request, and
     * a failed load-more decrements it again.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Set before a load-more request and cleared in onFinish. Without it the scroll trigger and
     * the footer trigger could both request the same next page.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_browsedetail);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();

        //标题栏
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("浏览详情");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        httpUtil = AbHttpUtil.getInstance(this);

        // Must run before refreshTask, because the response callbacks update the adapter and
        // refresh view set up here.
        initUI();
        refreshTask();

    }
    private void initUI() {
        mList = new ArrayList<BrowseDetailModel>();

        myListViewAdapter = new BrowseDetailAdapter(this,mList);
        mList_browse.setAdapter(myListViewAdapter);//绑定数据Adapter
        mList_browse.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                BrowseDetailModel mModel = mList.get(position);
                Intent intent = new Intent(BrowseDetailsActivity.this,GoodsBrowseDetail.class);
                intent.putExtra("goods_id",mModel.getGoods_id());
                intent.putExtra("goods_name",mModel.getGoods_name());
                // The thumbnail field can hold several paths separated by '|', which split needs
                // escaped as a regex. Only the first is passed, so "a.jpg|b.jpg" gives "a.jpg". An
                // empty field gives "".
                String goods_img =  (!MsLStrUtil.isEmpty(mModel.getGoods_images_thum_220()))?mModel.getGoods_images_thum_220().split("\\|")[0]:"";
                intent.putExtra("goods_img",goods_img);
                intent.putExtra("gcount",mModel.getCount());
                startActivity(intent);
            }
        });

        mList_browse.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastItemIndex;// 当前ListView中最后一个Item的索引

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            	//索引值
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops on the adapter's last row. With 20 rows
                // loaded, that needs lastItemIndex 19.
                if (scrollState == SCROLL_STATE_IDLE
                        && lastItemIndex == myListViewAdapter.getCount() - 1) {
                    loadMoreTask();
                }
            }
        });




        //设置监听器
        mbrowseRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        mbrowseRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {

                loadMoreTask();
            }
        });

        mbrowseRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
        mbrowseRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));

    }

    /**
     * 刷新任务
     */
    public void refreshTask() {
        // Always restarts from page 1, so a later load-more asks for page 2.
        currentPage = 1;//赋值
         AbRequestParams params = new AbRequestParams();
        params.put("pageSize",String.valueOf(pageSize));
        params.put("page",String.valueOf(currentPage));
        params.put("store_id",application.mUser.getStore_id());

        httpUtil.get("http://api.store.example/api/store/getstoregvlist",params,new AbStringHttpResponseListener(){
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(BrowseDetailsActivity.this,"正在加载...");
            }

            @Override
            public void onFinish() {

            }
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();

                BrowseDetailResult  mBrowseDetailResult = null;

                // The list is emptied on any successful response, so a non-positive result code
                // leaves it empty and shows the no-records toast. A network failure keeps the old
                // rows.
                mList.clear();

                AbResult mAbResult = new AbResult(content);
                if(mAbResult.getResultCode()>0){
                     mBrowseDetailResult = AbJsonUtil.fromJson(content,BrowseDetailResult.class);
                     List<BrowseDetailModel>  merList = mBrowseDetailResult.getItems();
                    if(null!= merList && merList.size()>0){
                        mList.addAll(merList);
                        // The items are already copied into mList by addAll, so clearing the
                        // parsed list does not affect what the adapter shows.
                        merList.clear();
                    }
                }else{//无数据
                    MsLToastUtil.showToast(BrowseDetailsActivity.this,"无数据记录");
                }
                myListViewAdapter.notifyDataSetChanged();
                mbrowseRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(BrowseDetailsActivity.this,"加载失败");
                mbrowseRefreshView.onHeaderRefreshFinish();
            }
        });
    }

    /**
     * 载入
     */
    public void loadMoreTask() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        // Incremented before the request. After a refresh on page 1, this asks for page 2.
        currentPage++;
         AbRequestParams params = new AbRequestParams();
        params.put("pageSize",String.valueOf(pageSize));
        params.put("page",String.valueOf(currentPage));
        params.put("store_id",application.mUser.getStore_id());
        httpUtil.get("http://api.store.example/api/store/getstoregvlist",params,new AbStringHttpResponseListener(){
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                isLoadingMore = false;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                BrowseDetailResult  mBrowseDetailResult = null;

                AbResult mAbResult = new AbResult(content);
                // Rows are appended and the adapter is notified only when the page has items. A
                // non-positive code is treated as the end of the list.
                if(mAbResult.getResultCode()>0){
                    mBrowseDetailResult = AbJsonUtil.fromJson(content,BrowseDetailResult.class);
                    List<BrowseDetailModel>  merList = mBrowseDetailResult.getItems();
                    if(null!= merList && merList.size()>0){
                        mList.addAll(merList);
                        myListViewAdapter.notifyDataSetChanged();
                        merList.clear();
                    }
                }else{//无数据
                    MsLToastUtil.showToast(BrowseDetailsActivity.this,"已经没有了");
                }
               mbrowseRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // Rolls the page back so the next attempt asks for the same page again, rather
                // than skipping it.
                currentPage--;
                mbrowseRefreshView.onFooterLoadFinish();
            }
        });


    }

}
