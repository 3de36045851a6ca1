/*
 * Extends AbResult with a DataAnalysisSurveyModel list, stored by reference and null until
 * setItems is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 数据分析日常统计返回结果数据
 */
public class DataAnalysisSurveyResult extends AbResult {

	public List<DataAnalysisSurveyModel> getItems() {
		return items;
	}

	public void setItems(List<DataAnalysisSurveyModel> items) {
		this.items = items;
	}

	private List<DataAnalysisSurveyModel> items;
}
