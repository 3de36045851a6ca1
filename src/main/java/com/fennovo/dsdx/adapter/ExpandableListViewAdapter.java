package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShopCarActivity;
import com.fennovo.dsdx.model.ShopCarModel;
import com.fennovo.dsdx.model.ShopGoodsInfo;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart: one group per store (ShopCarModel), one child per cart line of that store. Each line
 * has a check box and a quantity stepper. The check state is kept by cart id in the children map
 * and by store id in the group map (1 checked, 0 not; a store is 1 when all its lines are). Every
 * change of a check or a quantity updates the cart screen's count and total of the checked lines.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<ShopCarModel> mList;
	private Map<Integer, Integer> childrenCheckMap = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> groupCheckMap = new HashMap<Integer, Integer>();

	public ExpandableListViewAdapter(Context context, List<ShopCarModel> list) {
		mContext = context;
		mList = list;
		setAllChecked(0);
	}

	public Map<Integer, Integer> getChildrenCheckMap() {
		return childrenCheckMap;
	}

	public Map<Integer, Integer> getGroupCheckMap() {
		return groupCheckMap;
	}

	/** 1 checks every line of the cart, 2 unchecks every line. */
	public void configCheckMap(int type) {
		setAllChecked(type == 1 ? 1 : 0);
	}

	private void setAllChecked(int value) {
		for (ShopCarModel store : mList) {
			if (store.getGoods_data() != null) {
				for (ShopGoodsInfo goods : store.getGoods_data()) {
					childrenCheckMap.put(goods.getCart_id(), value);
				}
			}
			groupCheckMap.put(store.getStore_id(), value);
		}
	}

	/** Sets the store's group entry to 1 when all its lines are checked, else 0. */
	private void updateGroupCheck(ShopCarModel store) {
		int all = 1;
		for (ShopGoodsInfo goods : store.getGoods_data()) {
			if (!isChecked(goods)) {
				all = 0;
			}
		}
		groupCheckMap.put(store.getStore_id(), all);
	}

	private boolean isChecked(ShopGoodsInfo goods) {
		Integer value = childrenCheckMap.get(goods.getCart_id());
		return value != null && value == 1;
	}

	/**
	 * Counts the checked lines and adds up what they cost (price and custom cost times the
	 * quantity), and hands both to the cart screen.
	 */
	public void UpdateGoodsPicAndNum() {
		int count = 0;
		double total = 0;
		for (ShopCarModel store : mList) {
			if (store.getGoods_data() == null) {
				continue;
			}
			for (ShopGoodsInfo goods : store.getGoods_data()) {
				if (isChecked(goods)) {
					count++;
					total += (goods.getFinal_price() + goods.getCustom_cost()) * goods.getGoods_num();
				}
			}
		}
		if (mContext instanceof ShopCarActivity) {
			((ShopCarActivity) mContext).PayForTotalMoney(count, total);
		}
	}

	/** Removes a line from the store's list (the list the screen also holds). */
	public void removechild(int groupPosition, int childPosition) {
		mList.get(groupPosition).getGoods_data().remove(childPosition);
	}

	/** Removes a store from the cart. */
	public void removegroup(int groupPosition) {
		groupCheckMap.remove(mList.get(groupPosition).getStore_id());
		mList.remove(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ShopGoodsInfo> goods = mList.get(groupPosition).getGoods_data();
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getGoods_data().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopcar_group, parent, false);
		}
		final ShopCarModel store = mList.get(groupPosition);
		TextView name = (TextView) convertView.findViewById(R.id.tv_shopcar_store_name);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_shopcar_store);
		name.setText(store.getStore_name());
		Integer value = groupCheckMap.get(store.getStore_id());
		check.setChecked(value != null && value == 1);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int to = ((CheckBox) v).isChecked() ? 1 : 0;
				if (store.getGoods_data() != null) {
					for (ShopGoodsInfo goods : store.getGoods_data()) {
						childrenCheckMap.put(goods.getCart_id(), to);
					}
				}
				groupCheckMap.put(store.getStore_id(), to);
				notifyDataSetChanged();
				UpdateGoodsPicAndNum();
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopcar_child, parent, false);
		}
		final ShopCarModel store = mList.get(groupPosition);
		final ShopGoodsInfo goods = store.getGoods_data().get(childPosition);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_shopcar_goods);
		ImageView img = (ImageView) convertView.findViewById(R.id.img_shopcar_goods);
		TextView name = (TextView) convertView.findViewById(R.id.tv_shopcar_goods_name);
		TextView spec = (TextView) convertView.findViewById(R.id.tv_shopcar_goods_spec);
		TextView price = (TextView) convertView.findViewById(R.id.tv_shopcar_goods_price);
		TextView num = (TextView) convertView.findViewById(R.id.tv_shopcar_goods_num);
		Button reduce = (Button) convertView.findViewById(R.id.btn_shopcar_reduce);
		Button add = (Button) convertView.findViewById(R.id.btn_shopcar_add);

		String pics = goods.getGoods_images_thum_220();
		if (!MsLStrUtil.isEmpty(pics)) {
			UILUtils.displayImage(mContext, pics.split("\\|")[0], img, R.drawable.loading_200x200);
		} else {
			img.setImageResource(R.drawable.loading_200x200);
		}
		name.setText(goods.getGoods_name());
		spec.setText(goods.getSpecnames());
		price.setText(NumberUtils.formatPrice(goods.getFinal_price()));
		num.setText(NumberUtils.formatPrice2(goods.getGoods_num()));
		check.setChecked(isChecked(goods));
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				childrenCheckMap.put(goods.getCart_id(), ((CheckBox) v).isChecked() ? 1 : 0);
				updateGroupCheck(store);
				notifyDataSetChanged();
				UpdateGoodsPicAndNum();
			}
		});
		reduce.setEnabled(goods.getGoods_num() > 1);
		reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNum(goods, ShopCarActivity.REDUCE_TYPE);
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNum(goods, ShopCarActivity.ADD_TYPE);
			}
		});
		return convertView;
	}

	/** Adds type (1 or -1) to the line's quantity, never below 1, and saves it on the server. */
	private void changeNum(ShopGoodsInfo goods, int type) {
		float buynum = goods.getGoods_num() + type;
		if (buynum < 1) {
			return;
		}
		goods.setGoods_num(buynum);
		if (mContext instanceof ShopCarActivity) {
			((ShopCarActivity) mContext).AddOrReduceGoodsNum(buynum, goods.getCart_id());
		}
	}
}
