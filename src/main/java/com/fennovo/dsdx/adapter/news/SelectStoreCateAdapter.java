/*
 * Supplies store category choices as text rows: TextListAdapter inflates one item_selectattr row
 * per StoreCateModel and puts the text from getText into its tv_attrval view.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.TextListAdapter;
import com.fennovo.dsdx.model.news.StoreCateModel;

import java.util.List;

/**
 * Lists store categories by name, one item_selectattr row each.
 */
public class SelectStoreCateAdapter extends TextListAdapter<StoreCateModel> {

	public SelectStoreCateAdapter(Context context, List<StoreCateModel> list) {
		super(context, list, R.layout.item_selectattr, R.id.tv_attrval);
	}

	@Override
	protected CharSequence getText(StoreCateModel item) {
		// Only the category name is shown in the row, so two categories with the same name look
		// the same in the list.
		return item.getStc_name();
	}
}
