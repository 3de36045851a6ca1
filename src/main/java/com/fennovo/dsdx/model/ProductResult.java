package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * API answer holding a page of products.
 */
public class ProductResult extends AbResult {

	private List<ProductModel> items;

	public List<ProductModel> getItems() {
		return items;
	}

	public void setItems(List<ProductModel> items) {
		this.items = items;
	}
}
