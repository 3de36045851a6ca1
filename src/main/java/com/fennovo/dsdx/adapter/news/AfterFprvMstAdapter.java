/*
 * Names each FprvmstModel supplier in an item_selectattr row. TextListAdapter does the inflating
 * and recycling, and this class only picks the text.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.TextListAdapter;
import com.fennovo.dsdx.model.news.FprvmstModel;

import java.util.List;

/**
 * Choice list of the suppliers of an after-sale request.
 */
public class AfterFprvMstAdapter extends TextListAdapter<FprvmstModel> {

	public AfterFprvMstAdapter(Context mContext, List<FprvmstModel> mList) {
		// tv_attrval is the text view in item_selectattr that receives the supplier name.
		super(mContext, mList, R.layout.item_selectattr, R.id.tv_attrval);
	}

	@Override
	protected CharSequence getText(FprvmstModel item) {
		return item.getFprvname();
	}
}
