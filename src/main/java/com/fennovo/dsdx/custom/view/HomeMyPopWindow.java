/*
 * Full-height popup, shown at the left edge, with the profile held in application.mUser and links
 * to user-related screens. The constructor creates the PopupWindow first, then fills the views
 * from mUser once, so later changes to the user only show in a new instance. Each row starts an
 * activity through the given context. Only the account-binding row and the background close the
 * popup.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.SubMenberActivity;
import com.fennovo.dsdx.activity.UserInfoEditActivity;
import com.fennovo.dsdx.activity.news.AccountBindActivity;
import com.fennovo.dsdx.activity.news.DisCenterActivity;
import com.fennovo.dsdx.activity.news.MoreSeverActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.HttpUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

public class HomeMyPopWindow implements PopupWindow .OnDismissListener{

    private Context context;
    /**
     * Static, so every instance shares the application object set by the most recent constructor.
     */
    private static MyApplication application;
    private View view;
    private PopupWindow popupWindow;

    public HomeMyPopWindow(Context mContext){
        context=mContext;
        view = LayoutInflater.from(context).inflate(R.layout.homemy_pop, null);
        application=MyApplication.getApplicationInstance();
        // setmPopWindow runs before InitUI so popupWindow exists when the click handlers that
        // dismiss it are set up.
        setmPopWindow();
        InitUI();
    }
    private void InitUI(){
        TextView txt_user_name = (TextView) view.findViewById(R.id.txt_user_name);
        TextView txt_store_name = (TextView) view.findViewById(R.id.txt_store_name);
        TextView txt_user_type = (TextView) view.findViewById(R.id.txt_user_type);

        ImageView user_logo = (ImageView) view.findViewById(R.id.user_logo);
        user_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail URL is built by HttpUtil.GetUrl from weburl1 plus the page name, with
                // the user's account appended as the tel parameter. It opens in MsLWebViewActivity
                // under a fixed title.
                String  userDetailUrl= HttpUtil.GetUrl(application.weburl1 +"userDetails.aspx",application)+"&tel="+application.mUser.getUser_acct(); //获取的url地址
                Intent intent = new Intent(context, MsLWebViewActivity.class);
                intent.putExtra("title", "个人详情");
                intent.putExtra("url", userDetailUrl);
                context.startActivity(intent);
            }
        });
        txt_user_name.setText(application.mUser.getUser_name());
        txt_store_name.setText(application.mUser.getStore_name());
        // Role id 34 gets the 渠道 label whatever isadmin is. Otherwise isadmin 1 shows 管理员 and any
        // other value shows 员工.
        if(application.mUser.getRoleid()==34){
            txt_user_type.setText("渠道");
        }else {
            txt_user_type.setText(application.mUser.getIsadmin()==1?"管理员":"员工");
        }
        // With no avatar path the image view keeps its layout default. Otherwise the avatar is
        // loaded with store_dlogo_icon passed to the loader.
        if(!MsLStrUtil.isEmpty(application.mUser.getUser_avatar())){
            UILUtils.displayImageLogo(context,application.mUser.getUser_avatar(),user_logo,R.drawable.store_dlogo_icon);
        }
        LinearLayout layout_poprzpaybg = view.findViewById(R.id.layout_poprzpaybg);
        layout_poprzpaybg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // These rows leave the popup open after starting their activity, unlike the
        // account-binding row below.
        LinearLayout ll_my_user = view.findViewById(R.id.ll_my_user);
        ll_my_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,UserInfoEditActivity.class));
            }
        });

        LinearLayout ll_my_dis=view.findViewById(R.id.ll_my_dis);
        ll_my_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, DisCenterActivity.class));
            }
        });

        LinearLayout ll_my_menber = view.findViewById(R.id.ll_my_menber);
        ll_my_menber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SubMenberActivity.class));
            }
        });

        LinearLayout ll_my_moresever = view.findViewById(R.id.ll_my_moresever);
        ll_my_moresever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, MoreSeverActivity.class));
            }
        });

        LinearLayout ll_my_userbind = view.findViewById(R.id.ll_my_userbind);
        ll_my_userbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, AccountBindActivity.class));
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // The distribution row shows only when dis_fee is 1 and is removed from the layout
        // otherwise.
        if(application.mUser.getDis_fee()==1) {
            ll_my_dis.setVisibility(View.VISIBLE);
        }else {
            ll_my_dis.setVisibility(View.GONE);
        }
    }

    public void setmPopWindow(){
        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // The constructor's wrap-content height is replaced by match-parent, so the popup covers
        // the full height. Focus is off at creation and turned on when shown.
        popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);//设置弹出窗口的高度为填充父控件
        popupWindow.setFocusable(false);//设置popupwindow不能捕获焦点
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * The added 0.5 rounds to the nearest pixel: 15dp at density 1.5 gives 22.5, plus 0.5, cast to
     * 23.
     */
    public int dp2px(float dpVal) {
        return (int) (dpVal * context.getResources()
                .getDisplayMetrics().density + 0.5f);
    }

    //在窗口左侧显示弹窗
    public void showAsDropDown(View parent) {
        // Focus and dismissal on outside touch are enabled after showing. update() applies them on
        // every API level except 24.
        popupWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);//点击popupwindow外部会自动消失
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();//刷新状态
        }
    }

    @Override
    public void onDismiss() {

    }
}
