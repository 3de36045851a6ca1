/*
 * Shows the store's evaluation list under three status tabs, loaded page by page from a server and
 * narrowed by a search box and a filter pop-up. Tab changes, text edits, pull-down, a filter
 * choice and a matching EventBus event all go through refreshTask, which builds the query from the
 * shared fields searchkey, ev_status and screenPar and replaces the rows in mList. Pull-up goes
 * through loadMoreTask, which appends the next page instead. onCreate must run initView before
 * initTab, because checking the first tab fires a refresh that needs screenPar, mList and the
 * adapter.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fennovo.dsdx.adapter.news.EvaluationMgRcAdapter;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.custom.view.EvaluationMgScreenPopWindow;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.EvaluationMgModel;
import com.fennovo.dsdx.model.news.EvaluationMgResult;
import com.fennovo.dsdx.model.news.EvaluationmgScreenParModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EvaluationMgActivity extends MsLActivity {

    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    private AbHttpUtil httpUtil = null;
    @AbIocView(id = R.id.mdelegation_RefreshView)
    AbPullToRefreshView mdelegation_RefreshView;
    @AbIocView(id = R.id.et_evmg_search)
    EditText et_evmg_search;
    @AbIocView(id = R.id.img_del_search,click = "DelSearchClick")
    ImageView img_del_search;
    @AbIocView(id = R.id.btn_shaixuan,click = "ScreenClick")
    Button btn_shaixuan;
    /**
     * Text of the search box, copied on every edit and sent as the searchkey parameter; it stays
     * null until the first edit.
     */
    private String searchkey;

    /**
     * Page last requested: refreshTask resets it to 1, and loadMoreTask advances it first, then
     * steps it back by one when the load fails or the server code is not positive.
     */
    private int currentPage = 1;// 当前页面，默认为1
    private int pageSize = 20;// 页面大小，默认20个
    @AbIocView(id = R.id.recycler_view)
    EmptyRecyclerView recycler_view;
    /**
     * Shared with the adapter by reference, so the callbacks change it in place and then call
     * notifyDataSetChanged rather than handing over a new list.
     */
    private List<EvaluationMgModel> mList = null;
    private EvaluationMgRcAdapter mAdapter = null;

    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;


    @AbIocView(id = R.id.mAfterSale_List)
    ListView mAfterSale_List;

    /**
     * Tab captions; each caption's index becomes its RadioButton id, and so the checkedId value
     * that the status switch reads.
     */
    ArrayList<String> list = null;
    private Intent intent = null;

    private int isenterprise = 0;
    /**
     * Status sent as ev_status: tab 0 maps to "1", tab 1 to "2" and tab 2 to "3".
     */
    private String ev_status = "1";

    /**
     * Filter values from the pop-up, sent with every list request; it is created empty in initView
     * and replaced as a whole when the pop-up reports a choice.
     */
    private EvaluationmgScreenParModel screenPar=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_evaluation_mg);
        application = (MyApplication) getApplication();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("评价管理");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);

        intent = getIntent();
        isenterprise = intent.getIntExtra("isenterprise", 0);

        initView();

        initEvents();

        initTab();

        EventBus.getDefault().register(this);
    }

    private void initTab() {
        list = new ArrayList<>();
        list.add("待评价");
        list.add("已评价");
        list.add("已审核");
        // The listener must be installed before the first tab is checked at the end of this
        // method, because that check is what loads the first page with ev_status "1".
        if (list != null && list.size() > 0) {
            initTabLayout();
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // Scroll first, then map the tab to its status; the filter button shows only
                    // on the third tab, but screenPar is still sent from every tab.
                    setOffset(checkedId);
                    switch (checkedId) {
                        case 0:
                            ev_status="1";
                            btn_shaixuan.setVisibility(View.GONE);
                            break;
                        case 1:
                            ev_status="2";
                            btn_shaixuan.setVisibility(View.GONE);
                            break;
                        case 2:
                            ev_status="3";
                            btn_shaixuan.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Any tab change reloads from page 1 with the new status.
                    refreshTask();
                }
            });
        }
        ((RadioButton) rg_sort.getChildAt(0)).setChecked(true);
    }

    private void initTabLayout() {
        rg_sort.removeAllViews();
        // Each tab gets an equal share of the screen width, e.g. a 1080 px screen over 3 captions
        // gives 360 px per tab.
        for (int i = 0; i < list.size(); i++) {
            @SuppressWarnings("ResourceType")
            RadioButton tabBtn = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            // The id equals the index, which lets setOffset use the checkedId as a child position
            // and lets the switch match 0, 1 and 2.
            tabBtn.setId(i);
            tabBtn.setText(list.get(i));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels;
            int width = mScreenWidth / list.size();
            tabBtn.setLayoutParams(new ViewGroup.LayoutParams(width, RadioGroup.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(tabBtn);
        }
    }

    /**
     * Scrolls the strip so the chosen tab's centre lines up with the screen centre, using offset =
     * left + width/2 - screenWidth/2; with 360 px tabs on a 1080 px screen, the third tab gives
     * 720 + 180 - 540 = 360.
     */
    private void setOffset(int position) {

        RadioButton child = (RadioButton) rg_sort.getChildAt(position);
        child.setChecked(true);
        int left = child.getLeft();

        int width = child.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int len = left + width / 2 - mScreenWidth / 2;

        hsv_sort.smoothScrollTo(len, 0);
    }


    //初始化界面
    private void initView() {
        screenPar=new EvaluationmgScreenParModel();
        // Pull-down restarts from page 1 and pull-up appends the next page; each request's
        // callbacks end the matching header or footer animation.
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
                ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(
                ContextCompat.getDrawable(this, R.drawable.progress_circular));

        mList = new ArrayList<EvaluationMgModel>();

        LinearLayout mEmpyLayout = (LinearLayout) findViewById(R.id.layout_view_null);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLayoutManager);
        mAdapter = new EvaluationMgRcAdapter(this, mList);
        recycler_view.setAdapter(mAdapter);
        // The recycler view is handed the placeholder layout to use when mList has no rows.
        recycler_view.setEmptyView(mEmpyLayout);
    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EvaluationMgModel temp = mList.get(position);
        }
    };

    /**
     * Clearing the text fires afterTextChanged, so this also reloads the list with an empty search
     * key.
     */
    public void DelSearchClick(View view) {
        et_evmg_search.setText("");
        img_del_search.setVisibility(View.GONE);

    }

    /**
     * Opens the filter pop-up under the button; its callback replaces screenPar with the chosen
     * object and reloads from page 1.
     */
    public void ScreenClick(View view) {
        EvaluationMgScreenPopWindow popWindow=new EvaluationMgScreenPopWindow(this);
        popWindow.setISelectListener(new IObjectListener() {
            @Override
            public void SelectCallBack(Object object) {
                screenPar=(EvaluationmgScreenParModel)object;
                refreshTask();
            }
        });
        popWindow.showAsDropDown(view, 40);
    }

    //初始化监听
    private void initEvents() {
        //添加文本监听事件
        et_evmg_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, down to each typed character, sends a fresh page-1 request with the
                // new key; the clear icon shows only while the box is non-empty.
                searchkey = et_evmg_search.getText().toString();
                refreshTask();
                if (s.length() == 0) {
                    img_del_search.setVisibility(View.GONE);
                } else {
                    img_del_search.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Requests page 1 with the current status, search key and filters, plus the store, user and
     * admin values from application.mUser.
     */
    private void refreshTask() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("searchkey", searchkey);
        params.put("ev_status", ev_status);

        params.put("scores", screenPar.getScores());
        params.put("isrede", screenPar.getIsrede());
        params.put("pj_status", screenPar.getPj_status());
        params.put("begintime", screenPar.getBegintime());
        params.put("endtime", screenPar.getEndtime());
        httpUtil.get("http://api.shop.example/api/evaluate/getevaluatemglist", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(EvaluationMgActivity.this, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The old rows are dropped as soon as a successful response arrives, so a
                // non-positive result code leaves the list empty rather than showing stale rows.
                mList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    // Items are parsed only when the result code is positive; a positive code with
                    // no items shows the server message instead.
                    EvaluationMgResult evaluationMgResult = AbJsonUtil.fromJson(content, EvaluationMgResult.class);
                    List<EvaluationMgModel> EvaluationMgModelList = evaluationMgResult.getItems();
                    if (EvaluationMgModelList != null && !EvaluationMgModelList.isEmpty()) {
                        mList.addAll(EvaluationMgModelList);
                        // After addAll, mList holds its own references, so emptying the parsed
                        // list does not touch the displayed rows.
                        EvaluationMgModelList.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                }
                mAdapter.notifyDataSetChanged();
                mdelegation_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A transport failure keeps the previous rows and only toasts the error body.
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                mdelegation_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
            }

        });
    }

    private void loadMoreTask() {
        // The page advances before the request; after page 1 this asks for page 2, and a failure
        // sets currentPage back to 1, so the next pull-up asks for page 2 again.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("searchkey", searchkey);
        params.put("ev_status", ev_status);

        params.put("scores", screenPar.getScores());
        params.put("isrede", screenPar.getIsrede());
        params.put("pj_status", screenPar.getPj_status());
        params.put("begintime", screenPar.getBegintime());
        params.put("endtime", screenPar.getEndtime());

        httpUtil.get("http://api.shop.example/api/evaluate/getevaluatemglist", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(EvaluationMgActivity.this, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    EvaluationMgResult evaluationMgResult = AbJsonUtil.fromJson(content, EvaluationMgResult.class);
                    List<EvaluationMgModel> EvaluationMgModelList = evaluationMgResult.getItems();
                    if (EvaluationMgModelList != null && !EvaluationMgModelList.isEmpty()) {
                        // New rows are appended after the existing ones rather than replacing
                        // them.
                        mList.addAll(EvaluationMgModelList);
                        EvaluationMgModelList.clear();
                    } else {
                        // An empty page is reported with the server message but keeps the advanced
                        // page number.
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    // For a non-positive code, the increment is undone so the same page is
                    // requested again.
                    currentPage--;
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                mAdapter.notifyDataSetChanged();
                mdelegation_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                currentPage--;
                MsLToastUtil.showToast(content);
                mdelegation_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }

        });
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread as the annotation asks, so it can touch views; only events whose
        // getWhich() returns 1070 reload the list.
        if (event.getWhich() == 1070) {
            refreshTask();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made at the end of onCreate; the isRegistered check keeps
        // unregister from running for an object that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
