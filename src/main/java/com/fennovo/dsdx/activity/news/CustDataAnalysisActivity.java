/*
 * Shows a paged, sortable list of customer records for the logged-in user's store over a chosen
 * date range, fetched from one remote list endpoint. The current filters live in two buttons' view
 * tags: the date-type button's tag picks a preset range and the sort button's tag is turned into a
 * sort key by getTypeSortName. A pull-down, a filter pick, the custom date picker or an EventBus
 * MessageEvent all end in getFreshData, which restarts at page 1 and replaces the list. A pull-up
 * goes through getLoadMoreData, which appends the next page. initView must run before refreshTask,
 * because it sets the tags and the btime/mendtime range that refreshTask reads.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.CustDataAnalysisAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustDataAnalysisActivity extends MsLActivity {
    //********************和界面相关变量  start***************************
    //右边下拉按钮
    private final static String[] SORT_LABELS = new String[] {"按订单量","按订单总额"};
    @AbIocView(id = R.id.muserRefreshView)
    AbPullToRefreshView muserRefreshView;
    @AbIocView(id = R.id.mList_user)
    ListView mList_user;
    @AbIocView(id = R.id.layout_view_null)
    LinearLayout layout_view_null;
    @AbIocView(id = R.id.btn_datetype_1,click="DateTypeClick")
    Button btn_datetype_1;
    @AbIocView(id = R.id.btn_ysqsdatamg_time, click = "SortClick")
    Button btn_ysqsdatamg_time;
    @AbIocView(id = R.id.tv_head_time, click = "DateTimeClick")
    TextView tv_head_time;
    @AbIocView(id = R.id.tv_date_time)
    TextView tv_date_time;
    @AbIocView(id = R.id.tv_user_count)
    TextView tv_user_count;
    private Intent intent;
    private MsLTitleBar mAbTitleBar;
    //分页变量
    private int currentPage = 1;
    /**
     * Sent as pageSize on every request, so the fresh load and each later page use the same page
     * length.
     */
    private int pageSize =20;
    private CustDataAnalysisAdapter adaper=null;
    /**
     * Shared with the adapter: both requests change this same instance in place and then notify
     * the adapter, so it must never be replaced by a new list.
     */
    private List<CustomModel> mList =null;
    //填充界面子view
    private LayoutInflater inflaters;
    private AbHttpUtil httpUtil = null;
    private CustomDatePicker customDatePicker1;
    private MyApplication application; //application

    private int id = 0;
    /**
     * btime and mendtime hold the range sent as begintime and endtime. Refresh, load-more and a
     * sort change all reuse them, so every page of one listing stays on the same range until a
     * date choice changes it.
     */
    private String btime;
    private String mendtime;
    private String activity_id;
    //********************和界面相关变量  end***************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_cust_dataanalysis);
        application=(MyApplication)getApplication();

        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("客户总量");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        this.httpUtil = AbHttpUtil.getInstance(this);
        inflaters = LayoutInflater.from(this);
        // Defaults to 0 when the starting intent has no custid extra.
        id = intent.getIntExtra("custid", 0);
        activity_id = intent.getStringExtra("activity_id");

        //初始化view
        initView();
        initDatePicker();
        refreshTask();
        // Registered after the first request is started, and unregistered again in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化界面
     */
    private void initView(){
        //设置默认时间
        tv_date_time.setText("数据更新至"+CommonDateUtil.getPastDate(0,"yyyy-MM-dd"));
        // DateTimeClick later splits this text on "-" and only opens the date picker when it gets
        // at least two parts, so this text decides whether the picker can open.
        tv_head_time.setText(CommonDateUtil.getButtonDateTime(2));
        // Tag 2 is the default date type. It is passed to getTypeDateTime below to compute the
        // default start of the range.
        btn_datetype_1.setTag(2);
        // Sort tag 0 maps to "ocount", the first entry of SORT_LABELS.
        btn_ysqsdatamg_time.setTag(0);

        /////////////////////////////////////////////////////////////////////////
        // 设置上拉下拉
        muserRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        muserRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        muserRefreshView.getHeaderView().setHeaderProgressBarDrawable( ContextCompat.getDrawable(this, R.drawable.progress_circular));
        muserRefreshView.getFooterView().setFooterProgressBarDrawable( ContextCompat.getDrawable(this, R.drawable.progress_circular));


        mList = new ArrayList<CustomModel>();
        adaper=new CustDataAnalysisAdapter(this,mList);
        mList_user.setAdapter(adaper);
        mList_user.setOnItemClickListener(onListener);
        // The empty layout shows whenever mList has no rows, for example after a refresh response
        // that fails the result-code check, because onSuccess clears the list first.
        mList_user.setEmptyView(layout_view_null);

        //默认的时间范围
        btime=CommonDateUtil.getTypeDateTime((int)btn_datetype_1.getTag());
        mendtime=CommonDateUtil.getStringDateShort();
    }

    //下拉刷新
    public void refreshTask() {
        // The tag must already have been set by initView, because the cast unboxes an Integer and
        // fails on a null tag.
        int tag=(int)btn_ysqsdatamg_time.getTag();
        getFreshData(btime,mendtime,getTypeSortName(tag));
    }

    //上拉加载
    public void loadMoreTask() {
        int tag=(int)btn_ysqsdatamg_time.getTag();
        getLoadMoreData(btime,mendtime,getTypeSortName(tag));
    }

    /**
     * 时间选择器
     */
    private void initDatePicker() {
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String time1) {
                // The header shows the formatted start and the date part of the end, which is the
                // text before its first space, joined by "-". DateTimeClick splits this same text
                // to reopen the picker.
                tv_head_time.setText(CommonUtil.DatetimeFormate2(time)+"-"+CommonUtil.DatetimeFormate2(time1.split(" ")[0]));
                // Storing the custom range means later pull-downs, pull-ups and sort changes keep
                // using it instead of the preset.
                btime=time;
                mendtime=time1;
                int tag=(int)btn_ysqsdatamg_time.getTag();
                getFreshData(time,time1,getTypeSortName(tag));
                btn_datetype_1.setText("自定义");
                // Tag 3 marks a custom range. Picking a preset from the date-type dialog
                // overwrites it with the picked index.
                btn_datetype_1.setTag(3);
            }

            @Override
            public void handle(String s) {

            }
        });
        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(false);
    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                               long id) {
        }
    };


    /**
     * 刷新的时候，条件换的时候，重新获取数据
     * bTime:开始时间
     * endTime:结束时间
     * sortName:排序
     */
    public void getFreshData(String bTime,String endTime,String sortName){
        // Resetting the page here makes the next pull-up request page 2 of the new query.
        this.currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("page", String.valueOf(this.currentPage));
        // The store, user and admin values come from application.mUser, so a user must be set
        // before any request is made.
        params.put("store_id",application.mUser.getStore_id());
        params.put("user_id",application.mUser.getUser_id());
        params.put("isadmin",application.mUser.getIsadmin());
        params.put("sortname",sortName);
        params.put("begintime",bTime);
        params.put("endtime",endTime);
        // This is the same endpoint that getLoadMoreData uses; only the page value differs between
        // the two requests.
        String url= "http://api.shop.example/api/" + "custom/getcustomerbalancelist";
        httpUtil.get(url,params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(CustDataAnalysisActivity.this,"载入中...");
                    }
                    @Override
                    public void onSuccess(int statusCode, String res) {
                        // The list is cleared on every success callback, even when the result code
                        // is rejected, so such a refresh leaves the list empty and shows the empty
                        // view.
                        mList.clear();
                        adaper.notifyDataSetChanged();
                        MsLDialogUtil.remove();
                        AbResult abResult = new AbResult(res);
                        if (abResult.getResultCode() > 0) {
                            List<CustomModel> item = AbJsonUtil.fromJson(res,CustomResult.class).getItems();
                            if (item != null && item.size() > 0) {
                                // The total is read from the first item's ucount. If no items come
                                // back, the count label keeps its previous text.
                                CustomModel model = item.get(0);
                                tv_user_count.setText("指定时间客户总数："+model.getUcount());
                                mList.addAll(item);
                                adaper.notifyDataSetChanged();
                                // addAll has already copied the element references into mList, so
                                // clearing the parsed list does not empty the adapter's data.
                                item.clear();
                            }
                        }
                        // The header spinner is stopped on both success paths and on failure, so
                        // the pull-down view never stays stuck.
                        muserRefreshView.onHeaderRefreshFinish();
                    }
                    @Override
                    public void onFailure(int statusCode, String content,Throwable error) {
                        // On failure the list is left as it was before the refresh.
                        MsLDialogUtil.remove();
                        muserRefreshView.onHeaderRefreshFinish();
                    }
                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 加载下一页数据
     * bTime:开始时间
     * endTime:结束时间
     * sortName:排序
     */
    public void getLoadMoreData(String bTime,String endTime,String sortName){
        // Advanced before the request, rolled back if the request fails and not rolled back if it
        // returns nothing. Only getFreshData resets it.
        this.currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("page", String.valueOf(this.currentPage));
        params.put("store_id",application.mUser.getStore_id());
        params.put("user_id",application.mUser.getUser_id());
        params.put("isadmin",application.mUser.getIsadmin());
        params.put("sortname",sortName);
        params.put("begintime",bTime);
        params.put("endtime",endTime);
        String url= "http://api.shop.example/api/" + "custom/getcustomerbalancelist";
        httpUtil.get(url,params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(CustDataAnalysisActivity.this,"载入中...");
                    }
                    @Override
                    public void onSuccess(int statusCode, String res) {
                        MsLDialogUtil.remove();
                        AbResult abResult = new AbResult(res);
                        // A non-positive result code is treated as "no more data" and shows a
                        // toast. A positive code with no items appends nothing and shows no
                        // message.
                        if (abResult.getResultCode() > 0) {
                            List<CustomModel> item = AbJsonUtil.fromJson(res,CustomResult.class).getItems();
                            if (item != null && item.size() > 0) {
                                mList.addAll(item);
                                adaper.notifyDataSetChanged();
                                item.clear();
                            }
                        }else
                        {
                            MsLToastUtil.showToast("已经没有了");
                        }
                        muserRefreshView.onFooterLoadFinish();
                    }
                    @Override
                    public void onFailure(int statusCode, String content,Throwable error) {
                        // Rolls back the advance made before the request, so the next pull-up
                        // retries the same page.
                        currentPage--;
                        MsLDialogUtil.remove();
                        muserRefreshView.onFooterLoadFinish();
                    }
                    @Override
                    public void onFinish() {

                    }
                });
    }


    //时间点击响应事件
    public void DateTimeClick(View view) {
        // For example, a header of the form "A-B" opens the picker with A and B, each converted
        // back by DatetimeFormate1. Text with no "-" does nothing.
        String times = tv_head_time.getText().toString();
        String[] timess = times.split("-");
        if (timess.length > 1) {
            customDatePicker1.show(CommonUtil.DatetimeFormate1(timess[0]), CommonUtil.DatetimeFormate1(timess[1]));
        }
    }

    //单据查询点击响应事件
    public void DateTypeClick(View view) {
        // The picked index of Constant.DATE_TYPES becomes the date-type tag passed to
        // getTypeDateTime.
        ShowTypeDialog(btn_datetype_1,R.id.btn_datetype_1,Constant.DATE_TYPES);
    }

    //右侧类别点击响应事件
    public void SortClick(View view) {
        // The sort picker stores its index in this button's tag; refreshTask and the date-type
        // branch read that tag back.
        ShowTypeDialog(btn_ysqsdatamg_time,R.id.btn_ysqsdatamg_time,SORT_LABELS);
    }

    /**
     * viewId is the view id of the button that opened the picker and selects which filter changed.
     * The picked index is stored as that button's tag so the other filter and refreshTask can read
     * it back.
     */
    private void ShowTypeDialog(final Button btnvalue,final int viewId,
                                String[] labels){
        // 选择器配置
        SinglePicker<String> picker = new SinglePicker<>(this, labels);
        picker.setCanLoop(true);//允许循环滚动
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText("请选择");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFFEE0000);
        picker.setUnSelectedTextColor(0xFF999999);
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        // The picker always opens on the first entry, whatever the button's current tag is.
        picker.setSelectedIndex(0);

        // 监听选择
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                btnvalue.setText(item);
                // The tag stored here is the index into the labels the dialog was given, so its
                // meaning depends on which button opened the dialog.
                btnvalue.setTag(index);
                int tag;
                switch (viewId)
                {
                    case R.id.btn_datetype_1://总类
                        // Keeps the current sort while the date range changes.
                        tag=(int)btn_ysqsdatamg_time.getTag();
                        // A preset recomputes the start and resets the end to today, which drops
                        // any custom range chosen earlier.
                        btime=CommonDateUtil.getTypeDateTime(index);
                        mendtime=CommonDateUtil.getStringDateShort();
                        getFreshData(btime,mendtime,getTypeSortName(tag));
                        break;
                    case R.id.btn_ysqsdatamg_time://订单
                        // Uses the stored range, which is the picker's range after a custom range
                        // was chosen in the date picker.
                        getFreshData(btime,mendtime,getTypeSortName(index));
                        break;
                }
            }
        });
        picker.show();
    }

    /**
     * Maps a sort tag to the sortname request value. For example, tag 0 gives "ocount", tag 1
     * gives "amount", and any tag not listed also falls back to "amount".
     */
    private String getTypeSortName(int tag)
    {
        String typename;
        switch (tag)
        {
            case 0:
                typename="ocount";//按照数量
                break;
            case 1:
                typename="amount";
                break;
            case 2:
                typename="value";
                break;
            default:
                typename="amount";
                break;
        }
        return typename;
    }

    /**
     * EventBus-更新用户数据
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Any MessageEvent reloads page 1 with the current range and sort, delivered on the main
        // thread so the list can be updated directly.
        refreshTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity stops receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
