/*
 * Holds the county or street name from the address picker; the name has no setter.
 */
package com.fennovo.dsdx.ui.view.picker.address.entity;

/**
 * 地址选择中的一级地区：区县（街道）
 */
public class County {
	private String areaName;

	public County(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaName() {
		return areaName;
	}
}
