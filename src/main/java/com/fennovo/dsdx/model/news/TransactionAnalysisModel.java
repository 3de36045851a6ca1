package com.fennovo.dsdx.model.news;

/**
 * One count of the transaction overview: its name and count.
 */
public class TransactionAnalysisModel {
	private int id;
	private String fname;
	private int count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
