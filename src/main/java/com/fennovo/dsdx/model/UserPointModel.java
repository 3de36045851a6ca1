package com.fennovo.dsdx.model;

/**
 * One points record of the user (type -1 a deduction, others a gain), with the user's points total on each row.
 */
public class UserPointModel {
	private int id;
	private int type;
	private int point;
	private String createtime;
	private int user_points;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getUser_points() {
		return user_points;
	}

	public void setUser_points(int user_points) {
		this.user_points = user_points;
	}
}
