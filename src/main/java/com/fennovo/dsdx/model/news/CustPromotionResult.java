/*
 * Extends AbResult with a CustPromotionModel list, stored by reference and null until setItems is
 * called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class CustPromotionResult extends AbResult {

	public List<CustPromotionModel> getItems() {
		return items;
	}

	public void setItems(List<CustPromotionModel> items) {
		this.items = items;
	}

	private List<CustPromotionModel> items;

}
