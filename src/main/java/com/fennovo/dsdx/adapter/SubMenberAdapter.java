/*
 * Lists subordinate members, with each row showing the avatar, user name, phone and registration
 * date from a MenberModel. Child views are cached in a ViewHolder held as the row's tag. On every
 * bind, the mtype value set through setType decides whether the row's second sub-layout is shown.
 * The phone button passes the member's number to the system dialer, and the message button's
 * handler is empty.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.MenberModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class SubMenberAdapter extends BaseAdapter {
	private Context mContext;
	private List<MenberModel> mList;
	private boolean scrollState=false;
	/**
	 * Defaults to 1, which hides the second sub-layout; only 0 shows it.
	 */
	private int mtype=1;
	private MyApplication application;
	public SubMenberAdapter(Context context, List<MenberModel> data) {
		this.mContext = context;
		this.mList = data;
	}

	public SubMenberAdapter(Context context, List<MenberModel> data,MyApplication applications) {
		this.mContext = context;
		this.mList = data;
		this.application=applications;
	}
	
	public void setScrollState(boolean scrollState) {
		this.scrollState = scrollState;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_submnber_list, parent, false);
			holder = new ViewHolder();

			holder.designer_Icon = (ImageView) convertView
					.findViewById(R.id.img_sub_u_logo);
			holder.tv_designer_name = (TextView) convertView.findViewById(R.id.tv_designer_name);
			holder.tv_designer_type=(TextView) convertView.findViewById(R.id.tv_designer_type);
			holder.tv_tel_numbers=(TextView) convertView.findViewById(R.id.tv_tel_numbers);
			holder.designer_distance = (TextView) convertView.findViewById(R.id.designer_distance);// 距离
			holder.tv_m_regtime=(TextView) convertView.findViewById(R.id.tv_m_regtime);

			holder.layout_submenber1=(LinearLayout) convertView.findViewById(R.id.layout_submenber1);
			holder.layout_submenber2=(LinearLayout) convertView.findViewById(R.id.layout_submenber2);
			holder.btn_m_im=(Button) convertView.findViewById(R.id.btn_m_im);
			holder.btn_m_tel=(Button) convertView.findViewById(R.id.btn_m_tel);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MenberModel md = mList.get(position);
		String headimg= md.getUser_avatar();
		// When there is an avatar URL, the image loads with menber_icon as its placeholder.
		// Without one, the placeholder is set directly so a recycled row drops the previous
		// member's avatar.
		if(!MsLStrUtil.isEmpty(headimg)){
			UILUtils.displayImageWithLoadingPicture1(headimg, holder.designer_Icon, R.drawable.menber_icon);
		}else{
			holder.designer_Icon.setImageResource(R.drawable.menber_icon);
		}
		holder.tv_designer_name.setText(md.getUser_name());
		holder.tv_designer_name.setTag(null);
		holder.tv_tel_numbers.setText(md.getUser_tel());
		// The registration time is shown as a date only, in year-month-day form with no time of
		// day.
		holder.tv_m_regtime.setText(CommonDateUtil.getStringByFormat1(md.getUser_regtime(),"yyyy-MM-dd"));
		holder.designer_Icon.setTag("1");
		// Visibility is set in both branches because a recycled row would otherwise keep the value
		// from its last position.
		if(mtype==0){
			holder.layout_submenber2.setVisibility(View.VISIBLE);
		}else{
			holder.layout_submenber2.setVisibility(View.GONE);
		}

		holder.btn_m_im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		holder.btn_m_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//打电话
				if(!MsLStrUtil.isEmpty(md.getUser_tel())){
					// ACTION_DIAL only opens the dialer with the number filled in and places no
					// call. FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an
					// Activity. The number is read from the captured member at tap time, and an
					// empty number does nothing.
					Uri uri = Uri.parse("tel:" + md.getUser_tel());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}

			}
		});



		return convertView;
	}
	/**
	 * The new type is read only when rows are next bound, so rows already on screen keep their old
	 * visibility until the list is refreshed, for example with notifyDataSetChanged.
	 */
	public void setType(int type){
		this.mtype=type;

	}
	/**
	 * Caches the child views found when a row is inflated.
	 */
	static class ViewHolder {
		RatingBar rate;
		TextView rate_numbers;
		ImageView designer_Icon;
		TextView tv_designer_name;
		TextView tv_designer_type;
		TextView  designer_distance;
		TextView tv_tel_numbers;
		TextView tv_m_regtime;
		TextView comments;

		LinearLayout layout_submenber1;
		LinearLayout layout_submenber2;
		Button btn_m_im,btn_m_tel;
		
	}

}
