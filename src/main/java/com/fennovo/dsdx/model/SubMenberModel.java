/*
 * Carries one subordinate user for a list: id, name, avatar, creation time as text, and two order
 * counts, each with a plain getter and setter.
 */
package com.fennovo.dsdx.model;

/**
 * A subordinate with the count of his orders (totalcount) and of those with commission (taskcount).
 */
public class SubMenberModel {

	private int user_id;
	private String user_name;
	private String user_avatar;
	/**
	 * Kept as the text it arrives in; nothing here parses or formats it.
	 */
	private String create_time;
	/**
	 * Both counts default to 0 when never set, so a row with no orders and a row never filled read
	 * the same.
	 */
	private int totalcount;
	private int taskcount;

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

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public int getTaskcount() {
		return taskcount;
	}

	public void setTaskcount(int taskcount) {
		this.taskcount = taskcount;
	}
}
