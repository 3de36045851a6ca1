/*
 * Extends AbResult with a BrandModel list; getItems returns the stored reference, null until
 * setItems runs.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class BrandResult extends AbResult {
	private List<BrandModel> items;

	public List<BrandModel> getItems() {
		return items;
	}

	public void setItems(List<BrandModel> items) {
		this.items = items;
	}
}
