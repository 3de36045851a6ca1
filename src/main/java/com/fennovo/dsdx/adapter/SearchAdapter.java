package com.fennovo.dsdx.adapter;

import android.content.Context;

import com.fennovo.dsdx.model.SearchKeyModel;

import java.util.List;

/**
 * The keywords the server suggests for the text being typed, one row each.
 */
public class SearchAdapter extends TextListAdapter<SearchKeyModel> {

	public SearchAdapter(Context context, List<SearchKeyModel> list) {
		super(context, list, android.R.layout.simple_list_item_1, android.R.id.text1);
	}

	@Override
	protected CharSequence getText(SearchKeyModel item) {
		return item.getSearchKey();
	}
}
