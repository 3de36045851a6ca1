/*
 * Lists users with an avatar, a name and a checkbox for picking several of them. The selection
 * lives in isCheckMap, keyed by user id with 1 for checked and 0 for unchecked, rather than in the
 * recycled CheckBox views. configCheckMap seeds the map, each checkbox listener writes to it, and
 * getView reads it back to set the box. Callers read the choice through getCheckMap, which returns
 * the live map itself. A change made through configCheckMap appears in a row only after getView
 * runs again for it.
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
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

public class ProjectUserScreenAdapter extends BaseAdapter {

    private Context mContext;

    private List<User> mList;

    private MyApplication application;

    /*批量管理*/
    private boolean IsShow = false;

    /**
     * Keys are user ids, so two list entries with the same id share one checked state.
     */
    private HashMap<Integer, Integer> isCheckMap = null;

    public ProjectUserScreenAdapter(Context context, List<User> users) {
        this.mContext = context;
        this.mList = users;
        application = MyApplication.getApplicationInstance();

        isCheckMap = new HashMap<Integer, Integer>();

        // Starts with every user in the list unchecked.
        configCheckMap(0);
    }

    @Override
    public int getCount() {
        if (mList == null)
            return 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_project_user_screen, parent,
                    false);
            holder = new ViewHolder();
            holder.iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            holder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);

            holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbCheckBox);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User userModel = mList.get(position);
        String logo = userModel.getUser_avatar();
        if (!MsLStrUtil.isEmpty(logo)) {
            // An empty avatar falls back to the default logo drawable, which also replaces an
            // avatar left on a recycled row.
            UILUtils.displayImageLogo(mContext, logo, holder.iv_user_avatar, R.drawable.store_dlogo_icon);
        } else {
            holder.iv_user_avatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
        }
        holder.txt_user_name.setText(userModel.getUser_name());

        //批量操作
        holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckMap.put(userModel.getUser_id(), 1);
                } else {
                    isCheckMap.put(userModel.getUser_id(), 0);
                }
            }
        });
        // An id absent from the map, for instance one added to the list after construction, shows
        // unchecked.
        if (isCheckMap.containsKey(userModel.getUser_id()) && isCheckMap != null) {
            if (isCheckMap.get(userModel.getUser_id()) == 1) {
                holder.cbCheck.setChecked(true);
            } else {
                holder.cbCheck.setChecked(false);
            }

        } else {
            holder.cbCheck.setChecked(false);
        }


        return convertView;
    }


    /**
     * Puts the given value for every user currently in mList, e.g. 1 to select all or 0 to clear;
     * users added to the list later get no entry.
     */
    public void configCheckMap(int bln) {

        for (int i = 0; i < mList.size(); i++) {
            isCheckMap.put(mList.get(i).getUser_id(), bln);

        }

    }

    /**
     * Removes the user from the list only; isCheckMap keeps that user's entry.
     */
    public void remove(int postion) {
        mList.remove(postion);
    }

    /**
     * Returns the map itself, so the caller sees later checkbox changes and can alter the
     * adapter's selection.
     */
    public HashMap<Integer, Integer> getCheckMap() {

        return isCheckMap;
    }

    public void ShowCheck(boolean bolshow) {
        IsShow = bolshow;
    }

    public static class ViewHolder {

        ImageView iv_user_avatar;
        TextView txt_user_name;

        public CheckBox cbCheck;
        LinearLayout ll_browse_checkbox;

    }
}
