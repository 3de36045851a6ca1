/*
 * Extends AbResult with a list of ImFriendsInfoModel items, held by reference and null until
 * setItems is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class ImFriendsInfoResult extends AbResult {

	private List<ImFriendsInfoModel> items;

	public List<ImFriendsInfoModel> getItems() {
		return items;
	}

	public void setItems(List<ImFriendsInfoModel> items) {
		this.items = items;
	}

}
