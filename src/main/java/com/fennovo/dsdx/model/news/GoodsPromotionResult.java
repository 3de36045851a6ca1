/*
 * Extends AbResult with a list of GoodsPromotionModel items, held by reference and null until
 * setItems is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class GoodsPromotionResult extends AbResult {

	private List<GoodsPromotionModel> items;

	public List<GoodsPromotionModel> getItems() {
		return items;
	}

	public void setItems(List<GoodsPromotionModel> items) {
		this.items = items;
	}

}
