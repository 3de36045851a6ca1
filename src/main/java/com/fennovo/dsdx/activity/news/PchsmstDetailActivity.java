/*
 * Shows one purchase order: the store id and order number arrive as intent extras, one GET request
 * fetches the order, and the first returned order fills a header above and a footer below a list
 * of its goods. initListView must run before refreshTask, because the response callback writes
 * into the header and footer text views and into the adapter's backing list. Three switch helpers
 * turn the numeric status codes in the response into display labels, and each returns an empty
 * string for codes it does not know.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.PchsmstDetailAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.PchsmstGoodsModel;
import com.fennovo.dsdx.model.news.PchsmstModel;
import com.fennovo.dsdx.model.news.PchsmstResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class PchsmstDetailActivity extends MsLActivity
{
    private MsLTitleBar mAbTitleBar = null;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private TextView tv_uname;
    private TextView tv_uaddress;
    private TextView tv_p_fPoNo;
    private TextView tv_p_fAppState;
    private TextView tv_order_detail_frecamt;
    private TextView tv_o_detail_total_num;
    private TextView tv_d_fprvname;
    private TextView tv_d_fClosed;
    private TextView tv_p_fBillSource;
    private TextView tv_o_detail_order_amount;
    private TextView tv_o_detail_date;
    private TextView tv_o_detail_d_fdate;
    private ListView mListView;
    /**
     * Backing list handed to the adapter by reference. The response handler refills this same
     * object in place and then notifies the adapter, so it must never be swapped for a new list.
     */
    private List<PchsmstGoodsModel> mList = null;
    private List<PchsmstModel> oList = null;

    private PchsmstDetailAdapter ordereditAdpter;
    private int bomid = 0;
    private int store_id = 0;
    private int type = 0;
    private String fPoNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.activity_pchsmst_detail);
        application = (MyApplication) this.abApplication;
        mAbTitleBar = this.getTitleBar();

        mAbTitleBar.setTitleText("采购单详情");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);

        // A missing store_id extra becomes 0, and a missing fPoNo extra becomes null; both are
        // sent as request parameters as they are.
        store_id = this.getIntent().getIntExtra("store_id", 0);
        fPoNo = this.getIntent().getStringExtra("fPoNo");
        this.initListView();

        this.refreshTask();
    }

    private void initListView()
    {
        mListView = (ListView) this.findViewById(R.id.order_edit_list);

        // The header holds the order number, supplier, approval, closing and source labels; the
        // footer holds amounts, quantity, user, address and the two dates.
        View headView = this.getLayoutInflater().inflate(R.layout.pchsmst_detail_head, null);
        tv_p_fPoNo = headView.findViewById(R.id.tv_p_fPoNo);
        tv_d_fprvname = headView.findViewById(R.id.tv_d_fprvname);
        tv_p_fAppState = headView.findViewById(R.id.tv_p_fAppState);
        tv_d_fClosed = headView.findViewById(R.id.tv_d_fClosed);
        tv_p_fBillSource = headView.findViewById(R.id.tv_p_fBillSource);



        //foot
        View footView = this.getLayoutInflater().inflate(R.layout.foot_pchsmst_detail, null);
        tv_o_detail_order_amount = footView.findViewById(R.id.tv_o_detail_order_amount);
        tv_o_detail_total_num = footView.findViewById(R.id.tv_o_detail_total_num);
        tv_order_detail_frecamt = footView.findViewById(R.id.tv_order_detail_frecamt);
        tv_uname = footView.findViewById(R.id.tv_uname);
        tv_uaddress = footView.findViewById(R.id.tv_uaddress);
        tv_o_detail_d_fdate = footView.findViewById(R.id.tv_o_detail_d_fdate);
        tv_o_detail_date = footView.findViewById(R.id.tv_o_detail_date);

        // Passing false for isSelectable keeps header and footer out of item clicks and selection.
        // Both are added before setAdapter, which older platform versions require.
        mListView.addHeaderView( headView, null, false);
        mListView.addFooterView( footView, null, false);
        mList = new ArrayList<PchsmstGoodsModel>();
        oList = new ArrayList<PchsmstModel>();
        ordereditAdpter = new PchsmstDetailAdapter(this, this.mList);
        mListView.setAdapter(ordereditAdpter);
    }

    private void refreshTask()
    {   
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", store_id);
        params.put("fPoNo", fPoNo);

        // onStart shows the loading dialog, and both onSuccess and onFailure remove it; onFailure
        // does nothing else, so the screen stays empty.
        httpUtil.get("http://api.vendor.example/api/pchsmst/getpchsmstinfo",params, new AbStringHttpResponseListener()
        {
            @Override
            public void onSuccess(int statusCode, String content)
            {
                MsLDialogUtil.removeDialog(PchsmstDetailActivity.this);
                // Both lists are cleared before parsing, so a repeated request never duplicates
                // goods rows.
                mList.clear();
                oList.clear();

                AbResult result = new AbResult(content);
                // A result code above zero counts as success; any other code only shows the
                // server's message.
                if (result.getResultCode() > 0)
                {
                    PchsmstResult pchsmstResult = AbJsonUtil.fromJson(content,PchsmstResult.class);
                    List<PchsmstModel> pchsmsModels = pchsmstResult.getItems();
                    // With no items the method returns after clearing, so the goods list stays
                    // empty and the header and footer keep their layout text.
                    if (pchsmsModels == null || pchsmsModels.isEmpty())
                    {
                        return;
                    }
                    oList.addAll(pchsmsModels);
                    // Only the first order is read. Its header and footer are filled only when it
                    // has at least one goods row.
                    if (pchsmsModels.get(0).getGoods_data() != null && pchsmsModels.get(0).getGoods_data().size() > 0)
                    {
                        tv_p_fPoNo.setText(pchsmsModels.get(0).getfPoNo().toString());
                        tv_p_fAppState.setText(GetOrderState(pchsmsModels.get(0).getfAppState()));
                        tv_d_fClosed.setText(GetfClosedtate(pchsmsModels.get(0).getfClosed()));
                        tv_p_fBillSource.setText(GetfBillSourceState(pchsmsModels.get(0).getfBillSource()));
                        tv_d_fprvname.setText(pchsmsModels.get(0).getFprvname());

                        tv_o_detail_order_amount.setText(NumberUtils.formatPrice1(pchsmsModels.get(0).getfAmt()));
                        // Concatenating with an empty string turns the quantity into text. A bare
                        // int passed to setText would instead be looked up as a string resource
                        // id.
                        tv_o_detail_total_num.setText(pchsmsModels.get(0).getfQty()+ "");
                        tv_order_detail_frecamt.setText(NumberUtils.formatPrice1(pchsmsModels.get(0).getfPayAmt()));

                        tv_uname.setText(pchsmsModels.get(0).getUser_name());
                        tv_uaddress.setText(pchsmsModels.get(0).getAddr());
                        tv_o_detail_date.setText(CommonDateUtil.getFormatDetatime(pchsmsModels.get(0).getfCrDate()));
                        tv_o_detail_d_fdate.setText(CommonDateUtil.getFormatDetatime(pchsmsModels.get(0).getfDDate()));

                        mList.addAll(pchsmsModels.get(0).getGoods_data());
                        ordereditAdpter.notifyDataSetChanged();
                        // Clearing the parsed list after the copy leaves mList holding its own
                        // references to the goods.
                        pchsmsModels.clear();
                    }
                }
                else
                {
                    MsLToastUtil.showToast(PchsmstDetailActivity.this,result.getResultMessage());
                }
            }

            @Override
            public void onStart()
            {
                MsLDialogUtil.showLoadDialog(PchsmstDetailActivity.this, R.drawable.ic_load, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content,Throwable error)
            {
                MsLDialogUtil.removeDialog(PchsmstDetailActivity.this);
            }

            @Override
            public void onFinish()
            {
            }
        });
    }

    /**
     * Code 0 and code 2 have labels; 1 or any other value gives an empty string. For example, a
     * state of 2 shows the second label.
     */
    private String GetOrderState(int state)
    {
        switch (state)
        {
            case 0: return "待审核";
            case 2: return "已审核";
            default: return "";
        }
    }

    /**
     * Source 0 and source 1 map to the two labels; anything else shows nothing.
     */
    private String GetfBillSourceState(int orsdersource)
    {
        switch (orsdersource)
        {
            case 0: return "正式";
            case 1: return "预测";
            default: return "";
        }
    }

    /**
     * Closing codes 0 to 3 each have a label, and other values give an empty string.
     */
    private String GetfClosedtate(int closed)
    {
        switch (closed)
        {
            case 0: return "未完成";
            case 1: return "已完成";
            case 2: return "部分完成";
            case 3: return "手工结案";
            default: return "";
        }
    }
}
