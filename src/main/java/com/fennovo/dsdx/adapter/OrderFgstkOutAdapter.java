/*
 * Shows OrderFgstkOutModel records as rows of item_prvcode_fragment, the same layout
 * PchsmstFgstAdapter fills. Each row gets the customer name, the date formatted as yyyy-MM-dd, the
 * order amount and the out amount. Amounts go through NumberUtils.formatPrice1 and the date
 * through CommonDateUtil.getStringByFormat1. Rows reuse a ViewHolder kept in the view tag.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.OrderFgstkOutModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class OrderFgstkOutAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderFgstkOutModel> mList;

    public OrderFgstkOutAdapter(Context mContext, List<OrderFgstkOutModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
	// A null list counts as empty, so no rows are shown.
	if (mList == null) {
	    return 0;
	}
	return mList.size();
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
	if (null == convertView) {
	    // A row is inflated against the parent without attaching it, and only when no recycled row
	    // is passed in.
	    convertView = LayoutInflater.from(mContext).inflate(
		    R.layout.item_prvcode_fragment, parent, false);
	    holder = new ViewHolder();
	    // The layout's ids name other fields: custname shows fcname, fAmt shows the order amount
	    // and getheramount shows the out amount.
	    holder.tv_out_fcname = (TextView) convertView
		    .findViewById(R.id.tv_prvaccount_custname);
	    holder.tv_out_date = (TextView) convertView
		    .findViewById(R.id.tv_prvaccount_date);
	    holder.tv_out_orderamount = (TextView) convertView
		    .findViewById(R.id.tv_prvaccount_fAmt);
	    holder.tv_outamount = (TextView) convertView
		    .findViewById(R.id.tv_prvaccount_getheramount);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	final OrderFgstkOutModel orderfo = mList.get(position);
	holder.tv_out_fcname.setText(orderfo.getFcname());
	// The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
	// hyphens.
	holder.tv_out_date.setText(CommonDateUtil.getStringByFormat1(orderfo.getfDate(), "yyyy-MM-dd"));
	holder.tv_out_orderamount.setText(NumberUtils.formatPrice1(orderfo.getOrder_amount()));
	holder.tv_outamount.setText(NumberUtils.formatPrice1(orderfo.getOutamount()));
	return convertView;
    }
    
    static class ViewHolder {
    	TextView tv_out_date;
    	TextView tv_out_fcname;
    	TextView tv_out_orderamount;
	    TextView tv_outamount;
    }
}
