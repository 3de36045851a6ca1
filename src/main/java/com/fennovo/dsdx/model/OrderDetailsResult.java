/*
 * Carries a list of OrderDetailsModel rows on top of whatever AbResult holds; items stays null
 * until setItems runs.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class OrderDetailsResult extends AbResult {

	private List<OrderDetailsModel> items;

	public List<OrderDetailsModel> getItems() {
		return items;
	}

	public void setItems(List<OrderDetailsModel> items) {
		this.items = items;
	}

}
