/*
 * Shows ProfitandlossModel records in item_profitandloss_fragment rows, one row per record, with a
 * ViewHolder in the view tag so that recycled rows reuse their four TextViews. Income, total and
 * expenditure go through NumberUtils.formatPrice1, and the date string is shown exactly as the
 * model returns it.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.ProfitandlossModel;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

/**
 * 简要描述:损益
 */
public class ProfitandlossAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference; getCount returns 0 for null, but getItem and getView index it without
	 * that check.
	 */
	private List<ProfitandlossModel> mList;// 数据源   
	private Context mContext;// 上下文对象   
	

	
	public ProfitandlossAdapter(Context context, List<ProfitandlossModel> list) {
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
		ViewHolder mHolder;
		// Only a fresh row is inflated and searched for its views; a recycled row's tag already
		// holds the holder built here.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profitandloss_fragment,parent,false);
			mHolder = new ViewHolder();
			mHolder.tv_profitandloss_date = (TextView) convertView.findViewById(R.id.tv_pro_time);
			mHolder.tv_profitandloss_income = (TextView) convertView.findViewById(R.id.tv_profitandloss_income);
			mHolder.tv_profitandloss_total = (TextView) convertView.findViewById(R.id.tv_profitandloss_total);
			mHolder.tv_profitandloss_expenditure =(TextView) convertView.findViewById(R.id.tv_profitandloss_expenditure);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on every call, so no text from the row's previous record
		// remains.
		ProfitandlossModel model = mList.get(position);
		mHolder.tv_profitandloss_income.setText(NumberUtils.formatPrice1(model.getIncome()));
		mHolder.tv_profitandloss_date.setText(model.getfDate());
		mHolder.tv_profitandloss_total.setText(NumberUtils.formatPrice1(model.getTotal()));
		mHolder.tv_profitandloss_expenditure.setText(NumberUtils.formatPrice1(model.getExpenditure()));
		
		return convertView;
	}
	/**
	 * 存放控件 的ViewHolder
	 */
	static class ViewHolder {
		 TextView tv_profitandloss_date,tv_profitandloss_income,tv_profitandloss_total,tv_profitandloss_expenditure;
	}

	   
}
