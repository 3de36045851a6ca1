/*
 * Shows a server-paged list of seckill/coupon rows for the current store user, filtered by the
 * search box, the filter pop window and an optionally chosen staff user. refreshTask asks for page
 * 1 and replaces mList, while loadMoreTask asks for the next page and appends to it. Both send the
 * same filter parameters, and the list adapter reads mList directly. An EventBus message whose
 * which is 3 also triggers a refresh. The fragment registers with EventBus when its view is
 * created and unregisters in onDestroy.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.CustSeckillAdapter;
import com.fennovo.dsdx.comminterface.ICustomerSearchPopCallback;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.custom.view.CustomerSearchPopWindow;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.SelectStoreUserPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.news.CouponrFormModel;
import com.fennovo.dsdx.model.news.CouponrFormResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  产品 优惠券
 */
public class CustSeckillFragment extends AbFragment implements View.OnClickListener{
    private Activity mActivity = null;
    private ListView mListView = null;
    private MsLPullToRefreshView mAbPullToRefreshView = null;
    /**
     * The same list instance is handed to the adapter, so results must be added to or cleared from
     * this object in place and followed by notifyDataSetChanged.
     */
    private List<CouponrFormModel> mList = null;
    private CustSeckillAdapter myListViewAdapter = null;
    /**
     * The 1-based page number last requested. refreshTask resets it to 1; loadMoreTask raises it
     * before sending and lowers it again when the page comes back empty, gets a non-positive
     * result code, or fails.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private int ordertag = 0;
    /**
     * Filter ids are kept as strings and sent as they are. An empty string means that filter is
     * off.
     */
    private String grade_id = "";
    private String source_id = "";
    private String custState_id = "";
    /**
     * Staff user picked from the staff pop window. Its id is sent as "userid" only when it is
     * positive; otherwise an empty value is sent.
     */
    private User umodel = null;

    private MyApplication application;
    private AbHttpUtil httpUtil;
    private CustomerSearchPopWindow popWindow;
    private EditText et_cust_search;
    ToggleButton btn_custom_search2;
    private LinearLayout layout_custom_sharebar;
    /**
     * 创建View
     */
    @Override
    public View onCreateContentView(LayoutInflater mInflater, ViewGroup mContainer,Bundle savedInstanceState) {
        View view = mInflater.inflate(R.layout.fragment_custcoupon_list, mContainer,false);
        mActivity = getActivity();
        // The activity, application and HTTP helper are fetched before the init methods run,
        // because initView builds the pop window with mActivity and every request reads
        // application.mUser.
        application = (MyApplication) mActivity.getApplication();
        httpUtil = AbHttpUtil.getInstance(mActivity);
        //获取Bundle中的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            ordertag = bundle.getInt("ordertag", 0);
        }
        initUIView(view);
        // initView must run after initUIView: it attaches a watcher to et_cust_search, and its pop
        // callback uses btn_custom_search2, which initUIView looks up.
        initView();
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //设置加载数据
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                refreshTask();
                showContentView();
            }
        });
        return view;
    }

    private void initUIView(View view) {
        layout_custom_sharebar=(LinearLayout)$(R.id.layout_custom_sharebar,view);
        et_cust_search=(EditText)$(R.id.et_cust_search,view);
        btn_custom_search2=(ToggleButton)$(R.id.btn_custom_search2,view);
        btn_custom_search2.setOnClickListener(this);
        //下拉刷新
        mAbPullToRefreshView = (MsLPullToRefreshView)view.findViewById(R.id.mycustom_RefreshView);
        mListView = (ListView)view.findViewById(R.id.mycustom_listList);
        LinearLayout nulldata=(LinearLayout)view.findViewById(R.id.layout_view_null);
        // The "no data" layout is shown by the ListView whenever the adapter has zero rows,
        // including after a refresh that clears the list.
        mListView.setEmptyView(nulldata);
        mList = new ArrayList<CouponrFormModel>();
        myListViewAdapter = new CustSeckillAdapter(mActivity,mList);
        mListView.setAdapter(myListViewAdapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CouponrFormModel model = mList.get(position);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;// 当前ListView中最后一个Item的索引
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当滚至最后一个Item时
                if (scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == myListViewAdapter.getCount() - 1) {
                    loadMoreTask();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                // Index of the bottom visible row, kept for the idle check above.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        //设置下拉刷新和上拉加载监听
        mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                refreshTask();
            }
        });
        mAbPullToRefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(MsLPullToRefreshView mAbPullToRefreshView) {
                loadMoreTask();
            }
        });

        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }

    private void initView() {
        umodel=new User();
        et_cust_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A query is sent when the text has at least 2 characters, or none. Deleting down
                // to 1 character sends nothing and keeps the current rows.
                if(editable.length()>=2||editable.length()==0){
                    refreshTask();
                }
            }
        });
        // At this point all three filter fields still hold their initial empty value, so the pop
        // window starts with 0 for each filter.
        popWindow = new CustomerSearchPopWindow(mActivity, custState_id == "" ? 0 : Integer
                .parseInt(custState_id), source_id == "" ? 0 : Integer
                .parseInt(source_id), grade_id == "" ? 0 : Integer
                .parseInt(grade_id),new ICustomerSearchPopCallback() {

            @Override
            public void SearchClick(int custState_id,
                                    int source_id, int grade_id, int store_id) {
                // Every filter is cleared first, and then only positive ids are stored, so
                // choosing 0 turns a filter off. For example, custState 2, source 0 and grade 5
                // become "2", "" and "5".
                CustSeckillFragment.this.custState_id = "";
                CustSeckillFragment.this.source_id = "";
                CustSeckillFragment.this.grade_id = "";
                if (custState_id > 0)
                    CustSeckillFragment.this.custState_id = ""
                            + custState_id;
                if (source_id > 0)
                    CustSeckillFragment.this.source_id = ""
                            + source_id;
                if (grade_id > 0)
                    CustSeckillFragment.this.grade_id = ""
                            + grade_id;
                refreshTask();
            }

            @Override
            public void CloseViewClick() {
                // Closing the pop window unchecks the toggle so it matches the hidden window.
                btn_custom_search2.setChecked(false);
            }
        });
    }

    /**
     * Starts a fresh query at page 1. On success the current rows are replaced; on failure they
     * stay as they were.
     */
    public void refreshTask() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id",application.mUser.getUser_id());
        params.put("inviter", application.mUser.getUser_id());
        params.put("searchkey",et_cust_search.getText().toString());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("grade_id", grade_id);
        params.put("source_id", source_id);
        params.put("custState_id", custState_id);
        // Only a positive staff id narrows the query; otherwise "userid" is sent empty.
        params.put("userid", umodel.getUser_id() > 0 ? String.valueOf(umodel.getUser_id()) : "");
        httpUtil.get("http://api.example/api/seckill/getseckillrfrom", params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // The list is cleared before the result code is checked, so a non-positive code
                // leaves it empty and shows the server's message.
                mList.clear();
                //移除dialog
                MsLDialogUtil.remove();
                AbResult abResult=new AbResult(content);
                // A result code above 0 counts as success; only then is the body parsed into
                // items.
                if(abResult.getResultCode()>0){
                    CouponrFormResult serverResult= AbJsonUtil.fromJson(content,CouponrFormResult.class);
                    List<CouponrFormModel> lst= serverResult.getItems();
                    if(lst!=null&&lst.size()>0) {
                        mList.addAll(lst);
                        // addAll has already copied the references into mList, so clearing lst
                        // does not touch the shown rows.
                        lst.clear();
                    }
                }else{
                    MsLToastUtil.showToast(abResult.getResultMessage());
                }

                myListViewAdapter.notifyDataSetChanged();
                // The header spinner is stopped on every success path; onFailure stops it as well.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            // 开始执行前
            @Override
            public void onStart() {
                // 显示进度框
                MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
            }

            // 加载失败
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On failure the list is not cleared, so the earlier rows stay visible.
                MsLDialogUtil.remove();
                mAbPullToRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast("加载失败");
            }

            // 加载完成
            @Override
            public void onFinish() {
            }
        });
    }

    public void loadMoreTask() {
        // The page is raised before the request so it is sent as the next page number.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id",application.mUser.getUser_id());
        params.put("inviter", application.mUser.getUser_id());
        params.put("searchkey",et_cust_search.getText().toString());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("grade_id", grade_id);
        params.put("source_id", source_id);
        params.put("custState_id", custState_id);
        params.put("userid", umodel.getUser_id() > 0 ? String.valueOf(umodel.getUser_id()) : "");
        httpUtil.get("http://api.example/api/seckill/getseckillrfrom", params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                /**
                 * 上拉加载时追加到mList中
                 */
                //移除dialog
                MsLDialogUtil.remove();
                AbResult abResult=new AbResult(content);
                if(abResult.getResultCode()>0){
                    CouponrFormResult serverResult= AbJsonUtil.fromJson(content,CouponrFormResult.class);
                    List<CouponrFormModel> lst= serverResult.getItems();
                    if(lst!=null&&lst.size()>0) {
                        mList.addAll(lst);
                        lst.clear();
                    } else {
                        // An empty page rolls the number back, so the next attempt asks for the
                        // same page again. For example, an empty page 3 sets it back to 2, and the
                        // next load requests 3 again.
                        currentPage--;
                    }
                }else{
                    // A non-positive result code also rolls the page back and tells the user there
                    // is nothing more.
                    currentPage--;
                    MsLToastUtil.showToast("已经没有了");
                }
                myListViewAdapter.notifyDataSetChanged();
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            // 开始执行前
            @Override
            public void onStart() {
                // 显示进度框
                MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
            }

            // 加载失败
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                // A failed request rolls the page back the same way, so a retry asks for the same
                // page.
                currentPage--;
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_custom_search2:
                // The pop window's data is reloaded each time before it drops down under the share
                // bar.
                popWindow.initData();
                popWindow.showAsDropDown(layout_custom_sharebar,1);
                break;
            case R.id.btn_customers:
                SelectStoreUserPopWindow mpop=new SelectStoreUserPopWindow(mActivity);
                mpop.initData("人员",0);
                mpop.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
                    @Override
                    public void SelectStyleCallBack(Object ct) {
                        // The picked object is cast to User and becomes the staff filter;
                        // refreshTask then reloads from page 1 with it.
                        umodel=(User)ct;
                        refreshTask();
                    }
                });
                mpop.showAsDropDown(view);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so refreshTask can touch views directly. Only which == 3 triggers a
     * reload; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getWhich()) {
            case 3:
                refreshTask();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateContentView, so events stop reaching this
        // fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

}
