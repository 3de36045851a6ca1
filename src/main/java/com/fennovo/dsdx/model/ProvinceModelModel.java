/*
 * Holds one province entry, an int id provinces and the name string xzmc, matching the commented
 * sample. They start as 0 and null.
 */
package com.fennovo.dsdx.model;

public class ProvinceModelModel  {
	// "provinces": 10,
	// "xzmc": "北京市"

	private int provinces;
	private String xzmc;

	public int getProvinces() {
		return provinces;
	}

	public void setProvinces(int provinces) {
		this.provinces = provinces;
	}

	public String getXzmc() {
		return xzmc;
	}

	public void setXzmc(String xzmc) {
		this.xzmc = xzmc;
	}

}
