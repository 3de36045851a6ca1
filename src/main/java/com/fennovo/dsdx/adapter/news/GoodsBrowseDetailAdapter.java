/*
 * Shows a list of visitor records, each row with an avatar loaded from the record's image URL, the
 * visitor's name and the visit time. Rows reuse a ViewHolder kept in the view tag, and every bind
 * resets all three fields, so a recycled row shows only the current record.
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
import com.fennovo.dsdx.model.news.VisitorDetailModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class GoodsBrowseDetailAdapter extends BaseAdapter {
    private List<VisitorDetailModel> mList;
    private MyApplication application;
    private Context mContext;

    public GoodsBrowseDetailAdapter(Context mContext, List<VisitorDetailModel> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    public GoodsBrowseDetailAdapter(Context mContext, List<VisitorDetailModel> list, MyApplication application2) {
        this.mContext = mContext;
        this.mList = list;
        this.application = application2;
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
        return position;
    }

    /**
     * Caches the row's avatar, name and time views, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        ImageView itemsIcon;
        TextView tv_uname, tv_v_time;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_goodsbrowsedetail, parent, false);
            holder = new ViewHolder();
            holder.itemsIcon = (ImageView) view.findViewById(R.id.img_user_logo);
            holder.tv_uname = (TextView) view.findViewById(R.id.tv_uname);
            holder.tv_v_time = (TextView) view.findViewById(R.id.tv_v_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The record at this position supplies the image URL, username and create time; the avatar
        // loader is passed the store logo drawable as its loading picture, and the time is
        // formatted to the minute as yyyy-MM-dd HH:mm.
        VisitorDetailModel mumodel = mList.get(position);
        //加载图片
        UILUtils.displayImageWithLoadingPicture1(mumodel.getImg_url(), holder.itemsIcon, R.drawable.store_dlogo_icon);
        //用户名称
        if (MsLStrUtil.isEmpty(mumodel.getUsername())) {
            // A visitor with no username is shown under a guest label instead of a blank name.
            holder.tv_uname.setText("游客");
        } else {
            holder.tv_uname.setText(mumodel.getUsername());
        }
        //访问时间
        holder.tv_v_time.setText(CommonDateUtil.getStringByFormat1(mumodel.getCreatetime(), "yyyy-MM-dd HH:mm"));
        return view;
    }
}
