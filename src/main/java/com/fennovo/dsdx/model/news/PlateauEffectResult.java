/*
 * Extends AbResult with a list of PlateauEffectModel items, held by reference and null until
 * setItems is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PlateauEffectResult extends AbResult {

	private List<PlateauEffectModel> items;

	public List<PlateauEffectModel> getItems() {
		return items;
	}

	public void setItems(List<PlateauEffectModel> items) {
		this.items = items;
	}

}
