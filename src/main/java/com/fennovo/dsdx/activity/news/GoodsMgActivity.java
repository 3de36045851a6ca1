/*
 * Shows a store's goods in a paged, pull-to-refresh list for managing them, and leads on to
 * publishing, batch management and filtering. The search text and the fields goods_show, tagindex,
 * category_style_id, brand_id and style_id form one shared filter state. refreshTask and
 * loadMoreTask read that state to build the same query. refreshTask resets to page 1 and replaces
 * the rows, while loadMoreTask asks for the next page and appends its rows. Every filter change
 * (segment tap, typing, menu pick, picker popup, adapter callback) ends in refreshTask. Publishing
 * is gated by the user's distributor type and fee flags, then by a server-side quota check.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsMgAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.comminterface.ISelectPopWindowListener;
import com.fennovo.dsdx.custom.view.SegmentView;
import com.fennovo.dsdx.custom.view.SelectStoreBrandPopWindow;
import com.fennovo.dsdx.custom.view.SelectStoreGoodsStylePopWindow;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.model.GoodsStyleModel;
import com.fennovo.dsdx.model.news.BrandModel;
import com.fennovo.dsdx.model.news.CategoryStyleModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：商品管理
 */
public class GoodsMgActivity extends MsLActivity
{
    /**
     * Wraps the goods list. Its header pull calls refreshTask and its footer pull calls
     * loadMoreTask. It is hidden when a refresh returns no goods and shown again on the next
     * non-empty result.
     */
    private AbPullToRefreshView mgoodsRefreshView = null;

    /**
     * Tab group filled by initTabLayout from list. Each button's id equals its index, so the
     * checked id can be stored directly as tagindex.
     */
    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;
    /**
     * Empty-state view shown in place of the refresh view when refreshTask gets a result code of
     * zero or less.
     */
    @AbIocView(id = R.id.layout_search_goods_null)
    RelativeLayout layout_search_goods_null;
    /**
     * Holds rg_sort. setOffset scrolls it so the chosen tab sits near the centre.
     */
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.lv_goodsmg)
    ListView mgoodsListView;

    @AbIocView(id = R.id.et_goodsmg_search)
    EditText et_goodsmg_search;
    @AbIocView(id = R.id.txt_goods_num)
    TextView txt_goods_num;
    /**
     * The click attribute names the handler method as a string, so this value and the public
     * method ReleaseGoodsClick(View) must stay in step. The same holds for the other click
     * bindings below.
     */
    @AbIocView(click = "ReleaseGoodsClick", id = R.id.btn_regoods)
    RelativeLayout btn_regoods; //发布商品
    @AbIocView(click = "MenuMgClick", id = R.id.btn_goodsmg_menu)
    Button btn_goodsmg_menu; //商品菜单管理
    @AbIocView(click = "BackClick", id = R.id.iv_goodsmg_back)
    ImageView iv_goodsmg_back; //返回
    @AbIocView(click = "BatchMgClick", id = R.id.btn_goodsbatchmg)
    Button btn_goodsbatchmg; //批量管理
    /**
     * Tab titles read by initTabLayout. It stays null until initTab fills it.
     */
    ArrayList<String> list = null;

    /**
     * Sent as the "type" query parameter. The menu sets it to -1, 0 or 1, and the tab group sets
     * it to the checked button's index.
     */
    private int tagindex = -1; //分类，默认-1,即全部商品
    private SegmentView mSegmentView;
    /**
     * Both this activity and the adapter use this same instance. It must be changed in place with
     * clear and addAll, never reassigned, or the adapter would keep showing the old list.
     */
    private List<GoodsModel> mList = null;
    private GoodsMgAdapter myListViewAdapter = null;
    private AbHttpUtil httpUtil;
    /**
     * Set to 1 by refreshTask and raised before each loadMoreTask request. It is lowered again
     * only when a load-more request fails.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * 1 for the on-sale segment and 0 for the off-shelf one. It goes into every goods query and is
     * passed on to the batch screen.
     */
    private int goods_show = 1;
    /**
     * These three ids are reset to "" on every menu pick and filled only by the matching picker
     * popup, so at most one of them holds a picked id at a time.
     */
    private String category_style_id = "";
    private String brand_id = "";
    private String style_id = "";

    /**
     * Its mUser supplies the store, user and distributor values that every request and the publish
     * gate read.
     */
    private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_goodsmg);
        /** init */
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        // InitUI creates mList and the adapter and attaches the listeners that refreshTask's
        // callbacks rely on, so it must run before the first refreshTask.
        InitUI();
        refreshTask();
    }

    /**
     * Wires the segment, the pull-to-refresh view, the adapter callback, the list scroll listener
     * and the search box, each of them ending in a refresh or a load-more.
     */
    private void InitUI() {
        mSegmentView = (SegmentView) findViewById(R.id.goodsmg_seg);
        mSegmentView.setOnSegmentViewClickListener(new SegmentView.onSegmentViewClickListener() {
            @Override
            public void onSegmentViewClick(View v, int position) {
                // A position other than 0 or 1 leaves goods_show unchanged but still reloads.
                switch (position) {
                    case 0: //在售商品
                    {
                        goods_show = 1;
                    }
                    break;
                    case 1: //已下架商品
                    {
                        goods_show = 0;
                    }
                    break;
                }
                refreshTask();
            }
        });

        mgoodsRefreshView = (AbPullToRefreshView) findViewById(R.id.search_mgoodsRefreshView);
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

        //设置进度条的样式
        mgoodsRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        mgoodsRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        // Created once here and handed to the adapter. Later code only changes its contents.
        this.mList = new ArrayList<GoodsModel>();
        myListViewAdapter = new GoodsMgAdapter(this, this.mList);
        mgoodsListView.setAdapter(myListViewAdapter);
        // When the adapter reports a change through this callback, the whole list is reloaded from
        // page 1 rather than patched.
        myListViewAdapter.setIDataSetChangedListener(new GoodsMgAdapter.IDataSetChangedListener() {
            @Override
            public void DataSetChangedCallBack() {
                refreshTask();
            }
        });
        // A second route to paging alongside the footer pull: loading also starts when scrolling
        // stops at the last row.
        mgoodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Example: with 20 rows shown, first=14 and visible=6, lastItemIndex is 14+6-1=19.
                // That equals 20-1, so once the list goes idle, page 2 is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == myListViewAdapter.getCount() - 1) {
                    // 执行加载更多
                    loadMoreTask();
                }

            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int totalItem) {

                // 当前屏幕看见的item总数减1。firstVisible是第一个item的index
                // （当前看见item的索引，是可变的），所以这2个相加再减1，就能得到item在屏幕上的索引。
                this.lastItemIndex = first + visible - 1;

            }

        });

        et_goodsmg_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after each edit, so typing three characters sends three page-1 queries,
                // each with the full current text as goods_name.
                refreshTask();
            }
        });
    }

    /**
     * Builds the query from the search text, the filter fields and the user's store data, then
     * replaces the list with page 1. The store id is sent twice, as store_id and as tostore. Keep
     * the parameter set in step with loadMoreTask.
     */
    public void refreshTask() {
        this.currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("goods_name", et_goodsmg_search.getText().toString());
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("page", String.valueOf(this.currentPage));
        params.put("brand_id", brand_id);
        params.put("category_style_id", category_style_id);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        // goods_show and tagindex are put as ints, while the other values go in as strings.
        params.put("goods_show", goods_show);
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("tostore", application.mUser.getStore_id());
        params.put("type", tagindex);
        params.put("style_id", style_id);
        String url = "http://apis.shop.example/api/goods/getstoreallgoodsv2";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(GoodsMgActivity.this, "载入中...");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // Closes the loading dialog opened in onStart. The failure path does the same.
                MsLDialogUtil.remove();
                // The old rows are cleared and the adapter notified before parsing, so stale rows
                // disappear even when the new result is empty.
                mList.clear();
                myListViewAdapter.notifyDataSetChanged();
                AbResult result = new AbResult(content);
                // The result code doubles as the total match count. Example: a code of 45 shows
                // "共45件商品" while only the first 20 rows, one pageSize, are loaded.
                if (result.getResultCode() > 0) {
                    txt_goods_num.setText("共" + result.getResultCode() + "件商品");
                    if (mgoodsRefreshView.getVisibility() == View.GONE)
                        mgoodsRefreshView.setVisibility(View.VISIBLE);
                    layout_search_goods_null.setVisibility(View.GONE);
                    // The same response text is parsed twice, once by AbResult for the code and
                    // again here into GoodsListResult for the rows.
                    List<GoodsModel> tmpList = AbJsonUtil.fromJson(content, GoodsListResult.class)
                            .getItems();
                    if (tmpList != null && tmpList.size() > 0) {
                        mList.addAll(tmpList);
                        myListViewAdapter.notifyDataSetChanged();
                        // addAll has already copied the element references into mList, so clearing
                        // tmpList afterwards leaves the shown rows intact.
                        tmpList.clear();
                    }
                } else {
                    txt_goods_num.setText("共0件商品");
                    mgoodsRefreshView.setVisibility(View.GONE);
                    layout_search_goods_null.setVisibility(View.VISIBLE);
                }
                // 发送结束消息
                mgoodsRefreshView.onHeaderRefreshFinish();
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure mList is not cleared, so the rows from the last successful load stay
                // visible. currentPage stays at 1.
                MsLDialogUtil.remove();
                mgoodsRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast(GoodsMgActivity.this, "载入失败");
            }

            // 获取数据完成会调用这里
            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Appends the next page using the same filters as refreshTask. Example: after a refresh
     * currentPage is 1, so this requests page=2, which with pageSize 20 holds rows 21 to 40.
     */
    public void loadMoreTask() {
        this.currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("goods_name", et_goodsmg_search.getText().toString());
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("page", String.valueOf(this.currentPage));
        params.put("brand_id", brand_id);
        params.put("category_style_id", category_style_id);
        params.put("goods_show", goods_show);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("tostore", application.mUser.getStore_id());
        params.put("type", tagindex);
        params.put("style_id", style_id);
        String url = "http://apis.shop.example/api/goods/getstoreallgoodsv2";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(GoodsMgActivity.this, "载入中...");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // A code of zero or less is taken as no further rows: nothing is appended and a
                // "none left" toast is shown.
                if (result.getResultCode() > 0) {
                    List<GoodsModel> tmpList = AbJsonUtil.fromJson(content, GoodsListResult.class)
                            .getItems();
                    if (tmpList != null && tmpList.size() > 0) {
                        mList.addAll(tmpList);
                        myListViewAdapter.notifyDataSetChanged();
                        tmpList.clear();
                    }
                } else {
                    MsLToastUtil.showToast(GoodsMgActivity.this, "亲,已经没有啦");
                }
                // 发送加载完成的消息
                mgoodsRefreshView.onFooterLoadFinish();
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // Undoes the increment, so the next load-more asks for the same page again instead
                // of skipping it.
                currentPage--;
                mgoodsRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }

        });

    }

    /**
     * Applies a three-step gate before the publish screen opens. Distributor type 1 is refused
     * with a toast. A user whose auth_fee and erp_fee both differ from 1 must pass the server
     * quota check in GetGoodsCount. A user with either flag equal to 1 goes straight to
     * ReleaseGoodsActivity.
     */
    public void ReleaseGoodsClick(View view) {
        if (application.mUser.getDistributor_type() == 1) {
            MsLToastUtil.showToast("直营经销商不可以发布商品！");
            return;
        }
        if (application.mUser.getAuth_fee() != 1 && application.mUser.getErp_fee() != 1) //判断是否为免费商品
            GetGoodsCount();
        else {
            startActivity(new Intent(this, ReleaseGoodsActivity.class));
        }
    }

    /**
     * Asks the server for the store's remaining goods count. A result code of exactly 0 shows the
     * quota notice, and any other code, negative ones included, opens the publish screen.
     */
    private void GetGoodsCount() {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        String url = "http://apis.shop.example/api/store/getstoreremaininggoodscount";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(GoodsMgActivity.this, "载入中...");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() == 0) //剩余免费商品名额为0
                {
                    ShowNotCountNotice();
                } else {
                    startActivity(new Intent(new Intent(GoodsMgActivity.this, ReleaseGoodsActivity.class)));
                }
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
     * Inflates the notice layout and shows it through MsLDialogUtil with four animator resources.
     * The texts and button handlers are attached after showDialog, on the same inflated view.
     */
    public void ShowNotCountNotice() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView txt_title = (TextView) view.findViewById(R.id.title_update_choices);
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
        TextView content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
        content.setText("未认证店铺享有的免费商品名额，您已经使用完。");
        content2.setText("注：如要继续发布商品，需先认证店铺。");
        Button b_left = (Button) view.findViewById(R.id.left_btn_notice);
        Button b_right = (Button) view.findViewById(R.id.right_btn_notice);

        b_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(GoodsMgActivity.this);
            }
        });
        b_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //店铺认证
                // Closes the dialog first, then opens the certification screen with a title and a
                // type of 5 as extras.
                MsLDialogUtil.removeDialog(GoodsMgActivity.this);
                Intent intent = new Intent(GoodsMgActivity.this, CertificationDetail.class);
                intent.putExtra("title", "店铺认证");
                intent.putExtra("type", 5);
                startActivity(intent);
            }
        });

    }

    public void BackClick(View view) {
        finish();
    }

    /**
     * Opens batch management with the current goods_show and a fixed tagindex extra of 0, whatever
     * the tagindex field holds.
     */
    public void BatchMgClick(View view) {
        Intent intent = new Intent(this, GoodsBatchMgActivity.class);
        intent.putExtra("tagindex", 0);
        intent.putExtra("goods_show", goods_show);
        startActivity(intent);
    }

    /**
     * Builds one radio button per title in list, using the loop index as its id so that the
     * checked id maps back to the list index and to getChildAt in setOffset. Each button gets half
     * the screen width. Example: on a 1080-pixel-wide screen each tab is 540 pixels, so two tabs
     * fill the row.
     */
    private void initTabLayout() {
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            rb.setId(i);
            rb.setText(list.get(i));
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels / 2;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(layoutParams);
            rg_sort.addView(rb);
        }
    }

    /**
     * Fills list with the two tab titles, builds the tabs and attaches the change listener. It
     * then checks the first tab. Because the listener is attached first, that check sets tagindex
     * to 0 and triggers a refresh.
     */
    private void initTab() {
        list = new ArrayList<String>();
        list.add("自营");
        list.add("代理");
        if (list != null && list.size() > 0) {
            initTabLayout();
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    tagindex = checkedId;
                    setOffset(checkedId);
                    refreshTask();
                }
            });
        }
        // 默认选中第一个
        ((RadioButton) rg_sort.getChildAt(0)).setChecked(true);
    }

    /**
     * Scrolls the tab strip so the chosen tab's centre lines up with the screen centre. Example:
     * left=540, width=540 and screen=1080 give 540+270-540=270. For the first tab, 0+270-540=-270,
     * and smoothScrollTo keeps the strip at its left edge.
     */
    private void setOffset(int id) {
        RadioButton rb_choose = (RadioButton) rg_sort.getChildAt(id);
        // The button is usually already checked by the tap, and setting the same state again does
        // not fire the group listener a second time.
        rb_choose.setChecked(true);
        int left = rb_choose.getLeft();
        int width = rb_choose.getMeasuredWidth(); //这个相当于rb中的宽度，没有设置layout相关属性的时候
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screen_width = metrics.widthPixels;
        int len = left + width / 2 - screen_width / 2;
        hsv_sort.smoothScrollTo(len, 0);
    }

    public void MenuMgClick(final View v) {
        initPopWindow(v);
    }

    /**
     * Builds the filter menu, whose item list depends on store type. For store types 1 and 2 it
     * holds four items (all, style, series, brand), so positions 1 to 3 open the pickers. Other
     * types get six items, where positions 1 and 2 set tagindex to 0 or 1 and positions 3 to 5
     * open the pickers. The click handler repeats the store-type test to map each position back to
     * its item.
     */
    private void initPopWindow(final View v) {
        final TitlePopup titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //给titlePopup添加动作监听
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                // Every pick clears all three picker ids first, so a new style, series or brand
                // choice replaces the earlier one rather than combining with it. tagindex changes
                // only on the all, own and licensed paths.
                category_style_id = "";
                brand_id = "";
                style_id = "";
                switch (position) {
                    case 0:  //"全部商品"
                    {
                        btn_goodsmg_menu.setText("全部商品");
                        tagindex = -1;
                        refreshTask();
                    }
                    break;
                    case 1: //"自营商品"
                    {
                        // For store types 1 and 2, position 1 is the style item because the own
                        // and licensed entries are not added.
                        if (application.mUser.getStoretype() == 1 || application.mUser.getStoretype() == 2) {
                            btn_goodsmg_menu.setText("风格");
                            SelectGoodsStyleClick(v);
                        } else {
                            btn_goodsmg_menu.setText("自营商品");
                            tagindex = 0;
                            refreshTask();
                        }
                    }
                    break;
                    case 2:  // 授权商品
                    {
                        if (application.mUser.getStoretype() == 1 || application.mUser.getStoretype() == 2) {
                            btn_goodsmg_menu.setText("系列");
                            SelectCategoryStyleClick(v);
                        } else {
                            btn_goodsmg_menu.setText("授权商品");
                            tagindex = 1;
                            refreshTask();
                        }
                    }
                    break;
                    case 3:  // 风格
                    {

                        if (application.mUser.getStoretype() == 1 || application.mUser.getStoretype() == 2) {
                            btn_goodsmg_menu.setText("品牌");
                            SelectGoodsBrandClick(v);
                        } else {
                            btn_goodsmg_menu.setText("风格");
                            SelectGoodsStyleClick(v);
                        }
                    }
                    break;
                    case 4:  // 系列
                    {
                        btn_goodsmg_menu.setText("系列");
                        SelectCategoryStyleClick(v);
                    }
                    break;
                    case 5:  // 品牌
                    {
                        btn_goodsmg_menu.setText("品牌");
                        SelectGoodsBrandClick(v);
                    }
                    break;
                }
            }
        });
        titlePopup.addAction(new ActionItem(this, "全部商品"));
        if (application.mUser.getStoretype() != 1 && application.mUser.getStoretype() != 2) {
            titlePopup.addAction(new ActionItem(this, "自营商品"));
            titlePopup.addAction(new ActionItem(this, "授权商品"));
        }
        titlePopup.addAction(new ActionItem(this, "风格"));
        titlePopup.addAction(new ActionItem(this, "系列"));
        titlePopup.addAction(new ActionItem(this, "品牌"));
        titlePopup.show(v, 33);
    }

    /**
     * Opens the style picker below the given view. A selection stores its style_id and reloads the
     * list from page 1.
     */
    private void SelectGoodsStyleClick(View view) {
        SelectStoreGoodsStylePopWindow popWindow = new SelectStoreGoodsStylePopWindow(this);
        popWindow.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
            @Override
            public void SelectStyleCallBack(Object obj) {
                GoodsStyleModel gsm = (GoodsStyleModel) obj;
                style_id = String.valueOf(gsm.getStyle_id());
                refreshTask();
            }
        });
        popWindow.showAsDropDown(view);
    }

    /**
     * Opens the series picker below the given view. A selection stores category_style_id and
     * reloads from page 1.
     */
    private void SelectCategoryStyleClick(View view) {
        SelectCategoryStylePopWindow popWindow = new SelectCategoryStylePopWindow(this);
        popWindow.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
            @Override
            public void SelectStyleCallBack(Object obj) {
                CategoryStyleModel csm = (CategoryStyleModel) obj;
                category_style_id = String.valueOf(csm.getCategory_style_id());
                refreshTask();
            }
        });
        popWindow.showAsDropDown(view);
    }

    /**
     * Opens the brand picker below the given view. A selection stores brand_id and reloads from
     * page 1.
     */
    private void SelectGoodsBrandClick(View view) {
        SelectStoreBrandPopWindow popWindow = new SelectStoreBrandPopWindow(this);
        popWindow.setISelectPopWindowListener(new ISelectPopWindowListener() {
            @Override
            public void SelectPopCallBack(Object obj) {
                BrandModel bm = (BrandModel) obj;
                brand_id = String.valueOf(bm.getBrand_id());
                refreshTask();
            }
        });
        popWindow.showAsDropDown(view);
    }
}
