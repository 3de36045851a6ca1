/*
 * Shows a list of stores for the signed-in user's store, with a category dropdown, a sort
 * dropdown, an ad carousel and pull-to-refresh paging. onCreateContentView wires the views, then
 * initViewPager loads the ads and InitTabEvt loads the categories. Later refreshTask and
 * loadMoreTask fetch pages of stores into mList. Both send the same query parameters and differ in
 * how they treat currentPage and the list. Choosing a tab stores stc_id or sortId and then
 * triggers a header refresh, so the next refreshTask call sends the new filter. mList is the one
 * list the adapter and the row-click handler both read, so it is changed only by clearing or
 * appending and then notifying the adapter.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbMenuItem;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.activity.SearchActivity;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.adapter.FactoryStoreListAdapter;
import com.fennovo.dsdx.custom.view.MsLExpandTabView;
import com.fennovo.dsdx.custom.view.MsLTabView1;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AdsListResult;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.model.StoreTypeModel;
import com.fennovo.dsdx.model.StoreTypeResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentFactoryStore extends AbFragment implements View.OnClickListener {

    /**
     * Cached in onCreateContentView and used by every callback to build intents, toasts, dialogs
     * and colours, so callbacks assume the content view has already been created.
     */
    private Activity mActivity = null;

    /**
     * Holds the dropdown tabs; a tab's position in mViewArray is the index used for its title and
     * text colour here.
     */
    private MsLExpandTabView factoty_expandTabView;
    private MsLTabView1 tabView1;
    private MsLTabView1 tabView2;
    private MsLTabView1 tabView3;

    /**
     * Category menu for tabView1, filled by Getstoretypedata. Entry 0 has id -1 and stands for all
     * categories; the rest carry category ids.
     */
    private List<AbMenuItem> groups;
    private List<ArrayList<AbMenuItem>> childrens;
    private List<AbMenuItem> sortItems;
    private List<AbMenuItem> activityItems;

    /**
     * Carousel pages built from the ad response; the views are replaced each time initViewPager
     * runs.
     */
    private ArrayList<View> allListView;

    private Button btn_search;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mListView = null;
    /**
     * Page number sent as "page"; refreshTask resets it to 1 and loadMoreTask advances it.
     */
    private int currentPage = 1;
    private FactoryStoreListAdapter myListViewAdapter = null;

    private AbSlidingPlayView mSlidingPlayView = null;

    private MyApplication application;

    /**
     * Backing data for myListViewAdapter and the row-click lookup. The same instance is kept for
     * the fragment's lifetime and only cleared or appended to.
     */
    private List<StoreModel> mList = null;

    private AbSlidingPlayView viewPager;

    private int pageSize = 10;
    /**
     * Tab views in display order; only tabView1 and tabView2 are added, so they get positions 0
     * and 1.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();

    /**
     * Id of the chosen sort item; -1 until the user picks one, which GetSortValue maps to an empty
     * sort value.
     */
    private int sortId = -1;
    /**
     * Category filter sent as "stc_id"; empty means no category was chosen or the all-categories
     * entry was picked.
     */
    private String stc_id = "";
    /**
     * Ads behind the carousel pages, in page order. It is only set after a successful ad response,
     * and the click handler indexes it by page position.
     */
    private List<AdsModel> adslist;

    private AbHttpUtil httpUtil;

    /**
     * Inflates the layout, then connects pull-to-refresh, the list adapter, the row clicks and the
     * two dropdown tabs. httpUtil is assigned before initViewPager and InitTabEvt because both
     * send requests at once.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_factorystore, container, false);

        mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();

        btn_search = (Button) view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mListView = (ListView) view.findViewById(R.id.mstoreListView);

        mSlidingPlayView = new AbSlidingPlayView(mActivity);

        viewPager = (AbSlidingPlayView) view.findViewById(R.id.list_viewpager);
        mSlidingPlayView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, 400));

        //下拉刷新
        mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {

                refreshTask();

            }
        });

        //上拉加载更多
        mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });

        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));

        mList = new ArrayList<>();

        // The adapter gets mList itself, so later clear and addAll calls on mList followed by
        // notifyDataSetChanged are what update the rows.
        myListViewAdapter = new FactoryStoreListAdapter(mActivity, mList, application);
        mListView.setAdapter(myListViewAdapter);


        mSlidingPlayView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

            @Override
            public void onClick(int position) {
            }
        });

        //点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list has no header views, so the click position indexes mList directly.
                StoreModel item = mList.get(position);

                Intent mIntent = new Intent(mActivity, StoreContentActivity.class);
                mIntent.putExtra("store_id", item.getStore_id());
                mIntent.putExtra("store_name", item.getStore_name());
                mActivity.startActivity(mIntent);

            }
        });

        //DropDownMenu

        factoty_expandTabView = (MsLExpandTabView) view.findViewById(R.id.factory_expandtab_view);
        // 第一次添加数据
        groups = new ArrayList<>();
        childrens = new ArrayList<>();

        // Item ids are what GetSortValue receives. For example, picking the second entry sets
        // sortId to 2, which is sent as "store_collect"; ids 1 and 3 send an empty value.
        sortItems = new ArrayList<>();
        sortItems.add(new AbMenuItem(1, "综合排序"));
        sortItems.add(new AbMenuItem(2, "人气最高"));
        sortItems.add(new AbMenuItem(3, "距离最近"));
        sortItems.add(new AbMenuItem(5, "评价最好"));

        activityItems = new ArrayList<>();
        activityItems.add(new AbMenuItem(1, "全部活动"));
        activityItems.add(new AbMenuItem(2, "下单立减"));
        activityItems.add(new AbMenuItem(3, "会员优惠"));
        activityItems.add(new AbMenuItem(4, "新店促销"));

        // groups is still empty here; Getstoretypedata fills it later and then calls
        // tabView1.notifyDataSetChanged.
        tabView1 = new MsLTabView1(mActivity, groups, R.color.gray_white, R.drawable.choose_item_right, R.color.white, R.color.aap_bg_green);
        tabView2 = new MsLTabView1(mActivity, sortItems, 0, R.drawable.choose_item_right, R.color.white, R.color.aap_bg_green);
        tabView3 = new MsLTabView1(mActivity, activityItems, 0, R.drawable.choose_item_right, R.color.white, R.color.aap_bg_green);
        // Adding order fixes the positions 0 and 1 that the setTitle calls below and getPositon
        // rely on.
        mViewArray.add(tabView1);
        mViewArray.add(tabView2);
        factoty_expandTabView.setValue(mViewArray, R.drawable.expand_tab_selector, R.color.bg_Gray);
        factoty_expandTabView.setTitle("分类", 0);
        factoty_expandTabView.setTitle("排序", 1);
        factoty_expandTabView.setTabTextColor(ContextCompat.getColor(mActivity, R.color.gray));

        httpUtil = AbHttpUtil.getInstance(mActivity);

        // The fragment's load callback runs a full refresh, so the first page is fetched through
        // the same path as pull-down.
        setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                refreshTask();
            }
        });

        initViewPager();

        InitTabEvt();

        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setResource() {
        // Sets the drawables and messages for the fragment's loading state and its retry state,
        // which the refresh callbacks show through showRefreshView.
        setLoadDrawable(R.drawable.ic_load);
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.ic_error_network);
        setRefreshMessage("网络断开请点击重试");
        setTextColor(ContextCompat.getColor(mActivity, R.color.gray));
    }

    /**
     * Title: refreshTask
     * Description: 刷新
     */
    public void refreshTask() {
        // Always restarts at page 1, so a later loadMoreTask asks for page 2.
        currentPage = 1;

        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("longitude", String.valueOf(application.longitude));
        params.put("latitude", String.valueOf(application.latitude));
        params.put("storetype", "2");
        // Sort and category come from the last tab choices; with no choice yet, sv and stc_id are
        // both sent as empty strings.
        params.put("sv", GetSortValue(this.sortId));
        params.put("stc_id", stc_id);
        params.put("store_id", String.valueOf(application.mUser.getStore_id()));

        httpUtil.get("http://api.shop.example/api/store/getstorelistv2", params, new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            public void onSuccess(int statusCode, String content) {

                // The old rows are dropped as soon as any response arrives, so a response without
                // items leaves the list empty.
                mList.clear();
                myListViewAdapter.notifyDataSetChanged();

                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<StoreModel> items = AbJsonUtil.fromJson(
                            content, StoreListResult.class).getItems();


                    if (items != null && items.size() > 0) {
                        // The first store in the result also supplies the main title and the name,
                        // logo and description stored on the application object.
                        MainActivity.SetTitle(items.get(0).getStore_name());
                        application.Cstore_name = items.get(0).getStore_name();
                        application.Cstore_logo = items.get(0).getStore_logo();
                        application.Cstore_remark = items.get(0).getStore_description();


                        mList.addAll(items);
                        myListViewAdapter.notifyDataSetChanged();

                        CommonUtil.setListViewHeightBasedOnChildren(mListView);

                        // mList already holds its own references after addAll, so clearing the
                        // parsed list leaves the displayed rows untouched.
                        items.clear();
                    }
                } else {
                    MsLToastUtil.showToast(mActivity, result.getResultMessage());
                }


                // Switches from the loading or retry view to the content, even when the result
                // code reports an error.
                showContentView();

                mAbPullToRefreshView.onHeaderRefreshFinish();

            }

            // 开始执行前
            public void onStart() {
            }

            // 失败，调用
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Shows the retry view set up in setResource and ends the header spinner so the
                // user can pull again.
                showRefreshView();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            // 完成后调用，失败，成功
            public void onFinish() {

            }
        });
    }

    /**
     * 上拉加载
     */
    public void loadMoreTask() {
        // The page is advanced before the request. For example, after refreshTask loaded page 1,
        // this requests page 2, and a failure steps back to 1 so a retry asks for page 2 again.
        currentPage++;

        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("longitude", String.valueOf(application.longitude));
        params.put("latitude", String.valueOf(application.latitude));
        params.put("storetype", "2");
        params.put("sv", GetSortValue(this.sortId));
        params.put("stc_id", stc_id);
        params.put("store_id", String.valueOf(application.mUser.getStore_id()));

        httpUtil.get("http://api.shop.example/api/store/getstorelistv2", params, new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            public void onSuccess(int statusCode, String content) {

                // Closes the dialog opened in onStart; onFailure closes it as well.
                MsLDialogUtil.removeDialog(mActivity);

                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {

                    List<StoreModel> items = AbJsonUtil.fromJson(
                            content, StoreListResult.class).getItems();


                    if (items != null && items.size() > 0) {
                        // Appends without clearing, so rows from earlier pages stay in place.
                        mList.addAll(items);
                        myListViewAdapter.notifyDataSetChanged();

                        CommonUtil.setListViewHeightBasedOnChildren(mListView);

                        items.clear();
                    }
                } else {
                    // A non-positive result code is treated as no more pages, and currentPage is
                    // not rolled back here.
                    MsLToastUtil.showToast(mActivity, "亲，已经到底啦!");
                }

                mAbPullToRefreshView.onFooterLoadFinish();
            }

            // 开始执行前
            public void onStart() {
                MsLDialogUtil.showLoadDialog(mActivity, R.drawable.ic_load, "载入中...");
            }

            // 失败，调用
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.removeDialog(mActivity);
                currentPage--;
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            // 完成后调用，失败，成功
            public void onFinish() {

            }
        });
    }

    /**
     * 初始化图片轮播
     */
    private void initViewPager() {

        // Drops views from an earlier run so pages are not added to the carousel twice.
        if (allListView != null) {
            allListView.clear();
            allListView = null;
        }

        allListView = new ArrayList<>();

        viewPager.setNavPageResources(R.drawable.i_guide_point0, R.drawable.i_guide_point1);
        viewPager.setNavHorizontalGravity(Gravity.CENTER);

        AbRequestParams params = new AbRequestParams();
        params.put("ads_type", "home_ads");

        httpUtil.get("http://api.shop.example/api/ads/getswiperads", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<AdsModel> items = AbJsonUtil.fromJson(
                            content, AdsListResult.class).getItems();
                    // Builds one page per ad in response order, so page i matches adslist entry i
                    // in the click handler.
                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            View mPlayView = LayoutInflater.from(
                                    mActivity).inflate(
                                    R.layout.play_view_item, null);
                            ImageView mPlayImage = (ImageView) mPlayView
                                    .findViewById(R.id.mPlayImage);

                            UILUtils.displayImageWithLoadingPicture1(items.get(i).getAds_pic(), mPlayImage, R.drawable.loading_320x160);

                            allListView.add(mPlayView);
                        }

                        adslist = items;
                        viewPager.addViews(allListView);
                    }
                    // Playback starts on any positive result code, even if no pages were added.
                    viewPager.startPlay();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });

        viewPager.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The ad URL's query string picks the screen. A goods_id opens the goods detail
                // and an article_id opens the news detail; each parameter is checked on its own,
                // and a URL with neither does nothing.
                AdsModel item = adslist.get(position);
                Uri uri = Uri.parse(item.getAds_url());
                String goodsID = uri.getQueryParameter("goods_id");
                if (!MsLStrUtil.isEmpty(goodsID)) {
                    Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                    // Integer.parseInt throws NumberFormatException on a non-numeric goods_id.
                    intent.putExtra("goods_id", Integer.parseInt(goodsID));
                    mActivity.startActivity(intent);
                }

                String articleId = uri.getQueryParameter("article_id");

                if (!MsLStrUtil.isEmpty(articleId)) {
                    Intent intent = new Intent(mActivity, NewsDetail.class);
                    intent.putExtra("article_id", Integer.parseInt(articleId));

                    mActivity.startActivity(intent);
                }

            }
        });
    }

    /**
     * 初始化
     */
    private void InitTabEvt() {

        // Category choice: the shown text has any (...), [...] or {...} parts removed. For
        // example, "name  ( 12 )" becomes "name" after trim, so the tab title shows no count. A
        // positive id becomes stc_id; the all entry (id -1) clears it. headerRefreshing then leads
        // to a fresh page 1.
        tabView1.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {
            @Override
            public void itemSelected(int i) {
                String result = tabView1.getShowText().replaceAll("(\\(.*?\\))?(\\[.*?\\])?(\\{.*?\\})?", "");
                onRefreshTab(tabView1, result.trim());
                if (groups.get(i).getId() > 0) {

                    stc_id = String.valueOf(groups.get(i).getId());
                } else {

                    stc_id = "";
                }

                mAbPullToRefreshView.headerRefreshing();
            }
        });

        // Sort choice stores the item id for GetSortValue and refreshes from page 1.
        tabView2.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {
            @Override
            public void itemSelected(int i) {
                onRefreshTab(tabView2, tabView2.getShowText());

                sortId = sortItems.get(i).getId();

                mAbPullToRefreshView.headerRefreshing();
            }
        });

        // tabView3 is not in mViewArray, so getPositon gives -1 for it and its title is never
        // changed; selecting an item sets no filter and starts no refresh.
        tabView3.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {
            @Override
            public void itemSelected(int i) {
                onRefreshTab(tabView3, tabView3.getShowText());
            }
        });

        Getstoretypedata();
    }

    /**
     * Closes the open dropdown first, then writes the chosen text into the matching tab title only
     * when it differs, and colours the tab.
     */
    private void onRefreshTab(View tab, String result) {

        factoty_expandTabView.onPressBack();
        int position = getPositon(tab);
        if (position >= 0 && !factoty_expandTabView.getTitle(position).equals(
                result)) {
            factoty_expandTabView.setTitle(result, position);
        }
        factoty_expandTabView.setSelectTextColor(ContextCompat.getColor(mActivity, R.color.bg_green), position);

    }

    /**
     * Matches by reference, not equals, and returns -1 for a view that is not in mViewArray.
     */
    private int getPositon(View tab) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tab) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fetches the categories for the user's store into groups. It also resets currentPage to 1 and
     * ends the header spinner on both outcomes.
     */
    public void Getstoretypedata() {
        currentPage = 1;

        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());

        httpUtil.get("http://api.shop.example/api/store/getstoretypev2", params, new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            public void onSuccess(int statusCode, String content) {

                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<StoreTypeModel> items = AbJsonUtil.fromJson(
                            content, StoreTypeResult.class).getItems();

                    if (items != null && items.size() > 0) {
                        // The all entry takes its count from the totalcount of the first returned
                        // item, and each following entry shows its own store_sum. Entries are
                        // appended to groups without clearing it first.
                        int sum = items.get(0).getTotalcount();

                        groups.add(new AbMenuItem(-1, "全部分类  " + "( " + sum + " )"));
                        for (StoreTypeModel item : items) {

                            groups.add(new AbMenuItem(item.getStc_id(), item.getStc_name() + "  ( " + item.getStore_sum() + " )"));

                        }
                        tabView1.notifyDataSetChanged();
                    }
                } else {
                    MsLToastUtil.showToast(mActivity, "无数据记录");
                }

                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            // 开始执行前
            public void onStart() {
            }

            // 失败，调用
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                showRefreshView();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            // 完成后调用，失败，成功
            public void onFinish() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the carousel's automatic paging before the fragment is torn down.
        viewPager.stopPlay();

        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:

                Intent mIntent = new Intent(mActivity, SearchActivity.class);
                mIntent.putExtra("sp_type", 1);
                mActivity.startActivity(mIntent);

                break;
        }
    }

    /**
     * Maps a sort item id to the "sv" parameter. 2 gives "store_collect", 4 gives "goods_num" and
     * 5 gives "store_praise_rate"; 1, 3, the initial -1 and any other id give an empty string.
     */
    private String GetSortValue(int sortId) {
        String result = "";

        switch (sortId) {
            case 1:
                result = "";
                break;

            case 2:
                result = "store_collect";
                break;
            case 3:
                result = "";
                break;
            case 4:
                result = "goods_num";
                break;
            case 5:
                result = "store_praise_rate";
                break;
            default:
                result = "";
                break;
        }

        return result;
    }
}
