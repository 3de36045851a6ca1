/*
 * Extends AbResult with a list of AfterSaleMsgModel items; the getter hands back the stored list,
 * null until setItems runs.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class AfterSaleMsgResult extends AbResult {

	private List<AfterSaleMsgModel> items;

	public List<AfterSaleMsgModel> getItems() {
		return items;
	}

	public void setItems(List<AfterSaleMsgModel> items) {
		this.items = items;
	}
}
