/*
 * Adds a list of CouponrFormModel entries to AbResult, held by reference and null until setItems
 * is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 下拉框返回结果数据
 */
public class CouponrFormResult extends AbResult {

	public List<CouponrFormModel> getItems() {
		return items;
	}

	public void setItems(List<CouponrFormModel> items) {
		this.items = items;
	}

	private List<CouponrFormModel> items;
}
