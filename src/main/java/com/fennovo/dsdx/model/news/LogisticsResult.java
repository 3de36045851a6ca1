/*
 * Extends AbResult with a list of LogisticsModel items, held by reference and null until setItems
 * is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class LogisticsResult extends AbResult{

	private List<LogisticsModel> items; 

	public List<LogisticsModel> getItems() {
		return items;
	}

	public void setItems(List<LogisticsModel> items) {
		this.items = items;
	}

}
