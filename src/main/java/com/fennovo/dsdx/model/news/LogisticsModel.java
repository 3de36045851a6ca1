/*
 * Serializable record pairing a staff id and name with a store id; accessors read and write fields
 * directly, so unset ints stay 0 and fName stays null.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

public class LogisticsModel implements Serializable{

	/**
	 * 配送人员
	 */
	private int fId;
	private int store_id;
	private String fName;

	public int getfId() {
		return fId;
	}

	public void setfId(int fId) {
		this.fId = fId;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	


}
