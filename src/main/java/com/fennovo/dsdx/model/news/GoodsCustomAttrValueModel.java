/*
 * Serializable holder for one attribute value, with ids, attribute name, value text and image
 * path; accessors only read and write fields, so ints start at 0 and strings at null.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * renaming fields changes it.
 */
public class GoodsCustomAttrValueModel implements Serializable {

	private int id;
	private int attr_id;
	private String attr_name;
	private String attr_val;
	private String imgpath;
	private int val_id;

	public int getVal_id() {
		return val_id;
	}

	public void setVal_id(int val_id) {
		this.val_id = val_id;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAttr_id() {
		return attr_id;
	}

	public void setAttr_id(int attr_id) {
		this.attr_id = attr_id;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getAttr_val() {
		return attr_val;
	}

	public void setAttr_val(String attr_val) {
		this.attr_val = attr_val;
	}

}
