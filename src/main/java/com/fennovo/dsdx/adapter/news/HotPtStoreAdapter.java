/*
 * Backs a list of stores where each row shows a logo, category name, address and store name, an
 * optional strip of goods thumbnails, and a button that opens StoreContentActivity for that store.
 * getView inflates a row once, caches its views in a ViewHolder, and binds the StoreModel at the
 * given position. For the strip it hands the store's '|'-separated image string to
 * InitGoodsImgView, which rebuilds a MyViewGroup of square thumbnails. Tapping a thumbnail goes
 * through LableClickListener, which opens ShowBigPic with all the strip's URLs and the tapped
 * index. The field mCount and ViewHolder.boundStore together let repeated calls for position 0
 * skip rebinding.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbAppUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.adapter.ImageGridViewAdapter;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门PT
 */
public class HotPtStoreAdapter extends BaseAdapter {
	
	private Context mContext;

	private List<StoreModel> mList;
	
	private AbHttpUtil httpUtil = null;
	
	private ImageGridViewAdapter imagesAdapter;
	
	
	private MyApplication application;

	private int mCount=0;
	
	private int fav_id=0;

	private int wh;
	
	public HotPtStoreAdapter(Context context,List<StoreModel> list){
		
		this.mContext = context;
		this.mList = list;
		// Screen width less 99 dp, split three ways: on a 1080 px screen where Dp2Px turns 99 dp
		// into 297 px, this gives (1080 - 297) / 3 = 261.
		wh = (AbAppUtil.getDisplayMetrics(mContext).widthPixels-CommonUtil.Dp2Px(mContext, 99))/3;
		httpUtil = AbHttpUtil.getInstance(context);
		application = MyApplication.getApplicationInstance();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list never calls getItem or getView.
		if (mList == null) {
			
			return 0;
		} else {
			
			return mList.size();
		}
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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_home_hotpt_store, parent, false);
			holder = new ViewHolder();
			
			holder.itemsIcon = (ImageView) convertView
            		.findViewById(R.id.img_store_logo);
			holder.tv_store_name = (TextView) convertView
        					.findViewById(R.id.tv_home_storename);
			
			holder.tv_home_store_type = (TextView) convertView
        					.findViewById(R.id.tv_home_store_type);

			holder.tv_home_store_address = (TextView) convertView
        					.findViewById(R.id.tv_home_store_address);

			holder.btn_home_store_im = (Button) convertView
        					.findViewById(R.id.btn_home_store_im);

			holder.btn_home_store_view = (Button) convertView
        					.findViewById(R.id.btn_home_store_goods);
			holder.layout_imgs =  (LinearLayout) convertView
					.findViewById(R.id.layout_imgs);

			holder.goodsimgs_viewgroup=(MyViewGroup) convertView
			.findViewById(R.id.goodsimgs_viewgroup);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();                
		}
		 
		// mCount counts back-to-back getView calls for position 0, and any other position resets
		// it to 0. From the second such call on, the view is returned without binding when it
		// already shows the same store.
		if(position==0){
			mCount=mCount+1;
		}else{
			mCount=0;
		}
		// The check compares by reference, so a distinct StoreModel with equal contents is still
		// rebound.
		if(mCount>1 && holder.boundStore==mList.get(position)){
			return convertView;
		}
		final StoreModel mstore = mList.get(position);
		// Records which store this row now shows, so the early return above can recognise it on
		// the next position-0 call.
		holder.boundStore = mstore;
		
			String store_logo  =mstore.getStore_logo();
            // Only strings containing "http" go to the image loader; null, empty or other values
            // get the default logo straight away.
            if(!MsLStrUtil.isEmpty(store_logo)&&store_logo.contains("http")){

            	UILUtils.displayImageList1(store_logo, holder.itemsIcon,
            			R.drawable.store_dlogo_icon, new SimpleImageLoadingListener(){
		@Override
		public void onLoadingComplete(String imageUri,
				View view, Bitmap loadedImage) {
			
			super.onLoadingComplete(imageUri, view, loadedImage);
			
		}
		
    },new ImageLoadingProgressListener(){

		@Override
		public void onProgressUpdate(String imageUri, View view, int current,
        	int total) {
				
			}
		
    },15);
		}else{
			holder.itemsIcon.setImageResource(R.drawable.store_dlogo_icon);
		}
		holder.tv_home_store_type.setText(mstore.getStc_name());
		holder.tv_home_store_address.setText(mstore.getStore_address());
        // The strip is hidden for a null or empty image string; otherwise it must be set VISIBLE
        // again, because a recycled row may still be hidden from an earlier store.
        if(mstore.getGoods_imges()==null||mstore.getGoods_imges().isEmpty()){
        	holder.layout_imgs.setVisibility(View.GONE);
        }else{
        	holder.layout_imgs.setVisibility(View.VISIBLE);
        	InitGoodsImgView(holder.goodsimgs_viewgroup,mstore.getGoods_imges());
        }
        
		holder.tv_store_name.setText(mstore.getStore_name());

		holder.btn_home_store_im.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		holder.btn_home_store_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, StoreContentActivity.class);
				// The store id, name and the extra "goto" value of 1 are what StoreContentActivity
				// receives; the listener captures mstore, so it always opens the store bound last.
				intent.putExtra("store_id",mstore.getStore_id());
				intent.putExtra("store_name", mstore.getStore_name());
				intent.putExtra("goto", 1);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	 
    
	
	/**
	 * Gives no result and leaves the group unchanged when the string is null or empty; otherwise
	 * it replaces every child of the group.
	 */
	private void InitGoodsImgView(MyViewGroup group,String goodimg){
		if(goodimg==null||goodimg.equals("")){
			return;
		}
		// String.split takes a regex, so the bar is escaped; e.g. "a.jpg|b.gif||c.png" gives four
		// parts, and the filter below keeps only a.jpg and c.png.
		String[] images = goodimg.split("\\|");
		List<String> resImgUrl = new ArrayList<String>();
		for (int i = 0; i < images.length; i++) {
			if(!MsLStrUtil.isEmpty(images[i]) && !images[i].contains(".gif")){
				resImgUrl.add(images[i]);
			}
		}
		//获得屏幕宽度
		DisplayMetrics dm = AbAppUtil.getDisplayMetrics(mContext);
		//设置itemImageView的边长（屏幕宽度减去边距后 ／ 3）
		int width = (dm.widthPixels-CommonUtil.Dp2Px(mContext, 50))/3;
		ImageView[] itemImageView = null;
		// After removeAllViews the group has no children, so the branch below runs on each call
		// and the strip is rebuilt from scratch.
		group.removeAllViews();

		if (group.getChildCount() == 0) {
			itemImageView = new ImageView[resImgUrl.size()];
			for (int i = 0; i < resImgUrl.size(); i++) {
				ImageView iv_pic = new ImageView(mContext);
				iv_pic.setAdjustViewBounds(true);
				iv_pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width);
				iv_pic.setLayoutParams(lp);
				itemImageView[i] = iv_pic;
				//设置动态加载图片
				UILUtils.displayImageWithLoadingPicture1(resImgUrl.get(i), itemImageView[i], R.drawable.loading_200x200);
				//设置imageView的附加属性
				itemImageView[i].setMaxWidth(width);
				itemImageView[i].setMaxHeight(width);
				// This index tag is replaced in the second loop by the whole array, while the id
				// keeps the index.
				itemImageView[i].setTag(i);
				itemImageView[i].setId(i);

				group.addView(itemImageView[i]);
			}

			// This runs only after every view exists, so each tag can hold the complete array that
			// LableClickListener searches.
			for (int k = 0; k < itemImageView.length; k++) {
				itemImageView[k].setTag(itemImageView);
				// 点击图片标签触发的事件
				itemImageView[k].setOnClickListener(new LableClickListener(resImgUrl.toArray(new String[resImgUrl.size()])));
			}

		}

	}

    /**
     * 每各图的Click事件监听类
     */
    class LableClickListener implements View.OnClickListener {

        private String[] imgs;

        public LableClickListener(String[] imgs) {
            this.imgs = imgs;
        }
        @Override
        public void onClick(View v) {
            // The view's position in this array equals its URL's index in imgs, because the views
            // were created in the same order as resImgUrl.
            ImageView[] allLabels = (ImageView[])v.getTag();
            ImageView clickedLabel = (ImageView)v;
           
            for (int i = 0; i < allLabels.length; i++) {

                // ImageView does not override equals, so this is an identity match that finds the
                // tapped view.
                if (clickedLabel.equals(allLabels[i])) {
                    Intent intent = new Intent(mContext, ShowBigPic.class);
                    intent.putExtra("position", i);
                    intent.putExtra("resUrl", imgs);

                    // This flag lets the start work even when mContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        }
    }
	
	
	/**
	 * Holds the views found once per inflated row; boundStore is the store that row was last bound
	 * to.
	 */
	static class ViewHolder {
		public ImageView itemsIcon;
        
		public LinearLayout layout_imgs;

		public TextView tv_store_name;

		public Button btn_home_store_im;

		public Button btn_home_store_view;
		public TextView tv_home_store_type;

		public TextView itemsText;
		public LinearLayout layout_hot_store_foot;
		public TextView tv_home_store_address;
		
		public GridView gv_goods_images;

		public MyViewGroup goodsimgs_viewgroup;

		public StoreModel boundStore;
		
	}

}
