/*
 * Builds a store dashboard fragment. It inflates its layout once and binds the widgets, then
 * InitUI fires independent asynchronous GET requests through AbHttpUtil. Each callback writes the
 * first returned item into counters, or replaces a ranking list and notifies its adapter. The
 * field utype starts from the account's isadmin flag and is flipped by the toggle; it decides
 * whether requests carry user_id and which sections are shown and fetched, and each toggle reruns
 * InitUI. Date-range buttons keep their range as "yyyy.MM.dd-yyyy.MM.dd" text, which is split back
 * into begin and end dates whenever a chart is refetched.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.AxisValueFormat.DefualtValueFormatter;
import com.fennovo.dsdx.AxisValueFormat.MyCustomDayXFormatter;
import com.fennovo.dsdx.AxisValueFormat.MyXFormatter;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.BrowseDetailsActivity;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.FStoreDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.StoreDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.VisitorDetailActivity;
import com.fennovo.dsdx.adapter.news.GoodsSaleRankingAdapter;
import com.fennovo.dsdx.adapter.news.RegionSaleRankingAdapter;
import com.fennovo.dsdx.adapter.news.StaffSaleRankingAdapter;
import com.fennovo.dsdx.adapter.news.StoreSaleRankingAdapter;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.TextVResult;
import com.fennovo.dsdx.model.TextValueModel;
import com.fennovo.dsdx.model.news.AreaSaleModel;
import com.fennovo.dsdx.model.news.AreaSaleResult;
import com.fennovo.dsdx.model.news.ChartClickModel;
import com.fennovo.dsdx.model.news.DataAnalysisHotGoodsModel;
import com.fennovo.dsdx.model.news.DataAnalysisHotGoodsResult;
import com.fennovo.dsdx.model.news.MarketingDataModel;
import com.fennovo.dsdx.model.news.MarketingDataResult;
import com.fennovo.dsdx.model.news.StaffSaleModel;
import com.fennovo.dsdx.model.news.StaffSaleResult;
import com.fennovo.dsdx.model.news.StoreDataModel;
import com.fennovo.dsdx.model.news.StoreDataResult;
import com.fennovo.dsdx.model.news.StoreSaleModel;
import com.fennovo.dsdx.model.news.StoreSaleResult;
import com.fennovo.dsdx.model.news.StoreServiceDataModel;
import com.fennovo.dsdx.model.news.StoreServiceDataResult;
import com.fennovo.dsdx.ui.view.picker.MsLWheelView;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺数据
 */
public class Fragment_StoreData extends BaseFragment implements View.OnClickListener {
	/**
	 * Period labels for the hot-product picker. A label's position plus one is the type code, so
	 * these three send 1, 2 and 3, and customDatePicker3 sends 4 for a custom range.
	 */
	private static final String[] DATE_TYPES = new String[] { "本周", "本月", "本年" };// 时间类型
	private Activity mActivity = null;
	/**
	 * Static, so it is shared by every instance of this fragment; onCreateView reassigns it from
	 * the host activity before anything reads mUser.
	 */
	private static MyApplication application = null;
	/**
	 * Obtained once per inflated layout and used by every request method below.
	 */
	private AbHttpUtil httpUtil = null;
	/**
	 * Cached root view. A second onCreateView returns it as is, so the bindings and requests from
	 * the first creation are not repeated.
	 */
	private View layout;// Fragment视图
	private ScrollView scrollview_flowdata;
	private TextView tv_time, tv_datamg_ucount, tv_datamg_ycount,
			tv_datamg_sharecount;// 店铺数据 分享量
	private TextView tv_today_amount, tv_month_mb_amount, tv_month_amount,
			tv_month_rate;// 营销数据
	private TextView tv_today_collection, tv_today_purchase, tv_today_shipment,
			tv_dch;// 营销数据
	private TextView tv_cust_count, tv_createcust, tv_gj_cust, tv_aftersale_count;
	private TextView tv_fqaftersale_count, tv_aftersale_clz, tv_fqaftersale_ycl;// 售后服务
	private Button btn_browsedetail;// 浏览详情
	private ToggleButton tgbtn_selector_utype;// 切换用户显示类型
	private TextView tv_more, tv_more1, tv_more2, tv_more3, tv_more4, tv_more5;
	private ImageView img_more, img_more1, img_more2, img_more3, img_more4,
			img_more5;// 更多标记
	/*---------------------------------------------*/
	private EmptyRecyclerView recycler_view;// 区域售后站点排行
	/**
	 * Each list backs its adapter. The fetch callbacks clear and refill the list in place and then
	 * notify the adapter, so list and adapter must stay paired.
	 */
	private RegionSaleRankingAdapter mAdapter = null;
	private List<AreaSaleModel> mList = null;
	private EmptyRecyclerView recycler_view1;// 齐全销售排行
	private StoreSaleRankingAdapter mAdapter1 = null;
	private List<StoreSaleModel> mList1 = null;
	private EmptyRecyclerView recycler_view2;// 个人绩效排行
	private StaffSaleRankingAdapter mAdapter2 = null;
	private List<StaffSaleModel> mList2 = null;
	private EmptyRecyclerView recycler_view3;// 品牌排行榜
	private GoodsSaleRankingAdapter mAdapter3 = null;
	private List<DataAnalysisHotGoodsModel> mList3 = null;
	/*----------------------------------------*/
	private LineChart linecart1, linecart2;// 客户行为图表，分享量折线图表
	/**
	 * Each chart has a range button (btn_datamg_time1/2, btn_hotproductdatamg_time) whose text is
	 * the range. It also has a period button (brn_item_datamg_1/2, btn_item_datamg_2) that picks a
	 * preset.
	 */
	private Button btn_datamg_time1, brn_item_datamg_1;
	private Button btn_datamg_time2, btn_hotproductdatamg_time, btn_item_datamg_2,
			brn_item_datamg_2;
	/**
	 * customDatePicker4 serves the visitor chart, customDatePicker2 the share chart and
	 * customDatePicker3 the hot-product chart.
	 */
	private CustomDatePicker customDatePicker1, customDatePicker2,
			customDatePicker3, customDatePicker4;// 选择开始时间，结束时间
	private HorizontalBarChart mHorizontalBarChart;// 热销商品报表
	/**
	 * Placeholder shown in place of the bar chart when the product request returns no data.
	 */
	private LinearLayout layout_null_datamg_2;
	private LinearLayout layout_mcount, layout_tcount, layout_share;
	private LinearLayout layout_yx, layout_after, layout_area, layout_user,
			layout_storesale;
	private LinearLayout layout_goods;// 品牌排行榜
	/**
	 * Reassigned for each navigation; it only has to live until startActivity.
	 */
	private Intent intent;
	/**
	 * Rebuilt by inittypedata on every InitUI run. It feeds the wheel in showDateTypeDialog with
	 * keys 1 to 3.
	 */
	private List<KeyValueModel> type_list = null;// 时间下拉选项数据
	/**
	 * mdatetype2 holds the period code last sent to the hot-product request: the picker index plus
	 * one (1 to 3), or 4 after a custom range.
	 */
	private int mdatetype3 = 1, mdatetype2 = 1;// 查询类型
	/**
	 * With 0, requests add the account's user_id and restricted sections hide; 1 is the admin
	 * view. initView sets 1 for accounts with isadmin 1, and afterwards the toggle sets 1 when
	 * unchecked and 0 when checked.
	 */
	private int utype = 0;// 用户类型 0,个人、1管理员

	/** 初始化视图布局 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mActivity and application are refreshed even when the cached layout is returned, because
		// callbacks and helpers read both later.
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		// Returning the cached view skips initView and InitUI, so a recreated view shows whatever
		// the last requests wrote instead of refetching.
		if (layout != null) {
			return layout;
		}
		layout = inflater.inflate(R.layout.activity_flow_data,
				container, false);
		// httpUtil has to exist before InitUI, which starts the first requests.
		httpUtil = AbHttpUtil.getInstance(mActivity);
		// initView binds the controls and decides the starting utype, and InitUI depends on both,
		// so the two calls cannot be swapped.
		initView(layout);
		InitUI(layout);
		return layout;
	}

	/**
	 * Binds the header counters, both line charts, the bar chart and the range and period buttons,
	 * and registers this fragment as their click listener. It then sets the initial utype and
	 * hooks the view-mode toggle.
	 */
	private void initView(View layout) {
		scrollview_flowdata = (ScrollView) $(R.id.scrollview_flowdata, layout);
		tv_time = (TextView) $(R.id.tv_time, layout);
		tv_datamg_ucount = (TextView) $(R.id.tv_datamg_ucount, layout);
		tv_datamg_ycount = (TextView) $(R.id.tv_datamg_ycount, layout);
		tv_datamg_sharecount = (TextView) $(R.id.tv_datamg_sharecount, layout);
		btn_datamg_time1 = (Button) $(R.id.btn_datamg_time1, layout);
		btn_datamg_time1.setOnClickListener(this);
		brn_item_datamg_1 = (Button) $(R.id.brn_item_datamg_1, layout);
		brn_item_datamg_1.setOnClickListener(this);
		linecart1 = (LineChart) $(R.id.linecart1, layout);
		linecart2 = (LineChart) $(R.id.linecart2, layout);
		btn_datamg_time2 = (Button) $(R.id.btn_datamg_time2, layout);
		btn_datamg_time2.setOnClickListener(this);
		brn_item_datamg_2 = (Button) $(R.id.brn_item_datamg_2, layout);
		brn_item_datamg_2.setOnClickListener(this);
		mHorizontalBarChart = (HorizontalBarChart) $(R.id.mHorizontalBarChart,
				layout);
		layout_null_datamg_2 = (LinearLayout) $(R.id.layout_null_datamg_2,
				layout);
		btn_hotproductdatamg_time = (Button) $(R.id.btn_hotproductdatamg_time,
				layout);
		btn_hotproductdatamg_time.setOnClickListener(this);
		btn_item_datamg_2 = (Button) $(R.id.btn_item_datamg_2, layout);
		btn_item_datamg_2.setOnClickListener(this);
		layout_share = (LinearLayout) $(R.id.layout_share, layout);
		layout_share.setOnClickListener(this);
		layout_mcount = (LinearLayout) $(R.id.layout_mcount, layout);
		layout_mcount.setOnClickListener(this);
		layout_tcount = (LinearLayout) $(R.id.layout_tcount, layout);
		layout_tcount.setOnClickListener(this);
		btn_browsedetail = (Button) $(R.id.btn_browsedetail, layout);
		btn_browsedetail.setOnClickListener(this);
		tgbtn_selector_utype = (ToggleButton) $(
				R.id.tgbtn_selector_utype, layout);
		img_more = (ImageView) $(R.id.img_more, layout);
		img_more1 = (ImageView) $(R.id.img_more1, layout);
		img_more2 = (ImageView) $(R.id.img_more2, layout);
		img_more3 = (ImageView) $(R.id.img_more3, layout);
		img_more4 = (ImageView) $(R.id.img_more4, layout);
		img_more5 = (ImageView) $(R.id.img_more5, layout);
		// Admin accounts start in the admin view; every other account stays at 0.
		if (application.mUser.getIsadmin() == 1)//是管理员
			utype =1;
		tgbtn_selector_utype
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecked selects the admin view and checked the personal one. The area
						// and staff rankings also require isadmin 1. The marketing and after-sales
						// blocks only look at utype and role id, so for them the toggle alone
						// decides visibility.
						if (isChecked == false)
							utype = 1;
						else
							utype = 0;
						// Rerunning InitUI refetches every section with the new utype. It rebuilds
						// the ranking lists and adapters from scratch and resets the three range
						// texts to the last seven days.
						InitUI(layout);
					}
				});
	}

	/** 营销数据 */
	private void InitYxDataView(View layout) {
		tv_more = (TextView) $(R.id.tv_more, layout);
		tv_more.setOnClickListener(this);
		tv_today_amount = (TextView) $(R.id.tv_today_amount, layout);
		tv_month_mb_amount = (TextView) $(R.id.tv_month_mb_amount, layout);
		tv_month_amount = (TextView) $(R.id.tv_month_amount, layout);
		tv_month_rate = (TextView) $(R.id.tv_month_rate, layout);
		tv_today_collection = (TextView) $(R.id.tv_today_collection, layout);
		tv_today_purchase = (TextView) $(R.id.tv_today_purchase, layout);
		tv_today_shipment = (TextView) $(R.id.tv_today_shipment, layout);
		tv_dch = (TextView) $(R.id.tv_dch, layout);
		layout_yx = (LinearLayout) $(R.id.layout_yx, layout);
		if (utype == 0 && application.mUser.getRoleid() != 35)//个人 并且 非采购
			layout_yx.setVisibility(View.GONE);
		else
			layout_yx.setVisibility(View.VISIBLE);
	}

	/** 售后服务 */
	private void InitServerDataView(View layout) {
		tv_more1 = (TextView) $(R.id.tv_more1, layout);
		tv_more1.setOnClickListener(this);
		tv_cust_count = (TextView) $(R.id.tv_cust_count, layout);
		tv_createcust = (TextView) $(R.id.tv_createcust, layout);
		tv_gj_cust = (TextView) $(R.id.tv_gj_cust, layout);
		tv_aftersale_count = (TextView) $(R.id.tv_aftersale_count,
				layout);
		tv_fqaftersale_count = (TextView) $(
				R.id.tv_fqaftersale_count, layout);
		tv_aftersale_clz = (TextView) $(R.id.tv_aftersale_clz, layout);
		tv_fqaftersale_ycl = (TextView) $(R.id.tv_fqaftersale_ycl,
				layout);
		layout_after = (LinearLayout) $(R.id.layout_after, layout);
		if (utype == 0 && application.mUser.getRoleid() != 35)//个人 并且 非采购
			layout_after.setVisibility(View.GONE);
		else
			layout_after.setVisibility(View.VISIBLE);
	}

	/** 区域售后站点排行 */
	private void AreaSaleView(View layout) {
		tv_more2 = (TextView) $(R.id.tv_more2, layout);
		tv_more2.setOnClickListener(this);
		recycler_view = (EmptyRecyclerView) $(R.id.recycler_view,
				layout);
		LinearLayout layout_view_null = (LinearLayout) $(
				R.id.layout_view_null, layout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		recycler_view.setLayoutManager(layoutManager);
		mList = new ArrayList<AreaSaleModel>();
		mAdapter = new RegionSaleRankingAdapter(mActivity, mList);
		recycler_view.setAdapter(mAdapter);
		layout_area = (LinearLayout) $(R.id.layout_area, layout);
		//管理员视图 并且 管理员 并且 非总公司
		if (utype == 1 && application.mUser.getIsadmin() == 1 && application.mUser.getStoretype() == 2)
			layout_area.setVisibility(View.VISIBLE);
		else
			layout_area.setVisibility(View.GONE);
	}

	/** 齐全销售排行 */
	private void StoreSaleView(View layout) {
		tv_more3 = (TextView) $(R.id.tv_more3, layout);
		tv_more3.setOnClickListener(this);
		recycler_view1 = (EmptyRecyclerView) $(R.id.recycler_view1,
				layout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		recycler_view1.setLayoutManager(layoutManager);
		mList1 = new ArrayList<StoreSaleModel>();
		mAdapter1 = new StoreSaleRankingAdapter(mActivity, mList1);
		recycler_view1.setAdapter(mAdapter1);
		layout_storesale = (LinearLayout) $(R.id.layout_storesale, layout);
		
		// Any storetype other than 2 hides the block whatever the role.
		if (application.mUser.getStoretype() == 2) {//非总公司
			if (application.mUser.getIsadmin() == 1 || application.mUser.getRoleid() == 35)//管理员或者采购
				layout_storesale.setVisibility(View.VISIBLE);
			else
				layout_storesale.setVisibility(View.GONE);
		}else {
			layout_storesale.setVisibility(View.GONE);
		}
	}

	/** 个人绩效 */
	private void StaffSaleView(View layout) {
		tv_more4 = (TextView) $(R.id.tv_more4, layout);
		tv_more4.setOnClickListener(this);
		recycler_view2 = (EmptyRecyclerView) $(R.id.recycler_view2,
				layout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		recycler_view2.setLayoutManager(layoutManager);
		mList2 = new ArrayList<StaffSaleModel>();
		mAdapter2 = new StaffSaleRankingAdapter(mActivity, mList2);
		recycler_view2.setAdapter(mAdapter2);
		layout_user = (LinearLayout) $(R.id.layout_user, layout);
		//(管理员视图 并且 管理员) || 采购
		if ((utype == 1 && application.mUser.getIsadmin() == 1) || application.mUser.getRoleid() == 35)
			layout_user.setVisibility(View.VISIBLE);
		else
			layout_user.setVisibility(View.GONE);
	}

	/** 品牌排行榜(商品排行榜) */
	private void GoodsSaleView(View layout) {
		tv_more5 = (TextView) $(R.id.tv_more5, layout);
		tv_more5.setOnClickListener(this);
		recycler_view3 = (EmptyRecyclerView) $(R.id.recycler_view3,
				layout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		recycler_view3.setLayoutManager(layoutManager);
		mList3 = new ArrayList<DataAnalysisHotGoodsModel>();
		mAdapter3 = new GoodsSaleRankingAdapter(mActivity, mList3);
		recycler_view3.setAdapter(mAdapter3);
		layout_goods = (LinearLayout) $(R.id.layout_goods, layout);
	}

	/**
	 * Runs the whole screen refresh in a fixed order. Store counters and the header date come
	 * first, then the period list and pickers, then default seven-day ranges for both line charts
	 * with their requests. The section builders and section data follow, and last the "more" links
	 * are hidden for non-admin accounts.
	 */
	private void InitUI(View view) {
		// Sent first and on its own, because its callback only touches header counters bound in
		// initView.
		GetStoreData();
		tv_time.setText("数据更新至"
				+ CommonDateUtil.getPastDate(0, "yyyy-MM-dd"));
		// The period list and all three pickers are recreated on each run, replacing the ones from
		// the previous run.
		inittypedata();
		initDatePicker();
		// getButtonDateTime(6) yields six days ago through today, a seven-day window in
		// "yyyy.MM.dd-yyyy.MM.dd" form. The dots keep split("-") from cutting inside a date, so
		// the array holds exactly start and end, and DatetimeFormate1 turns each back into dash
		// form.
		btn_datamg_time1.setText((getButtonDateTime(6)));
		String[] strdatetime = btn_datamg_time1.getText().toString()
				.split("-");
		// Type 1 selects the series GetLineChart1Title labels as visitor count.
		seCustomerBehaviorChartData(1,	DatetimeFormate1(strdatetime[0]),DatetimeFormate1(strdatetime[1]));
		btn_datamg_time2.setText((getButtonDateTime(6)));
		strdatetime = btn_datamg_time2.getText().toString().split("-");
		GetStoreShareChartData(DatetimeFormate1(strdatetime[0]),DatetimeFormate1(strdatetime[1]));
		btn_hotproductdatamg_time.setText((getButtonDateTime(6)));
		strdatetime = btn_hotproductdatamg_time.getText().toString()
				.split("-");
		
		// Each run forces the bar chart visible and replays a 2.5 s Y animation.
		// GetProductsChartData hides it again when a request returns no data.
		mHorizontalBarChart.setVisibility(View.VISIBLE);
		mHorizontalBarChart.animateY(2500);
		
		// The section builders create the lists and adapters that the InitData callbacks fill, so
		// they run before InitData.
		InitYxDataView(layout);
		InitServerDataView(layout);
		AreaSaleView(layout);
		StoreSaleView(layout);
		StaffSaleView(layout);
		GoodsSaleView(layout);
		
		InitData();

		// Accounts whose isadmin is not 1 lose every "more" link and arrow. onClick also ignores
		// those links while utype is 0, so both the account flag and the view mode guard the
		// drill-down screens.
		if(application.mUser.getIsadmin()!=1){//当非主账号，只能查看，不能进入
			tv_more.setVisibility(View.GONE);
			tv_more1.setVisibility(View.GONE);
			tv_more2.setVisibility(View.GONE);
			tv_more3.setVisibility(View.GONE);
			tv_more4.setVisibility(View.GONE);
			tv_more5.setVisibility(View.GONE);
			
			img_more.setVisibility(View.GONE);
			img_more1.setVisibility(View.GONE);
			img_more2.setVisibility(View.GONE);
			img_more3.setVisibility(View.GONE);
			img_more4.setVisibility(View.GONE);
			img_more5.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Starts the section requests. Each ranking request is gated by the condition that makes its
	 * section visible, so hidden rankings are not fetched. Marketing, after-sales and goods data
	 * are requested on every call.
	 */
	private void InitData() {
		InitYxData();// 营销数据
		InitServerData();// 售后服务
		//管理员视图 并且 管理员 并且 非总公司
		if (utype == 1 && application.mUser.getIsadmin() == 1 && application.mUser.getStoretype() == 2)
			AreaSaleData();// 区域售后站点排行
		if (application.mUser.getStoretype() == 2)//非总公司
			if (application.mUser.getIsadmin() == 1 || application.mUser.getRoleid() == 35)//管理员或者采购
				StoreSaleData();// 齐全销售排行
		if ((utype == 1 && application.mUser.getIsadmin() == 1) || application.mUser.getRoleid() == 35)//(管理员视图 并且 管理员) || 采购
			StaffSaleData();// 个人绩效排行
		GoodsSaleData();// 品牌排行榜
	}

	/**
	 * Fetches the three header counters for the store, adding user_id only when utype is 0.
	 */
	private void GetStoreData() {//店铺数据..
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		if (utype == 0)//个人
		{
			params.put("user_id", application.mUser.getUser_id());
		}
		String url = "http://apis.storedata.example/api/store/getstoredata";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult abResult = new AbResult(content);
				// A result code of zero or less returns early and leaves the previous counter
				// texts as they were. Network failures are ignored too.
				if (abResult.getResultCode() <= 0) {
					return;
				} else {
					StoreDataResult dataResult = AbJsonUtil.fromJson(content,
							StoreDataResult.class);
					List<StoreDataModel> data = dataResult.getItems();
					// Only the first item is read; an empty or null list changes nothing.
					if (data != null && data.size() > 0) {
						tv_datamg_ucount.setText(data.get(0).getUcount() + "");
						tv_datamg_ycount.setText(data.get(0).getYcount() + "");
						tv_datamg_sharecount.setText(data.get(0)
								.getSharecount()
								+ "");
					}
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
                                  Throwable error) {
			}

		});
	}

	/** 初始化营销数据 */
	private void InitYxData() {
		AbRequestParams params = new AbRequestParams();
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("roleid", application.mUser.getRoleid());
		String url = "http://apis.storedata.example/api/store/getmarketingdata";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() <= 0) {
							return;
						} else {
							MarketingDataResult dataResult = AbJsonUtil
									.fromJson(content,
											MarketingDataResult.class);
							List<MarketingDataModel> data = dataResult
									.getItems();
							if (data != null && data.size() > 0) {
								// Amounts go through NumberUtils.formatPrice1, the achievement
								// rate is shown raw with "%" appended, and the shipment counts are
								// shown by string concatenation.
								tv_today_amount.setText(NumberUtils
										.formatPrice1(data.get(0)
												.getTodaysvolume()));// 今日销量
								tv_month_mb_amount.setText(NumberUtils
										.formatPrice1(data.get(0).getAmount()));// 月目标
								tv_month_amount.setText(NumberUtils
										.formatPrice1(data.get(0).getOamount()));// 月销量
								tv_month_rate
										.setText(data.get(0).getOamount_rate()
												+ "%");// 月达成率
								tv_today_collection.setText(NumberUtils
										.formatPrice1(data.get(0)
												.getTodaycollection()));// 今日回款
								// Role id 35 sees an asterisk in place of the purchase amount,
								// whatever value the server returned.
								if (application.mUser.getRoleid() == 35)// 采购
									tv_today_purchase.setText("*");// 今日采购
								else
									tv_today_purchase.setText((NumberUtils.formatPrice1(data.get(0).getTodaypurchase())));// 今日采购
								tv_today_shipment.setText(data.get(0)
										.getTodayshipment()
										+ "");// 今日发货
								tv_dch.setText(data.get(0).getTodaydshipment()
										+ "");// 待处理
							}
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
                                          Throwable error) {
					}

				});
	}

	/** 更新售后服务 */
	private void InitServerData() {
		AbRequestParams params = new AbRequestParams();
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("roleid", application.mUser.getRoleid());
		params.put("storetype", application.mUser.getStoretype());
		String url = "http://apis.storedata.example/api/store/getmarservicedata";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() <= 0) {
							return;
						} else {
							StoreServiceDataResult dataResult = AbJsonUtil
									.fromJson(content,
											StoreServiceDataResult.class);
							List<StoreServiceDataModel> data = dataResult
									.getItems();
							if (data != null && data.size() > 0) {
								tv_cust_count.setText(data.get(0)
										.getDealcount()
										+ "");
								tv_createcust.setText(data.get(0)
										.getNewcount()
										+ "");
								tv_gj_cust
										.setText(data.get(0).getGjcount() + "");
								tv_aftersale_count.setText(data.get(0)
										.getAftersalescount()
										+ "");
								tv_aftersale_clz.setText(data.get(0)
										.getHsalescount()
										+ "");
								tv_fqaftersale_ycl.setText(data.get(0)
										.getProcessedcount()
										+ "");
							}
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
                                          Throwable error) {
					}

				});
	}

	/** 区域售后站点排行 */
	private void AreaSaleData() {
		AbRequestParams params = new AbRequestParams();
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("roleid", application.mUser.getRoleid());
		String url = "http://apis.storedata.example/api/store/getareasaledata";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						mList.clear();
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() > 0) {
							AreaSaleResult mResult = AbJsonUtil.fromJson(
									content, AreaSaleResult.class);
							List<AreaSaleModel> data = mResult.getItems();
							if (data != null && data.size() > 0) {
								// addAll copies the element references into mList, so clearing the
								// parsed list afterwards leaves the displayed rows intact.
								mList.addAll(data);
								data.clear();
							}
						}
						// Notified on every successful response, including the case where the list
						// was only cleared.
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
                                          Throwable error) {
					}

				});
	}

	/** 齐全销售排行 */
	private void StoreSaleData() {
		AbRequestParams params = new AbRequestParams();
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("roleid", application.mUser.getRoleid());
		params.put("storetype", application.mUser.getStoretype());
		String url = "http://apis.storedata.example/api/store/getstoresaledatalist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						mList1.clear();
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() > 0) {
							StoreSaleResult mResult = AbJsonUtil.fromJson(
									content, StoreSaleResult.class);
							List<StoreSaleModel> data = mResult.getItems();
							if (data != null && data.size() > 0) {
								mList1.addAll(data);
								data.clear();
							}
						}
						mAdapter1.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
                                          Throwable error) {
					}

				});
	}

	/** 个人绩效排行 */
	private void StaffSaleData() {
		AbRequestParams params = new AbRequestParams();
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("roleid", application.mUser.getRoleid());
		params.put("storetype", application.mUser.getStoretype());
		String url = "http://apis.storedata.example/api/store/getstaffsaledatalist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						mList2.clear();
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() > 0) {
							StaffSaleResult mResult = AbJsonUtil.fromJson(
									content, StaffSaleResult.class);
							List<StaffSaleModel> data = mResult.getItems();
							if (data != null && data.size() > 0) {
								mList2.addAll(data);
								data.clear();
							}
						}
						mAdapter2.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
                                          Throwable error) {
					}

				});
	}

	/** 品牌排行榜 */
	private void GoodsSaleData() {
		AbRequestParams params = new AbRequestParams();
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("roleid", application.mUser.getRoleid());
		params.put("storetype", application.mUser.getStoretype());
		String url = "http://apis.storedata.example/api/store/getgoodssaledatalist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						mList3.clear();
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() > 0) {
							DataAnalysisHotGoodsResult mResult = AbJsonUtil
									.fromJson(content,
											DataAnalysisHotGoodsResult.class);
							List<DataAnalysisHotGoodsModel> data = mResult
									.getItems();
							if (data != null && data.size() > 0) {
								mList3.addAll(data);
								data.clear();
							}
						}
						mAdapter3.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
                                          Throwable error) {
					}

				});
	}

	/** 图表手势监听1 */
	OnChartGestureListener OnChartGestureListener1 = new OnChartGestureListener() {
		@Override
		public void onChartGestureStart(MotionEvent me,
                                        ChartTouchListener.ChartGesture lastPerformedGesture) {
		}

		@Override
		public void onChartGestureEnd(MotionEvent me,
                                      ChartTouchListener.ChartGesture lastPerformedGesture) {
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
		public void onChartFling(MotionEvent me1, MotionEvent me2,
                                 float velocityX, float velocityY) {
		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {
		}
	};

	/** 图表监听1 */
	OnChartValueSelectedListener OnChartValueSelectedListener1 = new OnChartValueSelectedListener() {
		@Override
		public void onValueSelected(Entry e, Highlight h) {
		}

		@Override
		public void onNothingSelected() {
		}
	};

	/** 图表触摸监听，水平滑动时不让外层ScrollView拦截 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		// Position of the previous event. It is updated on every move, so deltas are measured per
		// step rather than from the first touch.
		float x0 = 0;
		float y0 = 0;
		// Weight that favours horizontal drags. dx 10 and dy 15 gives 20 > 15, so the chart keeps
		// the gesture; dx 5 and dy 15 gives 10, so the page scrolls.
		float ratio = 2F;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 每当有事件进来，我们就要根据不同的事件来通配不同的处理方式，此处只处理滑动事件
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 把初次按下的坐标记录下来
				x0 = event.getX();
				y0 = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// Nothing is reset on release; the next ACTION_DOWN overwrites the stored point.
				break;
			case MotionEvent.ACTION_MOVE:
				// 记录x和y变化的增量值
				float detx = Math.abs(event.getX() - x0);
				float dety = Math.abs(event.getY() - y0);
				// 将最新的位置保存下来
				x0 = event.getX();
				y0 = event.getY();
				// 通过dx dy值判断移动的方向，x值大于y值认为是水平，否则认为是垂直方向
				// 水平方向时请求父窗体不要拦截
				detx *= ratio;
				// Re-evaluated on every move, so a drag that turns vertical lets the ScrollView
				// intercept again on the following step.
				scrollview_flowdata.requestDisallowInterceptTouchEvent(detx > dety);
				break;
			}
			return false;
		}
	};

	/** 初始化线状图1 */
	private void initLineChart1() {
		linecart1.setOnChartGestureListener(OnChartGestureListener1);
		linecart1.setOnChartValueSelectedListener(OnChartValueSelectedListener1);
		linecart1.setOnTouchListener(touchListener);
		linecart1.setDrawGridBackground(false);
		
		 linecart1.getDescription().setEnabled(false);
		
		 // Drag stays on while scaling is off, because the data methods show at most six points at
		 // once and longer ranges are reached by dragging.
		 linecart1.setTouchEnabled(true);
		 
		 linecart1.setDragEnabled(true);
		 linecart1.setScaleEnabled(false);
		
		 linecart1.setPinchZoom(false);

		LimitLine ll = new LimitLine(10f, "Index 10");
		ll.setLineWidth(4f);
		ll.enableDashedLine(10f, 10f, 0f);
		ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll.setTextSize(10f);

		XAxis xAxis = linecart1.getXAxis();
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// Keeps the first and last date labels inside the chart bounds.
		xAxis.setAvoidFirstLastClipping(true);

		LimitLine llXAxis = new LimitLine(-30f, "Lower Limit");
		llXAxis.setLineWidth(2f);
		llXAxis.enableDashedLine(10f, 10f, 0f);
		llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		llXAxis.setTextSize(10f);

		YAxis leftAxis = linecart1.getAxisLeft();
		leftAxis.setSpaceBottom(1f);
		leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawZeroLine(false);// 从0 绘制
		leftAxis.setDrawLimitLinesBehindData(true);
		leftAxis.setDrawLabels(false);//绘制y轴标签
		leftAxis.setDrawAxisLine(false);//绘制y轴
		leftAxis.setGridColor(ContextCompat.getColor(mActivity,R.color.bg_Gray));
		
		YAxis rightAxis = linecart1.getAxisRight();
		rightAxis.setDrawAxisLine(false);//绘制y轴
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawLabels(false);// 绘制y轴标签
		rightAxis.setAxisMinimum(0f); 
		rightAxis.setEnabled(false);// 禁用右侧y轴

		linecart1.animateX(2500);
		Legend l = linecart1.getLegend();
		l.setForm(Legend.LegendForm.LINE);
	}

	/** 更新客户行为折线图表 */
	private void seCustomerBehaviorChartData(final int type, final String begintime,
			final String endtime) {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		if (utype==0)
			params.put("user_id", application.mUser.getUser_id());
		params.put("type", type);
		params.put("begintime", begintime);// 数据开始时间
		params.put("endtime", endtime);// 数据结束时间
		String url = "http://apis.storedata.example/api/erp/getbehaviorstatisticsdetails";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult abResult = new AbResult(content);
						// Even with no data the chart is redrawn: a null list yields a flat zero
						// series over the whole range, replacing the previous series.
						if (abResult.getResultCode() <= 0) {// 无数据
							setLineChart1Data(null, type, begintime, endtime);
						} else {
							TextVResult dataResult = AbJsonUtil.fromJson(
									content, TextVResult.class);
							List<TextValueModel> data = dataResult.getItems();
							setLineChart1Data(data, type, begintime, endtime);
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
                                          Throwable error) {
						// On a network failure the dialog held by MsLDialogUtil is removed and an
						// error tip is shown; the chart keeps its previous data.
						MsLDialogUtil.cremove();
						MsLToastUtil.showTips(mActivity, R.drawable.tips_error,
								"网络连接断开");
					}

				});
	}

	/** 设置线状图表数据 */
	private void setLineChart1Data(List<TextValueModel> data, int type,
			String begintime, String endtime) {
		int dayCount = Integer.parseInt(CommonDateUtil.getTwoDay(endtime,
				begintime)) + 1;
		ArrayList<Entry> values = new ArrayList<>();
		float maxValue = 0;
		float minValue = 0;
		float datavalue = 0;
		String nowvalue = "";
		if (data != null && data.size() > 0) {
			for (int i = 0; i < dayCount; i++) {
				nowvalue = CommonDateUtil.getSpecifiedDayBefore(dayCount - i - 1, endtime, "MM.dd");
				nowvalue = GetDatetimeValue(data, nowvalue);
				// An empty lookup counts as 0; a present value has to parse as a float or
				// parseFloat throws.
				if(!MsLStrUtil.isEmpty(nowvalue))
					datavalue = Float.parseFloat(nowvalue);
				else 
					datavalue = 0F;
				
				// Only the maximum is tracked. minValue stays 0, so the range below treats 0 as
				// the lower data bound.
				maxValue = Math.max(datavalue, maxValue);
				values.add(new Entry(i, datavalue));
			}
		} else {
			for (int i = 0; i < dayCount; i++) {
				values.add(new Entry(i, 0f));
			}
		}

		LineDataSet set1 = new LineDataSet(values, GetLineChart1Title(type));
		
		set1.enableDashedHighlightLine(10f, 5f, 0f);
		set1.setColor(ContextCompat.getColor(mActivity, R.color.orange));
		set1.setCircleColor(ContextCompat.getColor(mActivity, R.color.orange));
		
		set1.setLineWidth(2f);
		set1.setCircleRadius(4f);
		set1.setDrawCircleHole(true);
		set1.setValueTextSize(9f);
		set1.setDrawFilled(true);
		set1.setFillAlpha(60);
		set1.setFormLineWidth(1f);
		set1.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f },
				0f));
		set1.setFormSize(15.f);
		set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		

		if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			set1.setFillColor(ContextCompat.getColor(mActivity, R.color.orange));
		} else {
			set1.setFillColor(ContextCompat.getColor(mActivity, R.color.orange));
		}

		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		dataSets.add(set1);// 添加 dataset
		LineData lineData = new LineData(dataSets);
		lineData.setValueFormatter(new DefualtValueFormatter());// 数据显示自定义类型
		float axisMaximun1 = 0, axisMinimum1 = 0;
		// All-zero data gets a fixed -10 to 100 axis, so the flat line sits near the bottom.
		// Otherwise the axis gets 20% headroom above and 10% below: a maximum of 50 gives 50 +
		// 50*0.2 = 60 and 0 - 50*0.1 = -5.
		if (maxValue == 0) {
			axisMaximun1 = 100;// 0是边界值
			axisMinimum1 = -10;
		} else {
			axisMaximun1 = (float) (maxValue + Math.abs(maxValue
					- minValue) * 0.2);// 最大值 偏移渲染
			axisMinimum1 = (float) (minValue - Math.abs(maxValue
					- minValue) * 0.1);// 最值 偏移渲染
		}
		linecart1.getAxisLeft().setAxisMinimum(axisMinimum1);
		linecart1.getAxisLeft().setAxisMaximum(axisMaximun1);
		// x轴两端各留出0.1的空隙
		linecart1.getXAxis().setAxisMinimum(lineData.getXMin() - 0.1f);
		linecart1.getXAxis().setAxisMaximum(lineData.getXMax() + 0.1f);
		linecart1.setData(lineData);
		// 设置一个屏幕中显示个数
		linecart1.setVisibleXRange(1, 6);
		// 设置x轴数据自定义类型
		linecart1.getXAxis().setValueFormatter(
				new MyCustomDayXFormatter(begintime, endtime));
		linecart1.invalidate();

		// Both axes animate again on every refresh, after invalidate.
		linecart1.animateXY(2500, 3000);
	}
 
	/** 按日期取对应的值 */
	private String GetDatetimeValue(List<TextValueModel> data, String datatime) {
		String strvalue = "";
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getText().equals(datatime)) {
				strvalue = data.get(i).getValue();
				break;
			}
		}
		return strvalue;
	}

	/** 初始化线状图2 */
	private void initLineChart2() {
		linecart2.setOnChartGestureListener(OnChartGestureListener1);
		linecart2.setOnChartValueSelectedListener(OnChartValueSelectedListener1);
		linecart2.setOnTouchListener(touchListener);
		linecart2.setDrawGridBackground(false);
		
		linecart2.getDescription().setEnabled(false);
		
		linecart2.setTouchEnabled(true);
		 
		linecart2.setDragEnabled(true);
		linecart2.setScaleEnabled(false);
			
		linecart2.setPinchZoom(false);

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

		LimitLine llXAxis = new LimitLine(-30f, "Lower Limit");
		llXAxis.setLineWidth(2f);
		llXAxis.enableDashedLine(10f, 10f, 0f);
		llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		llXAxis.setTextSize(10f);

		YAxis leftAxis = linecart2.getAxisLeft();
		leftAxis.setSpaceBottom(1f);
		leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawZeroLine(false);// 从0 绘制
		leftAxis.setDrawLimitLinesBehindData(true);
		leftAxis.setDrawLabels(false);//绘制y轴标签
		leftAxis.setDrawAxisLine(false);//绘制y轴
		leftAxis.setGridColor(ContextCompat.getColor(mActivity,R.color.bg_Gray));
		
		YAxis rightAxis = linecart2.getAxisRight();
		rightAxis.setDrawAxisLine(false);//绘制y轴
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawLabels(false);// 绘制y轴标签
		rightAxis.setAxisMinimum(0f);
		rightAxis.setEnabled(false);// 禁用右侧y轴

		linecart2.animateX(2500);
		Legend l = linecart2.getLegend();
		l.setForm(Legend.LegendForm.LINE);
	}
	/** 获取分享数据 */
	private void GetStoreShareChartData(final String begintime, final String endtime) {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		if (utype==0)
			params.put("user_id", application.mUser.getUser_id());
		params.put("begintime", begintime);// 数据开始时间
		params.put("endtime", endtime);// 数据结束时间
		String url = "http://apis.storedata.example/api/store/getstoresharedatalist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() <= 0) {// 无数据
							setLineChart2Data(null, begintime, endtime);
						} else {
							TextVResult dataResult = AbJsonUtil.fromJson(
									content, TextVResult.class);
							List<TextValueModel> data = dataResult.getItems();
							setLineChart2Data(data, begintime, endtime);
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
                                          Throwable error) {
						MsLDialogUtil.cremove();
						MsLToastUtil.showTips(mActivity, R.drawable.tips_error,
								"网络连接断开");
					}

				});
	}

	/** 设置线状图表2数据 */
	private void setLineChart2Data(List<TextValueModel> data, String begintime,
			String endtime) {
		int dayCount = Integer.parseInt(CommonDateUtil.getTwoDay(endtime,
				begintime)) + 1;
		ArrayList<Entry> values = new ArrayList<>();
		float maxValue = 0;
		float minValue = 0;
		float datavalue = 0;
		String nowvalue = "";
		if (data != null && data.size() > 0) {
			for (int i = 0; i < dayCount; i++) {
				nowvalue = CommonDateUtil.getSpecifiedDayBefore(dayCount - i - 1, endtime, "MM.dd");
				nowvalue = GetDatetimeValue(data, nowvalue);
				if(!MsLStrUtil.isEmpty(nowvalue))
					datavalue = Float.parseFloat(nowvalue);
				else 
					datavalue = 0F;
				maxValue = Math.max(datavalue, maxValue);
				values.add(new Entry(i, datavalue));
			}
		} else {
			for (int i = 0; i < dayCount; i++) {
				values.add(new Entry(i, 0f));
			}
		}

		LineDataSet set1 = new LineDataSet(values, "分享量");
		
		set1.enableDashedHighlightLine(10f, 5f, 0f);
		set1.setColor(ContextCompat.getColor(mActivity,R.color.linecart2_blue));
		set1.setCircleColor(ContextCompat.getColor(mActivity,R.color.linecart2_blue));
		
		set1.setLineWidth(2f);
		set1.setCircleRadius(4f);
		set1.setDrawCircleHole(true);
		set1.setValueTextSize(9f);
		set1.setDrawFilled(true);
		set1.setFillAlpha(60);
		set1.setFormLineWidth(1f);
		set1.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f },
				0f));
		set1.setFormSize(15.f);
		set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		
		if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			set1.setFillColor(ContextCompat.getColor(mActivity,R.color.linecart2_blue));
		} else {
			set1.setFillColor(ContextCompat.getColor(mActivity,R.color.linecart2_blue));
		}

		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		dataSets.add(set1);// 添加 dataset
		LineData lineData = new LineData(dataSets);
		lineData.setValueFormatter(new DefualtValueFormatter());// 数据显示自定义类型
		float axisMaximun1 = 0, axisMinimum1 = 0;
		if (maxValue == 0) {
			axisMaximun1 = 100;// 0是边界值
			axisMinimum1 = -10;
		} else {
			axisMaximun1 = (float) (maxValue + Math.abs(maxValue
					- minValue) * 0.2);// 最大值 偏移渲染
			axisMinimum1 = (float) (minValue - Math.abs(maxValue
					- minValue) * 0.1);// 最值 偏移渲染
		}
		linecart2.getAxisLeft().setAxisMinimum(axisMinimum1);
		linecart2.getAxisLeft().setAxisMaximum(axisMaximun1);
		// x轴两端各留出0.1的空隙
		linecart2.getXAxis().setAxisMinimum(lineData.getXMin() - 0.1f);
		linecart2.getXAxis().setAxisMaximum(lineData.getXMax() + 0.1f);
		linecart2.setData(lineData);
		// 设置一个屏幕中显示个数
		linecart2.setVisibleXRange(1, 6);
		// 设置x轴数据自定义类型
		linecart2.getXAxis().setValueFormatter(
				new MyCustomDayXFormatter(begintime, endtime));
		linecart2.invalidate();

		linecart2.animateXY(2500, 3000);
	}

	/** 初始化横向柱状图 */
	private void initHorizontalBarChart() {
		mHorizontalBarChart
				.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onValueSelected(Entry e, Highlight h) {

					}

					@Override
					public void onNothingSelected() {

					}
				});
		// 禁用绘制阴影(灰色背景)
		mHorizontalBarChart.setDrawBarShadow(false);
		mHorizontalBarChart.setDrawValueAboveBar(true);// 绘制数据在上方
		mHorizontalBarChart.getDescription().setEnabled(false);
		mHorizontalBarChart.setScaleEnabled(false);// 缩放
		mHorizontalBarChart.setDoubleTapToZoomEnabled(false);// 双击缩放
		mHorizontalBarChart.setPinchZoom(false);
		mHorizontalBarChart.setDrawGridBackground(false);// 禁用绘制网格背景
		mHorizontalBarChart.setNoDataText("暂无数据");
		XAxis xAxis = mHorizontalBarChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawAxisLine(true);// 绘制x轴
		xAxis.setDrawGridLines(false);// 绘制x网格
		// Bars sit at x 0, 10, 20 and so on, so a granularity of 10 gives one label per bar, and a
		// label count of 10 covers the at most eight bars.
		xAxis.setGranularity(10f);//最小间隔    
		xAxis.setDrawLabels(true); // 绘制轴标签
		xAxis.setLabelCount(10);// 显示条数
		YAxis leftAxis = mHorizontalBarChart.getAxisLeft();
		leftAxis.setDrawAxisLine(true);//绘制y轴
		leftAxis.setDrawGridLines(false);//绘制y网格线
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawLabels(true);// 绘制y轴标签
		leftAxis.setGranularity(10f);//最小间隔
		leftAxis.setGranularityEnabled(true);//间隔
		YAxis rightAxis = mHorizontalBarChart.getAxisRight();
		rightAxis.setDrawAxisLine(false);//绘制y轴
		rightAxis.setDrawGridLines(false);//绘制y网格线
		rightAxis.setDrawLabels(false);// 绘制y轴标签
		rightAxis.setAxisMinimum(0f);
		mHorizontalBarChart.setFitBars(true);// 数据合适宽度
		mHorizontalBarChart.animateY(2500);// Y轴动画效果
		Legend l = mHorizontalBarChart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		l.setFormSize(8f);
		l.setXEntrySpace(5f);
	}

	/**
	 * Draws up to eight ranked items as horizontal bars and resizes the chart to fit. Each bar
	 * carries a ChartClickModel holding the row id, its position and the number of bars drawn.
	 */
	private void setHorizontalBarChartData(List<TextValueModel> data,
			int datatype, int type) {
		String[] xdata = new String[8];
		ArrayList<BarEntry> values = new ArrayList<>();
		// Fewer than four rows, or none, get a 150 dp chart; four or more get 300 dp.
		if (data == null || data.size() < 4)
		{
			int height = CommonUtil.Dp2Px(mActivity, 150);
			ViewGroup.LayoutParams para;
            para = mHorizontalBarChart.getLayoutParams();
            para.height = height;
            mHorizontalBarChart.setLayoutParams(para);
		}else {
			int height = CommonUtil.Dp2Px(mActivity, 300);
			ViewGroup.LayoutParams para;
            para = mHorizontalBarChart.getLayoutParams();
            para.height = height;
            mHorizontalBarChart.setLayoutParams(para);
		}
			
		if (data != null && data.size() > 0) {
			ChartClickModel iclick = null;
			for (int i = 0; i < data.size(); i++) {
				// Rows past the eighth are dropped, which also keeps the index inside the
				// eight-slot xdata array.
				if(i<8)
				{
					iclick = new ChartClickModel();
					iclick.setId(data.get(i).getId());
					iclick.setPosition(i);
					// mcount is the number of bars drawn: 5 rows give 5, 12 rows give 8.
					if(data.size()<9)
						iclick.setMcount(data.size());
					else
						iclick.setMcount(8);
					
					// x is the position times ten, so bars land at 0 to 70; each value must parse
					// as a float.
					values.add(new BarEntry(i * 10, Float.parseFloat(data.get(i)
							.getValue()),iclick));
					
					// Labels longer than six characters are cut to the first six plus "...", so an
					// eight-character name shows six characters and the ellipsis.
					if (data.get(i).getText().length() > 6)
						xdata[i] = data.get(i).getText().substring(0, 6) + "...";
					else
						xdata[i] = data.get(i).getText();
				}
			}
			if (data != null && data.size() > 0) {// 设置X轴数据
				XAxis xAxis = mHorizontalBarChart.getXAxis();
				// MyXFormatter receives the labels and the step of 10 used for the x positions.
				xAxis.setValueFormatter(new MyXFormatter(xdata, 10));
			}
		}
		BarDataSet set1;
		// Datatype 1 uses the browse-ranking legend label, and any other value the quote-count
		// label.
		set1 = new BarDataSet(values, datatype == 1 ? "浏览排行" : "报价次数");
		set1.setColors(ColorTemplate.MATERIAL_COLORS);

		ArrayList<IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(set1);

		BarData data1 = new BarData(dataSets);
		data1.setValueTextSize(12f);//数值显示大小
		// A bar width of 5 on a spacing of 10 leaves gaps as wide as the bars.
		data1.setBarWidth(5f);//数据显示宽度
		data1.setValueFormatter(new DefualtValueFormatter());// 数据显示自定义类型
		mHorizontalBarChart.setData(data1);
		mHorizontalBarChart.invalidate();
	}

	/** 更新热销商品 */
	private void GetProductsChartData(final int datatype, final int type,
			String begintime, String endtime) {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("datatype", datatype);
		params.put("type", type);
		if (type == 4)// 指定时间
		{
			params.put("begintime", begintime);
			params.put("endtime", endtime);
		}
		String url = "http://apis.storedata.example/api/erp/getproductstatistics";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult abResult = new AbResult(content);
						// No data hides the chart and shows the empty placeholder instead.
						if (abResult.getResultCode() <= 0) {// 无数据
							mHorizontalBarChart.setVisibility(View.GONE);
							layout_null_datamg_2.setVisibility(View.VISIBLE);
						} else {
							TextVResult dataResult = AbJsonUtil.fromJson(
									content, TextVResult.class);
							List<TextValueModel> data = dataResult.getItems();
							layout_null_datamg_2.setVisibility(View.GONE);
							// Only datatypes 1 and 3 redraw. For any other datatype the
							// placeholder is hidden but the chart stays as it was.
							if (datatype == 3 || datatype==1)// 刷新热销商品
							{
								setHorizontalBarChartData(data, datatype, type);
								mHorizontalBarChart.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
                                          Throwable error) {
						MsLDialogUtil.cremove();
						MsLToastUtil.showTips(mActivity, R.drawable.tips_error,
								"网络连接断开");
					}

				});
	}

	/** 显示店铺认证提示框 */
	public void ShowNotCountNotice() {
		View mView = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_notice, null);
		MsLDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
						R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
						R.animator.fragment_pop_top_exit);
		// 加载视图
		TextView title_update_choices = (TextView) mView
				.findViewById(R.id.title_update_choices);
		TextView tv_dialog_notice_content = (TextView) mView
				.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_dialog_notice_content2 = (TextView) mView
				.findViewById(R.id.tv_dialog_notice_content2);
		tv_dialog_notice_content.setText("进行店铺认证后可查看具体的访客浏览数据，点击确认马上认证。");
		tv_dialog_notice_content2.setVisibility(View.GONE);
		Button left_btn_notice = (Button) mView
				.findViewById(R.id.left_btn_notice);
		Button right_btn_notice = (Button) mView
				.findViewById(R.id.right_btn_notice);
		left_btn_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mActivity);
			}
		});
		right_btn_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mActivity);
				Intent intent = new Intent(mActivity,
						CertificationDetail.class);
				intent.putExtra("title", "店铺认证");
				intent.putExtra("type", 5);
				mActivity.startActivity(intent);
			}
		});
	}

	/** 获取按钮上显示的日期区间 */
	private String getButtonDateTime(int mday) {
		String sDate = "", eDate = "";
		sDate = CommonDateUtil.getPastDate(mday, "yyyy.MM.dd");
		eDate = CommonDateUtil.getPastDate(0, "yyyy.MM.dd");
		return sDate + "-" + eDate;
	}

	/** 初始化时间控件对象 **/
	private void initDatePicker() {
		customDatePicker4 = new CustomDatePicker(mActivity,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String startDate, String endDate) {
						// Marks the period button as custom, since the range no longer matches a
						// preset.
						brn_item_datamg_1.setText("自定义");
						// The displayed end date keeps only the text before the first space, while
						// the request gets the whole endDate with dots turned into dashes.
						btn_datamg_time1.setText(DatetimeFormate2(startDate)
								+ "-"
								+ DatetimeFormate2(endDate.split(" ")[0]));
						seCustomerBehaviorChartData(1,DatetimeFormate1(startDate), DatetimeFormate1(endDate));
					}

					@Override
					public void handle(String time) {
					}
				});
		// Date columns only, with no hour or minute wheels and no looping.
		customDatePicker4.showSpecificTime(false);
		customDatePicker4.setIsLoop(false);

		customDatePicker2 = new CustomDatePicker(mActivity,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String startDate, String endDate) {
						brn_item_datamg_2.setText("自定义");
						btn_datamg_time2.setText(DatetimeFormate2(startDate)
								+ "-"
								+ DatetimeFormate2(endDate.split(" ")[0]));
						GetStoreShareChartData(DatetimeFormate1(startDate), DatetimeFormate1(endDate));
					}

					@Override
					public void handle(String time) {
					}
				});
		// 不显示时和分
		customDatePicker2.showSpecificTime(false);
		// 不允许循环滚动
		customDatePicker2.setIsLoop(false);

		customDatePicker3 = new CustomDatePicker(mActivity,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String startDate, String endDate) {
						btn_hotproductdatamg_time.setText(DatetimeFormate2(startDate)
								+ "-"+ DatetimeFormate2(endDate.split(" ")[0]));
						// Code 4 makes GetProductsChartData send begintime and endtime. Here the
						// picker strings are passed on without the dot-to-dash conversion.
						mdatetype2 = 4;// 自定义
						GetProductsChartData(1, mdatetype2, startDate, endDate);
					}

					@Override
					public void handle(String time) {
					}
				});
		// 不显示时和分
		customDatePicker3.showSpecificTime(false);
		// 不允许循环滚动
		customDatePicker3.setIsLoop(false);
	}

	/** 日期格式化转换 **/
	private String DatetimeFormate1(String datetime) {
		return datetime.replace(".", "-");
	}
	
	/** 日期格式化转换 **/
	private String DatetimeFormate2(String datetime) {
		return datetime.replace("-", ".");
	}
	
	/** 初始化时间 */
	private void inittypedata() {
		type_list = new ArrayList<KeyValueModel>();
		for (int i = 0; i < DATE_TYPES.length; i++) {
			KeyValueModel model = new KeyValueModel();
			model.setmKey(i + 1);
			model.setmValue(DATE_TYPES[i]);
			type_list.add(model);
		}
	}
	
	/** 展示下拉对话框 */
	private void showDateTypeDialog(final Button btnvalue,
			final int vid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View dialogview = inflater.inflate(R.layout.wheel_view, null);
		final MsLWheelView wv = (MsLWheelView) dialogview
				.findViewById(R.id.wheel_view_wv);
		final RelativeLayout button_dpicker_submit = (RelativeLayout) dialogview
				.findViewById(R.id.dpicker_submit);
		final TextView 
				tv_dtype_select_textview = (TextView) dialogview
						.findViewById(R.id.dtype_select_textview);
		wv.SetInitData(type_list);
		tv_dtype_select_textview.setText(btnvalue.getText().toString());// 默认值
		wv.setOnSelectingListener(new MsLWheelView.OnSelectingListener() {
			@Override
			public void selected(boolean selected) {
				if (selected) {
					tv_dtype_select_textview.setText(wv
							.getType_string());
				}
			}
		});
		builder.setView(dialogview);
		final AlertDialog dialog = builder.create();
		dialog.show();
		wv.setdefaultdtypeinfo(btnvalue.getText().toString());

		button_dpicker_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				btnvalue.setText(wv.getType_string());
				// getType_code_string has to hold a numeric key, as inittypedata supplies, or
				// parseInt throws.
				int type = Integer.parseInt(wv.getType_code_string());

				switch (vid) {
				case R.id.btn_item_datamg_2:
					mdatetype2 = type;
					GetProductsChartData(1, mdatetype2, "", "");
					break;
				}
			}
		});
	}
	
	/** 展示下拉对话框2x */
	private void showDateTypeDialog2x(final Button btnvalue,
			final int vid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View dialogview = inflater.inflate(R.layout.wheel_view, null);
		final MsLWheelView wv = (MsLWheelView) dialogview
				.findViewById(R.id.wheel_view_wv);
		final RelativeLayout button_dpicker_submit = (RelativeLayout) dialogview
				.findViewById(R.id.dpicker_submit);
		final TextView 
				tv_dtype_select_textview = (TextView) dialogview
						.findViewById(R.id.dtype_select_textview);
		List<KeyValueModel> new_type_list = new ArrayList<KeyValueModel>();
		String[] types = new String[]{"近7天","近30天"};
		for (int i = 0; i < 2; i++) {
			KeyValueModel model = new KeyValueModel();
			model.setmKey(i + 1);
			model.setmValue(types[i]);
			new_type_list.add(model);
		}
		wv.SetInitData(new_type_list);
		tv_dtype_select_textview.setText(btnvalue.getText().toString());// 默认值
		wv.setOnSelectingListener(new MsLWheelView.OnSelectingListener() {
			@Override
			public void selected(boolean selected) {
				if (selected) {
					tv_dtype_select_textview.setText(wv
							.getType_string());
				}
			}
		});
		builder.setView(dialogview);
		final AlertDialog dialog = builder.create();
		dialog.show();
		wv.setdefaultdtypeinfo(btnvalue.getText().toString());

		button_dpicker_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				btnvalue.setText(wv.getType_string());
				int type = Integer.parseInt(wv.getType_code_string());
				int count = 6;
				if(type==1)//近7天
					count = 6;
				else
					count = 29;
				
				// getPastDate is called without a pattern here. The display trims the end date at
				// the first space, and both dates pass through the dot and dash conversions.
				String sDate = CommonDateUtil.getPastDate(count),
				eDate = CommonDateUtil.getPastDate(0);
				switch (vid) {
				case R.id.brn_item_datamg_1:
					btn_datamg_time1.setText(DatetimeFormate2(sDate)+
							"-"+DatetimeFormate2(eDate.split(" ")[0]));
					seCustomerBehaviorChartData(1,DatetimeFormate1(sDate),DatetimeFormate1(eDate));
					break;
				case R.id.brn_item_datamg_2:
					btn_datamg_time2.setText(DatetimeFormate2(sDate)+
							"-"+DatetimeFormate2(eDate.split(" ")[0]));
					GetStoreShareChartData(DatetimeFormate1(sDate),DatetimeFormate1(eDate));
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	/** 展示下拉对话框 */
	private void ShowTypeDialog(final Button btnvalue,
			final int vid,String[] str) {
		SinglePicker<String> picker = new SinglePicker<String>(mActivity, str);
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
		config.setRatio( (float) (1.0 / 8.0));//线比率
		picker.setLineConfig(config);
		picker.setItemWidth(200);
		picker.setBackgroundColor(0xFFE1E1E1);
		picker.setSelectedIndex(0);
		
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				btnvalue.setText(item);
				btnvalue.setTag(index);

				int count = 6;
				// Index 0 means six days back and any other index 29, so for the line charts the
				// two entries give 7- and 30-day windows.
				if(index==0)//近7天
					count = 6;
				else
					count = 29;
				
				String sDate = CommonDateUtil.getPastDate(count),
				eDate = CommonDateUtil.getPastDate(0);
				switch (vid) {
				case R.id.brn_item_datamg_1:
					btn_datamg_time1.setText(DatetimeFormate2(sDate)+
							"-"+DatetimeFormate2(eDate.split(" ")[0]));
					seCustomerBehaviorChartData(1,DatetimeFormate1(sDate),DatetimeFormate1(eDate));
					break;
				case R.id.brn_item_datamg_2:
					btn_datamg_time2.setText(DatetimeFormate2(sDate)+
							"-"+DatetimeFormate2(eDate.split(" ")[0]));
					GetStoreShareChartData(DatetimeFormate1(sDate),DatetimeFormate1(eDate));
					break;
				case R.id.btn_item_datamg_2:
					// For the hot-product button the index maps to period codes 1 to 3 in
					// DATE_TYPES order. The start and end dates computed above are not sent in
					// this case.
					mdatetype2 = index + 1;
					GetProductsChartData(1, mdatetype2, "", "");
					break;
				}
			}
		});
		picker.show();
	}
	
	/** 查询时间*-*点击 **/
	public void SelectTime1Click() {
		String[] strdatetime = btn_datamg_time1.getText().toString()
				.split("-");
		if (strdatetime.length > 1) {
			customDatePicker4.show(DatetimeFormate1(strdatetime[0]), DatetimeFormate1(strdatetime[1]));
		}
	}
	
	/** 查询时间类型点击 **/
	public void SelectDateType1Click() {
		String[] str = {"近7天","近30天"};
		ShowTypeDialog(brn_item_datamg_1, R.id.brn_item_datamg_1,str);
	}

	/** 查询时间*-*点击 **/
	public void SelectTime2Click() {
		String[] strdatetime = btn_datamg_time2.getText().toString()
				.split("-");
		if (strdatetime.length > 1) {
			customDatePicker2.show(DatetimeFormate1(strdatetime[0]), DatetimeFormate1(strdatetime[1]));
		}
	}

	/** 查询时间类型点击 **/
	public void SelectDateType2Click() {
		String[] str = {"近7天","近30天"};
		ShowTypeDialog(brn_item_datamg_2, R.id.brn_item_datamg_2,str);
	}

	/** 查询热销商品时间*-*点击 **/
	public void SelectTime3Click() {
		String[] strdatetime = btn_hotproductdatamg_time.getText().toString()
				.split("-");
		if (strdatetime.length > 1) {
			customDatePicker3.show(DatetimeFormate1(strdatetime[0]), DatetimeFormate1(strdatetime[1]));
		}
	}

	/** 查询热销商品时间类型点击 **/
	public void SelectDateType3Click() {
		ShowTypeDialog(btn_item_datamg_2, R.id.btn_item_datamg_2,DATE_TYPES);
	}
	
	/** 分享量*-*点击 **/
	public void ShareClick() {
		scrollview_flowdata.fullScroll(ScrollView.FOCUS_DOWN);
	}

	/** 访客*-*点击 **/
	public void VisitorClick() {
		intent = new Intent(mActivity, VisitorDetailActivity.class);
		intent.putExtra("ytag", 0);
		intent.putExtra("utype", utype);//0.个人 1.管理员
		mActivity.startActivity(intent);
	}

	/** 访客二跳*-*点击 **/
	public void VisitorTClick() {
		intent = new Intent(mActivity, VisitorDetailActivity.class);
		intent.putExtra("ytag", 1);
		intent.putExtra("utype", utype);//0.个人 1.管理员
		mActivity.startActivity(intent);
	}

	/** 浏览详情点击 **/
	public void BrowseDetailClick() {
		intent = new Intent(mActivity, BrowseDetailsActivity.class);
		mActivity.startActivity(intent);
	}
	
	/**
	 * Dispatches by view id for each control that registered this fragment. The six "more" links
	 * act only while utype is above 0, so in the personal view a tap does nothing even when the
	 * link is visible.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_mcount:// 访客*-*点击
			VisitorClick();
			break;
		case R.id.layout_tcount:// 访客二跳*-*点击
			VisitorTClick();
			break;
		case R.id.tv_more:// 更多*-*点击，仅管理员视图
			if (utype > 0)
				MoreClick(v.getId());
			break;
		case R.id.tv_more1:// 更多*-*点击
			if (utype > 0)
				MoreClick(v.getId());
			break;
		case R.id.tv_more2:// 更多*-*点击
			if (utype > 0)
				MoreClick(v.getId());
			break;
		case R.id.tv_more3:// 更多*-*点击
			if (utype > 0)
				MoreClick(v.getId());
			break;
		case R.id.tv_more4:// 更多*-*点击
			if (utype > 0)
				MoreClick(v.getId());
			break;
		case R.id.tv_more5:// 更多*-*点击
			if (utype > 0)
				MoreClick(v.getId());
			break;
		case R.id.btn_datamg_time1:// 查询时间*-*点击
			SelectTime1Click();
			break;
		case R.id.brn_item_datamg_1:// 查询时间类型点击
			SelectDateType1Click();
			break;
		case R.id.btn_datamg_time2:// 查询时间*-*点击
			SelectTime2Click();
			break;
		case R.id.brn_item_datamg_2:// 查询时间类型点击
			SelectDateType2Click();
			break;
		case R.id.btn_hotproductdatamg_time:// 查询热销商品时间*-*点击
			SelectTime3Click();
			break;
		case R.id.btn_item_datamg_2:// 查询热销商品时间类型点击
			SelectDateType3Click();
			break;

		case R.id.btn_browsedetail:// 浏览详情点击
			BrowseDetailClick();
			break;
		}
	}
 
	/** 更多点击 **/
	private void MoreClick(int vid) {
		int index =0;
		if(application.mUser.getStoretype()==2)//非总公司
		{
			switch (vid) {
			case R.id.tv_more1:
				index = 4;
				break;
			case R.id.tv_more2:
				index = 1;
				break;
			case R.id.tv_more3:
				index = 1;
				break;
			case R.id.tv_more4:
				index = 2;
				break;
			case R.id.tv_more5:
				index = 3;
				break;
			default:
				index = 0;
				break;
			}
			intent = new Intent(mActivity, FStoreDataAnalysisActivity.class);
		}else {
			switch (vid) {
			case R.id.tv_more1:
				index = 3;
				break;
			case R.id.tv_more2:
				index = 0;
				break;
			case R.id.tv_more3:
				index = 0;
				break;
			case R.id.tv_more4:
				index = 1;
				break;
			case R.id.tv_more5:
				index = 2;
				break;
			default:
				index = 0;
				break;
			}
			intent = new Intent(mActivity, StoreDataAnalysisActivity.class);
		}
		intent.putExtra("index", index);
		mActivity.startActivity(intent);
	}
	
	/** 获取标题 **/
	private String GetLineChart1Title(int type) {
		String title = "";
		switch (type) {
		case 1:
			title = "访客量";
			break;
		case 2:
			title = "下单客户量";
			break; 
		case 3:
			title = "付款客户量";
			break;

		default:
			break;
		}
		return title;
	}
}
