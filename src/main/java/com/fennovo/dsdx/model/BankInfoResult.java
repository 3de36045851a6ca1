/*
 * Response wrapper that adds the returned BankInfoModel entries, as items, to the AbResult base
 * fields.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 
  * @Description: 开户行查询返回参数
 */
public class BankInfoResult extends AbResult {

	private List<BankInfoModel> items;

	public List<BankInfoModel> getItems() {
		return items;
	}

	public void setItems(List<BankInfoModel> items) {
		this.items = items;
	}
}
