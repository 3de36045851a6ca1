/*
 * Shows the signed-in user's goods browsing history as a paged list and lets the user delete
 * selected entries. onCreate wires up the list, the pull-to-refresh view and the buttons, then
 * calls refreshTask to load page one. Pulling down calls refreshTask again, and pulling up calls
 * loadMoreTask for the next page; both put parsed items into mList, which the adapter shows. The
 * title-bar edit toggle switches IsShow between browsing mode, where a tap opens the goods detail
 * screen, and selection mode, where a tap toggles the row's checkbox. In selection mode the delete
 * button first removes the checked rows from the adapter, then sends their ids through
 * DeleteBrowseGoods, and reloads the list if the server rejects the delete or the request fails.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.BrowseGoodsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BrowseGoodsModel;
import com.fennovo.dsdx.model.BrowseGoodsResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览记录
 */
public class BrowseGoodsActivity extends MsLActivity implements View.OnClickListener {

    /**
     * Cast from abApplication in onCreate. Its mUser supplies user_id, is_distributor and store_id
     * for every request, so it must be assigned before refreshTask runs.
     */
    private MyApplication application;

    private MsLTitleBar mAbTitleBar = null;

    /**
     * Backing list shared with the adapter. The request callbacks clear it or append to it in
     * place and then notify the adapter.
     */
    private List<BrowseGoodsModel> mList = null;

    private BrowseGoodsAdapter myListViewAdapter = null;

    private ListView mgoodsListView = null;

    private AbPullToRefreshView mgoodsRefreshView = null;

    //分页参数
    private int currentPage = 1;
    /**
     * Sent as pageSize on both list requests, together with currentPage as the page number.
     */
    private int pageSize = 10;

    /**
     * Assigned in onCreate before the first refreshTask call, since both list requests and the
     * delete request go through it.
     */
    private AbHttpUtil httpUtil;

    /**
     * True in browsing mode and false in selection mode. The item click handler reads it, and the
     * edit toggle flips it.
     */
    private boolean IsShow = true;

    private Button btn_SelectAll = null;
    private Button btn_Delete = null;

    /**
     * Bar that holds the select-all and delete buttons. It is visible only in selection mode.
     */
    private LinearLayout ll_browse_selector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.activity_browse_goods);

        application = (MyApplication) abApplication;

        mAbTitleBar = this.getTitleBar();

        mAbTitleBar.setTitleText(R.string.tv_browse_record);
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);

        mgoodsRefreshView = (AbPullToRefreshView) this.findViewById(R.id.mbgoodsRefreshView);

        mgoodsListView = (ListView) this.findViewById(R.id.mbgoodslistList);

        ll_browse_selector = (LinearLayout) this.findViewById(R.id.ll_browse_selector);

        //初始化数据列表
        mList = new ArrayList<BrowseGoodsModel>();

        //使用自定义的Adapter
        myListViewAdapter = new BrowseGoodsAdapter(this, mList);
        mgoodsListView.setAdapter(myListViewAdapter);


        //设置条目单击事件
        mgoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // A row whose tag is the adapter's ViewHolder toggles its checkbox in selection
                // mode. Every other case opens the detail screen with that row's goods_id.
                if (view.getTag() instanceof BrowseGoodsAdapter.ViewHolder) {
                    if (!IsShow)
                        ((BrowseGoodsAdapter.ViewHolder) view.getTag()).cbCheck.toggle();
                    else {
                        // The click position indexes mList directly because the adapter is built
                        // on this same list.
                        BrowseGoodsModel item = mList.get(position);
                        Intent intent = new Intent(BrowseGoodsActivity.this, GoodsDetailActivity.class);
                        intent.putExtra("goods_id", item.getGoods_id());
                        startActivity(intent);
                    }
                } else {
                    BrowseGoodsModel item = mList.get(position);
                    Intent intent = new Intent(BrowseGoodsActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", item.getGoods_id());
                    startActivity(intent);
                }
            }
        });

        // This must be set before the refreshTask call near the end of onCreate, because that call
        // sends its request through httpUtil.
        httpUtil = AbHttpUtil.getInstance(this);

        //设置下拉刷新监听器
        mgoodsRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });

        //设置上拉刷新监听器
        mgoodsRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });

        //设置进度条的样式
        mgoodsRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mgoodsRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        initEvents();

        // Loads page one once the list, adapter, refresh listeners and buttons are in place.
        refreshTask();

        initTitleRightLayout();
    }

    private void initEvents() {
        btn_SelectAll = (Button) findViewById(R.id.btn_SelectAll);
        btn_SelectAll.setOnClickListener(this);

        btn_Delete = (Button) findViewById(R.id.btn_Delete);
        btn_Delete.setOnClickListener(this);
    }

    /**
     * 刷新任务.
     */
    public void refreshTask() {
        //从第一页获取
        currentPage = 1;

        // Same parameters as loadMoreTask, except that page is always 1 here.
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.mUser.getUser_id());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("store_id", application.mUser.getStore_id());

        String apiurl = "http://api.shop.example/api/goods/getbrowsegoodsv2";
        httpUtil.get(apiurl, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                //获取数据开始
                MsLDialogUtil.showloadingdialog(BrowseGoodsActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();

                //清空列表, 开始加入获取到的数据
                mList.clear();
                // The old rows are cleared before the result code is checked. A non-positive code
                // therefore leaves the list empty and shows the no-more toast.
                myListViewAdapter.notifyDataSetChanged();

                AbResult oResult = new AbResult(content);//初始化结果模型
                int nRetCode = oResult.getResultCode();
                // A result code above zero means the body also carries items, so the same content
                // is parsed again into BrowseGoodsResult to read them.
                if (nRetCode > 0) {
                    BrowseGoodsResult oList = AbJsonUtil.fromJson(content, BrowseGoodsResult.class);
                    List<BrowseGoodsModel> mNewList = oList.getItems();
                    if (mNewList != null && mNewList.size() > 0) {
                        mList.addAll(mNewList);

                        //通知listview需要更新
                        myListViewAdapter.notifyDataSetChanged();

                        // Only the parsed list is cleared here. addAll has already copied its
                        // element references into mList.
                        mNewList.clear();
                    }
                } else {
                    MsLToastUtil.showToast(BrowseGoodsActivity.this, "亲,已经没有啦!");
                }
                mgoodsRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // On failure the rows already shown stay as they were; only the dialog and the
                // header spinner are dismissed.
                mgoodsRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast(BrowseGoodsActivity.this, "加载失败，请稍后重试!");
            }

            @Override
            public void onFinish() {
            }

        });

    }

    /**
     * 加载更多.
     */
    public void loadMoreTask() {

        //获取下一页
        currentPage++;

        // currentPage was advanced before this request, so the third pull-up after a refresh asks
        // for page 4 (1, then 2, 3, 4).
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.mUser.getUser_id());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("store_id", application.mUser.getStore_id());

        String apiurl = "http://api.shop.example/api/goods/getbrowsegoodsv2";
        httpUtil.get(apiurl, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                //获取数据开始
                MsLDialogUtil.showloadingdialog(BrowseGoodsActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();

                //开始加入获取到的数据
                AbResult oResult = new AbResult(content);//初始化结果模型
                int nRetCode = oResult.getResultCode();
                // Items are appended rather than replacing mList, so rows from earlier pages stay
                // in place below the new ones.
                if (nRetCode > 0) {
                    BrowseGoodsResult oList = AbJsonUtil.fromJson(content, BrowseGoodsResult.class);
                    List<BrowseGoodsModel> mNewList = oList.getItems();
                    if (mNewList != null && mNewList.size() > 0) {
                        mList.addAll(mNewList);

                        //通知listview需要更新
                        myListViewAdapter.notifyDataSetChanged();

                        mNewList.clear();
                    }
                } else {
                    // A non-positive code only shows a toast, and currentPage keeps its advanced
                    // value.
                    MsLToastUtil.showToast(BrowseGoodsActivity.this, "已经没有啦!");
                }
                mgoodsRefreshView.onFooterLoadFinish();

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Undoing the increment makes the next pull-up ask for the same page again; for
                // example, a failed page 3 leaves currentPage at 2.
                currentPage--;
                MsLDialogUtil.remove();
                mgoodsRefreshView.onFooterLoadFinish();
                MsLToastUtil.showToast(BrowseGoodsActivity.this, "加载失败，请稍后重试!");
            }

            @Override
            public void onFinish() {
            }

        });

    }

    /**
     * Puts the edit toggle on the title bar's right side. The click handler sets its label to 取消
     * when entering selection mode and back to 编辑 when leaving it.
     */
    private void initTitleRightLayout() {
        mAbTitleBar.clearRightView();
        View rightViewTop = mInflater.inflate(R.layout.edit_btn, null);

        mAbTitleBar.addRightView(rightViewTop);

        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        final TextView tv_edit = (TextView) rightViewTop.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsShow) {
                    tv_edit.setText("取消");

                    // Makes the adapter draw row checkboxes; the notify at the end of the handler
                    // redraws the rows.
                    myListViewAdapter.ShowCheck(true);

                    ll_browse_selector.setVisibility(View.VISIBLE);

                    IsShow = false;
                    // The 55 px bottom padding is applied only while the selector bar is visible,
                    // and it is removed again when the bar is hidden.
                    mgoodsListView.setPadding(0, 0, 0, 55);
                } else {
                    tv_edit.setText("编辑");

                    myListViewAdapter.ShowCheck(false);

                    ll_browse_selector.setVisibility(View.GONE);

                    IsShow = true;
                    mgoodsListView.setPadding(0, 0, 0, 0);
                }
                // One notify after either branch redraws the rows with or without their
                // checkboxes.
                myListViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts the user_id and the comma-separated ids as a JSON body. By the time this runs, the
     * onClick delete branch has already removed those rows from the adapter, and a successful
     * reply does not put them back.
     */
    public void DeleteBrowseGoods(final String ids) {
        //提交数据API
        String apiurl = "http://api.shop.example/api/goods/delbrowsegoods";

        //初始化JSON
        AbJsonParams jsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                //开始加入JSON的参数
                Map<String, String> oPostData = new HashMap<String, String>();
                oPostData.put("user_id", String.valueOf(application.mUser.getUser_id()));
                oPostData.put("ids", ids);

                return AbJsonUtil.toJson(oPostData);
            }
        };
        httpUtil.postJson(apiurl, jsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // 显示进度框
                AbDialogUtil.showLoadDialog(BrowseGoodsActivity.this, R.drawable.ic_load, "处理中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbDialogUtil.removeDialog(BrowseGoodsActivity.this);

                AbResult oResult = new AbResult(content);
                int nRetCode = oResult.getResultCode();
                // Only a code of exactly 1 counts as success here, which is stricter than the
                // positive check used when loading the list. Any other code shows the server's
                // message and reloads page one, which restores the rows removed locally.
                if (nRetCode == 1) {
                    //通知listview需要更新
                    myListViewAdapter.notifyDataSetChanged();
                    MsLToastUtil.showToast(BrowseGoodsActivity.this, "记录已经删除");
                } else {
                    MsLToastUtil.showToast(BrowseGoodsActivity.this, oResult.getResultMessage());
                    refreshTask();
                }

                mgoodsRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(BrowseGoodsActivity.this);
                MsLToastUtil.showToast(BrowseGoodsActivity.this, "删除失败，请稍后重试!");
                // Reloading from page one brings back the rows that were removed locally before
                // the request.
                refreshTask();
            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Delete: {
                Map<Integer, Boolean> map = myListViewAdapter.getCheckMap();
                // len is the row count before any removal. It bounds the loop over the original
                // positions used as check-map keys.
                int len = myListViewAdapter.getCount();
                String ids = "";
                for (int i = 0; i < len; ++i) {
                    //已删除的条目会使列表变短，按已删除数量修正索引
                    int position = i - (len - myListViewAdapter.getCount());
                    // The check map stays keyed by the original position i, while the adapter is
                    // read at the shifted position. The two must not be mixed.
                    if (map.get(i) != null && map.get(i)) {
                        // Example, when each remove shortens getCount by one: with five rows and
                        // rows 1 and 3 checked, i = 1 reads position 1 and removes it, so the
                        // count drops to 4. Then i = 3 reads position 3 - (5 - 4) = 2, where
                        // original row 3 now sits.
                        BrowseGoodsModel item = (BrowseGoodsModel) myListViewAdapter.getItem(position);

                        if (ids == null && ids.isEmpty()) {
                            ids = Integer.toString(item.getId()) + ",";
                        } else {
                            ids = ids + item.getId() + ",";
                        }
                        myListViewAdapter.getCheckMap().remove(i);
                        // Rows leave the adapter here, before the delete request is sent. The
                        // list is reloaded if the delete is rejected or fails.
                        myListViewAdapter.remove(position);
                    }
                }

                // Each id is followed by a comma, so the text built for ids 7 and 9 ends with a
                // comma after 9; substring drops it, and 7,9 is sent.
                if (ids.length() > 0) {
                    DeleteBrowseGoods(ids.substring(0, ids.length() - 1));
                } else {
                    // An empty ids string means no checked row was found, so no request is sent.
                    MsLToastUtil.showToast("删除失败，刷新后重试!");
                }
            }
            break;
            case R.id.btn_SelectAll: {
                // The button's own label chooses the branch, and each branch switches the label to
                // the other one. Repeated presses therefore alternate between passing true and
                // false to configCheckMap.
                if (btn_SelectAll.getText().toString().trim().equals("全选")) {
                    myListViewAdapter.configCheckMap(true);
                    myListViewAdapter.notifyDataSetChanged();
                    btn_SelectAll.setText("全不选");
                } else {
                    myListViewAdapter.configCheckMap(false);
                    myListViewAdapter.notifyDataSetChanged();
                    btn_SelectAll.setText("全选");
                }
            }
            break;
            default:
                break;
        }

    }
}
