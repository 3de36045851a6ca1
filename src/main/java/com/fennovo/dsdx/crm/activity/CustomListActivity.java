/*
 * Shows a paged, searchable customer list filtered by a date range and loaded over HTTP. It works
 * in one of two modes: a picker that hands one customer back to its caller, or a browser that
 * opens a customer's detail screen. The intent extra ordertag chooses the mode; when it is 1, the
 * title, the endpoint and the item-click behaviour switch to picking. refreshTask reloads page 1
 * and replaces mList, while loadMoreTask appends the next page; both read the shared filters
 * stime, mendtime, dateType and the search text.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.PublicCustomSetActivity;
import com.fennovo.dsdx.adapter.news.adapter2022.MyCustomAdapter1;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomListActivity extends MsLActivity implements
        View.OnClickListener {
    private MsLTitleBar mAbTitleBar = null;

    private MyApplication application;
    private AbHttpUtil httpUtil;

    /**
     * The click value names a public method of this class that takes a View, so renaming
     * SearchBackClick, SelectDateClick or AddCustomerInfo must be mirrored in these annotations.
     */
    @AbIocView(click = "SearchBackClick", id = R.id.Search_back_img)
    ImageView Search_back_img;
    @AbIocView(id = R.id.tv_title)
    TextView tv_title;
    @AbIocView(click = "SelectDateClick", id = R.id.tv_date_title) // 右标题
    TextView tv_date_title;
    @AbIocView(id = R.id.et_cust_search)
    EditText et_cust_search;
    @AbIocView(id = R.id.layout01)
    LinearLayout layout01;
    @AbIocView(click = "AddCustomerInfo", id = R.id.btn_add_customer)
    Button btn_add_customer;

    private View mTimeViews = null;
    /**
     * Reassigned with a freshly inflated choose_three layout every time the end-date control is
     * clicked.
     */
    private View mTimeViewe = null;

    private ListView mListView = null;
    private MsLPullToRefreshView mAbPullToRefreshView = null;
    /**
     * The adapter is built over this same list instance, so the list is cleared and refilled in
     * place, never replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<CustomModel> mList = null;
    private MyCustomAdapter1 myListViewAdapter = null;

    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * 每页的数据数
     */
    private int pageSize = 20;
    /**
     * 排序方式
     */
    private int dateType = 1;
    private TextView tv_custom_bg_date;
    private TextView tv_customend_date;
    private Button btn_custom_set;
    private Button btn_add_custom;
    /**
     * Defaults to 0 when the caller sends no extra; only the value 1 selects picking mode.
     */
    private int ordertag = 0;
    private CustomDatePicker customDatePicker1;
    /**
     * Sent as BeginTime and EndtTme; both start as yyyy-MM-dd strings, but the date picker may set
     * mendtime to a value with a time part after a space.
     */
    private String stime;
    private String mendtime;
    /**
     * True from the start of loadMoreTask until its onFinish callback; the scroll listener checks
     * it so an idle scroll does not send a second page request while one is pending.
     */
    private boolean isLoadingMore = false;
    /**
     * Reset to true by refreshTask, then set false whenever a page comes back shorter than
     * pageSize or the server reports no result.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 状态栏透明
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_custom_list);
        // 应用程序实例
        application = (MyApplication) abApplication;
        // 获取Http工具类
        httpUtil = AbHttpUtil.getInstance(this);
        // 获取传递过来的值
        ordertag = getIntent().getIntExtra("ordertag", 0);
        // ordertag must be read first because initview and refreshTask branch on it, and initview
        // must run before refreshTask because the request reads et_cust_search and its callbacks
        // use mList, the adapter and mAbPullToRefreshView.
        initview();
        refreshTask();

        // 注册Eventbus消息接受
        EventBus.getDefault().register(this);
    }

    /**
     * 方法名称：initview 方法描述：初始化页面控件
     */
    private void initview() {
        //设置状态栏高度
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.Dp2Px(CustomListActivity.this, 120.0F));
        //获取状态栏高度
        layoutparams.topMargin = CommonUtil.getStatusBarHeight(this);
        // Gives layout01 a 120dp height with a top margin equal to the status bar height, so its
        // content sits below the transparent status bar set in onCreate.
        layout01.setLayoutParams(layoutparams);

        // The default range runs from the first day of the current month to today; SelectDateClick
        // resets to these same values.
        stime = CommonDateUtil.getMonthStart("yyyy-MM-dd");
        mendtime = CommonDateUtil.getStringDateforMat("yyyy-MM-dd");
        tv_date_title.setText(CommonUtil.DatetimeFormate2(stime)+"" + "-" + CommonUtil.DatetimeFormate2(mendtime));
        tv_custom_bg_date = (TextView) this.findViewById(R.id.tv_custom_bg_date);
        tv_custom_bg_date.setOnClickListener(this);
        tv_customend_date = (TextView) this.findViewById(R.id.tv_customend_date);
        tv_customend_date.setOnClickListener(this);
        btn_custom_set = (Button) this.findViewById(R.id.btn_custom_set);
        btn_custom_set.setOnClickListener(this);
        // The settings button is shown only for admins (isadmin equal to 1); picking mode hides it
        // again a few lines later, whatever the user's role.
        if (application.mUser.getIsadmin() == 1) {
            btn_custom_set.setVisibility(View.VISIBLE);
        }
        mAbPullToRefreshView = (MsLPullToRefreshView) findViewById(R.id.mycustom_RefreshView);
        mListView = (ListView) findViewById(R.id.mycustom_listList);
        //空数据显示
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.layout_view_null);
        // The empty view appears whenever the adapter has no rows, including right after a refresh
        // clears mList and the server returns nothing.
        mListView.setEmptyView(emptyView);
        mList = new ArrayList<CustomModel>();
        myListViewAdapter = new MyCustomAdapter1(CustomListActivity.this, mList);
        myListViewAdapter.setmTitle("共享/分配");
        if (ordertag == 1) {
            tv_title.setText("选择客户");
            btn_custom_set.setVisibility(View.INVISIBLE);
            // 区分是从订单进入的页面
            myListViewAdapter.setTag(1);
        }
        mListView.setAdapter(myListViewAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // position indexes mList directly, which matches the adapter rows because this
                // class adds no header views to the ListView.
                CustomModel mCustomModel = mList.get(position);
                if (ordertag == 1) {
                    // 是订单进入的页面
                    // 返回选中的客户信息
                    Intent intent = new Intent();
                    intent.putExtra("name", mCustomModel.getName());
                    intent.putExtra("phone", mCustomModel.getPhone());
                    intent.putExtra("address", mCustomModel.getAddress());
                    intent.putExtra("provices", mCustomModel.getProvices());
                    intent.putExtra("city", mCustomModel.getCity());
                    intent.putExtra("district", mCustomModel.getDistrict());
                    intent.putExtra("id", mCustomModel.getId());
                    // Result code 1001 carries the chosen customer's fields as extras; the same
                    // code is what onActivityResult here waits for from AddCustomer.
                    CustomListActivity.this.setResult(1001, intent);
                    CustomListActivity.this.finish();
                } else {
                    // 非订单进入的页面 （顾客资料查看）
                    Intent mintent = new Intent(CustomListActivity.this,
                            CustomerDetailActivity.class);
                    // Putting the model itself as an extra compiles only because CustomModel is
                    // Serializable or Parcelable, which Intent.putExtra requires.
                    mintent.putExtra("model", mCustomModel);
                    mintent.putExtra("tag", 1);
                    CustomListActivity.this.startActivity(mintent);
                }
            }
        });
        // 滚动到最后一项时加载更多
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Updated by onScroll and read when scrolling stops.
            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == myListViewAdapter.getCount() - 1
                        && !isLoadingMore && hasMore) {
                    // Example: with 15 rows, first 5 and visibleCount 10 give lastItemIndex 14,
                    // which equals getCount() - 1, so the next page loads if no load is pending
                    // and hasMore is true.
                    loadMoreTask();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount,
                                 int totalCount) {
                // Index of the last row that is at least partly visible.
                lastItemIndex = first + visibleCount - 1;
            }
        });

        mAbPullToRefreshView
                .setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(MsLPullToRefreshView view) {
                        // Pulling down always restarts from page 1, dropping the pages already
                        // appended.
                        refreshTask();
                    }
                });
        mAbPullToRefreshView
                .setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {
                    @Override
                    public void onFooterLoad(MsLPullToRefreshView view) {
                        // Pulling the footer calls loadMoreTask directly, without the
                        // isLoadingMore and hasMore checks that the scroll path makes.
                        loadMoreTask();
                    }
                });
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        // 初始化时间选择控件
        initDatePicker();


        et_cust_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED has the same value, 0, as IME_NULL, so a hardware Enter
                // key also triggers the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {

                    // 实现自己的搜索逻辑
                    refreshTask();
                    // The keyboard is hidden only when something was typed; an empty search leaves
                    // it open.
                    if (!TextUtils.isEmpty(et_cust_search.getText().toString())) {
                        //点击搜索了后隐藏键盘
                        CommonUtil.hintKeyboard(CustomListActivity.this);
                    }
                    // Returning true consumes the action so the editor does not also perform its
                    // default handling.
                    return true;
                }
                return false;
            }
        });
    }

    private void initDatePicker() {

        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
            }

            @Override
            public void handle(String btime, String etime) {
                // The title keeps only the text before the first space of etime, while mendtime
                // keeps the full string sent to the server.
                tv_date_title.setText(CommonUtil.DatetimeFormate2(btime)+"" + "-" + CommonUtil.DatetimeFormate2(etime.split(" ")[0]));
                stime = btime;
                mendtime = etime;
                // A confirmed range reloads from page 1 with the new BeginTime and EndtTme.
                refreshTask();
            }
        });

        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }

    //搜索返回按钮点击事件
    public void SearchBackClick(View view) {
        this.finish();
    }

    // 时间筛选功能
    public void SelectDateClick(View v) {
        stime = CommonDateUtil.getMonthStart("yyyy-MM-dd");
        mendtime = CommonDateUtil.getStringDateforMat("yyyy-MM-dd");
        tv_date_title.setText(CommonUtil.DatetimeFormate2(stime)+"" + "-" + CommonUtil.DatetimeFormate2(mendtime));
        // The picker always opens preset to the default range, because stime and mendtime are
        // reset just above.
        customDatePicker1.show(stime, mendtime);
    }

    /**
     * 方法名称：initPopWindow 方法描述：弹出popwindow
     *
     * @param view void
     */
    private void initPopWindow(View view) {
        TitlePopup titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titlePopup
                .setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

                    @Override
                    public void onItemClick(ActionItem item, int position) {
                        // Position 0 stores dateType 0 (edit time) and position 1 stores dateType
                        // 1 (creation time); either choice updates the label and reloads from page
                        // 1.
                        switch (position) {
                            case 0:
                                // 选择排序方式。按最后修改时间
                                dateType = position;
                                tv_custom_bg_date.setText("按编辑时间");
                                refreshTask();
                                break;

                            case 1:
                                // 选择排序方式。按创建时间
                                dateType = 1;
                                tv_custom_bg_date.setText("按创建时间");
                                refreshTask();
                                break;
                        }
                    }
                });
        titlePopup.addAction(new ActionItem(this, "按编辑时间"));
        titlePopup.addAction(new ActionItem(this, "按创建时间"));
        // Anchored to the clicked label with an offset of 15, and built anew on every click.
        titlePopup.showAbove(view, 15);
    }

    /**
     * 方法名称：refreshTask 方法描述：刷新
     */
    public void refreshTask() {
        // Resetting the page to 1 and hasMore to true makes this the starting point for later
        // loadMoreTask calls, which count up from here.
        currentPage = 1;
        hasMore = true;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        // 页面搜索参数
        params.put("BeginTime", stime);
        params.put("EndtTme", mendtime);
        // 用户ID
        params.put("user_id", application.mUser.getUser_id());
        // 搜索关键词
        params.put("searchkey", et_cust_search.getText().toString());
        // 是否是管理员
        params.put("isadmin", application.mUser.getIsadmin());
        // 日期类型
        params.put("dateType", dateType);
        String url = "https://api.shop.example/api/";
        // Picking mode queries the customer list endpoint; browsing mode queries the public
        // customer endpoint. loadMoreTask must make the same choice so that its pages continue
        // this list.
        if (ordertag == 1) {
            url = url + "custom/getcustomerlist";
        } else {
            url = url + "custom/getpubliccustomerlist";
        }
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(CustomListActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The old rows are removed before the result code is checked, so a non-positive
                // result leaves the list empty and hasMore false.
                mList.clear();
                hasMore = false;
                myListViewAdapter.notifyDataSetChanged();
                MsLDialogUtil.remove();
                AbResult Result = new AbResult(content);
                // The reply is treated as data only when its result code is above 0.
                if (Result.getResultCode() > 0) {
                    // 获取数据
                    CustomResult mCustomResult = AbJsonUtil.fromJson(content,
                            CustomResult.class);
                    List<CustomModel> mlist = mCustomResult.getItems();
                    // Example: with pageSize 20, a reply of 20 items keeps hasMore true, while 13
                    // items or a null list set it false and stop further paging.
                    hasMore = mlist != null && mlist.size() >= pageSize;
                    if (mlist != null && mlist.size() > 0) {
                        mList.addAll(mlist);
                        myListViewAdapter.notifyDataSetChanged();
                        // addAll has already copied the references into mList, so clearing the
                        // reply list afterwards does not empty what the adapter shows.
                        mlist.clear();
                    }
                }
                // Called on every success path, so the pull-down header stops spinning even when
                // the result code fails.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                // On failure the previous rows stay in mList, but currentPage is already 1 and
                // hasMore true.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast("加载失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 方法名称：loadMoreTask 方法描述：加载更多
     */
    public void loadMoreTask() {
        // The page number is advanced before the request so the params carry the next page;
        // onFailure steps it back.
        isLoadingMore = true;
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        // 页面搜索参数
        params.put("BeginTime", stime);
        params.put("EndtTme", mendtime);
        // 用户ID
        params.put("user_id", application.mUser.getUser_id());
        // 搜索关键词
        params.put("searchkey", et_cust_search.getText().toString());
        // 是否是管理员
        params.put("isadmin", application.mUser.getIsadmin());
        // 日期类型
        params.put("dateType", dateType);
        //如果是从下单页面进来的就调用订单客户的接口，如果不是就调用公海客户的接口
        String url = "https://api.shop.example/api/";
        if (ordertag == 1) {
            url = url + "custom/getcustomerlist";
        } else {
            url = url + "custom/getpubliccustomerlist";
        }
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(CustomListActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // No clear here: each new page is appended after the rows already shown.
                MsLDialogUtil.remove();
                AbResult Result = new AbResult(content);
                if (Result.getResultCode() > 0) {
                    // 获取数据
                    CustomResult mCustomResult = AbJsonUtil.fromJson(content,
                            CustomResult.class);
                    List<CustomModel> mlist = mCustomResult.getItems();
                    hasMore = mlist != null && mlist.size() >= pageSize;
                    if (mlist != null && mlist.size() > 0) {
                        mList.addAll(mlist);
                        myListViewAdapter.notifyDataSetChanged();
                        mlist.clear();
                    }
                } else {
                    // A non-positive result code ends paging; hasMore stays false until the next
                    // refreshTask.
                    hasMore = false;
                    MsLToastUtil.showToast("已经没有了");
                }
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                // Rolling the page back means the next attempt asks for the same page again
                // instead of skipping it.
                currentPage--;
                mAbPullToRefreshView.onFooterLoadFinish();
                MsLToastUtil.showToast("加载失败");
            }

            @Override
            public void onFinish() {
                // The flag is cleared here rather than in onSuccess or onFailure, so the scroll
                // listener can trigger a load again once the request has fully ended.
                isLoadingMore = false;
            }
        });
    }

    /**
     * 方法名称：AddCustomerInfo 方法描述：新增按钮 void
     */
    public void AddCustomerInfo(View view) {
        Intent intent = new Intent(this, AddCustomer.class);
        intent.putExtra("ordertag", ordertag);
        // Request code 1000 pairs with the check in onActivityResult, which reloads when
        // AddCustomer returns 1001.
        startActivityForResult(intent,1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_custom_set:
                Intent intent = new Intent(this, PublicCustomSetActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_custom_bg_date:
                // Opens the sort-order popup anchored to the clicked view.
                initPopWindow(v);

                break;
            case R.id.tv_customend_date:
                // 选择候补时间
                mTimeViewe = mInflater.inflate(
                        R.layout.choose_three, null);
                // The inflated layout is shown in a bottom dialog; no listeners are attached to
                // its views in this class.
                MsLDialogUtil.showDialog(mTimeViewe, Gravity.BOTTOM);
                break;
        }
    }
    //返回页面刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and result code must match; a cancelled add leaves the list
        // unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            refreshTask();
        }
    }

    /**
     * 接受消息处理
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        int which = messageEvent.getWhich();
        switch (which) {
            // Only an event whose which value is 1140 reloads the list; any other value is
            // ignored.
            case 1140:
                refreshTask();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called when this object was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
