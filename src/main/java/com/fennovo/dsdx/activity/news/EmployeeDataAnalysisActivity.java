/*
 * Shows one employee's figures for a store on a single screen, using two independent GET requests
 * to the same service. getFreshData loads header totals (avatar, name, area and store, orders,
 * amount, shares, visitors) for a start/end date range, and refreshTask loads five monthly KPI
 * targets with completed counts and rates for the fields year and month. Both requests send the
 * user_id and store_id read from the launching Intent. The date-type dialog and the range picker
 * drive getFreshData, and the year-month picker drives refreshTask. onCreate fires one of each.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.crm.activity.MyCustomActivity;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.customdatepicker.widget.datepicker.CustomDatePicker1;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.news.UserKpiModel;
import com.fennovo.dsdx.model.news.UserKpiResult;
import com.fennovo.dsdx.model.news.UserShareModel;
import com.fennovo.dsdx.model.news.UserShareResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.List;

public class EmployeeDataAnalysisActivity extends MsLActivity {
    /**
     * The five tv_zp groups (no suffix, then 1 to 4) hold the target, the completed count and the
     * completion rate for shares, visitors, customers, order count and order amount, in that
     * order, all written by refreshTask.
     */
    @AbIocView(id = R.id.tv_zp)
    TextView tv_zp;
    @AbIocView(id = R.id.tv_zp_complete)
    TextView tv_zp_complete;
    @AbIocView(id = R.id.tv_zp_complete_rate)
    TextView tv_zp_complete_rate;

    @AbIocView(id = R.id.tv_zp1)
    TextView tv_zp1;
    @AbIocView(id = R.id.tv_zp_complete1)
    TextView tv_zp_complete1;
    @AbIocView(id = R.id.tv_zp_complete_rate1)
    TextView tv_zp_complete_rate1;

    @AbIocView(id = R.id.tv_zp2)
    TextView tv_zp2;
    @AbIocView(id = R.id.tv_zp_complete2)
    TextView tv_zp_complete2;
    @AbIocView(id = R.id.tv_zp_complete_rate2)
    TextView tv_zp_complete_rate2;

    @AbIocView(id = R.id.tv_zp3)
    TextView tv_zp3;
    @AbIocView(id = R.id.tv_zp_complete3)
    TextView tv_zp_complete3;
    @AbIocView(id = R.id.tv_zp_complete_rate3)
    TextView tv_zp_complete_rate3;

    @AbIocView(id = R.id.tv_zp4)
    TextView tv_zp4;
    @AbIocView(id = R.id.tv_zp_complete4)
    TextView tv_zp_complete4;
    @AbIocView(id = R.id.tv_zp_complete_rate4)
    TextView tv_zp_complete_rate4;
    /**
     * Header totals, filled from the first item returned by getFreshData.
     */
    @AbIocView(id = R.id.tv_order_num)
    TextView tv_order_num;
    @AbIocView(click = "CustdetailClick", id = R.id.tv_cust_detail)
    TextView tv_cust_detail;
    @AbIocView(id = R.id.tv_order_amount)
    TextView tv_order_amount;
    @AbIocView(id = R.id.tv_sharenum)
    TextView tv_sharenum;
    @AbIocView(id = R.id.tv_fk_num)
    TextView tv_fk_num;

    @AbIocView(click = "AddPromotionHdClick", id = R.id.btn_AddDelegation)
    RelativeLayout btn_AddDelegation;
    /**
     * The tag holds the current date-type int: 0 after initView, the dialog's key after a pick,
     * and 3 after a custom range.
     */
    @AbIocView(click = "DateTypeClick", id = R.id.btn_datetype)
    Button btn_datetype;
    @AbIocView(id = R.id.img_user_logo)
    ImageView img_user_logo;
    @AbIocView(click = "VdetailClick", id = R.id.tv_v_detail)
    TextView tv_v_detail;
    @AbIocView(id = R.id.tv_user_name)
    TextView tv_user_name;
    @AbIocView(id = R.id.tv_regional_store_name)
    TextView tv_regional_store_name;

    /**
     * 头部日期显示
     */
    @AbIocView(click = "HeadDateTimeClick", id = R.id.tv_time)
    TextView tv_time;
    /**
     * Shows the selected month as yyyy-MM. YearMonthClick reads it back to open the picker at that
     * month.
     */
    @AbIocView(click = "YearMonthClick", id = R.id.tv_time1)
    TextView tv_time1;

    /**
     * Range picker whose result goes straight to getFreshData, skipping the date-type lookup.
     */
    private CustomDatePicker customDatePicker1;
    /**
     * Month picker that updates year and month and then reruns refreshTask.
     */
    private CustomDatePicker1 mTimerPicker;
    /**
     * Reset to 1 before each request. Only getFreshData sends it, along with pageSize.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    private MyApplication application;
    private String state = "";
    private MsLTitleBar mAbTitleBar;
    private Intent intent = null;
    private int user_id = 0;
    private int store_id = 0;

    /**
     * Month sent by refreshTask. It starts at the current year and month from initView and changes
     * only through the month picker.
     */
    private int year, month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        //设置布局
        setAbContentView(R.layout.activity_employee_dataanalysis);
        application = (MyApplication) getApplication();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("员工数据分析");
        mAbTitleBar.setTitleTextSize(38);
        //左侧图标
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // httpUtil must be assigned before GetHeadData and refreshTask run below, because both
        // call it right away.
        httpUtil = AbHttpUtil.getInstance(this);

        intent = getIntent();
        // A missing extra yields 0, and that 0 is then sent to the server as the id.
        user_id = intent.getIntExtra("user_id", 0);
        store_id = intent.getIntExtra("store_id", 0);
        // initView must come first: it sets btn_datetype's tag, which GetHeadData unboxes to an
        // int, so a null tag would throw.
        initView();
         GetHeadData();
        refreshTask();
    }

    private void initView() {
        btn_datetype.setTag(0);
        // Tag 0 and this text agree, so the header range shown matches the first request
        // GetHeadData makes.
        tv_time.setText(CommonDateUtil.getButtonDateTime(0));
        // The current year and month are parsed into ints here, so the first refreshTask asks for
        // the current month.
        year = Integer.parseInt(CommonDateUtil.getYear());
        month = Integer.parseInt(CommonDateUtil.getMonth());

        tv_time1.setText(CommonDateUtil.getStringDateforMat("yyyy-MM"));
        initDatePicker();
        initTimerPicker();

    }

    /**
     * 开放时间选择器
     */

    private void initDatePicker() {
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String startTime, String endTime) {
                // Builds "start-end" with a hyphen between the two formatted dates.
                // HeadDateTimeClick later splits on that hyphen to reopen the picker.
                tv_time.setText(CommonUtil.DatetimeFormate2(startTime) + "-" + CommonUtil.DatetimeFormate2(endTime.split(" ")[0]));
                btn_datetype.setText("自定义");
                // Tag 3 marks a custom range. Within this class GetHeadData never sees it, because
                // each of its callers sets the tag first.
                btn_datetype.setTag(3); // 时间类型
                getFreshData(startTime, endTime);
            }

            @Override
            public void handle(String time) {

            }
        });
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
        customDatePicker1.SetDateInterval(false);//不限制时间开始时间不能小于今天
    }

    /**
     * 时间选择器
     */
    private void initTimerPicker() {

        mTimerPicker = new CustomDatePicker1(this, new CustomDatePicker1.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The timestamp is formatted as yyyy-MM, so a month such as 3 comes back as "03"
                // and Integer.parseInt turns it into 3.
                String time = CommonDateUtil.getSgringByFormat2(timestamp, "yyyy-MM");
                tv_time1.setText(time);
                String[] times = time.split("-");
                // If the text does not split into two parts, year and month keep their old values,
                // and refreshTask still reruns with them.
                if (times.length > 1) {
                    year = Integer.parseInt(times[0]);
                    month = Integer.parseInt(times[1]);
                }
                refreshTask();
            }
        }, "2020-01-01 00:00", "2030-01-01 00:00");

        mTimerPicker.setCancelable(true);
        mTimerPicker.setShowYearMonth(false);
        mTimerPicker.setScrollLoop(true);
        mTimerPicker.setCanShowAnim(true);
    }

    ///初始化数据
    public void GetHeadData() {
        // The begin date comes from the date type in the tag, and the end date is always today's
        // short date string.
        String begindate = CommonDateUtil.getTypeDateTime((int) btn_datetype.getTag());
        String menddate = CommonDateUtil.getStringDateShort();
        getFreshData(begindate, menddate);
    }

    private AbHttpUtil httpUtil;
    //访问
    private void getFreshData(String begintime, String endtime) {
        // Every call is a fresh first-page query. Nothing in this class requests later pages.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", store_id);
        params.put("userid", user_id);
        params.put("begintime", begintime);
        params.put("endtime", endtime);

        //分享记录
        String url = "http://apis.example/api/store/getstoreusersharelist2";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                //显示进度框
                MsLDialogUtil.showloadingdialog(EmployeeDataAnalysisActivity.this, "正在加载...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The loading dialog is removed in onSuccess and onFailure rather than in
                // onFinish, which is empty.
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // A result code of 0 or less shows a toast and leaves the header views as they
                // were.
                if (result.getResultCode() > 0) {
                    UserShareResult cl = AbJsonUtil.fromJson(content, UserShareResult.class);
                    List<UserShareModel> models = cl.getItems();
                    // An empty or null item list changes nothing and shows no toast. Only item 0
                    // is read.
                    if (models != null && models.size() > 0) {
                        //头像 用户名称  区域名称与门店名称
                        if (!MsLStrUtil.isEmpty(models.get(0).getUser_avatar())) {
                            UILUtils.displayGlideImage(EmployeeDataAnalysisActivity.this, models.get(0).getUser_avatar(), img_user_logo
                                    , R.drawable.store_dlogo_icon);
                        } else { //默认
                            img_user_logo.setImageDrawable(ContextCompat.getDrawable(EmployeeDataAnalysisActivity.this, R.drawable.store_dlogo_icon));
                        }
                        tv_user_name.setText(models.get(0).getUser_name());
                        // With no area the store name stands alone; otherwise it shows as
                        // "area|store".
                        if (MsLStrUtil.isEmpty(models.get(0).getArea_name())) {
                            tv_regional_store_name.setText(models.get(0).getStore_name());
                        } else {
                            tv_regional_store_name.setText(models.get(0).getArea_name() + "|" + models.get(0).getStore_name());
                        }

                        // Concatenating with "" turns the numbers into text for setText.
                        tv_order_num.setText(models.get(0).getOcount() + "");
                        tv_order_amount.setText(models.get(0).getOrderamount() + "");
                        tv_sharenum.setText(models.get(0).getScount() + "");
                        tv_fk_num.setText(models.get(0).getVcount() + "");

                        // The list has already been read, so clearing it only empties the parsed
                        // result object.
                        models.clear();
                    }
                } else {
                    MsLToastUtil.showToast(EmployeeDataAnalysisActivity.this, "没有找到任何数据哦");
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
            }

        });
    }

    private void refreshTask() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();

        params.put("store_id", store_id);
        params.put("user_id", user_id);
        // Sends year and month as ints, taken either from initView or from the month picker's last
        // valid selection.
        params.put("year", year);
        params.put("month", month);

        String url = "http://apis.example/api/" + "store/getuserkpidata";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                //显示进度框
                MsLDialogUtil.showloadingdialog(EmployeeDataAnalysisActivity.this, "加载中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    UserKpiResult cl = AbJsonUtil.fromJson(content, UserKpiResult.class);
                    List<UserKpiModel> models = cl.getItems();

                    if (models != null && models.size() > 0) {
                        // A target of 0 or less shows "未设置" ("not set") instead of the number. The
                        // same test is repeated for each of the five KPIs.
                        if (models.get(0).getShare() > 0) {
                            tv_zp.setText(models.get(0).getShare() + "");
                        } else {
                            tv_zp.setText("未设置");
                        }
                        tv_zp_complete.setText(models.get(0).getScount() + "");
                        // The rate is a fraction turned into a percentage. Every rate here,
                        // including the amount rate further down, goes through formatPrice1.
                        tv_zp_complete_rate.setText(NumberUtils.formatPrice1(models.get(0).getShare_rate() * 100.0) + "%");

                        if (models.get(0).getVisitor() > 0) {
                            tv_zp1.setText(models.get(0).getVisitor() + "");
                        } else {
                            tv_zp1.setText("未设置");
                        }

                        tv_zp_complete1.setText(models.get(0).getVcount() + "");
                        tv_zp_complete_rate1.setText(NumberUtils.formatPrice1(models.get(0).getVisitor_rate() * 100.0) + "%");

                        if (models.get(0).getCust() > 0) {
                            tv_zp2.setText(models.get(0).getCust() + "");
                        } else {
                            tv_zp2.setText("未设置");
                        }
                        tv_zp_complete2.setText(models.get(0).getCust_count() + "");
                        tv_zp_complete_rate2.setText(NumberUtils.formatPrice1(models.get(0).getCust_rate() * 100.0) + "%");

                        if (models.get(0).getOrdercount() > 0) {
                            tv_zp3.setText(models.get(0).getOrdercount() + "");
                        } else {
                            tv_zp3.setText("未设置");
                        }
                        tv_zp_complete3.setText(models.get(0).getOcount() + "");
                        tv_zp_complete_rate3.setText(NumberUtils.formatPrice1(models.get(0).getOcount_rate() * 100.0) + "%");
                        if (models.get(0).getOrderamount() > 0) {
                            tv_zp4.setText(models.get(0).getOrderamount() + "");
                        } else {
                            tv_zp4.setText("未设置");
                        }
                        tv_zp_complete4.setText(models.get(0).getOamount() + "");
                        tv_zp_complete_rate4.setText(NumberUtils.formatPrice1(models.get(0).getOamount_rate() * 100.0) + "%");
                    } else {
                        tv_zp.setText("未设置");
                        tv_zp1.setText("未设置");
                        tv_zp2.setText("未设置");
                        tv_zp3.setText("未设置");
                        tv_zp4.setText("未设置");
                      }

                } else { //没有数据也要加载数据
                    tv_zp.setText("未设置");
                    tv_zp1.setText("未设置");
                    tv_zp2.setText("未设置");
                    tv_zp3.setText("未设置");
                    tv_zp4.setText("未设置");
                    MsLToastUtil.showToast(result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                // Shows the raw response body of the failed request as the toast text.
                MsLToastUtil.showToast(content);
            }

        });
    }

    //调用日期事件
    public void HeadDateTimeClick(View sender) {
        String rangeText = tv_time.getText().toString();
        // The first two hyphen-separated pieces become start and end. This works only while the
        // formatted dates contain no hyphen themselves; fewer than two pieces means no picker
        // opens.
        String[] dates = rangeText.split("-");
        if (dates.length > 1) {
            customDatePicker1.show(CommonUtil.DatetimeFormate1(dates[0]), CommonUtil.DatetimeFormate1(dates[1]));
        }

    }

    //选择日期类型
    public void DateTypeClick(View sender) {

        // Opens a bottom list built from Constant.DATE_TYPES. The callback below receives the
        // chosen entry as a KeyValueModel.
        BottomDialog dialog = BottomDialog.getInstance(this, Constant.DATE_TYPES);
        dialog.setIObjectListener(new IObjectListener() {
            @Override
            public void SelectCallBack(Object object) {
                // mKey is used both as an index into Constant.DATE_TYPES and as the date-type tag, so
                // it must lie within that array's bounds.
                KeyValueModel model = (KeyValueModel) object;
                tv_time.setText(CommonDateUtil.getButtonDateTime(model.getmKey()));
                btn_datetype.setText(Constant.DATE_TYPES[model.getmKey()]);
                btn_datetype.setTag(model.getmKey());
                // The tag is set before this call, so GetHeadData computes its begin date from the
                // new type.
                GetHeadData();
              }
        });
        dialog.show();
    }

    //调用年月
    public void YearMonthClick(View sender) {
        // Appends the first day and a literal "HH:mm" to the yyyy-MM text, so the picker opens at
        // the start of the shown month.
        mTimerPicker.show(tv_time1.getText().toString() + "-01 HH:mm");
    }

    //获取访客事件
    public void VdetailClick(View sender) {
        Intent intent = new Intent(EmployeeDataAnalysisActivity.this, VisitorDetailActivity.class);
        // Passes only these two zero flags. Neither the user id nor the store id is forwarded.
        intent.putExtra("ytag", 0);
        intent.putExtra("utype", 0);
        startActivity(intent);

    }

    //我的客户
    public void CustdetailClick(View sender) {
        Intent intent = new Intent(EmployeeDataAnalysisActivity.this, MyCustomActivity.class);
        // Forwards the same user id received from the Intent, under the key "userid".
        intent.putExtra("userid", user_id);
        startActivity(intent);

    }


}
