/*
 * Holds one department as a numeric id, a code and a name, each with a plain getter and setter.
 */
package com.fennovo.dsdx.model.new2024;

/**
 * A department that a reimbursement is charged to.
 */
public class DeptModel {
	/**
	 * Defaults to 0 until set, so 0 cannot tell an unset department from one with that id.
	 */
	private int fdeptId;
	private String fdeptCode;
	private String fdeptName;

	public int getFdeptId() {
		return fdeptId;
	}

	public void setFdeptId(int fdeptId) {
		this.fdeptId = fdeptId;
	}

	public String getFdeptCode() {
		return fdeptCode;
	}

	public void setFdeptCode(String fdeptCode) {
		this.fdeptCode = fdeptCode;
	}

	public String getFdeptName() {
		return fdeptName;
	}

	public void setFdeptName(String fdeptName) {
		this.fdeptName = fdeptName;
	}
}
