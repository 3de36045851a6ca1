/*
 * Shows a sales ranking of areas in a RecyclerView. onCreateViewHolder inflates a row, and the
 * ViewHolder constructor looks up its four text views once. onBindViewHolder then fills them for
 * each position. The rank badge comes from the adapter position, not from any model field, so the
 * order of the supplied list is the ranking.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AreaSaleModel;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class RegionSaleRankingAdapter extends RecyclerView.Adapter<RegionSaleRankingAdapter.ViewHolder>{

	private List<AreaSaleModel> mList;
	private MyApplication application;
	private Context mContext;
	
	public RegionSaleRankingAdapter(Context mContext, List<AreaSaleModel> mList){
		this.mList = mList;
		// The application object comes from the global singleton rather than from a constructor
		// argument.
		application = MyApplication.getApplicationInstance();
		this.mContext = mContext;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_regionsale_ranking, parent, false);
		ViewHolder holder = new ViewHolder(view);
        return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final AreaSaleModel model = mList.get(position);
		
		holder.tv_sort.setText("");
		// Positions 0, 1 and 2 get the first, second and third rank images with blank text. Any
		// later position sets background resource 0, which removes a rank image a recycled holder
		// may still show.
		switch (position) {
		case 0:
			holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_01_57x76);
			break;
		case 1:
			holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_02_57x76);
			break;
		case 2:
			holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_03_57x76);
			break;
		default:
			holder.tv_sort.setBackgroundResource(0);
			break;
		}
		holder.tv_uname.setText(model.getArea_name());
		// Both amounts get the currency suffix 元 after formatting, so an order amount and a target
		// amount read alike.
		holder.tv_order_amount.setText(NumberUtils.formatPrice1(model.getOmount())+"元");
		holder.tv_xsmb.setText(NumberUtils.formatPrice1(model.getAmount())+"元");
		
		//给RecyclerView中的item项设置监听
		holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	@SuppressWarnings("unused")
				int position = holder.getAdapterPosition();
            }
        });
	}

	@Override
	public int getItemCount() {
		// Returning zero for a null list keeps onBindViewHolder, which indexes the list directly,
		// from being called.
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	/**
	 * Keeps the whole row view as well as its text views, so a click listener can be attached to
	 * the entire row.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		private View rowView;
		TextView tv_uname, tv_order_amount, tv_xsmb, tv_sort;
		public ViewHolder(View rowView) {
            super(rowView);
            this.rowView = rowView;
            tv_sort = (TextView) rowView.findViewById(R.id.tv_sort);
            tv_uname = (TextView) rowView.findViewById(R.id.tv_uname);
            tv_order_amount = (TextView) rowView.findViewById(R.id.tv_order_amount);
            tv_xsmb = (TextView) rowView.findViewById(R.id.tv_xsmb);
        }
	}
	
	
	
	/**
	 * Callback type for reacting to a row click, with the clicked view and its position.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	private OnItemClickListener onItemClickListener;
	/**
	 * Stores the listener, and passing null clears it.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
