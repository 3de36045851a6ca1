/*
 * Binds subordinate member summaries into list rows showing avatar, user name, join date, total
 * order count and task count. Rows are recycled through a static ViewHolder stored in each view's
 * tag.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.SubMenberModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class SubordinateOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<SubMenberModel> mList;
	 private AbImageLoader mAbImageLoader = null;
	 private MyApplication application;
	 private boolean scrollState = false;
	public void setScrollState(boolean scrollState) {
		this.scrollState = scrollState;
	}

	public SubordinateOrderAdapter(Context context, List<SubMenberModel> dataList) {
		mContext = context;
		mList = dataList;
		mAbImageLoader =AbImageLoader.getInstance(mContext);
	}

	static class ViewHolder {
		TextView designer_distance;  
		TextView comments;
		ImageView img_s_order_logo;
		TextView tv_s_order_name,tv_s_order_date,tv_s_order_totalcount,tv_s_order_taskcount;      
	}

	@Override
	public int getCount() {
		if (mList == null)
			return 0;
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attach false applies the parent's layout params without
			// adding the row to it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_subordinate_order, parent, false);
			holder = new ViewHolder();
			holder.img_s_order_logo = (ImageView) convertView.findViewById(R.id.img_s_order_logo);
			holder.tv_s_order_name = (TextView) convertView.findViewById(R.id.tv_s_order_name);
			holder.tv_s_order_date = (TextView) convertView.findViewById(R.id.tv_s_order_date);
			holder.tv_s_order_totalcount = (TextView) convertView.findViewById(R.id.tv_s_order_totalcount);
			holder.tv_s_order_taskcount = (TextView) convertView.findViewById(R.id.tv_s_order_taskcount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SubMenberModel item = mList.get(position);
		String imgUrl =item.getUser_avatar();
		// A null, empty or "undefined"-containing avatar URL falls back to the local member icon.
		// Setting it explicitly also replaces an image left over from a recycled row.
		if (imgUrl == null || imgUrl.isEmpty() || imgUrl.contains("undefined")) {
			holder.img_s_order_logo.setImageResource(R.drawable.menber_icon);
		} else {
			UILUtils.displayImage(mContext,imgUrl, holder.img_s_order_logo, 50);
		}
		holder.tv_s_order_name.setText(item.getUser_name());
		// The 'T' between the date and time parts is replaced with a space before reformatting, so
		// only the yyyy-MM-dd part is shown; a null create_time throws here.
		holder.tv_s_order_date.setText(CommonDateUtil.getStringByFormat(item.getCreate_time().replace("T", " "), "yyyy-MM-dd"));
		holder.tv_s_order_totalcount.setText("共"+item.getTotalcount()+"笔");
		// Appending to "" turns the numeric task count into text for setText.
		holder.tv_s_order_taskcount.setText(item.getTaskcount()+"");
		return convertView;
	}
}
