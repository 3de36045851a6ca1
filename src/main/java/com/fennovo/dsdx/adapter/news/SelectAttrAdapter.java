package com.fennovo.dsdx.adapter.news;

import android.content.Context;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.TextListAdapter;

import java.util.List;

/**
 * Lists the values of a goods attribute, one item_selectattr row each.
 */
public class SelectAttrAdapter extends TextListAdapter<String> {

	public SelectAttrAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_selectattr, R.id.tv_attrval);
	}

	@Override
	protected CharSequence getText(String item) {
		return item;
	}
}
