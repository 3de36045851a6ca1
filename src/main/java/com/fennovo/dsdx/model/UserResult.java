package com.fennovo.dsdx.model;

import com.ab.model.AbResult;
import java.util.List;

/**
 * API answer holding a list of users.
 */
public class UserResult extends AbResult {
	private List<User> items;

	public List<User> getItems() {
		return items;
	}

	public void setItems(List<User> items) {
		this.items = items;
	}
}
