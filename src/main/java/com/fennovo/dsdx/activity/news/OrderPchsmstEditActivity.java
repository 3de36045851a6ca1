/*
 * Shows the goods lines of an order passed in by intent and posts them, with the delivery date,
 * address, receiver and phone, to the server's order-to-purchase endpoint. onCreate reads the
 * intent extras, and initListView copies the order's goods into mList and hands that list to the
 * adapter. The save button runs SaveOrderClick, which calls OrderToPch to build a JSON body and
 * post it. A positive result code posts a MessageEvent on the default EventBus and closes the
 * screen; any other outcome turns the save button back on so the user can retry.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.OrderPchsmstAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderDetailsModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderPchsmstEditActivity extends MsLActivity {

    /**
     * Filled from intent extras in onCreate and sent unchanged by OrderToPch; an extra that was
     * not supplied leaves its field null.
     */
    private String date, addr, rec , tel;
    /**
     * Order from the "model" extra; when it is absent, mList stays empty and SaveOrderClick
     * returns before it reads amodel's id.
     */
    private OrderDetailsModel amodel = null;
    private List<ordergoods> mList = null;
    private List<OrderDetailsModel> oList = null;
    private OrderPchsmstAdapter ordereditAdpter;

    @AbIocView(id = R.id.order_edit_list)
    ListView mListView;//编辑sku列表
    @AbIocView(id = R.id.btn_save_order,click = "SaveOrderClick")//数据提交
    Button btn_save_order;

    private AbHttpUtil httpUtil;

    private MyApplication application;
    private MsLTitleBar mAbTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTransparent(true);
        super.onCreate(savedInstanceState);

        this.setAbContentView(R.layout.activity_order_edit);

        // mUser on this application object supplies the user, user name and store fields of the
        // request body.
        application = (MyApplication)this.abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("采购单编辑");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        httpUtil = AbHttpUtil.getInstance(this);

        amodel = (OrderDetailsModel)this.getIntent().getSerializableExtra("model");

        date=getIntent().getStringExtra("date");//到货时间传递过来
        addr=getIntent().getStringExtra("addr");//提货地址传递过来
        rec=getIntent().getStringExtra("rec");//收货人传递过来
        tel=getIntent().getStringExtra("tel");//电话传递过来
        initListView();
    }

    private void initListView() {
        // mList is always created here, even without a model, so the size check in SaveOrderClick
        // never meets a null list.
        mList = new ArrayList<ordergoods>();
        if (amodel != null) {
            mList.clear();
            // The goods are copied into a new list, so clearing or reordering mList leaves the
            // model's own goods list as it was.
            if (amodel.getGoods_data().size() > 0) {
                mList.addAll(amodel.getGoods_data());
            }
        }
        // The adapter holds mList itself, not a copy, so the rows serialized at submit time are
        // the same objects the list view shows.
        ordereditAdpter = new OrderPchsmstAdapter(OrderPchsmstEditActivity.this, mList);
        mListView.setAdapter(ordereditAdpter);
    }


    public void SaveOrderClick(View v) {

        // This check also keeps amodel.getOrder_id() below from running on a null model, because
        // mList is empty whenever amodel is null.
        if (mList.size() == 0) {
            MsLToastUtil.showToast("定制商品数据提交失败");
            return;
        }

        // Disabled to block a second submit. It is enabled again when the server answers with
        // a non-positive code or the request fails; on success the activity finishes instead.
        btn_save_order.setEnabled(false);
        // addr is passed as the address parameter, while rec and tel are read from the fields
        // inside getJson.
        OrderToPch(date, addr, amodel.getOrder_id());
    }

    private void OrderToPch(final String date, final String address, final int order_id) {
        // The body is built when the library asks for it. orderdetail is serialized on its own
        // first, so it reaches the server as a JSON string nested inside the outer object; two
        // goods lines become one string value holding a two-element array.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                //创建提交参数，是个数组参数1，参数2并做转化json：
                Map<String, String> map = new HashMap<String, String>();
                // String.valueOf turns a null user name into the text "null" rather than leaving
                // the key out.
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("user_name", String.valueOf(application.mUser.getUser_name()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("addr", address);
                map.put("fddate", date);
                map.put("receiptcode", rec);
                map.put("tel", tel);
                map.put("order_id", String.valueOf(order_id));
                map.put("orderdetail", AbJsonUtil.toJson(mList));
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://api.example/api/pchsmst/getordertopch", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // The loading dialog is removed in both onSuccess and onFailure, so every request
                // that starts also closes it.
                MsLDialogUtil.showloadingdialog(OrderPchsmstEditActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // Only a result code above zero counts as success; zero or a negative code keeps
                // the screen open and the button enabled again.
                if (result.getResultCode() > 0) {
                    // The event goes out before finish() so any subscriber for MessageEvent hears
                    // of the conversion while this screen is still closing.
                    EventBus.getDefault().post(new MessageEvent("转采购"));
                    finish();
                } else {
                    btn_save_order.setEnabled(true);
                }
                // The server's message is shown in both branches, so the user also sees it after a
                // successful submit closes the screen.
                MsLToastUtil.showToast(OrderPchsmstEditActivity.this, result.getResultMessage());
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                btn_save_order.setEnabled(true);
                MsLToastUtil.showToast("定制商品数据提交失败");
            }

            @Override
            public void onFinish() {
            }

        });
    }

}
