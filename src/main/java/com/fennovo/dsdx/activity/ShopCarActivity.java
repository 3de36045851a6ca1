/*
 * Shows the signed-in user's shopping cart as an expandable list with one group per store and one
 * child per cart item, loaded from the server by refreshTask. The list and the select, delete and
 * checkout actions share one list, mList, which is handed to an ExpandableListViewAdapter that
 * keeps the group and child check maps. Checkout gathers the checked cart ids from those maps and
 * opens the order screen. Deletion trims the adapter locally first and then posts the ids,
 * reloading the cart if the server rejects them. A title-bar toggle switches between the pay bar
 * and the edit bar, and PayForTotalMoney and AddOrReduceGoodsNum are public entry points that
 * update the totals and item quantities.
 */
package com.fennovo.dsdx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbLogUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.ExpandableListViewAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.ShopCarModel;
import com.fennovo.dsdx.model.ShopGoodsInfo;
import com.fennovo.dsdx.model.ShopListResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarActivity extends MsLActivity implements
        View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only when the finishing activity is still the one
     * stored, so an older instance being destroyed cannot null out a newer one.
     */
    public static ShopCarActivity instance;
    private AbPullToRefreshView mcar_RefreshView = null;
    private MyApplication application;
    /**
     * Shared by reference with the adapter. refreshTask clears and refills it, and GetCheckIds and
     * DeleteCartGoodsInfo walk it store by store and then item by item.
     */
    private List<ShopCarModel> mList = null;
    @AbIocView(id = R.id.layout_cart_null)
    RelativeLayout layout_cart_null;
    @AbIocView(id = R.id.layout_cart_login)
    RelativeLayout layout_login_cart;
    @AbIocView(id = R.id.layout_shoppay_bar)
    RelativeLayout layout_shoppay_bar;
    @AbIocView(id = R.id.layout_edit_bar)
    RelativeLayout layout_edit_bar;
    @AbIocView(id = R.id.tv_car_price)
    TextView tv_car_price;
    @AbIocView(id = R.id.tvtotal_money)
    TextView tvtotal_money;
    @AbIocView(id = R.id.tv_count)
    TextView tv_count;
    private static Context mContext;
    private double total_pic = 0;
    private RelativeLayout btn_pay;
    private Button btn_delete, btn_login_cart, btn_cart_more;
    private CheckBox cball_choose, btn_check_all_deit;
    /**
     * Flipped only by editInCart. True means the edit bar (delete plus its own select-all box) is
     * shown in place of the pay bar.
     */
    private boolean isEdit;
    public static final int ADD_TYPE = 1;
    public static final int REDUCE_TYPE = -1;
    private final String mPageName = "ShopCarActivity";
    public static final String CK_IS_STORE = "is_m_store";
    public static final String CK_NO_STORE = "is_no_store";
    private AbHttpUtil httpUtil;
    private ExpandableListViewAdapter expandableListViewAdapter;
    private ExpandableListView epdablelistview;
    private MsLTitleBar mAbTitleBar;

    // 编辑
    private View.OnClickListener checkAlleditListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Unlike the pay-bar checkbox, this one does not call UpdateGoodsPicAndNum and has no
            // empty-cart guard, so the totals are not recomputed from here.
            if (btn_check_all_deit.isChecked()) {
                expandableListViewAdapter.configCheckMap(1);// 设置购物车数据为：全选

            } else {
                expandableListViewAdapter.configCheckMap(2);// 设置购物车数据为：反选
            }
            expandableListViewAdapter.notifyDataSetChanged();
        }

    };
    // 全选
    private View.OnClickListener checkAllListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no stores there is nothing to select, so the adapter is left untouched and the
            // checkbox just keeps whatever state the click gave it.
            if (mList.size() > 0) {
                if (cball_choose.isChecked()) {
                    expandableListViewAdapter.configCheckMap(1);// 设置购物车数据为：全选
                } else {
                    expandableListViewAdapter.configCheckMap(2);// 设置购物车数据为：反选
                }
                expandableListViewAdapter.notifyDataSetChanged();
                // Runs after the check map changes so the price and count labels reflect the new
                // selection.
                expandableListViewAdapter.UpdateGoodsPicAndNum();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base activity can apply it while it builds the
        // window.
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_shopcar);

        // abApplication comes from the base activity; the cast gives access to the shared mUser
        // session object.
        application = (MyApplication) abApplication;
        instance = this;
        // 初始化TitleBar
        mAbTitleBar = getTitleBar();

        mAbTitleBar.setTitleText(R.string.tv_car);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);

        mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置返回结果并关闭页面
                ShopCarActivity.this.setResult(2001);
                ShopCarActivity.this.finish();
            }
        });
        mcar_RefreshView = (AbPullToRefreshView) findViewById(R.id.mshopcar_RefreshView);
        // Signed-in users get the list and lose the login prompt, while guests see only the
        // prompt. refreshTask still runs either way at the end of onCreate.
        if (application.mUser.isLoginUser()) {
            layout_login_cart.setVisibility(View.GONE);
        } else {
            mcar_RefreshView.setVisibility(View.GONE);
        }

        // The whole cart arrives in one response, so only pull-down refresh is enabled.
        mcar_RefreshView.setLoadMoreEnable(false);
        httpUtil = AbHttpUtil.getInstance(this);

        mcar_RefreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        // 刷新
                        refreshTask();
                        // refreshTask is asynchronous, so this deselect runs before the reload
                        // answers. A successful reload then builds a fresh adapter with its own
                        // check maps anyway.
                        if (cball_choose.isChecked()) {
                            expandableListViewAdapter.configCheckMap(2);// 设置购物车数据为：反选
                            expandableListViewAdapter.notifyDataSetChanged();
                            expandableListViewAdapter.UpdateGoodsPicAndNum();
                        }
                    }

                });

        mcar_RefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mcar_RefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        // The order matters: initview finds the widgets, initwidget attaches listeners and creates
        // the adapter those listeners dereference, and only then is data requested.
        initview();
        initwidget();
        refreshTask();

        initTitleRightLayout();

    }

    private void initview() {
        btn_pay = (RelativeLayout) findViewById(R.id.btn_pay);
        cball_choose = (CheckBox) findViewById(R.id.btn_check_all);
        btn_check_all_deit = (CheckBox) findViewById(R.id.btn_check_all_deit);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_login_cart = (Button) findViewById(R.id.btn_login_cart);
        btn_cart_more = (Button) findViewById(R.id.btn_cart_more);
        epdablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);
    }

    /*
    * 初始化购物车控件事件
    * */
    private void initwidget() {
        // This first adapter is never set on the list view. It only keeps the select-all listeners
        // from hitting null before the first reload installs a real adapter.
        mList = new ArrayList<ShopCarModel>();
        expandableListViewAdapter = new ExpandableListViewAdapter(this, mList);
        epdablelistview.setGroupIndicator(null);

        btn_pay.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        cball_choose.setOnClickListener(checkAllListener);
        btn_check_all_deit.setOnClickListener(checkAlleditListener);
        btn_login_cart.setOnClickListener(this);
        btn_cart_more.setOnClickListener(this);
        epdablelistview
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        Intent intent = new Intent(ShopCarActivity.this,
                                GoodsDetailActivity.class);
                        // groupPosition indexes a store in mList and childPosition indexes that
                        // store's goods_data. Returning true marks the click as handled.
                        intent.putExtra("goods_id", mList.get(groupPosition)
                                .getGoods_data().get(childPosition).getGoods_id());
                        startActivity(intent);
                        return true;
                    }
                });

    }

    /**
     * onActivityResult only reacts when this code is 20000, which is the value the login button
     * passes.
     */
    public void toLogin(int code) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, code);
    }

    // 刷新购物车信息
    private void refreshTask() {

        // 构造访问参数
        AbRequestParams params = new AbRequestParams();
        // All three query values come from the current session user. For a guest these are
        // whatever the user object holds.
        params.put("user_id", application.mUser.getUser_id());
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("store_id", application.mUser.getStore_id());

        // 获取购物车中的信息
        httpUtil.get("https://api.shopcart.example/api/shoppingcar/getgroupshoppingcarv3", params,
                new AbStringHttpResponseListener() {

                    // 定义处理服务器返回来的信息
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // The loading dialog opened in onStart is dismissed on both success and
                        // failure.
                        MsLDialogUtil.remove();
                        // The old stores are dropped before parsing, so a non-positive result code
                        // leaves the list empty and shows the empty-cart layout.
                        mList.clear();
                        expandableListViewAdapter.notifyDataSetChanged();
                        AbResult result = new AbResult(response);
                        int resultCode = result.getResultCode();
                        if (resultCode > 0) {
                            layout_cart_null.setVisibility(View.GONE);
                            // 解析json字符串，获取各商家的购物车信息
                            ShopListResult shoplistResult = AbJsonUtil.fromJson(response, ShopListResult.class);
                            List<ShopCarModel> shopstoreList = shoplistResult
                                    .getItems();
                            if (shopstoreList != null && shopstoreList.size() > 0) {
                                // A new adapter is built on each successful load, so any previous
                                // check state is discarded together with the old data.
                                mList.addAll(shopstoreList);
                                expandableListViewAdapter = new ExpandableListViewAdapter(
                                        ShopCarActivity.this, mList);
                                epdablelistview
                                        .setAdapter(expandableListViewAdapter);
                                // This is read right after setAdapter, while every group is still
                                // collapsed, so it equals the number of stores. The loop then
                                // expands each one.
                                int groupcount = epdablelistview.getCount();
                                for (int i = 0; i < groupcount; i++) {
                                    epdablelistview.expandGroup(i);
                                }
                                epdablelistview
                                        .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                                            @Override
                                            public boolean onGroupClick(
                                                    ExpandableListView parent,
                                                    View v, int groupPosition,
                                                    long id) {
                                                // Consuming every group click stops the user from
                                                // collapsing a store's items.
                                                return true;
                                            }
                                        });
                                // mList already holds its own references through addAll, so
                                // clearing the parsed list does not empty the cart.
                                shopstoreList.clear();
                            }

                        } else {
                            // 设置空购物车的状态
                            if (isEdit) {
                                // If the cart comes back empty while in edit mode, editInCart
                                // flips the bars back to the pay bar before isEdit is forced to
                                // false.
                                editInCart((TextView) findViewById(R.id.tv_edit));
                            }
                            isEdit = false;
                            layout_cart_null.setVisibility(View.VISIBLE);
                        }

                        // The header spinner is stopped here and in onFailure, because onFinish is
                        // empty.
                        mcar_RefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(ShopCarActivity.this,
                                "载入中...");

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.remove();
                        mcar_RefreshView.onHeaderRefreshFinish();
                        MsLToastUtil.showTips(ShopCarActivity.this,
                                R.drawable.tips_error, "载入失败！");
                    }

                    @Override
                    public void onFinish() {

                    }

                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:// 结算
                // GetCheckIds gives comma-joined cart ids, an empty string when nothing is
                // checked, or null when it meets a store with no goods.
                String ids = GetCheckIds();
                if (!MsLStrUtil.isEmpty(ids)) {
                    Intent intent = new Intent(ShopCarActivity.this,
                            SubmitOrderActivity.class);
                    intent.putExtra("ids", ids);
                    startActivity(intent);
                } else {
                    MsLToastUtil.showToast(ShopCarActivity.this, "请选择需要购买的商品!");
                }
                break;
            case R.id.btn_delete:// 删除
                // Nothing is removed unless the user confirms. The negative button just closes the
                // dialog.
                MsLDialogUtil.showAlertDialog(this,
                        "删除提示", "是否确认删除选中的商品?",
                        new AbAlertDialogFragment.AbDialogOnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                DeleteCartGoodsInfo();
                            }

                            @Override
                            public void onNegativeClick() {
                            }
                        });

                break;
            case R.id.btn_login_cart:// 登录
                toLogin(20000);
                break;
            case R.id.btn_cart_more:// 去逛逛
                startActivity(new Intent(ShopCarActivity.this,
                        GoodsCategoryActivity.class));
                break;

            default:
                break;
        }

    }

    /**
     * Writes the same formatted total to both price labels and the count in parentheses, then
     * syncs the select-all boxes and notifies the rest of the app.
     */
    public void PayForTotalMoney(int count, double totalMoney) {
        String goods_pic = NumberUtils.formatPrice(totalMoney);
        AbLogUtil.d("DL-goods_pic", total_pic + "-" + goods_pic);
        tv_car_price.setText(NumberUtils.formatPrice(totalMoney));
        tvtotal_money.setText(NumberUtils.formatPrice(totalMoney));
        tv_count.setText("(" + count + ")");
        UpdateCheckAll();

        //这里使用的是android.support.v4.content.LocalBroadcastManager
        //只能在应用内部发送，接受广播
        Intent intent = new Intent();
        // Receivers elsewhere must register for this exact action and read this extra key to react
        // to cart changes.
        intent.setAction("broadcast_filter");
        intent.putExtra("broadcast_intent", "refresh_incart");

        //接受者只能在本app内部
        LocalBroadcastManager localBroadcastManager;
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(intent);

    }


    /**
     * 更新全选
     */
    private void UpdateCheckAll() {
        // Counts the stores whose group flag is 1. For example, with 3 stores of which 2 are
        // flagged, both boxes get unchecked, and with all 3 flagged, both get checked. An empty
        // mList gives 0 == 0, so both get checked.
        int total_count = 0;
        if (expandableListViewAdapter.getGroupCheckMap() != null) {
            Map<Integer, Integer> groupCheckMap = expandableListViewAdapter
                    .getGroupCheckMap();
            // 商家信息的check循环
            for (int i = 0; i < mList.size(); i++) {
                if (groupCheckMap
                        .get(mList.get(i).getStore_id()) == 1) {// 都是被选中的
                    total_count++;
                }
            }

            if (total_count == mList.size()) {
                cball_choose.setChecked(true);
                btn_check_all_deit.setChecked(true);
            } else {
                cball_choose.setChecked(false);
                btn_check_all_deit.setChecked(false);
            }
        }
    }

    /**
     * 添加/减少，购物车中商品数量
     */
    public void AddOrReduceGoodsNum(float buynum, int cart_id) {
        // The JSON is built inside getJson, so it reads the user id at send time. buynum is a
        // float, so 2 is sent as "2.0".
        AbJsonParams jsonParams = new AbJsonParams() {

            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("buynum", String.valueOf(buynum));
                map.put("user_id",
                        String.valueOf(application.mUser.getUser_id()));
                map.put("cart_id", String.valueOf(cart_id));

                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("https://api.shopcart.example/api/shoppingcar/updateshoppingcaritem", jsonParams,
                new AbStringHttpResponseListener() {

                    // 定义处理服务器返回来的信息
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        MsLDialogUtil.remove();
                        // 判断请求并解析数据
                        AbResult result = new AbResult(response);
                        int resultCode = result.getResultCode();
                        if (resultCode > 0) {
                            // On success nothing in mList is changed here. The caller must already
                            // have set the new quantity locally, and this only repaints and
                            // recomputes the totals.
                            expandableListViewAdapter.notifyDataSetChanged();
                            // 更新商品价格和数量
                            expandableListViewAdapter.UpdateGoodsPicAndNum();
                        } else {
                            MsLToastUtil.showTips(ShopCarActivity.this,
                                    R.drawable.tips_error, "更新失败！");
                        }
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(ShopCarActivity.this,
                                "载入中...");
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showTips(ShopCarActivity.this,
                                R.drawable.tips_error, "更新失败！");
                    }

                    @Override
                    public void onFinish() {
                    }

                });

    }

    /**
     * 编辑购物车信息
     *
     * @param tv_edit
     */
    private void editInCart(final TextView tv_edit) {
        // The same method both enters and leaves edit mode, so each call swaps which bottom bar is
        // visible.
        isEdit = !isEdit;
        if (isEdit) {
            tv_edit.setText("完成");
            layout_shoppay_bar.setVisibility(View.GONE);
            layout_edit_bar.setVisibility(View.VISIBLE);
        } else {
            tv_edit.setText("编辑");
            layout_shoppay_bar.setVisibility(View.VISIBLE);
            layout_edit_bar.setVisibility(View.GONE);
        }

    }

    /**
     * 删除购物车信息
     */
    private void DeleteCartGoodsInfo() {
        // 获取CheckMap
        Map<Integer, Integer> childrenCheckMap = expandableListViewAdapter
                .getChildrenCheckMap();
        // 获取商家数量
        int storecount = mList.size();
        // 创建String来存放购物车ID
        String CarIds = "";
        // 商家信息的check循环
        for (int i = 0; i < storecount; i++) {// 商家
            // 减去已移除的商家数，得到当前位置
            int position = i
                    - (storecount - expandableListViewAdapter.getGroupCount());
            // The adapter may already have dropped some groups, so the loop index is shifted back
            // by that number. For example, with 3 stores and a group count of 2, i = 2 maps to
            // position 1.
            List<ShopGoodsInfo> goods_data = mList.get(position)
                    .getGoods_data();
            if (goods_data != null && !goods_data.isEmpty()) {
                int count = goods_data.size();
                for (int j = 0; j < count; j++) {// 商品
                    // The same shift applies to the items. With 4 goods and 3 children left in the
                    // adapter, j = 2 becomes index 1.
                    int chidPosition = j
                            - (count - expandableListViewAdapter
                            .getChildrenCount(position));
                    if (childrenCheckMap.containsKey(goods_data.get(
                            chidPosition).getCart_id())) {
                        // Only entries whose value is 1 are checked items. Entries with any other
                        // value stay in the cart.
                        if (childrenCheckMap.get(goods_data.get(
                                chidPosition).getCart_id()) == 1) {

                            // 拼接购物车ID
                            AbLogUtil.d("DL-CarIds", "position=" + position
                                    + "childPosition=" + chidPosition);
                            if (CarIds == null && CarIds.isEmpty()) {
                                CarIds = Integer.toString(goods_data.get(
                                        chidPosition).getCart_id())
                                        + ",";
                            } else {
                                CarIds = CarIds
                                        + goods_data.get(chidPosition)
                                        .getCart_id() + ",";
                            }

                            // The id is removed from the check map and the item from the adapter
                            // before the request is sent, so the list shrinks at once.
                            expandableListViewAdapter.getChildrenCheckMap()
                                    .remove(
                                            goods_data.get(chidPosition)
                                                    .getCart_id());
                            expandableListViewAdapter.removechild(position,
                                    chidPosition);
                            // Once the store's goods list is empty after a child is removed, the
                            // whole store group is dropped as well.
                            if (goods_data.size() == 0) {
                                expandableListViewAdapter.removegroup(position);
                            }
                        }
                    }
                }

            } else {
                // A store with no goods ends the method at once: no request is sent and no toast
                // is shown.
                return;
            }
        }
        // The trailing comma is stripped before sending, so "12,15," is sent as "12,15".
        if (CarIds.length() > 0) {
            DeleteCartGoods(CarIds.substring(0, CarIds.length() - 1));
        } else {
            MsLToastUtil.showTips(ShopCarActivity.this,
                    R.drawable.tips_warning, "请选中要删除的商品");
        }
    }

    /**
     * 删除购物车中的商品
     *
     * @param ids
     */
    public void DeleteCartGoods(final String ids) {

        AbJsonParams jsonParams = new AbJsonParams() {

            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id",
                        String.valueOf(application.mUser.getUser_id()));
                map.put("ids", ids);

                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("https://api.shopcart.example/api/shoppingcar/delshoppingcar", jsonParams,
                new AbStringHttpResponseListener() {

                    // 定义处理服务器返回来的信息
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        MsLDialogUtil.remove();
                        // 判断请求并解析数据
                        AbResult result = new AbResult(response);
                        int resultCode = result.getResultCode();

                        // Only a result code of exactly 1 counts as success here, unlike the
                        // positive check used by the other requests.
                        if (resultCode == 1) {
                            // The items were already removed locally, so success only repaints the
                            // list and shows the empty layout if no store is left.
                            expandableListViewAdapter.notifyDataSetChanged();
                            MsLToastUtil.showTips(ShopCarActivity.this,
                                    R.drawable.tips_success, "删除成功");
                            if (mList.size() == 0) {
                                layout_cart_null.setVisibility(View.VISIBLE);
                            }
                            if (btn_check_all_deit.isChecked()) {
                                btn_check_all_deit.setChecked(false);
                            }

                            //这里使用的是android.support.v4.content.LocalBroadcastManager
                            //只能在应用内部发送，接受广播
                            Intent intent = new Intent();
                            intent.setAction("broadcast_filter");
                            intent.putExtra("broadcast_intent", "refresh_incart");

                            //接受者只能在本app内部
                            LocalBroadcastManager localBroadcastManager;
                            localBroadcastManager = LocalBroadcastManager.getInstance(ShopCarActivity.this);
                            localBroadcastManager.sendBroadcast(intent);
                        } else {
                            MsLToastUtil.showToast(ShopCarActivity.this, result.getResultMessage());
                            // On rejection the cart is reloaded so the locally removed items come
                            // back to match the server.
                            refreshTask();
                        }

                        // Deletion never starts a footer load, so this call only resets footer
                        // state.
                        mcar_RefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(ShopCarActivity.this,
                                "处理中...");
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showTips(ShopCarActivity.this,
                                R.drawable.tips_error, "删除失败！");
                        // A network failure also reloads the cart, because the adapter was already
                        // trimmed before the request.
                        refreshTask();
                    }

                    @Override
                    public void onFinish() {
                    }

                });

    }

    /**
     * 获取选中的商品ID
     */
    private String GetCheckIds() {
        // 获取CheckMap
        Map<Integer, Integer> childrenCheckMap = expandableListViewAdapter
                .getChildrenCheckMap();
        // 获取商家数量
        int storecount = mList.size();
        // 创建String来存放购物车ID
        String CarIds = "";
        // Holds each store id once, followed by "-", so store 7 adds "7-". indexOf skips a store
        // id that is already listed.
        String stores = "";
        // 商家信息的check循环
        for (int i = 0; i < storecount; i++) {// 商家
            // 减去已移除的商家数，得到当前位置
            int position = i
                    - (storecount - expandableListViewAdapter.getGroupCount());
            // Uses the same index shift as DeleteCartGoodsInfo. When no group has been removed,
            // position equals i.
            List<ShopGoodsInfo> goods_data = mList.get(position)
                    .getGoods_data();
            if (goods_data != null && !goods_data.isEmpty()) {
                int count = goods_data.size();
                for (int j = 0; j < count; j++) {// 商品
                    int chidPosition = j
                            - (count - expandableListViewAdapter
                            .getChildrenCount(position));
                    if (childrenCheckMap.containsKey(goods_data.get(
                            chidPosition).getCart_id())) {
                        if (childrenCheckMap.get(goods_data.get(
                                chidPosition).getCart_id()) == 1) {
                            // 记录选中商品所属的商家，不重复
                            if (stores.indexOf(mList.get(position).getStore_id() + "-") == -1) {
                                stores = stores + mList.get(position).getStore_id() + "-";
                            }
                            // 拼接购物车ID
                            if (CarIds != null) {
                                // CarIds starts as an empty string, so this appending branch is
                                // the one taken for every checked item.
                                CarIds = CarIds
                                        + goods_data.get(chidPosition)
                                        .getCart_id() + ",";
                            } else {
                                CarIds = Integer.toString(goods_data.get(
                                        chidPosition).getCart_id())
                                        + ",";
                            }
                        }
                    }
                }

            } else {
                // A store with an empty or null goods list stops the scan and returns null instead
                // of the ids gathered so far.
                return null;
            }
        }
        if (CarIds.length() > 0) {
            return CarIds.substring(0, CarIds.length() - 1);
        }
        return "";
    }

    /**
     * 初始化右侧编辑按钮
     */
    private void initTitleRightLayout() {

        // Clearing first keeps repeated calls from stacking several edit buttons in the title bar.
        mAbTitleBar.clearRightView();
        View rightView = mInflater.inflate(R.layout.edit_btn, null);
        final TextView tv_edit = (TextView) rightView
                .findViewById(R.id.tv_edit);
        // The tv_edit view inflated here is the one refreshTask later finds by id to leave edit
        // mode.
        mAbTitleBar.addRightView(rightView);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        tv_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editInCart(tv_edit);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code sent by toLogin and the result code returned by the login screen
        // must match before the session is checked again.
        if (requestCode == 20000 && resultCode == 20001) {
            // The layouts are re-chosen from the session state, and the cart is loaded only if the
            // user actually signed in.
            if (application.mUser.isLoginUser()) {
                layout_login_cart.setVisibility(View.GONE);
                mcar_RefreshView.setVisibility(View.VISIBLE);
                refreshTask();
            } else {
                mcar_RefreshView.setVisibility(View.GONE);
                layout_login_cart.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and resume calls here pair with the page end and pause calls in onPause,
        // so the screen's time is tracked by mPageName.
        MobclickAgent.onPageStart(mPageName);// 统计页面，mPageName为页面名称
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is released only when this activity is really finishing and is
        // still the one stored.
        if (instance == this && isFinishing()) {
            instance = null;
        }
    }


}
