/*
 * Fills the rows of the promotion fund detail list, one PromotionCapitalModel per row. Rows are
 * inflated from item_promotion_capitaldetails_list once and then reused through a ViewHolder kept
 * in the tag. Only the name comes from the model. On every bind txt_ptime and txt_hdprice are set
 * to 0, and txt_ptype and txt_pname to empty text, so a recycled row never carries over earlier
 * content.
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
import com.fennovo.dsdx.model.news.PromotionCapitalModel;

import java.util.List;

/**
 *   促销资金详情列表
 *
 */

public class PromotionCapitalDetailsAdapter extends BaseAdapter {

    private Context mContext;

    private List<PromotionCapitalModel> mList;

    private MyApplication application;

    /**
     * The list is stored by reference, so later changes to it show once the adapter is told to
     * refresh.
     */
    public PromotionCapitalDetailsAdapter(Context context, List<PromotionCapitalModel> mList) {

        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never calls getItem or getView for it.
        if (mList == null)
            return 0;
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so it changes when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_promotion_capitaldetails_list, parent,
                    false);
            holder = new ViewHolder();
            holder.iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            holder.txt_hdname = (TextView) convertView.findViewById(R.id.txt_hdname);
            holder.txt_hdprice = (TextView) convertView.findViewById(R.id.txt_hdprice);
            holder.txt_ptime = (TextView) convertView.findViewById(R.id.txt_ptime);
            holder.txt_ptype = (TextView) convertView.findViewById(R.id.txt_ptype);
            holder.txt_pname = (TextView) convertView.findViewById(R.id.txt_pname);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The model is read by position, which the list view keeps below getCount.
        final PromotionCapitalModel model = mList.get(position);
        holder.txt_hdname.setText(model.getName());
        holder.txt_ptime.setText("0");
        holder.txt_hdprice.setText("0");
        holder.txt_ptype.setText("");
        holder.txt_pname.setText("");
        return convertView;
    }

    /**
     * iv_user_avatar is looked up, but getView gives it no image, so it shows whatever the layout
     * defines.
     */
    static class ViewHolder {

        ImageView iv_user_avatar;
        TextView txt_hdname, txt_ptype, txt_hdprice, txt_ptime, txt_pname;

    }
}
