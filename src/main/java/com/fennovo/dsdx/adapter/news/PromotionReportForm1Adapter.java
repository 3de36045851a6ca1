/*
 * Backs a per-user report list for a promotion. getView recycles rows through a ViewHolder kept in
 * the view tag and fills each one from a PromotionUserRformModel: an avatar or placeholder, the
 * user name, three counts and a ranking line.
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
import com.fennovo.dsdx.model.news.PromotionUserRformModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class PromotionReportForm1Adapter extends BaseAdapter {

    private Context mContext;
    private List<PromotionUserRformModel> mList;
    private MyApplication application;

    public PromotionReportForm1Adapter(Context context, List<PromotionUserRformModel> list) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_promotionrtform1_list, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
            holder.txt_store_name = (TextView) view.findViewById(R.id.txt_store_name);
            holder.txt_yd = (TextView) view.findViewById(R.id.txt_yd);
            holder.txt_fk = (TextView) view.findViewById(R.id.txt_fk);
            holder.txt_bm = (TextView) view.findViewById(R.id.txt_bm);
            holder.txt_level = (TextView) view.findViewById(R.id.txt_level);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PromotionUserRformModel model = mList.get(position);
        // An empty avatar sets the placeholder directly, so a recycled row never keeps the
        // previous user's picture.
        if (!MsLStrUtil.isEmpty(model.getUser_avatar()))
            UILUtils.displayImageWithLoadingPicture1(model.getUser_avatar(), holder.iv_user_avatar, R.drawable.store_dlogo_icon);
        else
            holder.iv_user_avatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
        holder.txt_store_name.setText(model.getUser_name());
        // Appending "" makes each count a String, so setText takes it as text; setText(int) would
        // treat the number as a resource id.
        holder.txt_yd.setText(model.getViewcount() + "");
        holder.txt_fk.setText(model.getUsercount() + "");
        holder.txt_bm.setText(model.getFcount() + "");
        // Shows the model's rows value after the 排名： prefix.
        holder.txt_level.setText("排名：" + model.getRows());
        return view;
    }

    static class ViewHolder {
        ImageView iv_user_avatar;
        TextView txt_store_name, txt_yd, txt_fk, txt_bm, txt_level;
    }
}
