/*
 * Extends AbResult with a list of ImGroupModel items, held by reference and null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class ImGroupResult extends AbResult {

	private List<ImGroupModel> items;

	public List<ImGroupModel> getItems() {
		return items;
	}

	public void setItems(List<ImGroupModel> items) {
		this.items = items;
	}

}
