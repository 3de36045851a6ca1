/*
 * Response wrapper that adds a list of BoMGoodsModel bundle entries to the AbResult base fields.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class BomGoodsResult extends AbResult {

	private List<BoMGoodsModel> items;

	public List<BoMGoodsModel> getItems() {
		return items;
	}

	public void setItems(List<BoMGoodsModel> items) {
		this.items = items;
	}
	
}
