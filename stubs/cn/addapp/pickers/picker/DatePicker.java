// Stand-in for AndroidPicker's DatePicker: a dialog with year, month and day wheels kept inside the
// given range; turning a wheel tells the wheel listener, OK tells the date listener the date picked
// (month and day as two digits).
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends WheelPicker {
    public interface OnDatePickListener {}

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);
        void onMonthWheeled(int index, String month);
        void onDayWheeled(int index, String day);
    }

    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int year, month, day;
    private OnDatePickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year; startMonth = month; startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year; endMonth = month; endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year; this.month = month; this.day = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) { onDatePickListener = listener; }
    public void setOnWheelListener(OnWheelListener listener) { onWheelListener = listener; }

    public String getSelectedYear() { return String.valueOf(year); }
    public String getSelectedMonth() { return twoDigits(month); }
    public String getSelectedDay() { return twoDigits(day); }

    private static String twoDigits(int n) { return String.format(Locale.US, "%02d", n); }

    /** Brings year, month and day inside the range and the month's length. */
    private void clamp() {
        year = Math.max(startYear, Math.min(endYear, year));
        int minMonth = year == startYear ? startMonth : 1, maxMonth = year == endYear ? endMonth : 12;
        month = Math.max(minMonth, Math.min(maxMonth, month));
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        int minDay = year == startYear && month == startMonth ? startDay : 1;
        int maxDay = Math.min(c.getActualMaximum(Calendar.DAY_OF_MONTH),
                year == endYear && month == endMonth ? endDay : 31);
        day = Math.max(minDay, Math.min(maxDay, day));
        if (yearWheel == null) return;
        setRange(yearWheel, startYear, endYear, year);
        setRange(monthWheel, minMonth, maxMonth, month);
        setRange(dayWheel, minDay, maxDay, day);
    }

    private void setRange(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(canLoop);
    }

    private NumberPicker addWheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    @Override
    public void show() {
        LinearLayout row = new LinearLayout(activity);
        yearWheel = addWheel(row);
        monthWheel = addWheel(row);
        dayWheel = addWheel(row);
        clamp();
        yearWheel.setOnValueChangedListener((w, old, value) -> {
            year = value;
            clamp();
            if (onWheelListener != null) onWheelListener.onYearWheeled(year - startYear, getSelectedYear());
        });
        monthWheel.setOnValueChangedListener((w, old, value) -> {
            month = value;
            clamp();
            if (onWheelListener != null) onWheelListener.onMonthWheeled(month - w.getMinValue(), getSelectedMonth());
        });
        dayWheel.setOnValueChangedListener((w, old, value) -> {
            day = value;
            if (onWheelListener != null) onWheelListener.onDayWheeled(day - w.getMinValue(), getSelectedDay());
        });
        showDialog(new AlertDialog.Builder(activity), row);
    }

    @Override
    protected void onSubmit() {
        // This stub has only the year-month-day mode, so only that listener is told. AndroidPicker
        // also has year-month and month-day modes, each with its own listener.
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }
}
