/*
 * Shows a paged list of seckill report rows fetched from the server, plus three totals taken from
 * the first row of each refresh. onCreate sets up the title bar, reads the "id" extra, wires the
 * views in initView and then loads page 1 through refreshTask. A pull-down calls refreshTask,
 * which resets the page to 1 and replaces the list contents. A pull-up calls loadMoreTask, which
 * advances the page and appends. Both tasks send the same parameters apart from the page, and both
 * change mList in place and then tell the adapter to redraw.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.fennovo.dsdx.adapter.news.CouponReportFormAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CouponrFormModel;
import com.fennovo.dsdx.model.news.CouponrFormResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀报表
 */
public class SeckillReportForm extends MsLActivity {
    @AbIocView(id = R.id.lv_rForm)
    ListView lv_rForm;
    @AbIocView(id = R.id.tv_rporm_ylcount)
    TextView tv_rporm_ylcount;
    @AbIocView(id = R.id.tv_rform_surplus)
    TextView tv_rform_surplus;
    @AbIocView(id = R.id.tv_rform_writeoff)
    TextView tv_rform_writeoff;
    @AbIocView(id = R.id.rForm_RefreshView)
    AbPullToRefreshView rForm_RefreshView;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    /**
     * One-based page number: refreshTask resets it, loadMoreTask raises it before each request and
     * lowers it again when that request fails.
     */
    private int currentPage = 1;//当前页
    private int pageSize = 20;//每页的个数
    private LayoutInflater inflaters = null;//从子项的XML文件实例化一个新的视图
    private CouponReportFormAdapter mAdapter = null;
    /**
     * The same instance is handed to the adapter in initView, so it must be changed in place and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<CouponrFormModel> mList = null;
    private Intent intent;
    /**
     * Comes from the "id" intent extra, is 0 when the extra is absent, and is sent with every
     * request.
     */
    private int id = 0;

    private MsLTitleBar mAbTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_coupon_reportform);
        application = (MyApplication) getApplication();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("秒杀报表");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        inflaters = LayoutInflater.from(this);
        // The id is read before the first request because refreshTask sends it, and initView runs
        // before refreshTask because the response callbacks use mList and mAdapter, which initView
        // creates.
        id = intent.getIntExtra("id", 0);
        initView();
        refreshTask();
    }

    private void initView() {
        rForm_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        rForm_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        rForm_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));//设置进度条的样式
        rForm_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        // The list and adapter are created here, before any request is started, so the callbacks
        // never see them unset.
        mList = new ArrayList<CouponrFormModel>();
        mAdapter = new CouponReportFormAdapter(this, mList);
        lv_rForm.setAdapter(mAdapter);
        lv_rForm.setOnItemClickListener(onListener);
    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {

        }
    };

    /**
     * 刷新
     */
    private void refreshTask() {
        // Going back to page 1 means the next pull-up asks for page 2.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        // The user is read from the application object with no check, so this relies on mUser
        // being set before this screen opens.
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("user_id", application.mUser.getUser_id());
        params.put("id", id);
        httpUtil.get("http://api.shop.example/api/seckill/getseckillrfrom", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SeckillReportForm.this, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The list is cleared before the result is checked, so a refresh that returns an
                // error code or no rows leaves the list empty.
                mList.clear();
                AbResult response = new AbResult(content);
                // A positive result code counts as success; zero or a negative code only shows the
                // server's message.
                if (response.getResultCode() > 0) {
                    CouponrFormResult result = AbJsonUtil.fromJson(content, CouponrFormResult.class);
                    List<CouponrFormModel> mData = result.getItems();
                    if (mData != null && mData.size() > 0) {
                        // The three totals are read from the first row only; later rows and later
                        // pages never change them.
                        tv_rporm_ylcount.setText(mData.get(0).getLcount() + "");
                        tv_rform_surplus.setText(mData.get(0).getScount() + "");
                        tv_rform_writeoff.setText(mData.get(0).getXcount() + "");
                        mList.addAll(mData);
                        // addAll has already copied the row references into mList, so clearing the
                        // parsed list does not remove them from the screen.
                        mData.clear();
                    } else {
                        MsLToastUtil.showToast(response.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(response.getResultMessage());
                }
                // The adapter is notified on both the success and error paths, so a cleared list
                // is redrawn as empty.
                mAdapter.notifyDataSetChanged();
                // The header animation is stopped on every success path here and also in
                // onFailure, so the pull-down never stays stuck.
                rForm_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                rForm_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreTask() {
        // The page is raised before the parameters are built, so the request asks for the next
        // page; for example, after a refresh (page 1) the first pull-up requests page 2.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("user_id", application.mUser.getUser_id());
        params.put("id", id);
        httpUtil.get("http://api.shop.example/api/seckill/getseckillrfrom", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SeckillReportForm.this, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult response = new AbResult(content);
                if (response.getResultCode() > 0) {
                    CouponrFormResult result = AbJsonUtil.fromJson(content, CouponrFormResult.class);
                    List<CouponrFormModel> mData = result.getItems();
                    if (mData != null && mData.size() > 0) {
                        // Rows are appended to what the refresh loaded, and the totals are left as
                        // they were.
                        mList.addAll(mData);
                        mData.clear();
                    } else {
                        MsLToastUtil.showToast(response.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(response.getResultMessage());
                }
                mAdapter.notifyDataSetChanged();
                // The footer animation is stopped whatever the result code was.
                rForm_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // Undoing the increment makes the next pull-up ask for the same page again; for
                // example, if page 3 fails, currentPage goes back to 2 and the retry requests 3.
                currentPage--;
                rForm_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
