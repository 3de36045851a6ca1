package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.DesignerTypeModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * Service (designer) types on the home services page: picture, name and how many serve in it.
 */
public class HomeDesTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<DesignerTypeModel> mList;

	public HomeDesTypeAdapter(Context context, List<DesignerTypeModel> list) {
		this.mContext = context;
		this.mList = list;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_menu, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_tttj_good);
			holder.name = (TextView) convertView.findViewById(R.id.tv_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DesignerTypeModel model = mList.get(position);
		if (!MsLStrUtil.isEmpty(model.getImgurl())) {
			UILUtils.displayImage(mContext, model.getImgurl(), holder.img, R.drawable.list_thumbnail_loading_ss);
		} else {
			holder.img.setImageResource(R.drawable.list_thumbnail_loading_ss);
		}
		holder.name.setText(model.getTypename() + "（" + model.getType_sum() + "）");
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
	}
}
