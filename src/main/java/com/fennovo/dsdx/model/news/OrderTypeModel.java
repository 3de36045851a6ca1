package com.fennovo.dsdx.model.news;

/**
 * An order type: its id and name.
 */
public class OrderTypeModel {
	private int order_type_id;
	private String order_type_name;

	public int getOrder_type_id() {
		return order_type_id;
	}

	public String getOrder_type_name() {
		return order_type_name;
	}
}
