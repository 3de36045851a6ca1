package com.fennovo.dsdx.adapter.news;

import android.content.Context;

import com.fennovo.dsdx.model.news.FprvmstModel;

import java.util.List;

/**
 * The store's suppliers by name, shown as the after-sale supplier choices are.
 */
public class SupplierAdapter extends AfterFprvMstAdapter {

	public SupplierAdapter(Context mContext, List<FprvmstModel> mList) {
		super(mContext, mList);
	}
}
