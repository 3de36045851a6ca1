package com.fennovo.dsdx.model;

/**
 * A goods style: its id and name.
 */
public class GoodsStyleModel {
	private int style_id;
	private String name;

	public int getStyle_id() {
		return style_id;
	}

	public String getName() {
		return name;
	}

	public void setStyle_id(int style_id) {
		this.style_id = style_id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
