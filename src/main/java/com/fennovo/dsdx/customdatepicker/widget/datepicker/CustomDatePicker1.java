package com.fennovo.dsdx.customdatepicker.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date (and time) picker dialog: wheels for year, month, day and, when precise time is shown,
 * hour and minute, kept between the begin and end given as "yyyy-MM-dd HH:mm". OK hands the
 * picked moment to the callback as a timestamp in milliseconds.
 */
public class CustomDatePicker1 {

	public interface Callback {
		void onTimeSelected(long timestamp);
	}

	private final Context mContext;
	private final Callback mCallback;
	private final long mBeginTime;
	private final long mEndTime;
	private boolean mCancelable = true;
	private boolean mCanShowPreciseTime = true;
	private boolean mScrollLoop = true;
	private boolean mCanShowAnim = true;
	private boolean mShowYearMonth;

	public CustomDatePicker1(Context context, Callback callback, String beginDateStr, String endDateStr) {
		mContext = context;
		mCallback = callback;
		mBeginTime = DateFormatUtils.str2Long(beginDateStr, true);
		mEndTime = DateFormatUtils.str2Long(endDateStr, true);
	}

	/** Whether a tap outside the dialog or the back key closes it. */
	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}

	/** Whether hour and minute wheels are shown. */
	public void setCanShowPreciseTime(boolean canShowPreciseTime) {
		mCanShowPreciseTime = canShowPreciseTime;
	}

	/** Whether the wheels wrap around at their ends. */
	public void setScrollLoop(boolean scrollLoop) {
		mScrollLoop = scrollLoop;
	}

	/** Whether the dialog slides in and out. */
	public void setCanShowAnim(boolean canShowAnim) {
		mCanShowAnim = canShowAnim;
	}

	/** Whether only year and month are picked (the day is then the first of the month). */
	public void setShowYearMonth(boolean showYearMonth) {
		mShowYearMonth = showYearMonth;
	}

	/** Opens the dialog at dateStr; text that holds no date opens it at the current time. */
	public void show(String dateStr) {
		long time = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
		final Wheels wheels = new Wheels(mContext);
		wheels.setRange(mBeginTime, mEndTime);
		wheels.setShown(mCanShowPreciseTime, !mShowYearMonth);
		wheels.setLoop(mScrollLoop);
		wheels.setTime(time != 0 ? time : System.currentTimeMillis());
		final Dialog dialog = new Dialog(mContext);
		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(Wheels.buttonBar(mContext, dialog, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mCallback.onTimeSelected(wheels.getTime());
			}
		}));
		content.addView(wheels);
		Wheels.showAtBottom(dialog, content, mCancelable, mCanShowAnim);
	}

	/**
	 * The wheels of a date picker: year, month, day, hour and minute, each limited so the value
	 * stays within the range, and the day within its month.
	 */
	public static class Wheels extends LinearLayout implements NumberPicker.OnValueChangeListener {

		private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
				Calendar.HOUR_OF_DAY, Calendar.MINUTE};
		private static final String[] UNITS = {"年", "月", "日", "时", "分"};

		private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
		private final Calendar mMin = Calendar.getInstance();
		private final Calendar mMax = Calendar.getInstance();
		private final Calendar mCur = Calendar.getInstance();
		private boolean mShowDay = true;
		private boolean mLoop;

		public Wheels(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			for (int i = 0; i < FIELDS.length; i++) {
				final String unit = UNITS[i];
				final boolean year = i == 0;
				NumberPicker picker = new NumberPicker(context);
				picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
				picker.setFormatter(new NumberPicker.Formatter() {
					@Override
					public String format(int value) {
						return (year ? String.valueOf(value) : String.format("%02d", value)) + unit;
					}
				});
				picker.setOnValueChangedListener(this);
				mPickers[i] = picker;
				addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, year ? 1.4f : 1f));
			}
		}

		public void setRange(long min, long max) {
			mMin.setTimeInMillis(min);
			mMax.setTimeInMillis(Math.max(min, max));
		}

		/** Shows or hides the hour and minute wheels and the day wheel. */
		public void setShown(boolean showTime, boolean showDay) {
			mShowDay = showDay;
			mPickers[2].setVisibility(showDay ? VISIBLE : GONE);
			mPickers[3].setVisibility(showTime ? VISIBLE : GONE);
			mPickers[4].setVisibility(showTime ? VISIBLE : GONE);
		}

		public void setLoop(boolean loop) {
			mLoop = loop;
		}

		public void setTime(long time) {
			mCur.setTimeInMillis(time);
			refresh();
		}

		public long getTime() {
			return mCur.getTimeInMillis();
		}

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			int i = 0;
			while (mPickers[i] != picker) {
				i++;
			}
			int value = i == 1 ? newVal - 1 : newVal;
			if (i < 2) {
				// Changing year or month keeps the day within the new month.
				int day = mCur.get(Calendar.DAY_OF_MONTH);
				mCur.set(Calendar.DAY_OF_MONTH, 1);
				mCur.set(FIELDS[i], value);
				mCur.set(Calendar.DAY_OF_MONTH, Math.min(day, mCur.getActualMaximum(Calendar.DAY_OF_MONTH)));
			} else {
				mCur.set(FIELDS[i], value);
			}
			refresh();
		}

		/** Brings the value into the range and sets each wheel's bounds and value from it. */
		private void refresh() {
			if (!mShowDay) {
				mCur.set(Calendar.DAY_OF_MONTH, 1);
			}
			if (mCur.before(mMin)) {
				mCur.setTimeInMillis(mMin.getTimeInMillis());
			} else if (mCur.after(mMax)) {
				mCur.setTimeInMillis(mMax.getTimeInMillis());
			}
			boolean atMin = true;
			boolean atMax = true;
			for (int i = 0; i < FIELDS.length; i++) {
				int field = FIELDS[i];
				int offset = i == 1 ? 1 : 0;
				int low = atMin ? mMin.get(field) : mCur.getActualMinimum(field);
				int high = atMax ? mMax.get(field) : mCur.getActualMaximum(field);
				NumberPicker picker = mPickers[i];
				picker.setMinValue(0);
				picker.setMaxValue(high + offset);
				picker.setMinValue(low + offset);
				picker.setValue(mCur.get(field) + offset);
				picker.setWrapSelectorWheel(mLoop);
				atMin &= mCur.get(field) == mMin.get(field);
				atMax &= mCur.get(field) == mMax.get(field);
			}
		}

		/** The top bar of a picker dialog: cancel on the left, OK on the right. */
		public static View buttonBar(Context context, final Dialog dialog, View.OnClickListener onOk) {
			LinearLayout bar = new LinearLayout(context);
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			TextView cancel = new TextView(context);
			cancel.setText("取消");
			cancel.setPadding(pad, pad, pad, pad);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			TextView ok = new TextView(context);
			ok.setText("确定");
			ok.setTextColor(Color.parseColor("#1EA883"));
			ok.setPadding(pad, pad, pad, pad);
			ok.setOnClickListener(onOk);
			bar.addView(cancel);
			bar.addView(new View(context), new LayoutParams(0, 1, 1));
			bar.addView(ok);
			return bar;
		}

		/** Shows dialog with content, full width at the bottom of the screen. */
		public static void showAtBottom(Dialog dialog, View content, boolean cancelable, boolean anim) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			content.setBackgroundColor(Color.WHITE);
			dialog.setContentView(content);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable);
			Window window = dialog.getWindow();
			if (window != null) {
				window.setGravity(Gravity.BOTTOM);
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if (anim) {
					window.setWindowAnimations(android.R.style.Animation_InputMethod);
				}
			}
			dialog.show();
		}
	}
}
