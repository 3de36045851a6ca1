package com.fennovo.dsdx.custom.view;

import android.content.Context;

/**
 * 经营区域选择 of the designer's profile: the same province, city and district lists as
 * CitySelectPopWindow, handing the choice to the same listener.
 */
public class CitySelectXmlPopWindow extends CitySelectPopWindow {

	public CitySelectXmlPopWindow(Context context) {
		super(context);
	}
}
