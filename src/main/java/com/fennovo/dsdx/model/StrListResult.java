package com.fennovo.dsdx.model;

import com.ab.model.AbResult;
import java.util.List;

/**
 * API answer holding a list of strings, such as the paths of uploaded files.
 */
public class StrListResult extends AbResult {
	private List<String> items;

	public List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}
}
