/*
 * Shows skins in a grid, each cell an image and a name taken from a SkinModel. getView reuses the
 * cell's holder from its tag. When the image path is non-empty, it starts a load through UILUtils
 * with a loading picture; when the path is empty, it sets that same loading picture directly.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.news.SkinModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class SkinAdapter extends BaseAdapter {
    private Context mContext;
    private List<SkinModel> mList;
    private int mCount = 0;

    public SkinAdapter(Context context, List<SkinModel> datas) {
        this.mContext = context;
        this.mList = datas;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells; getItem and getView still read the list without a check.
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

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_skin_grid, parent, false);

            holder = new ViewHolder();
            holder.typeicon = (ImageView) convertView.findViewById(R.id.img_skin);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_skinname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SkinModel item = mList.get(position);
        String skimgytpath = item.getImgPath();
        // Both branches set the image view, so a recycled cell never keeps the previous skin's
        // picture when the new skin has no path.
        if (!MsLStrUtil.isEmpty(skimgytpath)) {
            UILUtils.displayImageWithLoadingPicture1(skimgytpath, holder.typeicon, R.drawable.loading_400x400);
        } else {
            holder.typeicon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_400x400));
        }

        // The name is set on every bind, and it overwrites the text left by whatever skin the cell
        // showed before.
        holder.tv_name.setText(item.getName());

        return convertView;
    }

    /**
     * Holds the image and name views found once per inflated cell.
     */
    static class ViewHolder {
        ImageView typeicon;
        TextView tv_name;
    }
}
