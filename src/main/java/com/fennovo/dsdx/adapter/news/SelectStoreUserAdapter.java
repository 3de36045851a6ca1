/*
 * Shows a plain list of store users, one user name per row, using the item_selectattr row layout.
 * A null list is shown as empty. Row views are recycled through a holder kept in each view's tag.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;

import java.util.List;

public class SelectStoreUserAdapter extends BaseAdapter {
    private Context mContext;
    private List<User> mList;
    private MyApplication application;

    public SelectStoreUserAdapter(Context context, List<User> list) {
        mContext = context;
        mList = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are bound with TypeAdapter.ViewHolder rather than this file's own holder, so every
        // tag set or read here must be of that type.
        TypeAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selectattr, parent, false);
            holder = new TypeAdapter.ViewHolder();
            holder.tv_attrval = (TextView) convertView.findViewById(R.id.tv_attrval);
            convertView.setTag(holder);
        } else {
            holder = (TypeAdapter.ViewHolder) convertView.getTag();
        }
        // The user is read by position with no bounds check, so position must be below getCount.
        User user = mList.get(position);
        // Only the user name is shown. The item id is the row position, so a caller that needs the
        // User should look it up with getItem.
        holder.tv_attrval.setText(user.getUser_name());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_attrval;
    }
}
