package com.fennovo.dsdx.adapter;

import android.content.Context;

import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreModel;

import java.util.List;

/**
 * Rows of the factory and store lists: the same row as StoreListAdapter (logo, name, phone,
 * credit and distance).
 */
public class FactoryStoreListAdapter extends StoreListAdapter {

	public FactoryStoreListAdapter(Context context, List<StoreModel> mList, MyApplication application) {
		super(context, mList, application);
	}
}
