/*
 * Wraps a list of ProfitandlossModel rows alongside AbResult's members; items is null until set.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class ProfitandlossResult extends AbResult {
	private List<ProfitandlossModel> items;

	public List<ProfitandlossModel> getItems() {
		return items;
	}

	public void setItems(List<ProfitandlossModel> items) {
		this.items = items;
	}
}
