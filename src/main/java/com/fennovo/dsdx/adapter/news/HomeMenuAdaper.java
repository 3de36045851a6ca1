/*
 * Feeds a list of home menu entries, each shown as an icon with its name. getView reuses recycled
 * row views through a ViewHolder stored in the view tag. For each HomeMenuModel it loads the icon
 * from its path with Glide, or falls back to a loading placeholder when the path is empty.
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
import com.fennovo.dsdx.model.news.HomeMenuModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class HomeMenuAdaper extends BaseAdapter {

    private Context mContext;
    private List<HomeMenuModel> mList;
    private int mCount = 0;

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        ImageView typeicon;
        TextView good_price;
        TextView tv_menu_name;
    }

    public HomeMenuAdaper(Context mCon,List<HomeMenuModel> list) {
        this.mContext = mCon;
        this.mList = list;
    }

    @Override
    public int getCount() {
        if(mList == null) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and given a holder only when no recycled view is offered;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_menu, parent, false);
            holder = new ViewHolder();
            holder.typeicon = (ImageView) convertView.findViewById(R.id.img_tttj_good);
            holder.tv_menu_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeMenuModel entity = mList.get(position);
        String imgpath = entity.getIco();
        // Every bind sets both the icon (loaded or placeholder) and the name, so a recycled row
        // never keeps the previous entry's content.
        if(!MsLStrUtil.isEmpty(imgpath)){
            UILUtils.displayGlideImage(mContext, imgpath, holder.typeicon, R.drawable.loading_200x200);
        } else {
            holder.typeicon.setImageResource(R.drawable.loading_200x200);
        }
        holder.tv_menu_name.setText(entity.getName());

        return convertView;
    }
}
