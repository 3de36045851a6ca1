/*
 * Binds a list of UserPointModel records to item_point_list rows, one row per record, and reuses
 * inflated rows through a ViewHolder kept in each row's tag. getView reads each record's type
 * twice: GetPointTypeName turns it into a label, and the same value decides the sign and colour of
 * the points text.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.UserPointModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

/**
* 积分明细列表的适配器，继承自BaseAdapter
*/
public class PointAdapter extends BaseAdapter {
	
	/**
	 * Held by reference as given; getCount treats null as empty, while getItem and getView index
	 * it directly.
	 */
	private List<UserPointModel> mList;
	private Context mContext;

	public PointAdapter(Context context, List<UserPointModel> list) {
		mContext = context;
		mList = list;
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
		// A null convertView means a new row: its three TextViews are looked up once and cached in
		// the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
			R.layout.item_point_list, parent, false);			
			holder = new ViewHolder();

			holder.tv_ptype_name = (TextView) convertView
					.findViewById(R.id.tv_ptype_name);
			holder.tv_point_time = (TextView) convertView
					.findViewById(R.id.tv_point_time);
			holder.tv_item_point = (TextView) convertView
					.findViewById(R.id.tv_item_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserPointModel model = mList.get(position);
		holder.tv_ptype_name.setText(GetPointTypeName(model.getType()));
		holder.tv_point_time.setText(CommonDateUtil.getFormatDetatime(model.getCreatetime()));
		// Only type -1 is a deduction, shown with a "-" prefix in red; every other type, unknown
		// ones included, gets "+" and bg_green. Both branches set the colour, so a recycled row
		// never keeps the previous row's colour.
		if(model.getType() == -1){
			///消费抵扣
			holder.tv_item_point.setText("-" + NumberUtils.formatPrice2(model.getPoint()));
			holder.tv_item_point.setTextColor(Color.RED);
		}else{
			holder.tv_item_point.setText("+" + NumberUtils.formatPrice2(model.getPoint()));
			holder.tv_item_point.setTextColor(mContext.getResources().getColor(R.color.bg_green));
		}
		return convertView;
	}
	
	
	static class ViewHolder {
		 TextView tv_ptype_name;
		 TextView tv_point_time;
		 TextView tv_item_point;		
	}
	/**
	 * Maps a point type code to its display label; codes other than -1 and 1 to 9 match no case
	 * and return the empty string.
	 */
	private String GetPointTypeName(final int type){
		String typeName = "";
		switch (type) {
			case -1:// 消费
				typeName = "积分抵现";
				break;
			case 1:// 新用户注册
				typeName = "新用户注册";
				break;
			case 2:// 邀请新用户
				typeName = "邀请新用户";
				break;
			case 3:// 邀请经销商
				typeName = "邀请经销商";
				break;
			case 4:// 邀请服务人员
				typeName = "邀请服务人员";
				break;
			case 5:// 分享商品
				typeName = "分享商品或快报";
				break;
			case 6:// 签到领取积分
				typeName = "签到领积分";
				break;
			case 7:// 购买商品
				typeName = "购买商品";
				break;
			case 8:// 完善资料
				typeName = "完善资料";
				break;
			case 9:
				typeName = "取消订单返还积分";
				break;
		}
		return typeName;
		
	}
}
