/*
 * Lists a user's addresses for choosing one. The row whose address id equals the selected id gets
 * a check mark and red name and phone, and edit and select taps go back through an
 * IAddressCallback. The selected id comes from the constructor and can be changed with
 * SetSelected, but getView is the only place that draws it, so the list must be refreshed after a
 * change. Each holder keeps the row's original text colors, so a recycled row that was red can be
 * set back.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.AdSelectListActivity;
import com.fennovo.dsdx.comminterface.IAddressCallback;
import com.fennovo.dsdx.model.AddressModel;
import com.fennovo.dsdx.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {

    //上下文
    private Context mContext;
    //数据源
    private List<AddressModel> mList;
    //接口回调
    private IAddressCallback mCallback;
    //包含所有item的checkbox的选中状态
    private static HashMap<Integer, Boolean> isSelected;

    /**
     * Compared with each row's address id in getView. An id that no row has leaves every row
     * unhighlighted.
     */
    private int selected = 0;

    public SelectAddressAdapter(Context context, List<AddressModel> datas, IAddressCallback callback, int adid) {
        this.mContext = context;
        this.mList = datas;
        this.mCallback = callback;
        this.selected = adid;
        isSelected = new HashMap<Integer, Boolean>();
    }

    //初始化isSelected的数据
    private void initDate() {
        for (int i = 0; i < mList.size(); i++) {
            getIsSelected().put(i, false);
        }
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
        ViewHolder holder = null;
        // Final so that both click listeners created below capture this row's address.
        final AddressModel mad = mList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adselect_list, parent, false);
            holder = new ViewHolder();
            //地址相关
            holder.items_ads_name = (TextView) convertView.findViewById(R.id.tv_ads_name);
            holder.items_ads_mobphone = (TextView) convertView.findViewById(R.id.tv_ads_mobphone);
            // The colors are read right after inflation, before any red is applied, so they hold
            // the layout's own colors for unselected rows.
            holder.nameColors = holder.items_ads_name.getTextColors();
            holder.mobphoneColors = holder.items_ads_mobphone.getTextColors();
            holder.ads_default_address = (TextView) convertView.findViewById(R.id.tv_ads_default_address);
            holder.items_ads_address = (TextView) convertView.findViewById(R.id.tv_ads_address);
            holder.selected = (ImageView) convertView.findViewById(R.id.iv_ads_selected);
            holder.fl_ad_edit = (LinearLayout) convertView.findViewById(R.id.fl_ad_edit);
            holder.fl_ad_select = (FrameLayout) convertView.findViewById(R.id.fl_ad_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility and both colors, so a reused row that showed the selected
        // address does not carry its red over.
        if (selected == mad.getAddress_id()) {
            holder.selected.setVisibility(View.VISIBLE);
            holder.items_ads_name.setTextColor(Color.RED);
            holder.items_ads_mobphone.setTextColor(Color.RED);
        } else {
            holder.selected.setVisibility(View.GONE);
            holder.items_ads_name.setTextColor(holder.nameColors);
            holder.items_ads_mobphone.setTextColor(holder.mobphoneColors);
        }

        // The default badge is shown only for the default address.
        if (mad.getIs_default() == 1) {
            holder.ads_default_address.setVisibility(View.VISIBLE);

        } else {
            holder.ads_default_address.setVisibility(View.GONE);
        }

        holder.items_ads_name.setText(mad.getReceiver());
        // The phone number goes through CommonUtil.GetHideMobileNo rather than being shown as
        // stored.
        holder.items_ads_mobphone.setText(CommonUtil.GetHideMobileNo(mad.getMob_phone()));
        // Area info and street address are joined with no separator between them.
        holder.items_ads_address.setText(mad.getAreainfo() + mad.getAddress());

        // The listeners are replaced on every bind, so on a recycled row a tap reports the address
        // now shown, not the one from an earlier position.
        holder.fl_ad_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EDITE_ADDRESS is sent from the edit area and SELECT_ADDRESS from the select area,
                // each with the address id.
                mCallback.AddressEditClick(AdSelectListActivity.EDITE_ADDRESS, mad.getAddress_id());
            }
        });

        holder.fl_ad_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.AddressEditClick(AdSelectListActivity.SELECT_ADDRESS, mad.getAddress_id());
            }
        });


        return convertView;
    }


    public static class ViewHolder {
        TextView items_ads_name;
        TextView items_ads_mobphone;
        ColorStateList nameColors;
        ColorStateList mobphoneColors;
        TextView ads_default_address;
        TextView items_ads_address;
        private ImageView selected;
        LinearLayout fl_ad_edit;
        FrameLayout fl_ad_select;

    }

    /**
     * Returns the shared static map as left by the most recent constructor.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Only stores the id. The highlight moves once the adapter is notified and getView runs again.
     */
    public void SetSelected(int adid) {
        this.selected = adid;
    }


}
