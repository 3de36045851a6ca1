/*
 * Extends AbResult with a list of GoodsGiftModel items, held by reference and null until setItems
 * is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class GoodsGiftResult extends AbResult {

	private List<GoodsGiftModel> items;

	public List<GoodsGiftModel> getItems() {
		return items;
	}

	public void setItems(List<GoodsGiftModel> items) {
		this.items = items;
	}

}
