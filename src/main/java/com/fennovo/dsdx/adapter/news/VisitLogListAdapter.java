/*
 * Lists visit records across customers. VisitLogAdapter fills the date, address and remark on
 * item_customlog_list rows, and this class then adds the customer's name and the visiting
 * employee.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.news.CustomVisitModel;

import java.util.List;

/**
 * 全部拜访记录：拜访日期、地址、备注、客户与拜访员工（与沟通记录列表共用行布局）
 */
public class VisitLogListAdapter extends VisitLogAdapter {

    public VisitLogListAdapter(Context mContext, List<CustomVisitModel> mList) {
        super(mContext, mList, R.layout.item_customlog_list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates or recycles the row and fills the shared views. The two extra views
        // are not in the parent's holder, so they are looked up on the row on every call.
        View row = super.getView(position, convertView, parent);
        CustomVisitModel model = (CustomVisitModel) getItem(position);
        ((TextView) row.findViewById(R.id.tv_customer)).setText("" + model.getName());
        ((TextView) row.findViewById(R.id.tv_name)).setText("拜访员工：" + model.getUser_name());
        return row;
    }
}
