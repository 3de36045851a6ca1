/*
 * Shows customer contact log entries in list rows, each with date, content, remark, contact
 * method, customer name and staff member. getView binds a recycled row through a ViewHolder and
 * calls GetTypeName to turn the numeric contact-method code into a label. There is no network or
 * event logic here; the caller owns mList and refreshes the adapter after changing it.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.CustomLogModel;
import com.fennovo.dsdx.util.CommonDateUtil;

import java.util.List;

/**
 * 该类作用：客户联系日志自定义适配器
 */
public class CustomLogListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CustomLogModel> mList;

    public CustomLogListAdapter(Context mContext, List<CustomLogModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than being read.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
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
        ViewHolder holder = null;
        if (convertView == null) {
            // Child views are looked up only for a newly inflated row; recycled rows reuse the
            // ViewHolder stored in their tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_customlog_list, parent, false);
            holder = new ViewHolder();
            holder.tv_customlog_time = (TextView) convertView.findViewById(R.id.tv_customlog_time);
            holder.tv_customlog_content = (TextView) convertView.findViewById(R.id.tv_customlog_content);
            holder.tv_customlog_remark = (TextView) convertView.findViewById(R.id.tv_customlog_remark);
            holder.tv_customlog_type = (TextView) convertView.findViewById(R.id.tv_customlog_type);
            holder.tv_customer = (TextView) convertView.findViewById(R.id.tv_customer);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomLogModel model = mList.get(position);
        // The creation time is shown only as a date, yyyy-MM-dd.
        holder.tv_customlog_time.setText(CommonDateUtil.getStringByFormat1(model.getCreatetime(), "yyyy-MM-dd"));
        holder.tv_customlog_content.setText(model.getContent());
        holder.tv_customlog_remark.setText(model.getRemark());
        // An unknown method code yields an empty label, so the row shows just the "沟通方式：" prefix.
        holder.tv_customlog_type.setText("沟通方式：" + GetTypeName(model.getType()));
        // Prepending an empty string makes a null name show as the text "null" rather than passing
        // null to setText.
        holder.tv_customer.setText("" + model.getName());
        holder.tv_name.setText("联系员工：" + model.getUser_name());
        return convertView;
    }

    //获取沟通方式名称
    private String GetTypeName(int type) {
        // Codes 1 to 6 each map to one fixed label (1 phone, 2 on-site visit, 3 and 4 two chat
        // apps, 5 email, 6 other); any other code, including 0, keeps this empty default.
        String name = "";
        switch (type) {
            case 1://电话
                name = "电话";
                break;
            case 2://上门
                name = "上门";
                break;
            case 3://微信
                name = "微信";
                break;
            case 4://QQ
                name = "QQ";
                break;
            case 5://邮件
                name = "邮件";
                break;
            case 6://其他
                name = "其他";
                break;
        }
        return name;
    }

    /**
     * Child views of one log row, found once at inflation and kept in the row view's tag.
     */
    static class ViewHolder {
        TextView tv_customlog_time;
        TextView tv_customlog_content;
        TextView tv_customlog_remark;
        TextView tv_customlog_type;
        TextView tv_customer;
        TextView tv_name;
    }
}
