/*
 * Lets the user fill in and submit a purchase order, either new or, when the starting intent
 * carries an fPoNo, an existing one that refreshTask loads first. The goods rows live in mList,
 * which the list adapter shares; a footer under the list holds the order fields. Rows are added
 * through EventBus events and replaced by a detail editor's result, and after each change
 * updatePrice recomputes the totals. Supplier and order type come from server lists shown in a
 * BottomDialog, while salesperson and customer come back through onActivityResult. submitOrder
 * checks the form, posts the order as JSON and, on success, posts a refresh event and closes the
 * screen. The EventBus registration made in onCreate is released in onDestroy.
 */
package com.fennovo.dsdx.activity.activity2024;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.activity.news.OrderEditDetailActivity1;
import com.fennovo.dsdx.adapter.news.adapter2024.AddPchsOrderAdapter;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.crm.activity.AddCustomerActivity;
import com.fennovo.dsdx.crm.activity.CustomListActivity;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.model.new2024.PchsitemModel;
import com.fennovo.dsdx.model.new2024.SelectGroupIndexModel;
import com.fennovo.dsdx.model.news.FprvmstModel;
import com.fennovo.dsdx.model.news.FprvmstResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.OrderTypeModel;
import com.fennovo.dsdx.model.news.OrderTypeResult;
import com.fennovo.dsdx.model.news.PchsmstGoodsModel;
import com.fennovo.dsdx.model.news.PchsmstModel;
import com.fennovo.dsdx.model.news.PchsmstResult;
import com.fennovo.dsdx.model.news.Sh_UserModel;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick method serves every clickable footer and header control, choosing the action by view
 * id.
 */
public class AddPchsOrder extends MsLActivity implements View.OnClickListener {
    private MsLTitleBar mAbTitleBar;
    /**
     * The same list instance is handed to AddPchsOrderAdapter, so any change to it must be
     * followed by notifyDataSetChanged to reach the screen; updatePrice and submitOrder also read
     * it.
     */
    private List<ordergoods> mList = null;
    private ListView mListView;
    private  MyApplication application;
    private AddPchsOrderAdapter ordereditAdpter;
    /**
     * A value of -1 means no order type has been chosen, and submitOrder refuses to send while it
     * stays -1; the order-type dialog sets it, and so does a loaded order's fBillSource.
     */
    private int order_type = -1;
    private TextView tv_o_xsy,tv_o_detail_type,tv_o_detail_d_fdate,tv_d_aftersale_fname;
    /**
     * Supplier code sent as fprvcode; it is set by the supplier dialog or the loaded order, and
     * submitOrder stops while it is empty.
     */
    private String fprvcode;
    /**
     * Index of the row opened for editing by event 1004; a 5005 result later writes the edited row
     * back into this slot.
     */
    private int mposition =0;
    private RelativeLayout r_layout_s_address;
    private LinearLayout layout_s_address,layout_s_address1,btn_s_search_cust,btn_s_search_cust1,layout_s_add_address1;
    private Button btn_s_add_address;
    private View headerview,footerview;
    private TextView tv_s_order_receiver,tv_s_user_tel,tv_s_default_address,tv_s_user_address,tv_o_detail_order_amount;
    /**
     * Handed to the customer editor in EditAddr; after a customer result with a non-empty province
     * it holds "province,city,district" joined by commas.
     */
    private String mcity  = "";
    private String maddress  ="";
    /**
     * Customer id returned with request 1002; it stays 0 until a customer is picked and is sent as
     * "cid".
     */
    private int cid;
    private EditText et_s_name,et_s_tel,et_s_addr,et_store_notice;
    //添加明细
    private TextView btn_store_addr,tv_o_detail_total;
    private Button btn_add_goods;
    /**
     * Shows the actual-payment total, which updatePrice writes.
     */
    @AbIocView(id = R.id.tv_order_famount)
    TextView tv_order_famount;
    /**
     * Salesperson id as text, taken from the loaded order or from a 5014 result, and sent as
     * user_id.
     */
    private String uids;
    /**
     * The annotation's click attribute names AddPOrder as the handler; submitOrder disables this
     * button while a request is running.
     */
    @AbIocView(id = R.id.btn_save_order, click = "AddPOrder")
    Button btn_save_order;

    //获取网络控件类
    private AbHttpUtil httpUtil;
    private List<Sh_UserModel> sh_userModels = new ArrayList<>();
    /**
     * Order number from the intent; a non-empty value puts the screen in edit mode and is sent
     * back as fPoNo.
     */
    private String fPoNo;
    /**
     * 0 for a new order and 1 when editing; submitted as saveFlag.
     */
    private int tag =0;
    /**
     * Defaults to 0 when the intent has no extra; it is used only in the refreshTask query.
     */
    private int store_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_add_pchsorder);
        // The cast gives access to mUser, which supplies the user, store and distributor values
        // for the requests.
        application = (MyApplication) abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("填写订单");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(AddPchsOrder.this);
        // The loaded order is fetched by this store id together with fPoNo.
        store_id  = getIntent().getIntExtra("store_id",0);
        //从修改来
        fPoNo =  getIntent().getStringExtra("fPoNo");
        // refreshTask's success callback writes to mList and to footer views that initListView
        // creates, so it relies on the response arriving after initListView has run below.
        if(!MsLStrUtil.isEmpty(fPoNo)){
            tag = 1;
            refreshTask();
        }
        initListView();
        //注册eventbus
        EventBus.getDefault().register(this);
    }
    /**
     * Builds the footer form, wires its listeners, then attaches the footer before setAdapter, an
     * order that older Android versions require for list footers.
     */
    private void initListView(){
        mListView =  findViewById(R.id.order_edit_list);
        View footView = this.getLayoutInflater().inflate(R.layout.foot_add_pchs_order, null);
        tv_o_detail_order_amount = footView.findViewById(R.id.tv_o_detail_order_amount);
        tv_o_xsy = footView.findViewById(R.id.tv_o_xsy);
        tv_o_xsy.setOnClickListener(this);
        //订单类型
        tv_o_detail_type = footView.findViewById(R.id.tv_o_detail_type);
        tv_o_detail_type.setOnClickListener(this);
        //日期
        tv_o_detail_d_fdate = footView.findViewById(R.id.tv_o_detail_d_fdate);
        tv_o_detail_d_fdate.setOnClickListener(this);
        tv_d_aftersale_fname = footView.findViewById(R.id.tv_d_aftersale_fname);
        tv_d_aftersale_fname.setOnClickListener(this);
        tv_o_detail_total = footView.findViewById(R.id.tv_o_detail_total);
        //备注
        et_store_notice = footView.findViewById(R.id.et_store_notice);
        et_s_name =  footView.findViewById(R.id.et_s_name);
        // Each touch makes the field focusable again and returns false, so the EditText still
        // handles the touch itself (cursor placement and keyboard); the same pattern repeats for
        // the phone and address fields.
        et_s_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_s_name.setFocusable(true);
                et_s_name.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_s_tel =  footView.findViewById(R.id.et_s_tel);
        et_s_tel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_s_tel.setFocusable(true);
                et_s_tel.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_s_addr =  footView.findViewById(R.id.et_s_addr);
        et_s_addr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_s_addr.setFocusable(true);
                et_s_addr.setFocusableInTouchMode(true);
                return false;
            }
        });
        btn_store_addr =  footView.findViewById(R.id.btn_store_addr);
        btn_store_addr.setOnClickListener(this);
        btn_add_goods =  footView.findViewById(R.id.btn_add_goods);
        btn_add_goods.setOnClickListener(this);
        // Passing false keeps the footer from acting as a selectable list item.
        mListView.addFooterView(footView, null, false);
        mList = new ArrayList<ordergoods>();
        // The adapter wraps mList directly, so rows added or replaced later show up after
        // notifyDataSetChanged.
        ordereditAdpter = new AddPchsOrderAdapter(this, mList);
        mListView.setAdapter(ordereditAdpter);
    }
    private void AddHeaderView(){
        headerview = this.getLayoutInflater().inflate(R.layout.item_suborder_haeder, null);
        r_layout_s_address = headerview.findViewById(R.id.r_layout_s_address);
        r_layout_s_address.setOnClickListener(this);
         tv_s_order_receiver = headerview.findViewById(R.id.tv_s_order_receiver);
         tv_s_user_tel =  headerview.findViewById(R.id.tv_s_user_tel);
         tv_s_default_address =  headerview.findViewById(R.id.tv_s_default_address);
         tv_s_user_address =  headerview.findViewById(R.id.tv_s_user_address);
         layout_s_address =   headerview.findViewById(R.id.layout_s_address);
         btn_s_search_cust = headerview.findViewById(R.id.btn_s_search_cust);
         btn_s_search_cust.setOnClickListener(this);
         btn_s_add_address =  headerview.findViewById(R.id.btn_s_add_address);
         btn_s_add_address.setOnClickListener(this);
         layout_s_address1 =   headerview.findViewById(R.id.layout_s_address1);
         btn_s_search_cust1 = headerview.findViewById(R.id.btn_s_search_cust1);
         btn_s_search_cust1.setOnClickListener(this);
         layout_s_add_address1 =  headerview.findViewById(R.id.layout_s_add_address1);
         layout_s_add_address1.setOnClickListener(this);

        mListView.addHeaderView(headerview,null, false);
    }
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_o_detail_d_fdate:
                // Opens the picker preset to today's year, month and day, which CommonDateUtil
                // returns as strings and are parsed to ints here; the chosen date is written into
                // the delivery-date field.
                onYearMonthDayPicker(Integer.parseInt(CommonDateUtil .getYear()),Integer.parseInt(CommonDateUtil .getMonth()), Integer.parseInt(CommonDateUtil .getDay()),tv_o_detail_d_fdate);
                break;
            // Started without a request code, so nothing returns through onActivityResult; in the
            // shown code rows are added only by event 1001 in onMessageEvent.
            case R.id.btn_add_goods://添加商品
                intent = new Intent(this, SearchGoodsActivity.class);
                intent.putExtra("isorder",1);
                intent.putExtra("ispch",1);
                startActivity(intent);
                break;
            case R.id.btn_s_search_cust://查寻客户
            case R.id.btn_s_search_cust1:
                SearchCustClick(view);
                break;
            case R.id.tv_o_detail_type:
                //订单类型
                GetOrderType();
                break;
            // The reply is handled in onActivityResult by result code 5014, which is checked
            // without looking at the request code.
            case R.id.tv_o_xsy:
            //选择销售员
                intent = new Intent(this,UserScreenActivity.class);
                startActivityForResult(intent, 5013);
                break;
            case R.id.r_layout_s_address:
            case R.id.layout_s_add_address1:
                EditAddr(view);
                break;
            // Search, edit and add-customer all use request code 1002, so one branch of
            // onActivityResult handles all three.
            case R.id.btn_s_add_address:
                intent = new Intent(this, AddCustomerActivity.class);
                intent.putExtra("ordertag",1);
                startActivityForResult(intent,1002);
                break;
            case R.id.tv_d_aftersale_fname:
                //供应商
                getafterprvmstlist();
                break;
            case R.id.btn_store_addr://下单门店会员
                getStoreData();

                break;

        }

    }
    /**
     * 刷新商品信息
     */
    private void refreshTask() {
        // Loads the order named by fPoNo and fills the footer and mList from the first returned
        // model; it runs only in edit mode.
        AbRequestParams params_goods = new AbRequestParams();
        params_goods.put( "store_id", store_id);
        params_goods.put( "fPoNo", fPoNo);
        params_goods.put("user_id",application.mUser.getUser_id());
        httpUtil.get("http://api.shop.example/api/pchsmst/getpchsmstinfo", params_goods, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(AddPchsOrder.this, R.drawable.ic_load, "载入中...");
            }
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int i, String content) {
                MsLDialogUtil.removeDialog(AddPchsOrder.this);
                // mList is emptied on every HTTP success, before the result code is checked.
                mList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<PchsmstModel> models =  AbJsonUtil.fromJson(content,PchsmstResult.class).getItems();
                    // Only the first model is used, and the form is filled only when it carries at
                    // least one goods line.
                    if(models.get(0).getGoods_data()!=null&&models.get(0).getGoods_data().size()>0){
                        tv_d_aftersale_fname.setText(models.get(0).getFprvname());//供应商
                        fprvcode = models.get(0).getPrvcode();
                        tv_o_xsy.setText(models.get(0).getUser_name());//销售员
                        uids = models.get(0).getUser_id()+"";
                        tv_o_detail_type.setText(models.get(0).getOrder_typename());//订单类型
                        // Taking the order type from fBillSource lets an edited order pass the
                        // order-type check without reopening the dialog.
                        order_type = models.get(0).getfBillSource();
                        tv_o_detail_order_amount.setText( NumberUtils.formatPrice1(models.get(0).getfAmt())); //订单总额
                        tv_o_detail_total.setText("共"+models.get(0).getfQty()+"件商品");
                        et_s_name.setText(models.get(0).getReceiptcode());
                        et_s_tel.setText(models.get(0).getTel());
                        et_s_addr.setText(models.get(0).getAddr());
                        tv_o_detail_d_fdate.setText(CommonDateUtil.getFormatDetatime(models.get(0).getfDDate()));//交货期
                        et_store_notice.setText(models.get(0).getfRemark());
                        // Each server goods line becomes an ordergoods row; the cover image fills
                        // both image fields.
                        for (PchsmstGoodsModel goods: models.get(0).getGoods_data()) {
                            ordergoods goodsModel = new ordergoods();
                            goodsModel.setGoods_name(goods.getGoods_name());
                            goodsModel.setGoods_image(goods.getGoods_conver());
                            goodsModel.setGoods_images_thum_220(goods.getGoods_conver());
                            goodsModel.setGoods_sku_info(goods.getGoods_sku_info());
                            goodsModel.setGoods_price(goods.getGoods_price());
                            goodsModel.setGoods_id(goods.getGoods_id());
                            goodsModel.setGoods_sku_id(goods.getGoods_sku_id());
                            goodsModel.setGoods_remark(goods.getGoods_remark());
                            goodsModel.setGoods_num(goods.getGoods_num());
                            // The final price starts equal to the list price, so right after
                            // loading the two totals in updatePrice match unless custom rows
                            // differ.
                            goodsModel.setFinal_price(goods.getGoods_price());
                            goodsModel.setIscustmade(goods.getIscustmade());
                            goodsModel.setCustom_cost(goods.getCustom_cost());
                            mList.add(goodsModel);
                        }
                        ordereditAdpter.notifyDataSetChanged();
                        // updatePrice recomputes from the rows and overwrites the amount and count
                        // text set from fAmt and fQty above.
                        updatePrice();
                        models.clear();
                    }
                }else {
                    MsLToastUtil.showToast(AddPchsOrder.this,result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.removeDialog(AddPchsOrder.this);
                MsLToastUtil.showToast(AddPchsOrder.this,content);
            }

            @Override
            public void onFinish() {
            }
        });
    }
    /**
     * 获取订单类型
     */
    private void GetOrderType(){
        // Sends no parameters; on success each order type becomes a key/value pair (key = type id,
        // value = name) in a BottomDialog, and picking one sets order_type and the label.
        AbRequestParams params = new AbRequestParams();
        httpUtil.get("http://api.shop.example/api/pchsmst/getordertype", params,
                new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int i, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<OrderTypeModel> orderTypeModels = AbJsonUtil.fromJson(content,OrderTypeResult.class).getItems();
                    if(orderTypeModels !=null&&orderTypeModels.size()>0){
                        List<KeyValueModel> list = new ArrayList<>();
                        //组装
                        for (int i1 = 0; i1 < orderTypeModels.size(); i1++) {
                            KeyValueModel keyValueModel = new KeyValueModel();
                            keyValueModel.setmKey(orderTypeModels.get(i1).getOrder_type_id());
                            keyValueModel.setmValue(orderTypeModels.get(i1).getOrder_type_name());
                            list.add(keyValueModel);
                        }
                        final BottomDialog bottomDialog = BottomDialog.getInstance(AddPchsOrder.this,list);
                        bottomDialog.setIObjectListener(new IObjectListener() {
                            @Override
                            public void SelectCallBack(Object o) {
                                KeyValueModel keyValueModel = (KeyValueModel) o;
                                order_type = keyValueModel.getmKey();
                                tv_o_detail_type.setText(keyValueModel.getmValue());
                            }
                        });
                        bottomDialog.show();
                    }
                }else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
            }

            // Network failures are ignored here: no dialog is shown and nothing changes.
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
    /**
     * 获取供應商
     */
    private void getafterprvmstlist(){
        // Queries suppliers for the current user's store; picking one stores its code in fprvcode
        // and shows its name.
        AbRequestParams params = new AbRequestParams();
        params.put( "store_id", application.mUser.getStore_id());
        params.put( "user_id", application.mUser.getUser_id());
        params.put( "user_name", application.mUser.getUser_name());
        httpUtil.get("http://api.shop.example/api/goods/getprvmstlist", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                    }
                    //获取数据成功会调用这里
                    @Override
                    public void onSuccess(int i, String content) {
                        AbResult result = new AbResult(content);
                        if (result.getResultCode() > 0) {
                            List<FprvmstModel> fprvmstModels = AbJsonUtil.fromJson(content,FprvmstResult.class).getItems();
                            if(fprvmstModels !=null&&fprvmstModels.size()>0){
                                List<KeyValueModel> list = new ArrayList<>();
                                //组装
                                for (int i1 = 0; i1 < fprvmstModels.size(); i1++) {
                                    KeyValueModel keyValueModel = new KeyValueModel();
                                    // The supplier code goes into mValue1, not the key, and the
                                    // selection callback reads it back from there.
                                    keyValueModel.setmValue1(fprvmstModels.get(i1).getFprvcode());
                                    keyValueModel.setmValue(fprvmstModels.get(i1).getFprvname());
                                    list.add(keyValueModel);
                                }
                                final BottomDialog bottomDialog = BottomDialog.getInstance(AddPchsOrder.this,list);
                                // The search box lets the user filter what may be a long supplier
                                // list.
                                bottomDialog.setShowSearch(true);
                                bottomDialog.setIObjectListener(new IObjectListener() {
                                    @Override
                                    public void SelectCallBack(Object o) {
                                        KeyValueModel keyValueModel = (KeyValueModel) o;
                                        fprvcode = keyValueModel.getmValue1();
                                        tv_d_aftersale_fname.setText(keyValueModel.getmValue());
                                    }
                                });
                                bottomDialog.show();
                            }
                        }else {
                            MsLToastUtil.showToast(result.getResultMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 获取门店数据
     */
    private void getStoreData(){
        AbRequestParams params = new AbRequestParams();
        // Fetches the current user's store and copies the first store's contact, phone and address
        // into the receiver fields, where they can still be edited.
        params.put("store_id", application.mUser.getStore_id() );
        params.put("user_id", application.mUser.getUser_id() );
        httpUtil.get("http://api.shop.example/api/store/getstoreinfo", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(AddPchsOrder.this,"载入中...");
            }
            @Override
            public void onSuccess(int i, String content) {
                // Closes the dialog opened by showloadingdialog with remove(), not removeDialog as
                // the other requests do.
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    List<StoreModel> storeModels =  AbJsonUtil.fromJson(content,StoreListResult.class).getItems();
                    if(storeModels!=null&&storeModels.size()>0){
                        // Province, city, district and street are joined with no separator, so
                        // "A"+"B"+"C"+"D" becomes "ABCD".
                        et_s_addr.setText(storeModels.get(0).getProvices()+storeModels.get(0).getCity()+storeModels.get(0).getDistrict()+storeModels.get(0).getStore_address());
                        et_s_name.setText(storeModels.get(0).getStore_contact());
                        et_s_tel.setText(storeModels.get(0).getStore_tel());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error){
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onFinish() {
            }
        });

    }








    /**
     * 选择日期，年月日。
     */
    private void onYearMonthDayPicker(int yy, int mm, int dd,TextView textview) {
        // The picker is limited to 2019-01-01 through 2030-01-11, and wheel looping is off.
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);//不滚动
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        // A date preset outside this range, such as a current date after 2030-01-11, falls outside
        // what the wheels can show.
        picker.setRangeStart(2019, 1, 1);//开始范围
        picker.setRangeEnd(2030, 1, 11);//结束范围
        picker.setSelectedItem(yy,mm,dd);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are joined as year-month-day with hyphens; submitOrder sends
                // this text as fDDate on the order and on every item.
                textview.setText(year + "-" + month + "-" + day);
            }
        });
        // While the wheels turn, the title shows the date as it would be picked, mixing the wheel
        // just moved with the other two current selections.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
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








    public void SearchCustClick(View view){
        // ordertag=1 is passed to the customer list, and its reply is handled by the 1002/1001
        // branch of onActivityResult.
        Intent intent = new Intent(this, CustomListActivity.class);
        intent.putExtra("ordertag",1);
        startActivityForResult(intent,1002);
    }

    public void EditAddr(View view){
        // Prefills the editor with the header's name and phone plus the stored address, region
        // string and cid, and reuses request code 1002 so the edited customer returns through the
        // same branch.
        Intent order_edit = new Intent(this, AddCustomerActivity.class);
        order_edit.putExtra("ordertag",1);
        order_edit.putExtra("name",tv_s_order_receiver.getText().toString());
        order_edit.putExtra("tel",tv_s_user_tel.getText().toString());
        order_edit.putExtra("address",maddress);
        order_edit.putExtra("city",mcity);
        order_edit.putExtra("cid",cid);
        startActivityForResult(order_edit,1002);
    }

    //保存订单
    public void AddPOrder(View view){
        // Entry point named by the save button's click attribute; all the work is in submitOrder.
        submitOrder();
    }
    /**
     * 更新价格
     */
    private void updatePrice() {
        // Sums over all rows, with the custom fee counted per unit in both totals; the counter is
        // a float, so the count label reads like "共3.0件商品".
        double ffinal_price = 0;
        double sprice = 0;
        float goods_num = 0;
        for ( int j = 0; j < mList.size(); j++) {//统计商品总额，数量,参考价格
            ordergoods item = mList.get(j);
            // Example: final price 10, list price 12, custom fee 2 and quantity 3 add 10*3+2*3=36
            // here, 12*3+2*3=42 to sprice, and 3 to goods_num.
            ffinal_price += item.getFinal_price() * item.getGoods_num() + (item.getCustom_cost() * item.getGoods_num());
            sprice +=  item.getGoods_price() * item.getGoods_num() + (item.getCustom_cost() * item.getGoods_num());
            goods_num += item.getGoods_num();
        }
        // The actual payment uses final prices, while the footer amount below uses list prices.
        tv_order_famount.setText("实际付款："+NumberUtils.formatPrice(ffinal_price));
        tv_o_detail_order_amount.setText(NumberUtils.formatPrice1(sprice));
        // The item count is the sum of quantities, not the number of rows.
        tv_o_detail_total.setText("共"+goods_num+"件商品");
    }
    /**
     * 修改、新增提交订单
     */
    private void submitOrder() {
        //判断不为空话
        if(MsLStrUtil.isEmpty(tv_o_detail_d_fdate.getText().toString())){
            MsLToastUtil.showToast("请选择订单交期");
            return;
        }
        // The checks run in a fixed order (delivery date, receiver, phone, address, supplier,
        // order type, goods), and the first failure shows its message and stops before anything is
        // sent.
        if(MsLStrUtil.isEmpty(et_s_name.getText().toString())){
            MsLToastUtil.showToast("请选填写收货人");
            return;
        }
        if(MsLStrUtil.isEmpty(et_s_tel.getText().toString())){
            MsLToastUtil.showToast("请填写收货人电话");
            return;
        }
        if(MsLStrUtil.isEmpty(et_s_addr.getText().toString())){
            MsLToastUtil.showToast("请填写收货地址");
            return;
        }
        if(MsLStrUtil.isEmpty(fprvcode)){
            MsLToastUtil.showToast("请选择供应商");
            return;
        }
        // -1 is the unset value of order_type.
        if(order_type==-1){
            MsLToastUtil.showToast(this,"请选择订单类型！");
            return;
        }
        // An order needs at least one goods row.
        if(mList.size()==0){
            MsLToastUtil.showToast(this,"请添加商品！");
            return;
        }
        // Converts each row into a PchsitemModel; tax values and received quantity are sent as
        // zero.
        final  List<PchsitemModel> items = new ArrayList<>();
        PchsitemModel pchsitemModel;
        for (int i = 0; i <mList.size(); i++) {
            ordergoods model = mList.get(i);
            pchsitemModel = new PchsitemModel();
            pchsitemModel.setGoods_id(model.getGoods_id());
            pchsitemModel.setfQty(model.getGoods_num());
            pchsitemModel.setFinal_price(model.getFinal_price());
            // The unit price fUp and final_price both carry the row's final price.
            pchsitemModel.setfUp(model.getFinal_price());
            pchsitemModel.setSkuid(model.getGoods_sku_id());
            pchsitemModel.setfTaxRate(0.0);//税率
            pchsitemModel.setTaxid(0);//税率ID
            pchsitemModel.setTaxfun(0);//含税
            pchsitemModel.setfRecQty(0.0);//到货数量
            // Every item gets the same delivery date as the whole order.
            pchsitemModel.setfDDate(tv_o_detail_d_fdate.getText().toString());//交货日期
            pchsitemModel.setfRemark(model.getGoods_remark());//商品备注
            pchsitemModel.setIscustmade(model.getIscustmade()); //是否定制 0 常规商品 1定制商品
            pchsitemModel.setCustom_cost(model.getCustom_cost());//定制费
            // All items carry the order-level order_type as their goods type.
            pchsitemModel.setGoods_type(order_type);//商品类型
            items.add(pchsitemModel);
        }
        // The button stays disabled until the response arrives, so repeated taps cannot send a
        // second request; both onSuccess and onFailure enable it again.
        btn_save_order.setEnabled(false);
        // The map is built inside getJson, so the views' text is read when getJson is called, not
        // when params is created.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> params = new HashMap<String, String>();
                // cid stays 0 if no customer was picked; user_id is uids, which can still be null
                // when no salesperson was chosen.
                params.put("cid", cid + "");  //客户id
                params.put("user_id",uids);  //销售员
                params.put("user_name",application.mUser.getUser_name() + "");//制单人员名
                params.put("store_id",application.mUser.getStore_id() + "");//门店id
                params.put("is_distributor",application.mUser.getIs_distributor() + "");//门店类型
                params.put("fDDate",tv_o_detail_d_fdate.getText().toString());//到货日期
                params.put("addr",et_s_addr.getText().toString());
                params.put("receiptcode",et_s_name.getText().toString());
                params.put("tel",et_s_tel.getText().toString());
                params.put("order_type",order_type+"");//订单类型
                params.put("cuser",application.mUser.getUser_id() + "");//制单人员
                params.put("fprvcode",fprvcode);//供应商
                // The items list is serialized first and stored as a string value inside the outer
                // JSON object.
                params.put("items",AbJsonUtil.toJson(items));
                params.put("fRemark",et_store_notice.getText().toString());
                // saveFlag 1 with the loaded fPoNo marks an update, and 0 marks a new order, where
                // fPoNo is null.
                params.put("saveFlag",tag+"");
                params.put("fPoNo",fPoNo);
                return AbJsonUtil.toJson(params);
            }
        };
        // Posts the JSON body and shows a progress dialog until a response arrives.
        httpUtil.postJson("http://api.shop.example/api/pchsmst/addpch", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showProgressDialog(AddPchsOrder.this, 0, "正在提交...");
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(AddPchsOrder.this);
                AbResult result = new AbResult(content);
                btn_save_order.setEnabled(true) ;
                // On a positive result code it posts a MessageEvent with which=1140 and content
                // "刷新" to EventBus subscribers, then closes this screen.
                if (result.getResultCode() > 0) {
                    MessageEvent msg = new MessageEvent("刷新");
                    msg.setWhich(1140);
                    EventBus.getDefault().post(msg);
                    finish();

                }
                // The server's message is shown whether or not the save succeeded.
                MsLToastUtil.showToast(AddPchsOrder.this,result.getResultMessage());
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // A network failure shows no message; it only clears the dialog so the user can
                // try again.
                MsLDialogUtil.removeDialog(AddPchsOrder.this);
                btn_save_order.setEnabled(true);
            }
            @Override
            public void onFinish() {
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Three independent checks follow, so one result could match more than one branch.
        super.onActivityResult(requestCode, resultCode, intent);
        // Customer picked, edited or added: request 1002 returning result 1001.
        if(requestCode==1002 && resultCode == 1001){
            // A missing id gives 0; the header layouts switch to the filled-address view only when
            // the id is positive.
            cid = intent.getIntExtra("id",0);
            String uname = intent.getStringExtra("name");
            String tel = intent.getStringExtra("phone");
            String address = intent.getStringExtra("address");
            String provices = intent.getStringExtra("provices");
            String city = intent.getStringExtra("city");
            String district = intent.getStringExtra("district");
            tv_s_order_receiver.setText(uname);
            tv_s_user_tel.setText(tel);
            maddress = address;
            // Without a province, mcity keeps its earlier value.
            if(!MsLStrUtil.isEmpty(provices)){
                mcity =  provices+","+city+","+district;
            }
            // The label joins the region parts and the street with no separators.
            tv_s_user_address.setText(provices+city+district+address);
            if(cid>0){
                layout_s_address.setVisibility(View.GONE);
                r_layout_s_address.setVisibility(View.VISIBLE);
                layout_s_address1.setVisibility(View.VISIBLE);
            }
        }
        //销售员
        if(resultCode == 5014){
            // The salesperson id arrives as a string extra and is stored as-is in uids.
            uids = intent.getStringExtra("id");
            String name = intent.getStringExtra("name");
            tv_o_xsy.setText(name);
        }
        // An edited row comes back as a serialized ordergoods; it replaces the row at mposition,
        // the index saved by the last 1004 event.
        if(resultCode == 5005){
            ordergoods ordergoods = (ordergoods) intent.getSerializableExtra("model");
            mList.set(mposition,ordergoods);
            ordereditAdpter.notifyDataSetChanged();
            updatePrice();
        }
    }
    /**
     * Delivered on the main thread, so the handler may touch views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        // 1001 adds a goods row and 1004 opens the editor for an existing row; any other value is
        // ignored.
        switch (event.getWhich()) {
            case 1001://添加商品回调
                ordergoods ordergoods = (ordergoods) event.getContent();
                for (int i = 0; i < mList.size(); i++) {
                    // A new row is rejected if any existing row has the same SKU id and that
                    // existing row is a regular item (iscustmade 0); for example, SKU 7 can be
                    // added again only while every earlier SKU 7 row is a custom item.
                    if(ordergoods.getGoods_sku_id() ==  mList.get(i).getGoods_sku_id() && mList.get(i).getIscustmade() ==0){
                        MsLToastUtil.showToast("常规商品不能重复添加！");
                        return;
                    }
                }
                // The row is appended, the adapter is refreshed and the totals are recomputed.
                mList.add(ordergoods);
                ordereditAdpter.notifyDataSetChanged();
                for (int i = 0; i < mList.size(); i++) {
                }
                updatePrice();
                // Reminds the user that the change takes effect only after the order is saved.
                MsLToastUtil.showToast("保存之后正式生效!");
                break;
            case 1004://商品修改
                // Remembers the row index so the 5005 result can write the edited row back to the
                // same position.
                SelectGroupIndexModel selectGroupIndexModel = (SelectGroupIndexModel) event.getContent();
                mposition = selectGroupIndexModel .getPosition();
                // The editor is opened with type 2, tag 1, the row's category id and the row
                // itself, under request code 5003.
                Intent order_edit_detail = new Intent(this, OrderEditDetailActivity1.class);
                order_edit_detail.putExtra("type", 2);
                order_edit_detail.putExtra("gcat_id",mList.get(mposition).getGcat_id());
                order_edit_detail.putExtra("model", mList.get(mposition));
                order_edit_detail.putExtra("tag",1);
                startActivityForResult(order_edit_detail, 5003);
                break;
        }
    }

  @Override
  public void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids unregistering an instance that is not registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);//解除绑定
        }
    }

}
