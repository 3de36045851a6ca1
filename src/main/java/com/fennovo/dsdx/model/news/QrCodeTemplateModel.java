package com.fennovo.dsdx.model.news;

/**
 * A poster background template: its title, the full picture (imgPath) and the thumbnail (imgPath_thum).
 */
public class QrCodeTemplateModel {
	private String title;
	private String imgPath;
	private String imgPath_thum;

	public String getTitle() {
		return title;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getImgPath_thum() {
		return imgPath_thum;
	}
}
