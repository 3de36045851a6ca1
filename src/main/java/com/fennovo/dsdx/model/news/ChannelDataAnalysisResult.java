/*
 * Wraps a list of ChannelDataAnalysisModel entries on top of AbResult. The list stays null until
 * setItems is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 渠道数据分析返回结果数据
 */
public class ChannelDataAnalysisResult extends AbResult {

	public List<ChannelDataAnalysisModel> getItems() {
		return items;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getItems.
	 */
	public void setItems(List<ChannelDataAnalysisModel> items) {
		this.items = items;
	}

	private List<ChannelDataAnalysisModel> items;

}
