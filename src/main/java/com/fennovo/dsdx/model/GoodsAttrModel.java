package com.fennovo.dsdx.model;

/**
 * 商品参数: one parameter of a goods item, its name and value.
 */
public class GoodsAttrModel {

	private String attr_name;
	private String attr_value;

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	public String getAttr_value() {
		return attr_value;
	}

	public void setAttr_value(String attr_value) {
		this.attr_value = attr_value;
	}
}
