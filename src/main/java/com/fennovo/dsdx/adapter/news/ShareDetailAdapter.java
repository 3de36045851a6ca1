/*
 * Supplies list rows for browse-detail records, inflating item_sharedetail only when no recycled
 * view is given and caching its three child views in a ViewHolder kept in the view's tag. Each row
 * shows either a store, with its logo and name, or a goods item, with its first thumbnail and
 * name, plus the record's creation time formatted to the minute.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.BrowseDetailModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class ShareDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<BrowseDetailModel> mList;
	private MyApplication application;

	public ShareDetailAdapter(Context context, List<BrowseDetailModel> list) {
		mContext = context;
		mList = list;
	}

	public ShareDetailAdapter(Context context, List<BrowseDetailModel> list,
			MyApplication application) {
		mContext = context;
		mList = list;
		this.application = application;
	}

	public int getCount() {
		// A null list yields zero rows, so the adapter can be created before data arrives.
		if (mList == null) {
			return 0;
		} else {
			return mList.size();
		}
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a record when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up only on fresh inflation; a recycled view reuses the holder
		// from its tag, which assumes it was inflated by this method.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sharedetail, parent, false);
			holder = new ViewHolder();

			holder.itemsIcon = (ImageView) convertView
					.findViewById(R.id.img_goods_logo);
			holder.tv_gname = (TextView) convertView
					.findViewById(R.id.tv_gname);
			holder.tv_v_time = (TextView) convertView
					.findViewById(R.id.tv_v_time);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BrowseDetailModel model = mList.get(position);
		String goods_conver = "";

		// The thumbnail field may hold several paths joined by "|", and only the first is shown,
		// e.g. "a.jpg|b.jpg" gives "a.jpg". The bar is escaped because split takes a regex. An
		// empty field leaves goods_conver as "".
		if (!MsLStrUtil.isEmpty(model.getGoods_images_thum_220())) {
			goods_conver = model.getGoods_images_thum_220().split("\\|")[0];
		}
		// A goods id of 0 marks a store record, so the store logo with the store placeholder and
		// the store name are shown instead of goods data.
		if (model.getGoods_id() == 0) {
			UILUtils.displayImageWithLoadingPicture1(model.getStore_logo(),
					holder.itemsIcon, R.drawable.store_dlogo_icon);
			holder.tv_gname.setText(model.getStore_name());
		} else {
			UILUtils.displayImageWithLoadingPicture1(goods_conver,
					holder.itemsIcon, R.drawable.loading_200x200);
			holder.tv_gname.setText(model.getGoods_name());
		}

		holder.tv_v_time.setText(CommonDateUtil.getStringByFormat1(
				model.getCreatetime(), "yyyy-MM-dd HH:mm"));
		return convertView;
	}

	static class ViewHolder {
		ImageView itemsIcon;
		TextView tv_gname;
		TextView tv_v_time;
	}

}
