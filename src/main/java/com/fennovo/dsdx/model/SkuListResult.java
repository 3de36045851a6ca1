/*
 * Wraps a list of GoodsSkusModel entries on top of AbResult; items is null until set.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class SkuListResult extends AbResult {

	private List<GoodsSkusModel> items;

	public List<GoodsSkusModel> getItems() {
		return items;
	}

	public void setItems(List<GoodsSkusModel> items) {
		this.items = items;
	}

}
