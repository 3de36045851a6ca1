/*
 * Extends AbResult with a list of GoodsTagModel items, held by reference and null until setItems
 * is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class GoodsTagModelResult extends AbResult {

	private List<GoodsTagModel> items;

	public List<GoodsTagModel> getItems() {
		return items;
	}

	public void setItems(List<GoodsTagModel> items) {
		this.items = items;
	}

}
