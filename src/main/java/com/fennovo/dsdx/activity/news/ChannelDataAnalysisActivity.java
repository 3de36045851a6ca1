/*
 * Shows channel statistics for one user and store: a header of totals (customer counts, red-packet
 * count and amount) and a paged customer list, both requested for the same begintime–mendtime
 * window. onCreate reads the user and store ids from the launching Intent, initView sets the
 * default window and wires pull-to-refresh, and refreshTask loads the first list page; the header
 * totals are first requested on pull-down or when the window changes. Picking a custom range or a
 * preset rewrites the window and reissues both requests. currentPage and mList are shared by the
 * list requests: refresh replaces mList's contents, load-more appends to them.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.ChannelDataAnalysisAdapter;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.customdatepicker.widget.datepicker.CustomDatePicker1;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.news.ChannelDataAnalysisModel;
import com.fennovo.dsdx.model.news.ChannelDataAnalysisResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class ChannelDataAnalysisActivity extends MsLActivity{
	
	private MyApplication application;
	private MsLTitleBar mAbTitleBar;
    //增加代理
    @AbIocView(id = R.id.btn_AddDelegation,click="AddPromotionHdClick")
    RelativeLayout btn_AddDelegation;
	
	/**
	 * Fields marked with AbIocView are bound to layout views by id, and a click attribute names
	 * the public handler method invoked on tap, so renaming HeadDateTimeClick or DateTypeClick
	 * means updating the annotation too.
	 */
	@AbIocView(id = R.id.mRefreshView)
	AbPullToRefreshView mRefreshView;
	
    @AbIocView(id = R.id.img_user_logo)
    ImageView img_user_logo;	
    //用户名
    @AbIocView(id = R.id.tv_user_name)
    TextView tv_user_name;
    //门店
    @AbIocView(id = R.id.tv_regional_store_name)
    TextView tv_regional_store_name;	
    @AbIocView(id = R.id.recycler_view)
    EmptyRecyclerView recycler_view;
    //顾客数
    @AbIocView(id = R.id.tv_cust_num)
    TextView tv_cust_num;
    @AbIocView(id = R.id.tv_cust_num1)
    TextView tv_cust_num1;
    //红包数
    @AbIocView(id = R.id.tv_rednum)
    TextView tv_rednum;
    //红包金额
    @AbIocView(id = R.id.tv_redamount)
    TextView tv_redamount;
    
	// 时间
	@AbIocView(id = R.id.tv_time,click="HeadDateTimeClick")
	TextView tv_time;
	//选择确定时间段
	@AbIocView(id = R.id.btn_datetype,click="DateTypeClick")
	Button btn_datetype;		
	
	private CustomDatePicker1 mTimerPicker;
	/**
	 * Range picker built in initDatePicker and opened from HeadDateTimeClick; its callback sets a
	 * custom window.
	 */
	private CustomDatePicker customDatePicker1;
	
	private AbHttpUtil httpUtil;
	/**
	 * Page number sent to the customer list; refreshTask resets it to 1, loadMoreTask increments
	 * it and rolls it back on failure.
	 */
	private int currentPage = 1;
	private int pageSize = 10;	

	private ChannelDataAnalysisAdapter mAdapter = null;
	private List<CustomModel> mList = null;	
	private String state="";
	private Intent intent = null;
	/**
	 * Both ids come from Intent extras and stay 0 when the launching Intent omits them; they are
	 * sent unchanged with every request.
	 */
	private int userid = 0;
	private int store_id = 0;
	/**
	 * Request window shared by both endpoints; written in initView, the picker callback and
	 * GetHeadData, and read on every request.
	 */
	private String begintime = "";
	private String mendtime = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTransparent(true);	
		super.onCreate(savedInstanceState);		
		// initView below dereferences the annotated view fields, so it must run after the layout
		// is set here.
		setAbContentView(R.layout.activity_channel_dataanalysis);
	    application = (MyApplication) getApplication();		
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("渠道数据分析");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);  
	    intent = this.getIntent();
	    userid = intent.getIntExtra("user_id", 0);
	    store_id = intent.getIntExtra("store_id", 0);
		initView();
		refreshTask();
	}

	private void initView() {
		// The button tag holds the active preset key as an Integer (3 after a custom range), which
		// GetHeadData casts back.
		btn_datetype.setTag(0);
		// The label comes from preset 0 while the request start comes from getTypeDateTime(2); the
		// end is today's short date string.
		tv_time.setText(CommonDateUtil.getButtonDateTime(0));
		begintime = CommonDateUtil.getTypeDateTime(2);
		mendtime = CommonDateUtil.getStringDateShort();
		initDatePicker();
		// 设置下拉刷新和上拉加载更多的监听
		mRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Pull-down reloads both the header totals and the first list page for the current
				// window.
				getFreshData();
				refreshTask();
			}
		});
		mRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// 加载更多数据
				loadMoreTask();
			}
		});
		// 设置进度条的样式
		mRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				ContextCompat.getDrawable(this,R.drawable.progress_circular));
		mRefreshView.getFooterView().setFooterProgressBarDrawable(
				ContextCompat.getDrawable(this,R.drawable.progress_circular));
		// 填充数据
		mList = new ArrayList<CustomModel>();
		final LinearLayoutManager manager = new LinearLayoutManager(this);
		recycler_view.setLayoutManager(manager);
		mAdapter = new ChannelDataAnalysisAdapter(this, mList);
		recycler_view.setAdapter(mAdapter);
	}
	
	/**
	 * 初始化时间插件
	 */
	private void initDatePicker() {
		customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time, String time2) { // 回调接口，获得选中的时间						
				// time2 is cut at its first space before formatting, so only its leading part is
				// shown, while time is formatted whole.
				tv_time.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(time2.split(" ")[0]));
				btn_datetype.setText("自定义");
				btn_datetype.setTag(3);
				// The raw picker strings, not the formatted label, become the request window.
				begintime = time;
				mendtime = time2;
				getFreshData();
				refreshTask();
			}
			@Override
			public void handle(String time) {
			}
		});
		// 不显示时和分
		customDatePicker1.showSpecificTime(false);
		customDatePicker1.setIsLoop(false); // 不允许循环滚动
	}	

	//点击head 日期
	public void HeadDateTimeClick(View v) {
		// The label is split on '-' and reopened in the picker only when it yields at least two
		// parts; a label "X-Y" written by the picker callback gives X and Y, which
		// DatetimeFormate1 converts back for the picker.
		String[] datetime = tv_time.getText().toString().split("-");
		if(datetime.length>1){
			customDatePicker1.show(CommonUtil.DatetimeFormate1(datetime[0]),CommonUtil.DatetimeFormate1(datetime[1]));
		}
	}
	
	//选择确定时间段
	public void DateTypeClick(View v){
		// The chosen key is used both as an index into DATE_TYPES for the button text and as the
		// preset type, so keys must be valid indices of that array.
		final BottomDialog dateTypeDialog = BottomDialog.getInstance(this,Constant.DATE_TYPES);
		dateTypeDialog.setIObjectListener(new IObjectListener() {
			@Override
			public void SelectCallBack(Object result) {    
				KeyValueModel model = (KeyValueModel)result;
				tv_time.setText(CommonDateUtil.getButtonDateTime(model.getmKey()));
				btn_datetype.setText(Constant.DATE_TYPES[model.getmKey()]);
				btn_datetype.setTag(model.getmKey());
				GetHeadData();
			}
		});
		dateTypeDialog.show();	
	}	
    //按所选时间段重新加载数据
    public void GetHeadData() {
		// The cast needs the tag to be an Integer, which initView, the picker callback and
		// SelectCallBack all guarantee.
		begintime = CommonDateUtil.getTypeDateTime((Integer)btn_datetype.getTag());
		mendtime = CommonDateUtil.getStringDateShort();
		getFreshData();
		refreshTask();
     }

	/**
	 * 加载顶部统计数据
	 */
	private void getFreshData() {
		// Resets the page even though this request sends no page; refreshTask, called right after,
		// resets it again.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", store_id);
		params.put("userid", userid);
		params.put("begintime", begintime);
		params.put("endtime", mendtime);
		// Failures are ignored here, so on an error the header keeps whatever values it showed
		// before.
		httpUtil.get("http://apis.shop.example/api/store/getuserchanneldataanalysis", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
					}
					@Override
					public void onSuccess(int statusCode, String content) {

						AbResult abResult = new AbResult(content);
						// A result code above zero is treated as success; other codes leave the
						// header untouched without a message.
						if (abResult.getResultCode() > 0) {
							ChannelDataAnalysisResult analysisResult = AbJsonUtil.fromJson(content,
									ChannelDataAnalysisResult.class);
							List<ChannelDataAnalysisModel> list = analysisResult.getItems();
							// Only the first item feeds the header; any further items are ignored.
							if (list != null && list.size() > 0) {
								if (!MsLStrUtil.isEmpty(list.get(0).getUser_avatar())) {
				    				UILUtils.displayGlideImage(ChannelDataAnalysisActivity.this, list.get(0).getUser_avatar(), img_user_logo,
				    						  R.drawable.store_dlogo_icon);
								} else {
									img_user_logo.setImageDrawable(ContextCompat.getDrawable(ChannelDataAnalysisActivity.this,
											R.drawable.store_dlogo_icon));
								}
			    				tv_user_name.setText(list.get(0).getUser_name());
								if(MsLStrUtil.isEmpty(list.get(0).getArea_name())){
									tv_regional_store_name.setText(list.get(0).getStore_name());
								}else{
									// With an area name the label reads area, a '|', then store;
									// otherwise just the store.
									tv_regional_store_name.setText(list.get(0).getArea_name()+"|"+list.get(0).getStore_name());
								}
								tv_cust_num.setText(list.get(0).getUcount()+"");
								tv_cust_num1.setText(list.get(0).getUcount1()+"");
								tv_rednum.setText(list.get(0).getRedcount()+"");
								tv_redamount.setText(NumberUtils.formatPrice1(list.get(0).getAmount()) + "");
	
								list.clear();
							}
						}
					}

					@Override
					public void onFinish() {

					}

				});
	}	

	/**
	 * 刷新数据(下拉刷新)
	 */
	private void refreshTask() {
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));	
		params.put("store_id", store_id);
		// state and source are fixed filters that loadMoreTask sends with identical values; keep
		// the two requests in step so appended pages match the first one.
		params.put("state", "2");
		params.put("source", "4");
		params.put("userid", userid);
		params.put("begintime", begintime);
		params.put("endtime", mendtime);

		httpUtil.get("http://apis.shop.example/api/custom/getcustomerlist", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(ChannelDataAnalysisActivity.this, "加载中...");

					}

					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(content);
						// Stops the header spinner on failure too, and is also called when the
						// refresh came from onCreate or a date change rather than a pull.
						mRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						// mList is cleared before the result is checked, so an error code or empty
						// page leaves the list empty with a toast.
						mList.clear();
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() > 0) {
							CustomResult customResult = AbJsonUtil.fromJson(content,
									CustomResult.class);
							List<CustomModel> list = customResult.getItems();
							if (list != null && list.size() > 0) {
								mList.addAll(list);
								list.clear();
							}else{
								//显示提示信息
								MsLToastUtil.showToast(abResult.getResultMessage());									
							}
						} else {
							//显示提示信息
							MsLToastUtil.showToast(abResult.getResultMessage());
						}
						mAdapter.notifyDataSetChanged();
						// Ends the pull-down animation after the adapter has been told about the
						// new contents.
						mRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onFinish() {

					}

				});
	}

	/**
	 * 加载更多
	 */
	private void loadMoreTask() {
		// Incremented before sending: from page 1 the request asks for page 2.
		currentPage = currentPage + 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", store_id);
		params.put("state", "2");
		params.put("source", "4");
		params.put("userid", userid);
		params.put("begintime", begintime);
		params.put("endtime", mendtime);
		httpUtil.get("http://apis.shop.example/api/custom/getcustomerlist", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(ChannelDataAnalysisActivity.this, "加载中...");
					}

					@Override
					public void onFailure(int statusCode, String content,	Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(content);
						// Rolling back keeps the next attempt on the same page; a successful but
						// empty page keeps the increment.
						currentPage = currentPage - 1;
						mRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() > 0) {
							CustomResult customResult = AbJsonUtil.fromJson(content,
									CustomResult.class);
							List<CustomModel> list = customResult.getItems();
							if (list != null && list.size() > 0) {
								// New rows are appended after the existing ones, unlike
								// refreshTask, which replaces them.
								mList.addAll(list);
								list.clear();
							}else {
								// 显示提示信息
								MsLToastUtil.showToast(abResult.getResultMessage());
							}
						} else {
							// 显示提示信息
							MsLToastUtil.showToast(abResult.getResultMessage());
						}
						mAdapter.notifyDataSetChanged();
						// Ends the footer animation in every success case, including an empty
						// page.
						mRefreshView.onFooterLoadFinish();
					}
					@Override
					public void onFinish() {
					}
				});
	}

}
