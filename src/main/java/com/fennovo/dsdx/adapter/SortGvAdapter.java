/*
 * Backs the inner grid of one category row. Each sub-category is drawn with a checked or unchecked
 * background and text color read from its isCheck flag. The list starts empty, and SortLvAdapter
 * swaps it in with setmList each time an outer row is bound. SortLvAdapter also flips the flags,
 * so this adapter only reflects them.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.SortSubBean;

import java.util.ArrayList;
import java.util.List;

public class SortGvAdapter extends BaseAdapter {

    //上下文
    private Context mContext;
    //数据源
    private List<SortSubBean> mList = new ArrayList<>();

    public SortGvAdapter(Context context) {
        this.mContext = context;
    }

    public List<SortSubBean> getmList() {
        return mList;
    }

    /**
     * Keeps the caller's list itself, not a copy. The grid redraws only after
     * notifyDataSetChanged.
     */
    public void setmList(List<SortSubBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SortSubBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_gridview, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SortSubBean item = getItem(position);
        // Checked cells get the checked background with green text rgb(0,150,80); unchecked cells
        // get the plain background with grey rgb(171,171,171). Both branches set both, so recycled
        // cells never keep the old look.
        if (item.isCheck()) {
            viewHolder.rl.setBackgroundResource(R.drawable.bg_sort_gv_checked_item);
            viewHolder.tv.setTextColor(Color.rgb(0, 150, 80));
        } else {
            viewHolder.rl.setBackgroundResource(R.drawable.bg_sort_gv_item);
            viewHolder.tv.setTextColor(Color.rgb(171, 171, 171));
        }

        viewHolder.tv.setText(item.getGcat_name());

        return convertView;
    }


    class ViewHolder {
        RelativeLayout rl;
        TextView tv;

        /**
         * Looks up the views once and stores itself as the view's tag, which is where getView
         * reads it back for a recycled cell.
         */
        public ViewHolder(View view) {
            rl = (RelativeLayout) view.findViewById(R.id.rl_gv_item_bg);
            tv = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(this);
        }
    }
}
