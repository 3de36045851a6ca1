/*
 * Maps each GoodsStyleModel to its name in an item_selectattr row. TextListAdapter handles the
 * inflating, recycling and setting of the text.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.TextListAdapter;
import com.fennovo.dsdx.model.GoodsStyleModel;

import java.util.List;

/**
 * Lists goods styles by name, one item_selectattr row each.
 */
public class SelectGoodsStyleAdapter extends TextListAdapter<GoodsStyleModel> {

	public SelectGoodsStyleAdapter(Context context, List<GoodsStyleModel> list) {
		// tv_attrval is the view in item_selectattr that receives the style name.
		super(context, list, R.layout.item_selectattr, R.id.tv_attrval);
	}

	@Override
	protected CharSequence getText(GoodsStyleModel item) {
		return item.getName();
	}
}
