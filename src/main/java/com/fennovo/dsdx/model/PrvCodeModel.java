/*
 * Plain holder for one row made of custname, the date string fDDate, and two doubles, fAmt and
 * getheramount. Nothing is computed, and every field starts at null or 0.0.
 */
package com.fennovo.dsdx.model;

public class PrvCodeModel {

	private String custname;
	private String fDDate;
	private double fAmt;
	private double getheramount;

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	/**
	 * The field name getheramount produces the accessor getGetheramount, so renaming the field
	 * must keep this pair in step.
	 */
	public double getGetheramount() {
		return getheramount;
	}

	public void setGetheramount(double getheramount) {
		this.getheramount = getheramount;
	}

	public double getfAmt() {
		return fAmt;
	}

	public void setfAmt(double fAmt) {
		this.fAmt = fAmt;
	}

	public String getfDDate() {
		return fDDate;
	}

	public void setfDDate(String fDDate) {
		this.fDDate = fDDate;
	}

}
