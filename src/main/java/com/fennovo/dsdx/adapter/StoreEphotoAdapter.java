/*
 * Fills item_store_grid cells with EPhotoModel albums through PictureGridAdapter. The base class
 * finds the picture, name and price views, and bind sets the first two and hides the third.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.EPhotoModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * A store's photo wall: each album with its cover and name.
 */
public class StoreEphotoAdapter extends PictureGridAdapter<EPhotoModel> {

	public StoreEphotoAdapter(Context context, List<EPhotoModel> list) {
		// Unlike most subclasses, this one passes a real price view id, so bind gets the cell's
		// price view in order to hide it.
		super(context, list, R.layout.item_store_grid, R.id.img_grid, R.id.tv_grid_name, R.id.tv_grid_price);
	}

	@Override
	protected void bind(EPhotoModel photo, ImageView img, TextView name, TextView price) {
		if (MsLStrUtil.isEmpty(photo.getPhoto_url())) {
			img.setImageResource(R.drawable.loading_200x200);
		} else {
			UILUtils.displayImageWithLoadingPicture1(photo.getPhoto_url(), img, R.drawable.loading_200x200);
		}
		name.setText(photo.getPhoto_name());
		// Albums carry no price, and GONE removes the price view's space from the cell as well as
		// hiding it.
		price.setVisibility(View.GONE);
	}
}
