package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * API answer holding the user's delivery addresses.
 */
public class AddressResult extends AbResult {

	private List<AddressModel> items;

	public List<AddressModel> getItems() {
		return items;
	}

	public void setItems(List<AddressModel> items) {
		this.items = items;
	}
}
