/*
 * Drives a three-column province, city and district picker in a popup. Each tap writes the chosen
 * code and name into rmodel, and the first two taps request the next column through load(). A
 * district tap closes the popup, passes rmodel to the listener and starts a fresh one. cityLoad
 * and districtLoad count requests, so a reply that a later tap has overtaken is thrown away.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.model.CityModel;
import com.fennovo.dsdx.model.CityResult;
import com.fennovo.dsdx.model.ProvinceModelModel;
import com.fennovo.dsdx.model.ProvinceModelResult;
import com.fennovo.dsdx.model.RegionAreaModel;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择: three lists side by side, provinces, then the cities of the province tapped, then the
 * districts of the city tapped, each loaded from the server when needed. Tapping a district hands
 * the whole choice to the listener with action 1 and closes.
 */
public class CitySelectPopWindow {

	/** Told the chosen region; action 1 means a district was chosen. */
	public interface OnCityClickListener extends com.fennovo.dsdx.comminterface.OnCityClickListener {
	}

	private static final String AREA_URL = "https://api.shop.example/api/area/";

	private Context context;
	private AbHttpUtil httpUtil;
	private PopupWindow popupWindow;
	private OnCityClickListener listener;
	/**
	 * Collects the choice across the three taps; it is replaced after each finished choice, so the
	 * listener keeps the object it was handed.
	 */
	private RegionAreaModel rmodel = new RegionAreaModel();

	private List<ProvinceModelModel> provinces = new ArrayList<ProvinceModelModel>();
	private List<CityModel> cities = new ArrayList<CityModel>();
	private List<CityModel> districts = new ArrayList<CityModel>();
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> districtAdapter;
	/**
	 * Request counters: a reply is used only if its counter value is still the latest for its
	 * list.
	 */
	private int cityLoad;
	private int districtLoad;

	public CitySelectPopWindow(Context context) {
		this.context = context;
		httpUtil = AbHttpUtil.getInstance(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		districtAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		layout.addView(list(provinceAdapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProvinceModelModel p = provinces.get(position);
				rmodel.setProvinces(p.getProvinces());
				rmodel.setProvinceName(p.getXzmc());
				load("getcitys", "provinces", p.getProvinces(), cities, cityAdapter);
				// Bumping districtLoad voids any district reply still in flight for the previous
				// province, and that province's districts are cleared from the third column.
				districtLoad++;
				districts.clear();
				districtAdapter.clear();
			}
		}));
		layout.addView(list(cityAdapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityModel c = cities.get(position);
				rmodel.setCityid(c.getCity());
				rmodel.setCityName(c.getXzmc());
				load("getdistricts", "city", c.getCity(), districts, districtAdapter);
			}
		}));
		layout.addView(list(districtAdapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityModel d = districts.get(position);
				rmodel.setDistrictid(d.getCity());
				rmodel.setDistrictName(d.getXzmc());
				popupWindow.dismiss();
				if (listener != null) {
					listener.onClickOKPop(1, rmodel);
				}
				rmodel = new RegionAreaModel();
			}
		}));
		// Half the screen high and full width; the last argument makes the popup focusable.
		int height = context.getResources().getDisplayMetrics().heightPixels / 2;
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, height, true);
		// With a background set and outside touches allowed, a tap outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	private ListView list(ArrayAdapter<String> adapter, AdapterView.OnItemClickListener onClick) {
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onClick);
		// Zero width with weight 1 gives each of the three lists an equal third of the row.
		listView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return listView;
	}

	public void setOnCityClickListener(OnCityClickListener listener) {
		this.listener = listener;
	}

	/** Opens below the anchor, yoff pixels lower, loading the provinces the first time. */
	public void showAsDropDown(View anchor, int yoff) {
		// Provinces load only while the list is empty, so if a load returns no provinces, the next
		// opening tries again.
		if (provinces.isEmpty()) {
			httpUtil.get(AREA_URL + "getprovinces", new AbRequestParams(), new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					provinces.clear();
					provinceAdapter.clear();
					// A result code above zero counts as success; items may still be null, which
					// leaves the column empty.
					if (new AbResult(content).getResultCode() > 0) {
						List<ProvinceModelModel> items = AbJsonUtil.fromJson(content, ProvinceModelResult.class).getItems();
						if (items != null) {
							provinces.addAll(items);
						}
						for (ProvinceModelModel p : provinces) {
							provinceAdapter.add(p.getXzmc());
						}
					} else {
						MsLToastUtil.showToast(context, "地区加载失败");
					}
				}
			});
		}
		popupWindow.showAsDropDown(anchor, 0, yoff);
	}

	/** Fills the list and its adapter with the areas under the given parent code. */
	private void load(String path, String key, int code, final List<CityModel> into,
			final ArrayAdapter<String> adapter) {
		// The column is emptied before the request, so it never shows the previous parent's areas
		// while the reply is pending.
		into.clear();
		adapter.clear();
		// A reference comparison picks which counter to advance: the cities list uses cityLoad and
		// any other list uses districtLoad. For example, tapping province A and then B makes
		// cityLoad 1 and then 2, so A's late reply, which carries 1, is dropped.
		final int seq = into == cities ? ++cityLoad : ++districtLoad;
		AbRequestParams params = new AbRequestParams();
		params.put(key, code);
		httpUtil.get(AREA_URL + path, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (seq != (into == cities ? cityLoad : districtLoad)) {
					return;
				}
				// On a failed result the column stays empty, and unlike the province load, no
				// toast is shown.
				if (new AbResult(content).getResultCode() > 0) {
					List<CityModel> items = AbJsonUtil.fromJson(content, CityResult.class).getItems();
					if (items != null) {
						into.addAll(items);
					}
					for (CityModel c : into) {
						adapter.add(c.getXzmc());
					}
				}
			}
		});
	}
}
