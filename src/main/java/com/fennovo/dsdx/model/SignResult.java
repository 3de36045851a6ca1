package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

/**
 * API answer whose items is one string: the signed order text handed to the payment SDK.
 */
public class SignResult extends AbResult {
	private String items;

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}
}
