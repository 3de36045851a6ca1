/*
 * Shows wallet ledger entries: name, date, an amount coloured by its sign, a bill number in
 * parentheses, a type text and a remark. getView reuses rows through a ViewHolder, and every field
 * is set on each bind, so a recycled row carries nothing over from the entry it showed before.
 * GetTypeName separately maps an integer type code to a label string.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.news.WalletDetailModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class MyWalletAdapter extends BaseAdapter {
	
	private Context mContext;

	private List<WalletDetailModel> mList;

	public MyWalletAdapter(Context context,List<WalletDetailModel> list){
		this.mContext = context;
		this.mList = list;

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
			
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_mywallet, parent, false);
			holder = new ViewHolder();
			holder.tv_subcom_uname = (TextView) convertView.findViewById(R.id.tv_subcom_uname);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.tv_suborder_comm = (TextView) convertView.findViewById(R.id.tv_suborder_comm);
			holder.tv_subcom_name = (TextView) convertView.findViewById(R.id.tv_subcom_name);
			holder.tv_otype = (TextView) convertView.findViewById(R.id.tv_otype);
			holder.tv_w_remark = (TextView) convertView.findViewById(R.id.tv_w_remark);
			convertView.setTag(holder);
		
		} else {
			
			holder = (ViewHolder) convertView.getTag();                
		}
		
		WalletDetailModel model = mList.get(position);
		holder.tv_subcom_uname.setText(model.getFname());
		holder.tv_order_time.setText(model.getFdate());
		if(!MsLStrUtil.isEmpty(model.getFamt())){
			// The emptiness check does not guard against non-numeric text; Double.parseDouble
			// throws NumberFormatException on it.
			double famt = Double.parseDouble(model.getFamt());
			// Only amounts above zero are red; "-12.5" and "0" both use the bg_green colour.
			if(famt>0){
				holder.tv_suborder_comm.setText(NumberUtils.formatPrice1(famt));
				holder.tv_suborder_comm.setTextColor(Color.RED);
			}else{
				holder.tv_suborder_comm.setText(NumberUtils.formatPrice1(famt));
				holder.tv_suborder_comm.setTextColor(mContext.getResources().getColor(R.color.bg_green));
			}
		}else{
			// The amount is cleared when absent, because a recycled row would otherwise show the
			// previous entry's value.
			holder.tv_suborder_comm.setText("");
		}
		
		if(!MsLStrUtil.isEmpty(model.getFbillno())){
			
				// A bill number "A1" is shown as "(A1)".
				holder.tv_subcom_name.setText("("+model.getFbillno()+")");
		}else{
			holder.tv_subcom_name.setText("");
		}
		
		holder.tv_otype.setText(model.getIsord());
		// String concatenation turns a null remark into "备注：null".
		holder.tv_w_remark.setText("备注："+model.getFremark());
		
		return convertView;
	}
	
	/**
	 * Codes 1, 2 and 3 get their own labels; 0 and any other code, such as 7, fall through to the
	 * default "订单利润".
	 */
	public String GetTypeName(int type){
		String otype = "订单利润";
		switch (type) {
		case 1:
			otype="经销商佣金";
			break;
		case 2:
			otype="抵扣现金";
			break;
		case 3:
			otype="提现";
			break;
		default:
			break;
		}
		return otype;
	}
	
	
	static class ViewHolder {
		public TextView tv_subcom_uname ; 

		public TextView tv_order_time ;
		public TextView tv_suborder_comm ;

		public TextView tv_subcom_name;
		public TextView tv_otype;
		public TextView tv_w_remark;


	}
}
