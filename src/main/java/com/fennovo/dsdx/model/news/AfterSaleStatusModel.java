package com.fennovo.dsdx.model.news;

/**
 * One step of an after-sale record's progress; statu is 1 once the record has reached it.
 */
public class AfterSaleStatusModel {

	private String title;
	private String time;
	private int statu;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}
}
