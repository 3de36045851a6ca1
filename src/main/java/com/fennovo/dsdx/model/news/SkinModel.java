package com.fennovo.dsdx.model.news;

/**
 * A store skin (mini-shop template): id, name, preview picture (imgPath) and code.
 */
public class SkinModel {
	private int id;
	private String name;
	private String imgPath;
	private String code;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getCode() {
		return code;
	}
}
