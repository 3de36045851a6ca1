/*
 * Shows a pull-to-refresh list of category styles, lets the user tick entries, and submits the
 * ticked ids in a proxy request. The list is fetched page by page for the store_id extra of the
 * launching intent and the logged-in user's store. onCreate sets up the title bar and list and
 * then calls refreshTask. A header pull calls refreshTask and a footer pull calls loadMoreTask;
 * both fill the single mList shown by the adapter, and currentPage is the paging cursor they
 * share. The confirm button opens a dialog whose positive button collects the checked ids from the
 * adapter and hands them to AgnetCategoryStyleGoods. On a positive result code, that method posts
 * a MessageEvent and finishes the activity.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsProxyAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CategoryStyleModel;
import com.fennovo.dsdx.model.news.CategoryStyleResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsProxyActivity extends MsLActivity {
    private AbHttpUtil httpUtil;
    /**
     * Created once in InitUI and handed to the adapter; the request callbacks only clear or append
     * to this same instance and then call notifyDataSetChanged, so it must not be reassigned.
     */
    private List<CategoryStyleModel> mList = null;
    private GoodsProxyAdapter myListViewAdapter = null;
    @AbIocView(id = R.id.mproxyRefreshView)
    AbPullToRefreshView mproxyRefreshView;
    @AbIocView(id = R.id.proxylist)
    ListView proxylist;
    /**
     * One-based page number sent as the page parameter: refreshTask sets it to 1, loadMoreTask
     * increments it before requesting and decrements it again on a network failure.
     */
    private int currentPage = 1;
    /**
     * Sent unchanged as pageSize with every list request, both on refresh and on load-more.
     */
    private int pageSize = 10;
    /**
     * The click attribute names ProxyClick, so that public method with a View parameter must keep
     * this exact name for the button to respond.
     */
    @AbIocView(id = R.id.btn_proxy, click = "ProxyClick")
    Button btn_proxy;
    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    /**
     * Kept so that every request, including the later proxy post, can read the store_id extra.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_goods_proxy);
        httpUtil = AbHttpUtil.getInstance(this);
        // Cast to MyApplication to reach mUser, whose store id is sent as tostore in list requests
        // and as store_id in the proxy request.
        application = (MyApplication) getApplicationContext();
        //初始化TitleBar
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("系列代理");
        mAbTitleBar.setTitleTextSize(38);// 标题文字大小
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // Assigned before refreshTask runs below, because refreshTask reads the store_id extra
        // from this field immediately.
        intent = getIntent();
        InitUI();
        // Initial load; the list stays empty on screen until the first response arrives.
        this.refreshTask();
    }
    /**
     * Creates the empty list and its adapter, then wires the pull view so a header pull reloads
     * from page 1 and a footer pull fetches the next page.
     */
    private void InitUI() {
        mList = new ArrayList<CategoryStyleModel>();
        myListViewAdapter = new GoodsProxyAdapter(GoodsProxyActivity.this,
                mList);
        proxylist.setAdapter(myListViewAdapter);
        // 设置监听器
        mproxyRefreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        refreshTask();
                    }
                });
        mproxyRefreshView
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {
                        loadMoreTask();
                    }
                });
        // 设置进度条的样式
        mproxyRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mproxyRefreshView.getFooterView().setFooterProgressBarDrawable(
                ContextCompat.getDrawable(this, R.drawable.progress_circular));
    }
    //刷新数据
    public void refreshTask() {
        // Reset so a refresh always restarts from the first page; the next footer pull then
        // requests page 2.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", intent.getStringExtra("store_id"));
        params.put("tostore", application.mUser.getStore_id());
        httpUtil.get("http://apis.example/api/categorystyle/getstorecategorystyle2", params,
                new AbStringHttpResponseListener() {
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(GoodsProxyActivity.this,
                                "载入中...");
                    }

                    public void onFailure(int statusCode, String content,
                            Throwable error) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showToast(GoodsProxyActivity.this, "加载失败");
                        mproxyRefreshView.onHeaderRefreshFinish();
                    }

                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        // The list is cleared only once a response arrives, so a failed refresh
                        // leaves the old items visible, while a non-positive result code leaves
                        // the list empty.
                        mList.clear();
                        AbResult result = new AbResult(content);
                        // AbResult reads the result code from the raw body; only a positive code
                        // counts as success, after which the same body is parsed again into
                        // CategoryStyleResult.
                        if (result.getResultCode() > 0) {
                            CategoryStyleResult nresult = AbJsonUtil.fromJson(
                                    content, CategoryStyleResult.class);
                            List<CategoryStyleModel> listtemp = nresult.getItems();
                            if (listtemp != null && listtemp.size() > 0) {
                                mList.addAll(listtemp);
                                // addAll has already copied the element references into mList, so
                                // clearing listtemp leaves mList intact.
                                listtemp.clear();
                            }
                        } else {
                            MsLToastUtil.showToast(result.getResultMessage());
                        }

                        // Runs on both branches so an emptied list is also redrawn;
                        // onHeaderRefreshFinish then stops the header spinner.
                        myListViewAdapter.notifyDataSetChanged();
                        mproxyRefreshView.onHeaderRefreshFinish();
                    }

                    public void onFinish() {
                    }

                });
    }
    // 加载更多数据
    public void loadMoreTask() {
        // Advanced before the request so the page parameter asks for the next page; for example,
        // after a refresh at page 1 the first footer pull sends page 2.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", intent.getStringExtra("store_id"));
        params.put("tostore", application.mUser.getStore_id());
        httpUtil.get("http://apis.example/api/categorystyle/getstorecategorystyle2", params,
                new AbStringHttpResponseListener() {
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(GoodsProxyActivity.this,
                                "载入中...");
                    }

                    public void onFailure(int statusCode, String content,
                            Throwable error) {
                        MsLDialogUtil.remove();
                        // Undoes the increment after a network failure so the next footer pull
                        // asks for the same page again.
                        currentPage--;
                        MsLToastUtil.showToast(GoodsProxyActivity.this, "加载失败");
                        mproxyRefreshView.onFooterLoadFinish();
                    }

                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        AbResult result = new AbResult(content);
                        if (result.getResultCode() > 0) {
                            CategoryStyleResult nresult = AbJsonUtil.fromJson(
                                    content, CategoryStyleResult.class);
                            List<CategoryStyleModel> listtemp = nresult.getItems();
                            if (listtemp != null && listtemp.size() > 0) {
                                // Appends rather than replaces, so the pages build up in the order
                                // their responses arrive.
                                mList.addAll(listtemp);
                                myListViewAdapter.notifyDataSetChanged();
                                listtemp.clear();
                            }
                        } else {
                            // On a footer load, a non-positive result code is reported to the user
                            // as the end of the list.
                            MsLToastUtil.showToast(GoodsProxyActivity.this,"亲,已经没有啦");
                        }
                        // Stops the footer spinner after every response, whether or not any items
                        // were added.
                        mproxyRefreshView.onFooterLoadFinish();
                    }

                    public void onFinish() {
                    }
                });

    }

    //确定
    public void ProxyClick(View view){
        GoodsProxyNotice();
    }
    //确认代理提示框
    public void GoodsProxyNotice(){
        // Inflates the shared two-button dialog layout, shows it through MsLDialogUtil with the
        // given animators, then fills in the title, message and button labels.
        View dialog_update = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(dialog_update,R.animator.fragment_top_enter,R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);
        final TextView title_choices = (TextView) dialog_update.findViewById(R.id.title_update_choices);
        title_choices.setText("温馨提示");
        final TextView tv_dialog_update_content = (TextView) dialog_update.findViewById(R.id.tv_dialog_update_content);
        tv_dialog_update_content.setText("确认要代理所选择系列的全部产品吗？");
        final Button left_btn_update = (Button) dialog_update.findViewById(R.id.left_btn_update);
        left_btn_update.setText("取消");
        final Button right_btn_update = (Button) dialog_update.findViewById(R.id.right_btn_update);
        right_btn_update.setText("确定");
        right_btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes even when no series turns out to be
                // selected.
                MsLDialogUtil.removeDialog(GoodsProxyActivity.this);
                // Every key whose value is 1 is appended followed by a comma; for example, checked
                // keys 3 and 7 give "3,7," in HashMap iteration order, which is unspecified.
                HashMap<Integer, Integer> categoryidmap = myListViewAdapter.getCheckMap();
                String categoryids = "";
                for (Integer key:categoryidmap.keySet()) {
                    if(categoryidmap.get(key) == 1){
                        if (categoryids == null &&categoryids.isEmpty()){
                            categoryids = key+",";
                        }else{
                            categoryids = categoryids+key+",";
                        }
                    }
                }
                // An empty string means no key had the value 1; otherwise the trailing comma is
                // cut off, so "3,7," becomes "3,7".
                if(categoryids.length()>0){
                    AgnetCategoryStyleGoods(categoryids.substring(0,categoryids.length()-1));
                }else{
                    MsLToastUtil.showToast("选择系列不能为空!");
                }
            }
        });
        left_btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(GoodsProxyActivity.this);
            }
        });
    }
    /**
     * Posts the selected ids as a JSON body, with the user's store as store_id and the intent's
     * store_id as fromstore_id; the map is built inside getJson, so its values are read whenever
     * the library asks for the body.
     */
    private void AgnetCategoryStyleGoods(final String categoryids){
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("store_id",String.valueOf(application.mUser.getStore_id()));
                requestParams.put("fromstore_id",intent.getStringExtra("store_id"));
                requestParams.put("categoryids",categoryids);
                return AbJsonUtil.toJson(requestParams);
            }
        };
        httpUtil.postJson("http://apis.example/api/goods/agentcategorystylegoods", params,
                new AbStringHttpResponseListener() {
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(GoodsProxyActivity.this,
                                "载入中...");
                    }

                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showToast(GoodsProxyActivity.this, "代理失败");
                    }

                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        AbResult result = new AbResult(content);
                        // The server message is shown whatever the result code.
                        MsLToastUtil.showToast(result.getResultMessage());
                        if (result.getResultCode() > 0) {
                            // On a positive code, posts a MessageEvent on the default EventBus for
                            // other subscribers and closes this screen; otherwise the screen stays
                            // open so the user can try again.
                            EventBus.getDefault().post(new MessageEvent("代理"));//发送一个string
                            GoodsProxyActivity.this.finish();
                        }
                    }


                    public void onFinish() {
                    }

                });
    }

}
