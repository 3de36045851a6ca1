/*
 * Flattens a two-level category tree into one list for a sticky-header grid. setData walks each
 * parent's types, links every non-null child back to its parent and appends it, so the children of
 * one parent sit next to each other. getHeaderId and getHeaderView read that parent link, which
 * gives one header per parent above its children. Until setData runs with a list, the adapter
 * reports no items.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.GoodsCategoryModel;
import com.fennovo.dsdx.util.UILUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdpter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private int totalCount = 0;
	private Context mContext;
	private List<GoodsCategoryModel> mCategoryLst;
	private List<GoodsCategoryModel> mList;

	public GoodsTypeAdpter(Context context, List<GoodsCategoryModel> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public long getHeaderId(int position) {
		// Consecutive positions with the same parent gcat_id share one header. With parent A
		// holding two types and parent B three, positions 0 to 1 return A's id and positions 2 to
		// 4 return B's.
		return mCategoryLst.get(position).getParentCategory().getGcat_id();
	}

	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.goodstype_header, parent, false);
			holder.titleTxtv = (TextView) convertView.findViewById(R.id.goodstype_right_title_txtv);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		GoodsCategoryModel category = mCategoryLst.get(position).getParentCategory();
		holder.titleTxtv.setText(category.getGcat_name());
		return convertView;
	}

	class HeaderViewHolder {

		TextView titleTxtv;
	}

	@Override
	public int getCount() {
		// totalCount is set together with mCategoryLst in setData, so it matches that list's size.
		if (mCategoryLst == null) {
			return 0;
		}
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		if (mCategoryLst == null) {
			return null;
		}
		return mCategoryLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (mCategoryLst == null) {
			return -1;
		}
		// Item ids are the child category ids, not positions.
		return mCategoryLst.get(position).getGcat_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_pro_type_item, parent, false);
			holder = new ViewHolder();

			holder.typeicon = (ImageView) convertView.findViewById(R.id.typeicon);
			holder.typename = (TextView) convertView.findViewById(R.id.typename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsCategoryModel category = mCategoryLst.get(position);
		UILUtils.displayAutoLoadImage(mContext, category.getImgPath(), holder.typeicon, R.drawable.loading_200x200);
		holder.typename.setText(category.getGcat_name());
		return convertView;
	}

	static class ViewHolder {

		TextView itemsText;
		ImageView typeicon;
		TextView typename;
	}

	/**
	 * A fresh list is built on each call, so earlier entries are dropped, and parents with null
	 * types and null children are skipped. A null argument clears the current list and redraws, or
	 * does nothing if no data was set yet.
	 */
	public void setData(List<GoodsCategoryModel> lst) {
		if (lst != null) {
			mCategoryLst = new ArrayList<GoodsCategoryModel>();
			for (GoodsCategoryModel parent : lst) {
				List<GoodsCategoryModel> types = parent.getTypes();
				if (types != null) {
					for (GoodsCategoryModel category : types) {
						if (category != null) {
							category.setParentCategory(parent);
							mCategoryLst.add(category);
						}
					}
				}
			}
			totalCount = mCategoryLst.size();
			notifyDataSetChanged();
		} else {
			if (mCategoryLst != null) {
				mCategoryLst.clear();
				totalCount = 0;
				notifyDataSetChanged();
			}
		}
	}
}
