/*
 * Holds an API response's list of GoodsTypesModel items alongside whatever its AbResult base
 * carries.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * API接口返回 列表数据实体
 */

public class GoodsTypesResult extends AbResult {

	private List<GoodsTypesModel> items;

	public List<GoodsTypesModel> getItems() {
		return items;
	}

	public void setItems(List<GoodsTypesModel> items) {
		this.items = items;
	}
}
