/*
 * Lists push messages of one category for the current user, page by page, with pull-down refresh
 * and pull-up load-more. The category comes from the "message_type" extra; it picks the title and
 * is sent as msg_type on every list request. refreshTask resets to page 1 and replaces the
 * contents of mList, while loadMoreTask advances currentPage and appends to it. Both then notify
 * the MsgAdapter that wraps mList. Tapping a row opens a screen chosen by the message type. If the
 * row is unread, it also posts a read-state update, whose success sends a local broadcast and
 * reloads the first page.
 */
package com.fennovo.dsdx.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.adapter.news.MsgAdapter;
import com.fennovo.dsdx.crm.activity.CustomVisitNoticeListActivity;
import com.fennovo.dsdx.crm.activity.ReportCustomer;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.PushMsgModel;
import com.fennovo.dsdx.model.news.PushMsgResult;
import com.fennovo.dsdx.model.news.Sys_Message;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgListActiviy extends MsLActivity {

    private MsLTitleBar mAbTitleBar = null;
    private AbHttpUtil httpUtil = null;
    private MyApplication application = null;
    @AbIocView(id = R.id.lv_msg)
    ListView msgListView;// 消息列表
    /**
     * One-based page index shared by refreshTask and loadMoreTask.
     */
    private int currentPage = 1;// 载入第几页
    private int pageSize = 30;// 页面大小
    /**
     * The adapter holds this same instance, so the list must be changed in place with clear and
     * addAll, never reassigned, or the adapter keeps showing the old list.
     */
    private List<PushMsgModel> mList = null;
    private MsgAdapter myListViewAdapter = null;
    private AbPullToRefreshView msgRefreshView = null;
    /**
     * Defaults to 0 when the extra is absent. A value that matches no case in onCreate leaves the
     * title text unset.
     */
    int message_type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_msg_list);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication)getApplicationContext();
        Intent intent=getIntent();
        message_type=intent.getIntExtra("message_type",0);
        mAbTitleBar = this.getTitleBar();
        switch (message_type){
            case Sys_Message.SysMsgConstant.msgType_sys:
                mAbTitleBar.setTitleText("系统通知");
                break;
            case Sys_Message.SysMsgConstant.msgType_apply:
                mAbTitleBar.setTitleText("申请提醒");
                break;
            case Sys_Message.SysMsgConstant.msgType_order:
                mAbTitleBar.setTitleText("单据提醒");
                break;
            case Sys_Message.SysMsgConstant.msgType_menber:
                mAbTitleBar.setTitleText("会员提醒");
                break;
            case Sys_Message.SysMsgConstant.msgType_goods:
                mAbTitleBar.setTitleText("商品消息");
                break;
            case Sys_Message.SysMsgConstant.msgType_huod:
                mAbTitleBar.setTitleText("动态消息");
                break;
            case Sys_Message.SysMsgConstant.msgType_crm:
                mAbTitleBar.setTitleText("CRM消息");
                break;
            case Sys_Message.SysMsgConstant.msgType_project:
                mAbTitleBar.setTitleText("项目消息");
                break;
        }
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // Must run before refreshTask, because the request callbacks use mList, the adapter and
        // msgRefreshView, all of which InitUI creates.
        InitUI();

        //页面数据初始化
        refreshTask();
    }

    private void InitUI() {

        // 自定义标题
        mAbTitleBar.setLogoOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The back logo returns RESULT_OK with an empty intent before closing the screen.
                MsgListActiviy.this.setResult(Activity.RESULT_OK, intent);
                MsgListActiviy.this.finish();

            }
        });

        //实现滚动刷新设置
        msgRefreshView = (AbPullToRefreshView) findViewById(R.id.msgRefreshView);
        msgRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        msgRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });

        msgRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        msgRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        mList = new ArrayList<PushMsgModel>();

        //实例化适配器
        myListViewAdapter = new MsgAdapter(this, mList);
        msgListView.setAdapter(myListViewAdapter);

        //点击进入消息详情
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                final PushMsgModel pushCurr = mList.get(position);
                // Dispatch is by message type. Types 1 and 11 share the article screen, and 8 and
                // 10 share the plain detail screen. Types 3, 4, 14 and 15 open a web view whose
                // URL is built from the current user's store id, account and user id. Any type
                // without a case leaves intent null.
                switch (pushCurr.getType()) {
                    case 1:
                    case 11://内置app资讯类型
                        intent = new Intent(MsgListActiviy.this, NewsDetail.class);
                        intent.putExtra("article_id", pushCurr.getMsgid());
                        break;
                    case 2:
                        intent = new Intent(MsgListActiviy.this, UserOrderDetailActivity.class);
                        intent.putExtra("order_id", pushCurr.getMsgid());
                        break;
                    case 3:
                        // Because "v" is the current time in milliseconds, every tap produces a
                        // different URL.
                        String srFactURL="http://view.storeapp.example/factory.aspx?tostore="+ application.mUser.getStore_id() +"&tel="+ application.mUser.getUser_acct()  +"&user_id="+application.mUser.getUser_id()+ "&v=" + System.currentTimeMillis()+"&source=app";
                        intent = new Intent(MsgListActiviy.this, MsLWebViewActivity.class);
                        intent.putExtra("title", "找工厂");
                        intent.putExtra("url", srFactURL);
                        break;
                    case 4:
                        String srMerchParter="http://view.storeapp.example/nc_authorization.aspx?tostore="+ application.mUser.getStore_id() +"&tel="+ application.mUser.getUser_acct()  +"&user_id="+application.mUser.getUser_id()+ "&v=" + System.currentTimeMillis()+"&source=app";
                        intent = new Intent(MsgListActiviy.this, MsLWebViewActivity.class);
                        intent.putExtra("title", "经销商授权管理");
                        intent.putExtra("url", srMerchParter);
                        break;
                    case 5://商品消息
                        intent = new Intent(MsgListActiviy.this, GoodsDetailActivity.class);
                        intent.putExtra("goods_id", pushCurr.getMsgid());
                        break;
                    case 6://动态
                        intent = new Intent(MsgListActiviy.this, MsgDetailActivity.class);
                        intent.putExtra("content", pushCurr.getPush_content());
                        // The creation time is passed on as a date only, for example 2020-05-01,
                        // with no time of day.
                        intent.putExtra("time", CommonDateUtil.getStringByFormat1(pushCurr.getCreatetime(), "yyyy-MM-dd"));
                        // The message id is sent as a string "user_id", which MsgDetailActivity
                        // posts in its user-info lookup.
                        intent.putExtra("user_id", String.valueOf(pushCurr.getMsgid()));
                        break;
                    case 7:
                        intent = new Intent(MsgListActiviy.this, DataMgActivity.class);
                        intent.putExtra("index", 0);
                        intent.putExtra("title", "经营数据");
                        break;
                    case 8://项目消息
                    case 10:
                        intent = new Intent(MsgListActiviy.this, MsgDetailActivity.class);
                        intent.putExtra("content", pushCurr.getPush_content());
                        intent.putExtra("time", CommonDateUtil.getStringByFormat1(pushCurr.getCreatetime(), "yyyy-MM-dd"));
                        // Unlike type 6, no "user_id" extra is passed here, so MsgDetailActivity
                        // only displays content and time for these types.
                        break;
                    case 9://老板拜访提醒
                        intent = new Intent(MsgListActiviy.this,CustomVisitNoticeListActivity.class);
                        break;
                    case 12://老板拜访结果
                        intent = new Intent(MsgListActiviy.this,ReportCustomer.class);
                        break;
                    case 13://AI售后
                        intent = new Intent(MsgListActiviy.this,AfterSaleList.class);
                        break;
                    case 14://AI智能
                        String srAIURL="http://view.storeapp.example/app/customerPush.aspx?tostore="+ application.mUser.getStore_id() +"&tel="+ application.mUser.getUser_acct()  +"&user_id="+application.mUser.getUser_id()+ "&v=" + System.currentTimeMillis()+"&source=app";
                        intent = new Intent(MsgListActiviy.this, MsLWebViewActivity.class);
                        intent.putExtra("title", "AI智推");
                        intent.putExtra("url", srAIURL);

                        break;
                    case 15://AI项目
                        String srProjectUrl ="http://view.storeapp.example/app/CRM/projectDetail.aspx?tostore="+ application.mUser.getStore_id() +"&project_id="+pushCurr.getMsgid()+"&tel="+application.mUser.getUser_acct()+"&user_id="+application.mUser.getUser_id()+ "&v=" + System.currentTimeMillis()+"&source=app";
                        intent = new Intent(MsgListActiviy.this, MsLWebViewActivity.class);
                        intent.putExtra("title","项目信息");
                        intent.putExtra("url",srProjectUrl);
                   // Case 15 has no break and runs into default, which only breaks, so the web
                   // intent built above is kept.
                   default:
                        break;
                }
                
                // A null intent means the type had no case, for example 0; the user then sees an
                // error toast instead of a new screen.
                if (intent != null) {
                    startActivity(intent);
                } else {
                    MsLToastUtil.showToast("消息异常！");
                }

                //更新消息阅读状态为已读
                if (pushCurr.getView_state() == Sys_Message.SysMesageStatus.UNREAD.ordinal()) {
                    UpdatePushMsgState(pushCurr.getPush_id(), Sys_Message.SysMesageStatus.HAVEREAD.ordinal());
                }
            }
        });
    }

    //更新消息状态
    private void UpdatePushMsgState(final int id, final int state) {

        // Every value in the body is sent as a string, ids included.
        AbJsonParams jsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String,String> mp = new HashMap<String,String>();
                mp.put("push_id", String.valueOf(id));
                mp.put("view_state", String.valueOf(state));
                mp.put("store_id", String.valueOf(application.mUser.getStore_id()));
                mp.put("user_id", String.valueOf(application.mUser.getUser_id()));
                String json = AbJsonUtil.toJson(mp);
                return json;
            }
        };
        String url = "http://api.storeapp.example/api/pushmsg/updatepushstate";
        httpUtil.postJson(url, jsonParams , new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode,
                                  String content) {

                AbResult result=new AbResult(content);
                // On success, the broadcast lets other listeners refresh, and refreshTask reloads
                // page 1 so the row shows as read. Any later pages already loaded are dropped.
                if (result.getResultCode()>0){

                    //发送广播刷新列表
                    Intent intent =new Intent();
                    // The action and the extra key are the same string. Receivers registered with
                    // LocalBroadcastManager for this action get "refresh_msg" as the extra value.
                    intent.setAction("broadcast_sysmsg_filter");
                    intent.putExtra("broadcast_sysmsg_filter","refresh_msg");
                    LocalBroadcastManager.getInstance(MsgListActiviy.this).sendBroadcast(intent);
                    refreshTask();
                }else {
                    MsLToastUtil.showTips(MsgListActiviy.this, R.drawable.tips_error, result.getResultMessage());
                }

            }
            @Override
            public void onStart() {
            }
            // A failed state update is ignored: no toast is shown and the list is left as it is.
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //实现pulltorefreshview的刷新功能
    private void refreshTask() {
        // Resetting here means the next load-more asks for page 2.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        // These reads need application.mUser to be set before this screen runs; if it is null they
        // throw.
        params.put("store_id",application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("phone",  application.mUser.getUser_tel() );
        params.put("msg_type",message_type);
        String url="http://api.storeapp.example/api/pushmsg/getpushmsglist";
        // No loading dialog is shown on refresh; the pull header's progress indicator covers it.
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                // mList is cleared before the reply is checked, so an error code or an empty page
                // leaves the list empty and shows the server's message.
                mList.clear();
                AbResult result=new AbResult(content);
                if (result.getResultCode()>0){
                    PushMsgResult oResult=AbJsonUtil.fromJson(content, PushMsgResult.class);
                    List<PushMsgModel> list=oResult.getItems();
                    if (list!=null && list.size()>0){
                        mList.addAll(list);
                        // mList already holds references to the items, so clearing the parsed list
                        // does not remove them from mList.
                        list.clear();
                    }else{
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                }else{
                    MsLToastUtil.showToast(result.getResultMessage());
                }

                myListViewAdapter.notifyDataSetChanged();
                // The header is closed on both success and failure, so the pull gesture can be
                // used again.
                msgRefreshView.onHeaderRefreshFinish();
            }


            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                msgRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
            }

        });

    }

    //实现pulltorefreshview的加载更多功能
    private void loadMoreTask() {
        // The page advances before the request is sent; after a refresh on page 1, the first
        // load-more asks for page 2.
        currentPage++;
         AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id",application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("phone",  application.mUser.getUser_tel() );
        params.put("msg_type",message_type);
        String url="http://api.storeapp.example/api/pushmsg/getpushmsglist";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(MsgListActiviy.this, "加载中...");
             }

            @Override
            public void onSuccess(int statusCode,
                                  String content) {
                MsLDialogUtil.remove();
                AbResult result=new AbResult(content);
                if (result.getResultCode()>0){
                    PushMsgResult oResult=AbJsonUtil.fromJson(content,PushMsgResult.class);
                    List<PushMsgModel> list=oResult.getItems();
                    // An empty page appends nothing and shows the server message, but currentPage
                    // stays advanced.
                    if (list!=null && list.size()>0){
                        mList.addAll(list);
                        list.clear();
                    }else{
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                }else{
                    MsLToastUtil.showToast(result.getResultMessage());
                }

                myListViewAdapter.notifyDataSetChanged();
                // Closes the footer so another load-more can start.
                msgRefreshView.onFooterLoadFinish();

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // Rolled back only on network failure, so the next pull retries the same page. For
                // example, if page 3 fails, currentPage returns to 2 and the next pull asks for
                // page 3 again.
                currentPage--;
                msgRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
