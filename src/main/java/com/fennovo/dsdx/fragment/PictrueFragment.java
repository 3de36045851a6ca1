/*
 * Shows one picture at full size. The URL given to the two-argument constructor is passed to
 * UILUtils.loadImageFromLocalCache, and the loaded bitmap is set on the scale_pic_item ImageView
 * of the scale_big_pic layout. Only a completed load changes the view; on start or failure the
 * view stays empty.
 */
package com.fennovo.dsdx.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ab.image.AbImageLoader;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.util.UILUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PictrueFragment extends Fragment{

	private AbImageLoader mAbImageLoader = null;
	
	private String resurl;
	private Context mcontext;
	/**
	 * Leaves resurl and the loader null; the system uses this constructor when it recreates the
	 * fragment, so only the two-argument one sets the URL.
	 */
	public PictrueFragment(){
		
		
	}
	public PictrueFragment(Context context,String res) {
		this.resurl =res;
		mAbImageLoader = AbImageLoader.getInstance(context);
		mcontext = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.scale_big_pic, null);
		
		initView(view);
		
		return view;
	}
	
	
	private void initView(View v) {
		final ImageView imageView  = (ImageView) v.findViewById(R.id.scale_pic_item);
		
		UILUtils.loadImageFromLocalCache(resurl,new SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The bitmap goes to the captured ImageView, not to the view argument the listener
				// supplies.
				imageView.setImageBitmap(loadedImage);
			}
		});
	}
}
