/*
 * Lists the store's goods promotions in a pull-to-refresh ListView, filtered by a state chosen
 * from tabs and fetched 10 rows per page. A tab click, a pull-down, or a MessageEvent whose which
 * is 1003 calls refreshTask, which restarts at page 1 and replaces the contents of mList. A
 * pull-up calls loadMoreTask, which moves to the next page and appends. Both requests send the
 * state plus store and user fields from application.mUser, and isenterprise selects between two
 * endpoints. The add bar is hidden for non-admin users and in enterprise mode, and EventBus
 * registration from onCreate is undone in onDestroy.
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
import com.fennovo.dsdx.adapter.news.adapter2022.GoodsPromotionMgAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.ViewPagerIndicator;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.GoodsPromotionModel;
import com.fennovo.dsdx.model.news.GoodsPromotionResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//商品促销
public class GoodsPromotionMg extends MsLActivity
{

	private AbHttpUtil httpUtil;
	/**
	 * The page is 1-based. refreshTask resets it to 1, loadMoreTask raises it before requesting,
	 * and a failed load-more lowers it again.
	 */
	private int currentPage = 1;
	private int pageSize=10;
	
	private List<GoodsPromotionModel> mList=null;
	private GoodsPromotionMgAdapter mAdapter = null;
	ArrayList<String> list=null;

	@AbIocView(id = R.id.mAfterSale_List)
	ListView mAfterSale_List;
	@AbIocView(id = R.id.hsv_sort)
	HorizontalScrollView hsv_sort;
	@AbIocView(id = R.id.rg_sort)
	RadioGroup rg_sort;
	@AbIocView(id = R.id.mdelegation_RefreshView)
	AbPullToRefreshView mdelegation_RefreshView;

	@AbIocView(id = R.id.horizontal_scrollview)
	ViewPagerIndicator horizontal_scrollview;
	
	private MyApplication application;
	@AbIocView(id = R.id.layout_coupon)
	LinearLayout layout_coupon;
	@AbIocView(id = R.id.layout_add_after)
	RelativeLayout layout_add_after;
	
	@AbIocView(click="AddPromotionHdClick",id = R.id.btn_AddDelegation)
	RelativeLayout btn_AddDelegation;

	/**
	 * Sent as the "state" parameter. It stays an empty string until a tab is picked, then holds
	 * the tab index as text, for example "3" for the fourth tab.
	 */
	private String state="";
	private Intent intent=null;
	private MsLTitleBar mAbTitleBar;
	


	/**
	 * A value of 1 switches both requests to the enterprise endpoint and hides the add bar.
	 */
	private int isenterprise=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_goodspromotion_mg);
		//获取Application
		application =(MyApplication)this.getApplication();
		mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("商品促销管理");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);	
        //获取Http工具类
		httpUtil = AbHttpUtil.getInstance(this);
		
		intent=this.getIntent();
		isenterprise=intent.getIntExtra("isenterprise",0);
		// initView has to come before refreshTask, because the response handler writes into mList
		// and mAdapter, which initView creates.
		initView();
		refreshTask();
		
		// Keeps onMessageEvent receiving events until onDestroy unregisters this activity.
		EventBus.getDefault().register(this);
	}
	private void initTab() {
		list=new ArrayList<String>();

		list.add("全部");
		list.add("待上架");
		list.add("未开始");
		list.add("进行中");
		list.add("已结束");
		//初始化动态生成的TAB布局
		if (list != null && list.size() > 0) {
			initTabLayout();
			// 监听RadioGroup中的RadioButton的切换
			rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The checkedId equals the tab's position, because initTabLayout sets each
					// button's id to its index. The state therefore becomes "0" to "4".
					state=""+checkedId;
					setOffset(checkedId);
					refreshTask();
				}
			});
		}
		((RadioButton) rg_sort.getChildAt(0)).setChecked(true);
	}
	private void initTabLayout(){     
		// 清空布局
	     rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {               
            // Giving each button the id i keeps the checked id, getChildAt(id) in setOffset, and
            // the list index all in step.
            RadioButton  radioButton = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            radioButton.setId(i);                 
            radioButton.setText(list.get(i));                 
            // 获取屏幕的宽高
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;                 

            // All tabs get equal widths. For example, 1080 px across 5 tabs gives 216 px each, and
            // integer division drops any remainder.
            int itemWidth=screenWidth/(list.size());
            // 设置radioButton的宽
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)); 
            // 添加到RadioGroup
            rg_sort.addView(radioButton);
        }

    }
 // 设置偏移
	private void setOffset(int id) {
        // This relies on the button id matching the child position.
        RadioButton  radioButton = (RadioButton) rg_sort.getChildAt(id);
        radioButton.setChecked(true);       
        int left=radioButton.getLeft();
        int width=radioButton.getMeasuredWidth();
        // 获取屏幕的宽高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // 设置偏移量        
        int offset = left+width/2-screenWidth/2;      
        hsv_sort.smoothScrollTo(offset, 0);
	}
	
	private void initView() {
		final String[] orders=new String[]{"全部","待上架","未开始","进行中","已结束"};
		// These labels match initTab's list. The index of a clicked label becomes the state.
		horizontal_scrollview.setParams(0,0,orders,null, true); 
		horizontal_scrollview.setIItemClickListener(new ViewPagerIndicator.IItemClickListener() {
			
			@Override
			public void ItemCallBack(int which) {
				// The index 0 to 4 becomes state "0" to "4", and paging restarts from page 1.
				state=""+which;
				refreshTask();
			}
		});	
		    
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
		mdelegation_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
		mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));

		// Both refreshTask and loadMoreTask change this shared list in place and then notify the
		// adapter.
		mList = new ArrayList<GoodsPromotionModel>();
		mAdapter = new GoodsPromotionMgAdapter(this,mList);
			
		mAfterSale_List.setAdapter(mAdapter);
		mAfterSale_List.setOnItemClickListener(onListener);

		LinearLayout layout_view=(LinearLayout)findViewById(R.id.layout_view_null);
		mAfterSale_List.setEmptyView(layout_view);
		// When the user is not an admin (isadmin 0) or is in enterprise mode, the add bar is
		// hidden and layout_coupon's bottom margin is set to 0.
		if(application.mUser.getIsadmin()==0||isenterprise==1){
			layout_add_after.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layout_params = 
					(RelativeLayout.LayoutParams)layout_coupon.getLayoutParams();
			layout_params.bottomMargin = 0;
			layout_coupon.setLayoutParams(layout_params);
		}
	}
	private void refreshTask() {
		
		// Resetting to page 1 means a new tab or a pull-down always starts paging over.
		currentPage=1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("state", state);
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("storetype", application.mUser.getStoretype());
		// Enterprise mode (isenterprise 1) uses the promotion list endpoint, and every other case
		// uses the goods promotion list. Both get the same parameters.
		String detailUrl="https://api.store.example/api/"+((isenterprise==1)?"promotion/getpromotionlist1":"goodspromotion/getgoodspromotionlist");
		httpUtil.get(detailUrl,params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
					MsLDialogUtil.remove();
					// The list is cleared before the result code is checked, so an error code or
					// an empty page leaves the list empty and toasts the server message.
					mList.clear();
					AbResult mresult=new AbResult(content);
					// Only a positive result code is treated as success.
					if(mresult.getResultCode()>0){
					
						List<GoodsPromotionModel> temparray= AbJsonUtil.fromJson(content, GoodsPromotionResult.class).getItems();
						
						if(temparray!=null && temparray.size()>0){
							mList.addAll(temparray);
							// The rows were already added to mList, so clearing the parsed list
							// does not remove them.
							temparray.clear();
						}else{
		    				MsLToastUtil.showToast(mresult.getResultMessage());
		    			}
		    		}
		    		else{
		    			MsLToastUtil.showToast(mresult.getResultMessage());
		    		}
					
					mAdapter.notifyDataSetChanged();
			        // The header animation is ended whether or not rows were returned.
			        mdelegation_RefreshView.onHeaderRefreshFinish();
            }

      
            // 开始执行前
            @Override
            public void onStart() {
            	MsLDialogUtil.showloadingdialog(GoodsPromotionMg.this,"加载中...");
            }

        

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
            	MsLDialogUtil.remove();
            	// The failure content is shown directly as the toast text.
            	MsLToastUtil.showToast(content);
            	mdelegation_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
            }
        });
	}
	/**
	 * Appends the next page to mList under the current state and uses the same endpoint choice as
	 * refreshTask.
	 */
	private void loadMoreTask() {
		// The page is advanced before the request, so each footer load asks for the page after the
		// last one loaded.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("state", state);
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());

		params.put("storetype", application.mUser.getStoretype());
		String detailUrl="https://api.store.example/api/"+((isenterprise==1)?"promotion/getpromotionlist1":"goodspromotion/getgoodspromotionlist");
		httpUtil.get(detailUrl,params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
            		MsLDialogUtil.remove();
					AbResult mresult=new AbResult(content);
					// Unlike refreshTask, the list is not cleared here. An empty page or an error
					// code only toasts the message, and currentPage stays advanced, because only
					// onFailure rolls it back.
					if(mresult.getResultCode()>0){
					
						List<GoodsPromotionModel> temparray= AbJsonUtil.fromJson(content, GoodsPromotionResult.class).getItems();
						
						if(temparray!=null && temparray.size()>0){
							mList.addAll(temparray);
							temparray.clear();
						}else{
		    				MsLToastUtil.showToast(mresult.getResultMessage());
		    			}
		    		}
		    		else{
		    			MsLToastUtil.showToast(mresult.getResultMessage());
		    		}
					mAdapter.notifyDataSetChanged();
			        mdelegation_RefreshView.onFooterLoadFinish();
            }

      
            // 开始执行前
            @Override
            public void onStart() {
            	MsLDialogUtil.showloadingdialog(GoodsPromotionMg.this,"加载中...");
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
            	MsLDialogUtil.remove();
            	// Rolling back means a retry asks for the same page again. For example, if the
            	// request for page 2 fails, currentPage returns to 1 and the next pull-up asks for
            	// 2 again.
            	currentPage--;

            	MsLToastUtil.showToast(content);
            	mdelegation_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }
        });
	}
	public void AddPromotionHdClick(View v){
    	
    	Intent intent = new Intent(this, AddPromotionHdActivity.class);
    	intent.putExtra("id",0);
		startActivity(intent);
		
    }
	
	private AdapterView.OnItemClickListener onListener=new AdapterView.OnItemClickListener(){

		//第一个参数adapterView参数指代listView本身
		//第二个参数view参数指代你点的是那个条目
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		}
    
	};
	
	/**
	 * Delivery runs on the main thread, which is needed because refreshTask touches the list and
	 * the dialogs. Only events whose which is 1003 trigger a reload, and the reload keeps the
	 * current state.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event){
		if(event.getWhich()==1003){
			refreshTask();
		}
	}
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 // The isRegistered check makes the unregister call happen only when this activity is
		 // actually registered.
		 if(EventBus.getDefault().isRegistered(this))
			 EventBus.getDefault().unregister(this);
	}
}
