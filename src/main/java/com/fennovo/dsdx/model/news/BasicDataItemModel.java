package com.fennovo.dsdx.model.news;

/**
 * One item of a basic data list, such as a payment type: its id and name.
 */
public class BasicDataItemModel {
	private int fid;
	private String fname;

	public int getFid() {
		return fid;
	}

	public String getFname() {
		return fname;
	}
}
