/*
 * Holds an API response's list of MenberModel items on top of what AbResult carries.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * API接口返回 列表数据实体
 */
public class MenberResult extends AbResult {

	private List<MenberModel> items;

	public List<MenberModel> getItems() {
		return items;
	}

	public void setItems(List<MenberModel> items) {
		this.items = items;
	}
}
