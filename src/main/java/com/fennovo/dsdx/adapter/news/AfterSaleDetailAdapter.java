/*
 * Binds a list of after-sale item records to list rows, each showing goods name, type, remark and
 * a grid of image thumbnails. The host calls setShowEdit and setState to choose which controls and
 * sections appear, and rows pick up a change only when getView runs for them again. The delete,
 * edit and factory-edit taps are not handled here. Each one posts a MessageEvent on the default
 * EventBus, carrying a which code and the row position, for a subscriber to act on. Tapping a
 * thumbnail opens ShowBigPic with the row's image URL array and the tapped index.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AfterSaleDetailModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AfterSaleDetailAdapter extends BaseAdapter {
	private List<AfterSaleDetailModel> mList;
	private Context mContext;
	/**
	 * Supplies the logged-in user (mUser), whose store type decides whether the factory edit
	 * button and the cost row appear.
	 */
	private MyApplication application;
	private boolean isShowEdit = false;//是否显示编辑删除按钮
	/**
	 * Compared as exactly 1 for the factory edit button and as 2 or more for the factory section,
	 * so other values hide both.
	 */
	private int state = 0; //0厂家初始状态
	/**
	 * Holds the views found once when a row is inflated, kept as the row's tag so recycled rows
	 * skip the findViewById lookups.
	 */
	static class ViewHolder {
		public TextView tv_aftersale_name, tv_aftersale_type,
				tv_aftersale_typeitem, tv_aftersale_remark;
		
		MyViewGroup goodsimgs_viewgroup;//图片
		
		public ImageView img_del_after_goods, img_edit_after_goods;
		LinearLayout layout_after_factory;
		TextView tv_aftersale_ftype, tv_aftersale_ftypeitem, tv_aftersale_fremark;
		TextView tv_aftersale_datetime,
		tv_aftersale_fcharge, tv_aftersale_fcost;
		LinearLayout layout_factory_edit;
		LinearLayout layout_factory_fcost;
	}

	/**
	 * Takes the application from the global instance, while the other constructor lets the caller
	 * pass one in.
	 */
	public AfterSaleDetailAdapter(Context mContext, List<AfterSaleDetailModel> mList) {
		this.mContext = mContext;
		this.mList = mList;
		application = MyApplication.getApplicationInstance();
	}
	
	public AfterSaleDetailAdapter(Context mContext, List<AfterSaleDetailModel> mList,MyApplication application) {
		this.mContext = mContext;
		this.mList = mList;
		this.application = application;
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// built; otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_aftersale_detail_list, parent, false);
			holder = new ViewHolder();
			holder.tv_aftersale_name = (TextView)convertView.findViewById(R.id.tv_aftersale_name);
			holder.tv_aftersale_type = (TextView)convertView.findViewById(R.id.tv_aftersale_type);
			holder.tv_aftersale_typeitem = (TextView)convertView.findViewById(R.id.tv_aftersale_typeitem);
			holder.tv_aftersale_remark = (TextView)convertView.findViewById(R.id.tv_aftersale_remark);		
			holder.goodsimgs_viewgroup = (MyViewGroup)convertView.findViewById(R.id.goodsimgs_viewgroup);
			
			holder.img_del_after_goods = (ImageView)convertView.findViewById(R.id.img_del_after_goods);
			holder.img_edit_after_goods = (ImageView)convertView.findViewById(R.id.img_edit_after_goods);
			
			holder.layout_after_factory = (LinearLayout)convertView.findViewById(R.id.layout_after_factory);
			holder.tv_aftersale_ftype = (TextView)convertView.findViewById(R.id.tv_aftersale_ftype);
			holder.tv_aftersale_ftypeitem = (TextView)convertView.findViewById(R.id.tv_aftersale_ftypeitem);
			holder.tv_aftersale_fremark = (TextView)convertView.findViewById(R.id.tv_aftersale_fremark);
			holder.tv_aftersale_datetime = (TextView)convertView.findViewById(R.id.tv_aftersale_datetime);
			holder.tv_aftersale_fcharge = (TextView)convertView.findViewById(R.id.tv_aftersale_fcharge);
			holder.tv_aftersale_fcost = (TextView)convertView.findViewById(R.id.tv_aftersale_fcost);
			
			holder.layout_factory_edit = (LinearLayout)convertView.findViewById(R.id.layout_factory_edit);
			holder.layout_factory_fcost = (LinearLayout)convertView.findViewById(R.id.layout_factory_fcost);	
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AfterSaleDetailModel mz = mList.get(position);
		holder.tv_aftersale_name.setText(mz.getGoods_name());
		holder.tv_aftersale_type.setText(mz.getType_name());
		holder.tv_aftersale_typeitem.setText(mz.getTypeitem_name());
		holder.tv_aftersale_remark.setText(mz.getRemark());
		
		//商品图片
    	if(!MsLStrUtil.isEmpty(mz.getImages())){
    		// A recycled row may still hold the previous item's thumbnails, so both branches reset
    		// the grid: the helper clears it before refilling, and the else branch just empties
    		// it.
    		InitGoodsImgView(holder.goodsimgs_viewgroup,mz.getImages());   		
    	}else{
    		holder.goodsimgs_viewgroup.removeAllViews();
    	}
    	
    	//修改
    	if(isShowEdit){
    		// The listeners are attached only while editing is on; when it is off the icons are
    		// hidden (GONE), so listeners left from an earlier bind can't be tapped.
    		holder.img_del_after_goods.setVisibility(View.VISIBLE);
    		holder.img_edit_after_goods.setVisibility(View.VISIBLE);
    		
    		//删除
    		holder.img_del_after_goods.setOnClickListener(new OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						// The payload is the adapter position captured as final in this
    						// closure, so the subscriber must index the same list the adapter
    						// shows.
    						MessageEvent messageEvent = new MessageEvent("删除售后商品");
    	            	    messageEvent.setWhich(1020);
    	            	    messageEvent.setContent(position);
    	                    EventBus.getDefault().post(messageEvent);        
    					}
    				});
    		
    		//编辑
    		holder.img_edit_after_goods.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MessageEvent messageEvent = new MessageEvent("编辑售后商品");
            	    messageEvent.setWhich(1021);
            	    messageEvent.setContent(position);
                    EventBus.getDefault().post(messageEvent); 					
				}
			});
    		
    	}else{
    		holder.img_del_after_goods.setVisibility(View.GONE);
    		holder.img_edit_after_goods.setVisibility(View.GONE);
    	}
    	
    	//工厂编辑
    	if(state == 1 && 3 != application.mUser.getStoretype()){ //一般工厂   		
    		// Shown only when state is exactly 1 and the user's store type is not 3. For example,
    		// state 1 with store type 3 hides the button. This reads application.mUser, so a user
    		// must be set before rows are drawn.
    		holder.layout_factory_edit.setVisibility(View.VISIBLE);
    		holder.layout_factory_edit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MessageEvent messageEvent = new MessageEvent("工厂编辑售后商品");
            	    messageEvent.setWhich(1022);
            	    messageEvent.setContent(position);
                    EventBus.getDefault().post(messageEvent); 					
				}
			});
    	}else{
    		holder.layout_factory_edit.setVisibility(View.GONE);
    	}
    	
    	//工厂填写情况
    	if(state >= 2){
    		// The factory section appears for every state of 2 or more. The date is formatted as
    		// year.month.day and the charge goes through NumberUtils.
    		holder.layout_after_factory.setVisibility(View.VISIBLE);
    		holder.tv_aftersale_ftype.setText(mz.getFtype_name());
    		holder.tv_aftersale_ftypeitem.setText(mz.getFtypeitem_name());
    		holder.tv_aftersale_fremark.setText(mz.getFremark());
    		holder.tv_aftersale_datetime.setText(CommonDateUtil.getStringByFormat1(mz.getDatetime(),"yyyy.MM.dd"));   		
    		holder.tv_aftersale_fcharge.setText(NumberUtils.formatPrice1(mz.getFcharge()));
    		
    		if(3 != application.mUser.getStoretype()){
    			// For store type 3 the charge still shows, but the cost row is hidden.
    			holder.layout_factory_fcost.setVisibility(View.VISIBLE);
    			holder.tv_aftersale_fcost.setText(NumberUtils.formatPrice1(mz.getFcost()));
    		}else{
    			holder.layout_factory_fcost.setVisibility(View.GONE);
    		}  		
    	}else{
    		holder.layout_after_factory.setVisibility(View.GONE);
    	}
		return convertView;
	}
	
	public void setShowEdit(boolean isShowEdit){
		this.isShowEdit = isShowEdit;
	}

	// 0厂家初始状态
	public void setState(int state) {
		this.state = state;
	}
	
	/**
	 * Splits the pipe-separated URL string, drops empty entries and any URL containing ".gif",
	 * then lays the rest out as square thumbnails three to a row.
	 */
	private void InitGoodsImgView(MyViewGroup goodsimgs_viewgroup, String goodsimgs) {
		if (goodsimgs != null && !goodsimgs.equals("")) {

			// The pipe is escaped because split takes a regular expression, in which a bare pipe
			// means alternation.
			String[] resUrls = (goodsimgs).split("\\|");

			ArrayList<String> plist = new ArrayList<String>();
			for (int i = 0; i < resUrls.length; i++) {
				if(MsLStrUtil.isEmpty(resUrls[i])||resUrls[i].contains(".gif")){
					continue;
				}else{
					plist.add(resUrls[i]);
				}			
			}
			int mScreenW = AbAppUtil.getDisplayMetrics(mContext).widthPixels;
			// The tile width is the screen width minus 50dp, divided by three. For example, a
			// 1080px screen at density 3 gives (1080 - 150) / 3 = 310px square tiles.
			int width = (mScreenW- CommonUtil.Dp2Px(mContext, 50)) / 3;// 单个图片宽度动态计算
			int height = width;
			goodsimgs_viewgroup.removeAllViews();
			if (goodsimgs_viewgroup.getChildCount() == 0) {

				ImageView[] pic_idv = new ImageView[plist.size()];

				for (int i = 0; i < plist.size(); i++) {
					ImageView imgView = null;
					imgView = new ImageView(mContext);
					imgView.setLayoutParams(new LinearLayout.LayoutParams(
							width, height));
					pic_idv[i] = imgView;
					pic_idv[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					UILUtils.displayImageWithLoadingPicture1(plist.get(i),
							pic_idv[i],R.drawable.loading_200x200);
					// This index tag is temporary: the loop below replaces it with the whole view
					// array.
					pic_idv[i].setTag(i);
					pic_idv[i].setId(i);
					goodsimgs_viewgroup.addView(pic_idv[i]);
				}
				
				for (int i = 0; i < pic_idv.length; i++) {
					// Each view carries the full array so the listener can find the tapped view's
					// index. The array and the URL list are both built from plist in the same
					// order, so index i matches URL i.
					pic_idv[i].setTag(pic_idv);
					pic_idv[i].setOnClickListener(new LableClickListener(
							plist.toArray(new String[plist.size()])));
				}
			}
		}
	}
	
	class LableClickListener implements OnClickListener {
		private String[] imgs;

		public LableClickListener(String[] resUrls) {
			super();
			this.imgs = resUrls;
		}

		/**
		 * Finds the tapped view's index by comparing it against the tagged array, then opens the
		 * viewer at that index with every URL of the row.
		 */
		public void onClick(View v) {
			ImageView[] imagesViews = (ImageView[]) v.getTag();
			ImageView imageView = (ImageView) v;
			for (int i = 0; i < imagesViews.length; i++) {
				if (!imageView.equals(imagesViews[i])) {
					continue;
				} else {
					Intent in = new Intent(mContext, ShowBigPic.class);
					in.putExtra("position", i);
					in.putExtra("resUrl", imgs);
					// Starting an activity from a Context that may not be an Activity requires the
					// new-task flag.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(in);
				}
			}
		}
	}
}
