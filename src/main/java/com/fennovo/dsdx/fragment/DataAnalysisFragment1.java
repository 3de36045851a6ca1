/*
 * Drives a store data-analysis screen with three panels, each loaded by its own GET request: a
 * summary of totals for a date range, a two-series line chart of amount and count per day, and a
 * list of transaction rows. Each panel has a button whose text holds a "start-end" range, and a
 * period button whose Integer tag records the chosen period. refreshTask splits those texts and
 * re-sends all three requests; it runs from the pull-to-refresh header and from the fragment's
 * load listener. Picking a range in a CustomDatePicker, or an entry in a SinglePicker, rewrites
 * that panel's texts and tag and then reloads only that panel. InitView must bind the views before
 * any request runs, because every response handler writes to them.
 */
package com.fennovo.dsdx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.fennovo.dsdx.adapter.news.DataAnalysis1Adapter;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.TextVResult;
import com.fennovo.dsdx.model.TextValueModel;
import com.fennovo.dsdx.model.news.DataAnalysisSurveyModel;
import com.fennovo.dsdx.model.news.DataAnalysisSurveyResult;
import com.fennovo.dsdx.model.news.TransactionAnalysisModel;
import com.fennovo.dsdx.model.news.TransactionAnalysisResult;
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
 * 营业额
 */
public class DataAnalysisFragment1 extends AbFragment implements View.OnClickListener {


    private String TAG = "DataAnalysisFragment1";
    private View layout;
    private Activity mActivity = null;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private ScrollView scrollView;
    //订单折线图开始
    //折线图
    private LineChart lineChart;
    /**
     * Colour resources indexed by series position in SetOrderAmountData: index 0 is the amount
     * line and index 1 the count line. The chart builds at most two series, so adding a third
     * series needs a third entry in both arrays.
     */
    public final static int[] LINE_COLORS = new int[]{R.color.blue3, R.color.orange1,};
    /**
     * Fill colours follow the same index order as LINE_COLORS, so entry i shades the area under
     * series i.
     */
    public final static int[] FILL_COLORS = new int[]{R.color.blue4, R.color.orange2,};
    private Button btn_ysqsdatamg_time;
    private Button btn_datetype_1;
    private ImageView img_data_order_msg;
    /**
     * Labels for the chart's period wheel. The picked index plus one is passed to
     * CommonDateUtil.getButtonDateTime, so index 0 asks for range 1 and index 1 asks for range 2.
     */
    public final static String[] ORDER_TREND_PERIODS = new String[]{"本周", "本月",};
    //订单折线图结束
    private Button btn_datamg_time;
    private Button btn_item_datamg_menu;
    private TextView tv_datamg_orderamount;
    private TextView tv_datamg_ordernum;
    private TextView tv_datamg_cgamount;
    private TextView tv_datamg_cgnum;
    private TextView tv_datamg_profitamount;
    private TextView tv_datamg_pxamount;
    private TextView tv_datamg_kamount;
    private TextView tv_datamg_pjzkamount;
    private TextView tv_datamg_zkamount;
    private TextView tv_datamg_tbzz;
    private TextView tv_datamg_ysamount;
    private TextView tv_datamg_yinsamount;
    private ImageView img_data_cg_msg;
    private ImageView img_data_lr_msg;
    private ImageView img_data_zpx_msg;
    private ImageView img_data_kdj_msg;
    private ImageView img_data_pjzkl_msg;
    private ImageView img_data_zkje_msg;
    private ImageView img_data_tb_msg;
    private ImageView img_data_ys_msg;
    private ImageView img_data_yins_msg;
    private Button btn_ysqsdatamg_time2;
    private Button btn_datetype_2;
    /**
     * List of transaction rows, filled by gettransactionanalysis through adapter.
     */
    private ListView lv_zh;
    private DataAnalysis1Adapter adapter;

    private AbPullToRefreshView mhomeRefreshView = null;//首页下拉刷新
    /**
     * This is the same list instance handed to the adapter in InitView, so it must be refilled in
     * place; gettransactionanalysis clears it and re-adds items rather than assigning a new list.
     */
    private List<TransactionAnalysisModel> mList = null;
    /**
     * One date-range picker per panel: 1 for the summary, 2 for the chart and 3 for the
     * transaction list. Each is built in initDatePicker and opened from onClick, preset with the
     * range currently shown on its button.
     */
    private CustomDatePicker customDatePicker1;
    private CustomDatePicker customDatePicker2;
    private CustomDatePicker customDatePicker3;

    /**
     * Binds the views, wires pull-to-refresh and the fragment load listener, and returns the
     * inflated layout. InitView must run before any refresh, because refreshTask reads the date
     * texts and tags that InitView sets.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The application object supplies mUser, whose store and user ids go into every request
        // below.
        application = (MyApplication) mActivity.getApplication();

        layout = inflater.inflate(R.layout.fragment_dataanalysis1, container, false);
        httpUtil = AbHttpUtil.getInstance(mActivity);
        //首页下拉刷新事件
        mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.mdatamg_RefreshView);
        // Pulling down reloads all three panels. The summary and chart requests call
        // onHeaderRefreshFinish on both success and failure, which hides the header again.
        mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        // Only the header refresh is used; loading more at the bottom is turned off.
        mhomeRefreshView.setLoadMoreEnable(false);
        mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));

        InitView();
        initDatePicker();
        // On load the three requests are sent and the content view is shown at once, before any
        // response arrives.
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
     * Looks up every view in layout, registers this fragment as the click listener for the buttons
     * and info icons, seeds each panel's range text and tag, and connects the list adapter to
     * mList.
     */
    private void InitView() {
        scrollView = $(R.id.scrollView, layout);

        btn_datamg_time = $(R.id.btn_datamg_time, layout);
        btn_datamg_time.setOnClickListener(this);
        // The initial summary range comes from getButtonDateTime(2), matching tag 2 set on the
        // period button below, so the first refreshTask sends type 2 with this range.
        btn_datamg_time.setText(CommonDateUtil.getButtonDateTime(2));
        btn_item_datamg_menu = $(R.id.btn_item_datamg_menu, layout);
        btn_item_datamg_menu.setOnClickListener(this);
        // The tag is read back as an Integer by refreshTask and used as the summary request type.
        btn_item_datamg_menu.setTag(2);
        tv_datamg_orderamount = $(R.id.tv_datamg_orderamount, layout);
        img_data_order_msg = $(R.id.img_data_order_msg, layout);
        img_data_order_msg.setOnClickListener(this);
        tv_datamg_ordernum = $(R.id.tv_datamg_ordernum, layout);

        tv_datamg_cgamount = $(R.id.tv_datamg_cgamount, layout);
        img_data_cg_msg = $(R.id.img_data_cg_msg, layout);
        img_data_cg_msg.setOnClickListener(this);
        tv_datamg_cgnum = $(R.id.tv_datamg_cgnum, layout);

        tv_datamg_profitamount = $(R.id.tv_datamg_profitamount, layout);
        img_data_lr_msg = $(R.id.img_data_lr_msg, layout);
        img_data_lr_msg.setOnClickListener(this);

        tv_datamg_pxamount = $(R.id.tv_datamg_pxamount, layout);
        img_data_zpx_msg = $(R.id.img_data_zpx_msg, layout);
        img_data_zpx_msg.setOnClickListener(this);

        tv_datamg_kamount = $(R.id.tv_datamg_kamount, layout);
        img_data_kdj_msg = $(R.id.img_data_kdj_msg, layout);
        img_data_kdj_msg.setOnClickListener(this);

        tv_datamg_pjzkamount = $(R.id.tv_datamg_pjzkamount, layout);
        img_data_pjzkl_msg = $(R.id.img_data_pjzkl_msg, layout);
        img_data_pjzkl_msg.setOnClickListener(this);

        tv_datamg_zkamount = $(R.id.tv_datamg_zkamount, layout);
        img_data_zkje_msg = $(R.id.img_data_zkje_msg, layout);
        img_data_zkje_msg.setOnClickListener(this);

        tv_datamg_tbzz = $(R.id.tv_datamg_tbzz, layout);
        img_data_tb_msg = $(R.id.img_data_tb_msg, layout);
        img_data_tb_msg.setOnClickListener(this);

        tv_datamg_ysamount = $(R.id.tv_datamg_ysamount, layout);
        img_data_ys_msg = $(R.id.img_data_ys_msg, layout);
        img_data_ys_msg.setOnClickListener(this);

        tv_datamg_yinsamount = $(R.id.tv_datamg_yinsamount, layout);
        img_data_yins_msg = $(R.id.img_data_yins_msg, layout);
        img_data_yins_msg.setOnClickListener(this);
        //订单折线图开始
        btn_ysqsdatamg_time = $(R.id.btn_ysqsdatamg_time, layout);
        btn_ysqsdatamg_time.setOnClickListener(this);
        // The chart starts on the same range code 2 as the summary; the chart request still sends
        // these dates as a custom range.
        btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(2));
        btn_datetype_1 = $(R.id.btn_datetype_1, layout);
        btn_datetype_1.setOnClickListener(this);
        btn_datetype_1.setTag(2);
        lineChart = $(R.id.line_chart, layout);
        // Chart styling must be applied after lineChart is bound and before the first response
        // calls setData.
        initLineChart1();
        //订单折线图结束
        btn_ysqsdatamg_time2 = $(R.id.btn_ysqsdatamg_time2, layout);
        btn_ysqsdatamg_time2.setOnClickListener(this);
        // The transaction list starts the same way, with range text from getButtonDateTime(2) and
        // tag 2, which refreshTask sends as its request type.
        btn_ysqsdatamg_time2.setText(CommonDateUtil.getButtonDateTime(2));
        btn_datetype_2 = $(R.id.btn_datetype_2, layout);
        btn_datetype_2.setOnClickListener(this);
        btn_datetype_2.setTag(2);

        lv_zh = $(R.id.mListzh, layout);
        mList = new ArrayList<>();
        // The adapter keeps the mList reference, so later changes to mList plus
        // notifyDataSetChanged update the ListView.
        adapter = new DataAnalysis1Adapter(mActivity, mList);
        lv_zh.setAdapter(adapter);
    }

    /**
     * Only the two-argument handle is acted on. Each handler writes the range to its button as
     * start-end, cutting the time part from the end value by splitting on a space, reloads its
     * panel, and marks the period button with "自定义" and tag 4.
     */
    private void initDatePicker() {
        customDatePicker1 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
            }

            @Override
            public void handle(String time, String time1) {
                // This text is the format that refreshTask and onClick later split on "-", so
                // index 0 must stay the start date and index 1 the end date.
                btn_datamg_time.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(time1.split(" ")[0]));
                // Sends type 4 with the raw picker values; the tag is set to 4 afterwards so later
                // refreshes also send a custom range.
                InitDataOverview(4, time, time1);

                btn_item_datamg_menu.setText("自定义");
                btn_item_datamg_menu.setTag(4);
            }
        });
        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(false);

        customDatePicker2 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
            }

            @Override
            public void handle(String time, String time1) {
                btn_ysqsdatamg_time.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(time1.split(" ")[0]));
                // The chart is reloaded with type 4 and the picked dates, the same call that
                // refreshTask makes.
                GetOrderChartData(4, time, time1);

                btn_datetype_1.setText("自定义");
                btn_datetype_1.setTag(4);
            }
        });
        customDatePicker2.showSpecificTime(false);
        customDatePicker2.setIsLoop(false);

        customDatePicker3 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
            }

            @Override
            public void handle(String time, String time1) {
                btn_ysqsdatamg_time2.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(time1.split(" ")[0]));
                // Passing 4 attaches the dates, because gettransactionanalysis adds begintime and
                // endtime only for type 4.
                gettransactionanalysis(4, time, time1);

                btn_datetype_2.setText("自定义");
                btn_datetype_2.setTag(4);
            }
        });
        customDatePicker3.showSpecificTime(false);
        customDatePicker3.setIsLoop(false);
    }

    /**
     * Touch state for touchListener: x0 and y0 keep the last pointer position, and ratio weights
     * horizontal movement when deciding the direction of a drag.
     */
    float ratio = 2f;
    float x0 = 0f;
    float y0 = 0f;

    /**
     * Attached to the chart so that horizontal drags pan the chart while vertical drags still
     * scroll the enclosing ScrollView.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x0 = event.getX();
                    y0 = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float absX = Math.abs(event.getX() - x0);
                    float absY = Math.abs(event.getY() - y0);
                    // 记得将本次x0与y0值记录下来以供下次判断使用.
                    x0 = event.getX();
                    y0 = event.getY();
                    // With ratio 2, a step of dx 10 and dy 15 gives 20 > 15, so it counts as
                    // horizontal; a step of dx 5 and dy 15 gives 10 < 15, so it counts as
                    // vertical.
                    boolean isMoveHorizontally = absX * ratio > absY;
                    // For horizontal moves the ScrollView is told not to intercept, so the chart
                    // keeps the gesture; for vertical moves interception is allowed again and the
                    // page scrolls.
                    scrollView.requestDisallowInterceptTouchEvent(isMoveHorizontally);
                    break;
            }
            // Returning false leaves every event to the chart's own touch handling as well.
            return false;
        }
    };

    /**
     * Rebuilds each request from the current button texts. Each text is split on "-" and both
     * halves are converted with DatetimeFormate1, so this relies on every button holding a
     * two-part range.
     */
    private void refreshTask() {
        String[] arr = btn_datamg_time.getText().toString().split("-");
        // The summary type comes from its button's tag: 2 at start, the picker index after a wheel
        // choice, and 4 after a custom range.
        InitDataOverview((Integer) btn_item_datamg_menu.getTag(), CommonUtil.DatetimeFormate1(arr[0]), CommonUtil.DatetimeFormate1(arr[1]));

        String[] arr1 = btn_ysqsdatamg_time.getText().toString().split("-");
        // The chart is always reloaded as a custom range, whatever period was picked, because the
        // chosen period is already shown as dates on its button.
        GetOrderChartData(4, CommonUtil.DatetimeFormate1(arr1[0]), CommonUtil.DatetimeFormate1(arr1[1]));
        String[] arr2 = btn_ysqsdatamg_time2.getText().toString().split("-");
        // The transaction list uses its button's tag the same way; the dates reach the server only
        // when that tag is 4.
        gettransactionanalysis((Integer) btn_datetype_2.getTag(), CommonUtil.DatetimeFormate1(arr2[0]), CommonUtil.DatetimeFormate1(arr2[1]));
    }

    /**
     * Sets the chart's fixed look and interaction once. Data, Y bounds, X bounds and the label
     * formatter are set again for each response in SetOrderAmountData.
     */
    private void initLineChart1() {
        // This raw touch listener runs alongside the chart's own gesture handling to settle drag
        // conflicts with the ScrollView.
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
        //无数据时的提示文字
        lineChart.setNoDataText("暂无数据");
        // The grid background and the description label are both hidden.
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        //触摸事件
        lineChart.setTouchEnabled(true);
        //拖拽事件
        lineChart.setDragEnabled(true);
        //缩放事件
        lineChart.setScaleEnabled(false);
        // Zooming is first turned off, then turned back on for the X axis only, so users can
        // stretch the day axis without changing the Y scale.
        lineChart.setScaleXEnabled(true);
        //手指捏合使得 X 轴和 Y 轴双轴同时缩放
        lineChart.setPinchZoom(false);
        LimitLine llXAxis = new LimitLine(10f, "Index 10");
        llXAxis.setLineWidth(4f);
        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis.setTextSize(10f);
        /*****************X轴**************/
        XAxis xAxis = lineChart.getXAxis();
        //是否绘制轴线
        xAxis.setDrawAxisLine(true);

        xAxis.setDrawGridLines(false);
        // Day labels are drawn under the plot, in grey with size 12.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //避免首尾标签被裁剪
        xAxis.setAvoidFirstLastClipping(true);
        //字体颜色
        xAxis.setTextColor(ContextCompat.getColor(mActivity, R.color.bg_Gray));
        //字体大小
        xAxis.setTextSize(12);

        LimitLine upper_limit = new LimitLine(-30f, "Lower Limit");
        upper_limit.setLineWidth(2f);
        upper_limit.enableDashedLine(10f, 10f, 0f);
        upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        upper_limit.setTextSize(10f);
        /*****************左边Y轴**************/
        YAxis leftAxis = lineChart.getAxisLeft();
        //留出空间
        leftAxis.setSpaceBottom(10f);
        //清除所有限制线
        leftAxis.removeAllLimitLines();
        //附加于补上的最小值，意为预留空间一般为起始值
        leftAxis.setAxisMinimum(0);
        //左边Y轴横向为0的坐标轴，不与X坐标重叠
        leftAxis.setDrawZeroLine(false);
        //限制线效果置后
        leftAxis.setDrawLimitLinesBehindData(true);
        //左边Y轴不显示数据
        leftAxis.setDrawLabels(false);
        // The left axis shows only grey horizontal grid lines, with no labels and no axis line.
        leftAxis.setDrawAxisLine(false);
        //绘制网格线的颜色
        leftAxis.setGridColor(ContextCompat.getColor(mActivity, R.color.bg_Gray));
        /*****************右边Y轴**************/
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinimum(0);
        // The right axis is disabled, so only the left axis decides the vertical layout.
        rightAxis.setEnabled(false);
        // 完成动画
        lineChart.animateX(2500);
        // Legend entries are drawn as short lines, styled per series by the form settings in
        // SetOrderAmountData.
        Legend legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Requests the summary totals for one period and fills the twelve summary text views from the
     * first returned item. Amounts go through NumberUtils.formatPrice1, the two counts get the
     * suffix "笔", and the two rate fields get a percent sign.
     */
    private void InitDataOverview(final int type, String begintime, String endtime) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type", type);
        params.put("begintime", begintime);
        params.put("endtime", endtime);
        // begintime and endtime are sent for every type here, unlike the chart and transaction
        // requests, which attach them only for type 4.
        httpUtil.get("https://apis.storeapp.example/api/store/getstoredatasurvey", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int i, String content) {
                AbResult result = new AbResult(content);
                // A positive result code counts as success. Otherwise a toast is shown and the
                // previous numbers stay on screen.
                if (result.getResultCode() > 0) {
                    DataAnalysisSurveyResult dataResult = AbJsonUtil.fromJson(content, DataAnalysisSurveyResult.class);
                    List<DataAnalysisSurveyModel> items = dataResult.getItems();
                    // Only items.get(0) is read. An empty or missing list leaves the previous
                    // values displayed.
                    if (items != null && items.size() > 0) {
                        tv_datamg_orderamount.setText("" + NumberUtils.formatPrice1(items.get(0).getOrderamount()));
                        tv_datamg_ordernum.setText(items.get(0).getOrdercount() + "笔");
                        tv_datamg_cgamount.setText("" + NumberUtils.formatPrice1(items.get(0).getPamount()));
                        tv_datamg_cgnum.setText(items.get(0).getPcount() + "笔");

                        tv_datamg_ysamount.setText("" + NumberUtils.formatPrice1(items.get(0).getYsamount()));
                        tv_datamg_yinsamount.setText("" + NumberUtils.formatPrice1(items.get(0).getYinsamount()));

                        tv_datamg_profitamount.setText("" + NumberUtils.formatPrice1(items.get(0).getProfitamount()));
                        tv_datamg_pxamount.setText("" + NumberUtils.formatPrice1(items.get(0).getPeffect()));
                        tv_datamg_kamount.setText("" + NumberUtils.formatPrice1(items.get(0).getUnitprice()));
                        tv_datamg_pjzkamount.setText(NumberUtils.formatPrice1(items.get(0).getAvgdiscount()) + "%");
                        tv_datamg_zkamount.setText("" + NumberUtils.formatPrice1(items.get(0).getZkamount()));
                        tv_datamg_tbzz.setText(NumberUtils.formatPrice1(items.get(0).getTbzzdiscount()) + "%");
                    }

                } else {
                    MsLToastUtil.showToast(mActivity, "没有找到任何数据哦");
                }
                //加载完后调用，停止刷新
                mhomeRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int i, String content, Throwable error) {
                // On a network failure the header is still finished, so the refresh spinner does
                // not hang.
                MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
                mhomeRefreshView.onHeaderRefreshFinish();
            }
        });
    }

    /**
     * 获取订单走势图数据
     *
     * @param type 时间类型，4为自定义时间段
     */
    private void GetOrderChartData(final int type, String begintime, String endtime) {
        // Requests per-day amount and count values for the chart and hands them to
        // SetOrderAmountData.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        // datatype 1 and type 4 are sent whatever the type argument is. The argument only decides
        // whether the dates are attached and how SetOrderAmountData builds the points.
        params.put("datatype", 1);
        params.put("type", 4);
        if (type == 4) {
            params.put("begintime", begintime);
            params.put("endtime", endtime);
        }
        httpUtil.get("https://apis.storeapp.example/api/erp/getrevenuestatement", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int i, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    TextVResult tvr = AbJsonUtil.fromJson(content, TextVResult.class);
                    List<TextValueModel> items = tvr.getItems();
                    // type is passed on so that SetOrderAmountData builds a per-day series only
                    // when it is 4.
                    SetOrderAmountData(items, type, begintime, endtime);
                } else {
                    lineChart.setNoDataText("暂无数据");
                    // A failed result code still redraws the chart, with all-zero points, so the
                    // old lines do not remain.
                    SetOrderAmountData(null, type, begintime, endtime);
                }
                //加载完后调用，停止刷新
                mhomeRefreshView.onHeaderRefreshFinish();

                // After a reload the page jumps back to the top.
                scrollView.scrollTo(0, 0);
                showContentView();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int i, String content, Throwable error) {
                // Failure removes any dialog shown through MsLDialogUtil, shows the error tip and
                // switches to the refresh view before finishing the header.
                MsLDialogUtil.cremove();
                MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
                showRefreshView();
                mhomeRefreshView.onHeaderRefreshFinish();
            }
        });
    }

    /**
     * 生成折线图
     */
    private void SetOrderAmountData(List<TextValueModel> cvs, int dateType, String begintime, String endtime) {
        /****************************************多线******************************/
        List<List<Entry>> list = new ArrayList<>();
        // Two series share the x index a: values holds each day's value and values1 each day's
        // value1. list keeps them in that order so that LINE_COLORS and the labels "金额" and "数量"
        // line up.
        List<Entry> values = new ArrayList<>();
        List<Entry> values1 = new ArrayList<>();
        // maxamount follows only the first series, so the Y bounds below fit the amount line; a
        // larger count value can go past the top.
        float maxamount = 0;
        // Points are built only for dateType 4. For any other type list stays empty and the chart
        // receives a LineData with no data sets.
        if (dateType == 4) {
            // The point count is the parsed result of getTwoDay plus one; if it returns "6", seven
            // points are built with x from 0 to 6.
            int cvslength = Integer.parseInt(CommonDateUtil.getTwoDay(endtime, begintime)) + 1;
            if (cvs != null && cvs.size() > 0) {

                for (int a = 0; a < cvslength; a++) {
                    // The offset counts down from cvslength - 1 to 0, so the last point uses
                    // offset 0 from endtime. Each label is formatted MM.dd so it can match a
                    // TextValueModel's text.
                    String datetime = CommonDateUtil.getSpecifiedDayBefore(cvslength - a - 1, endtime, "MM.dd");
                    // A date missing from the response gets a placeholder with empty values, which
                    // becomes 0 below.
                    TextValueModel tvmodel = GetDatetimeValue(cvs, datetime);
                    float yvalue = 0;
                    // Empty strings give 0. Any other string must parse as a float.
                    if (!MsLStrUtil.isEmpty(tvmodel.getValue())) {
                        yvalue = Float.parseFloat(tvmodel.getValue());
                    }
                    float yvalue1 = 0;
                    if (!MsLStrUtil.isEmpty(tvmodel.getValue1())) {
                        yvalue1 = Float.parseFloat(tvmodel.getValue1());
                    }
                    maxamount = Math.max(yvalue, maxamount);
                    values.add(new Entry(a, yvalue));

                    values1.add(new Entry(a, yvalue1));
                }
                list.add(values);
                list.add(values1);
            } else {

                // With no data, zero points fill the whole range so the X axis still spans it. If
                // the count is not positive, a single point at (0,0) keeps both data sets
                // non-empty.
                if (cvslength > 0) {
                    for (int b = 0; b < cvslength; b++) {
                        values.add(new Entry(b, 0));
                        values1.add(new Entry(b, 0));
                    }
                } else {
                    values.add(new Entry(0, 0));
                    values1.add(new Entry(0, 0));
                }
                list.add(values);
                list.add(values1);
            }
        }

        // create a dataset and give it a type
        List<ILineDataSet> sets = new ArrayList<>();

        List<String> chartLabelList = new ArrayList<>();
        chartLabelList.add("金额");
        chartLabelList.add("数量");
        // One LineDataSet per series. Its index i picks the label, the line colour and the fill
        // colour, so list.size() may not exceed two.
        for (int i = 0; i < list.size(); i++) {
            LineDataSet d = new LineDataSet(list.get(i), chartLabelList.get(i));
            //高亮线使用虚线
            d.enableDashedHighlightLine(10f, 5f, 0f);
            //设置折线图的颜色（按集合排列）
            d.setColor(ContextCompat.getColor(mActivity, LINE_COLORS[i]));
            //设置小圆点的颜色
            d.setCircleColor(ContextCompat.getColor(mActivity, LINE_COLORS[i]));
            //线宽（默认3DP）
            d.setLineWidth(2f);
            //条目圆圈的大小（默认是8dp）
            d.setCircleRadius(4f);
            //将小圆点设置成空心
            d.setDrawCircleHole(true);
            //设置折线中的字体大小
            d.setValueTextSize(9f);
            //设置是否绘制曲线下的填充区域
            d.setDrawFilled(true);
            //填充区域的透明度
            d.setFillAlpha(60);
            //图例线宽
            d.setFormLineWidth(1f);
            //图例线的虚线效果
            d.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            //图例的大小
            d.setFormSize(15.f);
            //设置折线图的模式：线性、三阶贝塞尔、阶梯式
            d.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            //是否绘制显示图表的十字线
            d.setDrawHighlightIndicators(false);
            //十字线里的垂直线
            d.setDrawVerticalHighlightIndicator(true);
            //十字线的颜色
            d.setHighLightColor(ContextCompat.getColor(mActivity, LINE_COLORS[i]));
            //设置折线填充区域的图层设置，注意必须为true
            d.setDrawFilled(true);
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // fill drawable only supported on api level 18 and above
                d.setFillColor(ContextCompat.getColor(mActivity, FILL_COLORS[i]));
            } else {
                d.setFillColor(ContextCompat.getColor(mActivity, FILL_COLORS[i]));
            }
            sets.add(d); // add the data sets
        }
        //2.将折线图数据赋值给对象LineData
        LineData data = new LineData(sets);
        //设置数值的显示格式
        data.setValueFormatter(new MyPriceValueFormatter1());
        // Y bounds: when the peak amount is 0, the axis runs from -10 to 100. Otherwise it runs
        // from 10% of the peak below zero to 20% above the peak; for example, maxamount 500 gives
        // -50 to 600.
        float axisMin = 0f;
        float axisMax = 0f;
        if (maxamount == 0) {
            axisMin = -10f;
            axisMax = 100f;
        } else {
            axisMin = (float) (0 - (maxamount - 0) * 0.1);
            axisMax = (float) (maxamount + (maxamount - 0) * 0.2);
        }

        lineChart.getAxisLeft().setAxisMinimum(axisMin);//设置y轴的最小临界值
        lineChart.getAxisLeft().setAxisMaximum(axisMax);

        // The X bounds are padded by 0.1 on each side so the first and last points are not cut at
        // the edge; with seven points the axis runs from -0.1 to 6.1.
        lineChart.getXAxis().setAxisMinimum(data.getXMin() - 0.1f);
        lineChart.getXAxis().setAxisMaximum(data.getXMax() + 0.1f);
        lineChart.setData(data);
        // 设置最多显示6个点，多的就动了
        lineChart.setVisibleXRange(1, 6);
        lineChart.invalidate();
        //设置折线图 底部 x轴 步长
        lineChart.getXAxis().setGranularity(1f);
        lineChart.getXAxis().setGranularityEnabled(true);

        //X轴标签的显示格式
        SetShowDateType(dateType, begintime, endtime);

        lineChart.animateXY(2000, 3000);
        // The padded maximum, such as 6.1, is read back so the view opens on the newest day rather
        // than the oldest.
        float max = lineChart.getXAxis().getAxisMaximum();
        //让图表移动到数据最大值处，否则如果宽度不能显示所有的数据的话，初始化值不在最大处
        lineChart.moveViewToX(max);
    }

    /**
     * Searches cvs in order for the item whose text equals datetime; with duplicates the first one
     * wins, and the list's own object is returned. With no match, a new model with id 1 and empty
     * value and value1 is returned.
     */
    private TextValueModel GetDatetimeValue(List<TextValueModel> cvs, String datetime) {
        TextValueModel newmodel = new TextValueModel();
        newmodel.setId(1);
        newmodel.setValue("");
        newmodel.setValue1("");
        for (int i = 0; i < cvs.size(); i++) {
            if (cvs.get(i).getText().equals(datetime)) {
                newmodel = cvs.get(i);
                break;
            }
        }
        return newmodel;
    }

    /**
     * 设置X轴需要显示时期或时间
     */
    private void SetShowDateType(int dateType, String begintime, String endtime) {
        /***************************X轴标签设置显示格式开始*********************************/
        switch (dateType) {
            // Types 2 and 3 use month and year label formatters, and type 4 labels days between
            // begintime and endtime. Any other value leaves the chart's current formatter in
            // place.
            case 2:
                lineChart.getXAxis().setValueFormatter(new MonthXAxisFormat());
                break;
            case 3:
                lineChart.getXAxis().setValueFormatter(new YearXAxisFormatter());
                break;
            case 4:
                lineChart.getXAxis().setValueFormatter(new MyCustomDayXFormatter(begintime, endtime));
                break;
        }
    }

    /**
     * Loads the transaction rows shown in the list. Dates are attached only for type 4; other
     * types send only the period code.
     */
    private void gettransactionanalysis(final int type, String begintime, String endtime) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type", type);
        if (type == 4) {
            params.put("begintime", begintime);
            params.put("endtime", endtime);
        }
        httpUtil.get("https://apis.storeapp.example/api/store/gettransactionanalysis", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int i, String content) {
                // mList is cleared first, so a failed result code leaves an empty list with the
                // server's message shown as a toast.
                mList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    TransactionAnalysisResult tresult = AbJsonUtil.fromJson(content, TransactionAnalysisResult.class);
                    List<TransactionAnalysisModel> items = tresult.getItems();
                    if (items != null && items.size() > 0) {
                        mList.addAll(items);
                        // addAll has already copied the references into mList, so clearing the
                        // parsed list does not empty the adapter's data.
                        items.clear();
                    }
                } else {
                    MsLToastUtil.showToast(mActivity, result.getResultMessage());
                }
                // The adapter is notified on both branches because mList was cleared in either
                // case.
                adapter.notifyDataSetChanged();
                scrollView.scrollTo(0, 0);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int i, String content, Throwable error) {
                // On a network failure the list keeps its previous rows, and the pull-to-refresh
                // header is not finished here.
                MsLDialogUtil.cremove();
                MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
            }
        });
    }

    /**
     * Opens a looping single-choice wheel over array with the first entry preselected. When an
     * entry is picked, the button gets the item text and the index as tag, and the panel named by
     * vid gets a new range and is reloaded.
     */
    @SuppressLint("SetTextI18n")
    private void ShowTypeDialog(final Button btnvalue, final int vid, String[] array) {
        final SinglePicker<String> picker = new SinglePicker<>(mActivity, array);
        //设置是否循环，默认值为true
        picker.setCanLoop(true);
        //设置顶部背景及线的颜色(默认灰色)
        picker.setTopBackgroundColor(0xFFEEEEEE);
        //顶部高度
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        //设置顶部线条高度，可以设置为0，取消线条
        picker.setTopLineHeight(1);
        //设置标题文字
        picker.setTitleText("请选择");
        //设置标题文字颜色
        picker.setTitleTextColor(0xFF999999);
        //设置标题文字大小
        picker.setTitleTextSize(12);
        //设置取消文字颜色
        picker.setCancelTextColor(0xFF33B5E5);
        //设置取消文字大小
        picker.setCancelTextSize(13);
        //设置确认文字颜色
        picker.setSubmitTextColor(0xFF33B5E5);
        //设置确认文字大小
        picker.setSubmitTextSize(13);
        //设置选中项文字颜色
        picker.setSelectedTextColor(0xFFEE0000);
        //设置未选中项文字颜色
        picker.setUnSelectedTextColor(0xFF999999);
        //LineConfig 用于设置可循环状态下的上，中，下线条样式
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线色
        config.setAlpha(140);//透明度
        // The divider lines around the selected entry take one eighth as their ratio, drawn in red
        // at alpha 140.
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        //每个条目的宽度，即条目里最长字符串所占屏幕的宽度
        picker.setItemWidth(200);
        //设置背景色
        picker.setBackgroundColor(0xFFE1E1E1);
        //设置默认选中项
        picker.setSelectedIndex(0);
        // vid selects which panel reacts; the same listener serves all three period buttons.
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                btnvalue.setText(item);
                btnvalue.setTag(index);
                switch (vid) {
                    case R.id.btn_datetype_1://订单走势
                        btnvalue.setTag(index);
                        // Chart periods are offset by one: index 0 asks getButtonDateTime for
                        // range 1 and index 1 for range 2. The request itself still goes out as
                        // type 4 with the resulting dates.
                        btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(index + 1));
                        String[] arr = btn_ysqsdatamg_time.getText().toString().split("-");
                        GetOrderChartData(4, CommonUtil.DatetimeFormate1(arr[0]), CommonUtil.DatetimeFormate1(arr[1]));
                        break;
                    case R.id.btn_datetype_2:
                        // Here the index is used directly as both the date-range type and the
                        // request type, so the order of Constant.DATE_TYPES decides what the server
                        // receives.
                        btn_ysqsdatamg_time2.setText(CommonDateUtil.getButtonDateTime(index));
                        String[] arr2 = btn_ysqsdatamg_time2.getText().toString().split("-");
                        gettransactionanalysis(index, CommonUtil.DatetimeFormate1(arr2[0]), CommonUtil.DatetimeFormate1(arr2[1]));
                        break;
                    case R.id.btn_item_datamg_menu:
                        // The summary uses the index directly, both as the range code for its
                        // button text and as the request type.
                        btn_datamg_time.setText(CommonDateUtil.getButtonDateTime(index));
                        String[] arr3 = btn_datamg_time.getText().toString().split("-");
                        InitDataOverview(index, CommonUtil.DatetimeFormate1(arr3[0]), CommonUtil.DatetimeFormate1(arr3[1]));
                        break;
                }
            }
        });
        picker.show();
    }

    /**
     * Shows an information dialog with msg as its body under the title "注释". The dialog is
     * displayed before its texts are filled in. Only the right button, labelled "关闭", is visible,
     * and each of the two buttons closes the dialog.
     */
    public void ShowNotice(String msg) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView title = (TextView) view.findViewById(R.id.title_update_choices);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
        title.setText("注释");
        tv_content.setText(msg);
        tv_content2.setText("");
        Button btnLeft = (Button) view.findViewById(R.id.left_btn_notice);
        Button btnRight = (Button) view.findViewById(R.id.right_btn_notice);
        btnLeft.setVisibility(View.GONE);
        btnLeft.setText("确定");
        btnRight.setText("关闭");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mActivity);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mActivity);
            }
        });
    }

    /**
     * Handles every registered view. Range buttons open their picker preset with the current
     * range, period buttons open the wheel with the matching label array, and info icons call
     * ShowNotice with a definition of the metric.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_datamg_time://时间
                String[] arr = btn_datamg_time.getText().toString().split("-");
                // The picker opens only when the text splits into at least two parts, so a button
                // without a start-end range does nothing.
                if (arr.length > 1) {
                    customDatePicker1.show(CommonUtil.DatetimeFormate1(arr[0]), CommonUtil.DatetimeFormate1(arr[1]));
                }
                break;
            case R.id.btn_datetype_1://订单走势
                // The chart uses its own two-entry period list, while the transaction list and the
                // summary share Constant.DATE_TYPES.
                ShowTypeDialog(btn_datetype_1, R.id.btn_datetype_1, ORDER_TREND_PERIODS);
                break;
            case R.id.btn_datetype_2://交易分析
                ShowTypeDialog(btn_datetype_2, R.id.btn_datetype_2, Constant.DATE_TYPES);
                break;
            case R.id.btn_item_datamg_menu:
                ShowTypeDialog(btn_item_datamg_menu, R.id.btn_item_datamg_menu, Constant.DATE_TYPES);
                break;
            case R.id.btn_ysqsdatamg_time://订单走势选择时间
                String[] arr1 = btn_ysqsdatamg_time.getText().toString().split("-");
                if (arr1.length > 1) {
                    customDatePicker2.show(CommonUtil.DatetimeFormate1(arr1[0]), CommonUtil.DatetimeFormate1(arr1[1]));
                }
                break;
            case R.id.btn_ysqsdatamg_time2:
                String[] arr2 = btn_ysqsdatamg_time2.getText().toString().split("-");
                if (arr2.length > 1) {
                    customDatePicker3.show(CommonUtil.DatetimeFormate1(arr2[0]), CommonUtil.DatetimeFormate1(arr2[1]));
                }
                break;
            case R.id.img_data_order_msg:
                // Each info icon passes a fixed text that defines the figure shown beside it in
                // the summary panel.
                ShowNotice("订单金额：选定时间段内，店铺所有已审核的订单金额总和");
                break;
            case R.id.img_data_cg_msg:
                ShowNotice("采购金额：选定时间段内，店铺所有已审核的采购单金额总和");
                break;
            case R.id.img_data_lr_msg:
                ShowNotice("利润：选定时间段内，店铺所有订单实际销售价总和-成本价总和（订单商品出厂价总和）的差值");
                break;
            case R.id.img_data_zpx_msg:
                ShowNotice("总坪效：选定时间段内，店铺所有订单实际销售总和÷店铺总面积");
                break;
            case R.id.img_data_kdj_msg:
                ShowNotice("客单价：选定时间段内，店铺所有订单实际销售总和÷订单数量");
                break;
            case R.id.img_data_pjzkl_msg:
                ShowNotice("平均折扣率：选定时间段内，店铺所有订单实际折扣÷订单数量");
                break;
            case R.id.img_data_zkje_msg:
                ShowNotice("在库金额：选定时间段内，店铺所有在库商品成本价x在库商品数量");
                break;
            case R.id.img_data_tb_msg:
                ShowNotice("同比增长：选定时间段内，（本期订单总额－去年同期订单总额）÷同期订单总额×100%，如果去年同期订单总额数为零，则结果显示“100%“");
                break;
            case R.id.img_data_ys_msg:
                ShowNotice("已收金额：选定时间段内，已审核的收款单的总额。");
                break;
            case R.id.img_data_yins_msg:
                ShowNotice("应收金额：选定时间段内，已审核订单总金额—已收款金额。");
                break;
        }
    }
}
