/*
 * Wraps a flat list of StoreGoodsTypeModel categories alongside AbResult's members.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class StoreGoodsTypeResult extends AbResult {
	private List<StoreGoodsTypeModel> items;

	public List<StoreGoodsTypeModel> getItems() {
		return items;
	}

	public void setItems(List<StoreGoodsTypeModel> items) {
		this.items = items;
	}

}
