/*
 * Builds a two-pane goods category browser: a vertical strip of category tabs inside a ScrollView
 * and a grid of the categories under the selected tab. On load, showToolsView fetches the category
 * list for the user's store without a parentid, builds one tab per item tagged with its id and
 * name, and at once loads the first tab's children through refreshTask. Tapping a tab highlights
 * it, scrolls it toward the middle of the strip, reloads the grid with that category's children
 * and sets the header text. The grid reads from mList, which it shares with its adapter; tapping a
 * cell opens SearchGoodsActivity for that category.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.adapter.GoodsCategoryAdpter;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsCategoryModel;
import com.fennovo.dsdx.model.GoodsCategoryResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose content is built in onCreateContentView; the first network fetch starts only when
 * the registered load listener fires.
 */
public class FragmentHomeGoodsType extends AbFragment {

    private Activity mActivity = null;
    /**
     * Backing list shared with myListViewAdapter; refreshTask empties and refills it in place, and
     * the grid click listener indexes into it by position.
     */
    private List<GoodsCategoryModel> mList = null;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private int currentPage = 1;
    private GoodsCategoryAdpter myListViewAdapter = null;
    private int total = 50;
    private int pageSize = 5;
    /**
     * toolsTextViews and views are parallel arrays indexed by tab position, which is also each tab
     * view's id, so a click can find its own title and view.
     */
    String[] toolsList;
    TextView[] toolsTextViews;
    /**
     * Lazily cached measurements of the tab ScrollView; 0 means not measured yet, so they are
     * computed on first use after layout.
     */
    private int scrollViewHeight = 0, scrollViewMiddle = 0;
    LinearLayout toolsLayout;
    View[] views;
    private AbHttpUtil httpUtil;
    private ScrollView scrollView;
    private GridView mGridView = null;
    private LayoutInflater inflaters;
    private int currentItem=0;
    private MyApplication application;
    private  TextView grid_text;
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        mActivity = getActivity();
        application= (MyApplication)mActivity.getApplication();
        httpUtil = AbHttpUtil.getInstance(mActivity);
        // Inflated with a null parent, so layout params from the root of the layout are not
        // applied against the container.
        View view = inflater.inflate(R.layout.activity_store,null);
        scrollView = (ScrollView) view.findViewById(R.id.tools_scrlllview);
        mGridView=(GridView) view.findViewById(R.id.mGridView);
        grid_text=(TextView) view.findViewById(R.id.grid_text);
        toolsLayout = (LinearLayout)view.findViewById(R.id.tools);
        // The list must exist before the adapter is built around it, and the adapter before
        // initPager attaches it to the grid.
        mList= new ArrayList<GoodsCategoryModel>();
        myListViewAdapter = new GoodsCategoryAdpter(mActivity,mList);
        inflaters = LayoutInflater.from(mActivity);
        initPager();
        // The first data load is deferred to this listener, which builds the tab strip.
        setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener(){
            @Override
            public void onLoad(){
                showToolsView();
            }
        });
        return view;
}

    @Override
    public void setResource() {
        // Icons and messages for the loading view and the retry view that showContentView and
        // showRefreshView switch between.
        setLoadDrawable(R.drawable.ic_load);
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.ic_refresh);
        setRefreshMessage("请求出错，请重试");
    }

    private void showToolsView() {
        // Only tostore is sent here; refreshTask adds parentid to the same endpoint to fetch one
        // category's children.
        AbRequestParams params = new AbRequestParams();
        params.put("tostore",String.valueOf(application.mUser.getStore_id()));
        httpUtil.get("http://service.example/api/goodstype/getgoodstypev2", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // A result code above 0 is taken as success; anything else shows a toast and the
                // content view.
                if (result.getResultCode()>0){
                    GoodsCategoryResult goodsCategoryResult = AbJsonUtil.fromJson(content,GoodsCategoryResult.class);
                    List<GoodsCategoryModel> list= goodsCategoryResult.getItems();
                    if(list!=null&&list.size()>0){
                        // Old tabs are removed so a repeated load rebuilds the strip instead of
                        // appending to it.
                        toolsLayout.removeAllViews();
                        toolsTextViews = new TextView[list.size()];
                        views = new View[list.size()];
                        for(int i = 0; i < list.size(); i++){
                            View item_view = inflaters.inflate(R.layout.item_b_top_nav_layout, null);
                            // The index becomes the view id, which toolsItemListener passes to
                            // changeTextColor and changeTextLocation as the array index.
                            item_view.setId(i);
                            // The category id and name ride on the view as tags, read back on
                            // click to fetch children and set the header.
                            item_view.setTag(R.id.tag_parentid,list.get(i).getGcat_id());
                            item_view.setTag(R.id.tag_storetype_title,list.get(i).getGcat_name());
                            item_view.setOnClickListener(toolsItemListener);
                            TextView item_title = (TextView)item_view.findViewById(R.id.text);
                            item_title.setText(list.get(i).getGcat_name());
                            toolsLayout.addView(item_view);
                            toolsTextViews[i] = item_title;
                            views[i] = item_view;
                            // The first tab fills the header and starts its grid load, so the grid
                            // is populated without a tap.
                            if(i==0){
                                grid_text.setText(list.get(i).getGcat_name());
                                refreshTask(list.get(i).getGcat_id());
                            }
                        }
                    }
                    // Tab 0 starts highlighted to match the grid loaded for it.
                    changeTextColor(0);
                    showContentView();
                }else{
                    // Clears any dialog left open before telling the user there is nothing more.
                    MsLDialogUtil.removeDialog(mActivity);
                    MsLToastUtil.showToast(mActivity, "亲，没有了哦!");
                    showContentView();
                }
            }
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                showRefreshView();
            }
        });
    }

    /**
     * Centres the grid, stretches its columns to fill the width and hooks up the adapter and cell
     * click handler.
     */
    private void initPager(){
        TextView item_title = new TextView(mActivity);
        mGridView.setGravity(Gravity.CENTER);
        mGridView.setPadding(15,0,15,0);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setAdapter(myListViewAdapter);
        mGridView.setOnItemClickListener(onListener);
    }
    /**
     * 改变TextView状态
     * @param id
     */
    private void changeTextColor(int id) {
        // Does nothing until showToolsView has built the tabs; otherwise every other tab is reset
        // first and the chosen one is given a white background and a coloured title.
        if (toolsTextViews != null) {
            for (int i = 0; i < toolsTextViews.length; i++) {
                if(i!=id){
                    toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
                    toolsTextViews[i].setTextColor(Color.BLACK);
                }
            }
            toolsTextViews[id].setBackgroundResource(android.R.color.white);
            toolsTextViews[id].setTextColor(0xffff5d5e);
        }
    }
    /**
     * 改变TextView位置
     * @param id
     */
    private void changeTextLocation(int id) {
        // Scrolls so the tab's centre sits at the strip's middle, e.g. tab top 300, strip height
        // 400 (middle 200), tab height 60: y = 300 - 200 + 30 = 130, putting the centre at 330 -
        // 130 = 200; ScrollView clamps targets outside the scrollable range.
        int y = views[id].getTop() - getScrollViewMiddle() + (getViewheight(views[id]) / 2);
        scrollView.smoothScrollTo(0, y);
    }
    /**
     * 获取顶部菜单1/2the scrlllView
     * @return
     */
    private int getScrollViewMiddle() {
        // While the ScrollView has not been laid out its height is 0, so the half is not cached
        // and is recomputed on the next call.
        if (scrollViewMiddle == 0)
            scrollViewMiddle = getScrollViewheight() / 2;
        return scrollViewMiddle;
    }
    /**
     * 获取ScrollView高度
     * @return
     */
    private int getScrollViewheight() {
        // The height is bottom minus top. It is cached once it is nonzero.
        if (scrollViewHeight == 0) {
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
        }
        return scrollViewHeight;
    }
    /**
     * 获取View高度
     * @param v
     * @return
     */
    private int getViewheight(View v) {
        // Measured height from the laid-out bounds; 0 before layout.
        return v.getBottom() - v.getTop();
    }
    /**
     * 顶部菜单点击事件
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Highlight, scroll, reload the grid, then update the header, all keyed by the id and
            // tags set in showToolsView.
            changeTextColor(v.getId());
            changeTextLocation(v.getId());
            // The stored category id is converted back from its tag, so it must be a plain integer
            // string.
            refreshTask(Integer.parseInt(v.getTag(R.id.tag_parentid).toString()));
            grid_text.setText(v.getTag(R.id.tag_storetype_title).toString());
        }
    };
    /**
     * 获取下拉刷新数据
     */
    public void refreshTask(int parentid) {
        // Requests the children of parentid for the user's store; the loading dialog opened in
        // onStart is closed in onSuccess or onFailure.
        AbRequestParams params = new AbRequestParams();
        params.put("parentid",parentid);
        params.put("tostore",String.valueOf(application.mUser.getStore_id()));
        httpUtil.get("http://service.example/api/goodstype/getgoodstypev2", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // 开启进度框
                MsLDialogUtil.showloadingdialog(mActivity,"载入中...");
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // mList is emptied before the result code is checked, so a non-positive code
                // leaves the grid empty.
                mList.clear();
                myListViewAdapter.notifyDataSetChanged();
                AbResult result = new AbResult(content);
                if (result.getResultCode()>0){
                    GoodsCategoryResult goodsCategoryResult = AbJsonUtil.fromJson(content,GoodsCategoryResult.class);
                    List<GoodsCategoryModel> list= goodsCategoryResult.getItems();
                    if(list!=null&&list.size()>0){
                        // Items are copied into mList before the parsed list is cleared, so
                        // clearing it does not empty the grid.
                        mList.addAll(list);
                        myListViewAdapter.notifyDataSetChanged();
                        list.clear();
                    }
                }else{
                    MsLToastUtil.showToast(mActivity,"没有可用的分类哦!");
                }
                showContentView();
            }
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                // Closes the dialog, shows the error message and switches to the retry view.
                MsLDialogUtil.removeDialog(mActivity);
                MsLToastUtil.showToast(mActivity,error.getMessage());
                showRefreshView();
            }
        });
    }
    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Position n in the grid maps straight to mList item n.
            GoodsCategoryModel item = mList.get(position);
            Intent intent = new Intent(mActivity, SearchGoodsActivity.class);
            intent.putExtra("gcat_id",String.valueOf(item.getGcat_id()));
            mActivity.startActivity(intent);
        }
    };

}
