package com.fennovo.dsdx.crm.model;

/**
 * A node of the store's CRM process (project/getcustcrmnodelist): its id and name.
 */
public class CrmNodeModel {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
