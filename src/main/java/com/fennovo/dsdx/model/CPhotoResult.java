/*
 * Response wrapper that adds a list of CPhotoModel entries to the AbResult base fields.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class CPhotoResult extends AbResult {

	private List<CPhotoModel> items;

	public List<CPhotoModel> getItems() {
		return items;
	}

	public void setItems(List<CPhotoModel> items) {
		this.items = items;
	}
	
}
