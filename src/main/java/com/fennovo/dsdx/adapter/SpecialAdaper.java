package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.util.MsLStrUtil;

import java.util.List;

/**
 * Special offers (特价推荐) grid: each offer ad with its picture, title and current price; the
 * cell is BuyOneAdaper's, with the price after the title.
 */
public class SpecialAdaper extends BuyOneAdaper {

	public SpecialAdaper(Context context, List<AdsModel> list) {
		super(context, list);
	}

	@Override
	protected void bind(AdsModel model, ImageView img, TextView title, TextView price) {
		super.bind(model, img, title, price);
		String curPrice = model.getAds_cur_price();
		title.setText(MsLStrUtil.isEmpty(curPrice) ? model.getAds_title() : model.getAds_title() + " ¥" + curPrice);
	}
}
