/*
 * Feeds a list view with remittance records, one row per RemittanceModel. getView reuses a
 * view-holder stored in each row's tag and fills it with the gross amount, the signed tax and pay
 * amounts, the creation time and a state label. The list is kept as the caller's own object, so
 * edits to it appear after notifyDataSetChanged.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.RemittanceModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class RemittanceAdapter extends BaseAdapter {

    //上下文
    private Context mContext;
    //数据源
    private List<RemittanceModel> mList;
    //全局变量
    private MyApplication application;

    public RemittanceAdapter(Context context, List<RemittanceModel> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    public RemittanceAdapter(Context context, List<RemittanceModel> mList, MyApplication application) {
        this.mContext = context;
        this.mList = mList;
        this.application = application;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, but getItem and getView index the list directly and need
        // it to be set.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are added or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means no row is free for reuse, so the layout is inflated and its
        // five text views are looked up once into a holder kept as the tag; otherwise that holder
        // is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rem_list, parent, false);
            holder = new ViewHolder();
            holder.tv_rem_amount = (TextView) convertView.findViewById(R.id.tv_rem_amount);
            holder.tv_rem_taxamount = (TextView) convertView.findViewById(R.id.tv_rem_taxamount);
            holder.tv_rem_payamount = (TextView) convertView.findViewById(R.id.tv_rem_payamount);
            holder.tv_rem_time = (TextView) convertView.findViewById(R.id.tv_rem_time);
            holder.tv_rem_state = (TextView) convertView.findViewById(R.id.tv_rem_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RemittanceModel item = mList.get(position);

        holder.tv_rem_amount.setText(NumberUtils.formatPrice1(item.getAmount()));

        // Tax is written with a leading minus and only when it is above zero; zero or negative
        // values clear the field.
        if(item.getTax_amount()>0){
            holder.tv_rem_taxamount.setText("-"+ NumberUtils.formatPrice1(item.getTax_amount()));
        } else {
            holder.tv_rem_taxamount.setText("");
        }

        // Pay amount follows the same rule with a plus sign. Every branch sets text, so a recycled
        // row never keeps the previous record's values.
        if(item.getPay_amount()>0){
            holder.tv_rem_payamount.setText("+"+NumberUtils.formatPrice1(item.getPay_amount()));
        } else {
            holder.tv_rem_payamount.setText("");
        }

        // Every T in the stored creation time is replaced by a space before the string and the
        // yyyy-MM-dd HH:mm:ss pattern go to CommonDateUtil.
        String strDate = CommonDateUtil.getStringByFormat(item.getCreatetime().replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss");
        holder.tv_rem_time.setText(strDate);

        holder.tv_rem_state.setText(GetState(item.getState()));

        return convertView;
    }

    /**
     * Only state 1 gets the paid label; every other value, including zero or negative, gets the
     * under-review label.
     */
    private String GetState(int state) {
        return state==1?"已打款":"审核中";
    }

    /**
     * Caches the five text views of one inflated row, so rebinding only sets text.
     */
    static class ViewHolder {
        TextView tv_rem_amount;
        TextView tv_rem_taxamount;
        TextView tv_rem_payamount;
        TextView tv_rem_time;
        TextView tv_rem_state;
    }
}
