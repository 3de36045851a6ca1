package com.fennovo.dsdx.baidumap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

/**
 * 地图缩放控件: a "+" and a "-" button that zoom the map in and out; each is disabled when the map
 * is at its largest or smallest zoom level.
 */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {

	private final Button btnZoomIn;
	private final Button btnZoomOut;
	private BaiduMap mBaiduMap;

	public ZoomControlView(Context context) {
		this(context, null);
	}

	public ZoomControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		btnZoomIn = new Button(context);
		btnZoomIn.setText("+");
		btnZoomIn.setOnClickListener(this);
		addView(btnZoomIn);
		btnZoomOut = new Button(context);
		btnZoomOut.setText("-");
		btnZoomOut.setOnClickListener(this);
		addView(btnZoomOut);
	}

	public void setBaiduMap(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	@Override
	public void onClick(View v) {
		if (mBaiduMap == null) {
			return;
		}
		mBaiduMap.setMapStatus(v == btnZoomIn ? MapStatusUpdateFactory.zoomIn() : MapStatusUpdateFactory.zoomOut());
		refreshZoomButtonStatus(Math.round(mBaiduMap.getMapStatus().zoom));
	}

	/** Enables the buttons according to the map's current zoom level. */
	public void refreshZoomButtonStatus(int level) {
		if (mBaiduMap == null) {
			return;
		}
		btnZoomIn.setEnabled(level < mBaiduMap.getMaxZoomLevel());
		btnZoomOut.setEnabled(level > mBaiduMap.getMinZoomLevel());
	}
}
