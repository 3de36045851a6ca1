/*
 * A slide-in filter panel for evaluations. The constructor inflates the layout and wraps it in a
 * PopupWindow. It then wires four radio groups, the reset and confirm buttons, a date-range picker
 * and a row of five satisfaction labels. Each radio change or label tap writes its choice into a
 * field. Confirm copies those fields into an EvaluationmgScreenParModel, hands it to the listener
 * from setISelectListener and dismisses the window. Reset clears the fields and groups and
 * rebuilds the labels.
 */
package com.fennovo.dsdx.custom.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbAppUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.news.EvaluationmgScreenParModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EvaluationMgScreenPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
	private static MyApplication application;
	private Context context;
	private PopupWindow popupWindow;
	private View view;
	private RadioGroup rg_show_state,rg_redep_state,rg_ev_content,rg_ev_time;
	private Button btn_stock_reset, btn_stock_ok;
	private ScrollView pop_srv;
	private AbHttpUtil httpUtil;
	private TextView tv_ev_times;
	private IObjectListener listener;
	/**
	 * Key of the selected satisfaction label, from 1 to 5, or 0 when none is selected.
	 */
	private int zq_id = 0;
	private String showstate="",redep_state="",pj_state="";
    /**
     * Index of the checked child in rg_ev_time, or -1 when nothing is checked. The value 3 means a
     * custom range taken from the date picker.
     */
    private int time_type=-1;
	private MyViewGroup mycdViewgroup;
	private List<KeyValueModel> zqList = null;
    private CustomDatePicker customDatePicker1;
    private String lbegintime, lendtime;
	/**
	 * The order matters. setmPopWindow needs the inflated view, and initSatisfactionData needs
	 * mycdViewgroup, which InitUI looks up.
	 */
	public EvaluationMgScreenPopWindow(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.pop_evaluationmg_screen,
				null);
		application=MyApplication.getApplicationInstance();
		httpUtil = AbHttpUtil.getInstance(context);
		setmPopWindow();
		InitUI();
        initSatisfactionData();//加入个人满意度评分
    }

	private void InitUI() {
		pop_srv = (ScrollView) view.findViewById(R.id.pop_srv);
		mycdViewgroup = (MyViewGroup) view.findViewById(R.id.mycdViewgroup);
		rg_show_state = (RadioGroup) view.findViewById(R.id.rg_show_state);
		rg_redep_state = (RadioGroup) view.findViewById(R.id.rg_redep_state);
		rg_ev_content = (RadioGroup) view.findViewById(R.id.rg_ev_content);
		rg_ev_time = (RadioGroup) view.findViewById(R.id.rg_ev_time);
		tv_ev_times = (TextView) view.findViewById(R.id.tv_ev_times);

        LinearLayout layout_poprzpaybg = (LinearLayout) view.findViewById(R.id.layout_poprzpaybg);
        // Tapping the backdrop layout closes the panel without calling the listener.
        layout_poprzpaybg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

		btn_stock_reset = (Button) view.findViewById(R.id.btn_stock_reset);
		btn_stock_reset.setOnClickListener(this);
		btn_stock_ok = (Button) view.findViewById(R.id.btn_stock_ok);
		btn_stock_ok.setOnClickListener(this);
		InitClick();//初始化点击事件
        initDatePicker();//初始化时间片
	}

    private void initDatePicker() {
        // The two-argument handler receives the picked begin and end strings. It stores them for
        // confirm and shows the formatted range in tv_ev_times.
        customDatePicker1 = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String time1) {
                lbegintime = time;
                lendtime = time1;
                tv_ev_times.setText("时间段：" + CommonUtil.DatetimeFormate2(time) + "-" +
                        CommonUtil.DatetimeFormate2(time1));
            }

            @Override
            public void handle(String time) {}
        }, "2019-01-01 00:00", "2030-12-30 00:00");
        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(false);
        customDatePicker1.SetDateInterval(false);
    }

	private void InitClick() {
		rg_show_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each group handler maps the checked id back to its child position with
				// indexOfChild. After clearCheck the id is -1, so the lookup yields -1.
				int checkedRadioButtonId =  rg_show_state.getCheckedRadioButtonId();
				View checkedButton = view.findViewById(checkedRadioButtonId);
				int index = rg_show_state.indexOfChild(checkedButton);//返回那个选择项的索引值
				// Unlike the other groups, this stores the raw view id rather than the position.
				showstate=checkedId+"";
				MsLToastUtil.showToast("xx="+index);
			}
		});
		rg_redep_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int checkedRadioButtonId =  rg_redep_state.getCheckedRadioButtonId();
				View checkedButton = view.findViewById(checkedRadioButtonId);
				int index = rg_redep_state.indexOfChild(checkedButton);//返回那个选择项的索引值
				// The first child maps to "1". Every other position maps to "0", including -1 from
				// a cleared group.
				if(index==0){
                    redep_state="1";
				}else{
                    redep_state="0";
				}
			}
		});

        rg_ev_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioButtonId =  rg_ev_content.getCheckedRadioButtonId();
                View checkedButton = view.findViewById(checkedRadioButtonId);
                int index = rg_ev_content.indexOfChild(checkedButton);//返回那个选择项的索引值
                // The position is stored as text, so the third button gives "2" and a cleared
                // group gives "-1".
                pj_state=index+"";
            }
        });

        rg_ev_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioButtonId =  rg_ev_time.getCheckedRadioButtonId();
                View checkedButton = view.findViewById(checkedRadioButtonId);
                int index = rg_ev_time.indexOfChild(checkedButton);//返回那个选择项的索引值
                time_type=index;
                // Position 3 is the custom range. The panel scrolls to the top, shows the range
                // label and opens the picker with today as both defaults.
                if(index==3){
                    pop_srv.scrollTo(0,0);
                    tv_ev_times.setVisibility(View.VISIBLE);
                    customDatePicker1.show(CommonDateUtil.getStringDateforMat("yyyy-MM-dd"), CommonDateUtil.getStringDateforMat("yyyy-MM-dd"));
				}else{
                    tv_ev_times.setVisibility(View.GONE);
				}
            }
        });
	}

	/**
	 * The window starts non-focusable; the show methods enable focus and outside touches only when
	 * it is displayed.
	 */
	public void setmPopWindow() {
		popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density 2.75
	 * gives 27.5 + 0.5 = 28.
	 */
	public int dp2px(float dpValues) {
		Resources resources = context.getResources();
		final float density = resources.getDisplayMetrics().density;
		return (int) (dpValues * density + 0.5f);
	}

	/**
	 * 显示弹窗
	 * 
	 * @param anchor
	 */
	public void showAsDropDown(View anchor) {
		// Unlike its name, this overload places the window by gravity at the right of the anchor's
		// window rather than below the anchor.
		popupWindow.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// update applies the focus and outside-touch flags set after showing. It is skipped only
		// on API level 24.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
			popupWindow.update();
		}
	}

	/**
	 * 以 anchor 的位置为参照物，根据 yoff 调整 popupWindow 的位置
	 * @param anchor 参照物
	 * @param yoff 偏移量
	 */
	public void showAsDropDown(View anchor, int yoff) {
		popupWindow.showAsDropDown(anchor, 0, yoff);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);


		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
			popupWindow.update();
		}
	}

	/**
	 * 获取状态栏的高度
	 *
	 * @return 状态栏的高度
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// The status bar height is looked up by name among the platform's dimension resources.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		result = context.getResources().getDimensionPixelSize(resourceId);
		return result;
	}

	/**
	 * 虚拟按键的高度 = 屏幕的真实高度 - 应用区域的高度
	 *
	 * @return 虚拟按键的高度
	 */
	public static int getBottomKeyboardHeight(Context context) {
		// The context must be an Activity; otherwise the cast throws. Example: a real height of
		// 2340 and an app height of 2210 give 130.
		Activity a = (Activity) context;
		int realHeight = getAccurateScreenDpi(a)[1];
		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int appHeight = dm.heightPixels;
		return realHeight - appHeight;
	}

	/**
	 * 通过反射获取当前屏幕的真实尺寸
	 *
	 * @return
	 */
	public static int[] getAccurateScreenDpi(Activity activity) {
		int realWidth = 0, realHeight = 0;
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		@SuppressWarnings("rawtypes") Class c;
		try {
			// getRealMetrics is called through reflection. If any step throws, the trace is
			// printed and {0, 0} is returned.
			c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, metrics);
			realWidth = metrics.widthPixels;
			realHeight = metrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new int[]{realWidth, realHeight};
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_stock_reset:
			// Each field is reset after its group's clearCheck, because clearing fires the
			// listeners, which would write "0", "-1" or -1.
			showstate="";zq_id=0;rg_redep_state.clearCheck();redep_state="";rg_ev_content.clearCheck();pj_state="";
			// Rebuilding the labels with zq_id at 0 leaves them all unhighlighted.
			rg_ev_time.clearCheck();time_type=-1;lbegintime="";lendtime="";initSatisfactionData();
			break;
		case R.id.btn_stock_ok:
			EvaluationmgScreenParModel parModel=new EvaluationmgScreenParModel();
			// With no label selected, scores is sent as an empty string.
			if(zq_id>0){
                parModel.setScores(zq_id+"");
			}else{
                parModel.setScores("");
			}
			parModel.setIsrede(redep_state);
            parModel.setPj_status(pj_state);
			parModel.setTime_type(time_type);
			// Custom range passes the picked strings through unchanged. Any other time_type,
			// including -1, asks CommonDateUtil for the begin value and the current short date for
			// the end.
			if(time_type==3){
                parModel.setBegintime(lbegintime);
                parModel.setEndtime(lendtime);
			}else{
                parModel.setBegintime(CommonDateUtil.getTypeDateTime(time_type));
                parModel.setEndtime(CommonDateUtil.getStringDateShort());
			}
			// setISelectListener must have been called first, since listener is used without a
			// check.
			listener.SelectCallBack(parModel);
			popupWindow.dismiss();
			break;
		}
	}
	public void setISelectListener(IObjectListener listener){
		this.listener=listener;
	}

    /**
     * 初始化满意度数据
     */
    private void initSatisfactionData() {
        // Five labels are keyed 1 to 5 in display order, so a list index i holds key i + 1.
        String[] jsonArr = {"一星", "二星", "三星", "四星", "五星"};
        zqList = new ArrayList<>();
        for (int i = 0; i < jsonArr.length; i++) {
            KeyValueModel zqmodel = new KeyValueModel();
            zqmodel.setmKey(i + 1);
            zqmodel.setmValue(jsonArr[i]);
            zqList.add(zqmodel);
        }
        //计算单个的宽度=（屏幕宽度-占用的宽度）除以要显示的个数
        InitSatisfactionView(mycdViewgroup, zqList);
    }

    /**
     * 初始化满意度
     */
    private void InitSatisfactionView(MyViewGroup mycdViewgroup, List<KeyValueModel> mList) {
        // Each label width is the screen width minus 170dp, divided by 4. For example, 1080px wide
        // at density 3 gives (1080 - 510) / 4 = 142px.
        int pixels1 = CommonUtil.Dp2Px(context, 170);
        int bzwidth = (AbAppUtil.getDisplayMetrics(context).widthPixels - pixels1) / 4;
        mycdViewgroup.removeAllViews();
        // removeAllViews runs just before, so this block runs on every call.
        if (mycdViewgroup.getChildCount() == 0) {
            TextView[] mtvs2 = new TextView[mList.size()];
            for (int i = 0; i < mList.size(); i++) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setWidth(bzwidth);
                mtvs2[i] = tv;
                mtvs2[i].setBackgroundResource(R.drawable.button_selector_gray5);
                mtvs2[i].setText(mList.get(i).getmValue());
                // The id and tag are the list position; the tag is replaced by the whole array in
                // the loop below.
                mtvs2[i].setTag(i);
                mtvs2[i].setId(i);
                tv.setPadding(4, 8, 4, 8);
                // Restores the highlight for the label whose key matches the current zq_id.
                if (zq_id == mList.get(i).getmKey()) {
                    mtvs2[i].setBackgroundResource(R.drawable.button_selector_green7);
                    mtvs2[i].setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                mycdViewgroup.addView(mtvs2[i]);
            }
            for (int m = 0; m < mtvs2.length; m++) {
                // Every label carries the full array so one click handler can restyle all its
                // siblings.
                mtvs2[m].setTag(mtvs2);
                mtvs2[m].setOnClickListener(new ZqClickListener());
            }
        }
    }

    /**
     * Toggles a single selection. It relies on array position i matching zqList position i, since
     * both are built in the same order.
     */
    class ZqClickListener implements View.OnClickListener {
        public ZqClickListener() {}

        @Override
        public void onClick(View vs) {
            TextView[] textview = (TextView[]) vs.getTag();
            for (int i = 0; i < textview.length; i++) {
                if (vs.equals(textview[i])) {
                    // Tapping the selected label clears the choice back to 0; tapping another
                    // selects it and greys the rest.
                    if (zq_id == zqList.get(i).getmKey()) {
						textview[i].setBackgroundResource(R.drawable.button_selector_gray5);
						textview[i].setTextColor(Color.parseColor("#000000"));
                        zq_id = 0;
                    } else {
						textview[i].setBackgroundResource(R.drawable.button_selector_green7);
						textview[i].setTextColor(ContextCompat.getColor(context, R.color.white));
                        zq_id = zqList.get(i).getmKey();
                    }
                } else {
                    textview[i].setBackgroundResource(R.drawable.button_selector_gray5);
					textview[i].setTextColor(Color.parseColor("#000000"));
                }
                // Padding is set again because changing the background resource can replace it
                // with the drawable's own padding.
                textview[i].setPadding(4, 8, 4, 8);
            }
        }
    }
}
