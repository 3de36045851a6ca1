package com.fennovo.dsdx.model.news;

import android.graphics.Bitmap;

/**
 * A contact read from the phone book: name, mobile number and photo.
 */
public class PhoneNumberModel {

	private String name;
	private String number;
	private Bitmap userlogo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Bitmap getUserlogo() {
		return userlogo;
	}

	public void setUserlogo(Bitmap userlogo) {
		this.userlogo = userlogo;
	}
}
