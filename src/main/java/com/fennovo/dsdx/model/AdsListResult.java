/*
 * Response wrapper that adds a list of AdsModel entries to the AbResult base fields.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class AdsListResult extends AbResult{

	private List<AdsModel> items;

	public List<AdsModel> getItems() {
		return items;
	}

	public void setItems(List<AdsModel> items) {
		this.items = items;
	}
	
}
