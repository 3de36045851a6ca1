/*
 * Holds an API response's list of GoodsStyleModel items alongside whatever its AbResult base
 * carries.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * API接口返回 列表数据实体
 */

public class GoodsStyleResult extends AbResult {

	private List<GoodsStyleModel> items;

	public List<GoodsStyleModel> getItems() {
		return items;
	}

	public void setItems(List<GoodsStyleModel> items) {
		this.items = items;
	}
}
