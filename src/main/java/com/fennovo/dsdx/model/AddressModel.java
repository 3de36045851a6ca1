/*
 * Plain holder for one delivery address with no logic of its own. Each getter returns what its
 * setter last stored. The int fields start at 0 and the String fields at null until set.
 */
package com.fennovo.dsdx.model;

/**
 * 收货地址: one delivery address of the user (JSON keys as the address API sends them).
 */
public class AddressModel {

	private int address_id;
	private String receiver;
	private String mob_phone;
	private String areainfo;
	private String address;
	/**
	 * Stored as a plain int; nothing in this class checks its value.
	 */
	private int is_default;
	private int district;

	public int getAddress_id() {
		return address_id;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getMob_phone() {
		return mob_phone;
	}

	public void setMob_phone(String mob_phone) {
		this.mob_phone = mob_phone;
	}

	public String getAreainfo() {
		return areainfo;
	}

	public void setAreainfo(String areainfo) {
		this.areainfo = areainfo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}

	public int getDistrict() {
		return district;
	}

	public void setDistrict(int district) {
		this.district = district;
	}
}
