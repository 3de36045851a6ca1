/*
 * Lists the commission and cash records of subordinates. Each row shows the account, the creation
 * time, the signed and coloured amount, the user name in parentheses when there is one, and a type
 * label from GetTypeName. Child views are cached in a ViewHolder kept as the row's tag.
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
import com.fennovo.dsdx.model.OrderModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

/**
 * 下级佣金适配器
 */
public class SubOrderCommissionAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderModel> mList;
	/**
	 * 初始化Views
	 * 
	 * @param context
	 * @param data
	 */
	public SubOrderCommissionAdapter(Context context, List<OrderModel> data) {

		this.mContext = context;
		this.mList = data;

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
		// Only new rows are inflated and searched; recycled rows reuse the holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_suborder_commission, parent, false);
			holder = new ViewHolder();
			holder.tv_subcom_uname = (TextView) convertView.findViewById(R.id.tv_subcom_uname); // 业务员
			holder.tv_order_time = (TextView)convertView.findViewById(R.id.tv_order_time);
			holder.tv_suborder_comm =(TextView)convertView.findViewById(R.id.tv_suborder_comm);// 金额
			holder.tv_subcom_name=(TextView) convertView.findViewById(R.id.tv_subcom_name);
			holder.tv_otype = (TextView)convertView.findViewById(R.id.tv_otype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderModel model = mList.get(position);
		holder.tv_subcom_uname.setText(model.getUser_acct());
		holder.tv_order_time.setText(CommonDateUtil.getFormatDetatime(model.getCreate_time()));

		// 抵扣现金、提现、业务员加盟费显示为红色
		if(model.getType()==2||model.getType()==3||model.getType()==7) {
			holder.tv_suborder_comm.setText(NumberUtils.formatPrice1(model.getCommission()));
			holder.tv_suborder_comm.setTextColor(Color.RED);
		}else{
			if(model.getCommission()>0){
				holder.tv_suborder_comm.setText("+"+NumberUtils.formatPrice1(model.getCommission()));
			}else{
				holder.tv_suborder_comm.setText(NumberUtils.formatPrice1(model.getCommission()));
			}
			holder.tv_suborder_comm.setTextColor(mContext.getResources().getColor(R.color.bg_green));
		}


		// The empty case clears the text, since a recycled row would otherwise show the previous
		// record's name.
		if(!MsLStrUtil.isEmpty(model.getUser_name())){
			holder.tv_subcom_name.setText("(" + model.getUser_name() + ")");
		}else{
			holder.tv_subcom_name.setText("");
		}

		holder.tv_otype.setText(GetTypeName(model.getType()));
		return convertView;
	}
	//现金类型 1经销商佣金2抵扣现金3提现5退款6预存金7业务员加盟费8返现9小程序返现10分销商返现11店铺认证返现12ERP返现，其他为订单利润
	public String GetTypeName(int typeID) {
		switch (typeID) {
		case 12: // ERP返现
			return "ERP返现";
		case 9: // 小程序返现
			return "小程序返现";
		case 1://经销商佣金
			return "经销商佣金";
		case 2://抵扣现金
			return "抵扣现金";
		case 3://提现
			return "提现";
		case 5:
			return "退款";
		case 6:
			return "预存金";
		case 8://返现
			return "返现";
		case 10: // 分销商返现
			return "分销商返现";
		case 7:// 业务员加盟费
			return "业务员加盟费";
		case 11://店铺认证返现
			return "店铺认证返现";
		default:
			return "订单利润";
		}
	}





	/**
	 * Holds the five label views looked up once when the row is inflated.
	 */
	static class ViewHolder {
		TextView tv_subcom_uname;
		TextView tv_order_time;
		TextView tv_suborder_comm;
		TextView tv_subcom_name;
		TextView tv_otype;

	}

}
