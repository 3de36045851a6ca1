/*
 * Shows one store's goods in a paged, pull-to-refresh list that can be filtered by search text, a
 * two-level category menu and a sort choice, and opens a goods detail screen on tap. onCreate
 * wires the list, scroll and refresh listeners, builds the drop-down tabs, starts the category
 * load and requests the first page. Both list requests, refreshTask and loadMoreTask, read the
 * shared filter fields scatid, goodssort and sortorder plus the search text, so a tab or text
 * change only updates those fields and calls refreshTask. Categories load in two chained requests:
 * GetGoodsParent fills the first level, then GetGoodsSecedeType fills the matching child lists.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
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
import com.fennovo.dsdx.adapter.GoodsListAdapter;
import com.fennovo.dsdx.custom.view.MsLExpandTabView;
import com.fennovo.dsdx.custom.view.MsLTabView2;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.model.StoreGoodsTypeModel;
import com.fennovo.dsdx.model.StoreGoodsTypeResult;
import com.fennovo.dsdx.model.StoreGoodsTypesModel;
import com.fennovo.dsdx.model.StoreGoodsTypesResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request reads a store_id extra from the launching intent, and both list requests read the
 * distributor flag, store id and user id from application.mUser, so both must be set before this
 * screen runs.
 */
public class StoreGoodsListActivity extends MsLActivity {

    private MyApplication application;
    private Intent intent;
    private MsLTitleBar mAbTitleBar;

    @AbIocView(id = R.id.et_store_searchgoods)
    EditText et_store_searchgoods;

    @AbIocView(id = R.id.layout_storesearch_back, click = "storesearchback")
    LinearLayout layout_storesearch_back;

    private ArrayList<View> mViewArray = new ArrayList<View>();
    private AbTabView1 tabView1;
    private MsLTabView2 tabView2;
    private AbTabView1 tabView3;
    private AbTabView1 tabView4;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter always sees the same list object.
     */
    private List<GoodsModel> mList = null;
    //适配器
    private GoodsListAdapter myListViewAdapter = null;
    private ListView mgoodsListView = null;
    private AbPullToRefreshView mgoodsRefreshView = null;
    private AbHttpUtil httpUtil;
    /**
     * Page number of the last requested page; refreshTask resets it to 1 and loadMoreTask advances
     * it before sending.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private String parent_id = "";
    private String scatid = "";//品种
    /**
     * Sort code taken from the id of the chosen menu item; GetSortValue maps it to the server
     * field name, and the starting value 1 sends an empty sort name.
     */
    private int goodssort = 1;//综合排序
    /**
     * Written only by GetSortValue: "desc" for code 4, "asc" for code 5, empty for every other
     * code.
     */
    private String sortorder = "";//正反向

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_storegoodslist);

        application = (MyApplication) abApplication;
        intent = getIntent();

        mgoodsRefreshView = (AbPullToRefreshView) this.findViewById(R.id.mgoodsRefreshView);
        mgoodsListView = (ListView) this.findViewById(R.id.mStoreGoodlistList);

        //设置ListView点击事件和适配器
        mList = new ArrayList<GoodsModel>();
        // The adapter is built over mList, so each change to mList is followed by
        // notifyDataSetChanged to redraw the rows.
        myListViewAdapter = new GoodsListAdapter(this, mList);
        //为ListView加入适配器
        mgoodsListView.setAdapter(myListViewAdapter);
        //为ListView添加点击事件
        mgoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, so the tapped row's goods_id is what the detail
                // screen receives.
                GoodsModel goods = mList.get(position);
                Intent intent = new Intent(StoreGoodsListActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goods_id", goods.getGoods_id());
                startActivity(intent);
            }
        });
        mgoodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Index of the last visible row, updated on every scroll so the idle check below can
            // tell whether the end of the list is on screen.
            private int lastItemIndex;

            // 当滚动时调用
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 计算最后可见条目的索引
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }

            // 滚动状态改变时回调
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当滚动状态改变时且状态为空闲时 且 最后一条可见
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == myListViewAdapter.getCount() - 1) {
                    // Example: with 10 rows loaded and rows 4 to 9 visible, lastItemIndex is 4 + 6
                    // - 1 = 9, equal to getCount() - 1, so the next page is requested once
                    // scrolling stops.
                    loadMoreTask();
                }
            }
        });
        // Must exist before any request is made; the refreshTask call at the end of onCreate and
        // GetGoodsParent inside InitTabEvt both use it.
        httpUtil = AbHttpUtil.getInstance(this);

        //下拉刷新事件
        mgoodsRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });

        //加载更多事件
        mgoodsRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {

                loadMoreTask();
            }
        });

        //设置头部加载进度框的样式
        mgoodsRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        //设置底部加载进度框的样式
        mgoodsRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        // Order matters: initExpandTabView creates the tab views that InitTabEvt attaches
        // listeners to, and InitTabEvt then starts the category load that fills the lists those
        // views were built with.
        initExpandTabView();
        InitTabEvt();
        this.refreshTask();
    }


    private MsLExpandTabView expandTabView;

    private void initExpandTabView() {
        expandTabView = (MsLExpandTabView) findViewById(R.id.goodslist_expandtab_view);
        // Menu item ids are sort codes for GetSortValue: 1 is the default order, -1 best sellers,
        // 2 popularity by collect count.
        sortItems = new ArrayList<AbMenuItem>();
        sortItems.add(new AbMenuItem(1, "综合排序"));
        sortItems.add(new AbMenuItem(-1, "热销商品"));
        sortItems.add(new AbMenuItem(2, "人气最高"));


        //分类===start

        parent_Items = new ArrayList<AbMenuItem>();
        // Both start empty; the category requests later fill these same list objects and tell
        // tabView2 to redraw, so they must not be reassigned.
        children_Items = new ArrayList<ArrayList<AbMenuItem>>();

        //分类===end

        //价格===start
        priceItems = new ArrayList<AbMenuItem>();
        // Ids 4 and 5 select the price field and also set the sort direction in GetSortValue.
        priceItems.add(new AbMenuItem(4, "价格从高到低"));
        priceItems.add(new AbMenuItem(5, "价格从低到高"));
        //价格===end


        styleItems = new ArrayList<AbMenuItem>();
        tabView1 = new AbTabView1(this, sortItems, 0, R.drawable.choose_item_right, R.color.gray_white);
        tabView2 = new MsLTabView2(this, parent_Items, children_Items, 0, 0, R.color.gray_bg_2, R.color.white, R.drawable.choose_item_right, 0, R.color.aap_bg_green);
        tabView3 = new AbTabView1(this, priceItems, 0, R.drawable.choose_item_right, R.color.white);
        tabView4 = new AbTabView1(this, styleItems, 0, R.drawable.choose_item_right, R.color.white);

        // Tab indices 0 to 2 in this list match the titles set below and are what getPositon
        // returns for onRefreshTab.
        mViewArray.add(tabView1);
        mViewArray.add(tabView2);
        mViewArray.add(tabView3);
        expandTabView.setValue(mViewArray, R.drawable.expand_tab_selector, R.color.bg_Gray);
        expandTabView.setTitle("综合", 0);
        expandTabView.setTitle("分类", 1);
        expandTabView.setTitle("价格", 2);
        expandTabView.setTabTextColor(this.getResources().getColor(R.color.gray));
    }

    private List<AbMenuItem> sortItems;
    private List<ArrayList<AbMenuItem>> children_Items;
    private List<AbMenuItem> priceItems;
    private List<AbMenuItem> parent_Items;
    private List<AbMenuItem> styleItems;


    /**
     * 初始化控件事件
     */
    private void InitTabEvt() {
        //搜索框处理
        et_store_searchgoods.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit, including every typed character, starts a fresh first-page
                // request; clearing the box does not reload.
                if (s.length() != 0) {
                    refreshTask();
                }
            }
        });

        tabView1.setOnItemSelectListener(new AbTabView1.OnItemSelectListener() {

            @Override
            public void itemSelected(int position) {
                String text = tabView1.getShowText();

                // 去掉括号内的附加说明
                String regEx = "(\\(.*?\\))?(\\[.*?\\])?(\\{.*?\\})?";
                // The pattern strips optional (...), [...] and {...} groups; since every group is
                // optional it also matches empty text and removes nothing when none are present.
                text = text.replaceAll(regEx, "");
                // Requires at least two characters after stripping. Every sort name here has
                // four, e.g. "综合排序" becomes "综合".
                text = text.substring(0, 2);
                onRefreshTab(tabView1, text);
                // The menu item id becomes the sort code, replacing any price sort chosen on
                // tabView3, so only one sort is active at a time.
                goodssort = sortItems.get(position).getId();
                refreshTask();
            }
        });// 列表选择监听器
        tabView2.setOnItemSelectListener(new MsLTabView2.OnItemSelectListener() {

            @Override
            public void itemSelected(int positionParent, int positionChild) {
                // Titles longer than two characters are cut to their first two so the tab header
                // stays short.
                if (tabView2.getShowText().length() > 2) {
                    onRefreshTab(tabView2, tabView2.getShowText().substring(0, 2));
                } else {
                    onRefreshTab(tabView2, tabView2.getShowText());
                }
                // children_Items index 0 holds the single "全部" entry with id -1, so picking it
                // clears scatid and lists every category; a positive server id filters by that
                // child category.
                if (children_Items.get(positionParent).get(positionChild).getId() > 0) {
                    scatid = String.valueOf(children_Items.get(positionParent).get(positionChild).getId());
                    parent_id = "";
                } else {
                    scatid = "";

                }

                refreshTask();
            }
        });
        tabView3.setOnItemSelectListener(new AbTabView1.OnItemSelectListener() {

            @Override
            public void itemSelected(int position) {
                onRefreshTab(tabView3, tabView3.getShowText().substring(0, 2));
                // Price ids 4 or 5 overwrite the sort code chosen on tabView1.
                goodssort = priceItems.get(position).getId();
                refreshTask();
            }
        });// 列表选择监听器
        tabView4.setOnItemSelectListener(new AbTabView1.OnItemSelectListener() {

            @Override
            public void itemSelected(int position) {
                onRefreshTab(tabView3, tabView3.getShowText().substring(0, 2));
            }
        });// 列表选择监听器
        // Categories are requested once, here, after the tab listeners are attached.
        GetGoodsParent();
    }


    @SuppressWarnings("unchecked")
    public void refreshTask() {
        // Resetting to 1 before building params makes this request ask for page 1; old rows are
        // cleared only once a response succeeds, so they stay visible while loading and after a
        // failure.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", intent.getStringExtra("store_id"));
        params.put("goods_name", et_store_searchgoods.getText().toString());
        params.put("scatid", scatid);
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("sortname", GetSortValue(goodssort));
        params.put("sortorder", sortorder);

        // pageSize stays 10 and loadMoreTask sends the same value, so page numbers line up between
        // the two requests.
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("tostore", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();

                // Cleared and redrawn before parsing, so a success with a non-positive result code
                // leaves the list empty and shows the no-data toast.
                mList.clear();
                myListViewAdapter.notifyDataSetChanged();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {

                    GoodsListResult listResult = AbJsonUtil.fromJson(content, GoodsListResult.class);
                    List<GoodsModel> list = listResult.getItems();
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        myListViewAdapter.notifyDataSetChanged();
                        // Clears the parsed list only after its items have been copied into mList.
                        list.clear();
                    }
                } else {
                    AbToastUtil.showToast(StoreGoodsListActivity.this, "无数据记录");
                }
                // Ends the pull-down spinner on both the data and the no-data paths.
                mgoodsRefreshView.onHeaderRefreshFinish();
            }

            // 开始执行前
            @Override
            public void onStart() {
                // The loading dialog shown here is removed in both onSuccess and onFailure.
                MsLDialogUtil.showloadingdialog(StoreGoodsListActivity.this, "正在加载...");
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                mgoodsRefreshView.onHeaderRefreshFinish();
                AbToastUtil.showToast(StoreGoodsListActivity.this, "加载失败");
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {

            }

        };

        httpUtil.get("http://apis.storefront.example/api/goods/getstoreallgoodsv2", params, responseListener);

    }

    public void loadMoreTask() {
        // Incremented before the params are built, so after a refresh that loaded page 1 this
        // request asks for page 2.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", intent.getStringExtra("store_id"));
        params.put("goods_name", et_store_searchgoods.getText().toString());
        params.put("scatid", scatid);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("sortname", GetSortValue(goodssort));
        params.put("sortorder", sortorder);
        params.put("tostore", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());

        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {


            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Rolls the page number back so a retry asks for the same page again.
                currentPage--;
                mgoodsRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // A non-positive result code is treated as no more data: nothing is appended and
                // the no-more toast is shown.
                if (result.getResultCode() > 0) {

                    GoodsListResult listResult = AbJsonUtil.fromJson(content, GoodsListResult.class);
                    List<GoodsModel> list = listResult.getItems();
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        myListViewAdapter.notifyDataSetChanged();
                        list.clear();
                    }
                } else {
                    AbToastUtil.showToast(StoreGoodsListActivity.this, "亲，已经没有啦");
                }
                //底部完成刷新
                mgoodsRefreshView.onFooterLoadFinish();
            }

        };
        httpUtil.get("http://apis.storefront.example/api/goods/getstoreallgoodsv2", params, responseListener);

    }


    /**
     * Loads the store's top-level categories into parent_Items after a leading "分类" entry with id
     * -1, then chains the second-level request with the same list; a failure or an empty result
     * leaves the category menu empty and skips the second request.
     */
    public void GetGoodsParent() {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", intent.getStringExtra("store_id"));

        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {

                    StoreGoodsTypeResult listResult = AbJsonUtil.fromJson(content, StoreGoodsTypeResult.class);
                    List<StoreGoodsTypeModel> list = listResult.getItems();
                    if (list != null && list.size() > 0) {

                        //默认一个级别一个顶级分类
                        parent_Items.add(new AbMenuItem(-1, "分类"));
                        // Categories are appended in the order the server returns them, from index
                        // 1, each keeping its scat_id as the menu id.
                        for (StoreGoodsTypeModel types : list) {
                            parent_Items.add(new AbMenuItem(types.getScat_id(), types.getScat_name()));
                        }
                        // Redraws the first level before the child lists arrive.
                        tabView2.notifyDataSetChangedGroup();
                        GetGoodsSecedeType(list);
                    }
                }
            }

        };

        httpUtil.get("http://apis.storefront.example/api/storegoodstype/getsoregoodstype", params, responseListener);

    }


    /**
     * Builds a comma-separated id list from the first-level categories, for example ids 3, 7 and
     * 12 give "3,7,12", and asks for all their children in one request; each returned group
     * becomes one child list after a leading "全部" list, so children_Items index i pairs with
     * parent_Items index i when the groups come back in the order requested.
     */
    public void GetGoodsSecedeType(List<StoreGoodsTypeModel> stroetypes) {

        StringBuffer str_id = new StringBuffer();
        for (int m = 0; m < stroetypes.size(); m++) {
            StoreGoodsTypeModel typemodel = stroetypes.get(m);
            // The first id gets no leading comma and every later id is prefixed with one.
            if (m == 0) {
                str_id.append(typemodel.getScat_id());
            } else {
                str_id.append("," + typemodel.getScat_id());
            }

        }

        AbRequestParams params = new AbRequestParams();
        params.put("parentids", str_id.toString());
        params.put("store_id", intent.getStringExtra("store_id"));

        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {

                    StoreGoodsTypesResult listResult = AbJsonUtil.fromJson(content, StoreGoodsTypesResult.class);
                    List<StoreGoodsTypesModel> list = listResult.getItems();
                    if (list != null && list.size() > 0) {

                        //二级默认了一个全部
                        ArrayList<AbMenuItem> childer = new ArrayList<>();
                        // This list sits at index 0, paired with the "分类" parent entry; its id -1
                        // is what the tabView2 listener maps to an empty scatid.
                        childer.add(new AbMenuItem(-1, "全部"));
                        children_Items.add(childer);
                        for (StoreGoodsTypesModel types : list) {
                            ArrayList<AbMenuItem> children = new ArrayList<AbMenuItem>();
                            // Each child keeps its server scat_id, which becomes scatid when it is
                            // selected.
                            for (StoreGoodsTypeModel item : types.getTypes()) {


                                children.add(new AbMenuItem(item.getScat_id(), item.getScat_name()));


                            }
                            children_Items.add(children);

                        }
                        tabView2.notifyDataSetChangedChildren();
                    }
                    //默认显示一二级第一个
                    tabView2.updateShowText(0, 0);

                }
            }

        };
        httpUtil.get("http://apis.storefront.example/api/storegoodstype/getstoregoodssecondtype", params, responseListener);

    }


    /**
     * Closes the open drop-down, then retitles the tab that owns view; the title is only set when
     * it differs, and a view not found in mViewArray is ignored.
     */
    private void onRefreshTab(View view, final String s) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(s)) {
            expandTabView.setTitle(s, position);
        }
    }

    /**
     * Compares by reference rather than equals and returns the tab index, or -1 when the view is
     * not in mViewArray.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Bound through the click attribute on the back layout's annotation, so this method name must
     * match that string.
     */
    public void storesearchback(View view) {
        finish();
    }

    /**
     * 获取对应的排序字段
     */
    private String GetSortValue(int type) {
        String val = "";
        // Reset first so switching from a price sort back to another sort drops the old direction.
        sortorder = "";
        // Cases 4 and 5 also write sortorder as a side effect. Every other case leaves it empty,
        // so no direction is sent for codes 1, -1, 2 or 3.
        switch (type) {
            case 1: {//综合排序
                break;
            }
            case -1: {//热销商品
                val = "goods_recommend";
                break;
            }
            case 2: { //人气=》收藏数
                val = "goods_collect_amount";
                break;
            }
            case 3: {//销量
                val = "goods_sold_amount";
                break;
            }
            case 4: {//从高到低
                val = "minprice";
                sortorder = "desc";
                break;
            }
            case 5: {//从低到高
                val = "minprice";
                sortorder = "asc";
                break;
            }
            default: {
                break;
            }
        }
        return val;
    }

}
