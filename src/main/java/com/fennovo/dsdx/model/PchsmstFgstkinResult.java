/*
 * Wraps a list of PchsmstFgstkinModel rows alongside AbResult's members; items is null until set.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class PchsmstFgstkinResult extends AbResult {
	private List<PchsmstFgstkinModel> items;

	public List<PchsmstFgstkinModel> getItems() {
		return items;
	}

	public void setItems(List<PchsmstFgstkinModel> items) {
		this.items = items;
	}
}
