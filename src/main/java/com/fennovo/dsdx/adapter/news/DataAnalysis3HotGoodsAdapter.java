/*
 * Fills rows of item_dataanalysis3_hotgoods with DataAnalysisHotGoodsModel entries for the
 * hot-selling goods list: thumbnail, name, sold count, average discount and view count. The host
 * list asks getCount for the size and getView for each visible row. getView inflates only when no
 * recycled view is given, and otherwise reads the ViewHolder back from the view tag. Rank badges
 * come from the row position, so the list must already be in ranked order.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.DataAnalysisHotGoodsModel;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 热销商品
 */
public class DataAnalysis3HotGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<DataAnalysisHotGoodsModel> mList;
    private MyApplication application;

    public DataAnalysis3HotGoodsAdapter(Context context, List<DataAnalysisHotGoodsModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public DataAnalysis3HotGoodsAdapter(Context context, List<DataAnalysisHotGoodsModel> list, MyApplication applications) {
        this.mContext = context;
        this.mList = list;
        this.application = applications;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows. getItem and getView read mList without a check and rely
        // on the host calling them only for positions below getCount.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dataanalysis3_hotgoods, parent, false);
            holder = new ViewHolder();
            holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
            holder.itemsIcon = (ImageView) convertView.findViewById(R.id.img_user_logo);
            holder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
            holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
            holder.tv_order_avgdiscount = (TextView) convertView.findViewById(R.id.tv_order_avgdiscount);
            holder.tv_datahotgoods_rq = (TextView) convertView.findViewById(R.id.tv_datahotgoods_rq);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataAnalysisHotGoodsModel mumodel = this.mList.get(position);
        // The thumbnail field may hold several paths joined by '|'. split takes a regex, hence the
        // escape, and index 0 picks the first path, so "a.jpg|b.jpg" shows a.jpg. A value without
        // '|' is used whole, and the field must not be null.
        UILUtils.displayImageWithLoadingPicture1(mumodel.getGoods_images_thum_220().split("\\|")[0], holder.itemsIcon, R.drawable.loading_200x200);
        // Position is zero-based, so position 3 shows "4" on a gray rounded border, while
        // positions 0 to 2 show empty text over the three sort icons. Both paths set a background,
        // which resets recycled rows.
        if (position > 2) {
            holder.tv_sort.setBackgroundResource(R.drawable.border_radius_gray);
            holder.tv_sort.setText((position + 1) + "");
        } else {
            holder.tv_sort.setText("");
            switch (position) {
                case 0: {
                    holder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon1);
                }
                break;
                case 1: {
                    holder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon2);
                }
                break;
                case 2: {
                    holder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon3);
                }
                break;
            }
        }
        holder.tv_uname.setText(mumodel.getGoods_name());
        holder.tv_order_count.setText("" + mumodel.getGcount());
        // The discount is formatted as it is and followed by a percent sign, with no scaling.
        holder.tv_order_avgdiscount.setText(NumberUtils.formatPrice1(mumodel.getDiscount()) + "%");
        holder.tv_datahotgoods_rq.setText("" + mumodel.getVcount());
        return convertView;
    }

    static class ViewHolder {
        ImageView itemsIcon;
        TextView tv_sort;
        TextView tv_uname;
        TextView tv_order_count;
        TextView tv_order_avgdiscount;
        TextView tv_datahotgoods_rq;
    }
}
