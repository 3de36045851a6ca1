/*
 * Groups two home menu lists with two web address strings; setters store the reference given, and
 * getters return null for anything never set.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

public class MenuResultModel {
	private String weburl1;
	private String weburl2;

	public String getWeburl1() {
		return weburl1;
	}

	public void setWeburl1(String weburl1) {
		this.weburl1 = weburl1;
	}

	public String getWeburl2() {
		return weburl2;
	}

	public void setWeburl2(String weburl2) {
		this.weburl2 = weburl2;
	}

	/**
	 * menu1 and menu2 are independent lists; nothing here links either one to weburl1 or weburl2.
	 */
	private List<HomeMenuModel> menu1;
	private List<HomeMenuModel> menu2;

	public List<HomeMenuModel> getMenu1() {
		return menu1;
	}

	public void setMenu1(List<HomeMenuModel> menu1) {
		this.menu1 = menu1;
	}

	public List<HomeMenuModel> getMenu2() {
		return menu2;
	}

	public void setMenu2(List<HomeMenuModel> menu2) {
		this.menu2 = menu2;
	}

}
