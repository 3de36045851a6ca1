/*
 * Wraps a list of OrderFgstkOutModel rows alongside the members AbResult provides; setItems keeps
 * the caller's list itself, not a copy.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class OrderFgstkOutResult extends AbResult {
	private List<OrderFgstkOutModel> items;

	public List<OrderFgstkOutModel> getItems() {
		return items;
	}

	public void setItems(List<OrderFgstkOutModel> items) {
		this.items = items;
	}
}
