/*
 * Shows one customer's recharge records as a pull-to-refresh list fetched page by page, and puts
 * the first record's amount in the amount label. onCreate reads the customer id from the launching
 * intent, builds the list and adapter in initView, then loads page 1 through refreshTask. Pulling
 * the footer calls loadMoreTask, which appends the next page to the same mList the adapter shows.
 * Tapping a record, the recharge button or the balance link each open another screen. Any
 * MessageEvent posted on the EventBus reloads page 1 until onDestroy unregisters the screen.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MyWalletActivity;
import com.fennovo.dsdx.adapter.news.RechargeDetailsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PayMstModel;
import com.fennovo.dsdx.model.news.PayMstResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends MsLActivity {

    /**
     * Gives access to the logged-in user (mUser), whose store, admin flag and user id go into
     * every list request.
     */
    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    private Intent intent;

    /******************下拉列表***********************/
    private AbHttpUtil httpUtil;
    private LayoutInflater inflaters;

    @AbIocView(id = R.id.rForm_RefreshView)
    AbPullToRefreshView rForm_RefreshView;

    @AbIocView(id = R.id.lv_rForm)
    ListView lv_rForm;

    /********************公用变量*******************************/
    private int currentPage = 1;
    private int pageSize = 20;
    private RechargeDetailsAdapter rechargeAdapter = null;
    /**
     * Backing list owned by rechargeAdapter; every change is followed by notifyDataSetChanged so
     * the ListView matches it.
     */
    private List<PayMstModel> mList = null;
    /**
     * Customer id from the "custid" extra, defaulting to 0; sent as "custid" on each request and
     * passed on as "cid" by RechargeClick.
     */
    private int id = 0;
    private String activity_id ;

    @AbIocView(id = R.id.tv_amount)
    TextView tv_amount;

    @AbIocView(id = R.id.tv_name)
    TextView tv_name;

    @AbIocView(id = R.id.layout_view_null)
    LinearLayout layout_view_null;

    @AbIocView(click = "RechargeClick", id = R.id.btn_cust_recharge)
    Button btn_cust_recharge;

    @AbIocView(click = "YeDetaliClick", id = R.id.tv_ye_detail)
    TextView tv_ye_detail;
    private String custcode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_cust_recharge);

        application = (MyApplication) this.getApplication();
        mAbTitleBar = this.getTitleBar();

        mAbTitleBar.setTitleText("充值");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        intent = this.getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        inflaters = LayoutInflater.from(this);

        id = intent.getIntExtra("custid", 0);
        activity_id = intent.getStringExtra("activity_id");
        custcode = intent.getStringExtra("custcode");
        // initView must run before refreshTask because the response callbacks write into mList and
        // rechargeAdapter, which initView creates.
        initView();
        refreshTask();

        // Registering after the first load is requested still catches every later event, since the
        // request runs asynchronously.
        EventBus.getDefault().register(this);


    }


    private void initView() {
        // 初始化充值记录列表
        rForm_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });

        rForm_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        rForm_RefreshView.getHeaderView().setHeaderProgressBarDrawable(
                ContextCompat.getDrawable(this, R.drawable.progress_circular));
        rForm_RefreshView.getFooterView().setFooterProgressBarDrawable(
                ContextCompat.getDrawable(this, R.drawable.progress_circular));

        mList = new ArrayList<PayMstModel>();
        rechargeAdapter = new RechargeDetailsAdapter(RechargeActivity.this, mList);
        lv_rForm.setAdapter(rechargeAdapter);
        lv_rForm.setOnItemClickListener(onListener);
        // The empty view shows layout_view_null whenever the adapter has no rows, including after
        // a refresh that returned nothing.
        lv_rForm.setEmptyView(layout_view_null);
    }

    /**
     * Reloads page 1 and replaces the list; used on create, on header pull and on every EventBus
     * message.
     */
    private void refreshTask() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("user_id", application.mUser.getUser_id());
        params.put("custid", id);

        httpUtil.get("http://api.shop.example/api/custom/getcustrechargelist", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The list is cleared before the result code is checked, so a response with a
                // non-positive code leaves the list empty.
                mList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {

                    PayMstResult mPayMstResult = AbJsonUtil.fromJson(content, PayMstResult.class);
                    List<PayMstModel> pList = mPayMstResult.getItems();

                    if (pList != null && pList.size() > 0) {
                        mList.addAll(pList);
                        // The amount label takes the first item of the fresh page only;
                        // loadMoreTask never touches it.
                        tv_amount.setText(NumberUtils.formatPrice1(pList.get(0).getAmount()));
                        // addAll has already copied the item references into mList, so clearing
                        // the parsed list leaves the shown rows intact.
                        pList.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                }
                rechargeAdapter.notifyDataSetChanged();
                rForm_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(RechargeActivity.this, "加载中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                rForm_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * The page number goes up before the request is sent, so a request made while on page 1 asks
     * for page 2.
     */
    private void loadMoreTask() {
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("user_id", application.mUser.getUser_id());
        params.put("custid", id);

        httpUtil.get("http://api.shop.example/api/custom/getcustrechargelist", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {

                    PayMstResult gdResult = AbJsonUtil.fromJson(content, PayMstResult.class);
                    List<PayMstModel> gList = gdResult.getItems();
                    if (gList != null && gList.size() > 0) {
                        mList.addAll(gList);
                        gList.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {// 获取失败显示数据获取失败
                    MsLToastUtil.showToast(result.getResultMessage());
                }

                rechargeAdapter.notifyDataSetChanged();
                rForm_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(RechargeActivity.this, "加载中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // Steps the counter back after a failed request so the next footer pull asks for
                // the same page again; for example, if page 3 fails the counter returns to 2 and
                // the retry requests 3.
                currentPage--;
                rForm_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }
        });


    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mList directly, which matches the adapter because both share the
            // same list.
            PayMstModel pModel = mList.get(position);
            Intent intent = new Intent(RechargeActivity.this, CustRechargeActivity.class);
            intent.putExtra("model", pModel);
            startActivity(intent);
        }
    };

    /**
     * Opens CustRechargeActivity for a new recharge, passing the customer id; the item click opens
     * the same screen with an existing record instead.
     */
    public void RechargeClick(View v){
        Intent intent = new Intent(this, CustRechargeActivity.class);
        intent.putExtra("cid",id);
        this.startActivity(intent);
    }

    public void YeDetaliClick(View v){
        // The wallet screen is opened only when the application holds a non-empty erpurl;
        // otherwise a toast is shown and nothing happens.
        if (MsLStrUtil.isEmpty(application.erpurl)) {
            MsLToastUtil.showToast("当前客户没有余额信息！");
            return;
        }

        Intent intent = new Intent(RechargeActivity.this, MyWalletActivity.class);
        intent.putExtra("custcode", custcode);
        this.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        refreshTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an instance that was never
        // registered, for example if onCreate stopped before register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
