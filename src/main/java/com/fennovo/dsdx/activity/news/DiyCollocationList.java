/*
 * Lists DIY collocation packages page by page under two tabs, personal and public, with
 * pull-to-refresh, load-more and a button that opens a web page for creating a package. Selecting
 * a tab, pulling the header or receiving a MessageEvent whose which is 1010 calls refreshTask,
 * which reloads page 1 into mList through refreshmList. Pulling the footer calls loadMoreTask,
 * which appends the next page. mList is shared with HotDiyAdaper and the item click handler, and
 * refreshSeq ties each load-more response to the refresh it followed, so a reply arriving after a
 * newer refresh is dropped.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.DiyCollocationDetail;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.adapter.news.HotDiyAdaper;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DivCollModel;
import com.fennovo.dsdx.model.DivCollResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自由套餐列表
 */

public class DiyCollocationList extends MsLActivity {

    private Intent intent;
    private LayoutInflater inflaters;
    /**
     * Holds the page last requested: refreshTask resets it to 1, and loadMoreTask advances it
     * before sending.
     */
    private int currentPage = 1; //起始页
    /**
     * Incremented by every refreshTask; loadMoreTask captures it and ignores its own response if
     * the value has changed in the meantime.
     */
    private int refreshSeq = 0;
    private int pageSize = 10; //页面大小
    ArrayList<String> list=null;
    private MsLTitleBar mAbTitleBar;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;  //产品分类title
    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;
    /**
     * Holds the checked tab position: 0 adds the user_id parameter to requests, 1 leaves it out.
     */
    private int tagindex = 0;
    @AbIocView(id = R.id.mall_diy_RefreshView)
    AbPullToRefreshView mall_diy_RefreshView;
    @AbIocView(id = R.id.lv_diy)
    ListView lv_diy;
    @AbIocView(id = R.id.btn_AddDiy, click = "AddDiyClick")
    RelativeLayout btn_AddDiy;
    //全局变量
    private MyApplication application;
    //热卖自由套餐适配器
    private HotDiyAdaper mhot_diy_Adaper = null;
    //里面是DivCollModel对象
    private List<DivCollModel> mList = null;
    //http请求类
    private AbHttpUtil httpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_diycollocationlist);
        application = (MyApplication) getApplication();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("自由套餐");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        //获取HttpUtil实例
        httpUtil = AbHttpUtil.getInstance(this);
        //获取layoutinflate实例
        inflaters = LayoutInflater.from(this);
        // initTab checks the first tab, whose listener already calls refreshTask; that request's
        // response handler uses mList and the adapter that initView creates next.
        initTab(); //顶部tab
        initView(); //初始化控件
        // Registered last, so refresh events can only arrive once the views and list are set up;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void initTab() {
        list = new ArrayList<>();
        list.add("个人套餐");
        list.add("公共套餐");
        if (list != null && list.size() > 0) {
            initTabLayout();
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup arg0, int checkId) {
                    // tagindex is set before refreshTask so the request uses the filter of the tab
                    // just chosen.
                    tagindex = checkId;
                    setOffset(checkId);
                    refreshTask();
                }
            });
        }
        ((RadioButton) rg_sort.getChildAt(0)).setChecked(true);
    }

    private void initTabLayout() {
        //--初始化TabRadioButton Group
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton rbtn = (RadioButton) mInflater.inflate(R.layout.item_tab, null);
            rbtn.setId(i);
            rbtn.setText(list.get(i));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 屏幕宽度
            int width = dm.widthPixels;
            // Each of the two tabs takes half the screen width, for example 540 px on a 1080 px
            // screen; the divisor is fixed at 2 rather than taken from list.size().
            int tabItemSize = width / 2;
            rbtn.setLayoutParams(new ViewGroup.LayoutParams(tabItemSize, ViewGroup.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(rbtn);
        }
    }

    /**
     * 设置标题滚动条的位置
     *
     * @param index
     */
    private void setOffset(int index) {
        RadioButton rbtn = (RadioButton) rg_sort.getChildAt(index);
        rbtn.setChecked(true);
        //获取当前位置
        int tabLeft = rbtn.getLeft();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centers the tab on screen: left 540, width 540 and screen 1080 give 540 + 270 - 540 =
        // 270. HorizontalScrollView keeps the scroll within its range.
        int scrollX = tabLeft + rbtn.getMeasuredWidth() / 2 - dm.widthPixels / 2;
        hsv_sort.smoothScrollTo(scrollX, 0);
    }

    private void initView() {
        mall_diy_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        mall_diy_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        //设置进度条的样式
        mall_diy_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mall_diy_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        //适配器
        mList = new ArrayList<DivCollModel>();
        // The adapter is given the same mList object that is later cleared and refilled in place.
        // mList is never reassigned, so notifyDataSetChanged is enough to show new data.
        mhot_diy_Adaper = new HotDiyAdaper(this, mList);
        lv_diy.setAdapter(mhot_diy_Adaper);
        //lv_diy的监听
        lv_diy.setOnItemClickListener(onListener);
    }

    /**
     * 加载第一页数据
     */
    private void refreshTask() {
        // A refresh always restarts from page 1 and, by changing refreshSeq, invalidates any
        // pending load-more.
        currentPage = 1;
        refreshSeq++;
        String httpUrl = "http://apis.example/api/diycollocation/getstorediycollocatiolist";
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        // Only the personal tab sends user_id; store_id and isadmin are sent for both tabs.
        if (tagindex == 0) {
            params.put("user_id", application.mUser.getUser_id());
        }
        httpUtil.get(httpUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(DiyCollocationList.this, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                refreshmList(content);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // Failure still closes the header spinner; the list keeps its previous contents.
                mall_diy_RefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 刷新里面的数据源
     *
     * @param JSON
     */
    private void refreshmList(String JSON) {
        // The list is emptied before the result is checked, so a non-positive result code shows an
        // empty list with no message.
        mList.clear();
        AbResult result = new AbResult(JSON);
        if (result.getResultCode() > 0) {
            DivCollResult result1 = AbJsonUtil.fromJson(JSON, DivCollResult.class);
            List<DivCollModel> divCollModels = result1.getItems();
            if (divCollModels != null && divCollModels.size() > 0) {
                mList.addAll(divCollModels);
                divCollModels.clear();
            } else {
                // The server message is shown only when the code is positive but no items came
                // back.
                MsLToastUtil.showToast(result.getResultMessage());
            }
        }
        // Runs on every path, so the list view and the header spinner always settle after a
        // refresh.
        mhot_diy_Adaper.notifyDataSetChanged();
        mall_diy_RefreshView.onHeaderRefreshFinish();
    }

    /**
     * 加载更多
     */
    private void loadMoreTask() {
        // The page number is advanced before sending. onFailure undoes the advance, while
        // onSuccess keeps it even when the page came back empty.
        currentPage += 1;
        final int seq = refreshSeq;
        String httpUrl = "http://apis.example/api/diycollocation/getstorediycollocatiolist";
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        if (tagindex == 0) {
            params.put("user_id", application.mUser.getUser_id());
        }
        httpUtil.get(httpUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(DiyCollocationList.this, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // A refresh started after this request has reset paging, so this page's items are
                // discarded and only the footer spinner is closed.
                if (seq != refreshSeq) {
                    mall_diy_RefreshView.onFooterLoadFinish();
                    return;
                }
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    DivCollResult result1 = AbJsonUtil.fromJson(content, DivCollResult.class);
                    List<DivCollModel> divCollModels = result1.getItems();
                    if (divCollModels != null && divCollModels.size() > 0) {
                        mList.addAll(divCollModels);
                        divCollModels.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                mhot_diy_Adaper.notifyDataSetChanged();
                mall_diy_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // The page is rolled back only for the current sequence, because a refresh in
                // between has reset currentPage to 1 and decrementing would give 0. For example,
                // page 3 is sent with seq 5, then a refresh makes seq 6 and page 1; the failure
                // then leaves page 1.
                if (seq == refreshSeq) {
                    currentPage -= 1;
                }
                mall_diy_RefreshView.onFooterLoadFinish();
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * listview的监听
     */
    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //获取当前的页面信息
            DivCollModel model = mList.get(position);
            // position indexes mList directly, the same list the adapter shows; id, statu and
            // store_id are converted to strings, so the receiving screen gets them as string
            // extras.
            Intent intenttwo = new Intent(DiyCollocationList.this, DiyCollocationDetail.class);
            intenttwo.putExtra("fid", String.valueOf(model.getId()));
            intenttwo.putExtra("statu", String.valueOf(model.getStatu()));
            intenttwo.putExtra("tostore", String.valueOf(model.getStore_id()));
            intenttwo.putExtra("imgurl", model.getImgPath());
            intenttwo.putExtra("diyname", model.getName());
            intenttwo.putExtra("remark", model.getRemark());
            startActivity(intenttwo);
        }
    };

    public void AddDiyClick(View view) {
        // The user name is Uri-encoded because it goes into a query string, and v carries the
        // current time so the URL changes from one click to the next.
        String burl = application.weburl1 + "makeprogramme.aspx?tostore=" + application.mUser.getStore_id()
                + "&user_name=" + Uri.encode(application.mUser.getUser_name()) + "&user_id=" + application.mUser.getUser_id() + "&v=" + System.currentTimeMillis() + "&source=app";
        Intent intent = new Intent(DiyCollocationList.this, MsLWebViewActivity.class);
        intent.putExtra("title", "创建套餐");
        intent.putExtra("url", burl);
        startActivity(intent);
    }

    //接收刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so refreshTask can touch views;
        // any which value other than 1010 is ignored.
        if (event.getWhich() == 1010) {
            refreshTask();
        }
    }

    /**
     * 销毁事件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check ensures unregister is only called for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
