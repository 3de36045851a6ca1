/*
 * Order search screen with a filter form (keyword, remark, goods spec, contract number, status
 * label and two date ranges) and a paged order list with pull-to-refresh and load-more.
 * refreshTask resets to page 1 and replaces mList, and loadMoreTask asks for the next page and
 * appends to it. Both build the same parameters from the form fields, the status label and the
 * date strings that the two CustomDatePicker callbacks store. When started with isrelationorder 1,
 * the form is hidden, the list loads at once with a fixed status, and tapping a row opens
 * UserOrderDetailActivity. The static mContext lets CloseSearchOrder finish the running instance
 * from outside.
 */
package com.fennovo.dsdx.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.fennovo.dsdx.adapter.OrderListAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderListResult;
import com.fennovo.dsdx.model.OrderModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends MsLActivity  {
    /**
     * Points at the running instance for CloseSearchOrder. onDestroy clears it only if it still
     * refers to the instance being destroyed, so a newer instance's reference is not wiped.
     */
    private static Context mContext;
    private MyApplication application;
    private int IsshowType = 0;
    private AbHttpUtil httpUtil;
    private CustomDatePicker createTimePicker, billDatePicker;
    private List<OrderModel> mList = null;
    private ListView mall_order_listList = null;
    private OrderListAdapter myListViewAdapter = null;
    private AbPullToRefreshView mall_order_RefreshView = null;
    /**
     * One-based page of the most recent request: refreshTask sets it to 1, and loadMoreTask raises
     * it before asking and lowers it again only on a network failure.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * begintime and sendtime come from the bill date picker and are sent as begintime and endtime,
     * while cbegintime and cendtime come from the creation time picker. All four stay null until
     * picked and return to null on reset, so an unpicked range is sent as null.
     */
    private String begintime,sendtime,cbegintime,cendtime;
    /**
     * 1 selects the related-order mode read from the intent; any other value gives the normal
     * search form.
     */
    private int isrelationorder = 0;

    @AbIocView(id = R.id.layout_search_view)
    LinearLayout layout_search_view;
    @AbIocView(id = R.id.layout_order_view)
    LinearLayout layout_order_view;
    @AbIocView(id = R.id.tv_order_createtime,click = "CreatetimeClick")//时间段
    TextView tv_order_createtime;

    @AbIocView(id = R.id.et_order_search)//检索条件
    EditText et_order_search;
    @AbIocView(id = R.id.et_remark)//备注
    EditText et_remark;
    @AbIocView(id = R.id.et_goods_name)//货品规格
    EditText et_goods_name;
    @AbIocView(id = R.id.et_contract_no)//购货单号
    EditText et_contract_no;
    @AbIocView(id = R.id.tv_order_type,click = "OrderTypeClick")//订单状态选择
    TextView tv_order_type;
    @AbIocView(id = R.id.tv_order_singdate,click = "SingleDateClick")//单据时间
    TextView tv_order_singdate;
    @AbIocView(id = R.id.btn_order_search, click = "OrderSearchClick")//开始查询
    Button btn_order_search;
    @AbIocView(id = R.id.tv_order_search_reset,click = "ResetClick")//重置
    TextView tv_order_search_reset;
    @AbIocView(id = R.id.layout_contacts_search)
    LinearLayout layout_contacts_search;
    @AbIocView(id = R.id.layout_search1,click = "ShowSearchView")
    RelativeLayout layout_search1;
    @AbIocView(id = R.id.layout_ordertype)
    LinearLayout layout_ordertype;//单据状态
    @AbIocView(id = R.id.layout_contract_no)
    LinearLayout layout_contract_no;//购货单号

    private MsLTitleBar mAbTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.activity_order_search);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) this.getApplicationContext();
        mContext=this;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("搜索");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        IsshowType = getIntent().getIntExtra("showtype",0);
        isrelationorder = getIntent().getIntExtra("isrelationorder",0);

        initDatePicker();

        InitUI();
    }

    @Override
    protected void onDestroy() {
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    private void InitUI()
    {
        mall_order_RefreshView =(AbPullToRefreshView) findViewById(R.id.mall_order_RefreshView);
        mall_order_listList =(ListView) findViewById(R.id.mall_order_listList);

        // The adapter shares this list, so both tasks change it in place and then call
        // notifyDataSetChanged.
        mList= new ArrayList<OrderModel>();
        myListViewAdapter = new OrderListAdapter(OrderSearchActivity.this, mList , application);
        if(isrelationorder == 1)
        {
            myListViewAdapter.SetIsRelationOrder(true);
        }
        // When the adapter reports that order data changed, the whole list is reloaded from page 1
        // with the current filters.
        myListViewAdapter.setIOrderDataChangedListener(new OrderListAdapter.IOrderDataChangedListener(){
            @Override
            public void OrderSetChangedCallBack() {
                OrderSearchActivity.this.refreshTask();
            }

        });

        mall_order_listList.setAdapter(myListViewAdapter);

        mall_order_listList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Only the related-order mode opens a detail screen; in normal search mode a tap
                // on a row does nothing.
                if(isrelationorder == 1) {//关联单据
                    OrderModel amodel = mList.get(position);
                    Intent intent = new Intent(OrderSearchActivity.this, UserOrderDetailActivity.class);
                    intent.putExtra("order_id", amodel.getOrder_id());
                    intent.putExtra("store_id", amodel.getStore_id());
                    intent.putExtra("store_name", amodel.getStore_name());
                    intent.putExtra("isrelationorder", isrelationorder);
                    OrderSearchActivity.this.startActivity(intent);
                }
            }

        });
        mall_order_listList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Index of the last visible row, kept up to date by onScroll. With the first visible
            // row at 5 and 8 rows visible it is 12, and with 13 rows loaded a scroll that settles
            // there calls loadMoreTask.
            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == myListViewAdapter.getCount() - 1) {
                    loadMoreTask();//在此获取是否还有更多
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        //下拉刷新
        mall_order_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                OrderSearchActivity.this.refreshTask();
            }
        });
        //上拉加载更多
        mall_order_RefreshView
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {
                        OrderSearchActivity.this.loadMoreTask();
                    }
                });
        mall_order_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mall_order_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        // In related-order mode the form and the status row are skipped and the list loads at
        // once. The label reads 已审核, but refreshTask sends the status for 已发货 in this mode, so the
        // label is for display only.
        if(isrelationorder ==1 )
        {
            layout_search_view.setVisibility(View.GONE);
            layout_order_view.setVisibility(View.VISIBLE);
            layout_ordertype.setVisibility(View.GONE);
            tv_order_type.setText("已审核");
            refreshTask();
        }
    }
    //日期控件
    private void initDatePicker() {

        // Range picker for creation time. Its result goes into cbegintime and cendtime, and only
        // the text before the first space of the end value is kept, which drops any time part.
        createTimePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String begintime, String endtime) { // 回调接口，获得选中的时间
                cbegintime = CommonUtil.DatetimeFormate2(begintime);
                cendtime = CommonUtil.DatetimeFormate2(endtime.split(" ")[0]);
                // CreatetimeClick splits this text on "-" and uses the first two pieces, so the
                // previous range is reopened only if the formatted dates contain no "-"
                // themselves.
                tv_order_createtime.setText(CommonUtil.DatetimeFormate2(begintime) + "-" + CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));
            }
            @Override
            public void handle(String time) {
            }
        });
        //不显示时和分
        createTimePicker.showSpecificTime(false);
        createTimePicker.setIsLoop(false);
        createTimePicker.SetDateInterval(false);

        // Range picker for the bill date. Unlike the creation picker it is given fixed start and
        // end bounds, in the format its trailing comment requires, and it fills begintime and
        // sendtime.
        billDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String begintime, String endtime) { // 回调接口，获得选中的时间
                OrderSearchActivity.this.begintime = CommonUtil.DatetimeFormate2(begintime);
                sendtime = CommonUtil.DatetimeFormate2(endtime.split(" ")[0]);
                tv_order_singdate.setText(CommonUtil.DatetimeFormate2(begintime) + "-" + CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));
            }
            @Override
            public void handle(String time) {
            }
        }, "2016-01-01 00:00", "2030-12-30 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        //不显示时和分
        billDatePicker.showSpecificTime(false);
        billDatePicker.setIsLoop(false);
        billDatePicker.SetDateInterval(false);
    }
    //重置
    public void ResetClick(View view) {
        et_order_search.setText("");
        tv_order_createtime.setText("");
        tv_order_singdate.setText("");
        et_contract_no.setText("");
        et_remark.setText("");
        et_goods_name.setText("");
        tv_order_type.setText("全部");
        begintime = null;
        sendtime = null;
        cbegintime = null;
        cendtime = null;
    }
    //显示搜索view
    public void ShowSearchView(View view){
        layout_search_view.setVisibility(View.VISIBLE);
        layout_order_view.setVisibility(View.GONE);
    }
    //时间段选择
    public void CreatetimeClick(View v) {
        // Reopens the picker on the range shown in the label; with an empty label, or text that
        // does not split into at least two pieces, both ends start at today's date.
        if(!MsLStrUtil.isEmpty(tv_order_createtime.getText().toString())) {
            String time1 = tv_order_createtime.getText().toString();
            String[] time = time1.split("-");
            if(time.length > 1) {
                createTimePicker.show(CommonUtil.DatetimeFormate1(time[0]), CommonUtil.DatetimeFormate1(time[1]));
            }else{
                createTimePicker.show(CommonDateUtil.getStringDateShort(), CommonDateUtil.getStringDateShort());
            }
        } else {
            createTimePicker.show(CommonDateUtil.getStringDateShort(), CommonDateUtil.getStringDateShort());
        }
    }
    //单据时间
    public void SingleDateClick(View v) {
        if (!MsLStrUtil.isEmpty(tv_order_singdate.getText().toString())) {
            String time1 = tv_order_singdate.getText().toString();
            String[] time = time1.split("-");
            if(time.length > 1) {
                billDatePicker.show(CommonUtil.DatetimeFormate1(time[0]), CommonUtil.DatetimeFormate1(time[1]));
            }else{
                billDatePicker.show(CommonDateUtil.getStringDateShort(), CommonDateUtil.getStringDateShort());
            }
        } else {
            billDatePicker.show(CommonDateUtil.getStringDateShort(), CommonDateUtil.getStringDateShort());
        }
    }
    //状态类型选择
    public void OrderTypeClick(View v) {
        // Each label here must appear in getOrderStatus; 全部 maps to an empty status, and 已发货 maps
        // to "10".
        ArrayList<String>  statuses = new ArrayList<>();
        statuses.add("全部");
        statuses.add("待审核");
        statuses.add("待发货");
        statuses.add("待收款");
        statuses.add("已审核");
        statuses.add("已关闭");
        statuses.add("已经结案");
        statuses.add("部分收款");
        statuses.add("已收款");
        statuses.add("部分发货");
        statuses.add("已发货");
        SinglePicker<String> picker = new SinglePicker<>(this, statuses);
        picker.setCanLoop(false);//禁用循环
        picker.setLineVisible(true); // 显示横线
        picker.setShadowVisible(true);
        picker.setTextSize(18);
        // Index 1 is 待审核; the wheel opens on it whatever label is currently shown.
        picker.setSelectedIndex(1);//此处设置选中第2项
        picker.setWheelModeEnable(true);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1f);
        picker.setSelectedTextColor(0xFF279BAA);//选中项字体颜色
        picker.setUnSelectedTextColor(0xFF999999);//未选中项字体颜色
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {

                // Only the label is stored. getOrderStatus reads it back when a request is built,
                // so these entries must match its case labels exactly.
                tv_order_type.setText(item);
            }
        });
        picker.show();
    }

    public void OrderSearchClick(View v) {

        // Switches back from the form to the list and reloads from page 1 with the filters as
        // entered.
        layout_search_view.setVisibility(View.GONE);
        layout_order_view.setVisibility(View.VISIBLE);
        refreshTask();

    }

    /**
     * Static so other screens can close the search without holding a reference to it; once the
     * instance is destroyed mContext is null and the call does nothing.
     */
    public static void CloseSearchOrder()
    {
        if (mContext != null) {
            ((Activity)mContext).finish();
        }
    }

    /**
     * Turns a status label into the status code sent to the server, for example 已收款 into "8". 全部,
     * and any label without a case, give an empty string because status starts out empty.
     */
    private String getOrderStatus(String label)
    {
        String status="";
        switch (label) {
            case "全部":
                status="";
                break;
            case "待审核"://1
                status="1";
                break;
            case "待发货"://2
                status="2";
                break;
            case "待收款"://3
                status="3";
                break;
            case "已审核"://4
                status="4";
                break;
            case "已关闭"://5
                status="5";
                break;
            case "已经结案"://6
                status="6";
                break;
            case "部分收款"://7
                status="7";
                break;
            case "已收款"://8
                status="8";
                break;
            case "部分发货"://9
                status="9";
                break;
            case "已发货"://10
                status="10";
                break;
        }
        return status;
    }
    /**
     *  下拉刷新
     */
    private void refreshTask()     {
        // A refresh always asks for page 1, so a later loadMoreTask continues from page 2.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("user_id",application.mUser.getUser_id());
        params.put("pageSize",pageSize);
        params.put("page",currentPage);
        params.put("store_id",application.mUser.getStore_id());
        params.put("searchkey",et_order_search.getText().toString());
        // The date strings go out as null when no range has been picked.
        params.put("begintime",begintime);
        params.put("endtime",sendtime);
        params.put("cbegintime",cbegintime);
        params.put("cendtime",cendtime);
        params.put("isadmin",application.mUser.getIsadmin());
        params.put("remark",et_remark.getText().toString());
        params.put("goods_name",et_goods_name.getText().toString());
        params.put("contract_no",et_contract_no.getText().toString());
        //查看关联单据
        if(isrelationorder ==1 ) {
            // Related-order mode always filters on the 已发货 status ("10"), whatever the status
            // label shows.
            params.put("order_status", getOrderStatus("已发货"));
        }else {//搜索
            params.put("order_status", getOrderStatus(tv_order_type.getText().toString()));
        }

        httpUtil.get("http://api.example/api/order/getorderlist", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(OrderSearchActivity.this,"载入中...");
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The list is cleared on every response that reaches onSuccess, so a non-positive
                // result code leaves an empty list, while a network failure keeps the old rows.
                mList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    // The content is parsed a second time, now as an OrderListResult, only after
                    // the result code shows success.
                    OrderListResult mOrderResult = AbJsonUtil.fromJson(content, OrderListResult.class);
                    List<OrderModel> list = mOrderResult.getItems();
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        // The rows are already in mList, so clearing the parsed page list does not
                        // touch what the adapter shows.
                        list.clear();
                    }
                } else {
                    MsLToastUtil.showToast(OrderSearchActivity.this , result.getResultMessage());
                }
                myListViewAdapter.notifyDataSetChanged();
                // The header spinner is stopped on both success and failure, so pull-to-refresh
                // never stays stuck open.
                mall_order_RefreshView.onHeaderRefreshFinish();

            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                mall_order_RefreshView.onHeaderRefreshFinish();
                // On failure the raw response text is shown only when it is not empty; otherwise
                // the failure is silent.
                if (!MsLStrUtil.isEmpty(content)) {
                    MsLToastUtil.showToast(OrderSearchActivity.this, content);
                }
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**加载更多
     */
    public void loadMoreTask() {

        // The page is raised before the request. Failure lowers it again, so if page 3 fails the
        // next attempt asks for page 3 again. A non-positive result code keeps it raised, so the
        // next attempt asks for page 4.
        ++currentPage;
        AbRequestParams params = new AbRequestParams();
        // The paging values are sent as strings here, while refreshTask passes them as numbers.
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("user_id",application.mUser.getUser_id());
        params.put("searchkey",et_order_search.getText().toString());
        params.put("begintime",begintime);
        params.put("endtime",sendtime);
        params.put("cbegintime",cbegintime);
        params.put("cendtime",cendtime);
        params.put("store_id",application.mUser.getStore_id());
        params.put("isadmin",application.mUser.getIsadmin());
        params.put("contract_no",et_contract_no.getText().toString());
        params.put("remark",et_remark.getText().toString());
        params.put("goods_name",et_goods_name.getText().toString());
        //查看关联单据
        if(isrelationorder ==1 ) {
            params.put("order_status", getOrderStatus("已发货"));
        }else {
            params.put("order_status", getOrderStatus(tv_order_type.getText().toString()));
        }

        httpUtil.get("http://api.example/api/order/getorderlist", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    OrderListResult mOrderResult = AbJsonUtil.fromJson(content, OrderListResult.class);
                    List<OrderModel> list = mOrderResult.getItems();
                    // The adapter is notified only when rows were added; an empty page leaves the
                    // list and the page number as they are.
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        myListViewAdapter.notifyDataSetChanged();
                        list.clear();
                    }
                } else {
                    // Any non-positive result code is shown as the end of the list, whatever
                    // message the server sent.
                    MsLToastUtil.showToast(OrderSearchActivity.this, "已经没有啦！");
                }
                mall_order_RefreshView.onFooterLoadFinish();

            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                --currentPage;
                // The footer spinner is stopped on both outcomes so the user can pull to load
                // again.
                mall_order_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }

        });
    }
}
