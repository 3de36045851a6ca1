/*
 * Runs the order-confirmation screen. It loads the chosen cart goods, grouped, into an
 * ExpandableListView, lets the user attach a customer, salespeople, order type, delivery date,
 * freight, installation, group discounts and a coupon, then posts everything as one JSON order.
 * mList holds the groups, tempmList holds the same group objects, and sList points at one group's
 * goods, so edits through any of them show on screen and in the submitted order. Shared price
 * fields feed updatePrice, which recomputes the displayed payable total after each change. Child
 * screens answer through onActivityResult or EventBus events, and some events rely on indices
 * stored by an earlier event.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.fennovo.dsdx.activity.news.GiftSelectionListActivity;
import com.fennovo.dsdx.activity.news.LogisticsListActivity;
import com.fennovo.dsdx.activity.news.OrderEditDetailActivity1;
import com.fennovo.dsdx.activity.news.SalespersonActivity;
import com.fennovo.dsdx.adapter.SubmitOrderAdapter;
import com.fennovo.dsdx.adapter.news.adapter2022.CouponDialogAdapter;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.crm.activity.AddCustomerActivity;
import com.fennovo.dsdx.crm.activity.CustomListActivity;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AddressModel;
import com.fennovo.dsdx.model.AddressResult;
import com.fennovo.dsdx.model.BasicTypeModel;
import com.fennovo.dsdx.model.BasicTypeResult;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.ShopCarModel;
import com.fennovo.dsdx.model.ShopGoodsInfo;
import com.fennovo.dsdx.model.ShopListResult;
import com.fennovo.dsdx.model.new2024.SelectGroupIndexModel;
import com.fennovo.dsdx.model.news.CartModel;
import com.fennovo.dsdx.model.news.CouponModel;
import com.fennovo.dsdx.model.news.CouponResult;
import com.fennovo.dsdx.model.news.LogisticsModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.OrderTypeModel;
import com.fennovo.dsdx.model.news.OrderTypeResult;
import com.fennovo.dsdx.model.news.Sh_UserModel;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header, footer and submit-button clicks all go through the single switch in onClick. The install
 * type, install toggle, freight button, text fields and points toggle get their own listeners in
 * initView.
 */
public class SubmitOrderActivity extends MsLActivity implements View.OnClickListener {

    private MsLTitleBar mAbTitleBar = null;
    private MyApplication application;
    private AbHttpUtil httpUtil;//網絡接口

    //购物车和按钮列表
    private ExpandableListView ms_order_listList = null;
    //购物车列表MODEL
    private List<ShopCarModel> mList = null;
    //购物车列表MODEL
    private List<ShopCarModel> tempmList = new ArrayList<ShopCarModel>();
    /**
     * Rebuilt from mList on each submitOrder call and serialized as cart_ids. Clearing it at the
     * start of each submit keeps repeated taps from stacking duplicate rows.
     */
    private List<CartModel> orderCartList = null;
    /**
     * Goods of the group being worked on. It starts as a copy of group 0's goods. Events 1091 and
     * 1004 and the batch discount dialog later point it at tempmList's list for groupposition, and
     * it is written back into mList at that index.
     */
    private List<ShopGoodsInfo> sList = null;
    //购物车数据适配器
    private SubmitOrderAdapter myListViewAdapter = null;
    //列表头部
    private View headerview;
    @AbIocView(id = R.id.tv_s_order_pic)
    TextView tv_s_order_pic;
    //列表尾部
    private View footerview;

    /**
     * Header and footer labels. The footer ones are looked up from footerview in initView, and the
     * header ones from headerview in AddHeaderView.
     */
    private TextView tv_user_points, tv_s_user_tel, tv_s_user_address, tv_s_default_address, tv_s_order_receiver, tv_s_order_amount,
            tv_s_order_total_num;
    private TextView tv_xsy, tv_order_type, tv_order_fdate, tv_order_freight_type, tv_order_freight_logistics, tv_order_coupon, tv_order_install_type;

    /**
     * User points taken from the first group in refreshTask. 100 points count as one unit of
     * money: 550 points show as 5.5 off, and submitOrder sends them truncated to an int when the
     * points toggle is on.
     */
    private double upoints;
    /**
     * List-price total of the order. It starts as group 0's total_price from the server and is
     * later recomputed as store price plus custom cost, times quantity, over every item. It is the
     * base that order_discount is measured against.
     */
    private double torder_price;

    /**
     * Footer inputs for the order form. The name, phone and address fields are filled from the
     * customer result and are also required, and read as typed, by submitOrder.
     */
    private EditText et_s_order_message, et_s_order_freight, et_s_name, et_s_tel, et_s_addr, et_s_order_installation_costs, et_contract_no;
    private RelativeLayout r_layout_s_address;
    private LinearLayout layout_s_address1, layout_s_add_address1;
    private ToggleButton tgbtn_points_ctrl, tgbtn_install;
    private LinearLayout btn_s_search_cust, btn_s_search_cust1, layout_s_address, layout_sub_foot;
    private Button btn_s_add_address, btn_add_to_order, btn_freight;

    /**
     * Cart ids from the launching intent. They are sent as cart_id when the cart is loaded, and
     * submitOrder refuses to continue when they are empty.
     */
    private String ids = "";

    /**
     * Overwritten by whichever address response succeeds last.
     */
    private int address_id = 0;
    private int store_id = 0;
    /**
     * Selected customer id. It stays 0 until a customer comes back through onActivityResult.
     * submitOrder, the coupon dialog and events 1091 and 1004 all stop while it is 0.
     */
    private int cid;

    /**
     * Index into mList and tempmList of the group last picked by event 1091, 1004 or 1005.
     * onActivityResult, event 1090 and DialogBatchDiscount read it later, so it must be set before
     * those run.
     */
    private int groupposition = 0;
    /**
     * Province, city and district joined with commas from the customer result, then handed back to
     * AddCustomerActivity by EditAddr. It keeps its old value when the returned province is empty.
     */
    private String mcity = "";
    private String maddress = "";

    /**
     * Starts at 2. Only the value 1 makes updatePrice add freight to the payable total. It is sent
     * unchanged in submitOrder.
     */
    private int freightCommitment = 2;

    /**
     * Stays 0 in this class. It is only forwarded to AddCustomerActivity by EditAddr.
     */
    private int source_store_id = 0;
    /**
     * Logistics id set by event 1120. It is sent as exp_id and stays 0 until a logistics entry is
     * picked.
     */
    private int exp_id = 0;
    /**
     * Order type key chosen in the GetOrderType dialog. submitOrder rejects only the value -1.
     */
    private int order_type = 0;
    /**
     * Item index inside sList. It is set together with groupposition by events 1091 and 1004 and
     * read back by event 1090 and result 5005.
     */
    private int mposition;

    /**
     * Salespeople picked on the SalespersonActivity screen. Result 5014 replaces the whole list,
     * and it is serialized as sh_user on submit.
     */
    private List<Sh_UserModel> sh_userModels = new ArrayList();
    /**
     * Coupons available for the current customer and amount. getcoupondialog refills it only on a
     * successful response, and StoreCouponDialog lists it directly.
     */
    private List<CouponModel> couponModelList = null;

    /**
     * Ratio of payable to list price, where 1 means no discount. For example, 0.9 is sent as
     * discount 90.0. The batch discount dialog overwrites it, updatePrice overwrites it while a
     * coupon applies, and submitOrder recomputes it just before posting.
     */
    private double order_discount = 1;
    /**
     * Current payable amount. After updatePrice it already includes the coupon, freight when
     * freightCommitment is 1, and the install cost when installation is on.
     */
    private double ofine_price;

    /**
     * Parsed from the freight field on every edit. An empty field or a lone "." gives 0.
     */
    private double freight = 0;
    /**
     * Face value of the coupon chosen in StoreCouponDialog. It returns to 0 whenever prices are
     * reloaded or re-discounted.
     */
    private double coupon_amount = 0;
    //已计入商品成交价的优惠券金额
    private double applied_coupon = 0;
    /**
     * Chosen coupon id, sent under the key shopid. 0 means no coupon.
     */
    private int coupon_id = 0;
    //是否安装
    private int is_install = 0;
    //安装费
    private double install_price = 0;
    //安装方式
    private double install_way = 0;

    /**
     * setTransparent runs before super.onCreate. initView must run before refreshTask because the
     * load callback writes into the footer views and the adapter. EventBus registration comes
     * last, paired with the unregister in onDestroy.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_submit_order);
        application = (MyApplication) abApplication;

        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText(R.string.tv_my_s_order);
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        Intent myintent = getIntent();
        ids = myintent.getStringExtra("ids");
        initView();
        refreshTask();
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the footer form, wires its listeners, adds the header, and creates an adapter over
     * the still-empty mList. The list view gets an adapter only when refreshTask succeeds.
     */
    private void initView() {
        couponModelList = new ArrayList<>();
        ms_order_listList = (ExpandableListView) findViewById(R.id.ms_order_listList);
        footerview = getLayoutInflater().inflate(R.layout.item_suborder_footer, null);
        layout_sub_foot = (LinearLayout) footerview.findViewById(R.id.layout_sub_foot);
        tv_user_points = (TextView) footerview.findViewById(R.id.tv_user_points);
        tv_xsy = (TextView) footerview.findViewById(R.id.tv_xsy);
        tv_xsy.setOnClickListener(this);
        tv_order_type = (TextView) footerview.findViewById(R.id.tv_order_type);
        tv_order_type.setOnClickListener(this);
        tv_s_order_amount = (TextView) footerview.findViewById(R.id.tv_s_order_amount);
        tv_s_order_total_num = (TextView) footerview.findViewById(R.id.tv_s_order_total_num);
        tv_order_fdate = (TextView) footerview.findViewById(R.id.tv_order_fdate);
        tv_order_fdate.setOnClickListener(this);
        et_s_order_message = (EditText) footerview.findViewById(R.id.et_s_order_message);
        // The same pattern repeats for each footer text field. The first touch makes the field
        // focusable, and returning false lets the EditText still handle the touch itself.
        et_s_order_message.setOnTouchListener((v, motionEvent) -> {
            et_s_order_message.setFocusable(true);
            et_s_order_message.setFocusableInTouchMode(true);
            return false;
        });
        tv_order_freight_logistics = (TextView) footerview.findViewById(R.id.tv_order_freight_logistics);
        tv_order_freight_logistics.setOnClickListener(this);
        tv_order_freight_type = (TextView) footerview.findViewById(R.id.tv_order_freight_type);
        tv_order_freight_type.setOnClickListener(this);
        et_s_order_freight = (EditText) footerview.findViewById(R.id.et_s_order_freight);

        tv_order_install_type = (TextView) footerview.findViewById(R.id.tv_order_install_type);
        tv_order_install_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the install-type choices for the fixed type id passed here. The picked
                // entry is shown in tv_order_install_type and stored in install_way by
                // initPopWindow.
                GetTypeList(18);
            }
        });

        tgbtn_install = (ToggleButton) footerview.findViewById(R.id.tgbtn_install);
        tgbtn_install.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flipping the toggle recomputes the total at once. Turning installation off drops
                // the install cost from the payable amount without clearing the typed cost.
                if (isChecked) {
                    is_install = 1;
                } else {
                    is_install = 0;
                }
                updatePrice();
            }
        });

        et_s_order_installation_costs = (EditText) footerview.findViewById(R.id.et_s_order_installation_costs);
        et_s_order_installation_costs.setOnTouchListener((v, motionEvent) -> {
            et_s_order_installation_costs.setFocusable(true);
            et_s_order_installation_costs.setFocusableInTouchMode(true);
            return false;
        });
        et_s_order_installation_costs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes on every keystroke, so the payable total follows the installation
                // cost as it is typed. The value only counts while is_install is 1.
                updatePrice();
            }
        });

        btn_freight = (Button) footerview.findViewById(R.id.btn_freight);
        btn_freight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only checks that a freight payer has been chosen and shows a toast
                // if not. It changes no state.
                if (MsLStrUtil.isEmpty(tv_order_freight_type.getText().toString())) {
                    MsLToastUtil.showToast("请选择运费承担方式！");
                    return;
                }
            }
        });
        et_s_order_freight.setOnTouchListener((v, motionEvent) -> {
            et_s_order_freight.setFocusable(true);
            et_s_order_freight.setFocusableInTouchMode(true);
            return false;
        });
        et_s_order_freight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String freightString = et_s_order_freight.getText().toString();
                // An empty field or a lone "." is treated as 0 freight, so a half-typed decimal
                // does not reach Double.parseDouble. The total is refreshed either way.
                if (!MsLStrUtil.isEmpty(freightString) && !".".equals(freightString)) {
                    freight = Double.parseDouble(et_s_order_freight.getText().toString());
                } else {
                    freight = 0;
                }
                updatePrice();
            }
        });
        et_contract_no = (EditText) footerview.findViewById(R.id.et_contract_no);
        et_contract_no.setOnTouchListener((v, motionEvent) -> {
            et_contract_no.setFocusable(true);
            et_contract_no.setFocusableInTouchMode(true);
            return false;
        });
        et_s_name = (EditText) footerview.findViewById(R.id.et_s_name);
        et_s_name.setOnTouchListener((v, motionEvent) -> {
            et_s_name.setFocusable(true);
            et_s_name.setFocusableInTouchMode(true);
            return false;
        });
        et_s_tel = (EditText) footerview.findViewById(R.id.et_s_tel);
        et_s_tel.setOnTouchListener((v, motionEvent) -> {
            et_s_tel.setFocusable(true);
            et_s_tel.setFocusableInTouchMode(true);
            return false;
        });
        et_s_addr = (EditText) footerview.findViewById(R.id.et_s_addr);
        et_s_addr.setOnTouchListener((v, motionEvent) -> {
            et_s_addr.setFocusable(true);
            et_s_addr.setFocusableInTouchMode(true);
            return false;
        });
        tgbtn_points_ctrl = (ToggleButton) footerview.findViewById(R.id.tgbtn_points_ctrl);
        tv_order_coupon = (TextView) footerview.findViewById(R.id.tv_order_coupon);
        tv_order_coupon.setOnClickListener(this);
        // Adds the footer here and the header in AddHeaderView, both before refreshTask sets an
        // adapter. ExpandableListView.getCount therefore later counts these two extra rows.
        ms_order_listList.addFooterView(footerview, null, false);
        AddHeaderView();
        mList = new ArrayList<ShopCarModel>();
        sList = new ArrayList<>();
        orderCartList = new ArrayList<>();
        // Created so that notifyDataSetChanged calls made before the first load have a target.
        // refreshTask replaces it with a fresh adapter that is actually attached to the list.
        myListViewAdapter = new SubmitOrderAdapter(SubmitOrderActivity.this, mList);
        ms_order_listList.setGroupIndicator(null);
        btn_add_to_order = (Button) this.findViewById(R.id.btn_add_to_order);
        btn_add_to_order.setOnClickListener(this);
        tgbtn_points_ctrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the label changes: ofine_price itself is left as is, and the points go to
                // the server separately as order_point. For example, ofine_price 1000 with 550
                // points shows 994.5 while checked and 1000 when unchecked.
                if (isChecked) {

                    tv_s_order_pic.setText(NumberUtils.formatPrice(ofine_price - upoints / 100));
                } else {
                    tv_s_order_pic.setText(NumberUtils.formatPrice(ofine_price));
                }
            }
        });
    }

    /**
     * Recomputes the payable total from the items' current final prices, then applies the coupon,
     * freight and installation. It runs after every price-related change, so each step must give
     * the same result when repeated.
     */
    private void updatePrice() {
        double orderamount = 0;
        // Each item adds (final price + custom cost) × quantity. For example, final 90, custom 5
        // and quantity 2 add 190.
        for (ShopCarModel model : mList) {
            for (int j = 0; j < model.getGoods_data().size(); j++) {
                ShopGoodsInfo goodsinfo = model.getGoods_data().get(j);
                double sg_price = goodsinfo.getFinal_price() * goodsinfo.getGoods_num();
                double customcost = goodsinfo.getCustom_cost() * goodsinfo.getGoods_num();
                orderamount += sg_price + customcost;
            }
        }
        ofine_price = orderamount;
        // applied_coupon records how much coupon is already baked into the item prices, which
        // keeps repeated calls stable. Example: goods 1000, torder_price 1000, coupon 100, applied
        // 0 gives 1000 + 0 − 100 = 900 and discount 0.9, and items are repriced to total 900. The
        // next call sums 900, then 900 + 100 − 100 = 900 again.
        if (coupon_amount > 0) {
            orderamount += applied_coupon - coupon_amount;
            applied_coupon = coupon_amount;
            order_discount = orderamount / torder_price;
            ofine_price = orderamount;
            RefreshUseCouponPrice(orderamount);

        }
        // Freight is added only when freightCommitment is 1. With the default of 2, typed freight
        // is still sent as shipping_fee but left out of the shown total.
        if (freightCommitment == 1) {
            orderamount += freight;
        }
        if (is_install == 1) {
            // An empty field or a lone "." counts as 0, mirroring the freight parsing. The parsed
            // value is also kept in install_price.
            if (!MsLStrUtil.isEmpty(et_s_order_installation_costs.getText().toString()) && !".".equals(et_s_order_installation_costs.getText().toString())) {
                this.install_price = Double.parseDouble(et_s_order_installation_costs.getText().toString());
            } else {
                this.install_price = 0;
            }
            orderamount += install_price;
        }


        // ofine_price ends up holding the full payable amount, including freight and install, and
        // submitOrder divides it by torder_price. tv_s_order_amount keeps showing the undiscounted
        // total.
        ofine_price = orderamount;
        tv_s_order_amount.setText(NumberUtils.formatPrice(torder_price));
        tv_s_order_pic.setText(NumberUtils.formatPrice(orderamount));
    }

    /**
     * Reprices every item to order_discount × store price and stores the rate as a percent string.
     * It then pushes any rounding or custom-cost difference onto the last item of each group so
     * the item lines add up to tempAmount.
     */
    private void RefreshUseCouponPrice(double tempAmount) {
        double fprice = 0;
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < mList.get(i).getGoods_data().size(); j++) {
                ShopGoodsInfo goodsinfo = mList.get(i).getGoods_data().get(j);
                // The percent is stored for display on the item. For example, a ratio of 0.9
                // becomes 90 as formatted by NumberUtils.formatPrice1.
                this.mList.get(i).getGoods_data().get(j).setOrder_discount("" + NumberUtils.formatPrice1(order_discount * 100));
                this.mList.get(i).getGoods_data().get(j).setFinal_price(order_discount * goodsinfo.getStore_price());
                double sg_price = goodsinfo.getFinal_price() * goodsinfo.getGoods_num();
                double customcost = goodsinfo.getCustom_cost() * goodsinfo.getGoods_num();
                fprice += sg_price + customcost;

            }
            // fprice is not reset per group, so for group i the gap is tempAmount minus the
            // running total of groups 0 through i. The gap is added once to that last item's unit
            // final price, not multiplied by its quantity.
            if (tempAmount > 0) {
                // 折扣后的差额计入本组最后一件商品
                double lastFprice = mList.get(i).getGoods_data().get(mList.get(i).getGoods_data().size() - 1).getFinal_price();
                mList.get(i).getGoods_data().get(mList.get(i).getGoods_data().size() - 1).setFinal_price(lastFprice + (tempAmount - fprice));
            }
        }
        myListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the header with the address card, the add-address prompt and the customer-search
     * buttons. Every clickable piece reports to onClick.
     */
    private void AddHeaderView() {
        headerview = getLayoutInflater().inflate(R.layout.item_suborder_haeder, null);
        r_layout_s_address = (RelativeLayout) headerview.findViewById(R.id.r_layout_s_address);
        r_layout_s_address.setOnClickListener(this);
        tv_s_order_receiver = (TextView) headerview.findViewById(R.id.tv_s_order_receiver);
        tv_s_user_tel = (TextView) headerview.findViewById(R.id.tv_s_user_tel);
        tv_s_default_address = (TextView) headerview.findViewById(R.id.tv_s_default_address);
        tv_s_user_address = (TextView) headerview.findViewById(R.id.tv_s_user_address);
        layout_s_address = (LinearLayout) headerview.findViewById(R.id.layout_s_address);
        btn_s_search_cust = (LinearLayout) headerview.findViewById(R.id.btn_s_search_cust);
        btn_s_search_cust.setOnClickListener(this);
        btn_s_add_address = (Button) headerview.findViewById(R.id.btn_s_add_address);
        btn_s_add_address.setOnClickListener(this);
        layout_s_address1 = (LinearLayout) headerview.findViewById(R.id.layout_s_address1);
        btn_s_search_cust1 = (LinearLayout) headerview.findViewById(R.id.btn_s_search_cust1);
        btn_s_search_cust1.setOnClickListener(this);
        layout_s_add_address1 = (LinearLayout) headerview.findViewById(R.id.layout_s_add_address1);
        layout_s_add_address1.setOnClickListener(this);
        ms_order_listList.addHeaderView(headerview, null, false);
    }

    /**
     * Loads the user's default address into the header card. When the server returns no positive
     * result code, the card is hidden and the add-address prompt is shown instead. A positive code
     * with an empty list leaves the header untouched.
     */
    private void InitDefaultAddress() {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.mUser.getUser_id());
        httpUtil.get("http://apis.shop.example/api/user/getuserdefaultaddress", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    AddressResult addressResult = AbJsonUtil.fromJson(content, AddressResult.class);
                    List<AddressModel> returnlist = addressResult.getItems();
                    if (returnlist != null && returnlist.size() > 0) {
                        // The default badge is only ever made visible here. Unlike
                        // GetUserAddressById, this method does not hide it for a non-default
                        // address.
                        if (returnlist.get(0).getIs_default() == 1) {
                            tv_s_default_address.setVisibility(View.VISIBLE);
                        }
                        tv_s_order_receiver.setText(returnlist.get(0).getReceiver());
                        tv_s_user_tel.setText(CommonUtil.GetHideMobileNo(returnlist.get(0).getMob_phone()));
                        // Dashes and spaces are stripped from the area text before the street
                        // address is appended, so the card shows one continuous string.
                        tv_s_user_address.setText(returnlist.get(0).getAreainfo().replace("-", "").replace(" ", "") + returnlist.get(0).getAddress());
                        address_id = returnlist.get(0).getAddress_id();
                    }
                } else {
                    layout_s_address.setVisibility(View.VISIBLE);
                    r_layout_s_address.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Loads one address after the address screen returns it, and shows it in the header card. The
     * loading dialog is removed on both success and failure.
     */
    private void GetUserAddressById(int address_id) {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.mUser.getUser_id());
        params.put("address_id", address_id);
        httpUtil.get("http://apis.shop.example/api/user/getuseraddressbyid", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SubmitOrderActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    // Makes sure the address card is showing and the add-address prompt is hidden
                    // before filling the card, since an earlier failed lookup may have swapped
                    // them.
                    if (r_layout_s_address.getVisibility() != View.VISIBLE) {
                        r_layout_s_address.setVisibility(View.VISIBLE);
                    }
                    if (layout_s_address.getVisibility() != View.GONE) {
                        layout_s_address.setVisibility(View.GONE);
                    }
                    AddressResult addressResult = AbJsonUtil.fromJson(content, AddressResult.class);
                    List<AddressModel> returnlist = addressResult.getItems();
                    if (returnlist != null && returnlist.size() > 0) {
                        if (returnlist.get(0).getIs_default() == 1) {
                            tv_s_default_address.setVisibility(View.VISIBLE);
                        } else {
                            tv_s_default_address.setVisibility(View.GONE);
                        }
                        tv_s_order_receiver.setText(returnlist.get(0).getReceiver());
                        tv_s_user_tel.setText(CommonUtil.GetHideMobileNo(returnlist.get(0).getMob_phone()));
                        tv_s_user_address.setText(returnlist.get(0).getAreainfo().replace("-", "").replace(" ", "") + returnlist.get(0).getAddress());
                        // The qualified name is needed because the parameter shadows the field. A
                        // bare address_id here would only change the local copy.
                        SubmitOrderActivity.this.address_id = returnlist.get(0).getAddress_id();
                    }
                } else {
                    layout_s_address.setVisibility(View.VISIBLE);
                    r_layout_s_address.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                MsLDialogUtil.remove();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads the selected cart rows for the user, store and current customer, grouped, with totals
     * and points. It runs on create and again whenever a customer is chosen, so each response
     * fully replaces the previous lists and resets coupon state.
     */
    private void refreshTask() {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.mUser.getUser_id());
        params.put("cart_id", ids);
        params.put("store_id", application.mUser.getStore_id());
        params.put("cust_id", cid);
        httpUtil.get("http://apis.shop.example/api/shoppingcar/getgroupshoppingcarv3", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SubmitOrderActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // Clears the lists and notifies the adapter before parsing. Stale rows disappear
                // even when the new response is an error or has no items.
                mList.clear();
                sList.clear();
                tempmList.clear();
                myListViewAdapter.notifyDataSetChanged();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    ShopListResult listResult = AbJsonUtil.fromJson(content, ShopListResult.class);
                    List<ShopCarModel> returnlist = listResult.getItems();
                    if (returnlist != null && returnlist.size() > 0) {
                        mList.addAll(returnlist);
                        tempmList.addAll(returnlist);
                        sList.addAll(mList.get(0).getGoods_data());
                        // A new adapter is attached on each load. The one created in initView is
                        // only a placeholder until this point.
                        myListViewAdapter = new SubmitOrderAdapter(SubmitOrderActivity.this, mList);
                        ms_order_listList.setAdapter(myListViewAdapter);
                        int groupCount = ms_order_listList.getCount();
                        // getCount includes the header and footer rows, so subtracting 2 leaves
                        // the group count. With 3 collapsed groups the count is 5, and i runs 0 to
                        // 2.
                        for (int i = 0; i < groupCount - 2; i++) {
                            ms_order_listList.expandGroup(i);
                        }
                        // Returning true swallows group clicks, so groups stay expanded and cannot
                        // be collapsed by tapping.
                        ms_order_listList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                return true;
                            }
                        });
                        // mList and tempmList already hold the group objects, so clearing the
                        // parsed list does not empty them.
                        returnlist.clear();
                        // Totals, points and store id are all read from the first group. Both the
                        // payable and list labels start at the server total, before any discount
                        // or coupon.
                        tv_s_order_pic.setText(NumberUtils.formatPrice(mList.get(0).getTotal_price()));
                        store_id = mList.get(0).getStore_id();
                        tv_user_points.setText("共" + mList.get(0).getUser_points() + "个积分,可抵现" + NumberUtils.formatPrice1(mList.get(0).getUser_points() / 100.0) + "元");
                        tv_s_order_amount.setText(NumberUtils.formatPrice(mList.get(0).getTotal_price()));
                        tv_s_order_total_num.setText("共" + mList.get(0).getTotal_num() + "件商品");
                        upoints = mList.get(0).getUser_points();
                        torder_price = mList.get(0).getTotal_price();
                        ofine_price = torder_price;
                        // Coupons are looked up only once a customer exists. The call is
                        // asynchronous, so the resets below run before its response and do not
                        // clear the coupon list it fills.
                        if (cid > 0) {
                            getcoupondialog(ofine_price);
                        }
                        coupon_amount = 0;
                        applied_coupon = 0;
                        coupon_id = 0;
                    }

                }
            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                MsLDialogUtil.remove();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_to_order:
                // An empty member key marks a plain submit. MenberCheck passes a validated code
                // through the same method.
                submitOrder("");
                break;
            case R.id.btn_s_search_cust:
                SearchCustClick(v);
                break;
            case R.id.btn_s_search_cust1:
                SearchCustClick(v);
                break;
            case R.id.btn_s_add_address:
                // Request 1002 is shared with customer search and address edit. onActivityResult
                // tells the outcomes apart by result code.
                Intent intent = new Intent(SubmitOrderActivity.this, AddCustomerActivity.class);
                intent.putExtra("ordertag", 1);
                startActivityForResult(intent, 1002);
                break;
            case R.id.layout_s_add_address1:
                EditAddr(v);
                break;
            case R.id.r_layout_s_address:
                EditAddr(v);
                break;
            case R.id.tv_xsy:
                Intent intentSH = new Intent(SubmitOrderActivity.this, SalespersonActivity.class);
                intentSH.putExtra("tag", 0);
                intentSH.putExtra("cid", cid);
                // The current salesperson list is sent along so the next screen can show who is
                // already chosen. The picked list comes back as result 5014.
                intentSH.putExtra("user", (Serializable) sh_userModels);
                startActivityForResult(intentSH, 5013);
                break;
            case R.id.tv_order_type:
                GetOrderType();
                break;
            case R.id.tv_order_fdate:
                // The picker opens on today's date, parsed from the year, month and day strings of
                // CommonDateUtil.
                onYearMonthDayPicker(Integer.parseInt(CommonDateUtil.getYear()), Integer.parseInt(CommonDateUtil.getMonth()), Integer.parseInt(CommonDateUtil.getDay()), tv_order_fdate);
                break;
            case R.id.tv_order_freight_type:
                BottomDialog bottomDialogtype = BottomDialog.getInstance(SubmitOrderActivity.this, new String[]{"卖家承担", "客户承担"});
                bottomDialogtype.setIObjectListener(new IObjectListener() {
                    @Override
                    public void SelectCallBack(Object object) {
                        KeyValueModel dt = (KeyValueModel) object;
                        tv_order_freight_type.setText(dt.getmValue());
                        // A key of 0 sets 2, and any other key sets 1. The total is recomputed
                        // right away so freight is added or removed from the shown amount.
                        if (dt.getmKey() == 0) {
                            freightCommitment = 2;
                        } else {
                            freightCommitment = 1;
                        }
                        updatePrice();

                    }
                });
                bottomDialogtype.show();
                break;
            case R.id.tv_order_freight_logistics:
                // Started without a result request. exp_id and this label are updated only by
                // event 1120 in onMessageEvent.
                startActivity(new Intent(SubmitOrderActivity.this, LogisticsListActivity.class));
                break;
            case R.id.tv_order_coupon:
                // Tapping does nothing until a customer is set and the last coupon lookup returned
                // at least one coupon.
                if (cid > 0) {
                    if (couponModelList.size() > 0) {
                        StoreCouponDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 covers customer search, add and edit. Result 1003 carries an address id to
        // load, and result 1001 carries a full customer record.
        if (requestCode == 1002) {
            if (resultCode == 1003) {
                int address_id = data.getIntExtra("address_id", 0);
                GetUserAddressById(address_id);
            }
            if (resultCode == 1001) {
                String receiver = "";
                // The customer id read here becomes cid, which gates submitOrder and the coupon
                // dialog and is sent with the next cart load.
                cid = data.getIntExtra("id", 0);
                receiver = data.getStringExtra("name");
                String mobphone = data.getStringExtra("phone");
                String address = data.getStringExtra("address");
                String provices = data.getStringExtra("provices");
                String city = data.getStringExtra("city");
                String district = data.getStringExtra("district");
                tv_s_order_receiver.setText(receiver);
                tv_s_user_tel.setText(mobphone);
                maddress = address;
                // mcity is updated only when a province came back, keeping the previous value
                // otherwise. The displayed address concatenates all parts either way.
                if (!MsLStrUtil.isEmpty(provices)) {
                    mcity = provices + "," + city + "," + district;
                }
                tv_s_user_address.setText(provices + city + district + address);
                et_s_name.setText(receiver);
                et_s_tel.setText(mobphone);
                et_s_addr.setText(provices + city + district + address);
                // With a real customer the address card, the second header section and the footer
                // form become visible, and the add-address prompt is hidden.
                if (cid > 0) {
                    layout_s_address.setVisibility(View.GONE);
                    r_layout_s_address.setVisibility(View.VISIBLE);
                    layout_s_address1.setVisibility(View.VISIBLE);
                    layout_sub_foot.setVisibility(View.VISIBLE);
                }
                // Reloads the cart with the new cid. This resets prices and coupons, and because
                // cid is now positive it also fetches coupons.
                refreshTask();
            }
        }
        // Result 5005 carries the item edited after event 1004. It is written into sList at
        // mposition, which that event set together with groupposition. Totals are then recomputed
        // from all groups, the coupon choice is cleared and coupons are fetched again for the new
        // amount.
        if (resultCode == 5005) {
            ordergoods model = (ordergoods) data.getSerializableExtra("model");
            ShopGoodsInfo good = sList.get(mposition);
            good.setGoods_num(model.getGoods_num());
            good.setIscustmade(model.getIscustmade());
            good.setCustom_cost(model.getCustom_cost());
            good.setFinal_price(model.getFinal_price());
            good.setGoods_mark(model.getGoods_remark());
            good.setCustom_image(model.getGoods_image());
            good.setGiftlist(model.getGiftlist());
            good.setAttrlist(model.getAttrlist());
            sList.set(mposition, good);
            mList.get(groupposition).setGoods_data(sList);
            double orderamount = 0;
            double torderamount = 0;
            // The quantity sum is a float so fractional quantities add up. It is displayed through
            // NumberUtils.formatPrice2.
            float totalnum = 0;
            for (ShopCarModel carModel : mList) {
                for (int j = 0; j < carModel.getGoods_data().size(); j++) {
                    ShopGoodsInfo shopGoodsInfo = carModel.getGoods_data().get(j);
                    double sg_price = shopGoodsInfo.getFinal_price() * shopGoodsInfo.getGoods_num();
                    double customcost = shopGoodsInfo.getCustom_cost() * shopGoodsInfo.getGoods_num();
                    double sg_storeprice = shopGoodsInfo.getStore_price() * shopGoodsInfo.getGoods_num();
                    double sg_customcost = shopGoodsInfo.getCustom_cost() * shopGoodsInfo.getGoods_num();
                    orderamount += sg_price + customcost;
                    torderamount += sg_storeprice + sg_customcost;
                    totalnum += shopGoodsInfo.getGoods_num();
                }
            }
            tv_s_order_total_num.setText("共" + NumberUtils.formatPrice2(totalnum) + "件商品");
            ofine_price = orderamount;
            torder_price = torderamount;
            coupon_id = 0;
            coupon_amount = 0;
            getcoupondialog(ofine_price);
            myListViewAdapter.notifyDataSetChanged();
            updatePrice();
        }
        // Joins the returned salespeople's names with commas and trims the trailing comma. For
        // example, A and B build "A,B," and display as "A,B". An empty or missing list clears the
        // label.
        if (resultCode == 5014) {
            String user_name = "";
            sh_userModels = (List<Sh_UserModel>) data.getSerializableExtra("user");
            if (sh_userModels != null && sh_userModels.size() > 0) {
                for (int i = 0; i < sh_userModels.size(); i++) {
                    if (!MsLStrUtil.isEmpty(user_name)) {
                        user_name = user_name + sh_userModels.get(i).getUser_name() + ",";
                    } else {
                        user_name = sh_userModels.get(i).getUser_name() + ",";
                    }
                }
            }
            tv_xsy.setText(user_name.length() > 0 ? user_name.substring(0, user_name.length() - 1) : "");
        }
    }

    /**
     * Checks, in order, customer, cart ids, delivery date, freight, name, phone, address and order
     * type, then builds the cart rows and posts the order. The first failing check shows a toast
     * and returns before anything is sent.
     */
    private void submitOrder(String menberKey) {
        if (cid == 0) {
            MsLToastUtil.showToast(SubmitOrderActivity.this, "请添加客户！");
            return;
        }
        if (MsLStrUtil.isEmpty(ids)) {
            MsLToastUtil.showToast(SubmitOrderActivity.this, "选择的商品失效,请重新选择！");
            return;
        }
        if (MsLStrUtil.isEmpty(tv_order_fdate.getText().toString())) {
            MsLToastUtil.showToast("请选择订单交期");
            return;
        }
        if (!MsLStrUtil.isEmpty(et_s_order_freight.getText().toString())) {
            // A lone "." is treated as −1 so it fails the same not-below-zero check as a typed
            // negative number. An empty field skips this check and is sent as an empty
            // shipping_fee.
            double freightValue = ".".equals(et_s_order_freight.getText().toString()) ? -1 : Double.parseDouble(et_s_order_freight.getText().toString());
            if (freightValue < 0) {
                MsLToastUtil.showToast("运费不能小于0元！");
                return;
            }
        }
        if (MsLStrUtil.isEmpty(et_s_name.getText().toString())) {
            MsLToastUtil.showToast("请选填写收货人");
            return;
        }
        if (MsLStrUtil.isEmpty(et_s_tel.getText().toString())) {
            MsLToastUtil.showToast("请填写收货人电话");
            return;
        }
        if (MsLStrUtil.isEmpty(et_s_addr.getText().toString())) {
            MsLToastUtil.showToast("请填写收货人地址");
            return;
        }
        if (order_type == -1) {
            MsLToastUtil.showToast(SubmitOrderActivity.this, "请选择订单类型！");
            return;
        }
        // bsort counts items in earlier groups, so sort numbers run on across groups. Groups of 2
        // and 3 items get sorts 1, 2 and then 3, 4, 5.
        int bsort = 0;
        orderCartList.clear();
        for (int i = 0; i < mList.size(); i++) {
            ShopCarModel carModel = mList.get(i);
            for (int j = 0; j < carModel.getGoods_data().size(); j++) {
                CartModel ordergoodsmodel = new CartModel();
                ordergoodsmodel.setCart_id(carModel.getGoods_data().get(j).getCart_id());
                ordergoodsmodel.setGoods_num(carModel.getGoods_data().get(j).getGoods_num());
                ordergoodsmodel.setFinal_price(carModel.getGoods_data().get(j).getFinal_price());
                ordergoodsmodel.setGoods_id(carModel.getGoods_data().get(j).getGoods_id());
                ordergoodsmodel.setSku_id(carModel.getGoods_data().get(j).getSku_id());
                ordergoodsmodel.setGoods_image(carModel.getGoods_data().get(j).getCustom_image());
                ordergoodsmodel.setGoods_remark(carModel.getGoods_data().get(j).getGoods_mark());
                ordergoodsmodel.setGoods_sku_info(carModel.getGoods_data().get(j).getSpecnames());
                ordergoodsmodel.setIscustmade(carModel.getGoods_data().get(j).getIscustmade());
                ordergoodsmodel.setCustom_cost(carModel.getGoods_data().get(j).getCustom_cost());
                ordergoodsmodel.setExfinal_price(carModel.getGoods_data().get(j).getFinal_price());
                ordergoodsmodel.setExstore_price(carModel.getGoods_data().get(j).getStore_price());
                ordergoodsmodel.setGiftlist(carModel.getGoods_data().get(j).getGiftlist());
                // Attribute lists go out only for custom-made items (iscustmade 1). Other rows
                // leave attrlist unset.
                if (ordergoodsmodel.getIscustmade() == 1) {
                    ordergoodsmodel.setAttrlist(carModel.getGoods_data().get(j).getAttrlist());
                }
                if (i == 0) {
                    ordergoodsmodel.setSort(j + 1);
                } else {
                    ordergoodsmodel.setSort(bsort + j + 1);
                }
                // Every row carries its group's price, which DialogBatchDiscount sets and which
                // stays unset for groups never discounted in bulk.
                ordergoodsmodel.setGroupprice(carModel.getGroupprice());
                orderCartList.add(ordergoodsmodel);
            }
            bsort += carModel.getGoods_data().size();
        }
        // Disabled until the request finishes. Both the success and failure callbacks turn it back
        // on.
        btn_add_to_order.setEnabled(false);
        // The zero check guards the division. Otherwise payable 900 over list 1000 gives 0.9, sent
        // as discount 90.0.
        if (torder_price == 0) {
            order_discount = 1;
        } else {
            order_discount = ofine_price / torder_price;
        }
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                // Fields are read from the views when getJson runs, and every value is put in as a
                // string, lists included as JSON text.
                Map<String, String> map = new HashMap<>();
                map.put("cid", String.valueOf(cid));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("cart_ids", AbJsonUtil.toJson(orderCartList));
                map.put("order_message", et_s_order_message.getText().toString());
                map.put("is_distributor", String.valueOf(application.mUser.getIs_distributor()));
                map.put("menberKey", menberKey);
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("fdate", tv_order_fdate.getText().toString());
                map.put("freightCommitment", String.valueOf(freightCommitment));
                map.put("shipping_fee", et_s_order_freight.getText().toString());
                map.put("address", et_s_addr.getText().toString());
                map.put("buyer_name", et_s_name.getText().toString());
                map.put("buyer_phone", et_s_tel.getText().toString());
                map.put("exp_id", String.valueOf(exp_id));
                map.put("order_type", String.valueOf(order_type));
                map.put("sh_user", AbJsonUtil.toJson(sh_userModels));
                map.put("discount", String.valueOf(order_discount * 100));
                map.put("contract_no", et_contract_no.getText().toString());
                map.put("install", et_s_order_installation_costs.getText().toString());
                map.put("is_install", String.valueOf(is_install));
                map.put("install_way", String.valueOf(install_way));
                // Points go out only while the toggle is checked, truncated to an int: 550.0
                // points are sent as 550.
                if (tgbtn_points_ctrl.isChecked()) {
                    map.put("order_point", String.valueOf((int) upoints));
                }
                map.put("shopid", String.valueOf(coupon_id));
                String json = AbJsonUtil.toJson(map);
                return json;
            }
        };
        httpUtil.postJson("https://apis.shop.example/api/order/submituserorderv3", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showProgressDialog(SubmitOrderActivity.this, 0, "正在提交...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(SubmitOrderActivity.this);
                AbResult result = new AbResult(content);
                btn_add_to_order.setEnabled(true);
                // A positive result code is the new order id and is passed to
                // SubmitOrderOkActivity. The cart screen is closed through its static instance,
                // and then this screen finishes.
                if (result.getResultCode() > 0) {
                    // When the order was submitted with a validated member key, the user's own id
                    // is copied into m_userid.
                    if (!MsLStrUtil.isEmpty(menberKey)) {
                        application.mUser.setM_userid(application.mUser.getUser_id());
                    }
                    ShopCarActivity.instance.finish();
                    Intent intent = new Intent(SubmitOrderActivity.this, SubmitOrderOkActivity.class);
                    intent.putExtra("order_id", result.getResultCode());
                    startActivity(intent);
                    finish();
                } else {
                    MsLToastUtil.showToast(SubmitOrderActivity.this, result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(SubmitOrderActivity.this);
                btn_add_to_order.setEnabled(true);
                MsLToastUtil.showToast(SubmitOrderActivity.this, "提交失败，请重试！");
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * Shows a dialog asking for a member phone number or code. The dialog is shown before
     * setContentView so its window exists, and FLAG_ALT_FOCUSABLE_IM is cleared so the soft
     * keyboard can open for the EditText.
     */
    private void showOMenberKeyDialog() {
        final android.app.AlertDialog menbdDialog = new android.app.AlertDialog.Builder(this).create();
        menbdDialog.show();
        Window window = menbdDialog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(this);
        View m_view = inflater.inflate(R.layout.menbkey_dialog, null);
        final EditText mkeyET = (EditText) m_view.findViewById(R.id.mkey_dialog_edittext);
        final Button btn_cancel = (Button) m_view.findViewById(R.id.btn_mkey_cancel);
        final Button btn_ok = (Button) m_view.findViewById(R.id.btn_mkey_ok);
        final ImageView imgcancel = (ImageView) m_view.findViewById(R.id.img_mkey_cancel);
        mkeyET.setHint("请输入直销人员手机号(必填)");
        window.setContentView(m_view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        WindowManager.LayoutParams WMlp = window.getAttributes();
        WMlp.dimAmount = 0.5f;
        menbdDialog.onWindowAttributesChanged(WMlp);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menbdDialog.dismiss();
            }
        });
        imgcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menbdDialog.dismiss();
            }
        });

        // An empty entry keeps the dialog open with a warning tip. A non-empty one closes it and
        // hands the text to MenberCheck for server validation.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mkey = mkeyET.getText().toString();
                if (!MsLStrUtil.isEmpty(mkey)) {
                    menbdDialog.dismiss();
                    MenberCheck(mkey);
                } else {
                    MsLToastUtil.showTips(SubmitOrderActivity.this, R.drawable.tips_warning, "请填写邀请码");
                }
            }
        });
    }

    /**
     * Asks the server whether the code is valid. Only a positive result code submits the order
     * with the code as menberKey; otherwise the server message is shown.
     */
    public void MenberCheck(final String i_code) {
        AbRequestParams params = new AbRequestParams();
        params.put("i_code", i_code);
        httpUtil.get("http://apis.shop.example/api/menber/getifinvitationcode", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    submitOrder(i_code);
                } else {
                    MsLToastUtil.showTips(SubmitOrderActivity.this, R.drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * Loads the order types and shows them in a bottom dialog keyed by type id. Picking one sets
     * order_type and the label, and an empty list shows nothing.
     */
    private void GetOrderType() {
        AbRequestParams params = new AbRequestParams();
        httpUtil.get("http://apis.shop.example/api/order/getordertype", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    OrderTypeResult orderTypeResult = AbJsonUtil.fromJson(content, OrderTypeResult.class);
                    List<OrderTypeModel> returnlist = orderTypeResult.getItems();
                    if (returnlist != null && returnlist.size() > 0) {
                        List<KeyValueModel> orderType = new ArrayList<>();
                        for (int i = 0; i < returnlist.size(); i++) {
                            KeyValueModel keyValueModel = new KeyValueModel();
                            keyValueModel.setmKey(returnlist.get(i).getOrder_type_id());
                            keyValueModel.setmValue(returnlist.get(i).getOrder_type_name());
                            orderType.add(keyValueModel);
                        }
                        BottomDialog bottomDialog = BottomDialog.getInstance(SubmitOrderActivity.this, orderType);
                        bottomDialog.setIObjectListener(new IObjectListener() {
                            @Override
                            public void SelectCallBack(Object object) {
                                KeyValueModel model = (KeyValueModel) object;
                                order_type = model.getmKey();
                                tv_order_type.setText(model.getmValue());
                            }
                        });
                        bottomDialog.show();
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * Opens a non-looping wheel date picker preselected to the given date. The title shows the
     * date live as each wheel turns, and on confirm mytv gets year-month-day joined with dashes.
     */
    private void onYearMonthDayPicker(int defaultYear, int defaultMonth, int defaultDay, final TextView mytv) {
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2019, 1, 1);
        picker.setRangeEnd(2030, 1, 11);
        picker.setSelectedItem(defaultYear, defaultMonth, defaultDay);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                mytv.setText(year + "-" + month + "-" + day);
            }
        });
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
     * Applies a group-wide discount or target group price to the group at groupposition. Typing a
     * group price fills the discount field; confirming reprices the group's items, records the
     * group price, recomputes the order totals and drops any chosen coupon.
     */
    public void DialogBatchDiscount(String title) {
        final android.app.AlertDialog remarkDiaglog = new android.app.AlertDialog.Builder(this).create();
        remarkDiaglog.show();
        Window window = remarkDiaglog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(this);
        View m_view = inflater.inflate(R.layout.dialog_salesperson_tc, null);
        LinearLayout ll1 = (LinearLayout) m_view.findViewById(R.id.layout_price_view);
        ll1.setVisibility(View.VISIBLE);
        final EditText discountET = (EditText) m_view.findViewById(R.id.dialog_edittext_remark);
        TextView tvtitle = (TextView) m_view.findViewById(R.id.tv_gl_title);
        TextView label = (TextView) m_view.findViewById(R.id.tv_gl_title1);
        final EditText groupPriceET = (EditText) m_view.findViewById(R.id.dialog_edittext_price);
        final Button btn_ok = (Button) m_view.findViewById(R.id.btn_after_ok);
        final Button btn_cancel = (Button) m_view.findViewById(R.id.btn_after_cancel);
        tvtitle.setText(title);
        window.setContentView(m_view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        WindowManager.LayoutParams WMlp = window.getAttributes();
        WMlp.dimAmount = 0.5f;
        remarkDiaglog.onWindowAttributesChanged(WMlp);

        double tempamount = 0;
        // tempamount is the group's list total, store price plus custom cost times quantity. It is
        // the base used to turn a typed group price into a discount percent.
        for (int j = 0; j < tempmList.get(groupposition).getGoods_data().size(); j++) {
            ShopGoodsInfo goodsinfo = tempmList.get(groupposition).getGoods_data().get(j);
            double sg_storeprice = goodsinfo.getStore_price() * goodsinfo.getGoods_num();
            double sg_customcost = goodsinfo.getCustom_cost() * goodsinfo.getGoods_num();
            tempamount += sg_storeprice + sg_customcost;
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkDiaglog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String discountStr = discountET.getText().toString();
                if (!MsLStrUtil.isEmpty(discountStr)) {
                    // A lone "." counts as 0 and is rejected as not above zero. Non-numeric text
                    // is not filtered here.
                    double rdiscount = ".".equals(discountStr) ? 0 : Double.parseDouble(discountStr);
                    if (rdiscount <= 0) {
                        MsLToastUtil.showToast("折扣必须大于0");
                    } else {
                        // The user's discount limit is a percent. For example, a limit of 80 gives
                        // 0.8, so a typed 90 (0.9) passes and 75 is refused with the dialog left
                        // open.
                        double roledis = application.mUser.getDiscountLimit() / 100.0;
                        order_discount = rdiscount / 100;

                        if (order_discount < roledis) {
                            MsLToastUtil.showToast("折扣不能小于" + application.mUser.getDiscountLimit() + "%");
                            return;
                        }
                        sList = tempmList.get(groupposition).getGoods_data();
                        double orderamount = 0;
                        for (int j = 0; j < sList.size(); j++) {
                            ShopGoodsInfo goodsinfo = sList.get(j);
                            sList.get(j).setOrder_discount("" + NumberUtils.formatPrice1(order_discount * 100));
                            // Each item's final price becomes the discount ratio times its store
                            // price. The group sum collected here includes custom costs.
                            sList.get(j).setFinal_price(order_discount * goodsinfo.getStore_price());
                            double sg_price = goodsinfo.getFinal_price() * goodsinfo.getGoods_num();
                            double customcost = goodsinfo.getCustom_cost() * goodsinfo.getGoods_num();
                            orderamount += sg_price + customcost;
                        }
                        double price = 0;
                        // When a group price is given, its gap from the discounted sum goes onto
                        // the last item. Example: sum 1785 and group price 1800 raise the last
                        // item's final price by 15.
                        if (!MsLStrUtil.isEmpty(groupPriceET.getText().toString()) && !".".equals(groupPriceET.getText().toString())) {
                            price = Double.parseDouble(groupPriceET.getText().toString());
                            // 与整组成交价的差额计入最后一件商品
                            double oldfinal_price = sList.get(sList.size() - 1).getFinal_price();
                            sList.get(sList.size() - 1).setFinal_price(oldfinal_price + (price - orderamount));
                        }
                        // A positive typed group price is stored as the group price; otherwise the
                        // discounted sum is stored. submitOrder sends this value on every row of
                        // the group.
                        mList.get(groupposition).setGroupprice((price > 0) ? price : orderamount);
                        mList.get(groupposition).setGoods_data(sList);
                        double orderamount1 = 0;
                        double torderamount1 = 0;
                        float totalnum = 0;
                        for (ShopCarModel carModel : mList) {
                            for (int j = 0; j < carModel.getGoods_data().size(); j++) {
                                ShopGoodsInfo goodsinfo = carModel.getGoods_data().get(j);
                                double sg_price = goodsinfo.getFinal_price() * goodsinfo.getGoods_num();
                                double customcost = goodsinfo.getCustom_cost() * goodsinfo.getGoods_num();
                                double sg_storeprice = goodsinfo.getStore_price() * goodsinfo.getGoods_num();
                                double sg_customcost = goodsinfo.getCustom_cost() * goodsinfo.getGoods_num();
                                orderamount1 += sg_price + customcost;
                                torderamount1 += sg_storeprice + sg_customcost;
                                totalnum += goodsinfo.getGoods_num();
                            }
                        }
                        tv_s_order_total_num.setText("共" + NumberUtils.formatPrice2(totalnum) + "件商品");
                        ofine_price = orderamount1;
                        torder_price = torderamount1;
                        // Repricing invalidates the coupon, so all three coupon fields reset
                        // before coupons are fetched again for the new payable amount.
                        coupon_id = 0;
                        coupon_amount = 0;
                        applied_coupon = 0;
                        getcoupondialog(ofine_price);
                        updatePrice();
                        myListViewAdapter.notifyDataSetChanged();
                    }
                    // Reached after the not-above-zero toast as well, so that case closes the
                    // dialog. The below-limit case returned earlier and leaves it open.
                    remarkDiaglog.dismiss();
                } else {
                    MsLToastUtil.showTips(SubmitOrderActivity.this, R.drawable.tips_warning, "请输入折扣");
                }

            }
        });
        // Copied into a final local so the anonymous watcher below can read it.
        final double finalTempamount = tempamount;
        // 输入整组成交价时换算出对应的折扣
        groupPriceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!MsLStrUtil.isEmpty(groupPriceET.getText().toString()) && !".".equals(groupPriceET.getText().toString())) {
                    double prices = Double.parseDouble(groupPriceET.getText().toString());
                    if (prices >= 0) {
                        // Converts a typed group price into a percent of the list total. For
                        // example, 1800 over 2000 writes 90.0 into the discount field, which the
                        // OK button then reads.
                        double djlv = prices / finalTempamount * 100;
                        String djlvstr = "" + djlv;
                        discountET.setText(djlvstr);
                    }
                }

            }
        });
    }

    /**
     * Runs on the main thread so handlers can touch views directly. Each case reacts to a
     * different event number posted elsewhere in the app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent m) {
        int whick = m.getWhich();
        switch (whick) {
            // Needs a customer first. Stores the group and item indices, points sList at that
            // group, and opens gift selection with a copy of the item's key fields. The chosen
            // gifts return as event 1090.
            case 1091:
                if (cid == 0) {
                    MsLToastUtil.showToast("请选择客户信息");
                    return;
                }
                SelectGroupIndexModel selectGroupIndexModel = (SelectGroupIndexModel) m.getContent();
                mposition = selectGroupIndexModel.getPosition();
                groupposition = selectGroupIndexModel.getGroupposition();
                sList = tempmList.get(groupposition).getGoods_data();
                Intent intent = new Intent(this, GiftSelectionListActivity.class);
                ordergoods ordergoods = new ordergoods();
                ordergoods.setGoods_id(sList.get(mposition).getGoods_id());
                ordergoods.setGoods_sku_id(sList.get(mposition).getSku_id());
                ordergoods.setGoods_sku_info(sList.get(mposition).getSpecnames());
                ordergoods.setFinal_price(sList.get(mposition).getFinal_price());
                ordergoods.setGoods_num(sList.get(mposition).getGoods_num());
                ordergoods.setGoods_remark(sList.get(mposition).getGoods_mark());
                ordergoods.setGiftlist(sList.get(mposition).getGiftlist());
                intent.putExtra("model", ordergoods);
                intent.putExtra("type", 1);
                intent.putExtra("gcat_id", sList.get(mposition).getGcat_id());
                startActivity(intent);
                break;
            case 1005:
                // The content is the group index itself. It is stored before the dialog opens
                // because DialogBatchDiscount reads groupposition.
                groupposition = (int) m.getContent();
                DialogBatchDiscount("请输入折扣");
                break;
            case 1004:
                // Needs a customer first. Stores the indices and opens the item editor with the
                // item's full details for request 5003. The edited item comes back as result 5005
                // in onActivityResult.
                if (cid == 0) {
                    MsLToastUtil.showToast("请选择客户信息");
                    return;
                }
                SelectGroupIndexModel selectGroupIndexModel2 = (SelectGroupIndexModel) m.getContent();
                mposition = selectGroupIndexModel2.getPosition();
                groupposition = selectGroupIndexModel2.getGroupposition();
                sList = tempmList.get(groupposition).getGoods_data();
                ordergoods ordergoods2 = new ordergoods();
                ordergoods2.setGoods_id(sList.get(mposition).getGoods_id());
                ordergoods2.setGoods_num(sList.get(mposition).getGoods_num());
                ordergoods2.setFinal_price(sList.get(mposition).getFinal_price());
                ordergoods2.setGoods_price(sList.get(mposition).getStore_price());
                ordergoods2.setIscustmade(sList.get(mposition).getIscustmade());
                ordergoods2.setCustom_cost(sList.get(mposition).getCustom_cost());
                ordergoods2.setGoods_image(sList.get(mposition).getCustom_image());
                ordergoods2.setGoods_remark(sList.get(mposition).getGoods_mark());
                ordergoods2.setGoods_sku_info(sList.get(mposition).getSpecnames());
                ordergoods2.setId(sList.get(mposition).getCart_id());
                ordergoods2.setGiftlist(sList.get(mposition).getGiftlist());
                ordergoods2.setAttrlist(sList.get(mposition).getAttrlist());

                Intent intent1 = new Intent(this, OrderEditDetailActivity1.class);
                intent1.putExtra("type", 2);
                intent1.putExtra("gcat_id", sList.get(mposition).getGcat_id());
                intent1.putExtra("model", ordergoods2);
                startActivityForResult(intent1, 5003);
                break;
            case 1090:
                // Applies gifts to sList at mposition, so it relies on event 1091 having set
                // sList, mposition and groupposition beforehand. An empty gift list is stored as
                // null.
                ordergoods ordergood = (ordergoods) m.getContent();
                if (ordergood.getGiftlist() != null && ordergood.getGiftlist().size() > 0) {
                    sList.get(mposition).setGiftlist(ordergood.getGiftlist());
                } else {
                    sList.get(mposition).setGiftlist(null);
                }
                mList.get(groupposition).setGoods_data(sList);
                myListViewAdapter.notifyDataSetChanged();
                break;
            case 1120:
                // Stores the logistics id sent in sList submissions and shows its name in the
                // footer.
                LogisticsModel model = (LogisticsModel) m.getContent();
                exp_id = model.getfId();
                tv_order_freight_logistics.setText(model.getfName());
                break;
        }
    }

    /**
     * Opens the customer list for request 1002. A picked customer returns as result 1001.
     */
    public void SearchCustClick(View view) {
        Intent custintent = new Intent(SubmitOrderActivity.this, CustomListActivity.class);
        custintent.putExtra("ordertag", 1);
        startActivityForResult(custintent, 1002);
    }

    /**
     * Opens the customer editor prefilled from the header and the saved address parts, for request
     * 1002. Its results are handled like those of customer search.
     */
    public void EditAddr(View view) {
        Intent intent = new Intent(SubmitOrderActivity.this, AddCustomerActivity.class);
        intent.putExtra("ordertag", 1);
        intent.putExtra("name", tv_s_order_receiver.getText().toString());
        intent.putExtra("tel", tv_s_user_tel.getText().toString());
        intent.putExtra("address", maddress);
        intent.putExtra("city", mcity);
        intent.putExtra("cid", cid);
        intent.putExtra("source_store_id", source_store_id);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onDestroy() {
        // The isRegistered check keeps unregister from running on an instance that never
        // registered.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Asks for coupons usable by this customer at the given amount and sets the coupon label
     * accordingly. The list is cleared only when a response arrives, so after a failed request the
     * previous coupons remain.
     */
    private void getcoupondialog(double final_amount) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("cust_id", String.valueOf(cid));
        params.put("final_amount", String.valueOf(final_amount));
        httpUtil.get("http://apis.shop.example/api/coupon/getcoupondialog", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SubmitOrderActivity.this, "加载中");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                couponModelList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    CouponResult couponResult = AbJsonUtil.fromJson(content, CouponResult.class);
                    List<CouponModel> items = couponResult.getItems();
                    if (items != null && items.size() > 0) {
                        tv_order_coupon.setText("有可用优惠券");
                        couponModelList.addAll(items);
                        items.clear();
                    } else {
                        tv_order_coupon.setText("无可用优惠券");
                    }
                } else {
                    tv_order_coupon.setText("无可用优惠券");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * Lists couponModelList in a dialog. Tapping a coupon stores its amount and id, relabels the
     * coupon field, lets updatePrice apply it and closes the dialog.
     */
    public void StoreCouponDialog() {
        final android.app.AlertDialog remarkDiaglog = new android.app.AlertDialog.Builder(this).create();
        remarkDiaglog.show();
        Window window = remarkDiaglog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(this);
        View m_view = inflater.inflate(R.layout.coupon_dialog, null);
        ListView mGradeList = (ListView) m_view.findViewById(R.id.mGradeList);
        CouponDialogAdapter adapter = new CouponDialogAdapter(this, couponModelList);
        mGradeList.setAdapter(adapter);
        mGradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CouponModel model = couponModelList.get(i);
                // Builds the label from the coupon's threshold and face value. For example, limit
                // 500 and amount 50 give a 满500减50元 style label.
                String withcondition = "满" + model.getLimit_amount() + "减" + NumberUtils.formatPrice2(model.getAmount()) + "元";
                tv_order_coupon.setText(withcondition);
                coupon_amount = model.getAmount();
                coupon_id = model.getId();
                updatePrice();
                remarkDiaglog.dismiss();
            }
        });
        window.setContentView(m_view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams WMlp = window.getAttributes();
        WMlp.dimAmount = 0.5f;
        remarkDiaglog.onWindowAttributesChanged(WMlp);
    }

    /**
     * Loads basic types for the given type id and opens the picker with them when the list is not
     * empty.
     */
    private void GetTypeList(int typeid) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type_id", typeid);
        httpUtil.get("http://apis.shop.example/api/custom/getcustombasictype", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    BasicTypeResult basicTypeResult = AbJsonUtil.fromJson(content, BasicTypeResult.class);
                    List<BasicTypeModel> returnlist = basicTypeResult.getItems();
                    if (returnlist != null && returnlist.size() > 0) {
                        initPopWindow(returnlist);
                        returnlist.clear();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds picker entries from the types, skipping ones with an empty name and trimming the
     * rest. The picked key becomes install_way and the name fills tv_order_install_type.
     */
    private void initPopWindow(List<BasicTypeModel> returnlist) {
        List<KeyValueModel> allmodel = new ArrayList<>();
        for (int j = 0; j < returnlist.size(); j++) {
            if (!TextUtils.isEmpty(returnlist.get(j).getFname())) {
                KeyValueModel keyValueModel = new KeyValueModel();
                keyValueModel.setmValue(returnlist.get(j).getFname().trim());
                keyValueModel.setmKey(returnlist.get(j).getFid());
                allmodel.add(keyValueModel);
            }
        }
        BottomDialog bottomDialog = BottomDialog.getInstance(SubmitOrderActivity.this, allmodel);
        bottomDialog.setIObjectListener(new IObjectListener() {
            @Override
            public void SelectCallBack(Object object) {
                KeyValueModel dt = (KeyValueModel) object;
                tv_order_install_type.setText(dt.getmValue());
                install_way = dt.getmKey();
            }
        });
        bottomDialog.show();
    }
}
