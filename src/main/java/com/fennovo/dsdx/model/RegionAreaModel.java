/*
 * Carries one province, city and district triple, with each level stored as an int id and its
 * display name. Nothing checks that the ids belong together or agree with the names.
 */
package com.fennovo.dsdx.model;

/**
 * 地区
 */
public class RegionAreaModel {
	private int Provinces;
	private String ProvinceName;
	private int Cityid;
	private String CityName;
	private int Districtid;
	private String DistrictName;

	public int getProvinces() {
		return Provinces;
	}

	/**
	 * The fields start with capitals and the parameters do not, so the unqualified assignment
	 * reaches the field. If a parameter were renamed to match its field exactly, the line would
	 * assign the parameter to itself and leave the field unset. The same holds for every setter
	 * below.
	 */
	public void setProvinces(int provinces) {
		Provinces = provinces;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public int getCityid() {
		return Cityid;
	}

	public void setCityid(int cityid) {
		Cityid = cityid;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public int getDistrictid() {
		return Districtid;
	}

	public void setDistrictid(int districtid) {
		Districtid = districtid;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}

}
