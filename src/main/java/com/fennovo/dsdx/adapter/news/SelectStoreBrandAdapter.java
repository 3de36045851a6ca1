/*
 * Supplies brand choices as text rows: TextListAdapter inflates one item_selectattr row per
 * BrandModel and puts the text from getText into its tv_attrval view.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.TextListAdapter;
import com.fennovo.dsdx.model.news.BrandModel;

import java.util.List;

/**
 * Lists brands by name, one item_selectattr row each.
 */
public class SelectStoreBrandAdapter extends TextListAdapter<BrandModel> {

	public SelectStoreBrandAdapter(Context context, List<BrandModel> list) {
		super(context, list, R.layout.item_selectattr, R.id.tv_attrval);
	}

	@Override
	protected CharSequence getText(BrandModel item) {
		// Only the brand name is shown in the row, so two brands with the same name look the same
		// in the list.
		return item.getBrand_name();
	}
}
