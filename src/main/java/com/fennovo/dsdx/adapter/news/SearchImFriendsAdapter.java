/*
 * Fills contacts_child rows from ImFriendsModel search results through PictureGridAdapter, which
 * recycles rows and passes the avatar and name views to bind.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.PictureGridAdapter;
import com.fennovo.dsdx.model.news.ImFriendsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Contacts found by a name search: avatar and name, one row each (as in the contacts list).
 */
public class SearchImFriendsAdapter extends PictureGridAdapter<ImFriendsModel> {

	public SearchImFriendsAdapter(Context context, List<ImFriendsModel> list) {
		// The contact row has no price view, so View.NO_ID is passed and the unused price argument
		// is null.
		super(context, list, R.layout.contacts_child, R.id.uIcon, R.id.childto, View.NO_ID);
	}

	@Override
	protected void bind(ImFriendsModel model, ImageView uIcon, TextView childto, TextView price) {
		if (!MsLStrUtil.isEmpty(model.getUser_avatar())) {
			UILUtils.displayImage(mContext, model.getUser_avatar(), uIcon, R.drawable.contacts_user_icon2x);
		} else {
			uIcon.setImageResource(R.drawable.contacts_user_icon2x);
		}
		childto.setText(model.getUser_name());
	}
}
