/*
 * Gives a choice dialog's list one platform simple_list_item_1 row per BasicTypeModel, showing its
 * fname. Rows are recycled without a holder, since the row is a single TextView.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.model.BasicTypeModel;

import java.util.List;

/**
 * Rows of the region choice dialog: one region name a row.
 */
public class RegionlSelectionDialogAdapter extends BaseAdapter {
    private Context mContext;
    private List<BasicTypeModel> mList;

    public RegionlSelectionDialogAdapter(Context context, List<BasicTypeModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the dialog can be shown before the regions are loaded.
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
        if (convertView == null) {
            // The parent supplies layout params but does not attach the row. Casting the row
            // straight to TextView works because the root of simple_list_item_1 is itself a
            // TextView, so there is no child to look up.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getFname());
        return convertView;
    }
}
