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
 * 全部拜访记录：拜访日期、地址、备注、客户与拜访员工（与沟通记录列表共用行布局）
 */
public class VisitLogListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CustomVisitModel> mList;

    public VisitLogListAdapter(Context mContext, List<CustomVisitModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_customlog_list, parent, false);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_customlog_time);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_customlog_content);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_customlog_remark);
            holder.tv_customer = (TextView) convertView.findViewById(R.id.tv_customer);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.findViewById(R.id.tv_customlog_type).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomVisitModel model = mList.get(position);
        holder.tv_time.setText(CommonDateUtil.getStringByFormat1(model.getCreatetime(), "yyyy-MM-dd"));
        holder.tv_address.setText("拜访地址：" + model.getAddress());
        holder.tv_remark.setText(model.getRemark());
        holder.tv_customer.setText("" + model.getName());
        holder.tv_name.setText("拜访员工：" + model.getUser_name());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_time;
        TextView tv_address;
        TextView tv_remark;
        TextView tv_customer;
        TextView tv_name;
    }
}
