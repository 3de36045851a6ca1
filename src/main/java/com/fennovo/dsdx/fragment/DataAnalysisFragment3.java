/*
 * Drives a data-analysis screen with three server-backed lists: a hot-goods ranking, a
 * linked-effect list and an unsalable-goods list. Each list reloads on first load, on
 * pull-to-refresh, and when its period, sort order or custom date range changes. Each choice
 * button keeps its current selection as an Integer tag, which is the picker index, or 4 after a
 * custom range is picked. refreshTask and the pick handlers read these tags to build request
 * parameters. The two date buttons hold a "begin-end" text, which is split and reformatted back
 * into request dates.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.fennovo.dsdx.adapter.news.DataAnalysis3pxAdapter;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.DataAnalysisHotGoodsModel;
import com.fennovo.dsdx.model.news.DataAnalysisHotGoodsResult;
import com.fennovo.dsdx.model.news.PlateauEffectModel;
import com.fennovo.dsdx.model.news.PlateauEffectResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DataAnalysisFragment3 extends AbFragment implements View.OnClickListener{
	/**
	 * The order must match getTypeSortName, because the picked position becomes the button tag: 0
	 * maps to gcount, 1 to discount and 2 to vcount.
	 */
	private static final String[] HOT_GOODS_SORT_OPTIONS =  new String[] { "按销量", "按平均折扣率", "按人气" };
	private Activity mActivity = null;
	private MyApplication application = null;
	private AbHttpUtil httpUtil = null;

	private View layout = null;
	
	/**
	 * The choice buttons carry Integer tags set in InitView: 0 for the sort button and 2 for each
	 * period button. refreshTask and the pick handler cast these tags to int, so they must be set
	 * before any refresh runs.
	 */
	private Button btn_datattype,//热销商品排行榜排序
		btn_datetype_1,//热销商品排行榜周期选择
		btn_datetype_2,//连带效应选择周期
		btn_datetype_3,//滞销商品月龄月数选择
		btn_ysqsdatamg_time,//连带效应选择时间
		btn_ysqsdatamg_time3,//滞销商品月龄选择时间
		btn_more_hotgoods;//热销商品更多
	
	private TextView tv_datagoods_count;//商品数量
	
	private ListView lv_hotgoods,//热销商品排行榜
		lv_style,//连带效应
		lv_goods;//滞销商品
	
	private DataAnalysis3HotGoodsAdapter hotAdapter;//热销商品排行榜适配器
	
	private DataAnalysis3pxAdapter pxAdapter;//连带效应列表
	
	private DataAnalysis3UnsalableGoodsAdapter unSalableAdapter;//滞销商品列表适配器

	/**
	 * 当前页数
	 */
	private int currentPage = 1;

	/**
	 * 每页需要加载的数量
	 */
	private int pageSize = 5;
	
	/**
	 * 下拉刷新控件
	 */
	private AbPullToRefreshView mhomeRefreshView = null;
	
	//热销商品排行列表数据
	private List<DataAnalysisHotGoodsModel> mList = null;
	
	//连带效应数据
	private List<PlateauEffectModel> mList1 = null;
	
	//滞销商品数据
	private List<DataAnalysisHotGoodsModel> mList2 = null;
	
	//自定义时间选择器
	private CustomDatePicker customDatePicker1,customDatePicker2;
	
	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		layout = inflater.inflate(R.layout.fragment_dataanalysis3, container, false);
		httpUtil = AbHttpUtil.getInstance(mActivity);
		
		//获取到刷新控件，设置相关的属性
		mhomeRefreshView = (AbPullToRefreshView)layout.findViewById(R.id.mdatagoods_RefreshView);
		//设置监听器
		mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		//关闭加载更多功能
		mhomeRefreshView.setLoadMoreEnable(false);
		
		//设置进度条的样式
		mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
		mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
		
		// InitView must run before any refreshTask call. refreshTask unboxes the button tags and
		// splits the date button texts that InitView sets, and a null tag would throw on unboxing.
		this.InitView();//初始化控件
		
		initDatePicker();//初始化自定义时间选择器
		
		// The first load fetches all three lists and then switches the fragment to its content
		// view.
		this.setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {
			@Override
			public void onLoad() {
				refreshTask();
				showContentView();
			}
		});
		
		return layout;
	}

	 
	/**
	 * 初始化控件
	 */
	private void InitView() {
		tv_datagoods_count = (TextView)$(R.id.tv_datagoods_count, layout);//商品数量的显示
		
		btn_datattype = (Button)$(R.id.btn_datattype, layout);//热销商品排行榜选择排序规则
		btn_datattype.setOnClickListener(this);
		btn_datattype.setTag(0);
		
		btn_datetype_1 = (Button)$(R.id.btn_datetype_1, layout);//热销商品排行榜选择统计周期
		btn_datetype_1.setOnClickListener(this);
		// The tag is period index 2. The same index 2 seeds the date button texts below through
		// getButtonDateTime, so each tag and its text start out describing the same period.
		btn_datetype_1.setTag(2);
		
		btn_more_hotgoods = (Button)$(R.id.btn_more_hotgoods, layout);//热销商品排行榜更多
		btn_more_hotgoods.setOnClickListener(this);
		
		InitHotListView();//初始化热销排行榜
		
		btn_datetype_2 = (Button)$(R.id.btn_datetype_2, layout);//连带效应选择统计周期
		btn_datetype_2.setOnClickListener(this);
		btn_datetype_2.setTag(2);
		
		btn_ysqsdatamg_time = (Button)$(R.id.btn_ysqsdatamg_time, layout);//连带效应按时间选择统计周期
		btn_ysqsdatamg_time.setOnClickListener(this);
		// The text is a "begin-end" range. refreshTask and onClick split it on "-" to recover the
		// two dates for requests and for the picker.
		btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(2));//设置最初的时间
		
		InitStyleListView();//初始化连带效应
		
		btn_datetype_3 = (Button)$(R.id.btn_datetype_3, layout);//滞销商品选择月龄月数
		btn_datetype_3.setOnClickListener(this);
		btn_datetype_3.setTag(2);
		
		btn_ysqsdatamg_time3 = (Button)$(R.id.btn_ysqsdatamg_time3, layout);
		btn_ysqsdatamg_time3.setOnClickListener(this);
		btn_ysqsdatamg_time3.setText(CommonDateUtil.getButtonDateTime(2));//设置最初的时间
		
		InitZxGoodsListView();//初始化滞销商品
	}

	/**
	 * 初始化热销排行榜
	 */
	private void InitHotListView() {
		mList = new ArrayList<DataAnalysisHotGoodsModel>();
		lv_hotgoods = (ListView)$(R.id.lv_hotgoods, layout);
		hotAdapter = new DataAnalysis3HotGoodsAdapter(mActivity, mList);
		lv_hotgoods.setAdapter(hotAdapter);
	}
	
	/**
	 * 初始化连带效应列表
	 */
	private void InitStyleListView() {
		mList1 = new ArrayList<PlateauEffectModel>();
		lv_style = (ListView)$(R.id.lv_style, layout);
		pxAdapter = new DataAnalysis3pxAdapter(mActivity, mList1);
		lv_style.setAdapter(pxAdapter);
	}
	
	/**
	 * 初始化滞销商品
	 */
	private void InitZxGoodsListView() {
		mList2 = new ArrayList<DataAnalysisHotGoodsModel>();
		lv_goods = (ListView)$(R.id.lv_goods, layout);
		unSalableAdapter = new DataAnalysis3UnsalableGoodsAdapter(mActivity, mList2);
		lv_goods.setAdapter(unSalableAdapter);
	}
	
	/**
	 * 下拉刷新
	 */
	private void refreshTask() {
		//初始化热销商品排行榜
		int start_type_1 = (Integer)btn_datetype_1.getTag();
		int hotsortType = (Integer)btn_datattype.getTag();
		// For the hot list, the dates come from the period tag rather than from button text:
		// getTypeDateTime gives the begin date and getStringDateShort gives today as the end.
		this.InitHotGoodsList(start_type_1,CommonDateUtil.getTypeDateTime(start_type_1), 
				CommonDateUtil.getStringDateShort(), getTypeSortName(hotsortType));
		
		//初始化滞销商品
		int start_type_3 = (Integer)btn_datetype_3.getTag();
		String dateTypeString_3 = btn_ysqsdatamg_time3.getText().toString();
		// The text must split into at least two parts on "-". If it has no hyphen, index 1 is out
		// of range and the refresh throws before the remaining requests are sent.
		String[] arraybtn_3 = dateTypeString_3.split("-");
		// All three requests go out back to back without waiting. Each response ends the header
		// refresh on its own, so whichever returns first stops the spinner.
		this.InitZxGoodsList(start_type_3,CommonUtil.DatetimeFormate1(arraybtn_3[0]), CommonUtil.DatetimeFormate1(arraybtn_3[1]));
		
		//初始化连带效应列表
		int start_type_2 = (Integer)btn_datetype_2.getTag();
		String dateTypeString_2 = btn_ysqsdatamg_time.getText().toString();
		String[] arraybtn_2 = dateTypeString_2.split("-");
		this.InitPxList(start_type_2,CommonUtil.DatetimeFormate1(arraybtn_2[0]), CommonUtil.DatetimeFormate1(arraybtn_2[1]));
	}

	/**
	 * 初始化热销排行榜
	 */
	private void InitHotGoodsList(int type,String begintime,String endtime,String sortname) {
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("sortname", sortname);
		params.put("type", type);
		// Begin and end are sent only for type 4, the custom range set by a date picker. For
		// example, picking period index 2 sends type=2 with no dates, and the caller's computed
		// dates are dropped.
		if(type == 4){
			params.put("begintime", begintime);
			params.put("endtime", endtime);
		}
		
		httpUtil.get("https://apis.shopdata.example/api/store/getstorehotgoodslist", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				// Of the three loaders, only this one shows a loading dialog. Its success and
				// failure callbacks both remove it.
				MsLDialogUtil.showloadingdialog(mActivity, "正在加载...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The list is emptied before the result code is checked. A non-positive code
				// therefore leaves the ranking blank rather than showing stale rows.
				mList.clear();
				AbResult result = new AbResult(content);
				// A result code above zero counts as success, and only then is the body parsed
				// into items.
				if (result.getResultCode() > 0) {
					DataAnalysisHotGoodsResult mResult = AbJsonUtil.fromJson(content, DataAnalysisHotGoodsResult.class);
					List<DataAnalysisHotGoodsModel> mlist = mResult.getItems();
					if (mlist != null && mlist.size() > 0) {
						// The goods-count label is taken from the first returned item's
						// goodscount.
						tv_datagoods_count.setText(mlist.get(0).getGoodscount() + "");//设置商品数量
						mList.addAll(mlist);
						// The "more" button is shown when items arrive and hidden on a
						// non-positive code. If the code is positive but no items come back, it
						// keeps its previous visibility.
						btn_more_hotgoods.setVisibility(View.VISIBLE);
						// The parsed list is cleared after its items are copied, so mList holds
						// the only remaining references to them.
						mlist.clear();
					}
				} else {
					btn_more_hotgoods.setVisibility(View.GONE);
					MsLToastUtil.showToast(mActivity, "没有找到任何数据哦");
				}
				//更新记录
				hotAdapter.notifyDataSetChanged();
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(mActivity, "加载失败");
				mhomeRefreshView.onHeaderRefreshFinish();
			}
			
			@Override
			 public void onFinish() {
			  }
		});
	}
	
	/**
	 *滞销商品列表
	 */
	private void InitZxGoodsList(int type,String begintime,String endtime) {
		// The same pattern as the hot list applies, without a sort name or loading dialog: it
		// resets the page, sends dates only for type 4, and refills mList2 on a positive code.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("type", type);
		if(type == 4){
			params.put("begintime", begintime);
			params.put("endtime", endtime);
		}
	
		httpUtil.get("https://apis.shopdata.example/api/store/getstoreunsalablegoodslist", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mList2.clear();
				AbResult result = new AbResult(content);
				// On a non-positive code the unsalable list stays empty and a toast is shown.
				if (result.getResultCode() > 0) {
					DataAnalysisHotGoodsResult mResult = AbJsonUtil.fromJson(content, DataAnalysisHotGoodsResult.class);
					List<DataAnalysisHotGoodsModel> mlist = mResult.getItems();
					if (mlist != null && mlist.size() > 0) {
						mList2.addAll(mlist);
						mlist.clear();
					}
				} else {
					MsLToastUtil.showToast(mActivity, "没有找到任何数据哦");
				}
				//更新记录
				unSalableAdapter.notifyDataSetChanged();
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLToastUtil.showToast(mActivity, "加载失败");
				mhomeRefreshView.onHeaderRefreshFinish();
			}
			
			@Override
			 public void onFinish() {
			  }
		});
	}
	
	/**
	 *连带效应列表
	 */
	private void InitPxList(int type,String begintime,String endtime) {
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("type", type);
		if(type == 4){
			params.put("begintime", begintime);
			params.put("endtime", endtime);
		}
	
		httpUtil.get("https://apis.shopdata.example/api/store/getstoreplateaueffectlist", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Unlike the other two loaders, a non-positive code here shows no toast; the
				// linked-effect list simply ends up empty.
				mList1.clear();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					PlateauEffectResult mResult = AbJsonUtil.fromJson(content, PlateauEffectResult.class);
					List<PlateauEffectModel> mlist = mResult.getItems();
					if (mlist != null && mlist.size() > 0) {
						mList1.addAll(mlist);
						mlist.clear();
					}
				}
				//更新记录
				pxAdapter.notifyDataSetChanged();
				// Each success and failure path ends the header refresh, so the spinner stops even
				// when a request fails.
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLToastUtil.showToast(mActivity, "加载失败");
				mhomeRefreshView.onHeaderRefreshFinish();
			}
			
			@Override
			 public void onFinish() {
			  }
		});
	}
	
	/**
	 * 初始化时间选择控件
	 */
	private void initDatePicker() {
		// When a range is picked, the handler writes the reformatted range to the date button and
		// reloads with type 4. It then sets the period button to a custom choice with tag 4, so
		// the next refreshTask resends this range from the button text.
		customDatePicker1 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String begin, String end) { // 回调接口，获得选中的时间
				// Only the part of end before its first space is formatted for display. begin is
				// passed to the formatter whole.
				btn_ysqsdatamg_time.setText(CommonUtil.DatetimeFormate2(begin) + "-" + CommonUtil.DatetimeFormate2(end.split(" ")[0]));
				//连带效应
				InitPxList(4,begin,end);
				btn_datetype_2.setText("自定义");
				btn_datetype_2.setTag(4);
			}

			@Override
			public void handle(String time) {

			}
		});
		customDatePicker1.showSpecificTime(false); // 不显示时和分
		customDatePicker1.setIsLoop(false); // 不允许循环滚动
		
		// This picker mirrors the first one but drives the unsalable-goods date button, period
		// button and loader.
		customDatePicker2 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String begin, String end) { // 回调接口，获得选中的时间
				btn_ysqsdatamg_time3.setText(CommonUtil.DatetimeFormate2(begin) + "-" + CommonUtil.DatetimeFormate2(end.split(" ")[0]));
				//滞销商品
				InitZxGoodsList(4,begin,end);
				btn_datetype_3.setText("自定义");
				btn_datetype_3.setTag(4);
			}

			@Override
			public void handle(String time) {
			}
		});
		customDatePicker2.showSpecificTime(false); // 不显示时和分
		customDatePicker2.setIsLoop(false); // 不允许循环滚动
	}
	
	/**
	 * Shows a single-choice picker; mBtn receives the picked text and index, and viewId selects
	 * which list to reload.
	 */
	private void ShowTypeDialog(final Button mBtn ,final int viewId,String[] items){
		SinglePicker<String> picker = new SinglePicker<String>(mActivity, items);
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
		config.setColor(0xFFEE0000);// 线颜色
		config.setAlpha(140);// 线透明度
		config.setRatio((float) (1.0 / 8.0));// 线比率
		picker.setLineConfig(config);
		picker.setItemWidth(200);
		picker.setBackgroundColor(0xFFE1E1E1);
		picker.setSelectedIndex(0);
		// The picked index is stored as the pressed button's tag, and viewId chooses which loader
		// to call. The hot list's other setting is read from its partner button's tag, so that
		// sort and period are always sent together.
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int position, String item) {
				mBtn.setText(item);
				mBtn.setTag(position);
				switch (viewId) {
				case R.id.btn_datetype_1: //热销商品选择时间类型
					int hotsortType = (Integer)btn_datattype.getTag();
					InitHotGoodsList(position,CommonDateUtil.getTypeDateTime(position), 
							CommonDateUtil.getStringDateShort(),getTypeSortName(hotsortType));
					break;
				case R.id.btn_datetype_2: //连带效应选择时间类型
					// Choosing a preset period rewrites the date button text with
					// getButtonDateTime(position), so the text and tag agree when refreshTask
					// later splits that text.
					btn_ysqsdatamg_time.setText(CommonDateUtil.getButtonDateTime(position));
					InitPxList(position,CommonDateUtil.getTypeDateTime(position), 
							CommonDateUtil.getStringDateShort());
					break;
				case R.id.btn_datetype_3: //滞销商品选择时间类型
					btn_ysqsdatamg_time3.setText(CommonDateUtil.getButtonDateTime(position));
					InitZxGoodsList(position,CommonDateUtil.getTypeDateTime(position), 
							CommonDateUtil.getStringDateShort());
					break;
				case R.id.btn_datattype://热销商品排序选择
					// A new sort order keeps the hot list's current period by reading the period
					// button's tag.
					int start_thype = (Integer)btn_datetype_1.getTag();
					InitHotGoodsList(start_thype,CommonDateUtil.getTypeDateTime(start_thype), 
							CommonDateUtil.getStringDateShort(), getTypeSortName(position));
					break;
				}
			}
		});
		picker.show();
	}
	
	@Override
	public void onClick(View v) {
		// Each picker button passes its own id, so the pick handler can route the choice back to
		// the matching loader.
		switch (v.getId()) {
			case R.id.btn_datetype_1://热销商品排行榜按周期统计
				ShowTypeDialog(btn_datetype_1,R.id.btn_datetype_1,Constant.DATE_TYPES);
				break;
			case R.id.btn_datattype://热销商品排行榜按指标高低排行
				ShowTypeDialog(btn_datattype,R.id.btn_datattype,HOT_GOODS_SORT_OPTIONS);
				break;
			case R.id.btn_datetype_2://款式连带   选项
				ShowTypeDialog(btn_datetype_2,R.id.btn_datetype_2,Constant.DATE_TYPES);
				break;
			case R.id.btn_datetype_3://滞销商品   选项
				ShowTypeDialog(btn_datetype_3,R.id.btn_datetype_3,Constant.DATE_TYPES);
				break;
			case R.id.btn_more_hotgoods://转入热销商品排行表
				// Opens the full hot-goods screen with no extras; it receives none of the current
				// sort or period choices.
				Intent it = new Intent(mActivity,HotGoodsAcitivty.class);
				mActivity.startActivity(it);
				break;
			case R.id.btn_ysqsdatamg_time://连带效应自定义时间
				String dateTypeString = btn_ysqsdatamg_time.getText().toString();
				String[] arraybtn = dateTypeString.split("-");
				// The picker opens only when the text splits into at least two parts.
				// DatetimeFormate1 converts each part back into the form used to preselect the
				// current range.
				if(arraybtn.length>1){
					customDatePicker1.show(CommonUtil.DatetimeFormate1(arraybtn[0]), CommonUtil.DatetimeFormate1(arraybtn[1]));
				}
				break;
			case R.id.btn_ysqsdatamg_time3://滞销商品自定义时间
				String dateTypeString1 = btn_ysqsdatamg_time3.getText().toString();
				String[] arraybt1 = dateTypeString1.split("-");
				if(arraybt1.length>1){
					customDatePicker2.show(CommonUtil.DatetimeFormate1(arraybt1[0]), CommonUtil.DatetimeFormate1(arraybt1[1]));
				}
				break;
		}
	}
	
	/**
	 * 获取具体的排序字符
	 * @param position  索引值
	 * @return 排序字段名
	 */
	private String getTypeSortName(int position){
		// Any position other than 0, 1 or 2 falls back to gcount, the same field used for sorting
		// by sales.
		String name = "gcount";
		switch (position) {
		case 0://按销量
			name = "gcount";
			break;
		case 1://按平均折扣率
			name = "discount";
			break;
		case 2://按人气
			name = "vcount";
			break;
		}
		
		return name;
	}
}
