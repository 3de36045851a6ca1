/*
 * Fills item_product_list rows from ProductModel records and caches each row's views in a
 * ViewHolder kept in the view tag. Each getView call sets the image, name, minimum quantity,
 * relative date, price, quantity, city and tag label from the record at that position. How the
 * price is shown depends on the record's showPrice flag and on the login state read from the
 * shared MyApplication instance at bind time, so a login change appears only after the list is
 * redrawn. setTags turns the first code of the record's tags string into a label and a background.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.ProductModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.text.ParseException;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private List<ProductModel> mList;
	private Context mContext;
	private MyApplication application;

	public ProductListAdapter(Context context, List<ProductModel> list) {
		mContext = context;
		mList = list;
		// Fetched once here; its mUser is consulted again on every getView call.
		application = MyApplication.getApplicationInstance();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_product_list, parent, false);
			holder = new ViewHolder();
			holder.itemsIcon = (ImageView) convertView
					.findViewById(R.id.iv_adapter_product_pic);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.txt_product_name);
			holder.goods_store_price = (TextView) convertView
					.findViewById(R.id.txt_product_price);
			holder.tv_product_num = (TextView) convertView
					.findViewById(R.id.tv_product_num);
			holder.tv_product_date = (TextView) convertView
					.findViewById(R.id.tv_product_date);
			holder.tv_product_city = (TextView) convertView
					.findViewById(R.id.tv_product_city);
			holder.tv_product_minfgty = (TextView) convertView
					.findViewById(R.id.tv_product_minfgty);
			holder.tv_product_tags = (TextView) convertView
					.findViewById(R.id.tv_product_tags);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductModel model = mList.get(position);
		// Only the first entry of the '|'-separated thumbnail list is shown. An empty string
		// yields an empty first element, so no image load is started and the icon is cleared.
		String imgUrl = model.getGoods_images_thum_220().split("\\|")[0];
		if (imgUrl != null && !imgUrl.isEmpty()) {
			UILUtils.displayImage(mContext, imgUrl, holder.itemsIcon);
		} else {
			holder.itemsIcon.setImageDrawable(null);
		}
		holder.goods_name.setText(model.getName());
		holder.tv_product_minfgty.setText(model.getMinFqty() + "");

		try {
			// The 'T' separator is replaced with a space before friendly_time parses the
			// timestamp. On ParseException the date view is cleared.
			holder.tv_product_date.setText(CommonDateUtil
					.friendly_time(model.getCreatetime().replaceAll("T", " ")));
		} catch (ParseException e) {
			holder.tv_product_date.setText("");
			e.printStackTrace();
		}
		// With showPrice 1, users who are not logged in see a masked price, and logged-in users
		// see 面议 for a price of 0 or the formatted price otherwise. With any other showPrice value
		// the formatted price is shown, 0 included.
		if (model.getShowPrice() == 1) {
			if (!application.mUser.isLoginUser()) {
				holder.goods_store_price.setText("￥****");
			} else {
				if (model.getPrice() == 0) {
					holder.goods_store_price.setText("面议");
				} else {
					holder.goods_store_price.setText(NumberUtils.formatPrice(model.getPrice()));
				}
			}
		} else {
			holder.goods_store_price.setText(NumberUtils.formatPrice(model.getPrice()));
		}

		// A quantity of 0 is replaced by NumberUtils.GetRandom(20, 1) on every bind, so the number
		// shown can change each time the row is redrawn.
		int fqty = model.getfQty();
		if (fqty == 0)
			fqty = NumberUtils.GetRandom(20, 1);
		holder.tv_product_num.setText("" + String.valueOf(fqty) + "件");
		// Falls back to 东莞 when the record has no city; otherwise the 市 suffix is removed, so 广州市
		// becomes 广州.
		String citystr = "东莞";
		if (!MsLStrUtil.isEmpty(model.getCity())) {
			citystr = model.getCity().replace("市", "");
		}
		holder.tv_product_city.setText(citystr);
		setTags(model.getTags(), holder.tv_product_tags);
		return convertView;
	}

	static class ViewHolder {
		ImageView itemsIcon;
		ImageView img_goods_d_logo;
		TextView goods_name;
		TextView goods_store_price;
		TextView tv_product_num, tv_product_date, tv_product_minfgty,
				tv_product_city, tv_product_tags;
		RatingBar rate;
	}

	/**
	 * Only the first comma-separated code counts, and it must parse as an integer or parseInt
	 * throws. Example: "3,1" gives code 3, background bg_tags_3 and text 清仓甩卖. An empty string or
	 * a code other than 1 to 4 leaves the background unchanged and sets empty text.
	 */
	private void setTags(String Tags, TextView tags_name) {
		int tags = 0;
		String tagsName = "";
		if (!MsLStrUtil.isEmpty(Tags)) {
			String[] temps = Tags.split(",");
			if (temps.length > 0) {
				tags = Integer.parseInt(temps[0]);
			} else {
				tags = Integer.parseInt(Tags);
			}

			if (tags == 1) {
				tags_name.setBackgroundResource(R.drawable.bg_tags_1);
				tagsName = "库存尾货";
			} else if (tags == 2) {
				tags_name.setBackgroundResource(R.drawable.bg_tags_2);
				tagsName = "低价促销";
			} else if (tags == 3) {
				tags_name.setBackgroundResource(R.drawable.bg_tags_3);
				tagsName = "清仓甩卖";
			} else if (tags == 4) {
				tags_name.setBackgroundResource(R.drawable.bg_tags_4);
				tagsName = "亏本清仓";
			}
		}
		tags_name.setText(tagsName);
	}

}
