/*
 * Lists the claim records of one coupon. Each row shows the claim date as yyyy.MM.dd, the
 * claimant's name, a name field and a redemption status colored red or green. Rows are built from
 * the list given to the constructor and reuse their views through a holder kept in the view's tag.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CouponrFormModel;
import com.fennovo.dsdx.util.CommonDateUtil;

import java.util.List;

/**
 * 优惠券活动明细 adapter
 */

public class CouponReportFormAdapter extends BaseAdapter {
    private Context mContext;
    private List<CouponrFormModel> mList;
    private MyApplication application;

    public CouponReportFormAdapter(Context mContext, List<CouponrFormModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not asked for any position.
        if (mList == null) {
            return 0;
        }
        return mList.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A new row is inflated only when no recycled view is offered. Otherwise the holder stored
        // in its tag is reused.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_creportform_list, viewGroup, false);
            holder = new ViewHolder();

            holder.tv_rform_ltime = (TextView) view.findViewById(R.id.tv_rform_ltime);
            holder.tv_rform_ly = (TextView) view.findViewById(R.id.tv_rform_ly);
            holder.tv_rform_state = (TextView) view.findViewById(R.id.tv_rform_state);
            holder.tv_rform_name = (TextView) view.findViewById(R.id.tv_rform_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CouponrFormModel model = mList.get(position);

        // The claim time is formatted by CommonDateUtil as yyyy.MM.dd, with dots rather than
        // dashes.
        holder.tv_rform_ltime.setText(CommonDateUtil.getStringByFormat1(model.getfCrDate(), "yyyy.MM.dd"));
        holder.tv_rform_ly.setText(model.getUser_name());
        holder.tv_rform_name.setText(model.getName());
        // Status 0 shows "not redeemed" in red, and any other value, such as 1, shows "redeemed"
        // in green. Both branches set text and color, so a recycled row never keeps the previous
        // record's status.
        if(model.getStatus()==0){
            holder.tv_rform_state.setText("未核销");
            holder.tv_rform_state.setTextColor(ContextCompat.getColor(mContext,R.color.red));
        }else{
            holder.tv_rform_state.setText("已核销");
            holder.tv_rform_state.setTextColor(ContextCompat.getColor(mContext,R.color.btnstore_green));
        }

        return view;
    }

    static class ViewHolder {
        TextView tv_rform_ltime; //领取时间
        TextView tv_rform_ly; //领用人员工
        TextView tv_rform_state;//状态
        TextView tv_rform_name;
    }

}
