/*
 * Shows a list of image references as goods_imgs_item cells, each with an image and a delete
 * button. A reference is read in one of three ways: an http or https URL loaded by AbImageLoader,
 * a bare number used as a drawable resource id, or a file path decoded at mWidth by mHeight. A
 * bitmap already in AbImageBaseCache under that string is used directly. The last cell, or every
 * cell when ShowDel is false, hides the delete button and starts from the add icon. A delete
 * removes the entry, refreshes the grid and posts the new count on EventBus. addItem, addItems,
 * clearItems and removeItem change the same list and refresh in the same way.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.cache.image.AbImageBaseCache;
import com.ab.image.AbImageLoader;
import com.ab.util.AbFileUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLStrUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsImgsAdapter extends BaseAdapter {

    /**
     * When false, no cell shows its delete button. It is set through setShowDel.
     */
    private boolean ShowDel = true;
    /**
     * Holds the caller's list itself, so deletes and the item methods change the caller's list in
     * place.
     */
    private List<String> mImagePaths = null;
    private Context mContext;
    /**
     * Target size used both for AbImageLoader requests and for decoding file images.
     */
    private int mWidth;
    private int mHeight;
    private AbImageLoader mAbImageLoader = null;

    public GoodsImgsAdapter(Context context, List<String> list, int width, int height) {
        this.mContext = context;
        this.mImagePaths = list;
        this.mWidth = width;
        this.mHeight = height;

        mAbImageLoader = new AbImageLoader(context);
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return this.mImagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static public class ViewHolder {
        public ImageView mImageView1;
        public ImageView mImageView2;
        public LinearLayout layout_imag_deft;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        GoodsImgsAdapter.ViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new GoodsImgsAdapter.ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.goods_imgs_item, parent, false);
            mViewHolder.mImageView1 = (ImageView) view.findViewById(R.id.goods_img);
            mViewHolder.mImageView2 = (ImageView) view.findViewById(R.id.goods_delteimg);
            mViewHolder.layout_imag_deft = (LinearLayout) view.findViewById(R.id.layout_imag_deft);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (GoodsImgsAdapter.ViewHolder) view.getTag();
        }
        //正在测量就退出
        if (((MyGridView) parent).isOnMeasure) {
            return view;
        }
        // Clearing the bitmap first stops a recycled cell from keeping the previous image.
        mViewHolder.mImageView1.setImageBitmap(null);
        // The last position is the add slot. With three paths, position 2 hides delete while
        // positions 0 and 1 show it; the add icon is replaced below if the path resolves to an
        // image.
        if (mImagePaths.size() - 1 == position || !ShowDel) {
            mViewHolder.mImageView1.setImageResource(R.mipmap.icon_tianjia_lvse_100x100);
            mViewHolder.mImageView2.setVisibility(View.GONE);
        } else {
            mViewHolder.mImageView2.setVisibility(View.VISIBLE);
        }
        String value = mImagePaths.get(position);
        if(!MsLStrUtil.isEmpty(value)) {
            mViewHolder.layout_imag_deft.setVisibility(View.GONE);
            // A bitmap cached under the reference string skips all loading.
            Bitmap b = AbImageBaseCache.getInstance().getBitmap(value);
            if (b == null) {
                mViewHolder.mImageView1.setImageResource(R.drawable.loading_200x200);
                // The loading placeholder set above stays until AbImageLoader fills the view.
                if (value.indexOf("http://") != -1 || value.indexOf("https://") != -1) {
                    mAbImageLoader.display(mViewHolder.mImageView1, value, this.mWidth, this.mHeight);
                } else {
                    // A value with no slash is parsed as a drawable resource id. A parse or lookup
                    // failure falls back to the loading image.
                    if (value.indexOf("/") == -1) {
                        try {
                            //如果是纯数字
                            int drawableId = Integer.parseInt(value);
                            mViewHolder.mImageView1.setImageDrawable(ContextCompat.getDrawable(mContext, drawableId));
                        } catch (Exception e) {
                            mViewHolder.mImageView1.setImageResource(R.drawable.loading_200x200);
                        }
                    } else {
                        // Anything else is treated as a file path. If decoding returns null, the
                        // loading image is shown.
                        Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(value), 1, this.mWidth, this.mHeight);
                        if (bitmap != null) {
                            mViewHolder.mImageView1.setImageBitmap(bitmap);
                        } else {
                            mViewHolder.mImageView1.setImageResource(R.drawable.loading_200x200);
                        }
                    }
                }
            }else
                mViewHolder.mImageView1.setImageBitmap(b);
        }else{
            // An empty reference shows the layout_imag_deft block over the add icon.
            mViewHolder.layout_imag_deft.setVisibility(View.VISIBLE);
            mViewHolder.mImageView1.setImageResource(R.mipmap.icon_tianjia_lvse_100x100);
        }


        //删除事件
        mViewHolder.mImageView2.setOnClickListener(new View.OnClickListener() {

            // position is the one captured at bind time. After removal, the message 1067 carries
            // the remaining count to EventBus subscribers.
            public void onClick(View v) {
                mImagePaths.remove(position);
                notifyDataSetChanged();
                MessageEvent event = new MessageEvent("更新图片数量");
                event.setContent(mImagePaths.size());
                event.setWhich(1067);
                EventBus.getDefault().post(event);
            }
        });

        return view;
    }

    /**
     * index must be between 0 and size inclusive. Each mutator calls notifyDataSetChanged so the
     * grid rebinds.
     */
    public void addItem(int index, String value) {
        this.mImagePaths.add(index, value);
        this.notifyDataSetChanged();
    }

    public void addItems(List<String> items) {
        this.mImagePaths.addAll(items);
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        this.mImagePaths.clear();
        this.notifyDataSetChanged();
    }

    /**
     * index must be below size. After the removal, the last remaining entry becomes the add slot.
     */
    public void removeItem(int index) {
        this.mImagePaths.remove(index);
        this.notifyDataSetChanged();
    }

    //删除图片回调
    public interface ImagePathsRemoveCallBack {
        void PathsRemoveCallBack();
    }

    /**
     * Takes effect on the next bind; the grid is not refreshed here.
     */
    public void setShowDel(boolean showDel) {
        ShowDel = showDel;
    }
}
