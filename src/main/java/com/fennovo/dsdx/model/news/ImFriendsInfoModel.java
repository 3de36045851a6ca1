/*
 * Extends ImFriendsModel with phone, friend id, group and store details, each with a getter and
 * setter; whatever the parent holds is inherited unchanged.
 */
package com.fennovo.dsdx.model.news;

/**
 * A friend's profile (imfriendsmg/getimfriendsinfo): the contact, its group and its store.
 */
public class ImFriendsInfoModel extends ImFriendsModel {

	private String user_tel;
	/**
	 * friends_id is a field of its own, separate from any id the parent class may hold.
	 */
	private int friends_id;
	/**
	 * Group id and name, like store id and name, are set separately and not checked against each
	 * other.
	 */
	private int group_id;
	private String group_name;
	private int store_id;
	private String store_name;
	private String store_address;
	/**
	 * storetype is an integer code that this class does not interpret; it defaults to 0 when
	 * unset.
	 */
	private int storetype;

	public String getUser_tel() {
		return user_tel;
	}

	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}

	public int getFriends_id() {
		return friends_id;
	}

	public void setFriends_id(int friends_id) {
		this.friends_id = friends_id;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public int getStoretype() {
		return storetype;
	}

	public void setStoretype(int storetype) {
		this.storetype = storetype;
	}
}
