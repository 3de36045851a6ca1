package com.fennovo.dsdx.model;

import com.ab.model.AbResult;
import java.util.List;

/**
 * API answer holding the goods rows of one order.
 */
public class OrderDetailResult extends AbResult {
	private List<OrderDetailModel> items;

	public List<OrderDetailModel> getItems() {
		return items;
	}

	public void setItems(List<OrderDetailModel> items) {
		this.items = items;
	}
}
