/*
 * Lets the user pick store staff from a paged, searchable list and returns the choice to the
 * calling screen with result code 5014. refreshTask loads page 1 of the store user list and
 * replaces mList; loadMoreTask appends the following pages, and the adapter keeps a check map
 * keyed by user id. The save button joins the checked ids and their names into comma-separated
 * extras, while the "all" entry, shown only when the screen is launched with tag 1, returns empty
 * strings. The intent extras id and title supply the cust_id query value and an optional title.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.ProjectUserScreenAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人员筛选
 */
public class ProjectUserScreenActivity extends MsLActivity {
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;

    /**
     * Shared with ProjectUserScreenAdapter; getUsername looks names up here, so only users on
     * loaded pages can be named.
     */
    private List<User> mList = null;
    private ProjectUserScreenAdapter myListViewAdapter = null;
    /**
     * One-based page counter; reset by refreshTask, advanced by loadMoreTask and rolled back when
     * a load-more fails.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Read from the "id" extra (default 0), sent as cust_id in list requests and as "id" in the
     * ShareCust body.
     */
    private int id =0;
    /**
     * Value 1 makes the "all" entry visible; any other value hides it.
     */
    private int tag = 0;

    @AbIocView(click = "AllUserClick", id = R.id.tv_all)
    TextView tv_all;

    @AbIocView(click = "SelectCustomerClick", id = R.id.btn_save)
    Button btn_save;

    @AbIocView(id = R.id.et_cust_search)
    EditText et_cust_search;

    @AbIocView(id = R.id.user_RefreshView)
    MsLPullToRefreshView user_RefreshView;
    @AbIocView(id = R.id.user_list)
    ListView user_list;
    @AbIocView(id = R.id.tv_list_null)
    TextView tv_list_null;

    @Override
    protected void onCreate(Bundle arg0) {
        setTransparent(true);
        super.onCreate(arg0);
        setAbContentView(R.layout.activity_project_userscreen);
        application = (MyApplication) abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("人员筛选");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        id = getIntent().getIntExtra("id",0);
        this.tag = getIntent().getIntExtra("tag",0);
        String title = getIntent().getStringExtra("title");
        // A non-empty "title" extra replaces the default title set above.
        if (!MsLStrUtil.isEmpty(title)) {
            mAbTitleBar.setTitleText(title);
        }
        // initview creates mList and the adapter, which the refreshTask callbacks rely on, so it
        // must come first.
        initview();
        refreshTask();
    }

    private void initview() {
        if(tag==1) {
            tv_all.setVisibility(View.VISIBLE);
        }else{

            tv_all.setVisibility(View.GONE);
        }
        // tv_list_null is shown whenever the adapter has no rows.
        user_list.setEmptyView(tv_list_null);
        mList = new ArrayList<>();
        myListViewAdapter = new ProjectUserScreenAdapter(this, mList);
        user_list.setAdapter(myListViewAdapter);

        // Same bottom detection as the project list: when scrolling stops on the last row, the
        // next page is requested.
        user_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;// 当前ListView中最后一个Item的索引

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
                // E.g. first visible 10 with 10 visible gives 19, the last index of a full first
                // page of 20.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        //设置监听器
        user_RefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                refreshTask();
            }
        });
        user_RefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(MsLPullToRefreshView view) {
                loadMoreTask();
            }
        });
        //设置进度条的样式
        user_RefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        user_RefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // Each edit reloads page 1 filtered by user_name.
        et_cust_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                refreshTask();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }
        });

    }

    /**
     * 全部
     */
    public void AllUserClick(View v) {
        // Empty name and id tell the caller to drop its user filter; the list screen then sends
        // ids="".
        Intent i = new Intent();
        i.putExtra("name","");
        i.putExtra("id","");
        this.setResult(5014, i);
        this.finish();
    }

    public void SelectCustomerClick(View v) {
        // Keys are user ids and a value of 1 marks a checked row; only those entries are
        // collected.
        HashMap<Integer,Integer> checkMap = myListViewAdapter.getCheckMap();
        String ids ="";
        String names ="";
        // HashMap iteration order is unspecified, so the order of ids in the result does not
        // follow the list or the order of ticking.
        for(int key : checkMap.keySet()){
            if(checkMap.get(key)==1) {
                if (!MsLStrUtil.isEmpty(ids)) {
                    ids += key + ",";
                    names += getUsername(key) + ",";
                } else {
                    ids += key + ",";
                    names += getUsername(key) + ",";
                }
            }
        }
       // Each id is followed by a comma, so the substrings remove only the last one, e.g. "7,12,"
       // becomes "7,12"; with nothing checked the toast shows and the screen stays open.
       if(ids.length()>0) {
           Intent i = new Intent();
           // Names line up with the ids; a checked user not found in mList adds an empty name
           // between commas.
           i.putExtra("name",names.substring(0,names.length()-1));
           i.putExtra("id", ids.substring(0,ids.length()-1));
           this.setResult(5014, i);
           this.finish();
       }else{
           MsLToastUtil.showToast("请选择人员!");
       }
    }

    /**
     * 返回当前人名
     */
    private String getUsername(int id){
        // Linear scan of the loaded users, returning the first matching name or "" when none
        // matches.
        for (int i= 0;i<this.mList.size();i++){
            if(mList.get(i).getUser_id()==id){
                return  mList.get(i).getUser_name();
            }
        }
        return "";
    }
    /**
     * 分享
     */
    private void ShareCust(final String ids){
        // The body is built in getJson, so this.id and mUser are read only when the request is
        // sent; every value goes in as a string.
        AbJsonParams json = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> jsonMap = new HashMap<String, String>();
                jsonMap.put("ids", ids);
                jsonMap.put("id", String.valueOf(ProjectUserScreenActivity.this.id));//客户id
                jsonMap.put("user_id", String.valueOf(application.mUser.getUser_id()));
                jsonMap.put("store_id", String.valueOf(application.mUser.getStore_id()));
                return AbJsonUtil.toJson(jsonMap);
            }
        };
        String url = "http://api.shop.example/api/custom/sharecustomer";
        httpUtil.postJson(url, json, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult iResult = new AbResult(content);
                // On success the checks are reset to 0 and a reload is started before the screen
                // closes.
                if (iResult.getResultCode() > 0) {
                    MsLToastUtil.showTips(ProjectUserScreenActivity.this, R.drawable.tips_success, iResult.getResultMessage());
                    myListViewAdapter.configCheckMap(0);
                    refreshTask();
                    ProjectUserScreenActivity.this.finish();
                } else {
                    MsLToastUtil.showTips(ProjectUserScreenActivity.this, R.drawable.tips_error, iResult.getResultMessage());
                }

            }
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(ProjectUserScreenActivity.this, "载入中...");
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
            }
            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * 刷新
     */
    public void refreshTask() {
        // Page restarts at 1 for pull-down, search edits and the first load.
        currentPage = 1;
        //参数
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("page", String.valueOf(this.currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("user_name", et_cust_search.getText().toString());
        // The int id from the launching intent, 0 when none was given.
        params.put("cust_id", id);
        String url = "http://api.shop.example/api/user/getstoreuserlist1";
        httpUtil.get(url, params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Cleared only after a response, so a failed result leaves an empty list
                        // and the server's message is shown as a toast.
                        mList.clear();
                        MsLDialogUtil.remove();
                        AbResult iResult = new AbResult(content);
                        if (iResult.getResultCode() > 0) {
                            UserResult resultList = AbJsonUtil.fromJson(content, UserResult.class);
                            List<User> list = resultList.getItems();
                             if (list != null && list.size() > 0) {
                                 mList.addAll(list);
                                 list.clear();
                             }
                        } else {
                            MsLToastUtil.showToast(iResult.getResultMessage());
                        }
                        // 列表已清空，无结果时也要通知适配器
                        myListViewAdapter.notifyDataSetChanged();
                        user_RefreshView.onHeaderRefreshFinish();
                    }
                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(ProjectUserScreenActivity.this, "载入中...");
                    }
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showToast("加载失败");
                        user_RefreshView.onHeaderRefreshFinish();
                    }
                    @Override
                    public void onFinish() {
                    }
                });
    }
    public void loadMoreTask() {
        // Requests the next page; onFailure decrements it so the same page is asked for again.
        currentPage++;
        //参数
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("page", String.valueOf(this.currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("user_name", et_cust_search.getText().toString());
        params.put("cust_id", id);
        String url = "http://api.shop.example/api/user/getstoreuserlist1";
        httpUtil.get(url, params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        AbResult iResult = new AbResult(content);
                        // Rows are appended and the adapter notified only when items arrive; the
                        // footer spinner is stopped in every onSuccess.
                        if (iResult.getResultCode() > 0) {
                            UserResult resultList = AbJsonUtil.fromJson(content, UserResult.class);
                            List<User> list = resultList.getItems();
                            if (list != null && list.size() > 0) {
                                mList.addAll(list);
                                myListViewAdapter.notifyDataSetChanged();
                                list.clear();
                            }
                        } else {
                            // A non-positive result shows the server message, and currentPage
                            // stays advanced.
                            MsLToastUtil.showToast(iResult.getResultMessage());
                        }
                        user_RefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(ProjectUserScreenActivity.this, "载入中...");
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        MsLDialogUtil.remove();
                        currentPage--;
                        MsLToastUtil.showToast("加载失败");
                        user_RefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
