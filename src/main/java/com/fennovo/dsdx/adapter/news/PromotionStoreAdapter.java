/*
 * Backs a ListView of distribution stores, where each row shows the store logo, name, contact name
 * and phone, plus a checkbox that selects the store. A row's checked state lives in the model's
 * state field, where 1 means checked and any other value unchecked, so the selection survives view
 * recycling. Ticking or unticking writes that field and posts a MessageEvent, with which set to
 * 1066 and the changed model as content, on the default EventBus. configCheckSelect sets every
 * model's state at once and remove drops one entry; neither refreshes the list, so callers follow
 * them with notifyDataSetChanged.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PromotionStoreModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分销店铺
 */

public class PromotionStoreAdapter extends BaseAdapter {
    private HashMap<Integer, Integer> isCheckMap = null;
    private Context mContext;
    private List<PromotionStoreModel> mList;
    private MyApplication application;

    public PromotionStoreAdapter(Context context, List<PromotionStoreModel> list) {
        mContext = context;
        mList = list;
        application = MyApplication.getApplicationInstance();
        isCheckMap = new HashMap<>();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_promotion_store_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_user_avatar = convertView.findViewById(R.id.iv_user_avatar);
            viewHolder.txt_store_name = convertView.findViewById(R.id.txt_store_name);
            viewHolder.txt_user_name = convertView.findViewById(R.id.txt_user_name);
            viewHolder.txt_user_tel = convertView.findViewById(R.id.txt_user_tel);
            viewHolder.txt_promotion_groupname = convertView.findViewById(R.id.txt_promotion_groupname);
            viewHolder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
            // Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PromotionStoreModel model = mList.get(position);
        String store_logo = model.getStore_logo();
        // Both branches set an image, so a recycled row never keeps an earlier store's logo; when
        // the logo is reported empty, the default store icon is used.
        if (!MsLStrUtil.isEmpty(store_logo)) {
            UILUtils.displayImageWithLoadingPicture1(store_logo, viewHolder.iv_user_avatar, R.drawable.store_dlogo_icon);
        } else {
            viewHolder.iv_user_avatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
        }
        viewHolder.txt_store_name.setText(model.getStore_name());
        viewHolder.txt_user_name.setText(model.getName());
        viewHolder.txt_user_tel.setText(model.getPhone());
        // Each bind installs a new listener that replaces the old one, so a recycled checkbox
        // writes to the model at its current position, which the final position parameter
        // captures.
        viewHolder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    // The model, not the checkbox, holds the selection: 1 marks the store selected
                    // and 0 unselected.
                    mList.get(position).setState(1);
                } else {
                    mList.get(position).setState(0);
                }
                MessageEvent mMessageEvent = new MessageEvent("更新活动参与店铺数据");
                mMessageEvent.setContent(mList.get(position));
                mMessageEvent.setWhich(1066);
                // Subscribers recognise this update by which 1066; the content is the same model
                // object held in the list, not a copy made here.
                EventBus.getDefault().post(mMessageEvent);
            }
        });
        // Any state other than 1 is shown unchecked.
        if (model.getState() == 1) {
            viewHolder.cbCheck.setChecked(true);
        } else {
            viewHolder.cbCheck.setChecked(false);
        }
        return convertView;
    }

    public void configCheckSelect(int state) {
        // Writes the same state into every model, for example 1 to select all or 0 to clear all;
        // rows change on screen only once the list is redrawn.
        for (int index = 0; index < mList.size(); index++) {
            mList.get(index).setState(state);
        }
    }

    /**
     * The int overload of List.remove removes by index. The view is not refreshed here.
     */
    public void remove(int position) {
        // Later entries shift down by one, so positions captured by rows that are already bound
        // point at the next entry until those rows are bound again.
        mList.remove(position);
    }

    public HashMap<Integer, Integer> getCheckMap() {
        return isCheckMap;
    }

    public static class ViewHolder {
        //商户LOGO
        ImageView iv_user_avatar;
        //商户名称
        TextView txt_store_name;
        //负责人
        TextView txt_user_name;
        //商户电话
        TextView txt_user_tel;
        //所在分组
        TextView txt_promotion_groupname;
        //item选中与否对应的Checkbox
        public CheckBox cbCheck;
        //删除
        LinearLayout ll_browse_checkbox;
    }
}
