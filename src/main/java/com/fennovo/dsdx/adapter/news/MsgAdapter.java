package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.PushMsgModel;
import com.fennovo.dsdx.model.news.Sys_Message;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;

import java.util.List;

public class MsgAdapter extends BaseAdapter {
	
	private Context mContext;

	private List<PushMsgModel> mList;

	private IDataSetChangedListener listener;
	
	private AbHttpUtil httpUtil = null;
	
	private MyApplication application;

	
	public MsgAdapter(Context context,List<PushMsgModel> list){
		this.mContext = context;
		this.mList = list;

		httpUtil = AbHttpUtil.getInstance(context);

	}

	@Override
	public int getCount() {
		if (mList == null) {
			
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
		return position;
	}


	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_msglist, parent, false);
			holder = new ViewHolder();
		
			holder.layout_sys_msg = (RelativeLayout) convertView
            		.findViewById(R.id.layout_sys_msg);
		
			holder.img_msg_icon = (ImageView) convertView
					.findViewById(R.id.img_msg_icon);
					
			holder.tv_msg_title = (TextView) convertView
					.findViewById(R.id.tv_msg_title);
					
			holder.tv_msg_content = (TextView) convertView
					.findViewById(R.id.tv_msg_content);
					
			holder.tv_msg_time = (TextView) convertView
					.findViewById(R.id.tv_msg_time);
			
			convertView.setTag(holder);
		
		} else {
			
			holder = (ViewHolder) convertView.getTag();                
		}
		
		final PushMsgModel msgModel = mList.get(position);
		
		// view_state is compared with the ordinal of UNREAD. Reordering the SysMesageStatus
		// constants therefore changes which messages count as unread.
		if(msgModel.getView_state()==Sys_Message.SysMesageStatus.UNREAD.ordinal()){
			//设置未读图
			holder.img_msg_icon.setBackgroundResource(R.drawable.msg_unread_icon2x);
			
		}else{
			//设置已读图
			holder.img_msg_icon.setBackgroundResource(R.drawable.msg_havread_icon2x);

		}

		if(!MsLStrUtil.isEmpty(msgModel.getPush_title())){
			
			holder.tv_msg_title.setText(msgModel.getPush_title());
			
		}
		
		if(!MsLStrUtil.isEmpty(msgModel.getPush_content())){
			
			holder.tv_msg_content.setText(msgModel.getPush_content());
			
		}
		// Only the date part of createtime is shown, and the time of day is dropped.
		holder.tv_msg_time.setText(CommonDateUtil.getStringByFormat1(msgModel.getCreatetime(), "yyyy-MM-dd"));
		
		return convertView;
	}

	/**
	 * The listener is stored here. Nothing in getView calls it.
	 */
	public void setIDataSetChangedListener(IDataSetChangedListener l){
		this.listener = l;
	}
	
	public interface IDataSetChangedListener{
		public void DataSetChangedCallBack();
	}
	
	static class ViewHolder {
		public RelativeLayout layout_sys_msg;

		public ImageView img_msg_icon;
        
		
		public TextView tv_msg_title;
	
		public TextView tv_msg_content;

		public TextView tv_msg_time;

	}

}
