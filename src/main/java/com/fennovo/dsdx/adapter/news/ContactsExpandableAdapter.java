/*
 * Feeds an expandable list with contact groups: each group row shows the group name, a friend
 * count and an arrow icon that follows the expanded state, and each child row shows one friend's
 * name and avatar. Group and child counts are read from the list of group models given to the
 * constructor at the moment the list view asks for them. Both row builders recycle views through a
 * holder stored in the view's tag and inflate a separate layout for groups and for children. The
 * holder class is shared between the two row kinds, and each kind fills only its own fields.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.news.ImFriendsModel;
import com.fennovo.dsdx.model.news.ImGroupModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 联系人分组列表适配器
 *
 */
public class ContactsExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Each element is one group whose getData list holds its friends. The constructor keeps this
     * reference as given, and getmList returns that same list to callers.
     */
    private List<ImGroupModel> mList;
    private LayoutInflater mInflater;

    public Context getmContext() {
        return mContext;
    }

    public List<ImGroupModel> getmList() {
        return mList;
    }

    /**
     * The inflater is created once here from the given context, and both getGroupView and
     * getChildView use it.
     */
    public ContactsExpandableAdapter(Context mContext, List<ImGroupModel> mList) {
        super();

        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    public ContactsExpandableAdapter() {
        super();
    }
    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The size is read at call time, so a group whose data list is empty shows no children
        // when expanded.
        return mList.get(groupPosition).getData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns null when the list is null or when childPosition is at or past the group's
        // friend count. groupPosition itself is not range-checked here.
        if (mList!=null&&childPosition<mList.get(groupPosition).getData().size()){
            return mList.get(groupPosition).getData().get(childPosition);
        }
        return null;
    }

    public boolean isGroupAllTrue() {
        for (int i = 0; i < getGroupCount(); i++) {
        }
        return true;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within one group: the first child of group 0 and the first
        // child of group 1 both get 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ImGroupModel model = mList.get(groupPosition);
        // A new row is inflated only when no recycled view is offered. Otherwise the holder stored
        // in the tag by this same branch is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.contacts_group_head, null);
            holder.groupto = (TextView) convertView.findViewById(R.id.groupto);
            holder.groupIcon = (ImageView) convertView.findViewById(R.id.groupIcon);
            holder.unum = (TextView) convertView.findViewById(R.id.unum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        {
            holder.groupto.setText(model.getGroup_name());
            // Concatenating with an empty string turns the count into text before it is passed to
            // setText.
            holder.unum.setText(model.getFriends_num()+"");
            // Both branches set an icon on every bind, so a recycled header always shows the arrow
            // that matches its current expanded state.
            if (isExpanded) {
                holder.groupIcon
                        .setImageResource(R.drawable.btn_browser2);
            } else {
                holder.groupIcon
                        .setImageResource(R.drawable.btn_browser);
            }
        }
        return convertView;
    }

    /**
     * Group rows fill groupto, groupIcon and unum. Child rows fill uIcon and childto. No other
     * field is assigned anywhere in this class.
     */
    class ViewHolder {
        RelativeLayout ll_shopcar_storeinfo;
        LinearLayout home_discount;
        public TextView groupto;
        public ImageView groupIcon;
        public TextView unum;
        LinearLayout groupCBLayout;
        public Button btn_add;
        public ImageView uIcon;
        public TextView childto;
        public TextView tv_laji;
        public  Button btn_reduce;
        public Button tv_goods_num;
        public CheckBox cbgoods;
        public TextView tvgoodsspecies;
        public TextView tvprice;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // This indexes the data directly, without getChild's bounds check, so childPosition must
        // be below the group's friend count.
        final ImFriendsModel model= mList.get(groupPosition).getData().get(childPosition);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.contacts_child, null);
            holder.uIcon= (ImageView) convertView.findViewById(R.id.uIcon);
            holder.childto = (TextView) convertView.findViewById(R.id.childto);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.childto.setText(model.getUser_name());
        //用户头像
        final String imgUrl = model.getUser_avatar();
        // When MsLStrUtil.isEmpty reports no avatar URL, the default icon is set explicitly.
        // Without this, a recycled row would keep the previous friend's picture.
        if (!MsLStrUtil.isEmpty(imgUrl)) {
            // The default icon resource is also handed to the loader. Neither listener adds
            // behaviour of its own beyond the superclass call.
            UILUtils.displayImageList(imgUrl, holder.uIcon, R.drawable.contacts_user_icon2x, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            }, 10);
        } else {
            holder.uIcon.setImageResource(R.drawable.contacts_user_icon2x);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on friend rows to a child click listener.
        return true;
    }
}
