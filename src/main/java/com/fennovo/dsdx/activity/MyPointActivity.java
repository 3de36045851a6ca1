/*
 * Shows the user's point balance, its cash value and up to four point records. onCreate sets up
 * the title bar and HTTP helper, and initView binds an empty list to PointAdapter. InitInfo then
 * fetches the user's point list and fills that same list in place, so the adapter shows the new
 * rows after notifyDataSetChanged. Two clickable views open the full point list and the point
 * rules screens.
 */
package com.fennovo.dsdx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.PointAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.UserPointModel;
import com.fennovo.dsdx.model.UserPointResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPointActivity extends MsLActivity{
	private MyApplication application;
	//获取页面标题
	private MsLTitleBar mAbTitleBar;
	//与服务器请求所需
	private AbHttpUtil httpUtil;
	//用户积分
	@AbIocView(id = R.id.tv_user_points)
	TextView tv_user_points;
	//积分折现
	@AbIocView(id= R.id.tv_point_and_price)
	TextView tv_point_and_price;
	//积分列表
	@AbIocView(click="Btn_PointList", id = R.id.ll_my_pointdetail)
	LinearLayout ll_my_pointdetail;
	//调用积分规则Activity
	@AbIocView(click = "PointRule", id = R.id.tv_my_point_rule)
	TextView tv_my_point_rule;
	//显示积分记录列表
	@AbIocView(id = R.id.mpoint_list)
	ListView mpoint_list;
	
	/**
	 * Created together with mList in initView. mList is the adapter's backing list, so it has to
	 * be changed in place rather than replaced.
	 */
	private PointAdapter adapter = null;
	private List<UserPointModel> mList = null;
	
	private Activity mActivity = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置布局
        setAbContentView( R.layout.my_points);
        application = (MyApplication)MyPointActivity.this.getApplication();       
        //设置页面标题
        mAbTitleBar = this.getTitleBar();
    	mAbTitleBar.setTitleText("我的积分");
    	mAbTitleBar.setTitleTextSize(38);
    	mAbTitleBar.setLogo(R.drawable.button_selector_back);
    	mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
    	//实例化
		httpUtil = AbHttpUtil.getInstance(MyPointActivity.this);
        // Must come before InitInfo so that mList and adapter exist when the response arrives.
        initView();
		InitInfo();
    }
    
  //初始化控件
    private void initView(){
    	mList = new ArrayList<UserPointModel>();
    	adapter = new PointAdapter(MyPointActivity.this,mList);
    	mpoint_list.setAdapter(adapter);
    }
    //查看积分详情列表
    public void Btn_PointList(View v){
    	Intent intent = new Intent(MyPointActivity.this, PointListActivity.class);
    	startActivity(intent);
    }
    //查看积分规则
    public void PointRule(View v){
    	Intent intent = new Intent(MyPointActivity.this, PointRuleActivity.class);
    	startActivity(intent);
    }
    //请求数据
    private void InitInfo(){
    	AbRequestParams params = new AbRequestParams();
    	// The query is keyed by user_id, so application.mUser must already be set.
    	params.put("user_id", application.mUser.getUser_id());
    	httpUtil.get("http://api.shop.example/api/user/getuserpointlist", params, new AbStringHttpResponseListener(){
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(MyPointActivity.this, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(MyPointActivity.this, "载入失败");
			}

			@Override
			public void onFinish() {}

			@Override
			public void onSuccess(int arg0, String arg1) {
				//进入完成后关闭等待dialog
				MsLDialogUtil.remove();
				AbResult abresult = new AbResult(arg1);
				int code = abresult.getResultCode();
				// A result code of 0 or below leaves the balance and the list untouched and shows
				// no message.
				if(code > 0){
					UserPointResult pointResult = AbJsonUtil.fromJson(arg1, UserPointResult.class);
					List<UserPointModel> pointList = pointResult.getItems();
					if(pointList != null && pointList.size()>0){
						// The balance is read from the first record. Prefixing "" turns the int
						// into text so that setText does not treat it as a resource id.
						tv_user_points.setText(""+pointList.get(0).getUser_points());
						// Points convert at 100 per yuan: 250 points become 2.5, which
						// formatPrice1 formats before it is shown in parentheses followed by 元.
						tv_point_and_price.setText("("+NumberUtils.formatPrice1((double)pointList.get(0).getUser_points()/100)+"元"+")");
						//最多显示前4条记录
						List<UserPointModel> mlist = new ArrayList<UserPointModel>();
						// With 6 records only indices 0 to 3 are copied, and with 4 or fewer all
						// are copied. Either way the records are appended to mList, which is not
						// cleared here.
						if(pointList.size()>4){
							for(int i=0; i< 4;i++){
								mlist.add(pointList.get(i));
							}
							mList.addAll(mlist);
						}else
							mList.addAll(pointList);
						adapter.notifyDataSetChanged();
						// addAll has already copied the references into mList, so clearing the
						// response list does not empty the adapter's data.
						pointList.clear();
					}
				}
			}});
    }
}
