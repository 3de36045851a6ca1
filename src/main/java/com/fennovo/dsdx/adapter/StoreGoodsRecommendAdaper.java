/*
 * Shows GoodsModel items in item_home_menu cells via PictureGridAdapter, which recycles each cell
 * and passes its picture and name views to bind.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Recommended goods grid: each goods with its first picture, its name and its store price.
 */
public class StoreGoodsRecommendAdaper extends PictureGridAdapter<GoodsModel> {

	public StoreGoodsRecommendAdaper(Context context, List<GoodsModel> list) {
		super(context, list, R.layout.item_home_menu, R.id.img_tttj_good, R.id.tv_menu_name, View.NO_ID);
	}

	@Override
	protected void bind(GoodsModel model, ImageView img, TextView name, TextView price) {
		// Only the first "|"-separated part of the thumbnail field is loaded, and a value without
		// "|" is used whole. The pipe is escaped since split takes a regex.
		String pics = model.getGoods_images_thum_220();
		if (!MsLStrUtil.isEmpty(pics)) {
			UILUtils.displayImage(mContext, pics.split("\\|")[0], img, R.drawable.loading_200x200);
		} else {
			img.setImageResource(R.drawable.loading_200x200);
		}
		// With no price view in the layout, the store price, formatted by NumberUtils.formatPrice,
		// goes on a second line under the goods name.
		name.setText(model.getGoods_name() + "\n" + NumberUtils.formatPrice(model.getGoods_store_price()));
	}
}
