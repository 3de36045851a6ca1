package com.fennovo.dsdx.model.news;

/**
 * One entry of the workbench menus (menu1 and menu2 of MenuResultModel): its name, which also
 * picks the screen it opens, its icon and, for web entries, its address.
 */
public class HomeMenuModel {
	private String name;
	private String ico;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
