/*
 * One main category of a store, with its id and name; Serializable so a chosen category can be
 * passed to another screen.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * 门店主营类目 (store/getallstorecate).
 */
public class StoreCateModel implements Serializable {

	/**
	 * stc_id identifies the category; equals is not overridden, so two objects with the same id
	 * still count as different in a list.
	 */
	private int stc_id;
	private String stc_name;

	public int getStc_id() {
		return stc_id;
	}

	public void setStc_id(int stc_id) {
		this.stc_id = stc_id;
	}

	public String getStc_name() {
		return stc_name;
	}

	public void setStc_name(String stc_name) {
		this.stc_name = stc_name;
	}
}
