/*
 * Shows one store's home screen: a header with the store's details, a filterable and paged goods
 * catalogue, and three more tab panes (a gated pane, a photo wall and a collocation gallery), all
 * fed by AbHttpUtil requests whose callbacks fill fields and notify adapters. onCreate reads
 * store_id from the intent and requests the header. initView then wires one shared goods list
 * (mList) into both a ListView and a GridView, builds the three filter drop-downs, and asks for
 * page 1. Filter choices write scatid, goodssort/sortorder and category_style_id, and each change
 * calls refreshTask, which restarts at page 1; reaching the bottom or pulling up calls
 * loadMoreTask for the next page. An EventBus MessageEvent also reloads the goods, and a login
 * that returns result 20001 reloads the header.
 */
package com.fennovo.dsdx.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbMenuItem;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.expandtabview.AbTabView1;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.GoodsProxyActivity;
import com.fennovo.dsdx.adapter.DivCollAdapter;
import com.fennovo.dsdx.adapter.StoreEphotoAdapter;
import com.fennovo.dsdx.adapter.news.StoreContentGoodsAdapter;
import com.fennovo.dsdx.adapter.news.StoreGoodsGridAdapter;
import com.fennovo.dsdx.custom.view.MsLExpandTabView;
import com.fennovo.dsdx.custom.view.MsLTabView2;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CPhotoModel;
import com.fennovo.dsdx.model.CPhotoResult;
import com.fennovo.dsdx.model.DivCollModel;
import com.fennovo.dsdx.model.DivCollResult;
import com.fennovo.dsdx.model.EPhotoModel;
import com.fennovo.dsdx.model.EphotoResult;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.model.StoreGoodsTypeModel;
import com.fennovo.dsdx.model.StoreGoodsTypeResult;
import com.fennovo.dsdx.model.StoreGoodsTypesModel;
import com.fennovo.dsdx.model.StoreGoodsTypesResult;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.model.news.CategoryStyleModel;
import com.fennovo.dsdx.model.news.CategoryStyleResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.ACache;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.SystemUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 商家主页面
 */
public class StoreContentActivity extends MsLActivity {
    /**
     * Holds the current user (mUser) and the isLogin flag, which feed the request parameters and
     * the permission checks on the tel, IM and tab buttons.
     */
    private MyApplication application;
    @AbIocView(id = R.id.img_store_logo)
    ImageView img_store_logo;
    @AbIocView(id = R.id.tv_store_content_name)
    TextView tv_store_content_name;
    @AbIocView(id = R.id.tv_store_type)
    TextView tv_store_type;
    @AbIocView(id = R.id.tv_store_addr)
    TextView tv_store_addr;
    @AbIocView(id = R.id.tv_store_favcount)
    TextView tv_store_favcount;
    @AbIocView(id = R.id.layout_storecontent_back, click = "storeback")
    LinearLayout layout_storecontent_back;
    /**
     * Filter bar with three drop-down panels; each panel's index comes from its position in
     * mViewArray.
     */
    private MsLExpandTabView expandTabView;
    /**
     * Order sets the tab positions: 0 is the category tab (tabView2), 1 the price tab (tabView3),
     * 2 the series tab (tabView4); setTitle in initExpandTabView and getPositon both rely on this
     * order.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private List<AbMenuItem> groups;
    /**
     * One child list per entry of parent_Items, matched only by index; index 0 holds the single
     * "全部" item that pairs with the leading "分类" parent.
     */
    private List<ArrayList<AbMenuItem>> children_Items;
    private List<AbMenuItem> parent_Items;
    /**
     * The ids 4 and 5 of these items become goodssort, which GetSortValue maps to a price sort
     * name and direction.
     */
    private List<AbMenuItem> priceItems;
    private List<AbMenuItem> styleItems;
    /**
     * Null until a series is picked; set to "" when the leading "系列" entry (id -1) is picked.
     */
    private String category_style_id;
    private AbTabView1 tabView1;
    private MsLTabView2 tabView2;
    private AbTabView1 tabView3;
    private AbTabView1 tabView4;
    /**
     * The only goods list: it backs both the ListView and the GridView adapters, is replaced by
     * refreshTask and is appended to by loadMoreTask.
     */
    private List<GoodsModel> mList = null;
    private StoreContentGoodsAdapter myListViewAdapter = null;
    private ListView mgoodsListView = null;
    private StoreGoodsGridAdapter myGridViewAdapter = null;
    private GridView mstore_goods_grid2 = null;
    private AbPullToRefreshView mgoodsRefreshView = null;
    private AbPullToRefreshView mgoodsRefreshView2 = null;
    /**
     * Reset to 1 by refreshTask, raised before each loadMoreTask request and lowered again when
     * that request fails.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private String parent_id = "";
    /**
     * Second-level category id sent as scatid; "" means no category filter.
     */
    private String scatid = "";
    /**
     * Menu id passed through GetSortValue; the default 1 yields an empty sortname.
     */
    private int goodssort = 1;
    /**
     * Written only by GetSortValue for ids 4 and 5; other ids leave the last written value in
     * place.
     */
    private String sortorder = "";
    /**
     * Taken from the intent extra in onCreate; the permission checks parse it as an int to compare
     * with the viewer's own store id.
     */
    private String store_id;
    @AbIocView(id = R.id.ll_store_header)
    RelativeLayout ll_store_header;

    @AbIocView(id = R.id.btn_store_proxy, click = "ClickGoodsProxy")
    Button btn_store_proxy;

    @AbIocView(id = R.id.btn_store_searchgoods, click = "SearchGood")
    Button btn_store_searchgoods;

    @AbIocView(click = "TabAllGoods", id = R.id.layout_store_allgoods) RelativeLayout layout_store_allgoods;
    /**
     * Nonzero means the viewer follows the store; store_favorite uses it to choose between the add
     * and delete requests.
     */
    private int fav_id;
    /**
     * Filled from the store info response; ClickStoreTel may overwrite it before ShowTelDialog
     * reads it.
     */
    private String server_tel;
    private String server_acct;
    private Intent intent;
    private String storename;
    private LayoutInflater inflaters;
    private AbHttpUtil httpUtil;
    private String picUrl;

    @AbIocView(id = R.id.tv_store_lxr)
    TextView tv_store_lxr;
    @AbIocView(id = R.id.tv_store_jj)
    TextView tv_store_jj;
    @AbIocView(id = R.id.tv_store_address)
    TextView tv_store_address;
    @AbIocView(id = R.id.tv_store_zip)
    TextView tv_store_zip;
    @AbIocView(id = R.id.tv_store_tel)
    TextView tv_store_tel;
    @AbIocView(id = R.id.layout_diy_null)
    LinearLayout layout_diy_null;

    @AbIocView(id = R.id.layout_poto_null)
    LinearLayout layout_poto_null;

    /**
     * Image URLs gathered by GetStoreEphotoImgs and passed to ShowBigPic.
     */
    private String[] imgs;

    @AbIocView(id = R.id.layout_store_im, click = "ClickStoreIM")
    LinearLayout layout_store_im;

    @AbIocView(id = R.id.layout_store_tel, click = "ClickStoreTel")
    LinearLayout layout_store_tel;

    @AbIocView(id = R.id.btn_store_favorite, click = "FavStore")
    Button btn_store_favorite;

    @AbIocView(id = R.id.tv_store_msg, click = "StoreMsg")
    TextView tv_store_msg;

    @AbIocView(id = R.id.layout_store_dp, click = "Tabdp")
    RelativeLayout layout_store_dp;

    @AbIocView(id = R.id.layout_store_da, click = "Tabda")
    RelativeLayout layout_store_da;

    @AbIocView(id = R.id.layout_store_hc, click = "Tabhc")
    RelativeLayout layout_store_hc;

    @AbIocView(id = R.id.tv_store_tabtitle1)
    TextView tv_store_tabtitle1;

    @AbIocView(id = R.id.tv_store_tabtitle2)
    TextView tv_store_tabtitle2;

    @AbIocView(id = R.id.tv_store_tabtitle3)
    TextView tv_store_tabtitle3;

    @AbIocView(id = R.id.tv_store_tabtitle4)
    TextView tv_store_tabtitle4;

    /**
     * One indicator per tab title; the four tab methods switch each one together with its content
     * pane.
     */
    private View indicator;
    private View indicator2;
    private View indicator3;
    private View indicator4;
    @AbIocView(id = R.id.layout_store_tabcontent1)
    LinearLayout layout_store_tabcontent1;
    @AbIocView(id = R.id.layout_store_tabcontent2)
    ScrollView layout_store_tabcontent2;
    @AbIocView(id = R.id.layout_store_tabcontent3)
    RelativeLayout layout_store_tabcontent3;
    @AbIocView(id = R.id.layout_store_tabcontent4)
    RelativeLayout layout_store_tabcontent4;

    // 广场照片
    private GridView mstorephoto_grid = null;
    private StoreEphotoAdapter mephotoAdaper = null;
    private List<EPhotoModel> mlist = null;
    /**
     * Set as soon as the photo wall request goes out, whatever its result, so later Tabhc taps
     * only switch panes.
     */
    private boolean isShowStore = false;
    // 店地方搭配
    private GridView mdivcoll_grid = null;
    private DivCollAdapter mdivcollAdaper = null;
    private List<DivCollModel> mdivcolllist = null;
    /**
     * Same role as isShowStore, for the collocation request sent by Tabdp.
     */
    private boolean isShowDp = false;
    private int gotoGoods = 0; // 非0时点击商品不进入详情
    private int mstatu = 0; // 店铺状态
    private ACache mCache;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.activity_store_content);
        application = (MyApplication) this.getApplication();
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        inflaters = LayoutInflater.from(this);
        // The launching intent must carry extras: getExtras() is dereferenced directly. "goto"
        // defaults to 0, which lets goods taps open the detail screen.
        store_id = intent.getExtras().getString("store_id");
        gotoGoods = intent.getExtras().getInt("goto", 0);
        // The header request goes out first; the goods page request is sent later, from initView
        // through refreshTask.
        InitStoreInfo(store_id);
        this.initView();
        mCache = ACache.get(this);
        // Subscribes onMessageEvent; onDestroy undoes this.
        EventBus.getDefault().register(this);
    }


    private void initView() {
        mgoodsRefreshView = (AbPullToRefreshView) findViewById(R.id.mgoodsRefreshView);
        mgoodsListView = (ListView) findViewById(R.id.mStoreGoodlistList);
        mList = new ArrayList<GoodsModel>();
        // Both adapters wrap the same mList, so any change must be followed by notifying both to
        // keep the list and the grid in step.
        myListViewAdapter = new StoreContentGoodsAdapter(this, mList);
        myListViewAdapter.setShowProxy(true);
        mgoodsListView.setAdapter(myListViewAdapter);

        mgoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A nonzero gotoGoods makes taps do nothing.
                if (gotoGoods == 0) {
                    GoodsModel mGoods = mList.get(position);
                    Intent intent = new Intent(StoreContentActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", mGoods.getGoods_id());
                    // The store id comes from the tapped goods item, not from this screen's
                    // store_id.
                    intent.putExtra("store_id", mGoods.getStore_id());
                    StoreContentActivity.this.startActivity(intent);

                }
            }
        });

        // Handles two jobs: it loads the next page when the list settles on its last row, and it
        // hides or shows the store header by scroll direction.
        mgoodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;
            private int lvIndext;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Example: with 10 rows loaded and rows 5 to 9 visible, lastItemIndex is 5 + 5 - 1
                // = 9 = getCount() - 1, so settling there loads page 2.
                if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == myListViewAdapter.getCount() - 1) {
                    loadMoreTask();
                }

                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // Compares the last visible row at rest with the one saved when the touch
                        // scroll began: a higher row means the content moved up, so the header is
                        // hidden to free space.
                        if (view.getLastVisiblePosition() > lvIndext) { // 上滑
                            if (ll_store_header.getVisibility() != View.GONE) {
                                ll_store_header.setVisibility(View.GONE);
                            }
                        } else { // 下滑
                            if (ll_store_header.getVisibility() != View.VISIBLE) {
                                ll_store_header.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Saved at the start of a drag so that the idle branch can tell the scroll
                        // direction.
                        lvIndext = view.getLastVisiblePosition();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last row on screen, read by onScrollStateChanged when scrolling
                // stops.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        mgoodsRefreshView2 = (AbPullToRefreshView) findViewById(R.id.mgoodsRefreshView2);
        mstore_goods_grid2 = (GridView) findViewById(R.id.mstore_goods_grid2);
        myGridViewAdapter = new StoreGoodsGridAdapter(this, mList);
        mstore_goods_grid2.setAdapter(myGridViewAdapter);

        mstore_goods_grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gotoGoods == 0) {
                    GoodsModel mGoods = mList.get(position);
                    Intent intent = new Intent(StoreContentActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", mGoods.getGoods_id());
                    intent.putExtra("store_id", mGoods.getStore_id());
                    StoreContentActivity.this.startActivity(intent);

                }
            }
        });
        mstore_goods_grid2.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;
            private int lvIndext;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // The grid compares against the list adapter's count; this matches the grid
                // because both adapters hold the same mList.
                if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == myListViewAdapter.getCount() - 1) {
                    loadMoreTask();
                }

                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getLastVisiblePosition() > lvIndext) { // 上滑
                            if (ll_store_header.getVisibility() != View.GONE) {
                                ll_store_header.setVisibility(View.GONE);
                            }
                        } else { // 下滑
                            if (ll_store_header.getVisibility() != View.VISIBLE) {
                                ll_store_header.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        lvIndext = view.getLastVisiblePosition();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // Pull-down reloads page 1 and pull-up appends the next page; both refresh views get the
        // same handlers, so whichever one InitStoreInfo leaves visible behaves the same.
        mgoodsRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });

        mgoodsRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        mgoodsRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mgoodsRefreshView.getFooterView()
                .setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));


        mgoodsRefreshView2.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });

        mgoodsRefreshView2.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        mgoodsRefreshView2.getHeaderView()
                .setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mgoodsRefreshView2.getFooterView()
                .setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));

        initExpandTabView();
        InitTabEvt();
        // The first page is requested only after the filter tabs are built and their listeners
        // set.
        refreshTask();

        indicator = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);
        indicator3 = findViewById(R.id.indicator3);
        indicator4 = findViewById(R.id.indicator4);
        // 店地的照片墙
        mlist = new ArrayList<EPhotoModel>();
        mephotoAdaper = new StoreEphotoAdapter(this, mlist);
        mstorephoto_grid = (GridView) findViewById(R.id.mstorephoto_grid);
        // Padding is in pixels.
        mstorephoto_grid.setPadding(10, 5, 10, 5);
        mstorephoto_grid.setAdapter(mephotoAdaper);

        mstorephoto_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap fetches that album's images; the viewer opens only after they arrive.
                EPhotoModel model = mlist.get(position);
                GetStoreEphotoImgs(model.getPhoto_id());
            }
        });

        // 店地的本地搭配
        mdivcolllist = new ArrayList<DivCollModel>();
        mdivcollAdaper = new DivCollAdapter(this, mdivcolllist);
        mdivcoll_grid = (GridView) findViewById(R.id.mdivcoll_grid);
        mdivcoll_grid.setPadding(10, 5, 10, 5);
        mdivcoll_grid.setAdapter(mdivcollAdaper);

        mdivcoll_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DivCollModel model = mdivcolllist.get(position);
                Intent intent = new Intent(StoreContentActivity.this, DiyCollocationDetail.class);
                // Every extra, including fid, statu and tostore, is passed as a String.
                intent.putExtra("fid", "" + model.getId());
                intent.putExtra("diyname", "" + model.getName());
                intent.putExtra("imgurl", "" + model.getImgPath());
                // mstatu stays 0 until the InitStoreInfo response sets it.
                intent.putExtra("statu", String.valueOf(mstatu)); // 店铺状态
                intent.putExtra("tostore", String.valueOf(model.getStore_id()));
                StoreContentActivity.this.startActivity(intent);
            }
        });

        // 添加店铺统计数
        AddVisitorstatistics();
    }

    private void initExpandTabView() {
        expandTabView = (MsLExpandTabView) findViewById(R.id.goodslist_expandtab_view);
        groups = new ArrayList<AbMenuItem>();
        groups.add(new AbMenuItem(1, "综合排序"));
        groups.add(new AbMenuItem(-1, "热销商品"));
        groups.add(new AbMenuItem(2, "人气最高"));

        parent_Items = new ArrayList<AbMenuItem>();
        children_Items = new ArrayList<ArrayList<AbMenuItem>>();

        priceItems = new ArrayList<AbMenuItem>();
        priceItems.add(new AbMenuItem(4, "价格从高到低"));
        priceItems.add(new AbMenuItem(5, "价格从低到高"));

        styleItems = new ArrayList<AbMenuItem>();
        // Built over empty lists; GetGoodsParent and GetGoodsSecedeType fill parent_Items and
        // children_Items later and call the view's notify methods.
        tabView2 = new MsLTabView2(this, parent_Items, children_Items, 0, 0,
                R.color.gray_bg_2, R.color.white,
                R.drawable.choose_item_right, 0,
                R.color.aap_bg_green);

        tabView3 = new AbTabView1(this, priceItems, 0,
                R.drawable.choose_item_right, R.color.white);

        tabView4 = new AbTabView1(this, styleItems, 0,
                R.drawable.choose_item_right, R.color.white);


        mViewArray.add(tabView2);
        mViewArray.add(tabView3);
        mViewArray.add(tabView4);
        // setTitle indices 0 to 2 must match the order in which the views were added to
        // mViewArray.
        expandTabView.setValue(mViewArray, R.drawable.expand_tab_selector, R.color.gray);
        expandTabView.setTitle("分类", 0);
        expandTabView.setTitle("价格", 1);
        expandTabView.setTitle("系列", 2);

        expandTabView.setTabTextColor(ContextCompat.getColor(this, R.color.gray));


    }

    private void InitTabEvt() {
        tabView2.setOnItemSelectListener(new MsLTabView2.OnItemSelectListener() {
            public void itemSelected(int pos, int childPos) {
                // Only the first two characters go into the tab title: for example "连衣裙装" becomes
                // "连衣", while a two-character name stays as it is.
                if (tabView2.getShowText().length() > 2) {
                    onRefreshTab(tabView2,
                            tabView2.getShowText().substring(0, 2));
                } else {
                    onRefreshTab(tabView2, tabView2.getShowText());
                }
                // pos indexes children_Items in parallel with parent_Items. A positive id is a
                // real category; the -1 "全部" entry clears scatid so that every category is shown.
                if (children_Items.get(pos).get(childPos).getId() > 0) {
                    scatid = String.valueOf(children_Items.get(pos).get(childPos).getId());
                    parent_id = "";
                } else {
                    scatid = "";
                }
                refreshTask();
            }
        });

        tabView3.setOnItemSelectListener(new AbTabView1.OnItemSelectListener() {
            public void itemSelected(int postion) {
                // No length check is made here; both price labels have six characters, so the
                // first two ("价格") are always available.
                onRefreshTab(tabView3,
                        tabView3.getShowText().substring(0, 2));
                // For example, position 0 gives id 4, which GetSortValue turns into sortname
                // "minprice" with sortorder "desc".
                goodssort = priceItems.get(postion).getId();
                refreshTask();
            }
        });
        tabView4.setOnItemSelectListener(new AbTabView1.OnItemSelectListener() {
            public void itemSelected(int postion) {
                if (tabView4.getShowText().length() > 2) {
                    onRefreshTab(tabView4,
                            tabView4.getShowText().substring(0, 2));
                } else {
                    onRefreshTab(tabView4, tabView4.getShowText());
                }
                // The leading "系列" entry has id -1, so choosing it clears the series filter.
                if (styleItems.get(postion).getId() > 0) {
                    category_style_id = String.valueOf(styleItems.get(postion).getId());
                } else {
                    category_style_id = "";
                }
                refreshTask();
            }
        });

        // The menu data is requested only after the listeners are attached; GetGoodsParent then
        // chains GetGoodsSecedeType.
        GetGoodsParent();
        GetStoreCategorystyle();
    }

    private void InitStoreInfo(final String storeid) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", storeid);
        // tostore and user_id identify the viewer, so the fav_id in the response reflects whether
        // this user follows the store.
        params.put("tostore", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        httpUtil.get("http://api.shop.example/api/store/getstoreinfo2", params, new AbStringHttpResponseListener() {

            @Override public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // A positive result code means success; only the first item in the response is
                // used.
                if (result.getResultCode() > 0) {
                    StoreListResult storeModelResult = AbJsonUtil.fromJson(content, StoreListResult.class);
                    List<StoreModel> list = storeModelResult.getItems();
                    if (list != null && list.size() > 0) {
                        UILUtils.displayImage(StoreContentActivity.this, list.get(0).getStore_logo(), img_store_logo, 5);
                        picUrl = list.get(0).getStore_logo();

                        tv_store_content_name.setText(list.get(0).getStore_name());
                        storename = list.get(0).getStore_name();
                        tv_store_type.setText(list.get(0).getStore_sale());
                        tv_store_addr.setText(list.get(0).getStore_address());
                        tv_store_favcount.setText(list.get(0).getFavcount() + "人关注");
                        fav_id = list.get(0).getFav_id();
                        // The follow button shows as selected whenever the server reports a
                        // nonzero fav_id.
                        btn_store_favorite.setSelected(fav_id != 0);
                        server_tel = list.get(0).getStore_tel();
                        server_acct = list.get(0).getServer_acct();

                        // The description is written only when it is non-empty, so the layout's
                        // default text stays otherwise.
                        if (!MsLStrUtil.isEmpty(list.get(0).getStore_description())) {
                            tv_store_jj.setText(list.get(0).getStore_description());
                        }
                        tv_store_address.setText(list.get(0).getStore_address());
                        tv_store_zip.setText(list.get(0).getStore_zip());
                        tv_store_tel.setText(list.get(0).getStore_tel());
                        tv_store_lxr.setText(list.get(0).getStore_contact());
                        // mstatu is kept for collocation taps. Next branch: a store whose status
                        // is not 2 and which is not the viewer's own shows the grid; otherwise it
                        // shows the list. For example, a viewer with store 12 opening store "12"
                        // gets the list.
                        mstatu = list.get(0).getStatu();
                        // 状态不为2且不是自己的店铺时显示网格列表
                        if (list.get(0).getStatu() != 2
                                && Integer.parseInt(list.get(0).getStore_id()) != application.mUser.getStore_id()) {
                            mgoodsRefreshView2.setVisibility(View.VISIBLE);
                            mgoodsRefreshView.setVisibility(View.GONE);
                        } else {
                            mgoodsRefreshView2.setVisibility(View.GONE);
                            mgoodsRefreshView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-positive result code shows the server's message and leaves the header
                    // unchanged.
                    MsLToastUtil.showToast(result.getResultMessage());
                }
            }

            @Override public void onStart() {
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                MsLToastUtil.showToast(content);
            }

            @Override public void onFinish() {

            }
        });
    }

    public void refreshTask() {
        // A reload always starts again at the first page, so the next loadMoreTask asks for page
        // 2.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        // Reads the store id from the intent again; this is the same value as the store_id field.
        params.put("store_id", intent.getStringExtra("store_id"));
        params.put("scatid", scatid);
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("sortname", GetSortValue(goodssort));
        params.put("sortorder", sortorder);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("tostore", application.mUser.getStore_id());
        // Every active filter is sent on each reload, so the list always matches the current tab
        // choices.
        params.put("category_style_id", category_style_id);

        httpUtil.get("http://api.shop.example/api/goods/getgoodslist", params, new AbStringHttpResponseListener() {
            @Override public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // mList is emptied on any response that reaches onSuccess, before the result code
                // is checked, so an error response leaves the catalogue empty.
                mList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    GoodsListResult goodslistresult = AbJsonUtil.fromJson(content, GoodsListResult.class);
                    List<GoodsModel> list = goodslistresult.getItems();
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        // addAll has already copied the references into mList, so clearing the
                        // parsed list does not affect what the adapters show.
                        list.clear();
                    }
                } else {
                    AbToastUtil.showToast(StoreContentActivity.this, result.getResultMessage());
                }
                myListViewAdapter.notifyDataSetChanged();
                myGridViewAdapter.notifyDataSetChanged();

                // Both views' header spinners are stopped, whichever one the user pulled.
                mgoodsRefreshView.onHeaderRefreshFinish();
                mgoodsRefreshView2.onHeaderRefreshFinish();
            }

            @Override public void onStart() {
                // The loading dialog is removed in onSuccess or onFailure.
                MsLDialogUtil.showloadingdialog(StoreContentActivity.this, "正在加载...");
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                mgoodsRefreshView.onHeaderRefreshFinish();
                mgoodsRefreshView2.onHeaderRefreshFinish();
            }

            @Override public void onFinish() {
            }
        });
    }

    public void loadMoreTask() {
        // Example: after a reload at page 1, the first call asks for page 2, which with pageSize
        // 10 covers items 11 to 20.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", intent.getStringExtra("store_id"));
        params.put("scatid", scatid);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("sortname", GetSortValue(goodssort));
        params.put("sortorder", sortorder);
        params.put("tostore", application.mUser.getStore_id());
        params.put("category_style_id", category_style_id);

        httpUtil.get("http://api.shop.example/api/goods/getgoodslist", params, new AbStringHttpResponseListener() {
            @Override public void onStart() {
            }

            @Override public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // A non-positive result code is treated as the end of the data and shows the
                // "已经没有啦" toast.
                if (result.getResultCode() > 0) {
                    GoodsListResult goodslistresult = AbJsonUtil.fromJson(content, GoodsListResult.class);
                    List<GoodsModel> list = goodslistresult.getItems();
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        myListViewAdapter.notifyDataSetChanged();
                        myGridViewAdapter.notifyDataSetChanged();
                        list.clear();
                    }
                } else {
                    AbToastUtil.showToast(StoreContentActivity.this, "亲，已经没有啦");
                }
                mgoodsRefreshView.onFooterLoadFinish();
                mgoodsRefreshView2.onFooterLoadFinish();
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                // Lowering the counter makes the next attempt request the same page again.
                currentPage--;
                MsLToastUtil.showToast(content);
                mgoodsRefreshView.onFooterLoadFinish();
                mgoodsRefreshView2.onFooterLoadFinish();
            }

            @Override public void onFinish() {
            }
        });
    }

    public void GetGoodsParent() {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", intent.getStringExtra("store_id"));
        httpUtil.get("http://api.shop.example/api/storegoodstype/getsoregoodstype", params, new AbStringHttpResponseListener() {
            @Override public void onFinish() {

            }

            @Override public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    StoreGoodsTypeResult gtr = AbJsonUtil.fromJson(content, StoreGoodsTypeResult.class);
                    List<StoreGoodsTypeModel> dsdx_StoreGoodsTypeModelList = gtr.getItems();
                    if (null != dsdx_StoreGoodsTypeModelList && dsdx_StoreGoodsTypeModelList.size() > 0) {
                        // The leading "分类" item with id -1 lets position 0 mean "no category"; it
                        // lines up with the "全部" child list added in GetGoodsSecedeType.
                        parent_Items.add(new AbMenuItem(-1, "分类"));
                        for (StoreGoodsTypeModel dsdx_StoreGoodsTypeModel : dsdx_StoreGoodsTypeModelList) {
                            parent_Items.add(new AbMenuItem(dsdx_StoreGoodsTypeModel.getScat_id(),
                                    dsdx_StoreGoodsTypeModel.getScat_name()));
                        }

                        tabView2.notifyDataSetChangedGroup();
                        // The same parent list is passed on so that its ids can be joined into the
                        // parentids parameter.
                        GetGoodsSecedeType(dsdx_StoreGoodsTypeModelList);
                    }
                }
            }

            @Override public void onStart() {

            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                MsLToastUtil.showToast(content);
            }
        });

    }

    public void GetGoodsSecedeType(List<StoreGoodsTypeModel> list) {
        // Joins the parent ids with commas: for ids 3, 7 and 9 it sends "3,7,9"; an empty list
        // sends "".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            StoreGoodsTypeModel dsdx_StoreGoodsTypeModel = list.get(i);
            if (i == 0) {
                stringBuffer.append(dsdx_StoreGoodsTypeModel.getScat_id());
            } else {
                stringBuffer.append("," + dsdx_StoreGoodsTypeModel.getScat_id());
            }
        }
        AbRequestParams params = new AbRequestParams();
        params.put("parentids", stringBuffer.toString());
        params.put("store_id", intent.getStringExtra("store_id"));
        httpUtil.get("http://api.shop.example/api/storegoodstype/getstoregoodssecondtype", params, new AbStringHttpResponseListener() {
            @Override public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    StoreGoodsTypesResult gtr = AbJsonUtil.fromJson(content, StoreGoodsTypesResult.class);
                    List<StoreGoodsTypesModel> list = gtr.getItems();
                    if (null != list && list.size() > 0) {
                        ArrayList<AbMenuItem> allItems = new ArrayList<>();
                        // Added first so that children_Items index 0 lines up with the "分类" entry
                        // at parent_Items index 0.
                        allItems.add(new AbMenuItem(-1, "全部"));
                        children_Items.add(allItems);
                        for (StoreGoodsTypesModel dsdx_StoreGoodsTypesModel : list) {
                            ArrayList<AbMenuItem> children_moreiteam = new ArrayList<AbMenuItem>();
                            List<StoreGoodsTypeModel> types = dsdx_StoreGoodsTypesModel.getTypes();
                            // Each response group becomes one child list, appended in response
                            // order and matched to parent_Items only by position.
                            for (StoreGoodsTypeModel dsdx_StoreGoodsTypeModel : types) {
                                children_moreiteam.add(new AbMenuItem(dsdx_StoreGoodsTypeModel.getScat_id(),
                                        dsdx_StoreGoodsTypeModel.getScat_name()));
                            }

                            children_Items.add(children_moreiteam);
                        }
                        tabView2.notifyDataSetChangedChildren();
                    }
                    // Runs on every positive result code, even when no groups came back, and shows
                    // the first parent and child as the tab's text.
                    tabView2.updateShowText(0, 0);
                }
            }

            @Override public void onStart() {

            }

            @Override public void onFinish() {

            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                MsLToastUtil.showToast(content);
            }
        });

    }

    public void GetStoreCategorystyle() {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", intent.getStringExtra("store_id"));
        params.put("tostore", application.mUser.getStore_id());
        httpUtil.get("http://api.shop.example/api/categorystyle/getstorecategorystyle2", params, new AbStringHttpResponseListener() {
            @Override public void onFinish() {

            }

            @Override public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    CategoryStyleResult gtr = AbJsonUtil.fromJson(content, CategoryStyleResult.class);
                    List<CategoryStyleModel> categoryStyles = gtr.getItems();
                    if (null != categoryStyles && categoryStyles.size() > 0) {
                        // The leading "系列" entry has id -1; the tabView4 listener turns it into an
                        // empty category_style_id.
                        styleItems.add(new AbMenuItem(-1, "系列"));
                        for (CategoryStyleModel categoryStyle : categoryStyles) {
                            styleItems.add(new AbMenuItem(categoryStyle.getCategory_style_id(),
                                    categoryStyle.getCategory_style_name()));
                        }
                        tabView4.notifyDataSetChanged();

                    }
                }
            }

            @Override public void onStart() {

            }

            // Failures here are silent, so the series tab simply stays empty.
            @Override public void onFailure(int statusCode, String content, Throwable error) {

            }
        });
    }


    /**
     * 按钮
     */
    public void storeback(View v) {
        // Bound through the AbIocView click on layout_storecontent_back.
        finish();
    }


    public void ClickStoreIM(View v) {
        // A visitor who is not logged in is sent to login with request code 20000; a distributor
        // viewing their own store is refused.
        if (!application.mUser.isLoginUser()) {
            MsLToastUtil.showToast(this, "必须先登录才能联系客服!");
            toLogin(20000);
        } else if (application.mUser.getIs_distributor() == 1
                && (application.mUser.getStore_id() == Integer.parseInt(store_id))) {
            MsLToastUtil.showToast(this, "不能与自己联系!");
        } else if (application.mUser.getIs_distributor() == 0) {
        }

    }

    public void ClickStoreTel(View v) {
        // A logged-in non-distributor is shown the user's own D_tel, not the store's number.
        if (application.isLogin && application.mUser.getIs_distributor() == 0) {//登录且不是分销商
            server_tel = application.mUser.getD_tel();
            ShowTelDialog();
        } else if (application.mUser.getIs_distributor() == 1
                && application.mUser.getStore_id() == Integer.parseInt(store_id)) {
            MsLToastUtil.showToast(this, "不能与自己联系!");
        } else {
            // Falls back to Constant.CONST_SERVER_TEL when the viewer is not logged in or the
            // store gave no number.
            if (!application.isLogin || TextUtils.isEmpty(server_tel)) {
                server_tel = Constant.CONST_SERVER_TEL;
            }
            if (MsLStrUtil.isEmpty(server_tel)) {
                MsLToastUtil.showToast("联系电话不能为空!");
            } else {
                ShowTelDialog();
            }
        }
    }

    public void FavStore(View v) {
        store_favorite();
    }

    private void store_favorite() {
        // A visitor who is not logged in goes to login; the result returns through
        // onActivityResult.
        if (!application.mUser.isLoginUser()) {
            toLogin(20000);
            return;
        }
        // The JSON body is built inside getJson, from the user id and store_id at the time it
        // runs.
        AbJsonParams abParams = new AbJsonParams() {
            @Override public String getJson() {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", store_id);
                return AbJsonUtil.toJson(map);
            }
        };

        // A positive fav_id selects the delete request; otherwise the add request is sent.
        String url = fav_id > 0 ? "http://api.shop.example/api/store/delstorefavorite"
                : "http://api.shop.example/api/store/addstorefavorite";
        httpUtil.postJson(url, abParams, new AbStringHttpResponseListener() {

            @Override public void onFinish() {
            }

            @Override public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(StoreContentActivity.this);
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    // fav_id is flipped locally, with 1 used only to mark the followed state.
                    // InitStoreInfo then reloads the real fav_id and the follower count from the
                    // server.
                    if (fav_id > 0) {
                        fav_id = 0;
                        btn_store_favorite.setSelected(false);
                        MsLToastUtil.showToast(StoreContentActivity.this, "已取消");
                    } else {
                        fav_id = 1;
                        btn_store_favorite.setSelected(true);
                        MsLToastUtil.showToast(StoreContentActivity.this, "收藏成功");
                    }
                    InitStoreInfo(store_id);
                } else {
                    // A non-positive result leaves fav_id and the button as they were.
                    MsLToastUtil.showToast(StoreContentActivity.this, "无数据记录");
                }
            }

            @Override public void onStart() {
                MsLDialogUtil.showLoadDialog(StoreContentActivity.this, R.drawable.ic_load, "处理中...");
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(StoreContentActivity.this);
                MsLToastUtil.showToast(content);
            }
        });
    }

    public void StoreMsg(View v) {
        String m_usercode = "";
        // Distributors and users with a positive store type share with their account name; all
        // other users share with their D_tel.
        if (application.mUser.getIs_distributor() > 0 || application.mUser.getStoretype() > 0) {
            m_usercode = application.mUser.getUser_acct();
        } else {
            m_usercode = application.mUser.getD_tel();
        }
        // The share link carries the viewer's store id (tostore), this store's id and the user
        // code chosen above.
        String url = "http://storeview.shop.example/Index.aspx?tostore=" + application.mUser.getStore_id() + "&store_id=" + store_id
                + "&usercode=" + m_usercode;
        // The title, remark and logo come from the application-level Cstore_* fields, not from
        // this store's fetched name or logo.
        ShareUtils.showStoreShare(this, null, true, application.Cstore_name, application.Cstore_remark,
                application.Cstore_logo, url);
    }

    public void SearchGood(View v) {
        Intent intent = new Intent(this, StoreGoodsListActivity.class);
        intent.putExtra("store_id", store_id);
        startActivity(intent);
    }

    public void ClickGoodsProxy(View v) {
        Intent intent = new Intent(this, GoodsProxyActivity.class);
        intent.putExtra("store_id", store_id);
        startActivity(intent);
    }

    private String GetSortValue(int sortId) {
        // Maps a menu id to a sort column: -1 recommended, 2 collect count, 3 sold count, 4 and 5
        // minprice. Ids 4 and 5 also set sortorder ("desc" or "asc"); 1 and unknown ids return "".
        String sortname = "";
        switch (sortId) {
            case -1:
                sortname = "goods_recommend";
                break;
            case 1:
                sortname = "";
                break;
            case 2:
                sortname = "goods_collect_amount";
                break;
            case 3:
                sortname = "goods_sold_amount";
                break;
            case 4:
                sortorder = "desc";
                sortname = "minprice";
                break;
            case 5:
                sortorder = "asc";
                sortname = "minprice";
                break;
            default:
                break;
        }

        return sortname;
    }

    private void onRefreshTab(View view, String titile) {
        // Closes the open drop-down before updating the title.
        expandTabView.onPressBack();
        int position = getPositon(view);
        // A view that is not in mViewArray gives -1 and changes nothing; the title is rewritten
        // only when it differs.
        if (position >= 0 && !expandTabView.getTitle(position).equals(titile)) {
            expandTabView.setTitle(titile, position);
        }
    }

    private int getPositon(View tView) {
        // Compares by reference, so only the exact view objects added in initExpandTabView match;
        // for example tabView3 returns 1.
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }


    private void ShowTelDialog() {
        // The dialog view is inflated fresh on each call.
        View v = inflaters.inflate(R.layout.dialog_tel_button, null);
        MsLDialogUtil.showDialog(v, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);

        TextView tv_dialog_store_tel = (TextView) v.findViewById(R.id.tv_dialog_store_tel);
        // Shows whichever number ClickStoreTel left in server_tel.
        tv_dialog_store_tel.setText("商家电话：" + server_tel);
        Button left_btn = (Button) v.findViewById(R.id.left_btn);
        Button right_btn = (Button) v.findViewById(R.id.right_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                MsLDialogUtil.removeDialog(StoreContentActivity.this);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                MsLDialogUtil.removeDialog(StoreContentActivity.this);
                Uri uri = Uri.parse("tel:" + server_tel);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                // Starts the dialer in a new task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        });

    }

    public void toLogin(int requestcode) {
        Intent i = new Intent(this, LoginActivity.class);
        // The result comes back in onActivityResult, which acts only on request 20000 with result
        // 20001.
        startActivityForResult(i, requestcode);
    }

    public void TabAllGoods(View view) {
        AllGoodsClick();
    }

    public void Tabda(View view) {
        expandTabView.onPressBack();
        // Non-distributors viewing someone else's store see the merchant prompt when logged in, or
        // go to login. Example: a user with is_distributor 0 and store 5 opening store "9" is
        // gated; store "5" opens.
        if ((application.mUser.getIs_distributor() <= 0) && (application.mUser.getStore_id() != Integer
                .parseInt(store_id))) {
            if (application.mUser.isLoginUser()) {
                ShowDisDialog();
            } else {
                toLogin(20000);
            }
        } else {
            TabdaClick();
        }
    }

    public void Tabhc(View view) {
        // Same gate as Tabda; only viewers who pass it reach the photo wall.
        expandTabView.onPressBack();
        if ((application.mUser.getIs_distributor() <= 0) && (application.mUser.getStore_id() != Integer
                .parseInt(store_id))) {
            if (application.mUser.isLoginUser()) {
                ShowDisDialog();
            } else {
                toLogin(20000);
            }
        } else {
            // 取广场照片
            if (!isShowStore) {
                // The photo wall is fetched once; isShowStore stops later taps from sending the
                // request again.
                GetStoreEphoto();
            }

            TabhcClick();
        }
    }

    public void Tabdp(View view) {
        // This tab has no user gate; the collocations are fetched on the first open only.
        expandTabView.onPressBack();
        if (!isShowDp) {
            GetStoreDp();
        }
        TabdpClick();
    }

    private void AllGoodsClick() {
        // Each of the four tab methods colours one title green and shows one indicator and pane;
        // the others are made INVISIBLE, not GONE, so they keep their space in the layout.
        tv_store_tabtitle1.setTextColor(ContextCompat.getColor(this, R.color.button_selector_green));
        tv_store_tabtitle2.setTextColor(ContextCompat.getColor(this, R.color.dark));
        tv_store_tabtitle3.setTextColor(ContextCompat.getColor(this, R.color.dark));
        tv_store_tabtitle4.setTextColor(ContextCompat.getColor(this, R.color.dark));
        indicator.setVisibility(View.VISIBLE);
        layout_store_tabcontent1.setVisibility(View.VISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        layout_store_tabcontent2.setVisibility(View.INVISIBLE);
        indicator3.setVisibility(View.INVISIBLE);
        layout_store_tabcontent3.setVisibility(View.INVISIBLE);
        indicator4.setVisibility(View.INVISIBLE);
        layout_store_tabcontent4.setVisibility(View.INVISIBLE);
    }

    private void TabdaClick() {
        // Shows pane 2, the one Tabda opens.
        tv_store_tabtitle1.setTextColor(ContextCompat.getColor(this, R.color.dark));
        tv_store_tabtitle2.setTextColor(ContextCompat.getColor(this, R.color.button_selector_green));
        tv_store_tabtitle3.setTextColor(ContextCompat.getColor(this, R.color.dark));
        tv_store_tabtitle4.setTextColor(ContextCompat.getColor(this, R.color.dark));
        indicator.setVisibility(View.INVISIBLE);
        layout_store_tabcontent1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.VISIBLE);
        layout_store_tabcontent2.setVisibility(View.VISIBLE);
        indicator3.setVisibility(View.INVISIBLE);
        layout_store_tabcontent3.setVisibility(View.INVISIBLE);
        indicator4.setVisibility(View.INVISIBLE);
        layout_store_tabcontent4.setVisibility(View.INVISIBLE);
    }

    private void TabhcClick() {
        // Shows pane 3, the photo wall.
        tv_store_tabtitle1.setTextColor(ContextCompat.getColor(this, R.color.dark));
        tv_store_tabtitle2.setTextColor(ContextCompat.getColor(this, R.color.dark));
        tv_store_tabtitle3.setTextColor(ContextCompat.getColor(this, R.color.button_selector_green));
        tv_store_tabtitle4.setTextColor(ContextCompat.getColor(this, R.color.dark));
        indicator.setVisibility(View.INVISIBLE);
        layout_store_tabcontent1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        layout_store_tabcontent2.setVisibility(View.INVISIBLE);
        indicator3.setVisibility(View.VISIBLE);
        layout_store_tabcontent3.setVisibility(View.VISIBLE);
        indicator4.setVisibility(View.INVISIBLE);
        layout_store_tabcontent4.setVisibility(View.INVISIBLE);
    }

    private void TabdpClick() {
        // Shows pane 4, the collocation grid.
        tv_store_tabtitle1.setTextColor(ContextCompat.getColor(this, R.color.dark));
        tv_store_tabtitle2.setTextColor(ContextCompat.getColor(this, R.color.dark));
        tv_store_tabtitle3.setTextColor(ContextCompat.getColor(this, R.color.dark));
        tv_store_tabtitle4.setTextColor(ContextCompat.getColor(this, R.color.button_selector_green));
        indicator.setVisibility(View.INVISIBLE);
        layout_store_tabcontent1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        layout_store_tabcontent2.setVisibility(View.INVISIBLE);
        indicator3.setVisibility(View.INVISIBLE);
        layout_store_tabcontent3.setVisibility(View.INVISIBLE);
        indicator4.setVisibility(View.VISIBLE);
        layout_store_tabcontent4.setVisibility(View.VISIBLE);
    }

    public void GetStoreEphoto() {
        // Set before the request is sent, so the result does not affect whether the request is
        // repeated.
        isShowStore = true;
        AbRequestParams params = new AbRequestParams();
        // A single fetch of page 1 with up to 50 albums; this pane has no paging.
        params.put("pageSize", 50);
        params.put("page", 1);
        params.put("store_id", store_id);
        httpUtil.get("http://api.shop.example/api/ephoto/getstoreephoto", params, new AbStringHttpResponseListener() {
            @Override public void onStart() {
            }

            @Override public void onSuccess(int statusCode, String content) {
                // Cleared on every response that reaches onSuccess; an empty or failed result
                // shows layout_poto_null instead.
                mlist.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    EphotoResult mepresult = AbJsonUtil.fromJson(content, EphotoResult.class);
                    List<EPhotoModel> list = mepresult.getItems();
                    if (list != null && list.size() > 0) {
                        layout_poto_null.setVisibility(View.GONE);
                        mlist.addAll(list);
                        mephotoAdaper.notifyDataSetChanged();
                        list.clear();
                    } else {
                        layout_poto_null.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_poto_null.setVisibility(View.VISIBLE);
                }
            }

            // A network failure leaves both the grid and the empty-state view unchanged.
            @Override public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override public void onFinish() {
            }
        });
    }

    /**
     * Fetches up to 50 images of one album and opens the full-screen viewer at the first one.
     */
    public void GetStoreEphotoImgs(int photo_id) {
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", 50);
        params.put("page", 1);
        params.put("photo_id", photo_id);
        httpUtil.get("http://api.shop.example/api/ephoto/getephotocontent", params, new AbStringHttpResponseListener() {
            @Override public void onStart() {
            }

            @Override public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    CPhotoResult resultList = AbJsonUtil.fromJson(content, CPhotoResult.class);
                    List<CPhotoModel> list = resultList.getItems();
                    if (list != null && list.size() > 0) {
                        ArrayList<String> imgUrls = new ArrayList<String>();
                        for (CPhotoModel model : list) {
                            imgUrls.add(model.getEphoto_url());
                        }
                        // Converts the URLs to a String[] for the resUrl extra; nothing opens when
                        // the album has no images.
                        imgs = imgUrls.toArray(new String[imgUrls.size()]);
                        list.clear();

                        Intent intent = new Intent(StoreContentActivity.this, ShowBigPic.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("resUrl", imgs);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        StoreContentActivity.this.startActivity(intent);
                    }
                }
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override public void onFinish() {
            }
        });
    }

    public void GetStoreDp() {
        // Set before the request, like isShowStore, so the list is loaded only on the first open
        // of the tab.
        isShowDp = true;
        AbRequestParams params = new AbRequestParams();

        params.put("pageSize", 50);

        params.put("page", 1);
        params.put("store_id", store_id);
        httpUtil.get("http://api.shop.example/api/diycollocation/getstorediycollocatiolist",
                params,
                new AbStringHttpResponseListener() {

                    @Override public void onStart() {
                        MsLDialogUtil.showloadingdialog(StoreContentActivity.this, "加载中...");
                    }

                    @Override public void onFailure(int statusCode, String content, Throwable error) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showToast(content);
                    }

                    @Override public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        // Cleared on every response that reaches onSuccess; layout_diy_null is
                        // shown when nothing usable comes back.
                        mdivcolllist.clear();
                        AbResult result = new AbResult(content);

                        if (result.getResultCode() > 0) {
                            DivCollResult divcollresult = AbJsonUtil.fromJson(content, DivCollResult.class);
                            List<DivCollModel> list = divcollresult.getItems();
                            if (list != null && list.size() > 0) {
                                layout_diy_null.setVisibility(View.GONE);
                                mdivcolllist.addAll(list);
                                mdivcollAdaper.notifyDataSetChanged();

                                list.clear();

                            } else {

                                layout_diy_null.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layout_diy_null.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override public void onFinish() {

                    }


                });
    }

    // 添加店铺访问统计
    private void AddVisitorstatistics() {
        // The body holds the device IP, the store id and the source value "2"; the IP is looked up
        // when getJson runs.
        AbJsonParams abParams = new AbJsonParams() {
            public String getJson() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ip", SystemUtil.GetNetIp());
                map.put("store_id", String.valueOf(store_id));
                map.put("source", "2");
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://api.shop.example/api/visitorstatistics/addvisitorstatistics", abParams, new AbStringHttpResponseListener() {
            @Override public void onStart() {

            }

            // The response is parsed but not acted on; the count is recorded without any effect on
            // the screen.
            @Override public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                }
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override public void onFinish() {

            }
        });
    }

    private void ShowDisDialog() {
        final AlertDialog apkDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView is called on its window, so the custom layout
        // replaces the default AlertDialog content.
        apkDialog.show();
        Window window = apkDialog.getWindow();
        View v = LayoutInflater.from(this).inflate(R.layout.common_prompt_dialog, null);
        TextView tv_gl_title = (TextView) v.findViewById(R.id.tv_gl_title);
        tv_gl_title.setText("仅商户可见");

        TextView message = (TextView) v.findViewById(R.id.txt_context);
        message.setText("立即申请成为商户!");

        Button cancel_btn = (Button) v.findViewById(R.id.btn_cancel);
        Button ok_btn = (Button) v.findViewById(R.id.btn_ok);
        window.setContentView(v);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take part in soft keyboard input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 背景变暗
        WindowManager.LayoutParams wl = window.getAttributes();

        // Dims the screen behind the dialog to half strength.
        wl.dimAmount = 0.5f;
        apkDialog.onWindowAttributesChanged(wl);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                apkDialog.dismiss();
            }
        });
        // Opens the merchant application screen (DistributorMgActivity).
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(StoreContentActivity.this, DistributorMgActivity.class);
                StoreContentActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Runs on the main thread; any MessageEvent reloads page 1 with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(MessageEvent event) {
        refreshTask();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running when there is no registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 处理返回结果
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20000 is the login request code used by toLogin; 20001 from the login screen reloads the
        // header, so the follow state reflects the user who just logged in.
        if (requestCode == 20000 && resultCode == 20001) {
            InitStoreInfo(store_id);
        }
    }
}
