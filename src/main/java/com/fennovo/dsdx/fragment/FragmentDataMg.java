/*
 * Builds a statistics dashboard as an AbFragment with four blocks: summary amounts and counts, a
 * revenue trend line chart, a product chart that switches between a pie chart and a horizontal bar
 * chart, and a customer-behaviour line chart with three count tabs. Each block keeps its date
 * range as button text in the form "yyyy.MM.dd-yyyy.MM.dd". Handlers split that text on "-", turn
 * the dots into dashes with DatetimeFormate1, and send the range with the store id and period or
 * metric codes to an HTTP endpoint through AbHttpUtil. Replies are parsed into text/value lists,
 * matched by label against generated period keys, and bound to MPAndroidChart charts. refreshTask
 * runs on first load and on pull-down; pickers and radio groups re-query a single block through
 * shared fields such as mdatetype, mdatetype2, khtype and the selected tab labels.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.fennovo.dsdx.AxisValueFormat.DefualtValueFormatter;
import com.fennovo.dsdx.AxisValueFormat.MonthXAxisFormat;
import com.fennovo.dsdx.AxisValueFormat.MyCustomDayXFormatter;
import com.fennovo.dsdx.AxisValueFormat.MyPriceValueFormatter;
import com.fennovo.dsdx.AxisValueFormat.MyXFormatter;
import com.fennovo.dsdx.AxisValueFormat.YearXAxisFormatter;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DataBasicModel;
import com.fennovo.dsdx.model.DataMgResult;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.TextVResult;
import com.fennovo.dsdx.model.TextValueModel;
import com.fennovo.dsdx.ui.view.picker.MsLWheelView;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns every view, chart, picker and request of the dashboard. All network callbacks
 * write straight back into the fields below, so those fields must be bound in onCreateContentView
 * before any request is started.
 */
public class FragmentDataMg extends AbFragment implements View.OnClickListener {

	private Activity mActivity = null;
	private MyApplication application;
	private View layout;
	/**
	 * Summary text views; SetBasicData fills them by the numeric type code of each returned row.
	 */
	private TextView tv_datamg_orderamount,tv_datamg_ordernum,tv_datamg_skamount,tv_datamg_cgamount,tv_datamg_cgnum,tv_datamg_kcamount,
			tv_datamg_ysamount,tv_datamg_yfamount,tv_datamg_crmcount,tv_datamg_szamount;
	/**
	 * Several of these buttons hold a date range as "start-end" text with dotted dates, and that
	 * text is the only place the range is stored between requests.
	 */
	private Button btn_datamg_time,btn_item_datamg_2,brn_item_datamg_3,btn_item_datamg_menu,btn_ysqsdatamg_time,btn_hotproductdatamg_time,btn_khxwdatamg_time,
	btn_datetype_1;
	private LineChart lineChart,mlineChart2;
	private AbHttpUtil httpUtil;
	private AbPullToRefreshView mhomeRefreshView = null;
	private ScrollView scrollView;
	/**
	 * Weekday labels used two ways: as lookup keys matched against the text of weekly rows from
	 * the server, and as the x-axis labels for the week view. They must stay equal to the server's
	 * text, or weekly points fall back to zero.
	 */
	String [] weekDays = new String[] { "周一", "周二", "周三", "周四","周五","周六","周日" };
	/**
	 * Month labels used as lookup keys for the yearly revenue view; index i becomes x position i,
	 * so "1月" is plotted at x = 0.
	 */
	protected String[] mMonths = new String[] {"1月","2月","3月","4月","5月","6月","7月",
            "8月","9月","10月","11月","12月"};
	private RadioGroup ysradioGroup,productradioGroup,khxwradioGroup;
	/**
	 * Label of the checked revenue tab. GetYsTabData switches on this exact text, so it must match
	 * one of the three revenue radio button labels.
	 */
	private String selectorTab1="订单金额";
	private PieChart mpieChart;
	private HorizontalBarChart mHorizontalBarChart;
	/**
	 * Revenue period code sent as "type": 1 week, 2 month, 3 year (DATE_TYPES index + 1), or 4 for
	 * a custom range picked with customDatePicker2.
	 */
	private int mdatetype = 1;
	/**
	 * Product period code with the same 1 to 4 meaning as mdatetype; it is set to 4 by
	 * customDatePicker3.
	 */
	private int mdatetype2 = 1;
	private LinearLayout layout_item_datamg_1,layout_null_datamg_2,layout_item_datamg_menu,
			layout_item_datamg_3;
	private View datamggoods_line_view;
	private List<KeyValueModel> type_list=null;
	/**
	 * Period choices offered by the pickers; choice index i maps to period code i + 1 wherever
	 * these are used.
	 */
	private static final String[] DATE_TYPES = new String[] { "本周", "本月", "本年"};
	//产品检索类型（热销产品、浏览排行、报价次数）
	private String selectorproductkey = "浏览排行";
	private RadioButton rb_fkcount,rb_ordercount,rb_fkamountcount;
	//动态检索天数
	private int mdatetype3 = 0;
	/**
	 * Customer-behaviour metric sent as "type" and used for the chart title: 1 visitors, 2
	 * customers who ordered, 3 customers who paid.
	 */
	private int khtype = 1;
	/**
	 * One range picker per date button: 1 for the summary, 2 for revenue, 3 for products, 4 for
	 * customer behaviour.
	 */
	private CustomDatePicker customDatePicker1,
			customDatePicker2,
			customDatePicker3,
			customDatePicker4;


	/**
	 * Inflates the layout, binds views and charts, and wires both the pull-down header and the
	 * AbFragment load callback to refreshTask. Load-more is turned off because the screen has no
	 * paging.
	 */
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		layout = inflater.inflate(R.layout.fragment_datamg, container, false);
		httpUtil = AbHttpUtil.getInstance(mActivity);
		mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.mdatamg_RefreshView);
		//设置监听器
		mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		//下拉动不加载更多
		mhomeRefreshView.setLoadMoreEnable(false);
        //设置进度条颜色
		mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));
		mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));
		// InitView must run before any refresh, because refreshTask and every response handler use
		// the views and charts it binds.
		InitView();
		// The first data load goes through AbFragment's load listener rather than being called
		// directly here.
		setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener(){
			@Override
			public void onLoad() {
				 refreshTask();
			}
		});
		return layout;
	}

	/**
	 * Finds all views, fills each date button with a default range, attaches click and radio
	 * listeners, then builds the date pickers and the four charts. The summary range starts as
	 * today only (getButtonDateTime(0)); the other three start as the last 7 days
	 * (getButtonDateTime(6)).
	 */
	private void InitView() {
		layout_item_datamg_menu = (LinearLayout)layout.findViewById(R.id.layout_item_datamg_menu);
		layout_item_datamg_1 = (LinearLayout)layout.findViewById(R.id.layout_item_datamg_1);
		layout_item_datamg_3 = (LinearLayout)layout.findViewById(R.id.layout_item_datamg_3);
		btn_item_datamg_menu = (Button)layout.findViewById(R.id.btn_item_datamg_menu);
		btn_datamg_time=(Button)layout.findViewById(R.id.btn_datamg_time);
		btn_datamg_time.setText(getButtonDateTime(0));
		btn_datamg_time.setOnClickListener(this);
		tv_datamg_orderamount = (TextView)layout.findViewById(R.id.tv_datamg_orderamount);
		tv_datamg_ordernum = (TextView)layout.findViewById(R.id.tv_datamg_ordernum);
		tv_datamg_skamount = (TextView)layout.findViewById(R.id.tv_datamg_skamount);
		tv_datamg_cgamount = (TextView)layout.findViewById(R.id.tv_datamg_cgamount);
		tv_datamg_cgnum = (TextView)layout.findViewById(R.id.tv_datamg_cgnum);
		tv_datamg_kcamount = (TextView)layout.findViewById(R.id.tv_datamg_kcamount);
		tv_datamg_ysamount = (TextView)layout.findViewById(R.id.tv_datamg_ysamount);
		tv_datamg_yfamount = (TextView)layout.findViewById(R.id.tv_datamg_yfamount);
		tv_datamg_crmcount = (TextView)layout.findViewById(R.id.tv_datamg_crmcount);
		tv_datamg_szamount = (TextView)layout.findViewById(R.id.tv_datamg_szamount);
		scrollView = (ScrollView)layout.findViewById(R.id.scrollView);
		///营业数据
		ysradioGroup = (RadioGroup)layout.findViewById(R.id.ysradioGroup);
		// This listener reads btn_ysqsdatamg_time, which is assigned further down, so the button
		// must be bound before any check change can fire.
		ysradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				String label = ((RadioButton)radioGroup.findViewById(checkedId)).getText().toString();
				// The button text is "start-end" with dotted dates, so splitting on "-" gives
				// exactly two dotted dates, which DatetimeFormate1 then turns into dashed dates.
				String[] dtimes = btn_ysqsdatamg_time.getText().toString().split("-");
				// The label is saved so that later period or date changes in GetYsTabData re-query
				// the same metric.
				selectorTab1 = label;
				switch (label) {
					case "收款金额":
						//收款金额
						seReveChartData(2,mdatetype,DatetimeFormate1(dtimes[0]),DatetimeFormate1(dtimes[1]));
						break;
					case "订单量":
						//订单量
						seReveChartData(3,mdatetype,DatetimeFormate1(dtimes[0]),DatetimeFormate1(dtimes[1]));
						break;
					case "订单金额":
						//订单金额
						seReveChartData(1,mdatetype,DatetimeFormate1(dtimes[0]),DatetimeFormate1(dtimes[1]));
						break;
				}
			}
		});
		//本周类型检索
		btn_ysqsdatamg_time = (Button)layout.findViewById(R.id.btn_ysqsdatamg_time);
		// Seven calendar days ending today: today minus 6 through today.
		btn_ysqsdatamg_time.setText(getButtonDateTime(6));
		btn_ysqsdatamg_time.setOnClickListener(this);
		//营业时间类型
		btn_datetype_1 = (Button)layout.findViewById(R.id.btn_datetype_1);
		btn_datetype_1.setOnClickListener(this);
		//产品数据
		productradioGroup = (RadioGroup)layout.findViewById(R.id.productradioGroup);
		// Stores the label, shows the matching chart (pie for "热销产品", bar for the other two) and
		// requests datatype 2, 1 or 3 for the current product period and range.
		productradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				String label = ((RadioButton)radioGroup.findViewById(checkedId)).getText().toString();
				String[] dtimes = btn_hotproductdatamg_time.getText().toString().split("-");
				selectorproductkey = label;
				switch (label) {
					case "热销产品":
						//热销产品
						mHorizontalBarChart.setVisibility(View.GONE);
						mpieChart.setVisibility(View.VISIBLE);
						mpieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
						GetProductsChartData(2,mdatetype2,DatetimeFormate1(dtimes[0]),DatetimeFormate1(dtimes[1]));
						break;
					case "浏览排行":
						//浏览排行
						mpieChart.setVisibility(View.GONE);
						mHorizontalBarChart.setVisibility(View.VISIBLE);
						mHorizontalBarChart.animateY(2500);
						GetProductsChartData(1,mdatetype2,DatetimeFormate1(dtimes[0]),DatetimeFormate1(dtimes[1]));

						break;
					case "报价次数":
						//报价次数
						mpieChart.setVisibility(View.GONE);
						mHorizontalBarChart.setVisibility(View.VISIBLE);
						mHorizontalBarChart.animateY(2500);
						GetProductsChartData(3,mdatetype2,DatetimeFormate1(dtimes[0]),DatetimeFormate1(dtimes[1]));
						break;
				}
			}
		});
		//本周类型检索
		btn_hotproductdatamg_time = (Button)layout.findViewById(R.id.btn_hotproductdatamg_time);
		// Same 7-day default as the revenue range.
		btn_hotproductdatamg_time.setText(getButtonDateTime(6));
		btn_hotproductdatamg_time.setOnClickListener(this);
		//产品类型
		btn_item_datamg_2 = (Button)layout.findViewById(R.id.btn_item_datamg_2);
		btn_item_datamg_2.setOnClickListener(this);
		layout_null_datamg_2 = (LinearLayout)layout.findViewById(R.id.layout_null_datamg_2);
		datamggoods_line_view = layout.findViewById(R.id.datamggoods_line_view);
		//客户行为
		khxwradioGroup = (RadioGroup)layout.findViewById(R.id.khxwradioGroup);
		rb_fkcount = (RadioButton)layout.findViewById(R.id.rb_fkcount);
		rb_ordercount = (RadioButton)layout.findViewById(R.id.rb_ordercount);
		rb_fkamountcount = (RadioButton)layout.findViewById(R.id.rb_fkamountcount);
		// Dispatches on the view id rather than the label, because the label text is rewritten
		// with counts by GetCustomerBehaviorData.
		khxwradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// The summary request receives the dotted dates as they are, while the chart
				// request receives them with dashes.
				String[] dtimes = btn_khxwdatamg_time.getText().toString().split("-");
				switch (checkedId) {
					// Each tab sets khtype first, so later date changes keep drawing the chosen
					// metric, and then reloads both the summary counts and the chart.
					case R.id.rb_fkamountcount:
						//客户行为选项
						khtype = 3;
						//客户行为统计信息
						GetCustomerBehaviorData(dtimes[0],dtimes[1]);
						seCustomerBehaviorChartData(khtype,DatetimeFormate1(dtimes[0]),DatetimeFormate1(dtimes[1]));
						break;
					case R.id.rb_fkcount:
						//客户行为选项
						khtype = 1;
						//客户行为统计信息
						GetCustomerBehaviorData(dtimes[0],dtimes[1]);
						seCustomerBehaviorChartData(khtype,DatetimeFormate1(dtimes[0]),DatetimeFormate1(dtimes[1]));
						break;
					case R.id.rb_ordercount:
						//客户行为选项
						khtype = 2;
						//客户行为统计信息
						GetCustomerBehaviorData(dtimes[0],dtimes[1]);
						seCustomerBehaviorChartData(khtype,DatetimeFormate1(dtimes[0]),DatetimeFormate1(dtimes[1]));
						break;
				}
			}
		});
		//本周类型检索客户动态
		btn_khxwdatamg_time = (Button)layout.findViewById(R.id.btn_khxwdatamg_time);
		btn_khxwdatamg_time.setText(getButtonDateTime(6));
		btn_khxwdatamg_time.setOnClickListener(this);
		brn_item_datamg_3 = (Button)layout.findViewById(R.id.brn_item_datamg_3);
		brn_item_datamg_3.setOnClickListener(this);
		//初始化时间选择器
		initDatePicker();
		//营业统计
		initLineChart1();
		//产品占比
		initPieChart();
		//浏览排行
		initHorizontalBarChart();
		//客户行为统计
		initLineChart2();
	}

	/**
	 * Reloads the summary, the revenue chart, the product chart and the behaviour chart in
	 * parallel. Each reads its range from its own button text, so a custom range survives a
	 * pull-down. Each response calls onHeaderRefreshFinish, so the header stops at the first reply
	 * that arrives.
	 */
	public void refreshTask() {
		// When the user is not a distributor these sections are hidden; their requests still run
		// below.
		if(application.mUser.getIs_distributor()==0){
			layout_item_datamg_menu.setVisibility(View.GONE);
			layout_item_datamg_1.setVisibility(View.GONE);
			layout_item_datamg_3.setVisibility(View.GONE);
			datamggoods_line_view.setVisibility(View.GONE);
		}
		// Rebuilds the period list used by the wheel dialog before any dialog can show it.
		inittypedata();
		//数据统计
		GetDataMg(0);
		// For preset periods the dates are still sent along, but seReveChartData only adds them to
		// the request when the period code is 4.
		String[] ysdatatiems = btn_ysqsdatamg_time.getText().toString().split("-");
		//营业图表
		GetYsTabData(mdatetype,DatetimeFormate1(ysdatatiems[0]),DatetimeFormate1(ysdatatiems[1]));
		String[] producttimes =  btn_hotproductdatamg_time.getText().toString().split("-");
		//产品检索
		GetProductDataMg(mdatetype2,DatetimeFormate1(producttimes[0]),DatetimeFormate1(producttimes[1]));
		//客户行为动态
		String[] khdatatimes = btn_khxwdatamg_time.getText().toString().split("-");
        // Only the behaviour chart is refreshed here; the per-tab counts come from
        // GetCustomerBehaviorData, which this method does not call.
        seCustomerBehaviorChartData(khtype,DatetimeFormate1(khdatatimes[0]),DatetimeFormate1(khdatatimes[1]));
	}

	/**
	 * Requests the summary figures for the range in btn_datamg_time and writes them into the
	 * summary text views. Success and failure both end the header refresh; failure also switches
	 * the fragment to its retry view.
	 */
	private void GetDataMg(final int index) {
		String[] dtimes = btn_datamg_time.getText().toString().split("-");
		String begintime = DatetimeFormate1(dtimes[0]);
		String endtime = DatetimeFormate1(dtimes[1]);
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("begintime", begintime);
		params.put("endtime", endtime);
		// The store id comes from the logged-in user held by MyApplication.
		httpUtil.get("http://apis.datamg.example/api/erp/getdatamg", params,new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        AbResult result = new AbResult(content);
                        // AbResult reads the result code from the reply; only a positive code is
                        // treated as data, and anything else shows a "no data" toast and leaves
                        // the old values on screen.
                        if (result.getResultCode() > 0) {
                            DataMgResult mresult = AbJsonUtil.fromJson(content,DataMgResult.class);
                            List<DataBasicModel> list = mresult.getData1();
							SetBasicData(list);
                        } else {
                            MsLToastUtil.showToast( mActivity, "没有数据哦");
                        }
						// Runs for both the data and the no-data branch, so the page leaves its
						// loading state in either case.
						mhomeRefreshView.onHeaderRefreshFinish();
						showContentView();
                    }
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    // Network failure closes any progress dialog, shows an error tip and swaps in
                    // the retry view set up in setResource.
                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.cremove();
                        MsLToastUtil.showTips(mActivity,R.drawable.tips_error,"网络连接断开");
						showRefreshView();
                        mhomeRefreshView.onHeaderRefreshFinish();
                    }
                });
	}

	 /**
	  * Each row's type code selects which text views receive its amount or count. Codes 1 and 3
	  * also set a count with the "笔" suffix, code 7 shows only a count, and unknown codes are
	  * ignored. An empty or null list changes nothing.
	  */
	 private void SetBasicData(List<DataBasicModel> list) {
		 if (list != null && list.size() > 0) {
			 for (int i = 0; i < list.size(); i++) {
				 switch (list.get(i).getType()) {
					 case 1:
						 tv_datamg_orderamount.setText(list.get(i).getAmount() + "");
						 tv_datamg_ordernum.setText(list.get(i).getNum() + "笔");
						 break;
					 case 2:
						 tv_datamg_skamount.setText(list.get(i).getAmount() + "");
						 break;
					 case 3:
						 tv_datamg_cgamount.setText(list.get(i).getAmount() + "");
						 tv_datamg_cgnum.setText(list.get(i).getNum() + "笔");
						 break;
					 case 4:
						 tv_datamg_kcamount.setText(list.get(i).getAmount() + "");
						 break;
					 case 5:
						 tv_datamg_ysamount.setText(list.get(i).getAmount() + "");
						 break;
					 case 6:
						 tv_datamg_yfamount.setText(list.get(i).getAmount() + "");
						 break;
					 case 7:
						 tv_datamg_crmcount.setText(list.get(i).getNum() + "");
						 break;
					 case 8:
						 tv_datamg_szamount.setText(list.get(i).getAmount() + "");
						 break;
				 }
			 }
		 }
	}

	 /**
	  * Supplies AbFragment with the drawables, messages and text color for its loading and retry
	  * views.
	  */
	 @Override
	 public void setResource() {
		 setLoadDrawable(R.drawable.ic_load);
		 setLoadMessage("正在查询,请稍候");
		 setRefreshDrawable(R.drawable.ic_error_network);
		 setRefreshMessage("网络断开请点击重试");
		 setTextColor(ContextCompat.getColor(mActivity, R.color.gray));
	 }
	/**
	 * Configures the revenue line chart once: horizontal drag and x-only scaling, hidden y labels,
	 * the right axis off and a line-shaped legend. Data and the x formatter are set later by
	 * SetOrderAmountData.
	 */
	private void initLineChart1(){
		lineChart=(LineChart)layout.findViewById(R.id.line_chart);
		// Shares touchListener so that horizontal drags on the chart are not taken over by the
		// outer ScrollView.
		lineChart.setOnTouchListener(touchListener);
		lineChart.setOnChartGestureListener(new OnChartGestureListener() {
			@Override
			public void onChartGestureStart(MotionEvent me,
											ChartTouchListener.ChartGesture lastPerformedGesture) {}

			@Override
			public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}
			@Override
			public void onChartLongPressed(MotionEvent me) {}
			@Override
			public void onChartDoubleTapped(MotionEvent me) {}
			@Override
			public void onChartSingleTapped(MotionEvent me) {}
			@Override
			public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}
			@Override
			public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}
			@Override
			public void onChartTranslate(MotionEvent me, float dX, float dY) {}
		});

		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {}
			@Override
			public void onNothingSelected() {}
		});
		lineChart.setNoDataText("暂无数据");
		lineChart.setDrawGridBackground(false);
		lineChart.getDescription().setEnabled(false);
		// enable touch gestures
		lineChart.setTouchEnabled(true);
		// enable scaling and dragging
		lineChart.setDragEnabled(true);
		// General scaling is turned off first and x scaling is turned back on, so the user can
		// stretch time but not values.
		lineChart.setScaleEnabled(false);
		lineChart.setScaleXEnabled(true);
		lineChart.setPinchZoom(false);
		// 构建一个LimitLine
		LimitLine llXAxis = new LimitLine(10f, "Index 10");
		llXAxis.setLineWidth(4f);
		llXAxis.enableDashedLine(10f, 10f, 0f);
		llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		llXAxis.setTextSize(10f);
		// xAxis对象
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setTextColor(ContextCompat.getColor(mActivity,R.color.bg_Gray));
		// Week labels are the starting formatter; SetShowDateType replaces it to match each
		// reply's period.
		xAxis.setValueFormatter(new MyXFormatter(weekDays));
		xAxis.setTextSize(12);
		//leftAxis对象
		LimitLine llXAxis2 = new LimitLine(-30f, "Lower Limit");
		llXAxis2.setLineWidth(2f);
		llXAxis2.enableDashedLine(10f, 10f, 0f);
		llXAxis2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		llXAxis2.setTextSize(10f);

		YAxis mleftAxis = lineChart.getAxisLeft();
		mleftAxis.setSpaceBottom(10f);
		mleftAxis.removeAllLimitLines(); // 移除上面的参考线
		// This minimum is overwritten on every data load by the padded range computed in
		// SetOrderAmountData.
		mleftAxis.setAxisMinimum(0f);
		mleftAxis.setDrawZeroLine(false);
		mleftAxis.setDrawLimitLinesBehindData(true);
		mleftAxis.setDrawLabels(false);// 是否显示Y轴文本值
		mleftAxis.setDrawAxisLine(false);
		mleftAxis.setGridColor(ContextCompat.getColor(mActivity,R.color.bg_Gray));
		YAxis mrightAxis = lineChart.getAxisRight();
		mrightAxis.setDrawAxisLine(false);
		mrightAxis.setDrawGridLines(false);
		mrightAxis.setDrawLabels(false);
		mrightAxis.setAxisMinimum(0f);
		mrightAxis.setEnabled(false);
		// 添加动画
		lineChart.animateX(2500);
		// 设置lineChart图表标识形状
		Legend lineChartLegend = lineChart.getLegend();
		lineChartLegend.setForm(Legend.LegendForm.LINE);
	}

	//营业统计
	private void seReveChartData(final int datatype, final int type, final String begintime, final String endtime) {
		// Requests revenue series datatype (1 order amount, 2 received amount, 3 order count) for
		// period code type and passes the reply, with the same arguments, to SetOrderAmountData.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("datatype", datatype);
		params.put("type", type);
		// The dates are sent only for a custom range; for codes 1 to 3 the period is set by the
		// type code alone, which is why callers may pass empty dates.
		if(type==4){
			params.put("begintime", begintime);
			params.put("endtime", endtime);
		}
		httpUtil.get("http://apis.datamg.example/api/erp/getrevenuestatement", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// On a positive result code the items list is passed on as is;
						// SetOrderAmountData handles null or empty lists.
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							TextVResult mresult = AbJsonUtil.fromJson(content,TextVResult.class);
							List<TextValueModel> list = mresult.getItems();
							SetOrderAmountData(list,datatype,type,begintime,endtime);
						} else {
							// A non-positive result code still redraws the chart, with zero
							// points, so the axes and labels match the chosen period.
							lineChart.setNoDataText("暂无数据");
							SetOrderAmountData(null,datatype,type,begintime,endtime);
						}
						mhomeRefreshView.onHeaderRefreshFinish();
						showContentView();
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
						MsLDialogUtil.cremove();
						MsLToastUtil.showTips(mActivity,R.drawable.tips_error,"网络连接断开");
						showRefreshView();
						mhomeRefreshView.onHeaderRefreshFinish();
					}

				});
	}

	/**
	 * Turns the reply into one point per slot of the period and draws it. Custom ranges use one
	 * slot per day, keyed "MM.dd"; years use 12 month keys; months use day numbers "1" to N; weeks
	 * use the seven weekDays labels. A slot with no matching row gets 0, and a null or empty list
	 * gives an all-zero line of the right length.
	 */
	private void SetOrderAmountData(List<TextValueModel> list, int datatype, int type, String begintime, String endtime) {
		ArrayList<Entry> mlineentries = new ArrayList<Entry>();
		// Largest plotted value; it drives the y-axis padding below.
		float maxValue=0;
		if(type==4){
			//自定义的日期间隔天数dayCount
			int dayCount = Integer.parseInt(CommonDateUtil.getTwoDay(endtime,begintime))+1;
			if(list!=null&&list.size()>0){
				for (int i = 0; i < dayCount; i++) {
					//动态生成日期
					String datekey = CommonDateUtil.getSpecifiedDayBefore(dayCount-i-1,endtime,"MM.dd");
					// An empty string means no row has that label, which leaves the value at 0.
					String nvalue = GetDatetimeValue(list,datekey);
					float value = 0f;
					if(!MsLStrUtil.isEmpty(nvalue)){
						value =  Float.parseFloat(nvalue);
					}
					maxValue = Math.max(value,maxValue);
					mlineentries.add(new Entry(i,value));
				}
			}else{
				for (int i = 0; i < dayCount; i++) {
					mlineentries.add(new Entry(i,0f));
				}
			}
		}else if(type==3){
			if(list!=null&&list.size()>0){
				for (int i = 0; i < 12; i++) {
					String nvalue = GetDatetimeValue(list,mMonths[i]);
					float value = 0f;
					if(!MsLStrUtil.isEmpty(nvalue)){
						value =  Float.parseFloat(nvalue);
					}
					maxValue = Math.max(value,maxValue);
					mlineentries.add(new Entry(i,value));
				}
			}else{
				for (int i = 0; i < 12; i++) {
					mlineentries.add(new Entry(i,0f));
				}
			}
		}else if(type==2){
			// The number of slots comes from CommonDateUtil.getDaysOfMonth, not from the reply, so
			// missing days still appear as zero points.
			int daysOfMonth = CommonDateUtil.getDaysOfMonth();
			if(list!=null&&list.size()>0){
				for (int i = 0; i < daysOfMonth; i++) {
					// Day keys have no leading zero: slot i = 0 looks up "1".
					String nvalue = GetDatetimeValue(list,(i+1)+"");
					float value = 0f;
					if(!MsLStrUtil.isEmpty(nvalue)){
						value =  Float.parseFloat(nvalue);
					}
					maxValue = Math.max(value,maxValue);
					mlineentries.add(new Entry(i,value));
				}
			}else{
				for (int i = 0; i < daysOfMonth; i++) {
					mlineentries.add(new Entry(i,0f));
				}
			}
		}else{
			if(list!=null&&list.size()>0) {
				if(type==1){
					// Weekly data needs type 1; with a non-empty list, other unmatched codes add
					// no points.
					for (int i = 0; i < 7; i++) {
						String nvalue = GetDatetimeValue(list,weekDays[i]);
						float value = 0f;
						if(!MsLStrUtil.isEmpty(nvalue)){
							value =  Float.parseFloat(nvalue);
						}
						maxValue = Math.max(value,maxValue);
						mlineentries.add(new Entry(i,value));
					}
				}
			}else{
				// Seven zero points, so an empty week still draws a flat baseline.
				for (int i = 0; i < 7; i++) {
					mlineentries.add(new Entry(i,0f));
				}
			}
		}

		// 创建一个数据集,并给它一个类型
		LineDataSet set1 = new LineDataSet(mlineentries, GetRevTitle(datatype));
		// Styles the single dataset with a green line, dots, a filled area and a smooth horizontal
		// Bezier curve, labelled by GetRevTitle.
		set1.enableDashedHighlightLine(10f, 5f, 0f);
		set1.setColor(ContextCompat.getColor(mActivity,R.color.green4));
		set1.setCircleColor(ContextCompat.getColor(mActivity,R.color.green4));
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
		set1.setDrawHighlightIndicators(false);
		set1.setDrawVerticalHighlightIndicator(true);
		set1.setHighLightColor(ContextCompat.getColor(mActivity,R.color.green4));
		set1.setDrawFilled(true);
		if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			set1.setFillColor(ContextCompat.getColor(mActivity,R.color.green4));
		} else {
			set1.setFillColor(ContextCompat.getColor(mActivity,R.color.green4));
		}
		ArrayList<ILineDataSet> mdataSets = new ArrayList<ILineDataSet>();
		mdataSets.add(set1); // 将这个数据添加到数据集
		LineData mlineData = new LineData(mdataSets);
		// Order counts (datatype 3) use the plain formatter, and both amount series use the price
		// formatter.
		if(datatype==3){
            mlineData.setValueFormatter(new DefualtValueFormatter());
        }else{
            mlineData.setValueFormatter(new MyPriceValueFormatter());
        }
		// Pads the y range to 10% below zero and 20% above the peak; a peak of 200 gives -20 to
		// 240. An all-zero series has no spread, so a fixed -10 to 100 range is used to keep the
		// flat line visible.
		float yinter = (maxValue - 0f);
        float ymin = 0f;
        float ymax = maxValue;
		if(yinter==0f){
			ymin=-10f;
			ymax=100f;
		}else{
			ymin = (float) (ymin- (yinter * 0.1));
            ymax = (float) (ymax+ (yinter * 0.2));
		}
		lineChart.getAxisLeft().setAxisMinimum(ymin);
		lineChart.getAxisLeft().setAxisMaximum(ymax);
		// A 0.1 margin on each side stops the first and last dots from being cut off at the chart
		// edge.
		lineChart.getXAxis().setAxisMinimum(mlineData.getXMin() - 0.1f);
		lineChart.getXAxis().setAxisMaximum(mlineData.getXMax() + 0.1f); 
		lineChart.setData(mlineData); // 将数据绑定到视图上
		//可见范围+
		lineChart.setVisibleXRange(1,6);
		// The visible x range is set after setData, because it depends on the loaded data; it
		// shows at most 6 x units at once, so longer periods are dragged.
		lineChart.invalidate();
		// The formatter is replaced after the data is bound, so labels follow this reply's period
		// code.
		SetShowDateType(type,begintime,endtime);
		// 加载动画
		lineChart.animateXY(2000, 3000);
	}

	/**
	 * Chooses the x-axis label formatter for the period code; any code outside 1 to 4 keeps the
	 * current formatter. The custom formatter gets the range ends so it can label days.
	 */
	private void SetShowDateType(int type,String begintime,String endtime) {
		switch (type) {
			case 1:
				lineChart.getXAxis().setValueFormatter(new MyXFormatter(weekDays));
				break;
			case 2:
				lineChart.getXAxis().setValueFormatter(new MonthXAxisFormat());
				break;
			case 3:
				lineChart.getXAxis().setValueFormatter(new YearXAxisFormatter());
				break;
			case 4:
				lineChart.getXAxis().setValueFormatter(new MyCustomDayXFormatter(begintime,endtime));
				break;
		}
	}

    /**
     * Configures the product pie chart once: percentage values, a white centre hole, rotation and
     * tap highlighting, and a vertical legend to the right, outside the pie.
     */
    private void initPieChart() {
        mpieChart = (PieChart) layout.findViewById(R.id.mpieChart);
        // Slices are shown as shares of the total rather than raw values.
        mpieChart.setUsePercentValues(true);
        mpieChart.getDescription().setEnabled(false);
        mpieChart.setExtraOffsets(5, 10, 5, 5);
        mpieChart.setNoDataText("暂无数据");
        mpieChart.setDragDecelerationFrictionCoef(0.95f);
        // 位置-中心白圆
        mpieChart.setDrawHoleEnabled(true);
        mpieChart.setHoleColor(Color.WHITE);
         //ring圆圈轮廓颜色
        mpieChart.setTransparentCircleColor(Color.WHITE);
        mpieChart.setTransparentCircleAlpha(110);
         //中心圆的大小
        mpieChart.setHoleRadius(58f);
        mpieChart.setTransparentCircleRadius(61f);

        mpieChart.setDrawCenterText(true);
        //默认(0 = 3点钟)
        mpieChart.setRotationAngle(0);
        // 可以进行旋转
        mpieChart.setRotationEnabled(true);
        mpieChart.setHighlightPerTapEnabled(true);
        mpieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
        	@Override
        	public void onValueSelected(Entry e, Highlight h) {
        		
        	}
			@Override
			public void onNothingSelected() {
			}
		});
        mpieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        //改变图例的位置
        Legend l = mpieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        //图旁边的分组
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        mpieChart.setEntryLabelColor(Color.BLACK);
        mpieChart.setEntryLabelTextSize(12f);
    }


	//产品统计
	private void GetProductsChartData(final int datatype,final int type,final String begintime, final String endtime) {
		// Requests product statistics: datatype 1 for browse ranking, 2 for best sellers, 3 for
		// quote counts, for period code type. Datatype 2 goes to the pie chart and 1 or 3 to the
		// bar chart.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("datatype", datatype);
		params.put("type", type);
		// As with revenue, the dates are sent only for a custom range (code 4).
		if(type==4){
			params.put("begintime", begintime);
			params.put("endtime", endtime);
		}
		httpUtil.get("http://apis.datamg.example/api/erp/getproductstatistics", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						// A positive code hides the empty-state layout before the matching chart
						// is filled.
						if (result.getResultCode() > 0) {
							//解析数据
							TextVResult mresult = AbJsonUtil.fromJson(content,TextVResult.class);
							List<TextValueModel> list = mresult.getItems();
							layout_null_datamg_2.setVisibility(View.GONE);
							// The pie chart is only made visible here; hiding the bar chart is
							// left to the tab and period handlers that start the request.
							if(datatype==2){
								mpieChart.setVisibility(View.VISIBLE);
								setPieChartData(list,datatype);
							}
							if(datatype==3||datatype==1){
								setHorizontalBarChartData(list,datatype,type);
								mHorizontalBarChart.setVisibility(View.VISIBLE);
							}
						} else {
							// A non-positive code hides both charts and shows the empty-state
							// layout instead.
							mpieChart.setVisibility(View.GONE);
							mHorizontalBarChart.setVisibility(View.GONE);
							layout_null_datamg_2.setVisibility(View.VISIBLE);
						}
						mhomeRefreshView.onHeaderRefreshFinish();
						showContentView();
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
						MsLDialogUtil.cremove();
						MsLToastUtil.showTips(mActivity,R.drawable.tips_error,"网络连接断开");
						showRefreshView();
						mhomeRefreshView.onHeaderRefreshFinish();
					}

				});
	}

	/**
	 * Builds at most five slices from the first five items, in server order. Labels longer than 6
	 * characters are cut to 6 plus "...", so an 8-character label "ABCDEFGH" becomes "ABCDEF...".
	 * An empty or null list shows one zero slice named "无数据".
	 */
	private void setPieChartData(List<TextValueModel> list,int datatype) {
		ArrayList<PieEntry> pieentries = new ArrayList<PieEntry>();
		if(list!=null&&list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
				// Items after the fifth are skipped, but the loop still runs over the whole list.
				if(i<5){
					if (list.get(i).getText().length() > 6) {
						String title = list.get(i).getText().substring(0, 6) + "...";
						pieentries.add(new PieEntry(Float.parseFloat(list.get(i).getValue()), title));
					} else {
						pieentries.add(new PieEntry(Float.parseFloat(list.get(i).getValue()), list.get(i).getText()));
					}
				}
            }
        }else {
            pieentries.add(new PieEntry(0f, "无数据"));
        }
		PieDataSet pieDataSet = new PieDataSet(pieentries, "");
        pieDataSet.setSliceSpace(3f);
		//子项里凸出距离
		pieDataSet.setSelectionShift(5f);
		// //饼状图颜色设置
		final List<Integer> mcolorlist=new ArrayList<Integer>();
		// Concatenates several color templates and one blue so that neighbouring slices get
		// distinct colors; the set assigns them by slice index.
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			mcolorlist.add(c);
		for (int c : ColorTemplate.JOYFUL_COLORS)
			mcolorlist.add(c);
		for (int c : ColorTemplate.COLORFUL_COLORS)
			mcolorlist.add(c);
		for (int c : ColorTemplate.LIBERTY_COLORS)
			mcolorlist.add(c);
		for (int c : ColorTemplate.PASTEL_COLORS)
			mcolorlist.add(c);
		mcolorlist.add(ColorTemplate.getHoloBlue());
		pieDataSet.setColors(mcolorlist);
		PieData pieData = new PieData(pieDataSet);
        // Replaces the formatter that setUsePercentValues would otherwise pair with percent
        // output.
        pieData.setValueFormatter(new DefualtValueFormatter());
		pieData.setValueTextSize(11f);
		pieData.setValueTextColor(Color.BLACK);
		mpieChart.setData(pieData);
		// Clears any slice still highlighted from the previous data set.
		mpieChart.highlightValues(null);
		mpieChart.invalidate();
	}


	/**
	 * Configures the product bar chart once: values drawn above the bars, no zooming, no grid,
	 * axes starting at 0 and a horizontal legend bottom left. Bars are fitted to the axis edges.
	 */
	private void initHorizontalBarChart(){
		mHorizontalBarChart = (HorizontalBarChart) layout.findViewById(R.id.mHorizontalBarChart);
		mHorizontalBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {}
			@Override
			public void onNothingSelected() {}
		});
		mHorizontalBarChart.setDrawBarShadow(false);
		// 在柱子上方绘制数值
		mHorizontalBarChart.setDrawValueAboveBar(true);
		mHorizontalBarChart.getDescription().setEnabled(false);
		mHorizontalBarChart.setScaleEnabled(false);//禁止缩放
		mHorizontalBarChart.setDoubleTapToZoomEnabled(false);//禁止双击缩放
		mHorizontalBarChart.setPinchZoom(false);
		mHorizontalBarChart.setDrawGridBackground(false);
		mHorizontalBarChart.setNoDataText("暂无数据");
		//xAxis轴线属性设置
		com.github.mikephil.charting.components.XAxis xAxis = mHorizontalBarChart.getXAxis();
		xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawAxisLine(true);
		// 是否绘制X轴上的网格线
		xAxis.setDrawGridLines(false);
		// A granularity of 10 matches the 10-unit spacing of bar x positions, so at most one label
		// falls on each bar.
		xAxis.setGranularity(10f);
		//轴线是否绘制标签文本
		xAxis.setDrawLabels(true);
		xAxis.setLabelCount(10);
		//YAxis轴线属性设置
		com.github.mikephil.charting.components.YAxis leftAxis = mHorizontalBarChart.getAxisLeft();
		leftAxis.setDrawAxisLine(true);
		//是否绘制Y轴上的网格线
		leftAxis.setDrawGridLines(false);
		// Both value axes start at 0, so counts are drawn from a zero baseline.
		leftAxis.setAxisMinimum(0);
		leftAxis.setDrawLabels(true);
		leftAxis.setGranularity(10f);
		leftAxis.setGranularityEnabled(true);
		// 设置Y轴最小值 防止缩放以后 最底部空白
		com.github.mikephil.charting.components.YAxis rightAxis = mHorizontalBarChart.getAxisRight();
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawLabels(false);
		rightAxis.setAxisMinimum(0);
		mHorizontalBarChart.setFitBars(true);
		mHorizontalBarChart.animateY(2500);
		//设置mHorizontalBarChart图表标识
		Legend barChartLegend = mHorizontalBarChart.getLegend();
		barChartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		barChartLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		barChartLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		barChartLegend.setDrawInside(false);
		barChartLegend.setFormSize(8f);
		barChartLegend.setXEntrySpace(5f);

	}

	/**
	 * Sizes the chart, then plots up to eight bars with truncated labels. The dataset is named by
	 * datatype: 1 "浏览排行榜", any other "报价次数".
	 */
	private void setHorizontalBarChartData(List<TextValueModel> list,int datatype,int type) {
		ArrayList<BarEntry> mbarentries = new ArrayList<BarEntry>();
		// Fixed to eight slots, matching the eight-bar cap below.
		String[] labels=new String[8];
		// Fewer than four items, or none, gives a 150dp chart; four or more give 300dp, converted
		// with CommonUtil.Dp2Px.
		if(list==null||list.size()<4){
			int height = CommonUtil.Dp2Px(mActivity,150f);
			ViewGroup.LayoutParams layoutParams = mHorizontalBarChart.getLayoutParams();
			layoutParams.height=height;
			mHorizontalBarChart.setLayoutParams(layoutParams);
		}else{
			int height = CommonUtil.Dp2Px(mActivity,300f);
			ViewGroup.LayoutParams layoutParams = mHorizontalBarChart.getLayoutParams();
			layoutParams.height=height;
			mHorizontalBarChart.setLayoutParams(layoutParams);
		}
        if(list!=null&&list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
				if(i<8){
					// Bars are placed 10 units apart (item 3 at x = 30) to line up with the axis
					// granularity; the label goes into the same index of labels.
					mbarentries.add(new BarEntry(10f * i,Float.parseFloat(list.get(i).getValue())));
					if(list.get(i).getText().length()>6){
						labels[i] = list.get(i).getText().substring(0,6)+"...";
					}else{
						labels[i] = list.get(i).getText();
					}
				}
            }
			if(list!=null&&list.size()>0) {
				// The formatter gets the labels and the step of 10, the spacing used for the bar
				// positions; with an empty list the previous formatter stays.
				mHorizontalBarChart.getXAxis().setValueFormatter(new MyXFormatter(labels,10));
			}
        }

		BarDataSet mbarDataSet = new BarDataSet(mbarentries, datatype==1?"浏览排行榜":"报价次数");
		//设置柱状的颜色
		mbarDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
		ArrayList<IBarDataSet> mdataSets = new ArrayList<IBarDataSet>();
		mdataSets.add(mbarDataSet);
		BarData mbarData = new BarData(mdataSets);
		mbarData.setValueTextSize(12f);
		// A bar width of 5 on a 10-unit spacing leaves a gap the size of one bar between bars.
		mbarData.setBarWidth(5f);
		mbarData.setValueFormatter(new DefualtValueFormatter());
		mHorizontalBarChart.setData(mbarData);
		mHorizontalBarChart.invalidate();
	}


	/**
	 * First requests the customer-behaviour counts for the last 7 days (getPastDate(6) to
	 * getPastDate(0)), then configures the behaviour line chart like the revenue chart, minus
	 * x-only scaling and the initial x formatter. The counts request only touches radio buttons
	 * bound earlier in InitView.
	 */
	private void initLineChart2(){
        //默认近七天
        GetCustomerBehaviorData(CommonDateUtil.getPastDate(6),CommonDateUtil.getPastDate(0));
		mlineChart2=(LineChart)layout.findViewById(R.id.linecart2);
		mlineChart2.setOnChartGestureListener(new OnChartGestureListener() {
			@Override
			public void onChartGestureStart(MotionEvent me,
											ChartTouchListener.ChartGesture lastPerformedGesture) {}

			@Override
			public void onChartGestureEnd(MotionEvent me,
										  ChartTouchListener.ChartGesture lastPerformedGesture) {

			}
			@Override
			public void onChartLongPressed(MotionEvent me) {}
			@Override
			public void onChartDoubleTapped(MotionEvent me) {}
			@Override
			public void onChartSingleTapped(MotionEvent me) {}
			@Override
			public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
									 float velocityY) {

			}
			@Override
			public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}
			@Override
			public void onChartTranslate(MotionEvent me, float dX, float dY) {}
		});


		mlineChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onValueSelected(Entry e, Highlight h) {
					}
					@Override
					public void onNothingSelected() {

					}
		});
		// Uses the same touchListener as the revenue chart so that horizontal drags stay on the
		// chart.
		mlineChart2.setOnTouchListener(touchListener);
		mlineChart2.setDrawGridBackground(false);
		mlineChart2.getDescription().setEnabled(false);
		// enable touch gestures
		mlineChart2.setTouchEnabled(true);
		// enable scaling and dragging
		mlineChart2.setDragEnabled(true);
		mlineChart2.setScaleEnabled(false);
		mlineChart2.setPinchZoom(false);//是否支持按比例缩放，
		// 构建一个LimitLine
		LimitLine llXAxis = new LimitLine(10f, "Index 10");
		llXAxis.setLineWidth(4f);
		llXAxis.enableDashedLine(10f, 10f, 0f);
		llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		llXAxis.setTextSize(10f);
		// xAxis对象
		XAxis xAxis = mlineChart2.getXAxis();
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(true);
		//leftAxis对象
		LimitLine llXAxis2 = new LimitLine(-30f, "Lower Limit");
		llXAxis2.setLineWidth(2f);
		llXAxis2.enableDashedLine(10f, 10f, 0f);
		llXAxis2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		llXAxis2.setTextSize(10f);
		YAxis mleftAxis = mlineChart2.getAxisLeft();
		mleftAxis.setSpaceBottom(1f);
		mleftAxis.removeAllLimitLines(); // 移除上面的参考线
		mleftAxis.setAxisMinimum(0f);
		mleftAxis.setDrawZeroLine(false);
		mleftAxis.setDrawLimitLinesBehindData(true);
		mleftAxis.setDrawLabels(false);//设置轴上文字是否显示
		mleftAxis.setDrawAxisLine(false);
		mleftAxis.setGridColor(ContextCompat.getColor(mActivity,R.color.bg_Gray));
		YAxis mrightAxis = mlineChart2.getAxisRight();
		mrightAxis.setDrawAxisLine(false);
		mrightAxis.setDrawGridLines(false);
		mrightAxis.setDrawLabels(false);
		mrightAxis.setAxisMinimum(0f);
		mrightAxis.setEnabled(false);
		// 添加动画
		mlineChart2.animateX(2500);
		// 设置mlineChart2图表标识形状
		Legend lineChartLegend = mlineChart2.getLegend();
		lineChartLegend.setForm(Legend.LegendForm.LINE);
	}

	//客户行为统计
	private void seCustomerBehaviorChartData(final int type, final String begintime, final String endtime) {
		// Requests the daily series for metric type over the range; unlike the revenue and product
		// requests, the dates are always sent. A non-positive code draws zeros through
		// setLineChart2Data.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("type", type);
		params.put("begintime", begintime);
		params.put("endtime", endtime);
		httpUtil.get("http://apis.datamg.example/api/erp/getbehaviorstatisticsdetails", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// Only a positive result code is parsed; the items go to setLineChart2Data
						// as is.
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							TextVResult mresult = AbJsonUtil.fromJson(content, TextVResult.class);
							List<TextValueModel> list = mresult.getItems();
							setLineChart2Data(list, type,begintime,endtime);
						} else {
							setLineChart2Data(null, type,begintime,endtime);
						}
						mhomeRefreshView.onHeaderRefreshFinish();
						showContentView();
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
						MsLDialogUtil.cremove();
						MsLToastUtil.showTips(mActivity,R.drawable.tips_error,"网络连接断开");
						showRefreshView();
						mhomeRefreshView.onHeaderRefreshFinish();
					}

				});
	}

	//加载数据
	private void setLineChart2Data(List<TextValueModel> list, int type,String begintime,String endtime) {
		// Same inclusive day count as the custom revenue range: a reported span of 29 gives 30
		// points.
		int count = Integer.parseInt(CommonDateUtil.getTwoDay(endtime,begintime))+1;
		ArrayList<Entry> mlineentries = new ArrayList<Entry>();
		float ymax = 0f;
		if(list!=null&&list.size()>0){
			for (int i = 0; i < count; i++) {
				//动态生成日期
				String datekey = CommonDateUtil.getSpecifiedDayBefore(count-i-1,endtime,"MM.dd");
				float value = 0f;
				String nvalue = GetDatetimeValue(list,datekey);
				if(!MsLStrUtil.isEmpty(nvalue)){
					value =  Float.parseFloat(nvalue);
				}
				ymax = Math.max(value,ymax);
				mlineentries.add(new Entry(i,value));
			}
		}else{
			for (int i = 0; i < count; i++) {
				mlineentries.add(new Entry(i,0f));
			}
		}

		// 创建一个数据集,并给它一个类型
		LineDataSet set1 = new LineDataSet(mlineentries, GetLineChart2Title(type));
		set1.enableDashedHighlightLine(10f, 5f, 0f);
		set1.setColor(ContextCompat.getColor(mActivity,R.color.orange));
		set1.setCircleColor(ContextCompat.getColor(mActivity,R.color.orange));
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
			set1.setFillColor(ContextCompat.getColor(mActivity,R.color.orange));
		} else {
			set1.setFillColor(ContextCompat.getColor(mActivity,R.color.orange));
		}
		ArrayList<ILineDataSet> mdataSets = new ArrayList<ILineDataSet>();
		mdataSets.add(set1); // 将这个数据添加到数据集
		LineData mlineData = new LineData(mdataSets);
		mlineData.setValueFormatter(new DefualtValueFormatter());
		// Same padding as the revenue chart: peak 50 gives -5 to 60, and an all-zero series gives
		// -10 to 100.
		float yinter = (ymax - 0f);
		float ymin = 0f;
		if(yinter==0f){
			ymin=-10f;
			ymax=100f;
		}else{
			ymin = (float) (ymin- (yinter * 0.1));
			ymax = (float) (ymax+ (yinter * 0.2));
		}
		mlineChart2.getAxisLeft().setAxisMinimum(ymin);
		mlineChart2.getAxisLeft().setAxisMaximum(ymax);
		mlineChart2.getXAxis().setAxisMinimum(mlineData.getXMin() - 0.1f);
		mlineChart2.getXAxis().setAxisMaximum(mlineData.getXMax() + 0.1f);
		// The data is bound first, then the visible range and the day formatter for this range are
		// applied before the redraw.
		mlineChart2.setData(mlineData); // 将数据绑定到视图上
		//可见范围+
		mlineChart2.setVisibleXRange(1,6);
		//xAxis
		mlineChart2.getXAxis().setValueFormatter(new MyCustomDayXFormatter(begintime,endtime));
		mlineChart2.invalidate();
		// 加载动画
		mlineChart2.animateXY(2500, 3000);
	}

	/**
	 * Maps the behaviour metric code to its legend title; any other code gives an empty title.
	 */
	private  String GetLineChart2Title(int type){
        String ret="";
        switch (type){
            case 1:
                ret = "访客量";
                break;
            case 2:
                ret = "下单客户量";
                break;
            case 3:
                ret = "付款客户量";
                break;
        }
        return ret;
    }

    /**
     * Maps the revenue datatype to its legend title; any other code gives an empty title.
     */
    private  String GetRevTitle(int datatype){
        String ret="";
        switch (datatype){
            case 1:
                ret = "订单金额";
                break;
            case 2:
                ret = "收款金额";
                break;
            case 3:
                ret = "订单量";
                break;
        }
        return ret;
    }

    /**
     * Linear search for the first row whose text equals the key; it returns that row's value, or
     * an empty string when there is no match, which callers read as 0.
     */
    private  String GetDatetimeValue(List<TextValueModel> list,String text){
		String ret="";
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getText().equals(text)){
				ret = list.get(i).getValue();
				break;
			}
		}
		return ret;
	}

	//获取客户行为汇总参数
	private void GetCustomerBehaviorData( String begintime, String endtime) {
		// Requests the three behaviour totals for the range and writes them under the tab labels.
		// The dates are sent in whatever format the caller passes.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("begintime", begintime);
		params.put("endtime", endtime);
		httpUtil.get("http://apis.datamg.example/api/erp/getcustomerbehaviorstatistics", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							TextVResult mresult = AbJsonUtil.fromJson(content, TextVResult.class);
							List<TextValueModel> list = mresult.getItems();
							// The rows are read by position: the first goes to visitors, the
							// second to ordering customers and the third to paying customers.
							if (list != null && list.size() > 0) {
								rb_fkcount.setText("访客量\n"+ list.get(0).getValue());
								rb_ordercount.setText("下单客户量\n"+list.get(1).getValue());
								rb_fkamountcount.setText("付款客户量\n"+list.get(2).getValue());
							}
						}
						// This request ends the header refresh too, even though refreshTask itself
						// does not start it.
						mhomeRefreshView.onHeaderRefreshFinish();
						showContentView();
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
						MsLDialogUtil.cremove();
						MsLToastUtil.showTips(mActivity,R.drawable.tips_error,"网络连接断开");
						showRefreshView();
						mhomeRefreshView.onHeaderRefreshFinish();
					}

				});
	}



	//横向滑动图表时阻止ScrollView拦截触摸事件
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		// A horizontal move of ratio * dx larger than the vertical move dy counts as a chart drag.
		float ratio = 2.0f;
		// Last touch position, updated on every move, so each decision uses only the latest step.
		float x0 = 0f, y0 = 0f;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				// Records the starting point so the first move has a reference.
				case MotionEvent.ACTION_DOWN:
					x0 = event.getX();
					y0 = event.getY();

					break;
				case MotionEvent.ACTION_MOVE:
					float x1 = event.getX();
					float y1 = event.getY();

					// Absolute change since the previous event in each direction.
					float x = Math.abs(x1 - x0);
					float y = Math.abs(y1 - y0);

					// Moves the reference to this event so the next move is measured from here.
					x0 = event.getX();
					y0 = event.getY();

					// With dx 10 and dy 15, 2 * 10 = 20 > 15, so the ScrollView is told not to
					// intercept and the chart keeps the gesture; with dx 5 and dy 15 the
					// ScrollView may scroll.
					if (ratio * x > y) {
						scrollView.requestDisallowInterceptTouchEvent(true);
					} else {
						scrollView.requestDisallowInterceptTouchEvent(false);
					}
					break;
			}
			// Returning false leaves the event for the chart's own touch handling, so dragging and
			// tapping still work.
			return false;
		}
	};

	public final int[] GREEN4_WHITE_COLORS = {
			CommonUtil.rgb("#48d1b5"),  CommonUtil.rgb("#FFFFFFFF")
	};

	/**
	 * Creates the four range pickers. Each writes the chosen range back into its button as
	 * "yyyy.MM.dd-yyyy.MM.dd" (dashes turned to dots, any time part after a space on the end date
	 * dropped) and re-queries its block. The single-time callbacks do nothing here.
	 */
	private void initDatePicker() {
        customDatePicker1 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String starttime, String endtime) {
                // The end time may carry a time after a space; only the date part is kept so the
                // button text splits into exactly two dates.
                String newtime = DatetimeFormate2(starttime)+"-"+DatetimeFormate2(endtime.split(" ")[0]);
                btn_datamg_time.setText(newtime);
                GetDataMg(0);
                // The summary block has no stored period code; only the menu button's text is
                // switched to the custom label.
                btn_item_datamg_menu.setText("自定义");
            }

			@Override
			public void handle(String time) {

			}
		});
        // Each picker is set to dates only, without wrap-around scrolling.
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
		customDatePicker2 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String starttime, String endtime) {
				String newtime = DatetimeFormate2(starttime)+"-"+DatetimeFormate2(endtime.split(" ")[0]);
				btn_ysqsdatamg_time.setText(newtime);
				// Code 4 makes seReveChartData send the dates and makes SetOrderAmountData plot
				// one point per day.
				mdatetype = 4;//自定义
				// The picker's own strings are passed on; GetYsTabData converts their dots to
				// dashes.
				GetYsTabData(mdatetype,starttime,endtime);
				btn_datetype_1.setText("自定义");
			}

			@Override
			public void handle(String time) {

			}
		});

		customDatePicker2.showSpecificTime(false); // 不显示时和分
		customDatePicker2.setIsLoop(false); // 不允许循环滚动
		customDatePicker3 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String starttime, String endtime) {
				String newtime = DatetimeFormate2(starttime)+"-"+DatetimeFormate2(endtime.split(" ")[0]);
				btn_hotproductdatamg_time.setText(newtime);
				// Code 4 for products as well, so the product request includes the range.
				mdatetype2 = 4;//自定义
				GetProductDataMg(mdatetype2,starttime,endtime);
			}

			@Override
			public void handle(String time) {

			}
		});

		customDatePicker3.showSpecificTime(false); // 不显示时和分
		customDatePicker3.setIsLoop(false); // 不允许循环滚动
		customDatePicker4 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String starttime, String endtime) {
				brn_item_datamg_3.setText("自定义");
				String newtime = DatetimeFormate2(starttime)+"-"+DatetimeFormate2(endtime.split(" ")[0]);
				btn_khxwdatamg_time.setText(newtime);
				// The counts are refreshed with the picker strings as they are, while the chart
				// request gets them through DatetimeFormate1; khtype keeps the currently selected
				// metric.
				GetCustomerBehaviorData(starttime,endtime);
				seCustomerBehaviorChartData(khtype, DatetimeFormate1(starttime), DatetimeFormate1(endtime));
			}

			@Override
			public void handle(String time) {

			}
		});

		customDatePicker4.showSpecificTime(false); // 不显示时和分
		customDatePicker4.setIsLoop(false); // 不允许循环滚动
	}

	/**
	 * Sends one revenue request for the current tab label, mapping "收款金额" to datatype 2, "订单量" to
	 * 3 and "订单金额" to 1. A label matching none sends nothing. The dates are converted here, so
	 * callers pass dotted, dashed or empty strings.
	 */
	private void GetYsTabData(int typenum, String begintime, String endtime){
		switch (selectorTab1) {
			case "收款金额":
				//收款金额
				seReveChartData(2,typenum,DatetimeFormate1(begintime),DatetimeFormate1(endtime));
				break;
			case "订单量":
				//订单量
				seReveChartData(3,typenum,DatetimeFormate1(begintime),DatetimeFormate1(endtime));
				break;
			case "订单金额":
				//订单金额
				seReveChartData(1,typenum,DatetimeFormate1(begintime),DatetimeFormate1(endtime));

				break;
		}
	}
	/**
	 * Shows the chart that fits the current product tab, replays its animation and requests the
	 * matching datatype; an unknown label changes nothing.
	 */
	private void GetProductDataMg(int typenum, String begintime, String endtime) {
		switch (selectorproductkey) {
			case "热销产品":
				//热销产品
				mHorizontalBarChart.setVisibility(View.GONE);
				mpieChart.setVisibility(View.VISIBLE);
				mpieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
				GetProductsChartData(2,typenum,DatetimeFormate1(begintime),DatetimeFormate1(endtime));
				break;
			case "浏览排行":
				//浏览排行
				mpieChart.setVisibility(View.GONE);
				mHorizontalBarChart.setVisibility(View.VISIBLE);
				mHorizontalBarChart.animateY(2500);
				GetProductsChartData(1,typenum,DatetimeFormate1(begintime),DatetimeFormate1(endtime));
				break;
			case "报价次数":
				//报价次数
				mpieChart.setVisibility(View.GONE);
				mHorizontalBarChart.setVisibility(View.VISIBLE);
				mHorizontalBarChart.animateY(2500);
				GetProductsChartData(3,typenum,DatetimeFormate1(begintime),DatetimeFormate1(endtime));
				break;
		}
	}

	//原格式处理（处理成后台格式结构）
	private String DatetimeFormate1(String datetime){
		// Turns a dotted date into the dashed form sent to the server, so "yyyy.MM.dd" becomes
		// "yyyy-MM-dd"; a string without dots is returned unchanged.
		String newtime = datetime.replace(".","-");
		return newtime;
	}
	//格式还原(返回成页面格式)
	private String DatetimeFormate2(String datetime){
		// Reverse of DatetimeFormate1, for button text; dots are kept in button text because "-"
		// separates the two ends of a range there.
		String newtime = datetime.replace("-",".");
		return newtime;
	}

	/**
	 * Routes clicks: date buttons open their range picker seeded with the current range, and
	 * period buttons open the single-choice picker.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
			//客户动态
			case R.id.brn_item_datamg_3: {
				// Preset ranges for customer behaviour; index 0 is 7 days and index 1 is 30 days,
				// turned into start offsets 6 and 29 in ShowTypeDialog.
				String[] items = new String[] { "近7天","近30天"};
				ShowTypeDialog(brn_item_datamg_3,R.id.brn_item_datamg_3,items);
				break;
			}
			case R.id.btn_datamg_time:{
				String[] stime = btn_datamg_time.getText().toString().split("-");
				// The picker opens only when the text splits into two parts, that is, when it
				// holds a range.
				if (stime.length > 1) {
					customDatePicker1.show(DatetimeFormate1(stime[0]),DatetimeFormate1(stime[1]));
				}

				break;
			}
			case R.id.btn_datetype_1:
				// Revenue and product period buttons share DATE_TYPES and are told apart by the
				// view id passed on.
				ShowTypeDialog(btn_datetype_1,R.id.btn_datetype_1,DATE_TYPES);
				break;
			case R.id.btn_hotproductdatamg_time: {
				String[] stime = btn_hotproductdatamg_time.getText().toString().split("-");
				if (stime.length > 1) {
					customDatePicker3.show(DatetimeFormate1(stime[0]),DatetimeFormate1(stime[1]));
				}
				break;
			}
			//客户动态
			case R.id.btn_khxwdatamg_time: {
				String[] stime = btn_khxwdatamg_time.getText().toString().split("-");
				if (stime.length > 1) {
					customDatePicker4.show(DatetimeFormate1(stime[0]),DatetimeFormate1(stime[1]));
				}
				break;
			}
			case R.id.btn_ysqsdatamg_time: {
				String[] stime = btn_ysqsdatamg_time.getText().toString().split("-");
				if (stime.length > 1) {
					customDatePicker2.show(DatetimeFormate1(stime[0]),DatetimeFormate1(stime[1]));
				}
				break;
			}
			case R.id.btn_item_datamg_2:
				ShowTypeDialog(btn_item_datamg_2,R.id.btn_item_datamg_2,DATE_TYPES);
				break;
		}
	}
	///////////////动态自定义刷选/////////////////////////////
	private void inittypedata(){
		// Builds the wheel list for DATE_TYPES with keys 1 to 3, the same codes as the period
		// codes; it is rebuilt on each refresh.
		type_list = new ArrayList<KeyValueModel>();
		for (int i = 0; i < DATE_TYPES.length; i++) {
			KeyValueModel model = new KeyValueModel();
			model.setmKey(i+1);
			model.setmValue(DATE_TYPES[i]);
			type_list.add(model);
		}
	}

	/**
	 * Wheel-dialog alternative for choosing a period. The wheel starts at the button's current
	 * text, and submitting writes the chosen label back, parses the chosen key as the period code
	 * and re-queries revenue or products with empty dates, which is enough because codes 1 to 3 do
	 * not send dates.
	 */
	private void showDateTypeDialog(final Button btnvalue,final int vid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		final View view = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view, null);
		final MsLWheelView wv = (MsLWheelView) view.findViewById(R.id.wheel_view_wv);
		final RelativeLayout submit = (RelativeLayout) view.findViewById(R.id.dpicker_submit);
		final TextView select_textView = (TextView)view.findViewById(R.id.dtype_select_textview);
		// 设置滚轮数组
		wv.SetInitData(type_list);
		select_textView.setText(btnvalue.getText().toString());
		wv.setOnSelectingListener(new MsLWheelView.OnSelectingListener() {
			@Override
			public void selected(boolean selected) {
				if (selected) {
					select_textView.setText(wv.getType_string());
				}
			}
		});
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		// The default is selected after the dialog is shown, from the button's current text.
		wv.setdefaultdtypeinfo(btnvalue.getText().toString());
		// 确定按钮监听
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				btnvalue.setText(wv.getType_string());
				// The wheel returns its key as a string; it is parsed to the int code stored in
				// mdatetype or mdatetype2.
				Integer typenum = Integer.parseInt(wv.getType_code_string());
				switch (vid) {
					case R.id.btn_datetype_1:
						//营业类型
						mdatetype = typenum;
						// Empty dates are passed because a preset period is chosen by its code
						// alone.
						GetYsTabData(mdatetype,"","");
						break;
					case R.id.btn_item_datamg_2:
						//产品类型
						mdatetype2 = typenum;
						GetProductDataMg(mdatetype2,"","");
						break;
				}
			}
		});

	}
	/**
	 * Wheel-dialog version of the 7/30-day choice for customer behaviour. It builds its own key
	 * list (1 for "近7天", 2 for "近30天") and on submit rewrites the range button and reloads the
	 * counts and the chart.
	 */
	private void showDateTypeDialog2(final Button btnvalue,final int vid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		final View view = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view, null);
		final MsLWheelView wv = (MsLWheelView) view.findViewById(R.id.wheel_view_wv);
		final RelativeLayout submit = (RelativeLayout) view.findViewById(R.id.dpicker_submit);
		final TextView select_textView = (TextView)view.findViewById(R.id.dtype_select_textview);
		// 设置滚轮数组
		List<KeyValueModel> mtype_list = new ArrayList<KeyValueModel>();
		String[] items = new String[] { "近7天","近30天"};
		for (int i = 0; i < items.length; i++) {
			KeyValueModel model = new KeyValueModel();
			model.setmKey(i+1);
			model.setmValue(items[i]);
			mtype_list.add(model);
		}
		wv.SetInitData(mtype_list);
		select_textView.setText(btnvalue.getText().toString());
		wv.setOnSelectingListener(new MsLWheelView.OnSelectingListener() {
			@Override
			public void selected(boolean selected) {
				if (selected) {
					select_textView.setText(wv.getType_string());
				}
			}
		});
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		wv.setdefaultdtypeinfo(btnvalue.getText().toString());
		// 确定按钮监听
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				btnvalue.setText(wv.getType_string());
				Integer typenum = Integer.parseInt(wv.getType_code_string());
				switch (vid) {
					case R.id.brn_item_datamg_3:
						//客户动态
						mdatetype3 = typenum;
						// Key 1 goes back 6 days and anything else 29, so with today included the
						// range is 7 or 30 days.
						int days = mdatetype3 == 1?6:29;
						//日期更新
						String start = CommonDateUtil.getPastDate(days);
						String end = CommonDateUtil.getPastDate(0);
						btn_khxwdatamg_time.setText(DatetimeFormate2(start)+"-"+ DatetimeFormate2(end.split(" ")[0]));
						//刷选
						GetCustomerBehaviorData(start,end);
						seCustomerBehaviorChartData(khtype,DatetimeFormate1(start),DatetimeFormate1(end));
						break;
				}
			}
		});

	}
	//营销 、产品、客户分析类型
	private void ShowTypeDialog(final Button btnvalue, final int vid, String[] items){
		// Shows a looping single-choice picker with the given items, starting at the first. The
		// picked index is stored on the button as a tag and, per button id, turned into a period
		// code or a preset range before the matching block is re-queried.
		SinglePicker<String> picker = new SinglePicker<>(mActivity, items);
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
		picker.setSelectedTextColor(0xFFEE0000);
		picker.setUnSelectedTextColor(0xFF999999);
		LineConfig config = new LineConfig();
		config.setColor(0xFFEE0000);//线颜色
		config.setAlpha(140);//线透明度
		config.setRatio((float) (1.0 / 8.0));//线比率
		picker.setLineConfig(config);
		picker.setItemWidth(200);
		picker.setBackgroundColor(0xFFE1E1E1);
		// The picker always opens on the first item, not on the button's current choice.
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				btnvalue.setText(item);
				// The 0-based index is kept as the button's tag, next to its text.
				btnvalue.setTag(index);
				//刷选
				switch (vid) {
					case R.id.brn_item_datamg_3:
						//客户动态
						mdatetype3 = index+1;
						int days = mdatetype3 == 1?6:29;
						//日期更新
						String start = CommonDateUtil.getPastDate(days);
						String end = CommonDateUtil.getPastDate(0);
						btn_khxwdatamg_time.setText(DatetimeFormate2(start)+"-"+ DatetimeFormate2(end.split(" ")[0]));
						//刷选
						GetCustomerBehaviorData(start,end);
						seCustomerBehaviorChartData(khtype,DatetimeFormate1(start),DatetimeFormate1(end));

						break;
					case R.id.btn_datetype_1:
						//营业类型
						mdatetype = index+1;
						GetYsTabData(mdatetype,"","");
						break;
					case R.id.btn_item_datamg_2:
						//产品类型
						mdatetype2 = index+1;
						GetProductDataMg(mdatetype2,"","");
						break;
				}
			}
		});
		picker.show();
	}

	//获取Layout按钮实例化时间对象
	private String getButtonDateTime(int jdays){
		// Builds the default button text from two dotted dates, jdays back and today; jdays 6
		// covers 7 days, and jdays 0 gives today as both start and end.
		String start = CommonDateUtil.getPastDate(jdays,"yyyy.MM.dd");
		String end = CommonDateUtil.getPastDate(0,"yyyy.MM.dd");
		// The dots keep "-" as the only separator, so the text always splits into exactly two
		// dates.
		return start+"-"+end;
	}
}
