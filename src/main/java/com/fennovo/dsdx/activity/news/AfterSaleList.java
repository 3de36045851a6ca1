/*
 * Shows the store's after-sale records in a paged pull-to-refresh list, filtered by status tabs
 * built at runtime. A header pull or a tab change calls refreshTask, which asks for page 1 and
 * replaces mList. A footer pull calls loadMoreTask, which appends the next page. Both send the
 * same paging, state and user/store parameters from application.mUser to one endpoint, and both
 * update the adapter through the shared mList. A tap opens the detail screen with that record, the
 * add button opens the creation screen, and a MessageEvent with which 1003 reloads the list.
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
import com.fennovo.dsdx.adapter.news.AfterSaleAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AfterSaleModel;
import com.fennovo.dsdx.model.news.AfterSaleResult;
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
 * 售后体系列表
 */
public class AfterSaleList extends MsLActivity {
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    @AbIocView(id = R.id.mAfterSale_RefreshView)
    AbPullToRefreshView mAfterSale_RefreshView;
    @AbIocView(id = R.id.mAfterSale_List)
    ListView mAfterSale_List;
    @AbIocView(id = R.id.layout_list)
    LinearLayout layout_list;
    @AbIocView(id = R.id.layout_add_after)
    RelativeLayout layout_add_after;
    @AbIocView(id = R.id.btn_Addaftersale, click = "AddAfterSaleClick")
    RelativeLayout btn_Addaftersale;
    //分页当前页
    private int currentPage = 1;
    //每页显示多少
    private int pageSize = 10;
    /**
     * mList is handed to the adapter once. The load tasks then change this same list and call
     * notifyDataSetChanged instead of building a new adapter.
     */
    private AfterSaleAdapter mAfterSaleAdaper = null;
    private List<AfterSaleModel> mList = null;
    /**
     * These are the tab labels. Each label's index becomes its RadioButton id and decides the
     * state sent to the server.
     */
    ArrayList<String> list = null;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;
    //状态筛选：空为全部，否则为所选选项卡的序号
    private String state = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_aftersale_list);
        application = (MyApplication) getApplication();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("售后体系");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(AfterSaleList.this);
        initView();
        initTab();
        // The screen registers after the list and tabs are set up, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initTab() {
        list = new ArrayList<>();
        list.add("全部");
        list.add("待受理");
        list.add("处理中");
        list.add("已完成");
        if (list != null && list.size() > 0) {
            initTabLayout();
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Tab ids equal their index, so 待受理 (id 1) sends state "1", and 全部 (id 0)
                    // sends an empty state.
                    if (checkedId == 0) {
                        state = "";
                    } else {
                        state = (checkedId) + "";
                    }
                    // Every tab change reloads from page 1 with the new state.
                    setOffset(checkedId);
                    //刷新
                    refreshTask();
                }
            });
        }
        // Checking the first tab fires the listener above, which sets state to empty and runs the
        // first load. That is why onCreate makes no separate refresh call.
        RadioButton b = (RadioButton) rg_sort.getChildAt(0);
        b.setChecked(true);
    }

    private void initTabLayout() {
        // Old buttons are removed so the group holds exactly one button per label. This keeps
        // getChildAt(id) matching the ids set below.
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final RadioButton item = (RadioButton) mInflater.inflate(
                    R.layout.item_tab, null);
            // The id is the position. onCheckedChanged and setOffset both rely on that.
            item.setId(i);
            item.setText(list.get(i));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);//获取手机屏幕信息
            // Each tab gets an equal share of the screen width. For example, a 1080 px screen over
            // 4 labels gives 270 px per tab.
            int Width = dm.widthPixels / list.size();
            item.setLayoutParams(new ViewGroup.LayoutParams(Width, ViewGroup.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(item);
        }
    }

    /**
     * 根据选中的id 来 设置HorizontalScrollView的偏移
     *
     * @param id
     */
    private void setOffset(int id) {

        // id also works as the child index, because initTabLayout assigns ids by position.
        RadioButton rb = (RadioButton) rg_sort.getChildAt(id);
        rb.setChecked(true);
        int left = rb.getLeft(); // 获取到button在radiogroup里的left
        int width = rb.getMeasuredWidth();// 获取到button的宽度
        // 获取屏幕的宽度，搭配上面两个值使用，让点击的button保持在屏幕的正中间
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取手机屏幕信息
        int screenWidth = dm.widthPixels;// 获取宽度
        // This scroll offset centres the button on screen. With a 1080 px screen and 270 px tabs,
        // the third tab (left 540) gives 540 + 135 - 540 = 135.
        int len = left + width / 2 - (screenWidth / 2);
        hsv_sort.smoothScrollTo(len, 0);

    }

    private void initView() {
        // A header pull reloads from page 1, and a footer pull appends the next page.
        mAfterSale_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        mAfterSale_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        mAfterSale_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(AfterSaleList.this, R.drawable.progress_circular));
        mAfterSale_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(AfterSaleList.this, R.drawable.progress_circular));
        mList = new ArrayList<>();
        mAfterSaleAdaper = new AfterSaleAdapter(this, mList);
        mAfterSale_List.setAdapter(mAfterSaleAdaper);
        mAfterSale_List.setOnItemClickListener(onListener);
    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The record at the tapped position is sent whole under the "model" extra.
            AfterSaleModel m = mList.get(position);
            Intent intent = new Intent(AfterSaleList.this, AfterSaleDetailActivity.class);
            intent.putExtra("model", m);
            startActivity(intent);
        }
    };

    /**
     * 新增售后
     *
     * @param v
     */
    public void AddAfterSaleClick(View v) {
        Intent intent = new Intent(AfterSaleList.this, AddAfterSaleActivity.class);
        startActivity(intent);
    }


    private void refreshTask() {
        // The page resets to 1, so the next footer load asks for page 2.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("state", state);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("storetype", application.mUser.getStoretype());
        httpUtil.get("http://apis.aftersale-service.example/api/aftermarket/getafterrmarketlist", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // Old rows are dropped only when a response arrives. On failure, the rows already
                // shown stay.
                mList.clear();
                AbResult abr = new AbResult(content);
                // A result code above 0 means success. Otherwise, or when no items come back, the
                // server's message is toasted and the list is left empty.
                if (abr.getResultCode() > 0) {
                    AfterSaleResult gr = AbJsonUtil.fromJson(content, AfterSaleResult.class);
                    List<AfterSaleModel> mlist = gr.getItems();
                    if (mlist != null && mlist.size() > 0) {
                        mList.addAll(mlist);
                        // addAll has already copied the references into mList, so clearing the
                        // parsed list leaves mList intact.
                        mlist.clear();
                    } else {
                        MsLToastUtil.showToast(abr.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(abr.getResultMessage());
                }
                mAfterSaleAdaper.notifyDataSetChanged();
                // The header spinner is stopped on success here and in onFailure, so it never
                // stays spinning.
                mAfterSale_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onStart() {
                // The loading dialog opens when the request starts and is removed in both
                // onSuccess and onFailure.
                MsLDialogUtil.showloadingdialog(AfterSaleList.this, "加载中...");
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                mAfterSale_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void loadMoreTask() {
        // The page is advanced before the request and stepped back in onFailure, so a failed load
        // asks for the same page next time.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("state", state);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("storetype", application.mUser.getStoretype());
        httpUtil.get("http://apis.aftersale-service.example/api/aftermarket/getafterrmarketlist", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abr = new AbResult(content);
                if (abr.getResultCode() > 0) {
                    AfterSaleResult gr = AbJsonUtil.fromJson(content, AfterSaleResult.class);
                    List<AfterSaleModel> mlist = gr.getItems();
                    if (mlist != null && mlist.size() > 0) {
                        // New rows are appended below the existing ones, with no clear beforehand.
                        mList.addAll(mlist);
                        mlist.clear();
                    } else {
                        MsLToastUtil.showToast(abr.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(abr.getResultMessage());
                }
                mAfterSaleAdaper.notifyDataSetChanged();
                // The footer spinner is stopped here on success and in onFailure on error.
                mAfterSale_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(AfterSaleList.this, "加载中...");
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                currentPage--;
                mAfterSale_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only event 1003 reloads the list. Other MessageEvent values are ignored here.
        if (event.getWhich() == 1003) {
            refreshTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check means unregister is called only while this screen is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
