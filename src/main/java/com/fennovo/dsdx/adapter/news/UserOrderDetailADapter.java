/*
 * Binds a list of ordergoods into order-detail rows showing each item's thumbnail, name, code,
 * series, spec, colour, prices, discount, custom fee, remark, shipped count, production cycle, a
 * row of detail images and a gift section. isCheckMap holds one check state per goods_sku_id, with
 * 1 for checked and 0 for unchecked. Checkboxes only write to that map once
 * SetIsRelationOrder(true) has been called before rows are drawn, and callers read the result back
 * through getCheckMap. Taps open other activities: the customization detail, the gift list, or a
 * large-picture viewer paged over the row's images.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.activity.news.GiftDetailActivity;
import com.fennovo.dsdx.activity.news.OrderGoodsCustomizedDetail;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.GiftGoodsPar;
import com.fennovo.dsdx.model.news.GoodsGiftModel;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:用户订单商品列表
 */
public class UserOrderDetailADapter extends BaseAdapter {

    private Context mContext;
    private List<ordergoods> mList;

    /**
     * Only ever moves from 0 to 1, because SetIsRelationOrder(false) leaves it unchanged.
     */
    private int isrelationorder = 0; //是否为关联订单(0否，1是)

    /**
     * Keyed by goods_sku_id, so two rows with the same SKU share one entry, and checking one shows
     * both as checked when they are next drawn.
     */
    private HashMap<Integer, Integer> isCheckMap = null;

    private MyApplication application;

    /**
     * The list must not be null here, because configCheckMap(0) iterates it to seed every SKU as
     * unchecked.
     */
    public UserOrderDetailADapter(Context context, List<ordergoods> list) {
        mContext = context;
        mList = list;

        isCheckMap = new HashMap<Integer, Integer>();
        configCheckMap(0);
    }

    /**
     * Unlike the first constructor, this one leaves isCheckMap empty.
     */
    public UserOrderDetailADapter(Context context, List<ordergoods> list, MyApplication application) {
        this.mContext = context;
        this.mList = list;
        this.application = application;
        isCheckMap = new HashMap<Integer, Integer>();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the ID, so IDs shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        // Views are looked up once per inflated row and cached in a ViewHolder via setTag; a
        // recycled convertView reuses that holder, so every field below must be reset on each
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orderdetail, parent, false);
            mHolder = new ViewHolder();

            mHolder.ivgoods = (ImageView) convertView.findViewById(R.id.iv_s_order_goods_pic);
            mHolder.tv_s_order_goodsname = (TextView) convertView.findViewById(R.id.tv_s_order_goodsname);
            mHolder.tvgoodsname = (TextView) convertView.findViewById(R.id.tv_s_order_goods_name);
            mHolder.tvprice = (TextView) convertView.findViewById(R.id.tv_s_goods_price);
            mHolder.tvgoodsmsg = (TextView) convertView.findViewById(R.id.tv_s_goods_spec);
            mHolder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_s_goods_num);
            mHolder.tv_s_order_amount = (TextView) convertView.findViewById(R.id.tv_s_order_amount);
            mHolder.tv_s_order_total_num = (TextView) convertView.findViewById(R.id.tv_s_order_total_num);
            mHolder.et_s_order_message = (EditText) convertView.findViewById(R.id.et_s_order_message);
            mHolder.ll_s_order_msg = (LinearLayout) convertView.findViewById(R.id.ll_s_order_msg);
            mHolder.ll_s_order_num = (LinearLayout) convertView.findViewById(R.id.ll_s_order_num);
            mHolder.view_s_line = convertView.findViewById(R.id.view_s_line);
            mHolder.layout_order_goods = (LinearLayout) convertView.findViewById(R.id.layout_order_goods);
            mHolder.tv_s_goods_color = (TextView) convertView.findViewById(R.id.tv_s_goods_color);
            mHolder.tv_util = (TextView) convertView.findViewById(R.id.tv_util);
            mHolder.tv_s_isdz = (TextView) convertView.findViewById(R.id.tv_s_isdz);
            mHolder.tv_s_goods_price1 = (TextView) convertView.findViewById(R.id.tv_s_goods_price1);
            mHolder.tv_custom_cost = (TextView) convertView.findViewById(R.id.tv_custom_cost);
            mHolder.tv_order_msg = (TextView) convertView.findViewById(R.id.tv_order_msg);
            mHolder.goodsimgs_viewgroup = (MyViewGroup) convertView.findViewById(R.id.goodsimgs_viewgroup);
            mHolder.tv_s_goods_cycletime = (TextView) convertView.findViewById(R.id.tv_s_goods_cycletime);
            mHolder.tv_s_fqty = (TextView) convertView.findViewById(R.id.tv_s_fqty);
            mHolder.tv_goods_remark = (TextView) convertView.findViewById(R.id.tv_goods_remark);
            mHolder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            mHolder.btn_check_goods = (CheckBox) convertView.findViewById(R.id.btn_check_goods);

            mHolder.layout_dz_detail = (LinearLayout) convertView.findViewById(R.id.layout_dz_detail);

            mHolder.tv_zp_price = (TextView) convertView.findViewById(R.id.tv_zp_price);
            mHolder.layout_zp = (LinearLayout) convertView.findViewById(R.id.layout_zp);
            mHolder.layout_zp1 = (LinearLayout) convertView.findViewById(R.id.layout_zp1);
            mHolder.img_zp = (ImageView) convertView.findViewById(R.id.img_zp);
            mHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            mHolder.tv_shopgoods_skuinfo = (TextView) convertView.findViewById(R.id.tv_shopgoods_skuinfo);
            mHolder.tv_goods_zp_num = (TextView) convertView.findViewById(R.id.tv_goods_zp_num);
            mHolder.layout_zp2 = (LinearLayout) convertView.findViewById(R.id.layout_zp2);
            mHolder.recycler_view = (RecyclerView) convertView.findViewById(R.id.recycler_view);
            mHolder.tv_zp_detail = (TextView) convertView.findViewById(R.id.tv_zp_detail);
            mHolder.layout_zp_price =(LinearLayout) convertView.findViewById(R.id.layout_zp_price);
            mHolder.layout_dz = (LinearLayout) convertView.findViewById(R.id.layout_dz);
            mHolder.tv_s_order_category_style_name = (TextView) convertView.findViewById(R.id.tv_s_order_category_style_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final ordergoods goodsBean = mList.get(position);

        // The thumbnail field holds |-separated paths and only the first is shown, e.g.
        // "a.jpg|b.jpg" gives "a.jpg"; the bar is escaped because split takes a regex.
        String[] logo = goodsBean.getGoods_images_thum_220().split("\\|");//以|为分割
        String strlogo = logo[0];

        UILUtils.displayGlideImage(mContext, strlogo, mHolder.ivgoods, R.drawable.loading_200x200);
        mHolder.tv_s_order_goodsname.setText("名称：" + goodsBean.getGoods_name()); //商品名称

        mHolder.tvgoodsname.setText("编号：" + goodsBean.getBarcode()); //商品编码
        mHolder.tv_s_order_category_style_name.setText("系列：" + goodsBean.getCategory_style_name());
        mHolder.tvgoodsmsg.setText("规格：" + goodsBean.getGoods_sku_info());
        mHolder.tvprice.setText(NumberUtils.formatPrice(goodsBean.getGoods_price())); //商品单价
        mHolder.tv_goods_num.setText("X" + goodsBean.getGoods_num());  //商品数量
        mHolder.tv_s_goods_color.setText("颜色：" + goodsBean.getColor());  //颜色

        String strisdz = "否";
        if (goodsBean.getIscustmade() == 1){
            strisdz = "是";
        }
        mHolder.tv_s_isdz.setText("是否定制：" + strisdz);  //是否定制

        // A positive discount is shown with its value, e.g. 85 gives "折扣:85%"; zero or negative
        // shows "100%" without the label.
        if(goodsBean.getDiscount() > 0){
            mHolder.tv_discount.setText("折扣:" + goodsBean.getDiscount() + "%");  //折扣
        }else {
            mHolder.tv_discount.setText("100%");  //折扣
        }

        mHolder.tv_s_goods_price1.setText(NumberUtils.formatPrice(goodsBean.getFinal_price()));  //最终价格
        mHolder.tv_custom_cost.setText(NumberUtils.formatPrice1(goodsBean.getCustom_cost()));  //定制费
        mHolder.tv_order_msg.setText(goodsBean.getGoods_remark());  //留言

        mHolder.tv_s_fqty.setText("发货状态：" + "已发" + goodsBean.getFqty() + "件");
        mHolder.tv_util.setText(goodsBean.getUtil());

        // Only the first |-part of goods_image is tested; when it is empty the group is cleared,
        // so a recycled row does not keep another item's images.
        if (!MsLStrUtil.isEmpty(goodsBean.getGoods_image().split("\\|")[0])) {

            InitGoodsImgView(mHolder.goodsimgs_viewgroup, goodsBean.getGoods_image());
        } else {
            mHolder.goodsimgs_viewgroup.removeAllViews();
        }

        // Zero or negative cycle times hide the line rather than show "0天".
        if (goodsBean.getCycletime() > 0) {
            mHolder.tv_s_goods_cycletime.setText("生产周期：" + goodsBean.getCycletime() + "天");
            mHolder.tv_s_goods_cycletime.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_s_goods_cycletime.setVisibility(View.GONE);
        }


        // The listener is replaced before setChecked runs, so a recycled checkbox cannot fire the
        // old listener bound to another item's SKU; if setChecked changes the state, the new
        // listener writes the same value back for this SKU.
        if (isrelationorder == 1) {//关联订单，显示勾选框
            mHolder.btn_check_goods.setVisibility(View.VISIBLE);

            mHolder.btn_check_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isCheckMap.put(goodsBean.getGoods_sku_id(), 1);
                    } else {
                        isCheckMap.put(goodsBean.getGoods_sku_id(), 0);
                    }
                }
            });

            // A SKU absent from the map, e.g. one added after configCheckMap ran, is shown
            // unchecked.
            if (isCheckMap.containsKey(goodsBean.getGoods_sku_id())) {
                if (isCheckMap != null && isCheckMap.get(goodsBean.getGoods_sku_id()) == 1) {
                    mHolder.btn_check_goods.setChecked(true);
                } else {
                    mHolder.btn_check_goods.setChecked(false);
                }
            } else {
                mHolder.btn_check_goods.setChecked(false);
            }
        }

        // Customized items (iscustmade 1) show both customization panels, and a tap opens the
        // detail screen with the whole item and type 2.
        if (goodsBean.getIscustmade() == 1) {
            mHolder.layout_dz_detail.setVisibility(View.VISIBLE);
            mHolder.layout_dz.setVisibility(View.VISIBLE);

            mHolder.layout_dz_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, OrderGoodsCustomizedDetail.class);
                    intent.putExtra("model", goodsBean);
                    intent.putExtra("type", 2);
                    mContext.startActivity(intent);
                }
            });
        } else {//非定制
            mHolder.layout_dz_detail.setVisibility(View.GONE);
            mHolder.layout_dz.setVisibility(View.GONE);
        }

        // With two or more gifts, a 4-column image grid and a link to the full gift list are
        // shown; with exactly one, its picture, name, spec and quantity appear inline.
        if (goodsBean.getGiftlist() != null && goodsBean.getGiftlist().size() > 0) {//是否含有赠品
            mHolder.layout_zp.setVisibility(View.VISIBLE);
            mHolder.layout_zp_price.setVisibility(View.VISIBLE);
            mHolder.tv_zp_price.setText(NumberUtils.formatPrice(goodsBean.getGift_price()));
            if (goodsBean.getGiftlist().size() > 1) {
                mHolder.layout_zp1.setVisibility(View.GONE);
                mHolder.layout_zp2.setVisibility(View.VISIBLE);

                // A new layout manager and adapter are created on every bind of this row.
                InitGoodsZpImgView(mHolder.recycler_view, goodsBean.getGiftlist());
                mHolder.tv_zp_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        GiftGoodsPar gift = new GiftGoodsPar();
                        gift.setList(goodsBean.getGiftlist());
                        Intent intent = new Intent(mContext, GiftDetailActivity.class);
                        intent.putExtra("giftpar", gift);
                        mContext.startActivity(intent);
                    }
                });
            } else {//只有一个赠品,直接显示
                mHolder.layout_zp1.setVisibility(View.VISIBLE);
                mHolder.layout_zp2.setVisibility(View.GONE);

                // Uses the first |-part of the gift cover, or the placeholder when it is empty, so
                // a recycled row never keeps a previous gift's picture.
                if (!MsLStrUtil.isEmpty(goodsBean.getGiftlist().get(0).getGoods_conver())){
                    String str_logo = goodsBean.getGiftlist().get(0).getGoods_conver().split("\\|")[0];
                    UILUtils.displayGlideImage(mContext, str_logo, mHolder.img_zp, R.drawable.loading_200x200);
                }else {
                    mHolder.img_zp.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.loading_200x200));
                }
                mHolder.tv_goods_name.setText(goodsBean.getGiftlist().get(0).getGoods_name());
                mHolder.tv_shopgoods_skuinfo.setText(goodsBean.getGiftlist().get(0).getSpecnames());
                mHolder.tv_goods_zp_num.setText("x" + goodsBean.getGiftlist().get(0).getfQty());
            }
        } else {
            mHolder.layout_zp.setVisibility(View.GONE);
            mHolder.layout_zp_price.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Splits strImags on |, drops empty parts and any path containing ".gif", and adds one square
     * ImageView per kept path, each a third of the screen width less 60dp; if 60dp is 180 px on a
     * 1080 px screen, each side is (1080 - 180) / 3 = 300 px.
     */
    private void InitGoodsImgView(MyViewGroup labelLayout, String strImags) {
        if (strImags == null || strImags.equals("")) {
            return;
        }
        String[] images = strImags.split("\\|");//以|为分割
        List<String> imageList = new ArrayList<String>();//图片数组

        for (int i = 0; i < images.length; i++) {
            if (!MsLStrUtil.isEmpty(images[i]) && !images[i].contains(".gif")) {
                imageList.add(images[i]);
            }
        }

        //屏幕宽度减去60dp后三等分
        final int EveryChildWidth = (AbAppUtil.getDisplayMetrics(mContext).widthPixels - CommonUtil.Dp2Px(mContext, 60.0F)) / 3;

        labelLayout.removeAllViews();
        // After removeAllViews the count is 0, so this block runs on every call.
        if (labelLayout.getChildCount() == 0) {
            final ImageView[] imageViews = new ImageView[imageList.size()];
            // Views are created in the same order as imageList, so a view's index in imageViews is
            // also its path's index in the list given to the click listener.
            for (int i = 0; i < imageList.size(); i++) {

                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(
                        new LinearLayout.LayoutParams(EveryChildWidth, EveryChildWidth));

                imageViews[i] = imageView;
                imageViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                UILUtils.displayImageWithLoadingPicture1(imageList.get(i), imageViews[i], R.drawable.loading_200x200);
                imageViews[i].setTag(i);
                imageViews[i].setId(i);
                labelLayout.addView(imageViews[i]);
            }

            for (int i = 0; i < imageViews.length; i++) {
                // The tag set to the index above is replaced with the whole view array, which the
                // click listener searches to find which image was tapped.
                imageViews[i].setTag(imageViews);
                // Every listener gets the kept path list as the images to page through.
                imageViews[i].setOnClickListener(new LableClickListener(imageList.toArray(new String[imageList.size()])));
            }
        }
    }

    /**
     * 提供图片当点击监听器
     */
    class LableClickListener implements View.OnClickListener {

        /**
         * Paths of all kept images in display order, passed to the viewer so it can page through
         * them.
         */
        private String[] imgs;

        public LableClickListener(String[] imgs) {
            this.imgs = imgs;
        }

        /**
         * Finds the tapped view's index in the tag array and opens ShowBigPic at that index with
         * all paths; FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity.
         */
        @Override
        public void onClick(View v) {
            ImageView[] imgs = (ImageView[]) v.getTag();
            ImageView img = (ImageView) v;
            for (int i = 0; i < imgs.length; i++) {
                if (img.equals(imgs[i])) {

                    Intent intent = new Intent(mContext, ShowBigPic.class);
                    intent.putExtra("position", i);
                    intent.putExtra("resUrl", this.imgs);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

            }

        }

    }

    /**
     * Shows the gifts in a 4-column grid through ZpGoodsImgRcAdapter.
     */
    private void InitGoodsZpImgView(RecyclerView recycler_view, List<GoodsGiftModel> list) {
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 4));
        ZpGoodsImgRcAdapter adapter = new ZpGoodsImgRcAdapter(mContext, list);
        recycler_view.setAdapter(adapter);
    }

    /**
     * Caches a row's child views so getView does not call findViewById on every bind; some fields
     * are never set by getView and stay null.
     */
    static class ViewHolder {

        public TextView tv_s_store_name;
        public ImageView groupCBImg;
        public Button btn_add, btn_reduce;
        public ImageView ivgoods;
        public TextView tv_goods_num, tv_s_goods_price1;
        public TextView tvgoodsmsg, tvprice, tvgoodsname, tv_s_order_goodsname, tv_s_order_amount, tv_s_order_total_num, tv_discount;
        EditText et_s_order_message;
        LinearLayout ll_s_order_msg;
        LinearLayout ll_s_order_num;
        View view_s_line;
        LinearLayout layout_order_goods;
        TextView tv_s_goods_color;
        TextView tv_goods_remark;
        TextView tv_s_isdz;
        TextView tv_s_fqty;
        TextView tv_util;
        RelativeLayout ll_s_order_storeinfo;
        TextView tv_custom_cost;
        TextView tv_order_msg;
        MyViewGroup goodsimgs_viewgroup;//图片
        TextView tv_s_goods_cycletime;//生产周期
        //是否选中
        public CheckBox btn_check_goods;

        LinearLayout layout_dz_detail;

        TextView tv_zp_price;
        LinearLayout layout_zp;

        LinearLayout layout_zp1;
        ImageView img_zp;
        TextView tv_goods_name;
        TextView tv_shopgoods_skuinfo;
        TextView tv_goods_zp_num;

        LinearLayout layout_zp2;
        RecyclerView recycler_view;

        TextView tv_zp_detail;
        LinearLayout layout_zp_price;
        LinearLayout layout_dz;
        TextView tv_s_order_category_style_name;
    }

    /**
     * Rows already drawn only pick up the checkboxes on their next getView, so call this before
     * the list is shown or refresh the list afterwards.
     */
    public void SetIsRelationOrder(boolean isrelationorder_tem) {
        if (isrelationorder_tem) {
            isrelationorder = 1;
        }
    }

    /**
     * 配置选择项目
     *
     * @param state 选择状态，0，取消選中（默认），1 選中
     */
    public void configCheckMap(int state) {
        // Sets every SKU in the current list to state. SKUs added to mList later are not in the
        // map until this runs again.
        for (int i = 0; i < mList.size(); i++) {
            isCheckMap.put(mList.get(i).getGoods_sku_id(), state);
        }
    }

    /**
     * 获取选择项目
     */
    public HashMap<Integer, Integer> getCheckMap() {
        // Returns the live map, not a copy, so changes made by the caller also change what the
        // rows show.
        return isCheckMap;
    }

    /**
     * Sets one SKU's state directly; visible rows reflect it only when they are next bound.
     */
    public void setCheckMap(int goodsskuid, int state) {
        isCheckMap.put(goodsskuid, state);
    }
}
