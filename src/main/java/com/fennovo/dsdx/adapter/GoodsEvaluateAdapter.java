/*
 * Fills the same item_goods_evaluate rows as GoodsEvalListAdapter: avatar, name (masked for
 * anonymous reviews), score, text, timestamps, SKU and an optional image grid. Here, however,
 * every tap leads to the full review list of the product. Tapping the layout_eval block or any
 * grid image starts GoodsEvalList with the model's goods_id. The constructor derives wh, the side
 * of one grid image, from the screen width. initInfoImages splits the '|'-separated images string,
 * sizes the grid from the image count and attaches an ImageGridViewAdapter.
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
import com.fennovo.dsdx.activity.GoodsEvalList;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsEvaluateModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvaluateAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsEvaluateModel> mList;
    private MyApplication application;
    /**
     * Overwritten on every initInfoImages call, so it points only at the most recently bound
     * grid's adapter.
     */
    private ImageGridViewAdapter imagesAdapter;
    private int wh; //GridView图片宽高

    public GoodsEvaluateAdapter(Context context, List<GoodsEvaluateModel> list) {
        this.mContext = context;
        this.mList = list;

        DisplayMetrics mDisplayMetrics = AbAppUtil.getDisplayMetrics(context);
        // With a 720 px wide screen at density 2, and assuming Dp2Px scales by density, wh = (720
        // - 198) / 3 = 174 px.
        int mScreenWidth = mDisplayMetrics.widthPixels;
        //GridView图片宽高=(项目宽度-Linearlaout宽度-GridView间隔距离-内间距)/列数
        wh = (mScreenWidth - CommonUtil.Dp2Px(mContext, 99))/3;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. Any other call still needs a non-null list.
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
    public View getView(int position, View view, ViewGroup parent) {
        // New rows inflate and cache their views in a tagged holder; recycled rows reuse that
        // holder.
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

        // Declared final so the click listener created below can read this row's goods_id.
        final GoodsEvaluateModel model = mList.get(position);
        String images = model.getImages();
        // Both branches set visibility so a recycled row cannot keep the last review's image
        // block.
        if(images!=null && !images.isEmpty()) {
            mViewHolder.rl4.setVisibility(View.VISIBLE);
            initInfoImages(mViewHolder.gv_images, images, model.getGoods_id());
        }else{
            mViewHolder.rl4.setVisibility(View.GONE);
        }
        // Setting a null drawable clears a recycled row's old avatar when this review has none.
        if(model.getUser_avatar()!=null && !model.getUser_avatar().isEmpty()) {
            UILUtils.displayImage(mContext, model.getUser_avatar(),mViewHolder.img_user_pic ,50);

        }else{
            mViewHolder.img_user_pic.setImageDrawable(null);
        }
        // Only isanonymous == 0 shows the name as stored. Other values pass it through
        // CommonUtil.GetHideStr(name, 1, 1).
        if(model.getIsanonymous()==0) {
            mViewHolder.itemsUserName.setText(model.getUser_name());
        }else{
            mViewHolder.itemsUserName.setText(CommonUtil.GetHideStr(model.getUser_name(),1,1));

        }
        mViewHolder.rate.setRating(model.getScores());
        mViewHolder.itemsContent.setText(model.getContent());
        // Neither timestamp may be null. Each 'T' becomes a space before formatting with
        // yyyy-MM-dd HH:mm:ss.
        mViewHolder.itemsCreatetime.setText(CommonDateUtil.getStringByFormat( model.getCreatetime().replaceAll("T"," "),"yyyy-MM-dd HH:mm:ss"));
        mViewHolder.itemsBuyTime.setText("购买日期："+ CommonDateUtil.getStringByFormat( model.getCreate_time().replaceAll("T"," "),"yyyy-MM-dd HH:mm:ss"));
        mViewHolder.itemSku.setText(model.getGoods_sku_info());
        // The listener is set again on every bind, so a recycled row opens the list for its
        // current goods_id. No NEW_TASK flag is added, so startActivity expects mContext to be an
        // Activity.
        mViewHolder.layout_eval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsEvalList.class);
                intent.putExtra("goods_id",model.getGoods_id());
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * goods_id is final so the grid's click listener can capture it. One image gives one column wh
     * wide. Two or more images give three columns of width wh * 3 + 2 * 2 dp.
     */
    public void initInfoImages(MyGridView gv, String images, final int goods_id) {
        if (images == null || images.equals("")) {
            return;
        } else {
            // The bar is escaped because split takes a regex. "x|y" yields two entries and
            // therefore the three-column layout.
            final String[] imgs = images.split("\\|");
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

            // Fixed pixel width, wrapped height. These RelativeLayout params assume the grid sits
            // in a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            gv.setLayoutParams(params);
            imagesAdapter = new ImageGridViewAdapter(mContext, imgList);
            gv.setAdapter(imagesAdapter);
            // 点击图片进入评价列表
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, GoodsEvalList.class);
                    intent.putExtra("goods_id",goods_id);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    /**
     * Caches the row's views from inflation so recycled rows skip the lookups.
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
