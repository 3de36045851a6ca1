/*
 * Shows one product's detail screen. It reads the goods, store, customer and order-mode extras
 * from the launching intent, then asks the server for the product and uses the reply to fill the
 * image carousel, prices, favourite icon, spec popup, HTML description and optional video. The
 * bottom toolbar stays disabled until that reply reports success. Clicks go through onClick to the
 * spec popup, favourites, cart, store and agent dialogs. The popup's confirmation arrives in
 * onClickOKPop, which either posts an order line over EventBus and closes or adds to the cart. A
 * static context and a static spec label let static helpers reach the live instance.
 */
package com.fennovo.dsdx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.GoodsAttrAdapter;
import com.fennovo.dsdx.adapter.GoodsEvaluateAdapter;
import com.fennovo.dsdx.adapter.StoreGoodsRecommendAdaper;
import com.fennovo.dsdx.custom.view.BabyPopWindow;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.ObservableScrollView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BoMGoodsModel;
import com.fennovo.dsdx.model.BomGoodsResult;
import com.fennovo.dsdx.model.GoodsAttrModel;
import com.fennovo.dsdx.model.GoodsAttrResult;
import com.fennovo.dsdx.model.GoodsEvaluateModel;
import com.fennovo.dsdx.model.GoodsEvaluateResult;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.model.news.GiftGoodsPar;
import com.fennovo.dsdx.model.news.GoodsMsgModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.ACache;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.SystemUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;
import com.fennotro.snapscrollview.ProductContentPage;
import com.fennotro.snapscrollview.ProductDetailInfoPage;
import com.fennotro.snapscrollview.SnapPageLayout;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the click listener for its own buttons and as the BabyPopWindow item listener. The
 * popup reports the confirmed SKU, quantity and price through onClickOKPop, and that method picks
 * between order-line, buy-now and add-to-cart handling.
 */
public class GoodsDetailActivity extends MsLActivity implements View.OnClickListener, BabyPopWindow.OnItemClickListener {
    private MsLTitleBar mAbTitleBar;
    /**
     * Static so that CloseGoodsDetail and the dialog helpers can reach the activity. It is
     * reassigned in onCreate and onResume, and it is cleared in onDestroy only while it still
     * points at the instance being destroyed.
     */
    private static Context mContext;
    private AbHttpUtil httpUtil;
    private Intent intent;
    /**
     * A value of 0 means not favourited, and any positive value makes goods_favorite call the
     * delete endpoint. It starts as the server's fav_id. After a local add it is set to 1 rather
     * than to a server id.
     */
    private int fav_id = 0;
    private MyApplication application;
    private Button btn_goods_collection;// 收藏
    /**
     * Static so that setSpecContent can be called without an instance. It holds the label of the
     * most recently created detail screen.
     */
    private static TextView tv_goods_spc_content;
    private Button btn_buy_now;
    private Button btn_online_serviece;
    private Button btn_goods_store;
    /**
     * Only the buy-now button sets this to true, and the SKU and put_in paths set it back to
     * false. onClickOKPop reads it to decide whether to open the cart right after adding.
     */
    boolean isClickBuy = false;
    /**
     * 商品多图
     **/
    private AbSlidingPlayView goods_pic_viewPager;
    private LinearLayout all_choice_layout, ll_goods_sku = null;
    private RelativeLayout r_goods_bottom_tool;

    /**
     * 商品详情
     **/
    private TextView txt_goods_name;
    private TextView txt_goods_store_price;
    private TextView txt_goods_pricetag;
    private TextView txt_line_price;
    private TextView txt_eval_num;
    private TextView goods_v_title;
    private TextView txt_goods_areainfo;
    private TextView txt_goods_body;
    private TextView tv_price_tag;
    private String server_acct;
    /**
     * Holds the first big image URL from the info reply. It is used as the share thumbnail, the
     * bundle main image and an extra for BomGoodsList, and it stays empty until the reply arrives.
     */
    private String picUrl = "";

    private LinearLayout layout_goods_info;
    private final String mPageName = "GoodsDetailActivity";
    /**
     * Big image URLs split on '|'. They are handed to ShowBigPic when a carousel page is tapped.
     */
    private String[] resUrl;
    private LinearLayout layout_goods_store;

    private Button btn_evaluate;// 查看评论
    private Button put_in;
    @AbIocView(id = R.id.put_in2, click = "AddOrderGoods")
    Button put_in2;

    @AbIocView(id = R.id.layout_add_order_bar)
    LinearLayout layout_add_order_bar;
    /**
     * The owning store id reported by the server. It opens StoreContentActivity and scopes the
     * store recommendations, whereas mstore_id is the store passed in by the caller.
     */
    private int store_id = 0;
    private Button btn_goods_car;
    // 登录请求码
    private static final int REQUEST_LOGIN = 20000;
    private ACache mCache;
    ImageView img_goods_d_icon;
    TextView txt_goods_store_name;
    // 自定义进度条
    private ProgressBar bar;
    // WebView
    private WebView webView;
    private LinearLayout ll_goods_detailpic;
    // 弹出窗口
    private BabyPopWindow popWindow;
    private Drawable img_favor;
    private VelocityTracker vt;
    @AbIocView(id = R.id.tv_incart)
    TextView tv_incart;// 小黑点
    @AbIocView(id = R.id.layout_carnum)
    RelativeLayout layout_carnum;
    private boolean isAtTop;// 是否滑动到了顶部
    private float mLastY;
    private ObservableScrollView mgoods_detail_scrollview;
    private SnapPageLayout mcoySnapPageLayout;
    // 详情页
    private ProductContentPage bottomPage;
    // 规则页
    private ProductDetailInfoPage topPage;
    // 商品参数列表
    private ListView mListView;
    private List<GoodsAttrModel> mList;
    private GoodsAttrAdapter attAdapter;
    /**
     * Guards for the lazily loaded tabs. isShowStore is set before its request is sent, so a
     * failed store load is not retried. isShowPar is set only on a successful attribute reply, so
     * tapping the tab again retries after a failure.
     */
    private boolean isShowStore = false;
    private boolean isShowPar = false;
    private GridView mStoreGrid;
    private StoreGoodsRecommendAdaper mGridAdaper;
    private List<GoodsModel> mgrid_List;
    private ListView mgoods_evaluate_listList;
    private GoodsEvaluateAdapter eadapter;
    private List<GoodsEvaluateModel> meList;
    private String bom_mainprice = "";
    private ImageView img_main_icon;
    private TextView tv_bom_mainprice;
    private ImageView img_bom_icon1;
    private TextView tv_bom_price1;
    private ImageView img_bom_icon2;
    private TextView tv_bom_price2;
    private RelativeLayout layout_bom;
    private TextView tv_Add1;
    private TextView tv_Add2;
    private RelativeLayout layout_store_goods;
    // 底部布局图标线
    private View goods_indicator1;
    private View goods_indicator2;
    private View goods_indicator3;
    // 底部文字
    private TextView tv_goods_pictitle;
    private TextView tv_goods_par;
    private TextView tv_store_goodstitle;
    // 底部内容
    private LinearLayout layout_goods_picdetail;
    private LinearLayout layout_goods_parbody;
    private LinearLayout layout_goods_storebody;
    private RelativeLayout layout_goods_parameter;
    private RelativeLayout layout_goodspic_info;
    /**
     * Store id from the intent, defaulting to 0. The value 0, or a value equal to the user's own
     * store, counts as the user's own goods in the agent checks.
     */
    private int mstore_id = 0;
    /**
     * Built from the info reply, and it carries title, cover and category data into order lines.
     * The customer-service click sets it to null when this goods id has already been recorded in
     * the cache.
     */
    private GoodsMsgModel msgModel;
    /**
     * Agent status from the info reply. A value of 1 unlocks spec selection on another store's
     * goods. A value of 0 relabels put_in as an agent application, which only admins may submit.
     */
    private int mstatu = 0;
    /**
     * Order mode from the intent. Any value above 0 swaps the normal toolbar for the order bar and
     * sends confirmed specs over EventBus instead of to the cart. The values 2, 3 and 4 only
     * change the button label and colour.
     */
    private int isorder = 0;
    private int cust_id = 0;
    /**
     * When 1, the price label is shown and the displayed price becomes the market price instead of
     * the minimum price.
     */
    private int ispch = 0;
    @AbIocView(id = R.id.cart_anim_icon)
    ImageView mAnimImageView;
    private Animation mAnimation;

    private JzvdStd jzvdStd;
    private RelativeLayout layout_video;
    private CheckBox btn_check_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_goodsdetail);
        // Must be set before SetDisableandEnabledView, which resolves colours through mContext.
        mContext = this;
        intent = getIntent();
        application = (MyApplication) abApplication;
        // 获取标题栏
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText(R.string.goods_detail_title);
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.ShowTitleRightMoreLayout(titlePopup, true);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        mstore_id = intent.getIntExtra("store_id", 0);
        isorder = intent.getIntExtra("isorder", 0);
        cust_id = intent.getIntExtra("cust_id", 0);
        ispch = intent.getIntExtra("ispch", 0);
        // The views must exist before SetDisableandEnabledView and initViewPager touch them, so
        // this call comes first.
        initView();
        // 设置不可用状态
        SetDisableandEnabledView(false);
        initViewPager();
        // 添加商品浏览记录
        AddGoodsBrowse();
        // 添加浏览统计
        AddVisitorstatistics();
        // 初始化规格选择弹出窗口
        popWindow = new BabyPopWindow(GoodsDetailActivity.this);
        // The popup is created after initViewPager has already sent its request. The success
        // handler calls popWindow.initData, so it relies on the reply arriving after onCreate
        // returns. The EventBus registration that follows pairs with the unregister in onDestroy
        // and lets onMessageEvent receive events.
        popWindow.setOnItemClickListener(this);

        // 加载动画
        initanimation();
        // 缓存
        mCache = ACache.get(this);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mcoySnapPageLayout = (SnapPageLayout) findViewById(R.id.flipLayout);
        // The two pages are inflated without a parent and given to SnapPageLayout, which reports
        // page switches through the listener set further down.
        topPage = new ProductDetailInfoPage(GoodsDetailActivity.this, getLayoutInflater().inflate(R.layout.mcoy_produt_detail_layout, null));
        bottomPage = new ProductContentPage(GoodsDetailActivity.this, getLayoutInflater().inflate(R.layout.product_content_page, null));
        mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
        // 商品图片切换实例化
        goods_pic_viewPager = (AbSlidingPlayView) findViewById(R.id.goods_pic_viewpager);
        // 商品详情
        txt_goods_name = (TextView) findViewById(R.id.txt_goods_name);// 商品名
        txt_goods_store_price = (TextView) findViewById(R.id.txt_goods_store_price);// 商品价格
        txt_eval_num = (TextView) findViewById(R.id.txt_eval_num);// 评价数
        txt_goods_pricetag = (TextView) findViewById(R.id.txt_goods_pricetag);// 价格说明
        txt_goods_areainfo = (TextView) findViewById(R.id.txt_goods_areainfo);// 商品展示仓库
        txt_line_price = (TextView) findViewById(R.id.txt_line_price);// 营销价
        // OR-ing the strike-through bit keeps any flags the paint already has, so the original
        // price is crossed out without losing antialiasing or other settings.
        txt_line_price.getPaint().setFlags(txt_line_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price_tag = (TextView) findViewById(R.id.tv_price_tag);// 规格价格提示
        ll_goods_detailpic = (LinearLayout) findViewById(R.id.ll_goods_detailpic);// 图文详情
        ll_goods_detailpic.setOnClickListener(this);
        btn_evaluate = (Button) findViewById(R.id.btn_evaluate);
        btn_evaluate.setOnClickListener(this);
        btn_goods_collection = (Button) findViewById(R.id.btn_goods_collection);// 收藏
        btn_goods_collection.setOnClickListener(this);
        put_in = (Button) findViewById(R.id.put_in);// 加入进货单
        put_in.setOnClickListener(this);
        // 根据屏幕大小调整
        DisplayMetrics dm = AbAppUtil.getDisplayMetrics(this);
        // The button width is the screen width minus the pixel size of 186 dp. For example, on a
        // 1080 px screen where 186 dp is 558 px, put_in gets 522 px. The info reply repeats the
        // same calculation for other stores' goods.
        int width = dm.widthPixels - CommonUtil.Dp2Px(this, 186);
        ViewGroup.LayoutParams putInParams = put_in.getLayoutParams();
        putInParams.width = width;
        put_in.setLayoutParams(putInParams);
        btn_buy_now = (Button) findViewById(R.id.btn_buy_now);// 立即购买按钮
        btn_buy_now.setOnClickListener(this);
        // 购物车按钮
        btn_goods_car = (Button) findViewById(R.id.btn_goods_car);
        btn_goods_car.setOnClickListener(this);
        // 店铺按钮
        btn_goods_store = (Button) findViewById(R.id.btn_goods_store);
        btn_goods_store.setOnClickListener(this);
        // 在线客服
        btn_online_serviece = (Button) findViewById(R.id.btn_online_serviece);
        btn_online_serviece.setOnClickListener(this);
        // 选择产品型号和属性
        all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
        ll_goods_sku = (LinearLayout) findViewById(R.id.ll_goods_sku);
        ll_goods_sku.setOnClickListener(this);
        // 店铺
        layout_goods_store = (LinearLayout) findViewById(R.id.layout_goods_store);
        layout_goods_store.setOnClickListener(this);
        // 底部工具栏可点
        r_goods_bottom_tool = (RelativeLayout) findViewById(R.id.r_goods_bottom_tool);
        r_goods_bottom_tool.setOnClickListener(this);
        // 商品属性栏
        layout_goods_info = (LinearLayout) findViewById(R.id.layout_goods_info);
        tv_goods_spc_content = (TextView) findViewById(R.id.tv_goods_spc_content);
        img_goods_d_icon = (ImageView) findViewById(R.id.img_goods_d_icon);
        txt_goods_store_name = (TextView) findViewById(R.id.txt_goods_store_name);
        goods_v_title = (TextView) findViewById(R.id.goods_v_title);
        // 设置分享事件监听
        mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 分享
                String url = application.weburl1 + "goodsdetail.aspx?goods_id=" + intent.getIntExtra("goods_id", 0)
                        + "&tostore=" + application.mUser.getStore_id() + "&usercode="
                        + application.mUser.getUser_acct();
                // The share link carries the goods id, the sharer's store as tostore and the
                // sharer's account. The title is the current store name followed by whatever
                // product name is displayed at click time.
                ShareUtils.showShare(mContext, null, true, application.Cstore_name + txt_goods_name.getText().toString(), application.Cstore_remark, picUrl, url);
            }
        });
        // 自定义进度条
        bar = (ProgressBar) findViewById(R.id.mygoods_ProgressBar);
        // 自定义浏览器展示产品描述
        webView = (WebView) findViewById(R.id.wv_oauth);
        // 底部标签：图文详情
        layout_goodspic_info = (RelativeLayout) findViewById(R.id.layout_goodspic_info);
        layout_goodspic_info.setOnClickListener(this);

        layout_goods_parameter = (RelativeLayout) findViewById(R.id.layout_goods_parameter);
        layout_goods_parameter.setOnClickListener(this);

        // 商品评价
        mgoods_evaluate_listList = (ListView) findViewById(R.id.mgoods_evaluate_listList);
        meList = new ArrayList<GoodsEvaluateModel>();
        eadapter = new GoodsEvaluateAdapter(this, meList);
        mgoods_evaluate_listList.setAdapter(eadapter);
        // 配套商品
        img_main_icon = (ImageView) findViewById(R.id.img_main_icon);// 主商品图
        tv_bom_mainprice = (TextView) findViewById(R.id.tv_bom_mainprice);// 主商品价格
        img_bom_icon1 = (ImageView) findViewById(R.id.img_bom_icon1);// 配套第一个商品图
        tv_bom_price1 = (TextView) findViewById(R.id.tv_bom_price1);// 配套第一个商品价格
        img_bom_icon2 = (ImageView) findViewById(R.id.img_bom_icon2);// 配套第二个商品图
        tv_bom_price2 = (TextView) findViewById(R.id.tv_bom_price2);// 配套第二个商品价格
        layout_bom = (RelativeLayout) findViewById(R.id.layout_bom);
        layout_bom.setOnClickListener(this);
        tv_Add1 = (TextView) findViewById(R.id.tv_Add1);
        tv_Add2 = (TextView) findViewById(R.id.tv_Add2);
        // 店铺商品推荐
        layout_store_goods = (RelativeLayout) findViewById(R.id.layout_store_goods);
        layout_store_goods.setOnClickListener(this);
        goods_indicator1 = findViewById(R.id.goods_indicator1);
        goods_indicator2 = findViewById(R.id.goods_indicator2);
        goods_indicator3 = findViewById(R.id.goods_indicator3);
        tv_goods_pictitle = (TextView) findViewById(R.id.tv_goods_pictitle);
        tv_goods_par = (TextView) findViewById(R.id.tv_goods_par);
        tv_store_goodstitle = (TextView) findViewById(R.id.tv_store_goodstitle);
        layout_goods_picdetail = (LinearLayout) findViewById(R.id.layout_goods_picdetail);
        layout_goods_parbody = (LinearLayout) findViewById(R.id.layout_goods_parbody);
        layout_goods_storebody = (LinearLayout) findViewById(R.id.layout_goods_storebody);
        // 商品属性
        mListView = (ListView) findViewById(R.id.mlist_goods_par);
        mList = new ArrayList<GoodsAttrModel>();
        attAdapter = new GoodsAttrAdapter(this, mList);
        mListView.setAdapter(attAdapter);
        // 初始化店铺商品推荐
        mgrid_List = new ArrayList<GoodsModel>();
        mStoreGrid = (GridView) findViewById(R.id.mstore_goods_grid);
        mGridAdaper = new StoreGoodsRecommendAdaper(this, mgrid_List);
        mStoreGrid.setAdapter(mGridAdaper);
        mStoreGrid.setOnItemClickListener(mstoreGrid_Listener);
        // Changes the hint under the top page to match the visible page. Page 0 asks the user to
        // keep dragging for the picture details, and page 1 says to pull down to return. Any other
        // page index leaves the text unchanged.
        mcoySnapPageLayout.setPageMoveListener(new SnapPageLayout.PageMoveListener() {
            @Override
            public void onScreenMove(int page) {
                switch (page) {
                    case 0:
                        goods_v_title.setText("继续拖动，查看图文详情");
                        break;
                    case 1:
                        goods_v_title.setText("下拉，返回商品详情");
                        break;
                }
            }
        });
        // In order mode the normal toolbar is hidden and put_in2 becomes the only action. Its
        // label reads add to after-sales order for 2, add to set for 3 and add for 4. Other
        // positive values keep the layout's default label.
        if (this.isorder > 0) {
            if (this.isorder == 2) {
                this.put_in2.setText("加入售后单");
            } else if (this.isorder == 3) {
                this.put_in2.setText("加入套餐");
                this.put_in2.setBackgroundColor(ContextCompat.getColor(this, R.color.aap_btn_green));
            } else if (this.isorder == 4) {
                this.put_in2.setText("添加");
            }
            this.r_goods_bottom_tool.setVisibility(View.GONE);
            this.layout_add_order_bar.setVisibility(View.VISIBLE);
        } else {
            this.r_goods_bottom_tool.setVisibility(View.VISIBLE);
            this.layout_add_order_bar.setVisibility(View.GONE);
        }
        jzvdStd = (JzvdStd) findViewById(R.id.jz_video);
        layout_video = (RelativeLayout) findViewById(R.id.layout_video);
        btn_check_play = (CheckBox) findViewById(R.id.btn_check_play);
        // The checkbox drives the video panel. Unchecking pauses the current player and hides the
        // panel. Checking shows it and clicks the player's start button, so playback begins
        // without a second tap.
        btn_check_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    JzvdStd.goOnPlayOnPause();
                    layout_video.setVisibility(View.GONE);
                } else {
                    layout_video.setVisibility(View.VISIBLE);
                    // 自动开始播放
                    jzvdStd.startButton.performClick();
                }
            }
        });
    }

    /**
     * 初始化动画
     */
    private void initanimation() {
        // At the end of the animation the icon is made invisible again, so it is only seen while
        // flying toward the cart.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                mAnimImageView.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * 开始动画
     */
    private void startCartAnimation() {
        // 开始动画
        mAnimImageView.setVisibility(View.VISIBLE);
        // The icon is made visible first because the end listener leaves it invisible after each
        // run.
        mAnimImageView.startAnimation(mAnimation);
    }

    private ArrayList<View> allListView;// 轮播容器


    /**
     * Loads the product info and rebuilds the carousel pages. onCreate calls it, and AgentGoods
     * calls it again after a successful agent listing to refresh the status and labels.
     */
    private void initViewPager() {
        if (allListView != null) {
            allListView.clear();
            allListView = null;
        }
        // A fresh list is created on each call, so pages from an earlier load are not mixed into
        // the new set.
        allListView = new ArrayList<View>();
        goods_pic_viewPager.setNavPageResources(R.drawable.i_guide_point0, R.drawable.i_guide_point1);
        goods_pic_viewPager.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        AbRequestParams params = new AbRequestParams();
        params.put("goods_id", intent.getIntExtra("goods_id", 0));
        params.put("user_id", String.valueOf(application.mUser.getUser_id()));
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("tostore", application.mUser.getStore_id());
        params.put("store_id", mstore_id);
        params.put("cust_id", cust_id);
        // Sends goods, user, distributor flag, the user's store as tostore, the caller's store and
        // the customer. The loading dialog opened in onStart is removed in onSuccess or onFailure,
        // because onFinish does nothing.
        httpUtil.get("http://apis.shop.example/api/goods/getgoodsinfo2", params, new AbStringHttpResponseListener() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(GoodsDetailActivity.this, "载入中...");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        AbResult result = new AbResult(content);
                        int rcode = result.getResultCode();
                        // A result code above 0 means success. Only then are the toolbar enabled
                        // and autoplay started, even if the list is empty. A non-positive code
                        // leaves the toolbar disabled without a message.
                        if (rcode > 0) {
                            GoodsListResult rs = AbJsonUtil.fromJson(content, GoodsListResult.class);
                            List<GoodsModel> goodsList = rs.getItems();
                            if (goodsList != null && goodsList.size() > 0) {
                                // 商品大图
                                String[] simage = goodsList.get(0).getGoods_images_thum_400().split("\\|");
                                resUrl = goodsList.get(0).getGoods_bigimages().split("\\|");
                                picUrl = resUrl[0];
                                for (int i = 0; i < simage.length; i++) {
                                    View convertView_goods_pic = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.item_goodsdetail_pic, null);
                                    ImageView img_goods_pic = (ImageView) convertView_goods_pic.findViewById(R.id.img_goods_pic);
                                    UILUtils.displayGlideImage(GoodsDetailActivity.this, simage[i], img_goods_pic, R.drawable.loading_400x400);
                                    allListView.add(convertView_goods_pic);
                                }
                                //初始化视频
                                InitVideoData(goodsList.get(0).getVedio_url(), goodsList.get(0).getVedio_bg());
                                // 代理状态
                                mstatu = goodsList.get(0).getAgent();
                                // The same own-goods test appears in onClick. For example, with
                                // mstatu 0, mstore_id 5 and the user's store 7, the else branch
                                // runs: the cart button and count are hidden, put_in is resized,
                                // and it is relabelled for an agent application.
                                if (mstatu == 1 || mstore_id == 0 || mstore_id == application.mUser.getStore_id()) {
                                    // 自己的商品
                                    if (application.mUser.getIs_distributor() == 1) {
                                        txt_goods_pricetag.setText("出厂价");
                                        txt_goods_pricetag.setBackgroundColor(getResources().getColor(R.color.bg_tag1));
                                    }
                                } else {
                                    // 别人的商品
                                    txt_goods_pricetag.setText("出厂价");
                                    txt_goods_pricetag.setBackgroundColor(getResources().getColor(R.color.bg_tag1));
                                    btn_goods_car.setVisibility(View.GONE);
                                    layout_carnum.setVisibility(View.GONE);
                                    // Repeats the width calculation from initView so put_in keeps
                                    // the same size after the cart button is hidden.
                                    DisplayMetrics dm = AbAppUtil.getDisplayMetrics(GoodsDetailActivity.this);
                                    int width = dm.widthPixels - CommonUtil.Dp2Px(GoodsDetailActivity.this, 186);
                                    ViewGroup.LayoutParams putInParams = put_in.getLayoutParams();
                                    putInParams.width = width;
                                    put_in.setLayoutParams(putInParams);
                                    // 如果没申请则为申请
                                    if (mstatu == 0) {
                                        // Only status 0 gets the application label. Other non-1
                                        // statuses keep the layout's text but still get the tag
                                        // background.
                                        put_in.setText("代理");
                                    }
                                    put_in.setBackgroundColor(getResources().getColor(R.color.bg_tag5));
                                }
                                txt_goods_name.setText(goodsList.get(0).getGoods_name());
                                txt_goods_store_price.setText(NumberUtils.formatPrice1(goodsList.get(0).getMinprice()));
                                // tv_price_tag, which warns that the price depends on the spec, is
                                // shown only when the minimum and maximum prices differ.
                                if (goodsList.get(0).getMinprice() == goodsList.get(0).getMaxprice()) {
                                    tv_price_tag.setVisibility(View.GONE);
                                } else {
                                    tv_price_tag.setVisibility(View.VISIBLE);
                                }
                                // Runs after the minimum price has been set, so when ispch is 1
                                // the market price overwrites it.
                                if (ispch == 1) {
                                    txt_goods_pricetag.setVisibility(View.VISIBLE);
                                    txt_goods_store_price.setText(NumberUtils.formatPrice1(goodsList.get(0).getMarket_price()));
                                }
                                bom_mainprice = goodsList.get(0).getGoods_price_range();
                                // The crossed-out original price appears only when the line price
                                // is positive. The starting-from suffix is added when the minimum
                                // and maximum prices differ.
                                if (goodsList.get(0).getLine_price() > 0) {
                                    txt_line_price.setVisibility(View.VISIBLE);
                                    if (goodsList.get(0).getMinprice() == goodsList.get(0).getMaxprice()) {
                                        txt_line_price.setText("原价：" + NumberUtils.formatPrice1(goodsList.get(0).getLine_price()));
                                    } else {
                                        txt_line_price.setText("原价：" + NumberUtils.formatPrice1(goodsList.get(0).getLine_price()) + " 起");
                                    }
                                } else {
                                    txt_line_price.setVisibility(View.GONE);
                                }
                                txt_goods_areainfo.setText(goodsList.get(0).getGoods_areainfo());
                                txt_goods_store_name.setText(goodsList.get(0).getStore_name());
                                store_id = goodsList.get(0).getStore_id();
                                // Pages are added only after the loop has filled allListView.
                                goods_pic_viewPager.addViews(allListView);
                                fav_id = goodsList.get(0).getFav_id();
                                // 根据收藏状态显示图标
                                img_favor = ContextCompat.getDrawable(mContext, (fav_id == 0) ? R.drawable.ic_actionbar_favor : R.drawable.ic_actionbar_favor_sel);
                                // A Drawable needs bounds before setCompoundDrawables will show
                                // it. The intrinsic minimum size is used here.
                                img_favor.setBounds(0, 0, img_favor.getMinimumWidth(), img_favor.getMinimumHeight());
                                btn_goods_collection.setCompoundDrawables(null, img_favor, null, null);
                                // Passes the goods and the distributor, order-mode, customer and
                                // ispch flags to the popup so that its SKU list and prices match
                                // this screen.
                                popWindow.initData(goodsList.get(0), application.mUser.getIs_distributor(), isorder, cust_id, ispch);
                                // 加载Html
                                LoadWebView(goodsList.get(0).getGoods_body());
                                // 在线客服加载
                                server_acct = goodsList.get(0).getServer_acct();
                                // 传入商品信息model
                                msgModel = new GoodsMsgModel();
                                // msgModel bundles the fields that onClickOKPop later copies into
                                // an order line. Only the first entry of each '|' separated
                                // thumbnail list is kept.
                                msgModel.setGoods_id(goodsList.get(0).getGoods_id());
                                msgModel.setTitle(goodsList.get(0).getGoods_name());
                                msgModel.setPrice(bom_mainprice);
                                msgModel.setImgurl(goodsList.get(0).getGoods_images_thum_80().split("\\|")[0]);
                                msgModel.setStore_name(goodsList.get(0).getStore_name());
                                msgModel.setGoods_conver(goodsList.get(0).getGoods_images_thum_220().split("\\|")[0]);
                                msgModel.setGiftcount(goodsList.get(0).getGiftcount());
                                msgModel.setCategory_style_name(goodsList.get(0).getCategory_style_name());
                                // The evaluation request is sent after the model is built. It uses
                                // the goods id from the reply rather than the intent extra.
                                msgModel.setCategory_style_id(goodsList.get(0).getCategory_style_id());
                                // 商品评价
                                InitEvaluate(goodsList.get(0).getGoods_id());
                            }
                            // 设置可用
                            SetDisableandEnabledView(true);
                            //开始自动播放
                            goods_pic_viewPager.startPlay();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showToast(GoodsDetailActivity.this, "载入失败");
                    }
                }

        );
        // Tapping a page opens ShowBigPic at that index with the big-image array.
        goods_pic_viewPager.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent gpdintent = new Intent(GoodsDetailActivity.this, ShowBigPic.class);
                gpdintent.putExtra("position", position);
                gpdintent.putExtra("resUrl", resUrl);
                startActivity(gpdintent);
            }
        });
    }

    /**
     * 添加商品浏览记录
     */
    private void AddGoodsBrowse() {
        // Records the view for the user and store. The reply is parsed, but nothing acts on it,
        // and failures are silent.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap map = new HashMap();
                map.put("goods_id", String.valueOf(intent.getIntExtra("goods_id", 0)));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shop.example/api/goods/addgoodsbrowse", params, new AbStringHttpResponseListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Only the result code is read, and it does not change any state.
                new AbResult(content).getResultCode();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }
        });
    }

    /**
     * 商品收藏
     */
    private void goods_favorite() {
        // Guests are sent to login with REQUEST_LOGIN, and no favourite request is made.
        if (!application.mUser.isLoginUser()) {
            toLogin(REQUEST_LOGIN);
            return;
        }
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap map = new HashMap();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                // The fav_id key carries the goods id, or an empty string when the extra is 0. For
                // example, goods 123 sends "123".
                map.put("fav_id", String.valueOf(intent.getIntExtra("goods_id", 0) == 0 ? "" : intent.getIntExtra("goods_id", 0)));
                return AbJsonUtil.toJson(map);
            }
        };
        // The current fav_id chooses the endpoint. Positive means delete, 0 means add, and the
        // same parameters go to either one.
        String url = fav_id > 0 ? "http://apis.shop.example/api/goods/delgoodsfavorite" : "http://apis.shop.example/api/goods/addgoodsfavorite";
        // 已收藏则执行删除，反之执行添加收藏
        httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(GoodsDetailActivity.this, R.drawable.ic_load, "处理中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(GoodsDetailActivity.this);
                AbResult rs = new AbResult(content);
                int rcode = rs.getResultCode();
                // Only a positive code flips the local state and icon. Otherwise the previous
                // state is kept and a failure toast appears.
                if (rcode > 0) {
                    if (fav_id > 0) {
                        fav_id = 0;// 恢复未收藏图标
                        img_favor = ContextCompat.getDrawable(mContext, R.drawable.ic_actionbar_favor);
                        img_favor.setBounds(0, 0, img_favor.getMinimumWidth(), img_favor.getMinimumHeight());
                        btn_goods_collection.setCompoundDrawables(null, img_favor, null, null);
                        MsLToastUtil.showToast(GoodsDetailActivity.this, "已取消");
                    } else {
                        fav_id = 1;// 收藏成功后
                        img_favor = ContextCompat.getDrawable(mContext, R.drawable.ic_actionbar_favor_sel);
                        img_favor.setBounds(0, 0, img_favor.getMinimumWidth(), img_favor.getMinimumHeight());
                        btn_goods_collection.setCompoundDrawables(null, img_favor, null, null);
                        MsLToastUtil.showToast(GoodsDetailActivity.this, "收藏成功");
                    }
                } else {
                    MsLToastUtil.showToast(GoodsDetailActivity.this, "操作失败");
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLDialogUtil.removeDialog(GoodsDetailActivity.this);
                MsLToastUtil.showToast(GoodsDetailActivity.this, "操作失败");
            }
        });
    }

    /**
     * 跳转登陆页面
     *
     * @param requestLogin
     */
    public void toLogin(int requestLogin) {
        // Starts LoginActivity for a result using the given request code. onActivityResult ignores
        // REQUEST_LOGIN, so nothing reloads after login.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, requestLogin);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reassigning here makes the resumed instance the one that static helpers and dialogs use.
        // This matters when one detail screen opens another from the recommendation grid.
        mContext = this;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // The carousel is stopped and all videos released before the activity is torn down.
        goods_pic_viewPager.stopPlay();//停止轮播图
        JzvdStd.releaseAllVideos();
        // Clearing only when it still points here keeps a newer detail screen's reference intact
        // when an older one is destroyed later.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



    /**
     * 设置底部工具栏可用或不可用
     */
    private void SetDisableandEnabledView(boolean issuccess) {
        // Enables or disables every child of the bottom toolbar, greys or whitens the two main
        // buttons, and shows or hides the attribute row.
        CommonUtil.DisableandEnabledSubControls(this.r_goods_bottom_tool, issuccess);
        if (issuccess) {
            btn_buy_now.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            put_in.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            layout_goods_info.setVisibility(View.VISIBLE);
        } else {
            btn_buy_now.setTextColor(ContextCompat.getColor(mContext, R.color.bg_Gray));
            put_in.setTextColor(ContextCompat.getColor(mContext, R.color.bg_Gray));
            layout_goods_info.setVisibility(View.GONE);
        }
    }

    /**
     * GoodspicInfoClick, GoodsParameterClick and StoreGoodsClick each highlight one title, show
     * one indicator and one body, and hide the other two.
     */
    private void GoodspicInfoClick() {
        tv_goods_pictitle.setTextColor(Color.RED);
        tv_goods_par.setTextColor(ContextCompat.getColor(mContext, R.color.dark));
        tv_store_goodstitle.setTextColor(ContextCompat.getColor(mContext, R.color.dark));
        this.goods_indicator1.setVisibility(View.VISIBLE);
        this.goods_indicator2.setVisibility(View.INVISIBLE);
        this.goods_indicator3.setVisibility(View.INVISIBLE);
        this.layout_goods_picdetail.setVisibility(View.VISIBLE);
        this.layout_goods_parbody.setVisibility(View.GONE);
        this.layout_goods_storebody.setVisibility(View.GONE);
    }

    private void GoodsParameterClick() {
        tv_goods_pictitle.setTextColor(ContextCompat.getColor(mContext, R.color.dark));
        tv_goods_par.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        tv_store_goodstitle.setTextColor(ContextCompat.getColor(mContext, R.color.dark));
        this.goods_indicator1.setVisibility(View.INVISIBLE);
        this.goods_indicator2.setVisibility(View.VISIBLE);
        this.goods_indicator3.setVisibility(View.INVISIBLE);
        this.layout_goods_picdetail.setVisibility(View.GONE);
        this.layout_goods_parbody.setVisibility(View.VISIBLE);
        this.layout_goods_storebody.setVisibility(View.GONE);
    }

    private void StoreGoodsClick() {
        tv_goods_pictitle.setTextColor(ContextCompat.getColor(mContext, R.color.dark));
        tv_goods_par.setTextColor(ContextCompat.getColor(mContext, R.color.dark));
        tv_store_goodstitle.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        this.goods_indicator1.setVisibility(View.INVISIBLE);
        this.goods_indicator2.setVisibility(View.INVISIBLE);
        this.goods_indicator3.setVisibility(View.VISIBLE);
        this.layout_goods_picdetail.setVisibility(View.GONE);
        this.layout_goods_parbody.setVisibility(View.GONE);
        this.layout_goods_storebody.setVisibility(View.VISIBLE);
    }

    private void InitGoodsAttr() {
        AbRequestParams params = new AbRequestParams();
        params.put("goods_id", intent.getIntExtra("goods_id", 0));
        httpUtil.get("http://apis.shop.example/api/goods/getgoodsattr", params, new AbStringHttpResponseListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The list is cleared before the code is checked. A non-positive reply therefore
                // shows an empty list after the notify in the else branch.
                mList.clear();
                AbResult result = new AbResult(content);
                int rcode = result.getResultCode();
                if (rcode > 0) {
                    // Set before the items are parsed. A successful reply with no items still
                    // counts as loaded and is not requested again.
                    isShowPar = true;
                    GoodsAttrResult rs = AbJsonUtil.fromJson(content, GoodsAttrResult.class);
                    List<GoodsAttrModel> attrList = rs.getItems();
                    if (attrList != null && attrList.size() > 0) {
                        mList.addAll(attrList);
                        attAdapter.notifyDataSetChanged();
                        // addAll copied the element references into mList, so clearing the parsed
                        // list does not empty the adapter.
                        attrList.clear();
                    }
                } else {
                    attAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }

        });
    }

    /**
     * 获取店铺推荐商品
     */
    public void GetStoreRGoods() {
        // Set before the request, so tapping the tab again during the load or after a failure
        // sends nothing.
        isShowStore = true;
        AbRequestParams params = new AbRequestParams();
        // Only the first page of up to 40 goods from the owning store is fetched. There is no
        // paging beyond it.
        params.put("pageSize", 40);
        params.put("page", 1);
        params.put("store_id", store_id);
        params.put("user_id", application.mUser.getUser_id());
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("tostore", application.mUser.getStore_id());
        // 店铺本身产品
        httpUtil.get("http://apis.shop.example/api/goods/getstoreallgoodsv2", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                mgrid_List.clear();
                AbResult result = new AbResult(content);
                int rcode = result.getResultCode();
                if (rcode > 0) {
                    GoodsListResult rs = AbJsonUtil.fromJson(content, GoodsListResult.class);
                    List<GoodsModel> GoodsListMods = rs.getItems();
                    if (GoodsListMods != null && GoodsListMods.size() > 0) {
                        mgrid_List.addAll(GoodsListMods);
                        mGridAdaper.notifyDataSetChanged();
                        GoodsListMods.clear();
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }

        });
    }

    /**
     * 店铺商品RGridView选择事件监听 mstoreGrid_Listener
     */
    private AdapterView.OnItemClickListener mstoreGrid_Listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mgrid_List directly, so the adapter must keep the same order.
            GoodsModel goodsModel = mgrid_List.get(position);
            // Opens a new detail screen with only goods and store ids. isorder, cust_id and ispch
            // default to 0, so it is always in normal mode.
            Intent intent = new Intent(GoodsDetailActivity.this, GoodsDetailActivity.class);
            intent.putExtra("goods_id", goodsModel.getGoods_id());
            intent.putExtra("store_id", goodsModel.getStore_id());
            startActivity(intent);
        }
    };

    /**
     * 点击监听 onClick
     */
    @Override
    public void onClick(View v) {
        // Each case is keyed on the clicked view's id. Store button and store row share one
        // branch.
        switch (v.getId()) {
            case R.id.ll_goods_detailpic: {// 图文详情
                Intent intent = new Intent(this, GoodsPicDetailActivity.class);
                intent.putExtra("goods_id", this.intent.getIntExtra("goods_id", 0));
                startActivity(intent);
                break;
            }
            case R.id.btn_evaluate:// 评论
                Intent intent_eval = new Intent(mContext, GoodsEvalList.class);
                intent_eval.putExtra("goods_id", this.intent.getIntExtra("goods_id", 0));
                mContext.startActivity(intent_eval);
                break;
            case R.id.btn_goods_collection:// 收藏
                goods_favorite();
                break;
            case R.id.ll_goods_sku:// 规格选择
                // Spec selection is allowed when the agent status is 1, when no store was given,
                // or when the store is the user's own. In every other case only a toast appears.
                if (mstatu == 1 || mstore_id == 0 || mstore_id == application.mUser.getStore_id()) {
                    isClickBuy = false;
                    setBackgroundBlack(all_choice_layout, 0);
                    popWindow.showAsDropDown(v, intent.getIntExtra("goods_id", 0));
                } else {
                    MsLToastUtil.showToast("申请代理通过后才可以操作!");
                }
                break;
            case R.id.put_in:// 加入进货单(代理模式)
                if (mstatu == 1 || mstore_id == 0 || mstore_id == application.mUser.getStore_id()) {
                    // 代理状态为1，或者在自己店铺内
                    isClickBuy = false;
                    setBackgroundBlack(all_choice_layout, 0);
                    popWindow.showAsDropDown(v, intent.getIntExtra("goods_id", 0));
                } else {
                    // 未申请代理时由管理员申请
                    if (mstatu == 0) {
                        // With agent status 0, admins get the listing confirmation from
                        // ShowNotice. Other users see a no-permission toast. Other statuses do
                        // nothing.
                        if (application.mUser.getIsadmin() == 1) {
                            ShowNotice(intent.getIntExtra("goods_id", 0));
                        } else {
                            MsLToastUtil.showToast("非管理员没有申请权限!");
                        }
                    }
                }
                break;
            case R.id.btn_goods_store:// 进入店铺
            case R.id.layout_goods_store:// 进入店铺
                Intent si = new Intent(this, StoreContentActivity.class);
                si.putExtra("store_id", String.valueOf(store_id));
                si.putExtra("store_name", txt_goods_store_name.getText().toString());
                startActivity(si);
                break;
            case R.id.btn_online_serviece:// 在线客服
                // 未登录不可以在线客服
                if (!application.mUser.isLoginUser()) {
                    MsLToastUtil.showToast(this, "必须先登录才能联系客服!");
                } else {
                    int goodsID = this.intent.getIntExtra("goods_id", 0);
                    // The cache key is im_goods_id plus the id. For example, goods 42 writes "42"
                    // under im_goods_id42 on the first click. A later click within the lifetime
                    // set here finds "42" equal to the id and drops msgModel.
                    if (MsLStrUtil.isEmpty(mCache.getAsString("im_goods_id" + goodsID))
                            || Integer.parseInt(mCache.getAsString("im_goods_id" + goodsID)) != goodsID) {
                        // 记录已发送的商品，保存一周
                        mCache.put("im_goods_id" + goodsID, String.valueOf(goodsID), 604800);
                    } else {// 存在发过了就不发
                        msgModel = null;
                    }
                }
                break;
            case R.id.btn_buy_now: // 立即购买
                // Buy now always opens the popup, whatever the agent status. The flag makes
                // onClickOKPop open the cart after adding.
                isClickBuy = true;
                setBackgroundBlack(all_choice_layout, 0);
                popWindow.showAsDropDown(v, intent.getIntExtra("goods_id", 0));
                break;
            case R.id.btn_goods_car:
                Intent i = new Intent(this, ShopCarActivity.class);
                // Request code 2000 is matched in onActivityResult, which refreshes the badge only
                // when the cart returns 2001.
                startActivityForResult(i, 2000);
                break;
            case R.id.layout_goodspic_info: // 商品图文详情
                GoodspicInfoClick();
                break;
            case R.id.layout_goods_parameter: // 商品参数
                // Each tab loads its data on first open. Its body is shown straight away while the
                // request runs.
                if (!isShowPar) {
                    InitGoodsAttr();
                }
                GoodsParameterClick();
                break;
            case R.id.layout_store_goods: // 店铺商品
                if (!isShowStore) {
                    GetStoreRGoods();
                }
                StoreGoodsClick();
                break;
            case R.id.layout_bom:
                if (!application.mUser.isLoginUser()) {
                    toLogin(REQUEST_LOGIN);
                } else {
                    // Requires login. The shown name, bom_mainprice, picUrl and goods id are
                    // passed to BomGoodsList.
                    Intent bom_intent = new Intent(mContext, BomGoodsList.class);
                    bom_intent.putExtra("goods_name", txt_goods_name.getText());
                    bom_intent.putExtra("goods_price", bom_mainprice);
                    bom_intent.putExtra("imgurl", picUrl);
                    bom_intent.putExtra("goods_id", this.intent.getIntExtra("goods_id", 0));
                    mContext.startActivity(bom_intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 显示或隐藏阴影背景
     *
     * @param all_choice_layout
     * @param status 0显示 1隐藏
     */
    public void setBackgroundBlack(View all_choice_layout, int status) {
        // Status 0 shows the dim overlay and 1 hides it. Any other value leaves the overlay
        // unchanged.
        if (status == 0) {
            all_choice_layout.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            all_choice_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数量
     */
    private void initInCartNum() {
        // Asks for the user's cart total. The activity calls it after a cart add, after the cart
        // screen returns 2001 and on EventBus message 1110.
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.mUser.getUser_id());
        params.put("store_id", application.mUser.getStore_id());
        httpUtil.get("http://apis.shop.example/api/shoppingcar/getcarttotalnum", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The count is read from the result message, not from the code.
                AbResult result = new AbResult(statusCode, content);
                if (result.getResultMessage() != "0" && !MsLStrUtil.isEmpty(result.getResultMessage())) {
                    MsLLogUtil.d("DL-cartnum", "==" + content);
                    // The message is parsed as a float. For example, "3" becomes 3.0 and the badge
                    // shows "3.0". A positive total shows the badge, and zero or less hides it.
                    float totalnum = Float.valueOf(result.getResultMessage());
                    if (totalnum > 0) {
                        tv_incart.setVisibility(View.VISIBLE);
                        tv_incart.setText(totalnum + "");
                    } else {
                        tv_incart.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }
        });
    }

    /**
     * Exposed to page scripts as imagelistner by LoadWebView. Only the method annotated with
     * JavascriptInterface is callable from JavaScript.
     */
    public class JsCallback {
        private Activity context;

        public JsCallback(Activity context) {
            this.context = context;
        }

        // 点击的时候执行
        @JavascriptInterface
        public void openImage(String img, int img_index) {
            // The injected script joins every image src with a trailing comma. String.split drops
            // trailing empty strings, so "a,b," yields two URLs.
            String[] list_img = img.split(",");
            ArrayList<String> arrList_img = new ArrayList<String>();
            for (String url : list_img) {
                arrList_img.add(url);
                MsLLogUtil.d("DL_图片URL", "img_index=" + img_index + "url=" + url);
            }
            Intent intent = new Intent(this.context, ShowBigPic.class);
            intent.putExtra("position", img_index);
            intent.putExtra("resUrl", list_img);
            // NEW_TASK is set because the call may come from a context other than the current
            // activity, such as the WebView's JavaScript thread.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);

        }
    }

    /**
     * 初始化评价数据
     */
    private void InitEvaluate(int goods_id) {
        // Loads the first page of three evaluations and fills the short list. A non-positive code
        // hides the view-all button.
        AbRequestParams params = new AbRequestParams();
        // 只有3条评价
        params.put("pageSize", "3");
        params.put("page", "1");
        params.put("goods_id", goods_id);
        httpUtil.get("http://apis.shop.example/api/evaluate/getevaluatelist", params, new AbStringHttpResponseListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                int rcode = result.getResultCode();
                if (rcode > 0) {
                    btn_evaluate.setVisibility(View.VISIBLE);
                    GoodsEvaluateResult rs = AbJsonUtil.fromJson(content, GoodsEvaluateResult.class);
                    List<GoodsEvaluateModel> evalList = rs.getItems();
                    // The count shown in brackets is the result code itself. For example, code 12
                    // shows (12) even though at most three rows are listed.
                    txt_eval_num.setText("（" + result.getResultCode() + "）");
                    // The old rows are replaced only when the reply has items. An empty list keeps
                    // whatever was shown before.
                    if (evalList != null && evalList.size() > 0) {
                        meList.clear();
                        meList.addAll(evalList);
                        eadapter.notifyDataSetChanged();
                        evalList.clear();
                    }
                } else {
                    btn_evaluate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }
        });
    }

    /**
     * 商品规格选择回调
     */
    @Override
    public void onClickOKPop(int type, int sku_id, float buynum, double market_price, String goods_specificationstr, String barcode, String color, GiftGoodsPar par) {
        // The overlay is hidden first so that it closes whatever the popup returned. Only type 1
        // leads to any further action.
        setBackgroundBlack(all_choice_layout, 1);
        if (type == 1) {
            if (!application.mUser.isLoginUser()) {
                toLogin(REQUEST_LOGIN);
            } else {
                // In order mode the chosen SKU becomes an order line. The market price fills both
                // the goods and final price, and buynum fills both quantities.
                if (isorder > 0) {
                    ordergoods ordergoods = new ordergoods();
                    ordergoods.setGoods_id(intent.getIntExtra("goods_id", 0));
                    ordergoods.setGoods_name(msgModel.getTitle());
                    ordergoods.setGoods_num(buynum);
                    ordergoods.setFqty(buynum);
                    ordergoods.setGoods_price(market_price);
                    ordergoods.setFinal_price(market_price);
                    ordergoods.setGoods_sku_id(sku_id);
                    ordergoods.setGoods_sku_info(goods_specificationstr);
                    ordergoods.setGoods_images_thum_220(msgModel.getGoods_conver());
                    ordergoods.setBarcode(barcode);
                    ordergoods.setCategory_style_name(msgModel.getCategory_style_name());
                    ordergoods.setCategory_style_id(msgModel.getCategory_style_id());
                    // Gift, remark and set data are added only when the popup supplied gift
                    // parameters.
                    if (par != null) {
                        ordergoods.setGoods_remark(par.getRemark());
                        ordergoods.setGiftlist(par.getList());
                        ordergoods.setSet_name(par.getGoods_group());
                    }
                    ordergoods.setColor(color);
                    ordergoods.setGiftcount(msgModel.getGiftcount());
                    // Posted with which 1001 and the ordergoods payload for whichever subscriber
                    // builds the order. The search screen and this screen are then closed.
                    MessageEvent messageEvent = new MessageEvent("新增订单商品");
                    messageEvent.setWhich(1001);
                    messageEvent.setContent(ordergoods);
                    EventBus.getDefault().post(messageEvent);
                    SearchGoodsActivity.CloseSearchGoods();
                    this.finish();
                } else if (isClickBuy) {
                    addshoppingcar(sku_id, buynum, par);
                    Intent ps = new Intent(this, ShopCarActivity.class);
                    startActivity(ps);
                } else {
                    // 加入购物车动画
                    startCartAnimation();
                    // The animation starts before the request, so it plays even if the add later
                    // fails.
                    addshoppingcar(sku_id, buynum, par);
                }
            }
        }
    }

    /**
     * Bound to put_in2 through the AbIocView click attribute. It opens the popup without touching
     * isClickBuy, which matters only outside order mode.
     */
    public void AddOrderGoods(View view) {
        setBackgroundBlack(all_choice_layout, 0);
        popWindow.showAsDropDown(view, intent.getIntExtra("goods_id", 0));
    }

    /**
     * 添加购物车
     *
     * @param sku_id
     * @param buynum
     * @param par
     */
    private void addshoppingcar(final int sku_id, final float buynum, GiftGoodsPar par) {
        // The JSON body is built when the library asks for it, so it captures sku_id, buynum and
        // par as passed.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap map = new HashMap();
                map.put("goods_id", String.valueOf(intent.getIntExtra("goods_id", 0)));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("buynum", String.valueOf(buynum));
                map.put("sku_id", String.valueOf(sku_id));
                // giftlist and remark are sent only when the gift list is non-empty. goods_group
                // is sent only when it is non-empty.
                if (par != null && par.getList() != null && par.getList().size() > 0) {
                    map.put("remark", par.getRemark());
                    map.put("giftlist", AbJsonUtil.toJson(par.getList()));
                }
                if (par != null && !MsLStrUtil.isEmpty(par.getGoods_group())) {
                    map.put("goods_group", par.getGoods_group());
                }
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shop.example/api/shoppingcar/addshoppingcar", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                int resultcode = result.getResultCode();
                // On success the badge is refreshed, and a local broadcast with action
                // broadcast_filter and extra refresh_incart tells listeners in the app to refresh
                // their cart views.
                if (resultcode > 0) {
                    // 更新购物车数量
                    initInCartNum();
                    MsLToastUtil.showToast(GoodsDetailActivity.this, "加入购物车成功");
                    Intent intent = new Intent();
                    intent.setAction("broadcast_filter");
                    intent.putExtra("broadcast_intent", "refresh_incart");
                    LocalBroadcastManager.getInstance(GoodsDetailActivity.this).sendBroadcast(intent);
                } else {
                    MsLToastUtil.showToast(GoodsDetailActivity.this, "加入购物车失败");
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }

        });

    }

    /**
     * 设置SKU信息
     *
     * @param spcinfo
     */
    public static void setSpecContent(String spcinfo) {
        // The null check covers calls made before any detail screen has inflated its views. The
        // text is prefixed with the "selected" label.
        if (tv_goods_spc_content != null) {
            tv_goods_spc_content.setText("已选:" + spcinfo);
        }

    }

    /**
     * 初始化搭配购
     */
    private void InitGoodsBom() {
        // Fetches bundle goods for this product. It shows the main price and picUrl image, and it
        // fills at most two bundle slots.
        AbRequestParams params = new AbRequestParams();
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("goods_id", String.valueOf(intent.getIntExtra("goods_id", 0)));
        httpUtil.get("http://apis.shop.example/api/goods/getbomgoods", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                int rcode = result.getResultCode();
                if (rcode > 0) {
                    tv_bom_mainprice.setText(bom_mainprice);
                    // 加载显示主商品图
                    UILUtils.displayImageList(picUrl, img_main_icon, R.drawable.list_thumbnail_loading_ss, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            img_main_icon.setImageBitmap(loadedImage);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current,
                                                     int total) {
                        }
                    });
                    layout_bom.setVisibility(View.VISIBLE);
                    BomGoodsResult bomresult = AbJsonUtil.fromJson(content, BomGoodsResult.class);
                    List<BoMGoodsModel> bomList = bomresult.getItems();
                    if (bomList != null && bomList.size() > 0) {
                        // Only the first bundle's items are read. Indexes 0 and 1 fill the two
                        // slots, and any further items are skipped.
                        for (int i = 0; i < bomList.get(0).getList().size(); i++) {
                            if (i == 0) {
                                tv_Add1.setVisibility(View.VISIBLE);
                                img_bom_icon1.setVisibility(View.VISIBLE);
                                UILUtils.displayImage(GoodsDetailActivity.this, bomList.get(0).getList().get(i).getGoods_conver(), img_bom_icon1);
                                tv_bom_price1.setText(NumberUtils.formatPrice1(bomList.get(0).getList().get(i).getStore_price()));
                            } else if (i == 1) {
                                tv_Add2.setVisibility(View.VISIBLE);
                                img_bom_icon2.setVisibility(View.VISIBLE);
                                UILUtils.displayImage(GoodsDetailActivity.this, bomList.get(0).getList().get(i).getGoods_conver(), img_bom_icon2);
                                tv_bom_price2.setText(NumberUtils.formatPrice1(bomList.get(0).getList().get(i).getStore_price()));
                            }
                        }
                    }
                } else {
                    btn_evaluate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * Finishes the search screen and then whichever detail instance mContext holds. After that
     * instance is destroyed mContext is null, so only the search screen is closed.
     */
    public static void CloseGoodsDetail() {
        //关闭外层搜索界面
        SearchGoodsActivity.CloseSearchGoods();
        //关闭商品详情
        if (mContext != null) {
            ((Activity) mContext).finish();
        }

    }

    /**
     * 添加浏览统计
     */
    private void AddVisitorstatistics() {
        // Posts one visit record with the network IP, user, store and goods, always with source 2.
        // The reply is ignored.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap map = new HashMap();
                map.put("ip", SystemUtil.GetNetIp());
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("goods_id", String.valueOf(intent.getIntExtra("goods_id", 0)));
                map.put("source", "2");
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shop.example/api/visitorstatistics/addvisitorstatistics", params, new AbStringHttpResponseListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                new AbResult(content).getResultCode();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }
        });
    }


    /**
     * Asks for the remaining agent quota of the user's own store. The store_id argument is not
     * sent and is only passed through to ShowNoticeInfo.
     */
    private void GetAuthorzedCount(final int store_id) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        httpUtil.get("http://apis.shop.example/api/store/getuserauthorzedcount", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // 解析json数据
                AbResult result = new AbResult(content);
                int rcode = result.getResultCode();
                // A positive code is treated as the remaining count and shown in the confirmation
                // dialog. Zero or less shows the quota-exhausted notice.
                if (rcode > 0) {
                    ShowNoticeInfo(store_id, rcode);
                } else {
                    // 显示提示框
                    ShowNotCountNotice();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
            }
        });
    }

    /**
     * 申请代理工厂提示
     *
     * @param store_id 工厂店铺ID
     * @param authorcount 剩余申请名额
     */
    public void ShowNoticeInfo(final int store_id, int authorcount) {
        // Shows the agent application dialog. The cancel button only closes it, and the confirm
        // button closes it and calls AddAuthor with the factory store id.
        View notice = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(notice, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView dialogTitle = (TextView) notice.findViewById(R.id.title_update_choices);
        // 提示内容
        TextView dialogCon = (TextView) notice.findViewById(R.id.tv_dialog_notice_content);
        // 注意事项
        TextView dialogCon2 = (TextView) notice.findViewById(R.id.tv_dialog_notice_content2);
        String con1_info = "";
        String con2_info = "";
        // 判断是否付费经销商
        if (application.mUser.getFee_type() == 1) {
            // Paid distributors, fee type 1, see a plain confirmation. Others see the quota. For
            // example, authorcount 5 reads that five places remain and one will be used.
            con1_info = "您要申请代理本工厂产品";
            con2_info = "注：审核通过的工厂产品会显示在您的展厅，您可以自定义零售倍率标价。";
        } else {
            con1_info = "您还剩余" + authorcount + "个申请代理的名额，点击申请将扣除1个名额。";
            con2_info = "注:申请后未获工厂审核通过，被扣除的免费名额不能恢复。";
        }
        dialogCon.setText(con1_info);
        dialogCon2.setText(con2_info);
        Button left_btn = (Button) notice.findViewById(R.id.left_btn_notice);
        Button right_btn = (Button) notice.findViewById(R.id.right_btn_notice);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                MsLDialogUtil.removeDialog(mContext);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请
                MsLDialogUtil.removeDialog(mContext);
                AddAuthor(store_id);
            }
        });
    }

    /**
     * Shown when no free application places remain. The confirm button closes the dialog and opens
     * DistributorMgActivity.
     */
    public void ShowNotCountNotice() {
        View notice = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(notice, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView dialogTitle = (TextView) notice.findViewById(R.id.title_update_choices);
        // 提示内容
        TextView dialogCon = (TextView) notice.findViewById(R.id.tv_dialog_notice_content);
        // 注意事项
        TextView dialogCon2 = (TextView) notice.findViewById(R.id.tv_dialog_notice_content2);
        dialogCon.setText("未付费经销商享有30个免费申请代理工厂的名额，您已经使用完。");
        dialogCon2.setText("注：如要继续申请，需先付费成为认证经销商。");
        Button left_btn = (Button) notice.findViewById(R.id.left_btn_notice);
        Button right_btn = (Button) notice.findViewById(R.id.right_btn_notice);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                MsLDialogUtil.removeDialog(mContext);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭对话框
                MsLDialogUtil.removeDialog(mContext);
                // 跳转到经销商升级页
                Intent intent = new Intent(mContext, DistributorMgActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 申请成为代理工厂
     */
    private void AddAuthor(final int store_id) {
        // Applies to act as agent for the factory store. The body carries the user id, user name,
        // factory store, the user's store and the user's phone number.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap map = new HashMap();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("fcruser", application.mUser.getUser_name());
                map.put("fromstore", String.valueOf(store_id));
                map.put("tostore", String.valueOf(application.mUser.getStore_id()));
                // 授权使用手机号
                map.put("user_tel", application.mUser.getUser_tel());
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shop.example/api/authorization/addauthor", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(mContext, R.drawable.ic_load, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(mContext);
                // 解析json数据
                AbResult result = new AbResult(content);
                int rcode = result.getResultCode();
                // On success put_in is relabelled as under review. In both branches the server's
                // message is shown as a toast.
                if (rcode > 0) {
                    put_in.setText("申请审核中");
                    MsLToastUtil.showToast(mContext, result.getResultMessage());
                } else {
                    MsLToastUtil.showToast(mContext, result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // 取消弹出框
                MsLDialogUtil.removeDialog(mContext);
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 上架代理货源确认
     */
    public void ShowNotice(final int goods_id) {
        // 获取Dialog布局
        View notice = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        // Uses the same notice layout as the agent dialogs. Its confirm button closes the dialog
        // and calls AgentGoods to list this product in the user's own store.
        MsLDialogUtil.showDialog(notice, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView dialogTitle = (TextView) notice.findViewById(R.id.title_update_choices);
        // 提示内容
        TextView dialogCon = (TextView) notice.findViewById(R.id.tv_dialog_notice_content);
        // 注意事项
        TextView dialogCon2 = (TextView) notice.findViewById(R.id.tv_dialog_notice_content2);
        dialogTitle.setText("上架代理货源");
        dialogCon.setText("您确定要将此款产品上架到自己的展厅吗？");
        dialogCon2.setText("注：确定上架后，在商品管理中对此款产品进行操作。");
        Button left_btn = (Button) notice.findViewById(R.id.left_btn_notice);
        Button right_btn = (Button) notice.findViewById(R.id.right_btn_notice);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                MsLDialogUtil.removeDialog(mContext);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定上架
                MsLDialogUtil.removeDialog(mContext);
                AgentGoods(goods_id);
            }
        });

    }

    private void AgentGoods(final int goods_id) {
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap map = new HashMap();
                map.put("goods_id", String.valueOf(goods_id));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shop.example/api/goods/agentgoods", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                int rcode = result.getResultCode();
                // A success tip is shown and then initViewPager reloads the product, so agent
                // status, labels and price tags reflect the listing.
                if (rcode > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
                    //刷新商品详情
                    initViewPager();
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(GoodsDetailActivity.this, "操作失败");
            }
        });
    }

    /**
     * 视频初始化
     */
    private void InitVideoData(String vedio_url, String vedio_bg) {
        // An empty URL hides the play checkbox, so the video panel can never be opened. Otherwise
        // the player is prepared with an empty title and its cover image is loaded.
        if (!MsLStrUtil.isEmpty(vedio_url)) {
            btn_check_play.setVisibility(View.VISIBLE);
            //视频初始化
            jzvdStd.setUp(vedio_url, "", 0);
            //设置封面
            UILUtils.displayGlideImage(this, vedio_bg, jzvdStd.posterImageView);
        } else {
            btn_check_play.setVisibility(View.GONE);
        }
    }

    /**
     * 购物车返回后刷新数量
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:// 购物车返回
                // Only result 2001 from the cart, request 2000, refreshes the badge. Other request
                // codes, including the login code, are ignored.
                if (resultCode == 2001) {
                    initInCartNum();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 接受到消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread. Only events with which 1110 refresh the cart badge, and all
        // other events are ignored.
        if (event.getWhich() == 1110) {
            // 刷新购物车数量
            initInCartNum();
        }
    }

    /**
     * Renders the product's HTML body inside the activity. It turns on JavaScript, DOM storage and
     * database storage, and it wires the progress bar and the image-click bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void LoadWebView(String sHtml) {
        // 设置二级缓存
        webView.getSettings().setDatabaseEnabled(true);
        // Geolocation is enabled with a private database directory. The Chrome client below still
        // denies every request.
        String databasePath = getDir("database", Context.MODE_PRIVATE).getPath();
        // 设置定位的数据库路径
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebViewClient viewClient = new WebViewClient() {
            // 当网页发生跳转时执行
            @SuppressLint("NewApi")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // JavaScript is turned on again at page start and finish. This keeps it enabled
                // for pages opened through links.
                view.getSettings().setJavaScriptEnabled(true);
                Log.i("页面开始加载：", url);
                super.onPageStarted(view, url, favicon);
            }

            // 当网页加载完成时执行
            @SuppressLint("NewApi")
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                Log.i("页面加载完毕：", url);
                super.onPageFinished(view, url);
                // Injects script once the page has loaded. The script joins every img src with a
                // trailing comma. It then adds a click listener that stores the index of the last
                // image whose src matches, followed by an onclick that calls openImage. The
                // listener was registered first, so it runs before onclick. For example, a tap on
                // the second of three images passes "a,b,c," and 1.
                addImageClickListner();
            }

            // 当网页加载发生错误时执行
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // 当点击网页里的链接需要继续显示网页时执行
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拨号或QQ链接交给系统处理
                if (url.startsWith("tel:") || url.startsWith("mqqwpa")) {
                    // Phone links and mqqwpa links are sent to the system. If no app can handle
                    // them, the exception is logged and nothing else happens.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("GoodsDetailActivity", "no activity for " + url);
                    }
                } else {
                    // Every other link loads inside this WebView. Returning true means the WebView
                    // never opens an external browser on its own.
                    view.loadUrl(url);// 重新加载
                }
                return true;// 点击超链接还是继续在当前的webView打开
            }
        };
        // 设置WebViewClient
        webView.setWebViewClient(viewClient);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if needed and updates
                // its progress.
                if (newProgress == 100) {
                    // 网页加载完毕隐藏进度条
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Denies the permission request and does not remember the decision, so the page is
                // asked again on the next request.
                callback.invoke(origin, false, false);
            }
        });

        // 设置支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //图片点击监听
        webView.addJavascriptInterface(new JsCallback(this), "imagelistner");
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // The body is wrapped in a div inside a page whose viewport fixes the scale to the device
        // width. The CSS caps images at full width with auto height.
        String style = "<div>";
        String myhtml = style + sHtml + "</div>";
        // Cached copies are used whenever present, even if expired, and the network is used only
        // when no cached copy exists.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Loaded with an empty base URL, so relative links and images in the body have no base to
        // resolve against.
        webView.loadDataWithBaseURL("", "<html><head> <meta content=\"width=device-width, initial-scale=1.0, "
                + "maximum-scale=1.0, user-scalable=no\" name=\"viewport\">"
                + "<style>img{max-width:100% !important;height:auto;}</style>"
                + "</head><body bgcolor=\"#FFFFFF\">"
                + myhtml + "</body></html>", "text/html", "UTF-8", "");
    }


    /**
     * js通信接口
     */
    private void addImageClickListner() {
        // 点击image跳转图片大图页面的js代码
        webView.loadUrl("javascript:(function(){" +
                "var img_index=''; " +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl=''; " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "imgurl+=objs[i].src+',';  " +
                "objs[i].addEventListener('click',function(){ " +
                "for(var j=0;j<objs.length;j++){" +
                "  if(objs[j].src==this.src) img_index=j; }});" +
                "    objs[i].onclick=function()      " +
                "{     " +
                "window.imagelistner.openImage(imgurl,img_index);      " +
                "}  " +
                "}})()");
    }

}
