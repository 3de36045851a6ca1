/*
 * Binds a list of ReimburesItemModel expense entries into item_reimburse rows of a RecyclerView,
 * showing date, fee type, summary, formatted amount and remark. The ytag value set by the caller
 * decides whether rows show their delete and edit bar. Taps on the row, delete and edit go out
 * through three listener interfaces with the holder's current adapter position; the adapter does
 * not change the list itself. A private helper lays out '|'-separated image URLs as square
 * thumbnails in a MyViewGroup and tags each one with the full thumbnail array, which
 * LableClickListener reads on click.
 */
package com.fennovo.dsdx.adapter.news.adapter2024;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.new2024.ReimburesItemModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class ReimburseItemsAdapter extends RecyclerView.Adapter<ReimburseItemsAdapter.ViewHolder>{

    /**
     * 0 hides each row's delete/edit bar and any other value shows it; it is read on bind, so a
     * change reaches only rows bound afterwards.
     */
    private int ytag = 0; // 外部传入tag 判断加载哪个模块

    /**
     * Held by reference from the constructor; null shows as an empty list.
     */
    private List<ReimburesItemModel> mList;// 报销明细数据list

    /**
     * Each listener must be set before its view can be tapped, because the click handlers below
     * call it directly.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemDelClickListener onItemDelClickListener;
    private OnItemEditeClickListener onItemEditeClickListener;

    private Context mContext;// Context上下文

    static class ViewHolder extends RecyclerView.ViewHolder {

        private View rowView;

        ImageView img_yjmsg;

        TextView tv_date;
        TextView tv_feeType;
        TextView tv_zy;
        TextView tv_famt;
        TextView tv_remark;

        TextView tv_del;
        TextView tv_edite;

        LinearLayout layout_btn;

        public ViewHolder(View rowView) {

            super(rowView);
            this.rowView = rowView;

            tv_date = (TextView) rowView.findViewById(R.id.tv_date);
            tv_feeType = (TextView) rowView.findViewById(R.id.tv_feeType);

            tv_zy = (TextView) rowView.findViewById(R.id.tv_zy);
            tv_famt = (TextView) rowView.findViewById(R.id.tv_famt);
            tv_remark = (TextView) rowView.findViewById(R.id.tv_remark);

            tv_del = (TextView) rowView.findViewById(R.id.tv_del);
            tv_edite = (TextView) rowView.findViewById(R.id.tv_edite);

            layout_btn = (LinearLayout) rowView.findViewById(R.id.layout_btn);
        }
    }

    public interface OnItemClickListener {
        /**
         * item点击接口响应
         * @param view
         * @param position
         */
        void onItemClick(View view, int position);
    }
    public interface OnItemDelClickListener {
        /**
         * item点击接口响应
         * @param view
         * @param position
         */
        void onItemDelClick(View view, int position);
    }

    public interface OnItemEditeClickListener {
        /**
         * item点击接口响应
         * @param view
         * @param position
         */
        void onItemEditeClick(View view, int position);
    }

    private MyApplication application;

    public ReimburseItemsAdapter(Context mContext , List<ReimburesItemModel> bmList) {

        mList = bmList;
        // Keeps the single application instance from MyApplication; the context is stored
        // separately for image loading and sizing.
        application = MyApplication.getApplicationInstance();// 唯一的application

        this.mContext = mContext;//context上下文设置
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDelClickListener(OnItemDelClickListener onItemDelClickListener) {
        this.onItemDelClickListener = onItemDelClickListener;
    }
    public void setOnItemEditeClickListener(OnItemEditeClickListener onItemEditeClickListener) {
        this.onItemEditeClickListener = onItemEditeClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent so the layout params fit the RecyclerView, but not attached,
        // since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_reimburse, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ReimburesItemModel model = mList.get(position);

        holder.tv_date.setText(model.getfDate());

        // A null fee-type name is shown as an empty field instead of passing null to setText.
        holder.tv_feeType.setText(model.getFeeType_name() == null ? "" : model.getFeeType_name());

        holder.tv_zy.setText(model.getSummary()); // 摘要
        holder.tv_famt.setText(NumberUtils.formatPrice1(model.getfAmt())); // 金额
        holder.tv_remark.setText(model.getRemark()); // 备注

        if (ytag == 0){
            // 报销列表
            holder.layout_btn.setVisibility(View.GONE);
        }else {
            // 报销提交
            holder.layout_btn.setVisibility(View.VISIBLE);
        }


        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the index follows items that moved
                // after binding; it is -1 (NO_POSITION) if the item was removed and layout has not
                // caught up.
                int position = holder.getAdapterPosition();
                onItemDelClickListener.onItemDelClick(v, position); // 删除
            }
        });

        holder.tv_edite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                onItemEditeClickListener.onItemEditeClick(v, position); // 修改
            }
        });

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();

                // 点击详情
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList==null ? 0 : mList.size();
    }

    // 传入的数据
    public void setYtag(int ytag) {
        // Call before the rows are bound, or refresh them afterwards, for the new mode to show.
        this.ytag = ytag;
    }

    /**
     * 初始化赋值图片视图
     * @param amyViewGroup
     */
    private void InitGoodsImgView(final MyViewGroup amyViewGroup, String img) {

        // Null or empty input leaves the group as it was.
        if (img == null || img.equals("")) {
            return;
        }

        String[] imgs = img.split("\\|"); // 切割图片

        // 筛选 gif 图片
        ArrayList<String> yimgs = new ArrayList<String>();
        // Entries containing ".gif" are dropped and the rest kept in order, empty ones included:
        // "a.jpg|b.gif||c.png" gives [a.jpg, "", c.png].
        for (int k = 0 ; k< imgs.length ; k++){
            if (!TextUtils.isEmpty(imgs[k]) && imgs[k].contains(".gif")){

            }else {
                yimgs.add(imgs[k]);
            }
        }
        // 参数设置
        int screenWidth = AbAppUtil.getDisplayMetrics(mContext).widthPixels;
        // Thumbnail side is a third of the screen width left after 85 dp of margin, in whole
        // pixels: with a 1080 px screen and a 255 px margin, (1080 - 255) / 3 = 275.
        int surplus = CommonUtil.Dp2Px(mContext, 85);// 剩余边界间隙
        final int imgwidth = (screenWidth - surplus)/3; // 计算item宽高

        ImageView itemimg;// 动态图片

        // Clearing first means a rebuild replaces the old thumbnails instead of adding to them.
        amyViewGroup.removeAllViews(); // 移除所有布局

        if (amyViewGroup.getChildCount() == 0) {// 防止重复
            final ImageView[] cimgs = new ImageView[yimgs.size()];
            for (int i = 0; i < yimgs.size(); i++) {// 添加视图

                itemimg = new ImageView(mContext);
                // 设置宽高
                itemimg.setLayoutParams(new LinearLayout.LayoutParams(imgwidth, imgwidth));
                cimgs[i] = itemimg;
                cimgs[i]
                        .setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                UILUtils.displayGlideImageRounded(mContext,yimgs.get(i),cimgs[i],20); // 图片

                // Tag and id start as the index i; the tag is overwritten below once every view
                // exists.
                cimgs[i].setTag(i);
                cimgs[i].setId(i);
                amyViewGroup.addView(cimgs[i]);
            }

            // Every thumbnail ends up tagged with the same array of all thumbnails, so a click on
            // any one of them can reach its siblings.
            for (int i = 0; i < cimgs.length; i++) {
                cimgs[i].setTag(cimgs);
            }
        }
    }
    class LableClickListener implements View.OnClickListener {
        private String[] imgs; // 图片组
        /**
         * 图片点击事件
         *  @param imgs  图片数组
         */
        public LableClickListener(String[] imgs) {
            this.imgs  =imgs;
        }

        @Override
        public void onClick(View v) {

            // Needs a view tagged by InitGoodsImgView with the ImageView array; any other tag
            // fails this cast.
            ImageView[] imageViewList = (ImageView[]) v.getTag(); // 存储图片
            ImageView clicked = (ImageView) v; // 点击的view

            for (int x = 0; x < imageViewList.length; x++) {
                if (clicked.equals(imageViewList[x])) { // 找到该图片
                }
            }
        }
    }
}
