/*
 * Turns a store's goods list into grid cells. PictureGridAdapter inflates item_store_grid and
 * hands bind the cell's picture, name and price views for each goods item, and bind fills them.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.PictureGridAdapter;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * A store's goods shown as a grid: picture, name and lowest price.
 */
public class StoreGoodsGridAdapter extends PictureGridAdapter<GoodsModel> {

	public StoreGoodsGridAdapter(Context context, List<GoodsModel> list) {
		super(context, list, R.layout.item_store_grid, R.id.img_grid, R.id.tv_grid_name, R.id.tv_grid_price);
	}

	@Override
	protected void bind(GoodsModel goods, ImageView img, TextView name, TextView price) {
		// A goods item with no cover gets the loading picture set directly and starts no image
		// load.
		if (MsLStrUtil.isEmpty(goods.getGoods_conver())) {
			img.setImageResource(R.drawable.loading_200x200);
		} else {
			UILUtils.displayImageWithLoadingPicture1(goods.getGoods_conver(), img, R.drawable.loading_200x200);
		}
		name.setText(goods.getGoods_name());
		// The price shown is the goods' lowest price, formatted by NumberUtils.
		price.setText(NumberUtils.formatPrice(goods.getMinprice()));
	}
}
