/*
 * Shows a store's user list, lets the operator tick users, and returns the ticked ones to the
 * calling screen under result code 5014. The intent extras "tag", "order_id", "cid", "user" and
 * "title" set the mode and what gets pre-checked. In tag 0 with a customer id, or in tag 1, a
 * first request fetches users linked to that customer or order and keeps them in tempList.
 * refreshTask then loads the full store list and pre-checks the matching rows in the adapter's
 * check map. Tag 2 only shows the order's users and hides the save bar. mList is the single list
 * behind the adapter and every request callback rewrites it. An EventBus event with code 1140
 * triggers a reload.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.SalespersonAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.Sh_UserModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SalespersonActivity extends MsLActivity {

    private AbHttpUtil httpUtil;
    @AbIocView(id = R.id.user_list)
    ListView user_list;
    @AbIocView(id = R.id.user_RefreshView)
    MsLPullToRefreshView user_RefreshView;
    @AbIocView(id = R.id.tv_list_null)
    TextView tv_list_null;
    @AbIocView(id = R.id.layout_content)
    LinearLayout layout_content;
    /**
     * Backing list shared with the adapter; it is created once in initview, so callbacks must
     * mutate it in place rather than reassign it.
     */
    private List<User> mList = null;
    /**
     * Users prefetched by getuserbycustlist (tag 0) or getordershippingguidelist (tag 1). When not
     * empty, refreshTask takes its pre-check marks and weights from this list instead of
     * sh_userModels.
     */
    private List<User> tempList = new ArrayList<>();
    private SalespersonAdapter myListViewAdapter = null;
    private MsLTitleBar mAbTitleBar;
    /**
     * Page sent to the list API: refresh paths reset it to 1, loadMoreTask increments it and rolls
     * it back on network failure.
     */
    private int currentPage = 1;
    private int pageSize = 150;
    private int order_id = 0;
    /**
     * Mode from the intent (0, 1 or 2). It selects the load path in onCreate and in the header
     * refresh. It also limits scroll paging to mode 0 and is passed to the adapter.
     */
    private int tag = 0;
    private int cid = 0;
    /**
     * Replaced in onCreate by the "user" extra, so it can become null when the extra is absent;
     * every use checks for null first.
     */
    private List<Sh_UserModel> sh_userModels = new ArrayList<>();
    @AbIocView(id = R.id.layout_save)
    LinearLayout layout_save;
    @AbIocView(id = R.id.btn_save, click = "SelectCustomerClick")
    Button btn_save;
    private MyApplication application;

    protected void onCreate(Bundle savedInstanceState) {
        this.setTransparent(true);
        super.onCreate(savedInstanceState);
        //设置布局内容
        this.setAbContentView(R.layout.activity_salesperson);
        application = (MyApplication) this.abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("销售员");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        order_id = getIntent().getIntExtra("order_id", 0);
        tag = getIntent().getIntExtra("tag", 0);
        cid = getIntent().getIntExtra("cid", 0);
        String title = getIntent().getStringExtra("title");
        // Unchecked cast of the serializable extra; a missing extra yields null, which the switch
        // below treats the same as an empty list.
        sh_userModels = (List<Sh_UserModel>) getIntent().getSerializableExtra("user");
        if (!MsLStrUtil.isEmpty(title)) {
            mAbTitleBar.setTitleText(title);
        }
        // Must run before any request, because every response callback writes into mList and
        // myListViewAdapter, which are created here.
        initview();
        // Start-up path: tag 0 with cid > 0 and no passed users fetches the customer's users
        // first; any other tag 0 case loads the store list directly. Tag 1 uses the passed users
        // if there are any, otherwise it fetches the order's users first. Tag 2 shows only the
        // order's users.
        switch (tag) {
            case 0:
                if (cid > 0) {
                    if (sh_userModels != null && sh_userModels.size() > 0) {
                        refreshTask();
                    } else {
                        getuserbycustlist();
                    }
                } else {
                    refreshTask();
                }
                break;
            case 1:
                if (sh_userModels != null && sh_userModels.size() > 0) {
                    refreshTask();
                } else {
                    getordershippingguidelist();
                }
                break;
            case 2:
                getordershippingguidelist();
                layout_save.setVisibility(View.GONE);
                // The cast assumes layout_content sits inside a RelativeLayout; any other parent
                // type would throw ClassCastException here.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_content.getLayoutParams();
                // With the save bar gone in tag 2, a fixed 50dp bottom margin is set on the
                // content area.
                params.bottomMargin = CommonUtil.Dp2Px(this, 50.0F);
                layout_content.setLayoutParams(params);
                break;
        }
        // Registered last, after the views exist, because the 1140 handler calls refreshTask; it
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initview() {
        // 使用自定义的Adapter
        user_list.setEmptyView(tv_list_null);
        mList = new ArrayList<>();
        myListViewAdapter = new SalespersonAdapter(this, mList);
        myListViewAdapter.setTag(tag);
        user_list.setAdapter(myListViewAdapter);

        user_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging by scroll, only in tag 0: when scrolling stops with the last adapter row
                // visible, the next page is requested. Example: 150 rows, first visible 140 and 10
                // visible gives lastItemIndex 149, which equals 150 - 1, so page 2 loads.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == myListViewAdapter.getCount() - 1 && tag == 0) {
                    loadMoreTask();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Index of the bottom visible row, remembered so that onScrollStateChanged can
                // compare it when scrolling stops.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        //设置下拉刷新监听器
        user_RefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                // Mirrors the start-up switch, except that tag 0 always calls refreshTask
                // directly. Any tempList from the first load is kept, so its pre-checks are
                // applied again.
                if (tag == 1) {
                    if (sh_userModels != null && sh_userModels.size() > 0) {
                        refreshTask();
                    } else {
                        getordershippingguidelist();
                    }
                } else {
                    if (tag == 2) {
                        getordershippingguidelist();
                    } else {
                        refreshTask();
                    }
                }

            }

        });
        // The footer gesture is turned off, so the footer listener below fires only if loading
        // more is enabled again; scroll paging covers tag 0.
        user_RefreshView.setLoadMoreEnable(false);

        //设置加载更多监听器
        user_RefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(MsLPullToRefreshView view) {
                loadMoreTask();
            }

        });

        //设置进度条的样式
        user_RefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        user_RefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }

    /**
     * Returns empty "name" and "id" strings with result code 5014 and closes, without reading the
     * check map.
     */
    public void AllUserClick(View view) {
        Intent mIntent = new Intent();
        mIntent.putExtra("name", "");
        mIntent.putExtra("id", "");
        this.setResult(5014, mIntent);
        finish();
    }

    /**
     * Collects each user id whose check-map value is 1 and builds a model for it from mList. If at
     * least one is found, it returns them as the "user" extra with result code 5014. With nothing
     * ticked it shows a toast and stays open.
     */
    public void SelectCustomerClick(View view) {
        HashMap<Integer, Integer> map = myListViewAdapter.getCheckMap();
        Set set = map.keySet();
        List<Sh_UserModel> shuser = new ArrayList<Sh_UserModel>();
        for (Object aSet : set) {
            Integer userId = (Integer) aSet;
            // Unboxes the map value; an entry whose value is null would throw a
            // NullPointerException here.
            if (map.get(userId) == 1) {
                shuser.add(getShUser(userId));
            }
        }
        if (shuser.size() > 0) {
            Intent mIntent = new Intent();
            // ArrayList is Serializable, but writing it into the intent also needs each
            // Sh_UserModel to be serializable at runtime.
            mIntent.putExtra("user", (Serializable) shuser);
            this.setResult(5014, mIntent);
            finish();
        } else {
            MsLToastUtil.showToast("请选择销售员!");
        }
    }

    /**
     * Linear search of mList by user id that copies name, id and weight. If the id is not found,
     * the returned model keeps its default field values instead of being null.
     */
    private Sh_UserModel getShUser(int user_id) {
        Sh_UserModel user = new Sh_UserModel();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUser_id() == user_id) {
                user.setUser_name(mList.get(i).getUser_name());
                user.setUser_id(mList.get(i).getUser_id());
                user.setWeight(mList.get(i).getWeight());
                break;
            }
        }
        return user;
    }

    /**
     * Posts a JSON body with "ids" plus the current user's user_id and store_id. A positive result
     * code shows a success tip, clears all checks, reloads and closes the screen. Any other code
     * shows the server's message as an error tip. Nothing happens on failure beyond the empty
     * callback.
     */
    private void ShareCust(final String user_ids) {
        AbJsonParams abJsonParams = new AbJsonParams() {
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("ids", user_ids);
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                return AbJsonUtil.toJson(map);
            }
        };
        String apis_url = "http://apis.shopapp.example/api/custom/sharecustomer";
        httpUtil.postJson(apis_url, abJsonParams, new AbStringHttpResponseListener() {
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(SalespersonActivity.this, R.drawable.tips_success, result.getResultMessage());
                    myListViewAdapter.configCheckMap(0);
                    refreshTask();
                    finish();
                } else {
                    MsLToastUtil.showTips(SalespersonActivity.this, R.drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SalespersonActivity.this, "载入中...");
            }

            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }
        });
    }

    /**
     * Reloads page 1 of the store's users. Before adding them, it marks rows whose user_id matches
     * a prefetched or passed user as checked and copies that user's weight. Example: if tempList
     * holds user 7 with weight 3 and the response contains user 7, the check map gets 7 -> 1 and
     * the row's weight becomes 3.
     */
    public void refreshTask() {
        currentPage = 1;

        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());

        String apis_url = "http://apis.shopapp.example/api/user/getstoreuserlist1";
        httpUtil.get(apis_url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SalespersonActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // The old rows are dropped only when a response arrives, so they stay visible
                // while the request is in flight. A non-positive result code then leaves the list
                // empty.
                mList.clear();
                myListViewAdapter.notifyDataSetChanged();
                MsLDialogUtil.remove();
                // 获取数据
                AbResult result = new AbResult(response);
                if (result.getResultCode() > 0) {
                    List<User> users = AbJsonUtil.fromJson(response, UserResult.class).
                            getItems();
                    if (users != null && users.size() > 0) {
                        // tempList wins over sh_userModels only in tags 0 and 1; in tag 2, or with
                        // an empty tempList, the passed users drive the pre-checks.
                        if (tag < 2 && tempList.size() > 0) {
                            for (int i = 0; i < tempList.size(); i++) {
                                for (int j = 0; j < users.size(); j++) {
                                    if (tempList.get(i).getUser_id() == users.get(j).getUser_id()) {
                                        myListViewAdapter.getCheckMap().put(users.get(j).getUser_id(), 1);
                                        users.get(j).setWeight(tempList.get(i).getWeight());
                                    }
                                }
                            }
                        } else {
                            if (sh_userModels != null && sh_userModels.size() > 0) {
                                for (int i = 0; i < sh_userModels.size(); i++) {
                                    for (int j = 0; j < users.size(); j++) {
                                        if (sh_userModels.get(i).getUser_id() == users.get(j).getUser_id()) {
                                            myListViewAdapter.getCheckMap().put(users.get(j).getUser_id(), 1);
                                            users.get(j).setWeight(sh_userModels.get(i).getWeight());
                                        }
                                    }
                                }
                            }
                        }
                        mList.addAll(users);
                        myListViewAdapter.notifyDataSetChanged();
                        // Clears only the parsed list; addAll has already copied the element
                        // references into mList, so the rows remain.
                        users.clear();
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                // Ends the pull-down spinner after both a positive and a non-positive result code;
                // onFailure ends it separately.
                user_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                user_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * Appends the next page to mList without applying any pre-checks. The page number is advanced
     * before the request and moved back in onFailure, so a failed page-2 request leaves
     * currentPage at 1 for the next attempt.
     */
    public void loadMoreTask() {
        currentPage += 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());

        String apis_url = "http://apis.shopapp.example/api/user/getstoreuserlist1";
        httpUtil.get(apis_url, params, new AbStringHttpResponseListener() {

            public void onStart() {
                MsLDialogUtil.showloadingdialog(SalespersonActivity.this, "载入中...");
            }

            public void onSuccess(int i, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    // 获取数据
                    List<User> UserModels = AbJsonUtil.fromJson(content, UserResult.class).
                            getItems();
                    if (UserModels != null && UserModels.size() > 0) {
                        mList.addAll(UserModels);
                        myListViewAdapter.notifyDataSetChanged();
                        UserModels.clear();
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                user_RefreshView.onFooterLoadFinish();
            }

            public void onFailure(int i, String content, Throwable error) {
                currentPage -= 1;
                MsLDialogUtil.remove();
                user_RefreshView.onFooterLoadFinish();
            }

            public void onFinish() {
            }
        });
    }

    /**
     * Fetches the users tied to order_id. In tag 1, a non-empty result becomes tempList and then
     * refreshTask loads the full list with those users pre-checked. In other tags the result is
     * shown directly. In tag 1 an empty result, an error code or a network failure still calls
     * refreshTask, so the list is never left blank. No loading dialog is shown for this request.
     */
    public void getordershippingguidelist() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("order_id", String.valueOf(order_id));
        String apis_url = "http://apis.shopapp.example/api/order/getordershippingguidelist";
        httpUtil.get(apis_url, params, new AbStringHttpResponseListener() {

            public void onStart() {

            }

            public void onSuccess(int i, String content) {
                mList.clear();
                myListViewAdapter.notifyDataSetChanged();
                // 获取数据
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<User> users = AbJsonUtil.fromJson(content, UserResult.class).getItems();
                    if (users != null && users.size() > 0) {
                        // In tag 1 the rows are not shown here; refreshTask replaces mList, so
                        // only its response reaches the screen.
                        if (tag == 1) {
                            tempList.clear();
                            tempList.addAll(users);
                            refreshTask();
                        } else {
                            mList.addAll(users);
                            myListViewAdapter.notifyDataSetChanged();
                            users.clear();
                        }
                    } else if (tag == 1) {
                        refreshTask();
                    }
                } else {
                    if (tag == 1) {
                        refreshTask();
                    }
                }
                user_RefreshView.onHeaderRefreshFinish();

            }

            public void onFailure(int i, String content, Throwable error) {
                if (tag == 1) {
                    refreshTask();
                }
                user_RefreshView.onHeaderRefreshFinish();
            }

            public void onFinish() {
            }
        });
    }

    /**
     * Fetches the users linked to customer cid, the first step of tag 0 start-up. Whatever the
     * outcome of this request, tag 0 moves on to refreshTask, which uses tempList for pre-checks
     * when it was filled. mList is cleared here without notifying the adapter; refreshTask's
     * response notifies it.
     */
    public void getuserbycustlist() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("cid", String.valueOf(cid));
        String apis_url = "http://apis.shopapp.example/api/order/getuserbycustlist";
        httpUtil.get(apis_url, params, new AbStringHttpResponseListener() {

            public void onStart() {

            }

            public void onSuccess(int i, String content) {
                mList.clear();
                // 获取数据
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<User> users = AbJsonUtil.fromJson(content, UserResult.class).getItems();
                    if (users != null && users.size() > 0) {
                        // With a non-empty result, the users are stored as tempList and are not
                        // shown directly; this request is only sent from onCreate in tag 0.
                        if (tag == 0) {
                            tempList.clear();
                            tempList.addAll(users);
                            refreshTask();
                        }
                    } else if (tag == 0) {
                        refreshTask();
                    }
                } else {
                    // An error code shows the server message but still falls through to the full
                    // list load.
                    MsLToastUtil.showToast(result.getResultMessage());
                    if (tag == 0) {
                        refreshTask();
                    }
                }
                user_RefreshView.onHeaderRefreshFinish();

            }

            public void onFailure(int i, String content, Throwable error) {
            }

            public void onFinish() {
            }
        });
    }

    /**
     * Runs on the main thread, so refreshTask can touch views and the adapter; any other event
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // 1140: user list update event
        if (messageEvent.getWhich() == 1140) {
            refreshTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that a second destroy, or a failed registration, does not unregister an
        // unregistered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
