/*
 * Shows a paged list of promotions for the signed-in user's store, filtered by a row of five
 * status tabs. onCreate reads isenterprise, then initView wires the list, adapter and
 * pull-to-refresh view, and initTab builds the tabs; checking the first tab fires the tab
 * listener, which runs the first refreshTask. refreshTask reloads page 1 into mList, and a footer
 * pull runs loadMoreTask, which appends the next page, so currentPage, state and mList are shared
 * by both. The activity registers with EventBus in onCreate and unregisters in onDestroy, and a
 * matching event also reloads page 1.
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
import com.fennovo.dsdx.adapter.news.PromotionHdAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PromotionHdModel;
import com.fennovo.dsdx.model.news.PromotionHdResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PromotionHdList extends MsLActivity {
    private MyApplication application;

    @AbIocView(id = R.id.mdelegation_RefreshView)
    AbPullToRefreshView mdelegation_RefreshView;

    @AbIocView(id = R.id.mAfterSale_List)
    ListView mAfterSale_List;

    @AbIocView(id = R.id.layout_add_after)
    RelativeLayout layout_add_after;

    @AbIocView(id=R.id.layout_coupon)
    LinearLayout layout_coupon;

    //加载更多
    private int currentPage = 1;
    private int pageSize = 10;
    private PromotionHdAdapter mAdapter = null;
    /**
     * Backing list handed to mAdapter in initView; the request callbacks change it in place and
     * then notify the adapter, so it must not be replaced by another list object.
     */
    private List<PromotionHdModel> mList = null;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;

    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(click = "AddPromotionHdClick", id = R.id.btn_AddDelegation)
    RelativeLayout btn_AddDelegation;
    ArrayList<String> list = null;
    /**
     * Status filter sent with each request; it holds the checked tab's index as text, "0" through
     * "4".
     */
    private String state = "";
    private Intent intent = null;
    /**
     * Also picks the endpoint in both request methods and the title and adapter mode in initView.
     */
    private int isenterprise = 0;  //默认是个人的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_promotion_list);
        application = (MyApplication) getApplication();

        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("促销活动");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        intent = getIntent();
        // Read before initView, which uses it to choose the title and whether the add entry is
        // shown.
        isenterprise = intent.getIntExtra("isenterprise", 0);
        // initView must run before initTab, because initTab checks the first tab, which triggers
        // refreshTask, and that request's callbacks fill mList and notify mAdapter.
        initView();
        initTab();
        EventBus.getDefault().register(this);

    }

    /**
     * 初始化TAB
     */
    private void initTab() {
        list = new ArrayList<>();
        list.add("全部");
        list.add("待上架");
        list.add("未开始");
        list.add("进行中");
        list.add("已结束");

        if (list != null && list.size() > 0) {
            initTabLayout();
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each RadioButton's id is its index in list, so checkedId is both the filter
                    // value and the child index that setOffset looks up.
                    state = checkedId + "";
                    setOffset(checkedId);
                    refreshTask();
                }
            });
        }
        ((RadioButton) rg_sort.getChildAt(0)).setChecked(true);
    }

    /**
     * 初始化tablayout
     */
    private void initTabLayout() {
        rg_sort.removeAllViews();
        // Each tab gets an equal share of the screen width. For example, 1080 pixels over five
        // tabs gives each button a width of 216.
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            // These ids double as indexes into rg_sort and list, and they become the state value
            // sent to the server.
            rb.setId(i);
            rb.setText(list.get(i));

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels / list.size();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(params);
            rg_sort.addView(rb);

        }
    }

    /**
     * Scrolls the tab strip so the tab at index id sits at the centre of the screen.
     */
    private void setOffset(int id) {
        RadioButton rb = (RadioButton) rg_sort.getChildAt(id);
        rb.setChecked(true);
        int left = rb.getLeft();
        int width = rb.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        PromotionHdList.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // The tab's centre minus half the screen width. With a 1080-pixel screen and tabs 216
        // wide, tab 3 has left 648, giving 648 + 108 - 540 = 216.
        int offset = left + width / 2 - screenWidth / 2;
        // 移动HorizontalScrollView到指定位置
        hsv_sort.smoothScrollTo(offset, 0);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //刷新加载视图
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

        //显示进度框背景
        mdelegation_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));

        mList = new ArrayList<>();
        mAdapter = new PromotionHdAdapter(this, mList);
        mAfterSale_List.setAdapter(mAdapter);
        mAfterSale_List.setOnItemClickListener(onListener);
        LinearLayout layout_view_null = (LinearLayout) findViewById(R.id.layout_view_null);
        mAfterSale_List.setEmptyView(layout_view_null);
        //非管理员或企业时隐藏添加入口
        if (application.mUser.getIsadmin() == 0 || isenterprise == 1) {
            layout_add_after.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_coupon.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layout_coupon.setLayoutParams(layoutParams);
        }
        //是否是企业
        if (isenterprise == 1) {
            mAbTitleBar.setTitleText("企业促销活动");
            mAdapter.setIsenterprise(1);
        }
    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * 下拉进行刷新
     */
    private void refreshTask() {
        // A pull-down or a tab change always restarts from page 1, so a later loadMoreTask
        // continues from page 2.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("state", state);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("storetype", application.mUser.getStoretype());
        String murl = "http://apis.retailshop.example/api/" + (isenterprise == 1 ? "promotion/getpromotionlist1" : "promotion/getpromotionlist");
        httpUtil.get(murl, params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The old rows are cleared only when the response arrives, so a failed refresh
                // keeps the previous rows on screen.
                mList.clear(); // 先清空在添加
                AbResult abResult = new AbResult(content);
                // The body is parsed twice. AbResult reads the result code and message, and only a
                // code above 0 leads to parsing items through PromotionHdResult.
                if (abResult.getResultCode() > 0) {
                    List<PromotionHdModel> list = AbJsonUtil.fromJson(content, PromotionHdResult.class).getItems();

                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        // This clears only the parsed list; mList keeps its own references to the
                        // items, which addAll copied over.
                        list.clear();
                    } else {
                        // A success code with no items still shows the server message, and because
                        // mList was cleared above, the list shows its empty view.
                        MsLToastUtil.showToast(abResult.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(abResult.getResultMessage());
                }
                mAdapter.notifyDataSetChanged();
                // Ends the header spinner on both the success and failure paths, so the
                // pull-to-refresh view does not stay stuck.
                mdelegation_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(PromotionHdList.this, "加载中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                mdelegation_RefreshView.onHeaderRefreshFinish();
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
        // The page is advanced before the request so the new number goes into the parameters;
        // onFailure undoes this.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("state", state);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("storetype", application.mUser.getStoretype());
        String murl = "http://apis.retailshop.example/api/" + (isenterprise == 1 ? "promotion/getpromotionlist1" : "promotion/getpromotionlist");
        httpUtil.get(murl, params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // Unlike refreshTask, mList is not cleared here, so new items are appended after
                // the rows already loaded.
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {
                    List<PromotionHdModel> list = AbJsonUtil.fromJson(content, PromotionHdResult.class).getItems();

                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        list.clear();
                    } else {
                        MsLToastUtil.showToast(abResult.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(abResult.getResultMessage());
                }
                mAdapter.notifyDataSetChanged();
                mdelegation_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(PromotionHdList.this, "加载中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // Rolls back the earlier increment so the next footer pull asks for the same page
                // again.
                currentPage--;
                mdelegation_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 添加促销活动
     *
     * @param v
     */
    public void AddPromotionHdClick(View v) {
        // An id of 0 is passed to AddPromotionHdActivity with the add request.
        Intent intent = new Intent(this, AddPromotionHdActivity.class);
        intent.putExtra("id", 0);
        startActivity(intent);
    }

    /**
     * Runs on the main thread, so refreshTask and its UI work start from the UI thread even if the
     * event is posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        // Only a which value of 1003 reloads the list, from page 1 with the current tab's state;
        // other values are ignored.
        switch (msg.getWhich()) {
            case 1003:
                refreshTask();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking isRegistered first means unregister is only called for a subscriber that is
        // actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
