/*
 * Shows the signed-in user's orders one page at a time, filtered by a row of status tabs and by a
 * set of query fields that are sent with every request. initTab builds five radio buttons whose
 * ids equal their index. Checking a tab maps that index to an order_status value, scrolls the tab
 * toward the centre and reloads from page 1. refreshTask replaces the list with page 1, and
 * loadMoreTask appends the next page when the footer is pulled or scrolling stops on the last row.
 * The pull header, the adapter's data-changed callback and any EventBus MessageEvent also call
 * refreshTask. InitUI runs before initTab because checking the first tab fires the listener, which
 * needs the adapter and the refresh view.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.OrderListAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderListResult;
import com.fennovo.dsdx.model.OrderModel;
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
 * 类的功能描述：订单管理列表
 * 类的详细说明：按订单状态分页签显示 全部 待审核 已审核 待发货 待收款
 */

public class OrderListActivity extends MsLActivity {
    /**
     * Holds the tab buttons; because each button's id is its index, the listener's switch and
     * setOffset's getChildAt both rely on ids running from 0 to 4 in list order.
     */
    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;

    private ListView mall_order_listList = null;
    //刷新控件
    private AbPullToRefreshView mall_order_RefreshView = null;
    private MsLTitleBar mAbTitleBar;
    private AbHttpUtil httpUtil;
    // 列表数据
    private List<OrderModel> mList = null;
    //自定义适配器
    private OrderListAdapter myListViewAdapter = null;

    //记录当前访问的页
    private int currentPage = 1;
    /**
     * The number of orders requested per page; it is sent unchanged by both refreshTask and
     * loadMoreTask.
     */
    private int pageSize = 10;
    //搜索的界面
    private RelativeLayout layout_search;
    private MyApplication application;

    //查询条件
    private String order_no;
    /**
     * Together with order_no, these query fields are sent unchanged by refresh and by load-more,
     * so every page of one listing uses the same criteria.
     */
    private String searchkey;
    private String begintime;
    private String endtime;
    private String cbegintime;
    private String cendtime;

    /**
     * 订单状态筛选，空为全部
     */
    private String orderstatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);//该设置需在setContentView之前
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.fragment_allorder);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();

        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("订单管理");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        InitUI();

        initTab();

        EventBus.getDefault().register(this);
    }

    /**
     * The tab labels; their order fixes which index, and therefore which order_status, each tab
     * stands for.
     */
    ArrayList<String> list = null;

    /****
     * 初始化订单类型
     */
    private void initTab() {
        list = new ArrayList<String>();
        list.add("全部");
        list.add("待审核");
        list.add("已审核");
        list.add("待发货");
        list.add("待收款");

        if (list != null && list.size() > 0) {
            //动态加入
            initTabLayout();
            // Checking the first tab after this listener is set fires it with id 0, which starts
            // the first load with no status filter.
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the tab index to the server's status code: 0 All sends an empty value,
                    // 1 pending review sends "1", 2 reviewed sends "4", 3 awaiting shipment sends
                    // "2", and 4 awaiting payment sends "3".
                    switch (checkedId) {
                        case 0:
                            orderstatus = "";
                            break;
                        case 1:
                            orderstatus = "1";
                            break;
                        case 2:
                            orderstatus = "4";
                            break;
                        case 3:
                            orderstatus = "2";
                            break;
                        case 4:
                            orderstatus = "3";
                            break;
                        default:
                            break;
                    }
                    // The tab is centred first; then the list restarts from page 1 under the new
                    // status.
                    setOffset(checkedId);
                    refreshTask();
                }
            });
        }
        ((RadioButton) rg_sort.getChildAt(0)).setChecked(true);
    }

    //给RadioGroup添加tab
    private void initTabLayout() {
        // Clears any earlier buttons so that rebuilding does not add a second set of tabs.
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final RadioButton tButton = (RadioButton) mInflater.inflate(
                    R.layout.item_tab, null);
            // The id is set to the loop index instead of a generated view id, which ties checkedId
            // directly to the position in list.
            tButton.setId(i);
            tButton.setText(list.get(i));

            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Every tab gets an equal share of the screen width; for example, a 1080 px screen
            // with five tabs gives 216 px each.
            int width = dm.widthPixels / list.size();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tButton.setLayoutParams(layoutParams);
            rg_sort.addView(tButton);
        }
    }

    //点击选择，将选择项滚动到居中位置
    private void setOffset(int checkedId) {
        // Computes the scroll that brings the tab's centre to the screen's centre as left +
        // width/2 - screenWidth/2. With 216 px tabs on a 1080 px screen, tab 3 (left 648) gives
        // 648 + 108 - 540 = 216 px. Tab 0 gives 0 + 108 - 540 = -432.
        RadioButton checkRadioButton = (RadioButton) rg_sort
                .getChildAt(checkedId);
        checkRadioButton.setChecked(true);
        //滚动位移的计算方式
        int left = checkRadioButton.getLeft();
        int width = checkRadioButton.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int offset = left + width / 2 - screenWidth / 2;
        hsv_sort.smoothScrollTo(offset, 0);
    }

    /**
     * 实例化控件
     */
    private void InitUI() {
        mall_order_RefreshView = (AbPullToRefreshView) findViewById(R.id.mall_order_RefreshView);
        mall_order_listList = (ListView) findViewById(R.id.mall_order_listList);
        mList = new ArrayList<OrderModel>();
        // The adapter shares mList, so the refresh and load-more callbacks only have to change the
        // list and notify.
        myListViewAdapter = new OrderListAdapter(this, mList, application);
        //订单数据变化后刷新列表
        myListViewAdapter.setIOrderDataChangedListener(new OrderListAdapter.IOrderDataChangedListener() {
            @Override
            public void OrderSetChangedCallBack() {
                //刷新
                refreshTask();
            }
        });
        mall_order_listList.setAdapter(myListViewAdapter);

        mall_order_listList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        //跳转详情页  并把参数
                        OrderModel model = mList.get(position);
                        // The detail screen receives the order id together with the store id and
                        // store name of the tapped order.
                        Intent mIntent = new Intent(OrderListActivity.this, UserOrderDetailActivity.class);
                        mIntent.putExtra("order_id", model.getOrder_id());
                        mIntent.putExtra("store_id", model.getStore_id());
                        mIntent.putExtra("store_name", model.getStore_name());
                        startActivity(mIntent);
                    }
                });
        mall_order_listList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The index of the last row visible, kept up to date by onScroll and read when
            // scrolling stops.
            private int lastItemIndex;

            // Loads the next page when the list comes to rest with its last adapter row visible.
            // For example, with 10 rows, first visible 6 and 4 visible, lastItemIndex is 6 + 4 - 1
            // = 9, which equals count - 1. This path and the footer pull can both call
            // loadMoreTask.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //判断滚动到底部
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.lastItemIndex == myListViewAdapter.getCount() - 1) {
                    loadMoreTask();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        initEvents();
    }

    private void initEvents() {
        // 设置下拉刷新和上拉加载监听
        mall_order_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });

        // Pulling the footer appends the next page by calling loadMoreTask, the same path the
        // scroll listener uses.
        mall_order_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        // 设置进度条的样式
        mall_order_RefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mall_order_RefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));

        layout_search = (RelativeLayout) findViewById(R.id.layout_search);
        layout_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the search screen with showtype 1 and request code 1000, so its answer
                // comes back through the result callback.
                Intent _intent = new Intent(OrderListActivity.this, OrderSearchActivity.class);
                _intent.putExtra("showtype", 1);
                startActivityForResult(_intent, 1000);
            }
        });
        layout_c_order_list = (LinearLayout) findViewById(R.id.layout_c_order_list);
        layout_c_order_null = (RelativeLayout) findViewById(R.id.layout_c_order_null);
    }

    private LinearLayout layout_c_order_list;
    private RelativeLayout layout_c_order_null;

    /**
     * 刷新订单列表，从第一页开始
     */
    private void refreshTask() {
        //设置起始分页
        currentPage = 1;
        // currentPage is reset to 1 just above this line, so a later loadMoreTask continues from
        // page 2 of the new listing.
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.mUser.getUser_id());
        //初始化分页
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        //选择 门店
        params.put("store_id", application.mUser.getStore_id());
        //查询条件
        params.put("order_no", order_no);
        params.put("searchkey", searchkey);
        params.put("begintime", begintime);
        params.put("endtime", endtime);
        params.put("cbegintime", cbegintime);
        params.put("cendtime", cendtime);
        params.put("order_status", orderstatus);
        params.put("isadmin", application.mUser.getIsadmin());
        String url = "http://apis.shop.example/api/order/getorderlist";
        httpUtil.get(url, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        mList.clear();//清除原有数据
                        AbResult result = new AbResult(content);
                        // A non-positive result code shows the server's message, and because the
                        // list was already cleared, the screen ends up showing no orders.
                        if (result.getResultCode() > 0) {
                            OrderListResult orderListResult = AbJsonUtil
                                    .fromJson(content, OrderListResult.class);
                            List<OrderModel> tlist = orderListResult
                                    .getItems();
                            if (tlist != null && tlist.size() > 0) {
                                mList.addAll(tlist);
                                tlist.clear();
                            }
                        } else {
                            MsLToastUtil.showToast(OrderListActivity.this, result.getResultMessage());
                        }
                        myListViewAdapter.notifyDataSetChanged();
                        // The header spinner is stopped on success and on failure alike, so a pull
                        // is never left spinning.
                        mall_order_RefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(OrderListActivity.this, "载入中...");
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.remove();
                        // A failed refresh keeps the orders already shown and gives no message
                        // beyond closing the dialog.
                        mall_order_RefreshView.onHeaderRefreshFinish();
                    }

                });
    }

    /**
     * 下载更多的任务
     */
    public void loadMoreTask() {
        //上拉自动加载更多
        currentPage++;
        // currentPage was advanced before this request is built; onFailure steps it back so the
        // same page is asked for again next time.
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("user_id", application.mUser.getUser_id());
        //查询条件
        params.put("order_no", order_no);
        params.put("searchkey", searchkey);
        params.put("begintime", begintime);
        params.put("endtime", endtime);
        params.put("cbegintime", cbegintime);
        params.put("cendtime", cendtime);
        params.put("store_id", application.mUser.getStore_id());
        params.put("order_status", orderstatus);
        params.put("isadmin", application.mUser.getIsadmin());
        String url = "http://apis.shop.example/api/order/getorderlist";
        httpUtil.get(url, params,
                new AbStringHttpResponseListener() {

                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        AbResult result = new AbResult(content);
                        // A non-positive code is reported as no more data; the page counter stays
                        // advanced, and a successful code with an empty page appends nothing.
                        if (result.getResultCode() > 0) {
                            OrderListResult orderListResult = AbJsonUtil
                                    .fromJson(content, OrderListResult.class);
                            List<OrderModel> tlist = orderListResult
                                    .getItems();
                            if (tlist != null && tlist.size() > 0) {
                                mList.addAll(tlist);
                                //通知数据的更新
                                myListViewAdapter.notifyDataSetChanged();
                                tlist.clear();
                            }
                        } else {
                            MsLToastUtil.showToast(OrderListActivity.this, "已经没有啦！");
                        }
                        // The footer spinner is stopped whatever the result code was.
                        mall_order_RefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // Undoes the earlier increment, so a retry after a network failure
                        // requests the same page rather than skipping it.
                        currentPage--;
                        mall_order_RefreshView.onFooterLoadFinish();
                    }

                });
    }

    /**
     * Any MessageEvent, whatever it carries, reloads the list from page 1 on the main thread; the
     * subscription is made in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent event) {
        //重新拉取数据
        refreshTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when registered, so a second unregister call is never made.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
