/*
 * Lists a store's hot-selling goods from a paged server query, filtered by a period and ordered by
 * one of three sort keys. The chosen period and sort are kept as the integer tags of
 * btn_datetype_1 and btn_datattype, and btime/mendtime hold the date range. refreshTask and
 * loadMoreTask read these values. They call InitHotGoodsList, which resets to page 1 and replaces
 * the list, or InitHotGoodsListMore, which fetches the next page and appends it. Pull-down, both
 * pickers, the custom date picker and any EventBus MessageEvent all lead back to a first-page
 * reload, and tapping a row opens the goods detail screen for its goods_id.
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
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.adapter.news.DataAnalysis3HotGoodsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.DataAnalysisHotGoodsModel;
import com.fennovo.dsdx.model.news.DataAnalysisHotGoodsResult;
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

/**
 * Description 热门商品
 * */
public class HotGoodsAcitivty extends MsLActivity{
	
	private MyApplication application;
	private MsLTitleBar mAbTitleBar;
	private Intent intent;
	private AbHttpUtil httpUtil;	
	private LayoutInflater inflaters;
	/**
	 * Page last requested; reset to 1 by a fresh load, raised before each load-more request and
	 * lowered again if that request fails.
	 */
	private int currentPage=1;
	/**
	 * Rows per request, sent as pageSize; with 20, a load-more after a fresh load asks for page 2
	 * at 20 rows per page.
	 */
	private int pageSize=20;
	private DataAnalysis3HotGoodsAdapter adaper=null;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place rather than
	 * replaced, so the adapter keeps seeing the same instance.
	 */
	private List<DataAnalysisHotGoodsModel> mList=null;
	/**
	 * Its tag holds the period type sent as type: 2 at start, the picked index after using the
	 * picker, or 3 after a custom range.
	 */
	@AbIocView(click="DateTypeClick",id=R.id.btn_datetype_1)
	Button btn_datetype_1;
	
	@AbIocView(click="DateTimeClick",id=R.id.tv_head_time)
	TextView tv_head_time;
	
	/**
	 * Its tag holds the sort index 0 to 2, which getTypeSortName turns into the sortname
	 * parameter.
	 */
	@AbIocView(click="SortClick",id=R.id.btn_datattype)
	Button btn_datattype;
	
	@AbIocView(id = R.id.lv_hotgoods)
	ListView lv_hotgoods;
	
	@AbIocView(id=R.id.layout_view_null)
    LinearLayout layout_view_null;
	
	@AbIocView(id = R.id.mdatagoods_RefreshView)
	AbPullToRefreshView mdatagoods_RefreshView;
	
	private CustomDatePicker customDatePicker1 ;
	private String activity_id;
	/**
	 * Start and end of the current range; they reach the server only when the period type is 3.
	 */
	private String btime;
	private String mendtime;
	private int id=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_hotgoods);
		application=(MyApplication) getApplication();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("热门商品");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		intent=getIntent();
		httpUtil = AbHttpUtil.getInstance(this);	
		inflaters= LayoutInflater.from(this);
		id=intent.getIntExtra("custid",0);
		activity_id=intent.getStringExtra("activity_id");
		initView();
		initDatePicker();
		refreshTask();//加载数据	
		// Undone in onDestroy, so refresh events are only handled while this screen exists.
		EventBus.getDefault().register(this);//注册EventBus
	}
	
	private void initView()
	{
		// Both tags must be set here, before the date computation below and before refreshTask,
		// because later code casts them to int and casting a null tag throws.
		btn_datetype_1.setTag(2);
		btn_datattype.setTag(0);//默认按订单量
		//设置下拉刷新监听
		mdatagoods_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
			});
		mdatagoods_RefreshView.setLoadMoreEnable(true);
		// The footer loads the next page and appends it, while the header above reloads page 1.
		mdatagoods_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() 
		{
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		mdatagoods_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
		mdatagoods_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
		mList=new ArrayList<DataAnalysisHotGoodsModel>();
		adaper=new DataAnalysis3HotGoodsAdapter(this,mList);
		lv_hotgoods.setAdapter(adaper);
		lv_hotgoods.setOnItemClickListener(onListener);
		
		// Default range starts from what CommonDateUtil gives for period 2 and ends at
		// getStringDateShort.
		btime= CommonDateUtil.getTypeDateTime((Integer)btn_datetype_1.getTag());//第一次获取默认时间，之后带入筛选
		mendtime=CommonDateUtil.getStringDateShort();
	}
	//刷新任务
	public void refreshTask()
	{
		int type=(int)btn_datattype.getTag();
		InitHotGoodsList((int)btn_datetype_1.getTag(),btime,mendtime,getTypeSortName(type));	
	}
	//加载更多
	public void loadMoreTask()
	{
		int type=(int)btn_datattype.getTag();
		InitHotGoodsListMore((int)btn_datetype_1.getTag(),btime,mendtime,getTypeSortName(type));	
	}
	/**
	 * 选择时间控件
	 */
	private void initDatePicker() {
		// A picked range is stored, the period tag switches to 3 so the dates are sent, and page 1
		// reloads with the current sort.
		customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String startdate, String enddate){ // 回调接口，获得选中的时间
				btime=startdate;
				mendtime=enddate;
				btn_datetype_1.setText("自定义");
				btn_datetype_1.setTag(3);
				int type=(int)btn_datattype.getTag();
				int periodType=(int)btn_datetype_1.getTag();
				InitHotGoodsList(periodType,startdate,enddate,getTypeSortName(type));
			}

			@Override
			public void handle(String time) {
			}
		});
		customDatePicker1.showSpecificTime(false); // 不显示时和分
		customDatePicker1.setIsLoop(false); // 不允许循环滚动
	}
	/*
	 * 初始化 热门商品列表
	 */
	private void InitHotGoodsList(int type,String btime,String etime,String sorttype)
	{		
		// A new query always restarts at page 1, so the next load-more continues from page 2.
		currentPage=1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize",String.valueOf(pageSize));
		params.put("page",String.valueOf(currentPage));
		params.put("store_id",application.mUser.getStore_id());
		params.put("user_id",application.mUser.getUser_id());
		params.put("storetype",application.mUser.getStoretype());
		params.put("sortname",sorttype);
		params.put("type",type);
		// Dates are sent only for the custom period 3; other period types send just type.
		if(type==3)
		{
			params.put("begintime", btime);
			params.put("endtime", etime);
		}
		httpUtil.get("http://api.shop.example/api/store/getstorehotgoodslist", params, new AbStringHttpResponseListener()
		{

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(HotGoodsAcitivty.this, "正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				
				MsLDialogUtil.remove();
				// On failure the existing rows stay, but the header spinner is still stopped.
				mdatagoods_RefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast(HotGoodsAcitivty.this,"加载失败");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The list is emptied before the result code is checked, so a response with code 0
				// or below shows an empty list plus the toast instead of the old rows.
				mList.clear();
				AbResult abResult = new AbResult(content);
				if(abResult.getResultCode() > 0)
				{
					DataAnalysisHotGoodsResult result = AbJsonUtil.fromJson(content, DataAnalysisHotGoodsResult.class);
					List<DataAnalysisHotGoodsModel> items = result.getItems();
					if(items != null && items.size() > 0)
					{
						mList.addAll(items);
						// addAll already copied the elements into mList, so clearing the parsed
						// list does not touch the displayed rows.
						items.clear();
					}
				}
				else
				{
					MsLToastUtil.showToast(HotGoodsAcitivty.this,"没有找到任何数据哦");
				}
				// Runs on every success, including the empty case, so a cleared list is redrawn.
				adaper.notifyDataSetChanged();
				mdatagoods_RefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {
				
			}
			
		});
	}
	
	/*
	 * 加载更多 热门商品列表
	 */
	private void InitHotGoodsListMore(int type,String btime,String etime,String sorttype)
	{		
		// Incremented before the request so the params carry the next page; after a fresh load at
		// 1, the first load-more asks for page 2.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize",String.valueOf(pageSize));
		params.put("page",String.valueOf(currentPage));
		params.put("store_id",application.mUser.getStore_id());
		params.put("user_id",application.mUser.getUser_id());
		params.put("storetype",application.mUser.getStoretype());
		params.put("sortname",sorttype);
		params.put("type",type);
		if(type==3)
		{
			params.put("begintime", btime);
			params.put("endtime", etime);
		}
		httpUtil.get("http://api.shop.example/api/store/getstorehotgoodslist", params, new AbStringHttpResponseListener()
		{

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(HotGoodsAcitivty.this, "正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				
				// Rolls back the increment so the next pull retries the same page instead of
				// skipping it.
				currentPage--;
				MsLDialogUtil.remove();
				mdatagoods_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// Unlike the fresh load, nothing is cleared here; new rows are appended to the
				// current ones.
				AbResult abResult = new AbResult(content);
				if(abResult.getResultCode() > 0)
				{
					DataAnalysisHotGoodsResult result = AbJsonUtil.fromJson(content, DataAnalysisHotGoodsResult.class);
					List<DataAnalysisHotGoodsModel> items = result.getItems();
					if(items != null && items.size() > 0)
					{
						mList.addAll(items);
						items.clear();
					}
				}
				else
				{
					MsLToastUtil.showToast(HotGoodsAcitivty.this,"没有更多数据哦");
				}
				adaper.notifyDataSetChanged();
				mdatagoods_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {
				
			}
			
		});
	}
	/**
     * 选择时间
     */
	public void DateTimeClick(View v){		
    	String datetime = tv_head_time.getText().toString();
        // The header text is split on '-', and only a result with at least two pieces opens the
        // picker, preset from the first two pieces after DatetimeFormate1; otherwise the tap does
        // nothing.
        String dateRange[]=datetime.split("-");
        if(dateRange.length>1)
        {
        	customDatePicker1.show(CommonUtil.DatetimeFormate1(dateRange[0]),CommonUtil.DatetimeFormate1(dateRange[1]));
        }
    }
	/**
     * 查询时间段
     */
	public void DateTypeClick(View v){		                
	   	// Period options come from Constant.DATE_TYPES, and the picked index becomes the period
	   	// tag.
	   	ShowTypeDialog(btn_datetype_1,R.id.btn_datetype_1,Constant.DATE_TYPES);
    }
	/**
     * 选择排序方式
     */
	public void SortClick(View v){		                
	   	ShowTypeDialog(btn_datattype,R.id.btn_datattype,SORT_LABELS);
    }
	/**
	 * Order matches getTypeSortName: index 0 maps to gcount, 1 to discount and 2 to vcount.
	 */
	private static final String[] SORT_LABELS = new String[]{"按订单量","按订单总额","按访客（人气）"};

	/**
	 * Builds a single-choice wheel over items that starts on index 0; on a pick it writes the
	 * label and index into btnvalue, and vid decides which query input the pick changes.
	 */
	private void ShowTypeDialog(final Button btnvalue,final int vid,String[] items)
	{
		SinglePicker<String> picker = new SinglePicker<>(this, items);					    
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
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
	    @Override
	    public void onItemPicked(int index, String item) {
			btnvalue.setText(item);
			// The tag stores the picked index, which refreshTask and the other handlers later cast
			// back to int.
			btnvalue.setTag(index);
			switch (vid) {
			case R.id.btn_datetype_1:				
	   				int type=(int)btn_datattype.getTag();
					// A new period recomputes the range from the picked index and ends it at the
					// current short date, which discards any custom range.
					btime=CommonDateUtil.getTypeDateTime(index);
					mendtime=CommonDateUtil.getStringDateShort();
					InitHotGoodsList(index,btime,mendtime,getTypeSortName(type));	
	   			break;
	   		case R.id.btn_datattype:				
					int periodType =(int)btn_datetype_1.getTag();
					// The current period tag and its range are kept, so a picked range stays.
					InitHotGoodsList(periodType,btime,mendtime,getTypeSortName(index));	
		   	break;	   		
	   		}
	    }
	});
	picker.show();
	}
	
	//监听刷新
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event){	
       	// Reloads page 1 with whatever period, range and sort are current when the event arrives.
       	refreshTask();
	}	
	           
	@Override
    public void onDestroy() {    
        super.onDestroy();
        // Checked first so a call without a matching registration does not reach unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);  
        }
    }   

	private AdapterView.OnItemClickListener onListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The tapped position indexes mList directly, and only the row's goods_id is passed on
			// to the detail screen.
			DataAnalysisHotGoodsModel entity = mList.get(position);
			Intent intent = new Intent(HotGoodsAcitivty.this, GoodsDetailActivity.class);
			intent.putExtra("goods_id", entity.getGoods_id());
			startActivity(intent);
		}
	};

	/**
	 * Any index other than 1 or 2 falls back to gcount, the same as index 0; for example 1 gives
	 * discount.
	 */
	private String getTypeSortName(int type)
	{
		String sortname="gcount";
   		   switch (type) {
				case 0:
					sortname="gcount";
					break;
				case 1:
					sortname="discount";
					break;
				case 2:
					sortname="vcount";
					break;
				}
		return sortname;
	}
}
