/*
 * Binds tag ads to PictureGridAdapter's grid cells, filling only a picture and a title.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Hot tags (住店行业) grid: each tag ad with its picture and title; its address names the tag.
 */
public class BuyOneAdaper extends PictureGridAdapter<AdsModel> {

	public BuyOneAdaper(Context context, List<AdsModel> list) {
		// View.NO_ID for the price view means these cells have no price, and bind leaves its price
		// argument alone.
		super(context, list, R.layout.item_home_menu, R.id.img_tttj_good, R.id.tv_menu_name, View.NO_ID);
	}

	@Override
	protected void bind(AdsModel model, ImageView img, TextView title, TextView price) {
		// An ad without a picture gets the loading placeholder set directly, so a recycled cell
		// does not keep an earlier picture.
		if (!MsLStrUtil.isEmpty(model.getAds_pic())) {
			UILUtils.displayImage(mContext, model.getAds_pic(), img, R.drawable.loading_200x200);
		} else {
			img.setImageResource(R.drawable.loading_200x200);
		}
		title.setText(model.getAds_title());
	}
}
