/*
 * Extends AbResult with a list of GoodsCustomAttrModel items, kept by reference and null until
 * setItems runs.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class GoodsCustomAttrResult extends AbResult {

	private List<GoodsCustomAttrModel> items;

	public List<GoodsCustomAttrModel> getItems() {
		return items;
	}

	public void setItems(List<GoodsCustomAttrModel> items) {
		this.items = items;
	}

}
