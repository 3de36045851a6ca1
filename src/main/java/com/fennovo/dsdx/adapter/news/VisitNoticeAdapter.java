/*
 * Binds a list of follow-up reminder records to list rows and styles each row by whether its
 * reminder time has passed, falls on today, or lies on a later day. getView inflates a row or
 * reuses one, keeping its child views in a ViewHolder stored as the view's tag, then fills the
 * fields from the record at that position. Each row's menu icon opens a three-entry popup built by
 * initPopWindow. The index of the tapped entry decides whether to edit the reminder, dial the
 * customer, or open the customer's detail screen.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.activity.AddVisitNoticeActivity;
import com.fennovo.dsdx.crm.activity.CustomerDetailActivity;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.model.news.CustomVisitNoticeModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.Date;
import java.util.List;

/**
 * 类功能描述：回访提醒Adapter
 */
public class VisitNoticeAdapter extends BaseAdapter{
	//声明context对象
	private Context mContext;
	//要显示的信息数据集合
	private List<CustomVisitNoticeModel> mList;

	public VisitNoticeAdapter(Context mContext, List<CustomVisitNoticeModel> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only stays tied to the same record while the
		// list order does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 声明viewHolder对象，用来存放item的各控件，便于缓存复用
		ViewHolder viewHolder = null;
		// 当item第一次加载时
		if (convertView == null) {
			// 创建viewHolder，获取item各控件相应的实例
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visit_notice, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_visitnotice_name = (TextView) convertView.findViewById(R.id.tv_visitnotice_name);  //顾客姓名
			viewHolder.tv_visitnotice_time = (TextView) convertView.findViewById(R.id.tv_visitnotice_time);  //提醒时间
			viewHolder.tv_visitnotice_state = (TextView) convertView.findViewById(R.id.tv_visitnotice_state);//是否过期
			viewHolder.tv_visitnotice_remark = (TextView) convertView.findViewById(R.id.tv_visitnotice_remark); //回访提醒内容
			viewHolder.tv_visitnotice_zreo = (TextView) convertView.findViewById(R.id.tv_visitnotice_zreo); //今天提醒标识
			viewHolder.img_button_menu = (ImageView) convertView.findViewById(R.id.img_button_menu);//菜单
			// Storing the holder as the tag lets the else branch get it back when the list view
			// hands over a recycled row.
			convertView.setTag(viewHolder);
		}else{
			// 否则，直接去获取之前的viewHolder对象
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//数据项
		final CustomVisitNoticeModel notice = mList.get(position);
		//客户名称
		viewHolder.tv_visitnotice_name.setText("客户："+notice.getName());
		//回访提醒备注
		viewHolder.tv_visitnotice_remark.setText(notice.getRemark());

		Date nowDate = CommonDateUtil.getNowDate();
		// The notice time string is parsed and compared with the current moment. A negative result
		// means the reminder time has already passed, so the row is marked expired and shows the
		// full date and time.
		if (CommonDateUtil.strToDateTLong(notice.getNoticetime()).compareTo(nowDate) < 0) {
			viewHolder.tv_visitnotice_state.setText("已过期");
			viewHolder.tv_visitnotice_time.setText(CommonDateUtil.getStringByFormat1(notice.getNoticetime(), "yyyy-MM-dd HH:mm"));
			viewHolder.tv_visitnotice_time.setTextColor(ContextCompat.getColor(mContext,R.color.visitnotice_text));
			viewHolder.tv_visitnotice_remark.setTextColor(ContextCompat.getColor(mContext,R.color.visitnotice_text));
			// Both branches set the visibility, color and text of the shared fields, because a
			// recycled row still carries whatever the previous record left on it.
			viewHolder.tv_visitnotice_zreo.setVisibility(View.INVISIBLE);
		}else{
			// Clears the expired label that a recycled row may still show.
			viewHolder.tv_visitnotice_state.setText("");
			viewHolder.tv_visitnotice_time.setTextColor(ContextCompat.getColor(mContext,R.color.red));
			viewHolder.tv_visitnotice_remark.setTextColor(ContextCompat.getColor(mContext,R.color.visitnotice_remark_black));
			String today = CommonDateUtil.getStringDateShort();
			String compareTime = CommonDateUtil.getStringByFormat1(notice.getNoticetime(), "yyyy-MM-dd");
			// Both sides are cut down to yyyy-MM-dd strings before they are compared, so the time
			// of day plays no part. The zero case below treats the reminder as falling on today's
			// date.
			long times = CommonDateUtil.getDays(today,compareTime);
			//时间间隔是否为零天
			if(times==0){
				viewHolder.tv_visitnotice_zreo.setVisibility(View.VISIBLE);
				viewHolder.tv_visitnotice_time.setText("今天 "+CommonDateUtil.getStringByFormat1(notice.getNoticetime(), "HH:mm"));
			}else{
				viewHolder.tv_visitnotice_zreo.setVisibility(View.INVISIBLE);
				viewHolder.tv_visitnotice_time.setText(CommonDateUtil.getStringByFormat1(notice.getNoticetime(), "yyyy-MM-dd HH:mm"));
			}
		}

		// A new listener is set on every bind, so the click captures this position's record rather
		// than the one the recycled row showed before.
		viewHolder.img_button_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopWindow(v,notice);
			}
		});
		return convertView;
	}


	/**
	 * ViewHolder类中定义item中各控件的实例。将item的布局view的每个元素创建为ViewHolder的成员变量
	 */
	static class ViewHolder {
		TextView tv_visitnotice_name;
		TextView tv_visitnotice_time;
		TextView tv_visitnotice_state;
		TextView tv_visitnotice_remark;
		TextView tv_visitnotice_zreo;
		ImageView img_button_menu;
	}

	/**
	 * @方法功能描述：初始化弹出框
	 */
	private void initPopWindow(View view,final CustomVisitNoticeModel model) {
		// 弹出菜单
		final TitlePopup titlePopup = new TitlePopup(mContext,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup reports the tapped entry by index, so the cases below must match the order in
		// which the three actions are added at the end of this method.
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// 处理弹出框的点击事件
				switch (position) {
					case 0:  //设置提醒
						Intent intent = new Intent(mContext, AddVisitNoticeActivity.class);
						// The whole record goes to the editing screen under the key "model", so
						// the model type must be something an Intent extra can carry.
						intent.putExtra("model",model);
						mContext.startActivity(intent);
						break;
					case 1://拨号联系
						// An empty phone number shows a toast instead of opening the dialer.
						if(!MsLStrUtil.isEmpty(model.getPhone())){
							Uri uri = Uri.parse("tel:"+model.getPhone());
							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still places the call.
							Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
							// NEW_TASK lets the dialer start even when mContext is not an Activity
							// context.
							callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(callIntent);
						}else{
							MsLToastUtil.showToast("没有找到电话号码！");
						}
						break;
					case 2:  //查看客户
						Intent intent3 = new Intent(mContext, CustomerDetailActivity.class);
						// Only the customer id is passed, under the key "id".
						intent3.putExtra("id",model.getCustid());
						mContext.startActivity(intent3);
						break;
				}
			}
		});
		titlePopup.addAction(new ActionItem(mContext, "设置提醒"));
		titlePopup.addAction(new ActionItem(mContext, "拨号联系"));
		titlePopup.addAction(new ActionItem(mContext, "查看客户"));
		// Anchors the popup to the tapped menu icon.
		titlePopup.show(view);
	}

}
