/*
 * A goods style with a checked flag that exists only on the client: it is false until setCheck
 * marks the style as picked.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * 风格 (goodsstyle/getgoodsstyle); isCheck marks the styles the user picked.
 */
public class StyleInfoBean implements Serializable {

	private int style_id;
	private String name;
	private boolean isCheck = false;// 是否处于被选中状态

	public int getStyle_id() {
		return style_id;
	}

	public void setStyle_id(int style_id) {
		this.style_id = style_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Changes the flag on this object itself, so every list holding the same instance sees the new
	 * state.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
