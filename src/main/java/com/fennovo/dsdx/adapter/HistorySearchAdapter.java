package com.fennovo.dsdx.adapter;

import android.content.Context;

import java.util.List;

/**
 * The keywords searched before, newest first, one row each.
 */
public class HistorySearchAdapter extends TextListAdapter<String> {

	public HistorySearchAdapter(Context context, List<String> list) {
		super(context, list, android.R.layout.simple_list_item_1, android.R.id.text1);
	}

	@Override
	protected CharSequence getText(String item) {
		return item;
	}
}
