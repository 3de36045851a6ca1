/*
 * Lets the user search QR code templates by title and pick one from a four-column grid. Every edit
 * to the search box and every pull on the header call refreshTask, which resets to page 1 and
 * replaces mList; pulling the footer calls loadMoreTask, which appends the next page. Both
 * requests send the shared pageSize and currentPage, the typed title and the logged-in user's id.
 * The adapter reads the same mList instance, so each response only needs notifyDataSetChanged.
 * Tapping a template posts a MessageEvent carrying the chosen model through EventBus and closes
 * the page.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.QrCodeTemplateGvAdapter;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.QrCodeTemplateModel;
import com.fennovo.dsdx.model.news.QrCodeTemplateResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  搜索二维码模板页面
 */
public class SearchQrCodeTemplateActivity extends MsLActivity {
    /**
     * Cast from getApplicationContext; its mUser supplies the user_id sent with every request.
     */
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private Context mContext;
    @AbIocView(id = R.id.mqrRefreshView)
    AbPullToRefreshView mqrRefreshView;
    @AbIocView(click = "BackClick",id = R.id.iv_back)
    ImageView iv_back;
    @AbIocView(id = R.id.et_search_qr)
    EditText et_search_qr;
    @AbIocView(id = R.id.recycler_search_view)
    RecyclerView recycler_view;//查询RecyclerView

    /**
     * Page number sent in the next request. refreshTask resets it to 1 and loadMoreTask increments
     * it before sending, so the first footer load after a refresh asks for page 2.
     */
    private int currentPage = 1;            //当前页
    private int pageSize = 20;        //每页记录数
    /**
     * Backing list shared by reference with Gvadapter. It is changed in place rather than
     * reassigned, because the adapter keeps this instance.
     */
    private List<QrCodeTemplateModel> mList = new ArrayList<>();

    private QrCodeTemplateGvAdapter Gvadapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_search_qrcode);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mContext = this;
        initUI();
        initRecyclerView();
        // Runs after the adapter and listeners are set up, so the first page, searched with the
        // empty title, has a grid to fill.
        refreshTask();
    }

    /**
     *  界面控件初始化
     */
    private void initUI(){
        et_search_qr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every character typed or deleted, so each keystroke sends a fresh
                // page-1 request; onSuccess drops replies to older queries by comparing titles.
                refreshTask();
            }
        });
        mqrRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        mqrRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        mqrRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        mqrRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
    }
    /**
     *  初始化Recycler_View
     */
    private void initRecyclerView() {
        // Four columns per row; with pageSize 20, a full page fills five rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recycler_view.setLayoutManager(layoutManager);
        Gvadapter = new QrCodeTemplateGvAdapter(this, mList);
        recycler_view.setAdapter(Gvadapter);
        //recycler_view条目监听
        Gvadapter.setOnItemClickListener(new QrCodeTemplateGvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList directly, which holds because the adapter was built over
                // this same list.
                QrCodeTemplateModel mQrCodeTemplateModel = mList.get(position);
                //发送广播
                MessageEvent mMessageEvent = new MessageEvent("更新二维码模板");
                mMessageEvent.setContent(mQrCodeTemplateModel);//内容
                // Subscribers tell events apart by getWhich; this one is tagged 1050, and its
                // content is the tapped template.
                mMessageEvent.setWhich(1050);//模块
                EventBus.getDefault().post(mMessageEvent);
                finish();
            }
        });
    }
    /**
     *  搜索刷新
     */
    private void refreshTask(){
        currentPage = 1;
        // Captured as final so onSuccess can compare it with the box text when the reply arrives.
        final String title = et_search_qr.getText().toString();
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page",currentPage);
        params.put("title", title);
        params.put("user_id",application.mUser.getUser_id());
        String url = "http://api.shop.example/api/qrcodetemplate/getqrcodetemplatelist";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SearchQrCodeTemplateActivity.this,"加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // If the user typed more after this request was sent, the reply belongs to an
                // outdated query and is dropped without touching mList; the request fired by the
                // later edit fills the grid. Example: a reply for "ab" that arrives after the box
                // reads "abc" is ignored.
                if (!title.equals(et_search_qr.getText().toString())) {
                    return;
                }
                // Cleared before parsing, so an error or empty result leaves the grid empty
                // instead of showing the previous query's templates.
                mList.clear();
                AbResult result = new AbResult(content);
                // A positive result code counts as success; any other code shows the server's
                // message as a toast.
                if (result.getResultCode() > 0) {
                    QrCodeTemplateResult mQRCodeTemplateResult = AbJsonUtil.fromJson(content,QrCodeTemplateResult.class);
                    List<QrCodeTemplateModel> items = mQRCodeTemplateResult.getItems();
                    if(null != items && items.size()>0){
                        mList.addAll(items);
                        // The items are already copied into mList by addAll, so clearing the
                        // parsed list does not change what the grid shows.
                        items.clear();
                    }else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                }else {
                    MsLToastUtil.showToast(result.getResultMessage());//弹出错误信息
                }

                Gvadapter.notifyDataSetChanged();
                mqrRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                mqrRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {}
        });
    }
    /**
     *  加载更多
     */
    private void loadMoreTask(){
        // Incremented before the request so the page parameter asks for the next page; onFailure
        // undoes it so a retry asks for the same page.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page",currentPage);
        params.put("title", et_search_qr.getText().toString());
        params.put("user_id",application.mUser.getUser_id());
        String url = "http://api.shop.example/api/qrcodetemplate/getqrcodetemplatelist";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SearchQrCodeTemplateActivity.this,"加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    QrCodeTemplateResult mQRCodeTemplateResult = AbJsonUtil.fromJson(content,QrCodeTemplateResult.class);
                    List<QrCodeTemplateModel> items = mQRCodeTemplateResult.getItems();
                    if(null != items && items.size()>0){
                        // Appends instead of replacing, so earlier pages stay above the new items.
                        mList.addAll(items);
                        items.clear();
                    }else {
                        MsLToastUtil.showToast(result.getResultMessage());//弹出错误信息
                    }
                }else {
                    MsLToastUtil.showToast(result.getResultMessage());//弹出错误信息
                }

                Gvadapter.notifyDataSetChanged();
                mqrRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                currentPage--;
                mqrRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {}
        });
    }

    /**
     * Bound by name through the click attribute on iv_back, so renaming this method must be
     * matched in that annotation.
     */
    public void BackClick(View v) {
        finish();
    }
}
