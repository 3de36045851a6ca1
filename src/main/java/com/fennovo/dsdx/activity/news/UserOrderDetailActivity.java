/*
 * Shows one order loaded from the server and, when the launching Intent asks for it, lets the user
 * pick goods from that order for an after-sale request. onCreate reads the order id, store name,
 * relation flag and an optional after-sale model from the Intent. initListView then builds a
 * ListView with a header and footer of order fields, and refreshTask fetches the order and fills
 * those views and the goods rows. The goods list mList is shared by the adapter, both share
 * handlers and AddOrderGoods, so sharing and picking only act once a load has filled it.
 * initListView must run before refreshTask because the response callback writes into the views and
 * lists it creates.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.adapter.news.UserOrderDetailADapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderDetailsModel;
import com.fennovo.dsdx.model.OrderDetailsResult;
import com.fennovo.dsdx.model.news.AfterSaleDetailModel;
import com.fennovo.dsdx.model.news.AfterSaleModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserOrderDetailActivity extends MsLActivity implements View.OnClickListener {
    private ListView mListView;
    private MsLTitleBar mAbTitleBar;
    private RelativeLayout r_layout_d_address;
    private TextView tv_d_order_no;
    private TextView tv_d_order_state;
    private TextView tv_pay_state;
    private TextView tv_shpstatus;
    private TextView tv_uaddress;
    private TextView tv_uht;
    private TextView tv_utel;
    private TextView tv_uname;
    private TextView tv_buyer_name;//买家名称
    private TextView tv_d_order_receiver;
    private TextView tv_d_user_tel;
    private TextView tv_d_user_address;
    private TextView tv_d_user_msg;
    private RelativeLayout layout_o_detail_msg;
    private RelativeLayout ll_d_storeinfo;
    /**
     * Bound by the AbIocView annotation rather than findViewById; initListView writes to it
     * without looking it up.
     */
    @AbIocView(id = R.id.tv_d_store_name)
    TextView tv_d_store_name;
    private TextView et_store_notice;
    private AbHttpUtil httpUtil;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<ordergoods> mList = null;
    /**
     * Order records from the last response; AddOrderGoods reads only the first entry for the order
     * id, order number and customer name.
     */
    private List<OrderDetailsModel> oList = null;
    private TextView tv_o_detail_order_amount;
    private TextView tv_o_detail_total_num;
    private TextView tv_o_detail_order_d_goods_amount;
    private TextView tv_final_order_amount;
    private TextView tv_o_detail_order_d_logistics;
    private TextView tv_o_detail_order_d_freightCommitment;
    private TextView tv_o_detail_order_d_trans_amount;
    private TextView tv_o_detail_order_d_az;
    private TextView tv_o_detail_order_d_wl;
    private TextView tv_o_detail_d_fdate;
    private TextView tv_o_detail_order_d_fdate;
    /**
     * Taken from the "order_id" extra (0 when absent) and used in the request, the share links and
     * the salesperson screen.
     */
    private int orderId = 0;
    private int store_id = 0;
    private int type = 0;
    private String store_name = "";
    private MyApplication application;
    private TextView tv_order_detail_frecamt;//提货运费
    private TextView tv_o_detail_date;//下单时间
    private TextView tv_cust_name;//客户名称
    private TextView tv_cust_tel;//客户电话
    private TextView tv_order_type;//客户订单类型
    private LinearLayout layout_point_price;
    private TextView tv_o_deposit;//已付保证金
    private LinearLayout layout_signfile;//签署文件链接
    private ImageView img_signfile;//签署文件
    private TextView tv_o_payment_name;//付款方式
    private MyViewGroup goodsimgs_viewgroup;
    private TextView tv_order_coupon;//优惠券抵现金额
    private LinearLayout layout_xsy;
    private TextView tv_o_detail_order_d_installprice;

    @AbIocView(id = R.id.layout_listview)
    LinearLayout layout_listview;
    /**
     * The click attribute names AddOrderGoods, the public method below that takes a View; the
     * button is only made visible in relation mode.
     */
    @AbIocView(click = "AddOrderGoods", id = R.id.btn_addorder_goods)
    Button btn_addorder_goods;

    private Button btn_share_orderdetail;
    private UserOrderDetailADapter ordereditAdpter;

    private int mposition;
    /**
     * From the Intent: any value above 0 turns on picking, and exactly 1 also closes the order
     * search screen after the picked goods are posted.
     */
    private int isrelationorder = 0;

    private CustomDatePicker customDatePicker1;

    /**
     * Goods of the after-sale model passed in; AddOrderGoods copies each sku's type, item and
     * remark from here into the rebuilt entries. It stays null outside relation mode.
     */
    private List<AfterSaleDetailModel> aList = null;
    /**
     * Either the model passed in or, in relation mode with none passed, a new one; AddOrderGoods
     * fills it and posts it.
     */
    private AfterSaleModel asModel = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_userorderdetail);

        // The cast gives access to the logged-in user mUser and the web base weburl1 used by the
        // share links.
        application = (MyApplication) abApplication;

        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("订单详情");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.ShowAutoTitleRightLayout(titlePopup, "营销推荐",R.mipmap.ico_tuijian_lvse, R.color.green_qr_menu, 3);

        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // 获取AbHttpUtil的单例对象
        httpUtil = AbHttpUtil.getInstance(this);
        // All extras are read before initListView, which depends on isrelationorder, asModel and
        // store_name.
        orderId = getIntent().getIntExtra("order_id", 0);
        store_name = getIntent().getStringExtra("store_name");
        isrelationorder = getIntent().getIntExtra("isrelationorder", 0);
        asModel = (AfterSaleModel) getIntent().getSerializableExtra("model");
        initListView();
        refreshTask();
    }

    private void initListView() {
        mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Nothing is shared until at least one goods row has loaded. The first thumbnail of a
                // '|'-separated list is used, and an empty one falls back to the store logo.
                if (mList.isEmpty()) {
                    return;
                }
                // split takes a regex, so the bar is escaped; for "a.jpg|b.jpg" this yields
                // "a.jpg", and for "|b.jpg" it yields an empty string.
                String imgurl = mList.get(0).goods_images_thum_220.split("\\|")[0];
                if (MsLStrUtil.isEmpty(imgurl)) {
                    imgurl = application.mUser.getStore_logo();
                }
                String shareurl;
                // The trailing _v parameter carries the current time in milliseconds, so each
                // shared link differs from the last.
                shareurl = application.weburl1 + "UI/order/orderGoodList.aspx?order_id=" + orderId + "&tostore=" + application.mUser.getStore_id()
                        + "&usercode=" + application.mUser.getUser_acct() + "&isSend=1&_v=" + System.currentTimeMillis();
                ShareUtils.showNewsShare(UserOrderDetailActivity.this, "Wechat", true, application.mUser.getStore_name(), "客户订单案例产品", imgurl, shareurl);
            }
        });

        tv_d_store_name.setText(store_name);
        ll_d_storeinfo = (RelativeLayout) findViewById(R.id.ll_d_storeinfo);
        ll_d_storeinfo.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.order_edit_list);
        // The header is inflated without a parent, and its address block is hidden right away on
        // this screen.
        View view = getLayoutInflater().inflate(R.layout.orderdetail_head, null);
        r_layout_d_address = (RelativeLayout) view.findViewById(R.id.r_layout_d_address);
        r_layout_d_address.setVisibility(View.GONE);
        tv_d_order_no = (TextView) view.findViewById(R.id.tv_d_order_no);
        tv_d_order_state = (TextView) view.findViewById(R.id.tv_d_order_state);
        tv_pay_state = (TextView) view.findViewById(R.id.tv_pay_state);
        tv_shpstatus = (TextView) view.findViewById(R.id.tv_sh_state);
        tv_d_order_receiver = (TextView) view.findViewById(R.id.tv_d_order_receiver);
        tv_d_user_tel = (TextView) view.findViewById(R.id.tv_d_user_tel);
        tv_d_user_address = (TextView) view.findViewById(R.id.tv_d_user_address);
        tv_d_user_msg = (TextView) view.findViewById(R.id.tv_d_user_msg);
        layout_o_detail_msg = (RelativeLayout) view.findViewById(R.id.layout_o_detail_msg);
        tv_buyer_name = (TextView) view.findViewById(R.id.tv_buyer_name);
        tv_cust_name = (TextView) view.findViewById(R.id.tv_cust_name);
        tv_cust_tel = (TextView) view.findViewById(R.id.tv_cust_tel);
        tv_order_type = (TextView) view.findViewById(R.id.tv_order_type);
        layout_xsy = (LinearLayout) view.findViewById(R.id.layout_xsy);
        layout_xsy.setOnClickListener(this);
        // The footer carries the amounts, contact fields, notes, the share button, the signed-file
        // image and the payment image grid.
        View footerView = getLayoutInflater().inflate(R.layout.foot_order_detail, null);
        tv_o_detail_order_amount = (TextView) footerView.findViewById(R.id.tv_o_detail_order_amount);
        tv_o_detail_total_num = (TextView) footerView.findViewById(R.id.tv_o_detail_total_num);
        tv_o_detail_order_d_goods_amount = (TextView) footerView.findViewById(R.id.tv_o_detail_order_d_goods_amount);
        tv_o_detail_order_d_goods_amount.setOnClickListener(this);
        tv_o_detail_order_d_logistics = (TextView) footerView.findViewById(R.id.tv_o_detail_order_d_logistics);
        tv_o_detail_order_d_freightCommitment = (TextView) footerView.findViewById(R.id.tv_o_detail_order_d_freightCommitment);
        tv_o_detail_order_d_trans_amount = (TextView) footerView.findViewById(R.id.tv_o_detail_order_d_trans_amount);
        tv_uaddress = (TextView) footerView.findViewById(R.id.tv_uaddress);
        tv_uaddress.setOnClickListener(this);
        tv_o_detail_d_fdate = (TextView) footerView.findViewById(R.id.tv_o_detail_d_fdate);
        tv_o_detail_d_fdate.setOnClickListener(this);
        tv_uht = (TextView) footerView.findViewById(R.id.tv_uht);
        tv_uht.setOnClickListener(this);
        et_store_notice = (TextView) footerView.findViewById(R.id.et_store_notice);
        tv_order_detail_frecamt = (TextView) footerView.findViewById(R.id.tv_order_detail_frecamt);
        tv_o_detail_date = (TextView) footerView.findViewById(R.id.tv_o_detail_date);
        btn_share_orderdetail=(Button)footerView.findViewById(R.id.btn_share_orderdetail);
        tv_uname = (TextView) footerView.findViewById(R.id.tv_uname);
        tv_uname.setOnClickListener(this);
        tv_utel = (TextView) footerView.findViewById(R.id.tv_utel);
        tv_utel.setOnClickListener(this);
        btn_share_orderdetail.setOnClickListener(this);

        layout_signfile = (LinearLayout) footerView.findViewById(R.id.layout_signfile);
        img_signfile = (ImageView) footerView.findViewById(R.id.img_signfile);
        tv_o_deposit = (TextView) footerView.findViewById(R.id.tv_o_deposit);
        tv_o_payment_name = (TextView) footerView.findViewById(R.id.tv_o_payment_name);
        goodsimgs_viewgroup = (MyViewGroup) footerView.findViewById(R.id.goodsimgs_viewgroup);
        tv_order_coupon = (TextView) footerView.findViewById(R.id.tv_order_coupon);
        tv_o_detail_order_d_installprice = (TextView) footerView.findViewById(R.id.tv_o_detail_order_d_installprice);

        // Header and footer are added before setAdapter, which older ListView versions require,
        // and as non-selectable so they don't act as clickable rows.
        mListView.addHeaderView(view, null, false);
        mListView.addFooterView(footerView, null, false);
        this.mList = new ArrayList<ordergoods>();
        this.oList = new ArrayList<OrderDetailsModel>();
        ordereditAdpter = new UserOrderDetailADapter(this, mList);

        // Relation mode: rows become checkable and the add button is shown.
        if (isrelationorder > 0) {
            aList = new ArrayList<AfterSaleDetailModel>();
            if (asModel == null) {
                asModel = new AfterSaleModel();
            } else {
                // Every sku already in the passed after-sale model starts checked (value 1). For
                // example, a model holding skus 5 and 9 opens with those two rows ticked.
                aList.addAll(asModel.getGoods_data());
                for (int i = 0; i < aList.size(); i++) {
                    ordereditAdpter.setCheckMap(aList.get(i).getSku_id(), 1);
                }
            }
            btn_addorder_goods.setVisibility(View.VISIBLE);
            ordereditAdpter.SetIsRelationOrder(true);
            // Adds a 46dp bottom margin to the list container, only in the mode where the add
            // button is shown.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layout_listview
                    .getLayoutParams();
            linearParams.bottomMargin = CommonUtil.Dp2Px(this, 46);
            layout_listview.setLayoutParams(linearParams);
        }

        mListView.setAdapter(ordereditAdpter);

    }

    /**
     * 加入商品
     */
    public void AddOrderGoods(View view) {
        // Builds one after-sale entry for each checked sku (map value 1) that matches a row in
        // mList. Each entry copies goods id, name, sku, quantity and the user's store id. Example:
        // check map {5:1, 9:0} with rows for skus 5 and 7 yields one entry, for sku 5. Two rows
        // with the same sku would yield two entries.
        List<AfterSaleDetailModel> rList = new ArrayList<AfterSaleDetailModel>();
        HashMap<Integer, Integer> checkmap = ordereditAdpter.getCheckMap();
        for (Integer key : checkmap.keySet()) {
            boolean ischeck = checkmap.get(key) == 1;
            if (ischeck) {
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getGoods_sku_id() == key) {
                            ordergoods itemgood = mList.get(i);
                            AfterSaleDetailModel itemModel = new AfterSaleDetailModel();
                            itemModel.setGoods_id(itemgood.getGoods_id());
                            itemModel.setGoods_name(itemgood.getGoods_name());
                            itemModel.setSku_id(itemgood.getGoods_sku_id());
                            itemModel.setFqty(itemgood.getGoods_num());
                            itemModel.setStore_id(application.mUser.getStore_id());
                            // When the incoming model already had this sku, its type, item and
                            // remark are carried over; if several match, the last one wins.
                            if (aList != null && aList.size() > 0) {
                                for (int l = 0; l < aList.size(); l++) {
                                    if (aList.get(l).getSku_id() == key) {
                                        itemModel.setType(aList.get(l).getType());
                                        itemModel.setType_name(aList.get(l).getType_name());
                                        itemModel.setTypeitem(aList.get(l).getTypeitem());
                                        itemModel.setTypeitem_name(aList.get(l).getTypeitem_name());
                                        itemModel.setRemark(aList.get(l).getRemark());
                                    }
                                }
                            }
                            rList.add(itemModel);
                        }
                    }
                }
            }
        }
        // Nothing checked gives a toast asking the user to select goods. With goods checked but no
        // order loaded, nothing is posted and the screen stays open without a message.
        if (rList.size() > 0) {
            asModel.setGoods_data(rList);
            if (oList != null && oList.size() > 0) {
                asModel.setOrder_id(oList.get(0).getOrder_id());
                asModel.setOrder_no(oList.get(0).getOrder_no());
                asModel.setCust_name(oList.get(0).getUser_name());
                // Address and phone come from the header views, which refreshTask filled from
                // areainfo plus address and from mob_phone.
                asModel.setCust_address(tv_d_user_address.getText().toString());
                asModel.setCust_phone(tv_d_user_tel.getText().toString());

                MessageEvent messageEvent = new MessageEvent("新增售后商品");
                messageEvent.setWhich(1002);
                // The filled model travels as the event content; subscribers tell this event apart
                // by the which code set above.
                messageEvent.setContent(asModel);
                EventBus.getDefault().post(messageEvent);
                // Closing the search screen comes before finish so that both screens are gone when
                // the subscriber's screen is shown.
                if (isrelationorder == 1) {
                    OrderSearchActivity.CloseSearchOrder();
                }
                finish();
            }

        } else {
            MsLToastUtil.showToast("请选中需要售后的商品！");
        }
    }

    /**
     * Sends order_id, user_id and store_id as a GET request. The loading dialog opens in onStart
     * and is removed in both onSuccess and onFailure, since onFinish does nothing.
     */
    private void refreshTask() {
        AbRequestParams params = new AbRequestParams();
        params.put("order_id", orderId);
        params.put("user_id", application.mUser.getUser_id());
        params.put("store_id", application.mUser.getStore_id());
        httpUtil.get("https://api.shop.example/api/order/getgrouporderinfo", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        MsLDialogUtil.showLoadDialog(UserOrderDetailActivity.this, R.drawable.ic_load, "载入中...");
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.removeDialog(UserOrderDetailActivity.this);
                        // Both lists are emptied before parsing, so a reload replaces rows instead
                        // of appending, and a non-positive result code leaves them empty.
                        mList.clear();
                        oList.clear();
                        AbResult result = new AbResult(content);
                        int resultCode = result.getResultCode();
                        // 根据服务器响应自己解析数据 可是使用AbJsonUtil解析
                        if (resultCode > 0) {
                            OrderDetailsResult mOrderDetailsResult = AbJsonUtil.fromJson(content,
                                    OrderDetailsResult.class);
                            List<OrderDetailsModel> items = mOrderDetailsResult.getItems();
                            oList.addAll(items);
                            // Views are filled only when the first order has goods; otherwise
                            // oList keeps the order but the header, footer and rows stay as they
                            // were.
                            if (items.get(0).getGoods_data() != null
                                    && items.get(0).getGoods_data().size() > 0) {

                                tv_d_order_no.setText(items.get(0).getOrder_no()
                                        .toString());
                                tv_d_order_state.setText(GetOrderState(items
                                        .get(0).getOrder_status()));
                                tv_pay_state.setText(GetPayState(items
                                        .get(0).getPay_status()));
                                tv_shpstatus.setText(GetShpState(items
                                        .get(0).getShipping_status()));
                                tv_d_order_receiver.setText(items.get(0)
                                        .getReceiver());
                                tv_d_user_tel.setText(items.get(0)
                                        .getMob_phone());
                                tv_d_user_address.setText(items.get(0)
                                        .getAreainfo() + items.get(0).getAddress());

                                // Shows order_amount plus order_point divided by 100.0; for
                                // example, an amount of 200 and 150 points display as 201.5 before
                                // formatting. The .0 keeps the fractional part.
                                tv_o_detail_order_amount.setText(NumberUtils.formatPrice1(items.get(0)
                                        .getOrder_amount() + items.get(0).getOrder_point() / 100.0));
                                tv_o_detail_total_num.setText(items.get(0)
                                        .getTotal_num() + "");
                                // The delivery date is written only when present, so a blank date
                                // leaves the previous text in place.
                                if (!MsLStrUtil.isEmpty(items.get(0).getFdate()))
                                    tv_o_detail_d_fdate.setText(CommonDateUtil.getFormatDetatime(items.get(0).getFdate()));
                                tv_o_detail_order_d_goods_amount.setText(NumberUtils
                                        .formatPrice(items.get(0).getFinal_amount()));
                                tv_o_detail_order_d_trans_amount.setText(NumberUtils
                                        .formatPrice(items.get(0).getTrans_amount()));
                                tv_o_detail_order_d_logistics.setText(items.get(0).getExp_name());
                                // A freightCommitment of "1" shows the customer-pays label; any
                                // other number shows the seller-pays label.
                                tv_o_detail_order_d_freightCommitment.setText(
                                        Integer.parseInt(items.get(0).getFreightCommitment()) == 1 ? "客户承担" : "卖家承担");

                                tv_uname.setText(items.get(0).getUser_name());
                                tv_utel.setText(items.get(0).getPhone());
                                tv_uaddress.setText(items.get(0).getAddress());
                                tv_uht.setText(items.get(0).getContract_no());
                                et_store_notice.setText(items.get(0).getOrder_message());

                                tv_order_detail_frecamt.setText(NumberUtils
                                        .formatPrice(items.get(0).getFrecamt()));
                                tv_buyer_name.setText(items.get(0).getBuyer_name());
                                tv_o_detail_date.setText(CommonDateUtil.getFormatDetatime(items.get(0).getCreate_time()));
                                tv_cust_name.setText(items.get(0).getCust_name());
                                tv_cust_tel.setText(items.get(0).getCust_tel());
                                tv_order_type.setText(items.get(0).getOrder_type_name());
                                tv_o_deposit.setText(NumberUtils.formatPrice1(items.get(0).getDeposit()));

                                //付款方式
                                tv_o_payment_name.setText(items.get(0).getPayment_name());
                                // Payment files arrive as one '|'-separated string; an empty value
                                // clears any images left from an earlier load.
                                if (!MsLStrUtil.isEmpty(items.get(0).getPay_file())) {
                                    InitGoodsImgView(goodsimgs_viewgroup, items.get(0).getPay_file());
                                } else {
                                    goodsimgs_viewgroup.removeAllViews();
                                }

                                // The signed-file row is shown with its image only when a file is
                                // present, and hidden otherwise.
                                if (!MsLStrUtil.isEmpty(items.get(0).getSignFile())) {
                                    layout_signfile.setVisibility(View.VISIBLE);
                                    UILUtils.displayGlideImage(UserOrderDetailActivity.this, items.get(0).getSignFile(), img_signfile);
                                } else {
                                    layout_signfile.setVisibility(View.GONE);
                                }

                                tv_order_coupon.setText(NumberUtils.formatPrice(items.get(0).getRefund_amount()));
                                tv_o_detail_order_d_installprice.setText(NumberUtils.formatPrice(items.get(0).getInstall()));
                                // Rows are added last and the adapter is notified once. Clearing
                                // items afterwards leaves oList intact, because addAll copied the
                                // elements into it.
                                mList.addAll(items.get(0).getGoods_data());

                                ordereditAdpter.notifyDataSetChanged();
                                items.clear();
                            }
                        } else {
                            MsLToastUtil.showToast(UserOrderDetailActivity.this, "数据找不到啦!");// 提示无数据
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // On failure the lists keep whatever they held before, and only the dialog
                        // and a retry toast change.
                        MsLDialogUtil.removeDialog(UserOrderDetailActivity.this);
                        MsLToastUtil.showToast(UserOrderDetailActivity.this, "加载失败，请稍后重试");
                    }

                });
    }

    /**
     * Maps "1" to the buyer label and "2" to the seller label; any other value gives an empty
     * string.
     */
    private String getKeyvalue(String type) {
        String typename = "";
        switch (type) {
            case "1":
                typename = "买家";
                break;
            case "2":
                typename = "卖家";
                break;
        }
        return typename;
    }

    /**
     * Maps the order status code to its label, giving an empty string for unlisted codes. As a
     * side effect, any code of 30 or more turns the state text green. For example, 31 gives the
     * partial-shipment label in green, while 20 gives the payment-received label in the default
     * color.
     */
    private String GetOrderState(int orderState) {
        String typename = "";
        switch (orderState) {
            case 10:
                typename = "待审核";
                break;
            case 11:
                typename = "已审核";
                break;
            case 12:
                typename = "采购备货中";
                break;
            case 20:
                typename = "已收款";
                break;
            case 21:
                typename = "部分已收款";
                break;
            case 30:
                typename = "已发货";
                break;
            case 31:
                typename = "部分发货";
                break;
            case 40:
                typename = "待评价";
                break;
            case 50:
                typename = "已提交";
                break;
            case 60:
                typename = "已完成";
                break;
            case -10:
                typename = "已取消";
                break;
        }
        if (orderState >= 30) {
            tv_d_order_state.setTextColor(ContextCompat.getColor(this, R.color.green_qr_menu));
        }
        return typename;
    }

    /**
     * Maps 0, 1 and 2 to pending, partial and received payment labels; only 2 also turns the
     * pay-state text green, and other values give an empty string.
     */
    private String GetPayState(int order_status) {
        String typename = "";
        switch (order_status) {
            case 0:
                typename = "待收款";
                break;
            case 1:
                typename = "部分收款";
                break;
            case 2:
                typename = "已收款";
                tv_pay_state.setTextColor(ContextCompat.getColor(this, R.color.green_qr_menu));
                break;
        }
        return typename;
    }

    /**
     * Maps 0, 1 and 2 to pending, partial and shipped labels; only 2 turns the shipping text
     * green, and other values give an empty string.
     */
    private String GetShpState(int order_status) {
        String typename = "";
        switch (order_status) {
            case 0:
                typename = "待发货";
                break;
            case 1:
                typename = "部分发货";
                break;
            case 2:
                typename = "已发货";
                tv_shpstatus.setTextColor(ContextCompat.getColor(this, R.color.green_qr_menu));
                break;
        }
        return typename;
    }


    @Override
    public void onClick(View v) {
        // Only the salesperson row and the footer share button have cases here; clicks on the
        // other views registered with this listener fall through with no effect.
        switch (v.getId()) {
            case R.id.layout_xsy:
                // Opens the salesperson screen with tag 2 and this order's id.
                Intent xsyintent = new Intent(UserOrderDetailActivity.this, SalespersonActivity.class);
                xsyintent.putExtra("tag", 2);
                xsyintent.putExtra("order_id", orderId);
                startActivity(xsyintent);
                break;
            case R.id.btn_share_orderdetail:
                String shareurl;
                // Points at the order-detail page rather than the goods-list page that the
                // title-bar share uses; the link is built before the empty check but is only used
                // when rows exist.
                shareurl = application.weburl1 + "orderDetail.aspx?order_id=" + orderId + "&tostore=" + application.mUser.getStore_id()
                        + "&usercode=" + application.mUser.getUser_acct() + "&isSend=1&_v=" + System.currentTimeMillis();
                // As with the title-bar share, nothing is shared until at least one goods row has
                // loaded.
                if (mList.isEmpty()) {
                    break;
                }
                String imgurl = mList.get(0).goods_images_thum_220.split("\\|")[0];
                if (MsLStrUtil.isEmpty(imgurl)) {
                    imgurl = application.mUser.getStore_logo();
                }
                ShareUtils.showNewsShare(UserOrderDetailActivity.this, "Wechat", true,
                        application.mUser.getStore_name(), "您好！请点击查看订单详情！", imgurl, shareurl);
                break;
        }
    }

    /**
     * InitGoodsImgView:初始化图片列表容器
     */
    private void InitGoodsImgView(MyViewGroup group, String strResUrl) {
        // Splits the '|'-separated URLs, keeps entries that are non-empty and contain no ".gif",
        // and lays them out as square thumbnails three to a row. Each side is (screen width −
        // 50dp) / 3; for example, on a 1080px screen where 50dp converts to 150px, the squares are
        // 310px.
        if (strResUrl != null && !strResUrl.equals("")) {
            String[] resUrl = strResUrl.split("\\|");
            ArrayList<String> arrpic = new ArrayList<String>();
            for (int f = 0; f < resUrl.length; f++) {
                if (!MsLStrUtil.isEmpty(resUrl[f]) && !resUrl[f].contains(".gif")) {
                    arrpic.add(resUrl[f]);
                }
            }
            ImageView[] item_image = null;
            int width = (AbAppUtil.getDisplayMetrics(this).widthPixels - CommonUtil.Dp2Px(this, 50)) / 3;

            // Old thumbnails are removed first so a reload doesn't stack a second set of images.
            group.removeAllViews();
            if (group.getChildCount() == 0) {
                item_image = new ImageView[arrpic.size()];
                for (int i = 0; i < arrpic.size(); i++) {
                    ImageView image = new ImageView(this);
                    image.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                    item_image[i] = image;
                    item_image[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Each thumbnail shows a loading placeholder until its image arrives.
                    UILUtils.displayImageWithLoadingPicture1(arrpic.get(i), item_image[i], R.drawable.loading_200x200);
                    item_image[i].setTag(i);
                    item_image[i].setId(i);
                    group.addView(item_image[i]);
                }

                // Once all thumbnails exist, each view's tag is replaced by the whole array, which
                // the click listener uses to find the tapped view's index.
                for (int i = 0; i < item_image.length; i++) {
                    item_image[i].setTag(item_image);
                    item_image[i]
                            .setOnClickListener(new LableClickListener(resUrl));
                }
            }
        }
    }

    /**
     * Handles a thumbnail tap by finding the tapped view's position in the array stored in its
     * tag. It then opens ShowBigPic with that position and the URL array given to the constructor.
     * The Intent also carries FLAG_ACTIVITY_NEW_TASK.
     */
    class LableClickListener implements View.OnClickListener {
        private String[] imgHref;

        public LableClickListener(String[] imgHref) {
            this.imgHref = imgHref;
        }

        @Override
        public void onClick(View v) {
            ImageView[] item_image = (ImageView[]) v.getTag();
            ImageView mClickButton = (ImageView) v;

            for (int i = 0; i < item_image.length; i++) {
                if (mClickButton.equals(item_image[i])) {

                    Intent imgIntent = new Intent(UserOrderDetailActivity.this,
                            ShowBigPic.class);
                    imgIntent.putExtra("position", i);
                    imgIntent.putExtra("resUrl", imgHref);
                    imgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(imgIntent);
                }
            }

        }
    }


}
