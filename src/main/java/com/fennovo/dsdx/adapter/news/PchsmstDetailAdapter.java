/*
 * Binds the goods lines of a customer purchase order into list rows, one PchsmstGoodsModel per
 * row. getCount sizes the view from the supplied list and treats null as empty. getView inflates
 * item_pchsmstdetail only when no recycled row is offered, and caches its child views in a
 * ViewHolder stored as the row's tag. On every call it then rewrites each displayed field from the
 * model at that position, so a recycled row never keeps another line's text or picture. The list
 * is held by reference, not copied.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.PchsmstGoodsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 客户采购单明细
 *
 */
public class PchsmstDetailAdapter extends BaseAdapter {

    private Context mContext;

    private List<PchsmstGoodsModel> mList;

    /**
     * Set only by the three-argument constructor; it stays null when the adapter is built with the
     * two-argument one.
     */
    private MyApplication application;

    public PchsmstDetailAdapter(Context context, List<PchsmstGoodsModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public PchsmstDetailAdapter(Context context, List<PchsmstGoodsModel> list, MyApplication application) {
        this.mContext = context;
        this.mList = list;
        this.application = application;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no items or rows.
        if (mList == null)
            return 0;
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items before a row are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with attachToRoot false applies the parent's layout params while leaving
            // the AdapterView to add the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pchsmstdetail, parent,
                    false);
            holder = new ViewHolder();
            holder.ivgoods = (ImageView) convertView.findViewById(R.id.iv_s_order_goods_pic);
            holder.tv_s_order_goodsname = (TextView) convertView.findViewById(R.id.tv_s_order_goodsname);
            holder.tv_s_barcode = (TextView) convertView.findViewById(R.id.tv_s_barcode);
            holder.tvprice = (TextView) convertView.findViewById(R.id.tv_s_goods_price);
            holder.tvgoodsmsg = (TextView) convertView.findViewById(R.id.tv_s_goods_spec);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_s_goods_num);
            holder.tv_s_goods_color = (TextView) convertView.findViewById(R.id.tv_s_goods_color);
            holder.tv_shpstatus = (TextView) convertView.findViewById(R.id.tv_shpstatus);
            holder.tv_fRecQty = (TextView) convertView.findViewById(R.id.tv_fRecQty);
            holder.tv_order_msg = (TextView) convertView.findViewById(R.id.tv_order_msg);
            convertView.setTag(holder);

        } else {
            // A recycled row already carries its ViewHolder in the tag, so the findViewById
            // lookups are skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        final PchsmstGoodsModel itemOrderGoods = mList.get(position);

        //商品
        String URL = itemOrderGoods.getGoods_conver();
        // When MsLStrUtil.isEmpty reports the cover URL empty, the placeholder is set directly;
        // this also clears a picture left on a recycled row.
        if (!MsLStrUtil.isEmpty(URL)) {
            UILUtils.displayImageWithLoadingPicture1(URL, holder.ivgoods,
                    R.drawable.loading_200x200);
        } else {
            holder.ivgoods.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        }
        // Labels are prefixed in code; a getter returning a null reference is concatenated as the
        // text null.
        holder.tv_s_order_goodsname.setText("名称：" + itemOrderGoods.getGoods_name()); // 商品名称
        holder.tv_s_barcode.setText("编号：" + itemOrderGoods.getBarcode());//商品编号
        holder.tvgoodsmsg.setText("规格：" + itemOrderGoods.getGoods_sku_info());//商品规格
        holder.tvprice.setText(NumberUtils.formatPrice(itemOrderGoods.getGoods_price()));
        // Quantity shows as a multiplier, e.g. a count of 3 gives X3.
        holder.tv_goods_num.setText("X" + itemOrderGoods.getGoods_num());
        holder.tv_s_goods_color.setText("颜色："+itemOrderGoods.getColor());
        // Shipped and received counts share one pattern: a shipped count of 2 reads 发货状态：已发2件.
        holder.tv_shpstatus.setText("发货状态：已发" + itemOrderGoods.getTrrans_fQty() + "件");
        holder.tv_fRecQty.setText("收货状态：已收" + itemOrderGoods.getfRecQty() + "件");
        holder.tv_order_msg.setText(itemOrderGoods.getGoods_remark());
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row; only the fields assigned in getView refer
     * to views, the rest stay null.
     */
    static class ViewHolder {
        public TextView tv_s_order_total_num;
        public TextView tv_s_order_amount;//总计
        public TextView tv_s_store_name;
        public ImageView ivgoods;
        public TextView tv_s_order_goodsname;
        public TextView tv_s_barcode;//商品编号
        public TextView tvprice;//商品价格
        public TextView tvgoodsmsg;//商品规格
        public TextView tv_goods_num;
        TextView tv_s_goods_color;
        TextView tv_shpstatus;      //发货状态
        TextView tv_fRecQty;        //收货状态
        TextView tv_order_msg;      // 留言

    }
}
