/*
 * Shows a paged list of per-distributor sales analysis rows for the logged-in user's store, plus a
 * sales-target summary (target, achieved amount, completion rate). Two button tags hold the filter
 * state: the date button's tag is a date-type index, where 3 means the custom range from the date
 * picker, and the sort button's tag is an index that getTypeSortName maps to a server sort key.
 * refreshTask reloads page 1 and the target summary, and loadMoreTask appends the next page; pull
 * gestures and scrolling to the list bottom trigger them. For some users an area list is fetched,
 * and picking an area sets area_id and refreshes. Tapping a row opens that distributor's detail
 * page in a web view.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.adapter.news.FDataAnalysis2Adapter;
import com.fennovo.dsdx.adapter.news.RegionlSelectionDialogAdapter;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BasicTypeModel;
import com.fennovo.dsdx.model.BasicTypeResult;
import com.fennovo.dsdx.model.news.SalesTargetModel;
import com.fennovo.dsdx.model.news.SalesTargetResult;
import com.fennovo.dsdx.model.news.StoreDataAnalysisModel;
import com.fennovo.dsdx.model.news.StoreDataAnalysisResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class FDataAnalysisFragment2 extends AbFragment implements
		View.OnClickListener{
		/**
		 * Picker labels for the sort button: by order count, by order amount, sales target. The
		 * picked index becomes the button's tag, so these three give indices 0 to 2 for
		 * getTypeSortName.
		 */
		private static final String[] SORT_OPTIONS = new String[]{
			"按订单量","按订单金额","销售目标"};
	private Activity mActivity = null;
	private View layout;
	private MyApplication application;
	/**
	 * 1-based page of the most recent list request. getFreshData resets it to 1, getLoadMoreData
	 * advances it, and a failed or empty load-more rolls it back.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
	private AbHttpUtil httpUtil;
	private LinearLayout layout_tab;
	
	private ListView mList_user;
	/**
	 * Backing list shared by reference with the adapter. It is changed in place, followed by
	 * notifyDataSetChanged.
	 */
	private List<StoreDataAnalysisModel> mList = null;
	private FDataAnalysis2Adapter adapter;
	private Button btn_datetype_1;
	private Button btn_ysqsdatamg_time;
	private TextView tv_area;
	private TextView tv_mb;
	private TextView tv_amount;
	private TextView tv_wcl;
	private TextView tv_user_count;
	private AbPullToRefreshView mhomeRefreshView = null;
	
	private CustomDatePicker customDatePicker1;
	private TextView tv_time;
	/**
	 * Date parts of the custom range from the picker. They are read only while the date tag is 3,
	 * and picking a preset date type clears them.
	 */
	private String custom_begintime;
	private String custom_endtime;
	/**
	 * Set while a load-more request is in flight so that the footer pull and the scroll-to-bottom
	 * trigger cannot both request the same page.
	 */
	private boolean isLoadingMore = false;
	
	//*******区域分类*******//
	private List<BasicTypeModel> basicTypeModelList = null;
	
	/**区域id*/
	private int area_id = 0;
	/**
	 * Parsed once in InitView and sent only with the sales-target request. The target summary
	 * follows these values, not the date filter.
	 */
	private int year;
	private int month;
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every later step uses mActivity, so it has to be set first.
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		layout = inflater.inflate(R.layout.fragment_fdataanalysis2, container,
				false);
		
		// HttpClient对象
		httpUtil = AbHttpUtil.getInstance(mActivity);
		mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.muserRefreshView);
		
		// A header pull runs a full refresh: page 1 of the list plus the target summary.
		mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(AbPullToRefreshView view) {
			FDataAnalysisFragment2.this.refreshTask();
			}
		});
		
		// A footer pull appends the next page through the same guarded path as scrolling to the
		// bottom.
		mhomeRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
		@Override
		public void onFooterLoad(AbPullToRefreshView view) {
						FDataAnalysisFragment2.this.loadMoreTask();
					}
				});
		
		mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));
		mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));
				
		//初始化视图
		InitView();
		// InitView has to run before this and before InitListView, because they use views it
		// finds, such as tv_time and mList_user.
		initDatePicker();
		InitListView();
		// The first fetch is deferred until AbFragment calls onLoad. It then starts the refresh
		// and switches to the content view.
		this.setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {

			@Override
			public void onLoad() {
				//首次加载
				FDataAnalysisFragment2.this.refreshTask();
				FDataAnalysisFragment2.this.showContentView();
			}

		});
		return layout;
	}

	/**初始化视图**/
	private void InitView(){
		// Finds the views, wires the click listeners and seeds the filter tags. It also decides
		// whether the area tab is shown.
		layout_tab=(LinearLayout) $(R.id.layout_tab,layout);
		tv_area=(TextView) $(R.id.tv_area,layout);
		tv_area.setOnClickListener(this);
		tv_mb=(TextView) $(R.id.tv_mb,layout);
		tv_amount=(TextView) $(R.id.tv_amount,layout);
		tv_wcl=(TextView) $(R.id.tv_wcl,layout);		
		mList_user = (ListView) $(R.id.mList_user,layout);
		tv_user_count = (TextView) $(R.id.tv_user_count,layout);
		tv_time=(TextView) $(R.id.tv_time,layout);
		tv_time.setOnClickListener(this);
		//日期范围
		tv_time.setText(CommonDateUtil.getButtonDateTime(2));
		btn_ysqsdatamg_time = (Button) $(R.id.btn_ysqsdatamg_time,layout);
		btn_ysqsdatamg_time.setOnClickListener(this);
		// Tag 0 selects the order-count sort key at start-up.
		btn_ysqsdatamg_time.setTag(0);
		btn_datetype_1=(Button) $(R.id.btn_datetype_1,layout);
		btn_datetype_1.setOnClickListener(this);
		// Tag 2 is the starting date type. It matches the getButtonDateTime(2) text shown in
		// tv_time.
		btn_datetype_1.setTag(2);
		
		//版本权限
		if(application.mUser.getVersion_id()<=2||application.mUser.getStoretype()!=2){
			// Here the area list is never requested, so basicTypeModelList stays null and tapping
			// the area label shows no dialog.
			layout_tab.setVisibility(View.GONE);
		}else{
			//获取区域
			layout_tab.setVisibility(View.VISIBLE);
			// The tab is visible for now; GetTypeList hides it again if the area response fails or
			// is empty.
			GetTypeList(15);
		}	
		year = Integer.parseInt(CommonDateUtil.getYear()); 
		month = Integer.parseInt(CommonDateUtil.getMonth());
	}
	/**
	 * Builds the range picker once. Its two-argument callback switches the date tag to 3 and then
	 * refreshes, so getBeginDate and getEndDate return the picked dates.
	 */
	private void initDatePicker() {
		customDatePicker1 = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String starttime, String endtime) {//回调接口，获得选中的时间
				tv_time.setText(CommonUtil.DatetimeFormate2(starttime)+"-"+CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));
				btn_datetype_1.setText("自定义");
				btn_datetype_1.setTag(3);
				// Only the text before the first space is kept, which drops any time part the
				// picker appends.
				custom_begintime = starttime.split(" ")[0];
				custom_endtime = endtime.split(" ")[0];
				refreshTask();
			}

			// The single-time callback is left empty; only range selections change the filter.
			@Override
			public void handle(String time) {
			}
		});
		customDatePicker1.showSpecificTime(false); // 不显示时和分
		customDatePicker1.setIsLoop(false); // 不允许循环滚动
	}
	/**初始化列表**/
	private void InitListView() {
		// The adapter holds this same list instance, so the fetch callbacks only need to fill
		// mList and notify.
		mList = new ArrayList<StoreDataAnalysisModel>();
		adapter = new FDataAnalysis2Adapter(mActivity, mList);
		mList_user.setAdapter(adapter);
		mList_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				StoreDataAnalysisModel item = mList.get(position);
				// The _v parameter carries the current time, so every tap builds a different URL.
				// tostore passes the user's store id.
				String url =application.weburl1+"view_distributor.aspx?id="+item.getDist_id()+"&type=view&_v="+System.currentTimeMillis()+"&tostore="+application.mUser.getStore_id();
				
				Intent intent = new Intent(mActivity,MsLWebViewActivity.class);
				intent.putExtra("title", "经销商详情");
	        	intent.putExtra("url", url);
				mActivity.startActivity(intent);
			}

		});
		mList_user.setOnScrollListener(new AbsListView.OnScrollListener() {

			// The index of the last visible row, updated on every onScroll and read when scrolling
			// stops.
			private int lastItemIndex;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						// 判断滚动到最底部
						&& lastItemIndex == adapter.getCount() - 1) {
					// Fires when scrolling stops with the last adapter row visible. For example,
					// with 20 rows, firstVisibleItem 12 and visibleItemCount 8 give 12+8-1 = 19 =
					// 20-1.
					FDataAnalysisFragment2.this.loadMoreTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// firstVisibleItem 12 with 8 visible rows gives 19.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
	
	/**
	 * Starts two independent requests. Both success handlers call MsLDialogUtil.remove, so
	 * whichever finishes first closes the loading dialog that the list request opened.
	 */
	public void refreshTask(){
		int dateType = (Integer) btn_datetype_1.getTag();
		int sortIndex=(Integer) btn_ysqsdatamg_time.getTag();
		getFreshData(getBeginDate(dateType),getEndDate(dateType),getTypeSortName(sortIndex));
		getusersalestargetdata();
	}
	/**
	 * Returns while a previous load-more is still pending. Otherwise it reads the same tags as
	 * refreshTask.
	 */
	public void loadMoreTask(){
		if(isLoadingMore){
			return;
		}
		int dateType = (Integer) btn_datetype_1.getTag();
		int sortIndex=(Integer) btn_ysqsdatamg_time.getTag();
		getLoadMoreData(getBeginDate(dateType),getEndDate(dateType),getTypeSortName(sortIndex));
	}
	/**
	 * Uses the custom start only when the tag is 3 and a start was picked. Any other case,
	 * including tag 3 with a null start, goes through getTypeDateTime(dateType).
	 */
	private String getBeginDate(int dateType){
		return (dateType==3&&custom_begintime!=null)?custom_begintime:CommonDateUtil.getTypeDateTime(dateType);
	}
	/**
	 * Same rule as getBeginDate; the fallback is getStringDateShort for every date type.
	 */
	private String getEndDate(int dateType){
		return (dateType==3&&custom_endtime!=null)?custom_endtime:CommonDateUtil.getStringDateShort();
	}
	/**下拉刷新**/
	private void getFreshData(String startdate,String enddate,String sortname) {
		// A refresh always asks for the first page, so later load-mores count on from 1.
		currentPage = 1;
		String url = "https://api.shop.example/api/store/getstoredataanalysislist";
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("sortname",sortname);
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("begintime", startdate);
		params.put("endtime", enddate);
		// 0 is both the initial value and the fid of the "全部" entry that GetTypeList prepends, so
		// it stands for no area filter.
		params.put("area_id", area_id);
		params.put("roleid", application.mUser.getRoleid());
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mActivity, "正在加载...");
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The old rows are cleared before parsing, so a failed parse or a non-positive
				// result code leaves the list empty.
				mList.clear();
				adapter.notifyDataSetChanged();
				AbResult result=new AbResult(content);			
				if(result.getResultCode()>0){
					StoreDataAnalysisResult storelistresult = AbJsonUtil.fromJson(content, StoreDataAnalysisResult.class);
					List<StoreDataAnalysisModel> items = storelistresult.getItems();
					if(items!=null&&items.size()>0){
						// A positive result code counts as success, and its value is also shown as
						// the count.
						tv_user_count.setText(""+result.getResultCode());
						mList.addAll(items);
						adapter.notifyDataSetChanged();
						// addAll has already copied the references into mList, so clearing the
						// parsed list does not remove displayed rows.
						items.clear();
					}
					
				}else{
					tv_user_count.setText("0");
					MsLToastUtil.showToast(mActivity, "没有找到任何数据哦");
				}
				
				// The header refresh is finished on both the success and failure paths, so the
				// pull indicator always stops.
				mhomeRefreshView.onHeaderRefreshFinish();	
			}
			
			@Override
			public void onFinish() {

			}

		});
	}
	
	/**加载更多**/
	private void getLoadMoreData(String startdate,String enddate,String sortname) {
		// The page is advanced before the request. The callbacks undo this when nothing new
		// arrives.
		currentPage = currentPage+1;
		isLoadingMore = true;
		String url = "https://api.shop.example/api/store/getstoredataanalysislist";
		
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("sortname",sortname);
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("begintime", startdate);
		params.put("endtime", enddate);
		params.put("area_id", area_id);
		params.put("roleid", application.mUser.getRoleid());
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				isLoadingMore = false;
				// Rolling back means the next attempt asks for the same page again.
				currentPage--;
				mhomeRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// The guard is cleared first, so any response re-enables loading more.
				isLoadingMore = false;
				AbResult result=new AbResult(content);			
				if(result.getResultCode()>0){
					StoreDataAnalysisResult storelistresult = AbJsonUtil.fromJson(content, StoreDataAnalysisResult.class);
					List<StoreDataAnalysisModel> items = storelistresult.getItems();
					if(items!=null&&items.size()>0){
						// The count is updated again from the result code of this page's response.
						tv_user_count.setText(""+result.getResultCode());
						mList.addAll(items);
						adapter.notifyDataSetChanged();
						items.clear();
					}
				}else{
					// A non-positive code means there is no further page. For example, a request
					// for page 3 puts currentPage back to 2, so the next load asks for 3 again.
					currentPage = currentPage-1;
					MsLToastUtil.showToast(mActivity, "已经没有了");
				}
				mhomeRefreshView.onFooterLoadFinish();	
			}

			@Override
			public void onFinish() {

			}

		});
	}

	/**获取用户销售目标**/
	private void getusersalestargetdata() {
		// Also resets currentPage, which the list requests share. This request is keyed by year,
		// month and area, not by the date range or sort.
		currentPage =1;
		String url = "https://api.shop.example/api/store/getusersalestargetdata";
		
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));		
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("area_id", area_id);
		params.put("year", year);
		params.put("month", month);
		params.put("roleid", application.mUser.getRoleid());
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Closes the loading dialog if the list response has not already done so.
				MsLDialogUtil.remove();
				AbResult result=new AbResult(content);			
				if(result.getResultCode()>0){
					SalesTargetResult targetResult = AbJsonUtil.fromJson(content, SalesTargetResult.class);
					List<SalesTargetModel> items = targetResult.getItems();
					if(items!=null&&items.size()>0){
						// Only the first item is used: amount is the target, oamount is the
						// achieved amount, and oamount_rate is the completion rate shown with "%".
						tv_mb.setText(""+NumberUtils.formatPrice1(items.get(0).getAmount()));
						tv_amount.setText(""+NumberUtils.formatPrice1(items.get(0).getOamount()));
						tv_wcl.setText(NumberUtils.formatPrice1(items.get(0).getOamount_rate())+"%");
						items.clear();
					}
					
				}else{
					// With no data all three fields read "0", and the rate has no "%".
					tv_mb.setText("0");
					tv_amount.setText("0");
					tv_wcl.setText("0");
				}
						
			}

			@Override
			public void onFinish() {

			}

		});
	}
			
	/**
	 * Shared single-choice picker for the date-type and sort buttons, with vid telling them apart.
	 * A pick stores the label as the button text and the index as its tag, then reloads page 1 of
	 * the list only, leaving the target summary untouched.
	 */
	private void ShowTypeDialog(final Button btnvalue,final int vid,String[] typelist)
	{
		SinglePicker<String> picker = new SinglePicker<String>(mActivity, typelist);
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
		config.setRatio((float) (1.0/8.0));//线比率
		picker.setLineConfig(config);
		picker.setItemWidth(200);
		picker.setBackgroundColor(0xFFE1E1E1);
		// The picker always opens on the first option, not the current selection.
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				btnvalue.setText(item);
				btnvalue.setTag(index);
				int dateType,sortIndex;
				switch (vid) {
				case R.id.btn_datetype_1:
					// Choosing a preset drops the custom range, so later refreshes and load-mores
					// stop using it.
					custom_begintime = null;
					custom_endtime = null;
					tv_time.setText(CommonDateUtil.getButtonDateTime(index));
					// The sort stays whatever the other button's tag holds.
					sortIndex=(Integer) btn_ysqsdatamg_time.getTag();
					//获取数据
					getFreshData(CommonDateUtil.getTypeDateTime(index),CommonDateUtil.getStringDateShort(),getTypeSortName(sortIndex));
					break;
				case R.id.btn_ysqsdatamg_time:
					// The date tag is re-read, so a custom range (tag 3) stays in effect while the
					// sort changes.
					dateType = (Integer) btn_datetype_1.getTag();
					//获取数据
					getFreshData(getBeginDate(dateType),getEndDate(dateType),getTypeSortName(index));
					break;
				default:
					break;	
				}
			}

	    });
	    picker.show();
    }
	
	/**获取区域分类**/
	private void GetTypeList(int type_id) {
		// The list is replaced before the request starts. Until the response fills it, the area
		// dialog receives an empty list and does not open.
		basicTypeModelList = new ArrayList<BasicTypeModel>();
		String url = "https://api.shop.example/api/custom/getcustombasictype";
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("type_id", type_id);
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result=new AbResult(content);			
				if(result.getResultCode()>0){	
					BasicTypeResult basictyperesult = AbJsonUtil.fromJson(content, BasicTypeResult.class);		
					List<BasicTypeModel> tempbasicTypeModelList = basictyperesult.getItems();
					if(tempbasicTypeModelList.size()>0){
						// A synthetic "全部" entry with fid 0 goes first, so the first dialog row
						// clears the area filter.
						BasicTypeModel lm=new BasicTypeModel();
						lm.setFid(0);
						lm.setFname("全部");
						basicTypeModelList.add(lm);
						basicTypeModelList.addAll(tempbasicTypeModelList);
						tempbasicTypeModelList.clear();
						layout_tab.setVisibility(View.VISIBLE);
					}else{
						layout_tab.setVisibility(View.GONE);
					}					
				}else{
					layout_tab.setVisibility(View.GONE);
					// The server's message is shown as a toast when the result code is not
					// positive.
					MsLToastUtil.showToast(result.getResultMessage());
				}
			}
	
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
	
			@Override
			public void onFinish() {
	
			}
	
		});
	}	
	/**区域选择对话框**/
	public void RegionalSelectionDialog(List<BasicTypeModel> list) {	
		// The dialog's adapter and click handler work on this copy, not on the list passed in.
		final List<BasicTypeModel> mlist=new ArrayList<BasicTypeModel>();
		if (list == null || list.size() <= 0) {
			return;
		}else{
			mlist.addAll(list);
		}
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		// The dialog is shown first and its window content is then replaced by the custom layout.
		dialog.show();
		Window window = dialog.getWindow();
		View dialogview = LayoutInflater.from(mActivity).inflate(R.layout.regional_selection_dialog,null);
		ListView mGradeList = (ListView) dialogview.findViewById(R.id.mGradeList);
		RegionlSelectionDialogAdapter adapter = new RegionlSelectionDialogAdapter(mActivity,mlist);
		mGradeList.setAdapter(adapter);
		mGradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BasicTypeModel bmodel=mlist.get(position);
				// Picking an area updates area_id and the label, then runs a full refresh (list
				// and target) before closing.
				FDataAnalysisFragment2.this.area_id=bmodel.getFid();
				tv_area.setText("区域:"+bmodel.getFname());
				refreshTask();
				dialog.dismiss();
			}
		});
		TextView tv_cancel = (TextView) dialogview.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {			 
				dialog.dismiss();
			}
		});
		window.setContentView(dialogview);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams params = window.getAttributes();
		// Dims the screen behind the dialog to half strength.
		params.dimAmount=0.5f;
		dialog.onWindowAttributesChanged(params);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_datetype_1:
			ShowTypeDialog(btn_datetype_1,R.id.btn_datetype_1,Constant.DATE_TYPES); 			
			break;
		case R.id.btn_ysqsdatamg_time:
			ShowTypeDialog(btn_ysqsdatamg_time,R.id.btn_ysqsdatamg_time,SORT_OPTIONS); 
			break;
		case R.id.tv_area:
			RegionalSelectionDialog(basicTypeModelList);
			break;
		case R.id.tv_time: 
			/**日期范围选择**/
			String startEndDate = tv_time.getText().toString();
			// The range label is split on "-" and its first two parts are converted back by
			// DatetimeFormate1 to preset the picker. With fewer than two parts the picker does not
			// open.
			String[] startEndDateArr = startEndDate.split("-");
			if(startEndDateArr.length > 1){
				customDatePicker1.show(CommonUtil.DatetimeFormate1(startEndDateArr[0]), CommonUtil.DatetimeFormate1(startEndDateArr[1]));
			}
						
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps a sort index to the server key: 0 order count, 1 amount, 2 value, 3 oamount_rate. Any
	 * other index keeps the "amount" default.
	 */
	private String getTypeSortName(int index){
		String sortname="amount";
		switch (index) {
		case 0:
			sortname="ocount";
			break;
		case 1:
			sortname="amount";
			break;
		case 2:
			sortname="value";
			break;
		case 3:
			sortname="oamount_rate";
			break;
		default:
			break;
		
		}		
		return sortname;
	}	
	
}
