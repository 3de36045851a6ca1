package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * An after-sale reason type, or a reason under a type (getaftertype / getaftertypeitem).
 */
public class TypeModel implements Serializable {

	private int type;
	private String type_name;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
