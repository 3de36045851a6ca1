package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.TextListAdapter;
import com.fennovo.dsdx.model.news.TypeModel;

import java.util.List;

/**
 * Choice list of after-sale reason types, or of the reasons under one type.
 */
public class TypeAdapter extends TextListAdapter<TypeModel> {

	/** The row holder that SelectStoreUserAdapter keeps on its item_selectattr rows. */
	static class ViewHolder {

		TextView tv_attrval;
	}

	public TypeAdapter(Context mContext, List<TypeModel> mList) {
		super(mContext, mList, R.layout.item_selectattr, R.id.tv_attrval);
	}

	@Override
	protected CharSequence getText(TypeModel item) {
		return item.getType_name();
	}
}
