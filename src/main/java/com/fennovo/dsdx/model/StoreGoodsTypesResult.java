/*
 * Wraps a list of StoreGoodsTypesModel groups, each holding its own category list, giving two
 * levels of nesting.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class StoreGoodsTypesResult extends AbResult {
	private List<StoreGoodsTypesModel> items;

	public List<StoreGoodsTypesModel> getItems() {
		return items;
	}

	public void setItems(List<StoreGoodsTypesModel> items) {
		this.items = items;
	}

}
