/*
 * Extends AbResult with a list of PchsmstModel items, held by reference and null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PchsmstResult extends AbResult {

	private List<PchsmstModel> items; 

	public List<PchsmstModel> getItems() {
		return items;
	}

	public void setItems(List<PchsmstModel> items) {
		this.items = items;
	}

}
