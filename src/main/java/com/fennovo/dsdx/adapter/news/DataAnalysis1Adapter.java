/*
 * Binds a list of TransactionAnalysisModel entries to rows of item_dataanalysis1, each showing a
 * title and a count over a background chosen by the row's position. The host list view calls
 * getCount to size itself and then getView for each visible position. getView inflates a row only
 * when no recycled view is offered, and otherwise reuses the ViewHolder stored in the view's tag.
 * The list is held by reference, so the caller updates it and then notifies the adapter.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.TransactionAnalysisModel;

import java.util.List;

public class DataAnalysis1Adapter extends BaseAdapter {
	private Context mContext;
	private List<TransactionAnalysisModel> mList;
	private MyApplication application;

	public DataAnalysis1Adapter(Context context, List<TransactionAnalysisModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	public DataAnalysis1Adapter(Context context, List<TransactionAnalysisModel> list, MyApplication applications) {
		this.mContext = context;
		this.mList = list;
		this.application = applications;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the host view never calls getItem or getView. Both of
		// those read mList directly and expect a non-null list and a position below getCount.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dataanalysis1, parent, false);
			holder = new ViewHolder();
			holder.img_data_analysisbg = (LinearLayout) convertView.findViewById(R.id.img_data_analysisbg);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_count_title = (TextView) convertView.findViewById(R.id.tv_count_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TransactionAnalysisModel model = this.mList.get(position);
		// Positions 0 to 7 map one-to-one to data_analysis_1 through data_analysis_8, so position
		// 3 gets data_analysis_4. Position 8 and beyond fall back to white. Every branch sets a
		// background, which matters because a recycled row still carries the background from its
		// previous position.
		switch (position){
			case 0:{
				holder.img_data_analysisbg.setBackgroundResource(R.drawable.data_analysis_1);
			}break;
			case 1:{
				holder.img_data_analysisbg.setBackgroundResource(R.drawable.data_analysis_2);
			}break;
			case 2:{
				holder.img_data_analysisbg.setBackgroundResource(R.drawable.data_analysis_3);
			}break;
			case 3:{
				holder.img_data_analysisbg.setBackgroundResource(R.drawable.data_analysis_4);
			}break;
			case 4:{
				holder.img_data_analysisbg.setBackgroundResource(R.drawable.data_analysis_5);
			}break;
			case 5:{
				holder.img_data_analysisbg.setBackgroundResource(R.drawable.data_analysis_6);
			}break;
			case 6:{
				holder.img_data_analysisbg.setBackgroundResource(R.drawable.data_analysis_7);
			}break;
			case 7:{
				holder.img_data_analysisbg.setBackgroundResource(R.drawable.data_analysis_8);
			}break;
			default:{
				holder.img_data_analysisbg.setBackgroundResource(R.color.white);
			}
		}
		holder.tv_count_title.setText(model.getFname());
		// Appending "" turns the count into text; a bare int handed to setText would be read as a
		// string resource id.
		holder.tv_count.setText(model.getCount()+"");
		return convertView;
	}

	static class ViewHolder {
		ImageView itemsIcon;
		TextView tv_scount;
		TextView tv_gcount;
		TextView tv_count;
		TextView tv_count_title;
		LinearLayout img_data_analysisbg;
	}
}
