package com.fennovo.dsdx.adapter;

import android.content.Context;

import com.fennovo.dsdx.model.NewsModel;

import java.util.List;

/**
 * Adapter for the help centre: one row per help article, showing its title.
 */
public class HelpListAdapter extends TextListAdapter<NewsModel> {

	public HelpListAdapter(Context context, List<NewsModel> list) {
		super(context, list, android.R.layout.simple_list_item_1, android.R.id.text1);
	}

	@Override
	protected CharSequence getText(NewsModel item) {
		return item.getArticle_title();
	}
}
