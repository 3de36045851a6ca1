/*
 * Extends AbResult with a list of UserCartGoodsGroupModel items; getItems returns the stored list
 * itself, null until setItems runs.
 */
package com.fennovo.dsdx.model.new2024;

import com.ab.model.AbResult;

import java.util.List;

public class UserCartGoodsGroupResult extends AbResult{
	private List<UserCartGoodsGroupModel> items;

	public List<UserCartGoodsGroupModel> getItems() {
		return items;
	}

	public void setItems(List<UserCartGoodsGroupModel> items) {
		this.items = items;
	}
}
