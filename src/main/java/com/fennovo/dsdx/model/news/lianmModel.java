package com.fennovo.dsdx.model.news;

/**
 * A scanned store-union QR code (type 1): the store that asks for the union.
 */
public class lianmModel extends ZxingQrcodeBaseModel {
	private String store_id;

	public String getStore_id() {
		return store_id;
	}
}
