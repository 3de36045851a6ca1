/*
 * Extends AbResult with a list of AssembleModel items; getItems returns the held list, null until
 * it is set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class AssembleResult extends AbResult
{
	private List<AssembleModel> items;

	public List<AssembleModel> getItems() {
		return items;
	}

	public void setItems(List<AssembleModel> items) {
		this.items = items;
	}
}
