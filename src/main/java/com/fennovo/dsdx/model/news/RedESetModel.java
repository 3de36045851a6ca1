package com.fennovo.dsdx.model.news;

/**
 * A red packet setting: its record id, the amount of one packet (as text) and the wishing.
 */
public class RedESetModel {
	private int id;
	private String amount;
	private String wishing;

	public int getId() {
		return id;
	}

	public String getAmount() {
		return amount;
	}

	public String getWishing() {
		return wishing;
	}
}
