/*
 * Lets the user create or edit an after-sale record: a header (supplier, date, customer name,
 * linked order) plus a list of goods rows shown through AfterSaleDetailAdapter. onCreate reads the
 * "model" extra, initView fills the form from it or sets defaults, and when the record already has
 * an id above zero refreshTask reloads its rows from the server. Rows are added or edited in
 * AddAfterSaleDetailActivity and come back through onActivityResult, while EventBus messages
 * handled in onMessageEvent swap the linked order or delete and edit rows. mList holds the rows
 * the adapter shows, and the first entry of oList is the header whose goods_data is kept pointing
 * at mList. SaveClick validates the form, posts everything as JSON, and on success returns result
 * 1001, finishes and broadcasts event 1003.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.AfterSaleDetailAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.SelectFprvmstPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AfterSaleDetailModel;
import com.fennovo.dsdx.model.news.AfterSaleModel;
import com.fennovo.dsdx.model.news.AfterSaleResult;
import com.fennovo.dsdx.model.news.FprvmstModel;
import com.fennovo.dsdx.model.news.FprvmstResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 售后功能
 */
public class AddAfterSaleActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar;//标题
    /**
     * Bound by the AbIocView annotation, as are the other annotated views; the click attribute
     * names the public method that handles taps.
     */
    @AbIocView(id = R.id.mGoodslv)
    ListView mGoodslv;
    private AfterSaleDetailAdapter adapter;//数据列表
    private MyApplication application;//应用基础信息
    /**
     * Rows shown by the adapter; onActivityResult and onMessageEvent change it in place and then
     * notify the adapter.
     */
    private List<AfterSaleDetailModel> mList = null;//售后详情集合
    /**
     * Header records; code reads only index 0 and checks its order_id to tell whether the record
     * is linked to an order.
     */
    private List<AfterSaleModel> oList = null;//售后单头信息集合
    @AbIocView(click = "RelationOrderClick", id = R.id.tv_d_aftersale_order)
    TextView tv_d_aftersale_order;
    @AbIocView(click = "SaveClick", id = R.id.btn_save_aftersale)
    Button btn_save_aftersale;
    @AbIocView(click = "FDateClick", id = R.id.tv_d_aftersale_date)
    TextView tv_d_aftersale_date;//售后时间
    @AbIocView(click = "AddGoodsClick", id = R.id.btn_addgoods)
    RelativeLayout btn_addgoods;
    @AbIocView(click = "CnameClick", id = R.id.tv_d_aftersale_fname)
    TextView tv_d_aftersale_fname;//供应商选择
    /**
     * Null until a supplier is chosen, loaded as the default, or rebuilt from an existing record;
     * SaveClick relies on that null.
     */
    private FprvmstModel fmodel = null;//供应商实体
    private AfterSaleModel amodel = null;//售后Model
    @AbIocView(id = R.id.et_aftersale_uname)
    EditText et_aftersale_uname;//客户名称
    private Intent intent;
    private AbHttpUtil httpUtil;
    private LayoutInflater inflaters;
    @AbIocView(id = R.id.layout_prv_view)
    LinearLayout layout_prv_view;//供应商面板

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated views are read in initView, so they must be bound by this layout first.
        setAbContentView(R.layout.activity_add_aftersale);
        application = (MyApplication) getApplication();
        mAbTitleBar = this.getTitleBar();
        // 设置标题
        mAbTitleBar.setTitleText("发起售后");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        // May be null when a new record is started; initView replaces null with a fresh model, so
        // the getId call below always has an object.
        amodel = (AfterSaleModel) intent.getSerializableExtra("model");
        initView();
        // Only a record that already exists on the server (id above zero) has rows to fetch.
        if (amodel.getId() > 0) {
            refreshTask();
        }
        //2应用消息注册
        EventBus.getDefault().register(this);
    }

    //初始化界面
    private void initView() {
        mList = new ArrayList<AfterSaleDetailModel>();
        oList = new ArrayList<AfterSaleModel>();
        // Store type 3 is the only case that shows the supplier panel, and SaveClick requires a
        // supplier under the same condition.
        if (application.mUser.getStoretype() == 3) {
            layout_prv_view.setVisibility(View.VISIBLE);
        }
        // New record: today's date is the default and the server's first supplier is preselected;
        // an existing record instead fills the header and keeps the model as oList's only entry.
        if (amodel == null) {
            amodel = new AfterSaleModel();
            tv_d_aftersale_date.setText(CommonDateUtil.getStringDateShort());
            initPrvData();
        } else {
            oList.add(amodel);
            // Rebuilds a supplier model from the record's own code and name so SaveClick sends the
            // same fprvcode without a lookup.
            fmodel = new FprvmstModel();
            fmodel.setFprvcode(amodel.getFprvcode());
            fmodel.setFprvname(amodel.getFprvname());
            tv_d_aftersale_fname.setText(amodel.getFprvname());
            tv_d_aftersale_date.setText(CommonDateUtil.getStringByFormat1(amodel.getFddate(), "yyyy-MM-dd"));
            tv_d_aftersale_order.setText(amodel.getOrder_no());
            et_aftersale_uname.setText(amodel.getCust_name());
        }
        adapter = new AfterSaleDetailAdapter(this, mList);
        // Turns on the adapter's edit mode.
        adapter.setShowEdit(true);
        mGoodslv.setAdapter(adapter);
        mGoodslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                AfterSaleDetailModel goodsModel = mList.get(position);
                // Remembered so onActivityResult can put the edited row back at the same index
                // when request 5009 returns.
                mposition = position;
                Intent intent = new Intent(AddAfterSaleActivity.this, AddAfterSaleDetailActivity.class);
                intent.putExtra("model", goodsModel);
                // The relation flag is passed only when the header is linked to an order.
                if (oList != null && oList.size() > 0 && oList.get(0).getOrder_id() > 0) {
                    intent.putExtra("isrelationorder", 1);
                }
                startActivityForResult(intent, 5009);
            }
        });
    }

    //供应商选择
    public void CnameClick(View view) {
        SelectFprvmstPopWindow pop = new SelectFprvmstPopWindow(this);
        pop.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
            @Override
            public void SelectStyleCallBack(Object obj) {
                // The popup hands back a plain Object, so this cast assumes it was built from
                // FprvmstModel items.
                fmodel = (FprvmstModel) obj;
                tv_d_aftersale_fname.setText(fmodel.getFprvname());
            }
        });
        pop.showAsDropDown(view);
    }

    /**
     * 关联订单，如果关联售后，所有操作不支持修改 包括重新关联订单
     */
    public void RelationOrderClick(View view) {
        // A saved record (id above zero) keeps its linked order; relinking is refused.
        if (amodel.getId() > 0) {
            MsLToastUtil.showToast("当前为编辑状态不允许重新关联订单！");
            return;
        }
        Intent intent = new Intent(this, OrderSearchActivity.class);
        intent.putExtra("isrelationorder", 1);
        // No result is awaited here; a chosen order arrives as a 1002 message handled in
        // onMessageEvent.
        startActivity(intent);
    }

    /**
     * 添加售后商品
     */
    public void AddGoodsClick(View view) {
        // A linked record picks goods from that order's detail screen, started without a result,
        // so its rows do not pass through onActivityResult; an unlinked record creates a row by
        // hand under request code 5008.
        if (oList != null && oList.size() > 0 && oList.get(0).getOrder_id() > 0) {
            Intent intent = new Intent(this, UserOrderDetailActivity.class);
            intent.putExtra("order_id", oList.get(0).getOrder_id());
            intent.putExtra("isrelationorder", 2);
            intent.putExtra("model", oList.get(0));
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(this, AddAfterSaleDetailActivity.class), 5008);
        }
    }

    /**
     * 保存售后单
     */
    public void SaveClick(View view) {
        // The supplier is checked only for store type 3; other stores may save with none and send
        // an empty fprvcode.
        if (fmodel == null) {
            if (application.mUser.getStoretype() == 3) {
                MsLToastUtil.showToast("请选择供应商！");
                return;
            }
        }
        if (MsLStrUtil.isEmpty(tv_d_aftersale_date.getText().toString())) {
            MsLToastUtil.showToast("请选择售后日期！");
            return;
        }
        if (MsLStrUtil.isEmpty(et_aftersale_uname.getText().toString())) {
            MsLToastUtil.showToast("请填写关联客户！");
            return;
        }
        if (mList == null || mList.size() == 0) {
            MsLToastUtil.showToast("请添加需要售后的商品！");
            return;
        } else {
            // The first row whose typeitem is 0 stops the save, since 0 means no reason has been
            // chosen.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getTypeitem() == 0) {
                    MsLToastUtil.showToast("请选择售后原因！");
                    return;
                }
            }
        }
        // getJson builds the body from the current header model and form fields; goods_item is the
        // row list serialised to a JSON string and nested inside the outer JSON object.
        AbJsonParams params=new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                // For an edited record this carries the existing id; order_id, address and phone
                // come from amodel, which onMessageEvent replaces when an order is chosen.
                map.put("id", String.valueOf(amodel.getId()));//售后单ID
                map.put("order_id", String.valueOf(amodel.getOrder_id()));
                map.put("cust_name", et_aftersale_uname.getText().toString());
                map.put("cust_address", amodel.getCust_address());
                map.put("cust_phone", amodel.getCust_phone());
                map.put("fddate", tv_d_aftersale_date.getText().toString());// 售后时间
                map.put("fCrUser", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("goods_item", AbJsonUtil.toJson(mList));//售后明细数据
                map.put("fprvcode", fmodel==null?"":fmodel.getFprvcode());//售后供应商，无供应商传空
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shopapp.example/api/aftermarket/addaftermarket",params,new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // Closes the progress dialog opened in onStart before showing the error text.
                MsLDialogUtil.removeDialog(AddAfterSaleActivity.this);
                MsLToastUtil.showToast(AddAfterSaleActivity.this, arg1);

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {
                MsLDialogUtil.showProgressDialog(AddAfterSaleActivity.this, 0, "正在提交...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(AddAfterSaleActivity.this);
                AbResult result = new AbResult(content);
                // A result code above zero means success; any other code leaves the form open and
                // shows the server's message.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(AddAfterSaleActivity.this, R.drawable.tips_success, result.getResultMessage());
                    Intent intent = new Intent();
                    // Result code 1001 tells the calling screen that a record was saved.
                    setResult(1001, intent);
                    AddAfterSaleActivity.this.finish();
                    // finish only schedules the close, so this event is still posted; listeners
                    // for which 1003 can refresh their after-sale data.
                    MessageEvent msg = new MessageEvent("更新售后数据");
                    msg.setWhich(1003);
                    EventBus.getDefault().post(msg);
                } else {
                    MsLToastUtil.showTips(AddAfterSaleActivity.this, R.drawable.tips_error, result.getResultMessage());
                }
            }
        });
    }

    //获取供应商数据
    private void initPrvData() {
        AbRequestParams params = new AbRequestParams();
        // Suppliers are requested per store.
        params.put("store_id", application.mUser.getStore_id());
        httpUtil.get("http://apis.shopapp.example/api/aftermarket/getafterprvmstlist", params,new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // Only the first supplier returned becomes the default; an empty list or any
                // failure silently leaves fmodel null.
                if (result.getResultCode() > 0) {
                    FprvmstResult fResult = AbJsonUtil.fromJson(content, FprvmstResult.class);
                    List<FprvmstModel> list = fResult.getItems();
                    if (list != null && list.size() > 0) {
                        fmodel = list.get(0);
                        tv_d_aftersale_fname.setText(fmodel.getFprvname());
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 日期选择实现
     */
    private void onYearMonthDayPicker(int year, int month, int day, final TextView tv) {
        // A new picker is built on each call and stored in the field so the wheel callbacks below
        // can read its current selection.
        picker = new DatePicker(this);
        picker.setCanLoop(false);//禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);

        // Selectable dates run from 1 January 2019 to 11 January 2030.
        picker.setRangeStart(2019, 1, 1);//起始日期
        picker.setRangeEnd(2030, 1, 11);//结束日期
        picker.setSelectedItem(year, month, day);//初始化当前时间
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Writes the picked date into the given view as year-month-day; SaveClick sends
                // that text unchanged as fddate.
                tv.setText(year + "-" + month + "-" + day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel callback rebuilds the title from the wheel that moved plus the
                // picker's two other current values, so the title follows the selection live.
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }


    //选择日期
    private DatePicker picker;

    public void FDateClick(View view) {
        // Always opens on today's date rather than the date already shown; the date strings are
        // parsed with parseInt.
        onYearMonthDayPicker(Integer.parseInt(CommonDateUtil.getYear()), Integer.parseInt(CommonDateUtil.getMonth()),
                Integer.parseInt(CommonDateUtil.getDay()), tv_d_aftersale_date);
    }

    /**
     * 根据售后ID，载入售后商品数据
     */
    private void refreshTask() {
        AbRequestParams params = new AbRequestParams();
        // fid is the after-sale record id being loaded.
        params.put("fid", amodel.getId());
        params.put("user_id", application.mUser.getUser_id());
        params.put("store_id", application.mUser.getStore_id());
        httpUtil.get("http://apis.shopapp.example/api/aftermarket/getafterdetail",params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(AddAfterSaleActivity.this, R.drawable.ic_load, "载入中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(AddAfterSaleActivity.this);
                // Both lists are cleared before the result code is checked, so a failed response
                // leaves the screen with no rows.
                mList.clear();
                oList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    // The whole response is parsed again as AfterSaleResult; the first item
                    // replaces amodel, so later saves use the server's header fields.
                    List<AfterSaleModel> aList = AbJsonUtil.fromJson(content, AfterSaleResult.class).getItems();
                    oList.addAll(aList);
                    amodel = aList.get(0);
                    if (aList.get(0).getGoods_data() != null && aList.get(0).getGoods_data().size() > 0) {
                        // Rows are copied into mList, so clearing aList afterwards does not touch
                        // what the adapter shows.
                        mList.addAll(aList.get(0).getGoods_data());
                        adapter.notifyDataSetChanged();
                        aList.clear();
                    }
                } else {
                    MsLToastUtil.showToast(AddAfterSaleActivity.this, result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Closes the loading dialog from onStart.
                MsLDialogUtil.removeDialog(AddAfterSaleActivity.this);
                MsLToastUtil.showToast(AddAfterSaleActivity.this, content);
            }

        });
    }

    /**
     * Set by the item click and by the 1021 message just before request 5009 starts.
     */
    private int mposition;//当前编辑条目

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5010 is the only result code the detail screen's row result is read from; any other
        // result leaves the list as it is.
        if (resultCode == 5010) {
            AfterSaleDetailModel model = (AfterSaleDetailModel) data.getSerializableExtra("model");
            // 5009 is an edit of the row at mposition; any other request code, such as 5008,
            // appends a new row.
            if (requestCode == 5009) {
                // The header's goods_data is set to mList itself, so both refer to the same row
                // list.
                mList.set(mposition, model);
                oList.get(0).setGoods_data(mList);
            } else {
                mList.add(model);
                // With no header yet, a blank one is made to hold the rows; this local model
                // shadows the field, so this.amodel is left unchanged.
                if (oList.size() == 0) {
                    AfterSaleModel amodel = new AfterSaleModel();
                    amodel.setGoods_data(mList);
                    oList.add(amodel);
                } else {
                    oList.get(0).setGoods_data(mList);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    //2应用消息接收,重新选择订单逻辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        // 1002 replaces the linked order: its customer, rows and header all take the place of the
        // current ones, and this.amodel is updated so the save uses its order_id, address and
        // phone.
        if (msg.getWhich() == 1002) {//重新选择订单
            AfterSaleModel amodel = (AfterSaleModel) msg.getContent();
            tv_d_aftersale_order.setText(amodel.getOrder_no());
            et_aftersale_uname.setText(amodel.getCust_name());
            oList.clear();
            mList.clear();
            mList.addAll(amodel.getGoods_data());
            oList.add(amodel);
            this.amodel = amodel;
            adapter.notifyDataSetChanged();
        } else if (msg.getWhich() == 1020) {
            // 1020 deletes the row at the given index; the content is cast from Object and unboxed
            // to an int.
            int position = (int) msg.getContent();
            mList.remove(position);
            oList.get(0).setGoods_data(mList);
            adapter.notifyDataSetChanged();
        } else if (msg.getWhich() == 1021) {
            // 1021 opens the row at the given index for editing, the same path as tapping the list
            // item.
            int position = (int) msg.getContent();
            AfterSaleDetailModel goodsModel = mList.get(position);
            mposition = position;
            Intent intent = new Intent(this, AddAfterSaleDetailActivity.class);
            intent.putExtra("model", goodsModel);
            if (oList != null && oList.size() > 0 && oList.get(0).getOrder_id() > 0) {
                intent.putExtra("isrelationorder", 1);
            }
            startActivityForResult(intent, 5009);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, so no exception is raised if registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
