/*
 * Shows one customer's visit reminders as a paged list. The rows come from a remote endpoint and
 * are shown in a ListView backed by mList. onCreate reads the customer id and name from the
 * launching Intent, builds the views, requests page one through refreshTask and registers with
 * EventBus. refreshTask resets to page 1 and replaces the contents of mList, while loadMoreTask
 * advances currentPage and appends; both send the same parameters except the page number.
 * Scrolling to the last row or pulling the footer triggers loadMoreTask, and a refresh event from
 * EventBus triggers refreshTask.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.VisitNoticeAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CustomVisitNoticeModel;
import com.fennovo.dsdx.model.news.CustomVisitNoticeResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 顾客回访消息提醒列表
 */
public class CustomVisitNoticeListActivity extends MsLActivity {

    /**
     * Cast from abApplication in onCreate; its mUser supplies the store and user ids sent with
     * every request.
     */
    private MyApplication application;

    /**
     * The click value matches the name of the AddVisitNotice(View) method below.
     */
    @AbIocView(click = "AddVisitNotice", id = R.id.btn_add_visitnotice)
    Button btn_add_visitnotice;

    /**
     * 顶部view
     */
    private MsLTitleBar mAbTitleBar;

    /**
     * Created in onCreate and used by both the refresh request and the load-more request.
     */
    private AbHttpUtil httpUtil;

    /**
     * listView
     */
    private ListView mListView = null;
    /**
     * 下拉刷新view
     */
    private MsLPullToRefreshView mAbPullToRefreshView = null;
    /**
     * 数据
     */
    private List<CustomVisitNoticeModel> mList = null;
    /**
     * listView的adapter
     */
    private VisitNoticeAdapter myListViewAdapter = null;

    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * Rows requested per page, sent as pageSize with each request.
     */
    private int pageSize = 20;
    /**
     * Set when loadMoreTask sends a request and cleared only in that request's onFinish, so a
     * scroll trigger and a footer trigger arriving together produce one request.
     */
    private boolean isLoadingMore = false;

    /**
     * Customer id from the "id" extra, or 0 when the extra is absent; sent as custid and passed on
     * when adding a reminder.
     */
    private int custom_id = 0;
    /**
     * Overwritten by the "name" extra, which getStringExtra returns as null when it is missing.
     */
    private String name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_visit_notice_list);
        application = (MyApplication) abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("回访提醒");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        httpUtil = AbHttpUtil.getInstance(this);
        custom_id=getIntent().getIntExtra("id",0);
        name=getIntent().getStringExtra("name");
        // initview must run before refreshTask, because the response callbacks use mList, the
        // adapter and the pull view that initview creates.
        initview();
        //请求刷新任务
        refreshTask();
        // Paired with the unregister in onDestroy; onMessageEvent receives events only while the
        // activity is registered.
        EventBus.getDefault().register(this);
    }

    private void initview() {

        //下拉刷新View
        mAbPullToRefreshView = (MsLPullToRefreshView) findViewById(R.id.mycustom_RefreshView);
        //获取ListView对象
        mListView = (ListView) findViewById(R.id.mycustom_listList);

        TextView tvtips = (TextView) findViewById(R.id.tv_list_null);
        // Shown whenever the adapter count is 0, for example before the first response arrives or
        // when the server returns no items.
        mListView.setEmptyView(tvtips);

        //填充数据
        mList = new ArrayList<>();
        //使用自定义的Adapter
        myListViewAdapter = new VisitNoticeAdapter(this, mList);
        // The adapter is built on this same mList instance, so the callbacks change mList in place
        // and call notifyDataSetChanged instead of creating a new adapter.
        mListView.setAdapter(myListViewAdapter);

        //为ListView设置item点击的监听器
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // position indexes mList directly because the adapter is built on that list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //获取数据
                CustomVisitNoticeModel mCustomVisitNoticeModel = mList.get(position);
                Intent it = new Intent(CustomVisitNoticeListActivity.this,
                        AddVisitNoticeActivity.class);
                // Passing the model as an extra requires CustomVisitNoticeModel to be Serializable
                // or Parcelable.
                it.putExtra("model", mCustomVisitNoticeModel);
                startActivity(it);
            }

        });

        //设置查看更多的状态
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Index of the last visible row; onScroll updates it and onScrollStateChanged reads
            // it.
            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                // The check runs only when scrolling stops, so one fling to the end requests a
                // page once instead of on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Example: with 20 rows loaded and rows 12 to 19 visible, lastItemIndex is 12
                    // + 8 - 1 = 19, which equals 20 - 1, so the next page is requested.
                    if (lastItemIndex == myListViewAdapter.getCount() - 1) {
                        loadMoreTask();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;

            }

        });

        //设置下拉刷新监听
        mAbPullToRefreshView
                .setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(MsLPullToRefreshView view) {
                        // A pull on the header always reloads from page 1.
                        refreshTask();
                    }

                });

        //设置更多监听
        mAbPullToRefreshView
                .setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {

                    @Override
                    public void onFooterLoad(MsLPullToRefreshView view) {
                        // The footer and the scroll listener both call loadMoreTask, which relies
                        // on its isLoadingMore guard to skip repeated calls.
                        loadMoreTask();
                    }

                });

        //默认设置下拉刷新的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

    }

    /**
     * 刷新. <br>
     */
    public void refreshTask() {
        // Reset so that the next loadMoreTask asks for page 2.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();

        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        // Reads mUser from the application, so a user must be set before this method runs.
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("custid", custom_id);

        httpUtil.get("http://api.shop.example/api/customvisitnotice/getcustomvisitnoticelist", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        // The loading dialog is removed on both the success path and the failure
                        // path.
                        MsLDialogUtil.showloadingdialog(CustomVisitNoticeListActivity.this,"载入中...");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Clearing first makes a refresh replace the rows rather than append to
                        // them, and notifying right away keeps the ListView from using a stale
                        // count.
                        mList.clear();
                        myListViewAdapter.notifyDataSetChanged();
                        MsLDialogUtil.remove();
                        // A result code above 0 counts as success; otherwise the list stays empty
                        // after the clear above.
                        AbResult r = new AbResult(content);
                        if(r.getResultCode()>0) {
                            CustomVisitNoticeResult result = AbJsonUtil.fromJson(content, CustomVisitNoticeResult.class);
                            List<CustomVisitNoticeModel> itemList=result.getItems();
                            if (itemList != null && itemList.size()>0)
                            {
                                mList.addAll(itemList);
                                myListViewAdapter.notifyDataSetChanged();
                                // addAll has already copied the elements into mList, so clearing
                                // itemList leaves the rows on screen intact.
                                itemList.clear();
                            }
                        }
                        //更新完后调用该方法结束刷新
                        mAbPullToRefreshView.onHeaderRefreshFinish();

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // On failure mList is not cleared, so the rows from the earlier load stay
                        // visible.
                        MsLDialogUtil.remove();
                        // Called on both paths so the header's progress indicator stops.
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onFinish() {


                    }

                });
    }

    /**
     * 加载. <br/>
     */
    public void loadMoreTask() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        // The page is advanced before sending: after a refresh at page 1, the first load-more asks
        // for page 2.
        currentPage++;
        AbRequestParams params = new AbRequestParams();

        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("custid", custom_id);

        httpUtil.get("http://api.shop.example/api/customvisitnotice/getcustomvisitnoticelist", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(CustomVisitNoticeListActivity.this,"载入中...");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        AbResult r = new AbResult(content);
                        // A result code of 0 or below shows the "no more" toast and adds nothing.
                        if (r.getResultCode() > 0) {
                            CustomVisitNoticeResult result = AbJsonUtil.fromJson(content, CustomVisitNoticeResult.class);
                            List<CustomVisitNoticeModel> itemList = result.getItems();
                            if (itemList != null && itemList.size() > 0) {
                                mList.addAll(itemList);
                                myListViewAdapter.notifyDataSetChanged();
                                itemList.clear();
                            }
                        }
                        else
                        {
                            MsLToastUtil.showToast("已经没有了");
                        }
                        //更新完后调用该方法结束刷新
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.remove();
                        // Rolls the page back so the next attempt requests the same page again: 1
                        // becomes 2 before sending, a failure returns it to 1, and the retry asks
                        // for 2.
                        currentPage--;
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onFinish() {
                        // The only place the guard is released, so loadMoreTask can run again only
                        // after this callback.
                        isLoadingMore = false;
                    }
                });

    }


    /**
     * 新增回访通知
     */
    public void AddVisitNotice(View v) {
        // Sends the customer id and name for a new reminder, while a row tap sends an existing
        // "model" extra instead.
        Intent it = new Intent(this, AddVisitNoticeActivity.class);
        it.putExtra("id", custom_id);
        it.putExtra("name", name);
        startActivity(it);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events whose getWhich is 1030 reload the list. ThreadMode.MAIN delivers them on the
        // main thread, so refreshTask can safely touch the views.
        if(event.getWhich()== 1030)
        {
           refreshTask();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called on an object that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
