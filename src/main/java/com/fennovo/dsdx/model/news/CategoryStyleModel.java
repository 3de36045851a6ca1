/*
 * Pairs an int id with a name in mutable fields; the id defaults to 0 and the name to null, and
 * neither setter checks its input.
 */
package com.fennovo.dsdx.model.news;

public class CategoryStyleModel {
	private int category_style_id;
	private String category_style_name;

	public int getCategory_style_id() {
		return category_style_id;
	}

	public void setCategory_style_id(int category_style_id) {
		this.category_style_id = category_style_id;
	}

	public String getCategory_style_name() {
		return category_style_name;
	}

	public void setCategory_style_name(String category_style_name) {
		this.category_style_name = category_style_name;
	}
}
