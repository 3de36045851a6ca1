/*
 * Shows ProductModel items in item_home_menu cells via PictureGridAdapter, which recycles cells
 * and passes the picture and name views to bind.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.ProductModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Recommended products grid: each product with its first picture, its name and its price.
 */
public class ProductRecommendAdapter extends PictureGridAdapter<ProductModel> {

	public ProductRecommendAdapter(Context context, List<ProductModel> list) {
		super(context, list, R.layout.item_home_menu, R.id.img_tttj_good, R.id.tv_menu_name, View.NO_ID);
	}

	@Override
	protected void bind(ProductModel model, ImageView img, TextView name, TextView price) {
		// Only the first "|"-separated part of the thumbnail field is loaded, so "a.jpg|b.jpg"
		// shows a.jpg, and a value with no "|" is used whole. The pipe is escaped because split
		// takes a regex.
		String pics = model.getGoods_images_thum_220();
		if (!MsLStrUtil.isEmpty(pics)) {
			UILUtils.displayImage(mContext, pics.split("\\|")[0], img, R.drawable.loading_200x200);
		} else {
			img.setImageResource(R.drawable.loading_200x200);
		}
		// The layout has no price view, so the price, formatted by NumberUtils.formatPrice, goes
		// on a second line of the name text.
		name.setText(model.getName() + "\n" + NumberUtils.formatPrice(model.getPrice()));
	}
}
