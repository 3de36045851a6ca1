/*
 * Builds an address dialog out of plain text fields. execute checks the names and adds province,
 * city and county fields filled with them. It then shows an AlertDialog whose confirm button wraps
 * the trimmed texts in Province, City and County objects and hands them to the callback. The hide
 * flags are read by execute, so set them before calling it. The callback is read only when it is
 * needed: on failure or on a confirm click.
 */
package com.fennovo.dsdx.ui.view.picker.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennovo.dsdx.ui.view.picker.address.entity.City;
import com.fennovo.dsdx.ui.view.picker.address.entity.County;
import com.fennovo.dsdx.ui.view.picker.address.entity.Province;

/**
 * 省市区选择：execute(省, 市, 区) 以传入的地区打开选择框，确定后回调所选的省、市、区
 * （隐藏区县或区县为空时区县为 null）。没有传入省、市时回调 onAddressInitFailed。
 */
public class AddressPickTask {
	private Activity activity;
	private Callback callback;
	private boolean hideProvince = false;
	private boolean hideCounty = false;

	public AddressPickTask(Activity activity) {
		this.activity = activity;
	}

	public void setHideProvince(boolean hideProvince) {
		this.hideProvince = hideProvince;
	}

	public void setHideCounty(boolean hideCounty) {
		this.hideCounty = hideCounty;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * At least two names are needed, and the first and second must be non-empty. A third name is
	 * optional and defaults to empty; any further names are ignored.
	 */
	public void execute(String... names) {
		if (names == null || names.length < 2 || TextUtils.isEmpty(names[0])
				|| TextUtils.isEmpty(names[1])) {
			if (callback != null) {
				callback.onAddressInitFailed();
			}
			return;
		}
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		final EditText province = field(content, "省", names[0]);
		final EditText city = field(content, "市", names[1]);
		final EditText county = field(content, "区/街道", names.length > 2 ? names[2] : "");
		// Hiding the province only hides its field, so its text still reaches the callback as a
		// Province.
		province.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
		county.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
		new AlertDialog.Builder(activity).setTitle("选择地区").setView(content)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback == null) {
							return;
						}
						String countyName = county.getText().toString().trim();
						callback.onAddressPicked(new Province(province.getText().toString().trim()),
								new City(city.getText().toString().trim()),
								hideCounty || countyName.length() == 0 ? null : new County(countyName));
					}
				}).show();
	}

	/**
	 * Fields are added to the vertical layout in call order, so they show as province, city,
	 * county.
	 */
	private EditText field(LinearLayout parent, String hint, String value) {
		EditText edit = new EditText(activity);
		edit.setHint(hint);
		edit.setSingleLine();
		edit.setText(value);
		parent.addView(edit);
		return edit;
	}

	public interface Callback {
		void onAddressInitFailed();

		void onAddressPicked(Province province, City city, County county);
	}
}
