/*
 * Confirms a region pick with an int selector and the chosen RegionAreaModel.
 */
package com.fennovo.dsdx.comminterface;

import com.fennovo.dsdx.model.RegionAreaModel;

public interface OnCityClickListener {
	public void onClickOKPop(int which, RegionAreaModel mAreaMode);
}
