package com.fennovo.dsdx.model.news;

/**
 * What a scanned QR code in JSON form carries first: its type (1 store union, 2 coupon).
 */
public class ZxingQrcodeBaseModel {
	private int type;

	public int getType() {
		return type;
	}
}
