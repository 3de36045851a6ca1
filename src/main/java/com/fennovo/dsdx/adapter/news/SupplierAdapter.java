package com.fennovo.dsdx.adapter.news;

import android.content.Context;

import com.fennovo.dsdx.model.news.FprvmstModel;

import java.util.List;

/**
 * 供应商列表：the store's suppliers by name, as the after-sale supplier list shows them.
 */
public class SupplierAdapter extends AfterFprvMstAdapter {

	public SupplierAdapter(Context mContext, List<FprvmstModel> mList) {
		super(mContext, mList);
	}
}
