/*
 * Binds DesignerTypeModel items into item_home_menu cells through PictureGridAdapter. The base
 * class recycles each cell and finds its picture and name views, and bind loads the picture and
 * writes the label.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.DesignerTypeModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Service (designer) types on the home services page: picture, name and how many serve in it.
 */
public class HomeDesTypeAdapter extends PictureGridAdapter<DesignerTypeModel> {

	public HomeDesTypeAdapter(Context context, List<DesignerTypeModel> list) {
		super(context, list, R.layout.item_home_menu, R.id.img_tttj_good, R.id.tv_menu_name, View.NO_ID);
	}

	@Override
	protected void bind(DesignerTypeModel model, ImageView img, TextView name, TextView price) {
		if (!MsLStrUtil.isEmpty(model.getImgurl())) {
			UILUtils.displayImage(mContext, model.getImgurl(), img, R.drawable.list_thumbnail_loading_ss);
		} else {
			img.setImageResource(R.drawable.list_thumbnail_loading_ss);
		}
		// Full-width parentheses wrap the count, so typename "Tiler" with type_sum 12 shows
		// "Tiler（12）".
		name.setText(model.getTypename() + "（" + model.getType_sum() + "）");
	}
}
