/*
 * Fills PictureGridAdapter's store grid cells with each collocation's picture, name and formatted
 * amount.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.DivCollModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * A store's collocations (搭配) as a grid: picture, name and amount.
 */
public class DivCollAdapter extends PictureGridAdapter<DivCollModel> {

	public DivCollAdapter(Context context, List<DivCollModel> list) {
		// The three view ids pick the picture, name and price views that bind receives for each
		// cell.
		super(context, list, R.layout.item_store_grid, R.id.img_grid, R.id.tv_grid_name, R.id.tv_grid_price);
	}

	@Override
	protected void bind(DivCollModel diy, ImageView img, TextView name, TextView price) {
		// An empty path sets the placeholder directly, so a recycled cell does not keep the
		// previous collocation's picture.
		if (MsLStrUtil.isEmpty(diy.getImgPath())) {
			img.setImageResource(R.drawable.loading_200x200);
		} else {
			UILUtils.displayImageWithLoadingPicture1(diy.getImgPath(), img, R.drawable.loading_200x200);
		}
		name.setText(diy.getName());
		price.setText(NumberUtils.formatPrice(diy.getAmount()));
	}
}
