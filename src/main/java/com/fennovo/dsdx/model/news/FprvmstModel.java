/*
 * Holds three String fields for one supplier entry, each null until its setter is called. It
 * implements Serializable without a serialVersionUID, so changing the fields changes the derived
 * serial identity.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * 供应商字典返回的数据结构
 */
public class FprvmstModel implements Serializable {

	/**
	 * fprvcode, fprvname and fprvaster are independent Strings, and no check links a code to a
	 * name.
	 */
	private String fprvcode;

	private String fprvname;

	private String fprvaster;

	public String getFprvcode() {
		return fprvcode;
	}

	public void setFprvcode(String fprvcode) {
		this.fprvcode = fprvcode;
	}

	public String getFprvname() {
		return fprvname;
	}

	public void setFprvname(String fprvname) {
		this.fprvname = fprvname;
	}

	public String getFprvaster() {
		return fprvaster;
	}

	public void setFprvaster(String fprvaster) {
		this.fprvaster = fprvaster;
	}
}
