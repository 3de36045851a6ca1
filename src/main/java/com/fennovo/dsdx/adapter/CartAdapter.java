/*
 * Binds cart rows showing store name, goods name, price, spec text, quantity and a thumbnail, with
 * minus and plus buttons and a selection checkbox. The quantity buttons read the current count
 * from the quantity button's text, write the new value into both total_num and goods_num of the
 * row's CartModel, and redisplay it. Selection is kept in inCartMap keyed by goods id rather than
 * position, so it follows the item when views are recycled.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.CartModel;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

public class CartAdapter extends BaseAdapter {

	private Context mContext;
	private List<CartModel> mList;
	private AbImageLoader mAbImageLoader = null;
	/**
	 * Holds only checked goods ids, each mapped to true; unchecking removes the key, so a missing
	 * id means unchecked.
	 */
	private HashMap<String, Boolean> inCartMap = new HashMap<String, Boolean>();

	public CartAdapter(Context ctx, List<CartModel> list) {
		mContext = ctx;
		mList = list;
		mAbImageLoader = AbImageLoader.getInstance(ctx);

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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_list, null);
			holder = new ViewHolder();
			holder.tv_c_store_name = (TextView) convertView.findViewById(R.id.tv_c_store_name);
			holder.btnCheck = (CheckBox) convertView.findViewById(R.id.btn_check);
			holder.btnReduce = (Button) convertView.findViewById(R.id.btn_cart_reduce);
			holder.btnAdd = (Button) convertView.findViewById(R.id.btn_cart_add);
			holder.btnNumEdit = (Button) convertView.findViewById(R.id.btn_cart_num_edit);
			holder.imgGoods = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_cart_goods_name);
			holder.tv_goods_skuinfo = (TextView) convertView.findViewById(R.id.tv_goods_skuinfo);
			holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CartModel mcart = mList.get(position);
		holder.tv_c_store_name.setText(mcart.getStore_name());
		holder.tvGoodsName.setText(mcart.getGoods_name());
		holder.tvGoodsPrice.setText(NumberUtils.formatPrice(mcart.getStore_price()));
		holder.btnNumEdit.setText(mcart.getGoods_num() + "");
		holder.tv_goods_skuinfo.setText(mcart.getSpecnames());
		// split takes a regex, so the bar is escaped to split on a literal "|": "a.jpg|b.jpg"
		// yields "a.jpg", and a value without a bar is used whole.
		String goods_img = mcart.getGoods_images_thum_220().split("\\|")[0];
		UILUtils.displayImage(mContext, goods_img, holder.imgGoods);
		// Minus is enabled only above 1, so the buttons cannot lower a quantity below 1; a count
		// of 1 leaves it disabled.
		if (mcart.getGoods_num() > 1) {
			holder.btnReduce.setEnabled(true);
		} else {
			holder.btnReduce.setEnabled(false);
		}
		holder.btnCheck.setOnCheckedChangeListener(null);//清除之前的监听
		// Restoring the state only after the listener is cleared keeps setChecked from firing a
		// listener that still refers to another row's CartModel.
		final Boolean boo = inCartMap.get(String.valueOf(mcart.getGoods_id()));
		if (boo != null && boo) {
			holder.btnCheck.setChecked(true);
		} else {
			holder.btnCheck.setChecked(false);
		}
		// The holder local is reassigned above, so the click listeners capture this final copy
		// instead.
		final ViewHolder holder2 = holder;
		holder.btnReduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count comes from the displayed text, not the model: with "3" shown, num is
				// 2, both model fields become 2, and minus stays enabled until num reaches 1.
				int num = (getNum(holder2.btnNumEdit) - 1);
				mcart.setTotal_num(num);
				mcart.setGoods_num(num);
				boolean isChecked = holder2.btnCheck.isChecked();
				Log.e("onClick", "holder2.btnCheck.isChecked() = " + isChecked);
				holder2.btnNumEdit.setText(num + "");
				if (num == 1) {
					holder2.btnReduce.setEnabled(false);
				}

			}
		});

		holder.btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any increase lifts the count to at least 2, so minus is re-enabled before the
				// new value is computed.
				holder2.btnReduce.setEnabled(true);
				int num = (getNum(holder2.btnNumEdit) + 1);
				mcart.setTotal_num(num);
				mcart.setGoods_num(num);
				boolean isChecked = holder2.btnCheck.isChecked();
				Log.e("onClick", "holder2.btnCheck.isChecked() = " + isChecked);
				holder2.btnNumEdit.setText(num + "");
			}
		});
		holder.btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					inCartMap.put(String.valueOf(mcart.getGoods_id()), isChecked);
				} else {
					inCartMap.remove(String.valueOf(mcart.getGoods_id()));
				}
			}
		});
		return convertView;
	}

	/**
	 * Integer.valueOf throws NumberFormatException on non-numeric text; here the text is set from
	 * an int by getView and by the click handlers.
	 */
	private int getNum(TextView v) {
		return Integer.valueOf(v.getText().toString().trim());
	}

	class ViewHolder {
		TextView tv_c_store_name;//店铺名称
		Button btnAdd;
		Button btnReduce;
		Button btnNumEdit;
		CheckBox btnCheck;

		ImageView imgGoods;
		TextView tvGoodsName;//商品名称
		TextView tv_goods_skuinfo;//商品属性，如姿色
		TextView tvGoodsPrice;//商品价格

	}
}
