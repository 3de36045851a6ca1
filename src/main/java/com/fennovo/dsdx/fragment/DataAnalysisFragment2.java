/*
 * Shows a store's per-person sales and sharing figures as a summary header plus a paged, sortable
 * list of staff or channel entries, all fetched over HTTP. Two date ranges are kept apart: the
 * header range lives in tv_head_time's text and feeds getHeadData, while the list range comes from
 * the index stored as btn_datetype_1's tag and feeds getFreshData and getLoadMoreData. Filter
 * state is shared through fields (usertype, area_id, currentPage) and through button tags that
 * hold picker indices, which refreshTask and loadMoreTask read back on each pull. Pickers and the
 * area dialog write that state and then trigger a new request. List responses are written into
 * mList, the same list the adapter displays.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.ChannelDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.EmployeeDataAnalysisActivity;
import com.fennovo.dsdx.adapter.news.DataAnalysis2Adapter;
import com.fennovo.dsdx.adapter.news.RegionlSelectionDialogAdapter;
import com.fennovo.dsdx.customdatepicker.widget.datepicker.CustomDatePicker1;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BasicTypeModel;
import com.fennovo.dsdx.model.BasicTypeResult;
import com.fennovo.dsdx.model.news.DataAnalysisPersonnelModel;
import com.fennovo.dsdx.model.news.DataAnalysisPersonnelResult;
import com.fennovo.dsdx.model.news.UserShareModel;
import com.fennovo.dsdx.model.news.UserShareResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺管理里的员工数据分析
 */
public class DataAnalysisFragment2 extends AbFragment implements View.OnClickListener {

    private Activity mActivity = null;// 当前fragment绑定的activity
    private View layout;
    private AbPullToRefreshView mhomeRefreshView = null;//刷新控件
    private MyApplication application;
    private AbHttpUtil httpUtil;
    /**
     * The adapter is built on this list in InitListView; the request callbacks clear it or append
     * to it in place and then notify the adapter.
     */
    private List<UserShareModel> mList = null;//员工列表
    private ListView mList_user;
    private DataAnalysis2Adapter adapter;
    /**
     * Area choices for the region dialog: null until GetTypeList runs, then a fresh list that
     * gains a "全部" entry with fid 0, followed by the server items, once the response arrives.
     */
    private List<BasicTypeModel> basicTypeModelList = null;

    //标题与时间
    private TextView tv_head_time;
    private Button btn_datetype_1;
    private Button btn_datetype_2;

    private LinearLayout layout_head;
    private RelativeLayout layout_tab;
    private ScrollView scrollView;
    //统计段 数量
    private TextView tv_user_count;
    private TextView tv_yg_count;
    private TextView tv_qd_count;

    //头部
    private TextView tv_mb;
    private TextView tv_order_hbamount;
    private TextView tv_amount;
    private TextView tv_wcl;
    private TextView tv_order_hbnum;
    private TextView tv_store_sharenum;
    private TextView tv_goods_sharenum;


    private Button btn_ysqsdatamg_time; //排序方式按钮

    private Button btn_tag1;
    private Button btn_tag2;
    private Button tv_usertype;


    /**
     * Page last requested; getFreshData sets it to 1 and getLoadMoreData moves it forward.
     */
    private int currentPage = 1; // 当前页
    private int pageSize = 20; // 每页条数
    private CustomDatePicker1 mTimerPicker;

    //标签的属性
    private int Tag = 0;//当前标签
    /**
     * Sort choices whose picked index is kept in btn_ysqsdatamg_time's tag and turned into a
     * server field by getTypeSortName; staff see the first three, channels all four.
     */
    private static final String[] STAFF_SORT_OPTIONS = {"按订单量","按订单总额","销售目标"};
    private static final String[] CHANNEL_SORT_OPTIONS = {"按订单量", "按订单总额", "报备数量","有效报备"};
    /**
     * Area filter sent with every list and header request; 0 is the value btn_tag1 restores and
     * the fid of the "全部" entry that GetTypeList prepends.
     */
    private int area_id = 0;//区域id
    private int usertype= 1;//1:员工 2:渠道

    /**
     * Wires pull-to-refresh to refreshTask (header pull) and loadMoreTask (footer pull), then
     * builds the views; InitView must run before any refresh because refreshTask reads the tags
     * and header text it sets.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();
        layout = inflater.inflate(R.layout.fragment_dataanalysis2, container, false);
        httpUtil = AbHttpUtil.getInstance(mActivity);
        mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.muserRefreshView);
        //设置下拉刷新和上拉加载的监听
        mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        mhomeRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        // 设置进度条的样式
        mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity, R.drawable.progress_circular));
        InitView();// 控件初始化
        InitListView();//列表初始化
        // The first data load happens in this callback: it refreshes header and list, then reveals
        // the content view.
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                refreshTask();
                showContentView();
            }
        });
        return layout;
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        scrollView = $(R.id.scrollView, layout);
        layout_tab = $(R.id.layout_tab, layout);

        layout_head = $(R.id.layout_head, layout);
        mList_user = $(R.id.mList_user, layout);
        //标题与时间显示
        tv_head_time = $(R.id.tv_head_time, layout);
        tv_head_time.setOnClickListener(this);
        // The header starts with the range text for index 2, the same index btn_datetype_1 and
        // btn_datetype_2 carry as tags; refreshTask later splits this text on "-" to get the
        // header dates back.
        tv_head_time.setText(CommonDateUtil.getButtonDateTime(2));
        btn_datetype_2 = $(R.id.btn_datetype_2,layout);
        // btn_datetype_2 gets a click listener, but onClick routes it to the date picker, just
        // like tv_head_time.
        btn_datetype_2.setTag(2);
        btn_datetype_2.setOnClickListener(this);
        LinearLayout layout_view_null = $(R.id.layout_view_null,layout);
        // The empty view shows whenever the adapter has no rows, for example after a list response
        // with a non-positive code.
        mList_user.setEmptyView(layout_view_null);
        //人员或渠道总数
        tv_user_count = $(R.id.tv_user_count,layout);
        //人员数量
        tv_yg_count = $(R.id.tv_yg_count,layout);
        //渠道数量
        tv_qd_count = $(R.id.tv_qd_count,layout);

        //当前选中的条件
        btn_ysqsdatamg_time = $(R.id.btn_ysqsdatamg_time, layout);
        btn_ysqsdatamg_time.setOnClickListener(this);
        // Tags hold the picker index currently selected for each button; refreshTask and the
        // picker callback cast them back to Integer, so they must stay Integer values.
        btn_ysqsdatamg_time.setTag(0);
        btn_datetype_1 = $(R.id.btn_datetype_1, layout);
        btn_datetype_1.setOnClickListener(this);
        btn_datetype_1.setTag(2);

        //标签 与 员工/渠道切换
        btn_tag1 = $(R.id.btn_tag1, layout);
        btn_tag1.setOnClickListener(this);
        btn_tag2 = $(R.id.btn_tag2, layout);
        btn_tag2.setOnClickListener(this);
        tv_usertype = $(R.id.tv_usertype, layout);
        tv_usertype.setOnClickListener(this);
        // Index 0 is "员工" in the user-type picker, which maps to usertype 1 through index + 1.
        tv_usertype.setTag(0);//用户类别

        //头部显示
        tv_mb = $(R.id.tv_mb,layout);//目标
        tv_order_hbamount = $(R.id.tv_order_hbamount,layout);
        tv_amount = $(R.id.tv_amount,layout); //销售
        tv_wcl = $(R.id.tv_wcl,layout); //完成率
        tv_order_hbnum = $(R.id.tv_order_hbnum,layout);
        tv_store_sharenum = $(R.id.tv_store_sharenum,layout);//分享店铺数
        tv_goods_sharenum = $(R.id.tv_goods_sharenum,layout);//分享产品

        // The area tab shows only when version_id is above 2 and storetype is 2; only then is the
        // area dictionary (type 15) requested, and that response can hide the tab again.
        if (application.mUser.getVersion_id()>2) {
            if (application.mUser.getStoretype() == 2) {
                layout_tab.setVisibility(View.VISIBLE);
                GetTypeList(15);
            }else {
                layout_tab.setVisibility(View.GONE);
            }
        }else {
            layout_tab.setVisibility(View.GONE);
        }
        // Without btn_tag1, area_id can only return to 0 by picking the fid-0 entry in the region
        // dialog.
        if (application.mUser.getRoleid() == 35) {
            btn_tag1.setVisibility(View.GONE);
        }

        initTimerPicker();
    }
    /**
     * 初始化列表
     */
    private void InitListView(){
        mList = new ArrayList<>();
        adapter = new DataAnalysis2Adapter(mActivity,mList);
        mList_user.setAdapter(adapter);

        mList_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void  onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mList directly, matching the adapter built on the same list.
                // userType 6 opens the channel screen and every other value opens the employee
                // screen; both receive the entry's user and store ids.
                UserShareModel userShareModel = mList.get(position);
                Intent intent;
                if (userShareModel.getUserType() != 6) {
                    intent = new Intent(mActivity, EmployeeDataAnalysisActivity.class);
                }else {
                    intent = new Intent(mActivity, ChannelDataAnalysisActivity.class);
                }
                intent.putExtra("user_id",userShareModel.getUser_id());
                intent.putExtra("store_id",userShareModel.getStore_id());
                mActivity.startActivity(intent);
            }
        });

        mList_user.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;//当前ListView中最后一个Item的索引
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last visible row; for example, firstVisibleItem 15 and
                // visibleItemCount 5 give 19.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the last adapter row visible: with
                // 20 rows, count - 1 is 19 and matches the example above. The footer pull also
                // calls loadMoreTask, so either gesture advances the page.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == adapter.getCount() - 1) {
                    loadMoreTask();
                }
            }
        });

    }

    /**
     * 日期选择器
     */
    private void initTimerPicker() {
        mTimerPicker = new CustomDatePicker1(mActivity, new CustomDatePicker1.Callback() {
             @Override
             public void onTimeSelected(long timestamp) {
                 // The picked date becomes the start of the header range, and getStrMaxDateMonth
                 // derives the end from it. Both are shown through DatetimeFormate2 joined by "-",
                 // the shape that refreshTask and onClick split again. Only the header figures
                 // reload here, not the list.
                 String stringDateShort = CommonDateUtil.getSgringByFormat2(timestamp,"yyyy-MM-dd");
                 String stringDateMax = CommonDateUtil.getStrMaxDateMonth(stringDateShort, "yyyy-MM-dd");
                 tv_head_time.setText(new StringBuilder().append(CommonUtil.DatetimeFormate2(stringDateShort)).append("-")
                         .append(CommonUtil.DatetimeFormate2(stringDateMax)).toString());
                 getHeadData(stringDateShort,stringDateMax);
             }
         }, "2019-01-01 00:00", "2030-01-01 00:00");
        mTimerPicker.setCancelable(true);
        mTimerPicker.setShowYearMonth(false);
        // 禁止循环滚动
        mTimerPicker.setScrollLoop(false);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
    }

    /**
     * 刷新
     */
    public void refreshTask() {
        // Header dates come from tv_head_time's text, while the list runs from getTypeDateTime of
        // btn_datetype_1's tag to the date getStringDateShort returns, so the two ranges are
        // independent. The split must yield at least two pieces, or strs[1] throws
        // ArrayIndexOutOfBoundsException.
        int timetype = (Integer) btn_datetype_1.getTag();
        int typevalue = (Integer) btn_ysqsdatamg_time.getTag();
        String[] strs = tv_head_time.getText().toString().split("-");
        getHeadData(CommonUtil.DatetimeFormate1(strs[0]),CommonUtil.DatetimeFormate1(strs[1]));
        getFreshData(CommonDateUtil.getTypeDateTime(timetype), CommonDateUtil.getStringDateShort(), getTypeSortName(typevalue));
    }

    /**
     * 加载
     */
    public void loadMoreTask() {
        // Takes the same inputs as refreshTask, but the list request appends the next page; the
        // header request repeats on every page load.
        int timetype = (Integer) btn_datetype_1.getTag();
        int typevalue = (Integer) btn_ysqsdatamg_time.getTag();
        String[] strs = tv_head_time.getText().toString().split("-");
        getHeadData(CommonUtil.DatetimeFormate1(strs[0]),CommonUtil.DatetimeFormate1(strs[1]));
        getLoadMoreData(CommonDateUtil.getTypeDateTime(timetype), CommonDateUtil.getStringDateShort(), getTypeSortName(typevalue));
    }

    /**
     * 获取列表数据
     * sortname 由 0:按订单量,1:按订单总额,2:报备数量,3:有效报备 得出
     */
    private void getFreshData(String start,String end,String sortname){
        // Restarting at page 1 makes later loadMoreTask calls count from the first page of the new
        // filter.
        currentPage = 1;
        AbRequestParams params1 = new AbRequestParams();
        params1.put("pageSize",String.valueOf(pageSize));
        params1.put("page",String.valueOf(currentPage));
        // sortname is the server field from getTypeSortName; usertype and area_id are read from
        // fields, so pickers must set them before calling here.
        params1.put("sortname",sortname);
        params1.put("store_id",application.mUser.getStore_id());
        params1.put("user_id",application.mUser.getUser_id());
        params1.put("area_id",area_id);
        params1.put("usertype",usertype);
        params1.put("begintime",start);
        params1.put("endtime",end);
        params1.put("roleid",application.mUser.getRoleid());

        // This loading dialog covers the list request; the header request shows its own, and each
        // callback removes it on success or failure.
        httpUtil.get("http://api.shop.example/api/store/getstoreusersharelist2",params1,new AbStringHttpResponseListener(){
            @Override
            public void onStart() {
                // 显示进度框
                MsLDialogUtil.showloadingdialog(mActivity, "正在加载...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The list is emptied before the result code is checked, so a non-positive code
                // leaves an empty list and shows layout_view_null, while onFailure keeps the old
                // rows.
                mList.clear();
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {//> 0 成功
                    UserShareResult userShareResult = AbJsonUtil.fromJson(content,UserShareResult.class);//返回类
                    List<UserShareModel> UserShareModelList = userShareResult.getItems();
                    if (UserShareModelList!=null && UserShareModelList.size()>0) {
                        if (usertype == 1) {
                            // Totals are read from the first item only: ucount1 counts staff and
                            // ucount2 channels, and the headline picks one by usertype.
                            tv_user_count.setText("人员总数：" + UserShareModelList.get(0).getUcount1());
                        }else {
                            tv_user_count.setText("渠道总数：" + UserShareModelList.get(0).getUcount2());
                        }
                        tv_yg_count.setText(""+UserShareModelList.get(0).getUcount1());
                        tv_qd_count.setText(""+UserShareModelList.get(0).getUcount2());
                        mList.addAll(UserShareModelList);
                        // addAll has already copied the element references, so clearing the
                        // response list leaves mList intact.
                        UserShareModelList.clear();
                    }
                }else{//没有数据
                    if (usertype == 1) {
                        tv_user_count.setText("人员总数：0");
                    }else {
                        tv_user_count.setText("渠道总数：0");
                    }
                    MsLToastUtil.showToast(mActivity, "没有找到任何数据哦");
                }
                // Runs in both branches, so the adapter and the pull header update even when no
                // rows came back.
                adapter.notifyDataSetChanged();
                // 关闭下拉刷新
                mhomeRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                MsLDialogUtil.remove();
                mhomeRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast(mActivity, "加载失败");
            }

            @Override
            public void onFinish() {}
        });
    }

    /**
     * 加载更多列表数据
     */
    private void getLoadMoreData(String start,String end,String sortname) {
        // The page number is advanced before the request. A failed request sets it back; otherwise
        // only getFreshData resets it to 1, so an empty response still moves it on.
        currentPage ++;
        AbRequestParams params1 = new AbRequestParams();
        params1.put("pageSize",String.valueOf(pageSize));
        params1.put("page",String.valueOf(currentPage));
        params1.put("sortname",sortname);
        params1.put("store_id",application.mUser.getStore_id());
        params1.put("user_id",application.mUser.getUser_id());
        params1.put("area_id",area_id);
        params1.put("usertype",usertype);
        params1.put("begintime",start);
        params1.put("endtime",end);
        params1.put("roleid",application.mUser.getRoleid());
        // A background request: it shows no loading dialog, and a failure shows no toast.
        httpUtil.get("http://api.shop.example/api/store/getstoreusersharelist2",params1,new AbStringHttpResponseListener(){
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult abResult = new AbResult(content);
                // A positive code with a null or empty item list appends nothing and shows no
                // toast; only a non-positive code reports the end of the data.
                if (abResult.getResultCode() > 0) {//> 0 成功
                    UserShareResult userShareResult = AbJsonUtil.fromJson(content,UserShareResult.class);//返回类
                    List<UserShareModel> UserShareModelList = userShareResult.getItems();
                    if (UserShareModelList!=null && UserShareModelList.size()>0) {
                        mList.addAll(UserShareModelList);
                        // Notified only when rows were added, since otherwise mList is unchanged.
                        adapter.notifyDataSetChanged();
                        UserShareModelList.clear();
                    }
                } else {//已经没有了
                    MsLToastUtil.showToast(mActivity, "已经没有了");
                }
                // Ends the footer pull in every success case; onFailure does the same after
                // stepping the page back.
                mhomeRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                currentPage--;
                mhomeRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {}
        });
    }

    /**
     * 获取头部数据
     */
    private void getHeadData(String start,String end){
        //获取头部数据
        AbRequestParams params = new AbRequestParams();
        params.put("store_id",application.mUser.getStore_id());
        params.put("user_id",application.mUser.getUser_id());
        params.put("begintime",start);
        params.put("endtime",end);
        params.put("area_id",area_id);
        params.put("roleid",application.mUser.getRoleid());
        httpUtil.get("http://api.shop.example/api/store/getstoreuserdata",params,new AbStringHttpResponseListener(){
            @Override
            public void onStart() {// 显示进度框
                MsLDialogUtil.showloadingdialog(mActivity, "正在加载...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Fills the summary from the first item only. A positive code with no items keeps
                // the previous figures, a non-positive code resets every shown figure to "0", and
                // a failure keeps them and only shows a toast.
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {//> 0 成功
                    DataAnalysisPersonnelResult personnelResult = AbJsonUtil.fromJson(content,DataAnalysisPersonnelResult.class);//返回类
                    List<DataAnalysisPersonnelModel> dapmList = personnelResult.getItems();
                    if (dapmList!=null && dapmList.size()>0) {
                        MsLLogUtil.e("店铺数据分析-人员","数据分析人员="+ dapmList.get(0).getAmount());
                        tv_mb.setText("" +NumberUtils.formatPrice1(dapmList.get(0).getAmount()));//目标
                        tv_amount.setText("" + NumberUtils.formatPrice1(dapmList.get(0).getOamount()));//销售
                        // The completion rate gets a "%" suffix only here; the reset branch shows
                        // a bare "0".
                        tv_wcl.setText(NumberUtils.formatPrice1(dapmList.get(0).getOamount_rate())+ "%"); //完成率
                        tv_store_sharenum.setText("" + dapmList.get(0).getStore_scount());//分享店铺数
                        tv_goods_sharenum.setText("" + dapmList.get(0).getGoods_scount());//分享产品
                        dapmList.clear();
                    }
                } else {
                    tv_mb.setText("0");//目标
                    tv_amount.setText("0");//销售
                    tv_wcl.setText("0"); //完成率
                    tv_store_sharenum.setText("0");//分享店铺数
                    tv_goods_sharenum.setText("0");//分享产品
                }
            }

            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(mActivity, "加载失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取 区域 字典
     * @param typeId 字典类型
     */
    private void GetTypeList(int typeId) {
        // A new list is made at the start of each call, so the region dialog finds it empty, and
        // does not open, until this response arrives.
        basicTypeModelList = new ArrayList<BasicTypeModel>();
        AbRequestParams params = new AbRequestParams();
        params.put("store_id",application.mUser.getStore_id());
        params.put("type_id",typeId);
        httpUtil.get("http://api.shop.example/api/custom/getcustombasictype",params,new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {//> 0 成功
                    BasicTypeResult basicTypeResult = AbJsonUtil.fromJson(content, BasicTypeResult.class);//返回类
                    List<BasicTypeModel> datalist = basicTypeResult.getItems();
                    // The "全部" entry with fid 0 goes first, so picking it clears the area filter;
                    // the tab shows only when the server returned at least one area.
                    if (datalist.size() > 0) {
                        BasicTypeModel basicTypeModel = new BasicTypeModel();
                        basicTypeModel.setFid(0);
                        basicTypeModel.setFname("全部");
                        basicTypeModelList.add(basicTypeModel);
                        basicTypeModelList.addAll(datalist);
                        datalist.clear();
                        layout_tab.setVisibility(View.VISIBLE);
                    }else {
                        layout_tab.setVisibility(View.GONE);
                    }
                } else {
                    layout_tab.setVisibility(View.GONE);
                    // The server's own message is shown when the dictionary request reports a
                    // non-positive code.
                    MsLToastUtil.showToast(abResult.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                layout_tab.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Maps a sort index to a server field name. Indices 2 and 3 map only for channels (usertype
     * 2); for staff they keep the initial "value". Example: index 3 with usertype 2 gives
     * "ucount4", and with usertype 1 gives "value"; any index outside 0 to 3 gives "orderamount".
     */
    private String getTypeSortName(int typevalue) {
        String type = "value";
        switch (typevalue) {
            case 0://0:按订单量
                type = "ocount";
                break;
            case 1://1:按订单总额
                type = "orderamount";
                break;
            case 2://2:报备数量
                if (usertype ==2){
                    type = "ucount3";
                }
                break;
            case 3://3:有效报备
                if (usertype ==2){
                    type = "ucount4";
                }
                break;
            default:
                type = "orderamount";
                break;
        }
        return type;
    }

    /**
     * 筛选条件
     */
    private void ShowTypeDialog(final Button btnvalue, final int vid, final String[] items) {
        // 单选
        final SinglePicker<String> picker = new SinglePicker<>(mActivity, items);
        // Opens a single-choice wheel over items. The choice is written into btnvalue as text and
        // as an Integer tag, and vid then decides which request follows.
        picker.setCanLoop(true);// 不禁用循环
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText("请选择");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFFEE0000);
        picker.setUnSelectedTextColor(0xFF999999);
        //分割线
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        // The wheel opens at the first item regardless of the index already stored in the button's
        // tag.
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Text and tag are set before the switch, so the requests below and later
                // refreshTask calls read the new index.
                btnvalue.setText(item);
                btnvalue.setTag(index);
                switch (vid) {
                    case R.id.btn_datetype_1:
                        int typevalue = (Integer) btn_ysqsdatamg_time.getTag();
                        // The date type was just picked, so index is used directly, together with
                        // the stored sort index.
                        getFreshData(CommonDateUtil.getTypeDateTime(index), CommonDateUtil.getStringDateShort() ,getTypeSortName(typevalue));
                        break;
                    case R.id.btn_ysqsdatamg_time:
                        int timetype = (Integer) btn_datetype_1.getTag();
                        getFreshData(CommonDateUtil.getTypeDateTime(timetype), CommonDateUtil.getStringDateShort(), getTypeSortName(index));
                        break;
                    case R.id.btn_datetype_2:
                        tv_head_time.setText(CommonDateUtil.getButtonDateTime(index));
                        getHeadData(CommonDateUtil.getTypeDateTime(index),CommonDateUtil.getStringDateShort());
                        break;
                    case R.id.tv_usertype: //用户类别
                        // Maps the picker index to the usertype code: index 0 ("员工") gives 1 and
                        // index 1 ("渠道") gives 2. The list reloads with the stored date and sort
                        // indices, and the next sort picker shows the option set for the new type.
                        usertype = index + 1;
                        int dataTime = (Integer) btn_datetype_1.getTag();
                        int typeid = (Integer) btn_ysqsdatamg_time.getTag();
                        getFreshData(CommonDateUtil.getTypeDateTime(dataTime), CommonDateUtil.getStringDateShort(), getTypeSortName(typeid));
                        break;
                }
            }
        });
        picker.show();
    }

    /**
     * 切换 标签
     * @param position
     */
    private void InitTagView(int position){
        // Highlights btn_tag1 for position 0 or btn_tag2 for position 1 and greys the other; any
        // other position changes nothing.
        switch (position) {
            case 0:
                btn_tag1.setBackgroundResource(R.drawable.button_selector_green10);
                btn_tag1.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                btn_tag2.setBackground(null);
                btn_tag2.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_qr_menu));
                break;
            case 1:
                btn_tag1.setBackground(null);
                btn_tag1.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_qr_menu));
                btn_tag2.setBackgroundResource(R.drawable.button_selector_green10);
                btn_tag2.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                break;
        }
    }

    /**
     * 区域选择
     * @param list
     */
    public void RegionalSelectionDialog(List<BasicTypeModel> list) {
        // Works on a copy of the list so item clicks index the same rows the adapter shows; with a
        // null or empty list no dialog opens.
        final List<BasicTypeModel> mlist = new ArrayList<>();
        if (list!=null && list.size()>0) {
            mlist.addAll(list);
            final AlertDialog dlg = new AlertDialog.Builder(mActivity).create();
            dlg.show();
            Window window = dlg.getWindow();
            //设置布局
            View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.regional_selection_dialog, null);
            ListView mGradeList = (ListView) dialogView.findViewById(R.id.mGradeList);
            //设置区域
            RegionlSelectionDialogAdapter regionlSelectionDialogAdapter = new RegionlSelectionDialogAdapter(mActivity, mlist);
            mGradeList.setAdapter(regionlSelectionDialogAdapter);
            mGradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BasicTypeModel basicTypeModel = mlist.get(position);
                    // Picking an area stores its fid, labels btn_tag2 with its name, and reloads
                    // header and list through refreshTask before closing.
                    area_id = basicTypeModel.getFid();
                    btn_tag2.setText(basicTypeModel.getFname());
                    refreshTask();
                    dlg.dismiss();
                }
            });
            //关闭
            TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
            // The inflated layout replaces the shown dialog's window content; the backdrop is then
            // dimmed to half.
            window.setContentView(dialogView);
            //允许弹出输入法
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            dlg.onWindowAttributesChanged(lp);
        }
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_ysqsdatamg_time://筛选
                // The option set follows the current usertype, so staff get no picker entries for
                // the two report-based sorts.
                ShowTypeDialog(btn_ysqsdatamg_time, R.id.btn_ysqsdatamg_time, usertype == 1 ? STAFF_SORT_OPTIONS : CHANNEL_SORT_OPTIONS);
                break;
            case R.id.btn_datetype_1:
                ShowTypeDialog(btn_datetype_1, R.id.btn_datetype_1, Constant.DATE_TYPES);
                break;
            case R.id.tv_usertype://员工
                String[] userTypes = {"员工", "渠道"};
                ShowTypeDialog(tv_usertype, R.id.tv_usertype, userTypes);
                break;
            case R.id.btn_tag1:
                // Returning to the all-areas tab scrolls to the top, clears the area filter and
                // reloads at once.
                scrollView.scrollTo(0,0);
                area_id = 0;
                Tag = 0;
                InitTagView(0);
                refreshTask();
                break;
            case R.id.btn_tag2:
                Tag = 1;
                InitTagView(1);
                // Choosing the area tab only highlights it and opens the dialog; area_id changes
                // only when an entry is picked, so cancelling keeps the previous filter.
                RegionalSelectionDialog(basicTypeModelList);
                break;
            case R.id.btn_datetype_2://时间
            case R.id.tv_head_time:
                // Both the time button and the header text reopen the date picker, seeded with the
                // current header start date converted back by DatetimeFormate1; if the text does
                // not split into at least two pieces, nothing opens.
                String[] strs = tv_head_time.getText().toString().split("-");
                if (strs.length > 1) {
                    mTimerPicker.show(CommonUtil.DatetimeFormate1(strs[0]));//设定默认值
                }
                break;
        }

    }
}
