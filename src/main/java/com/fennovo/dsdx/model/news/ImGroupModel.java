/*
 * Holds one friends group as the backend sends it: id, name, the backend's friend count and the
 * contacts themselves, with getters and setters and no logic. friends_num is stored as given and
 * never computed from data, so the two can differ.
 */
package com.fennovo.dsdx.model.news;

import java.util.ArrayList;
import java.util.List;

/**
 * A friends group with the contacts in it (data); friends_num is the count the backend gives.
 */
public class ImGroupModel {
	private int group_id;
	private String group_name;
	private int friends_num;
	/**
	 * Starts as an empty list, so a group whose answer lacks contacts still returns a non-null
	 * list until setData replaces it.
	 */
	private List<ImFriendsModel> data = new ArrayList<ImFriendsModel>();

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

	public int getFriends_num() {
		return friends_num;
	}

	public void setFriends_num(int friends_num) {
		this.friends_num = friends_num;
	}

	public List<ImFriendsModel> getData() {
		return data;
	}

	public void setData(List<ImFriendsModel> data) {
		this.data = data;
	}
}
