/*
 * Extends AbResult with a DataAnalysisHotGoodsModel list, held by reference and null until
 * setItems is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 数据分析热门商品返回结果数据
 */
public class DataAnalysisHotGoodsResult extends AbResult {

	public List<DataAnalysisHotGoodsModel> getItems() {
		return items;
	}

	public void setItems(List<DataAnalysisHotGoodsModel> items) {
		this.items = items;
	}

	private List<DataAnalysisHotGoodsModel> items;
}
