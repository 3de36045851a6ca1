/*
 * Shows the details of one customized order item: it reads an ordergoods model and an int type
 * from the launching Intent. It fills the SKU, quantity, final price, custom cost, remark and
 * image grid from that model. It also lists the item's custom attributes in a RecyclerView. The
 * attributes come from the model's own attrlist when it has entries; otherwise they are fetched
 * from the server using the item id and type. initGoodsCustomAttrView must run before initData,
 * because initData fills mList and notifies mAdaper, and both are created there.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.fennovo.dsdx.adapter.ImageGridViewAdapter;
import com.fennovo.dsdx.adapter.MyGridView;
import com.fennovo.dsdx.adapter.news.GoodsCustomAttrDetailRcAdapter;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.GoodsCustomAttrModel;
import com.fennovo.dsdx.model.news.GoodsCustomAttrResult;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的功能描述：定制产品看个信息
 */

public class OrderGoodsCustomizedDetail extends MsLActivity {
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    /**
     * Taken from the Intent extra "model"; initData replaces a missing one with an empty
     * ordergoods, so the later getAttrlist and getId calls have an object to work on.
     */
    private ordergoods gmodel;

    @AbIocView(id = R.id.recycler_view)
    EmptyRecyclerView recycler_view;
    @AbIocView(id = R.id.mgrid_goods_img)
    MyGridView mgrid_goods_img;
    @AbIocView(id = R.id.tv_sku)
    TextView tv_sku;
    @AbIocView(id = R.id.tv_gnum)
    EditText tv_gnum;
    @AbIocView(id = R.id.tv_gamount)
    EditText tv_gamount;
    @AbIocView(id = R.id.tv_dz_amount)
    EditText tv_dz_amount;
    @AbIocView(id = R.id.et_remark)
    EditText et_remark;

    /**
     * The adapter is built on this same list instance, so its contents are changed in place and
     * never reassigned; each change is followed by notifyDataSetChanged.
     */
    private List<GoodsCustomAttrModel> mList = null;
    private GoodsCustomAttrDetailRcAdapter mAdaper = null;

    /**
     * Sent as the "type" request parameter when the attributes are fetched; it stays 0 when the
     * Intent carries no "type" extra.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);//该设置需在setContentView之前
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_ordergoods_custom_detail);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();

        Intent mIntent = getIntent();
        mAbTitleBar.setTitleText("产品定制详情");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        gmodel = (ordergoods) mIntent.getSerializableExtra("model");
        type = getIntent().getIntExtra("type", 0);

        initGoodsCustomAttrView();
        //数据
        initData();
    }

    private void initGoodsCustomAttrView() {
        mList = new ArrayList<GoodsCustomAttrModel>();

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);

        recycler_view.setLayoutManager(layoutManager1);

        // Binds the adapter to the still-empty mList; rows appear only once initData or the
        // network callback adds items and notifies.
        mAdaper = new GoodsCustomAttrDetailRcAdapter(this, mList);
        recycler_view.setAdapter(mAdaper);
    }

    private void initData() {
        // Without a model, the detail fields keep their layout contents, and because a fresh
        // ordergoods is used, the attribute check below still runs and falls through to the server
        // request.
        if (gmodel == null) {
            gmodel = new ordergoods();
        } else {
            tv_sku.setText(gmodel.getGoods_sku_info());
            tv_gnum.setText(gmodel.getGoods_num() + "");
            tv_gamount.setText(NumberUtils.formatPrice1(gmodel.getFinal_price()));
            // The custom cost is written only when it is positive; for zero or a negative cost the
            // field keeps whatever the layout shows.
            if (gmodel.getCustom_cost() > 0) {
                tv_dz_amount.setText(NumberUtils.formatPrice1(gmodel.getCustom_cost()));
            }

            et_remark.setText(gmodel.getGoods_remark());
            if (gmodel.getGoods_image() != null && gmodel.getGoods_image().length() > 0) {
                initInfoImages(mgrid_goods_img, gmodel.getGoods_image());
            }
        }

        // Attributes already carried by the order item win over a network call; each one is copied
        // field by field into a GoodsCustomAttrModel, the type the adapter displays.
        if (gmodel.getAttrlist() != null && gmodel.getAttrlist().size() > 0) {
            for (int i = 0; i < gmodel.getAttrlist().size(); i++) {
                GoodsCustomAttrModel tmodel = new GoodsCustomAttrModel();
                tmodel.setId(gmodel.getAttrlist().get(i).getAttr_id());
                tmodel.setAttr_name(gmodel.getAttrlist().get(i).getAttr_name());
                tmodel.setAttr_val(gmodel.getAttrlist().get(i).getAttr_val());
                tmodel.setImgpath(gmodel.getAttrlist().get(i).getImgpath());
                tmodel.setVal_id(gmodel.getAttrlist().get(i).getVal_id());
                mList.add(tmodel);
            }
            mAdaper.notifyDataSetChanged();
        } else {
            initGoodsCustomAttrData();
        }
    }

    /**
     * Splits a pipe-separated path string into grid items, so "a.jpg|b.jpg" gives two images. The
     * width of each cell is the screen width minus 50dp, divided by 3. For example, on a 1080 px
     * screen at density 3, 50dp is 150 px, so each cell is (1080 - 150) / 3 = 310 px.
     */
    public void initInfoImages(MyGridView mgrid_images, String images) {
        if (images == null || images.equals("")) {
            return;
        }
        final String[] imgs = images.split("\\|");
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < imgs.length; i++) {
            list.add(imgs[i]);
        }
        int iwth = AbAppUtil.getDisplayMetrics(this).widthPixels
                - CommonUtil.Dp2Px(this, 50);//计算每张图片的宽度
        final int itemWidth = iwth / 3;
        // Any count from 1 to 6 sets three columns; seven or more images leave the grid's column
        // count as it already is.
        switch (imgs.length) {
            case 1:
                mgrid_images.setNumColumns(3);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                mgrid_images.setNumColumns(3);
                break;
            default:
                break;
        }
        ImageGridViewAdapter adapter = new ImageGridViewAdapter(this, list);
        adapter.setWh(itemWidth);
        mgrid_images.setAdapter(adapter);
        // A tap opens ShowBigPic with the tapped index and the whole path array, so the viewer can
        // page through every image of this item.
        mgrid_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent _intent = new Intent(OrderGoodsCustomizedDetail.this, ShowBigPic.class);
                _intent.putExtra("position", position);
                _intent.putExtra("resUrl", imgs);
                _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(_intent);
            }
        });
    }

    /**
     * Asks the server for the item's attributes using the user's store, user id and admin flag
     * plus the item id and type; the response replaces whatever mList held.
     */
    private void initGoodsCustomAttrData() {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("id", gmodel.getId());
        params.put("type", type);

        String url = "http://apis.shop.example/api/goods/getgoodscustomattrtoid";

        httpUtil.get(url, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        // The list is cleared before the result code is checked, so a non-positive
                        // code still ends with an empty, refreshed attribute list.
                        mList.clear();
                        AbResult result = new AbResult(content);
                        if (result.getResultCode() > 0) {
                            GoodsCustomAttrResult attrResult = AbJsonUtil
                                    .fromJson(content,
                                            GoodsCustomAttrResult.class);
                            List<GoodsCustomAttrModel> glist = attrResult
                                    .getItems();

                            if (glist != null && glist.size() > 0) {
                                mList.addAll(glist);
                                glist.clear();
                            } else {
                                // A successful code with no items shows the server's message as a
                                // toast instead of rows.
                                MsLToastUtil.showToast(result.getResultMessage());
                            }
                        }
                        mAdaper.notifyDataSetChanged();
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(OrderGoodsCustomizedDetail.this, "加载中...");
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // On a transport failure the loading dialog is closed and the response
                        // body is shown as a toast; mList is left unchanged.
                        MsLDialogUtil.remove();
                        MsLToastUtil.showToast(content);
                    }
                });
    }
}
