/*
 * Fills a grid of designer cells from DesignerModel items, showing the avatar, name, type name and
 * distance. The works count, rating, rating number and comment count are fixed values, not read
 * from the model. Distance is treated as meters and shown with one decimal place, switching to
 * kilometres above 999.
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

import com.ab.image.AbImageLoader;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DesignerModel;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DesignerAdapter extends BaseAdapter {

	private Context mContext;
	private List<DesignerModel> mList;
	private AbImageLoader mAbImageLoader = null;
	private MyApplication application;

	public DesignerAdapter(Context ctx, List<DesignerModel> list) {
		mContext = ctx;
		mList = list;
		mAbImageLoader = AbImageLoader.getInstance(ctx);
	}

	/**
	 * Same as the two-argument constructor, but it also keeps the given application reference.
	 */
	public DesignerAdapter(Context ctx, List<DesignerModel> list, MyApplication application) {
		mContext = ctx;
		mList = list;
		this.application = application;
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


	/**
	 * Caches one cell's views in its tag; getView resets every field on each bind, so a recycled
	 * cell shows nothing left over from its previous designer.
	 */
	static class ViewHolder {
		TextView tv_designer_name;//设计师名
		TextView tv_designer_type;//设计师城市，如成都
		TextView tv_designer_numbers;//页面上的关注数量和设计作品
		ImageView designer_Icon;//设计师头像
		TextView designer_distance;//设计师距离

		RatingBar rate;//等级
		TextView rate_numbers;//评分
		TextView comments;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_designer_grid, null);
			holder = new ViewHolder();
			holder.designer_Icon = (ImageView) convertView.findViewById(R.id.img_designer_logo);//设计师头像
			holder.tv_designer_name = (TextView) convertView.findViewById(R.id.tv_designer_name);//设计师名称
			holder.tv_designer_type = (TextView) convertView.findViewById(R.id.tv_designer_type);//设计师城市类型
			holder.tv_designer_numbers = (TextView) convertView.findViewById(R.id.tv_designer_numbers);//设计作品数目
			holder.rate = (RatingBar) convertView.findViewById(R.id.restaurant_designer_rate);//等级
			holder.rate_numbers = (TextView) convertView.findViewById(R.id.restaurant_designer_rate_numbers);//评分
			holder.comments = (TextView) convertView.findViewById(R.id.restaurant_designer_item_comments);
			holder.designer_distance = (TextView) convertView.findViewById(R.id.designer_distance);//距离显示
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DesignerModel mDesigner = mList.get(position);
		String designerUrl = mDesigner.getPhoto();//根据位置来设计师头像
		// The avatar is loaded only for a non-empty URL that does not contain "undefined".
		// Otherwise no image call is made, and the ImageView is cleared so a recycled cell does
		// not keep a previous avatar.
		if (designerUrl != null && !designerUrl.isEmpty() && !designerUrl.contains("undefined")) {
			UILUtils.displayImage(mContext, designerUrl, holder.designer_Icon, 50);
		} else {
			holder.designer_Icon.setImageDrawable(null);
		}

		holder.tv_designer_name.setText(mDesigner.getName());//设计师名字
		holder.tv_designer_type.setText(mDesigner.getTypename());//设计师城市类型
		holder.tv_designer_numbers.setText("10");
		holder.tv_designer_name.setText(mDesigner.getName());
		holder.rate.setRating(5);
		holder.rate_numbers.setText("5");
		holder.comments.setText("5" + "条评论");

		// A new formatter is made on each call; the "0.0" pattern keeps exactly one decimal, so
		// 850 shows as "850.0m".
		DecimalFormat df = new DecimalFormat("0.0");
		String distanceText = "";
		Double distance = Double.valueOf(mDesigner.getDistance());
		String dw = "";

		// Values above 999 are divided by 1000: 1530 gives "1.5km" and 1000 gives "1.0km", while
		// 999 stays "999.0m".
		if (distance > 999) {
			distanceText = df.format(distance / 1000);
			dw = "km";
		} else {
			distanceText = df.format(distance);
			dw = "m";
		}
		holder.designer_distance.setText(distanceText + dw);
		MsLLogUtil.d("DLD", position + " " + mDesigner.getName() + "[Url]:" + designerUrl);
		return convertView;
	}
}
