/*
 * Binds UserShareModel entries into a share-ranking list, each row showing the user's avatar,
 * rank, name and two counts. Ranks 1 to 3 get badge images with empty text, while higher ranks
 * show the number on a gray background.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.UserShareModel;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 描述:用户分享排名
 */
public class UserShareAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserShareModel> mList;


    private MyApplication application;

    public UserShareAdapter(Context context, List<UserShareModel> list) {
        mContext = context;
        mList = list;
    }

    public UserShareAdapter(Context context, List<UserShareModel> list, MyApplication application) {
        this.mContext = context;
        this.mList = list;
        this.application = application;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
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
        // The row position is the ID, so IDs shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        // Row views are looked up once and cached in a ViewHolder on the inflated view; recycled
        // rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_usershare_list, parent, false);
            mHolder = new ViewHolder();

            mHolder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
            mHolder.itemsIcon = (ImageView) convertView.findViewById(R.id.img_user_logo);
            mHolder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
            mHolder.tv_scount = (TextView) convertView.findViewById(R.id.tv_scount);
            mHolder.tv_gcount = (TextView) convertView.findViewById(R.id.tv_gcount);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final UserShareModel usershare = mList.get(position);

        // The store logo drawable is the placeholder while the avatar loads.
        UILUtils.displayImageWithLoadingPicture1(usershare.getUser_avatar(), mHolder.itemsIcon,
                R.drawable.store_dlogo_icon);

        // Rank 5 gives the gray background and text "5", while rank 2 gives badge icon 2 and empty
        // text. A rank of 0 or below hits the default case and keeps whatever background the
        // recycled view had.
        if (usershare.getRows() > 3) {
            mHolder.tv_sort.setBackgroundResource(R.drawable.border_radius_gray);
            mHolder.tv_sort.setText(usershare.getRows()+"");
        } else {
            mHolder.tv_sort.setText("");
            switch (usershare.getRows()){
                case 1:
                    mHolder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon1);
                    break;
                case 2:
                    mHolder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon2);
                    break;
                case 3:
                    mHolder.tv_sort.setBackgroundResource(R.drawable.share_sort_icon3);
                    break;
                default:
                    break;
            }
        }

        mHolder.tv_uname.setText(usershare.getUser_name());
        // Appending "" turns the count into text; an int passed straight to setText would be taken
        // as a string resource ID.
        mHolder.tv_scount.setText(usershare.getScount()+"");
        mHolder.tv_gcount.setText(usershare.getGcount()+"");

        return convertView;
    }

    static class ViewHolder {

        TextView tv_sort;
        ImageView itemsIcon;
        TextView tv_uname;
        TextView tv_scount;
        TextView tv_gcount;

    }


}
