/*
 * Shows a store's sales summary for a date range: overall, distribution, self-operated and other
 * order counts and amounts. onCreate reads the extras, then initView seeds the button tags and the
 * starting btime/mendtime range, initDatePicker builds the custom range picker, and refreshTask
 * runs the first fetch. initView must run before refreshTask, because refreshTask reads the sort
 * tag and the stored range. The custom picker, the date-type picker, the sort picker,
 * pull-to-refresh and any EventBus MessageEvent all end in getFreshData, which requests one page
 * and writes the first returned item into the TextViews. The activity registers with EventBus
 * after the first fetch and unregisters in onDestroy.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.fennovo.dsdx.adapter.news.CustDataAnalysisAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.TotalSalesModel;
import com.fennovo.dsdx.model.news.TotalSalesResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Class:会员数据分析/总销
 */
public class TotalSalesActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar = null;
    private AbHttpUtil httpUtil = null;
    private MyApplication application = null;
    /**
     * The picked index becomes the tag of btn_ysqsdatamg_time, which getTypeSortName maps to a
     * server sort name: 0 gives "ocount" and 1 gives "amount".
     */
    private static final String[] SORT_LABELS = {"按订单量", "按订单总额",};
    /**
     * getFreshData resets this to 1 on every call, so with load-more disabled only the first page
     * of pageSize rows is ever requested.
     */
    private int currentPage = 1; //当前页标
    private int pageSize = 20;//每页行数
    private Intent intent = null;
    private LayoutInflater inflaters = null;
    //自定义时间选择
    private CustomDatePicker customDatePicker1;

    @AbIocView(id = R.id.layout_view_null)
    LinearLayout layout_view_null;

    //日期
    @AbIocView(id = R.id.tv_head_time, click = "DateTimeClick")
    TextView tv_head_time;

    /*
    日期
     */
    @AbIocView(id = R.id.btn_datetype_1, click = "DateTypeClick")
    Button btn_datetype_1;

    //数据来自日期
    @AbIocView(id = R.id.tv_date_time)
    TextView tv_date_time;

    //总笔数
    @AbIocView(id = R.id.tv_num)
    TextView tv_num;

    //总金额
    @AbIocView(id = R.id.tv_amount)
    TextView tv_amount;

    //代销笔数
    @AbIocView(id = R.id.tv_dist_num)
    TextView tv_dist_num;

    //代销金额
    @AbIocView(id = R.id.tv_dist_amount)
    TextView tv_dist_amount;

    //自营笔数
    @AbIocView(id = R.id.tv_zy_num)
    TextView tv_zy_num;

    //自营金额
    @AbIocView(id = R.id.tv_zy_amount)
    TextView tv_zy_amount;

    //其他笔数
    @AbIocView(id = R.id.tv_other_num)
    TextView tv_other_num;

    //其他金额
    @AbIocView(id = R.id.tv_other_amount)
    TextView tv_other_amount;

    //按订单量/按订单总额
    @AbIocView(id = R.id.btn_ysqsdatamg_time, click = "SortClick")
    Button btn_ysqsdatamg_time;

    @AbIocView(id = R.id.muserRefreshView)
    AbPullToRefreshView muserRefreshView;

    private CustDataAnalysisAdapter adaper = null;
    private List<CustomModel> mList = null;
    //客户id
    private int id = 0;
    private String activity_id;
    /**
     * The current range used by refreshTask, which runs on pull-to-refresh and on events. The
     * custom date picker callback and the date-type picker write these after initView.
     */
    private String btime;
    private String mendtime;
    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_totalsales);
        application = (MyApplication) getApplication();

        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("总销售额");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        inflaters = LayoutInflater.from(this);

        // Falls back to 0 when the caller passes no custid extra.
        id = intent.getIntExtra("custid", 0);
        //功能id
        activity_id = intent.getStringExtra("activity_id");
        //初始化UI
        initView();
        //自定义日期选择控件
        initDatePicker();
        //执行主界面
        refreshTask();
        // Registered after the first refreshTask, so a MessageEvent arriving later triggers
        // another refresh with the stored range.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Fills the "data updated to" label with the date from getPastDate(0, "yyyy-MM-dd").
        tv_date_time.setText("数据更新至" + CommonDateUtil.getPastDate(0, "yyyy-MM-dd"));
        // Header text, date-type tag and btime all come from type 2, so the first display and the
        // first request describe the same range.
        tv_head_time.setText(CommonDateUtil.getButtonDateTime(2));
        btn_datetype_1.setTag(2);
        // Both tags hold ints that are read back through String.valueOf and Integer.parseInt; a
        // tag that is not an integer would make parseInt throw NumberFormatException.
        btn_ysqsdatamg_time.setTag(0);

        muserRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });

        // Only the header refresh is used, which matches the single page that getFreshData
        // fetches.
        muserRefreshView.setLoadMoreEnable(false);
        muserRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        muserRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));

        mList = new ArrayList<CustomModel>();
        adaper = new CustDataAnalysisAdapter(this, mList);
        // Must run after the tag is set at the top of initView; it derives the start date from
        // that tag, and the end is today's short date.
        btime = CommonDateUtil.getTypeDateTime(Integer.parseInt(String.valueOf(btn_datetype_1.getTag())));
        mendtime = CommonDateUtil.getStringDateShort();
    }

    /**
     * 主界面数据
     */
    public void refreshTask() {
        // Uses the stored range, so a refresh repeats the last chosen range rather than
        // recomputing it.
        int typeindex = Integer.parseInt(String.valueOf(btn_ysqsdatamg_time.getTag()));
        //取数据，默认是取按订单笔数
        getFreshData(btime, mendtime, getTypeSortName(typeindex));
    }

    /**
     * 自定义日期选择控件
     */
    private void initDatePicker() {
        // Only the two-argument handle callback acts; the single-time overload is left empty.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String begintime, String endtime) { // 回调接口，获得选中的时间
                // The header becomes "begin-end", keeping only the part of endtime before its
                // first space; DateTimeClick later splits this text on "-" to reopen the picker.
                tv_head_time.setText(CommonUtil.DatetimeFormate2(begintime) + "-" + CommonUtil.DatetimeFormate2(endtime.split(" ")[0]));

                // Storing the custom range lets later pull-to-refresh and event refreshes repeat
                // it instead of falling back to a preset type.
                TotalSalesActivity.this.btime = begintime;
                TotalSalesActivity.this.mendtime = endtime;
                int typeindex = Integer.parseInt(String.valueOf(btn_ysqsdatamg_time.getTag()));
                getFreshData(begintime, endtime, getTypeSortName(typeindex));
                btn_datetype_1.setText("自定义");
                // Tag 3 marks a custom range; a later date-type pick overwrites it with that
                // list's index.
                btn_datetype_1.setTag(3);
            }

            @Override
            public void handle(String time) {

            }
        });
        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(false);
    }

    /**
     * 获取数据
     *
     * @param btime    begintime
     * @param endtime  endtime
     * @param sortname sortname
     */
    public void getFreshData(String btime, String endtime, String sortname) {
        // Every call asks for page 1, whichever trigger made the call.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        // These user fields come from application.mUser, which must already be set before any
        // fetch.
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("begintime", btime);
        params.put("endtime", endtime);
        params.put("sortname", sortname);
        String url = "http://apis.shop.example/api/" + "store/getstoretotalamount";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The loading dialog opened here is removed in both onSuccess and onFailure, since
                // onFinish does nothing.
                MsLDialogUtil.showloadingdialog(TotalSalesActivity.this, "载入中...");
            }

            @Override
            public void onFinish() {
            }

            //获取数据成功会执行这里
            @Override
            public void onSuccess(int statusCode, String content) {
                mList.clear();
                MsLDialogUtil.remove();
                AbResult resultobj = new AbResult(content);
                int resultcode = resultobj.getResultCode();
                // A positive result code counts as success; otherwise the TextViews keep their
                // previous values, but the refresh header is still closed below.
                if (resultcode > 0) {
                    TotalSalesResult mobjResult = AbJsonUtil.fromJson(content, TotalSalesResult.class);
                    List<TotalSalesModel> resultlist = mobjResult.getItems();
                    // Only the first item is read; a null or empty list leaves the previous
                    // figures on screen.
                    if (resultlist != null && resultlist.size() > 0) {
                        tv_amount.setText(NumberUtils.formatPrice1(resultlist.get(0).getAmount()) + "");
                        // Counts are shown as a suffix to the amount, for example a count of 12
                        // becomes "/12笔".
                        tv_num.setText("/" + resultlist.get(0).getCount() + "笔");
                        tv_zy_amount.setText(NumberUtils.formatPrice1(resultlist.get(0).getZyamount()) + "");
                        tv_zy_num.setText("/" + resultlist.get(0).getZycount() + "笔");

                        tv_dist_amount.setText(NumberUtils.formatPrice1(resultlist.get(0).getDistamount()) + "");
                        tv_dist_num.setText("/" + resultlist.get(0).getDistcount() + "笔");

                        tv_other_amount.setText(NumberUtils.formatPrice1(resultlist.get(0).getOtheramount()) + "");
                        tv_other_num.setText("/" + resultlist.get(0).getOthercount() + "笔");

                    }
                }
                // Runs whatever the result code, so the pull-to-refresh spinner always stops after
                // a reply.
                muserRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                muserRefreshView.onHeaderRefreshFinish();
                // A network-level failure leaves the figures unchanged and shows only this toast.
                MsLToastUtil.showToast(TotalSalesActivity.this, "载入失败");
            }
        });
    }

    /**
     * 编辑选择的日期(也是表头的日期)
     */
    public void DateTimeClick(View view) {
        String datetime = tv_head_time.getText().toString();
        // The header holds "begin-end"; parts 0 and 1 are converted back with DatetimeFormate1 to
        // preset the picker, and without a "-" the picker does not open.
        String[] datetimes = datetime.split("-");
        if (datetimes.length > 1) {
            customDatePicker1.show(CommonUtil.DatetimeFormate1(datetimes[0]), CommonUtil.DatetimeFormate1(datetimes[1]));
        }
    }

    /**
     * 编辑日期选项窗口事件
     */
    public void DateTypeClick(View view) {
        ShowTypeDialog(btn_datetype_1, R.id.btn_datetype_1, Constant.DATE_TYPES);
    }

    /**
     * 排序方式选项窗口事件
     */
    public void SortClick(View view) {
        ShowTypeDialog(btn_ysqsdatamg_time, R.id.btn_ysqsdatamg_time, SORT_LABELS);
    }

    /**
     * 表头对应选项窗口事件
     */
    private void ShowTypeDialog(final Button btn_event, final int viewId, String[] items) {
        // One picker setup serves both header buttons; viewId decides what happens after a pick.
        SinglePicker<String> picker = new SinglePicker<>(this, items);
        picker.setCanLoop(true);//不禁用循环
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
        config.setColor(0xFFEE0000);
        config.setAlpha(140);
        config.setRatio((float) (1.0 / 8.0));
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);

        // The wheel always opens on the first entry, not on the entry stored in the button's tag.
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The label and index are stored on the button, and the index is read back as the
                // tag by refreshTask and by the other picker branch.
                btn_event.setText(item);
                //记录选中的序号
                btn_event.setTag(index);
                switch (viewId) {
                    case R.id.btn_datetype_1:
                        // Reads the current sort so a date-type change keeps the chosen ordering.
                        int typeindex = Integer.parseInt(String.valueOf(btn_ysqsdatamg_time.getTag()));
                        // Date type changed. The range runs from the type's start date to today,
                        // with the sort taken from the sort button's tag. The fields
                        // btime/mendtime are updated to this range.
                        btime = CommonDateUtil.getTypeDateTime(index);
                        mendtime = CommonDateUtil.getStringDateShort();
                        getFreshData(btime, mendtime, getTypeSortName(typeindex));
                        break;
                    // Any stored range is reused, including a custom one from the date picker.
                    case R.id.btn_ysqsdatamg_time:
                        // Sort changed. The range is taken from btime/mendtime.
                        getFreshData(btime, mendtime, getTypeSortName(index));
                        break;
                }
            }
        });
        picker.show();
    }

    /**
     * @param event 数据改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so it can touch views directly.
        refreshTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置排序属性
     *
     * @param index 排序属性
     */
    private String getTypeSortName(int index) {
        //默认按订单总额
        String sortname = "amount";
        // Any index other than 0 or 2 yields "amount". SORT_LABELS has only two entries, so its
        // picker never produces 2.
        switch (index) {
            case 0:
                sortname = "ocount";
                break;
            // Index 1, the second SORT_LABELS entry, keeps the default "amount".
            case 1:

                break;
            case 2:
                sortname = "value";
                break;
        }
        return sortname;
    }
}
