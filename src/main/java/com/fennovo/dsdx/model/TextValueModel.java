package com.fennovo.dsdx.model;

/**
 * One labelled figure of a chart or list: an id, its text (a name or a date label) and up to two values as text.
 */
public class TextValueModel {
	private int id;
	private String text;
	private String value;
	private String value1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}
}
