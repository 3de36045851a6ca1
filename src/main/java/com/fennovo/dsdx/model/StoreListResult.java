/*
 * Wraps a list of StoreModel entries alongside AbResult's members; items is null until set.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class StoreListResult extends AbResult {
	private List<StoreModel> items;

	public List<StoreModel> getItems() {
		return items;
	}

	public void setItems(List<StoreModel> items) {
		this.items = items;
	}

}
