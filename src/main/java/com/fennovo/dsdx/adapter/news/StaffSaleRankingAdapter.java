/*
 * Binds staff sales records to RecyclerView rows that show user name, store name and order amount
 * in yuan. The rank column comes only from the row's position, not from the record: the first
 * three rows get medal images and the rest get no background, so the list has to arrive already in
 * rank order. A click callback can be registered through setOnItemClickListener.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.StaffSaleModel;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class StaffSaleRankingAdapter extends
		RecyclerView.Adapter<StaffSaleRankingAdapter.ViewHolder> {

	private Context mContext;
	private List<StaffSaleModel> mList;
	private MyApplication application;

	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Callback for row clicks, receiving the clicked view and its adapter position.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}

	public StaffSaleRankingAdapter(Context context, List<StaffSaleModel> list) {
		mList = list;
		application = MyApplication.getApplicationInstance();
		mContext = context;
	}

	/**
	 * Looks up the row's child views once, when the holder is created; rowView keeps the root view
	 * so a listener can cover the whole row.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {

		private View rowView;
		ImageView img_user_logo;
		TextView tv_sort;
		TextView tv_uname;
		TextView tv_store_name;
		TextView tv_order_amountcount;

		public ViewHolder(View view) {
			super(view);
			rowView = view;
			img_user_logo = (ImageView) rowView
					.findViewById(R.id.img_user_logo);
			tv_sort = (TextView) rowView.findViewById(R.id.tv_sort);
			tv_uname = (TextView) rowView.findViewById(R.id.tv_uname);
			tv_store_name = (TextView) rowView
					.findViewById(R.id.tv_store_name);
			tv_order_amountcount = (TextView) rowView
					.findViewById(R.id.tv_order_amountcount);
		}
	}

	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_satffsale_ranking, parent, false);
		return new ViewHolder(view);
	}

	public void onBindViewHolder(final ViewHolder holder, int position) {

		final StaffSaleModel model = mList.get(position);
		// Clears the text so the rank column shows only its background image.
		holder.tv_sort.setText("");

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
			// Resource id 0 removes the background, which is needed because a recycled row may
			// still carry a medal from a top-three position.
			holder.tv_sort.setBackgroundResource(0);
			break;
		}

		holder.tv_store_name.setText(model.getStore_name());
		holder.tv_uname.setText(model.getUser_name());
		// The formatPrice1 result is followed by the yuan sign.
		holder.tv_order_amountcount.setText(NumberUtils.formatPrice1(model
				.getOrderamount()) + "元");

		holder.rowView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				holder.getAdapterPosition();
			}
		});

	}

	public int getItemCount() {
		// A null list gives zero rows instead of a NullPointerException.
		if (mList == null) {
			return 0;
		} else {
			return mList.size();
		}
	}

}
