/*
 * Adds an AreaSaleModel list to AbResult; getItems returns that same list reference, or null
 * before setItems.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class AreaSaleResult extends AbResult {
	private List<AreaSaleModel> items;

	public List<AreaSaleModel> getItems() {
		return items;
	}

	public void setItems(List<AreaSaleModel> items) {
		this.items = items;
	}
}
