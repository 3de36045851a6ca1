/*
 * Lists a store's goods categories, each row an icon and a name from a StoreGoodsTypeModel.
 * getView reuses the row's holder from its tag. It loads the category picture through UILUtils
 * when a path is present, otherwise clears the icon, and then sets the category name. The list is
 * held by reference, and rows change after notifyDataSetChanged.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.StoreGoodsTypeModel;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class StoreGoodsCategoryAdaper extends BaseAdapter {
    private Context mContext;
    private List<StoreGoodsTypeModel> mList;
    private int mCount = 0;
    // 图片缓存技术AbImageLoader
    private AbImageLoader mAbImageLoader = null;

    public StoreGoodsCategoryAdaper(Context context, List<StoreGoodsTypeModel> datas) {
        this.mContext = context;
        this.mList = datas;
        // 初始化AbImageLoader
        mAbImageLoader = AbImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, but getItem and getView read the list directly.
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
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflated only when no row is free for reuse. The holder built here is stored as the
            // tag so later binds skip the lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_pro_type_item, parent, false);

            holder = new ViewHolder();
            holder.typeicon = (ImageView) convertView.findViewById(R.id.typeicon);
            holder.typename = (TextView) convertView.findViewById(R.id.typename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreGoodsTypeModel item = mList.get(position);

        String picpath = item.getScat_pic();
        // A null or empty picture path skips loading and clears the icon.
        if (picpath != null && !picpath.isEmpty()) {
            UILUtils.displayImage(mContext, picpath, holder.typeicon, 0);
        } else {
            // Clearing keeps a recycled row from showing the previous category's picture.
            holder.typeicon.setImageDrawable(null);
        }
        // The name is set on every bind, so reused rows always show the current category.
        holder.typename.setText(item.getScat_name());
        return convertView;
    }

    /**
     * Holds the icon and name views found once per inflated row.
     */
    static class ViewHolder {
        ImageView typeicon;
        TextView itemsText;
        TextView typename;
    }
}
