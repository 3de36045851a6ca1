/*
 * Backs a list of customer entries for a promotion report. getView recycles rows through a
 * ViewHolder kept in the view tag and fills each one from a CustPromotionModel: an avatar or
 * placeholder, the name, the phone, a creation time formatted as yyyy.MM.dd HH:mm, and two status
 * labels.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CustPromotionModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class PromotionReportForm2Adapter extends BaseAdapter {

    private Context mContext;
    private List<CustPromotionModel> mList;
    private MyApplication application;

    public PromotionReportForm2Adapter(Context context, List<CustPromotionModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_promotionrtform2_list, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
            holder.txt_user_name = (TextView) view.findViewById(R.id.txt_user_name);
            holder.txt_ptime = (TextView) view.findViewById(R.id.txt_ptime);
            holder.txt_ptel = (TextView) view.findViewById(R.id.txt_ptel);
            holder.txt_cc_state = (TextView) view.findViewById(R.id.txt_cc_state);
            holder.txt_feel_state = (TextView) view.findViewById(R.id.txt_feel_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CustPromotionModel model = mList.get(position);
        // An empty avatar sets the placeholder directly, so a recycled row never keeps the
        // previous customer's picture.
        if (!MsLStrUtil.isEmpty(model.getUser_avatar()))
            UILUtils.displayImageWithLoadingPicture1(model.getUser_avatar(), holder.iv_user_avatar, R.drawable.store_dlogo_icon);
        else
            holder.iv_user_avatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
        holder.txt_user_name.setText(model.getUser_name());
        holder.txt_ptime.setText(CommonDateUtil.getStringByFormat1(model.getfCrDate(), "yyyy.MM.dd HH:mm"));
        holder.txt_ptel.setText(model.getUser_tel());
        // Only status 0 shows 未核销; any other value, not just 1, shows 已核销.
        if (model.getStatus() == 0)
            holder.txt_cc_state.setText("未核销");
        else
            holder.txt_cc_state.setText("已核销");

        // Fee state works the same way: 0 shows 未付款, and any other value shows 已付款.
        if (model.getFeeState() == 0)
            holder.txt_feel_state.setText("未付款");
        else
            holder.txt_feel_state.setText("已付款");

        return view;
    }

    static class ViewHolder {
        ImageView iv_user_avatar;
        TextView txt_user_name, txt_ptime, txt_ptel, txt_cc_state, txt_feel_state;
    }
}
