package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * Wraps NewsModel rows (articles, help pages, store news).
 */
public class NewsListResult extends AbResult {

	private List<NewsModel> items;

	public List<NewsModel> getItems() {
		return items;
	}

	public void setItems(List<NewsModel> items) {
		this.items = items;
	}
}
