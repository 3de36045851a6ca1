/*
 * Stand-in for AndBase's AbWheelUtil: fills three wheels with years, months and days as a date
 * picker. OK writes the date as yyyy-MM-dd into the text view; OK and cancel both close the
 * dialog fragment that shows the wheels.
 */
package com.ab.view.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AbWheelUtil {

    /**
     * @param defaultYear the year first shown (and its month and day, 1-based month)
     * @param startYear the first year on the year wheel
     * @param endYearOffset how many years after startYear the year wheel goes on
     * @param initStart true to show the first year, January the 1st, instead of the default date
     */
    public static void initWheelDatePicker(final Activity activity, final TextView textView,
            final AbWheelView wvYear, final AbWheelView wvMonth, final AbWheelView wvDay,
            Button okBtn, Button cancelBtn, int defaultYear, int defaultMonth, int defaultDay,
            final int startYear, int endYearOffset, boolean initStart) {
        if (initStart) {
            defaultYear = startYear;
            defaultMonth = 1;
            defaultDay = 1;
        }
        wvYear.setAdapter(new AbNumericWheelAdapter(startYear, startYear + endYearOffset));
        wvYear.setLabel("年");
        wvYear.setCurrentItem(defaultYear - startYear);
        wvMonth.setAdapter(new AbNumericWheelAdapter(1, 12));
        wvMonth.setLabel("月");
        wvMonth.setCurrentItem(defaultMonth - 1);
        wvDay.setLabel("日");
        setDays(wvDay, startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1);
        wvDay.setCurrentItem(defaultDay - 1);

        AbWheelView.OnWheelChangedListener monthChange = new AbWheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                setDays(wvDay, startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1);
            }
        };
        wvYear.addChangingListener(monthChange);
        wvMonth.addChangingListener(monthChange);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(String.format(Locale.US, "%04d-%02d-%02d",
                        startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1,
                        wvDay.getCurrentItem() + 1));
                dismissDialog(activity, v);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(activity, v);
            }
        });
    }

    /** Gives the day wheel the days of the month, keeping the day within them. */
    private static void setDays(AbWheelView wvDay, int year, int month) {
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wvDay.getCurrentItem();
        wvDay.setAdapter(new AbNumericWheelAdapter(1, days));
        wvDay.setCurrentItem(Math.min(day, days - 1));
    }

    /** Dismisses the activity's dialog fragment whose window holds the view. */
    private static void dismissDialog(Activity activity, View view) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.getWindow() != null
                        && dialog.getWindow().getDecorView() == view.getRootView()) {
                    ((DialogFragment) fragment).dismiss();
                    return;
                }
            }
        }
    }
}
