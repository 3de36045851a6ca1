/*
 * Fills each cell of a PictureGridAdapter grid from a GoodsCategoryModel. The base class inflates
 * list_pro_type_item, recycles cells and hands over the icon and name views, and bind sets them.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.GoodsCategoryModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Grid of goods categories, each with its picture and name.
 */
public class GoodsCategoryAdpter extends PictureGridAdapter<GoodsCategoryModel> {

	public GoodsCategoryAdpter(Context context, List<GoodsCategoryModel> list) {
		// The cell has no price view, so View.NO_ID is passed and bind receives a null price,
		// which it leaves alone.
		super(context, list, R.layout.list_pro_type_item, R.id.typeicon, R.id.typename, View.NO_ID);
	}

	@Override
	protected void bind(GoodsCategoryModel item, ImageView typeicon, TextView typename, TextView price) {
		if (!MsLStrUtil.isEmpty(item.getImgPath())) {
			UILUtils.displayImage(mContext, item.getImgPath(), typeicon, R.drawable.loading_200x200);
		} else {
			typeicon.setImageResource(R.drawable.loading_200x200);
		}
		typename.setText(item.getGcat_name());
	}
}
