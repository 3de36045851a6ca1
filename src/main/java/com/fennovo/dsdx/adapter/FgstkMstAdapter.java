/*
 * Fills list rows from a list of FgstkMstModel records. getCount treats a null list as empty.
 * getView inflates item_prvcode_fragment once per new row and keeps the row's four text views in a
 * ViewHolder tag. It then writes the model's category name, barcode, size and quantity into those
 * views.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.FgstkMstModel;

import java.util.List;

public class FgstkMstAdapter extends BaseAdapter {

    private Context mContext;
    private List<FgstkMstModel> mList;

    public FgstkMstAdapter(Context context, List<FgstkMstModel> list) {
        this.mContext = context;
        this.mList = list;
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
    public View getView(int position, View view, ViewGroup parent) {
        // A new row inflates the layout and looks up its views once. A recycled row takes the
        // holder from its tag, so binding it runs no findViewById.
        ViewHolder mViewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_prvcode_fragment, parent, false);
            mViewHolder = new ViewHolder();

            mViewHolder.tv_fgstmst_gcat_name = (TextView) view.findViewById(R.id.tv_prvaccount_custname);
            mViewHolder.tv_fgstmst_barcode = (TextView) view.findViewById(R.id.tv_prvaccount_date);
            mViewHolder.tv_fgstmst_size = (TextView) view.findViewById(R.id.tv_prvaccount_fAmt);
            mViewHolder.tv_fgstmst_fQty = (TextView) view.findViewById(R.id.tv_prvaccount_getheramount);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        FgstkMstModel model = mList.get(position);
        mViewHolder.tv_fgstmst_gcat_name.setText(model.getGcat_name());
        // The colours are set on every bind, so a reused row always shows the barcode in green and
        // the quantity in gray.
        mViewHolder.tv_fgstmst_barcode.setTextColor(mContext.getResources().getColor(R.color.aap_bg_green));
        mViewHolder.tv_fgstmst_barcode.setText(model.getBarcode());
        mViewHolder.tv_fgstmst_size.setText(model.getSize());
        mViewHolder.tv_fgstmst_fQty.setTextColor(mContext.getResources().getColor(R.color.gray));
        // Concatenating an empty string turns the quantity into a String, so setText receives text
        // rather than a number.
        mViewHolder.tv_fgstmst_fQty.setText(model.getfQty()+"");
        return view;
    }

    /**
     * The field names follow this adapter, while the views they hold are found by the
     * tv_prvaccount ids of the inflated layout.
     */
    static class ViewHolder {
        TextView tv_fgstmst_gcat_name;
        TextView tv_fgstmst_barcode;// 代号
        TextView tv_fgstmst_size;
        TextView tv_fgstmst_fQty;
    }

}
