/*
 * Response wrapper that adds the returned BasicTypeModel entries, as items, to the AbResult base
 * fields.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 
  * @Description: 客户类别，品牌，商品类别基础资料
 */
public class BasicTypeResult extends AbResult {

	private List<BasicTypeModel> items;

	public List<BasicTypeModel> getItems() {
		return items;
	}

	public void setItems(List<BasicTypeModel> items) {
		this.items = items;
	}
}
