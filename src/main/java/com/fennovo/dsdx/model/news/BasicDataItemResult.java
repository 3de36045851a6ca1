/*
 * Adds a BasicDataItemModel list to AbResult; the same list reference is stored and returned, null
 * before setItems.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class BasicDataItemResult  extends AbResult{
	private List<BasicDataItemModel> items;

	public List<BasicDataItemModel> getItems() {
		return items;
	}

	public void setItems(List<BasicDataItemModel> items) {
		this.items = items;
	}
}
