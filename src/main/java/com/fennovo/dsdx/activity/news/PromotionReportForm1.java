/*
 * Shows one store's promotion report: summary counts, the store name and logo, and a list of
 * per-user rows loaded from the server. onCreate reads the activity id, target store id and
 * display name from the launching intent. initView then wires the pull-to-refresh view, the list
 * and the sort radio group, and checking the first radio button starts the first load. refreshTask
 * resets paging and replaces mList, while loadMoreTask asks for the next page and appends to it.
 * Each callback notifies the shared adapter afterwards. Tapping a row opens PromotionReportForm2
 * for that user, and the signup block opens PromotionReportForm3.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.PromotionReportForm1Adapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.PromotionStoreRformModel;
import com.fennovo.dsdx.model.news.PromotionStoreRformResult;
import com.fennovo.dsdx.model.news.PromotionUserRformModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店活动报表
 */
public class PromotionReportForm1 extends MsLActivity {
    /**
     * Source of mUser, whose store_id, isadmin and user_id are sent with every report request.
     */
    private MyApplication application;// 全局
    private Intent intent;
    private AbHttpUtil httpUtil;
    private LayoutInflater inflaters;
    private MsLTitleBar mAbTitleBar;
    @AbIocView(id = R.id.tv_rporm_ylcount)
    TextView tv_rporm_ylcount;
    @AbIocView(id = R.id.tv_rform_surplus)
    TextView tv_rform_surplus;
    @AbIocView(id = R.id.tv_rform_writeoff)
    TextView tv_rform_writeoff;
    @AbIocView(id = R.id.tv_name)
    TextView tv_name;
    @AbIocView(id = R.id.lv_rForm)
    ListView lv_rForm;
    @AbIocView(id = R.id.rForm_RefreshView)
    AbPullToRefreshView rForm_RefreshView;
    @AbIocView(id = R.id.layout_reportform_bm, click = "BmClick")
    LinearLayout layout_reportform_bm;
    //按钮选择
    @AbIocView(id = R.id.rg_promotion_reportform)
    RadioGroup rg_promotion_reportform;
    //返回名称
    @AbIocView(id = R.id.tv_bar_title)
    TextView tv_bar_title;
    //名称头像
    @AbIocView(id = R.id.img)
    ImageView img;
    /**
     * Page number sent to the server; refreshTask puts it back to 1, and loadMoreTask raises it
     * before building its request.
     */
    private int currentPage = 1;
    /**
     * Rows requested per page.
     */
    private int pageSize = 500;
    //排序字段 0渠道用户、1排名用户、2排名核销
    private int sort = 0;
    /**
     * Sent as the sortorder parameter with every request; nothing in this class changes it.
     */
    private String sortorder = "";
    private PromotionReportForm1Adapter mAdapter = null;
    /**
     * Backing list owned by mAdapter; the network callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private List<PromotionUserRformModel> mList = null;
    /**
     * Both ids default to 0 when the launching intent lacks the extra.
     */
    private int activity_id = 0;
    private int store_id = 0;
    private String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.activity_promotion_reportform1);
        application = (MyApplication) getApplication();
        //标题
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("店铺活动报表");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        inflaters = LayoutInflater.from(this);
        // The extra key here is "id", not "activity_id"; store_id is later sent as tostore_id,
        // apart from the logged-in user's own store_id.
        activity_id = intent.getIntExtra("id", 0);
        store_id = intent.getIntExtra("store_id", 0);
        name = intent.getStringExtra("name");

        // No request is started here; the first load comes from initView checking the default
        // radio button.
        initView();

    }


    /**
     * 初始化控件
     */
    private void initView() {
        tv_bar_title.setText("渠道/排名");
        tv_name.setText(name);
        //区块下拉列表
        rForm_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        // Footer loading is switched off, so a footer pull does not reach loadMoreTask unless this
        // is enabled.
        rForm_RefreshView.setLoadMoreEnable(false);
        rForm_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        rForm_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        rForm_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        //activity列表
        mList = new ArrayList<PromotionUserRformModel>();
        mAdapter = new PromotionReportForm1Adapter(this, mList);
        lv_rForm.setAdapter(mAdapter);
        lv_rForm.setOnItemClickListener(onListener);
        //设置选择事件
        rg_promotion_reportform.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The sort code is the checked button's position among the group's children, e.g.
                // the third child gives 2, which GetSortValue maps to "fcount". This relies on the
                // buttons being the group's children in that order.
                sort = group.indexOfChild(group.findViewById(checkedId));
                //刷新请求
                refreshTask();
            }
        });
        //设置默认被选中（同时触发首次刷新）
        RadioButton rb = (RadioButton) rg_promotion_reportform.getChildAt(0);
        // The change listener is registered above, so this call fires it; setting the check before
        // registering would skip the first refresh.
        rb.setChecked(true);
    }


    /* 刷新列表. */
    private void refreshTask() {
        currentPage = 1;//重置当前活动页
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("user_id", application.mUser.getUser_id());
        params.put("tostore_id", store_id);
        params.put("activity_id", activity_id);
        params.put("sortname", GetSortValue(sort));
        params.put("sortorder", sortorder);
        httpUtil.get("http://apis.example/api/promotion/getpromotionstorerform", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() { // 开始执行前
                MsLDialogUtil.showloadingdialog(PromotionReportForm1.this, "加载中...");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // Cleared before the result code is checked, so old rows disappear even when the
                // reply carries no usable items.
                mList.clear();
                AbResult result = new AbResult(content);
                // Only a positive code is parsed. Summary values and the row list are all read
                // from the first item; any further items are ignored.
                if (result.getResultCode() > 0) {
                    PromotionStoreRformResult rformResult = AbJsonUtil.fromJson(content,
                            PromotionStoreRformResult.class);
                    List<PromotionStoreRformModel> rformList = rformResult.getItems();
                    if (rformList != null && rformList.size() > 0) {
                        tv_rporm_ylcount.setText(rformList.get(0).getViewcount() + "");//预览
                        tv_rform_surplus.setText(rformList.get(0).getUsercount() + "");//剩余
                        tv_rform_writeoff.setText(rformList.get(0).getFcount() + "");//核销
                        tv_name.setText(rformList.get(0).getStore_name());
                        UILUtils.displayGlideImage(PromotionReportForm1.this, rformList.get(0).getStore_logo(), img);
                        // Rows come from the first item's nested list and replace the cleared
                        // contents.
                        mList.addAll(rformList.get(0).getList());
                        rformList.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }

                }
                // The adapter update and header stop run on every success path, including when
                // nothing was parsed.
                mAdapter.notifyDataSetChanged();
                rForm_RefreshView.onHeaderRefreshFinish();
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // The dialog is removed and the header spinner stopped here. The server text is
                // shown as the toast.
                MsLDialogUtil.remove();
                rForm_RefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /* 加载更多列表. */
    private void loadMoreTask() {

        // Raised before the request, so the first load-more after a refresh asks for page 2.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("user_id", application.mUser.getUser_id());
        params.put("tostore_id", store_id);
        params.put("activity_id", activity_id);
        params.put("sortname", GetSortValue(sort));
        params.put("sortorder", sortorder);
        httpUtil.get("http://apis.example/api/promotion/getpromotionstorerform", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() { // 开始执行前
                MsLDialogUtil.showloadingdialog(PromotionReportForm1.this, "加载中...");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    PromotionStoreRformResult rformResult = AbJsonUtil.fromJson(content,
                            PromotionStoreRformResult.class);
                    List<PromotionStoreRformModel> rformList = rformResult.getItems();
                    if (rformList != null && rformList.size() > 0) {
                        // Appends only; summary views and the store header keep the values from
                        // the last refresh.
                        mList.addAll(rformList.get(0).getList());
                        rformList.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    // A non-positive result code leaves mList untouched and only shows the server
                    // message.
                    MsLToastUtil.showToast(result.getResultMessage());
                }

                mAdapter.notifyDataSetChanged();
                rForm_RefreshView.onFooterLoadFinish();
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is used directly as an index into mList.
            PromotionUserRformModel model = mList.get(position);
            Intent intent = new Intent(PromotionReportForm1.this, PromotionReportForm2.class);
            // PromotionReportForm2 reads these two keys with getIntExtra, defaulting to 0.
            intent.putExtra("user_id", model.getUser_id());
            intent.putExtra("activity_id", activity_id);
            startActivity(intent);
        }
    };


    /**
     * 报名记录
     * @param view
     */
    public void BmClick(View view) {
        Intent intent = new Intent(PromotionReportForm1.this, PromotionReportForm3.class);
        // The ids are passed as strings by joining them to "". Name and fcount are read back from
        // the text views, so they show the last successful refresh, or the intent name before any
        // reply.
        intent.putExtra("activity_id", "" + activity_id);
        intent.putExtra("store_id", "" + store_id);
        intent.putExtra("name", tv_name.getText().toString());
        intent.putExtra("fcount", tv_rform_writeoff.getText().toString());
        startActivity(intent);
    }


    /**
     * 得到排序值
     * 排序字段 viewcount、usercount、fcount
     *
     * @return
     */
    private String GetSortValue(int sort) {
        // Any code other than 0, 1 or 2 leaves this empty, and that empty string is sent as
        // sortname.
        String result = "";
        switch (sort) {
            case 0:
                result = "viewcount";//渠道用户
                break;
            case 1:
                result = "usercount";//排名用户
                break;
            case 2:
                result = "fcount";//排名核销
                break;
        }
        return result;
    }


}
