package com.fennovo.dsdx.model;

/**
 * An album of a store's photo wall; its pictures come as CPhotoModel rows by photo_id.
 */
public class EPhotoModel {

	private int photo_id;
	private String photo_name;
	private String photo_url;

	public int getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}

	public String getPhoto_name() {
		return photo_name;
	}

	public void setPhoto_name(String photo_name) {
		this.photo_name = photo_name;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
}
