/*
 * Lists seckill activities, filtered by a row of five status tabs and paged with pull-to-refresh.
 * Each tab's RadioButton id is its index, so the checked id becomes the state parameter. The tab
 * is then scrolled toward the screen centre, and refreshTask reloads page 1 into mList, which the
 * adapter shares. Pulling the footer runs loadMoreTask to append the next page. While alive, the
 * activity is registered on EventBus and reloads when a MessageEvent with which 1003 arrives.
 * Users whose isadmin value is not 0 also see a button that opens AddSecKillActivity.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.SecKillAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.SeckillModel;
import com.fennovo.dsdx.model.news.SeckillResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 秒杀
 */
public class SecKillList extends MsLActivity {
	
	private MsLTitleBar mAbTitleBar = null;
	private MyApplication application;
	private AbHttpUtil httpUtil;
	@AbIocView(id = R.id.mdelegation_RefreshView)
	AbPullToRefreshView mdelegation_RefreshView;
	@AbIocView(id = R.id.mAfterSale_List)
	ListView mAfterSale_List;
	//tab
	@AbIocView(id = R.id.rg_sort)
	RadioGroup rg_sort;
	@AbIocView(id = R.id.hsv_sort)
	HorizontalScrollView hsv_sort;

	/**
	 * refreshTask resets this to 1. loadMoreTask increments it first and steps it back whenever
	 * nothing is appended.
	 */
	private int currentPage = 1;			//当前页
	private int pageSize = 10;		//每页记录数
	private SecKillAdapter mAdapter = null;
	/**
	 * Created in initView and handed to mAdapter; later code only clears and appends to it, so the
	 * adapter keeps seeing the same list.
	 */
	private List<SeckillModel> mList = null;
	//tab
	ArrayList<String> list = null;
	/**
	 * Sent as the state filter. It holds the checked tab index as text, for example "0" for the
	 * first tab, and stays empty until a tab is checked.
	 */
	private String state = "";
	@AbIocView(id = R.id.layout_add_after)
	RelativeLayout layout_add_after;
	@AbIocView(id = R.id.layout_top)
	LinearLayout layout_top;
	@AbIocView(click = "AddDelegationClick",id = R.id.btn_AddDelegation)
	RelativeLayout btn_AddDelegation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_seckill_list);
		application = (MyApplication) getApplication();
		//标题栏
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("秒杀活动");
		mAbTitleBar.setTitleTextSize(38);    //标题文字字体大小

		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);

		httpUtil = AbHttpUtil.getInstance(this);
		// initView must run before initTab: checking the first tab fires the listener, which calls
		// refreshTask, and that needs mList and mAdapter to exist.
		initView();
		initTab();
		// Registered after the first request is sent; the page then receives events until
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}
	/**
	 * 初始化tab
	 *
	 */
	private void initTab() {
		list = new ArrayList<String>();
		list.add("全部");
		list.add("待上架");
		list.add("未开始");
		list.add("进行中");
		list.add("已结束");
		if(list!=null && list.size()>0) {
			initTabLayout();
			//RadioGroup监听器
			rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {		
					// Tab ids equal their list index, so checkedId is also the position. Checking
					// "进行中" gives state "3".
					state = checkedId+"";
					setOffset(checkedId);
					refreshTask();
				}
			});			
		}
		//默认第一个
		RadioButton view =	(RadioButton)rg_sort.getChildAt(0);
		// Checking the first button through the group fires onCheckedChanged, and that performs
		// the initial load; onCreate makes no direct refreshTask call.
		view.setChecked(true);//默认第一个子项选中
	}
	/**
	 * 初始化Tablayout条目
	 *
	 */
	private void initTabLayout() {
		// 移除子视图
		rg_sort.removeAllViews();
		for(int index=0; index<list.size(); index++) {
			RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.item_tab,null);			
			// The ids 0 to 4 are what onCheckedChanged and setOffset rely on when they turn the
			// checked id back into a child position.
			radioButton.setId(index);
			radioButton.setText(list.get(index).toString());
			//设置RadioButton的宽度
			DisplayMetrics dm = new DisplayMetrics();
			//通过getWindowManager获得WindowManager对象，在通过getDefaultDisplay获得Display对象，最后调用getMetrics获得DisplayMetrics对象
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Splits the screen width evenly across the tabs with integer division; on a
			// 1080-pixel screen, each of the five tabs is 216 pixels wide.
			int width = dm.widthPixels/list.size();
			ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			radioButton.setLayoutParams(vlp);
			rg_sort.addView(radioButton);
		}		
	}
	/**
	 * 设置tab水平偏移量
	 * @param index
	 */
	private void setOffset(int index) {
		//手动设置RadioButton选中
		RadioButton view =	(RadioButton)rg_sort.getChildAt(index);
		// When called from the listener, the button is already checked, so this does not fire a
		// second change event.
		view.setChecked(true);
		//获取到当前RadioButton的左边的位置
		int left = view.getLeft();
		//获取到当前RadioButton的宽度
		int width = view.getMeasuredWidth();

		// 获取到当前屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		//通过getWindowManager获得WindowManager对象，在通过getDefaultDisplay获得Display对象，最后调用getMetrics获得DisplayMetrics对象
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		//获取水平滚动条要移动的距离
		int offset = left + (width / 2) - (screenWidth / 2);
		//移动水平滚动条
		hsv_sort.smoothScrollTo(offset, 0);
	}
	

	private void initView(){

		mdelegation_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mdelegation_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		mdelegation_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
		mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
		mList = new ArrayList<SeckillModel>();
		mAdapter = new SecKillAdapter(this, mList);
		mAfterSale_List.setAdapter(mAdapter);
		mAfterSale_List.setOnItemClickListener(onListener);

		LinearLayout layoutView = (LinearLayout) findViewById(R.id.layout_view_null);
		// layout_view_null is shown in place of the list whenever the adapter is empty, such as
		// after a refresh that returns no items.
		mAfterSale_List.setEmptyView(layoutView);
		// An isadmin value of 0 hides the add-activity bar and sets layout_top's bottom margin to
		// 0.
		if(application.mUser.getIsadmin() == 0){
			layout_add_after.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_top.getLayoutParams();
			params.bottomMargin = 0;
			layout_top.setLayoutParams(params);
		}
	}
	private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
		}
	};
	//添加秒杀活动
	public void AddDelegationClick(View v) {
		Intent intent = new Intent(this, AddSecKillActivity.class);
		startActivity(intent);
	}

	/**
	 *  刷新
	 */
	private void refreshTask(){
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page",currentPage);
		params.put("state",state);
		params.put("store_id",application.mUser.getStore_id());
		params.put("user_id",application.mUser.getUser_id());
		params.put("storetype", application.mUser.getStoretype());
		String url = "http://api.shop.example/api/seckill/getseckilllist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(SecKillList.this,"加载中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// Cleared before parsing, so a failed-code or empty response shows the empty view
				// instead of the previous tab's activities.
				mList.clear();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					SeckillResult mSeckillResult = AbJsonUtil.fromJson(content, SeckillResult.class);
					List<SeckillModel> items = mSeckillResult.getItems();
					if(null != items && items.size()>0){
						mList.addAll(items);
						items.clear();
					}else {
						MsLToastUtil.showToast(result.getResultMessage());//弹出错误信息
					}
				}else {
					MsLToastUtil.showToast(result.getResultMessage());//弹出错误信息
				}

				mAdapter.notifyDataSetChanged();
				mdelegation_RefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				mdelegation_RefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {}
		});
	}
	
	/**
	 * 加载更多
	 */
	private void loadMoreTask(){
		// Incremented before sending so the request asks for the next page; every path that
		// appends nothing steps it back.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page",currentPage);
		params.put("state",state);
		params.put("store_id",application.mUser.getStore_id());
		params.put("user_id",application.mUser.getUser_id());
		params.put("storetype", application.mUser.getStoretype());
		String url = "http://api.shop.example/api/seckill/getseckilllist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(SecKillList.this,"加载中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					SeckillResult mSeckillResult = AbJsonUtil.fromJson(content, SeckillResult.class);
					List<SeckillModel> items = mSeckillResult.getItems();
					if(null != items && items.size()>0){
						mList.addAll(items);
						items.clear();
					}else {
						// Nothing was appended, so the counter steps back, and the next footer
						// pull asks for the same page again instead of skipping one.
						currentPage--;
						MsLToastUtil.showToast(result.getResultMessage());//弹出错误信息
					}
				}else {
					currentPage--;
					MsLToastUtil.showToast(result.getResultMessage());//弹出错误信息
				}

				mAdapter.notifyDataSetChanged();
				mdelegation_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A network failure rolls the counter back in the same way.
				currentPage--;
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				mdelegation_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {}
		});
	}

	/**
	 *  接收广播做相应的处理
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		// ThreadMode.MAIN delivers on the main thread, so refreshTask can touch views. Only which
		// 1003 triggers a reload; other codes, such as 1050, are ignored here.
		if(event.getWhich() == 1003) {
			refreshTask();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isRegistered check skips unregistering when registration never happened.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
