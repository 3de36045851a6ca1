/*
 * Shows store analytics in four sections of one pull-to-refresh screen: a five-row hot goods list
 * with a sort order and a period, a style statistics pie chart, a second pie chart fed from the dz
 * order count endpoint, and a five-row unsalable goods list. Each section keeps its period type as
 * an Integer tag on its type button. Except for hot goods, each also keeps its date range as
 * "start-end" text on a time button. Picking a type, picking a custom range, or pulling to refresh
 * reads that button state and sends one HTTP GET per section. Each response listener refills its
 * list adapter or pie chart and ends the header refresh. onCreateContentView must build the views
 * before the charts, the pickers or any request use them.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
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
import com.fennovo.dsdx.activity.news.HotGoodsAcitivty;
import com.fennovo.dsdx.adapter.news.DataAnalysis3HotGoodsAdapter;
import com.fennovo.dsdx.adapter.news.DataAnalysis3UnsalableGoodsAdapter;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.TextVResult;
import com.fennovo.dsdx.model.TextValueModel;
import com.fennovo.dsdx.model.news.DataAnalysisHotGoodsModel;
import com.fennovo.dsdx.model.news.DataAnalysisHotGoodsResult;
import com.fennovo.dsdx.model.news.PlateauEffectModel;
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

public class FDataAnalysisFragment4 extends AbFragment implements View.OnClickListener {
    private Activity mActivity = null;
    private MyApplication application;
    private View layout;

	/**
	 * Picker labels for the hot goods sort order. The chosen index is stored on btn_datattype's
	 * tag and mapped to a server sort key by getTypeSortName.
	 */
	private static final String[] HOT_GOODS_SORT_OPTIONS = new String[]{
			"按销量", "按平均折扣率", "按人气"};

	private CustomDatePicker customDatePicker1, customDatePicker2, customDatePicker3;

	/**
	 * Each request resets currentPage to 1, and the two list requests send pageSize 5, so this
	 * screen only ever shows the first page of five rows.
	 */
	private int currentPage = 1;
	private int pageSize = 5;

	private AbHttpUtil httpUtil;

	private Button btn_datattype, btn_datetype_1,
			btn_datetype_2, btn_datetype_3, btn_datetype_4,
			btn_more_hotgoods;
	private TextView tv_datagoods_count;

	private Button btn_ysqsdatamg_time;
	private Button btn_ysqsdatamg_time3;
	private Button btn_ysqsdatamg_time4;

	private ListView lv_hotgoods;
    private List<DataAnalysisHotGoodsModel> mList = null;
    private DataAnalysis3HotGoodsAdapter hotAdapter;

	private ListView lv_goods;
    private List<DataAnalysisHotGoodsModel> mList2 = null;
    private DataAnalysis3UnsalableGoodsAdapter unSalableAdapter;

	private PieChart pie_chart;
	private PieChart pie2_chart;

    private List<PlateauEffectModel> mList1 = null;

    //头部刷新部分的变量
    private AbPullToRefreshView mhomeRefreshView = null;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup group,
                                    Bundle savedInstanceState) {
        mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();
		layout = inflater.inflate(R.layout.fragment_fdataanalysis4, group,
                false);
        httpUtil = AbHttpUtil.getInstance(mActivity);
        //下拉刷新
        mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.mdatagoods_RefreshView);
        mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        //加载更多
        mhomeRefreshView.setLoadMoreEnable(false);
        //可以通过自己的需求来具体修改下拉下载的样式
        mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));
        mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));

		// InitView must run first. It assigns pie_chart and pie2_chart, which initPieChart styles,
		// and it sets the button tags that refreshTask casts to int.
		InitView();
		initPieChart(pie_chart);
        initPieChart(pie2_chart);

		initDatePicker();

        // The first load and every pull both go through refreshTask, so all four sections refresh
        // together. showContentView is called as soon as refreshTask returns, whatever state the
        // responses are in.
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                refreshTask();
                showContentView();
            }
        });
        return layout;
    }

	//初始化界面
    private void InitView() {
		tv_datagoods_count = (TextView) $(R.id.tv_datagoods_count,layout);
		btn_datattype = (Button) $(R.id.btn_datattype,layout);
		btn_datattype.setOnClickListener(this);
		// Tag 0 selects the first HOT_GOODS_SORT_OPTIONS sort order, "按销量".
		btn_datattype.setTag(0);
		btn_datetype_1 = (Button) $(R.id.btn_datetype_1,layout);
		btn_datetype_1.setOnClickListener(this);
		// Tag 2 is the starting period type of each section and matches the getButtonDateTime(2)
		// text on the time buttons. Tag 4 marks a custom range set from a date picker.
		btn_datetype_1.setTag(2);
		btn_more_hotgoods = (Button) $(R.id.btn_more_hotgoods,layout);
		btn_more_hotgoods.setOnClickListener(this);
		InitHotListView();

		btn_datetype_2 = (Button) $(R.id.btn_datetype_2,layout);
		btn_datetype_2.setOnClickListener(this);
		btn_datetype_2.setTag(2);
		btn_ysqsdatamg_time = (Button) $(R.id.btn_ysqsdatamg_time,layout);
		btn_ysqsdatamg_time.setOnClickListener(this);
		btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(2));
		InitHotStyleView();

		btn_datetype_4 = (Button) $(R.id.btn_datetype_4,layout);
		btn_datetype_4.setOnClickListener(this);
		btn_datetype_4.setTag(2);
		btn_ysqsdatamg_time4 = (Button) $(R.id.btn_ysqsdatamg_time4,layout);
		btn_ysqsdatamg_time4.setOnClickListener(this);
		btn_ysqsdatamg_time4.setText(CommonDateUtil.getButtonDateTime(2));
		// pie2_chart is assigned here and pie_chart in InitHotStyleView, so both exist by the time
		// onCreateContentView calls initPieChart.
		pie2_chart = (PieChart) $(R.id.pie2_chart,layout);

		btn_datetype_3 = (Button) $(R.id.btn_datetype_3,layout);
		btn_datetype_3.setOnClickListener(this);
		btn_datetype_3.setTag(2);
		btn_ysqsdatamg_time3 = (Button) $(R.id.btn_ysqsdatamg_time3,layout);
		btn_ysqsdatamg_time3.setOnClickListener(this);
		btn_ysqsdatamg_time3.setText(CommonDateUtil.getButtonDateTime(2));
		InitZxGoodsListView();

	}

	private void InitHotListView(){
		mList = new ArrayList<>();
		lv_hotgoods = (ListView)$(R.id.lv_hotgoods,layout);
		hotAdapter = new DataAnalysis3HotGoodsAdapter(mActivity,mList);
		lv_hotgoods.setAdapter(hotAdapter);

	}

	private void InitHotStyleView(){
		mList1 = new ArrayList<>();
		pie_chart = (PieChart) $(R.id.pie_chart,layout);
	}

	private void InitZxGoodsListView(){
		mList2 = new ArrayList<>();
		lv_goods = (ListView)$(R.id.lv_goods,layout);
		unSalableAdapter = new DataAnalysis3UnsalableGoodsAdapter(mActivity,mList2);
		lv_goods.setAdapter(unSalableAdapter);

	}

	/**
	 * Each picker serves one section. Its two-argument handler writes the new range onto the time
	 * button and requests with type 4, so the server receives begintime and endtime. It then sets
	 * the type button to "自定义" with tag 4, so a later refresh keeps the custom range. The
	 * one-argument handler does nothing.
	 */
	private void initDatePicker() {
		customDatePicker1 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String start, String end) {
				// Only the part of end before its first space is formatted, while start is passed
				// to DatetimeFormate2 whole.
				btn_ysqsdatamg_time.setText(CommonUtil.DatetimeFormate2(start) + "-" + CommonUtil.DatetimeFormate2(end.split(" ")[0]));
				InitStyleData(4, start, end);
				btn_datetype_2.setText("自定义");
				btn_datetype_2.setTag(4);
			}

			@Override
			public void handle(String start) {

			}

		});

		customDatePicker1.showSpecificTime(false); // 不显示时和分
		customDatePicker1.setIsLoop(false); // 不允许循环滚动

		customDatePicker2 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String start, String end) {
				btn_ysqsdatamg_time3.setText(CommonUtil.DatetimeFormate2(start) + "-" + CommonUtil.DatetimeFormate2(end.split(" ")[0]));
				InitZxGoodsList(4, start, end);
				btn_datetype_3.setText("自定义");
				btn_datetype_3.setTag(4);
			}

			@Override
			public void handle(String start) {

			}

		});

		customDatePicker2.showSpecificTime(false); // 不显示时和分
		customDatePicker2.setIsLoop(false); // 不允许循环滚动

		customDatePicker3 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String start, String end) {
				btn_ysqsdatamg_time4.setText(CommonUtil.DatetimeFormate2(start) + "-" + CommonUtil.DatetimeFormate2(end.split(" ")[0]));
				InitDzData(4, start, end);
				btn_datetype_4.setText("自定义");
				btn_datetype_4.setTag(4);
			}

			@Override
			public void handle(String start) {

			}

		});

		customDatePicker3.showSpecificTime(false); // 不显示时和分
		customDatePicker3.setIsLoop(false); // 不允许循环滚动

	}

	/**
	 * 刷新任务
	 */
	private void refreshTask() {
		// Hot goods has no time button, so its range is always derived from the period tag and
		// today's date, along with the sort key from btn_datattype's tag.
		int ptype =(int) btn_datetype_1.getTag();
		int datattype =(int) btn_datattype.getTag();
		InitHotGoodsList(ptype, CommonDateUtil.getTypeDateTime(ptype), CommonDateUtil.getStringDateShort(), getTypeSortName(datattype));

		// The range is read back from the button text by splitting on "-" and converting each half
		// with DatetimeFormate1. The text written by getButtonDateTime or by a picker handler must
		// therefore hold the two dates joined by "-". This section and the unsalable one assume
		// both halves are present.
		int datatype2 = (int) btn_datetype_2.getTag();
		String time2 = btn_ysqsdatamg_time.getText().toString();
		String[] dates = time2.split("-");
		InitStyleData(datatype2, CommonUtil.DatetimeFormate1(dates[0]), CommonUtil.DatetimeFormate1(dates[1]));

		int datatype4 = (int) btn_datetype_4.getTag();
		String time4 = btn_ysqsdatamg_time4.getText().toString();
		String[] dates4 = time4.split("-");
		// When the dz time text does not split into two parts, the request falls back to the start
		// date for the tag's period and today's date.
		if (dates4.length > 1) {
			InitDzData(datatype4, CommonUtil.DatetimeFormate1(dates4[0]), CommonUtil.DatetimeFormate1(dates4[1]));
		} else {
			InitDzData(datatype4, CommonDateUtil.getTypeDateTime(datatype4), CommonDateUtil.getStringDateShort());
		}

		int datatype3 = (int) btn_datetype_3.getTag();
		String time3 = btn_ysqsdatamg_time3.getText().toString();
		String[] dates3 = time3.split("-");
		InitZxGoodsList(datatype3, CommonUtil.DatetimeFormate1(dates3[0]), CommonUtil.DatetimeFormate1(dates3[1]));
	}

	/**
	 * Sends the sort key, the period type and the user's store, user and store type. begintime and
	 * endtime are added only for type 4, so for preset periods the server works out the range from
	 * the type alone.
	 */
	private void InitHotGoodsList(int use_type, String start_time, String end_time, String sortName){
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("storetype", application.mUser.getStoretype());
		params.put("sortname", sortName);
		params.put("type", use_type);
		if(use_type == 4){
			params.put("begintime", start_time);
			params.put("endtime", end_time);
		}
		httpUtil.get("http://api.example/api/store/getstorehotgoodslist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				// Only this request shows the loading dialog, and it is removed in onSuccess or onFailure.
				MsLDialogUtil.showloadingdialog(mActivity,"正在加载...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
				mList.clear();
				AbResult result = new AbResult(content);
				// When the code is positive but the list is empty, the count is reset and the more
				// button is hidden.
				if(result.getResultCode() > 0) {
					DataAnalysisHotGoodsResult rsilt = AbJsonUtil.fromJson(content, DataAnalysisHotGoodsResult.class);
					List<DataAnalysisHotGoodsModel> items = rsilt.getItems();
					// The total label is taken from the first row's goodscount rather than counted
					// here. For example, if the first row carries goodscount 37, the label shows
					// 37 even though at most five rows are listed.
					if (items != null && items.size() > 0) {
						tv_datagoods_count.setText("" + items.get(0).getGoodscount());
						mList.addAll(items);
						btn_more_hotgoods.setVisibility(View.VISIBLE);
                        // addAll copied the element references into mList, so clearing the parsed
                        // list afterwards leaves the adapter's rows intact.
                        items.clear();
					} else {
						tv_datagoods_count.setText("0");
						btn_more_hotgoods.setVisibility(View.GONE);
					}
				}else {
					btn_more_hotgoods.setVisibility(View.GONE);
					MsLToastUtil.showToast(mActivity, "没有找到任何数据哦");
                }
                // mList was cleared at the start of onSuccess, so an error code or an empty result
                // shows an empty list rather than the previous rows.
                hotAdapter.notifyDataSetChanged();
                //刷新完成,调用该方法,否则无法进行下一次刷新
                mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,
                                  Throwable error) {
				MsLDialogUtil.remove();
				// On failure the list, the count label and the more button keep their previous
				// state; only the dialog and the refresh header are reset.
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {


			}

		});

	}

	/**
	 * Follows the same paging and type-4 rules as InitHotGoodsList but sends no sort key or store
	 * type, and parses the reply with the hot goods result type. An empty item list leaves the
	 * list blank with no toast.
	 */
	private void InitZxGoodsList(int use_type, String start_time, String end_time){
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("type", use_type);
		if(use_type == 4){
			params.put("begintime", start_time);
			params.put("endtime", end_time);
		}
		httpUtil.get("http://api.example/api/store/getstoreunsalablegoodslist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mList2.clear();
				AbResult result = new AbResult(content);
				if(result.getResultCode() > 0) {
					DataAnalysisHotGoodsResult rsilt = AbJsonUtil.fromJson(content, DataAnalysisHotGoodsResult.class);
					List<DataAnalysisHotGoodsModel> items = rsilt.getItems();
					if (items != null && items.size() > 0) {
						mList2.addAll(items);
						items.clear();
					}
				}else {
					MsLToastUtil.showToast(mActivity, "没有找到任何数据哦");
                }
                unSalableAdapter.notifyDataSetChanged();
                //刷新完成,调用该方法,否则无法进行下一次刷新
                mhomeRefreshView.onHeaderRefreshFinish();
            }

			@Override
			public void onFailure(int statusCode, String content,
                                  Throwable error) {
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {


			}

		});

	}

	/**
	 * Fetches the style breakdown for pie_chart. No paging parameters are sent, although
	 * currentPage is still reset to 1.
	 */
	private void InitStyleData(int use_type, String start_time, String end_time){
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("type", use_type);
		if(use_type == 4){
			params.put("begintime", start_time);
			params.put("endtime", end_time);
		}
		httpUtil.get("http://api.example/api/store/getstylestatistics", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mList1.clear();
				AbResult result = new AbResult(content);
				if(result.getResultCode() > 0) {
					TextVResult rsilt = AbJsonUtil.fromJson(content, TextVResult.class);
					List<TextValueModel> items = rsilt.getItems();
					if (items != null && items.size() > 0) {
						// setPieChartData is only reached with a non-empty list; a response
						// with no items clears the chart so it shows its no-data text.
						setPieChartData(pie_chart, items, true);
					} else {
						pie_chart.clear();
					}
				}else {
					// On a non-positive result code the server's message is shown as a toast and
					// the chart keeps what it showed before.
					MsLToastUtil.showToast(mActivity, result.getResultMessage());
                }
                //刷新完成,调用该方法,否则无法进行下一次刷新
                mhomeRefreshView.onHeaderRefreshFinish();
            }

			@Override
			public void onFailure(int statusCode, String content,
                                  Throwable error) {
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {


			}

		});

	}

	/**
	 * Same flow as InitStyleData, but it feeds pie2_chart from the dz order count endpoint.
	 */
	private void InitDzData(int use_type, String start_time, String end_time){
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("type", use_type);
		if(use_type == 4){
			params.put("begintime", start_time);
			params.put("endtime", end_time);
		}
		httpUtil.get("http://api.example/api/store/getdzordernum", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mList1.clear();
				AbResult result = new AbResult(content);
				if(result.getResultCode() > 0) {
					TextVResult rsilt = AbJsonUtil.fromJson(content, TextVResult.class);
					List<TextValueModel> items = rsilt.getItems();
					if (items != null && items.size() > 0) {
						setPieChartData(pie2_chart, items, true);
					} else {
						pie2_chart.clear();
					}
				}else {
					MsLToastUtil.showToast(mActivity, result.getResultMessage());
                }
                //刷新完成,调用该方法,否则无法进行下一次刷新
                mhomeRefreshView.onHeaderRefreshFinish();
            }

			@Override
			public void onFailure(int statusCode, String content,
                                  Throwable error) {
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {


			}

		});

	}

	/**
	 * Builds a one-column wheel picker over array with index 0 preselected every time, whatever
	 * the button's current tag. Picking an entry writes its label and index onto btnvalue, then
	 * sends a new request for the section that viewId names.
	 */
	private void ShowTypeDialog(final Button btnvalue, final int viewId, String[] array) {
		SinglePicker<String> picker = new SinglePicker<String>(mActivity, array);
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
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String value) {
				btnvalue.setText(value);
				// The picked index becomes the tag that refreshTask and the other picker branches
				// read, and it is sent as the request type. The order of the array therefore
				// decides which type the server receives.
				btnvalue.setTag(index);
				switch (viewId){
					case R.id.btn_datetype_1:
						int datatype1 = (int) btn_datattype.getTag();
						// Changing the hot goods period keeps the sort order currently stored on
						// btn_datattype's tag.
						InitHotGoodsList(index, CommonDateUtil.getTypeDateTime(index), CommonDateUtil.getStringDateShort(), getTypeSortName(datatype1));
						break;
					case R.id.btn_datetype_2:
						// The time button text is rewritten for the chosen type, so a later
						// refresh or a custom-range pick starts from that range.
						btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(index));
						InitStyleData(index, CommonDateUtil.getTypeDateTime(index), CommonDateUtil.getStringDateShort());
						break;
					case R.id.btn_datetype_4:
						btn_ysqsdatamg_time4.setText(CommonDateUtil.getButtonDateTime(index));
						InitDzData(index, CommonDateUtil.getTypeDateTime(index), CommonDateUtil.getStringDateShort());
						break;
					case R.id.btn_datetype_3:
						btn_ysqsdatamg_time3.setText(CommonDateUtil.getButtonDateTime(index));
						InitZxGoodsList(index, CommonDateUtil.getTypeDateTime(index), CommonDateUtil.getStringDateShort());
						break;
					// Here the index is the sort order from HOT_GOODS_SORT_OPTIONS, and the period comes
					// from btn_datetype_1's tag.
					case R.id.btn_datattype:
						int datatype =(int) btn_datetype_1.getTag();
						InitHotGoodsList(datatype, CommonDateUtil.getTypeDateTime(datatype), CommonDateUtil.getStringDateShort(),  getTypeSortName(index));
						break;
					default:

						break;
				}
			}
		});
		picker.show();
	}

	/**
	 * Applies shared styling to a chart, once for each chart. With percent values, a hole radius
	 * of 60 and a transparent ring of 70, the slices form a ring. Entry labels are turned off, so
	 * slice names appear only in the legend below the chart.
	 */
	private void initPieChart(PieChart pieChart) {
		pieChart.setUsePercentValues(true);
		pieChart.getDescription().setEnabled(false);
		// Left and right extra offsets of 25 leave room for the values drawn outside the slices
		// with connector lines.
		pieChart.setExtraOffsets(25, 5, 25, 5);
		pieChart.setNoDataText("暂无数据");
		pieChart.setDragDecelerationFrictionCoef(0.95f);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setHoleColor(Color.WHITE);
		pieChart.setTransparentCircleColor(Color.WHITE);
		pieChart.setTransparentCircleAlpha(110);
		pieChart.setHoleRadius(60f);
		pieChart.setTransparentCircleRadius(70f);
		pieChart.setDrawCenterText(true);
		pieChart.setDrawEntryLabels(false);
		pieChart.setRotationAngle(0);
		pieChart.setRotationEnabled(true);
		pieChart.setHighlightPerTapEnabled(true);
		// Both selection callbacks are empty, so a tap only highlights the slice, shifted outward
		// by the selection shift set in setPieChartData.
		pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {
			}

			@Override
			public void onNothingSelected() {
			}
		});
		//设置chart显示的动画
		pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
		//设置chart的图例
		Legend l = pieChart.getLegend();
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
		l.setDrawInside(false);
		//设置自动换行
		l.setWordWrapEnabled(true);
		//设置间距
		l.setXEntrySpace(1f);
		l.setYEntrySpace(5f);
		l.setXOffset(1f);
		l.setYOffset(5f);
		//设置图例的形状
		l.setForm(Legend.LegendForm.CIRCLE);

		//设置每条信息的字体颜色，默认是黑色
		pieChart.setEntryLabelColor(Color.BLACK);
		pieChart.setEntryLabelTextSize(12f);
	}

	/**
	 * Turns at most the first ten items into slices; items after the tenth are dropped. Each value
	 * is parsed with Float.parseFloat, which throws NumberFormatException for text that is not a
	 * number. Labels longer than six characters are cut to six plus "...", so "ABCDEFGHI" becomes
	 * "ABCDEF...".
	 */
	private static void setPieChartData(PieChart mPieChart, List<TextValueModel> mValues, boolean isshow_value) {
		ArrayList<PieEntry> entries = new ArrayList<>();

		if (mValues != null && mValues.size() > 0) {
			for (int i = 0; i < mValues.size(); i++) {
				if( i < 10) {
					if (mValues.get(i).getText().length() > 6){
						String shortLabel = mValues.get(i).getText().substring(0, 6) + "...";
						entries.add(new PieEntry(Float.parseFloat(mValues.get(i).getValue()), shortLabel));
					}else{
						entries.add(new PieEntry(Float.parseFloat(mValues.get(i).getValue()), mValues.get(i).getText()));
					}
				}
				//虽然PieEntry的实体类中含有两个参数，其实是和饼状图中的value和label的显示有关的
				//其实像正常的Entry一样，这里都有x轴和y轴数据，只是通过PieDataSet的setYValuePosition和setXValuePosition来控制
			}
		}else{
			// A null or empty list gives a single zero slice labelled "无数据". Both chart callers
			// only reach this method with a non-empty list.
			entries.add(new PieEntry(0, "无数据"));
		}
		PieDataSet dataSet = new PieDataSet(entries, "");
		//设置清除一个饼块的距离
		dataSet.setSliceSpace(5f);
		dataSet.setSelectionShift(1f);
		//设置饼状图每块的颜色
		ArrayList<Integer> colors = new ArrayList<>();

		// Slice i takes the i-th color of this concatenated list, in the order the templates are
		// added.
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

		//点和文字之间的距离
		dataSet.setValueLinePart1OffsetPercentage(60f);
		dataSet.setValueLinePart1Length(0.3f);
		dataSet.setValueLinePart2Length(0.3f);
		//文字连线的颜色
		dataSet.setValueLineColor(Color.BLUE);
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		dataSet.setDrawValues(isshow_value);

		PieData data = new PieData(dataSet);
		// Because initPieChart turned on percent values, each slice shows its share of the total
		// of the drawn slices. For example, values 30 and 10 show as 75% and 25%.
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		mPieChart.setData(data);

		// Clears any highlight left over from the old data before invalidate redraws the chart
		// with the new data set.
		mPieChart.highlightValues(null);

		mPieChart.invalidate();
	}

	@Override
	public void onClick(View v) {
		// Type buttons open the wheel picker with either the period list or the sort options. Time
		// buttons open their own custom-range picker preset to the range shown, and the more
		// button opens the hot goods screen.
		switch (v.getId()) {

			case R.id.btn_datetype_1:
				ShowTypeDialog(btn_datetype_1, R.id.btn_datetype_1, Constant.DATE_TYPES);
				break;
			case R.id.btn_datetype_2:
				ShowTypeDialog(btn_datetype_2, R.id.btn_datetype_2, Constant.DATE_TYPES);
				break;
			case R.id.btn_datetype_4:
				ShowTypeDialog(btn_datetype_4, R.id.btn_datetype_4, Constant.DATE_TYPES);
				break;
			case R.id.btn_datetype_3:
				ShowTypeDialog(btn_datetype_3, R.id.btn_datetype_3, Constant.DATE_TYPES);
				break;
			case R.id.btn_datattype:
				ShowTypeDialog(btn_datattype, R.id.btn_datattype, HOT_GOODS_SORT_OPTIONS);
				break;
			case R.id.btn_more_hotgoods:
				// The intent carries no extras, so the period and sort order chosen here are not
				// passed to HotGoodsAcitivty.
				Intent intent = new Intent(mActivity, HotGoodsAcitivty.class);
				mActivity.startActivity(intent);
				break;
			case R.id.btn_ysqsdatamg_time:
				String time = btn_ysqsdatamg_time.getText().toString();
				String[] dates = time.split("-");
				// If the button text does not split into two parts on "-", the tap does nothing.
				if(dates.length >1)
					customDatePicker1.show(CommonUtil.DatetimeFormate1(dates[0]), CommonUtil.DatetimeFormate1(dates[1]));
				break;
			case R.id.btn_ysqsdatamg_time3:
				String time3 = btn_ysqsdatamg_time3.getText().toString();
				String[] dates3 = time3.split("-");
				if(dates3.length >1)
					customDatePicker2.show(CommonUtil.DatetimeFormate1(dates3[0]), CommonUtil.DatetimeFormate1(dates3[1]));
				break;
			case R.id.btn_ysqsdatamg_time4:
				String time4 = btn_ysqsdatamg_time4.getText().toString();
				String[] dates4 = time4.split("-");
				if(dates4.length >1)
					customDatePicker3.show(CommonUtil.DatetimeFormate1(dates4[0]), CommonUtil.DatetimeFormate1(dates4[1]));
				break;
			default:
				break;
		}
	}

	/**
	 * Maps HOT_GOODS_SORT_OPTIONS indices to server sort keys: 0 to "gcount", 1 to "discount",
	 * 2 to "vcount". Any other index falls back to "gcount".
	 */
	private String getTypeSortName(int index){
		String sortName = "gcount";
		switch (index){
			case 0:
				sortName = "gcount";
				break;
			case 1:
				sortName = "discount";
				break;
			case 2:
				sortName = "vcount";
				break;
		}
		return sortName;
	}

}
