/*
 * Extends AbResult with a list of OrderTypeModel items, held by reference and null until setItems
 * is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class OrderTypeResult extends AbResult{

	private List<OrderTypeModel> items; 

	public List<OrderTypeModel> getItems() {
		return items;
	}

	public void setItems(List<OrderTypeModel> items) {
		this.items = items;
	}

}
