/*
 * Holds the city name from the address picker; the name has no setter.
 */
package com.fennovo.dsdx.ui.view.picker.address.entity;

/**
 * 地址选择中的一级地区：城市
 */
public class City {
	private String areaName;

	public City(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaName() {
		return areaName;
	}
}
