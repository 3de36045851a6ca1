/*
 * Holds one reimbursement line as plain fields with getters and setters, and implements
 * Serializable with a fixed version id.
 */
package com.fennovo.dsdx.model.new2024;

import java.io.Serializable;

/**
 * One line of a reimbursement claim: date, summary, amount, fee type and remark.
 */
public class ReimburesItemModel implements Serializable {
	/**
	 * Keeps serialized forms readable across compatible field changes; without it the runtime
	 * derives an id from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String fDate;
	private String summary;
	private double fAmt;
	/**
	 * The numeric fee type and its display name are stored side by side; setting one does not
	 * update the other.
	 */
	private int feeType;
	private String feeType_name;
	private String remark;

	public String getfDate() {
		return fDate;
	}

	public void setfDate(String fDate) {
		this.fDate = fDate;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public double getfAmt() {
		return fAmt;
	}

	public void setfAmt(double fAmt) {
		this.fAmt = fAmt;
	}

	public int getFeeType() {
		return feeType;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public String getFeeType_name() {
		return feeType_name;
	}

	public void setFeeType_name(String feeType_name) {
		this.feeType_name = feeType_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
