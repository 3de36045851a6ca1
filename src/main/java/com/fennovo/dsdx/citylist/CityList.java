/*
 * Builds a city choice list in code. The app's current city, if any, goes first, followed by a
 * fixed set of main cities, all shown in a plain ListView. Picking a row stores that city on
 * MyApplication and returns it to the caller.
 */
package com.fennovo.dsdx.citylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: the located city first, then the main cities. The chosen city becomes the app's city
 * and goes back to the caller as "city" with result code 2.
 */
public class CityList extends MsLActivity {

	/**
	 * Callers must check for this code rather than RESULT_OK to receive the chosen city.
	 */
	private static final int RESULT_CITY = 2;
	private static final String[] CITIES = {"北京市", "上海市", "广州市", "深圳市", "天津市", "重庆市",
			"成都市", "杭州市", "武汉市", "南京市", "西安市", "长沙市", "郑州市", "佛山市", "东莞市"};

	private MyApplication application;
	private final List<String> mList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) abApplication;
		// Main cities already in the list are skipped below, so a current city that is also a main
		// city appears once, at the top. With 杭州市 set the list has 15 rows; with a city outside
		// the fixed set it has 16.
		if (!MsLStrUtil.isEmpty(application.cityName)) {
			mList.add(application.cityName);
		}
		for (String city : CITIES) {
			if (!mList.contains(city)) {
				mList.add(city);
			}
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String city = mList.get(position);
				// The app-wide city changes here, before the result is sent, so it takes effect
				// even if the caller ignores the result.
				application.cityName = city;
				Intent data = new Intent();
				// The chosen city travels under the key city.
				data.putExtra("city", city);
				setResult(RESULT_CITY, data);
				finish();
			}
		});
		setAbContentView(listView);

		MsLTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("选择城市");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}
}
