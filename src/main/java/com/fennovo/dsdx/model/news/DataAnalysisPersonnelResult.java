/*
 * Extends AbResult with a DataAnalysisPersonnelModel list, stored by reference and null until
 * setItems runs.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 数据分析人员分析返回结果数据
 */
public class DataAnalysisPersonnelResult extends AbResult {

	public List<DataAnalysisPersonnelModel> getItems() {
		return items;
	}

	public void setItems(List<DataAnalysisPersonnelModel> items) {
		this.items = items;
	}

	private List<DataAnalysisPersonnelModel> items;
}
