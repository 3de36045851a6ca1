/*
 * A BaseAdapter for a category grid that shows at most twelve cells, even when the list holds
 * more. Each cell loads its image through UILUtils with a loading placeholder, or shows the
 * placeholder directly when there is no path. Under the image it shows the category name with
 * surrounding whitespace trimmed. The list is shared with the caller, and ClearData empties that
 * same list in place.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.SortSubBean;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class TopSortAdapter extends BaseAdapter {
    private Context mContext;
    private List<SortSubBean> mList = new ArrayList<>();

    /**
     * Empties the shared list, so the caller's list empties too. The adapter does not notify
     * itself here, so the grid changes only after the caller triggers a refresh.
     */
    public void ClearData() {
        mList.clear();
    }


    public TopSortAdapter(Context context, List<SortSubBean> list) {
        mContext = context;
        mList = list;
    }

    public List<SortSubBean> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        // show at most 12 entries
        if (mList.size() <= 12) {
            return mList.size();
        }
        return 12;
    }

    @Override
    public SortSubBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_topsort_grid, parent, false);
            // The holder stores itself as the view's tag, which the else branch reads back for
            // reused cells.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortSubBean sortSubBean = getItem(position);
        String imgPath = sortSubBean.getImgPath();
        // The completion listener only passes on to the superclass, and progress updates are
        // ignored.
        if (imgPath != null && !MsLStrUtil.isEmpty(imgPath)) {
            UILUtils.displayImageList(imgPath, holder.iv_sort_grid, R.drawable.loading_200x200,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, loadedView, loadedImage);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });

        } else {
            // Without a path, the placeholder is set explicitly so a reused cell does not keep the
            // previous item's image.
            holder.iv_sort_grid.setImageResource(R.drawable.loading_200x200);
        }
        // The category name is trimmed before display. A null name would throw here.
        holder.tv_sort_grid.setText(sortSubBean.getGcat_name().trim());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_sort_grid;
        TextView tv_sort_grid;

        public ViewHolder(View view) {
            iv_sort_grid = (ImageView) view.findViewById(R.id.iv_sort_grid);
            tv_sort_grid = (TextView) view.findViewById(R.id.tv_sort_grid);
            view.setTag(this);
        }
    }
}
