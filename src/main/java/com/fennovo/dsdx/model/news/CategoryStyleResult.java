/*
 * Extends AbResult with a CategoryStyleModel list; the held reference is returned as is, null
 * before setItems.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class CategoryStyleResult extends AbResult {
	private List<CategoryStyleModel> items;

	public List<CategoryStyleModel> getItems() {
		return items;
	}

	public void setItems(List<CategoryStyleModel> items) {
		this.items = items;
	}
}
