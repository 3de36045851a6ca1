/*
 * Response wrapper that adds a list of BrowseGoodsModel entries to the AbResult base fields.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class BrowseGoodsResult extends AbResult {

	private List<BrowseGoodsModel> items;

	public List<BrowseGoodsModel> getItems() {
		return items;
	}

	public void setItems(List<BrowseGoodsModel> items) {
		this.items = items;
	}
	
}
