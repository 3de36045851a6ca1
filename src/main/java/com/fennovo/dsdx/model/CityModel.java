/*
 * Pairs the text value xzmc with an int city code, and both are only stored and returned.
 */
package com.fennovo.dsdx.model;

/**
 * 
 * @Description: 区县列表
 */
public class CityModel {


	private String xzmc;
	private int city;

	public String getXzmc() {
		return xzmc;
	}

	public void setXzmc(String xzmc) {
		this.xzmc = xzmc;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}
	
	
	
}
