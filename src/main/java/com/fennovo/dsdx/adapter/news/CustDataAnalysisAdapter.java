/*
 * Binds a ranked list of CustomModel rows, each showing a rank badge, a name, three amounts
 * formatted by NumberUtils and an order count. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag. Ranks 1 to 3 show a medal image with empty text, and higher ranks show
 * the number on a cleared background.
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
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class CustDataAnalysisAdapter extends BaseAdapter
{
	private Context mContext;
	private List<CustomModel> mList;

	private MyApplication application;

	public CustDataAnalysisAdapter(Context context, List<CustomModel> list)
	{
		mContext = context;
		mList = list;
		// 获取单例对象
		application = MyApplication.getApplicationInstance();
	}

	/**
	 * Takes the application object from the caller instead of fetching the singleton as the other
	 * constructor does.
	 */
	public CustDataAnalysisAdapter(Context context, List<CustomModel> list, MyApplication application)
	{
		mContext = context;
		mList = list;
		this.application = application;
	}

	@Override
	public int getCount()
	{
		if (mList == null)
			return 0;
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{

		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cust_dataanalysis, parent, false);
			holder = new ViewHolder();
			holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
			holder.itemsIcon = (ImageView) convertView.findViewById(R.id.img_user_logo);
			holder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
			holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.tv_scount = (TextView) convertView.findViewById(R.id.tv_scount);
			holder.tv_gcount = (TextView) convertView.findViewById(R.id.tv_gcount);
			holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
			holder.tv_order_amountcount = (TextView) convertView.findViewById(R.id.tv_order_amountcount);
			holder.tv_udetail = (TextView) convertView.findViewById(R.id.tv_udetail);
			holder.layout_gcount = (LinearLayout) convertView.findViewById(R.id.layout_gcount);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final CustomModel model = mList.get(position);

		// Example: rank 7 shows "7" with no background, while rank 2 shows empty text over the
		// second medal image.
		if (model.getRows() > 3)
		{
			// The background is cleared because a recycled row may still carry a medal from ranks
			// 1 to 3.
			holder.tv_sort.setBackground(null);
			holder.tv_sort.setText(model.getRows() + "");
		} else
		{
			holder.tv_sort.setText("");
			// A rank of 3 or below that is not 1, 2 or 3 falls to default, keeping empty text and
			// leaving the background unchanged.
			switch (model.getRows())
			{
			case 1:
				holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_01_57x76);
				break;
			case 2:
				holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_02_57x76);
				break;
			case 3:
				holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_03_57x76);
				break;
			default:
				break;
			}
		}

		holder.tv_uname.setText(model.getName());
		// Appending "" turns each formatted value or count into the String that setText receives.
		holder.tv_scount.setText(NumberUtils.formatPrice1(model.getFrecamt()) + "");
		holder.tv_gcount.setText(NumberUtils.formatPrice1(model.getTatolamt()) + "");
		holder.tv_order_count.setText(model.getOcount() + "");
		holder.tv_order_amountcount.setText(NumberUtils.formatPrice1(model.getAmount()) + "");

		return convertView;
	}

	static class ViewHolder
	{
		ImageView itemsIcon;
		TextView tv_uname;
		TextView tv_store_name;
		TextView tv_sort;
		LinearLayout layout_gcount;
		LinearLayout layout_cust;
		LinearLayout layout_dcount;
		TextView tv_scount;
		TextView tv_gcount;
		TextView tv_order_count;
		TextView tv_order_amountcount;
		TextView tv_udetail;
	}
}
