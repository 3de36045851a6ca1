/*
 * Binds a list of AddressModel rows to item views showing the receiver, a masked mobile number and
 * the area followed by the street, with a radio button that marks the default address. The adapter
 * handles no actions itself: the radio button and the edit and delete buttons each pass an action
 * constant from AdListActivity and the row's address id to the IAddressCallback given at
 * construction. Row views are recycled through a ViewHolder kept in the view's tag.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.AdListActivity;
import com.fennovo.dsdx.comminterface.IAddressCallback;
import com.fennovo.dsdx.model.AddressModel;
import com.fennovo.dsdx.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddressModel> mList;
    private AbImageLoader mAbImageLoader = null;
    private IAddressCallback mCallback;
    /**
     * Static, so it is shared by every instance; the constructor replaces it with an empty map, so
     * each new adapter resets what getIsSelected returns to all callers.
     */
    private static HashMap<Integer, Boolean> isSelected;


    public AddressAdapter(Context context, List<AddressModel> mList, IAddressCallback iAddressCallback) {
        this.mContext = context;
        this.mList = mList;
        mCallback = iAddressCallback;
        // 创建ImageLoader对象
        mAbImageLoader = AbImageLoader.getInstance(context);
        isSelected = new HashMap<Integer, Boolean>();

    }

    /**
     * Sets position 0 to size minus 1 to false in the shared map.
     */
    private void initDate() {
        for (int i = 0; i < mList.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView, which index the list directly, are
        // then not called.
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
        // The row position serves as the id, so ids change whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners created below can use it; every bind replaces those
        // listeners, so a recycled view always reports the address it now shows.
        final AddressModel address = mList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ad_list, parent, false);
            holder = new ViewHolder();
            holder.items_ad_name = (TextView) convertView.findViewById(R.id.tv_ad_name);
            holder.items_ad_mobphone = (TextView) convertView.findViewById(R.id.tv_ad_mobphone);
            holder.items_ad_address = (TextView) convertView.findViewById(R.id.tv_ad_address);
            holder.cb_ad_Check = (RadioButton) convertView.findViewById(R.id.cb_ab_default);
            holder.btn_ad_edit = (Button) convertView.findViewById(R.id.btn_ad_edit);
            holder.btn_ad_delete = (Button) convertView.findViewById(R.id.btn_ad_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.items_ad_name.setText(address.getReceiver());
        holder.items_ad_mobphone.setText(CommonUtil.GetHideMobileNo(address.getMob_phone()));
        // Area info and street are joined with no separator.
        holder.items_ad_address.setText(address.getAreainfo() + address.getAddress());

        holder.cb_ad_Check.setTag(mList.get(position).getAddress_id());

        holder.cb_ad_Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCallback.AddressEditClick(AdListActivity.DEFAULT_ADDRESS, address.getAddress_id());
            }
        });
        // The checked state is set from is_default on every bind (1 means default), so after a
        // click the row shows the server's default only when the data changes and the list is
        // redrawn.
        holder.cb_ad_Check.setChecked(address.getIs_default() == 1);
        holder.btn_ad_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.AddressEditClick(AdListActivity.EDITE_ADDRESS, address.getAddress_id());
            }
        });
        holder.btn_ad_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.AddressEditClick(AdListActivity.DELETE_ADDRESS, address.getAddress_id());
            }
        });

        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the map shared by all AddressAdapter instances.
     */
    public static void setIsSelected(
            HashMap<Integer, Boolean> isSelected) {
        AddressAdapter.isSelected = isSelected;
    }

    /**
     * Public and static so callers holding a row's tag can reach cb_ad_Check.
     */
    public static class ViewHolder {
        TextView items_ad_name, items_ad_mobphone, items_ad_address;
        public RadioButton cb_ad_Check;
        Button btn_ad_edit, btn_ad_delete;
    }

}
