package com.fennovo.dsdx.adapter;

import android.content.Context;

import com.fennovo.dsdx.model.DesignerTypeModel;

import java.util.List;

/**
 * The drop-down of designer types (工种) on the registration screen: one name a row.
 */
public class MyDtypeSpinnerAdapter extends TextListAdapter<DesignerTypeModel> {

	public MyDtypeSpinnerAdapter(Context context, List<DesignerTypeModel> list) {
		super(context, list, android.R.layout.simple_list_item_1, android.R.id.text1);
	}

	@Override
	protected CharSequence getText(DesignerTypeModel item) {
		return item.getTypename();
	}
}
