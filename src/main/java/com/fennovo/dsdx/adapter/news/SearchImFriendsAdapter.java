package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.news.ImFriendsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Contacts found by a name search: avatar and name, one row each (as in the contacts list).
 */
public class SearchImFriendsAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImFriendsModel> mList;

	public SearchImFriendsAdapter(Context context, List<ImFriendsModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contacts_child, parent, false);
			holder = new ViewHolder();
			holder.uIcon = (ImageView) convertView.findViewById(R.id.uIcon);
			holder.childto = (TextView) convertView.findViewById(R.id.childto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImFriendsModel model = mList.get(position);
		if (!MsLStrUtil.isEmpty(model.getUser_avatar())) {
			UILUtils.displayImage(mContext, model.getUser_avatar(), holder.uIcon, R.drawable.contacts_user_icon2x);
		} else {
			holder.uIcon.setImageResource(R.drawable.contacts_user_icon2x);
		}
		holder.childto.setText(model.getUser_name());
		return convertView;
	}

	static class ViewHolder {
		ImageView uIcon;
		TextView childto;
	}
}
