/*
 * Shows a paged customer account statement for the logged-in user's ERP store, filtered by a begin
 * date and an end date that the user picks into two text views. onCreate reads the optional
 * arguments and gets the application and HTTP helper. onCreateView inflates the layout, wires the
 * pull-to-refresh, scroll and click listeners, and then loads page 1. initRefreshData replaces the
 * shared mList with page 1, while loadMoreTask raises the page counter, appends results and lowers
 * the counter again when nothing new arrives. Both requests read the two date views, and both
 * response handlers drop the result once onDestroyView has set the adapter to null.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.adapter.CustAccountAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustAccountModel;
import com.fennovo.dsdx.model.CustAccountResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *自定义加载的fragment
 */
public class CustAccountFragment extends Fragment implements View.OnClickListener {
    public static final int SET_NEWSLIST = 0;
    private Activity mActivity = null;
    String text;
    int channel_id;
    private View view;
    ListView mListView;

    ImageView detail_loading;
    CustAccountAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it belongs to the fragment rather than the view, is
     * cleared by a refresh and is appended to by load-more.
     */
    ArrayList<CustAccountModel> mList = new ArrayList<CustAccountModel> ();
    private static final String TAG = "CustAccountFragment";

    private MsLPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Number of the last page requested; set to 1 by a refresh, raised before each load-more
     * request and lowered when that request brings no rows.
     */
    private int page = 0;
    private int pageSize=20;
    private AbHttpUtil httpUtil;
    private MyApplication application;
    private View mTimeViews=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are optional; without a bundle, text is empty and channel_id is 0.
        Bundle bundle = getArguments();
        text = bundle != null ? bundle.getString("text") : "";
        channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
        mActivity = getActivity();
        // The cast needs the app's Application class to be MyApplication; both requests read its
        // mUser for the store id.
        application=(MyApplication) this.mActivity.getApplication();
        httpUtil=AbHttpUtil.getInstance(mActivity);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //返回自定义的fragment布局
        view = LayoutInflater.from(getActivity()).inflate(R.layout.custaccount_fragment, null);
        // Must run before the adapter block below, because initview is what assigns mListView.
        initview();

        // Bound before initRefreshData runs at the end of this method, because the request reads
        // the text of both date views.
        tv_cust_bg_date=(TextView) view.findViewById(R.id.tv_cust_bg_date);
        tv_custend_date=(TextView) view.findViewById(R.id.tv_custend_date);
        tv_cust_bg_date.setOnClickListener(this);
        tv_custend_date.setOnClickListener(this);

        btn_custaccount_search=(Button) view.findViewById(R.id.btn_custaccount_search);
        btn_custaccount_search.setOnClickListener(this);

        // A new adapter is created only when none exists; after onDestroyView nulls it, a
        // recreated view gets a fresh adapter over the same mList.
        if (mAdapter == null) {
            mAdapter = new CustAccountAdapter(mActivity, mList);
            mListView.setAdapter(mAdapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mActivity,
                        NewsDetail.class);
            }
        });
        // First load uses whatever text the date views hold from the layout.
        initRefreshData();
        return view;
    }


    /**
     * 初始化views
     */
    private void initview() {
        mAbPullToRefreshView =(MsLPullToRefreshView) view.findViewById(R.id.custaccount_RefreshView);
        //设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                initRefreshData();

            }
        });
        mAbPullToRefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(MsLPullToRefreshView view) {
                loadMoreTask();
            }
        });
        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        mListView = (ListView) view.findViewById(R.id.custaccount_listList);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;//当前ListView中最后一个Item ID

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 如果滑到底部，加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.lastItemIndex == mAdapter.getCount() - 1) {
                    loadMoreTask();
                }

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position of the last visible row, kept here for the idle check above.
                this.lastItemIndex = firstVisibleItem + visibleItemCount-1;//最后一个Item ID
            }
        });

    }
    /**
     * Resets to page 1 and requests the statement with the current dates; on success it replaces
     * the list contents rather than appending.
     */
    private void initRefreshData() {
        page = 1;
        AbRequestParams params=new AbRequestParams();
        params.put("pageSize",String.valueOf(pageSize));
        //应该是店铺的	store_id
        params.put("store_id", application.mUser.getErpStore());
        params.put("page", String.valueOf(page));
        params.put("begintime", tv_cust_bg_date.getText().toString());
        params.put("endtime", tv_custend_date.getText().toString());
        httpUtil.get("http://api.crm.example/api/erp/getcustaccountstatement", params, new AbStringHttpResponseListener (){
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                if (mAdapter == null) {
                    return;
                }
                // The list is cleared before the result code is checked, so a non-positive code
                // leaves the list empty, while onFailure leaves the old rows in place.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                AbResult abResult = new AbResult (content);
                // Only a positive result code is treated as success and parsed into items.
                if (abResult.getResultCode() > 0) {
                    CustAccountResult result = AbJsonUtil.fromJson(content, CustAccountResult.class);
                    List<CustAccountModel> accountList = result.getItems();
                    if(accountList!=null &&accountList.size()>0){
                        mList.addAll(accountList);
                        mAdapter.notifyDataSetChanged();
                        // Items are already copied into mList, so clearing the parsed list leaves
                        // the adapter's data alone.
                        accountList.clear();
                    }

                }
                // Stops the header spinner whatever the result code was.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast("加载失败");
            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 加载更多
     * */
    private void loadMoreTask() {
        // Raised before the request, so the first load-more after a refresh asks for page 2.
        page++;
        AbRequestParams params=new AbRequestParams();
        params.put("pageSize",String.valueOf(pageSize));
        //应该是店铺的	store_id
        params.put("store_id", application.mUser.getErpStore());
        params.put("page", String.valueOf(page));
        params.put("begintime", tv_cust_bg_date.getText().toString());
        params.put("endtime", tv_custend_date.getText().toString());
        httpUtil.get("http://api.crm.example/api/erp/getcustaccountstatement", params, new AbStringHttpResponseListener (){
            @Override
            public void onStart() {
                // Loading dialog shown here is removed in both onSuccess and onFailure.
                MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // View already destroyed; the late response is dropped.
                if (mAdapter == null) {
                    return;
                }
                AbResult abResult = new AbResult (content);
                if (abResult.getResultCode() > 0) {
                    CustAccountResult result = AbJsonUtil.fromJson(content, CustAccountResult.class);
                    List<CustAccountModel> CustAccountList = result.getItems();
                    if(CustAccountList!=null &&CustAccountList.size()>0){
                        mList.addAll(CustAccountList);
                        mAdapter.notifyDataSetChanged();
                        CustAccountList.clear();
                    } else {
                        // An empty page rolls the counter back, e.g. page 3 returns no rows, page
                        // returns to 2, and the next attempt asks for page 3 again.
                        page--;
                    }

                } else {
                    // A non-positive result code also rolls back, and a "no more" toast is shown.
                    page--;
                    MsLToastUtil.showToast("已经没有了");
                }
                mAbPullToRefreshView.onFooterLoadFinish();
            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                // A failed request rolls back so the same page is requested next time.
                page--;
                mAbPullToRefreshView.onFooterLoadFinish();
            }
            @Override
            public void onFinish() {

            }
        });

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Response handlers check for a null adapter, so requests still in flight after the view
        // is gone do not touch it.
        mAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MsLLogUtil.d(TAG, "channel_id = " + channel_id);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are paired through onResume and onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private Button btn_custaccount_search;
    /**
     * Declared here but assigned in onCreateView before any request reads them.
     */
    private TextView tv_cust_bg_date,tv_custend_date;

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_cust_bg_date:
                LayoutInflater inflater= LayoutInflater.from(mActivity);
                // Each tap inflates a fresh wheel-picker layout and passes it with the start-date
                // view to MsLStrUtil.initWheelDate.
                mTimeViews =inflater.inflate(R.layout.choose_three, null);
                MsLStrUtil.initWheelDate(mTimeViews,tv_cust_bg_date, mActivity);
                break;
            case R.id.tv_custend_date:
                LayoutInflater inflater2= LayoutInflater.from(mActivity);
                // Same as the start date, but the end-date view is passed as the target.
                mTimeViews =inflater2.inflate(R.layout.choose_three, null);
                MsLStrUtil.initWheelDate(mTimeViews,tv_custend_date, mActivity);
                break;
            case R.id.btn_custaccount_search:
                // A search needs both dates to be non-empty; it then reloads from page 1 through
                // initRefreshData.
                if(MsLStrUtil.isEmpty(tv_cust_bg_date.getText().toString())){
                    MsLToastUtil.showTips(mActivity,R.drawable.tips_error, "开始日期不能为空");
                    return;
                }
                if(MsLStrUtil.isEmpty(tv_custend_date.getText().toString())){
                    MsLToastUtil.showTips(mActivity,R.drawable.tips_error, "结束日期不能为空");
                    return;
                }
                initRefreshData();
                break;
        }
    }
}
