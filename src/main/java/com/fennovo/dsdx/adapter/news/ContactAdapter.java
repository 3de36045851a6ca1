/*
 * Shows phone contacts in a ListView, each row with a rounded photo, a name, a number and an
 * add-friend button. getView reuses row views through a ViewHolder kept in the view's tag and
 * binds them from PhoneNumberModel. A tap on the button is passed, with the row position, to the
 * AddContactFriendsCallback given to the first constructor.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.PhoneNumberModel;
import com.taltabex.ui.view.RoundedCornerImageView;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    private Context mContext;
    private List<PhoneNumberModel> mList;
    private MyApplication application;

    private ContactAdapter.AddContactFriendsCallback callback;

    //联系人添加好友回调接口
    public interface AddContactFriendsCallback {
        void addContactFriendsClick(View v, int position);
    }


    /**
     * Wires the add-friend button to con; application is left unset.
     */
    public ContactAdapter(Context context, List<PhoneNumberModel> list, ContactAdapter.AddContactFriendsCallback con) {
        this.mContext = context;
        this.mList = list;
        this.callback = con;
    }

    /**
     * Keeps the application instead of a callback, so callback stays null and the button's click
     * handler has no receiver set.
     */
    public ContactAdapter(Context context, List<PhoneNumberModel> list, MyApplication application) {
        this.mContext = context;
        this.mList = list;
        this.application = application;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
            holder = new ContactAdapter.ViewHolder();
            holder.uIcon = (RoundedCornerImageView) convertView.findViewById(R.id.img_contactlogo);
            holder.tv_s_contactname = (TextView) convertView.findViewById(R.id.tv_s_contactname);
            holder.tv_s_contacphone = (TextView) convertView.findViewById(R.id.tv_s_contacphone);
            holder.btn_add_contactfriends = (Button) convertView.findViewById(R.id.btn_add_contactfriends);
            convertView.setTag(holder);
        } else {
            holder = (ContactAdapter.ViewHolder) convertView.getTag();
        }
        PhoneNumberModel data = mList.get(position);

        // The photo is taken from the model as a bitmap with no loader or fallback image; the
        // roundness is applied on every bind because the view may be a recycled one.
        holder. uIcon.setImageBitmap(data.getUserlogo());
        holder. uIcon.setRoundness(6.0F);

        holder.tv_s_contactname.setText(data.getName());


        holder.tv_s_contacphone.setText(data.getNumber());

        // A new listener is set on each bind so that a recycled button reports the row it now
        // shows, through the final position captured here.
        holder.btn_add_contactfriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.addContactFriendsClick(v, position);
            }
        });
        return convertView;
    }




    /**
     * Holds the four child views of one row so rebinding a recycled view skips the lookups.
     */
    static class ViewHolder {
        RoundedCornerImageView uIcon;
        TextView tv_s_contactname;
        TextView tv_s_contacphone;
        Button btn_add_contactfriends;



    }


}
