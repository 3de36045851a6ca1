/*
 * Pairs a numeric fee type id with its title through plain getters and setters.
 */
package com.fennovo.dsdx.model.new2024;

/**
 * A fee type of reimbursement lines.
 */
public class FeeTypeModel {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
