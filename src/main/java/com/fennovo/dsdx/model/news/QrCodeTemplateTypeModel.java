package com.fennovo.dsdx.model.news;

/**
 * A category of poster templates: its id (the type_id of the template list) and name.
 */
public class QrCodeTemplateTypeModel {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
