package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * A salesperson of an order and the share (weight) of the order credited to them.
 */
public class Sh_UserModel implements Serializable {
	private int user_id;
	private String user_name;
	private double weight;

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

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
}
