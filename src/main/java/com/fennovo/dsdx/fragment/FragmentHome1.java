/*
 * Builds the app's home dashboard for the logged-in store held in MyApplication.
 * onCreateContentView inflates the layout, looks up and wires the tiles in InitView, fills the
 * header in InitData, and registers an AbFragment load callback. That callback starts two
 * independent requests: one stores a scheduling permission flag in application.Ispch, and one
 * fills the dashboard counters, which pull-to-refresh also re-runs. onClick routes each tile tap
 * to an activity, a web page, a WeChat mini program or a server check, often gated by login or
 * admin status first. onStart and onDestroy manage a local broadcast receiver, and both it and
 * onResume trigger the unread-message query.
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
 * APP首页管理
 */
public class FragmentHome1 extends AbFragment implements View.OnClickListener {
    // 上下文
    private Activity mActivity = null;
    /**
     * Root view inflated in onCreateContentView; every view field below is looked up inside it and
     * stays tied to it for the fragment's life.
     */
    private View layout = null;
    private int currentPage = 1;
    private int storePage = 1;
    /**
     * Pull-to-refresh container; only the header pull is active, and both outcomes of refreshTask
     * end by calling onHeaderRefreshFinish so the spinner always stops.
     */
    private AbPullToRefreshView mhomeRefreshView = null;
    /**
     * Shared AbHttpUtil instance that all four requests in this class go through.
     */
    private AbHttpUtil httpUtil = null;
    private LayoutInflater mInflater = null;
    private String PACKAGE_NAME = "";
    /**
     * Filled from the package manager in onCreateContentView; stays null if that lookup throws.
     */
    private PackageInfo info = null;
    /**
     * Queried by IMDataChangedListener for the unread system-message count.
     */
    private Sys_MessageDao sysMsgDao = null;
    private AdsDao mAdsDao = null;
    /**
     * Dropdown shown under the ll_user header when it is tapped; created by InitSlidingMenu.
     */
    private HomeMyPopWindow popWindow = null;
    /**
     * Null until the first onStart; onStart uses that null check to decide whether an earlier
     * receiver must be unregistered.
     */
    LocalBroadcastManager broadcastManager = null;
    private SlidingMenu menu;
    /**
     * Receiver registered by the most recent onStart; it is replaced each time onStart runs.
     */
    private MyReceiver receiver;

    /**
     * WeChat Open SDK client; only the layout_tkmp tap uses it, to launch the mini program.
     */
    private IWXAPI api;
    /**
     * Builds the whole screen in a fixed order: cache the activity and application, inflate,
     * create helpers, find views, then fill them from application.mUser.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Must be assigned before InitData, refreshTask and the request methods run, since they
        // all read application.mUser.
        application = (MyApplication) mActivity.getApplication();
        // Inflated with a null parent, so layout parameters on the root tag are not resolved
        // against container.
        layout = inflater.inflate(R.layout.fragment_home1, null);
        mInflater = inflater;
        httpUtil = AbHttpUtil.getInstance(mActivity);
        mAdsDao = new AdsDao(mActivity);
        sysMsgDao = new Sys_MessageDao(mActivity);
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");

        // Has to precede InitData, which writes into views that InitView looks up; reversing the
        // two would dereference null fields.
        InitView(layout);

        PACKAGE_NAME = mActivity.getPackageName();
        // A NameNotFoundException is only printed, so the rest of the setup continues with info
        // still null.
        try {
            info = mActivity.getPackageManager().getPackageInfo(PACKAGE_NAME,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When AbFragment fires its load callback, both requests start asynchronously with no
        // ordering between them. showContentView is then called at once, without waiting for
        // either response.
        setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                getordertopchjurisdiction2();
                refreshTask();
                showContentView();
            }
        });
        // Runs synchronously after the views exist; the dashboard counters stay at their layout
        // defaults until refreshTask succeeds.
        InitData();
        // Creates the popup here, after the click listeners are set; taps can only arrive after
        // this method returns, so ll_user never sees a null popWindow.
        InitSlidingMenu();
        return layout;
    }

    private LinearLayout my_showstore_layout = null;
    private MyApplication application = null;
    private TextView txt_store_name = null;
    private RelativeLayout ll_user = null;
    private ImageView user_logo = null;
    private TextView tv_storedata_ucount = null; // 商品未认证数
    private TextView tv_storedata_ycount = null; // 已认证商品数
    private TextView tv_storedata_sharecount = null; // 发布的商品数
    private LinearLayout layout_store_data = null; // 数据分析
    private LinearLayout layout_store_data2 = null; // 数据分析
    private LinearLayout layout_source_center = null; //货源采购中心-》配套厂家
    private LinearLayout ll_my_goodsmg = null;
    private LinearLayout layout_data_mg = null;
    private LinearLayout layout_store_set = null;
    private LinearLayout layout_relese_goods = null;
    private LinearLayout ll_mydplm = null;
    private LinearLayout layout_usermg = null;
    private LinearLayout layout_source_mg = null;
    private LinearLayout layout_tkmp = null;
    private ImageView img_user_type = null;
    private ImageView img_user_tag = null;//会员类型图片
    private TextView txt_source_title1 = null;//货源中心-》配套厂家
    private ImageView img_source_icon1 = null;//图片
    private ImageView img_datamg_icon1 = null;//数据分析图片

    private TextView txt_tkyl_title4 = null;//直播管理-》经销商管理
    private ImageView img_tkyl_icon4 = null;//经销商管理图片

    /**
     * Looks up child views through the AbFragment $ helper on container, but takes the refresh
     * view from the layout field; the only caller passes layout, so both are the same tree. Tiles
     * that open something get this fragment as their click listener. Views that are only
     * relabelled or hidden (labels, icons, layout_source_center, layout_home_storemg,
     * layout_basic) get no listener.
     */
    private void InitView(View container) {
        mhomeRefreshView = (AbPullToRefreshView) layout
                .findViewById(R.id.mhomeRefreshView);
        // A header pull re-runs only the dashboard counter request; the Ispch permission is not
        // refreshed this way.
        mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        // Load-more is disabled, so the footer drawable set below only matters if load-more is
        // turned on again.
        mhomeRefreshView.setLoadMoreEnable(false);
        // 设置进度条的样式
        mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        // The footer gets the same circular progress drawable as the header.
        mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(
                ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));

        txt_store_name = (TextView) $(R.id.txt_store_name, container);
        user_logo = (ImageView) $(R.id.user_logo, container);
        img_user_type = (ImageView) $(R.id.img_user_type, container);
        img_user_tag = (ImageView) $(R.id.img_user_tag, container);
        tv_storedata_ucount = (TextView) $(R.id.tv_storedata_ucount, container);
        tv_storedata_ycount = (TextView) $(R.id.tv_storedata_ycount, container);
        tv_storedata_sharecount = (TextView) $(R.id.tv_storedata_sharecount,
                container);
        layout_store_data = (LinearLayout) $(R.id.layout_store_data, container);
        layout_store_data.setOnClickListener(this);
        layout_store_data2 = (LinearLayout) $(R.id.layout_store_data2, container);
        layout_store_data2.setOnClickListener(this);
        // Looked up only so InitData and refreshTask can hide it by store type or by the fcount
        // value.
        layout_source_center= (LinearLayout) $(R.id.layout_source_center, container);
        img_source_icon1 = (ImageView) $(R.id.img_source_icon1, container);
        txt_source_title1 = (TextView) $(R.id.txt_source_title1, container);
        img_datamg_icon1 = (ImageView) $(R.id.img_datamg_icon1, container);

        txt_tkyl_title4 = (TextView) $(R.id.txt_tkyl_title4, container);
        img_tkyl_icon4 = (ImageView) $(R.id.img_tkyl_icon4, container);

        layout_store_set = (LinearLayout) $(R.id.layout_store_set, container);
        layout_store_set.setOnClickListener(this);
        layout_relese_goods = (LinearLayout) $(R.id.layout_relese_goods, container);
        layout_relese_goods.setOnClickListener(this);
        ll_my_goodsmg = (LinearLayout) $(R.id.ll_my_goodsmg, container);
        ll_my_goodsmg.setOnClickListener(this);
        my_showstore_layout = (LinearLayout) $(R.id.my_showstore_layout, container);
        my_showstore_layout.setOnClickListener(this);
        layout_tkmp = (LinearLayout) $(R.id.layout_tkmp, container);
        layout_tkmp.setOnClickListener(this);
        // Java lets this field be declared further down the class and still be assigned here.
        layout_home_extension_activities = (LinearLayout) $(R.id.layout_home_extension_activities, container);
        layout_home_extension_activities.setOnClickListener(this);
        ll_mydplm = (LinearLayout) $(R.id.ll_mydplm, container);
        ll_mydplm.setOnClickListener(this);
        layout_usermg = (LinearLayout) $(R.id.layout_usermg, container);
        layout_usermg.setOnClickListener(this);
        layout_source_mg = (LinearLayout) $(R.id.layout_source_mg, container);
        layout_source_mg.setOnClickListener(this);
        ll_user = (RelativeLayout) $(R.id.ll_user, container);
        ll_user.setOnClickListener(this);
        // This section is not clickable itself; the btn_home_store_more toggle shows and hides it.
        layout_home_storemg = (LinearLayout) $(R.id.layout_home_storemg, container);
        btn_home_store_more = (TextView) $(R.id.btn_home_store_more, container);
        btn_home_store_more.setOnClickListener(this);
        layout_home_storecount = (LinearLayout) $(R.id.layout_home_storecount, container);
        layout_home_storecount.setOnClickListener(this);
        layout_home_order_list = (LinearLayout) $(R.id.layout_home_order_list, container);
        layout_home_order_list.setOnClickListener(this);
        layout_erp_data = (LinearLayout) $(R.id.layout_erp_data, container);
        layout_erp_data.setOnClickListener(this);
        layout_user_data = (LinearLayout) $(R.id.layout_user_data, container);
        layout_user_data.setOnClickListener(this);
        layout_storedata = (LinearLayout) $(R.id.layout_storedata, container);
        layout_storedata.setOnClickListener(this);
        btn_home_basic_more = (TextView) $(R.id.btn_home_basic_more, container);
        btn_home_basic_more.setOnClickListener(this);
        // Collapsible basic-data block toggled by btn_home_basic_more; it has no listener of its
        // own.
        layout_basic = (LinearLayout) $(R.id.layout_basic, container);
        layout_skin = (LinearLayout) $(R.id.layout_skin, container);
        layout_skin.setOnClickListener(this);
        layout_home_pchsmst = (LinearLayout) $(R.id.layout_home_pchsmst, container);
        layout_home_pchsmst.setOnClickListener(this);
        layout_home_aftersale = (LinearLayout) $(R.id.layout_home_aftersale, container);
        layout_home_aftersale.setOnClickListener(this);
        ll_cust_mg = (LinearLayout) $(R.id.ll_cust_mg, container);
        ll_cust_mg.setOnClickListener(this);
        ll_ckc = (LinearLayout) $(R.id.ll_ckc, container);
        ll_ckc.setOnClickListener(this);
        layout_home_hdmg = (LinearLayout) $(R.id.layout_home_hdmg, container);
        layout_home_hdmg.setOnClickListener(this);
    }
    /**
     * Only constructs the dropdown; it is shown from the ll_user case in onClick.
     */
    private void InitSlidingMenu() {
        popWindow = new HomeMyPopWindow(mActivity);
    }

    private LinearLayout layout_storedata = null; // 店铺数据
    private TextView btn_home_store_more = null;
    private LinearLayout layout_home_storemg = null;
    private LinearLayout layout_home_storecount = null;
    private LinearLayout layout_home_order_list = null;
    private LinearLayout layout_erp_data = null; // ERP数据
    private LinearLayout layout_user_data = null; //用户分享数据
    private TextView btn_home_basic_more = null;
    private LinearLayout layout_basic = null;
    private LinearLayout layout_skin = null; // 模板界面
    private LinearLayout layout_home_pchsmst = null;
    private LinearLayout layout_home_aftersale = null; // 订单售后
    private LinearLayout ll_cust_mg = null; // 客户管理
    private LinearLayout ll_ckc = null; // 查库存
    private LinearLayout layout_home_extension_activities = null; //拓客方案（原搭配样板管理）
    private LinearLayout layout_home_hdmg = null; //首页活动管理
    // 初始化数据
    private void InitData() {
        // 设置标题
        txt_store_name.setText(application.mUser.getStore_name());
        // 设置图片
        if (!MsLStrUtil.isEmpty(application.mUser.getStore_logo())) {
            // A non-empty logo URL is loaded through UILUtils, which is also given the default
            // logo drawable. Otherwise the default is set directly so the view never keeps a stale
            // image.
            UILUtils.displayImageLogo(mActivity,
                    application.mUser.getStore_logo(), user_logo,
                    R.drawable.store_dlogo_icon);
        } else {
            user_logo.setImageResource(R.drawable.store_dlogo_icon);
        }
        // The three store-type checks are independent ifs. Type 2 gets the factory tag, hides the
        // source centre, and relabels both the source tile and tile 4. Type 3 only hides the
        // source centre. Type 10 gets its own tag and the tile 4 relabel but keeps the source
        // centre. Any other value leaves the layout defaults.
        if (application.mUser.getStoretype() == 2) {
            img_user_tag.setImageResource(R.drawable.factory_icon_2x);
            layout_source_center.setVisibility(View.GONE);
            txt_source_title1.setText("配套工厂");
            img_source_icon1.setImageResource(R.drawable.ptgc_icon_2x);
            txt_tkyl_title4.setText("经销商管理");
            img_tkyl_icon4.setImageResource(R.drawable.fdis_mg_icon_2x);

        }
        // No shown code sets layout_source_center back to VISIBLE, so once hidden here or in
        // refreshTask it stays hidden for this view's lifetime.
        if (application.mUser.getStoretype() == 3) {
            layout_source_center.setVisibility(View.GONE);
        }
        if (application.mUser.getStoretype() == 10) {
            img_user_tag.setImageResource(R.drawable.wy_icon);
            txt_tkyl_title4.setText("经销商管理");
            img_tkyl_icon4.setImageResource(R.drawable.fdis_mg_icon_2x);
        }
    }

    // 刷新
    private void refreshTask() {
        // 请求参数
        AbRequestParams mparams = new AbRequestParams();
        // 店铺ID
        mparams.put("store_id", application.mUser.getStore_id());
        // 用户ID
        mparams.put("user_id", application.mUser.getUser_id());
        // Sends store_id and user_id, then fills the three counters from the first returned item.
        // Both the success and failure paths dismiss the loading dialog shown in onStart and end
        // the header refresh.
        httpUtil.get("https://api.shop.example/api/home/gethomedatav3", mparams,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int arg0, String content) {
                        // AbResult reads the result code out of the raw body; a code above zero
                        // counts as success, and only then is the body parsed again as
                        // StoreDataResult.
                        AbResult abRes = new AbResult(content);
                        // 回调成功
                        if (abRes.getResultCode() > 0) {
                            // 模型列表
                            StoreDataResult storeResult = AbJsonUtil
                                    .fromJson(content, StoreDataResult.class);
                            // Only the first item is used. For example, [{ucount 3, ycount 5,
                            // sharecount 8, fcount 1}] shows "3", "5" and "8" and hides the source
                            // centre. With fcount 0 the visibility is left as it was. An empty or
                            // null list leaves all counters untouched.
                            List<StoreDataModel> items = storeResult.getItems();
                            // 添加列表数据
                            if (items != null && items.size() > 0) {
                                // 商品未认证数
                                tv_storedata_ucount
                                        .setText(items.get(0).getUcount()
                                                + "");
                                // 已认证商品数
                                tv_storedata_ycount
                                        .setText(items.get(0).getYcount()
                                                + "");
                                // 发布商品数
                                tv_storedata_sharecount.setText(items.get(0)
                                        .getSharecount() + "");
                                // fcount大于0时，隐藏货源采购中心按钮
                                if (items.get(0).getFcount()>0){
                                    //隐藏货源采购中心按钮
                                    layout_source_center.setVisibility(View.GONE);
                                }

                            }
                        } else {
                            // A non-positive result code shows the server's message; the dialog
                            // and refresh cleanup below still run.
                            MsLToastUtil.showToast(abRes.getResultMessage());
                        }
                        // Uses the cremove variant to match the showcloadingdialog call in
                        // onStart; the other requests pair showloadingdialog with remove.
                        MsLDialogUtil.cremove();
                        mhomeRefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showcloadingdialog(mActivity, "正在加载中",
                                R.anim.loading_frame);
                    }

                    // Left empty because all cleanup is done in onSuccess and onFailure.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // On a network failure the dialog is removed, an error tip is shown, and
                        // AbFragment's refresh view is brought up so the user can retry.
                        MsLDialogUtil.cremove();
                        MsLToastUtil.showTips(mActivity, R.drawable.tips_error,
                                "网络连接断开");
                        showRefreshView();
                        mhomeRefreshView.onHeaderRefreshFinish();
                    }
                });
    }

    /**
     * 我的排床权限
     */
    private void getordertopchjurisdiction2() {
        // Asks the server whether this user may use bed scheduling and caches the answer in the
        // shared application.Ispch, which the layout_home_pchsmst tap reads later. Until a
        // response arrives, that tap sees whatever value Ispch already held.
        AbRequestParams mparams = new AbRequestParams();
        mparams.put("store_id", application.mUser.getStore_id());
        mparams.put("user_id", application.mUser.getUser_id());
        httpUtil.get("https://api.shop.example/api/pchsmst/getordertopchjurisdiction", mparams,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int arg0, String content) {
                        AbResult abRes = new AbResult(content);
                        // 回调成功
                        if (abRes.getResultCode() > 0) {
                           // Ispch becomes 1 for a positive result code and 0 otherwise; a network
                           // failure leaves the previous value unchanged.
                           application.Ispch=1;
                        } else {
                            application.Ispch=0;
                        }
                    }

                    @Override
                    public void onStart() {
                        // Shows the same loading dialog variant that refreshTask uses; both
                        // requests start together from the load callback.
                        MsLDialogUtil.showcloadingdialog(mActivity,
                                "正在加载中", R.anim.loading_frame);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // Failure handling mirrors refreshTask, except that there is no header
                        // refresh to finish.
                        MsLDialogUtil.cremove();
                        MsLToastUtil.showTips(mActivity, R.drawable.tips_error,
                                "网络连接断开");
                        showRefreshView();
                    }
                });
    }
    /**
     * Asks the server whether the user holds permission key on page pageurl. A positive result
     * always opens ReleaseGoodsActivity, whatever arguments were passed; the only caller checks
     * "Add" on the goods page. A non-positive result shows the server message instead.
     */
    private void getuserbuttonpermissions(String pageurl, String key) {
        // 请求参数
        AbRequestParams mparams = new AbRequestParams();
        // 店铺ID
        mparams.put("store_id", application.mUser.getStore_id());
        // 用户ID
        mparams.put("user_id", application.mUser.getUser_id());
        mparams.put("pageurl", pageurl);
        mparams.put("key", key);
        httpUtil.get("https://api.shop.example/api/user/getuserbuttonpermissions", mparams,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int arg0, String result) {
                        // The dialog is removed before branching, so it is gone before the next
                        // activity starts or the toast appears.
                        MsLDialogUtil.remove();
                        AbResult abRes = new AbResult(result);
                        // 回调成功
                        if (abRes.getResultCode() > 0) {
                            // new Intent(Intent) copies the inner intent, so this starts exactly
                            // what the inner constructor describes.
                            Intent intent = new Intent(new Intent(
                                    mActivity, ReleaseGoodsActivity.class));
                            mActivity.startActivity(intent);
                        } else {
                            MsLToastUtil.showToast(abRes.getResultMessage());
                        }

                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // The failure path also removes the dialog with remove, matching
                        // showloadingdialog in onStart.
                        MsLDialogUtil.remove();
                        MsLToastUtil.showTips(mActivity, R.drawable.tips_error,
                                "网络连接断开");
                        showRefreshView();
                    }
                });
    }

    /**
     * Dispatches on the tapped view's id. Most cases use one of two gates: a login gate
     * (isLoginUser, else toLogin(20000)) or an admin gate (getIsadmin() == 1, else a toast). Some
     * cases combine both, and the others open their target directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user: { // 下拉菜单
                popWindow.showAsDropDown(v);
                break;
            }

            // This case has an empty block and no break, so a tap falls through into
            // layout_store_data2; both tiles open DataMgActivity on index 0.
            case R.id.layout_store_data: { // 数据分析
            }
            case R.id.layout_store_data2: { // 数据分析
                if (application.mUser.isLoginUser()) {
                    Intent intent = new Intent(mActivity, DataMgActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("title", "店铺数据");
                    mActivity.startActivity(intent);
                } else {
                    // Request code 20000 is the value every caller passes to toLogin.
                    toLogin(20000);
                }
                break;
            }

            // Login is checked first and admin status second, so a logged-out user goes to login
            // before the admin rule is applied.
            case R.id.layout_store_set: { // 店铺设定
                if (application.mUser.isLoginUser()) {
                    if (application.mUser.getIsadmin() == 1) {

                        Intent intent = new Intent(mActivity,
                                StoreSetingActivity.class);
                        mActivity.startActivity(intent);
                    } else {
                        MsLToastUtil.showToast("非管理员不能操作此功能！");
                    }

                } else {
                    toLogin(20000);
                }
                break;
            }
            case R.id.layout_relese_goods: { // 发布商品
                if (application.mUser.isLoginUser()) {
                        // If either fee flag equals 1, the server permission check decides.
                        // Otherwise the remaining free goods quota decides. For example, auth_fee
                        // 0 and erp_fee 1 takes the permission route; both 0 takes GetGoodsCount.
                        if (application.mUser.getAuth_fee()==1 || application.mUser.getErp_fee()==1) {
                            getuserbuttonpermissions("UI/basicdoc/frm_JX_Goods.aspx", "Add");
                        }else {
                            GetGoodsCount();//不认证不收费
                        }
                } else {
                    toLogin(20000);
                }

                break;
            }
            case R.id.ll_my_goodsmg: { // 我的商品管理
                if (application.mUser.isLoginUser()) {
                    if (application.mUser.getIsadmin() == 1) {
                        Intent intent = new Intent(new Intent(mActivity,
                                GoodsMgActivity.class));
                        mActivity.startActivity(intent);
                    } else {
                        MsLToastUtil.showToast("非管理员不能操作此功能！");
                    }
                } else {
                    toLogin(20000);
                }
                break;
            }
            case R.id.layout_tkmp: { // 拓客妙品
                // Launches the released WeChat mini program and passes store_id and user_id in the
                // page query; no login check is made first.
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "pages/index/index?store_id="+application.mUser.getStore_id()+"&user_id="+application.mUser.getUser_id();  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
            }

            case R.id.layout_home_extension_activities: { // 拓客方案（原搭配样板管理）
                mActivity.startActivity(new Intent(mActivity,
                        DiyCollocationList.class));
                break;
            }
            case R.id.btn_home_store_more: { // 更多店铺管理
                // The label and arrow show the next action: after collapsing, the label reads "更多"
                // with a down arrow, and after expanding, "收起" with an up arrow.
                if (layout_home_storemg.getVisibility() == View.VISIBLE) {
                    layout_home_storemg.setVisibility(View.GONE);
                    btn_home_store_more.setText("更多");
                    // setBounds is required because setCompoundDrawables draws with the drawable's
                    // current bounds; without it the icon would have zero size.
                    Drawable downdrawable = ContextCompat.getDrawable(mActivity,
                            R.drawable.down_icon);
                    // 点击文字后面图片变化
                    downdrawable.setBounds(0, 0,
                            downdrawable.getMinimumWidth(),
                            downdrawable.getMinimumHeight());
                    btn_home_store_more.setCompoundDrawables(downdrawable, null,
                            null, null);
                } else {
                    btn_home_store_more.setText("收起");
                    layout_home_storemg.setVisibility(View.VISIBLE);
                    Drawable updrawable = ContextCompat.getDrawable(mActivity,
                            R.drawable.up_icon);
                    // 点击文字后面图片变化
                    updrawable.setBounds(0, 0, updrawable.getMinimumWidth(),
                            updrawable.getMinimumHeight());
                    btn_home_store_more.setCompoundDrawables(updrawable, null,
                            null, null);
                }
                break;
            }
            // Opens the same OrderListActivity with no extras as the order-list tile below, so
            // both tiles lead to the same screen.
            case R.id.layout_home_storecount: { // 订单统计

                Intent intent = new Intent(mActivity,
                        OrderListActivity.class);
                mActivity.startActivity(intent);
                break;
            }
            case R.id.layout_home_order_list: { // 订单列表

                Intent intent = new Intent(mActivity,
                        OrderListActivity.class);
                mActivity.startActivity(intent);
                break;
            }
            case R.id.layout_skin: { // 模板界面

                Intent intent = new Intent(mActivity,
                        ShowViewTemplateList.class);
                mActivity.startActivity(intent);
                break;
            }
            case R.id.layout_home_pchsmst: { // 排床排单

                // Admins always pass. Other users pass only if Ispch is above zero, so a tap
                // before getordertopchjurisdiction2 answers uses the previously stored value.
                if (application.mUser.getIsadmin() == 1||application.Ispch>0) {
                    Intent intent = new Intent(mActivity,
                            PchsmstList.class);
                    mActivity.startActivity(intent);
                }
                else{
                    MsLToastUtil.showToast("当前用户没有操作权限！");
                }
                break;
            }
            case R.id.layout_usermg: { // 用户管理
                // Admins get the store's user list page, for example weburl2 +
                // "userlist.aspx?tostore=12&source=app" for store 12. Other users get their own
                // details page, whose _v millisecond timestamp makes each URL different.
                String B_url = "";
                if(application.mUser.getIsadmin() == 1){
                    B_url=application.weburl2 + "userlist.aspx?tostore=" + application.mUser.getStore_id()+"&source=app";
                }else{
                    B_url=application.weburl2 + "userDetails.aspx?user_id=" + application.mUser.getUser_id() + "&_v=" +System.currentTimeMillis() +"&tostore="+application.mUser.getStore_id();
                }
                Intent intent = new Intent(mActivity, MsLWebViewActivity.class);
                intent.putExtra("title", "员工/渠道管理");
                intent.putExtra("btntitle", "更多数据");
                intent.putExtra("url", B_url);
                mActivity.startActivity(intent);
                break;
            }
            case R.id.ll_ckc: { // 查库存
                // This page is built on weburl1, unlike the other web tiles, which use weburl2.
                String B_url = application.weburl1+"stock.aspx?user_id="+application.mUser.getUser_id()+ "&_v=" +System.currentTimeMillis()+"&tostore="+application.mUser.getStore_id();
                Intent intent = new Intent(mActivity, MsLWebViewActivity.class);
                intent.putExtra("title", "查库存");
                intent.putExtra("url", B_url);
                mActivity.startActivity(intent);
                break;
            }
            case R.id.ll_mydplm: { // 我的店铺联盟
                // Admins only. Store types 2 and 10 open the authorization page with no
                // action-button title. Every other type opens the union list with a "添加" action
                // button, and the same type test decides both the URL and whether btntitle is set.
                if (application.mUser.getIsadmin() == 1) {
                    String B_url = "";
                    String Title="";
                    if(application.mUser.getStoretype() == 2 || application.mUser.getStoretype() == 10){
                        B_url = application.weburl2+"nc_authorization.aspx?tostore="+application.mUser.getStore_id()+"&tel="+application.mUser.getUser_acct()+"&user_id="+application.mUser.getUser_id()+"&v="+System.currentTimeMillis()+ "&source=app";
                        Title="经销商授权管理";
                    }else {
                        B_url = application.weburl2+"union_list.aspx?tostore="+application.mUser.getStore_id()+"&tel="+application.mUser.getUser_acct()+"&user_id="+application.mUser.getUser_id()+"&v="+System.currentTimeMillis()+ "&source=app";
                        Title="店铺联盟";
                    }

                    Intent intent = new Intent(mActivity,
                            MsLWebViewActivity.class);
                    intent.putExtra("title", Title);
                    intent.putExtra("url", B_url);
                    if(application.mUser.getStoretype() != 2 && application.mUser.getStoretype() != 10){
                        intent.putExtra("btntitle", "添加");
                    }
                    mActivity.startActivity(intent);
                } else {
                    MsLToastUtil.showToast("非管理员不能操作此功能！");
                }
                break;
            }
            case R.id.ll_cust_mg: { // 客户管理

                Intent intent = new Intent(mActivity,
                        CustomerMgActivity.class);
                mActivity.startActivity(intent);
                break;
            }
            case R.id.layout_home_hdmg: { // 活动管理
                Intent intent = new Intent(mActivity,
                        HdMannage.class);
                mActivity.startActivity(intent);
                break;
            }
            case R.id.my_showstore_layout:{//我的店铺
                // Login gate only; no admin check before opening the store page.
                if (application.mUser.isLoginUser()) {
                    Intent intent = new Intent(mActivity,
                            StoreShowActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    toLogin(20000);
                }
                break;
            }
            case R.id.layout_erp_data: { // ERP数据
                Intent intent = new Intent(mActivity, DataMgActivity.class);
                // Opens the same DataMgActivity as the store-data tiles but on index 2, with its
                // own title.
                intent.putExtra("index", 2);
                intent.putExtra("title", "ERP数据");
                mActivity.startActivity(intent);
                break;
            }
            case R.id.layout_user_data: { // 用户分享数据
                Intent intent = new Intent(mActivity,
                        UserShareDataList.class);
                mActivity.startActivity(intent);
                break;
            }
            case R.id.layout_storedata: { // 店铺数据
                Intent intent;
                // Store type 2 opens the F-variant analysis screen; every other type opens the
                // standard one.
                if (application.mUser.getStoretype() == 2) {
                    intent = new Intent(mActivity, FStoreDataAnalysisActivity.class);
                } else {
                    intent = new Intent(mActivity, StoreDataAnalysisActivity.class);
                }
                mActivity.startActivity(intent);
                break;
            }
            case R.id.btn_home_basic_more: { // 基本数据更多
                // Same collapse and expand toggle as btn_home_store_more, applied to layout_basic.
                if (layout_basic.getVisibility() == View.VISIBLE) {
                    layout_basic.setVisibility(View.GONE);
                    btn_home_basic_more.setText("更多");
                    Drawable downdrawable = ContextCompat.getDrawable(mActivity,
                            R.drawable.down_icon);
                    // 点击文字后面图片变化
                    downdrawable.setBounds(0, 0,
                            downdrawable.getMinimumWidth(),
                            downdrawable.getMinimumHeight());
                    btn_home_basic_more.setCompoundDrawables(downdrawable, null,
                            null, null);
                } else {
                    btn_home_basic_more.setText("收起");
                    layout_basic.setVisibility(View.VISIBLE);
                    Drawable updrawable = ContextCompat.getDrawable(mActivity,
                            R.drawable.up_icon);
                    // 点击文字后面图片变化
                    updrawable.setBounds(0, 0, updrawable.getMinimumWidth(),
                            updrawable.getMinimumHeight());
                    btn_home_basic_more.setCompoundDrawables(updrawable, null,
                            null, null);
                }
                break;
            }
            case R.id.layout_source_mg: { // 货源采购管理
                // Here the admin check comes before the login check, the reverse of
                // layout_store_set, so a logged-out non-admin sees the admin toast rather than the
                // login screen.
                if (application.mUser.getIsadmin() == 1) {
                    if (application.mUser.isLoginUser()) {
                        // Store type 2 opens SupportingFactoryActivity and every other type opens
                        // StoreListActivity, matching the relabelling done in InitData.
                        if (application.mUser.getStoretype() == 2){
                            mActivity.startActivity(new Intent(
                                    new Intent(mActivity,
                                            SupportingFactoryActivity.class)));
                        } else {
                            mActivity.startActivity(new Intent(
                                    new Intent(mActivity,
                                            StoreListActivity.class)));
                        }
                    } else{
                        toLogin(20000);
                    }
                } else{
                    MsLToastUtil.showToast("非管理员不能操作此功能！");
                }
                break;
            }
            case R.id.layout_home_aftersale: { // 订单售后

                Intent intent = new Intent(mActivity,
                        AfterSaleList.class);
                mActivity.startActivity(intent);
                break;
            }
        }

    }

    /**
     * Uses the fragment's own startActivityForResult, so the login result comes back to this
     * fragment under the given request code.
     */
    public void toLogin(int type) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        startActivityForResult(intent, type);
    }
    // 查询店铺剩余可发布的商品数
    private void GetGoodsCount() {
        // 请求参数
        AbRequestParams mparams = new AbRequestParams();
        // Only store_id is sent; the server answers whether the store still has free goods slots.
        mparams.put("store_id",application.mUser.getStore_id());
        httpUtil.get("https://api.shop.example/api/store/getstoreremaininggoodscount", mparams,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int arg0, String result) {
                        MsLDialogUtil.remove();
                        AbResult abRes = new AbResult(result);
                        // 回调成功
                        if (abRes.getResultCode() > 0) {
                            Intent intent = new Intent(new Intent(
                                    mActivity, ReleaseGoodsActivity.class));
                            mActivity.startActivity(intent);
                        } else {
                            ShowNotCountNotice();
                        }
                    }
                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
                    }
                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // On a network failure the raw response content is shown as the toast
                        // text, not a fixed message.
                        MsLDialogUtil.remove();
                        MsLToastUtil.showToast(content);
                    }
                });
    }
    /**
     * Inflates the notice layout and shows it through MsLDialogUtil with the given enter and exit
     * animators, then fills in the texts and buttons on that same view. Cancel only closes the
     * dialog. The confirm button closes it and opens CertificationDetail titled for store
     * certification with type 5.
     */
    public void ShowNotCountNotice() {
        View Managerview1 = LayoutInflater.from(mActivity).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(Managerview1, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);
        TextView title_update_choices = (TextView) Managerview1.findViewById(R.id.title_update_choices);
        TextView tv_dialog_notice_content = (TextView) Managerview1.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_dialog_notice_content2 = (TextView) Managerview1.findViewById(R.id.tv_dialog_notice_content2);
        tv_dialog_notice_content.setText("未认证店铺享有的免费商品名额，您已经使用完。");
        tv_dialog_notice_content2.setText("注：如要继续发布商品，需先认证店铺。");
        Button left_btn_notice = (Button) Managerview1.findViewById(R.id.left_btn_notice);
        Button right_btn_notice = (Button) Managerview1.findViewById(R.id.right_btn_notice);
        left_btn_notice.setOnClickListener(new View.OnClickListener() { // 取消
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mActivity);
            }
        });
        right_btn_notice.setOnClickListener(new View.OnClickListener() { // 去认证
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mActivity);
                Intent intent = new Intent(mActivity,
                        CertificationDetail.class);
                intent.putExtra("title", "店铺认证");
                intent.putExtra("type", 5);
                mActivity.startActivity(intent);
            }
        });
    }
    ////////////////////////////未读消息//////////////////////////////////////////////////////////////////////
    @Override
    public void onStart() {
        // Unregistering the previous receiver first keeps only one registration alive when the
        // fragment is stopped and started again; otherwise each broadcast would run the handler
        // once per stale receiver.
        super.onStart();
        // 避免重复注册：先注销上一次注册的接收器
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        receiver = new MyReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent through LocalBroadcastManager with exactly this action string reach
        // the receiver.
        intentFilter.addAction("broadcast_sysmsg_filter");
        broadcastManager.registerReceiver(receiver,intentFilter);
    }
    //接收广播
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast re-runs the unread-count query; the intent's contents are not
            // read.
            IMDataChangedListener();
        }
    }
    @Override
    public void onDestroy() {
        // Removes the receiver from the latest onStart; any earlier receivers were already removed
        // there.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
    //消息界面数据更新
    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the unread count every time the fragment becomes visible again.
        IMDataChangedListener();
    }
    /**
     * Shared entry point for onResume and MyReceiver; it only calls the DAO's unread-message count
     * query.
     */
    private void IMDataChangedListener() {
        sysMsgDao.getAllUnreadMessagesCount();
    }
}
