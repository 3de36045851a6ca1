/*
 * Wraps a list of AfterSaleModel items in an AbResult subclass; items stays null until setItems is
 * called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class AfterSaleResult extends AbResult {

	private List<AfterSaleModel> items;

	public List<AfterSaleModel> getItems() {
		return items;
	}

	public void setItems(List<AfterSaleModel> items) {
		this.items = items;
	}
}
