/*
 * Shows PchsmstFgstkinModel records as rows of item_prvcode_fragment, the layout
 * OrderFgstkOutAdapter also fills. Each row gets the supplier name from getFprvname, the date as
 * yyyy-MM-dd, fAmt and the in amount. Amounts are formatted by NumberUtils.formatPrice1 and the
 * date by CommonDateUtil.getStringByFormat1. Recycled rows reuse the ViewHolder stored in their
 * tag.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.PchsmstFgstkinModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class PchsmstFgstAdapter extends BaseAdapter {

    private Context mContext;
    private List<PchsmstFgstkinModel> mList;

    public PchsmstFgstAdapter(Context mContext, List<PchsmstFgstkinModel> mList) {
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
	    // The layout's ids name other fields: custname shows fprvname and getheramount shows the
	    // in amount.
	    holder.tv_pchsmstfgst_fprvname = (TextView) convertView
		    .findViewById(R.id.tv_prvaccount_custname);
	    holder.tv_pchsmstfgst_date = (TextView) convertView
		    .findViewById(R.id.tv_prvaccount_date);
	    holder.tv_pchsmstfgst_fAmt = (TextView) convertView
		    .findViewById(R.id.tv_prvaccount_fAmt);
	    holder.tv_pchsmstfgst_inamount = (TextView) convertView
		    .findViewById(R.id.tv_prvaccount_getheramount);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	final PchsmstFgstkinModel pchsmstfgst = mList.get(position);
	holder.tv_pchsmstfgst_fprvname.setText(pchsmstfgst.getFprvname());
	// The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
	// hyphens.
	holder.tv_pchsmstfgst_date.setText(CommonDateUtil.getStringByFormat1(pchsmstfgst.getfDate(), "yyyy-MM-dd"));
	holder.tv_pchsmstfgst_fAmt.setText(NumberUtils.formatPrice1(pchsmstfgst.getfAmt()));
	holder.tv_pchsmstfgst_inamount.setText(NumberUtils.formatPrice1(pchsmstfgst.getInamount()));
	return convertView;
    }

    static class ViewHolder {
    	TextView tv_pchsmstfgst_fprvname;
    	TextView tv_pchsmstfgst_date;
    	TextView tv_pchsmstfgst_fAmt;
	    TextView tv_pchsmstfgst_inamount;
    }
}
