package com.fennovo.dsdx.model;

/**
 * One basic data entry (customer type, brand, region and the like): its id and name.
 */
public class BasicTypeModel {
	private int fid;
	private String fname;

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}
}
