/*
 * Supplies list rows for coupons, one row per CouponModel in the supplied list, inflating
 * item_coupon and recycling rows through a ViewHolder stored as the view's tag. Each row shows the
 * formatted coupon amount, the minimum spend and the usage window.
 */
package com.fennovo.dsdx.adapter.news.adapter2022;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CouponModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class CouponDialogAdapter extends BaseAdapter {

private Context mContext;
	
	private MyApplication application;

	/**
	 * Held by reference, not copied; a null list makes getCount report zero rows.
	 */
	private List<CouponModel> mList;
	
	
	public CouponDialogAdapter(Context context,List<CouponModel> list){
		this.mContext = context;
		this.mList = list;
		this.application = MyApplication.getApplicationInstance();
		
	}

	@Override
	public int getCount() {
		if(mList==null){
		return 0;
		}else{
		return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a new row is inflated; a recycled convertView already
		// carries its ViewHolder in its tag, which saves the findViewById calls.
		final ViewHolder holder;
        if (convertView == null) {
        	
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent,false);
            holder = new ViewHolder();
            holder.tv_coupon_price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            holder.tv_coupon_limit_amount = (TextView) convertView.findViewById(R.id.tv_coupon_limit_amount);
            holder.txt_coupon_time = (TextView) convertView.findViewById(R.id.txt_coupon_time);
            holder.txt_add = (TextView) convertView.findViewById(R.id.txt_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        CouponModel mcoupon = mList.get(position);
        
        holder.tv_coupon_price.setText(NumberUtils.formatPrice2(mcoupon.getAmount()));
        // Shows the minimum spend as 满N元可用, e.g. a limit amount of 100 gives 满100元可用 (usable from
        // 100 yuan).
        holder.tv_coupon_limit_amount.setText("满"+mcoupon.getLimit_amount()+"元可用");
        // Both ends of the usage window are formatted as yyyy-MM-dd and joined by a single hyphen,
        // so the row reads begin-end.
        holder.txt_coupon_time.setText(CommonDateUtil.getStringByFormat1(mcoupon.getUse_beginTime(), "yyyy-MM-dd")+"-"+CommonDateUtil.getStringByFormat1(mcoupon.getUse_endTime(), "yyyy-MM-dd"));
        
        return convertView;
	}
	
	static class ViewHolder {
		ImageView img_goods_menu_logo;
		TextView tv_coupon_price;
		TextView txt_add;
		TextView tv_coupon_limit_amount;
		TextView txt_coupon_time;
		TextView txt_coupon_state;

    }

}
