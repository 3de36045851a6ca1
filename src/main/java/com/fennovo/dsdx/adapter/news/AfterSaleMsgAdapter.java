/*
 * Binds after-sale conversation messages to list rows, showing sender label, text and time. The
 * sender label and text colours come from comparing each message with the logged-in user held in
 * MyApplication.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AfterSaleMsgModel;
import com.fennovo.dsdx.util.CommonDateUtil;

import java.util.List;

public class AfterSaleMsgAdapter extends BaseAdapter {
	private List<AfterSaleMsgModel> mList;
	private Context mContext;
	/**
	 * Read for the current user's store id, user id and store type in every getView call, so mUser
	 * must be set before the list draws.
	 */
	private MyApplication application;
	static class ViewHolder {
		TextView tv_after_msg_name, tv_after_msg;
		TextView tv_after_msg_time;
	}
	
	public AfterSaleMsgAdapter(Context mContext, List<AfterSaleMsgModel> mList) {
		this.mContext = mContext;
		this.mList = mList;
		application = MyApplication.getApplicationInstance();
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_aftersale_msg, parent, false);
			holder = new ViewHolder();
			holder.tv_after_msg_name = (TextView) convertView
					.findViewById(R.id.tv_after_msg_name);
			holder.tv_after_msg = (TextView) convertView
					.findViewById(R.id.tv_after_msg);
			holder.tv_after_msg_time = (TextView) convertView
					.findViewById(R.id.tv_after_msg_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AfterSaleMsgModel mz = mList.get(position);
		
		// Messages from the user's own store show the sender's user name. For messages from the
		// other party, store type 2 shows the user name and any other type shows getFprvname.
		if(mz.getStore_id() == application.mUser.getStore_id()){
			//本店发出的消息
			holder.tv_after_msg_name.setText(mz.getUser_name());
		}else{
			//对方发出的消息
			if(application.mUser.getStoretype() == 2){
				holder.tv_after_msg_name.setText(mz.getUser_name());
			}else{
				holder.tv_after_msg_name.setText(mz.getFprvname());
			}
		}
		
		holder.tv_after_msg.setText(mz.getMsg());
		// The creation date is shown to the minute, for example 2024.01.05 14:30 for that
		// timestamp.
		holder.tv_after_msg_time.setText(CommonDateUtil.getStringByFormat1(mz.getfCrDate(),"yyyy.MM.dd HH:mm"));
		
		//设置颜色 fCrUser
		if(mz.getfCrUser() == application.mUser.getUser_id()){
			// Colour depends on the creating user id, not the store. A colleague's message from
			// the same store gets its name through the store check above but is drawn green, and
			// only the current user's own messages are blue.
			holder.tv_after_msg_name.setTextColor(ContextCompat
					.getColor(mContext, R.color.after_msg_txtblue));
			holder.tv_after_msg.setTextColor(ContextCompat
					.getColor(mContext, R.color.after_msg_txtblue));
			holder.tv_after_msg_time.setTextColor(ContextCompat
					.getColor(mContext, R.color.after_msg_txttimeblue));
		}else{
			holder.tv_after_msg_name.setTextColor(ContextCompat
					.getColor(mContext, R.color.after_msg_txtgreen));
			holder.tv_after_msg.setTextColor(ContextCompat
					.getColor(mContext, R.color.after_msg_txtgreen));
			holder.tv_after_msg_time.setTextColor(ContextCompat
					.getColor(mContext, R.color.after_msg_txttimegreen));
		}
		return convertView;
	}
}
