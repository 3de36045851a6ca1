/*
 * Backs a list of browsed goods rows, each showing a cover image, name, formatted price and sold
 * count, with an optional checkbox column. Check state lives in isCheckMap, keyed by row position.
 * The constructor seeds it with false and configCheckMap can refill it. getView reads it to
 * restore a recycled checkbox, and each row's listener writes it back. ShowCheck toggles the
 * checkbox column, and callers read selections through getCheckMap.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BrowseGoodsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseGoodsAdapter extends BaseAdapter {
	private Context mContext;
	private AbImageLoader mAbImageLoader = null;
	private List<BrowseGoodsModel> mList;
	private MyApplication application;
	private boolean IsShow = false;
	/**
	 * Maps list position to checked state; a position without an entry gets false the first time
	 * getView binds it.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	/**
	 * The list must not be null here, because configCheckMap walks it to seed every position with
	 * false.
	 */
	public BrowseGoodsAdapter(Context ctx, List<BrowseGoodsModel> list) {
		mContext = ctx;
		mList = list;
		application = MyApplication.getApplicationInstance();
		mAbImageLoader = AbImageLoader.getInstance(ctx);
		configCheckMap(false);
	}

	static public class ViewHolder {
		public CheckBox cbCheck;
		RatingBar rate;
		ImageView itemsIcon;
		TextView goods_name;
		TextView goods_store_price;
		TextView rate_numbers;
		TextView sale_num;
		LinearLayout ll_browse_checkbox;
	}

	@Override
	public int getCount() {
		if (mList == null) return 0;
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_browse_goods, parent, false);
			holder = new ViewHolder();
			holder.itemsIcon = (ImageView) convertView.findViewById(R.id.iv_browse_goods_pic);
			holder.goods_name = (TextView) convertView.findViewById(R.id.txt_browse_goods_name);
			holder.goods_store_price = (TextView) convertView.findViewById(R.id.txt_browse_goods_store_price);
			holder.sale_num = (TextView) convertView.findViewById(R.id.browse_sale_num);
			holder.ll_browse_checkbox = (LinearLayout) convertView.findViewById(R.id.ll_browse_checkbox);
			holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// IsShow is read only here, so a change made through ShowCheck appears on each row as it
		// is rebound.
		if (IsShow) {
			holder.ll_browse_checkbox.setVisibility(View.VISIBLE);
		} else {
			holder.ll_browse_checkbox.setVisibility(View.GONE);
		}
		BrowseGoodsModel goods = mList.get(position);
		// Positions that were never seeded, such as rows added to the list after construction, get
		// a false entry here so the unboxing in setChecked below never meets null.
		if (isCheckMap.get(position) == null) {
			isCheckMap.put(position, false);
		}
		// Detach the listener of a recycled view before restoring the state, then bind it to this position
		holder.cbCheck.setOnCheckedChangeListener(null);
		holder.cbCheck.setChecked(isCheckMap.get(position));
		// The listener captures this call's position, so a toggle on a recycled view updates the
		// row that view now shows.
		holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});
		String goods_conver = goods.getGoods_conver();
		// An empty cover sets the loading picture directly, so a recycled view does not keep the
		// previous row's image.
		if (!MsLStrUtil.isEmpty(goods_conver)) {
			UILUtils.displayImageWithLoadingPicture1(goods_conver, holder.itemsIcon, R.drawable.loading_200x200);
		} else {
			holder.itemsIcon.setImageResource(R.drawable.loading_200x200);
		}
		holder.goods_name.setText(goods.getGoods_name());
		holder.goods_store_price.setText(NumberUtils.formatPrice(goods.getGoods_store_price()));
		holder.sale_num.setText("售出" + goods.getGoods_sold_amount() + "");

		return convertView;
	}

	/**
	 * Overwrites entries for positions 0 to size-1: with three items and true the map becomes
	 * {0=true, 1=true, 2=true}, while entries for higher positions are left as they are.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < mList.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	public void remove(int index) {
		mList.remove(index);
	}

	/**
	 * Returns the adapter's own map, so changes a caller makes are seen by later getView calls.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public void ShowCheck(boolean IsShow) {
		this.IsShow = IsShow;
	}
}
