/*
 * Builds the rows of a hot store list, one StoreModel per row, showing its logo, name, category
 * and address. The constructor captures the application singleton, whose logged-in user decides in
 * getView which variant of the row is shown, and also works out a per-cell width from the screen
 * width. getView follows the recycled-view pattern with a ViewHolder kept in the view's tag. It
 * then fills the row's fields from that row's StoreModel on each bind.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.taltabex.ui.view.RoundedCornerImageView;

import java.util.List;

public class HotDistStoreAdapter extends BaseAdapter {

    private Context mContext;
    private List<StoreModel> mList;

    private int wh;
    private int mCount = 0;
    /**
     * Read in getView for the current user's store type, which selects the row variant.
     */
    private MyApplication application;
    public HotDistStoreAdapter(Context mCon,List<StoreModel> list) {
        this.mContext = mCon;
        this.mList = list;
        //获取分割线总宽度
        int all_dividerw = CommonUtil.Dp2Px(mCon,99.0F);
        DisplayMetrics dm = AbAppUtil.getDisplayMetrics(mContext);
        int phoneWidth = dm.widthPixels;
        //可用宽度
        int allw = phoneWidth - all_dividerw;
        // Splits the remaining width into three equal cells: on a 1080px-wide screen where 99dp
        // converts to 297px, allw is 783 and wh is 261, and integer division drops any remainder.
        wh = allw/3;
        application = MyApplication.getApplicationInstance();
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
    /**
     * Holds every child view the row needs, so the lookups happen only once per inflated row.
     */
    static class ViewHolder {
        RoundedCornerImageView itemsIcon;
        TextView itemsText;
        Button btn_home_fav_store;
        Button btn_home_apply_store;
        Button btn_home_store_view;
        Button btn_home_store_im;
        TextView tv_store_name;
        TextView tv_home_store_type;
        TextView tv_home_store_address;
        LinearLayout layout_imgs;
        GridView gv_goods_images;
        LinearLayout layout_hot_store_foot;
        MyViewGroup goodsimgs_viewgroup;
        TextView tv_hot_storetype_title;
        View line_home_store_view;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a newly inflated row goes through the findViewById lookups; a recycled view gets
        // its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_hotstore_grid, parent, false);
            holder = new ViewHolder();
            holder.itemsIcon = (RoundedCornerImageView)convertView.findViewById(R.id.img_store_logo);
            holder.tv_store_name = (TextView)convertView.findViewById(R.id.tv_home_storename);
            holder.tv_home_store_type = (TextView)convertView.findViewById(R.id.tv_home_store_type);
            holder.tv_home_store_address = (TextView)convertView.findViewById(R.id.tv_home_store_address);
            holder.btn_home_store_im = (Button) convertView.findViewById(R.id.btn_home_store_im);
            holder.btn_home_fav_store = (Button) convertView.findViewById(R.id.btn_home_fav_store);
            holder.btn_home_apply_store = (Button) convertView.findViewById(R.id.btn_home_apply_store);
            holder.btn_home_store_view = (Button) convertView.findViewById(R.id.btn_home_store_view);
            holder.layout_imgs = (LinearLayout)convertView.findViewById(R.id.layout_imgs);
            holder.layout_hot_store_foot = (LinearLayout)convertView.findViewById(R.id.layout_hot_store_foot);
            holder.goodsimgs_viewgroup = (MyViewGroup)convertView.findViewById(R.id.goodsimgs_viewgroup);
            holder.tv_hot_storetype_title = (TextView)convertView.findViewById(R.id.tv_hot_storetype_title);
            holder.line_home_store_view = convertView.findViewById(R.id.line_home_store_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // The list is indexed by the adapter position, so position must be below getCount.
        StoreModel entity = mList.get(position);

        //店铺logo
        String imgpath = entity.getStore_logo();
        // The logo is loaded only for a non-empty path containing "http", with store_dlogo_icon
        // shown while loading. Other rows show store_dlogo_icon with no load call.
        if(!MsLStrUtil.isEmpty(imgpath) && imgpath.contains("http")){
            UILUtils.displayImageWithLoadingPicture1(imgpath, holder.itemsIcon, R.drawable.store_dlogo_icon);
        }else{
            holder.itemsIcon.setImageResource(R.drawable.store_dlogo_icon);
        }
        //设置圆角
        holder.itemsIcon.setRoundness(6.0F);

        holder.tv_home_store_type.setText(entity.getStc_name());
        holder.tv_home_store_address.setText(entity.getStore_address());

        // The test reads only the logged-in user, never the row, so every row takes the same
        // branch while that user is unchanged. Store type 2 or above shows the chat button, hides
        // the footer, the type label and title, the view button and its divider, and relabels the
        // apply button.
        if(application.mUser.getStoretype()>=2){
            holder.btn_home_store_im.setVisibility(View.VISIBLE);
            holder.layout_hot_store_foot.setVisibility(View.GONE);
            holder.tv_store_name.setText(entity.getStore_name());
            holder.tv_home_store_type.setVisibility(View.GONE);
            holder.tv_hot_storetype_title.setVisibility(View.GONE);
            holder.btn_home_store_view.setVisibility(View.GONE);
            holder.btn_home_apply_store.setText("私聊");
            holder.line_home_store_view.setVisibility(View.GONE);
        }else{
            // For other users only the name is set, and the other views are left as they are.
            holder.tv_store_name.setText(entity.getStore_name());
        }

        holder.btn_home_store_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.btn_home_apply_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }



}
