package com.fennovo.dsdx.model;

import java.io.Serializable;

/**
 * One choice of a picker or list: the key (an id or an index) and the text shown for it.
 */
public class KeyValueModel implements Serializable {
	private int mKey;
	private String mValue;
	private String mValue1;
	private String code;

	public int getmKey() {
		return mKey;
	}

	public void setmKey(int mKey) {
		this.mKey = mKey;
	}

	public String getmValue() {
		return mValue;
	}

	public void setmValue(String mValue) {
		this.mValue = mValue;
	}

	public String getmValue1() {
		return mValue1;
	}

	public void setmValue1(String mValue1) {
		this.mValue1 = mValue1;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
