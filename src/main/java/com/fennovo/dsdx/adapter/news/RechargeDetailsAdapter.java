/*
 * Feeds a ListView of payment records for a customer recharge list. Each row shows the pay way,
 * the record's creation time, a signed amount and the bank number, using a ViewHolder cached in
 * the row's tag to skip repeated view lookups. Amounts are formatted by NumberUtils and dates by
 * CommonDateUtil.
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
import com.fennovo.dsdx.model.news.PayMstModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class RechargeDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<PayMstModel> mList;
    private MyApplication application;

    public RechargeDetailsAdapter(Context context, List<PayMstModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and do not stay attached to an entry when entries are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cust_recharge_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_user_avatar = convertView.findViewById(R.id.iv_user_avatar);
            viewHolder.txt_hdname = convertView.findViewById(R.id.txt_hdname);
            viewHolder.txt_hdprice = convertView.findViewById(R.id.txt_hdprice);
            viewHolder.txt_ptime = convertView.findViewById(R.id.txt_ptime);
            viewHolder.txt_ptype = convertView.findViewById(R.id.txt_ptype);
            // Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PayMstModel model = mList.get(position);
        viewHolder.txt_hdname.setText(model.getPayway());
        // The creation date is formatted with the pattern yyyy年MM月dd HH:mm: year, month and day,
        // then hours and minutes.
        viewHolder.txt_ptime.setText(CommonDateUtil.getStringByFormat1(model.getfCrDate(), "yyyy年MM月dd HH:mm"));

        // Zero and positive amounts get a leading plus, so 50 shows as + followed by the formatted
        // 50; negative amounts appear as NumberUtils formats them, with no prefix added.
        if (model.getPayamount() >= 0) {
            viewHolder.txt_hdprice.setText("+" + NumberUtils.formatPrice1(model.getPayamount()));
        } else {
            viewHolder.txt_hdprice.setText(NumberUtils.formatPrice1(model.getPayamount()));
        }
        viewHolder.txt_ptype.setText(model.getBankNo());

        return convertView;
    }

    static class ViewHolder {
        //商品LOGO
        ImageView iv_user_avatar;
        //名称
        TextView txt_hdname;
        //价格
        TextView txt_hdprice;
        //支付类型
        TextView txt_ptype;
        //时间
        TextView txt_ptime;
    }
}
