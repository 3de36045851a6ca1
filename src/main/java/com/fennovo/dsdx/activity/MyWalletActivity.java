/*
 * Shows a customer's wallet totals and detail rows for a date range, loaded from the ERP endpoint
 * under application.erpurl. initView sets the default range from the start of the month to today
 * and binds the shared mList to the adapter. initInfo builds the query from begintime, endtime,
 * inorout, isord and ccode, and on success clears and refills mList. Data is reloaded on resume,
 * on pull-down and after a search result (request 1000, result 1001) overwrites the four filter
 * fields. Annotation-bound click handlers open the remittance, remittance log, search and recharge
 * screens.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.WalletSearchActivity;
import com.fennovo.dsdx.adapter.news.MyWalletAdapter;
import com.fennovo.dsdx.crm.activity.CustRechargeActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.WalletDetailModel;
import com.fennovo.dsdx.model.news.WalletModel;
import com.fennovo.dsdx.model.news.WalletResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 *
 */
public class MyWalletActivity extends MsLActivity {

    /**
     * Cast from getApplication in onCreate; it supplies the current user id and the base URL used
     * by initInfo.
     */
    private MyApplication application;
    private AbHttpUtil httpUtil;

    private MsLTitleBar mAbTitleBar;

    @AbIocView(id = R.id.mnewsRefreshView)
    AbPullToRefreshView mnewsRefreshView;

    @AbIocView(id = R.id.tv_user_wallet)
    TextView tv_user_wallet;
    @AbIocView(id = R.id.tv_zkzy)
    TextView tv_zkzy;
    @AbIocView(id = R.id.tv_fzkzy)
    TextView tv_fzkzy;
    @AbIocView(id = R.id.tv_search_time)
    TextView tv_search_time;

    /**
     * Each click value names a handler method below, so the string and the method name must stay
     * in step.
     */
    @AbIocView(id = R.id.btn_wallet_search,click = "SearchClick")
    Button btn_wallet_search;
    @AbIocView(id = R.id.layout_wallet_rem,click = "RemAmount")
    LinearLayout layout_wallet_rem;
    @AbIocView(id = R.id.layout_wallet_two,click = "RemLog")
    LinearLayout layout_wallet_two;
    @AbIocView(id = R.id.tv_recharge,click = "RechargeClick")
    TextView tv_recharge;

    /**
     * Both are yyyy-MM-dd strings sent as begindate and enddate; the search screen can replace
     * them with its stime and etime extras.
     */
    private String begintime; //开始时期
    private String endtime; //结束时期

    @AbIocView(id = R.id.mcommiss_listList)
    ListView mcommiss_listList;
    private List<WalletDetailModel> mList = null;
    private MyWalletAdapter adapter = null;

    /**
     * These start empty and are sent as they are until a search result replaces them with the
     * mxtype and kxtype extras.
     */
    private String inorout = ""; //收益与支出
    private String isord = ""; //已发账与未发账
    private String ccode = "";
    /**
     * Read from the "custid" extra, defaulting to 0, and forwarded to the recharge screen as
     * "cid".
     */
    private int cid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_my_wallet);
        application = (MyApplication) getApplication();

        //设置标题
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("我的钱包");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        //获取网络访问助手类实例
        httpUtil =  AbHttpUtil.getInstance(this);

        Intent _intent = getIntent();
        // Null when the caller gave no "custcode" extra; it is sent as the ccode parameter as it
        // is.
        ccode = _intent.getStringExtra("custcode");
        cid = _intent.getIntExtra("custid",0);

        // No request is made here; the first load comes from onResume, which runs after onCreate.
        initView();
    }

    /**
     * 控件加载
     */
    private void initView(){
        //默认查询本月初至今天
        begintime = CommonDateUtil.getMonthStart("yyyy-MM-dd");
        // An offset of 0 gives today, so the default range is, for example, the 1st of the month
        // through today.
        endtime = CommonDateUtil.getPastDate(0,"yyyy-MM-dd");
        tv_search_time.setText(CommonUtil.DatetimeFormate2(begintime)+"-"+CommonUtil.DatetimeFormate2(endtime));

        //下拉刷新监听器
        mnewsRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                //加载网络数据
                initInfo();
            }
        });
        // 点击加载监听器
        mnewsRefreshView.setLoadMoreEnable(false);
        mnewsRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
            }
        });
        //设定下拉刷新样式
        mnewsRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        //设定上拉刷新样式
        mnewsRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        // The list is created once and handed to the adapter; initInfo later clears and refills
        // this same instance, so notifyDataSetChanged is enough to redraw.
        if(mList == null){
            mList = new ArrayList<WalletDetailModel>();
        }
        adapter = new MyWalletAdapter(this,mList);
        mcommiss_listList.setAdapter(adapter);

    }

    /**
     * 钱包列表界面跳转
     */
    public void Btn_WalletList(View view){
        startActivity(new Intent(this,WalletListActivity.class));
    }

    /**
     * 账户总金额
     */
    public void RemAmount(View view){
        startActivity(new Intent(this,RemittanceActivity.class));
    }

    /**
     * 汇款记录
     */
    public void RemLog(View view){
        startActivity(new Intent(this,RemittanceLogActivity.class));
    }

    /**
     * 搜索
     */
    public void SearchClick(View view){
        // Request code 1000 is the one onActivityResult checks.
        startActivityForResult(new Intent(this,WalletSearchActivity.class),1000);
    }

    /**
     * 充值
     */
    public void RechargeClick(View view){
        Intent intent = new Intent(this,CustRechargeActivity.class);
        intent.putExtra("cid",cid);
        startActivity(intent);
    }

    private void initInfo(){
        //网络连接参数
        AbRequestParams params = new AbRequestParams();

        // application.mUser must already be set, or this line fails.
        params.put("user_id",application.mUser.getUser_id());
        params.put("ccode",ccode);
        params.put("begindate",begintime);
        params.put("enddate",endtime);
        params.put("inorout",inorout);
        params.put("isord",isord);

        String url = application.erpurl+"/api/GetCstAmtList/GetCstAmtList";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult _result = new AbResult(content);
                MsLDialogUtil.remove();
                // The list is emptied on every success response, even when the result code is not
                // positive, while the three total fields keep their previous text.
                mList.clear();
                adapter.notifyDataSetChanged();

                // Only a positive result code leads to parsing the body into WalletResult.
                if(_result.getResultCode() > 0){
                    WalletResult walletResult = AbJsonUtil.fromJson(content, WalletResult.class);
                    if(walletResult.getItems() != null){
                        WalletModel walletModel = walletResult.getItems();
                        if(walletModel != null){
                            // Each total is updated only when its string is non-empty; an empty
                            // value leaves the earlier text in place.
                            if(!MsLStrUtil.isEmpty(walletModel.getfTatolAmt())){
                                double ftotal = Double.parseDouble(walletModel.getfTatolAmt());
                                tv_user_wallet.setText(""+ NumberUtils.formatPrice1(ftotal));
                            }
                            if(!MsLStrUtil.isEmpty(walletModel.getfOrdAmt())){
                                double fOrdAmt = Double.parseDouble(walletModel.getfOrdAmt());
                                tv_zkzy.setText(""+NumberUtils.formatPrice1(fOrdAmt));
                            }
                            if(!MsLStrUtil.isEmpty(walletModel.getfUnordAmt())){
                                double fUnordAmt = Double.parseDouble(walletModel.getfUnordAmt());
                                tv_fzkzy.setText(""+NumberUtils.formatPrice1(fUnordAmt));
                            }
                            List<WalletDetailModel> temlst = new ArrayList<WalletDetailModel>();

                            // Detail rows are appended to the just-cleared list, so the list shows
                            // only this response's rows.
                            mList.addAll(walletModel.getDetailData());
                            adapter.notifyDataSetChanged();
                        }

                    }
                    else{
                        MsLToastUtil.showToast("服务器有问题啊！");
                    }
                }
                // The pull-down spinner is stopped for both positive and non-positive result
                // codes.
                mnewsRefreshView.onHeaderRefreshFinish();
            }
            @Override
            public void onStart() {
                // The loading dialog opened here is closed in onSuccess or onFailure.
                MsLDialogUtil.showloadingdialog(MyWalletActivity.this,"载入中...");
            }
            @Override
            public void onFinish() {}
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                MsLDialogUtil.remove();
                mnewsRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast("网络请求失败，请稍后重试");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads with the current filters; returning from search also
        // runs onActivityResult first, which sends its own request.
        initInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with result 1001 changes the filters; any other return just gets the
        // onResume reload.
        if (requestCode == 1000 && resultCode == 1001) {
            begintime = data.getStringExtra("stime");
            endtime = data.getStringExtra("etime");
            inorout = data.getStringExtra("mxtype");
            isord = data.getStringExtra("kxtype");
            //刷新数据
            initInfo();
        }
    }
}
