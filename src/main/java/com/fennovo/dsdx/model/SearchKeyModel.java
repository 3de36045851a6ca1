/*
 * Pairs a SearchKey string with its key_id string; both stay null until set.
 */
package com.fennovo.dsdx.model;

public class SearchKeyModel {
	private String SearchKey;
	private String key_id;

	public String getSearchKey() {
		return SearchKey;
	}

	/**
	 * This assignment works only because the field SearchKey and the parameter searchKey differ in
	 * case.
	 */
	public void setSearchKey(String searchKey) {
		SearchKey = searchKey;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

}
