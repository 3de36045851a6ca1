/*
 * Lets the user pick a date range and two type filters, then returns them to the calling activity.
 * onCreate sets up the title bar and the date picker, then InitUI fills in the default dates and
 * builds both tab rows. Tab listeners write mxtype and kxtype, and the picker callback writes
 * stime and etime. SearchClick puts all four into a result intent and finishes, while ResetClick
 * restores the default dates and first tabs.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class WalletSearchActivity extends MsLActivity {
	private MsLTitleBar mAbTitleBar;
	private AbHttpUtil httpUtil; 
	 private CustomDatePicker customDatePicker1;
	private Context mContext;
	/**
	 * mxtype and kxtype stay empty while the first tab ("全部") of their group is checked, and empty
	 * strings are what SearchClick sends in that case.
	 */
	private String stime,etime,mxtype="",kxtype = "";//查询条件
	private MyApplication application;
	@AbIocView(id = R.id.rg_sort)
	RadioGroup rg_sort;
	@AbIocView(id = R.id.rg_sort2)
	RadioGroup rg_sort2;
	@AbIocView(id = R.id.tv_stime,click = "StimeClick")
	TextView tv_stime;
	@AbIocView(id = R.id.tv_etime,click = "EtimeClick")
	TextView tv_etime;
	@AbIocView(id = R.id.btn_search_reset,click = "ResetClick")
	Button btn_search_reset;
	@AbIocView(id = R.id.btn_search,click = "SearchClick")
	Button btn_search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_walletsearch);
		this.httpUtil = AbHttpUtil.getInstance(this);
		application = (MyApplication) getApplicationContext();
		mContext=this;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("筛选");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		initDatePicker();//日期
		InitUI();
	}
	private void InitUI() {
	//-----------------------------日期格式化以及数据显示--------------------------------------------
		stime=CommonDateUtil.getMonthStart("yyyy-MM-dd");
		etime=CommonDateUtil.getPastDate(0, "yyyy-MM-dd");
		
		tv_stime.setText(CommonUtil.DatetimeFormate2(stime));
		tv_etime.setText(CommonUtil.DatetimeFormate2(etime));
	//-----------------------------日期格式化以及数据显示--------------------------------------------
		List<String> tabarry=new ArrayList<String>();
		tabarry.add("全部");
		tabarry.add("收入");
		tabarry.add("支出");
		// Each button's id equals its index in this list, so the listener's checkedId 0, 1 or 2
		// matches these three labels in order.
		initTab(rg_sort, tabarry);
		List<String> tabarry2=new ArrayList<String>();
		tabarry2.add("全部");
		tabarry2.add("专款专用");
		tabarry2.add("非专款专用");
		initTab2(rg_sort2, tabarry2);
	}
	//-----------------------------------------------排序条件过滤-----------------------------------------------------------
	private void initTab(RadioGroup radioGroup,List<String> tabarry){
		if(tabarry!=null&&tabarry.size()>0){
		
			initTabLayout(radioGroup,tabarry,0);
		
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    	public void onCheckedChanged(RadioGroup group, final int checkedId) {
		    		// Only this listener checks the group id; the listener in initTab2 has no such
		    		// check.
		    		if (group.getId() == R.id.rg_sort) {
		    			// Clearing first means any id other than 1 or 2 leaves the filter empty.
		    			// For example, "收入" (id 1) sets "1" and "支出" (id 2) sets "0".
		    			mxtype="";
		    			switch (checkedId) {
						case 0:
							break;
						case 1:
							mxtype="1";
							break;
						case 2:
							mxtype="0";
							break;
						default:
							break;
						}
		    		}
		    		
		    	}
		    });
		}
		// This runs after the listener is attached, so checking the first button fires it and
		// keeps mxtype empty.
		setRadioGroupSelect(radioGroup);
	}
	private void initTab2(RadioGroup radioGroup,List<String> tabarry){
		if(tabarry!=null&&tabarry.size()>0){
		
			initTabLayout(radioGroup,tabarry,0);
		
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    	public void onCheckedChanged(RadioGroup group, final int checkedId) {
		    			// "专款专用" (id 1) sets "Y" and "非专款专用" (id 2) sets "N"; id 0 or anything
		    			// else leaves it empty.
		    			kxtype="";
		    			switch (checkedId) {
						case 0:
							break;
						case 1:
							kxtype="Y";
							break;
						case 2:
							kxtype="N";
							break;
						default:
							break;
						}
		    		}
		    		
		    	
		    });
		}
		setRadioGroupSelect(radioGroup);
	}
	
	private void initTabLayout(RadioGroup radioGroup,List<String> tabarry,int checkedPosition){
		radioGroup.removeAllViews();//清空重新加
		for(int i=0;i<tabarry.size();i++){
			RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.item_tab1, null);
            // Both callers pass checkedPosition 0, so ids run from 0 to size-1, which the switch
            // statements in the listeners rely on.
            radioButton.setId(i+checkedPosition);//这个ID很重要，不但要与Tab0对应，还要与下面选项对应，不可任意设置
            radioButton.setText(tabarry.get(i));
            
    		DisplayMetrics dm = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(dm);
    		
    		int otherwidth=0;
    		
    		otherwidth+=CommonUtil.Dp2Px(this, 40);
    		
    		
    		// Integer division splits the screen width, less 40dp, evenly. For example, at 1080px
    		// wide and density 3, (1080 - 120) / 3 = 320px per tab.
    		int width = (dm.widthPixels-otherwidth)/tabarry.size();
    		
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(width,RadioGroup.LayoutParams.WRAP_CONTENT);
            // Every tab except the last gets a 10dp right margin.
            if(i<tabarry.size()-1){
            	layoutParams.setMargins(0, 0, CommonUtil.Dp2Px(this, 10), 0);
            }
            radioButton.setLayoutParams(layoutParams);
            radioGroup.addView(radioButton);
		}
	}
	/**
	 * Only child 0 is checked; on an empty group nothing happens.
	 */
	private void setRadioGroupSelect(RadioGroup radioGroup){
		
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if(i==0){
				RadioButton rb = (RadioButton) radioGroup.getChildAt(0);
				rb.setChecked(true);
			}
		}
	}
	private void initDatePicker() {
		 // The two-argument callback replaces both ends of the range and both labels at once.
		 customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
	            @Override
	            public void handle(String time1,String time2) {
	            	stime=time1;
	        		etime=time2;
	        		tv_stime.setText(CommonUtil.DatetimeFormate2(time1));
	        		tv_etime.setText(CommonUtil.DatetimeFormate2(time2));
	            }
	            
	            public void handle(String time){
	            	
	            }

	        });
	        customDatePicker1.showSpecificTime(false);
	        customDatePicker1.setIsLoop(false);
	        customDatePicker1.SetDateInterval(false);
	}
	
	 public void StimeClick(View v){
		 // The picker opens on the current labels, converted back by DatetimeFormate1. If the
		 // start label is empty, it falls back to the month-start-to-today default.
		 if(!MsLStrUtil.isEmpty(tv_stime.getText().toString())){
		 customDatePicker1.show(CommonUtil.DatetimeFormate1(tv_stime.getText().toString()),
				 CommonUtil.DatetimeFormate1(tv_etime.getText().toString()));
		 }else{
			 customDatePicker1.show(CommonDateUtil.getMonthStart("yyyy-MM-dd"),
					 CommonDateUtil.getPastDate(0, "yyyy-MM-dd")); 
		 }
		
	 }
	 public void EtimeClick(View v){
		 if(!MsLStrUtil.isEmpty(tv_stime.getText().toString())){
		 customDatePicker1.show(CommonUtil.DatetimeFormate1(tv_stime.getText().toString()),
				 CommonUtil.DatetimeFormate1(tv_etime.getText().toString()));
		 }else{
			 customDatePicker1.show(CommonDateUtil.getMonthStart("yyyy-MM-dd"),
					 CommonDateUtil.getPastDate(0, "yyyy-MM-dd")); 
		 }
		 // The picker opens the same way as for the start date, and then SetEndTimeClick is called
		 // on it after show.
		 customDatePicker1.SetEndTimeClick();
	 }
	 public void ResetClick(View v){
		 stime=CommonDateUtil.getMonthStart("yyyy-MM-dd");
		 etime=CommonDateUtil.getPastDate(0, "yyyy-MM-dd");
			
		 tv_stime.setText(CommonUtil.DatetimeFormate2(stime));
		 tv_etime.setText(CommonUtil.DatetimeFormate2(etime));
		 // Rechecking each first tab fires its listener if the tab was not already checked. Either
		 // way, mxtype and kxtype end up empty.
		 setRadioGroupSelect(rg_sort);
		 setRadioGroupSelect(rg_sort2);
	 }
	 public void SearchClick(View v){
		Intent intent=new Intent();
		intent.putExtra("stime", stime);
		intent.putExtra("etime", etime);
		intent.putExtra("mxtype", mxtype);
		intent.putExtra("kxtype", kxtype);
		// The caller receives result code 1001 and must read the extras "stime", "etime", "mxtype"
		// and "kxtype".
		setResult(1001,intent);
		finish();
	 }
}
