/*
 * Extends AbResult with a CustomVisitModel list, stored by reference and null until it is set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class CustomVisitResult extends AbResult {

	public List<CustomVisitModel> getItems() {
		return items;
	}

	public void setItems(List<CustomVisitModel> items) {
		this.items = items;
	}

	private List<CustomVisitModel> items;
}
