package com.fennovo.dsdx.model.news;

/**
 * What a bar of a ranking chart carries: the id of the item, its position and how many bars are drawn.
 */
public class ChartClickModel {
	private int id;
	private int position;
	private int mcount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getMcount() {
		return mcount;
	}

	public void setMcount(int mcount) {
		this.mcount = mcount;
	}
}
