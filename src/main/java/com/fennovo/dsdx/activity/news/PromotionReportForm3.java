/*
 * Shows a paged list of customers for one promotion activity at one store, loaded from a remote
 * endpoint, with the write-off count and a name shown above it. onCreate reads the activity id,
 * store id, name and count from the launching intent, then initView wires the pull-to-refresh
 * callbacks and binds the adapter to mList, and refreshTask loads the first page. Pulling down
 * reruns refreshTask, which resets currentPage to 1 and replaces the list; pulling up runs
 * loadMoreTask, which advances currentPage and appends. Both requests change mList in place and
 * then call notifyDataSetChanged, because the adapter holds that same list.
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
import com.fennovo.dsdx.model.news.CustPromotionResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class PromotionReportForm3 extends MsLActivity {

    private Intent intent;
    private LayoutInflater inflaters;
    private AbHttpUtil httpUtil;
    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    private String activity_id;
    private String store_id;
    private String sname;
    private String fcount;
    @AbIocView(id = R.id.tv_rporm_ylcount)
    TextView tv_rporm_ylcount;
    @AbIocView(id = R.id.tv_name)
    TextView tv_name;
    @AbIocView(id = R.id.tv_rform_writeoff)
    TextView tv_rform_writeoff;
    @AbIocView(id = R.id.layout_reportform_bm, click = "BmClick")
    LinearLayout layout_reportform_bm;
    @AbIocView(id = R.id.tv_rform_surplus)
    TextView tv_rform_surplus;
    @AbIocView(id = R.id.rForm_RefreshView)
    AbPullToRefreshView rForm_RefreshView;
    @AbIocView(id = R.id.lv_rForm)
    ListView lv_rForm;


    /**
     * Page number sent as "page", starting at 1; refreshTask resets it, loadMoreTask raises it
     * before sending and lowers it again on failure.
     */
    private int currentPage = 1;
    /**
     * Sent unchanged as "pageSize" with every request from both refreshTask and loadMoreTask.
     */
    private int pageSize = 20;
    private PromotionReportForm2Adapter mAdapter = null;
    /**
     * The same instance is handed to the adapter in initView, so it must only be cleared or
     * appended to, never reassigned, or the list view would keep showing the old object.
     */
    private List<CustPromotionModel> mList = null;


    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_promotion_reportform3);
        application = (MyApplication) getApplication();
        //初始化UI
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("活动报表");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(PromotionReportForm3.this);
        inflaters = LayoutInflater.from(PromotionReportForm3.this);

        // store_id and activity_id are kept in fields because every page request sends them again
        // as parameters.
        activity_id = intent.getStringExtra("activity_id");
        store_id = intent.getStringExtra("store_id");
        sname = intent.getStringExtra("name");
        // Shown only as text in initView; it is never parsed as a number.
        fcount = intent.getStringExtra("fcount");//核销人数；

        // initView must run first, since the response callbacks started by refreshTask use mList
        // and mAdapter, which initView creates.
        initView();
        refreshTask();

    }


    private void initView() {
        tv_rform_writeoff.setText(fcount+"人");
        tv_name.setText(sname);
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
        //设置进度条的样式
        rForm_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
        rForm_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));

        // The list is created before the adapter so the adapter wraps this exact instance.
        mList = new ArrayList<>();
        mAdapter = new PromotionReportForm2Adapter(PromotionReportForm3.this,mList);
        lv_rForm.setAdapter(mAdapter);
        lv_rForm.setOnItemClickListener(onListener);

    }

    /**
     * Loads page 1 and replaces the current rows; it is called from onCreate and from each
     * pull-down.
     */
    private void refreshTask(){
        currentPage = 1;

        String url = "http://api.shop.example/api/promotion/getpromotioncustlist";
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize",pageSize);
        params.put("page",currentPage);
        params.put("store_id",store_id);
        // The user values come from the logged-in user held on the application, so
        // application.mUser must already be set when this screen opens.
        params.put("isadmin",application.mUser.getIsadmin());
        params.put("user_id",application.mUser.getUser_id());
        params.put("activity_id",activity_id);
        // The request is asynchronous, so this method returns before any rows arrive and all list
        // updates happen in the callbacks below.
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                //开始执行前
                MsLDialogUtil.showloadingdialog(PromotionReportForm3.this,"加载中...");
            }

            @Override
            public void onFinish() {
                //执行完毕后

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                //返回字符串
                MsLDialogUtil.remove();

                // The list is cleared before the result code is checked, so a refresh whose code
                // is not positive leaves the list empty.
                mList.clear();
                AbResult ar = new AbResult(content);
                // Only a positive result code is treated as success; the same content is then
                // parsed a second time into the typed result to get its items.
                if (ar.getResultCode()>0){
                    CustPromotionResult custResult = AbJsonUtil.fromJson(content,CustPromotionResult.class);
                    List<CustPromotionModel> customers = custResult.getItems();
                    if (customers != null && customers.size() >0){
                        mList.addAll(customers);
                        // addAll has already copied the references into mList, so clearing the
                        // parsed list does not remove any rows.
                        customers.clear();
                    }else{
                        // An empty or missing item list shows the server's message instead of
                        // adding rows.
                        MsLToastUtil.showToast(ar.getResultMessage());
                    }
                }
                mAdapter.notifyDataSetChanged();

                // Both the success and failure paths stop the header refresh indicator.
                rForm_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                //失败，调用
                MsLDialogUtil.remove();
                rForm_RefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast(content);

            }
        });
    }

    /**
     * Fetches the next page and appends it; it is called from each pull-up.
     */
    private void loadMoreTask(){
        // Raised before the request, so after a refresh on page 1 the first pull-up asks for page
        // 2.
        currentPage++;
        String url = "http://api.shop.example/api/promotion/getpromotioncustlist";
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize",pageSize);
        params.put("page",currentPage);
        params.put("store_id",store_id);
        params.put("isadmin",application.mUser.getIsadmin());
        params.put("user_id",application.mUser.getUser_id());
        params.put("activity_id",activity_id);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                //开始执行前
                MsLDialogUtil.showloadingdialog(PromotionReportForm3.this,"加载中...");
            }

            @Override
            public void onFinish() {
                //执行完毕后

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                //返回字符串
                MsLDialogUtil.remove();

                AbResult ar = new AbResult(content);
                if (ar.getResultCode()>0){
                    CustPromotionResult custResult = AbJsonUtil.fromJson(content,CustPromotionResult.class);
                    List<CustPromotionModel> customers = custResult.getItems();
                    if (customers != null && customers.size() >0){
                        // Unlike refreshTask, existing rows are kept and the new page is added
                        // after them.
                        mList.addAll(customers);
                        customers.clear();
                    }else{
                        MsLToastUtil.showToast(ar.getResultMessage());
                    }
                }else{
                    // A non-positive result code also shows the server message, and currentPage
                    // stays on the page just requested.
                    MsLToastUtil.showToast(ar.getResultMessage());
                }
                mAdapter.notifyDataSetChanged();

                // Both the success and failure paths stop the footer load indicator.
                rForm_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                //失败，调用
                MsLDialogUtil.remove();
                // Rolling back makes the next pull-up ask for the same page again: if page 3
                // fails, currentPage returns to 2 and the next pull-up requests 3.
                currentPage--;
                rForm_RefreshView.onFooterLoadFinish();
                MsLToastUtil.showToast(content);

            }
        });
    }
}
