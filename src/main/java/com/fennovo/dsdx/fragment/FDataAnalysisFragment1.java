/*
 * Shows a store's summary figures and a daily sales line chart, each for a chosen date range, and
 * fetches both over HTTP. onCreateContentView builds the views, the date pickers and the
 * listeners. A pull-down refresh or the first load runs refreshTask, which reads the two range
 * buttons' text back into begin and end dates. It then fires one request through InitDataOverview,
 * which fills the summary text views, and one through GetOrderChartData, which passes the rows to
 * SetOrderAmountData to build the chart. The range buttons' text and tags hold the current choice:
 * pickers write them, and refreshTask and the click handlers parse them.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.AxisValueFormat.MonthXAxisFormat;
import com.fennovo.dsdx.AxisValueFormat.MyCustomDayXFormatter;
import com.fennovo.dsdx.AxisValueFormat.MyPriceValueFormatter1;
import com.fennovo.dsdx.AxisValueFormat.YearXAxisFormatter;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.CustDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.TotalSalesActivity;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.customdatepicker.widget.datepicker.CustomDatePicker1;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.TextVResult;
import com.fennovo.dsdx.model.TextValueModel;
import com.fennovo.dsdx.model.news.DataAnalysisSurveyModel;
import com.fennovo.dsdx.model.news.DataAnalysisSurveyResult;
import com.fennovo.dsdx.model.news.TransactionAnalysisModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles every view that InitView registers, dispatching on the view id.
 */
public class FDataAnalysisFragment1 extends AbFragment implements View.OnClickListener {
    private String TAG = "FDataAnalysisFragment1";
    /**
     * 上下文对象.
     */
    private Activity mActivity = null;
    /**
     * 第一步:声明布局文件view.
     */
    private View layout;
    /**
     * 下拉刷新布局.
     */
    private AbPullToRefreshView mhomeRefreshView = null;

    /**
     * Configured once in initLineChart1; SetOrderAmountData replaces its data, axis limits and x
     * formatter on every chart response.
     */
    private LineChart lineChart;
    /**
     * 全局.
     */
    private MyApplication application;
    /**
     * 获取每天的订单数据客户集合.
     */
    private List<TransactionAnalysisModel> mList = null;
    /**
     * 网络请求工具类.
     */
    private AbHttpUtil httpUtil = null;
    private ScrollView scrollView;
    private TextView tv_datamg_orderamount;
    private ImageView img_data_order_msg;
    private TextView tv_rate;
    private TextView tv_datamg_ordernum;

    private TextView tv_datamg_dcount;
    private ImageView img_data_lr_msg;
    private RelativeLayout layout_cust;
    private TextView tv_datamg_tbzz;
    private ImageView img_data_tb_msg;
    private TextView tv_datamg_channelcount;
    private ImageView img_data_zpx_msg;
    private RelativeLayout layout_amount;
    /**
     * 本月时间选择.
     **/
    private Button btn_datamg_time;
    /**
     * Its tag holds the period type sent to the summary request. refreshTask casts it to int, so
     * it must always be an Integer: 2 at start, the picker index after a pick, or 4 after a custom
     * range.
     */
    private Button btn_item_datamg_menu;
    /**
     * 一月内的销售时间选择.
     **/
    private Button btn_ysqsdatamg_time, btn_datetype_1;
    private ListView lv_zh;
    private CustomDatePicker customDatePicker1;
    /**
     * Opened by the chart range button with the current start and end dates; its callback fetches
     * the chart for the new range.
     */
    private CustomDatePicker customDatePicker2;
    /**
     * 图标的颜色集合.
     */
    public static final int[] LINE_COLORS = {R.color.green4, R.color.orange};
    /**
     * Choices for the chart period picker ("this week", "this month"); the pick at index p asks
     * getButtonDateTime for period p + 1.
     */
    public static final String[] ORDER_TREND_PERIODS = new String[]{"本周", "本月"};
    /**
     * Opened by the summary range button; the user picks one day, and the range runs from that day
     * to the end of its month.
     */
    private CustomDatePicker1 mTimerPicker;//请选择时间

    /**
     * 创造视图.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();//获取关联的Activity.
        // Every request reads store, user, role and admin values from application.mUser, so the
        // user must be set before this fragment loads data.
        application = (MyApplication) mActivity.getApplication();
        layout = inflater.inflate(R.layout.fragment_fdataanalysis1, container, false);

        httpUtil = AbHttpUtil.getInstance(mActivity);

        mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.mdatamg_RefreshView);
        // Pulling down reruns both requests for whatever ranges the buttons currently show.
        mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // 下拉刷新操作
                refreshTask();
            }
        });
        // 禁止上拉加载
        mhomeRefreshView.setLoadMoreEnable(false);
        mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        // InitView runs before the load listener is set, so refreshTask later finds the buttons
        // with their initial text and tags in place.
        InitView();
        //选择年月日时间
        initDatePicker();
        //选择年月日及时分秒
        initTimerPicker();
        // 设置监听
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                refreshTask();
                showContentView();
            }
        });
        return layout;
    }

    /**
     * Finds each view by id, registers this fragment as click listener, and seeds both range
     * buttons with period 2, giving the text and the tag the same starting period.
     */
    private void InitView() {
        scrollView = (ScrollView) $(R.id.scrollView, layout);
        layout_amount = (RelativeLayout) $(R.id.layout_amount, layout);
        layout_amount.setOnClickListener(this);
        //2-本月
        btn_datamg_time = (Button) $(R.id.btn_datamg_time, layout);
        btn_datamg_time.setOnClickListener(this);
        // refreshTask later splits this text at "-" to recover the two dates, so the summary range
        // always starts as period 2 here.
        btn_datamg_time.setText(CommonDateUtil.getButtonDateTime(2));

        btn_item_datamg_menu = (Button) $(R.id.btn_item_datamg_menu, layout);
        btn_item_datamg_menu.setOnClickListener(this);
        btn_item_datamg_menu.setTag(2);//默认本月
        tv_datamg_orderamount = (TextView) $(R.id.tv_datamg_orderamount, layout);
        img_data_order_msg = (ImageView) $(R.id.img_data_order_msg, layout);
        img_data_order_msg.setOnClickListener(this);
        tv_datamg_ordernum = (TextView) $(R.id.tv_datamg_ordernum, layout);

        tv_rate = (TextView) $(R.id.tv_rate, layout);//完成率

        tv_datamg_dcount = (TextView) $(R.id.tv_datamg_dcount, layout);
        img_data_lr_msg = (ImageView) $(R.id.img_data_lr_msg, layout);
        img_data_lr_msg.setOnClickListener(this);
        layout_cust = (RelativeLayout) $(R.id.layout_cust, layout);
        layout_cust.setOnClickListener(this);
        tv_datamg_tbzz = (TextView) $(R.id.tv_datamg_tbzz, layout);
        img_data_tb_msg = (ImageView) $(R.id.img_data_tb_msg, layout);
        img_data_tb_msg.setOnClickListener(this);
        tv_datamg_channelcount = (TextView) $(R.id.tv_datamg_channelcount, layout);
        img_data_zpx_msg = (ImageView) $(R.id.img_data_zpx_msg, layout);
        img_data_zpx_msg.setOnClickListener(this);

        //2-本月
        btn_ysqsdatamg_time = (Button) $(R.id.btn_ysqsdatamg_time, layout);
        btn_ysqsdatamg_time.setOnClickListener(this);
        // The chart range starts from the same period 2 as the summary range.
        btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(2));

        btn_datetype_1 = (Button) $(R.id.btn_datetype_1, layout);
        btn_datetype_1.setOnClickListener(this);
        btn_datetype_1.setTag(2);//默认本月
        lineChart = (LineChart) $(R.id.line_chart, layout);
        // Chart settings are applied here, before any data arrives.
        initLineChart1();
    }

    //打开界面时间选择
    private void initDatePicker() {
        // Callback for a start and end pick. endtime can carry a time after a space, and split("
        // ")[0] keeps only the date part for the button text. The menu is marked custom with tag
        // 4, so later refreshes send type 4.
        customDatePicker1 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String endtime) { // 回调接口，获得选中的时间
                btn_datamg_time.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));
                InitDataOverview(4, time, endtime);
                btn_item_datamg_menu.setText("自定义");
                btn_item_datamg_menu.setTag(4);
            }

            @Override
            public void handle(String time) {

            }
        });
        // 不显示时和分
        customDatePicker1.showSpecificTime(false);
        // 不允许循环滚动
        customDatePicker1.setIsLoop(false);

        customDatePicker2 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String endtime) { // 回调接口，获得选中的时间
                // Same handling as customDatePicker1, but it feeds the chart request and marks the
                // chart period button as custom.
                btn_ysqsdatamg_time.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));
                //获取订单销售 时间
                GetOrderChartData(4, time, endtime);
                btn_datetype_1.setText("自定义");
                btn_datetype_1.setTag(4);
            }

            @Override
            public void handle(String time) {

            }
        });
        // 不显示时和分
        customDatePicker2.showSpecificTime(false);
        // 不允许循环滚动
        customDatePicker2.setIsLoop(false);
    }

    /**
     * Builds the single-day picker used for the summary range; its callback turns one chosen day
     * into a month-end range.
     */
    private void initTimerPicker() {

        mTimerPicker = new CustomDatePicker1(mActivity, new CustomDatePicker1.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // 选中日期到当月最后一天
                String time = CommonDateUtil.getSgringByFormat2(timestamp, "yyyy-MM-dd");
                // The end date is derived from the chosen day, so the summary always covers the
                // picked day through the last day of that month.
                String endtime = CommonDateUtil.getStrMaxDateMonth(time, "yyyy-MM-dd");
                btn_datamg_time.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(endtime));
                // Type 4 tells the summary request to use the explicit begintime and endtime.
                InitDataOverview(4, time, endtime);
                btn_item_datamg_menu.setText("自定义");
                btn_item_datamg_menu.setTag(4);
            }
        }, "2019-01-01 00:00", "2030-01-01 00:00");
        mTimerPicker.setCancelable(true);
        // 不显示年月
        mTimerPicker.setShowYearMonth(false);
        mTimerPicker.setScrollLoop(false);   // 不允许循环滚动
        mTimerPicker.setCanShowAnim(true); // 允许动画
    }

    /**
     * 刷新任务.
     */
    private void refreshTask() {
        //2-本月
        String time1 = btn_datamg_time.getText().toString();
        // Relies on the text being two dates joined by "-", as the pickers write it; index 1 is
        // the end date.
        String[] datatime1 = time1.split("-");
        // The tag cast supplies the period type; the dates are converted back from button format
        // with DatetimeFormate1.
        InitDataOverview((int) btn_item_datamg_menu.getTag(), CommonUtil.DatetimeFormate1(datatime1[0]), CommonUtil.DatetimeFormate1(datatime1[1]));
        String time2 = btn_ysqsdatamg_time.getText().toString();
        String[] datatime2 = time2.split("-");
        // The chart is always requested as a custom range with concrete dates, because the period
        // picker only rewrites this button's text.
        GetOrderChartData(4, CommonUtil.DatetimeFormate1(datatime2[0]), CommonUtil.DatetimeFormate1(datatime2[1]));
        //滚动到顶部
        scrollView.scrollTo(0, 0);
    }

    /**
     * 图表上横向滑动时，不让ScrollView拦截触摸事件.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // A move counts as horizontal when its x change times ratio beats its y change, so a drag
        // up to twice as steep as flat still counts.
        float ratio = 2f;
        float x0 = 0;
        float y0 = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The start point is recorded so that each move is compared with the previous
                    // event, not with the first touch.
                    x0 = event.getX();
                    y0 = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x1 = Math.abs(event.getX() - x0);
                    float y1 = Math.abs(event.getY() - y0);
                    x0 = event.getX();
                    y0 = event.getY();
                    // For a move with dx 5 and dy 8, 5 * 2 = 10 > 8, so the chart keeps the
                    // gesture. With dx 3 and dy 8, 6 < 8, so the ScrollView may take it over and
                    // scroll vertically.
                    if (x1 * ratio > y1) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    } else {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            // Returning false leaves the event to the chart's own touch handling, so dragging
            // still works.
            return false;
        }
    };


    /**
     * 初始化LineChart控件属性.销售额折线图开始时间到结束时间.
     */
    private void initLineChart1() {
        // Without this listener, the surrounding ScrollView would take over horizontal drags meant
        // for scrolling through the days.
        lineChart.setOnTouchListener(touchListener);
        lineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        lineChart.setNoDataText("暂无数据");//设置没有数据时显示的文字
        lineChart.setDrawGridBackground(false);//不绘制表格背景
        lineChart.getDescription().setEnabled(false);//不显示描述
        // enable touch gestures 启用/禁用触摸手势
        lineChart.setTouchEnabled(true);//设置是否触摸
        // enable scaling and dragging 启用/禁用拖动
        lineChart.setDragEnabled(true);//设置启用拖动
        // 启用/禁用缩放 Y轴和X轴是否可以放大和缩小
        lineChart.setScaleEnabled(false);

        // setScaleEnabled(false) turns off zoom on both axes; re-enabling X alone allows
        // horizontal pinch zoom over the days while the y scale stays fixed.
        lineChart.setScaleXEnabled(true);
        // 如果false，x轴和y轴可以单独缩放
        lineChart.setPinchZoom(false);
        LimitLine upper_limit = new LimitLine(10f, "Index 10");//限制线
        upper_limit.setLineWidth(4f);//顶部限制线
        upper_limit.enableDashedLine(10f, 10f, 0f);
        upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        upper_limit.setTextSize(10f);
        XAxis x = lineChart.getXAxis();
        x.setDrawAxisLine(true);
        x.setDrawGridLines(false);  //不画网格线
        x.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的位置
        x.setAvoidFirstLastClipping(true);//避免第一个最后一个剪切
        x.setTextColor(ContextCompat.getColor(mActivity, R.color.bg_Gray));
        x.setTextSize(12f);

        LimitLine ll1 = new LimitLine(-30f, "Lower Limit");
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setSpaceBottom(10);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // This minimum only holds until SetOrderAmountData sets its own minimum and maximum for
        // each data load.
        leftAxis.setAxisMinimum(0f);//Y轴最小值为0
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawLabels(false);//不要画Y轴数值
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(ContextCompat.getColor(mActivity, R.color.bg_Gray));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinimum(0f);
        // Only the left axis is used for scaling; its labels are hidden, so values appear only as
        // point labels.
        rightAxis.setEnabled(false);//右边的每一条线，不需要画出来，不显示Y轴

        // This animation plays on an empty chart; SetOrderAmountData starts its own animation once
        // data is set.
        lineChart.animateX(2500);
        Legend l = lineChart.getLegend();
        // 图例样式为线
        l.setForm(Legend.LegendForm.LINE);
    }

    //生意材料
    private void InitDataOverview(final int type, final String begintime, final String endtime) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type", type);
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("begintime", begintime);
        params.put("endtime", endtime);
        params.put("roleid", application.mUser.getRoleid());
        // Sends the store, user, role and admin flag along with the type and both dates; the
        // response is JSON parsed into DataAnalysisSurveyResult.
        httpUtil.get("https://apis.storeapp.example/api/store/getfstoredatasurvey", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                mhomeRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // A result code above zero counts as success. Only the first item is shown; an
                // empty list leaves the previous figures on screen.
                if (result.getResultCode() > 0) {
                    List<DataAnalysisSurveyModel> Items = AbJsonUtil.fromJson(content, DataAnalysisSurveyResult.class).getItems();
                    if (Items != null && Items.size() > 0) {
                        tv_datamg_orderamount.setText(NumberUtils.formatPrice1(Items.get(0).getOrderamount()) + "");//销售额 订单金额
                        tv_datamg_ordernum.setText(Items.get(0).getOrdercount() + "笔");
                        //客户总量
                        tv_datamg_dcount.setText(Items.get(0).getUcount() + "");

                        tv_datamg_tbzz.setText(NumberUtils.formatPrice1(Items.get(0).getTbzzdiscount()) + "%");//同比增长
                        tv_datamg_channelcount.setText(NumberUtils.formatPrice1(Items.get(0).getValue()) + "");

                        tv_rate.setText("完成率" + Items.get(0).getOamount_rate() + "%");
                    }
                } else {
                    MsLToastUtil.showToast(mActivity, "没有找到任何数据哦");
                }

                // Called on success and on a non-success code alike, so the pull-down spinner
                // always stops after a response.
                mhomeRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //获取订单销售 时间
    private void GetOrderChartData(final int type, final String begintime, final String endtime) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("datatype", 1);
        // The server always gets type 4. The type argument only decides whether dates are sent,
        // and every caller passes 4, so dates are always included.
        params.put("type", 4);//4-自定义
        params.put("roleid", application.mUser.getRoleid());

        if (type == 4) {//自定义
            params.put("begintime", begintime);
            params.put("endtime", endtime);
        }

        httpUtil.get("https://apis.storeapp.example/api/erp/getrevenuestatement", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure, any open dialog is removed and the refresh view is shown instead of
                // the content.
                MsLDialogUtil.cremove();
                MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
                showRefreshView();
                mhomeRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<TextValueModel> listv = AbJsonUtil.fromJson(content, TextVResult.class).getItems();
                    // Each row is expected to carry a day label in getText, the amount in getValue
                    // and the count in getValue1, which SetOrderAmountData reads.
                    SetOrderAmountData(listv, 4, begintime, endtime);    //订单
                } else {
                    lineChart.setNoDataText("暂无数据");
                    // Passing null still draws a chart: SetOrderAmountData fills every day of the
                    // range with zeros.
                    SetOrderAmountData(null, 4, begintime, endtime);    //订单
                }
                mhomeRefreshView.onHeaderRefreshFinish();
                showContentView();
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 设置数据 折线图.
     */
    private void SetOrderAmountData(List<TextValueModel> listv, int type, String begintime, String endtime) {
        // create a dataset and give it a type
        List<List<Entry>> listentry = new ArrayList<List<Entry>>();
        List<Entry> values1 = new ArrayList<Entry>();//金额
        List<Entry> values2 = new ArrayList<Entry>();//数量
        float yMax = 0;
        int dayCount = 0;
        if (type == 4) {//自定义
            // Counts the range inclusively: if getTwoDay gives 6 for a range, dayCount is 7 and
            // there is one point per day from begintime to endtime.
            dayCount = Integer.parseInt(CommonDateUtil.getTwoDay(endtime, begintime)) + 1;

            //非空
            if (listv != null && listv.size() > 0) {
                for (int i = 0; i < dayCount; i++) {
                    TextValueModel vmodel = null;
                    // The x index runs forward in time: with dayCount 7, i = 0 is 6 days before
                    // endtime (the first day) and i = 6 is endtime itself.
                    int daysBefore = dayCount - i - 1;
                    // Labels are built as "MM.dd" and must match the server's getText values
                    // exactly; any day without a match becomes zero.
                    String daytime = CommonDateUtil.getSpecifiedDayBefore(daysBefore, endtime, "MM.dd");
                    vmodel = GetDatetimeValue(listv, daytime);
                    float amount = 0.00f;
                    float count = 0.00f;
                    // An empty value stays 0; text that is not a number makes parseFloat throw
                    // NumberFormatException.
                    if (!MsLStrUtil.isEmpty(vmodel.getValue())) {
                        amount = Float.parseFloat(vmodel.getValue());
                    }
                    if (!MsLStrUtil.isEmpty(vmodel.getValue1())) {
                        count = Float.parseFloat(vmodel.getValue1());
                    }

                    // The y limits follow the amount line only. Counts share the same left axis,
                    // so a count above the largest amount can pass the top limit.
                    yMax = Math.max(amount, yMax);
                    values1.add(new Entry(i, amount));
                    values2.add(new Entry(i, count));
                }

                listentry.add(values1);
                listentry.add(values2);
            } else {//数据为空
                // With no rows, the range still gets zero points; if dayCount is zero or negative,
                // one zero point keeps the chart from being empty.
                if (dayCount > 0) {
                    for (int i = 0; i < dayCount; i++) {
                        values1.add(new Entry(i, 0f));
                        values2.add(new Entry(i, 0f));
                    }
                } else {
                    values1.add(new Entry(0, 0f));
                    values2.add(new Entry(0, 0f));
                }

                listentry.add(values1);
                listentry.add(values2);
            }
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        List<String> legstrlist = new ArrayList<String>();
        legstrlist.add("金额");
        legstrlist.add("数量");
        // The list index picks both the legend label and the colour, so the order of listentry
        // decides which line is "金额" (amount) and which is "数量" (count).
        for (int i = 0; i < listentry.size(); i++) {
            // create a dataset and give it a type
            LineDataSet set = new LineDataSet(listentry.get(i), legstrlist.get(i));
            set.enableDashedHighlightLine(10f, 5f, 0f);
            set.setColor(ContextCompat.getColor(mActivity, LINE_COLORS[i]));
            set.setCircleColor(ContextCompat.getColor(mActivity, LINE_COLORS[i]));
            set.setLineWidth(2f);
            set.setCircleRadius(4f);
            set.setDrawCircleHole(true);
            set.setValueTextSize(9f);
            set.setDrawFilled(true);
            set.setFillAlpha(60);
            set.setFormLineWidth(1f);
            set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set.setFormSize(15.f);
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//曲线
            // 启用/禁用绘制指示线
            set.setDrawHighlightIndicators(false);
            // 点击之后，是否绘制指示线
            set.setDrawVerticalHighlightIndicator(true);
            // 设置指示线的颜色
            set.setHighLightColor(ContextCompat.getColor(mActivity, LINE_COLORS[i]));//点击时指示线

            // 设置线填充
            set.setDrawFilled(true);

            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                set.setFillColor(ContextCompat.getColor(mActivity, R.color.green4));
            } else {
                set.setFillColor(ContextCompat.getColor(mActivity, R.color.green4));
            }
            dataSets.add(set); // add the datasets
        }
        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        // One formatter applies to the point labels of both series.
        data.setValueFormatter(new MyPriceValueFormatter1());

        // Adds 20% headroom and a 10% band below zero: yMax 500 gives an axis from -50 to 600, so
        // points at 0 sit above the bottom edge.
        float ymax = (float) (yMax + yMax * 0.2);
        float ymin = (float) (0 - yMax * 0.1);
        // With every amount at zero, the formulas would give 0 to 0, so a fixed -10 to 100 range
        // is used instead.
        if (yMax == 0) {//防止Y轴最大值和最小值相同
            ymax = 100;
            ymin = -10;
        }
        //动态设置Y轴的上下限
        lineChart.getAxisLeft().setAxisMinimum(ymin);
        lineChart.getAxisLeft().setAxisMaximum(ymax);
        // The 0.1 padding on each side keeps the first and last circles from being cut off at the
        // chart edges.
        lineChart.getXAxis().setAxisMinimum(data.getXMin() - 0.1f);
        lineChart.getXAxis().setAxisMaximum(data.getXMax() + 0.1f);
        // set data
        lineChart.setData(data);
        // A window 6 units wide shows up to 7 consecutive days at once; longer ranges are dragged
        // horizontally.
        lineChart.setVisibleXRange(0, 6);//最小和最大可见的x范围
        lineChart.invalidate();
        lineChart.getXAxis().setGranularity(1f);//最小显示为1个数据
        lineChart.getXAxis().setGranularityEnabled(true);//设置上面”为1个数据是否生效.
        // The custom formatter gets the same begin and end dates that define the x indexes, so it
        // can label index i as the i-th day.
        SetShowDateType(type, begintime, endtime);//设置X轴的数据显示格式

        lineChart.animateXY(2000, 3000);
        float x = lineChart.getXAxis().getAxisMaximum();
        // Scrolls to the axis maximum, so the newest days in the range are in view first.
        lineChart.moveViewToX(x);//移动到最新的位置
    }

    //获取每天的数据如果为空取0
    private TextValueModel GetDatetimeValue(List<TextValueModel> listv, String dayLabel) {
        TextValueModel vmodel = new TextValueModel();
        vmodel.setId(1);
        vmodel.setValue("0");// 金额
        vmodel.setValue1("0");// 数量
        for (int j = 0; j < listv.size(); j++) {
            if (listv.get(j).getText().equals(dayLabel)) {
                vmodel = listv.get(j);
                break;
            }
        }
        return vmodel;
    }

    //设置X轴的数据显示格式
    private void SetShowDateType(int type, String begintime, String endtime) {
        if (type == 2) {//本月
            lineChart.getXAxis().setValueFormatter(new MonthXAxisFormat());
        } else if (type == 3) {//本年
            lineChart.getXAxis().setValueFormatter(new YearXAxisFormatter());
        } else if (type == 4) {
            lineChart.getXAxis().setValueFormatter(new MyCustomDayXFormatter(begintime, endtime));
        }
    }

    //下拉选择类型
    private void ShowTypeDialog(final Button btnvalue, final int vid, String[] listtext) {
        SinglePicker<String> picker = new SinglePicker<>(mActivity, listtext);
        picker.setCanLoop(true);//不禁用循环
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
        // The wheel always opens on the first choice, whatever period the button currently holds.
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int position, String item) {
                btnvalue.setText(item);
                // The tag becomes the chosen index, which refreshTask later reads as the summary
                // period type.
                btnvalue.setTag(position);
                switch (vid) {
                    case R.id.btn_item_datamg_menu://订单金额名(本周，本月等)
                        // The picked index serves both as the period code for getButtonDateTime
                        // and as the request type, so the order of Constant.DATE_TYPES must match
                        // those codes.
                        btn_datamg_time.setText(CommonDateUtil.getButtonDateTime(position));
                        String time = btn_datamg_time.getText().toString();
                        String[] datatime = time.split("-");
                        //需要读取时间期间的订单信息
                        InitDataOverview(position, CommonUtil.DatetimeFormate1(datatime[0]), CommonUtil.DatetimeFormate1(datatime[1]));
                        break;
                    case R.id.btn_datetype_1:
                        // Overwrites the tag set above: ORDER_TREND_PERIODS index 0 and 1 become period
                        // types 1 and 2.
                        btnvalue.setTag(position + 1);//选项下标从0开始，所以加1
                        // Picking index 1 asks for period 2, the same period this button starts
                        // with in InitView.
                        btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(position + 1));
                        String time1 = btn_ysqsdatamg_time.getText().toString();
                        String[] datatime1 = time1.split("-");
                        //获取订单销售 时间
                        GetOrderChartData(4, CommonUtil.DatetimeFormate1(datatime1[0]), CommonUtil.DatetimeFormate1(datatime1[1]));
                        break;
                }
            }
        });
        picker.show();
    }

    //显示说明对话框
    public void ShowNotice(String content) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_notice, null);
        // The dialog is shown before its texts are set; contentView is the same view object, so
        // the texts are filled in afterward.
        MsLDialogUtil.showDialog(contentView, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView tv_choices = (TextView) contentView.findViewById(R.id.title_update_choices);
        TextView msg = (TextView) contentView.findViewById(R.id.tv_dialog_notice_content);
        TextView version = (TextView) contentView.findViewById(R.id.tv_dialog_notice_content2);
        tv_choices.setText("注释");
        msg.setText(content);
        version.setText("");
        final Button left_btn = (Button) contentView.findViewById(R.id.left_btn_notice);
        final Button right_btn = (Button) contentView.findViewById(R.id.right_btn_notice);

        left_btn.setVisibility(View.GONE);
        left_btn.setText("确定");
        right_btn.setText("关闭");
        // 左边的Button
        left_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mActivity);
            }
        });
        // 右边的Button
        right_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mActivity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view registered in InitView; the info icons only open notices and do
        // not touch the ranges.
        switch (v.getId()) {
            case R.id.btn_datamg_time://选择时间
                String time1 = btn_datamg_time.getText().toString();
                String[] datatime1 = time1.split("-");

                // The picker opens only when the button text splits into at least two parts, so it
                // never reads an index that is not there.
                if (datatime1.length > 1) {
                    // Only the start date seeds the day picker; its callback then replaces the
                    // whole range with that day through month end.
                    mTimerPicker.show(CommonUtil.DatetimeFormate1(datatime1[0]));
                }
                break;
            case R.id.btn_ysqsdatamg_time:
                String time2 = btn_ysqsdatamg_time.getText().toString();
                String[] datatime2 = time2.split("-");
                if (datatime2.length > 1) {
                    // Both current dates seed the range picker, so it opens on the range shown.
                    customDatePicker2.show(CommonUtil.DatetimeFormate1(datatime2[0]), CommonUtil.DatetimeFormate1(datatime2[1]));
                }
                break;
            case R.id.btn_item_datamg_menu:
                // The summary period picker uses Constant.DATE_TYPES, whose indexes become period
                // codes in ShowTypeDialog.
                ShowTypeDialog(btn_item_datamg_menu, v.getId(), Constant.DATE_TYPES);
                break;
            case R.id.btn_datetype_1:
                ShowTypeDialog(btn_datetype_1, v.getId(), ORDER_TREND_PERIODS);
                break;
            case R.id.img_data_order_msg://订单金额
                // Each info icon opens a notice that explains how its figure is defined.
                ShowNotice("订单金额：选定时间段内，店铺所有已审核的订单金额总和");
                break;
            case R.id.img_data_lr_msg://客户总量
                ShowNotice("客户总量注释：选定时间内，企业对应客户列表内的客户总量(包含客户公海的客户)。");
                break;
            case R.id.img_data_tb_msg://同比增长
                ShowNotice("同比增长：选定时间段内，（本期订单总额－去年同期订单总额）÷同期订单总额×100%，如果去年同期订单总额数为零，则结果显示“100%“");
                break;
            case R.id.img_data_zpx_msg://销售目标
                ShowNotice("销售目标：企业本月的销售目标（下属对应店铺的销售目标总和）");
                break;
            case R.id.layout_cust://客户
                Intent intent1 = new Intent(mActivity, CustDataAnalysisActivity.class);
                mActivity.startActivity(intent1);
                break;
            case R.id.layout_amount:
                // The total sales screen opens only when the user's admin flag is 1; for anyone
                // else, a tap does nothing.
                if (application.mUser.getIsadmin() == 1) {
                    Intent intent2 = new Intent(mActivity, TotalSalesActivity.class);
                    mActivity.startActivity(intent2);
                }
                break;
        }
    }
}
