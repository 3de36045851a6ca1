/*
 * Shows three store analytics panels, each filled by its own HTTP GET: four service counts, a
 * customer pie chart with a closed-deal count, and an after-sale pie chart. Each panel keeps its
 * state in two buttons. The type button's tag holds the numeric period type, and the time button's
 * text holds the displayed "start-end" range. refreshTask runs on first load and on pull-down; it
 * reads those buttons back and refetches all three panels, while picking a period in
 * ShowTypeDialog or a range in a CustomDatePicker rewrites one panel's buttons and refetches only
 * that panel. Every success or failure callback ends the shared header refresh.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.TextVResult;
import com.fennovo.dsdx.model.TextValueModel;
import com.fennovo.dsdx.model.news.CustomerOverviewModel;
import com.fennovo.dsdx.model.news.CustomerOverviewResult;
import com.fennovo.dsdx.model.news.DataAnalysisServiceModel;
import com.fennovo.dsdx.model.news.DataAnalysisServiceResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for all type buttons, time buttons and info icons; onClick
 * dispatches on the view id.
 */
public class DataAnalysisFragment4 extends AbFragment  implements View.OnClickListener {
    /**
     * Captured in onCreateContentView and used as the context for HTTP, pickers, toasts and
     * dialogs, so it must be set before any of those run.
     */
    private Activity mActivity = null;
    private AbPullToRefreshView mhomeRefreshView = null;
    /**
     * Obtained from AbHttpUtil.getInstance with the host activity; all three panel requests go
     * through it.
     */
    private AbHttpUtil httpUtil;

    /**
     * Its mUser supplies the store_id and user_id sent with every request.
     */
    private MyApplication application;
    private View layout;

    /**
     * Buttons pair up per panel: btn_item_datamg_menu with btn_datamg_time, btn_datetype_1 with
     * btn_ysqsdatamg_time, btn_datetype_2 with btn_ysqsdatamg_time2. The first of each pair
     * carries the type code in its tag, and the second carries the range in its text.
     */
    private Button btn_item_datamg_menu,btn_datamg_time,btn_datetype_1,btn_datetype_2,btn_ysqsdatamg_time,btn_ysqsdatamg_time2;
    private TextView tv_dataserve_newscount,tv_dataserve_gjcount,tv_dataserve_nocount,tv_dataserve_aftercount,tv_cj_customer;
    private ImageView img_data_addcust_msg,img_data_gj_msg,img_data_wgj_msg,img_data_shzs_msg;
    /**
     * pie_chart shows the customer breakdown and pie2_chart the after-sale breakdown.
     */
    private PieChart pie_chart,pie2_chart;

    /**
     * One range picker per panel, numbered in the same order as the panels; each picker's handler
     * switches its panel to type 4.
     */
    private CustomDatePicker customDatePicker1, customDatePicker2, customDatePicker3;

    /**
     * InitView must run before initPieChart, because the chart fields stay null until InitView
     * looks them up. No data is requested here; the first refreshTask comes from the load listener
     * registered below.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = this.getActivity();
        application = (MyApplication)mActivity.getApplication();
        layout = inflater.inflate(R.layout.fragment_dataanalysis4, container,
                false);
        httpUtil = AbHttpUtil.getInstance(mActivity);

        mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.mdataserve_RefreshView);
        mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        // With load-more disabled, only the pull-down header gesture leads to refreshTask.
        mhomeRefreshView.setLoadMoreEnable(false);
        mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));
        mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));

        InitView();
        initDatePicker();
        initPieChart(pie_chart);
        initPieChart(pie2_chart);
        // onLoad issues all three requests, then calls showContentView right after refreshTask
        // returns, before any reply has been handled.
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener(){
            @Override
            public void onLoad() {
                refreshTask();
                showContentView();
            }
        });
        return layout;
    }

    /**
     * Binds every widget from layout and seeds each panel with type 2: each type button's tag is
     * 2, and each time label is CommonDateUtil.getButtonDateTime(2). The first refreshTask
     * therefore sends type 2 for all three panels.
     */
    private void InitView(){
        btn_item_datamg_menu = $(R.id.btn_item_datamg_menu, layout);
        btn_item_datamg_menu.setOnClickListener(this);
        // The tag is stored as an Integer because refreshTask casts it back with (Integer); a tag
        // of another type would make that cast throw.
        btn_item_datamg_menu.setTag(2);

        btn_datamg_time = $(R.id.btn_datamg_time, layout);
        btn_datamg_time.setOnClickListener(this);
        btn_datamg_time.setText(CommonDateUtil.getButtonDateTime(2));

        tv_dataserve_newscount = $(R.id.tv_dataserve_newscount, layout);
        img_data_addcust_msg = $(R.id.img_data_addcust_msg, layout);
        img_data_addcust_msg.setOnClickListener(this);

        tv_dataserve_gjcount = $(R.id.tv_dataserve_gjcount, layout);
        img_data_gj_msg = $(R.id.img_data_gj_msg, layout);
        img_data_gj_msg.setOnClickListener(this);

        tv_dataserve_nocount = $(R.id.tv_dataserve_nocount, layout);
        img_data_wgj_msg = $(R.id.img_data_wgj_msg, layout);
        img_data_wgj_msg.setOnClickListener(this);

        tv_dataserve_aftercount = $(R.id.tv_dataserve_aftercount, layout);
        img_data_shzs_msg = $(R.id.img_data_shzs_msg, layout);
        img_data_shzs_msg.setOnClickListener(this);

        btn_datetype_1 = $(R.id.btn_datetype_1, layout);
        btn_datetype_1.setOnClickListener(this);
        btn_datetype_1.setTag(2);

        btn_ysqsdatamg_time = $(R.id.btn_ysqsdatamg_time, layout);
        btn_ysqsdatamg_time.setOnClickListener(this);
        btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(2));

        tv_cj_customer = $(R.id.tv_cj_customer, layout);
        pie_chart = $(R.id.pie_chart, layout);

        btn_datetype_2 = $(R.id.btn_datetype_2, layout);
        btn_datetype_2.setOnClickListener(this);
        btn_datetype_2.setTag(2);

        btn_ysqsdatamg_time2 = $(R.id.btn_ysqsdatamg_time2, layout);
        btn_ysqsdatamg_time2.setOnClickListener(this);
        btn_ysqsdatamg_time2.setText(CommonDateUtil.getButtonDateTime(2));

        pie2_chart = $(R.id.pie2_chart, layout);
    }

    /**
     * Gives both charts the same look. With setUsePercentValues(true) and PercentFormatter, slices
     * are labelled as shares of the total, so values 3 and 1 show as 75 % and 25 %.
     */
    private void initPieChart(PieChart chart){
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(10.f,10.f,10.f,10.f);
        chart.setNoDataText("暂无数据");
        chart.setDragDecelerationFrictionCoef(0.95f); //旋转的摩擦系数
        chart.setDrawHoleEnabled(true); //如果为false，则不会绘制孔
        chart.setHoleColor(Color.WHITE); //设置孔的颜色
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        // The hole radius of 58 and the transparent circle radius of 61, both percent of the chart
        // radius, leave a thin translucent ring around the white hole.
        chart.setHoleRadius(58f); //设置原点半径 level1为58f
        chart.setTransparentCircleRadius(61f); //设置透明圆环（实心和透明部分）的半径 61f
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0); //设置起始位置顺时针旋转的度数
        chart.setRotationEnabled(true); //可以中心点得手动旋转圈（默认为true）
        chart.setHighlightPerTapEnabled(true); //单击突出显示到该条目的值

        //设置点击饼图中的item触发的事件
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Both listener bodies are empty, so a tap only highlights the slice and triggers
            // nothing else.
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        //设置动画
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        //设置描述表格
        Legend l = chart.getLegend();
        // Places the legend centred under the chart, outside the drawing area, laid out left to
        // right with circle markers, wrapping when entries do not fit on one line.
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER); //设置显示的位置 水平放置
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM); //竖直放置
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL); //水平显示
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT); //方向
        l.setDrawInside(false);
        l.setWordWrapEnabled(true); //是否支持自动换行
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setForm(Legend.LegendForm.CIRCLE); //设置比例块字体样式
        chart.setEntryLabelColor(Color.BLACK);
        chart.setEntryLabelTextSize(12f);
    }

    /**
     * 下拉刷新
     */
    private void refreshTask(){
        // Each time label is split on "-" into a start and an end, which DatetimeFormate1 converts
        // back into request dates. For a preset tag the label came from getButtonDateTime; for tag
        // 4 it was written by a picker handler. The dates reach the server only when the tag is 4.
        String time_s1 = btn_datamg_time.getText().toString();
        String[] tempstr1 = time_s1.split("-");
        InitServiceOverview((Integer) btn_item_datamg_menu.getTag(), CommonUtil.DatetimeFormate1(tempstr1[0]), CommonUtil.DatetimeFormate1(tempstr1[1]));

        String time_s2 = btn_ysqsdatamg_time.getText().toString();
        String[] tempstr2 = time_s2.split("-");
        InitCustomerOverview((Integer) btn_datetype_1.getTag(), CommonUtil.DatetimeFormate1(tempstr2[0]), CommonUtil.DatetimeFormate1(tempstr2[1]));

        String time_s3 = btn_ysqsdatamg_time2.getText().toString();
        String[] tempstr3 = time_s3.split("-");
        InitAfterSaleAnalysislist((Integer) btn_datetype_2.getTag(), CommonUtil.DatetimeFormate1(tempstr3[0]), CommonUtil.DatetimeFormate1(tempstr3[1]));
    }
    /**
     * 获取客户数据服务概览
     */
    private void InitServiceOverview(int type,String begintime,String endtime){
        // Every request carries store_id, user_id and type. begintime and endtime are added only
        // for type 4, so for any other type the dates passed in are not sent.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type", type);
        if(type == 4){
            params.put("begintime", begintime);
            params.put("endtime", endtime);
        }
        httpUtil.get("https://apis.shop.example/api/store/getstoredataserviceoverview", params,new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish() {

            }
            @Override
            public void onSuccess(int statusCode, String content) {
                // AbResult reads the result code from the body, and a positive code counts as
                // success. The same body is then parsed again as DataAnalysisServiceResult to get
                // its items.
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<DataAnalysisServiceModel> list = AbJsonUtil.fromJson(content,DataAnalysisServiceResult.class).getItems();
                    if(list!=null && list.size()>0){
                        // Only the first item is used; getNewcount, getFcount, getNfcount and
                        // getAcount fill the four text views in that order. A null or empty item
                        // list leaves the previous numbers on screen.
                        tv_dataserve_newscount.setText(list.get(0).getNewcount()+"");
                        tv_dataserve_gjcount.setText(list.get(0).getFcount()+"");
                        tv_dataserve_nocount.setText(list.get(0).getNfcount()+"");
                        tv_dataserve_aftercount.setText(list.get(0).getAcount()+"");
                    }
                }else {
                    // Of the three panels, only this one shows a toast on a non-positive result
                    // code; the other two keep their old data silently.
                    MsLToastUtil.showToast(mActivity,"没有找到任何数据哦");
                }
                // A reply from any of the three panels ends the shared header refresh, so the
                // first reply to arrive stops the spinner.
                mhomeRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                // A network failure shows a toast and still ends the header refresh, so the
                // spinner does not hang.
                MsLToastUtil.showToast(mActivity,"网络异常，请稍后重试");
                mhomeRefreshView.onHeaderRefreshFinish();
            }
        });
    }
    /**
     * 获取客户数据服务录入概览
     */
    private void InitCustomerOverview(int type,String begintime,String endtime){
        // Builds the same parameters as InitServiceOverview, but against the customer overview
        // endpoint.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type", type);
        if(type == 4){
            params.put("begintime", begintime);
            params.put("endtime", endtime);
        }
        httpUtil.get("https://apis.shop.example/api/store/getcustomeroverviewlist", params,new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish() {

            }
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<CustomerOverviewModel> list = AbJsonUtil.fromJson(content,CustomerOverviewResult.class).getItems();
                    // The first item supplies the closed-customer count for the label and its
                    // nested list for pie_chart. If that nested list is null or empty,
                    // setPieChartData draws a single placeholder slice.
                    if(list!=null && list.size()>0){
                        tv_cj_customer.setText("成交客户："+list.get(0).getUcount());
                        setPieChartData(pie_chart,list.get(0).getList(),true);
                    }
                }
                mhomeRefreshView.onHeaderRefreshFinish();
            }
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                // This failure path shows no toast; it only ends the header refresh.
                mhomeRefreshView.onHeaderRefreshFinish();
            }
        });
    }
    /**
     * 获取客户数据服务售后概览
     */
    private void InitAfterSaleAnalysislist(int type,String begintime,String endtime){
        // Uses the same parameter rules again; the reply's items are text/value pairs that go
        // straight to the second chart.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type", type);
        if(type == 4){
            params.put("begintime", begintime);
            params.put("endtime", endtime);
        }
        httpUtil.get("https://apis.shop.example/api/store/getaftersaleanalysislist", params,new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish() {

            }
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<TextValueModel> list = AbJsonUtil.fromJson(content,TextVResult.class).getItems();
                    // The whole item list goes to pie2_chart, so an empty reply leaves the
                    // previous chart untouched.
                    if(list!=null && list.size()>0){
                        setPie2ChartData(pie2_chart,list,true);
                    }
                }
                mhomeRefreshView.onHeaderRefreshFinish();
            }
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                mhomeRefreshView.onHeaderRefreshFinish();
            }
        });
    }

    //region 加载图表放数据
    private static void setPieChartData(PieChart chart,List<TextValueModel> list,boolean drawValues){
        // Builds one slice per text/value pair. Each value is a string parsed with
        // Float.parseFloat, so it must be numeric text, or the parse throws.
        ArrayList<PieEntry> entries = new ArrayList<>();
        if(list!=null && list.size()>0){
            for (int i=0 ;i<list.size();i++){
                // Only indices 0 to 9 become slices, so a 12-item list draws 10 slices. The
                // percentages are then shares of those 10 values only.
                if(i<10){
                    // Labels longer than six characters are cut to their first six plus "...", so
                    // "ABCDEFGHI" becomes "ABCDEF...". getText() must not return null here.
                    if(list.get(i).getText().length()>6){
                        String head6txt = list.get(i).getText().substring(0,6)+"...";
                        entries.add(new PieEntry(Float.parseFloat(list.get(i).getValue()), head6txt));
                    }else {
                        entries.add(new PieEntry(Float.parseFloat(list.get(i).getValue()), list.get(i).getText()));
                    }
                }
            }
        }else {
            // A null or empty list yields one zero-valued slice with a no-data label, so the chart
            // still receives a data set.
            entries.add(new PieEntry(0, "无数据"));
        }

        // A slice gap of 3 separates the pieces, and a tapped slice moves outward by 5.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // The palette is the five ColorTemplate sets followed by holo blue; slices take colours
        // from this list in order.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        //设置饼图中value连接线的颜色、长度、样式
        dataSet.setValueLinePart1OffsetPercentage(80.f);//liness的开始位置，饼块的百分比处
        // Value labels sit outside their slices, joined by a two-part blue leader line that starts
        // at 80 % of the slice.
        dataSet.setValueLinePart1Length(0.3f);//第一条线长度
        dataSet.setValueLinePart2Length(0.4f);//第二条线长度
        dataSet.setValueLineColor(Color.BLUE);//value连接线的颜色
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE); //设置显示value值的位置，OUTSIDE_SLICE：外面 INSIDE_SLICE：里面 pie里面

        // Both call sites pass true, so every slice shows its percentage through PercentFormatter
        // at 11-point text.
        dataSet.setDrawValues(drawValues); //是否显示数值
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        chart.setData(data);

        //一般饼图每一块单独被触摸中时，有弹出效果，这样会再给每一块加上浮层效果，也就是要清除这种高亮效果
        chart.highlightValues(null);
        // Clearing highlights keeps a slice selected in the old data from staying highlighted once
        // the new data is in; invalidate then redraws.
        chart.invalidate(); //刷新，画图
    }
    /**
     * Builds pie2_chart's data with the same steps and styling as setPieChartData: the ten-slice
     * limit, six-character labels and the no-data placeholder.
     */
    private static void setPie2ChartData(PieChart chart,List<TextValueModel> list,boolean drawValues){
        ArrayList<PieEntry> entries = new ArrayList<>();
        if(list!=null && list.size()>0){
            for (int i=0 ;i<list.size();i++){
                if(i<10){
                    if(list.get(i).getText().length()>6){
                        String head6txt = list.get(i).getText().substring(0,6)+"...";
                        entries.add(new PieEntry(Float.parseFloat(list.get(i).getValue()), head6txt));
                    }else {
                        entries.add(new PieEntry(Float.parseFloat(list.get(i).getValue()), list.get(i).getText()));
                    }
                }
            }
        }else {
            entries.add(new PieEntry(0, "无数据"));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        //设置饼图中value连接线的颜色、长度、样式
        dataSet.setValueLinePart1OffsetPercentage(80.f);//liness的开始位置，饼块的百分比处
        dataSet.setValueLinePart1Length(0.3f);//第一条线长度
        dataSet.setValueLinePart2Length(0.4f);//第二条线长度
        dataSet.setValueLineColor(Color.BLUE);//value连接线的颜色
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE); //设置显示value值的位置，OUTSIDE_SLICE：外面 INSIDE_SLICE：里面 pie里面

        dataSet.setDrawValues(drawValues); //是否显示数值
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        chart.setData(data);

        //一般饼图每一块单独被触摸中时，有弹出效果，这样会再给每一块加上浮层效果，也就是要清除这种高亮效果
        chart.highlightValues(null);
        chart.invalidate(); //刷新，画图
    }
    //endregion

    private void initDatePicker(){
        // On a chosen range, the handler rewrites this panel's time label and refetches with type
        // 4 and the picker's own strings. It also marks the type button custom with tag 4, so
        // later refreshTask calls keep this range.
        customDatePicker1 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time,String endtime) {
                // Only endtime is cut at its first space before formatting, while time is
                // formatted whole. The result has the form "start-end", which refreshTask and
                // onClick later split on "-".
                btn_datamg_time.setText(CommonUtil.DatetimeFormate2(time)+"-"+CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));
                // This first request uses the picker's strings directly; later refreshes send
                // dates rebuilt from the label by DatetimeFormate1.
                InitServiceOverview(4,time,endtime);
                btn_item_datamg_menu.setText("自定义");
                btn_item_datamg_menu.setTag(4);
            }
            @Override
            public void handle(String time) {}
        });

        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(false);

        customDatePicker2 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time,String endtime) {
                // Same flow as the first handler, for the customer chart panel.
                btn_ysqsdatamg_time.setText(CommonUtil.DatetimeFormate2(time)+"-"+CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));
                InitCustomerOverview(4,time,endtime);
                btn_datetype_1.setText("自定义");
                btn_datetype_1.setTag(4);
            }
            @Override
            public void handle(String time) {}
        });

        customDatePicker2.showSpecificTime(false);
        customDatePicker2.setIsLoop(false);

        customDatePicker3 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time,String endtime) {
                // Same flow again, for the after-sale chart panel.
                btn_ysqsdatamg_time2.setText(CommonUtil.DatetimeFormate2(time)+"-"+CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));
                InitAfterSaleAnalysislist(4,time,endtime);
                btn_datetype_2.setText("自定义");
                btn_datetype_2.setTag(4);
            }
            @Override
            public void handle(String time) {}
        });

        customDatePicker3.showSpecificTime(false);
        customDatePicker3.setIsLoop(false);
    }

    /**
     * 弹出底部选择框          【自定义选项框 部分样式配置】
     */
    private void ShowTypeDialog(final Button btnvalue, final int vid){
        // Opens a bottom wheel over Constant.DATE_TYPES. btnvalue is the type button to update,
        // and vid, its view id, selects which panel's label and request follow.
        SinglePicker<String> picker = new SinglePicker<>(mActivity, Constant.DATE_TYPES);
        picker.setCanLoop(true);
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

        // The wheel opens at index 0 each time, not at the button's current tag.
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The picked index becomes both the tag and the request type. The order of
                // Constant.DATE_TYPES therefore fixes the type codes and must line up with
                // CommonDateUtil.getButtonDateTime(index). An index of 4 takes the same branch as
                // a custom range and sends dates read back from the button text.
                btnvalue.setText(item);
                btnvalue.setTag(index);
                // Each branch regenerates the time label from the index, then splits that same
                // label back into start and end for the request, so the label and the request stay
                // in step. An id not listed here changes only the button.
                switch (vid){
                    case R.id.btn_item_datamg_menu:
                        btn_datamg_time.setText(CommonDateUtil.getButtonDateTime(index));
                        String time_s = btn_datamg_time.getText().toString();
                        String[] tempstr = time_s.split("-");
                        InitServiceOverview(index, CommonUtil.DatetimeFormate1(tempstr[0]), CommonUtil.DatetimeFormate1(tempstr[1]));
                        break;
                    case R.id.btn_datetype_1:
                        btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(index));
                        String time_a1 = btn_ysqsdatamg_time.getText().toString();
                        String[] tempstr_a1 = time_a1.split("-");
                        InitCustomerOverview(index, CommonUtil.DatetimeFormate1(tempstr_a1[0]), CommonUtil.DatetimeFormate1(tempstr_a1[1]));
                        break;
                    case R.id.btn_datetype_2:
                        btn_ysqsdatamg_time2.setText(CommonDateUtil.getButtonDateTime(index));
                        String time_a2 = btn_ysqsdatamg_time2.getText().toString();
                        String[] tempstr_a2 = time_a2.split("-");
                        InitAfterSaleAnalysislist(index, CommonUtil.DatetimeFormate1(tempstr_a2[0]), CommonUtil.DatetimeFormate1(tempstr_a2[1]));
                        break;
                }
            }
        });
        picker.show();
    }
    /**
     * 双选框
     */
    public void ShowNotice(String contentText) {
        // Inflates the notice layout and hands it to MsLDialogUtil with four enter and exit
        // animators, then fills the title and content texts.
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(popView,R.animator.fragment_top_enter,R.animator.fragment_top_exit,R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);
        TextView mTitle = (TextView) popView.findViewById(R.id.title_update_choices);
        TextView mContent = (TextView) popView.findViewById(R.id.tv_dialog_notice_content);
        TextView mContent2 = (TextView) popView.findViewById(R.id.tv_dialog_notice_content2);
        mTitle.setText("注释");
        mContent.setText(contentText);
        mContent2.setText("");
        Button btn_ok = (Button) popView.findViewById(R.id.left_btn_notice);
        Button btn_no = (Button) popView.findViewById(R.id.right_btn_notice);
        // With the left button hidden, the user sees only the close button; either button
        // dismisses through MsLDialogUtil.removeDialog.
        btn_ok.setVisibility(View.GONE);
        btn_ok.setText("确定");
        btn_no.setText("关闭");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsLDialogUtil.removeDialog(mActivity);//释放Dialog
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsLDialogUtil.removeDialog(mActivity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Type buttons open ShowTypeDialog, time buttons open their panel's range picker, and info
        // icons open ShowNotice with a metric definition.
        switch (v.getId()){
            case R.id.btn_item_datamg_menu:
                ShowTypeDialog(btn_item_datamg_menu,v.getId());
                break;
            case R.id.btn_datamg_time:
                String time_s = btn_datamg_time.getText().toString();
                String[] tempstr = time_s.split("-");
                // The picker opens only if the label splits into at least two parts; it is seeded
                // with the current start and end, converted by DatetimeFormate1.
                if(tempstr.length>1){
                    customDatePicker1.show(CommonUtil.DatetimeFormate1(tempstr[0]),CommonUtil.DatetimeFormate1(tempstr[1]));
                }
                break;

            // The four info icons each explain one of the service overview counts.
            case R.id.img_data_addcust_msg:
                ShowNotice("新建客户数：选定时间段内，新创建到CRM的客户数");
                break;
            case R.id.img_data_gj_msg:
                ShowNotice("跟进客户数：选定时间段内，新创建到CRM且有沟通记录的客户数");
                break;
            case R.id.img_data_wgj_msg:
                ShowNotice("长时间未跟进客户数：选定时间段内，大于7天没有沟通记录或沟通记录没有变化的客户数");
                break;
            case R.id.img_data_shzs_msg:
                ShowNotice("售后总数：选定时间段内，店铺提交的售后申请总数");
                break;

            case R.id.btn_datetype_1:
                ShowTypeDialog(btn_datetype_1,v.getId());
                break;
            // Same check and seeding as the service panel, using the customer panel's label and
            // picker.
            case R.id.btn_ysqsdatamg_time:
                String time_a1 = btn_ysqsdatamg_time.getText().toString();
                String[] tempstr_a1 = time_a1.split("-");
                if(tempstr_a1.length>1){
                    customDatePicker2.show(CommonUtil.DatetimeFormate1(tempstr_a1[0]),CommonUtil.DatetimeFormate1(tempstr_a1[1]));
                }
                break;
            case R.id.btn_datetype_2:
                ShowTypeDialog(btn_datetype_2,v.getId());
                break;
            // Same again for the after-sale panel's label and its picker.
            case R.id.btn_ysqsdatamg_time2:
                String time_a2 = btn_ysqsdatamg_time2.getText().toString();
                String[] tempstr_a2 = time_a2.split("-");
                if(tempstr_a2.length>1){
                    customDatePicker3.show(CommonUtil.DatetimeFormate1(tempstr_a2[0]),CommonUtil.DatetimeFormate1(tempstr_a2[1]));
                }
                break;
        }
    }
}
