/*
 * Shows the home dashboard for the store user held in MyApplication.mUser. It fills the header
 * from that user and hides or retitles tiles by store type and role id. It loads shop counters
 * from a remote endpoint, and each tile tap opens a screen, a web page or a WeChat mini program,
 * usually after login and admin checks. Shared state: application.Ispch is set by the
 * purchase-permission request and read by the purchase tile. A local broadcast receiver,
 * registered in onStart and removed in onDestroy, reruns the same unread-message query that
 * onResume runs.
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
import com.fennovo.dsdx.activity.news.GoodsMgActivity;
import com.fennovo.dsdx.activity.news.OrderListActivity;
import com.fennovo.dsdx.activity.news.PchsmstList;
import com.fennovo.dsdx.activity.news.ReleaseGoodsActivity;
import com.fennovo.dsdx.activity.news.ShowViewTemplateList;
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

public class FragmentHomeD3 extends AbFragment implements View.OnClickListener {
    /**
     * Created once per view creation and used by the three GET requests (home data, purchase
     * permission, remaining goods quota).
     */
    private AbHttpUtil httpUtil;
    private Activity mActivity = null;
    private View layout;
    private TextView txt_store_name,tv_storedata_ucount,tv_storedata_ycount,tv_storedata_sharecount;
    private ImageView user_logo,img_user_type,img_user_tag,img_source_icon1,img_datamg_icon1,img_tkyl_icon4;
    private RelativeLayout ll_user;
    private LinearLayout layout_store_data,layout_store_data2,layout_source_center,layout_store_set,layout_relese_goods,ll_my_goodsmg,my_showstore_layout,
            layout_tkmp,ll_mydplm,ll_cust_mg,layout_home_storemg,layout_home_storecount,layout_home_order_list,layout_erp_data,layout_user_data,layout_home_extension_activities,
            layout_storedata,layout_basic,layout_skin, layout_home_pchsmst, layout_home_aftersale,layout_usermg,layout_source_mg,layout_basic_set,
            layout_yun_erp;
    private IWXAPI api;
    private TextView txt_source_title1, txt_tkyl_title4, btn_home_basic_more, btn_home_store_more;
    private MyApplication application;
    private int currentPage = 1;
    private int storePage = 1;
    private AbPullToRefreshView mhomeRefreshView = null;

    /**
     * Set to the app's own package name in onCreateContentView. info stays null if the package
     * lookup throws.
     */
    private String PACKAGE_NAME = "";
    private PackageInfo info = null;

    private LayoutInflater mInflater;
    private Sys_MessageDao sysMsgDao = null;
    private AdsDao mAdsDao = null;

    private SlidingMenu menu;
    /**
     * Built in InitSlidingMenu and shown below ll_user on each tap of that view.
     */
    private HomeMyPopWindow popWindow = null;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Later code reads mUser and Ispch from this application object, so the fragment must be
        // attached to an activity whose application is a MyApplication.
        application = (MyApplication) mActivity.getApplication();

        layout = inflater.inflate(R.layout.fragment_home_d3, null);
        mInflater = inflater;
        httpUtil = AbHttpUtil.getInstance(mActivity);
        mAdsDao = new AdsDao(mActivity);
        sysMsgDao = new Sys_MessageDao(mActivity);

        // Handle used only by the layout_tkmp tap to launch the mini program.
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");

        // Must run before InitData and before any load callback, because both write into the views
        // this method looks up.
        InitView(layout);

        PACKAGE_NAME = mActivity.getPackageName();

        // On NameNotFoundException the trace is printed and info is left null. Nothing else stops.
        try {
            info = mActivity.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // On load, the permission request starts first and the home-data request second. Both are
        // asynchronous, so showContentView runs before either returns, and the counters and Ispch
        // are filled in later by the callbacks.
        setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                getordertopchjurisdiction2();
                refreshTask();
                showContentView();
            }

        });
        // Reads application.mUser directly, so mUser must be non-null when the view is created.
        InitData();
        InitSlidingMenu();
        return layout;
    }

    private void InitView(View view) {

        // Looks up in the layout field rather than the view parameter. InitView is only called
        // with layout, so both are the same view.
        mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.mhomeRefreshView);
        mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Pull-down reloads only the home counters. The purchase permission is fetched
                // again only through onLoad.
                refreshTask();
            }

        });

        // Only header refresh is used. The footer still gets the same progress drawable as the
        // header.
        mhomeRefreshView.setLoadMoreEnable(false);
        mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));

        // Views whose taps open something get this fragment as their click listener, and onClick
        // dispatches on the view id. The ones fetched without a listener (source center, store and
        // basic panels, basic settings, icons and titles) are changed only from code.
        txt_store_name = $(R.id.txt_store_name, view);
        user_logo = $(R.id.user_logo, view);
        img_user_type = $(R.id.img_user_type, view);
        img_user_tag = $(R.id.img_user_tag, view);
        tv_storedata_ucount = $(R.id.tv_storedata_ucount, view);
        tv_storedata_ycount = $(R.id.tv_storedata_ycount, view);
        tv_storedata_sharecount = $(R.id.tv_storedata_sharecount, view);
        layout_store_data = $(R.id.layout_store_data, view);
        layout_store_data.setOnClickListener(this);
        layout_store_data2 = $(R.id.layout_store_data2, view);
        layout_store_data2.setOnClickListener(this);
        layout_source_center = $(R.id.layout_source_center, view);
        img_source_icon1 = $(R.id.img_source_icon1, view);
        txt_source_title1 = $(R.id.txt_source_title1, view);
        img_datamg_icon1 = $(R.id.img_datamg_icon1, view);
        txt_tkyl_title4 = $(R.id.txt_tkyl_title4, view);
        img_tkyl_icon4 = $(R.id.img_tkyl_icon4, view);
        layout_store_set = $(R.id.layout_store_set, view);
        layout_store_set.setOnClickListener(this);
        layout_relese_goods = $(R.id.layout_relese_goods, view);
        layout_relese_goods.setOnClickListener(this);
        ll_my_goodsmg = $(R.id.ll_my_goodsmg, view);
        ll_my_goodsmg.setOnClickListener(this);
        my_showstore_layout = $(R.id.my_showstore_layout, view);
        my_showstore_layout.setOnClickListener(this);
        layout_tkmp = $(R.id.layout_tkmp, view);
        layout_tkmp.setOnClickListener(this);
        layout_home_extension_activities = $(R.id.layout_home_extension_activities, view);
        layout_home_extension_activities.setOnClickListener(this);
        ll_mydplm = $(R.id.ll_mydplm, view);
        ll_mydplm.setOnClickListener(this);
        layout_usermg = $(R.id.layout_usermg, view);
        layout_usermg.setOnClickListener(this);
        layout_source_mg = $(R.id.layout_source_mg, view);
        layout_source_mg.setOnClickListener(this);
        // Tapping the user header opens the popup window instead of a new screen.
        ll_user = $(R.id.ll_user, view);
        ll_user.setOnClickListener(this);
        // Panel shown or hidden by btn_home_store_more. Only the button gets a listener.
        layout_home_storemg = $(R.id.layout_home_storemg, view);
        btn_home_store_more = $(R.id.btn_home_store_more, view);
        btn_home_store_more.setOnClickListener(this);
        layout_home_storecount = $(R.id.layout_home_storecount, view);
        layout_home_storecount.setOnClickListener(this);
        layout_home_order_list = $(R.id.layout_home_order_list, view);
        layout_home_order_list.setOnClickListener(this);
        layout_erp_data = $(R.id.layout_erp_data, view);
        layout_erp_data.setOnClickListener(this);
        layout_user_data = $(R.id.layout_user_data, view);
        layout_user_data.setOnClickListener(this);
        layout_storedata = $(R.id.layout_storedata, view);
        layout_storedata.setOnClickListener(this);
        btn_home_basic_more = $(R.id.btn_home_basic_more, view);
        btn_home_basic_more.setOnClickListener(this);
        // Panel shown or hidden by btn_home_basic_more.
        layout_basic = $(R.id.layout_basic, view);
        layout_skin = $(R.id.layout_skin, view);
        layout_skin.setOnClickListener(this);
        layout_home_pchsmst = $(R.id.layout_home_pchsmst, view);
        layout_home_pchsmst.setOnClickListener(this);
        layout_home_aftersale = $(R.id.layout_home_aftersale, view);
        layout_home_aftersale.setOnClickListener(this);
        ll_cust_mg = $(R.id.ll_cust_mg, view);
        ll_cust_mg.setOnClickListener(this);

        // Hidden in InitData for role id 34.
        layout_basic_set = $(R.id.layout_basic_set, view);

    }

    private void InitSlidingMenu() {
        // One popup per view creation, reused by every ll_user tap.
        popWindow = new HomeMyPopWindow(mActivity);
    }

    private void InitData() {

        // A store logo string that is empty by MsLStrUtil's test shows the default logo directly.
        // Otherwise the same default is passed to UILUtils as the fallback image.
        txt_store_name.setText(application.mUser.getStore_name());
        if (!MsLStrUtil.isEmpty(application.mUser.getStore_logo())) {
            UILUtils.displayImageLogo(mActivity, application.mUser.getStore_logo(), user_logo, R.drawable.store_dlogo_icon);
        } else {
            user_logo.setImageResource(R.drawable.store_dlogo_icon);
        }

        // Store type 2 gets the factory tag, loses the source center, and has its first source
        // tile retitled to "配套工厂" with a matching icon. For this type the layout_source_mg tap
        // also opens SupportingFactoryActivity instead of the store list.
        if(application.mUser.getStoretype() == 2){
            img_user_tag.setImageResource(R.drawable.factory_icon_2x);
            layout_source_center.setVisibility(View.GONE);
            txt_source_title1.setText("配套工厂");
            img_source_icon1.setImageResource(R.drawable.ptgc_icon_2x);
        }

        // Type 3 only hides the source center. Other types leave it as the layout declares, though
        // refreshTask may still hide it when fcount is positive.
        if(application.mUser.getStoretype() == 3){
            layout_source_center.setVisibility(View.GONE);
        }

        // Role 34 hides basic settings, shows staff management and retitles the fourth tile to
        // "自由套餐". In onClick the same role makes ll_mydplm open DiyCollocationList, and this check
        // comes before any admin check.
        if(application.mUser.getRoleid() == 34){
            layout_basic_set.setVisibility(View.GONE);
            layout_usermg.setVisibility(View.VISIBLE);
            txt_tkyl_title4.setText("自由套餐");
            img_tkyl_icon4.setImageResource(R.drawable.diy_dis_icon_2x);
        }
    }


    /**
     * 加载首页店铺数据
     */
    private void refreshTask() {

        // Both ids come from the logged-in user. The request is sent as a GET with these as
        // parameters.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id",application.mUser.getUser_id());

        httpUtil.get("http://api.shop-service.example/api/home/gethomedatav3", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // AbResult reads the result code, and a positive code means success. The same
                // content is then parsed again into StoreDataResult for the items.
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    StoreDataResult itemResult = AbJsonUtil.fromJson(content, StoreDataResult.class);
                    List<StoreDataModel> ydings = itemResult.getItems();
                    // Only the first item is used. A null or empty list leaves the counters
                    // showing whatever they showed before.
                    if (ydings != null && ydings.size() > 0) {

                        // Appending "" hands setText a string. Passing an int to TextView.setText
                        // would be taken as a string resource id. Example: ucount 12, ycount 3,
                        // sharecount 5 show as "12", "3" and "5".
                        tv_storedata_ucount.setText(ydings.get(0).getUcount() + "");
                        tv_storedata_ycount.setText(ydings.get(0).getYcount() + "");
                        tv_storedata_sharecount.setText(ydings.get(0).getSharecount() + "");
                        // A positive factory count hides the source center, on top of the
                        // store-type rule in InitData. Nothing in this class shows it again.
                        if(ydings.get(0).getFcount() > 0){
                            layout_source_center.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-positive code shows the server's message, and the counters stay
                    // unchanged.
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                // Runs for both success branches, so the loading dialog closes and the pull header
                // stops spinning whatever the result code.
                MsLDialogUtil.cremove();
                mhomeRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onStart() {
                // Opened when each home-data request starts, including pull-to-refresh.
                MsLDialogUtil.showcloadingdialog(mActivity, "正在加载中", R.anim.loading_frame);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.cremove();
                MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
                showRefreshView();
                // The header refresh is ended on failure too, so a failed pull does not leave the
                // header stuck in its refreshing state.
                mhomeRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取采购权限
     */
    private void getordertopchjurisdiction2() {

        // Same parameters as refreshTask, sent to the purchase-permission endpoint.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());

        httpUtil.get("http://api.shop-service.example/api/pchsmst/getordertopchjurisdiction", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {

                AbResult result = new AbResult(content);
                // A positive code stores 1 in application.Ispch and anything else stores 0. Until
                // a response arrives, Ispch keeps whatever value the application already had, and
                // layout_home_pchsmst reads it together with the admin flag.
                if (result.getResultCode() > 0) {
                    application.Ispch = 1;
                } else {
                    application.Ispch = 0;
                }
            }

            @Override
            public void onStart() {
                // Uses the same dialog helper and text as refreshTask. Both requests start from
                // onLoad, so the two starts overlap.
                MsLDialogUtil.showcloadingdialog(mActivity, "正在加载中", R.anim.loading_frame);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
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

        // Shared by the branches that need extras. The other branches build their Intent inline.
        Intent intent = null;

        switch (v.getId()) {
            // Both store-data tiles fall through to the same screen with index 0. A user who is
            // not logged in is sent to login with request code 20000 instead.
            case R.id.layout_store_data:
            case R.id.layout_store_data2:
                if (application.mUser.isLoginUser()) {
                    //店铺数据
                    intent = new Intent(mActivity, DataMgActivity.class);
                    intent.putExtra("index", 0);
                    mActivity.startActivity(intent);
                } else {
                    toLogin(20000);
                }
                break;
            case R.id.ll_user:
                //下拉列表
                popWindow.showAsDropDown(v);
                break;
            // Needs both login and isadmin == 1. A logged-in non-admin gets a toast and nothing
            // opens.
            case R.id.layout_store_set:
                if (application.mUser.isLoginUser()) {
                    if (application.mUser.getIsadmin() == 1) {
                        //店铺设置
                        mActivity.startActivity(new Intent(mActivity, StoreSetingActivity.class));
                    } else {
                        MsLToastUtil.showToast("非管理员不能操作此功能！");
                    }
                } else {
                    toLogin(20000);
                }
                break;
            case R.id.layout_relese_goods:

                if (application.mUser.isLoginUser()) {

                    // Stores with auth_fee or erp_fee equal to 1 go straight to the release
                    // screen. Other stores first ask the server for their remaining free goods
                    // quota through GetGoodsCount.
                    if (application.mUser.getAuth_fee() == 1 || application.mUser.getErp_fee() == 1) {
                        mActivity.startActivity(new Intent(new Intent(mActivity, ReleaseGoodsActivity.class)));
                    } else {
                        GetGoodsCount();
                    }

                } else {
                    toLogin(20000);
                }
                break;
            case R.id.ll_my_goodsmg:
                if (application.mUser.isLoginUser()) {
                    if (application.mUser.getIsadmin() == 1) {
                        //商品管理
                        mActivity.startActivity(new Intent(new Intent(mActivity, GoodsMgActivity.class)));
                    } else {
                        MsLToastUtil.showToast("非管理员不能操作此功能！");
                    }
                } else {
                    toLogin(20000);
                }
                break;
            case R.id.my_showstore_layout:
                if (application.mUser.isLoginUser()) {
                    //我的展厅
                    mActivity.startActivity(new Intent(mActivity, StoreShowActivity.class));
                } else {
                    toLogin(20000);
                }
                break;
            // No login check here. The mini program path carries the store and user ids, so
            // store_id 7 and user_id 15 give "pages/index/index?store_id=7&user_id=15", and the
            // request targets the release build.
            case R.id.layout_tkmp:
                //拉起微信小程序
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                req.path = "pages/index/index?store_id=" + application.mUser.getStore_id()+"&user_id="+application.mUser.getUser_id();
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                api.sendReq(req);
                break;
            case R.id.layout_source_mg:
                // Admin is checked before login here, the reverse of the other tiles, so a
                // non-admin sees the toast even when not logged in.
                if(application.mUser.getIsadmin() == 1){
                    if (application.mUser.isLoginUser()) {
                        if(application.mUser.getStoretype() == 2){
                            //配套工厂管理
                            mActivity.startActivity(new Intent(mActivity, SupportingFactoryActivity.class));
                        }else{
                            //店铺列表
                            mActivity.startActivity(new Intent(mActivity, StoreListActivity.class));
                        }
                    } else {
                        toLogin(20000);
                    }
                }else{
                    MsLToastUtil.showToast("非管理员不能操作此功能！");
                }
                break;
            // Opens the DIY collocation list with no login, role or admin check.
            case R.id.layout_home_extension_activities:
                mActivity.startActivity(new Intent(mActivity, DiyCollocationList.class));
                break;
            case R.id.ll_mydplm:

                // Three outcomes. Role 34 opens the DIY list whatever the admin flag. Otherwise
                // admins open a web page chosen by store type. Everyone else gets the non-admin
                // toast.
                if (application.mUser.getRoleid() == 34) {
                    Intent intent21 = new Intent(mActivity, DiyCollocationList.class);
                    mActivity.startActivity(intent21);
                } else if (application.mUser.getIsadmin() == 1) {
                    if (application.mUser.getStoretype() == 2) {
                        // The page gets the store id, the account, the user id and the current
                        // time in milliseconds, so the URL differs on every tap.
                        String url = "http://view.shop-service.example/nc_authorization.aspx?tostore=" + application.mUser.getStore_id() + "&tel=" + application.mUser.getUser_acct() + "&user_id=" + application.mUser.getUser_id() + "&v=" + System.currentTimeMillis() + "&source=app";
                        Intent intent2 = new Intent(mActivity, MsLWebViewActivity.class);
                        intent2.putExtra("title", "经销商授权管理");
                        intent2.putExtra("url", url);
                        mActivity.startActivity(intent2);
                    } else {
                        // Same query fields as the type 2 page. This page also gets a "添加" button
                        // title passed to the web view.
                        String url = "http://view.shop-service.example/union_list.aspx?tostore=" + application.mUser.getStore_id() + "&tel=" + application.mUser.getUser_acct() + "&user_id=" + application.mUser.getUser_id() + "&v=" + System.currentTimeMillis() + "&source=app";
                        Intent intent2 = new Intent(mActivity, MsLWebViewActivity.class);
                        intent2.putExtra("title", "店铺联盟");
                        intent2.putExtra("url", url);
                        intent2.putExtra("btntitle", "添加");
                        mActivity.startActivity(intent2);
                    }
                } else {
                    MsLToastUtil.showToast("非管理员不能操作此功能！");
                }
                break;
            case R.id.layout_usermg:
                // 员工/渠道管理
                String url = "";
                if (application.mUser.getIsadmin() == 1) {
                    url = "http://view.shop-service.example/userlist.aspx?tostore=" + application.mUser.getStore_id() + "&source=app";
                } else {
                    url = "http://view.shop-service.example/userDetails.aspx?user_id=" + application.mUser.getUser_id() + "&_v=" + System.currentTimeMillis() + "&tostore=" + application.mUser.getStore_id();
                }
                intent = new Intent(mActivity, MsLWebViewActivity.class);
                intent.putExtra("title", "员工/渠道管理");
                intent.putExtra("btntitle", "更多数据");
                intent.putExtra("url", url);
                mActivity.startActivity(intent);
                break;
            case R.id.ll_cust_mg:
                // 客户管理
                intent = new Intent(mActivity, CustomerMgActivity.class);
                intent.putExtra("tag", 2);
                mActivity.startActivity(intent);
                break;
            case R.id.btn_home_store_more:
                Drawable drawable2 = null;
                // Toggles the store panel. Visible becomes gone with "更多" and the down arrow,
                // otherwise it is shown with "收起" and the up arrow.
                if (layout_home_storemg.getVisibility() == View.VISIBLE) {
                    layout_home_storemg.setVisibility(View.GONE);
                    btn_home_store_more.setText("更多");
                    drawable2 = ContextCompat.getDrawable(mActivity, R.drawable.down_icon);
                } else {
                    btn_home_store_more.setText("收起");
                    layout_home_storemg.setVisibility(View.VISIBLE);
                    drawable2 = ContextCompat.getDrawable(mActivity, R.drawable.up_icon);
                }
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size first, or the icon would not appear at a usable size.
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                btn_home_store_more.setCompoundDrawables(drawable2, null, null, null);
                break;
            // Both tiles open the same order list as layout_home_order_list, with no extras.
            case R.id.layout_home_storecount:
            case R.id.layout_erp_data:
                intent = new Intent(mActivity, OrderListActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.layout_home_order_list:
                intent = new Intent(mActivity, OrderListActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.layout_user_data:
                //用户分享数据
                intent = new Intent(mActivity, UserShareDataList.class);
                mActivity.startActivity(intent);
                break;
            case R.id.layout_storedata:
                //店铺数据
                intent = new Intent(mActivity, DataMgActivity.class);
                intent.putExtra("index", 0);
                mActivity.startActivity(intent);
                break;
            case R.id.btn_home_basic_more:
                Drawable drawable3 = null;
                // Same toggle as the store panel, applied to layout_basic and its button.
                if (layout_basic.getVisibility() == View.VISIBLE) {
                    layout_basic.setVisibility(View.GONE);
                    btn_home_basic_more.setText("更多");
                    drawable3 = ContextCompat.getDrawable(mActivity, R.drawable.down_icon);
                } else {
                    btn_home_basic_more.setText("收起");
                    layout_basic.setVisibility(View.VISIBLE);
                    drawable3 = ContextCompat.getDrawable(mActivity, R.drawable.up_icon);
                }
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                btn_home_basic_more.setCompoundDrawables(drawable3, null, null, null);
                break;
            case R.id.layout_skin:
                intent = new Intent(mActivity, ShowViewTemplateList.class);
                mActivity.startActivity(intent);
                break;
            case R.id.layout_home_pchsmst:
                // Admins always pass. Others pass only if the permission request stored a positive
                // Ispch.
                if (application.mUser.getIsadmin() == 1 || application.Ispch > 0) {
                    intent = new Intent(mActivity, PchsmstList.class);
                    mActivity.startActivity(intent);
                } else {
                    MsLToastUtil.showToast("当前用户没有操作权限！");
                }
                break;
            case R.id.layout_home_aftersale:
                intent = new Intent(mActivity, AfterSaleList.class);
                mActivity.startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Started from the fragment, so the login result comes back to this fragment. Every caller in
     * this class passes 20000.
     */
    public void toLogin(int requestcode) {
        Intent loginintent = new Intent(mActivity, LoginActivity.class);
        startActivityForResult(loginintent, requestcode);
    }

    /**
     * 获取店铺剩余商品数量
     */
    private void GetGoodsCount() {

        // Only the store id is sent. The quota belongs to the store, not the user.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());

        httpUtil.get("http://api.shop-service.example/api/store/getstoreremaininggoodscount", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Closed with remove(), the counterpart of showloadingdialog, not cremove() used
                // by the other requests.
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // A positive code means free slots remain, and it opens the release screen. Any
                // other code shows the certification notice.
                if (result.getResultCode() > 0) {

                    mActivity.startActivity(new Intent(new Intent(mActivity, ReleaseGoodsActivity.class)));
                } else {
                    ShowNotCountNotice();
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // On failure the raw response content is shown as the toast text.
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 显示免费商品名额已用完的提示对话框
     */
    public void ShowNotCountNotice() {
        // The dialog is shown first and its views are looked up afterwards. This works because the
        // lookups are made on the same inflated view that was handed to the dialog.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView title = (TextView) view.findViewById(R.id.title_update_choices);
        TextView tv_dialog_notice_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_dialog_notice_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
        tv_dialog_notice_content.setText("未认证店铺享有的免费商品名额，您已经使用完。");
        tv_dialog_notice_content2.setText("注：如要继续发布商品，需先认证店铺。");

        Button btn_dialog_notice_left = (Button) view.findViewById(R.id.left_btn_notice);
        Button btn_dialog_notice_right = (Button) view.findViewById(R.id.right_btn_notice);
        // Left button only closes the dialog.
        btn_dialog_notice_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mActivity);
            }
        });

        // Right button closes the dialog and opens store certification with title "店铺认证" and type
        // 5.
        btn_dialog_notice_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mActivity);
                Intent mintent = new Intent(mActivity, CertificationDetail.class);
                mintent.putExtra("title", "店铺认证");
                mintent.putExtra("type", 5);
                mActivity.startActivity(mintent);
            }
        });
    }

    /**
     * Assigned in onStart. onDestroy uses the manager and receiver stored here by the latest
     * onStart.
     */
    LocalBroadcastManager broadcastManager = null;
    private MyD3Receiver receiver = null;

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times for one fragment. The old receiver is unregistered before
        // a new one is made, so at most one is registered at a time.
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        receiver = new MyD3Receiver();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only this action reaches MyD3Receiver.
        intentFilter.addAction("broadcast_sysmsg_filter");
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered by the last onStart before the fragment is destroyed.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * Each matching broadcast reruns the unread-message query, so new system messages are handled
     * without waiting for the fragment to resume.
     */
    class MyD3Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            IMDataChangedListener();

        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs the same query as the broadcast path each time the fragment comes back to the
        // foreground.
        IMDataChangedListener();

    }

    private void IMDataChangedListener() {
        // Uses the DAO created in onCreateContentView, so it needs the view to have been created
        // first.
        sysMsgDao.getAllUnreadMessagesCount();
    }

}
