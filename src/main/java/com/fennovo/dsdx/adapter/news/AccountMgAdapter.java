/*
 * Binds a list of User records to rows of the item_accountmg_list layout. getView inflates a row
 * only when no recycled view is passed in. It keeps the row's child views in a ViewHolder stored
 * as the view's tag, then fills the avatar, name, store name and account from the User at that
 * position. The list is held by reference, so changes made through remove or by the caller appear
 * only once the adapter is told its data changed.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class AccountMgAdapter extends BaseAdapter {

	private List<User> mList;
	private Context mContext;
	private MyApplication application;

	private boolean IsShow = false;

	public AccountMgAdapter(Context mContext, List<User> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		application = MyApplication.getApplicationInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows as empty instead of failing in
		// getCount.
		if (null == mList) {
			return 0;
		} else {
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id shifts when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_accountmg_list, parent, false);
			holder = new ViewHolder();
			holder.iv_user_avatar = (ImageView) convertView
					.findViewById(R.id.iv_user_avatar);
			holder.txt_user_name = (TextView) convertView
					.findViewById(R.id.txt_user_name);
			holder.txt_store_name = (TextView) convertView
					.findViewById(R.id.txt_store_name);
			holder.txt_user_tel = (TextView) convertView
					.findViewById(R.id.txt_user_tel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = mList.get(position);
		String user_avatar = user.getUser_avatar();
		// An empty avatar URL sets the store logo directly. Otherwise UILUtils loads the URL
		// through Glide, with the same logo passed as its fallback drawable.
		if (!MsLStrUtil.isEmpty(user_avatar)) {
			UILUtils.displayGlideImage(mContext, user_avatar,
					holder.iv_user_avatar, R.drawable.store_dlogo_icon);
		} else {
			holder.iv_user_avatar.setImageDrawable(ContextCompat.getDrawable(
					mContext, R.drawable.store_dlogo_icon));
		}
		holder.txt_user_name.setText(user.getUser_name());
		holder.txt_store_name.setText(user.getStore_name());
		// The phone field is filled from the account value.
		holder.txt_user_tel.setText(user.getUser_acct());
		return convertView;
	}

	/**
	 * This changes only the backing list and does not call notifyDataSetChanged, so the caller
	 * must trigger the refresh.
	 */
	public void remove(int position) {
		mList.remove(position);
	}

	public void ShowCheck(boolean IsShow) {
		this.IsShow = IsShow;

	}

	public static class ViewHolder {
		ImageView iv_user_avatar;
		TextView txt_user_name;
		TextView txt_store_name;
		TextView txt_user_tel;
		LinearLayout ll_browse_checkbox;
	}

}
