/*
 * Shows a list of users found by a friend search and passes "add friend" button taps to a
 * caller-supplied callback. Each row shows the avatar, account and name from the matching User,
 * and rows are recycled through a ViewHolder kept in the row view's tag. The caller must register
 * an AddFriendsCallback through setAddFriendsCallbackListener before any button is tapped, because
 * the click handler calls it directly.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SearchFriendsAdapter extends BaseAdapter {
    private Context mContext;
    private List<User> mList;
    private MyApplication application;

    public SearchFriendsAdapter(Context context, List<User> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Same as the two-argument constructor, but it also keeps the application object.
     */
    public SearchFriendsAdapter(Context context, List<User> list, MyApplication app) {
        mContext = context;
        mList = list;
        this.application = app;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and never asks for an item.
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
        // The row position doubles as its id, so ids follow the list order and are not stable user
        // ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_friends, parent, false);
            holder = new ViewHolder();
            holder.uIcon = (ImageView) convertView.findViewById(R.id.img_sfriends);
            holder.tv_s_acct = (TextView) convertView.findViewById(R.id.tv_s_acct);
            holder.tv_s_name = (TextView) convertView.findViewById(R.id.tv_s_name);
            holder.btn_add_friends = (Button) convertView.findViewById(R.id.btn_add_friends);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = mList.get(position);
        String user_avatar = user.getUser_avatar();
        // Without an avatar URL the placeholder is set explicitly. Otherwise a recycled row would
        // keep the previous user's picture.
        if (!MsLStrUtil.isEmpty(user_avatar)) {
            UILUtils.displayImageList(user_avatar, holder.uIcon,
                    R.drawable.contacts_user_icon2x, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    }, 10
            );
        } else {
            holder.uIcon.setImageResource(R.drawable.contacts_user_icon2x);
        }
        holder.tv_s_acct.setText(user.getUser_acct());
        holder.tv_s_name.setText(user.getUser_name());
        // The listener is replaced on every bind so that the captured position always matches the
        // row's current user, not the one it first showed.
        holder.btn_add_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the tapped button and the row position. The caller looks up the User
                // itself, for example with getItem(position).
                callback.addfriendsclick(v, position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView uIcon;
        TextView tv_s_acct;
        TextView tv_s_name;
        Button btn_add_friends;
    }

    /**
     * Receiver for add-friend taps. It stays null until setAddFriendsCallbackListener is called.
     */
    private AddFriendsCallback callback;
    public void setAddFriendsCallbackListener(AddFriendsCallback callack) {
        this.callback = callack;
    }
    public interface AddFriendsCallback {
        public void addfriendsclick(View v, int position);
    }

}
