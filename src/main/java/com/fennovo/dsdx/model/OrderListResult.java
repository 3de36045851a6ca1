package com.fennovo.dsdx.model;

import com.ab.model.AbResult;
import java.util.List;

/**
 * API answer holding a page of orders.
 */
public class OrderListResult extends AbResult {
	private List<OrderModel> items;

	public List<OrderModel> getItems() {
		return items;
	}

	public void setItems(List<OrderModel> items) {
		this.items = items;
	}
}
