/*
 * Feeds a ListView with one row per promotion-report entry, showing a store logo, the store name,
 * three counts and a rank. getView inflates item_promotionrtform_list only when no recycled row is
 * given. It caches that row's views in a ViewHolder stored as the row's tag, then fills every view
 * from the model at that position. The list is held by reference, so changes the caller makes to
 * it show once the ListView is told the data changed.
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
import com.fennovo.dsdx.model.news.PromotionStoreRformModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 推广明细适配器
 */
public class PromotionReportFormAdapter extends BaseAdapter {
    private Context mContext;
    private List<PromotionStoreRformModel> mList;
    private MyApplication application;

    public PromotionReportFormAdapter(Context context, List<PromotionStoreRformModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing on size().
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay attached to an entry when entries are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_promotionrtform_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_user_avatar = convertView.findViewById(R.id.iv_user_avatar);
            viewHolder.txt_store_name = convertView.findViewById(R.id.txt_store_name);
            viewHolder.txt_yd = convertView.findViewById(R.id.txt_yd);
            viewHolder.txt_fk = convertView.findViewById(R.id.txt_fk);
            viewHolder.txt_bm = convertView.findViewById(R.id.txt_bm);
            viewHolder.txt_level = convertView.findViewById(R.id.txt_level);
            // Keeping the holder as the tag lets recycled rows skip the findViewById lookups on
            // later calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PromotionStoreRformModel model = mList.get(position);
        String store_logo=model.getStore_logo();
        // Both branches set an image, so a recycled row never keeps the logo of the entry it
        // showed before; when MsLStrUtil.isEmpty reports no logo, the default store icon is used.
        if(!MsLStrUtil.isEmpty(store_logo)){
            UILUtils.displayImageWithLoadingPicture1(store_logo, viewHolder.iv_user_avatar, R.drawable.store_dlogo_icon);
        }else {
            viewHolder.iv_user_avatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
        }
        viewHolder.txt_store_name.setText(model.getStore_name());
        // Appending an empty string turns each count into text; for example, a view count of 12
        // shows as "12".
        viewHolder.txt_yd.setText(model.getViewcount()+"");
        viewHolder.txt_fk.setText(model.getUsercount()+"");
        viewHolder.txt_bm.setText(model.getFcount()+"");
        // The rank is shown after a label; a rows value of 3 shows as 排名：3.
        viewHolder.txt_level.setText("排名："+model.getRows());
        return convertView;
    }

    static class ViewHolder {
        //商户LOGO
        ImageView iv_user_avatar;
        //商户名称
        TextView txt_store_name;
        //阅读
        TextView txt_yd;
        //访客
        TextView txt_fk;
        //报名
        TextView txt_bm;
        //排名
        TextView txt_level;
    }
}
