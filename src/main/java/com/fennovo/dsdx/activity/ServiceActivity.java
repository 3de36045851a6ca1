/*
 * Lists designers fetched page by page from a remote API, filtered by the search text, a designer
 * type and a sort choice, and shown through a DesignerAdapter bound to mList. onCreate wires the
 * views, builds the two drop-down tabs (type and sort) and starts a first load. refreshTask resets
 * to page 1 and replaces mList, while loadMoreTask appends the next page; both read the shared
 * filter state (search text, type_id, sortId) and the application's coordinates. Tab picks update
 * that state and then trigger a header refresh, and a separate request fills the type tab with
 * categories and their counts.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbMenuItem;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.DesignerAdapter;
import com.fennovo.dsdx.custom.view.MsLExpandTabView;
import com.fennovo.dsdx.custom.view.MsLTabView1;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DesignerListResult;
import com.fennovo.dsdx.model.DesignerModel;
import com.fennovo.dsdx.model.DesignerTypeModel;
import com.fennovo.dsdx.model.DesignerTypeResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivity extends AbActivity {
    @AbIocView(id = R.id.Search_service_back)
    ImageView Search_service_back;
    @AbIocView(id = R.id.layout_search_service_null)
    RelativeLayout layout_search_service_null;
    @AbIocView(id = R.id.ll_service_search)
    LinearLayout ll_service_search;
    @AbIocView(id=R.id.search_service_button)
    ImageView search_service_button;
    @AbIocView(id = R.id.search_service_ClearBtn)
    ImageButton search_service_ClearBtn;
    @AbIocView(id = R.id.search_service_Text)
    EditText search_service_Text;

    /**
     * Drop-down holding the two tab views; their order in mViewArray gives the indexes 0 (type)
     * and 1 (sort) used by setTitle and getPositon.
     */
    private MsLExpandTabView service_expandtab_view;
    private MsLTabView1 tabView1, tabView2;
    private List<AbMenuItem> categoryItems, orderByItems;

    /**
     * Backing list shared with myListViewAdapter; it is changed in place and the adapter notified,
     * so the list object is never replaced.
     */
    private List<DesignerModel> mList= null;
    /**
     * Page number sent to the API; refreshTask resets it to 1, loadMoreTask advances it and steps
     * back if the request fails.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    private int mLastFirstPosition;

    private Intent intent;
    private ListView mListView = null;
    private ArrayList<View> mViewArray = new ArrayList<View>();

    @AbIocView(id = R.id.img_overlay)
    ImageView mImgOverlay;
    private View mOverlayHeader;
    /**
     * Sort item id from orderByItems, turned into the "sv" request value by GetSortValue; -1 means
     * nothing chosen yet and sends an empty value.
     */
    private int sortId = -1;

    private AbPullToRefreshView mAbPullToRefreshView = null;

    //网络工具箱：
    private AbHttpUtil httpUtil = null;
    private MyApplication application;
    /**
     * Designer type filter sent as "type"; an empty string means all types. It starts from the
     * launching intent's "type_id" extra when that extra is non-empty.
     */
    private String type_id="";

    private DesignerAdapter myListViewAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_seach_service);
        application=(MyApplication) getApplication();
        //获取网络连接对象 
        httpUtil = AbHttpUtil.getInstance(this);
        intent = getIntent();
        // The launching screen can pass a search keyword, which fills the box before the first
        // refreshTask reads it.
        search_service_Text.setText(intent.getStringExtra("searchkey"));
        if(!MsLStrUtil.isEmpty(intent.getStringExtra("type_id"))) {
            type_id=intent.getStringExtra("type_id");
        }
        //初始化
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.service_search_RefreshView);
        mListView = (ListView) findViewById(R.id.service_mListView);

        //设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        //使用ListView绑定列表数据
        mList= new ArrayList<DesignerModel>();
        myListViewAdapter = new DesignerAdapter(this, mList);
        // The adapter is attached before initEvents because the scroll listener compares positions
        // with myListViewAdapter.getCount().
        mListView.setAdapter(myListViewAdapter);

        InitExpandTabView();
        initEvents();
        //进入页面进行初始化网络加载
        refreshTask();
    }

    /**
     * Builds the type and sort tabs, hooks their selection to the shared filter state, and starts
     * loading the type categories.
     */
    private void InitExpandTabView() {
        service_expandtab_view = (MsLExpandTabView) findViewById(R.id.service_expandtab_view);

        // categoryItems is handed to tabView1 empty; GetDesignertypedata fills it later and then
        // notifies tabView1.
        categoryItems = new ArrayList<AbMenuItem>();
        orderByItems = new ArrayList<AbMenuItem>();

        //将数据填充到对象中
        orderByItems.add(new AbMenuItem(1, "综合排序"));
        orderByItems.add(new AbMenuItem(3, "距离最近"));
        orderByItems.add(new AbMenuItem(2, "人气最高"));
        orderByItems.add(new AbMenuItem(5, "评价最好"));

        tabView1 = new MsLTabView1(this, categoryItems, 0, R.drawable.choose_item_right, R.color.white, R.color.aap_bg_green);
        tabView2 = new MsLTabView1(this, orderByItems, 0, R.drawable.choose_item_right, R.color.white, R.color.aap_bg_green);

        mViewArray.add(tabView1);
        mViewArray.add(tabView2);
        service_expandtab_view.setValue(mViewArray, R.drawable.expand_tab_selector, R.color.bg_Gray);
        service_expandtab_view.setTitle("全部分类", 0);
        service_expandtab_view.setTitle("综合排序", 1);
        service_expandtab_view.setTabTextColor(getResources().getColor(R.color.gray));
        //设置左侧选中监听
        tabView1.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {
            @Override
            public void itemSelected(int position) {
                // Category labels carry a count in brackets, so the text goes through
                // CommonUtil.ReplaceAllBrackets before it becomes the tab title.
                onRefreshTab(tabView1, CommonUtil.ReplaceAllBrackets(tabView1.getShowText()));
                // The leading "全部分类" row has id -1, so choosing it clears type_id and removes the
                // type filter; any positive id filters by that type.
                if (categoryItems.get(position).getId() > 0) {
                    type_id = String.valueOf(categoryItems.get(position).getId());
                } else {
                    type_id = "";
                }
                // type_id is set before the header refresh so any reload it starts reads the new
                // filter.
                mAbPullToRefreshView.headerRefreshing();
            }
        });
        //设置右侧选中监听
        tabView2.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {
            @Override
            public void itemSelected(int position) {
                onRefreshTab(tabView2, tabView2.getShowText());
                // Stores the chosen item's id, not its position, before the refresh is triggered.
                sortId = orderByItems.get(position).getId();
                mAbPullToRefreshView.headerRefreshing();
            }
        });

        GetDesignertypedata();
    }
    /**
     * 初始化事件
     */
    private void initEvents() {
        //清空搜索框
        search_service_ClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_service_Text.setText("");
                search_service_ClearBtn.setVisibility(View.GONE);
            }
        });

        Search_service_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_service_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual search needs a keyword, though the first load and pull-to-refresh still
                // send whatever text is in the box, including none.
                if(TextUtils.isEmpty(search_service_Text.getText())){
                    MsLToastUtil.showToast(ServiceActivity.this,"请输入搜索关键字");
                } else {
                    refreshTask();
                }
            }
        });

        search_service_Text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button visible only while there is text; the clear button's own
                // setText("") also lands here and hides it.
                if(s.length()==0){
                    search_service_ClearBtn.setVisibility(View.GONE);
                }else{
                    search_service_ClearBtn.setVisibility(View.VISIBLE);
                }
            }

        });
        //list点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into mList because the adapter is built on mList and no
                // header rows are added to this ListView.
                DesignerModel designer = mList.get(position);
                Intent todetail = new Intent(ServiceActivity.this, DesignerDetailActivity.class);
                todetail.putExtra("id", designer.getId());
                todetail.putExtra("name", designer.getName());
                startActivity(todetail);
            }
        });

        //滚动条监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastItemIndex;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 判断是否滚到最后一行
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
                mLastFirstPosition = firstVisibleItem;
                // The back-to-top overlay shows once the first row has scrolled out of view.
                if (firstVisibleItem > 0) {
                    mImgOverlay.setVisibility(View.VISIBLE);
                } else {
                    mImgOverlay.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                // Loads the next page when scrolling stops with the adapter's last row visible:
                // with 10 rows loaded and lastItemIndex 9, loadMoreTask runs.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == myListViewAdapter.getCount() - 1) {
                    loadMoreTask();
                }
            }

        });

        //回到列表顶部
        mImgOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListView.setSelection(0);
            }
        });
    }

    /**
     * Reloads page 1 with the current filters and replaces the whole list on success.
     */
    public void refreshTask() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("name", search_service_Text.getText().toString());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("longitude",String.valueOf(application.longitude));
        params.put("latitude",String.valueOf(application.latitude));
        params.put("type",type_id);
        // The sort value is derived at request time, so a tab change needs no other state besides
        // sortId.
        params.put("sv", GetSortValue(sortId));
        httpUtil.get("http://api.shop.example/api/designer/getdesigner", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                //显示加载状态
                MsLDialogUtil.showloadingdialog(ServiceActivity.this,"载入中...");
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();  //去掉显示加载动画
                // The old rows are dropped before the response is parsed, so a reply that is not
                // successful leaves the list empty.
                mList.clear();  //清空数据，保证数据不会重复
                myListViewAdapter.notifyDataSetChanged();

                AbResult abResult = new AbResult(content);
                // A positive result code means data; otherwise the list view is hidden and the
                // empty-result layout shown instead.
                if(abResult.getResultCode()>0) {
                    if(mAbPullToRefreshView.getVisibility()==View.GONE) {
                        mAbPullToRefreshView.setVisibility(View.VISIBLE);
                    }
                    layout_search_service_null.setVisibility(View.GONE);
                    DesignerListResult data = AbJsonUtil.fromJson(content, DesignerListResult.class);
                    List<DesignerModel>listdata=data.getItems();
                    if(listdata!=null&&listdata.size()>0) {
                        mList.addAll(listdata);
                        //数据刷新显示
                        myListViewAdapter.notifyDataSetChanged();
                        // mList already holds the items that addAll copied into it, so clearing
                        // the parsed list leaves the shown rows intact.
                        listdata.clear();
                    }
                }else{
                    mAbPullToRefreshView.setVisibility(View.GONE);
                    layout_search_service_null.setVisibility(View.VISIBLE);
                }
                // 成功后的结束刷新
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On failure the list keeps whatever was cleared or left before, and only the
                // loading dialog and spinner are closed.
                MsLDialogUtil.remove();
                mAbPullToRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast(ServiceActivity.this, "加载失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Requests the page after currentPage with the same filters as refreshTask and appends the
     * rows to mList.
     */
    public void loadMoreTask() {
        // The page is advanced before the request so the "page" parameter names the next page.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("name", search_service_Text.getText().toString());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("longitude",String.valueOf(application.longitude));
        params.put("latitude",String.valueOf(application.latitude));
        params.put("type",type_id);
        params.put("sv", GetSortValue(sortId));
        httpUtil.get("http://api.shop.example/api/designer/getdesigner", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult abResult = new AbResult(content);
                if(abResult.getResultCode()>0) {
                    if(mAbPullToRefreshView.getVisibility()==View.GONE) {
                        mAbPullToRefreshView.setVisibility(View.VISIBLE);
                    }
                    layout_search_service_null.setVisibility(View.GONE);
                    DesignerListResult data = AbJsonUtil.fromJson(content, DesignerListResult.class);
                    List<DesignerModel>listdata=data.getItems();
                    if(listdata!=null&&listdata.size()>0) {
                        mList.addAll(listdata);
                        //数据刷新显示
                        myListViewAdapter.notifyDataSetChanged();
                        listdata.clear();
                    }
                }else{
                    // A reply that is not successful while paging also hides the list and shows
                    // the empty-result layout.
                    mAbPullToRefreshView.setVisibility(View.GONE);
                    layout_search_service_null.setVisibility(View.VISIBLE);
                }
                // 成功后的结束刷新
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Undoes the increment so the next load-more asks for the same page again.
                currentPage--;
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Closes the open drop-down and sets the title of the tab that owns view to showText, only
     * when it differs.
     */
    private void onRefreshTab(View view, String showText) {
        service_expandtab_view.onPressBack();
        int position = getPositon(view);
        // position is -1 when view is not one of the registered tabs, and then the title is left
        // alone.
        if (position >= 0 && !service_expandtab_view.getTitle(position).equals(showText)) {
            service_expandtab_view.setTitle(showText, position);
        }
    }

    /**
     * Matches by reference, so only the exact tab instances stored in mViewArray are found.
     */
    private int getPositon(View view) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fetches the designer types once and turns them into the type tab's rows, with an "all" row
     * first.
     */
    public void GetDesignertypedata() {
        currentPage =1;
        //设计师分类
        httpUtil.get("http://api.shop.example/api/designer/getdesignertype",  new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult abResult = new AbResult(content);
                if(abResult.getResultCode()>0) {
                    DesignerTypeResult data = AbJsonUtil.fromJson(content, DesignerTypeResult.class);
                    List<DesignerTypeModel>listdata=data.getItems();

                    if(listdata!=null&&listdata.size()>0) {
                        // The "all" row's count comes from the first type's getTotalcount, not
                        // from summing getType_sum over the types.
                        int all=listdata.get(0).getTotalcount();

                        // The id -1 is what the tabView1 listener treats as no type filter.
                        categoryItems.add(new AbMenuItem(-1, "全部分类  ( " + String.valueOf(all) + " )"));
                        for(DesignerTypeModel model:listdata) {
                            categoryItems.add(new AbMenuItem(model.getType_id(), model.getTypename() + "  ( " + String.valueOf(model.getType_sum())+ " )"));
                        }
                        tabView1.notifyDataSetChanged();
                    }
                }else{
                    MsLToastUtil.showToast(ServiceActivity.this, "无数据记录");
                }
                // Also stops the header spinner, since this request runs alongside the first
                // refreshTask.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Maps a sort item id to the API's "sv" string; ids 3 and 4 and any other id, including the
     * initial -1, give an empty string.
     */
    private String GetSortValue(int sortType){
        String sv="";
        switch (sortType){
            case 1:
                sv="defaul";
                break;
            case 2:
                sv="designer_collect";
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                sv="store_praise_rate";
                break;
            default:
                break;
        }
        return sv;
    }
}
