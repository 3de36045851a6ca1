/*
 * Maps each CategoryStyleModel to its category_style_name in an item_selectattr row.
 * TextListAdapter inflates, recycles and sets the text.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.TextListAdapter;
import com.fennovo.dsdx.model.news.CategoryStyleModel;

import java.util.List;

/**
 * Lists category series (行业风格) by name, one item_selectattr row each.
 */
public class SelectCategoryStyleAdapter extends TextListAdapter<CategoryStyleModel> {

	public SelectCategoryStyleAdapter(Context context, List<CategoryStyleModel> list) {
		// Uses the same row layout and text view as the other choice lists in this package.
		super(context, list, R.layout.item_selectattr, R.id.tv_attrval);
	}

	@Override
	protected CharSequence getText(CategoryStyleModel item) {
		return item.getCategory_style_name();
	}
}
