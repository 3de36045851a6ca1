/*
 * Shows one customer's visit records in a ListView, with the visit date, the address after a 拜访地址
 * label, and the remark on each row. New rows are inflated from the layout chosen in the
 * constructor, and recycled rows reuse their views through a ViewHolder kept as the row's tag.
 * Because of this, VisitLogListAdapter can run this getView on its own row layout and then fill
 * its extra fields.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.news.CustomVisitModel;
import com.fennovo.dsdx.util.CommonDateUtil;

import java.util.List;

/**
 * 一个客户的拜访记录：拜访日期、地址与备注（与沟通记录共用行布局）
 */
public class VisitLogAdapter extends BaseAdapter {
    private Context mContext;
    private List<CustomVisitModel> mList;
    /**
     * This layout is inflated for every new row, and it must contain all four tv_customlog views
     * that getView looks up, even the one it hides.
     */
    private final int layoutId;

    public VisitLogAdapter(Context mContext, List<CustomVisitModel> mList) {
        this(mContext, mList, R.layout.item_customlog_fragment);
    }

    /** The same rows in another layout that holds the same views. */
    protected VisitLogAdapter(Context mContext, List<CustomVisitModel> mList, int layoutId) {
        this.mContext = mContext;
        this.mList = mList;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing; getItem and
        // getView still need a list.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_customlog_time);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_customlog_content);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_customlog_remark);
            // The shared row layout has a type field used for communication records, and visit
            // rows hide it. This is done only on inflation, because recycled rows come back with
            // it already hidden.
            convertView.findViewById(R.id.tv_customlog_type).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomVisitModel model = mList.get(position);
        // Only the date part of the creation time is kept, so every visit from the same day shows
        // the same text.
        holder.tv_time.setText(CommonDateUtil.getStringByFormat1(model.getCreatetime(), "yyyy-MM-dd"));
        holder.tv_address.setText("拜访地址：" + model.getAddress());
        holder.tv_remark.setText(model.getRemark());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_time;
        TextView tv_address;
        TextView tv_remark;
    }
}
