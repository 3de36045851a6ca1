/*
 * Holds one channel record read-only. With no setters, a reflection-based parser sets the fields,
 * and absent ones stay 0 or null.
 */
package com.fennovo.dsdx.model;

/**
 * 客户渠道信息：渠道类型、是否有门店、门店名称、面积、经营风格与备注
 */
public class CustomerChannelModel {
	private int type_id;
	private String type_name;
	/**
	 * hasStore is text, not a boolean, so code must compare its string value.
	 */
	private String hasStore;
	private String store_name;
	private String area;
	private int style_id;
	private String style_name;
	private String remark;

	public int getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public String getHasStore() {
		return hasStore;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getArea() {
		return area;
	}

	public int getStyle_id() {
		return style_id;
	}

	public String getStyle_name() {
		return style_name;
	}

	public String getRemark() {
		return remark;
	}
}
