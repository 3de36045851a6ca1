/*
 * Fills rows of item_dataanalysis3_unsalablegoods with DataAnalysisHotGoodsModel entries for the
 * slow-selling goods list, showing a thumbnail, name, rank badge and two counts. Rows are recycled
 * through a ViewHolder kept in the view tag, and each bind rewrites the text, image and rank of
 * the reused view. Unlike the hot-goods list, the rank comes from the model's rows value rather
 * than the row's position. The list order and the shown rank can therefore differ.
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
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 滞销商品
 */
public class DataAnalysis3UnsalableGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<DataAnalysisHotGoodsModel> mList;
    private MyApplication application;

    public DataAnalysis3UnsalableGoodsAdapter(Context context, List<DataAnalysisHotGoodsModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public DataAnalysis3UnsalableGoodsAdapter(Context context, List<DataAnalysisHotGoodsModel> list, MyApplication applications) {
        this.mContext = context;
        this.mList = list;
        this.application = applications;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dataanalysis3_unsalablegoods, parent, false);
            holder = new ViewHolder();
            holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
            holder.itemsIcon = (ImageView) convertView.findViewById(R.id.img_user_logo);
            holder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
            holder.tv_order_vcount = (TextView) convertView.findViewById(R.id.tv_order_vcount);
            holder.tv_scount = (TextView) convertView.findViewById(R.id.tv_scount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DataAnalysisHotGoodsModel mumodel = this.mList.get(position);
        // Shows the first '|'-separated path of the thumbnail field, with store_dlogo_icon while
        // loading. A null field would fail at the split.
        UILUtils.displayImageWithLoadingPicture1(mumodel.getGoods_images_thum_220().split("\\|")[0], holder.itemsIcon, R.drawable.store_dlogo_icon);
        // A rows value of 5 shows "5" on a gray border, and values 1 to 3 show empty text over a
        // sort icon. A value of 0 or below matches no case and keeps the recycled view's old
        // background.
        if (mumodel.getRows() > 3) {
            holder.tv_sort.setBackgroundResource(R.drawable.border_radius_gray);
            holder.tv_sort.setText(mumodel.getRows() + "");
        } else {
            holder.tv_sort.setText("");
            switch (mumodel.getRows()) {
                case 1: {
                    holder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon1);
                }
                break;
                case 2: {
                    holder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon2);
                }
                break;
                case 3: {
                    holder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon3);
                }
                break;
            }
        }
        holder.tv_uname.setText(mumodel.getGoods_name());
        // Prefixing "" turns the counts into text, so they are not passed to setText as resource
        // ids.
        holder.tv_scount.setText("" + mumodel.getScount());
        holder.tv_order_vcount.setText("" + mumodel.getVcount());
        return convertView;
    }

    static class ViewHolder {
        ImageView itemsIcon;
        TextView tv_sort;
        TextView tv_uname;
        TextView tv_order_vcount;
        TextView tv_scount;
    }
}
