/*
 * Wraps an API response's goods list, a list of GoodsModel, on top of what AbResult carries.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * API接口返回 商品列表数据实体
 */
public class GoodsListResult extends AbResult {

	private List<GoodsModel> items;

	public List<GoodsModel> getItems() {
		return items;
	}

	public void setItems(List<GoodsModel> items) {
		this.items = items;
	}
}
