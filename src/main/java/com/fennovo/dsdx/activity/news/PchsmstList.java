/*
 * Lists purchase orders page by page for the logged-in user, split into two tabs whose index is
 * sent as the fClosed filter. Checking a tab, pulling down, or receiving a MessageEvent all call
 * refreshTask, which goes back to page 1 and replaces the list. Pulling up calls loadMoreTask,
 * which appends the next page. Both requests read the user from the application object and share
 * currentPage, pageSize and fClosed. Tapping a row opens the detail screen with that row's store
 * id and order number, and the add button opens the order-creation screen.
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.activity2024.AddPchsOrder;
import com.fennovo.dsdx.adapter.news.PchsmstAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PchsmstModel;
import com.fennovo.dsdx.model.news.PchsmstResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PchsmstList extends MsLActivity
{
	@AbIocView(id = R.id.hsv_sort)
	HorizontalScrollView hsv_sort;

	@AbIocView(id = R.id.rg_sort)
	RadioGroup rg_sort;

	@AbIocView(id = R.id.mPchsmst_List)
	ListView mPchsmst_List;
	
	@AbIocView(id = R.id.mPchsmst_RefreshView)
	AbPullToRefreshView mPchsmst_RefreshView;
	
	/**
	 * The click attribute names AddPOrder below as this button's handler, so renaming that method
	 * breaks the binding.
	 */
	@AbIocView(id = R.id.btn_add_pchs , click = "AddPOrder")
	Button btn_add_pchs;


    private MsLTitleBar mAbTitleBar = null;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    /**
     * One-based page index shared by both requests. refreshTask resets it to 1, and loadMoreTask
     * moves it forward.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private PchsmstAdapter mPchsmstAdaper = null;
    private List<PchsmstModel> mList = null;

    ArrayList<String> list = null;
    /**
     * Holds the checked tab's id. That id equals the tab's position, 0 or 1, because initTabLayout
     * sets each button's id to its index, so it doubles as the server's closed filter.
     */
    private int fClosed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.activity_pchsmst);
        application = (MyApplication) this.getApplication();
        mAbTitleBar = this.getTitleBar();

        mAbTitleBar.setTitleText("采购中心");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);

        httpUtil = AbHttpUtil.getInstance(this);
        initView();
        initTab();
        // Registration comes after the views and adapter exist, because an event calls
        // refreshTask, which touches both; onDestroy undoes it.
        EventBus.getDefault().register(this); //eventbus
    }


    private void initTab()
    {
        list = new ArrayList<>();
        list.add("未完成");
        list.add("已完成");
        // The list was just filled with two labels, so this branch always runs.
        if (list != null && list.size()>0){
            initTabLayout();
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Because ids equal positions, checkedId serves both as the filter value and
                    // as the child index that setOffset needs.
                    fClosed = checkedId;
                    setOffset(checkedId);
                    refreshTask();
                }
            });
        }
        // The listener is attached before this call, so checking the first tab fires it and starts
        // the first load with fClosed 0. Nothing else loads data when the screen opens.
        RadioButton rdo = (RadioButton) rg_sort.getChildAt(0);
        rdo.setChecked(true);
    }


    private void initTabLayout()
    {
        rg_sort.removeAllViews();
        for(int i = 0; i <list.size(); i++){
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            // Setting the id to the loop index keeps ids equal to positions 0..n-1, which
            // onCheckedChanged and setOffset rely on.
            rb.setId(i);
            rb.setText(list.get(i));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            //获取屏幕宽度 及 按钮数量
            int itemWidth = dm.widthPixels / list.size();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(params);
            rg_sort.addView(rb);
        }
    }


    private void setOffset(int index) {
        RadioButton rb = (RadioButton) rg_sort.getChildAt(index);
        rb.setChecked(true);
        int left = rb.getLeft();
        int width = rb.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Scrolls so the tab's centre lands at the screen's centre. With a 1080-pixel screen and
        // tabs 540 wide, tab 1 has left 540, so the offset is 540 + 270 − 540 = 270.
        int offset = left + width / 2 - screenWidth / 2;
        hsv_sort.smoothScrollTo(offset, 0);
    }
	
	private void initView()
	 {
        //设置刷新监听
        mPchsmst_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener()
        {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view)
            {
            	refreshTask();
            }
        });

        //设置加载监听
        mPchsmst_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener()
        {
            @Override
            public void onFooterLoad(AbPullToRefreshView view)
            {
            	loadMoreTask();
            }
        });

        //设置进度条的样式
        mPchsmst_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
        mPchsmst_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));

        mList = new ArrayList<PchsmstModel>();
        mPchsmstAdaper = new PchsmstAdapter(this, mList);
        mPchsmst_List.setAdapter(mPchsmstAdaper);
        mPchsmst_List.setOnItemClickListener(onListener);
	 }
	
	public void AddPOrder(View view)
	{
		Intent intent = new Intent(this, AddPchsOrder.class);
        this.startActivity(intent);
	}

    /**
     * 列表项点击事件
     */
    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        	// This list has no header views, so the click position indexes mList directly.
        	PchsmstModel model = mList.get(position);
            Intent intent = new Intent(PchsmstList.this,PchsmstDetailActivity.class);
            intent.putExtra("store_id", model.getStore_id());
            intent.putExtra("fPoNo",model.getfPoNo());
            PchsmstList.this.startActivity(intent);
        }
    };

    private void refreshTask()
    {	
    	// A refresh always restarts at page 1, so a later load-more asks for page 2.
    	currentPage = 1;
 		AbRequestParams params = new AbRequestParams();
 		params.put("pageSize", pageSize);
     	params.put("page", currentPage);
     	params.put("store_id", application.mUser.getStore_id());
 		params.put("storetype",application.mUser.getStoretype());
 		params.put("user_id",application.mUser.getUser_id());
 		params.put("isadmin",application.mUser.getIsadmin());
 		params.put("fClosed",fClosed);
 		
        httpUtil.get("http://api.vendor.example/api/pchsmst/getpchsmstlist",params, new AbStringHttpResponseListener()
        {
             @Override
             public void onSuccess(int statusCode, String content)
             {
                 MsLDialogUtil.remove();
                 // The list is cleared even when the result code is not positive, so a failed
                 // refresh empties the screen.
                 mList.clear();
                 AbResult result = new AbResult(content);
                 if (result.getResultCode() > 0)
                 {
                     PchsmstResult pchsmstResult = AbJsonUtil.fromJson(content,PchsmstResult.class);
                     List<PchsmstModel> pchsmsModels = pchsmstResult.getItems();
                     if (pchsmsModels != null && pchsmsModels.size() > 0)
                     {                                                             
                         mList.addAll(pchsmsModels);
                         pchsmsModels.clear();
                     }
                     else
                     {
                     	MsLToastUtil.showToast(result.getResultMessage());
                     }
                 }
                 // The adapter is notified and the header spinner stopped on every success path,
                 // so the pull-down indicator never stays open.
                 mPchsmstAdaper.notifyDataSetChanged();
                 //停止刷新
                 mPchsmst_RefreshView.onHeaderRefreshFinish();                 
             }

             @Override
             public void onStart()
             {
                 MsLDialogUtil.showloadingdialog(PchsmstList.this,"加载中...");
             }

             @Override
             public void onFailure(int statusCode, String content,Throwable error)
             {
                 MsLDialogUtil.remove();
                 // On failure the raw response content, if any, is shown as the message.
                 MsLToastUtil.showToast(content);
                 mPchsmst_RefreshView.onHeaderRefreshFinish();
             }

             @Override
             public void onFinish()
             {
             }
        });
    }
    
    private void loadMoreTask()
    {
    	// The page counter advances before the request and steps back if the request fails.
    	currentPage ++;
 		AbRequestParams params = new AbRequestParams();
 		params.put("pageSize", pageSize);
     	params.put("page", currentPage);
     	params.put("store_id", application.mUser.getStore_id());
 		params.put("storetype",application.mUser.getStoretype());
 		params.put("user_id",application.mUser.getUser_id());
 		params.put("isadmin",application.mUser.getIsadmin());
 		params.put("fClosed",fClosed);
 		
        httpUtil.get("http://api.vendor.example/api/pchsmst/getpchsmstlist",params, new AbStringHttpResponseListener()
        {
             @Override
             public void onSuccess(int statusCode, String content)
             {
                 // Unlike refreshTask, nothing is cleared here: new rows are appended after the
                 // ones already shown.
                 MsLDialogUtil.remove();
                 
                 AbResult result = new AbResult(content);
                 if (result.getResultCode() > 0)
                 {
                	 PchsmstResult pchsmstResult = AbJsonUtil.fromJson(content,PchsmstResult.class);
                     List<PchsmstModel> pchsmsModels = pchsmstResult.getItems();
                     if (pchsmsModels != null && pchsmsModels.size() > 0)
                     {
                         mList.addAll(pchsmsModels);
                         pchsmsModels.clear();
                     }
                     else
                     {
                     	MsLToastUtil.showToast(result.getResultMessage());
                     }
                 }
                 else
                 {
                 	MsLToastUtil.showToast(result.getResultMessage());
                 }
                 mPchsmstAdaper.notifyDataSetChanged();
                 //停止刷新
                 mPchsmst_RefreshView.onFooterLoadFinish();                 
             }

             @Override
             public void onStart()
             {
                 MsLDialogUtil.showloadingdialog(PchsmstList.this,"加载中...");
             }

             @Override
             public void onFailure(int statusCode, String content,Throwable error)
             {
                 MsLDialogUtil.remove();
                 MsLToastUtil.showToast(content);
                 currentPage --;
                 mPchsmst_RefreshView.onFooterLoadFinish();
             }

             @Override
             public void onFinish()
             {
             }
        });
    }

    // 收到消息事件后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event)
    {
    	// The event's contents are not read; any MessageEvent reloads page 1 of the currently
    	// checked tab.
    	refreshTask();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The check avoids unregistering an object that is not registered.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }
}
