/*
 * Shows the user's delivery and install orders from a remote list endpoint, filtered by a tab and
 * loaded ten per page into a pull-to-refresh list. onCreate builds the list and the tabs; checking
 * the first tab fires the tab listener, which runs a refresh, and the page-permission request runs
 * another when it succeeds. A header pull reloads page one and replaces the list, and a footer
 * pull appends the next page. refreshSeq lets load-more responses that overlap a later refresh be
 * dropped. Item clicks open the detail screen, and bus events 1150 and 1140 trigger a refresh.
 */
package com.fennovo.dsdx.activity.activity2024;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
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
import com.fennovo.dsdx.adapter.news.adapter2022.DeliveryAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.DeliveryOrderModel;
import com.fennovo.dsdx.model.news.DeliveryOrderResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliveryList extends MsLActivity {

    private MyApplication application = null;
    private AbHttpUtil httpUtil = null;
    private MsLTitleBar mAbTitleBar = null;

    @AbIocView(id = R.id.mRefreshView)
    AbPullToRefreshView mRefreshView;

    @AbIocView(id = R.id.mListView)
    ListView mListView;

    /**
     * The click attribute names the handler method ClicSearch, so renaming that method means
     * changing this string too.
     */
    @AbIocView(click = "ClicSearch", id = R.id.layout_search)
    RelativeLayout layout_search;

    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;

    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;

    /**
     * One-based page number; refreshTask resets it to 1 and loadMoreTask advances it before
     * sending.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private DeliveryAdapter mAdaper = null;
    private List<DeliveryOrderModel> mList = null;
    ArrayList<String> list = null;
    /**
     * Tab index sent as the state filter: 0 for the first tab, 1 for the second, 2 for the third,
     * because initTabLayout gives each radio button its index as id.
     */
    private int state = 0;
    /**
     * Bumped by every refresh; a load-more request records it and compares on reply to tell
     * whether a refresh started in the meantime.
     */
    private int refreshSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_deliveryorder_list);
        application = (MyApplication) getApplication();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("安装中心");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        initView();
        initTab();
        getuserpagepermissions("UI/stkmst/frm_JX_DeliveryOrInstall.aspx");
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while the activity is alive.
        EventBus.getDefault().register(this);                                    //注册订阅者

    }

    private void initTab() {
        list = new ArrayList<String>();
        list.add("待接收");
        list.add("待安装");
        list.add("全部");

        if (list != null && list.size() > 0) {
            initTabLayout();
            // The listener is attached before the first button is checked below, so that check
            // fires it with id 0 and runs the first refresh.
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId doubles as the child index for setOffset and as the state filter,
                    // which holds only while ids equal tab positions.
                    state = checkedId;
                    setOffset(checkedId);
                    refreshTask();
                }
            });
        }
        RadioButton rb = (RadioButton) rg_sort.getChildAt(0);
        rb.setChecked(true);

    }

    private void initTabLayout() {
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Ids 0 to 2 are set by hand; setOffset later uses the checked id as the child index,
            // so the order of list decides both.
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            rb.setId(i);
            rb.setText(list.get(i));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int screenWidth = dm.widthPixels;

            // Integer division drops the remainder; for example a 1081-pixel screen with three
            // tabs gives 360 each, leaving one pixel unused.
            int itemWidth = screenWidth / list.size(); // 一个Tab页面的宽度

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            rb.setLayoutParams(params);
            rg_sort.addView(rb);
        }

    }

    /**
     * Scrolls the tab strip so the given tab's centre sits at the screen centre.
     */
    private void setOffset(int position) {
        RadioButton rb = (RadioButton) rg_sort.getChildAt(position);
        // Calling setChecked on a button that is already checked does not change its state, so it
        // does not fire the group listener again.
        rb.setChecked(true);
        int left = rb.getLeft(); // 获取该rb左边的坐标
        int width = rb.getMeasuredWidth(); // 获取该Rb布局的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // For example, with a 1080-pixel screen and the third tab at left 720 and width 360, len
        // is 720 + 180 - 540 = 360.
        int len = left + width / 2 - screenWidth / 2;
        hsv_sort.smoothScrollTo(len, 0); // 滚动条滚动
    }

    private void initView() {
        mRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        mRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });

        mRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        // The adapter holds this same list object, so both tasks change mList in place and then
        // call notifyDataSetChanged instead of replacing it.
        mList = new ArrayList<DeliveryOrderModel>();
        mAdaper = new DeliveryAdapter(this, mList);
        mListView.setAdapter(mAdaper);
        mListView.setOnItemClickListener(onListener);
    }

    private void refreshTask() {
        currentPage = 1;
        // Incrementing here makes any load-more reply still in flight see a different sequence and
        // discard itself.
        refreshSeq++;
        String meth = "http://api.shop.example/api/deliveryorder/getdeliveryorderlist";
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("state", state);

        httpUtil.get(meth, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(DeliveryList.this, "加载中...");
            }

            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The list is cleared before the result code is checked. A reply whose code is not
                // positive therefore leaves the list empty, with no toast.
                mList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    DeliveryOrderResult orderResult = AbJsonUtil.fromJson(content, DeliveryOrderResult.class);
                    List<DeliveryOrderModel> list = orderResult.getItems();
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        // addAll has already copied the references into mList, so clearing the
                        // parsed list leaves the shown data intact.
                        list.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                }
                mAdaper.notifyDataSetChanged();
                mRefreshView.onHeaderRefreshFinish();
            }

            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                mRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void loadMoreTask() {
        // The page is advanced before the request and only rolled back on failure. After an empty
        // but successful page it stays advanced, so the next footer pull asks for the following
        // page.
        currentPage = currentPage + 1;
        final int seq = refreshSeq;
        String meth = "http://api.shop.example/api/deliveryorder/getdeliveryorderlist";
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("state", state);
        httpUtil.get(meth, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(DeliveryList.this, "加载中...");
            }

            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // A refresh ran after this request was sent and has already replaced mList, so
                // appending these rows would mix in a page from the old list.
                if (seq != refreshSeq) {
                    mRefreshView.onFooterLoadFinish();
                    return;
                }
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    DeliveryOrderResult orderResult = AbJsonUtil.fromJson(content, DeliveryOrderResult.class);
                    List<DeliveryOrderModel> list = orderResult.getItems();
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        list.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                mAdaper.notifyDataSetChanged();
                mRefreshView.onFooterLoadFinish();
            }

            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // A refresh in between has already set currentPage to 1. For example, page 3 fails
                // after a refresh, and without this check the page would drop to 0.
                if (seq == refreshSeq) {
                    currentPage = currentPage - 1;
                }
                MsLToastUtil.showToast(content);
                mRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The click position is used directly as an index into mList, which works because the
            // adapter is built on this same list.
            DeliveryOrderModel entity = mList.get(position);
            Intent intent = new Intent(DeliveryList.this, DeliveryOrderDetaiilActivity.class);
            intent.putExtra("id", entity.getId());
            startActivity(intent);
        }
    };

    private void getuserpagepermissions(String pageurl) {
        String newMeth = "http://api.shop.example/api/user/getuserpagemenupermissions";
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("pageurl", pageurl);
        // The request always asks about the "Pay" function of the given page for the user's role.
        params.put("fun", "Pay");
        params.put("roleid", application.mUser.getRoleid());
        httpUtil.get(newMeth, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(DeliveryList.this, "载入中...");
            }

            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // A result code of zero or less sets the application-wide isinstall flag to 1; a
                // positive code leaves it as it was.
                if (result.getResultCode() <= 0) {
                    application.isinstall = 1;
                }
                // Every successful reply, granted or not, ends in a refresh, so the list is
                // requested a second time after the one fired by the first tab check.
                refreshTask();
            }

            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // On failure no refresh runs here; the list shows whatever the tab-check refresh
                // returned.
                MsLToastUtil.showTips(DeliveryList.this, R.drawable.tips_error, "网络连接断开");
            }


            @Override
            public void onFinish() {

            }
        });
    }

    public void ClicSearch(View v) {
        Intent intent = new Intent(this, DeliverySearchActivity.class);
        intent.putExtra("showtype", 1);
        // The search screen is started with request code 1000 and showtype 1.
        startActivityForResult(intent, 1000);
    }

    //所有订阅者在这个地方接收数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only these two event codes reload the list; all other MessageEvents are ignored.
        // ThreadMode.MAIN delivers on the UI thread, where refreshTask shows a dialog and updates
        // the adapter.
        if (event.getWhich() == 1150 || event.getWhich() == 1140) {
            refreshTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除订阅者
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
