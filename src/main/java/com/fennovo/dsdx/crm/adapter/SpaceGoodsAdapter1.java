/*
 * Binds a list of OfferModel entries to rows of item_spacegoods1. Each row shows when the offer's
 * first sub-item was created and a strip of up to five rounded thumbnails, with a count cell added
 * when there are more. getView collects the first thumbnail path of every sub-item and passes them
 * to InitGoodsImgView, which rebuilds the strip from scratch. Tapping the image area opens
 * MsLWebViewActivity with a quote-detail URL built from the logged-in user and the tapped offer,
 * along with the node_id most recently given to SetNodeId.
 */
package com.fennovo.dsdx.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbAppUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.crm.model.OfferModel;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class SpaceGoodsAdapter1 extends BaseAdapter{
	private MyApplication application;
	private Context mContext;
	private List<OfferModel> mList;
	private AbHttpUtil httpUtil;
	/**
	 * Starts at 0 until SetNodeId is called, and every row's click passes this one adapter-wide
	 * value rather than the offer's own node id.
	 */
	private int node_id=0;
	
	public SpaceGoodsAdapter1(Context mContext, List<OfferModel> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		// The application is kept so that mUser is read when a row is clicked, not when the
		// adapter is built.
		this.application= MyApplication.getApplicationInstance();
		
		this.httpUtil = AbHttpUtil.getInstance(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView do not repeat this guard.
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
		// Inflating with the parent and false gives the row layout params from the parent without
		// attaching it; the holder then saves the lookups for when the view is recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_spacegoods1, parent, false);
			holder = new ViewHolder();
			holder.tv_space_name=(TextView)convertView.findViewById(R.id.tv_space_name);
			holder.layout_fa_detail=(LinearLayout)convertView.findViewById(R.id.layout_fa_detail);
			holder.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
			holder.layout_imgs= (LinearLayout)convertView.findViewById(R.id.layout_imgs);
			holder.goodsimgs_viewgroup=(MyViewGroup)convertView.findViewById(R.id.goodsimgs_viewgroup);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// It is final so the click listener created below keeps the offer for this position.
		final OfferModel offer = mList.get(position);
		if(offer.getList()!=null&&offer.getList().size()>0){
			// The creation time is taken from the first sub-item only.
			holder.tv_date.setText("方案于"+CommonDateUtil.getStringByFormat1(offer.getList().get(0).getfCrDate(), "yyyy-MM-dd HH:mm") +"创建");
			List<String> list=new ArrayList<String>();
			for (int i = 0; i < offer.getList().size(); i++) {
				// Empty thumbnail strings are skipped, and only the part before the first '|' is
				// kept, so "a.jpg|b.jpg" adds "a.jpg".
				if(!MsLStrUtil.isEmpty(offer.getList().get(i).goods_images_thum_220)){
					String filename=offer.getList().get(i).goods_images_thum_220.split("\\|")[0];
					list.add(filename);
				}
			}
			InitGoodsImgView(holder.goodsimgs_viewgroup,list);
		}else{
			// A recycled row still holds the previous offer's date and images, so both are cleared
			// when this offer has no sub-items.
			holder.tv_date.setText("");
			holder.goodsimgs_viewgroup.removeAllViews();
		}
		// A new listener is set on every bind so a recycled row opens the offer now at this
		// position.
		holder.layout_imgs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url=   "http://store.example/app/CRM/quoteDetail.aspx?"
						+ "tostore="
						+ application.mUser.getStore_id()
						+ "&project_id=" + offer.getProject_id() + "&id="
						+ offer.getNode_id() + "&tel="
						+ application.mUser.getUser_acct() + "&user_id="
						+ application.mUser.getUser_id() + "&v="
						+ System.currentTimeMillis() + "&source=app";
				Intent intent=new Intent(mContext,MsLWebViewActivity.class);
				intent.putExtra("title", "方案报价详情");
				intent.putExtra("url", url);
				// This sends the adapter field, not offer.getNode_id(), which goes into the URL
				// instead.
				intent.putExtra("node_id", node_id);
				mContext.startActivity(intent);
			}
		});
		
		
		return convertView;
	}
	private void InitGoodsImgView(MyViewGroup viewGroup,List<String> resUrl) {
		// 添加图片
		DisplayMetrics dm = AbAppUtil.getDisplayMetrics(mContext);
		// Six equal square cells share the width left after a 122 dp margin; with a 1080 px screen
		// and a margin of 366 px, each cell is (1080-366)/6 = 119 px.
		int picsize=(dm.widthPixels-CommonUtil.Dp2Px(mContext, 122.0F))/6;
		viewGroup.removeAllViews();
		if (viewGroup.getChildCount() == 0) {
			int img_length = resUrl.size();
			// The array only holds the first five images, and the loop below also stops adding at
			// index 5.
			if (resUrl.size() > 5) {
				img_length = 5;
			}
			ImageView[] iv_temp = new ImageView[img_length];
			for (int i = 0; i < resUrl.size(); i++) {
				if (i < 5) {
					ImageView img = new ImageView(mContext);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picsize, picsize);
					img.setLayoutParams(lp);
					iv_temp[i] = img;
					iv_temp[i].setScaleType( ImageView.ScaleType.CENTER_INSIDE);
					UILUtils.displayGlideImageRounded( mContext, resUrl.get(i),iv_temp[i], 20 );
					iv_temp[i].setTag(i);
					iv_temp[i].setId(i);

					viewGroup.addView(iv_temp[i]);
				}
			}
			// With more than five paths, a sixth cell shows the total count rather than the
			// remainder: 8 paths give five images and "8+".
			if (resUrl.size() > 5) {
				TextView tv = new TextView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						picsize, picsize);
				tv.setLayoutParams(lp);
				tv.setGravity(Gravity.CENTER);
				Typeface fontFace = Typeface.defaultFromStyle(Typeface.BOLD);
				tv.setTypeface(fontFace);
				tv.setText(resUrl.size() + "+");
				tv.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
				tv.setBackgroundResource(R.drawable.border_radius_white);
				tv.setTag(0);
				tv.setId(0);
				viewGroup.addView(tv);
			}
		}
	
	}
	class LableClickListener implements View.OnClickListener {
		private 
		String[] imgs;

		public LableClickListener(String[] imgs) {
			this.imgs = imgs;
		}

		@Override
		public void onClick(View v) {
			ImageView[] tagImages = (ImageView[]) v.getTag();
			ImageView mImg = (ImageView) v;
			for (int i = 0; i < tagImages.length; i++) {
				if (mImg.equals(tagImages[i])) {
					Intent intent = new Intent(mContext, ShowBigPic.class);
					intent.putExtra(
							"position", i);
					intent.putExtra("resUrl", imgs);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		}

	}
	/**
	 * The value is read each time a row is clicked, so a change takes effect on the next tap
	 * without rebinding the list.
	 */
	public void SetNodeId(int node_id){
		this.node_id=node_id;
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView tv_space_name,tv_date;
		LinearLayout layout_fa_detail,layout_imgs;
		MyViewGroup goodsimgs_viewgroup;
	}
}
