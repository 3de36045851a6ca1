/*
 * Labels a day-based X axis with MM.dd dates. The constructor counts the days from begin to end,
 * counting both ends, and builds the label list once. getFormattedValue then picks from that list
 * by axis position.
 */
package com.fennovo.dsdx.AxisValueFormat;

import com.fennovo.dsdx.util.CommonDateUtil;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

/**X轴系统定制*/
public class MyCustomDayXFormatter implements IAxisValueFormatter {
	private static final String TAG = "MyXFormatter";

	private ArrayList<String> mValues;
	private String etime="";
	private String begintime="";
	private int daycount=0;

	public MyCustomDayXFormatter(String begintime, String etime) {
		daycount=Integer.parseInt(CommonDateUtil.getTwoDay(etime, begintime))+1;
		this.etime=etime;
		this.begintime=begintime;
		getValues();
	}

	private void getValues(){
		if(CommonDateUtil.isSameDate(begintime, etime)){
			mValues=new ArrayList<String>();
			mValues.add(CommonDateUtil.getStringByFormat2(begintime, "MM.dd"));
		}else{
			mValues=CommonDateUtil.GetSpecifiedDayList(daycount, etime,"MM.dd");
		}
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		if(daycount>value){
			if(CommonDateUtil.isSameDate(begintime, etime)){
				// A single-day range has one label, shown only at position 0.
				if(value==0){
					return mValues.get(0);
				}else{
					return "";
				}
			}else{
				// The list is read from its end: with 7 days, position 0 reads index 6 and
				// position 6 reads index 0.
				return mValues.get(daycount-((int)value)-1);
			}
		}else{
			return "0";
		}
	}
}
