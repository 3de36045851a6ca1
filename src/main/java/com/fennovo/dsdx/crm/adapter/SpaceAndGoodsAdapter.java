/*
 * Shows the goods of an order as editable rows with picture, name, spec, unit and final price,
 * quantity and a custom-made flag. Views are reused through a ViewHolder kept as the row tag, and
 * every listener is bound again on each getView call so that it captures the row's current
 * position. The two edit buttons change no data here; they post a MessageEvent on the default
 * EventBus carrying a which code and the position, and leave the work to a subscriber. Custom-made
 * goods can open OrderGoodsCustomizedDetail, rows with gifts can open GiftDetailActivity, and
 * delete removes the item from the shared list and redraws.
 */
package com.fennovo.dsdx.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.GiftDetailActivity;
import com.fennovo.dsdx.activity.news.OrderGoodsCustomizedDetail;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.GiftGoodsPar;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpaceAndGoodsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's own list reference; delete removes from it directly, so the caller's list loses
     * the item too.
     */
    private List<ordergoods> mList;
    private MyApplication application;
    private AbHttpUtil httpUtil;

    public SpaceAndGoodsAdapter(Context mContext, List<ordergoods> mList) {
        this.mContext = mContext;
        this.mList = mList;
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever an earlier item is deleted.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches every child view in a ViewHolder stored as
        // its tag; a recycled row reads the holder back instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spaceandgoods, viewGroup,false);
            holder = new ViewHolder();
            holder.ivgoods = (ImageView) convertView.findViewById(R.id.iv_s_order_goods_pic);
            holder.tvgoodsname = (TextView) convertView.findViewById(R.id.tv_s_order_goods_name);
            holder.tvprice = (TextView) convertView.findViewById( R.id.tv_s_goods_price);
            holder.tvgoodsmsg = (TextView) convertView.findViewById( R.id.tv_s_goods_spec);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_s_goods_num);
            holder.tv_s_order_amount = (TextView) convertView.findViewById(R.id.tv_s_order_amount);
            holder.tv_s_order_total_num = (TextView) convertView.findViewById(R.id.tv_s_order_total_num);
            holder.et_s_order_message = (EditText) convertView.findViewById(R.id.et_s_order_message);
            holder.ll_s_order_msg = (LinearLayout) convertView.findViewById(R.id.ll_s_order_msg);
            holder.ll_s_order_num = (LinearLayout) convertView.findViewById(R.id.ll_s_order_num);
            holder.view_s_line=convertView.findViewById(R.id.view_s_line);

            holder.tv_s_goods_fprice= (TextView) convertView.findViewById(R.id.tv_s_goods_fprice);

            holder.tv_iscustmade=(TextView) convertView.findViewById(R.id.tv_iscustmade);

            holder.btn_sub_order_edit=(Button) convertView.findViewById(R.id.btn_sub_order_edit);

            holder.layout_custom_cost=(LinearLayout) convertView.findViewById(R.id.layout_custom_cost);
            holder.tv_custom_cost=(TextView) convertView.findViewById(R.id.tv_custom_cost);

            holder.tv_dz_detail=(TextView) convertView.findViewById(R.id.tv_dz_detail);

            holder.btn_del=(Button) convertView.findViewById(R.id.btn_del);

            holder.btn_edit_zp=(Button) convertView.findViewById(R.id.btn_edit_zp);
            holder.tv_zp_name=(TextView) convertView.findViewById(R.id.tv_zp_name);
            holder.layout_zp=(LinearLayout) convertView.findViewById(R.id.layout_zp);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture it along with position.
        final ordergoods goodsBean = mList.get(position);
        //商品
        UILUtils.displayImage(mContext,goodsBean.getGoods_images_thum_220().split("\\|")[0], holder.ivgoods,5);
        holder.tvgoodsname.setText(goodsBean.getGoods_name());
        holder.tvgoodsmsg.setText(goodsBean.getGoods_sku_info());
        holder.tvprice.setText(NumberUtils.formatPrice(goodsBean.getGoods_price()));
        //商品数量初始化
        holder.tv_goods_num.setText("X"+goodsBean.getGoods_num());
        holder.tv_s_goods_fprice.setText(NumberUtils.formatPrice(goodsBean.getFinal_price()));
        // Any value other than 1 counts as not custom-made.
        String iscustmade= "否";
        if(goodsBean.getIscustmade()==1) iscustmade="是";
        holder.tv_iscustmade.setText("是否定制："+iscustmade);

        holder.btn_sub_order_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts which code 1004 with this row's position as content, leaving the edit
                // itself to a subscriber on the default EventBus.
                MessageEvent msg = new MessageEvent("编辑定制订单商品");
                msg.setWhich(1004);
                msg.setContent(position);
                EventBus.getDefault().post(msg);
            }
        });

        //是否为定制商品
        if(goodsBean.getIscustmade()==1){
            holder.tv_dz_detail.setVisibility(View.VISIBLE);
            holder.layout_custom_cost.setVisibility(View.VISIBLE);
            holder.tv_custom_cost.setText(NumberUtils.formatPrice(goodsBean.getCustom_cost()));
            holder.tv_dz_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,OrderGoodsCustomizedDetail.class);
                    // Only the fields below are copied into a fresh ordergoods, so the detail
                    // screen gets those and nothing else from goodsBean (the goods name, for one,
                    // is not set on goods).
                    ordergoods goods=new ordergoods();
                    goods.setGoods_id(goodsBean.getGoods_id());
                    goods.setGoods_sku_id(goodsBean.getGoods_sku_id());
                    goods.setGoods_sku_info(goodsBean.getGoods_sku_info());
                    goods.setFinal_price(goodsBean.getFinal_price());
                    goods.setIscustmade(goodsBean.getIscustmade());
                    goods.setGoods_remark(goodsBean.getGoods_remark());
                    goods.setGoods_num(goodsBean.getGoods_num());
                    goods.setGoods_image(goodsBean.getGoods_image());
                    goods.setCustom_cost(goodsBean.getCustom_cost());
                    goods.setAttrlist(goodsBean.getAttrlist());
                    // The trimmed copy, not goodsBean itself, goes to the detail screen under
                    // "model", together with type 1.
                    intent.putExtra("model",goods);
                    intent.putExtra("type",1);
                    mContext.startActivity(intent);
                }
            });
        }else{
            holder.tv_dz_detail.setVisibility(View.GONE);
            holder.layout_custom_cost.setVisibility(View.GONE);
        }

        holder.btn_edit_zp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑赠品
                MessageEvent msg = new MessageEvent("编辑赠品");
                msg.setWhich(1091);
                msg.setContent(position);
                EventBus.getDefault().post(msg);
            }
        });

        // The gift block appears only for a non-null, non-empty gift list; otherwise it is hidden,
        // which also keeps a listener left from a recycled row out of reach.
        if(goodsBean.getGiftlist()!=null && goodsBean.getGiftlist().size()>0){
            holder.layout_zp.setVisibility(View.VISIBLE);
            // Only the first gift's name is shown.
            holder.tv_zp_name.setText(goodsBean.getGiftlist().get(0).getGoods_name());
            holder.layout_zp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole gift list is wrapped in a GiftGoodsPar, not just the first gift
                    // named in the row.
                    GiftGoodsPar gift=new GiftGoodsPar();
                    gift.setList(goodsBean.getGiftlist());
                    Intent intent = new Intent(mContext,GiftDetailActivity.class);
                    intent.putExtra("giftpar", gift);
                    mContext.startActivity(intent);
                }
            });
        }else{
            holder.layout_zp.setVisibility(View.GONE);
        }

        // Set visible on every bind, whatever the item holds.
        holder.btn_del.setVisibility(View.VISIBLE);
        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is an int, so List.remove(int) drops the item at that index;
                // notifyDataSetChanged then rebinds all rows, giving each one new listeners with
                // updated positions.
                mList.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views, filled once when the layout is inflated.
     */
    static class ViewHolder {
        public ImageView groupCBImg, ivgoods;
        public TextView tvgoodsname, tvgoodsspecies,tv_s_store_name,tv_s_goods_fprice,tv_iscustmade,tv_custom_cost,tv_dz_detail
                ,tv_zp_name;
        public TextView tvprice,tv_s_order_amount,tv_s_order_total_num;
        public TextView tvgoodsmsg,tv_goods_num;    //商品规格
        public Button btn_reduce, btn_sub_order_edit,btn_del,btn_edit_zp;
        EditText et_s_order_message;
        LinearLayout ll_s_order_msg,ll_s_order_num,layout_custom_cost,layout_zp;
        RelativeLayout ll_shopcar_storeinfo;
        View view_s_line;
    }
}
