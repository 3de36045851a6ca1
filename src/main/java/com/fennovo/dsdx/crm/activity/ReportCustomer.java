/*
 * Lists reported customers with pull-to-refresh paging, filtered by a review-state tab, a search
 * keyword and an optionally picked staff member. onCreate builds the list in initView, then
 * initTab creates three tabs and checks the first; that check fires the tab listener, which sets
 * state and makes the first refreshTask call. refreshTask and loadMoreTask send the same filter
 * fields (state, the search box text and umodel's user id), read fresh on each request, so paging
 * keeps the current filters. Searching, choosing a staff member from the popup, switching tabs and
 * EventBus messages with code 1003 all reload page 1.
 */
package com.fennovo.dsdx.crm.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.ReportCustomerAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.SelectStoreUserPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportCustomer extends MsLActivity {

    private MyApplication application;
    private MsLTitleBar mAbTitleBar;

    /******************下拉列表***********************/
    private AbHttpUtil httpUtil;

    @AbIocView(id = R.id.mdelegation_RefreshView)
    AbPullToRefreshView mdelegation_RefreshView;

    @AbIocView(id = R.id.mAfterSale_List)
    ListView mAfterSale_List;

    @AbIocView(id = R.id.layout_add_after)
    RelativeLayout layout_add_after;


    /********************公用变量********************************/
    private int currentPage = 1;
    private int pageSize = 10;
    private ReportCustomerAdapter reportCustomerAdapter = null;
    private List<CustomModel> mList = null;

    @AbIocView(id = R.id.layout_top)
    LinearLayout layout_top;

    @AbIocView(click = "SelectCustomers", id = R.id.btn_customers)
    ToggleButton btn_customers;

    @AbIocView(id = R.id.et_cust_search)
    EditText et_cust_search;
    /**
     * Tab labels; their index is also the RadioButton id and the case value in the tab listener.
     */
    ArrayList<String> list;

    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;

    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;

    /**
     * Review-state filter sent as "state"; empty for the first tab and set by the tab listener for
     * the others.
     */
    private String state = "";
    /**
     * Staff member chosen in the popup; starts as a new User from initView, and its id is sent
     * only when positive.
     */
    private User umodel = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_reportcustomer);

        application = (MyApplication) this.getApplication();
        mAbTitleBar = this.getTitleBar();

        mAbTitleBar.setTitleText("报备客户");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        httpUtil = AbHttpUtil.getInstance(this);
        initView();
        // initTab comes after initView because checking the first tab already runs refreshTask,
        // which needs umodel, mList and the adapter.
        initTab();

        EventBus.getDefault().register(this);
    }


    /**
     * 初始化tab选项标签
     */
    private void initTab() {
        list = new ArrayList<String>();
        application.mUser.getStoretype();
        list.add("所有报备");
        list.add("已审核");
        list.add("未审核");
        if (list != null && list.size() > 0) {
            initTabLayout();

            // The listener is attached before the first button is checked, so that initial check
            // triggers the first load.
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId equals the tab index because initTabLayout gives each button its
                    // index as its id, so tab 0 clears the filter and tabs 1 and 2 set the two
                    // fixed state codes.
                    switch (checkedId) {
                        case 0:
                            state = "";
                            break;
                        case 1:
                            state = "2";
                            break;
                        case 2:
                            state = "0";
                            break;
                    }
                    setOffset(checkedId);
                    refreshTask();
                }
            });
        }
        // Checking child 0 fires onCheckedChanged with id 0, setting state to "" and loading the
        // unfiltered list.
        RadioButton rbt = (RadioButton) rg_sort.getChildAt(0);
        rbt.setChecked(true);
    }

    private void initTabLayout() {
        // Clearing first keeps repeated calls from adding a second set of buttons.
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb_view = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            rb_view.setId(i);
            rb_view.setText(list.get(i));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Each tab gets an equal share of the screen width; with 1080 pixels and three labels
            // each button is 360 pixels wide.
            int linewidth = screenWidth / list.size();
            rb_view.setLayoutParams(new ViewGroup.LayoutParams(linewidth, WindowManager.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(rb_view);
        }
    }

    /**
     * Checks the tab at position and scrolls the strip so that tab sits in the middle of the
     * screen. With a 1080-pixel screen and 360-pixel tabs, tab 2 has left 720, so m = (720 + 180)
     * - 540 = 360; a negative m for the first tab scrolls to the start.
     */
    private void setOffset(int position) {
        View rbView = rg_sort.getChildAt(position);
        RadioButton rbt = (RadioButton)rbView;
        // setChecked on a button that is already checked does not fire the group listener again,
        // so this does not cause a second refresh.
        rbt.setChecked(true);
        int left = rbView.getLeft();//获取距离左边距离
        int width = rbView.getMeasuredWidth();//获取宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int m = (left + width / 2) - (screenWidth / 2);
        hsv_sort.smoothScrollTo(m, 0);
    }

    private void initView() {
        // 初始化报备客户列表
        umodel = new User();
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
        mdelegation_RefreshView.getHeaderView().setHeaderProgressBarDrawable(
                ContextCompat.getDrawable(this,R.drawable.progress_circular));
        mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(
                ContextCompat.getDrawable(this,R.drawable.progress_circular));

        mList = new ArrayList<CustomModel>();
        reportCustomerAdapter = new ReportCustomerAdapter(ReportCustomer.this, mList);
        mAfterSale_List.setAdapter(reportCustomerAdapter);
        mAfterSale_List.setOnItemClickListener(onListener);
        LinearLayout layout_view_null = (LinearLayout) this.findViewById(R.id.layout_view_null);
        //客户搜索
        et_cust_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search key and an unspecified action (such as Enter on some keyboards)
                // start a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // An empty box starts no request, yet the action is still consumed by
                    // returning true.
                    if (!TextUtils.isEmpty(et_cust_search.getText().toString())) {
                        refreshTask();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 选择业务员-pop
     */

    public void SelectCustomers(View v) {
        SelectStoreUserPopWindow pop = new SelectStoreUserPopWindow(this);
        pop.initData("人员", 0);
        pop.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
            @Override
            public void SelectStyleCallBack(Object model) {
                // The callback's model is cast to User, so the popup is expected to return User
                // objects here.
                umodel = (User) model;
                refreshTask();
            }
        });
        pop.showAsDropDown(v);
    }

    /**
     * Reloads page 1 with all current filters and replaces the list contents on success.
     */
    private void refreshTask() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        // The search text is read on every request, so clearing the box affects the next refresh
        // or page load without starting one.
        params.put("searchkey", et_cust_search.getText().toString());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("state", state);
        params.put("source", "4");
        // Sends an empty userid when no staff member with a positive id is chosen, leaving that
        // filter out of the request.
        params.put("userid", umodel.getUser_id() > 0 ? String.valueOf(umodel.getUser_id()) : "");


        httpUtil.get("http://api.shop.example/api/custom/getcustomerlist", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The list is cleared before the result code is checked, so a failed or empty
                // result leaves an empty list plus a toast.
                mList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {

                    CustomResult customResult = AbJsonUtil.fromJson(content, CustomResult.class);
                    List<CustomModel> customList = customResult.getItems();
                    if (customList != null && customList.size() > 0) {
                        mList.addAll(customList);
                        // mList already holds the item references, so clearing the parsed list
                        // does not remove the rows.
                        customList.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {// 获取失败显示数据获取失败
                    MsLToastUtil.showToast(result.getResultMessage());
                }

                reportCustomerAdapter.notifyDataSetChanged();
                mdelegation_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(ReportCustomer.this, "加载中...");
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
     * Advances the page first, then requests it with the same filters as refreshTask so the
     * appended rows match the list already shown.
     */
    private void loadMoreTask() {
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("searchkey", et_cust_search.getText().toString());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("state", state);
        params.put("source", "4");
        params.put("userid", umodel.getUser_id() > 0 ? String.valueOf(umodel.getUser_id()) : "");


        httpUtil.get("http://api.shop.example/api/custom/getcustomerlist", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {

                    CustomResult customResult = AbJsonUtil.fromJson(content, CustomResult.class);
                    List<CustomModel> customList = customResult.getItems();
                    if (customList != null && customList.size() > 0) {
                        mList.addAll(customList);
                        customList.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {// 获取失败显示数据获取失败
                    MsLToastUtil.showToast(result.getResultMessage());
                }

                reportCustomerAdapter.notifyDataSetChanged();
                mdelegation_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(ReportCustomer.this, "加载中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // Undoes the increment after a network failure so the next footer pull requests
                // the same page again.
                currentPage--;
                mdelegation_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only events whose which code is 1003 reload the list; all others are ignored.
        if (messageEvent.getWhich() == 1003) {
            refreshTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, so the call stays harmless when onCreate did not reach
        // the register call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
