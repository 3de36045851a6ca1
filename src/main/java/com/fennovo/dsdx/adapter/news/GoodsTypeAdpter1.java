/*
 * Presents goods categories as a sectioned RecyclerView list: each GoodsCategoryModel in mList
 * becomes one section whose header shows the category name and whose items are that category's
 * getTypes() entries. The sectioning base class asks getSectionCount and getItemCountForSection
 * for the shape of the list, then calls the create and bind methods for headers and items. Footers
 * are switched off for every section. setData replaces the whole list and triggers a full refresh,
 * and item clicks are passed on, with their section and in-section position, to the listener
 * registered through setOnItemClickListener.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.adapter2022.holder.GoodsTypeHeaderViewHolder;
import com.fennovo.dsdx.adapter.news.adapter2022.holder.GoodsTypeItemViewHolder;
import com.fennovo.dsdx.model.GoodsCategoryModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.List;

public class GoodsTypeAdpter1 extends SectionedRecyclerViewAdapter<GoodsTypeHeaderViewHolder, GoodsTypeItemViewHolder, RecyclerView.ViewHolder>{
    /**
     * Sections are read straight from this list on every count and bind, so callers should change
     * it through setData, which also notifies the adapter.
     */
    public List<GoodsCategoryModel> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    public GoodsTypeAdpter1(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<GoodsCategoryModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        // With no list set yet, the adapter reports zero sections and so draws nothing.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A category whose types list is null counts as zero items, so it shows its header but no
        // rows; a types list of size 4 gives four item rows under that header.
        return mList.get(section).getTypes() != null ? mList.get(section).getTypes().size() : 0;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Returning false for every section means no footer row is laid out, which is why the
        // footer create and bind methods below do no real work.
        return false;
    }

    @Override
    protected GoodsTypeHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent,
                                                                        int viewType) {
        View view = mInflater.inflate(R.layout.goodstype_header,parent,false);
        return new GoodsTypeHeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent,
                                                                      int viewType) {
        return null;
    }

    @Override
    protected GoodsTypeItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Item rows and headers use separate layouts and holder types, both created through the
        // inflater captured in the constructor.
        View view = mInflater.inflate(R.layout.list_pro_type_item,parent,false);
        return new GoodsTypeItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(GoodsTypeHeaderViewHolder holder,
                                                 final int section) {
        // The header row shows the category's own name, taken from the section's model.
        holder.name.setText(mList.get(section).getGcat_name());
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder,
                                                 int section) {

    }

    @Override
    protected void onBindItemViewHolder(GoodsTypeItemViewHolder holder, final int section,
                                        final int position) {
        // An empty image path skips the loader and shows the same loading placeholder directly, so
        // every row ends up with some icon.
        if(!MsLStrUtil.isEmpty(mList.get(section).getTypes().get(position).getImgPath())){
            UILUtils.displayAutoLoadImage(mContext,mList.get(section).getTypes().get(position).getImgPath(),holder.typeicon,R.drawable.loading_200x200);

        }else{
            holder.typeicon.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.loading_200x200));
        }
        holder.typename.setText(mList.get(section).getTypes().get(position).getGcat_name());
        // A new click listener is attached on each bind, and section and position are captured as
        // final values, so a click reports the coordinates the row had when it was last bound.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,section,position);
            }
        });

    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int section,int position);
    }

    /**
     * Called directly from item clicks, so it should be registered before the list can be tapped.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
