/*
 * Shows a store's traffic statistics on one scrolling screen: header counts, a customer-behaviour
 * line chart, a share line chart and a horizontal bar chart ranking products. onCreate sets up the
 * title bar, sends a local refresh broadcast and calls InitUI, which configures each chart and
 * fires one HTTP GET per section. Each date range lives only as "start-end" text on a button, with
 * dots inside the dates, and the handlers split that text on "-" and swap dots for dashes before
 * each request. Each response is parsed into a list that a set*Data method turns into chart
 * entries. All three charts share a touch listener that decides whether the ScrollView may take a
 * drag.
 */
package com.fennovo.dsdx.activity.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.AxisValueFormat.DefualtValueFormatter;
import com.fennovo.dsdx.AxisValueFormat.MyCustomDayXFormatter;
import com.fennovo.dsdx.AxisValueFormat.MyXFormatter;
import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.dao.Sys_MessageDao;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.TextVResult;
import com.fennovo.dsdx.model.TextValueModel;
import com.fennovo.dsdx.model.news.ChartClickModel;
import com.fennovo.dsdx.model.news.StoreDataModel;
import com.fennovo.dsdx.model.news.StoreDataResult;
import com.fennovo.dsdx.ui.view.picker.MsLWheelView;
import com.fennovo.dsdx.util.AppManager;
import com.fennovo.dsdx.util.AppSharedPreferences;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view field marked with AbIocView is filled from its resource id when setAbContentView
 * runs, so no view field may be read before that call in onCreate.
 */
public class FlowDataActivity extends MsLActivity{

	/**
	 * 标题栏及其按钮
	 */
	private MsLTitleBar mAbTitleBar;
	@AbIocView(id = R.id.tv_time)
	TextView tv_time;
	
	@AbIocView(id = R.id.tv_datamg_ucount)
	TextView tv_datamg_ucount;
	
	@AbIocView(id = R.id.tv_datamg_ycount)
	TextView tv_datamg_ycount;
	
	@AbIocView(id = R.id.tv_datamg_sharecount)
	TextView tv_datamg_sharecount;
	
	/**
	 * The click attribute names a public method below that takes a View. Renaming either the
	 * method or the string breaks the binding, because the link is made by name alone.
	 */
	@AbIocView(click = "VisitorClick",id = R.id.layout_mcount)
	LinearLayout layout_mcount;
	
	@AbIocView(click = "VisitorTClick",id = R.id.layout_tcount)
	LinearLayout layout_tcount;
	
	@AbIocView(click = "ShareClick",id = R.id.layout_share)
	LinearLayout layout_share;
	
	@AbIocView(click = "BrowseDetailClick",id = R.id.btn_browsedetail)
	Button btn_browsedetail;

	/**
	 * 日期类型选项：本周、本月、本年
	 */
	private static final String[] DATE_TYPES = new String[] {"本周", "本月", "本年"};
    /**
     * Built by inittypedata with keys 1 to 3 in DATE_TYPES order. The wheel in showDateTypeDialog
     * returns the chosen key, and that key becomes the product request's "type".
     */
    private List<KeyValueModel> type_list = null; 

	/**
	 * Holds the Intent that launched this activity. Inside onCreate a local variable of the same
	 * name shadows it until the assignment that reads getIntent().
	 */
	private Intent intent;
	/**
	 * Set in onCreate. Its mUser supplies the user id, the store id, and the auth_fee flag that
	 * gates the visitor and browse detail screens.
	 */
	private MyApplication application;
	private AbHttpUtil httpUtil;
	
	@AbIocView(id = R.id.linecart1)
	LineChart linecart1;
	@AbIocView(id = R.id.linecart2)
	LineChart linecart2;
	private CustomDatePicker customDatePicker1, customDatePicker2,customDatePicker3,customDatePicker4;
	
	@AbIocView(click = "SelectTime1Click",id = R.id.btn_datamg_time1)
	Button btn_datamg_time1;
	@AbIocView(click = "SelectDateType1Click",id = R.id.brn_item_datamg_1)
	Button brn_item_datamg_1;
	@AbIocView(click = "SelectTime2Click",id = R.id.btn_datamg_time2)
	Button btn_datamg_time2;
	@AbIocView(click = "SelectDateType2Click",id = R.id.brn_item_datamg_2)
	Button brn_item_datamg_2;
	@AbIocView(click = "SelectTime3Click",id = R.id.btn_hotproductdatamg_time)
	Button btn_hotproductdatamg_time;
	@AbIocView(click = "SelectDateType3Click",id = R.id.btn_item_datamg_2)
	Button btn_item_datamg_2;
	
	
	@AbIocView(id = R.id.mHorizontalBarChart)
	HorizontalBarChart mHorizontalBarChart;
	@AbIocView(id = R.id.layout_null_datamg_2)
	LinearLayout layout_null_datamg_2;
	
	private int mdatetype3 = 1;
	/**
	 * Period type for the product ranking. It is 1 to 3 when picked from the wheel and 4 after a
	 * custom range comes from customDatePicker3. Only 4 makes GetProductsChartData send begin and
	 * end times.
	 */
	private int mdatetype2 = 1;
	
	@AbIocView(id = R.id.scrollview_flowdata)
	ScrollView scrollview_flowdata;

	private Sys_MessageDao sysMsgDao = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		/**
		 * 设定布局内容,使用自定义Titlebar
		 */
		setAbContentView(R.layout.activity_flow_data);
		// 获取Http工具类
		httpUtil = AbHttpUtil.getInstance(this);
		// mUser is read by every request and click handler below, so it must be set before InitUI
		// runs.
		application = (MyApplication) getApplicationContext();


		/**
		 * 处理标题栏部分信息及响应
		 */
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("流量数据");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		sysMsgDao = new Sys_MessageDao(FlowDataActivity.this);
		//通知刷新系统消息
		Intent intent = new Intent();
		// The action and the extra key are the same string. Receivers registered for this action
		// on the local broadcast manager are asked to refresh system messages; this activity does
		// not wait for them.
		intent.setAction("broadcast_sysmsg_filter");
		intent.putExtra("broadcast_sysmsg_filter", "refresh_msg");
		LocalBroadcastManager.getInstance(FlowDataActivity.this).sendBroadcast(intent);
		this.intent = this.getIntent();
		// Runs last because it reads the injected views, httpUtil and application, all of which
		// are set above.
		InitUI();
	}

	private void InitUI() {

		///更新请求头数据
		GetStoreData();
		// The label always shows today's date, whatever the server returns.
		tv_time.setText("数据更新至"+CommonDateUtil.getPastDate(0,"yyyy-MM-dd"));
		//本周、本月、本年类型
		inittypedata();
		//初始化日期选择器
        initDatePicker();
        ////处理顾客行为统计数据
        initLineChart1();
        // getButtonDateTime(6) spans from six days ago through today, which gives seven days
        // inclusive. The button text is the single copy of this range; later handlers read it back
        // from the button.
        btn_datamg_time1.setText(getButtonDateTime(6));
        String stime = btn_datamg_time1.getText().toString();
        // Splitting on "-" gives exactly two parts only because the dates use dots.
        // DatetimeFormate1 then turns each part into dashed form for the server.
        String stime1s[] = stime.split("-");
        seCustomerBehaviorChartData(1, DatetimeFormate1(stime1s[0]), DatetimeFormate1(stime1s[1]));

        //处理分享统计数据
        initLineChart2();
        btn_datamg_time2.setText(getButtonDateTime(6));
        String stime2 = btn_datamg_time2.getText().toString();
        stime1s = stime2.split("-");
        GetStoreShareChartData(DatetimeFormate1(stime1s[0]), DatetimeFormate1(stime1s[1]));

		/**
		 * 时间默认赋值为最近7天
		 */
		btn_hotproductdatamg_time.setText(getButtonDateTime(6));
		String stime3 = btn_hotproductdatamg_time.getText().toString();
		// The product range is split the same way. With mdatetype2 still 1, GetProductsChartData
		// does not send these times.
		stime1s = stime3.split("-");

        //初始化横向表格
        initHorizontalBarChart();
        mHorizontalBarChart.setVisibility(View.VISIBLE);
        // The bar chart is made visible with an animation before its data arrives. A failed result
        // later hides it and shows layout_null_datamg_2 instead.
        mHorizontalBarChart.animateY(2500);

		//获取热卖商品统计数据
        GetProductsChartData(1,mdatetype2,DatetimeFormate1(stime1s[0]),DatetimeFormate1(stime1s[1]));
        
	}

	/**
	 * 更新商家请求头数据
	 */
	private void GetStoreData() {

		// Asks for the store's header totals. Only a positive result code with at least one item
		// updates the three counters.
		AbRequestParams params=new AbRequestParams();
		params.put("store_id",getStoreId());
		params.put("user_id",application.mUser.getUser_id());

		httpUtil.get("http://api.example/api/store/getstoredata", params,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				if (result.getResultCode()>0) {
					List<StoreDataModel> list1 = AbJsonUtil.fromJson(content, StoreDataResult.class).getItems();
					if (list1 != null && list1.size()>0) {
						// Only the first item is used. An empty list or a non-positive code leaves
						// the counters at their layout text.
						tv_datamg_ucount.setText(""+list1.get(0).getUcount());
						tv_datamg_ycount.setText(""+list1.get(0).getYcount());
						tv_datamg_sharecount.setText(""+list1.get(0).getSharecount());
					}
				}
			}

			// A failed request changes nothing on screen and shows no message, unlike the chart
			// requests below.
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}
			
		});
	}

	/**
	 * Prefers the store id on the logged-in user. A value of 0 falls back to the "store_id"
	 * preference, which defaults to an empty string.
	 */
	private int getStoreId() {
		int store_id = application.mUser.getStore_id();
		if(store_id==0) {
			// Integer.parseInt throws NumberFormatException when the stored preference is empty or
			// not numeric, so this path needs the preference to have been saved as a number.
			store_id = Integer.parseInt(AppSharedPreferences.getAppSharedPreferences(FlowDataActivity.this).getValueFromPrefrences("store_id",""));
		}
		return store_id;
	}

	private void initLineChart1(){

        // Every gesture and value-selection callback is empty, so taps and highlights trigger no
        // action here.
        linecart1.setOnChartGestureListener(new OnChartGestureListener() {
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
        linecart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The shared touchListener only decides whether the ScrollView may intercept. It returns
        // false, so the chart still receives every event for dragging.
        linecart1.setOnTouchListener(touchListener);

        // no description text
        linecart1.getDescription().setEnabled(false);

        // enable touch gestures
        linecart1.setTouchEnabled(true);

        // enable dragging, disable scaling
        linecart1.setDragEnabled(true);
        // Dragging stays on but zoom is off. Together with setVisibleXRange in setLineChart1Data,
        // ranges longer than seven days are viewed by panning sideways.
        linecart1.setScaleEnabled(false);
        linecart1.setPinchZoom(false);

        linecart1.setDrawGridBackground(false);

        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);

        XAxis xAxis = linecart1.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);

        LimitLine ll1 = new LimitLine(-30f, "Lower Limit");
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);

        YAxis leftAxis = linecart1.getAxisLeft();
        // The left axis draws no labels or axis line, only bg_Gray grid lines. Its minimum of 0
        // here is replaced once data is set.
        leftAxis.setSpaceBottom(1);
        leftAxis.removeAllLimitLines();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(ContextCompat.getColor(FlowDataActivity.this, R.color.bg_Gray));

        YAxis rightAxis = linecart1.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinimum(0f);
        // The right axis is disabled, so only the left axis sets the vertical scale.
        rightAxis.setEnabled(false);

        // get the legend
        linecart1.animateX(2500);
        Legend l = linecart1.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }

	/**
	 * dataType is sent as "type" and also picks the legend title through GetLineChart1Title. This
	 * screen always passes 1.
	 */
	private void seCustomerBehaviorChartData(int dataType, String time1, String time2){

        AbRequestParams params=new AbRequestParams();
		params.put("store_id",getStoreId());
		params.put("user_id",application.mUser.getUser_id());
        params.put("type",dataType);
        params.put("begintime",time1);
		params.put("endtime",time2);
        httpUtil.get("http://api.example/api/erp/getbehaviorstatisticsdetails", params,
                new AbStringHttpResponseListener() {
                    public void onSuccess(int statusCode, String content) {
                        AbResult result = new AbResult(content);
                        // A non-positive result code still redraws the chart with a null list,
                        // which shows a flat run of zeros over the requested range instead of the
                        // old data.
                        if (result.getResultCode()>0) {
                            List<TextValueModel> list1 = AbJsonUtil.fromJson(content, TextVResult.class).getItems();

							setLineChart1Data(list1,dataType,time1,time2);
                        }
						else
						{
							setLineChart1Data(null,dataType,time1,time2);
						}
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // A network failure closes any MsLDialogUtil dialog, shows a toast and
                        // keeps the previous chart data.
                        MsLDialogUtil.cremove();
                        MsLToastUtil.showTips(FlowDataActivity.this, R.drawable.tips_error, "网络连接断开");
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                });

    }

	/**
	 * Builds one point per calendar day between time1 and time2 inclusive, both in dashed
	 * "yyyy-MM-dd" form, and fills days missing from the server list with 0.
	 */
	private void setLineChart1Data(List<TextValueModel> list,int linetype,String time1,String time2) {

        ArrayList<Entry> values1 = new ArrayList<Entry>();
        float maxval = 0f;
		// getTwoDay's result is used as the day difference, and the +1 counts both ends. A range
		// whose end is six days after its start gives decounts 7 and points with x from 0 to 6.
		int decounts = Integer.parseInt(CommonDateUtil.getTwoDay(time2,time1)) + 1;

        if (list != null && list.size()>0) {

			for (int i = 0; i < decounts; i++)
            {
                // Point i is labelled with the date decounts-i-1 days before the range end in "MM.dd"
                // form. The last point is therefore always the end date, and the server's text field must
                // use the same "MM.dd" format to match.
                String dtxt = GetDatetimeValue(list, CommonDateUtil.getSpecifiedDayBefore(decounts-i-1,time2,"MM.dd"));

				// A day missing from the list gives an empty string and stays 0. A value that is
				// present but not numeric makes Float.parseFloat throw.
				float val1 = (float)0;
				if (!MsLStrUtil.isEmpty(dtxt))
					val1 = Float.parseFloat(dtxt);
				// maxval starts at 0, so negative values never lower it. It drives the vertical
				// scale below.
				maxval = Math.max(val1,maxval);
				values1.add(new Entry(i, val1));

            }
        }
		else {

			// A null or empty list still produces decounts zero points, so the x span and date
			// labels match the requested range.
			for (int i = 0; i < decounts; i++) {
				values1.add(new Entry(i, (float)0));
			}
		}
        LineDataSet set1;

        // The legend text comes from the type code. An unknown code gives an empty legend label.
        set1 = new LineDataSet(values1, GetLineChart1Title(linetype));
		set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(ContextCompat.getColor(FlowDataActivity.this, R.color.orange));
        set1.setCircleColor(ContextCompat.getColor(FlowDataActivity.this, R.color.orange));
        set1.setLineWidth(2f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);
        set1.setFillAlpha(60);
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);

        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

		if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			set1.setFillColor(ContextCompat.getColor(FlowDataActivity.this, R.color.orange));
		} else {
			set1.setFillColor(ContextCompat.getColor(FlowDataActivity.this, R.color.orange));
		}

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

		data.setValueFormatter(new DefualtValueFormatter());

		// realminval stays 0 before these branches, so intervalval equals maxval. The top becomes
		// 1.2 × maxval and the bottom becomes -0.1 × maxval. For a peak of 50 the axis runs from
		// -5 to 60.
		float realmaxval = 0f;
		float realminval = 0f;
		float intervalval = maxval-realminval;
		// When every value is 0 the axis is fixed at -10 to 100, so the flat line sits just above
		// the bottom edge rather than on it.
		if (maxval==0){
			realmaxval = realminval + 100f;
			realminval = realminval - 10f;
		}
		else{
			realmaxval = (float) (realminval + (maxval+0.2*intervalval));
			realminval = (float) (realminval - 0.1*intervalval);
		}

        linecart1.getAxisLeft().setAxisMinimum(realminval);
		linecart1.getAxisLeft().setAxisMaximum(realmaxval);
		// Adds 0.1 of padding on each side so the first and last circles are not cut off. Seven
		// points give an x axis from -0.1 to 6.1.
		linecart1.getXAxis().setAxisMinimum(data.getXMin()-0.1f);
		linecart1.getXAxis().setAxisMaximum(data.getXMax()+0.1f);
        linecart1.setData(data);
        // At most 6 x units, which is seven daily points, are visible at once. A 30-day range
        // needs horizontal dragging.
        linecart1.setVisibleXRange(1,6);
		// The formatter gets the same range as the entries, so it can turn each index into the
		// date that index was built from.
		linecart1.getXAxis().setValueFormatter(new MyCustomDayXFormatter(time1,time2));
        linecart1.invalidate();
		linecart1.animateXY(2500,3000);

    }

	/**
	 * Linear search for the first item whose text equals the given label. Duplicate dates resolve
	 * to the earliest item, and no match returns an empty string. An item with null text would
	 * throw on equals.
	 */
	private String GetDatetimeValue(List<TextValueModel> list,String text){
        String value = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getText().equals(text))
            {
                value = list.get(i).getValue();
                break;
            }
        }
        return value;
    }

	/**
	 * Repeats initLineChart1 setting for setting on linecart2, so the two charts look and scroll
	 * alike.
	 */
	private void initLineChart2(){

        linecart2.setOnChartGestureListener(new OnChartGestureListener() {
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
        linecart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        linecart2.setOnTouchListener(touchListener);

        // no description text
        linecart2.getDescription().setEnabled(false);

        // enable touch gestures
        linecart2.setTouchEnabled(true);

        // enable dragging, disable scaling
        linecart2.setDragEnabled(true);
        linecart2.setScaleEnabled(false);
        linecart2.setPinchZoom(false);

        linecart2.setDrawGridBackground(false);

        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);

        XAxis xAxis = linecart2.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);

        LimitLine ll1 = new LimitLine(-30f, "Lower Limit");
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);

        YAxis leftAxis = linecart2.getAxisLeft();
		leftAxis.setSpaceBottom(1);
		leftAxis.removeAllLimitLines();
		leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(ContextCompat.getColor(FlowDataActivity.this, R.color.bg_Gray));

        YAxis rightAxis = linecart2.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);

        // get the legend
        linecart2.animateX(2500);
        Legend l = linecart2.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }

	/**
	 * Same request pattern as the behaviour chart, with no type parameter. Both times must already
	 * be in dashed form.
	 */
	private void GetStoreShareChartData(String time1, String time2){

        AbRequestParams params=new AbRequestParams();
		params.put("store_id",getStoreId());
		params.put("user_id",application.mUser.getUser_id());
		params.put("begintime",time1);
		params.put("endtime",time2);
        httpUtil.get("http://api.example/api/store/getstoresharedatalist", params,
                new AbStringHttpResponseListener() {
                    public void onSuccess(int statusCode, String content) {
                        AbResult result = new AbResult(content);
                        // As with chart one, a non-positive code redraws flat zeros over the
                        // range, and a failure keeps the old data and shows a toast.
                        if (result.getResultCode()>0) {
                            List<TextValueModel> list1 = AbJsonUtil.fromJson(content, TextVResult.class).getItems();

							setLineChart2Data(list1,time1,time2);
                        }
						else
						{
							setLineChart2Data(null,time1,time2);
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.cremove();
                        MsLToastUtil.showTips(FlowDataActivity.this, R.drawable.tips_error, "网络连接断开");
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                });

    }

	/**
	 * Same day-by-day construction, zero filling and axis scaling as setLineChart1Data, with a
	 * fixed legend and blue colours. For a peak of 20 shares the axis runs from -2 to 24.
	 */
	private void setLineChart2Data(List<TextValueModel> list,String time1,String time2) {

		String linallengedname = "分享量";
		// decounts comes from the requested range, not from the list size, so missing days show as
		// 0 points.
		int decounts = Integer.parseInt(CommonDateUtil.getTwoDay(time2,time1)) + 1;
        ArrayList<Entry> values1 = new ArrayList<Entry>();
        float maxval = 0f;
        if (list != null && list.size()>0) {

			for (int i = 0; i < decounts; i++) {
                String dtxt = GetDatetimeValue(list, CommonDateUtil.getSpecifiedDayBefore(decounts-i-1,time2,"MM.dd"));
				float val1 = (float)0;
				if (!MsLStrUtil.isEmpty(dtxt))
					val1 = Float.parseFloat(dtxt);
				maxval = Math.max(val1,maxval);
				values1.add(new Entry(i, val1));

            }
        }
		else{

			for (int i = 0; i < decounts; i++) {
				values1.add(new Entry(i, (float)0));
			}
		}
        LineDataSet set1;
        set1 = new LineDataSet(values1, linallengedname);
		set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(ContextCompat.getColor(FlowDataActivity.this, R.color.linecart2_blue));
        set1.setCircleColor(ContextCompat.getColor(FlowDataActivity.this, R.color.linecart2_blue));
        set1.setLineWidth(2f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);
        set1.setFillAlpha(60);
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);

        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

		if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			set1.setFillColor(ContextCompat.getColor(FlowDataActivity.this, R.color.linecart2_blue));
		} else {
			set1.setFillColor(ContextCompat.getColor(FlowDataActivity.this, R.color.linecart2_blue));
		}

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

		data.setValueFormatter(new DefualtValueFormatter());

		float realmaxval = 0f;
		float realminval = 0f;
		float intervalval = maxval-realminval;
		if (maxval==0){
			realmaxval = realminval + 100f;
			realminval = realminval - 10f;
		}
		else{
			realmaxval = (float) (realminval + (maxval+0.2*intervalval));
			realminval = (float) (realminval - 0.1*intervalval);
		}

        linecart2.getAxisLeft().setAxisMinimum(realminval);
		linecart2.getAxisLeft().setAxisMaximum(realmaxval);
		linecart2.getXAxis().setAxisMinimum(data.getXMin()-0.1f);
		linecart2.getXAxis().setAxisMaximum(data.getXMax()+0.1f);
        linecart2.setData(data);
        linecart2.setVisibleXRange(1,6);
		linecart2.getXAxis().setValueFormatter(new MyCustomDayXFormatter(time1,time2));
        linecart2.invalidate();
		linecart2.animateXY(2500,3000);

    }

	/**
	 * 初始化横向柱状折线图参数
	 */
    private void initHorizontalBarChart() {
		mHorizontalBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {

			}

			@Override
			public void onNothingSelected() {

			}
		});
		///设置是否在柱形图上方绘制阴影
		mHorizontalBarChart.setDrawBarShadow(false);
		mHorizontalBarChart.setDrawValueAboveBar(true);//在柱形图上方绘制数值
		mHorizontalBarChart.getDescription().setEnabled(false);
		mHorizontalBarChart.setScaleEnabled(false); //禁止缩放
		mHorizontalBarChart.setDoubleTapToZoomEnabled(false);///设置双击不进行缩放
        mHorizontalBarChart.setPinchZoom(false);//设置缩放时坐标轴的坐标范围不缩放
        mHorizontalBarChart.setDrawGridBackground(false);//不绘制灰色背景
        mHorizontalBarChart.setNoDataText("暂无数据");

		//获取x坐标轴 绘制在图形下方
		XAxis xAxis = mHorizontalBarChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawAxisLine(true);//绘制坐标轴线
		xAxis.setDrawGridLines(false);//不绘制网格线
		// A granularity of 10 matches the bar spacing of i*10 in setHorizontalBarChartData, so
		// each category label falls on exactly one bar.
		xAxis.setGranularity(10f);//x坐标轴 显示间距 此处柱形图靠中间显示，则设置此条属性
		xAxis.setDrawLabels(true);//绘制标签
		xAxis.setLabelCount(10);//设置横坐标显示的数量

		//左侧y坐标轴 不绘制网格线
		YAxis leftAxis = mHorizontalBarChart.getAxisLeft();
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawGridLines(false);
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawLabels(true);
		// For a horizontal bar chart the left axis carries the values. A granularity of 10 keeps
		// value ticks at least 10 apart.
		leftAxis.setGranularity(10f);
		leftAxis.setGranularityEnabled(true);

		//右侧y坐标轴不绘制坐标轴线 不绘制网格线 不绘制标签
		YAxis rightAxis = mHorizontalBarChart.getAxisRight();
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawLabels(false);//不绘制标签
		rightAxis.setAxisMinimum(0f);

		// Fit-bars pads the category axis so the outer bars are not cut at the edges.
		mHorizontalBarChart.setFitBars(true);
		mHorizontalBarChart.animateY(2500);

        // get the legend
        Legend l = mHorizontalBarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(5f);
		
	}

    //设置横向柱状折线图数据
    private void setHorizontalBarChartData(List<TextValueModel> list,int datatype,int order){

        // Eight label slots match the cap of eight bars. Slots past the list size stay null.
        String[] xValue=new String[8];
        // BarEntry声明一个柱状Entry对象
        ArrayList<BarEntry> barEntries=new ArrayList<>();
        // Fewer than four items, or a null list, give a 150dp chart; any larger list gives 300dp.
        // The height changes on every call, so it follows the latest result.
        if (list == null || list.size()<4)
        {
            int chartHeight = CommonUtil.Dp2Px(FlowDataActivity.this, 150f);
            ViewGroup.LayoutParams linearParams = mHorizontalBarChart.getLayoutParams(); //取图表当前的布局参数
            linearParams.height = chartHeight;
            mHorizontalBarChart.setLayoutParams(linearParams);
        }
		else{
			int chartHeight = CommonUtil.Dp2Px(FlowDataActivity.this, 300f);
			ViewGroup.LayoutParams linearParams = mHorizontalBarChart.getLayoutParams(); //取图表当前的布局参数
			linearParams.height = chartHeight;
			mHorizontalBarChart.setLayoutParams(linearParams);
		}
        
        if (list != null && list.size()>0){
            for (int i = 0; i < list.size(); i++) {

                // 最多显示前8条
                if (i < 8)
                {
                    ChartClickModel clickModel = new ChartClickModel();
                    clickModel.setId(list.get(i).getId());
                    clickModel.setPosition(i);
                    // mcount is the number of bars drawn, min(list size, 8). A list of 12 items
                    // gives 8.
                    if (list.size()<9)
                        clickModel.setMcount(list.size());
                    else
                        clickModel.setMcount(8);
                    // Bars sit at x = 0, 10, 20 and so on. The ChartClickModel with the item id
                    // and position travels as the entry's data. A non-numeric value makes
                    // parseFloat throw.
                    barEntries.add(new BarEntry(i*10,Float.parseFloat(list.get(i).getValue()),clickModel));
                    // Names longer than six characters are cut to their first six plus "...", so a
                    // nine-character name shows as six characters and the ellipsis.
                    if (list.get(i).getText().length()>6)
                    {
                        xValue[i] = list.get(i).getText().substring(0, 6) + "...";
                    }
                    else
                        xValue[i] = list.get(i).getText();
                }
            }
            if (list!=null && list.size()>0){
                // The formatter gets the label array and the step of 10 used for the bar x
                // positions.
                mHorizontalBarChart.getXAxis().setValueFormatter(new MyXFormatter(xValue,10));
            }
        }


        // BarDataSet 对象 第一个参数 Entry 集合 第二个参数 String 对象，相当于Lable 描述
		BarDataSet barDataSet = new BarDataSet(barEntries, datatype==1?"浏览排行":"报价次数");
		barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);//设置颜色集合
		ArrayList<IBarDataSet> iBarDataSets = new ArrayList<>();
		iBarDataSets.add(barDataSet);
		BarData barData = new BarData(iBarDataSets);
		barData.setValueTextSize(12f);
		barData.setBarWidth(5f);
        barData.setValueFormatter(new DefualtValueFormatter());
        mHorizontalBarChart.setData(barData);
        mHorizontalBarChart.invalidate();
    }

	/**
	 * datatype picks the kind of ranking and type the period, 1 to 3 or 4 for custom. Every caller
	 * here passes datatype 1.
	 */
	private void GetProductsChartData(int datatype,int type,String time1, String time2){

        AbRequestParams params=new AbRequestParams();
		params.put("store_id",getStoreId());
		params.put("user_id",application.mUser.getUser_id());
        params.put("datatype",datatype);
        params.put("type",type);
        // 自定义时间段才传起止时间
        if (type==4)
        {
            params.put("begintime",time1);
            params.put("endtime",time2);
        }
        httpUtil.get("http://api.example/api/erp/getproductstatistics", params,
                new AbStringHttpResponseListener() {
                    public void onSuccess(int statusCode, String content) {
                        AbResult result = new AbResult(content);
                        if (result.getResultCode()>0) {
                            List<TextValueModel> list1 = AbJsonUtil.fromJson(content, TextVResult.class).getItems();
                            // On success the empty placeholder is hidden. Only datatypes 1 and 3
                            // redraw, so any other datatype leaves the previous bars in place.
                            layout_null_datamg_2.setVisibility(View.GONE);
                            if (datatype==3 || datatype==1)
                            {
                                setHorizontalBarChartData(list1,datatype,type);
                                mHorizontalBarChart.setVisibility(View.VISIBLE);
                            }
                        }
						else
						{
                            // A non-positive code swaps the chart for the empty-data placeholder.
                            // A network failure below leaves both views as they were.
                            mHorizontalBarChart.setVisibility(View.GONE);
                            layout_null_datamg_2.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.cremove();
                        MsLToastUtil.showTips(FlowDataActivity.this, R.drawable.tips_error, "网络连接断开");
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                });

    }

	/**
	 * Shown when auth_fee is not 1. The left button only closes the dialog; the right one closes
	 * it and opens CertificationDetail with a title extra and type 5.
	 */
	public void ShowNotCountNotice() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(view,
                R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);

        //绑定视图控件、事件
        final TextView title_update_choices = (TextView) view.findViewById(R.id.title_update_choices);
        TextView tv_dialog_notice_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_dialog_notice_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
        //设置内容
        tv_dialog_notice_content.setText("进行店铺认证后可查看具体的访客浏览数据，点击确认马上认证。");
        // The second content line is hidden, so the dialog shows a single message.
        tv_dialog_notice_content2.setVisibility(View.GONE);
        //底部取消、确定按钮
        Button btn_left_negative = (Button) view.findViewById(R.id.left_btn_notice);
        Button btn_right_positive = (Button) view.findViewById(R.id.right_btn_notice);
        //关闭对话框
        btn_left_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(FlowDataActivity.this);
            }
        });
        //确定事件
        btn_right_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(FlowDataActivity.this);
                
                Intent intent = new Intent(FlowDataActivity.this, CertificationDetail.class);
                intent.putExtra("title", "店铺认证");
                intent.putExtra("type", 5);
				startActivity(intent);

            }
        });
    }

    /**
     * Returns "start-end" with dotted dates. The dots are needed because "-" is the separator that
     * every handler splits on. An argument of 6 gives a seven-day span ending today.
     */
    private String getButtonDateTime(int beforedays){
        return CommonDateUtil.getPastDate(beforedays, "yyyy.MM.dd")+"-"+CommonDateUtil.getPastDate(0, "yyyy.MM.dd");
    }

	/**
	 * Sets up three range pickers: customDatePicker4 for customer behaviour, customDatePicker2 for
	 * shares and customDatePicker3 for products. Each result handler rewrites its button text
	 * first and then reloads its chart.
	 */
	private void initDatePicker()
    {
        //////顾客行为统计时间选择
        customDatePicker4 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time,String time2) { // 回调接口
                // Picking a custom range relabels the quick-range button so it no longer shows a
                // preset period.
                brn_item_datamg_1.setText("自定义");
                // Only the second value is cut at its first space, which drops any time part
                // before it is shown. Both values are converted back to dashes for the request.
                btn_datamg_time1.setText(DatetimeFormate2(time)+"-"+DatetimeFormate2(time2.split(" ")[0]));
                ///顾客行为统计数据
                seCustomerBehaviorChartData(1, DatetimeFormate1(time),DatetimeFormate1(time2));



            }

            @Override
            public void handle(String timeintreval) {

            }
        });
        // 不显示时和分
        customDatePicker4.showSpecificTime(false);
        // 不允许循环滚动
        customDatePicker4.setIsLoop(false);

        /////流量统计时间选择
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time,String time2) { // 回调接口
                // The share section mirrors the behaviour picker: relabel the preset button,
                // rewrite the dotted range, then request with dashed dates.
                brn_item_datamg_2.setText("自定义");
                btn_datamg_time2.setText(DatetimeFormate2(time)+"-"+DatetimeFormate2(time2.split(" ")[0]));
                ///流量数据
                GetStoreShareChartData(DatetimeFormate1(time),DatetimeFormate1(time2));
            }

            @Override
            public void handle(String timeintreval) {

            }
        });
        // 不显示时和分
        customDatePicker2.showSpecificTime(false);
        // 不允许循环滚动
        customDatePicker2.setIsLoop(false);



        //////热卖商品数据时间选择
        customDatePicker3 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time,String time2) { // 回调接口
                // The product range button is rewritten in dotted form. This section has no
                // preset-label change.
                btn_hotproductdatamg_time.setText(DatetimeFormate2(time)+"-"+DatetimeFormate2(time2.split(" ")[0]));
                // Setting 4 before the request makes GetProductsChartData include the picked begin
                // and end times. A later wheel choice in showDateTypeDialog sets it back to 1 to
                // 3.
                mdatetype2 = 4;
                //获取热卖排行统计商品数据
                GetProductsChartData(1,mdatetype2,time,time2);
            }

            @Override
            public void handle(String timeintreval) {

            }
        });
        // 不显示时和分
        customDatePicker3.showSpecificTime(false);
        // 不允许循环滚动
        customDatePicker3.setIsLoop(false);

    }

    /**
     * Dotted to dashed, for example "yyyy.MM.dd" to "yyyy-MM-dd", the form sent to the server and
     * to the pickers.
     */
    private String DatetimeFormate1(String time)
    {
        return time.replace(".","-");
    }

    /**
     * Dashed to dotted, for display on buttons, where a dash would break the later split.
     */
    private String DatetimeFormate2(String time)
    {
        return time.replace("-",".");
    }


    /**
     * Rebuilds the list on each call with keys 1, 2 and 3 for week, month and year. Those keys are
     * the codes later parsed from the wheel.
     */
    private void inittypedata() {
        type_list = new ArrayList<KeyValueModel>();

        for (int i = 0; i < DATE_TYPES.length; i++) {
            KeyValueModel normalModel = new KeyValueModel();
            normalModel.setmKey(i+1);
            normalModel.setmValue(DATE_TYPES[i]);
            type_list.add(normalModel);
        }
    }

    /**
     * Opens a wheel of DATE_TYPES. On confirm it copies the chosen text to btnvalue and reloads
     * the chart matching vid.
     */
    private void showDateTypeDialog(final Button btnvalue,final int vid){
        AlertDialog.Builder builder = new AlertDialog.Builder(FlowDataActivity.this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.wheel_view, null);

        final MsLWheelView wv = (MsLWheelView) view.findViewById(R.id.wheel_view_wv);
        RelativeLayout dpicker_submit = (RelativeLayout) view.findViewById(R.id.dpicker_submit);
        final TextView selectTextView = (TextView) view.findViewById(R.id.dtype_select_textview);
        wv.SetInitData(type_list);
        selectTextView.setText(btnvalue.getText().toString());
        // While scrolling, the preview text follows the wheel, but nothing is requested until the
        // confirm area is tapped.
        wv.setOnSelectingListener(new MsLWheelView.OnSelectingListener() {

            @Override
            public void selected(boolean selected) {
                if (selected) {
                    selectTextView.setText(wv.getType_string());
                }
            }
        });

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Called after show so the wheel starts on the entry matching the button's current text.
        wv.setdefaultdtypeinfo(btnvalue.getText().toString());
        dpicker_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                btnvalue.setText(wv.getType_string());
                // The wheel's code string is one of the keys from inittypedata, so it parses to 1,
                // 2 or 3.
                int selvalue = Integer.parseInt(wv.getType_code_string());

                switch(vid) {
                    // Only the product button is handled. Empty times are sent, and types 1 to 3
                    // never include them in the request.
                    case R.id.btn_item_datamg_2:
                        mdatetype2 = selvalue;
                        //获取热卖排行统计商品数据
                        GetProductsChartData(1,mdatetype2,"","");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    ///近7天、近30天选择对话框
    private void showDateTypeDialog2(final Button btnvalue, final int vid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FlowDataActivity.this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.wheel_view, null);

        final MsLWheelView wv = (MsLWheelView) view.findViewById(R.id.wheel_view_wv);
        RelativeLayout dpicker_submit = (RelativeLayout) view.findViewById(R.id.dpicker_submit);
        final TextView selectTextView = (TextView) view.findViewById(R.id.dtype_select_textview);
        // This local list shadows the type_list field. It is rebuilt on each open and is not
        // stored.
        List<KeyValueModel> type_list = new ArrayList<KeyValueModel>();
        String quicktype[] = {"近7天", "近30天"};
        for (int i = 0; i < quicktype.length; i++) {
            KeyValueModel normalModel = new KeyValueModel();
            normalModel.setmKey(i + 1);
            normalModel.setmValue(quicktype[i]);
            type_list.add(normalModel);
        }
        wv.SetInitData(type_list);
        selectTextView.setText(btnvalue.getText().toString());
        wv.setOnSelectingListener(new MsLWheelView.OnSelectingListener() {

            @Override
            public void selected(boolean selected) {
                if (selected) {
                    selectTextView.setText(wv.getType_string());
                }
            }
        });

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        wv.setdefaultdtypeinfo(btnvalue.getText().toString());
        dpicker_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                btnvalue.setText(wv.getType_string());
                int rangeCode = Integer.parseInt(wv.getType_code_string());
                // Code 1 goes back 6 days, which is seven days counting today; code 2, or any
                // other code, goes back 29, which is thirty days.
                String time1 = CommonDateUtil.getPastDate(rangeCode == 1 ? 6 : 29);
                String time2 = CommonDateUtil.getPastDate(0);
                switch(vid) {
                    case R.id.brn_item_datamg_1:
                        // The button gets the dotted form for display, and the request gets the
                        // dashed form, matching what the date pickers produce.
                        btn_datamg_time1.setText(DatetimeFormate2(time1) + "-" + DatetimeFormate2(time2.split(" ")[0]));
                        seCustomerBehaviorChartData(1, DatetimeFormate1(time1), DatetimeFormate1(time2));
                        break;
                    case R.id.brn_item_datamg_2:
                        btn_datamg_time2.setText(DatetimeFormate2(time1) + "-" + DatetimeFormate2(time2.split(" ")[0]));
                        GetStoreShareChartData(DatetimeFormate1(time1), DatetimeFormate1(time2));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 时间选择
     */
    public void SelectTime1Click(View v){
        // Reopens the picker on the range currently shown. The length check skips the call when
        // the text holds no "-" separator.
        String timevalue = btn_datamg_time1.getText().toString();
        String timevalues[] = timevalue.split("-");
        if (timevalues.length>1)
        {
            customDatePicker4.show(DatetimeFormate1(timevalues[0]),DatetimeFormate1(timevalues[1]));
        }
    }

    /**
     * Opens the 7 or 30 day preset wheel for the behaviour chart, keyed by the preset button's own
     * id.
     */
    public void SelectDateType1Click(View v){
        showDateTypeDialog2(brn_item_datamg_1,R.id.brn_item_datamg_1);
    }

    /**
     * 时间选择
     */
    public void SelectTime2Click(View v){
        String timevalue = btn_datamg_time2.getText().toString();
        String timevalues[] = timevalue.split("-");
        if (timevalues.length>1)
        {
            customDatePicker2.show(DatetimeFormate1(timevalues[0]),DatetimeFormate1(timevalues[1]));
        }
    }

    public void SelectDateType2Click(View v){
        showDateTypeDialog2(brn_item_datamg_2,R.id.brn_item_datamg_2);
    }

    /**
     * 时间选择
     */
    public void SelectTime3Click(View v){
        // Same read-back as the other range buttons, here feeding customDatePicker3 with dashed
        // dates.
        String timevalue = btn_hotproductdatamg_time.getText().toString();
        String timevalues[] = timevalue.split("-");
        if (timevalues.length>1)
        {
            customDatePicker3.show(DatetimeFormate1(timevalues[0]),DatetimeFormate1(timevalues[1]));
        }
    }

    /**
     * Uses the week, month or year wheel rather than the 7 or 30 day presets, because the product
     * request takes a period type.
     */
    public void SelectDateType3Click(View v){
        showDateTypeDialog(btn_item_datamg_2,R.id.btn_item_datamg_2);
    }

    /**
     * 滚动到页面底部
     * @param v
     */
    public void ShareClick(View v){
        // Tapping the share counter only scrolls the page to its bottom and loads no data.
        scrollview_flowdata.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * 历史访客
     * @param v
     */
    public void VisitorClick(View v){
        // auth_fee equal to 1 opens the visitor list with ytag 0; VisitorTClick below passes ytag
        // 1. Any other value shows the certification notice.
        if (application.mUser.getAuth_fee()==1)
        {
            Intent intent = new Intent(FlowDataActivity.this, VisitorDetailActivity.class);
            intent.putExtra("ytag", 0);
            startActivity(intent);
        }
        else
            ShowNotCountNotice();
    }

	public void VisitorTClick(View v){
        if (application.mUser.getAuth_fee()==1)
        {
            Intent intent = new Intent(FlowDataActivity.this, VisitorDetailActivity.class);
            intent.putExtra("ytag", 1);
            startActivity(intent);
        }
        else
            ShowNotCountNotice();
    }

	/**
	 * 全部
	 * @param v
	 */
	public void BrowseDetailClick(View v){

        // The browse details screen is gated by the same auth_fee check as the visitor screens.
        if (application.mUser.getAuth_fee()==1)
        {
            Intent intent = new Intent(FlowDataActivity.this, BrowseDetailsActivity.class);
            startActivity(intent);
        }
        else
            ShowNotCountNotice();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down is consumed here. If AppManager does not report MainActivity as the
		// current activity, it is started first so closing this screen still lands on the main
		// page.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			//如果main不在栈顶，需要重新创建main页面
			if (!AppManager.getInstance().currentActivity(MainActivity.class)) {
				Intent intent = new Intent(FlowDataActivity.this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 设置滑动处理
	private float x0 = 0f;
	private float y0 = 0f;
	// 横向滑动判定比例
	private float ratio = 2.0f;// ratio = dx/dy>=2

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x0 = event.getX();
					y0 = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float dx = Math.abs(event.getX() - x0);
					float dy = Math.abs(event.getY() - y0);
					x0 = event.getX();
					y0 = event.getY();
					// 横向滑动时禁止ScrollView拦截触摸事件，纵向滑动时允许
					if (dx > dy * ratio) {
						scrollview_flowdata
								.requestDisallowInterceptTouchEvent(true);
					} else {
						scrollview_flowdata
								.requestDisallowInterceptTouchEvent(false);
					}

					break;

				case MotionEvent.ACTION_UP:
					break;
			}

			// 返回false，让事件继续传递给图表
			return false;
		}
	};

	/**
	 * 顾客行为折线图图例标题
	 * @return
	 */
	private String GetLineChart1Title(int type)
	{
		// Maps the behaviour type code to its legend text: 1 visitors, 2 ordering customers, 3
		// paying customers. Any other code leaves the empty string.
		String result = "";
		switch(type){
			case 1:
				result = "访客量";
				break;
			case 2:
				result = "下单客户量";
				break;
			case 3:
				result = "付款客户量";
				break;
		}
		return result;
	}

}
