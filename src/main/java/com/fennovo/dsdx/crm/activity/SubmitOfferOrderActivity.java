/*
 * Loads the goods of a project offer from the server and shows them as a one-store order in an
 * expandable list, with a footer form for delivery date, freight, logistics, receiver and remarks,
 * then submits that form as an order. refreshTask fills mList and sList and writes the totals into
 * the footer. Customer, address, gift and goods-edit choices come back through onActivityResult
 * and EventBus events, which update shared fields such as cid, mposition, exp_id and torder.
 * submitOrder checks the form, turns the goods of the first group into CartModel entries and posts
 * them as JSON. On success it opens the result screen, posts a close event and finishes.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.addapp.pickers.picker.DatePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.SubmitOrderOkActivity;
import com.fennovo.dsdx.activity.news.GiftSelectionListActivity;
import com.fennovo.dsdx.activity.news.LogisticsListActivity;
import com.fennovo.dsdx.activity.news.OrderEditDetailActivity1;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.crm.adapter.SubmitOfferOrderAdapter;
import com.fennovo.dsdx.crm.model.OfferGoodsModel;
import com.fennovo.dsdx.crm.model.OfferModel;
import com.fennovo.dsdx.crm.model.OfferResult;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AddressModel;
import com.fennovo.dsdx.model.AddressResult;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.ShopCarModel;
import com.fennovo.dsdx.model.ShopGoodsInfo;
import com.fennovo.dsdx.model.news.CartModel;
import com.fennovo.dsdx.model.news.LogisticsModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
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
 * Serves as its own click listener for the views registered in initView. SearchCustClick and
 * EditAddr are public because the AbIocView click attributes bind them to views by method name.
 */
public class SubmitOfferOrderActivity extends MsLActivity implements View.OnClickListener{
    private MsLTitleBar mAbTitleBar;
    private AbHttpUtil httpUtil;
    private ExpandableListView ms_order_listList = null;
    /**
     * Replaced by a new instance on each successful refreshTask, so code that calls
     * notifyDataSetChanged always reaches the adapter currently attached to the list.
     */
    private SubmitOfferOrderAdapter myListViewAdapter = null;
    /**
     * Holds zero or one ShopCarModel, because refreshTask clears it before adding a single group.
     * Every reader uses index 0, so it must not be empty when those paths run.
     */
    private List<ShopCarModel> mList = null;
    private View footerview;

    //当前选中的商品
    private List<ShopGoodsInfo> sList = null;
    /**
     * Set by events 1091 and 1004 before another screen opens, and read later by event 1090 and by
     * the 5005 result. The later handlers rely on that earlier call to have picked the row.
     */
    private int mposition;

    private RelativeLayout r_layout_s_address;//收货地址
    @AbIocView(id = R.id.layout_s_address1)
    LinearLayout layout_s_address1;//收货地址
    @AbIocView(id = R.id.layout_s_add_address1,click = "EditAddr")
    LinearLayout layout_s_add_address1;//添加收货地址
    @AbIocView(id = R.id.tv_s_order_receiver)
    TextView tv_s_order_receiver;//收货人
    @AbIocView(id = R.id.tv_s_user_tel)
    TextView tv_s_user_tel;//收货电话
    @AbIocView(id = R.id.tv_s_user_address)
    TextView tv_s_user_address;//收货地址

    @AbIocView(id = R.id.tv_s_default_address)
    TextView tv_s_default_address;//添加默认地址，默认显示

    @AbIocView(click = "SearchCustClick",id=R.id.btn_s_search_cust)
    LinearLayout btn_s_search_cust;
    @AbIocView(click = "SearchCustClick",id=R.id.btn_s_search_cust1)
    LinearLayout btn_s_search_cust1;

    private LinearLayout layout_s_address,layout_sub_foot;
    private Button btn_add_to_order,btn_freight,btn_s_add_address;
    private ToggleButton tgbtn_points_ctrl;

    private TextView tv_user_points,tv_s_order_amount,tv_order_fdate,tv_s_order_total_num;
    private TextView tv_order_freight_type,tv_order_freight_logistics;
    private EditText et_s_order_freight,et_s_order_message,et_s_name,et_s_tel,et_s_addr;
    @AbIocView(id=R.id.tv_s_order_pic)
    TextView tv_s_order_pic;

    /**
     * The user's points from the loaded offer. The points toggle divides this by 100 to get a cash
     * discount.
     */
    private double upoints;
    /**
     * The order total before points. The points toggle uses it as its base, and the 5005 result
     * recomputes it.
     */
    private double torder;

    private MyApplication application;
    /**
     * Project id from the launching intent. It is sent as project_id when loading and when
     * submitting, and submitOrder refuses to run when it is empty.
     */
    private String ids="";
    /**
     * freightCommitment is 2 when the seller bears freight and 1 when the customer does, matching
     * the dialog keys 0 and 1. A cid of 0 means no customer is chosen yet. exp_id stays 0 until a
     * logistics event arrives. offer_id is sent as order_id.
     */
    private int address_id=0,store_id=0,freightCommitment=2,source_store_id=0,cid,offer_id,exp_id=0;
    /**
     * mcity and maddress are filled from the customer result and passed back to the customer
     * screen by EditAddr. crm_node_id is used for loading and node_id for submitting.
     */
    private String mcity="",maddress="",node_id="",crm_node_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base activity can apply the transparent status bar
        // while it sets up its window.
        setTransparent(true); //透明状态栏功能
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_submit_order);
        application=(MyApplication)abApplication;
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText(R.string.tv_my_s_order);
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        Intent intent=getIntent();
        // getStringExtra returns null for any key the launcher did not supply, so these three
        // fields can be null.
        ids=intent.getStringExtra("ids");
        node_id=intent.getStringExtra("node_id");
        crm_node_id=intent.getStringExtra("crm_node_id");
        // initView must come first because the refreshTask callback writes into the lists, adapter
        // and footer views that initView creates.
        initView();
        refreshTask();
        // Registration lets onMessageEvent receive events from the gift, logistics and edit
        // screens. onDestroy removes it again.
        EventBus.getDefault().register(this);
    }

    /***
     * 初始化
     */
    private void initView() {
        r_layout_s_address=(RelativeLayout)findViewById(R.id.r_layout_s_address);
        r_layout_s_address.setVisibility(View.VISIBLE);

        ms_order_listList=(ExpandableListView)findViewById(R.id.ms_order_listList);

        //底部数据
        footerview=getLayoutInflater().inflate(R.layout.item_suborder_footer, null);
        layout_sub_foot=(LinearLayout)footerview.findViewById(R.id.layout_sub_foot);
        layout_sub_foot.setVisibility(View.VISIBLE);
        tv_user_points=(TextView)footerview.findViewById(R.id.tv_user_points);
        tv_s_order_amount=(TextView)footerview.findViewById(R.id.tv_s_order_amount);
        tv_s_order_total_num=(TextView)footerview.findViewById(R.id.tv_s_order_total_num);

        //交货日期
        tv_order_fdate=(TextView)footerview.findViewById(R.id.tv_order_fdate);
        tv_order_fdate.setOnClickListener(this);
        //订单备注
        et_s_order_message=(EditText)footerview.findViewById(R.id.et_s_order_message);
        // Makes the field focusable when it is touched. Returning false lets the EditText still
        // handle the touch, so the cursor and keyboard work as usual. The same pattern is repeated
        // for the freight, name, phone and address fields.
        et_s_order_message.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_s_order_message.setFocusable(true);
                et_s_order_message.setFocusableInTouchMode(true);
                return false;
            }
        });
        //物流信息
        tv_order_freight_logistics=(TextView)footerview.findViewById(R.id.tv_order_freight_logistics);
        tv_order_freight_logistics.setOnClickListener(this);
        //运费承担方式
        tv_order_freight_type=(TextView)footerview.findViewById(R.id.tv_order_freight_type);
        tv_order_freight_type.setOnClickListener(this);
        //运费
        et_s_order_freight=(EditText)footerview.findViewById(R.id.et_s_order_freight);
        btn_freight=(Button)footerview.findViewById(R.id.btn_freight);
        // Only warns when no freight bearer has been chosen; otherwise the button does nothing.
        btn_freight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MsLStrUtil.isEmpty(tv_order_freight_type.getText().toString())){
                    MsLToastUtil.showToast("请选择运费承担方式！");
                }

            }
        });
        et_s_order_freight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_s_order_freight.setFocusable(true);
                et_s_order_freight.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Recomputes the displayed total from the freight text each time it changes.
        et_s_order_freight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skips empty text and a lone ".", because Double.parseDouble throws on both while
                // the user is still typing.
                if(!MsLStrUtil.isEmpty(et_s_order_freight.getText().toString())&&!".".equals(et_s_order_freight.getText().toString())){
                    double mfreight=Double.parseDouble(et_s_order_freight.getText().toString());
                    if(mfreight>=0) {
                        // Freight is added only when the customer bears it (freightCommitment 1).
                        // For example, a total of 100 and freight 15 show 115 in both total
                        // fields. When the seller bears freight, the totals are left unchanged.
                        if(freightCommitment==1&&!mList.isEmpty()){
                            tv_s_order_amount.setText(NumberUtils.formatPrice(mList.get(0).getTotal_price()+mfreight));
                            tv_s_order_pic.setText(NumberUtils.formatPrice(mList.get(0).getTotal_price()+mfreight));
                        }
                    }
                }
            }
        });
        //收货人姓名
        et_s_name=(EditText)footerview.findViewById(R.id.et_s_name);
        et_s_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_s_name.setFocusable(true);
                et_s_name.setFocusableInTouchMode(true);
                return false;
            }
        });
        //收货人电话
        et_s_tel=(EditText)footerview.findViewById(R.id.et_s_tel);
        et_s_tel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_s_tel.setFocusable(true);
                et_s_tel.setFocusableInTouchMode(true);
                return false;
            }
        });
        //收货地址
        et_s_addr=(EditText)footerview.findViewById(R.id.et_s_addr);
        et_s_addr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_s_addr.setFocusable(true);
                et_s_addr.setFocusableInTouchMode(true);
                return false;
            }
        });
        //是否使用积分
        tgbtn_points_ctrl=(ToggleButton)footerview.findViewById(R.id.tgbtn_points_ctrl);

        // isSelectable false keeps the footer from reacting to list item clicks. The data argument
        // is null because the footer carries no item.
        ms_order_listList.addFooterView(footerview, null, false);
        mList = new ArrayList<ShopCarModel>();
        sList=new ArrayList<ShopGoodsInfo>();
        cartList=new ArrayList<CartModel>();
        myListViewAdapter=new SubmitOfferOrderAdapter(this,mList);
        // A null group indicator removes the expand arrow. Groups are forced open in refreshTask
        // and cannot be collapsed, so the arrow would mislead.
        ms_order_listList.setGroupIndicator(null);

        btn_add_to_order=(Button)findViewById(R.id.btn_add_to_order);
        btn_add_to_order.setOnClickListener(this);

        layout_s_address=(LinearLayout)findViewById(R.id.layout_s_address);
        // The add-address layout starts hidden. The address request and the customer result switch
        // between it and the address card.
        layout_s_address.setVisibility(View.GONE);
        btn_s_add_address=(Button)findViewById(R.id.btn_s_add_address);
        btn_s_add_address.setOnClickListener(this);
        // When checked, the shown total drops by the points divided by 100. For example, torder
        // 100 and upoints 500 show 95. When unchecked, torder is shown again.
        tgbtn_points_ctrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    tv_s_order_pic.setText(NumberUtils.formatPrice(torder-(upoints/100)));
                }else{
                    tv_s_order_pic.setText(NumberUtils.formatPrice(torder));
                }
            }
        });
    }

    /**
     * Fetches one address of the current user by id and shows it in the header card, keeping its
     * id in address_id.
     */
    private void GetUserAddressById(int addressid){
        AbRequestParams params=new AbRequestParams();
        params.put("user_id",application.mUser.getUser_id());
        params.put("address_id",addressid);
        // Shows a loading dialog on start. The dialog is removed in both onSuccess and onFailure,
        // because onFinish is empty.
        httpUtil.get("http://apis.store.example/api/user/getuseraddressbyid", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SubmitOfferOrderActivity.this,"载入中...");
            }
            @Override
            public void onFinish() {

            }
            @Override
            public void onSuccess(int i, String s) {
                MsLDialogUtil.remove();
                AbResult result=new AbResult(s);
                // A positive result code means the address was found. The address card is then
                // shown and the add-address layout hidden; otherwise the reverse happens.
                if(result.getResultCode()>0){
                    if(r_layout_s_address.getVisibility()!=View.VISIBLE)
                    {r_layout_s_address.setVisibility(View.VISIBLE);}
                    if(layout_s_address.getVisibility()!=View.GONE)
                    {layout_s_address.setVisibility(View.GONE);}
                    // Only the first returned item is used. The default-address label shows only
                    // when its is_default flag equals 1.
                    List<AddressModel> list= AbJsonUtil.fromJson(s, AddressResult.class).getItems();
                    if(list!=null&&list.size()>0){
                        if(list.get(0).getIs_default()==1){
                            tv_s_default_address.setVisibility(View.VISIBLE);
                        }else{
                            tv_s_default_address.setVisibility(View.GONE);
                        }
                        tv_s_order_receiver.setText(list.get(0).getReceiver());
                        // The phone number is passed through CommonUtil.GetHideMobileNo before it
                        // is displayed.
                        tv_s_user_tel.setText(CommonUtil.GetHideMobileNo(list.get(0).getMob_phone()));
                        // Removes dashes and spaces from the area text, then appends the street
                        // address to form one display line.
                        String address=list.get(0).getAreainfo().replace("-","").replace(" ","")+list.get(0).getAddress();
                        tv_s_user_address.setText(address);
                        address_id=list.get(0).getAddress_id();
                    }
                }else{
                    layout_s_address.setVisibility(View.VISIBLE);
                    r_layout_s_address.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(SubmitOfferOrderActivity.this,"网络异常，请稍后重试");
            }
        });
    }

    /**刷新任务*/
    private void refreshTask(){
        AbRequestParams params=new AbRequestParams();
        params.put("user_id",application.mUser.getUser_id());
        params.put("store_id",application.mUser.getStore_id());
        // Sends the current cid. On the call from onCreate this is still the field default of 0.
        params.put("cust_id",cid);
        params.put("project_id",ids);
        params.put("node_id",crm_node_id);
        httpUtil.get("http://apis.store.example/api/project/getprojectoffergoodslist", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SubmitOfferOrderActivity.this,"载入中...");
            }
            @Override
            public void onFinish() {

            }
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // Clears the old rows and refreshes the current adapter before parsing. This
                // empties the list even if the response later yields no goods.
                mList.clear();
                sList.clear();
                myListViewAdapter.notifyDataSetChanged();
                AbResult result=new AbResult(content);
                if(result.getResultCode()>0) {
                    // Only the first OfferModel is used. Its goods rows are copied into pList so
                    // that pList can be cleared afterwards.
                    List<OfferModel> offerModels = AbJsonUtil.fromJson(content, OfferResult.class).getItems();
                    if(offerModels!=null&&offerModels.size()>0) {
                        List<OfferGoodsModel> pList=new ArrayList<OfferGoodsModel>();
                        pList.addAll(offerModels.get(0).getList());
                        if(pList.size()>0) {
                            // Store, user, count and total price for the single group come from
                            // the first goods row. The response is taken to repeat these values on
                            // every row.
                            ShopCarModel shopCar = new ShopCarModel();
                            shopCar.setStore_id(pList.get(0).getStore_id());
                            shopCar.setStore_name(pList.get(0).getStore_name());
                            shopCar.setUser_id(pList.get(0).getUser_id());
                            shopCar.setTotal_num(pList.get(0).getTotal_num());
                            shopCar.setTotal_price(pList.get(0).getTotal_price());
                            List<ShopGoodsInfo> shopGoodsInfos = new ArrayList<ShopGoodsInfo>();
                            // The receiver name, phone and address go into both the editable
                            // footer fields and the header text views, so submitOrder can send
                            // them without further input.
                            et_s_name.setText(pList.get(0).getBuyer_name());
                            tv_s_order_receiver.setText(pList.get(0).getBuyer_name());
                            et_s_tel.setText(pList.get(0).getPhone());
                            tv_s_user_tel.setText(pList.get(0).getPhone());
                            et_s_addr.setText(pList.get(0).getAddress());
                            tv_s_user_address.setText(pList.get(0).getAddress());
                            // Overwrites cid and offer_id with the values from the server. A
                            // returned customer therefore enables the cid checks in submitOrder
                            // and in the event handlers.
                            cid=pList.get(0).getCustid();
                            offer_id=pList.get(0).getOffer_id();

                            // Turns each offer goods row into a ShopGoodsInfo. The goods price
                            // fills both final_price and store_price, and the custom-made flag,
                            // remark and custom cost are copied for later edits.
                            for (int j = 0; j < pList.size(); j++) {
                                ShopGoodsInfo shopInfo = new ShopGoodsInfo();
                                shopInfo.setGoods_id(pList.get(j).getGoods_id());
                                shopInfo.setGoods_name(pList.get(j).getGoods_name());
                                shopInfo.setGoods_num(pList.get(j).getGoods_num());
                                shopInfo.setSku_id(pList.get(j).getGoods_sku_id());
                                shopInfo.setSpecnames(pList.get(j).getSpecnames());
                                shopInfo.setFinal_price(pList.get(j).getGoods_price());
                                shopInfo.setStore_price(pList.get(j).getGoods_price());
                                shopInfo.setGoods_images_thum_220(pList.get(j).getGoods_images_thum_220());

                                shopInfo.setIscustmade(pList.get(j).getIscustmade());
                                shopInfo.setGoods_mark(pList.get(j).getGoods_remark());
                                shopInfo.setCustom_cost(pList.get(j).getCustom_cost());
                                shopGoodsInfos.add(shopInfo);
                            }
                            shopCar.setGoods_data(shopGoodsInfos);
                            mList.add(shopCar);
                            sList.addAll(mList.get(0).getGoods_data());
                            // A fresh adapter is built over mList and attached. Because of this,
                            // the adapter from initView is never shown once a load succeeds.
                            myListViewAdapter=new SubmitOfferOrderAdapter(SubmitOfferOrderActivity.this,mList);
                            ms_order_listList.setAdapter(myListViewAdapter);
                            // getCount also counts the footer added in initView, so the loop stops
                            // one short and expands only real groups. For example, one group plus
                            // the footer gives a count of 2 and expands group 0.
                            int count = ms_order_listList.getCount();
                            for (int i = 0; i< count-1; i++)
                            {
                                ms_order_listList.expandGroup(i);
                            }
                            // Returning true consumes group clicks, so the expanded groups cannot
                            // be collapsed.
                            ms_order_listList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
                            {
                                @Override
                                public boolean onGroupClick(ExpandableListView expandableListView, View view,
                                                            int i, long l) {
                                    return true;
                                }
                            });
                            pList.clear();

                            // Shows the server total in both total fields and the points line. For
                            // example, 500 points show as worth 5 yuan.
                            tv_s_order_pic.setText(NumberUtils.formatPrice(mList.get(0).getTotal_price()));
                            store_id=mList.get(0).getStore_id();
                            tv_user_points.setText("共" + mList.get(0).getUser_points() + "个积分,可抵现"+NumberUtils.formatPrice1(mList.get(0).getUser_points()/100.0)+"元");
                            tv_s_order_amount.setText(NumberUtils.formatPrice(mList.get(0).getTotal_price()));
                            tv_s_order_total_num.setText("共" + mList.get(0).getTotal_num() + "件商品");
                            // Keeps the points and the total so the points toggle can recompute
                            // the shown price later.
                            upoints=mList.get(0).getUser_points();
                            torder=mList.get(0).getTotal_price();
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(SubmitOfferOrderActivity.this,"网络异常，请稍后重试");
            }


        });
    }

    //购物车
    private List<CartModel> cartList;

    /**
     * 提交订单
     */
    private void submitOrder(final String mkey){
        // The checks run in a fixed order: customer, project, delivery date, freight, receiver
        // name, phone, address, goods. The first failure shows a toast and stops the submission.
        if(cid==0){
            MsLToastUtil.showToast(SubmitOfferOrderActivity.this,"请添加客户！");
            return;
        }
        if(MsLStrUtil.isEmpty(ids)){
            MsLToastUtil.showToast(SubmitOfferOrderActivity.this,"选择的商品失效,请重新选择！");
            return;
        }
        if(MsLStrUtil.isEmpty(tv_order_fdate.getText().toString())){
            MsLToastUtil.showToast("请选择订单交期");
            return;
        }
        if(!MsLStrUtil.isEmpty(et_s_order_freight.getText().toString())){
            // Empty freight is allowed. A lone "." or a negative value is rejected before the
            // parse result is used.
            if(".".equals(et_s_order_freight.getText().toString())||Double.parseDouble(et_s_order_freight.getText().toString())<0){
                MsLToastUtil.showToast("运费不能小于0元！");
                return;
            }
        }
        if(MsLStrUtil.isEmpty(et_s_name.getText().toString())){
            MsLToastUtil.showToast("请选填写收货人");
            return;
        }
        if(MsLStrUtil.isEmpty(et_s_tel.getText().toString())){
            MsLToastUtil.showToast("请填写收货人电话");
            return;
        }
        if(MsLStrUtil.isEmpty(et_s_addr.getText().toString())){
            MsLToastUtil.showToast("请填写收货人地址");
            return;
        }
        if(mList.isEmpty()){
            MsLToastUtil.showToast(SubmitOfferOrderActivity.this,"选择的商品失效,请重新选择！");
            return;
        }
        // Copies each goods row into a CartModel, including the edited quantity, price, custom
        // image, remark, spec names, custom cost and gifts.
        cartList.clear();
        for(int i=0;i<mList.get(0).getGoods_data().size();i++){
            CartModel cartModel=new CartModel();
            cartModel.setCart_id(mList.get(0).getGoods_data().get(i).getCart_id());
            cartModel.setGoods_num(mList.get(0).getGoods_data().get(i).getGoods_num());
            cartModel.setFinal_price(mList.get(0).getGoods_data().get(i).getFinal_price());
            cartModel.setGoods_id(mList.get(0).getGoods_data().get(i).getGoods_id());
            cartModel.setSku_id(mList.get(0).getGoods_data().get(i).getSku_id());
            cartModel.setGoods_image(mList.get(0).getGoods_data().get(i).getCustom_image());
            cartModel.setGoods_remark(mList.get(0).getGoods_data().get(i).getGoods_mark());
            cartModel.setGoods_sku_info(mList.get(0).getGoods_data().get(i).getSpecnames());

            cartModel.setIscustmade(mList.get(0).getGoods_data().get(i).getIscustmade());
            cartModel.setCustom_cost(mList.get(0).getGoods_data().get(i).getCustom_cost());
            cartModel.setGiftlist(mList.get(0).getGoods_data().get(i).getGiftlist());
            // The attribute list is sent only for custom-made goods, where iscustmade equals 1.
            if(cartModel.getIscustmade()==1){
                cartModel.setAttrlist(mList.get(0).getGoods_data().get(i).getAttrlist());
            }
            cartList.add(cartModel);
        }

        // The body map is built inside getJson. Field and view values are read each time getJson
        // runs, not when this object is created.
        AbJsonParams jsonParams=new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String,String> map=new HashMap<String, String>();
                map.put("cid",String.valueOf(cid));
                map.put("user_id",String.valueOf(application.mUser.getUser_id()));
                // The cart entries are serialized to a JSON string and sent as one string value
                // inside the outer JSON map.
                map.put("cart_ids", AbJsonUtil.toJson(cartList));
                map.put("order_message",et_s_order_message.getText().toString());
                map.put("is_distributor",String.valueOf(application.mUser.getIs_distributor()));
                map.put("menberKey",mkey);
                map.put("store_id",String.valueOf(application.mUser.getStore_id()));
                map.put("fdate",tv_order_fdate.getText().toString());
                map.put("freightCommitment",String.valueOf(freightCommitment));
                map.put("shipping_fee",et_s_order_freight.getText().toString());
                map.put("address",et_s_addr.getText().toString());
                map.put("buyer_name",et_s_name.getText().toString());
                map.put("buyer_phone",et_s_tel.getText().toString());
                map.put("exp_id",String.valueOf(exp_id));
                // offer_id, taken from the loaded goods, is sent under the key order_id.
                map.put("order_id",String.valueOf(offer_id));
                map.put("project_id",String.valueOf(ids));
                map.put("node_id",String.valueOf(node_id));
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("https://apis.store.example/api/project/submituserofferorder", jsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(SubmitOfferOrderActivity.this);
                AbResult abResult=new AbResult(content);
                if(abResult.getResultCode()>0){
                    // Only a caller that passes a non-empty key copies user_id into m_userid. The
                    // submit button always passes an empty key.
                    if(!MsLStrUtil.isEmpty(mkey)){
                        application.mUser.setM_userid(application.mUser.getUser_id());
                    }
                    Intent intent=new Intent(SubmitOfferOrderActivity.this,SubmitOrderOkActivity.class);
                    // A positive result code counts as success and is passed on to the result
                    // screen as order_id.
                    intent.putExtra("order_id",abResult.getResultCode());
                    startActivity(intent);

                    // Posts a MessageEvent with which set to 1142 so that other subscribers can
                    // react. The activity then finishes itself.
                    MessageEvent event = new MessageEvent("关闭");
                    event.setWhich(1142);
                    EventBus.getDefault().post(event);

                    finish();
                }else{
                    MsLToastUtil.showToast(SubmitOfferOrderActivity.this,abResult.getResultMessage());
                }
            }
            @Override
            public void onStart() {
                MsLDialogUtil.showProgressDialog(SubmitOfferOrderActivity.this,0,"正在提交...");
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(SubmitOfferOrderActivity.this);
                MsLToastUtil.showToast(SubmitOfferOrderActivity.this,"网络异常，请稍后重试");
            }
        });
    }

    /**年月日选择器*/
    private void onYearMonthDayPicker(int y,int m,int d,final TextView textView) {
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);//禁用循环
        picker.setWheelModeEnable(true);//卷轴模式
        picker.setTopPadding(15);
        // Selection is limited to the range from the start to the end date set here. The initial
        // selection passed in is today's date from CommonDateUtil.
        picker.setRangeStart(2019, 1, 1);//开始范围
        picker.setRangeEnd(2030, 1, 11);//结束范围
        picker.setSelectedItem(y, m, d);
        picker.setWeightEnable(true);
        // Fires when the date is confirmed. The text is written as the picker returns it, so it
        // becomes the fdate value that submitOrder sends.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                textView.setText(year+"-"+month+"-"+day);
            }
        });
        // Updates the title on every wheel turn so it shows the date currently under the wheels
        // before confirmation.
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

    /**
     * 查询客户
     */
    public void SearchCustClick(View view){
        Intent intent=new Intent(this, CustomListActivity.class);
        intent.putExtra("ordertag",1);
        startActivityForResult(intent,1002);
    }
    /**
     * 编辑地址
     */
    public void EditAddr(View view){
        Intent intent=new Intent(this,AddCustomerActivity.class);
        intent.putExtra("ordertag",1);
        intent.putExtra("name",tv_s_order_receiver.getText().toString());
        intent.putExtra("tel",tv_s_user_tel.getText().toString());
        intent.putExtra("address",maddress);
        intent.putExtra("city",mcity);
        intent.putExtra("cid",cid);
        intent.putExtra("source_store_id",source_store_id);
        startActivityForResult(intent,1002);
    }

    @Override
    public void onClick(View view){
        // Handles submit, add customer, address edit, date, logistics and freight-type clicks for
        // the views registered in initView.
        switch (view.getId()){
            case R.id.btn_add_to_order://提交订单
                // Submits with an empty member key.
                submitOrder("");
                break;
            case R.id.btn_s_add_address://创建订单前，未添加客户
                Intent intent=new Intent(this,AddCustomerActivity.class);
                intent.putExtra("ordertag",1);
                startActivityForResult(intent,1002);
                break;
            case R.id.r_layout_s_address://客户列表，点击编辑
                EditAddr(view);
                break;
            case R.id.tv_order_fdate://选择送货日期
                onYearMonthDayPicker(Integer.parseInt(CommonDateUtil.getYear()),Integer.parseInt(CommonDateUtil.getMonth()),Integer.parseInt(CommonDateUtil.getDay()),tv_order_fdate);
                break;
            case R.id.tv_order_freight_logistics://选择物流信息
                Intent intent1=new Intent(this, LogisticsListActivity.class);
                // Opened without expecting a result. The chosen logistics arrives instead as event
                // 1120 in onMessageEvent.
                startActivity(intent1);
                break;
            case R.id.tv_order_freight_type://选择运费承担方式
                // The item key decides the bearer: key 0 (seller) sets freightCommitment to 2, any
                // other key sets it to 1. The freight watcher reads this value the next time the
                // freight text changes.
                BottomDialog dialog=BottomDialog.getInstance(this,new String[]{"卖家承担","客户承担"});
                dialog.setIObjectListener(new IObjectListener() {
                    @Override
                    public void SelectCallBack(Object object) {
                        KeyValueModel item=(KeyValueModel)object;
                        tv_order_freight_type.setText(item.getmValue());
                        if(item.getmKey()==0){//卖家承担
                            freightCommitment=2;
                        }else{//客户承担
                            freightCommitment=1;
                        }
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==1002&&resultCode==1003) {//收货地址
            GetUserAddressById(data.getIntExtra("address_id",0));
        }
        // Stores the chosen customer id and copies its name, phone and full address into both the
        // header and the footer form.
        if(requestCode ==1002&&resultCode==1001) {//客户信息
            cid=data.getIntExtra("id",0);
            String name=data.getStringExtra("name");//客户名
            String phone=data.getStringExtra("phone");//客户电话
            String addr=data.getStringExtra("address");//详细地址
            String provices=data.getStringExtra("provices");//省
            String city=data.getStringExtra("city");//市
            String district=data.getStringExtra("district");//区
            tv_s_order_receiver.setText(name);
            tv_s_user_tel.setText(phone);
            maddress=addr;
            // mcity is only updated when a province is present, so an empty province leaves the
            // previous value in place.
            if(!MsLStrUtil.isEmpty(provices)){
                mcity=provices+","+city+","+district;
            }
            // The display address joins province, city, district and street with no separator, the
            // same way as the footer address field.
            tv_s_user_address.setText(provices+city+district+addr);

            et_s_name.setText(name);
            et_s_tel.setText(phone);
            et_s_addr.setText(provices+city+district+addr);
            // A positive cid shows the address card and footer and hides the add-customer layout.
            if(cid>0){
                layout_s_address.setVisibility(View.GONE);
                r_layout_s_address.setVisibility(View.VISIBLE);
                layout_s_address1.setVisibility(View.VISIBLE);
                layout_sub_foot.setVisibility(View.VISIBLE);
            }
            // Reloads the goods with the new cid. This resets any local edits to goods rows.
            refreshTask();
        }
        // Checked without a request code. The row to update is the one stored in mposition by the
        // earlier 1004 event.
        if(resultCode==5005)
        {
            ordergoods orderModle = (ordergoods) data.getSerializableExtra("model");
            ShopGoodsInfo model = sList.get(mposition);
            model.setGoods_num(orderModle.getGoods_num());
            model.setIscustmade(orderModle.getIscustmade());
            model.setCustom_cost(orderModle.getCustom_cost());
            model.setFinal_price(orderModle.getFinal_price());
            model.setGoods_mark(orderModle.getGoods_remark());
            model.setCustom_image(orderModle.getGoods_image());
            model.setGiftlist(orderModle.getGiftlist());
            model.setAttrlist(orderModle.getAttrlist());
            // Writes the edited row back into sList, then makes sList the goods data of the single
            // group so the submission sees the change.
            sList.set(mposition, model);
            mList.get(0).setGoods_data(sList);

            myListViewAdapter.notifyDataSetChanged();

            //计算合计金额
            double amount=0;
            float num=0;
            for(int i=0;i<sList.size();i++){
                ShopGoodsInfo item=sList.get(i);
                amount+=item.getFinal_price()*item.getGoods_num()+item.getCustom_cost()*item.getGoods_num();
                item.getStore_price();
                item.getGoods_num();
                item.getCustom_cost();
                item.getGoods_num();
                num+=item.getGoods_num();
            }
            tv_s_order_total_num.setText("共"+num+"件商品");
            tv_s_order_pic.setText(""+NumberUtils.formatPrice1(amount));
            tv_s_order_amount.setText(""+NumberUtils.formatPrice1(amount));
            // Stores the new total in torder and in the group, so the points toggle and the
            // freight watcher start from the edited amount.
            torder=amount;
            mList.get(0).setTotal_price(amount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        switch (event.getWhich()){
            case 1120://选择物流信息
                LogisticsModel logisticsModel=(LogisticsModel)event.getContent();
                // Keeps the logistics id for submitOrder's exp_id and shows its name.
                exp_id=logisticsModel.getfId();
                tv_order_freight_logistics.setText(logisticsModel.getfName());
                break;
            case 1090://礼品选择后，返回的信息
                ordergoods ordergoods_s=(ordergoods)event.getContent();
                // A non-empty gift list replaces the gifts of the row at mposition; an empty or
                // null one clears them.
                if (ordergoods_s.getGiftlist() != null && ordergoods_s.getGiftlist().size() > 0) {
                    sList.get(mposition).setGiftlist(ordergoods_s.getGiftlist());

                } else {
                    sList.get(mposition).setGiftlist(null);
                }
                mList.get(0).setGoods_data(sList);

                myListViewAdapter.notifyDataSetChanged();
                break;
            case 1091://选择礼品
                // Gift picking and goods editing both require a chosen customer. With cid 0 they
                // show a toast and return.
                if(cid==0){
                    MsLToastUtil.showToast("请选择客户信息");
                    return;
                }
                // The event content is the row position. It is kept in mposition so the later gift
                // or edit result updates the same row.
                mposition=(int)event.getContent();
                Intent intent_order=new Intent(this, GiftSelectionListActivity.class);
                ordergoods ordergoods=new ordergoods();
                ordergoods.setGoods_id(sList.get(mposition).getGoods_id());
                ordergoods.setGoods_sku_id(sList.get(mposition).getSku_id());
                ordergoods.setGoods_sku_info(sList.get(mposition).getSpecnames());
                ordergoods.setFinal_price(sList.get(mposition).getFinal_price());
                ordergoods.setGoods_num(sList.get(mposition).getGoods_num());
                ordergoods.setGoods_remark(sList.get(mposition).getGoods_mark());
                ordergoods.setGiftlist(sList.get(mposition).getGiftlist());
                // The gift screen is opened without expecting a result. Its choice returns as
                // event 1090.
                intent_order.putExtra("model",ordergoods);
                intent_order.putExtra("type",1);
                intent_order.putExtra("gcat_id",sList.get(mposition).getGcat_id());
                startActivity(intent_order);
                break;
            case 1004://修改商品数量及规格
                if(cid==0){
                    MsLToastUtil.showToast("请选择客户信息");
                    return;
                }
                mposition=(int)event.getContent();
                ordergoods ordergoodsmodel=new ordergoods();
                ordergoodsmodel.setGoods_id(sList.get(mposition).getGoods_id());
                ordergoodsmodel.setGoods_num(sList.get(mposition).getGoods_num());
                ordergoodsmodel.setFinal_price(sList.get(mposition).getFinal_price());
                ordergoodsmodel.setIscustmade(sList.get(mposition).getIscustmade());
                ordergoodsmodel.setCustom_cost(sList.get(mposition).getCustom_cost());
                ordergoodsmodel.setGoods_image(sList.get(mposition).getCustom_image());
                ordergoodsmodel.setGoods_remark(sList.get(mposition).getGoods_mark());
                ordergoodsmodel.setGoods_sku_info(sList.get(mposition).getSpecnames());
                ordergoodsmodel.setId(sList.get(mposition).getCart_id());
                ordergoodsmodel.setGiftlist(sList.get(mposition).getGiftlist());
                ordergoodsmodel.setAttrlist(sList.get(mposition).getAttrlist());
                Intent intent=new Intent(this, OrderEditDetailActivity1.class);
                intent.putExtra("type",2);
                intent.putExtra("gcat_id",sList.get(mposition).getGcat_id());
                intent.putExtra("model",ordergoodsmodel);
                // Opened with request code 5003. onActivityResult applies the edited row when the
                // result code is 5005.
                startActivityForResult(intent,5003);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
