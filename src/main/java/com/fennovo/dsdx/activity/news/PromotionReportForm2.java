/*
 * Shows one user's report inside a promotion activity: summary counts, the user's name and a list
 * of CustPromotionModel rows fetched from the server. onCreate reads the activity id and target
 * user id that PromotionReportForm1 puts in the intent. It prepares views and the shared list in
 * initView, then calls refreshTask directly. refreshTask resets paging and replaces mList; a
 * result code of -1 updates only the summary. loadMoreTask appends further pages. Row taps are
 * received but start nothing.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.PromotionReportForm2Adapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CustPromotionModel;
import com.fennovo.dsdx.model.news.PromotionForm2Result;
import com.fennovo.dsdx.model.news.PromotionUserRformModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动报表
 */
public class PromotionReportForm2 extends MsLActivity {
    /**
     * Source of mUser, whose store, admin flag and user id are sent with every request.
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
    /**
     * Page number sent to the server; reset to 1 on refresh and raised by one before each
     * load-more request.
     */
    private int currentPage = 1;
    private int pageSize = 500;
    private PromotionReportForm2Adapter mAdapter = null;
    /**
     * Backing list shared with mAdapter; callbacks change it and then notify the adapter.
     */
    private List<CustPromotionModel> mList = null;
    private int activity_id = 0;
    /**
     * Id of the user whose report is shown, sent as "userid" apart from the logged-in user's
     * "user_id".
     */
    private int userid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.activity_promotion_reportform2);
        application = (MyApplication) getApplication();
        //标题
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("活动报表");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        inflaters = LayoutInflater.from(this);
        // Keys match the extras written by PromotionReportForm1's row click; both default to 0
        // when absent.
        activity_id = intent.getIntExtra("activity_id", 0);
        userid = intent.getIntExtra("user_id", 0);
        // initView must run first, because refreshTask's success callback clears and fills mList
        // and notifies mAdapter, which initView creates.
        initView();
        refreshTask();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        //区块下拉列表
        rForm_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        // Footer loading is switched off, so loadMoreTask runs only if this is enabled.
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
        mList = new ArrayList<CustPromotionModel>();
        mAdapter = new PromotionReportForm2Adapter(this, mList);
        lv_rForm.setAdapter(mAdapter);
        // The listener set here has an empty body.
        lv_rForm.setOnItemClickListener(onListener);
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
        params.put("activity_id", activity_id);
        params.put("userid", userid);
        httpUtil.get("http://apis.example/api/promotion/getpromotionuserrform", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() { // 开始执行前
                MsLDialogUtil.showloadingdialog(PromotionReportForm2.this, "加载中...");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // Cleared before the result code is checked, so a -1 reply leaves the list empty
                // while the summary is still filled.
                mList.clear();
                AbResult result = new AbResult(content);
                // Only a positive code fills both the summary and the rows, taken from the first
                // item alone.
                if (result.getResultCode() > 0) {
                    PromotionForm2Result rformResult = AbJsonUtil.fromJson(content,
                            PromotionForm2Result.class);
                    List<PromotionUserRformModel> rformList = rformResult.getItems();
                    if (rformList != null && rformList.size() > 0) {

                        tv_rporm_ylcount.setText(rformList.get(0).getViewcount() + "");//预览
                        tv_rform_surplus.setText(rformList.get(0).getUsercount() + "");//剩余
                        tv_rform_writeoff.setText(rformList.get(0).getFcount() + "");//核销
                        // The header shows the user name from the reply, replacing nothing set
                        // earlier in this screen.
                        tv_name.setText(rformList.get(0).getUser_name());
                        mList.addAll(rformList.get(0).getList());
                        rformList.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }

                }else if (result.getResultCode() == -1){
                    // 只显示统计数据，不填充列表
                    PromotionForm2Result rformResult = AbJsonUtil.fromJson(content,
                            PromotionForm2Result.class);
                    // Any result code other than a positive one or -1 updates no views and shows
                    // no message, leaving only the emptied list.
                    List<PromotionUserRformModel> rformList = rformResult.getItems();
                    if (rformList != null && rformList.size() > 0){
                        tv_rporm_ylcount.setText(rformList.get(0).getViewcount() + "");//预览
                        tv_rform_surplus.setText(rformList.get(0).getUsercount() + "");//剩余
                        tv_rform_writeoff.setText(rformList.get(0).getFcount() + "");//核销
                        tv_name.setText(rformList.get(0).getUser_name());
                    }
                }
                // Runs on every success path so the list view matches the cleared or refilled
                // mList and the header spinner stops.
                mAdapter.notifyDataSetChanged();
                rForm_RefreshView.onHeaderRefreshFinish();
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // The dialog is removed and the header spinner stops. The server text is shown as the toast.
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                rForm_RefreshView.onHeaderRefreshFinish();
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
        params.put("activity_id", activity_id);
        params.put("userid", userid);
        httpUtil.get("http://apis.example/api/promotion/getpromotionuserrform", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() { // 开始执行前
                MsLDialogUtil.showloadingdialog(PromotionReportForm2.this, "加载中...");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    PromotionForm2Result rformResult = AbJsonUtil.fromJson(content,
                            PromotionForm2Result.class);
                    List<PromotionUserRformModel> rformList = rformResult.getItems();
                    if (rformList != null && rformList.size() > 0) {


                        // Appends only; the summary counts and name keep their values from the
                        // last refresh.
                        mList.addAll(rformList.get(0).getList());
                        rformList.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    // Any non-positive code here, -1 included, leaves mList as it was and shows
                    // the server message.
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

    /**
     * Rows can be tapped, but the handler does nothing, so no further screen opens from this list.
     */
    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };


}
