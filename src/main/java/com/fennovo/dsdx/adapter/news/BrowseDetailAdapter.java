/*
 * Shows the user's browsing records. Each row holds one BrowseDetailModel with its first
 * thumbnail, goods name, record time and a count, and row views are reused through a ViewHolder
 * kept as the tag.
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
import com.fennovo.dsdx.model.news.BrowseDetailModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 我的浏览记录Adapter
 *
 */

public class BrowseDetailAdapter extends BaseAdapter {
    private List<BrowseDetailModel> mList;
    private Context mContext;
    private MyApplication application;

    public BrowseDetailAdapter(Context mContext, List<BrowseDetailModel> mlist) {
        this.mContext = mContext;
        this.mList = mlist;
    }

    /**
     * The two constructors differ only in application. The first leaves it null, and getView never
     * reads it.
     */
    public BrowseDetailAdapter(Context mContext, List<BrowseDetailModel> mlist, MyApplication application) {
        this.mContext = mContext;
        this.mList = mlist;
        this.application = application;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_browsedetail, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemsIcon = (ImageView) convertView.findViewById(R.id.img_b_goods);
            viewHolder.tv_b_goodsname = (TextView) convertView.findViewById(R.id.tv_b_goodsname);
            viewHolder.tv_b_time = (TextView) convertView.findViewById(R.id.tv_b_time);
            viewHolder.tv_gcount = (TextView) convertView.findViewById(R.id.tv_gcount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BrowseDetailModel item = mList.get(position);
        // A value that MsLStrUtil.isEmpty rejects becomes "" before the split. The first
        // "|"-separated address is then passed to the loader even when empty, with the loading
        // image as placeholder.
        String url = MsLStrUtil.isEmpty(item.getGoods_images_thum_220()) ? "" : item.getGoods_images_thum_220();
        url = url.split("\\|")[0];
        UILUtils.displayImageWithLoadingPicture1(url, viewHolder.itemsIcon, R.drawable.loading_200x200);
        viewHolder.tv_b_goodsname.setText(item.getGoods_name());
        // createtime is shown to the minute, as year-month-day hour:minute.
        viewHolder.tv_b_time.setText(CommonDateUtil.getStringByFormat1(item.getCreatetime(), "yyyy-MM-dd HH:mm"));
        // The count is turned into a string first. Passing the int directly would make TextView
        // treat it as a string resource id.
        viewHolder.tv_gcount.setText(item.getCount() + "");
        return convertView;
    }

    /**
     * Caches one row's views, so findViewById runs only when a row is inflated.
     */
    static class ViewHolder {
        ImageView itemsIcon;
        TextView tv_b_goodsname;
        TextView tv_b_time;
        TextView tv_sort;
        TextView tv_gcount;
    }
}
