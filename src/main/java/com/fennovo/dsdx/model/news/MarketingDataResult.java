/*
 * Extends AbResult with a list of MarketingDataModel items, held by reference and null until
 * setItems is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class MarketingDataResult extends AbResult {

	private List<MarketingDataModel> items;

	public List<MarketingDataModel> getItems() {
		return items;
	}

	public void setItems(List<MarketingDataModel> items) {
		this.items = items;
	}
	

}
