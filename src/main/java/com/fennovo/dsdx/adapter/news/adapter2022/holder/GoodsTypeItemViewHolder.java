/*
 * Caches the icon and name views of a goods-category item row, looked up once at construction.
 * rowView is the same view handed to the holder, kept so callers can reach the whole row.
 */
package com.fennovo.dsdx.adapter.news.adapter2022.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;

/**
 * 描述：商品分类适配器，内容项
 */
public class GoodsTypeItemViewHolder extends RecyclerView.ViewHolder {
    //图片
    public ImageView typeicon;
    //名字
    public TextView typename;
    public View rowView;
    public GoodsTypeItemViewHolder(View itemView) {
        super(itemView);
        rowView = itemView;
        typeicon = (ImageView)itemView.findViewById(R.id.typeicon);
        typename = (TextView)itemView.findViewById(R.id.typename);
    }
}
