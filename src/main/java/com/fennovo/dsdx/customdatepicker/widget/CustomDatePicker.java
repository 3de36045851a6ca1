package com.fennovo.dsdx.customdatepicker.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.customdatepicker.widget.datepicker.CustomDatePicker1;
import com.fennovo.dsdx.customdatepicker.widget.datepicker.DateFormatUtils;

/**
 * Date range picker dialog: two tabs, begin and end, share one set of date wheels (with hour and
 * minute when showSpecificTime is on), kept between the bounds given as "yyyy-MM-dd HH:mm". OK
 * hands both ends to handle(begin, end): "yyyy-MM-dd HH:mm" each with the time shown, else
 * "yyyy-MM-dd" and "yyyy-MM-dd 23:59" so the end covers its whole day. With SetDateInterval(true)
 * one date is picked and handed to handle(time).
 */
public class CustomDatePicker {

	public interface ResultHandler {
		void handle(String time, String time2);

		void handle(String time);
	}

	private static final String DEFAULT_BEGIN = "1970-01-01 00:00";
	private static final String DEFAULT_END = "2099-12-31 23:59";

	private final Context mContext;
	private final ResultHandler mHandler;
	private final long mMinTime;
	private final long mMaxTime;
	private boolean mShowSpecificTime = true;
	private boolean mLoop = true;
	private boolean mSingleDate;
	private final long[] mTimes = new long[2];
	private int mEditing;
	private Dialog mDialog;
	private CustomDatePicker1.Wheels mWheels;
	private TextView[] mTabs;

	public CustomDatePicker(Context context, ResultHandler resultHandler) {
		this(context, resultHandler, DEFAULT_BEGIN, DEFAULT_END);
	}

	public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		mContext = context;
		mHandler = resultHandler;
		mMinTime = DateFormatUtils.str2Long(startDate, true);
		mMaxTime = DateFormatUtils.str2Long(endDate, true);
	}

	/** Whether hour and minute are picked too. */
	public void showSpecificTime(boolean show) {
		mShowSpecificTime = show;
	}

	/** Whether the wheels wrap around at their ends. */
	public void setIsLoop(boolean isLoop) {
		mLoop = isLoop;
	}

	/** true picks one date (handle(time)); false, the default, picks a begin and an end. */
	public void SetDateInterval(boolean singleDate) {
		mSingleDate = singleDate;
	}

	/**
	 * Opens the dialog on the begin tab with begin and end as the first values ("yyyy-MM-dd",
	 * with " HH:mm" when the time is shown); text that holds no date gives the current time.
	 */
	public void show(String begin, String end) {
		mTimes[0] = parse(begin);
		mTimes[1] = parse(end);
		mWheels = new CustomDatePicker1.Wheels(mContext);
		mWheels.setRange(mMinTime, mMaxTime);
		mWheels.setShown(mShowSpecificTime, true);
		mWheels.setLoop(mLoop);
		mDialog = new Dialog(mContext);
		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(CustomDatePicker1.Wheels.buttonBar(mContext, mDialog, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTimes[mEditing] = mWheels.getTime();
				mDialog.dismiss();
				String time = DateFormatUtils.long2Str(mTimes[0], mShowSpecificTime);
				if (mSingleDate) {
					mHandler.handle(time);
					return;
				}
				String time2 = DateFormatUtils.long2Str(mTimes[1], mShowSpecificTime);
				mHandler.handle(time, mShowSpecificTime ? time2 : time2 + " 23:59");
			}
		}));
		LinearLayout tabs = new LinearLayout(mContext);
		String[] titles = {"开始时间", "结束时间"};
		mTabs = new TextView[2];
		for (int i = 0; i < 2; i++) {
			final int index = i;
			TextView tab = new TextView(mContext);
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					edit(index);
				}
			});
			mTabs[i] = tab;
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		tabs.setVisibility(mSingleDate ? View.GONE : View.VISIBLE);
		content.addView(tabs);
		content.addView(mWheels);
		mEditing = 0;
		mWheels.setTime(mTimes[0]);
		edit(0);
		CustomDatePicker1.Wheels.showAtBottom(mDialog, content, true, true);
	}

	/** Switches the open dialog to the end tab. */
	public void SetEndTimeClick() {
		if (mWheels != null) {
			edit(1);
		}
	}

	/** Keeps the wheels' value for the tab being edited and loads the value of tab index. */
	private void edit(int index) {
		mTimes[mEditing] = mWheels.getTime();
		mEditing = index;
		mWheels.setTime(mTimes[index]);
		mTimes[index] = mWheels.getTime();
		for (int i = 0; i < 2; i++) {
			mTabs[i].setTextColor(i == index ? Color.parseColor("#1EA883") : Color.GRAY);
		}
	}

	private long parse(String date) {
		long time = DateFormatUtils.str2Long(date, mShowSpecificTime);
		return time != 0 ? time : System.currentTimeMillis();
	}
}
