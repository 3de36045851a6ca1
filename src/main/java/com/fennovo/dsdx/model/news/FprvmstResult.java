/*
 * Extends AbResult with a list of FprvmstModel items, stored by reference and null until setItems
 * runs.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class FprvmstResult extends AbResult {

	private List<FprvmstModel> items;

	public List<FprvmstModel> getItems() {
		return items;
	}

	public void setItems(List<FprvmstModel> items) {
		this.items = items;
	}

}
