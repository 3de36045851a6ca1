/*
 * Lists spaces as rows, each with a strip of its goods' thumbnails and delete and edit buttons,
 * reusing views through a ViewHolder kept as the row tag. For each space, getView collects the
 * first thumbnail URL of every goods entry that has one and hands the list to InitGoodsImgView.
 * That helper rebuilds the strip as up to five square tiles, plus a count tile when there are more
 * URLs. Tapping a tile opens ShowBigPic at that tile's index with all collected URLs. Edit opens
 * SpaceAndGoodsActivity with the space model, and delete removes the space from the shared list,
 * redraws and posts an EventBus message.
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
import com.fennovo.dsdx.crm.activity.SpaceAndGoodsActivity;
import com.fennovo.dsdx.crm.model.SpaceGodsModel;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpaceGoodsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's own list reference; delete removes from it directly, so the caller's list
     * changes too.
     */
    private List<SpaceGodsModel> mList;
    private MyApplication application;
    private AbHttpUtil httpUtil;

    public SpaceGoodsAdapter(Context mContext, List<SpaceGodsModel> mList ) {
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
        // The position doubles as the id, so ids shift after an earlier space is deleted.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its child views in a ViewHolder stored as its
        // tag; a recycled row reads the holder back instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spacegoods, viewGroup,false);
            holder = new ViewHolder();
            holder.tv_space_name = (TextView) convertView.findViewById(R.id.tv_space_name);
            holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
            holder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
            holder.goodsimgs_viewgroup = (MyViewGroup) convertView.findViewById(R.id.goodsimgs_viewgroup);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the delete and edit listeners can capture it.
        final SpaceGodsModel spaceModel = mList.get(position);
        // A null or empty goods list clears the strip, so a recycled row does not keep another
        // space's tiles.
        if(spaceModel.getList()!=null && spaceModel.getList().size()>0){
            List<String> list=new ArrayList<>();
            for(int i=0;i<spaceModel.getList().size();i++){
                // Goods whose thumbnail string MsLStrUtil.isEmpty reports as empty are skipped, so
                // the strip can have fewer tiles than the space has goods; for the rest only the
                // part before the first '|' is kept.
                if(!MsLStrUtil.isEmpty(spaceModel.getList().get(i).goods_images_thum_220)){
                    list.add(spaceModel.getList().get(i).goods_images_thum_220.split("\\|")[0]);
                }
            }
            InitGoodsImgView(holder.goodsimgs_viewgroup, list);
        }else{
            holder.goodsimgs_viewgroup.removeAllViews();
        }

        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is an int, so this removes by index; notifyDataSetChanged then rebinds
                // every row, so the remaining rows get listeners with fresh positions.
                mList.remove(position);
                notifyDataSetChanged();

                MessageEvent msg = new MessageEvent("删除空间和产品");
                // The event carries which code 1131 but no position, so a subscriber learns only
                // that a space was deleted, not which one.
                msg.setWhich(1131);
                EventBus.getDefault().post(msg);
            }
        });

        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,SpaceAndGoodsActivity.class);
                // The whole space model is sent to the edit screen under the key "sgmodel".
                intent.putExtra("sgmodel",spaceModel);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    // 店铺图片
    private void InitGoodsImgView(MyViewGroup layout, List<String> imgUrls) {
        //屏幕宽度-外边距-（空格*n）
        // Width is the screen minus 122dp, split into six tiles: five images plus the count tile.
        // At 1080px and density 3: (1080 - 366) / 6 = 119px.
        int width= (AbAppUtil.getDisplayMetrics(mContext).widthPixels- CommonUtil.Dp2Px(mContext,122))/6;

        // Clearing first drops tiles left on a recycled row, so the child count is zero when
        // checked on the next line.
        layout.removeAllViews();
        if(layout.getChildCount() == 0){
            // The array holds the smaller of the URL count and five, e.g. 8 URLs give 5 slots and
            // 3 URLs give 3.
            ImageView[] imgs=new ImageView[imgUrls.size()>5?5:imgUrls.size()];
            for (int i = 0; i < imgUrls.size()&&i<5; i++) {
                ImageView iv=new ImageView(mContext);
                //设置宽高属性
                iv.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                imgs[i]=iv;
                imgs[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置图片为自适应大小
                imgs[i].setTag(null);
                // Tile i loads URL i with a rounding value of 20, so tile order follows imgUrls
                // order.
                UILUtils.displayGlideImageRounded(mContext, imgUrls.get(i), imgs[i], 20);
                imgs[i].setTag(Integer.valueOf(i));
                imgs[i].setId(i);
                layout.addView(imgs[i]);
            }
            //显示文字
            if(imgUrls.size()>5){
                TextView moreTile = new TextView(mContext);
                moreTile.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                moreTile.setGravity(Gravity.CENTER);
                moreTile.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                moreTile.setText(imgUrls.size() + "+");
                moreTile.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
                moreTile.setBackgroundResource(R.drawable.border_radius_white);
                moreTile.setTag(Integer.valueOf(0));
                moreTile.setId(0);
                layout.addView(moreTile);

                moreTile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // This pass runs once every tile exists, so each tile's tag can be swapped from the
            // Integer set above to the same ImageView array that the listener casts and searches.
            for (int i = 0; i < imgUrls.size()&&i<5; i++) {
                imgs[i].setTag(imgs);
                // Each listener gets an array of all the row's URLs, indexed like the tiles.
                String[] images=imgUrls.toArray(new String[imgUrls.size()]);
                imgs[i].setOnClickListener(new LableClickListener(images));
            }
        }
    }

//     隶属于item中店铺商品模块中的点击图片的监听器
    class LableClickListener implements View.OnClickListener {
        /**
         * Holds every URL of the row, including any past the fifth, so ShowBigPic can page through
         * more pictures than the strip shows.
         */
        private String[] imgs;
        public LableClickListener(String[] imgs) {
            this.imgs = imgs;
        }
        @Override
        public void onClick(View v) {
            // The tapped tile's index is found by comparing it with each entry of the tile array
            // held in its tag; that index and all URLs go to ShowBigPic.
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
        TextView tv_space_name;
        MyViewGroup goodsimgs_viewgroup;

        Button btn_del,btn_edit;
    }
}
