/*
 * Lists the accounts bound to the current user and store, and switches the app's login to the one
 * the user taps. onCreate sets up the title bar and reads the launch extra, then initView wires
 * the pull-to-refresh view and the adapter over the shared mList, and refreshTask fetches page 1.
 * loadMoreTask appends later pages to the same list. A row tap passes that entry's ids to
 * GetUserInfoById, which fetches the full user record and makes it the login user. It then
 * notifies the cart page and the main page, binds the push account and closes the screen. The
 * adapter reads mList directly, so every change to it is followed by notifyDataSetChanged.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.AccountMgAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号管理
 *
 * @ClassName:AccountMgListActivity
 */
public class AccountMgListActivity extends MsLActivity {

    @AbIocView(id = R.id.mdelegation_RefreshView)
    AbPullToRefreshView mdelegation_RefreshView;
    @AbIocView(id = R.id.mAfterSale_List)
    ListView mAfterSale_List;
    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;
    //分页
    private int currentPage = 1;
    /**
     * Sent with every list request as the page size, so each request asks for up to 10 accounts.
     */
    private int pageSize = 10;
    private AccountMgAdapter mAfterSaleAdaper = null;
    private List<User> mList = null;
    ArrayList<String> list = null;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.layout_coupon)
    LinearLayout layout_coupon;
    private String state = "";

    private AbHttpUtil httpUtil;

    private MyApplication application;

    private MsLTitleBar mAbTitleBar = null;

    private Intent intent = null;
    /**
     * Taken from the launching Intent, defaulting to 0 when the extra is absent.
     */
    private int isenterprise = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_accountmg_list);
        application = (MyApplication) getApplication();

        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("切换账号");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        // One shared HTTP helper serves the list requests and the account-switch request.
        httpUtil = AbHttpUtil.getInstance(this);

        intent = getIntent();
        isenterprise = intent.getIntExtra("isenterprise", 0);

        initView();
        // initView must run first, because refreshTask's callbacks write into mList and the
        // adapter that initView creates.
        refreshTask();

    }

    private void initView() {

        mdelegation_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        // Pull-up loading is turned off here; the footer listener below is still registered, so
        // loadMoreTask runs only if loading is turned back on.
        mdelegation_RefreshView.setLoadMoreEnable(false);
        mdelegation_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        mdelegation_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));

        // mList is the only backing list of the adapter; the request callbacks change it in place
        // instead of replacing it, so the adapter keeps seeing the same object.
        mList = new ArrayList<User>();
        mAfterSaleAdaper = new AccountMgAdapter(this, mList);
        mAfterSale_List.setAdapter(mAfterSaleAdaper);
        mAfterSale_List.setOnItemClickListener(onListener);
        LinearLayout layout_view_null = (LinearLayout) findViewById(R.id.layout_view_null);
        // When mList is empty, the list view shows layout_view_null instead of rows.
        mAfterSale_List.setEmptyView(layout_view_null);
    }

    /**
     * 刷新数据
     */
    private void refreshTask() {
        // A refresh always starts again from the first page, whatever page the earlier loads
        // reached.
        currentPage = 1;

        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        // Both ids come from the logged-in user held by the application, so application.mUser must
        // be set before this screen opens.
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());

        String url = "http://api.example/api/";
        url += "user/getbinduserlist";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

                MsLDialogUtil.showloadingdialog(AccountMgListActivity.this, "加载中...");

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The old rows are dropped only once a response arrives, so they stay visible
                // while the request runs and stay after onFailure, which does not clear them.
                mList.clear();
                AbResult mResult = new AbResult(content);
                // A result code above zero counts as success; otherwise the server's message is
                // shown as a toast.
                if (mResult.getResultCode() > 0) {
                    UserResult mUserResult = AbJsonUtil.fromJson(content,
                            UserResult.class);
                    List<User> items = mUserResult.getItems();
                    if (items != null && items.size() > 0) {

                        // addAll copies the element references into mList, so clearing the parsed
                        // list on the next line leaves mList's entries in place.
                        mList.addAll(items);
                        items.clear();
                    } else {
                        // An empty or missing item list shows the server message, and the list
                        // stays empty, so the empty view appears.
                        MsLToastUtil.showToast(mResult.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(mResult.getResultMessage());
                }

                // Runs on every successful response, empty or not, so the list view always matches
                // mList and the header spinner stops.
                mAfterSaleAdaper.notifyDataSetChanged();
                mdelegation_RefreshView.onHeaderRefreshFinish();

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // Failure shows the response text as a toast and stops the header spinner, but
                // keeps the rows already shown.
                mdelegation_RefreshView.onHeaderRefreshFinish();

            }

        });
    }

    /**
     * 加载更多
     */
    private void loadMoreTask() {

        // The page advances before the request is sent, so the request asks for the next page
        // after the last one loaded.
        currentPage++;

        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());

        String url = "http://api.example/api/";
        url += "user/getbinduserlist";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

                MsLDialogUtil.showloadingdialog(AccountMgListActivity.this, "加载中...");

            }

            @Override
            public void onSuccess(int statusCode, String content) {

                // Unlike refreshTask, this does not clear mList, so new entries are appended after
                // the rows already shown.
                MsLDialogUtil.remove();
                AbResult mResult = new AbResult(content);
                if (mResult.getResultCode() > 0) {
                    UserResult mUserResult = AbJsonUtil.fromJson(content,
                            UserResult.class);
                    List<User> items = mUserResult.getItems();
                    if (items != null && items.size() > 0) {

                        mList.addAll(items);
                        items.clear();
                    } else {
                        MsLToastUtil.showToast(mResult.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(mResult.getResultMessage());
                }

                mAfterSaleAdaper.notifyDataSetChanged();
                // The footer spinner is stopped on success and on failure alike, so the view never
                // stays in its loading state.
                mdelegation_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {

                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                mdelegation_RefreshView.onFooterLoadFinish();
            }

        });

    }

    /**
     * 通过user_id 获取用户信息
     */
    private void GetUserInfoById(final int user_id, final int store_id) {

        // The body is built when the helper asks for getJson, with both ids sent as strings, for
        // example user_id 42 becomes "42".
        AbJsonParams params = new AbJsonParams() {

            @Override
            public String getJson() {

                User mUser = application.mUser;

                final HashMap<String, Object> mMap = new HashMap<String, Object>();
                mMap.put("user_id", user_id + "");
                mMap.put("store_id", store_id + "");

                return AbJsonUtil.toJson(mMap);
            }

        };

        // Posts a JSON body to the user-info endpoint; the listener below turns the reply into a
        // login switch.
        httpUtil.postJson("http://api.example/api/" + "user/getuserinfov2", params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(AccountMgListActivity.this, "账号切换中...");
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showToast(content);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        AbResult mbResult = new AbResult(content);
                        // The switch goes ahead only when the result code is positive and at least
                        // one user comes back; any other reply leaves the current login unchanged
                        // and shows the server message.
                        if (mbResult.getResultCode() > 0) {
                            UserResult mResult = AbJsonUtil.fromJson(content,
                                    UserResult.class);
                            List<User> mUserList = mResult.getItems();
                            if (mUserList != null && mUserList.size() > 0) {
                                User user = new User();
                                // Only the first returned record is used; it is marked as the
                                // login user before being handed to the application.
                                user = mUserList.get(0);
                                user.setLoginUser(true);
                                // The application's login data is updated before the notifications
                                // below, so the pages that receive them already see the new
                                // account.
                                application.updateLoginParams(user);

                                // 发送广播到购物车页面
                                final Intent intent = new Intent();
                                intent.setAction("broadcast_filter");
                                intent.putExtra("broadcast_intent", "refresh_incart");
                                // The cart page is told through a local broadcast with action
                                // "broadcast_filter" and extra "refresh_incart".
                                LocalBroadcastManager.getInstance(AccountMgListActivity.this).sendBroadcast(intent);

                                //通知主页面刷新
                                MessageEvent event = new MessageEvent("切换账号");
                                event.setWhich(1080);
                                // The main page is told through EventBus; which is set to 1080 so
                                // that subscribers can recognise this event.
                                EventBus.getDefault().post(event);
                                //绑定信鸽账号
                                XGPushManager.bindAccount(AccountMgListActivity.this, user.getUser_acct(), new XGIOperateCallback() {
                                    @Override
                                    public void onSuccess(Object data, int flag) {
                                        XGPushConfig.getToken(AccountMgListActivity.this);
                                    }

                                    @Override
                                    public void onFail(Object data, int code, String msg) {
                                    }
                                });
                                // finish runs straight after the bind request is sent, without
                                // waiting for its callback.
                                finish();
                            } else {
                                MsLToastUtil.showToast(mbResult.getResultMessage());
                            }
                        } else {
                            MsLToastUtil.showToast(mbResult.getResultMessage());
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // No header views are added to this list view, so position indexes mList directly.
            User user = mList.get(position);
            GetUserInfoById(user.getUser_id(), user.getStore_id());
        }
    };
}
