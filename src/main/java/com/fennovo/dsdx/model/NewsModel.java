package com.fennovo.dsdx.model;

/**
 * A news or help article: title, HTML content, cover image, summary and publishing time.
 */
public class NewsModel {
	private int article_id;
	private String article_title;
	private String article_content;
	private String article_conver;
	private String article_seodescription;
	private String article_time;

	public int getArticle_id() {
		return article_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public String getArticle_content() {
		return article_content;
	}

	public String getArticle_conver() {
		return article_conver;
	}

	public String getArticle_seodescription() {
		return article_seodescription;
	}

	public String getArticle_time() {
		return article_time;
	}
}
