/*
 * Lists contacts who can be added as friends in a ListView: each row shows an avatar, a store
 * name, a user name and an action button. getView reuses row views through a ViewHolder kept in
 * the view's tag and loads the avatar through UILUtils when the user has one. Each button tap is
 * routed, with the row position, to the ContactFriendsCallback from the first constructor.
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

/**
 * 联系人添加好友适配器
 *
 */

public class ContactFriendsAdapter extends BaseAdapter {
    private Context mContext;
    private List<User> mList;
    private MyApplication application;

    private ContactFriendsAdapter.ContactFriendsCallback callback;

    //联系人添加好友回调接口
    public interface ContactFriendsCallback{
        void ContactFriendsClick(View v, int position);
    }


    /**
     * Wires the row button to con; application is left unset.
     */
    public ContactFriendsAdapter(Context context, List<User> list, ContactFriendsAdapter.ContactFriendsCallback con) {
        this.mContext = context;
        this.mList = list;
        this.callback=con;
    }

    /**
     * Keeps the application instead of a callback, so callback stays null and the button's click
     * handler has no receiver set.
     */
    public ContactFriendsAdapter(Context context, List<User> list,MyApplication application) {
        this.mContext = context;
        this.mList = list;
        this.application=application;
    }

    @Override
    public int getCount() {
        if(mList==null){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactFriendsAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_friends, parent, false);
            holder = new ContactFriendsAdapter.ViewHolder();
            holder.uIcon = (ImageView) convertView.findViewById(R.id.img_contactlogo);
            holder.tv_s_contactname = (TextView) convertView.findViewById(R.id.tv_s_contactname);
            holder.tv_s_contacphone = (TextView) convertView.findViewById(R.id.tv_s_contacphone);
            holder.btn_contact_friends= (Button) convertView.findViewById(R.id.btn_contact_friends);
            convertView.setTag(holder);
        } else {
            holder = (ContactFriendsAdapter.ViewHolder) convertView.getTag();
        }
        User user = mList.get(position);

        // The avatar field is expected to hold an image address for UILUtils; an empty one falls
        // through to the bundled icon.
        String user_logo = user.getUser_avatar();

       if(! MsLStrUtil.isEmpty(user_logo)){
           // The bundled contact icon is passed along to the loader as well, and the last argument
           // is handed over as it stands.
           UILUtils.displayImageList(user_logo, holder.uIcon, R.drawable.contacts_user_icon2x,new SimpleImageLoadingListener() {
               // The completion listener only calls the base behaviour and the progress listener
               // is empty, so these callbacks add no effect beyond what UILUtils itself does.
               @Override
               public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                   super.onLoadingComplete(imageUri, view, loadedImage);
               }
           }, new ImageLoadingProgressListener() {
               @Override
               public void onProgressUpdate(String imageUri, View view, int current, int total) {

               }
           },10);
        } else {
          // Setting the icon here also replaces any picture left on a recycled row by the previous
          // user.
          holder.uIcon.setImageResource(R.drawable.contacts_user_icon2x);
        }
        // The name field shows the store name and the phone field shows the user name, not a phone
        // number.
        holder.tv_s_contactname.setText(user.getStore_name());


        holder.tv_s_contacphone.setText(user.getUser_name());

        // Replaced on every bind so a recycled button reports the position of the row it now
        // shows; callback is set only by the first constructor.
        holder.btn_contact_friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.ContactFriendsClick(v,position);
            }
        });
        return convertView;
    }




    /**
     * Holds the four child views of one row so rebinding a recycled view skips the lookups.
     */
    static class ViewHolder {
        ImageView uIcon;
        TextView tv_s_contactname;
        TextView tv_s_contacphone;
        Button btn_contact_friends;



    }
}
