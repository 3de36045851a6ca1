/*
 * Draws a vertical status timeline in which each row shows a name, an icon chosen by its status,
 * and connector lines above and below. The first and last rows hide their outer connector.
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
import com.fennovo.dsdx.model.news.AfterSaleStatusModel;

import java.util.ArrayList;

public class AfterSaleStatusAdapter extends BaseAdapter {
	private ArrayList<AfterSaleStatusModel> datas;
	Context context;
	/**
	 * Row view holder, kept as the inflated view's tag so recycled rows reuse their lookups.
	 */
	private class Item{
		TextView title;
		ImageView image;
		TextView  show_name;
		View lineNorma;
		View line_normal2;
	}
	public AfterSaleStatusAdapter(ArrayList<AfterSaleStatusModel> datas, Context context) {
		super();
		this.datas = datas;
		this.context = context;
	}
	@Override
	public int getCount() {
		// datas must be non-null, since its size is read directly.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if(convertView == null){
			 item = new Item();
			 convertView = LayoutInflater.from(context).inflate(R.layout.item_aftersale_status, null);
			 item.show_name = (TextView)convertView.findViewById(R.id.show_name);
			 item.title = (TextView)convertView.findViewById(R.id.show_title);
			 item.lineNorma = convertView.findViewById(R.id.line_normal);
			 item.image = (ImageView)convertView.findViewById(R.id.image);
			item.line_normal2 = convertView.findViewById(R.id.line_normal2);
			 convertView.setTag(item);
		}else{
			 item = (Item) convertView.getTag();
		}
		int status = datas.get(position).getStatu();
		
		// Only status 1 gets the grey icon; any other value falls to the default checkbox image.
		if (status == 1) {
			item.image.setImageResource(R.mipmap.icon_weixuanzhong_huise_44x44);
		} else {
			item.image.setImageResource(R.drawable.checkbox_default);
		}
		item.show_name.setText(datas.get(position).getTitle());
		// The upper line is hidden on the first row and the lower line on the last, so the
		// timeline doesn't run past its ends. A one-row list hides both lines.
		if (position==0) {
			item.lineNorma.setVisibility(View.INVISIBLE);
		} else {
			item.lineNorma.setVisibility(View.VISIBLE);
		}
		if (position==datas.size()-1){
			item.line_normal2.setVisibility(View.INVISIBLE);
		} else {
			item.line_normal2.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
