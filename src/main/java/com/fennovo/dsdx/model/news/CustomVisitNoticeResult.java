/*
 * Adds a list of CustomVisitNoticeModel entries to AbResult; getItems returns null until setItems
 * runs.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class CustomVisitNoticeResult extends AbResult {

	public List<CustomVisitNoticeModel> getItems() {
		return items;
	}

	public void setItems(List<CustomVisitNoticeModel> items) {
		this.items = items;
	}

	private List<CustomVisitNoticeModel> items;
}
