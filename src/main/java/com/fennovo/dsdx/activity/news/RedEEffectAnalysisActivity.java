/*
 * Shows a paged list of red-packet analysis records fetched from the server, filtered by a recent
 * date range and sorted by one of three fields. The two filter buttons hold the chosen picker
 * index in their view tags. refreshTask and the picker callback read both tags, turn the time
 * index into a begin date and the sort index into a server sort name, then call getFreshData,
 * which resets to page 1 and replaces the list. A pull-up calls getLoadMoreData, which advances
 * currentPage and appends rows, stepping the page back when nothing comes back. mList is shared
 * with the adapter, so it is changed in place and each response ends with notifyDataSetChanged.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.RedEAnalysisAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.RedPacketAnalysisModel;
import com.fennovo.dsdx.model.news.RedPacketAnalysisResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 效果分析
 */
public class RedEEffectAnalysisActivity extends MsLActivity {
    /**
     * Holds the logged-in user whose isadmin, store_id and user_id are sent with every list
     * request.
     */
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    /**
     * Number of the last page loaded. It is 1 after a refresh and is raised before each load-more
     * request. It is lowered again when that request brings no rows, so the next pull-up asks for
     * the same page.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private RedEAnalysisAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView, so responses must clear and
     * append to it in place rather than assign a new list.
     */
    private List<RedPacketAnalysisModel> mList = null;
    @AbIocView(id = R.id.mList_user)
    ListView mListView;

    @AbIocView(id = R.id.mRefreshView)
    AbPullToRefreshView mRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_rede_analysis);
        application = (MyApplication) getApplication();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("效果分析");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        initView();
        // Runs after initView because it reads the button tags set there; before that the tags are
        // null and the int casts would fail on unboxing.
        refreshTask();
    }

    @AbIocView(click = "TimeClick", id = R.id.btn_ysqsdatamg_time)
    Button btn_ysqsdatamg_time;
    @AbIocView(click = "SortClick", id = R.id.btn_sorttype)
    Button btn_sorttype;

    private void initView() {
        // Both selections start at index 0, which is the first sort option ("amount") and the
        // first entry of Constant.RECENT_DATE_TYPES. These tags are the only place the current
        // selections are kept.
        btn_ysqsdatamg_time.setTag(0);
        btn_sorttype.setTag(0);
        //设置下拉刷新和上拉加载更多的监听
        mRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });


        mRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();

            }
        });

        //使用自定义的Progress drawable
        mRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
        mRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));

        mList = new ArrayList<RedPacketAnalysisModel>();
        adapter = new RedEAnalysisAdapter(this, mList);
        mListView.setAdapter(adapter);
    }

    public void SortClick(View view) {
        // The click attribute of the @AbIocView annotation on btn_sorttype names this method. The
        // picker it opens uses SORT_LABELS, whose order matches getTypeSortName.
        ShowTypeDialog(btn_sorttype, R.id.btn_sorttype, SORT_LABELS);
    }

    /**
     * Named in the click attribute on btn_ysqsdatamg_time. It opens the picker over
     * Constant.RECENT_DATE_TYPES, and the picked index later goes to
     * CommonDateUtil.getTypeDateTime1.
     */
    public void TimeClick(View view) {
        ShowTypeDialog(btn_ysqsdatamg_time, R.id.btn_ysqsdatamg_time, Constant.RECENT_DATE_TYPES);
    }
    //刷新
    public void refreshTask() {
        // The begin date comes from the stored time index through getTypeDateTime1. The end date
        // is always today's short date string.
        int sortType = (int) btn_sorttype.getTag();
        String beginDate = CommonDateUtil.getTypeDateTime1((int) btn_ysqsdatamg_time.getTag());
        String endDate = CommonDateUtil.getStringDateShort();
        //刷新对话框
        getFreshData(beginDate,endDate,getTypeSortName(sortType));
    }
    //加载更多刷新
    public void loadMoreTask() {
        // Rebuilds the same filters as refreshTask, so every later page is requested with the sort
        // and date range that loaded page 1.
        int sortType = (int) btn_sorttype.getTag();
        String beginDate = CommonDateUtil.getTypeDateTime1((int) btn_ysqsdatamg_time.getTag());
        String endDate  = CommonDateUtil.getStringDateShort();
        //加载更多对话框
        getLoadMoreData(beginDate,endDate,getTypeSortName(sortType));

    }
    /**
     * 加载数据
     */
    private void getFreshData(String beginDate,String endDate,String sortName) {
        // Resetting here means the next load-more asks for page 2, whatever had been loaded
        // before.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("sortname", sortName);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("begintime", beginDate);
        params.put("endtime", endDate);
        httpUtil.get("http://api.example/api/rederecharge/getredpacketanalysislist", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(RedEEffectAnalysisActivity.this, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The list is cleared before the result code is checked. A response with a result
                // code of 0 or less, or with no items, therefore leaves the list empty.
                mList.clear();
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {
                    //转成model模型
                    RedPacketAnalysisResult result = AbJsonUtil.fromJson(content, RedPacketAnalysisResult.class);
                    List<RedPacketAnalysisModel> record = result.getItems();
                    if (record != null && record.size() > 0) {
                        mList.addAll(record);
                        // addAll has already copied the references into mList, so clearing record
                        // does not remove the rows just added.
                        record.clear();
                    } else {
                        // A successful code with no items shows the server's message and leaves
                        // the list empty. A non-positive code shows nothing.
                        MsLToastUtil.showToast(abResult.getResultMessage());
                    }

                }
                adapter.notifyDataSetChanged();
                //结束下拉刷新
                mRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // The list is not cleared on failure, so the rows from the previous load stay
                // visible.
                mRefreshView.onHeaderRefreshFinish();
            }
            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * 加载更多
     */
    private void getLoadMoreData(String beginDate,String endData,String sortName) {
        // The page is raised before the request is sent. For example, after a refresh currentPage
        // is 1, so this asks for page 2; if that page brings nothing, currentPage goes back to 1.
        currentPage += 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("sortname", sortName);
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("begintime", beginDate);
        params.put("endtime", endData);
        httpUtil.get("http://api.example/api/rederecharge/getredpacketanalysislist", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(RedEEffectAnalysisActivity.this, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {
                    //转成model模型
                    RedPacketAnalysisResult result = AbJsonUtil.fromJson(content, RedPacketAnalysisResult.class);
                    List<RedPacketAnalysisModel> record = result.getItems();
                    if (record != null && record.size() > 0) {
                        // Appends to the existing rows, unlike getFreshData, which clears the list
                        // first.
                        mList.addAll(record);
                        record.clear();
                    } else {
                        // Stepping back keeps currentPage equal to the last page that actually
                        // returned rows.
                        currentPage -= 1;
                        MsLToastUtil.showToast(abResult.getResultMessage());
                    }

                } else {
                    currentPage -= 1;
                    MsLToastUtil.showToast(abResult.getResultMessage());
                }
                adapter.notifyDataSetChanged();
                //结束上拉加载
                mRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // A network failure undoes the page advance in the same way as an empty result.
                currentPage -= 1;
                mRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    //显示选择对话框
    private void ShowTypeDialog(final Button btnvalue, final int vid, String[] strItems) {
        //显示选择对话框
        SinglePicker<String> picker = new SinglePicker<String>(this, strItems);
        // Looping lets the wheel wrap from the last label back to the first.
        picker.setCanLoop(true);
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
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        // Ratio is 1/8, that is 0.125.
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        // The wheel always opens on index 0, whatever the button's stored tag currently is.
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                btnvalue.setText(item);
                // Storing the index in the tag is what refreshTask and loadMoreTask read later.
                btnvalue.setTag(index);
                // vid chooses which stored value is combined with the new pick. A sort pick uses
                // index directly with the stored time tag. A time pick rereads the tag just set,
                // together with the stored sort tag. Both branches end in getFreshData, so any
                // change reloads from page 1.
                switch (vid) {
                    case R.id.btn_sorttype:
                        //获取当前的时间选择
                        int timeType = (int) btn_ysqsdatamg_time.getTag();
                        String beginDate = CommonDateUtil.getTypeDateTime1(timeType);
                        String endData = CommonDateUtil.getStringDateShort();
                        getFreshData(beginDate, endData, getTypeSortName(index));
                        break;
                    case R.id.btn_ysqsdatamg_time:
                        //获取当前的排序选择
                        int sortType = (int) btn_sorttype.getTag();
                        String beginData2 = CommonDateUtil.getTypeDateTime1((int)btn_ysqsdatamg_time.getTag());
                        String endData2 = CommonDateUtil.getStringDateShort();
                        getFreshData(beginData2, endData2, getTypeSortName(sortType));
                        break;

                }

            }
        });

        picker.show();

    }
    //获取类型排序
    private String getTypeSortName(int index) {
        // "amount" is also the result for any index outside 0–2. For example, index 1 gives
        // "ucount" and index 5 gives "amount".
        String sortName = "amount";
        switch (index) {
            case 0:
                sortName = "amount";
                break;
            case 1:
                sortName = "ucount";
                break;
            case 2:
                sortName = "ocount";
                break;
        }
        return sortName;
    }

    /**
     * The label order must match getTypeSortName: index 0 "按红包金额" maps to amount, 1 to ucount and
     * 2 to ocount.
     */
    private static final String[] SORT_LABELS = new String[]{"按红包金额", "按资源数量", "按成交数量"};


}
