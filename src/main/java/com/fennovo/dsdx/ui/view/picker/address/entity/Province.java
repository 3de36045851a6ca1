/*
 * Holds the province name from the address picker; the name has no setter.
 */
package com.fennovo.dsdx.ui.view.picker.address.entity;

/**
 * 地址选择中的一级地区：省份
 */
public class Province {
	private String areaName;

	public Province(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaName() {
		return areaName;
	}
}
