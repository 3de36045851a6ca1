/*
 * Shows a store's data-analysis dashboard with three panels loaded from the server: service counts
 * (communications, visits, after-sales), a customer overview pie chart with a closed-customer
 * count, and an after-sales analysis pie chart. The panels are driven by two sections, each made
 * of a type button whose tag holds the integer range type and a range button whose text holds
 * "start-end". refreshTask, the type picker and the custom date pickers read or rewrite that pair
 * of buttons and then send the matching requests, and only type 4 sends explicit begin and end
 * times. Each response callback writes into the views and ends the pull-to-refresh header, and the
 * info icons open a notice dialog that explains each figure.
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

public class FDataAnalysisFragment5 extends AbFragment implements View.OnClickListener {

    /**
     * Supplies the logged-in user through mUser; its store_id and user_id are sent with every
     * request in this fragment.
     */
    private MyApplication application;
    private Activity mActivity = null;
    private View layout;

    /**
     * Pull-down refresh re-runs all three requests; load-more at the bottom is turned off below,
     * so only the header is used.
     */
    private AbPullToRefreshView mhomeRefreshView = null;

    /**
     * 网络访问工具类
     */
    private AbHttpUtil httpUtil;

    private TextView tv_cj_customer;
    private TextView tv_dataserve_gtcount;
    private ImageView img_data_addcust_msg;
    private TextView tv_dataserve_bfcount;
    private ImageView img_data_gj_msg;
    private ImageView img_data_wgj_msg;
    private TextView tv_dataserve_aftercount;
    private ImageView img_data_shzs_msg;
    private Button btn_datetype_1;
    private Button btn_ysqsdatamg_time;
    private PieChart pie_chart;
    private Button btn_datetype_2;
    private Button btn_ysqsdatamg_time2;
    private PieChart pie2_chart;
    /**
     * Range picker for the first section (service and customer overview); customDatePicker3 serves
     * the after-sales section.
     */
    private CustomDatePicker customDatePicker1;
    private CustomDatePicker customDatePicker2;
    private CustomDatePicker customDatePicker3;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity and its application are needed here and by every later request
        // callback, so this fragment must be attached when its content view is created.
        mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();
        layout = inflater.inflate(R.layout.fragment_fdataanalysis5, container, false);

        httpUtil = AbHttpUtil.getInstance(mActivity);


        mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.mdataserve_RefreshView);
        mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        // 设置进度条的样式
        mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));

        mhomeRefreshView.setLoadMoreEnable(false);

        // InitView must run first: initPieChart receives the chart fields that InitView assigns,
        // and they would still be null before it.
        InitView();
        initDatePicker();
        initPieChart(pie_chart);
        initPieChart(pie2_chart);
        // The first load runs the same three requests as a pull refresh and then switches from the
        // loading view to the content.
        setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {

                //刷新数据
                refreshTask();

                //展示内容
                showContentView();
            }
        });
        return layout;
    }

    /**
     * Binds the views and wires click handling to this fragment's onClick. Both type buttons start
     * with tag 2, and their range buttons show the matching range from
     * CommonDateUtil.getButtonDateTime(2), so the first requests use type 2 with no explicit begin
     * and end.
     */
    private void InitView() {
        tv_dataserve_gtcount = (TextView) $(R.id.tv_dataserve_gtcount, layout);
        img_data_addcust_msg = (ImageView) $(R.id.img_data_addcust_msg, layout);
        img_data_addcust_msg.setOnClickListener(this);

        tv_dataserve_bfcount = (TextView) $(R.id.tv_dataserve_bfcount, layout);
        img_data_gj_msg = (ImageView) $(R.id.img_data_gj_msg, layout);
        img_data_gj_msg.setOnClickListener(this);
        img_data_wgj_msg = (ImageView) $(R.id.img_data_wgj_msg, layout);
        img_data_wgj_msg.setOnClickListener(this);


        tv_dataserve_aftercount = (TextView) $(R.id.tv_dataserve_aftercount, layout);

        img_data_shzs_msg = (ImageView) $(R.id.img_data_shzs_msg, layout);
        img_data_shzs_msg.setOnClickListener(this);
        btn_datetype_1 = (Button) $(R.id.btn_datetype_1, layout);
        btn_datetype_1.setOnClickListener(this);
        // The tag is stored as an Integer and cast back to int in refreshTask; it must stay in
        // step with the type used for the range text two lines below.
        btn_datetype_1.setTag(2);
        btn_ysqsdatamg_time = (Button) $(R.id.btn_ysqsdatamg_time, layout);
        btn_ysqsdatamg_time.setOnClickListener(this);
        btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(2));

        tv_cj_customer = (TextView) $(R.id.tv_cj_customer, layout);
        pie_chart = (PieChart) $(R.id.pie_chart, layout);

        btn_datetype_2 = (Button) $(R.id.btn_datetype_2, layout);
        btn_datetype_2.setOnClickListener(this);
        btn_datetype_2.setTag(2);
        btn_ysqsdatamg_time2 = (Button) $(R.id.btn_ysqsdatamg_time2, layout);
        btn_ysqsdatamg_time2.setOnClickListener(this);
        btn_ysqsdatamg_time2.setText(CommonDateUtil.getButtonDateTime(2));
        pie2_chart = (PieChart) $(R.id.pie2_chart, layout);

    }

    /**
     * Shared look and behaviour for both pie charts; data is supplied later by setPieChartData or
     * setPie2ChartData.
     */
    private void initPieChart(PieChart mChart) {
        // Slices are drawn as shares of the total: values 30 and 10 become 75 and 25, shown with a
        // percent sign by the PercentFormatter set on the data.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setNoDataText("暂无数据");

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The hole covers 58% of the radius and the translucent white circle reaches 61%, leaving
        // a narrow faded band between the hole and the slices.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // The legend sits centered below the chart, outside the drawing area, with entries in one
        // row from left to right.
        Legend l = mChart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setDrawInside(false);
        l.setXEntrySpace(1f);
        l.setYEntrySpace(5f);
        l.setXOffset(1f);
        l.setYOffset(5f);

        mChart.setEntryLabelColor(Color.BLACK);
        mChart.setEntryLabelTextSize(12f);

    }

    /**
     * Rebuilds all three panels from the current button state. Each range text is expected to
     * split on "-" into at least two parts: index 0 is the start and index 1 the end, each
     * converted by DatetimeFormate1. The first two requests use the first section; the after-sales
     * request uses the second.
     */
    private void refreshTask() {
        String dstring = btn_ysqsdatamg_time.getText().toString();
        String[] dstr = dstring.split("-");
        // getTag returns the boxed Integer set by setTag, and the cast unboxes it.
        int dateType = (int) btn_datetype_1.getTag();
        InitServiceOverview(dateType, CommonUtil.DatetimeFormate1(dstr[0]), CommonUtil.DatetimeFormate1(dstr[1]));
        //客户概况
        InitCustomerOverview(dateType, CommonUtil.DatetimeFormate1(dstr[0]), CommonUtil.DatetimeFormate1(dstr[1]));
        dstring = btn_ysqsdatamg_time2.getText().toString();
        dstr = dstring.split("-");
        dateType = (int) btn_datetype_2.getTag();
        //售后分析列表
        InitAfterSaleAnalysislist(dateType, CommonUtil.DatetimeFormate1(dstr[0]), CommonUtil.DatetimeFormate1(dstr[1]));
    }

    /**
     * Requests the service counts. For types other than 4 only the type is sent, and bt and et are
     * ignored.
     */
    private void InitServiceOverview(final int dateType, String bt, String et) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type", dateType);
        if (dateType == 4) {
            params.put("begintime", bt);
            params.put("endtime", et);
        }
        httpUtil.get("https://api.storeapp.example/api/store/getfstoredataserviceoverview", params,

                new AbStringHttpResponseListener() {
                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // AbResult reads only the result code; a positive code means the same
                        // content is parsed a second time into the typed result.
                        AbResult result = new AbResult(content);
                        if (result.getResultCode() > 0) {
                            DataAnalysisServiceResult serviceResult = AbJsonUtil.fromJson(content, DataAnalysisServiceResult.class);
                            List<DataAnalysisServiceModel> items = serviceResult.getItems();
                            // Only the first item carries the counts; a null or empty list leaves
                            // the previous figures on screen.
                            if (items != null && items.size() > 0) {
                                // Concatenating "" turns each count into a String, so setText
                                // shows it as text.
                                tv_dataserve_gtcount.setText(items.get(0).getLogcount() + "");//发生沟通的客户
                                tv_dataserve_bfcount.setText(items.get(0).getVisitcount() + "");//回访跟进
                                tv_dataserve_aftercount.setText(items.get(0).getAcount() + "");//售后总数
                            }
                        } else {

                            // A non-positive result code keeps the old counts and only shows a "no
                            // data found" toast.
                            MsLToastUtil.showToast(mActivity, "没有找到任何数据哦");
                        }
                        // Reached on both branches, so the header refresh ends whether or not data
                        // came back.
                        mhomeRefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onStart() {
                    }

                    // 获取数据失败会调用这里
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // A network failure also ends the header refresh before showing the
                        // load-failed toast.
                        mhomeRefreshView.onHeaderRefreshFinish();
                        MsLToastUtil.showToast(mActivity, "数据加载失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Requests the customer overview, using the same type and begin/end rule as
     * InitServiceOverview. On success the first item's count fills the closed-customer label and
     * its list becomes the first pie chart; failures and non-positive codes only end the refresh,
     * with no toast.
     */
    private void InitCustomerOverview(int dateType, String bt, String et) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type", dateType);
        if (dateType == 4) {
            params.put("begintime", bt);
            params.put("endtime", et);
        }
        httpUtil.get("https://api.storeapp.example/api/store/getcustomeroverviewlist", params,

                new AbStringHttpResponseListener() {
                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        AbResult result = new AbResult(content);
                        if (result.getResultCode() > 0) {
                            CustomerOverviewResult overviewResult = AbJsonUtil.fromJson(content, CustomerOverviewResult.class);
                            List<CustomerOverviewModel> items = overviewResult.getItems();
                            if (items != null && items.size() > 0) {
                                tv_cj_customer.setText("成交客户：" + items.get(0).getUcount() + "");
                                // If the item's list is null or empty, setPieChartData draws a
                                // single zero slice labelled "无数据" instead.
                                setPieChartData(pie_chart, items.get(0).getList(), true);
                            }
                        }
                        mhomeRefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onStart() {
                    }

                    // 获取数据失败会调用这里
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        mhomeRefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Requests the after-sales breakdown for the second section; here each returned item becomes
     * one slice of the second chart.
     */
    private void InitAfterSaleAnalysislist(int dateType, String bt, String et) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type", dateType);
        if (dateType == 4) {
            params.put("begintime", bt);
            params.put("endtime", et);
        }
        httpUtil.get("https://api.storeapp.example/api/store/getaftersaleanalysislist", params,

                new AbStringHttpResponseListener() {
                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        AbResult result = new AbResult(content);
                        if (result.getResultCode() > 0) {
                            //显示列表
                            TextVResult tresult = AbJsonUtil.fromJson(content, TextVResult.class);
                            List<TextValueModel> items = tresult.getItems();
                            // Because the chart is only replaced when the list has items, an empty
                            // result leaves the previous chart in place and the placeholder slice
                            // is never drawn from here.
                            if (items != null && items.size() > 0) {
                                setPie2ChartData(pie2_chart, items, true);
                            }
                        }
                        mhomeRefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onStart() {
                    }

                    // 获取数据失败会调用这里
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        mhomeRefreshView.onHeaderRefreshFinish();
                        MsLToastUtil.showToast(mActivity, "数据加载失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * Turns text/value pairs into a styled pie data set and redraws the chart. It is static and
     * depends only on its arguments.
     */
    private static void setPieChartData(PieChart mChart, List<TextValueModel> tvlist, boolean drawValues) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        if (tvlist != null && tvlist.size() > 0) {
            for (int i = 0; i < tvlist.size(); i++) {
                // Only the first 10 items become slices; the loop still runs over the remaining
                // items but adds nothing for them.
                if (i < 10) {//展示前10个
                    // Labels longer than 6 characters are cut to their first 6 plus "...", so
                    // "ABCDEFGHI" becomes "ABCDEF...".
                    if (tvlist.get(i).getText().length() > 6) {
                        String ps = tvlist.get(i).getText().substring(0, 6) + "...";
                        // The value text is parsed with Float.parseFloat, so each value must be
                        // numeric text.
                        entries.add(new PieEntry(Float.parseFloat(tvlist.get(i).getValue()), ps));
                    } else {
                        entries.add(new PieEntry(Float.parseFloat(tvlist.get(i).getValue()), tvlist.get(i).getText()));
                    }
                }

            }
        } else {
            // A null or empty list still yields one zero-valued entry, so the chart gets data and
            // shows the "no data" label.
            entries.add(new PieEntry(0, "无数据"));
        }
        // Empty data-set label; the slice labels carry the names.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(5f);
        dataSet.setSelectionShift(1f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        // Values are drawn outside the slices and joined to them by a two-part line; the first
        // part starts at 60% of the slice radius.
        dataSet.setValueLinePart1OffsetPercentage(60.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.3f);
        dataSet.setValueLineColor(Color.BLUE);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setDrawValues(drawValues);
        PieData data = new PieData(dataSet);
        // Together with setUsePercentValues(true) from initPieChart, each value is shown as a
        // percentage of the chart total.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);

        // Forces an immediate redraw with the new data.
        mChart.invalidate();

    }

    /**
     * Same steps as setPieChartData, including the ten-slice limit, label truncation and
     * placeholder, but with narrower slice gaps, a larger selection shift, longer value lines and
     * the data-set label "tt".
     */
    private static void setPie2ChartData(PieChart mChart, List<TextValueModel> tvlist, boolean drawValues) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        if (tvlist != null && tvlist.size() > 0) {
            for (int i = 0; i < tvlist.size(); i++) {
                if (i < 10) {//展示前10
                    if (tvlist.get(i).getText().length() > 6) {
                        String ps = tvlist.get(i).getText().substring(0, 6) + "...";
                        entries.add(new PieEntry(Float.parseFloat(tvlist.get(i).getValue()), ps));
                    } else {
                        entries.add(new PieEntry(Float.parseFloat(tvlist.get(i).getValue()), tvlist.get(i).getText()));
                    }
                }

            }
        } else {
            entries.add(new PieEntry(0, "无数据"));
        }
        PieDataSet dataSet = new PieDataSet(entries, "tt");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        // The value line starts further out, at 80% of the slice radius, than in the first chart.
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(Color.BLUE);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setDrawValues(drawValues);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();

    }


    /**
     * Builds the two custom-range pickers. Each range callback rewrites its section's range text,
     * sends that section's requests with type 4, and marks the type button as custom.
     */
    private void initDatePicker() {

        //客户跟踪
        customDatePicker2 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String endtime) {// 回调接口，获得选中的时间

                // The button text is rebuilt from the picked values; for the end value only the
                // part before its first space is formatted, so an end value "D T" shows as just
                // "D".
                btn_ysqsdatamg_time.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));
                // The raw picker strings are passed as begin and end here, not run through
                // DatetimeFormate1 as refreshTask does with the button text.
                InitServiceOverview(4, time, endtime);
                //客户概况
                InitCustomerOverview(4, time, endtime);
                // Setting tag 4 makes a later pull refresh repeat this custom range, which it then
                // reads back from the button text.
                btn_datetype_1.setText("自定义");
                btn_datetype_1.setTag(4);
            }

            // The single-value callback is left empty; only the range callback acts.
            @Override
            public void handle(String time) {

            }
        });
        customDatePicker2.showSpecificTime(false);
        customDatePicker2.setIsLoop(false);

        //售后分析
        customDatePicker3 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String endtime) {// 回调接口，获得选中的时间
                btn_ysqsdatamg_time2.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));
                int dateType = 4;
                InitAfterSaleAnalysislist(dateType, time, endtime);
                btn_datetype_2.setText("自定义");
                btn_datetype_2.setTag(dateType);
            }

            @Override
            public void handle(String time) {

            }
        });
        customDatePicker3.showSpecificTime(false);
        customDatePicker3.setIsLoop(false);
    }


    /**
     * Opens a single-choice wheel over Constant.DATE_TYPES. The picked index becomes the button's
     * tag and the type sent to the server, so the order of DATE_TYPES defines the type codes. vid
     * chooses which section is updated.
     */
    private void ShowTypeDialog(final Button btnvalue, final int vid) {
        SinglePicker<String> picker = new SinglePicker<String>(mActivity,
                Constant.DATE_TYPES);
        picker.setCanLoop(true);// 不禁用循环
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
        picker.setSelectedTextColor(0xFFEE0000);// 0xFFEE0000红色
        picker.setUnSelectedTextColor(0xFF999999);
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);// 线颜色
        config.setAlpha(140);// 线透明度
        config.setRatio((float) (1.0 / 8.0));// 线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        // The wheel always opens on index 0, whatever type the button currently holds.
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                btnvalue.setText(item);
                btnvalue.setTag(index);
                // Example: picking index 1 from the first type button sets its tag to 1, rewrites
                // its range text from getButtonDateTime(1), and sends both overview requests with
                // type 1.
                switch (vid) {
                    case R.id.btn_datetype_1:
                        btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(index));
                        // The range is read back from the text just set, so it is split and
                        // converted the same way as in refreshTask.
                        String dstring = btn_ysqsdatamg_time.getText().toString();
                        String[] dstr = dstring.split("-");
                        InitServiceOverview(index, CommonUtil.DatetimeFormate1(dstr[0]), CommonUtil.DatetimeFormate1(dstr[1]));
                        //客户概况
                        InitCustomerOverview(index, CommonUtil.DatetimeFormate1(dstr[0]), CommonUtil.DatetimeFormate1(dstr[1]));
                        break;
                    // The second section reloads only the after-sales chart.
                    case R.id.btn_datetype_2:
                        btn_ysqsdatamg_time2.setText(CommonDateUtil.getButtonDateTime(index));
                        String dstring2 = btn_ysqsdatamg_time2.getText().toString();
                        String[] dstr2 = dstring2.split("-");
                        InitAfterSaleAnalysislist(index, CommonUtil.DatetimeFormate1(dstr2[0]), CommonUtil.DatetimeFormate1(dstr2[1]));
                        break;
                }

            }
        });
        picker.show();
    }

    /**
     * Shows a modal notice with the given explanation text, using MsLDialogUtil for display and
     * enter/exit animations.
     */
    public void ShowNotice(String cont) {
        View noticeView = LayoutInflater.from(mActivity)
                .inflate(R.layout.dialog_notice, null);

        // The dialog is shown before its texts are filled in; the same view object is changed
        // afterwards, so the texts still appear in it.
        MsLDialogUtil.showDialog(noticeView, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);

        // 标题
        TextView title_update_choices = (TextView) noticeView
                .findViewById(R.id.title_update_choices);
        TextView tv_dialog_notice_content = (TextView) noticeView
                .findViewById(R.id.tv_dialog_notice_content);

        TextView tv_dialog_notice_content2 = (TextView) noticeView
                .findViewById(R.id.tv_dialog_notice_content2);
        title_update_choices.setText("注释");
        tv_dialog_notice_content.setText(cont);
        tv_dialog_notice_content2.setText("");
        Button btleft = (Button) noticeView.findViewById(R.id.left_btn_notice);
        Button btright = (Button) noticeView.findViewById(R.id.right_btn_notice);
        // The left button is hidden, so only the right "关闭" button is visible; either button
        // removes the dialog.
        btleft.setVisibility(View.GONE);
        btleft.setText("确定");
        btright.setText("关闭");
        btleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mActivity);
            }
        });

        btright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mActivity);
            }
        });
    }

    /**
     * Routes every click wired in InitView: the info icons open explanations, the type buttons
     * open the type wheel, and the range buttons open the custom date pickers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each info icon shows the definition of the figure beside it; the img_data_wgj_msg
            // icon shows the closed-customer definition.
            case R.id.img_data_addcust_msg:
                ShowNotice("沟通次数：选定时间段内，CRM有沟通状态变化的客户数量");
                break;
            case R.id.img_data_gj_msg:
                ShowNotice("拜访次数：选定时间段内，CRM拜访记录数量");
                break;
            case R.id.img_data_shzs_msg:
                ShowNotice("售后总数：选定时间段内，店铺提交的售后申请总数");
                break;
            case R.id.img_data_wgj_msg:
                ShowNotice("成交客户：选定时间段内，CRM有下订单且订单状态为已审核状态的客户数量");
                break;

            case R.id.btn_datetype_1:
                ShowTypeDialog(btn_datetype_1, R.id.btn_datetype_1);
                break;
            // Opens the first section's picker with the current range; if the text does not split
            // into at least two parts, the click does nothing.
            case R.id.btn_ysqsdatamg_time:
                String dstring = btn_ysqsdatamg_time.getText().toString();
                String[] dstr = dstring.split("-");

                if (dstr.length > 1) {
                    customDatePicker2.show(CommonUtil.DatetimeFormate1(dstr[0]), CommonUtil.DatetimeFormate1(dstr[1]));
                }

                break;


            case R.id.btn_datetype_2:
                ShowTypeDialog(btn_datetype_2, R.id.btn_datetype_2);
                break;
            // Same as the first range button, for the after-sales section and customDatePicker3.
            case R.id.btn_ysqsdatamg_time2:
                String dstring2 = btn_ysqsdatamg_time2.getText().toString();
                String[] dstr2 = dstring2.split("-");

                if (dstr2.length > 1) {
                    customDatePicker3.show(CommonUtil.DatetimeFormate1(dstr2[0]), CommonUtil.DatetimeFormate1(dstr2[1]));
                }

                break;

        }

    }

}
