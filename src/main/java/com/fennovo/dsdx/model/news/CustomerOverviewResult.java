/*
 * Extends AbResult with a list of CustomerOverviewModel entries, held by reference and null until
 * setItems is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 客户总览数据返回数据
 */
public class CustomerOverviewResult extends AbResult {
	// 返回的参数
	public List<CustomerOverviewModel> getItems() {
		return items;
	}

	public void setItems(List<CustomerOverviewModel> items) {
		this.items = items;
	}

	private List<CustomerOverviewModel> items;

}
