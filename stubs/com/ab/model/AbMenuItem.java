/*
 * Stand-in for AndBase's AbMenuItem: one entry of a menu or tab list, an id and its text.
 */
package com.ab.model;

public class AbMenuItem {

	private int id;
	private String text;

	public AbMenuItem(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
