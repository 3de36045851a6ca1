/*
 * Holds one message entry in mutable fields with plain accessors and no validation, and unlike
 * AfterSaleModel it does not implement Serializable. fid is an int separate from id; nothing here
 * checks that it matches any other record, and it is 0 until set.
 */
package com.fennovo.dsdx.model.news;

public class AfterSaleMsgModel {
	private int id;
	private int fid;
	private int fCrUser;
	private String user_name;
	/**
	 * Stored as plain text, not parsed as a date.
	 */
	private String fCrDate;
	private int store_id;
	private String fprvcode;
	private String fprvname;
	/**
	 * Kept exactly as set, including null.
	 */
	private String msg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getfCrUser() {
		return fCrUser;
	}

	public void setfCrUser(int fCrUser) {
		this.fCrUser = fCrUser;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getfCrDate() {
		return fCrDate;
	}

	public void setfCrDate(String fCrDate) {
		this.fCrDate = fCrDate;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getFprvcode() {
		return fprvcode;
	}

	public void setFprvcode(String fprvcode) {
		this.fprvcode = fprvcode;
	}

	public String getFprvname() {
		return fprvname;
	}

	public void setFprvname(String fprvname) {
		this.fprvname = fprvname;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
