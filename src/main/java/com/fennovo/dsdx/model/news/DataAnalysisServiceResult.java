/*
 * Extends AbResult with a DataAnalysisServiceModel list, held by reference and null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 数据分析运营分析返回结果数据
 */
public class DataAnalysisServiceResult extends AbResult {

	public List<DataAnalysisServiceModel> getItems() {
		return items;
	}

	public void setItems(List<DataAnalysisServiceModel> items) {
		this.items = items;
	}

	private List<DataAnalysisServiceModel> items;
}
