/*
 * Adds a BrowseDetailModel list to AbResult; setItems stores the given list reference and getItems
 * hands it back, null if unset.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class BrowseDetailResult extends AbResult {

	private List<BrowseDetailModel> items;

	public List<BrowseDetailModel> getItems() {
		return items;
	}

	public void setItems(List<BrowseDetailModel> items) {
		this.items = items;
	}
}
