/*
 * Shows a paged, pull-to-refresh report for one coupon, whose id comes from the starting Intent's
 * "id" extra. onCreate reads that id, wires the list and loads page 1 at once. refreshTask
 * replaces mList and also fills three summary TextViews from the first returned row. loadMoreTask
 * appends further pages of 20 rows. Both requests send the same store, admin flag, user and
 * coupon_id parameters.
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
 * 优惠券报表
 **/

public class CouponReportForm extends MsLActivity {
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;

    @AbIocView(id = R.id.rForm_RefreshView)
    AbPullToRefreshView rForm_RefreshView;
    @AbIocView(id = R.id.lv_rForm)
    ListView lv_rForm;

    @AbIocView(id = R.id.tv_rform_writeoff)
    TextView tv_rform_writeoff;
    @AbIocView(id = R.id.tv_rform_surplus)
    TextView tv_rform_surplus;

    @AbIocView(id = R.id.tv_rporm_ylcount)
    TextView tv_rporm_ylcount;
    private AbHttpUtil httpUtil;
    private Intent intent;

    private int currentPage = 1;
    /**
     * Rows per request; together with currentPage it selects which slice of the report the server
     * returns.
     */
    private int pageSize = 20;
    private CouponReportFormAdapter mAdapter = null;
    private List<CouponrFormModel> mList = null;
    /**
     * Coupon whose report is shown, taken from the "id" Intent extra; it is 0 when the extra is
     * missing and is sent as coupon_id.
     */
    private int id = 0;

    private LayoutInflater inflaters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_coupon_reportform);
        application = (MyApplication) this.getApplication();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("优惠券报表");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        inflaters = LayoutInflater.from(this);
        // The id must be read before refreshTask runs, since the first request sends it as
        // coupon_id.
        id = intent.getIntExtra("id", 0);
        initView();
        // Loads the first page straight away; no user action is needed for the first data.
        refreshTask();
    }

    /**
     * Connects the header pull to refreshTask and the footer pull to loadMoreTask, and sets the
     * adapter on mList so later in-place changes show after notifyDataSetChanged.
     */
    private void initView() {
        //设置可下拉刷新
        rForm_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });

        //设置可上拉加载
        rForm_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        rForm_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        rForm_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        //init list and list  listener
        mList = new ArrayList<CouponrFormModel>();
        mAdapter = new CouponReportFormAdapter(this, mList);
        lv_rForm.setAdapter(mAdapter);
        lv_rForm.setOnItemClickListener(onListener);

    }


    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CouponrFormModel ee = mList.get(position);

        }
    };
    /**
     * Reloads from page 1 and replaces the list, and it also sets the summary counts shown above
     * the list.
     */
    private void refreshTask() {
        //设置页码
        currentPage = 1;
        //网络参数设置
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("user_id", application.mUser.getUser_id());
        params.put("coupon_id",id);
        httpUtil.get("http://apis.shop.example/api/coupon/getcouponrfrom", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(CouponReportForm.this, "加载中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The list is cleared before the reply is checked, so a non-positive result code
                // leaves it empty and, unlike loadMoreTask, shows no toast.
                mList.clear();

                AbResult result = new AbResult(content);
                // A result code above 0 counts as success; only then are the rows parsed from the
                // same content string.
                if (result.getResultCode() > 0) {
                    List<CouponrFormModel> lis = AbJsonUtil.fromJson(content, CouponrFormResult.class).getItems();
                    //更新数据
                    if (lis != null && lis.size() > 0) {
                        // The summary values come from the first row only, so they are set on a
                        // refresh and keep their previous values when the reply has no rows.
                        tv_rporm_ylcount.setText(lis.get(0).getLcount()+"");
                        tv_rform_surplus.setText(lis.get(0).getScount()+"");
                        tv_rform_writeoff.setText(lis.get(0).getXcount()+"");

                        mList.addAll(lis);
                        lis.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Ends the header's refresh state so the pull-down view can be used again.
                rForm_RefreshView.onHeaderRefreshFinish();
            }


            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the dialog is closed and the header reset, but mList is left as it
                // was.
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                rForm_RefreshView.onHeaderRefreshFinish();
                //获取数据失败
            }
        });
    }

    /**
     * Asks for the page after currentPage and appends its rows. The summary TextViews are not
     * touched here.
     */
    private void loadMoreTask() {
        //设置页码
        currentPage++;
        //网络参数设置
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("user_id", application.mUser.getUser_id());
        params.put("coupon_id",id);
        httpUtil.get("http://apis.shop.example/api/coupon/getcouponrfrom", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(CouponReportForm.this, "加载中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<CouponrFormModel> lis = AbJsonUtil.fromJson(content, CouponrFormResult.class).getItems();
                    //更新数据
                    if (lis != null && lis.size() > 0) {
                        // Rows are added to the end of mList, so page 2 of 20 rows becomes
                        // positions 20 to 39.
                        mList.addAll(lis);
                        lis.clear();
                    }
                    else
                    {
                        // An empty page or non-positive result code only shows the server message
                        // here. currentPage stays increased, so the next pull-up asks for the page
                        // after it.
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                mAdapter.notifyDataSetChanged();
                rForm_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // Only a failed request rolls currentPage back, so retrying asks for the same page
                // again.
                currentPage--;
                rForm_RefreshView.onFooterLoadFinish();
            }
        });
    }


}
