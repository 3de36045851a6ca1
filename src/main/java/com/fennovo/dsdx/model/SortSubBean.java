/*
 * One selectable category node: an id and name, a parent id and an image path, plus an isCheck
 * flag for selection state. It starts unselected with parentid 0.
 */
package com.fennovo.dsdx.model;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so instances can pass through Java serialization whole.
 */
public class SortSubBean implements Serializable {
	private int gcat_id;
	private String gcat_name;
	private int parentid = 0;// 父节点
	private String imgPath;// 图标
	private boolean isCheck = false;// 是否处于被选中状态

	/**
	 * The boolean accessors are isCheck and setCheck, not getIsCheck, so callers toggle selection
	 * through setCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public int getGcat_id() {
		return gcat_id;
	}

	public void setGcat_id(int gcat_id) {
		this.gcat_id = gcat_id;
	}

	public String getGcat_name() {
		return gcat_name;
	}

	public void setGcat_name(String gcat_name) {
		this.gcat_name = gcat_name;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

}
