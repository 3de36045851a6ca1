/*
 * Response wrapper that adds a list of CityModel entries to the AbResult base fields.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 
 * @Description: 省市列表
 */
public class CityResult extends AbResult {

	private List<CityModel> items;

	public List<CityModel> getItems() {
		return items;
	}

	public void setItems(List<CityModel> items) {
		this.items = items;
	}

	
}
