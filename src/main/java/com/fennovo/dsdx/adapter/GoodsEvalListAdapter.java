/*
 * Fills product review rows in item_goods_evaluate with the reviewer's avatar and name, the star
 * score, the review text, two timestamps, the SKU text and an optional image grid. The constructor
 * works out wh, the pixel side of one grid image, once from the screen width. getView reuses row
 * holders and shows or hides the rl4 block depending on whether the review has an images string.
 * When it has one, getView passes the '|'-separated string to initInfoImages. That method sizes
 * the grid, gives it an ImageGridViewAdapter and makes a tap open ShowBigPic at the tapped index
 * with every URL of that review.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsEvaluateModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvalListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsEvaluateModel> mList;
    private MyApplication application;
    /**
     * Replaced on each initInfoImages call, so it refers only to the adapter of the grid bound
     * most recently.
     */
    private ImageGridViewAdapter imagesAdapter;
    private int wh; //GridView图片宽高

    public GoodsEvalListAdapter(Context context, List<GoodsEvaluateModel> list) {
        this.mContext = context;
        this.mList = list;

        DisplayMetrics mDisplayMetrics = AbAppUtil.getDisplayMetrics(context);
        // Worked example, assuming Dp2Px scales by density: a 1080 px screen at density 3 gives
        // Dp2Px(99) = 297. Then wh = (1080 - 297) / 3 = 261, and the integer division drops any
        // remainder.
        int mScreenWidth = mDisplayMetrics.widthPixels;
        //GridView图片宽高=(项目宽度-Linearlaout宽度-GridView间隔距离-内间距)/列数
        wh = (mScreenWidth - CommonUtil.Dp2Px(mContext, 99))/3;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and getView still expect a non-null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than particular reviews.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_evaluate, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.img_user_pic = (ImageView) view.findViewById(R.id.img_user_pic);
            mViewHolder.itemsUserName = (TextView) view.findViewById(R.id.tv_user_name);
            mViewHolder.itemsCreatetime = (TextView) view.findViewById(R.id.tv_createtime);
            mViewHolder.rate = (RatingBar) view.findViewById(R.id.goods_evaluate_item_rate);
            mViewHolder.itemsContent = (TextView) view.findViewById(R.id.tv_evaluate_content);
            mViewHolder.itemsBuyTime = (TextView) view.findViewById(R.id.tv_buy_time);
            mViewHolder.itemSku = (TextView) view.findViewById(R.id.tv_goods_sku);
            mViewHolder.rl4 = (RelativeLayout)view.findViewById(R.id.rl4);
            mViewHolder.gv_images = (MyGridView)view.findViewById(R.id.gv_images);
            mViewHolder.layout_eval = (LinearLayout)view.findViewById(R.id.layout_eval);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // Every view is rewritten below on each bind, so a recycled row keeps nothing from the
        // review it showed before.
        GoodsEvaluateModel model = mList.get(position);
        String images = model.getImages();
        // Visibility is set in both branches because a recycled row may still show the previous
        // review's grid.
        if(images!=null && !images.isEmpty()) {
            mViewHolder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(mViewHolder.gv_images, images);
        }else{
            mViewHolder.rl4.setVisibility(View.GONE);
        }
        // Clearing the drawable when there is no avatar stops a recycled row from keeping the
        // previous reviewer's picture.
        if(model.getUser_avatar()!=null && !model.getUser_avatar().isEmpty()) {
            UILUtils.displayImage(mContext, model.getUser_avatar(),mViewHolder.img_user_pic ,50);

        }else{
            mViewHolder.img_user_pic.setImageDrawable(null);
        }
        // The full name is shown only when isanonymous is 0. Any other value shows the name masked
        // by CommonUtil.GetHideStr with arguments 1 and 1.
        if(model.getIsanonymous()==0) {
            mViewHolder.itemsUserName.setText(model.getUser_name());
        }else{
            mViewHolder.itemsUserName.setText(CommonUtil.GetHideStr(model.getUser_name(),1,1));

        }
        mViewHolder.rate.setRating(model.getScores());
        mViewHolder.itemsContent.setText(model.getContent());
        // Both timestamps must be non-null. Each 'T' is replaced with a space before
        // getStringByFormat applies the pattern yyyy-MM-dd HH:mm:ss.
        mViewHolder.itemsCreatetime.setText(CommonDateUtil.getStringByFormat( model.getCreatetime().replaceAll("T"," "),"yyyy-MM-dd HH:mm:ss"));
        // The purchase date line reads create_time, which is a different field from the createtime
        // used above, and prefixes the Chinese label.
        mViewHolder.itemsBuyTime.setText("购买日期："+ CommonDateUtil.getStringByFormat( model.getCreate_time().replaceAll("T"," "),"yyyy-MM-dd HH:mm:ss"));
        mViewHolder.itemSku.setText(model.getGoods_sku_info());


        return view;
    }

    /**
     * Sizes the grid for the given '|'-separated list. One image gives one column wh wide. Two to
     * six images give three columns of width wh * 3 plus two 2 dp gaps, e.g. 261 * 3 + 6 * 2 = 795
     * px at density 3. More than six images fall to the default case and get the same three-column
     * layout.
     */
    public void initInfoImages(MyGridView gv, String images) {
        if (images == null || images.equals("")) {
            return;
        } else {
            // split takes a regular expression, so the bar is escaped. "a|b|c" gives three
            // entries; an empty segment between two bars stays as an empty entry, while trailing
            // empty segments are dropped.
            final String[] imgs = images.split("\\|");
            // The array is copied into an ArrayList for the ImageGridViewAdapter. The array itself
            // is kept so the click listener can pass it on.
            ArrayList<String> imgList = new ArrayList<>();
            for (int i = 0; i < imgs.length; i++) {
                imgList.add(imgs[i]);
            }
            int width = 0;
            switch (imgs.length) {
                case 1:
                    width = wh;
                    gv.setNumColumns(1);
                    break;
                case 2:
                    width = wh * 3 + CommonUtil.Dp2Px(mContext, 2) * 2;
                    gv.setNumColumns(3);
                    break;
                case 3:
                    width = wh * 3 + CommonUtil.Dp2Px(mContext, 2) * 2;
                    gv.setNumColumns(3);
                    break;
                case 4:
                    width = wh * 3 + CommonUtil.Dp2Px(mContext, 2) * 2;
                    gv.setNumColumns(3);
                    break;
                case 5:
                    width = wh * 3 + CommonUtil.Dp2Px(mContext, 2) * 2;
                    gv.setNumColumns(3);
                    break;
                case 6:
                default:
                    width = wh * 3 + CommonUtil.Dp2Px(mContext, 2) * 2;
                    gv.setNumColumns(3);
                    break;
            }

            // The grid gets a fixed pixel width and a wrapped height. Because these are
            // RelativeLayout params, the grid's parent must be a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            gv.setLayoutParams(params);
            imagesAdapter = new ImageGridViewAdapter(mContext, imgList);
            gv.setAdapter(imagesAdapter);
            //查看大图
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // imgs is captured by the listener, so ShowBigPic receives the tapped index as
                    // "position" and this review's whole URL array as "resUrl".
                    Intent intent = new Intent(mContext, ShowBigPic.class);
                    intent.putExtra("position", position);
                    intent.putExtra("resUrl", imgs);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not
                    // an Activity, such as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    /**
     * Holds the views of one row. They are looked up once at inflation and reused for as long as
     * the row is recycled.
     */
    static class ViewHolder {
        ImageView img_user_pic;
        RelativeLayout rl4;
        MyGridView gv_images;

        TextView itemsUserName;
        TextView itemsCreatetime;
        RatingBar rate;
        TextView itemsContent;
        TextView itemsBuyTime;
        TextView itemSku;
        LinearLayout layout_eval;
    }

}
