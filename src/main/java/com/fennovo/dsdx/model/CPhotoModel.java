/*
 * Holds one photo record: photo_id and ephoto_id as ints, with the ephoto url and name as text,
 * all only stored and returned.
 */
package com.fennovo.dsdx.model;

public class CPhotoModel {
	
	private int photo_id;
	/**
	 * ephoto_id is a separate int from photo_id, and this class keeps no link between them.
	 */
	private int ephoto_id;
	private String ephoto_url;
	private String ephoto_name;
	
	
	public int getPhoto_id() {
		return photo_id;
	}
	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}
	public int getEphoto_id() {
		return ephoto_id;
	}
	public void setEphoto_id(int ephoto_id) {
		this.ephoto_id = ephoto_id;
	}
	public String getEphoto_url() {
		return ephoto_url;
	}
	public void setEphoto_url(String ephoto_url) {
		this.ephoto_url = ephoto_url;
	}
	public String getEphoto_name() {
		return ephoto_name;
	}
	public void setEphoto_name(String ephoto_name) {
		this.ephoto_name = ephoto_name;
	}
	
	

}
