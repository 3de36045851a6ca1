/*
 * Feeds a ListView with favourited goods, one row per GoodsModel in the list given at
 * construction. getView inflates a row only when no recycled view is passed in; otherwise it
 * reuses the ViewHolder kept in the view's tag. It then fills the image, name, formatted minimum
 * price and sold count, and a sold count of 0 is displayed as 1. Each bind also reads the current
 * user from the application singleton to hide the retail price for non-distributors, and shows or
 * hides a "new" tag based on the item's update time.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 收藏列表Adapter
 *
 */
public class GoodsFavAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Application singleton, read on every bind for the logged-in user, so mUser must be set
     * before any row is drawn.
     */
    private MyApplication application;
    private List<GoodsModel> mList;

    public GoodsFavAdapter(Context context, List<GoodsModel> list){
        this.mContext = context;
        this.mList     = list;
        this.application = MyApplication.getApplicationInstance();
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView, so getItem and getView are never asked for a
        // position.
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row position doubles as the id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Passing parent with false takes layout params from the list without attaching the row.
        // The holder goes into the tag so that recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fav_list, parent, false);
            holder = new ViewHolder();
            holder.itemsIcon = (ImageView) convertView.findViewById(R.id.iv_adapter_goods_pic);
            holder.goods_name = (TextView) convertView.findViewById(R.id.txt_goods_name);
            holder.goods_store_price = (TextView) convertView.findViewById(R.id.txt_goods_store_price);
            holder.txt_price_tag = (TextView) convertView.findViewById(R.id.txt_price_tag);
            holder.sale_num = (TextView) convertView.findViewById(R.id.sale_num);
            holder.img_goods_d_logo = (ImageView) convertView.findViewById(R.id.img_goods_d_logo);
            holder.img_hot_goodsd = (ImageView) convertView.findViewById(R.id.img_hot_goodsd);
            holder.txt_goods_retail_price = (TextView) convertView.findViewById(R.id.txt_goods_retail_price);
            holder.tv_goodsnew_tags = (TextView) convertView.findViewById(R.id.tv_goodsnew_tags);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsModel item = mList.get(position);

        // An empty cover path shows the loading placeholder directly instead of calling the image
        // loader, which also replaces any image left from a recycled row.
        String str_goods_conver = item.getGoods_conver();
        // 商品图片
        if (!MsLStrUtil.isEmpty(str_goods_conver)) {
            UILUtils.displayImageWithLoadingPicture1(str_goods_conver, holder.itemsIcon, R.drawable.loading_200x200);
        } else {
            holder.itemsIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        }

        // 标题
        holder.goods_name.setText(item.getGoods_name());
        // 价格
        holder.goods_store_price.setText(NumberUtils.formatPrice(item.getMinprice()));

        // 销售量
        holder.sale_num.setText("售出"+String.valueOf(item.getGoods_sold_amount()==0?1:item.getGoods_sold_amount()));

        // Any is_distributor value other than 1 hides the retail price field, and a null mUser
        // makes this line throw.
        if(application.mUser.getIs_distributor()!=1)
        {
            holder.txt_goods_retail_price.setVisibility(View.GONE);
        }
        // 最近几天内更新的商品显示"新"标签
        if(CommonDateUtil.getDays(CommonDateUtil.getStringDateShort(), CommonDateUtil.getFormatDetatime(item.getGoods_update_time()))<4
                && CommonDateUtil.getDays(CommonDateUtil.getStringDateShort(), CommonDateUtil.getFormatDetatime(item.getGoods_update_time()))>=0)
        {
            // getDays is called with today's short date and the formatted update time, and the tag
            // shows only for results 0 through 3. For example, 2 shows it, while 4 or -1 hides it.
            holder.tv_goodsnew_tags.setVisibility(View.VISIBLE);
        }else{
            holder.tv_goodsnew_tags.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Holds the row's child views, looked up once per inflated row, so recycled rows are rebound
     * without new lookups.
     */
    static class ViewHolder{
        ImageView itemsIcon,img_goods_d_logo,img_hot_goodsd;
        TextView goods_name,sale_num,goods_store_price,txt_price_tag,txt_goods_retail_price,tv_goodsnew_tags;
        RatingBar rate;
        TextView rate_numbers;
    }
}
