/*
 * Renders a fund-detail list in a ListView: getView inflates a row only when no recycled view is
 * given, caches its child views in a ViewHolder kept as the view's tag, then fills them from the
 * RedEDetailModel at that position. The record's numeric type drives every varying part of a row:
 * the avatar icon, the sign and colour of the amount, and the two caption strings built by GetType
 * and GetUName. Name and creation time are copied as they are, the time formatted with a
 * year-month-day pattern.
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
import com.fennovo.dsdx.model.news.RedEDetailModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

/**
 * 资金明细适配
 */

public class CapitalDetailsAdapter extends BaseAdapter {
    private List<RedEDetailModel> mList;
    private Context mContext;
    private MyApplication application;

    public CapitalDetailsAdapter(Context mContext, List<RedEDetailModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view has no position to ask getItem or
        // getView for.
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
        // The position doubles as the id, so an id names a slot, not a record, and changes meaning
        // if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById happen only for a fresh row; a recycled view already carries
        // its ViewHolder in the tag, which is why the tag must be set in this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_promotion_capitaldetails_list, parent, false);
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
        RedEDetailModel data = mList.get(position);

        // Type 1 gets one icon and every other type, including values outside 1 to 6, gets the
        // second.
        if (data.getType() == 1) {
            holder.iv_user_avatar.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.icon_qudao_yuandi_chengse_84x84));
        } else {
            holder.iv_user_avatar.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.icon_cuxiao_yuandi_fense_84x84));
        }
        holder.txt_hdname.setText(data.getName());
        holder.txt_ptime.setText(CommonDateUtil.getStringByFormat1(data.getCreatetime(), "yyyy年MM月dd HH:mm"));
        // 类型 1、3、4、5、6 显示为支出，其余显示为收入

        if (data.getType() == 1||data.getType() == 3 || data.getType() == 4 || data.getType() == 5|| data.getType() == 6) {
            // Example: a type 3 record shows its formatted amount with a leading minus in black,
            // while a type 2 record, or any type outside 1 to 6, gets a plus sign in orange.
            holder.txt_hdprice.setText("-"+ NumberUtils.formatPrice1(data.getAmount()));
            holder.txt_hdprice.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            holder.txt_hdprice.setText("+"+NumberUtils.formatPrice1(data.getAmount()));
            holder.txt_hdprice.setTextColor(ContextCompat.getColor(mContext, R.color.orange3));
        }

        // Both captions come from the same type switch; for a type outside 1 to 6 both are empty
        // strings, which still overwrites text left from a recycled row.
        holder.txt_ptype.setText(GetType(data));
        holder.txt_pname.setText(GetUName(data));


        return convertView;
    }


    /**
     * Holds the six child views of one row so rebinding a recycled view skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        ImageView iv_user_avatar;
        TextView txt_hdname;
        TextView txt_ptime;
        TextView txt_pname;
        TextView txt_ptype;
        TextView txt_hdprice;

    }

    /**
     * Builds the first caption: type 1 names the reviewer from getAuser_name, types 2 to 6 map to
     * fixed activity labels, and any other type returns an empty string.
     */
    private String GetType(RedEDetailModel data) {
        String desc = "";
        switch (data.getType()) {
            case 1:
                desc = "审核人|" + data.getAuser_name() + "";
                break;
            case 2:
                desc = "促销活动|报名收入";
                break;
            case 3:
                desc = "促销活动|报名分成";
                break;
            case 4:
                desc = "促销活动|阅读分成";
                break;
            case 5:
                desc = "活动提现";
                break;
            case 6:
                desc = "评价红包";
                break;
           default:
                break;
        }
        return desc;
    }

    /**
     * Builds the second caption around getUser_name: type 1 puts a receiver label in front, types
     * 2 to 6 append a suffix, so for user name A a type 2 record reads A报名 and types 3 and 4 both
     * read A推广; other types return an empty string.
     */
    private String GetUName(RedEDetailModel data) {

        String desc = "";
        switch (data.getType()) {
            case 1:
                desc = "领取人|" + data.getUser_name() + "";
                break;
            case 2:
                desc = data.getUser_name() + "报名";
                break;
            case 3:
                desc = data.getUser_name() + "推广";
                break;
            case 4:
                desc = data.getUser_name() + "推广";
                break;
            case 5:
                desc = data.getUser_name() + "活动提现";
                break;
            case 6:
                desc =data.getUser_name() + "评价";
                break;
            default:
                break;
        }
        return desc;
    }
}
