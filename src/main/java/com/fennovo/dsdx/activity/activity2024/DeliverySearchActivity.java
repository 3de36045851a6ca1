/*
 * Searches delivery orders: a search panel collects a keyword, a creation-date range and an order
 * state, and the search button hides the panel and shows a paged, pull-to-refresh list of matching
 * orders. refreshTask requests page 1 and replaces the list contents, while loadMoreTask requests
 * the next page and appends to them. Both send the same filter fields, read from the widgets and
 * fields at call time, plus the user id, store id and admin flag of the application's current
 * user. The list, its adapter and currentPage are shared by both requests, and isLoadingMore
 * allows only one load-more request at a time. A static reference to the live instance lets other
 * code close the screen through CloseSearchOrder.
 */
package com.fennovo.dsdx.activity.activity2024;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.adapter2022.DeliveryAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.DeliveryOrderModel;
import com.fennovo.dsdx.model.news.DeliveryOrderResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送单搜索功能
 */
public class DeliverySearchActivity extends MsLActivity {
    //搜索关键字
    @AbIocView(id = R.id.et_order_search)
    EditText et_order_search;
    //搜索按钮
    @AbIocView(id = R.id.btn_order_search, click = "OrderSearchClick")
    Button btn_order_search;
    //创建时间搜索
    @AbIocView(id = R.id.tv_order_createtime, click = "CreatetimeClick")
    TextView tv_order_createtime;
    //重置按钮
    @AbIocView(id = R.id.tv_order_search_reset, click = "ResetClick")
    TextView tv_order_search_reset;
    //订单类型
    @AbIocView(id = R.id.tv_order_type, click = "OrderTypeClick")
    TextView tv_order_type;
    /**
     * Container for the result list; ShowSearchView hides it and OrderSearchClick shows it, always
     * the opposite of layout_search_view.
     */
    @AbIocView(id = R.id.layout_order_view)
    LinearLayout layout_order_view;
    //显示搜索界面
    @AbIocView(id = R.id.layout_search1, click = "ShowSearchView")
    RelativeLayout layout_search1;
    //搜索界面
    @AbIocView(id = R.id.layout_search_view)
    LinearLayout layout_search_view;
    @AbIocView(id = R.id.layout_contract_no)
    LinearLayout layout_contract_no;
    /**
     * Holds the most recently created instance so the static CloseSearchOrder can finish it. It is
     * set in onCreate and cleared in onDestroy.
     */
    private static Context mContext;
    @AbIocView(id = R.id.layout_contacts_search)
    LinearLayout layout_contacts_search;
    //订单类型
    @AbIocView(id = R.id.layout_ordertype)
    LinearLayout layout_ordertype;
    //拖动相关的组件
    private ListView mall_order_listList = null;
    private AbPullToRefreshView mall_order_RefreshView = null;
    /**
     * Backing list handed to the adapter once in InitUI. Both requests change it in place with
     * clear and addAll and then notify the adapter, so it must never be swapped for a new list
     * object.
     */
    private List<DeliveryOrderModel> mList = null;
    private DeliveryAdapter myListViewAdapter = null;
    /**
     * One-based page number of the last request. refreshTask sets it to 1, and loadMoreTask
     * increments it before sending and decrements it again if the request fails.
     */
    private int currentPage = 1;
    /**
     * Set when a load-more request starts and cleared in both of its callbacks. Reaching the list
     * end and pulling the footer both call loadMoreTask, so this flag drops the second call.
     */
    private boolean isLoadingMore = false;
    private int pageSize = 10;
    private AbHttpUtil httpUtil;
    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    private CustomDatePicker customDatePicker1;
    private CustomDatePicker customDatePicker2;
    /**
     * Range chosen in customDatePicker2, sent as begintime and endtime. Both are null until a
     * range is picked and are passed to the request as they are.
     */
    private String begintime;
    private String sendtime;
    /**
     * Creation-date range chosen in customDatePicker1, sent as cbegintime and cendtime. ResetClick
     * sets both back to null.
     */
    private String cbegintime;
    private String cendtime;
    /**
     * 搜索的订单状态
     */
    private int state=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_delivery_search);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        // Records this instance for CloseSearchOrder. onDestroy releases it.
        mContext=this;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("搜索");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        initDatePicker();
        InitUI();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points at this instance, so a newer instance that is
        // already registered is not dropped.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化界面
     */
    private void InitUI() {
        mall_order_RefreshView = (AbPullToRefreshView) findViewById(R.id.mall_order_RefreshView);
        mall_order_listList = (ListView) findViewById(R.id.mall_order_listList);
        // The list is created before the adapter because the adapter is given this same object.
        mList = new ArrayList<DeliveryOrderModel>();
        myListViewAdapter = new DeliveryAdapter(DeliverySearchActivity.this, mList,application);
        mall_order_listList.setAdapter(myListViewAdapter);
        mall_order_listList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mall_order_listList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;// 当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only once scrolling stops with the last adapter row on
                // screen.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == myListViewAdapter.getCount() - 1) {
                    loadMoreTask();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, a first visible row of 5 with 6 rows visible gives 10, which equals
                // getCount() - 1 when there are 11 rows, so stopping there triggers loadMoreTask.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // Pulling down the header reruns the current search from page 1.
        mall_order_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        mall_order_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        mall_order_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mall_order_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
    }

    /**
     * 时间控件的初始化
     */
    private void initDatePicker() {
        /**
         * 创建时间
         */
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String time1) {
                // The start value is stored formatted. For the end value, only the text before its
                // first space is kept.
                DeliverySearchActivity.this.cbegintime = CommonUtil.DatetimeFormate2(time);
                DeliverySearchActivity.this.cendtime = CommonUtil.DatetimeFormate2(time1.split(" ")[0]);

                // Joins the two formatted dates with "-". CreatetimeClick later splits the label
                // on that character to reopen the picker at the same range.
                tv_order_createtime.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(time1.split(" ")[0]));
            }

            @Override
            public void handle(String time) {

            }
        });
        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(false);
        customDatePicker1.SetDateInterval(false);
        // Limits this picker to the range 2016-01-01 to 2030-12-30, and its handler fills
        // begintime and sendtime. customDatePicker1 is built without explicit bounds.
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String time1) {
                DeliverySearchActivity.this.begintime = CommonUtil.DatetimeFormate2(time);
                DeliverySearchActivity.this.sendtime = CommonUtil.DatetimeFormate2(time1.split(" ")[0]);
            }

            @Override
            public void handle(String time) {

            }
        }, "2016-01-01 00:00", "2030-12-30 00:00");
        customDatePicker2.showSpecificTime(false);
        customDatePicker2.setIsLoop(false);
        customDatePicker2.SetDateInterval(false);
    }

    /**
     * 重置按钮
     *
     * @param view
     */
    public void ResetClick(View view) {
        et_order_search.setText("");
        tv_order_createtime.setText("");
        tv_order_type.setText("全部");
        // Restores the default state and clears the creation-date range. The next search then
        // sends "全部" and no creation-date filter.
        state = 2;
        cbegintime = null;
        cendtime = null;
    }

    /**
     * 显示搜索界面
     *
     * @param view
     */
    public void ShowSearchView(View view) {
        layout_search_view.setVisibility(View.VISIBLE);
        layout_order_view.setVisibility(View.GONE);

    }

    /**
     * 创建时间
     *
     * @param view
     */
    public void CreatetimeClick(View view) {
        // Reopens the picker at the range shown in the label, converting each half back with
        // DatetimeFormate1. An empty label, or one with no "-" in it, opens the picker at today's
        // date for both ends.
        if (!MsLStrUtil.isEmpty(tv_order_createtime.getText().toString())) {
            String str = tv_order_createtime.getText().toString();
            // "A-B" gives arr[0] = "A" and arr[1] = "B". If there are more dashes, only the first
            // two pieces are passed to the picker.
            String[] arr = str.split("-");
            if (arr.length > 1) {
                customDatePicker1.show(CommonUtil.DatetimeFormate1(arr[0]), CommonUtil.DatetimeFormate1(arr[1]));

            } else {
                customDatePicker1.show(CommonDateUtil.getStringDateShort(), CommonDateUtil.getStringDateShort());
            }
        } else {
            customDatePicker1.show(CommonDateUtil.getStringDateShort(), CommonDateUtil.getStringDateShort());
        }
    }

    /**
     * 订单类型
     *
     * @param view
     */
    public void OrderTypeClick(View view) {
        // The order of these labels sets the picker indices. The chosen label, not its index, is
        // turned into a state through getStatus.
        List<String> data = new ArrayList<String>();
        data.add("全部");
        data.add("待安装");
        data.add("已完成");
        SinglePicker<String> picker = new SinglePicker<>(DeliverySearchActivity.this, data);
        picker.setCanLoop(false);//禁用循环
        picker.setLineVisible(true);//显示上下两条线
        picker.setShadowVisible(true);//显示下方投影
        picker.setTextSize(18);
        // The wheel always opens on "全部", whatever type is currently selected.
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(true);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(0xFF279BAA);
        picker.setUnSelectedTextColor(0xFF999999);
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tv_order_type.setText(item);
                // For example, "已完成" maps to "4" and is parsed to state 4, and "全部" maps to "2".
                state = Integer.parseInt(getStatus(item));
            }
        });
        picker.show();
    }

    /**
     * 点击搜索
     *
     * @param view
     */
    public void OrderSearchClick(View view) {
        // Hides the search panel and shows the result list before the request starts, so the
        // loading dialog appears over the list.
        layout_search_view.setVisibility(View.GONE);
        layout_order_view.setVisibility(View.VISIBLE);
        refreshTask();
    }

    /**
     * 点击关闭该界面
     */
    public static void CloseSearchOrder() {
        // Finishes the search screen only while an instance is registered. After onDestroy has
        // cleared the reference, this does nothing.
        if (mContext != null) {
            ((Activity) mContext).finish();
        }
    }

    //向下刷新数据
    private void refreshTask() {
        // A new search always starts from the first page. This also resets paging after a
        // load-more has advanced it.
        currentPage = 1;
        //向下刷新
        String url = "http://api.delivery.example/api/deliveryorder/getdeliveryorderlist";
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.mUser.getUser_id());
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("searchkey", et_order_search.getText().toString());
        // Unpicked dates are null here and are put into the request as they are.
        params.put("begintime", begintime);
        params.put("endtime", sendtime);
        params.put("cbegintime", cbegintime);
        params.put("cendtime", cendtime);
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("state", state);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // 显示进度框
                MsLDialogUtil.showloadingdialog(DeliverySearchActivity.this, "载入中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The loading dialog is removed in both success and failure, because onFinish is
                // empty.
                MsLDialogUtil.remove();
                // The old rows are cleared before the result code is checked. A rejected search
                // therefore shows an empty list together with the server's message.
                mList.clear();
                AbResult result = new AbResult(content);
                // A positive result code counts as success. Only then is the body parsed again as
                // a DeliveryOrderResult.
                if (result.getResultCode() > 0) {
                    DeliveryOrderResult orderResult = AbJsonUtil.fromJson(content, DeliveryOrderResult.class);
                    List<DeliveryOrderModel> items = orderResult.getItems();
                    if (items != null && items.size() > 0) {
                        mList.addAll(items);
                        // addAll has already copied the element references into mList, so clearing
                        // the parsed list does not remove the rows on screen.
                        items.clear();
                    }
                } else {
                    MsLToastUtil.showToast(DeliverySearchActivity.this, result.getResultMessage());

                }
                myListViewAdapter.notifyDataSetChanged();
                // Ends the header spinner in both branches, so the pull view is never left
                // refreshing.
                mall_order_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // On a failed request the previous rows stay on screen, because mList is cleared
                // only in onSuccess.
                mall_order_RefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast(DeliverySearchActivity.this, "载入失败");
            }
        });

    }


    /**
     * 向上加载数据
     */
    public void loadMoreTask() {
        // A second call made while a load-more request is running returns here without changing
        // currentPage.
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        // The page number is advanced before the request is built. For example, after a refresh
        // (page 1) this requests page 2.
        currentPage++;
        String url = "http://api.delivery.example/api/deliveryorder/getdeliveryorderlist";
        AbRequestParams params = new AbRequestParams();
        // The paging values are sent as strings here, while refreshTask passes them as numbers.
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("user_id", application.mUser.getUser_id());
        params.put("searchkey", et_order_search.getText().toString());
        params.put("begintime", begintime);
        params.put("endtime", sendtime);
        params.put("cbegintime", cbegintime);
        params.put("cendtime", cendtime);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("state", state);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The flag is cleared first, so a later scroll can request again whatever the
                // response holds.
                isLoadingMore = false;
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    DeliveryOrderResult orderResult = AbJsonUtil.fromJson(content, DeliveryOrderResult.class);
                    List<DeliveryOrderModel> items = orderResult.getItems();
                    if (items != null && items.size() > 0) {
                        mList.addAll(items);
                        // The adapter is notified only when new rows were appended. An empty page
                        // leaves the list untouched.
                        myListViewAdapter.notifyDataSetChanged();
                        items.clear();
                    }
                } else {
                    // A non-positive result code is shown as "no more data". currentPage stays at
                    // the page that was just requested.
                    MsLToastUtil.showToast(DeliverySearchActivity.this, "已经没有啦！");

                }
                mall_order_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                isLoadingMore = false;
                // Rolls back the increment made before sending, so the next attempt asks for the
                // same page again.
                currentPage--;
                mall_order_RefreshView.onFooterLoadFinish();
            }
        });

    }
    /**
     * Maps a type label to the state code sent to the server: "待安装" gives "0", "待签收" gives "1" and
     * "已完成" gives "4". Any other label, including "全部", gives the default "2".
     */
    private String getStatus(String type)
    {
        String typeid="2";
        switch (type)
        {
            case "待安装":typeid="0";break;
            case "待签收":typeid="1";break;
            case "已完成":typeid="4";break;
        }
        return  typeid;
    }
}
