/*
 * Extends AbResult with a list of PayMstModel items, held by reference and null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PayMstResult extends AbResult{

	private List<PayMstModel> items; 

	public List<PayMstModel> getItems() {
		return items;
	}

	public void setItems(List<PayMstModel> items) {
		this.items = items;
	}

}
