/*
 * Holds only a list of SortRootBean. Unlike its sibling result types, it does not extend AbResult.
 */
package com.fennovo.dsdx.model;

import java.util.List;

public class SortListResult {
	private List<SortRootBean> items;

	public List<SortRootBean> getItems() {
		return items;
	}

	public void setItems(List<SortRootBean> items) {
		this.items = items;
	}
}
