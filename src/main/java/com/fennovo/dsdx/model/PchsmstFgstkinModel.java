/*
 * Plain holder for one row made of fprvname, the doubles inamount and fAmt, and the fDate string.
 * Every field stays null or 0.0 until its setter runs.
 */
package com.fennovo.dsdx.model;

public class PchsmstFgstkinModel {

	private String fprvname;
	private double inamount;
	private double fAmt;
	private String fDate;

	public String getFprvname() {
		return fprvname;
	}

	public void setFprvname(String fprvname) {
		this.fprvname = fprvname;
	}

	public double getInamount() {
		return inamount;
	}

	public void setInamount(double inamount) {
		this.inamount = inamount;
	}

	/**
	 * The accessor names keep the lower-case f, as in getfAmt and getfDate, so they must change
	 * together with the fields.
	 */
	public double getfAmt() {
		return fAmt;
	}

	public void setfAmt(double fAmt) {
		this.fAmt = fAmt;
	}

	public String getfDate() {
		return fDate;
	}

	public void setfDate(String fDate) {
		this.fDate = fDate;
	}

}
