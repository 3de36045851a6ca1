/*
 * Caches the title TextView of a goods-category list header row, found once when the holder is
 * built, so an adapter can set the heading text without repeated lookups.
 */
package com.fennovo.dsdx.adapter.news.adapter2022.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennovo.dsdx.R;

/**
 * 描述：商品分类适配器，头
 */
public class GoodsTypeHeaderViewHolder extends RecyclerView.ViewHolder {
    //名字
    public TextView name;
    public GoodsTypeHeaderViewHolder(View itemView) {
        super(itemView);
        name = (TextView)itemView.findViewById(R.id.goodstype_right_title_txtv);
    }
}
