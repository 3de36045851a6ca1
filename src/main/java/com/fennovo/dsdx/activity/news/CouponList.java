/*
 * Shows a store's coupons as a paged, pull-to-refresh list that can be filtered by status tabs.
 * onCreate wires the views, builds the tab row and registers with EventBus. Checking the first tab
 * sets the status filter and triggers the first page load. Pulling down calls refreshTask, which
 * reloads page 1 and replaces mList. Pulling up calls loadMoreTask, which appends the next page.
 * Both send the same user and store parameters from the application's mUser, and a MessageEvent
 * whose which value is 1003 reloads page 1.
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
import com.fennovo.dsdx.adapter.news.CouponAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CouponModel;
import com.fennovo.dsdx.model.news.CouponResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优惠券列表
 **/

public class CouponList extends MsLActivity {
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    @AbIocView(id = R.id.mdelegation_RefreshView)
    AbPullToRefreshView mdelegation_RefreshView;
    @AbIocView(id = R.id.mAfterSale_List)
    ListView mAfterSale_List;
    @AbIocView(id = R.id.btn_AddDelegation, click = "AddDelegationClick")
    RelativeLayout btn_AddDelegation;
    @AbIocView(id = R.id.layout_add_after)
    RelativeLayout layout_add_after;
    @AbIocView(id = R.id.layout_coupon)
    LinearLayout layout_coupon;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;

    private AbHttpUtil httpUtil;
    private int currentPage = 1;
    private int pageSize = 10;
    private CouponAdapter mAdapter = null;
    private List<CouponModel> mList = null;

    ArrayList<String> list = null;
    /**
     * Tab id of the checked status tab as a string, sent as the "state" parameter; it holds ""
     * only until initTab checks the first tab.
     */
    private String state = ""; //状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_coupon_list);
        application = (MyApplication) this.getApplication();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("优惠券");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        initView();
        // initTab must run after initView, because checking the first tab triggers refreshTask,
        // which uses mList, mAdapter and the refresh view that initView prepares.
        initTab();
        //注册订阅消息,因为onMessageEvent已经获取了事件，所以直接在本类操作就行
        EventBus.getDefault().register(this);
    }
    /**
     * 初始化Tab .
     */
    private void initTab() {
        // Tab labels in display order; a label's index becomes its RadioButton id and so the state
        // value sent to the server.
        list = new ArrayList<String>();
        application.mUser.getStoretype();
        list.add("全部");
        list.add("待上架");
        list.add("未开始") ;
        list.add("进行中");
        list.add("已结束");
        if (list != null && list.size() > 0) {
            initTabLayout();
            // The listener is attached before the first tab is checked below, so that check fires
            // it and starts the first load with state "0".
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Ids were set to 0..4 in initTabLayout, so checkedId is the tab index, for
                    // example "3" for the fourth label.
                    state = checkedId + "";
                    setOffset(checkedId);
                    refreshTask();
                }
            });
        }

        ((RadioButton) rg_sort.getChildAt(0)).setChecked(true);

    }
    /**
     * 初始化顶部导航Layout .
     */
    private void initTabLayout() {
        // Clears any previous tabs so calling this again does not add duplicate buttons.
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton tab = (RadioButton) mInflater
                    .inflate(R.layout.item_tab, null);
            // The index doubles as the view id, which onCheckedChanged and setOffset rely on to
            // map back to a tab.
            tab.setId(i);
            tab.setText(list.get(i));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Each tab gets an equal share of the screen width, for example 1080 / 5 = 216 pixels.
            int itemWidth = dm.widthPixels / list.size();
            tab.setLayoutParams(
                    new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(tab);
        }
    }

    /**
     * Scrolls the tab strip so the tab at index sits in the horizontal middle of the screen.
     */
    private void setOffset(int index) {
        RadioButton rb = ((RadioButton) rg_sort.getChildAt(index));
        // The button is already checked when called from the listener, so checking it again does
        // not fire the listener a second time.
        rb.setChecked(true);
        int left = rb.getLeft();
        int width = rb.getMeasuredWidth();
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The tab's centre minus half the screen width; for a tab at left 648 and width 216 on a
        // 1080-pixel screen, x = 756 - 540 = 216.
        int x = (left + width / 2) - screenWidth / 2;
        hsv_sort.smoothScrollTo(x, 0);
    }

    private void initView() {

        //设置可下拉刷新
        mdelegation_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });

        //设置可上拉加载
        mdelegation_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        mdelegation_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        //init list and list  listener
        mList = new ArrayList<CouponModel>();
        // The adapter holds mList itself, so both tasks change this list in place and then call
        // notifyDataSetChanged rather than swapping in a new adapter.
        mAdapter = new CouponAdapter(this, mList);
        mAfterSale_List.setAdapter(mAdapter);
        mAfterSale_List.setOnItemClickListener(onListener);
        LinearLayout mErr_layout = (LinearLayout) this.findViewById(R.id.layout_view_null);
        // The layout_view_null view appears in place of the list whenever mList is empty.
        mAfterSale_List.setEmptyView(mErr_layout);

        // When isadmin is 0, the add-coupon bar is hidden and the list's bottom margin is set to 0
        // so the list fills the space the bar took.
        if (application.mUser.getIsadmin() == 0) {
            layout_add_after.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_coupon.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layout_coupon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Bound to btn_AddDelegation by the click attribute of its AbIocView annotation and opens
     * AddCouponActivity.
     */
    public void AddDelegationClick(View view) {
        startActivity(new Intent(CouponList.this, AddCouponActivity.class));
    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CouponModel ee = mList.get(position);
        }
    };
    /**
     * Reloads from page 1 with the current status filter and replaces the whole list. It is used
     * by the header pull, by tab changes and by the 1003 event.
     */
    private void refreshTask() {
        //设置页码
        currentPage = 1;
        //网络参数设置
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("state", state);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("storetype", application.mUser.getStoretype());
        httpUtil.get("http://apis.shop.example/api/coupon/getcouponlist", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(CouponList.this, "加载中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                MsLDialogUtil.remove();
                // The list is cleared before the result code is checked, so an error or empty
                // reply leaves the list empty and the empty view shows.
                mList.clear();

                AbResult result = new AbResult(content);
                // A result code above 0 is treated as success. Otherwise only the server's message
                // is shown as a toast.
                if (result.getResultCode() > 0) {
                    List<CouponModel> lis = AbJsonUtil.fromJson(content, CouponResult.class).getItems();
                    //更新数据
                    if (lis != null && lis.size() > 0) {
                        mList.addAll(lis);
                        lis.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                mAdapter.notifyDataSetChanged();
                // The header must be told the refresh ended on both success and failure, or its
                // progress indicator keeps spinning.
                mdelegation_RefreshView.onHeaderRefreshFinish();
            }


            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                mdelegation_RefreshView.onHeaderRefreshFinish();
            }
        });
    }

    /**
     * Requests the page after currentPage and appends it to mList. The page number is increased
     * before the request and put back if nothing comes in.
     */
    private void loadMoreTask() {
        //设置页码
        currentPage++;
        //网络参数设置
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("state", state);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("storetype", application.mUser.getStoretype());
        httpUtil.get("http://apis.shop.example/api/coupon/getcouponlist", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(CouponList.this, "加载中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<CouponModel> lis = AbJsonUtil.fromJson(content, CouponResult.class).getItems();
                    //更新数据
                    if (lis != null && lis.size() > 0) {
                        mList.addAll(lis);
                        lis.clear();
                    }
                    else
                    {
                        // No items means there is no further page, so the counter goes back down
                        // and the next pull-up asks for the same page again; for example, an empty
                        // page 3 leaves currentPage at 2.
                        currentPage--;
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    currentPage--;
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                mAdapter.notifyDataSetChanged();
                mdelegation_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // A failed request also rolls the page back, so a retry asks for the page that
                // failed instead of skipping it.
                currentPage--;
                mdelegation_RefreshView.onFooterLoadFinish();
            }
        });
    }


    /**
     * Runs on the main thread because refreshTask shows a dialog and updates the list; only events
     * whose which value is 1003 cause a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        // 消息
        if (message.getWhich() == 1003) {
            refreshTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //EventBus注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
