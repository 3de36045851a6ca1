/*
 * Extends AbResult with a list of GoodsParaModel items, held by reference and null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class GoodsParaResult extends AbResult{
	private List<GoodsParaModel> items; 
	public List<GoodsParaModel> getItems() {
		return items;
	}

	public void setItems(List<GoodsParaModel> items) {
		this.items = items;
	}

}
