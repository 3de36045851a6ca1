/*
 * Builds the store home screen. It fills header views from the current account in MyApplication,
 * loads home statistics and a purchase-permission flag from the server, and sends taps on the
 * tiles to native screens, web pages or a WeChat mini program. onCreateContentView must finish
 * first: it finds and binds every view in InitView, then InitData fills them from
 * application.mUser, and only then can the base fragment's onLoad callback start the two requests.
 * The permission request writes application.Ispch, which the purchase tile reads later in onClick.
 * A local broadcast receiver, active from onStart to onDestroy, and every onResume both re-run the
 * unread system-message count query.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.slidingmenu.SlidingMenu;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.LoginActivity;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.StoreShowActivity;
import com.fennovo.dsdx.activity.news.AfterSaleList;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.DataMgActivity;
import com.fennovo.dsdx.activity.news.DiyCollocationList;
import com.fennovo.dsdx.activity.news.FStoreDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.GoodsMgActivity;
import com.fennovo.dsdx.activity.news.HdMannage;
import com.fennovo.dsdx.activity.news.OrderListActivity;
import com.fennovo.dsdx.activity.news.PchsmstList;
import com.fennovo.dsdx.activity.news.ReleaseGoodsActivity;
import com.fennovo.dsdx.activity.news.ShowViewTemplateList;
import com.fennovo.dsdx.activity.news.StoreDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.StoreListActivity;
import com.fennovo.dsdx.activity.news.StoreSetingActivity;
import com.fennovo.dsdx.activity.news.SupportingFactoryActivity;
import com.fennovo.dsdx.activity.news.UserShareDataList;
import com.fennovo.dsdx.crm.activity.CustomerMgActivity;
import com.fennovo.dsdx.custom.view.HomeMyPopWindow;
import com.fennovo.dsdx.dao.AdsDao;
import com.fennovo.dsdx.dao.Sys_MessageDao;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.StoreDataModel;
import com.fennovo.dsdx.model.news.StoreDataResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * The fragment is its own click listener, so every tile registered in InitView goes through the
 * single switch in onClick, keyed by view id.
 */
public class FragmentHomeD6 extends AbFragment implements View.OnClickListener {
    /**
     * Host activity captured in onCreateContentView; all Intents, dialogs and drawable lookups
     * below use it, so nothing here may run before the content view is created.
     */
    private Activity mActivity = null;

    private int currentPage = 1;// 当前页
    private int storePage = 1;// 当前页
    private LayoutInflater mInflater;
    /**
     * Application object cast from the host activity; mUser supplies the account fields every
     * request and permission check reads, and Ispch carries the purchase-permission result between
     * the network callback and onClick.
     */
    private MyApplication application;

    /**
     * WeChat API handle; only the layout_tkmp branch of onClick uses it, to launch the mini
     * program.
     */
    private IWXAPI api;
    /**
     * Single HTTP helper shared by refreshTask, getordertopchjurisdiction2 and GetGoodsCount.
     */
    private AbHttpUtil httpUtil;
    private View layout;
    private LinearLayout my_showstore_layout;
    private TextView txt_store_name;
    private ImageView user_logo;
    private ImageView img_user_type;
    private ImageView img_user_tag;
    private RelativeLayout ll_user;
    private AbPullToRefreshView mhomeRefreshView = null;
    private SlidingMenu menu;
    private String PACKAGE_NAME = "";
    /**
     * Stays null if the package lookup in onCreateContentView throws.
     */
    private PackageInfo info = null;
    private TextView txt_source_title1;
    private TextView tv_storedata_ucount;
    private TextView tv_storedata_ycount;
    private TextView tv_storedata_sharecount;
    private LinearLayout layout_store_data;
    private LinearLayout layout_store_data2;
    private LinearLayout layout_source_center;
    private LinearLayout layout_source_mg;
    private LinearLayout layout_data_mg;
    private ImageView img_source_icon1;
    private ImageView img_datamg_icon1;
    private LinearLayout layout_store_set;
    private LinearLayout layout_relese_goods;
    private LinearLayout ll_my_goodsmg;
    private LinearLayout layout_tkmp;
    private LinearLayout layout_home_extension_activities;
    private LinearLayout ll_mydplm;
    private LinearLayout layout_usermg;
    private LinearLayout layout_home_storemg;
    private TextView btn_home_store_more;
    private LinearLayout layout_home_storecount;
    private LinearLayout layout_home_order_list;
    private LinearLayout layout_erp_data;
    private LinearLayout layout_user_data;
    private LinearLayout layout_yun_erp;
    private LinearLayout layout_storedata;
    private TextView btn_home_basic_more;
    private LinearLayout layout_basic;
    private LinearLayout layout_skin;
    /**
     * Queried for the unread system-message count from onResume and from MyD6Receiver.
     */
    private Sys_MessageDao sysMsgDao = null;
    private AdsDao mAdsDao = null;
    private LinearLayout layout_home_pchsmst;
    private LinearLayout layout_home_aftersale;
    private ImageView img_tkyl_icon4;
    private TextView txt_tkyl_title4;
    private LinearLayout ll_cust_mg;
    private LinearLayout layout_home_storemg2;
    private LinearLayout ll_ckc;
    private LinearLayout layout_home_hdmg;
    /**
     * Created at the end of onCreateContentView and shown under ll_user when it is tapped.
     */
    private HomeMyPopWindow popWindow = null;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later use of mActivity and application depends on these two assignments, so they
        // must stay first.
        mActivity = this.getActivity();
        application = (MyApplication) mActivity.getApplication();
        // Inflated without a parent, so the root's layout params are not resolved against
        // container; the view is returned at the end of this method.
        layout = inflater.inflate(R.layout.fragment_home_d6, null);
        mInflater = inflater;
        httpUtil = AbHttpUtil.getInstance(mActivity);
        mAdsDao = new AdsDao(mActivity);
        sysMsgDao = new Sys_MessageDao(mActivity);
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
        // InitView must run before InitData, because InitData writes into the views InitView looks
        // up; swapping them would leave those fields null.
        InitView(layout);
        PACKAGE_NAME = mActivity.getPackageName();
        try {
            // Looks up this app's own package with flags 0; if it throws, the trace is printed and
            // info stays null.
            info = mActivity.getPackageManager().getPackageInfo(
                    PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the base fragment fires onLoad, the permission request starts before the statistics
        // request. Both are asynchronous, so showContentView runs before either answer arrives,
        // and the callbacks may arrive in either order.
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {


            @Override
            public void onLoad() {
                getordertopchjurisdiction2();
                refreshTask();
                showContentView();
            }
        });
        // InitData reads application.mUser synchronously, so the account must already be loaded
        // when this fragment is created.
        InitData();
        InitSlidingMenu();
        return layout;
    }


    @SuppressWarnings("deprecation")
    private void InitView(View layout) {

        //获取到下拉刷新部分
        mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.mhomeRefreshView);
        // A pull-down re-runs refreshTask only; both of its callbacks call onHeaderRefreshFinish,
        // which stops the header spinner.
        mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();

            }
        });
        // Load-more is off, so the view supports pull-down refresh only; the footer drawable below
        // is set anyway.
        mhomeRefreshView.setLoadMoreEnable(false);
        mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        // 插件首页
        txt_store_name = (TextView) $(R.id.txt_store_name, layout);//商铺名称
        user_logo = (ImageView) $(R.id.user_logo, layout);//商铺logo
        img_user_type = (ImageView) $(R.id.img_user_type, layout);//商铺版本等
        img_user_tag = (ImageView) $(R.id.img_user_tag, layout);//商铺角色
        tv_storedata_ucount = (TextView) $(R.id.tv_storedata_ucount, layout);//用户群
        tv_storedata_ycount = (TextView) $(R.id.tv_storedata_ycount, layout);//订单量
        tv_storedata_sharecount = (TextView) $(R.id.tv_storedata_sharecount, layout);//分享量
        layout_store_data = (LinearLayout) $(R.id.layout_store_data, layout);//数据中心

        // layout_store_data and layout_store_data2 share one case in onClick and open the same
        // screen.
        layout_store_data.setOnClickListener(this);
        layout_store_data2 = (LinearLayout) $(R.id.layout_store_data2, layout);
        layout_store_data2.setOnClickListener(this);
        // The resource-centre block gets no click listener; only its visibility changes, in
        // InitData and in refreshTask.
        layout_source_center = (LinearLayout) $(R.id.layout_source_center, layout);//资源中心
        img_source_icon1 = (ImageView) $(R.id.img_source_icon1, layout);//资源中心-小图标
        txt_source_title1 = (TextView) $(R.id.txt_source_title1, layout);//资源中心-标题
        img_datamg_icon1 = (ImageView) $(R.id.img_datamg_icon1, layout);
        txt_tkyl_title4 = (TextView) $(R.id.txt_tkyl_title4, layout);//推客云录-标题
        img_tkyl_icon4 = (ImageView) $(R.id.img_tkyl_icon4, layout);//推客云录-小图标
        layout_store_set = (LinearLayout) $(R.id.layout_store_set, layout);//商铺设置
        layout_store_set.setOnClickListener(this);
        layout_relese_goods = (LinearLayout) $(R.id.layout_relese_goods, layout);//发布商品
        layout_relese_goods.setOnClickListener(this);
        ll_my_goodsmg = (LinearLayout) $(R.id.ll_my_goodsmg, layout);//商品管理
        ll_my_goodsmg.setOnClickListener(this);
        my_showstore_layout = (LinearLayout) $(R.id.my_showstore_layout, layout);//商家展厅
        my_showstore_layout.setOnClickListener(this);
        layout_tkmp = (LinearLayout) $(R.id.layout_tkmp, layout);
        layout_tkmp.setOnClickListener(this);
        layout_home_extension_activities = (LinearLayout) $(R.id.layout_home_extension_activities, layout);//拓展促销
        layout_home_extension_activities.setOnClickListener(this);
        ll_mydplm = (LinearLayout) $(R.id.ll_mydplm, layout);//店铺联盟
        ll_mydplm.setOnClickListener(this);
        layout_usermg = (LinearLayout) $(R.id.layout_usermg, layout);//员工/渠道管理
        layout_usermg.setOnClickListener(this);
        layout_source_mg = (LinearLayout) $(R.id.layout_source_mg, layout);
        layout_source_mg.setOnClickListener(this);
        // Tapping the role area shows popWindow anchored to this view.
        ll_user = (RelativeLayout) $(R.id.ll_user, layout);//角色
        ll_user.setOnClickListener(this);

        // Collapsible store-management block; only its visibility changes, driven by
        // btn_home_store_more in onClick.
        layout_home_storemg = (LinearLayout) $(R.id.layout_home_storemg, layout);
        btn_home_store_more = (TextView) $(R.id.btn_home_store_more, layout);
        btn_home_store_more.setOnClickListener(this);
        layout_home_storecount = (LinearLayout) $(R.id.layout_home_storecount, layout);
        layout_home_storecount.setOnClickListener(this);
        layout_home_order_list = (LinearLayout) $(R.id.layout_home_order_list, layout);
        layout_home_order_list.setOnClickListener(this);
        layout_erp_data = (LinearLayout) $(R.id.layout_erp_data, layout);
        layout_erp_data.setOnClickListener(this);
        layout_user_data = (LinearLayout) $(R.id.layout_user_data, layout);
        layout_user_data.setOnClickListener(this);
        layout_storedata = (LinearLayout) $(R.id.layout_storedata, layout);
        layout_storedata.setOnClickListener(this); //更多  智能数据
        btn_home_basic_more = (TextView) $(R.id.btn_home_basic_more, layout);
        btn_home_basic_more.setOnClickListener(this);
        // Collapsible basic-features block; only its visibility changes, driven by
        // btn_home_basic_more.
        layout_basic = (LinearLayout) $(R.id.layout_basic, layout);
        layout_skin = (LinearLayout) $(R.id.layout_skin, layout);
        layout_skin.setOnClickListener(this);
        layout_home_pchsmst = (LinearLayout) $(R.id.layout_home_pchsmst, layout);
        layout_home_pchsmst.setOnClickListener(this);
        layout_home_aftersale = (LinearLayout) $(R.id.layout_home_aftersale, layout);
        layout_home_aftersale.setOnClickListener(this);
        ll_cust_mg = (LinearLayout) $(R.id.ll_cust_mg, layout);
        ll_cust_mg.setOnClickListener(this);
        layout_home_storemg2 = (LinearLayout) $(R.id.layout_home_storemg2, layout);
        ll_ckc = (LinearLayout) $(R.id.ll_ckc, layout);
        ll_ckc.setOnClickListener(this);
        layout_home_hdmg = (LinearLayout) $(R.id.layout_home_hdmg, layout);
        layout_home_hdmg.setOnClickListener(this);
    }

    /**
     * 初始化弹出菜单
     */
    private void InitSlidingMenu() {
        // Must exist before the first tap on ll_user, which calls showAsDropDown on it.
        popWindow = new HomeMyPopWindow(mActivity);
    }

    /***
     * 页面数据
     */

    private void InitData() {
        // Store name is set straight from mUser. The logo loads through UILUtils with
        // store_dlogo_icon as fallback, and an empty logo string skips loading and shows that same
        // default at once.
        txt_store_name.setText(application.mUser.getStore_name());
        if (!MsLStrUtil.isEmpty(application.mUser.getStore_logo())) {
            UILUtils.displayImageLogo(mActivity, application.mUser.getStore_logo(), user_logo, R.drawable.store_dlogo_icon);
        } else {
            user_logo.setImageResource(R.drawable.store_dlogo_icon);
        }
        // Store type 2 gets the factory tag icon, has the resource centre hidden, and has the
        // source title and icon replaced with the supporting-factory pair. Any type other than 2
        // or 3 keeps the layout as inflated.
        if (application.mUser.getStoretype() == 2) {
            img_user_tag.setImageResource(R.drawable.factory_icon_2x);
            layout_source_center.setVisibility(View.GONE);
            txt_source_title1.setText("配套工厂");
            img_source_icon1.setImageResource(R.drawable.ptgc_icon_2x);
        }
        // Type 3 only hides the resource centre. The two ifs test different values, so at most one
        // runs.
        if (application.mUser.getStoretype() == 3) {
            layout_source_center.setVisibility(View.GONE);
        }

    }

    /**
     * Requests home statistics for the current store and user. A loading dialog opens in onStart;
     * both onSuccess and onFailure close it and end the header refresh, so a pull-to-refresh
     * spinner never stays stuck.
     */
    private void refreshTask() {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        httpUtil.get("http://api.store.example/api/home/gethomedatav3", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showcloadingdialog(mActivity, "正在加载中", R.anim.loading_frame);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The raw response is parsed twice: AbResult for the result code and message, then
                // the whole body again into StoreDataResult for the items.
                AbResult abResult = new AbResult(content);
                // A result code above zero counts as success; zero or below shows the server's
                // message as a toast, and the counters keep their previous values.
                if (abResult.getResultCode() > 0) {
                    StoreDataResult mStoreDataResult = AbJsonUtil.fromJson(content, StoreDataResult.class);
                    List<StoreDataModel> mStoreDataModels = mStoreDataResult.getItems();
                    // Only the first item is used; a null or empty list leaves the counters as
                    // they were.
                    if (mStoreDataModels != null && mStoreDataModels.size() > 0) {
                        // Appending "" makes a String of each count, so a ucount of 12 shows as
                        // "12".
                        tv_storedata_ucount.setText(mStoreDataModels.get(0).getUcount() + "");
                        tv_storedata_ycount.setText(mStoreDataModels.get(0).getYcount() + "");
                        tv_storedata_sharecount.setText(mStoreDataModels.get(0).getSharecount() + "");
                        // An fcount above zero hides the resource centre. Nothing here shows it
                        // again, so once hidden it stays hidden for the life of this view, across
                        // refreshes.
                        if (mStoreDataModels.get(0).getFcount() > 0) {
                            layout_source_center.setVisibility(View.GONE);
                        }
                    }
                } else {
                    MsLToastUtil.showToast(abResult.getResultMessage());
                }
                MsLDialogUtil.cremove();
                mhomeRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On a network failure the dialog closes, a disconnected tip is shown,
                // showRefreshView is called and the header refresh ends.
                MsLDialogUtil.cremove();
                MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
                showRefreshView();
                mhomeRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Asks the server whether the current user may use the purchase feature and stores the answer
     * in application.Ispch. Until a response arrives, Ispch keeps whatever value it had before.
     */
    private void getordertopchjurisdiction2() {
        AbRequestParams params1 = new AbRequestParams();
        params1.put("store_id", application.mUser.getStore_id());
        params1.put("user_id", application.mUser.getUser_id());
        httpUtil.get("http://api.store.example/api/pchsmst/getordertopchjurisdiction", params1, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showcloadingdialog(mActivity, "正在加载中", R.anim.loading_frame);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult abResult = new AbResult(content);
                // A code above zero sets Ispch to 1 and any other code sets 0; the
                // layout_home_pchsmst case in onClick reads it.
                if (abResult.getResultCode() > 0) {
                    application.Ispch = 1;
                } else {
                    application.Ispch = 0;
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failure leaves Ispch unchanged, so the purchase tile still works for admins
                // but not for others unless an earlier response granted it.
                MsLDialogUtil.cremove();
                MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
                showRefreshView();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Drawable drawable;
        WXLaunchMiniProgram.Req req1;
        String url1 = "";
        switch (v.getId()) {
            // Expander toggle: a visible block collapses and the button reads "更多" with a down
            // icon; otherwise the block expands and the button reads "收起" with an up icon.
            case R.id.btn_home_basic_more:
                if (layout_basic.getVisibility() == View.VISIBLE) {
                    layout_basic.setVisibility(View.GONE);
                    btn_home_basic_more.setText("更多");
                    drawable = ContextCompat.getDrawable(mActivity, R.drawable.down_icon);
                } else {
                    btn_home_basic_more.setText("收起");
                    layout_basic.setVisibility(View.VISIBLE);
                    drawable = ContextCompat.getDrawable(mActivity, R.drawable.up_icon);
                }
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first; unbounded, the icon would not be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btn_home_basic_more.setCompoundDrawables(drawable, null, null, null);
                break;

            case R.id.btn_home_store_more:
                if (layout_home_storemg.getVisibility() == View.VISIBLE) {
                    layout_home_storemg.setVisibility(View.GONE);
                    btn_home_store_more.setText("更多");
                    drawable = ContextCompat.getDrawable(mActivity, R.drawable.down_icon);
                } else {
                    btn_home_store_more.setText("收起");
                    layout_home_storemg.setVisibility(View.VISIBLE);
                    drawable = ContextCompat.getDrawable(mActivity, R.drawable.up_icon);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btn_home_store_more.setCompoundDrawables(drawable, null, null, null);
                break;
            // The ERP-data tile and the store-count tile both open DataMgActivity on index 2 with
            // the ERP title.
            case R.id.layout_erp_data:
            case R.id.layout_home_storecount:
                Intent intent1 = new Intent(mActivity, DataMgActivity.class);
                intent1.putExtra("index", 2);
                intent1.putExtra("title", "ERP数据");
                mActivity.startActivity(intent1);
                break;
            case R.id.layout_home_extension_activities:
                mActivity.startActivity(new Intent(mActivity,
                        DiyCollocationList.class));
                break;
            case R.id.layout_home_order_list:
                intent = new Intent(mActivity, OrderListActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.layout_home_aftersale:
                intent = new Intent(mActivity, AfterSaleList.class);
                mActivity.startActivity(intent);
                break;
            case R.id.ll_ckc:
                // The _v parameter is the current time in milliseconds, so each tap builds a
                // different URL for the stock web page.
                url1 = "http://view.store.example/stock.aspx?user_id=" + application.mUser.getUser_id() + "&_v=" + System.currentTimeMillis() + "&tostore=" + application.mUser.getStore_id();
                intent = new Intent(mActivity, MsLWebViewActivity.class);
                intent.putExtra("title", "查库存");
                intent.putExtra("url", url1);
                mActivity.startActivity(intent);
                break;
            case R.id.layout_user_data:
                intent = new Intent(mActivity, UserShareDataList.class);
                mActivity.startActivity(intent);
                break;
            case R.id.layout_skin:
                intent = new Intent(mActivity, ShowViewTemplateList.class);
                mActivity.startActivity(intent);
                break;
            case R.id.layout_home_hdmg:
                intent = new Intent(mActivity, HdMannage.class);
                mActivity.startActivity(intent);
                break;
            // The purchase list opens for admins (isadmin 1) or for any user whose Ispch is above
            // zero. For example, a non-admin with Ispch 0 gets the no-permission toast.
            case R.id.layout_home_pchsmst:

                if (application.mUser.getIsadmin() == 1 || application.Ispch > 0) {
                    intent = new Intent(mActivity, PchsmstList.class);
                    mActivity.startActivity(intent);
                } else {
                    MsLToastUtil.showToast("当前用户没有操作权限！");
                }
                break;
            case R.id.ll_cust_mg:
                intent = new Intent(mActivity, CustomerMgActivity.class);
                mActivity.startActivity(intent);
                break;
            // Both store-data tiles need a login, then open DataMgActivity on index 0 with no
            // title extra, unlike the ERP case above.
            case R.id.layout_store_data:
            case R.id.layout_store_data2:
                if (!application.mUser.isLoginUser()) {
                    // 20000 is the request code handed to toLogin; the same value is used by every
                    // login check in this switch.
                    toLogin(20000);
                    return;
                }
                intent = new Intent(mActivity, DataMgActivity.class);
                intent.putExtra("index", 0);
                mActivity.startActivity(intent);
                break;
            case R.id.layout_storedata:
                // Store type 2 gets the factory analysis screen; every other type gets the general
                // one.
                if (application.mUser.getStoretype() == 2) {
                    intent = new Intent(mActivity, FStoreDataAnalysisActivity.class);
                } else {
                    intent = new Intent(mActivity, StoreDataAnalysisActivity.class);
                }
                mActivity.startActivity(intent);
                break;
            case R.id.ll_user:
                popWindow.showAsDropDown(v);
                break;
            case R.id.my_showstore_layout:
                if (!application.mUser.isLoginUser()) {
                    toLogin(20000);
                    return;
                }
                mActivity.startActivity(new Intent(mActivity,
                        StoreShowActivity.class));
                break;
            // The admin check runs before the login check here, so a non-admin sees the admin
            // toast even when logged out. In the next two cases the order is reversed.
            case R.id.layout_source_mg:
                // Admins of a type-2 store go to the supporting-factory screen; other admins go to
                // the store list.
                if (application.mUser.getIsadmin() == 1) {
                    if (!application.mUser.isLoginUser()) {
                        toLogin(20000);
                        return;
                    }
                    if (application.mUser.getStoretype() == 2) {
                        mActivity.startActivity(new Intent(mActivity, SupportingFactoryActivity.class));
                    } else {
                        mActivity.startActivity(new Intent(mActivity, StoreListActivity.class));
                    }
                } else {
                    MsLToastUtil.showToast("非管理员不能操作此功能！");
                }
                break;
            case R.id.layout_store_set:
                if (!application.mUser.isLoginUser()) {
                    toLogin(20000);
                    return;
                }
                if (application.mUser.getIsadmin() == 1) {
                    mActivity.startActivity(new Intent(mActivity,
                            StoreSetingActivity.class));
                } else {
                    MsLToastUtil.showToast("非管理员不能操作此功能！");
                }
                break;
            case R.id.layout_relese_goods:
                if (!application.mUser.isLoginUser()) {
                    toLogin(20000);
                    return;
                }
                // Stores with auth_fee or erp_fee equal to 1 open the release screen directly; all
                // others first ask the server for their remaining free quota through
                // GetGoodsCount.
                if (application.mUser.getAuth_fee() == 1 || application.mUser.getErp_fee() == 1) {//判断是否授权商或ERP商
                    mActivity.startActivity(new Intent(
                            new Intent(mActivity, ReleaseGoodsActivity.class)));
                } else {
                    GetGoodsCount();
                }
                break;
            case R.id.ll_my_goodsmg:
                if (!application.mUser.isLoginUser()) {
                    toLogin(20000);
                    return;
                }
                // Login first, then admin only; non-admins get a toast instead of goods
                // management.
                if (application.mUser.getIsadmin() == 1) {
                    mActivity.startActivity(new Intent(
                            new Intent(mActivity, GoodsMgActivity.class)));
                } else {
                    MsLToastUtil.showToast("非管理员不能操作此功能！");
                }
                break;
            case R.id.layout_tkmp:
                // Launches the WeChat mini program on its index page with store_id and user_id in
                // the query, e.g. store 5 and user 9 give
                // "pages/index/index?store_id=5&user_id=9".
                req1 = new WXLaunchMiniProgram.Req();
                req1.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 小程序原始id
                req1.path = "pages/index/index" + "?store_id=" + application.mUser.getStore_id() + "&user_id=" + application.mUser.getUser_id();//拉起小程序页面的可带参路径
                req1.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0-正式，1-测试，2-体验版
                // The request is handed to WeChat; this fragment does not see whether the launch
                // succeeded.
                api.sendReq(req1);
                break;
            case R.id.layout_usermg:
                // Admins open the staff-list page for the store; anyone else opens their own user
                // detail page, with a millisecond timestamp added.
                if (application.mUser.getIsadmin() == 1) {//如果是管理员，自动跳转到员工列表
                    url1 = "http://view.store.example/userlist.aspx?tostore=" + application.mUser.getStore_id() + "&source=app";
                } else {
                    url1 = "http://view.store.example/userDetails.aspx?user_id=" + application.mUser.getUser_id() + "&_v=" + System.currentTimeMillis() + "&tostore=" + application.mUser.getStore_id();
                }
                intent = new Intent(mActivity, MsLWebViewActivity.class);
                intent.putExtra("title", "员工/渠道管理");
                intent.putExtra("btntitle", "更多数据");
                intent.putExtra("url", url1);
                mActivity.startActivity(intent);
                break;
            case R.id.ll_mydplm:
                // Admin only. A type-2 store opens the dealer-authorization page, and other types
                // open the store-union page with an extra button titled "添加". Both URLs carry
                // store id, account, user id and a timestamp.
                if (application.mUser.getIsadmin() == 1) {
                    if (application.mUser.getStoretype() == 2) {
                        url1 = "http://view.store.example/nc_authorization.aspx?tostore=" + application.mUser.getStore_id() + "&tel="
                                + application.mUser.getUser_acct() + "&user_id=" + application.mUser.getUser_id() + "&v=" + System.currentTimeMillis() + "&source=app";
                        intent = new Intent(mActivity, MsLWebViewActivity.class);
                        intent.putExtra("title", "经销商授权管理");
                        intent.putExtra("url", url1);
                        mActivity.startActivity(intent);
                    } else {
                        url1 = "http://view.store.example/union_list.aspx?tostore=" + application.mUser.getStore_id() + "&tel="
                                + application.mUser.getUser_acct() + "&user_id=" + application.mUser.getUser_id() + "&v=" + System.currentTimeMillis() + "&source=app";
                        intent = new Intent(mActivity, MsLWebViewActivity.class);
                        intent.putExtra("title", "店铺联盟");
                        intent.putExtra("url", url1);
                        intent.putExtra("btntitle", "添加");
                        mActivity.startActivity(intent);
                    }
                } else {
                    MsLToastUtil.showToast("非管理员不能操作此功能！");
                }
                break;
        }
    }

    /**
     * Started from the fragment rather than mActivity, so the login result is delivered to this
     * fragment's onActivityResult under the given request code.
     */
    public void toLogin(int Request_Code) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        startActivityForResult(intent, Request_Code);
    }

    /**
     * 获取剩余多少，如果不认证，有免费商品
     */
    private void GetGoodsCount() {
        // Asks how many free goods slots the store has left. On success with a code above zero it
        // opens the release screen; otherwise it shows the quota notice. The dialog opened in
        // onStart is removed in both onSuccess and onFailure.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        httpUtil.get("http://api.store.example/api/store/getstoreremaininggoodscount", params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.remove();
                        // On failure the raw response content is shown as the toast text.
                        MsLToastUtil.showToast(content);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        AbResult result = new AbResult(content);
                        // A code above zero means slots remain; zero or below means the free quota
                        // is used up.
                        if (result.getResultCode() > 0) {// 有剩余数量
                            mActivity.startActivity(new Intent(
                                    new Intent(mActivity,
                                            ReleaseGoodsActivity.class)));
                        } else {// 显示提示
                            ShowNotCountNotice();
                        }
                    }
                });
    }

    //没有剩余商品提示
    public void ShowNotCountNotice() {
        // Builds the quota-exhausted dialog from dialog_notice, shows it with enter and exit
        // animators, then fills its two text lines and wires both buttons.
        View contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(contentView, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView title_update_choices = (TextView) contentView
                .findViewById(R.id.title_update_choices);
        TextView tv_dialog_notice_content = (TextView) contentView
                .findViewById(R.id.tv_dialog_notice_content);
        TextView tv_dialog_notice_content2 = (TextView) contentView
                .findViewById(R.id.tv_dialog_notice_content2);

        tv_dialog_notice_content.setText("未认证店铺享有的免费商品名额，您已经使用完。");
        tv_dialog_notice_content2.setText("注：如要继续发布商品，需先认证店铺。");

        Button left_btn_notice = (Button) contentView
                .findViewById(R.id.left_btn_notice);
        Button right_btn_notice = (Button) contentView
                .findViewById(R.id.right_btn_notice);
        left_btn_notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button only closes the dialog.
                MsLDialogUtil.removeDialog(mActivity);//移除Dialog
            }
        });
        right_btn_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button closes the dialog before opening store certification with type
                // 5, so the dialog does not stay on top when the new screen returns.
                MsLDialogUtil.removeDialog(mActivity);//移除Dialog
                Intent intent = new Intent(mActivity,
                        CertificationDetail.class);
                intent.putExtra("title", "店铺认证");
                intent.putExtra("type", 5);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Any local broadcast with action broadcast_sysmsg_filter triggers the unread system-message
     * query again.
     */
    class MyD6Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            IMDataChangedListener();//当接到广播时，表示有新消息，我们就执行重新获取一下信息
        }
    }

    private MyD6Receiver receiver;
    LocalBroadcastManager broadcastManager = null;

    @Override
    public void onStart() {
        super.onStart();
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }

        receiver = new MyD6Receiver();
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("broadcast_sysmsg_filter");
        broadcastManager.registerReceiver(receiver, filter1);
    }

    @Override
    public void onDestroy() {
        // The receiver registered in the most recent onStart is released here.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the unread-count query each time the fragment returns to the foreground, not
        // only when a broadcast arrives.
        IMDataChangedListener();
    }

    /**
     * Runs the unread system-message count query in sysMsgDao; onResume and MyD6Receiver both call
     * it.
     */
    private void IMDataChangedListener() {//显示系统通知
        sysMsgDao.getAllUnreadMessagesCount();
    }
}
