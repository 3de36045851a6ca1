/*
 * Shows each ordergoods item as one row of item_order_edit, with its picture, name, barcode, spec,
 * colour, price, quantity, custom flag, remark, final price, custom cost, series and production
 * cycle. Rows are reused: a ViewHolder kept in the row's tag caches the child views, and each call
 * to getView writes over every bound field. The adapter never removes items itself. The delete
 * icon posts a MessageEvent on the default EventBus that carries the row position, and the code
 * that holds the list has to act on it.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderEditAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the owner makes show up after
     * notifyDataSetChanged. Each position indexes straight into it.
     */
    private List<ordergoods> mList;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    private MyApplication application;

    public OrderEditAdapter(Context mContext,
                                 List<ordergoods> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }
    public OrderEditAdapter(Context mContext,
                            List<ordergoods> mList,MyApplication application) {
        this.mContext = mContext;
        this.mList = mList;
        this.application = application;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the framework asks for no views. getItem would still
        // throw if called directly on a null list.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift when an earlier item is removed.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            // The parent is passed with attachToRoot false so its layout params apply while the
            // ListView attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_edit,
                    viewGroup,false);
            holder = new ViewHolder();
            holder.ivgoods = (ImageView) convertView.findViewById(R.id.iv_s_order_goods_pic);
            holder.tv_s_order_gname = (TextView) convertView.findViewById(R.id.tv_s_order_gname);
            holder.tvgoodsname = (TextView)convertView.findViewById(R.id.tv_s_order_goods_name);
            holder.tvprice = (TextView)convertView.findViewById(R.id.tv_s_goods_price);
            holder.tvgoodsmsg = (TextView)convertView.findViewById(R.id.tv_s_goods_spec);
            holder.tv_goods_num = (TextView)convertView.findViewById(R.id.tv_s_goods_num);
            holder.tv_s_order_amount = (TextView)convertView.findViewById(R.id.tv_s_order_amount);
            holder.tv_s_order_total_num = (TextView)convertView.findViewById(R.id.tv_s_order_total_num);
            holder.et_s_order_message = (EditText)convertView.findViewById(R.id.et_s_order_message);
            holder.ll_s_order_msg = (LinearLayout)convertView.findViewById(R.id.ll_s_order_msg);
            holder.tv_goods_remark = (TextView)convertView.findViewById(R.id.tv_goods_remark);
            holder.ll_s_order_num = (LinearLayout)convertView.findViewById(R.id.ll_s_order_num);
            holder.view_s_line = convertView.findViewById(R.id.view_s_line);
            holder.layout_order_goods = (LinearLayout)convertView.findViewById(R.id.layout_order_goods);
            holder.tv_s_goods_color = (TextView) convertView.findViewById(R.id.tv_s_goods_color);
            holder.tv_util = (TextView)convertView.findViewById(R.id.tv_util);
            holder.tv_s_isdz = (TextView)convertView.findViewById(R.id.tv_s_isdz);
            holder.tv_s_goods_price1 = (TextView)convertView.findViewById(R.id.tv_s_goods_price1);
            holder.tv_oed_custom_cost = (TextView)convertView.findViewById(R.id.tv_oed_custom_cost);
            holder.tv_s_goods_cycletime = (TextView)convertView.findViewById(R.id.tv_s_goods_cycletime);
            holder.img_del_order_goods = (ImageView)convertView.findViewById(R.id.img_del_order_goods);
            holder.tv_s_order_category_style_name = (TextView)convertView.findViewById(R.id.tv_s_order_category_style_name);
            convertView.setTag(holder);
        }else{
            // This is a recycled row, so every bound field below must be set again, or data from
            // the row it last showed would stay visible.
            holder = (ViewHolder) convertView.getTag();

        }
        final ordergoods good = mList.get(position);
        // The thumbnail field may hold several URLs joined by '|', and only the first is shown.
        // For example, "a.jpg|b.jpg" shows "a.jpg".
        String imageurl = good.getGoods_images_thum_220().split("\\|")[0];
        if(!MsLStrUtil.isEmpty(imageurl)){
            UILUtils.displayGlideImageRounded(mContext,imageurl, holder.ivgoods,20);
        }else{
            // The placeholder is set explicitly so a recycled row doesn't keep the previous item's
            // picture.
            holder.ivgoods.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.loading_200x200));
        }
        holder.tv_s_order_gname.setText("名称："+good.getGoods_name());
        holder.tvgoodsname.setText("编号："+good.getBarcode());
        holder.tvgoodsmsg.setText("规格："+good.getGoods_sku_info());
        holder.tvprice.setText(NumberUtils.formatPrice(good.getGoods_price()));//单价
        holder.tv_goods_num.setText("X"+good.getGoods_num()); //数量
        holder.tv_s_goods_color.setText("颜色："+good.getColor());
        String iscz_str="";
        // Only the value 1 reads as custom made (是); every other value shows 否.
        if(good.getIscustmade()==1){
            iscz_str="是";
        }else{
            iscz_str="否";
        }
        holder.tv_s_isdz.setText("是否定制："+iscz_str);
        holder.tv_goods_remark.setText(good.getGoods_remark());
        holder.tv_s_goods_price1.setText(NumberUtils.formatPrice(good.getFinal_price()));
        // Just below, a null series name becomes an empty string so the label doesn't end in
        // "null".
        holder.tv_oed_custom_cost.setText(NumberUtils.formatPrice(good.getCustom_cost()));//定制单价
        /***系列***/
        holder.tv_s_order_category_style_name.setText("系列："+(good.getCategory_style_name() == null?"":good.getCategory_style_name()));
        holder.tv_util.setText(good.getUtil());
        // The cycle is shown in days only when positive; for example, 15 gives "生产周期：15天". Zero or
        // less hides the view with GONE so it takes no space. The VISIBLE branch is needed because
        // a recycled row may have been hidden before.
        if(good.getCycletime()>0){
            holder.tv_s_goods_cycletime.setText("生产周期："+good.getCycletime()+"天");
            holder.tv_s_goods_cycletime.setVisibility(View.VISIBLE);
        }else{
            holder.tv_s_goods_cycletime.setVisibility(View.GONE);
        }
        /**********删除订单商品**********/
        holder.img_del_order_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageEvent messageEvent = new MessageEvent("删除订单商品");
                // The which code 1000 and the text label the event, and the row index goes in
                // content for whoever handles the removal.
                messageEvent.setWhich(1000);
                messageEvent.setContent(position);
                EventBus.getDefault().post(messageEvent);
            }
        });
        return convertView;
    }

    /**
     * Caches child views looked up once when a row is inflated, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        public Button btn_add;
        public Button btn_reduce;
        public ImageView groupCBImg;
        public ImageView ivgoods;
        public TextView tvgoodsname,tvprice,tvgoodsmsg,tv_goods_num,tv_goods_remark,tv_s_goods_price1;
        public TextView tv_s_order_amount,tv_s_order_gname,tv_s_order_total_num,tv_s_store_name;
        EditText et_s_order_message;
        RelativeLayout ll_s_order_storeinfo;

        ImageView img_del_order_goods;

        LinearLayout ll_s_order_msg,ll_s_order_num,groupCBLayout,layout_order_goods;
        TextView tv_s_goods_color,tv_util,tv_s_isdz,tv_oed_custom_cost,tv_s_order_category_style_name,tv_s_goods_cycletime;
        View view_s_line;
    }

}
