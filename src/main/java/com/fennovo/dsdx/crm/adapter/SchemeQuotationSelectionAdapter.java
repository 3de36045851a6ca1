/*
 * Binds a list of CustomModel items to rows of item_schemequotation_selection, showing each item's
 * name and a fixed caption, with views reused through a ViewHolder kept as the row's tag. A
 * private helper turns a '|'-separated URL string into a strip of square, rounded image tiles in a
 * MyViewGroup, leaving out entries that contain '.gif'. Each tile is wired to a listener that
 * opens ShowBigPic at the tapped tile's index. Tile tags are first set to indexes and then
 * replaced by one shared array of all tiles, which the listener reads back to find which tile was
 * tapped.
 */
package com.fennovo.dsdx.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbAppUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class SchemeQuotationSelectionAdapter extends BaseAdapter {
    private Context mContext;
    private List<CustomModel> mList;
    private MyApplication application;
    private AbHttpUtil httpUtil;

    public SchemeQuotationSelectionAdapter(Context mContext, List<CustomModel> mList ) {
        this.mContext = mContext;
        this.mList = mList;
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an item's id changes whenever items before it are
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row inflates the layout once and caches its child views in a ViewHolder stored
        // as the view's tag; a recycled row reads that holder back and skips the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_schemequotation_selection, viewGroup,false);
            holder = new ViewHolder();
            holder.tv_space_name = (TextView) convertView.findViewById(R.id.tv_space_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
            holder.goodsimgs_viewgroup = (MyViewGroup) convertView.findViewById(R.id.goodsimgs_viewgroup);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomModel bean = mList.get(position);

        holder.tv_space_name.setText(bean.getName());

        holder.tv_date.setText("方案于创建");

        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    // 店铺图片
    private void InitGoodsImgView(MyViewGroup layout, String goodsurl) {
        // Null or empty input returns before anything is cleared, so tiles from an earlier call
        // stay in the layout.
        if(goodsurl==null || goodsurl.equals("")) return;
        // The pipe is escaped because split takes a regex; "a.jpg|b.gif|c.png" gives three parts,
        // and the loop below keeps a.jpg and c.png.
        String[] images = goodsurl.split("\\|");
        //把GIF排除掉，因为GIF图片总是奔溃
        List<String> arrUrl=new ArrayList<>();
        for(int i=0;i<images.length;i++){
            // A part is skipped only when it is non-empty and contains ".gif", so empty parts are
            // kept in arrUrl.
            if(!MsLStrUtil.isEmpty(images[i])&&images[i].contains(".gif")){
                continue;
            }
            arrUrl.add(images[i]);
        }
        //屏幕宽度-外边距-（空格*n）

        int width= (AbAppUtil.getDisplayMetrics(mContext).widthPixels- CommonUtil.Dp2Px(mContext,70))/6;

        // Clearing first drops any tiles left on a recycled row, so the child count is zero when
        // checked on the next line.
        layout.removeAllViews();
        if(layout.getChildCount() == 0){
            // The array has one slot per URL, but the loop fills at most the first six; unfilled
            // slots stay null and never equal a tapped view in the listener.
            ImageView[] imgs=new ImageView[arrUrl.size()];
            for (int i = 0; i < arrUrl.size()&&i<6; i++) {
                ImageView iv=new ImageView(mContext);
                //设置宽高属性
                iv.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                imgs[i]=iv;
                imgs[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置图片为自适应大小
                // Tile i loads URL i with a rounding value of 20, so tile order follows arrUrl
                // order.
                UILUtils.displayGlideImageRounded(mContext, arrUrl.get(i), imgs[i], 20);
                imgs[i].setTag(Integer.valueOf(i));
                imgs[i].setId(i);
                layout.addView(imgs[i]);
            }
            //显示文字
            if(arrUrl.size()>5){
                TextView moreTile = new TextView(mContext);
                moreTile.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                moreTile.setGravity(Gravity.CENTER);
                moreTile.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                moreTile.setText(arrUrl.size() + "+");
                moreTile.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
                moreTile.setBackgroundResource(R.drawable.border_radius_white);
                moreTile.setTag(Integer.valueOf(0));
                moreTile.setId(0);
                layout.addView(moreTile);

                moreTile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MsLToastUtil.showToast("12+");
                    }
                });
            }
            // This pass runs after every tile exists, so each tile's tag can be swapped from the
            // Integer set above to the same ImageView array, which the listener casts the tag back
            // to.
            for (int i = 0; i < arrUrl.size()&&i<6; i++) {
                imgs[i].setTag(imgs);
                // Each listener gets an array of the whole URL list in the same order as the
                // tiles.
                imgs[i].setOnClickListener(new LableClickListener(arrUrl.toArray(new String[arrUrl.size()])));
            }
        }
    }

//     隶属于item中店铺商品模块中的点击图片的监听器
    class LableClickListener implements View.OnClickListener {
        /**
         * The URLs handed to ShowBigPic, indexed the same way as the tiles.
         */
        private String[] imgs;
        public LableClickListener(String[] imgs) {
            this.imgs = imgs;
        }
        @Override
        public void onClick(View v) {
            // The tapped tile's index is found by comparing it with each entry of the tile array
            // held in its tag; that index and the full URL array are passed to ShowBigPic.
            ImageView[] views = (ImageView[]) v.getTag();
            ImageView view = (ImageView) v;
            for (int i = 0; i < views.length; i++) {
                // 如果触发的图片和点击的图片位置相同
                if (view.equals(views[i])) {
                    Intent intent = new Intent(mContext, ShowBigPic.class);
                    intent.putExtra("position", i);
                    intent.putExtra("resUrl", imgs);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run when mContext is not an
                    // Activity, such as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Caches one row's child views, filled once when the layout is inflated.
     */
    static class ViewHolder {
        MyViewGroup goodsimgs_viewgroup;
        TextView tv_space_name,tv_date;
        Button btn_detail;
    }
}
