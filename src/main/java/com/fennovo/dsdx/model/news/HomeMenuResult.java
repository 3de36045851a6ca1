/*
 * Extends AbResult with a list of MenuResultModel items, held by reference and null until setItems
 * is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class HomeMenuResult extends AbResult{

	private List<MenuResultModel> items; 

	public List<MenuResultModel> getItems() {
		return items;
	}

	public void setItems(List<MenuResultModel> items) {
		this.items = items;
	}

}
