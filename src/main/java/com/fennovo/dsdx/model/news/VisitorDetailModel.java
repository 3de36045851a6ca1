package com.fennovo.dsdx.model.news;

/**
 * One visitor: who (user_id, username, phone, avatar img_url), from where (source 11 mini program, else mini shop), last visit and visit count; the count answer brings the store with its visitor total (count).
 */
public class VisitorDetailModel {
	private int user_id;
	private String username;
	private String user_tel;
	private String img_url;
	private int source;
	private int view_count;
	private String createtime;
	private String store_name;
	private String store_logo;
	private int count;

	public int getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getUser_tel() {
		return user_tel;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getSource() {
		return source;
	}

	public int getView_count() {
		return view_count;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public int getCount() {
		return count;
	}
}
