package com.fennovo.dsdx.model.news;

/**
 * One flash news of the platform data page, shown in the ticker.
 */
public class DisModel {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
