/*
 * RecyclerView adapter that shows one name per LogisticsModel and reports row taps to an
 * OnItemClickListener with the row's current adapter position. setOnItemClickListener must be
 * called before any row is tapped, since the click handler uses the listener without a check.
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
import com.fennovo.dsdx.model.news.LogisticsModel;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {

	private List<LogisticsModel> mList;
	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private MyApplication application;

	private Context mContext;

	public LogisticsAdapter(Context context, List<LogisticsModel> list) {
		this.mList = list;
		application = MyApplication.getApplicationInstance();
		this.mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated against the parent without attaching it, as RecyclerView requires.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final LogisticsModel logistics = mList.get(position);
		holder.tv_logistics_name.setText(logistics.getfName());
		holder.rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time rather than captured at bind time, so it
				// stays correct after items are inserted or removed; it can be
				// RecyclerView.NO_POSITION (-1) while the holder is being removed.
				int position = holder.getAdapterPosition();
				onItemClickListener.onItemClick(v, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		if (mList == null) {

			return 0;
		} else {

			return mList.size();
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		private View rowView;

		public TextView tv_logistics_name;


		public ViewHolder(View view) {
			super(view);
			rowView = view;
			tv_logistics_name = (TextView) view
					.findViewById(R.id.tv_logistics_name);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int Position);
	}
}
