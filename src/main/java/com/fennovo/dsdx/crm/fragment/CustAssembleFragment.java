/*
 * Lists group-buy member records page by page for the logged-in user's store, filtered by a search
 * box, a pop-up with state, source and grade choices, and a picked staff user. AbFragment's load
 * callback starts the first refreshTask. refreshTask resets to page 1 and replaces mList;
 * loadMoreTask raises currentPage and appends, lowering it again when nothing arrives. Both send
 * the same parameters built from the shared filter fields (grade_id, source_id, custState_id,
 * umodel and the search text), so each filter change reloads through refreshTask. The fragment is
 * registered on EventBus from view creation until onDestroy, so a MessageEvent with which equal to
 * 2 reloads the list on the main thread.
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
import com.fennovo.dsdx.adapter.news.CustAssembleAdapter;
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
 * 拼团会员列表
 */
public class CustAssembleFragment extends AbFragment implements View.OnClickListener {


    private Activity mActivity = null;

    private ListView mListView = null;

    private MsLPullToRefreshView mAbPullToRefreshView = null;

    /**
     * Created in initUIView and shared with the adapter; a refresh clears it and load-more appends
     * to it.
     */
    private List<CouponrFormModel> mList = null;

    private CustAssembleAdapter myListViewAdapter = null;

    //当前页数
    private int currentPage = 1;
    private AbHttpUtil httpUtil;
    private int pageSize = 20;
    private MyApplication application;

    //默认订单类型
    private int ordertag = 0;
    /**
     * 搜索框控件组
     ***/
    private LinearLayout layout_custom_sharebar;
    //搜索框控件
    private EditText et_cust_search;
    //条件点击按钮
    ToggleButton btn_custom_search2;
    //搜索框弹出层
    private CustomerSearchPopWindow popWindow;
    //等级id
    private String grade_id = "", source_id = "", custState_id = "";

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the AbFragment base class attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_custcoupon_list, container, false);
        mActivity = this.getActivity();
        application = (MyApplication) this.mActivity.getApplication();
        httpUtil = AbHttpUtil.getInstance(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // ordertag defaults to 0 when the argument is missing; it is only stored here.
            ordertag = bundle.getInt("ordertag", 0);
        }
        // initUIView binds et_cust_search and btn_custom_search2, and initView attaches listeners
        // to them, so this order is required.
        initUIView(view);
        initView();
        // The isRegistered check keeps a recreated view from registering the same instance twice;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first data load waits for AbFragment's load callback, which starts the request and
        // then switches to the content view.
        this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                refreshTask();
                showContentView();
            }
        });
        return view;
    }

    /**
     * 初始化控件
     */
    private void initUIView(View view) {
        layout_custom_sharebar = (LinearLayout) $(R.id.layout_custom_sharebar, view);
        et_cust_search = (EditText) $(R.id.et_cust_search, view);
        btn_custom_search2 = (ToggleButton) $(R.id.btn_custom_search2, view);
        btn_custom_search2.setOnClickListener(this);
        mAbPullToRefreshView = (MsLPullToRefreshView) view.findViewById(R.id.mycustom_RefreshView);
        mListView = (ListView) view.findViewById(R.id.mycustom_listList);
        LinearLayout ll_null = (LinearLayout) view.findViewById(R.id.layout_view_null);
        // The empty-state layout is shown whenever the adapter has no rows.
        mListView.setEmptyView(ll_null);
        mList = new ArrayList<CouponrFormModel> ();
        myListViewAdapter = new CustAssembleAdapter(mActivity, mList);
        mListView.setAdapter(myListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CouponrFormModel map = mList.get(position);
            }
        });

        //设置滚动监听事件
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;//当前ListView中最后一个Item ID

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 如果滑到底部，加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.lastItemIndex == myListViewAdapter.getCount() - 1) {
                    loadMoreTask();
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position of the last visible row, kept for the idle check above.
                this.lastItemIndex = firstVisibleItem + visibleItemCount - 1;//最后一个Item ID
            }
        });

        //设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                refreshTask();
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

    }

    private void initView() {
        // umodel is set before any request can run, because both requests read its user id;
        // picking a staff user replaces it.
        umodel = new User();
        //搜索文本框检索
        et_cust_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reloads only when the text has at least two characters or is cleared, e.g.
                // typing "a" sends nothing, "ab" reloads, and deleting back to "" reloads the
                // unfiltered list.
                if (s.length() >= 2 || s.length() == 0)
                    refreshTask();
            }
        });
        //筛选设置
        popWindow = new CustomerSearchPopWindow(mActivity, custState_id == "" ? 0 : Integer.parseInt(custState_id), source_id == "" ? 0 : Integer.parseInt(source_id), grade_id == "" ? 0 : Integer.parseInt(grade_id),
                new ICustomerSearchPopCallback() {
                    @Override
                    public void SearchClick(int custStatePosi, int custSourPosi, int custGradePosi, int other) {
                        //重置状态
                        custState_id = "";
                        source_id = "";
                        grade_id = "";
                        if (custStatePosi > 0) {
                            custState_id = custStatePosi + "";
                        }
                        if (custSourPosi > 0) {
                            source_id = custSourPosi + "";
                        }
                        if (custGradePosi > 0) {
                            grade_id = custGradePosi + "";
                        }
                        refreshTask();

                    }

                    @Override
                    public void CloseViewClick() {
                        // Unchecks the toggle so it matches the closed pop-up.
                        btn_custom_search2.setChecked(false);
                    }

                });
    }

    //load data from server
    public void refreshTask() {
        // Resetting the page here is what makes every filter change start again from page 1.
        currentPage = 1;//页数重新回到第一页

        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        // inviter and user_id both carry the logged-in user's id.
        params.put("inviter", application.mUser.getUser_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("searchkey", et_cust_search.getText().toString());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("grade_id", grade_id);
        params.put("source_id", source_id);
        params.put("custState_id", custState_id);
        // Staff filter: empty unless the picked user has a positive id.
        params.put("userid", umodel.getUser_id() > 0 ? String.valueOf(umodel.getUser_id()) : "");
        httpUtil.get("http://api.crm.example/api/assemble/getassemblerfrom", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Cleared before the result code is checked, so a non-positive code leaves an
                // empty list plus the server's message, while onFailure keeps the old rows.
                mList.clear();
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {
                    CouponrFormResult result = AbJsonUtil.fromJson(content, CouponrFormResult.class);
                    List<CouponrFormModel> formList = result.getItems();
                    if (formList != null && formList.size() > 0) {
                        mList.addAll(formList);
                        // Items are already copied into mList, so clearing the parsed list leaves
                        // the adapter's data alone.
                        formList.clear();
                    }
                } else {
                    MsLToastUtil.showToast(abResult.getResultMessage());
                }
                // Notified once after either branch, so the cleared or refilled list is shown.
                myListViewAdapter.notifyDataSetChanged();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                mAbPullToRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast("加载失败");
            }

            @Override
            public void onFinish() {

            }

        });
    }

    //load more data from server
    public void loadMoreTask() {
        // Raised before the request, so the first load-more after a refresh asks for page 2.
        currentPage++;//页数+1
        //请求参数
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("inviter", application.mUser.getUser_id());
        params.put("searchkey", et_cust_search.getText().toString());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("grade_id", grade_id);
        params.put("source_id", source_id);
        params.put("custState_id", custState_id);
        params.put("userid", umodel.getUser_id() > 0 ? String.valueOf(umodel.getUser_id()) : "");

        httpUtil.get("http://api.crm.example/api/assemble/getassemblerfrom", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                // Only a positive result code is parsed into items.
                if (abResult.getResultCode() > 0) {
                    CouponrFormResult result = AbJsonUtil.fromJson(content, CouponrFormResult.class);
                    List<CouponrFormModel> formList = result.getItems();
                    if (formList != null && formList.size() > 0) {
                        mList.addAll(formList);
                        formList.clear();
                    } else {
                        // An empty page rolls the counter back, e.g. page 4 empty returns it to 3,
                        // so the next attempt asks for page 4 again.
                        currentPage--;
                    }
                } else {
                    // A non-positive result code also rolls back, and a "no more" toast is shown.
                    currentPage--;
                    //加载不到更多
                    MsLToastUtil.showToast("已经没有了");
                }
                myListViewAdapter.notifyDataSetChanged();
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // A failed request rolls back so the same page is requested next time.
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

                // The pop-up data is initialised before each showing, and the pop-up is anchored
                // under the search bar.
                popWindow.initData();
                popWindow.showAsDropDown(layout_custom_sharebar, 1);
                break;
            case R.id.btn_customers:
                // A new picker is created on each tap; choosing an item replaces umodel and
                // reloads, so the userid parameter then filters by that user.
                final SelectStoreUserPopWindow selectStoreUserPopWindow = new SelectStoreUserPopWindow(mActivity);
                selectStoreUserPopWindow.initData("人员", 0);
                selectStoreUserPopWindow.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
                    @Override
                    public void SelectStyleCallBack(Object item) {
                        // The picker's item is cast to User, so this listener needs the picker to
                        // deliver User objects.
                        umodel = (User) item;
                        //刷新列表
                        refreshTask();
                    }
                });
                selectStoreUserPopWindow.showAsDropDown(view);
                break;
        }
    }

    private User umodel = null;

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only which equal to 2 causes a reload; other event values are ignored.
        switch (event.getWhich()) {
            case 2:
                refreshTask();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateContentView so the destroyed fragment receives
        // no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
