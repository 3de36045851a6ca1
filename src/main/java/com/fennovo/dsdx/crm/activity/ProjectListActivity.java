/*
 * Shows a paged, searchable and filterable list of projects for the logged-in user's store,
 * fetched by GET from the project list endpoint and displayed through ProjectAdapter, which wraps
 * the shared mList. refreshTask resets to page 1 and replaces mList's contents. loadMoreTask
 * advances currentPage and appends, rolling the page back if the request fails. Both requests send
 * the same filters: the search text, the state chosen in the screening popup (mstate) and the user
 * ids returned from ProjectUserScreenActivity (ids), and each filter change calls refreshTask.
 * Tapping a row opens the project detail page in MsLWebViewActivity, and an EventBus event whose
 * which is 1140 also reloads the list.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.adapter.news.ProjectAdapter;
import com.fennovo.dsdx.comminterface.IProjectScreenPopCallback;
import com.fennovo.dsdx.crm.model.ProjectModel;
import com.fennovo.dsdx.crm.model.ProjectResult;
import com.fennovo.dsdx.custom.crmview.ProjectScreenPopWindow;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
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
 * 项目列表页
 */
public class ProjectListActivity extends MsLActivity implements View.OnClickListener {
    /**
     * Cast from abApplication in onCreate; its mUser supplies the store id, user id, account and
     * admin flag sent with every request.
     */
    private MyApplication application;
    /**
     * 筛选
     */
    @AbIocView(id = R.id.cb_screen)
    CheckBox cb_screen;

    /**
     * Every change to this text re-queries page 1 through the watcher added in initScreenTabView.
     */
    @AbIocView(id = R.id.et_cust_search)
    EditText et_cust_search;
    /**
     * 空列表
     */
    @AbIocView(id = R.id.layout_view_null)
    LinearLayout layout_view_null;

    /**
     * The click value matches the public method SelectUserClick(View) below, so renaming one side
     * requires renaming the other.
     */
    @AbIocView(click = "SelectUserClick", id = R.id.btn_customer)
    Button btn_customer;

    /**
     * The click value matches AddProjectInfo(View) below.
     */
    @AbIocView(click = "AddProjectInfo", id = R.id.btn_add_customer)
    Button btn_add_customer;

    private MsLTitleBar mAbTitleBar;

    private View mTimeViews = null;
    private View mTimeViewe = null;
    private ListView mListView = null;
    private MsLPullToRefreshView mAbPullToRefreshView = null;
    private List<ProjectModel> mList = null;
    private ProjectAdapter myListViewAdapter = null;
    /**
     * One-based page number sent as "page"; refreshTask resets it to 1, loadMoreTask increments it
     * before sending, and a failed load-more decrements it again.
     */
    private int currentPage = 1;
    /**
     * Sent as "pageSize" with both the refresh and the load-more request.
     */
    private int pageSize = 20;
    private AbHttpUtil httpUtil;
    /**
     * Read from the launching intent (default 0) and only forwarded to AddProjectActivity.
     */
    private  int ordertag  = 0;
    /**
     * Empty means no state filter; otherwise the decimal string of the screen type picked in the
     * popup, e.g. type 2 sends state=2.
     */
    private  String mstate = "";

    @Override
    protected void onCreate(Bundle arg0) {
        setTransparent(true);
        super.onCreate(arg0);
        setAbContentView(R.layout.activity_project_list);
        // application must be set before refreshTask runs, because the request parameters read
        // application.mUser.
        application = (MyApplication) abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("项目");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarBackground(R.drawable.white);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        // A missing extra yields 0.
        ordertag = getIntent().getIntExtra("ordertag",0);
        // initview must run before refreshTask, because the response callbacks use mList, the
        // adapter and mAbPullToRefreshView, which are created or looked up there.
        initview();
        refreshTask();
        // 注册事件
        EventBus.getDefault().register(this);
    }

    private void initview() {
        mAbPullToRefreshView = (MsLPullToRefreshView) findViewById(R.id.mycustom_RefreshView);
        mListView = (ListView) findViewById(R.id.mycustom_listList);
        // ListView shows layout_view_null instead of rows whenever the adapter count is zero, e.g.
        // after a search with no hits.
        mListView.setEmptyView(layout_view_null);
        mList = new ArrayList<>();
        myListViewAdapter = new ProjectAdapter(this, mList);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 点击跳转
                ProjectModel bean = mList.get(position);
                //项目
                String url = "http://view.shop.example/app/CRM/projectDetail.aspx?tostore=" + application.mUser.getStore_id() + "&project_id=" + bean.getProject_id() + "&tel=" + application.mUser.getUser_acct() + "&user_id=" + application.mUser.getUser_id() + "&v=" + System.currentTimeMillis() + "&source=app";
                // The detail URL built above carries the store id, project id, user account, user
                // id, the current time in milliseconds as v and source=app, so each tap produces a
                // distinct URL; it is handed over as the "url" extra.
                Intent i = new Intent(ProjectListActivity.this, MsLWebViewActivity.class);
                i.putExtra("title", "项目信息");
                i.putExtra("url", url);
                startActivity(i);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every scroll callback and read when scrolling stops.
            private int lastItemIndex;// 当前ListView中最后一个Item的索引

            // When scrolling comes to rest with the final row visible, the next page is requested;
            // this is a second path to loadMoreTask alongside the footer pull.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (lastItemIndex == myListViewAdapter.getCount() - 1) {
                        //加载更多功能的代码
                        loadMoreTask();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Index of the last visible row, e.g. first visible 15 with 6 visible gives 20,
                // which equals getCount()-1 when 21 rows are loaded.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        //设置监听器
        this.mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                // Pull-down on the header reloads from page 1.
                refreshTask();
            }
        });
        mAbPullToRefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(MsLPullToRefreshView view) {
                // Pull-up on the footer fetches the next page.
                loadMoreTask();
            }
        });
        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        // Search and screening listeners are attached after the list is ready, because each of
        // them calls refreshTask.
        initScreenTabView();
    }

    //搜索与筛选
    private void initScreenTabView() {
        // Each edit, including clearing the field, sends a new page-1 request with the current
        // text as searchkey.
        et_cust_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                refreshTask();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });
        cb_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cb_screen.setChecked(isChecked);
                // The popup opens only on the transition to checked; both popup callbacks uncheck
                // the box again, which re-enters this listener with false and opens nothing.
                if (isChecked) {
                    ProjectScreenPopWindow bt = new ProjectScreenPopWindow(ProjectListActivity.this, new IProjectScreenPopCallback() {
                        @Override
                        public void ScreenClick(int screenType) {
                            // A positive screen type becomes the state filter, e.g. 3 gives "3";
                            // zero or a negative value clears it to "".
                            if(screenType>0) {
                                mstate = screenType+"";
                            }else{
                                mstate ="";
                            }
                            cb_screen.setChecked(false);
                            // The popup callback reloads from page 1 so the list matches the new
                            // state filter.
                            refreshTask();
                        }
                        @Override
                        public void CloseViewClick() {
                            cb_screen.setChecked(false);
                        }
                    });
                    // initData runs before the popup is shown, anchored below cb_screen.
                    bt.initData();
                    bt.showAsDropDown(cb_screen, 0);
                }
            }
        });
    }
    /**
     * 选择用户
     */
    public void SelectUserClick(View v) {
        // Extra tag 1 makes the screen show its "all" entry; the selection comes back through
        // onActivityResult with result code 5014.
        Intent i = new Intent(this, ProjectUserScreenActivity.class);
        i.putExtra("tag", 1);
        startActivityForResult(i, 5013);
    }
    public void SearchBackClick(View v) {
        this.finish();
    }
    /**
     * 刷新
     */
    public void refreshTask() {
        // Page numbering starts again at 1, so a later loadMoreTask requests page 2.
        currentPage = 1;
        //参数
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("page", String.valueOf(this.currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("searchkey", et_cust_search.getText().toString());
        params.put("isadmin", application.mUser.getIsadmin());
        // Comma-joined user ids from the user screen, or "" for no user filter.
        params.put("ids", this.ids);
        params.put("state",this.mstate);
        String url = "http://api.shop.example/api/" + "project/getprojectlist";
        httpUtil.get(url, params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // mList is cleared only once a response arrives, so a non-positive result
                        // code or an empty item list leaves the list empty.
                        mList.clear();
                        MsLDialogUtil.remove();
                        AbResult iResult = new AbResult(content);
                        // A result code above zero is treated as success; anything else skips
                        // parsing.
                        if (iResult.getResultCode() > 0) {
                            ProjectResult resultList = AbJsonUtil.fromJson(content, ProjectResult.class);
                            List<ProjectModel> list = resultList.getItems();
                            if (list != null && list.size() > 0) {
                                mList.addAll(list);
                                // addAll has already copied the references into mList, so clearing
                                // the parsed list does not empty mList.
                                list.clear();
                            }
                        }
                        // Notified on every response so the empty view appears when no items came
                        // back.
                        myListViewAdapter.notifyDataSetChanged();
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(ProjectListActivity.this, "载入中...");
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // On failure the previously shown rows are kept and only the spinner and
                        // dialog are dismissed.
                        MsLDialogUtil.remove();
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        MsLToastUtil.showToast("加载失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 加载更多
     */
    public void loadMoreTask() {
        // Advanced before sending, so after a refresh (page 1) this requests page 2.
        currentPage++;
        //参数
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("page", String.valueOf(this.currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("searchkey", et_cust_search.getText().toString());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("ids", this.ids);
        params.put("state",this.mstate);
        String url = "http://api.shop.example/api/" + "project/getprojectlist";
        httpUtil.get(url, params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        AbResult iResult = new AbResult(content);
                        // New items are appended after the ones already shown; a non-positive
                        // result code shows the "no more" toast, and currentPage stays advanced in
                        // that case.
                        if (iResult.getResultCode() > 0) {
                            ProjectResult resultList = AbJsonUtil.fromJson(content, ProjectResult.class);
                            List<ProjectModel> list = resultList.getItems();
                            if (list != null && list.size() > 0) {
                                mList.addAll(list);
                                list.clear();
                            }
                        } else {
                            MsLToastUtil.showToast("已经没有了");
                        }
                        myListViewAdapter.notifyDataSetChanged();
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(ProjectListActivity.this, "载入中...");
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        MsLDialogUtil.remove();
                        // Undoes the increment so the same page is requested again, e.g. a failed
                        // page 3 sets the counter back to 2 and the next load retries 3.
                        currentPage--;
                        mAbPullToRefreshView.onFooterLoadFinish();
                        MsLToastUtil.showToast("加载失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 新增项目
     */
    public void AddProjectInfo(View v) {
        // Started for request code 1000; onActivityResult reloads when it returns result code
        // 1001.
        Intent i = new Intent(this, AddProjectActivity.class);
        i.putExtra("ordertag",ordertag);
        startActivityForResult(i, 1000);
    }

    @Override
    public void onClick(View v) {
        // Only a view with id tv_customend_date is handled; it inflates choose_three and shows it
        // in a bottom-anchored dialog.
        if (v.getId() == R.id.tv_customend_date) {
            mTimeViewe = mInflater.inflate(R.layout.choose_three, null);
            MsLDialogUtil.showDialog(mTimeViewe, Gravity.BOTTOM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add (request 1000, result 1001) reloads so the new project appears.
        if (requestCode == 1000 && resultCode == 1001) {
            refreshTask();
        }
        // Checked regardless of request code; the "id" extra becomes the user filter, and the
        // "all" choice sends "" and so removes it.
        if (resultCode == 5014) {
            data.getStringExtra("name");
            this.ids = data.getStringExtra("id");
            refreshTask();
        }
    }

    /**
     * Starts empty, so the first request carries no user filter.
     */
    private String ids="";
    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onMessageEvent(MessageEvent event) {
        // Only which 1140 triggers a reload; every other event is ignored.
        switch (event.getWhich()) {
            case 1140:
                refreshTask();
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called when registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
