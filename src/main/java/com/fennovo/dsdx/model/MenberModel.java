/*
 * Holds one member row as a plain get/set bean, where each field has its own getter and setter and
 * nothing is derived.
 */
package com.fennovo.dsdx.model;

/**
 * A subordinate member: name, phone, avatar and registration time.
 */
public class MenberModel {

	/**
	 * user_id is 0 until set, and a caller cannot tell that from a stored 0.
	 */
	private int user_id;
	private String user_name;
	private String user_tel;
	private String user_avatar;
	/**
	 * user_regtime stays text, and no date parsing is done here.
	 */
	private String user_regtime;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_tel() {
		return user_tel;
	}

	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getUser_regtime() {
		return user_regtime;
	}

	public void setUser_regtime(String user_regtime) {
		this.user_regtime = user_regtime;
	}
}
