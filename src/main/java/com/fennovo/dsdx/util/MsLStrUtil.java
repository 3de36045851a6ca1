/*
 * Provides a blank-string check and two wheel pickers, one for year-month-day and one for
 * year-month. Each picker reads its start date from a TextView, writes the chosen date back to it,
 * and is shown as a bottom dialog through MsLDialogUtil. Both use the choose_three layout, which
 * has three wheels plus ok and cancel buttons. The month picker hides the third wheel and wires
 * the buttons itself, while the day picker passes everything to AbWheelUtil.
 */
package com.fennovo.dsdx.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.wheel.AbNumericWheelAdapter;
import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.fennovo.dsdx.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 字符串工具，以及写入 TextView 的滚轮日期选择
 */
public class MsLStrUtil {

	/**
	 * null、空串或只有空白时为空
	 */
	public static boolean isEmpty(String str) {
		// For example, "   " counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 弹出年月日滚轮（choose_three 布局），确定后把 yyyy-MM-dd 写入 tv
	 */
	public static void initWheelDate(TextView tv, Activity activity) {
		View timeView = LayoutInflater.from(activity).inflate(R.layout.choose_three, null);
		initWheelDate(timeView, tv, activity);
	}

	/**
	 * 用给定的 choose_three 视图弹出年月日滚轮，确定后把 yyyy-MM-dd 写入 tv；
	 * tv 已有日期时以它为初始值
	 */
	public static void initWheelDate(View timeView, TextView tv, Activity activity) {
		// Text that is empty or cannot be parsed starts the wheels at today's date.
		Calendar calendar = initialDate(tv, "yyyy-MM-dd");
		int year = calendar.get(Calendar.YEAR);
		AbWheelView wvYear = findWheel(timeView, R.id.wheelView1, activity);
		AbWheelView wvMonth = findWheel(timeView, R.id.wheelView2, activity);
		AbWheelView wvDay = findWheel(timeView, R.id.wheelView3, activity);
		Button okBtn = (Button) timeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) timeView.findViewById(R.id.cancelBtn);
		// Calendar months are 0-based, hence the +1. The year wheel is given year - 10 as its
		// start, so an initial year Y starts the wheel at Y - 10.
		AbWheelUtil.initWheelDatePicker(activity, tv, wvYear, wvMonth, wvDay, okBtn, cancelBtn,
				year, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
				year - 10, 120, false);
		// showDialog finds the Activity through timeView's context. The one-argument overload
		// inflates the view from the activity, so the Activity is found there.
		MsLDialogUtil.showDialog(timeView, Gravity.BOTTOM);
	}

	/**
	 * 用给定的 choose_three 视图弹出年月滚轮（隐藏日），确定后把 yyyy-MM 写入 tv
	 */
	public static void initWheelMonth(View timeView, final TextView tv, final Activity activity) {
		Calendar calendar = initialDate(tv, "yyyy-MM");
		// The year wheel holds startYear to startYear + 120, so the initial year sits at index 10.
		final int startYear = calendar.get(Calendar.YEAR) - 10;
		final AbWheelView wvYear = findWheel(timeView, R.id.wheelView1, activity);
		final AbWheelView wvMonth = findWheel(timeView, R.id.wheelView2, activity);
		// The third wheel is hidden rather than removed, so the layout keeps the same ids.
		timeView.findViewById(R.id.wheelView3).setVisibility(View.GONE);
		wvYear.setAdapter(new AbNumericWheelAdapter(startYear, startYear + 120));
		wvYear.setLabel("年");
		wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
		wvMonth.setAdapter(new AbNumericWheelAdapter(1, 12));
		wvMonth.setLabel("月");
		// Calendar months are 0-based and so match the wheel index over 1..12: index 0 is month 1.
		wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
		timeView.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wheel indexes are converted back to values: year index i is startYear + i, and
				// month index j is month j + 1. Both are zero-padded into yyyy-MM.
				tv.setText(String.format(Locale.US, "%04d-%02d",
						startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1));
				// This closes every MsLDialogUtil dialog on the Activity, not only this picker.
				MsLDialogUtil.removeDialog(activity);
			}
		});
		timeView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(activity);
			}
		});
		MsLDialogUtil.showDialog(timeView, Gravity.BOTTOM);
	}

	private static AbWheelView findWheel(View timeView, int id, Activity activity) {
		AbWheelView wheel = (AbWheelView) timeView.findViewById(id);
		// Each wheel gets the same selection highlight drawable.
		wheel.setCenterSelectDrawable(activity.getResources().getDrawable(R.drawable.wheel_select));
		return wheel;
	}

	/**
	 * tv 中按 format 写的日期；没有或读不出时为今天
	 */
	private static Calendar initialDate(TextView tv, String format) {
		Calendar calendar = Calendar.getInstance();
		String time = tv.getText().toString().trim();
		if (!isEmpty(time)) {
			try {
				// A SimpleDateFormat is lenient by default, so a month of 13 rolls over into the
				// following year instead of failing.
				calendar.setTime(new SimpleDateFormat(format, Locale.getDefault()).parse(time));
			} catch (ParseException e) {
				// 保留今天
			}
		}
		return calendar;
	}
}
