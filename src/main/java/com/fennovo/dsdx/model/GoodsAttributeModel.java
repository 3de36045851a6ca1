/*
 * Holds one attribute with its choices. Only content_val has a setter, so the chosen value is the
 * one field code changes after the row is filled.
 */
package com.fennovo.dsdx.model;

import java.util.List;

/**
 * 商品分类属性：属性名、可选值和已选的值（content_val）
 */
public class GoodsAttributeModel {

	private String attr_id;
	private String attr_name;
	private List<String> attr_val;
	private String content_val;

	public String getAttr_id() {
		return attr_id;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public List<String> getAttr_val() {
		return attr_val;
	}

	public String getContent_val() {
		return content_val;
	}

	public void setContent_val(String content_val) {
		this.content_val = content_val;
	}
}
