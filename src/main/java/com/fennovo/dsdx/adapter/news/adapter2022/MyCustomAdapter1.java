/*
 * Binds a list of customer records to rows of item_mycustom1 and wires each row's buttons to
 * launch detail, dialing, contact-log and sharing screens. A menu icon per row opens a five-item
 * popup whose click position picks the action. The move-to-pool action runs in two steps:
 * SendCustDialog asks for confirmation, then SendCust posts JSON to the server. On success it
 * broadcasts a MessageEvent over EventBus so subscribers can refresh. The current user held in
 * MyApplication decides whether the share button is shown and also supplies the request fields.
 * The values set through setTag and setmTitle are read later, when rows are bound or popups are
 * built.
 */
package com.fennovo.dsdx.adapter.news.adapter2022;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.activity.AddCustomLogActivity;
import com.fennovo.dsdx.crm.activity.AddVisitLogActivity;
import com.fennovo.dsdx.crm.activity.AddVisitNoticeActivity;
import com.fennovo.dsdx.crm.activity.CustomerDetailActivity;
import com.fennovo.dsdx.crm.activity.RechargeActivity;
import com.fennovo.dsdx.crm.activity.ShareCustomerActivity;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the list by reference, so changes the caller makes to it appear on the next bind of each
 * row.
 */
public class MyCustomAdapter1 extends BaseAdapter {

    private Context mContext;
    private List<CustomModel> mList;
    private MyApplication application;
    /**
     * Obtained once in the constructor and reused for every move-to-pool request made from this
     * adapter.
     */
    private AbHttpUtil httpUtil;

    /**
     * Label of the first popup item; it is read each time a popup is built, so setmTitle affects
     * only menus opened afterwards.
     */
    private String mTitle = "共享/分配";
    //为1时隐藏操作栏和分配按钮
    private int tag = 0;

    public MyCustomAdapter1(Context mContext, List<CustomModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(mContext);
    }


    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing, so the adapter can be attached before
        // data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; positions are expected to come from the list view within
        // getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, not the customer's id, so ids shift when the list is
        // reordered.
        return position;
    }

    /**
     * Caches the row's view lookups; it is stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView tv_custom_name;//名称
        TextView tv_custom_gradename;//等级
        TextView tv_custom_phone;//电话
        TextView tv_visit_count;//拜访记录
        TextView tv_custStateName;//状综状态
        TextView tv_createUser;//所属人
        TextView tv_uname;
        TextView tv_custom_edite_date;//最后跟进时间
        TextView tv_custom_data;
        ImageView img_button_menu;
        ImageView img_user_logo;
        Button btn_cust_detail, btn_tel, btn_add_custlog, btn_distribution;
        LinearLayout layout_c01,layout_c02;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies its layout params while leaving
            // attachment to the list view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycustom1, parent, false);
            holder = new ViewHolder();
            holder.tv_custom_name = (TextView) convertView.findViewById(R.id.tv_custom_name);
            holder.tv_custom_gradename = (TextView) convertView.findViewById(R.id.tv_custom_gradename);
            holder.tv_custom_phone = (TextView) convertView.findViewById(R.id.tv_custom_phone);
            holder.tv_visit_count = (TextView) convertView.findViewById(R.id.tv_visit_count);
            holder.tv_custStateName = (TextView) convertView.findViewById(R.id.tv_custStateName);
            holder.tv_createUser = (TextView) convertView.findViewById(R.id.tv_createUser);
            holder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
            holder.tv_custom_edite_date = (TextView) convertView.findViewById(R.id.tv_custom_edite_date);
            holder.tv_custom_data = (TextView) convertView.findViewById(R.id.tv_custom_data);
            holder.img_button_menu = (ImageView) convertView.findViewById(R.id.img_button_menu);
            holder.btn_cust_detail = (Button) convertView.findViewById(R.id.btn_cust_detail);
            holder.btn_tel = (Button) convertView.findViewById(R.id.btn_tel);
            holder.btn_add_custlog = (Button) convertView.findViewById(R.id.btn_add_custlog);
            holder.layout_c01 = (LinearLayout) convertView.findViewById(R.id.layout_c01);
            holder.layout_c02 = (LinearLayout) convertView.findViewById(R.id.layout_c02);
            holder.btn_distribution = (Button) convertView.findViewById(R.id.btn_distribution);
            holder.img_user_logo = (ImageView) convertView.findViewById(R.id.img_user_logo);


            // The reuse branch below depends on this tag; without it getTag would return null on
            // recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the listeners created below capture this row's customer. Because every
        // bind reassigns the listeners, a recycled row never acts on the customer it showed
        // before.
        final CustomModel customer = mList.get(position);

        // An empty logo sets the placeholder explicitly so a recycled row does not keep the
        // previous customer's image.
        if (!MsLStrUtil.isEmpty(customer.getImg_logo())) {
            UILUtils.displayImageLogo(mContext, customer.getImg_logo(),
                    holder.img_user_logo, R.drawable.store_dlogo_icon);

        } else {
            holder.img_user_logo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
        }


        holder.tv_custom_name.setText(customer.getName());

        if (!MsLStrUtil.isEmpty(customer.getCreateTime())) {
            // An empty creation time clears the text rather than leaving the value from the row
            // this view last showed.
            holder.tv_custom_data.setText(CommonDateUtil.getStringByFormat1(customer.getCreateTime(), "yyyy-MM-dd"));
        } else {
            holder.tv_custom_data.setText("");
        }

        // The empty-string concatenation turns the count into text; passing the int directly to
        // setText would be treated as a string resource id.
        holder.tv_visit_count.setText(customer.getProject_count() + "");//访问记录
        holder.tv_custStateName.setText(customer.getCustStateName());//状综状态
        holder.tv_createUser.setText(customer.getCreateUser());//所属人
        holder.tv_uname.setText(customer.getUname());
        holder.tv_custom_gradename.setText(customer.getGradeName());
        holder.tv_custom_phone.setText(customer.getPhone());
        if (!MsLStrUtil.isEmpty(customer.getFollowDate())) {
            holder.tv_custom_edite_date.setText("" + CommonDateUtil.getStringByFormat1(customer.getFollowDate(), "yyyy-MM-dd"));
        } else {
            holder.tv_custom_edite_date.setText("");
        }

        // A tag of 1 hides both action bars and the distribution button; any other value shows the
        // button, subject to the admin check further down.
        if (this.tag == 1) {
            holder.layout_c01.setVisibility(View.GONE);
            holder.layout_c02.setVisibility(View.GONE);
            holder.btn_distribution.setVisibility(View.GONE);


        } else {
            holder.btn_distribution.setVisibility(View.VISIBLE);
        }

        // 点击菜单事件
        holder.img_button_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initPopWindow(v, customer);
            }
        });

        //客户详情
        holder.btn_cust_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, CustomerDetailActivity.class);
                // The whole model is sent as an extra, which putExtra accepts only because
                // CustomModel is serializable or parcelable.
                mIntent.putExtra("model", customer);
                mIntent.putExtra("tag", 1);
                mContext.startActivity(mIntent);
            }
        });

        //电话联系
        holder.btn_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MsLStrUtil.isEmpty(customer.getPhone())) {
                    Uri uri = Uri.parse("tel:" + customer.getPhone());
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    // The new-task flag lets the dialer start even when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    MsLToastUtil.showToast("没有找到电话号码！");
                }
            }
        });

        //添加联系
        holder.btn_add_custlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, AddCustomLogActivity.class);
                mIntent.putExtra("custid", customer.getId());
                mContext.startActivity(mIntent);
            }
        });

        //这里只有在超级管理员才能分享
        if (application.mUser.getIsadmin() == 1) {

            //共享客户
            holder.btn_distribution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShareCustomerActivity.class);
                    intent.putExtra("id", customer.getId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.btn_distribution.setVisibility(View.GONE);
        }

        return convertView;
    }



    /**
     * A new popup is built on each click. The positions in the switch match the order of the
     * addAction calls below, so reordering those calls would route items to the wrong actions.
     */
    private void initPopWindow(View v, CustomModel model) {
        final TitlePopup titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {

                switch (position) {
                    case 0:// 共享/分配
                        Intent intent = new Intent(mContext, ShareCustomerActivity.class);
                        intent.putExtra("id", model.getId());
                        mContext.startActivity(intent);
                        break;
                    case 1://转到客户公海
                        // Does not call the server directly; it first shows a confirmation dialog,
                        // and the request is sent only from its confirm button.
                        SendCustDialog(model.getId());
                        break;
                    case 2://设置提醒
                        Intent intent1 = new Intent(mContext, AddVisitNoticeActivity.class);
                        intent1.putExtra("id", model.getId());
                        intent1.putExtra("name", model.getName());
                        mContext.startActivity(intent1);
                        break;
                    case 3:// 新增拜访
                        Intent intent2 = new Intent(mContext, AddVisitLogActivity.class);
                        intent2.putExtra("custid", model.getId());
                        mContext.startActivity(intent2);
                        break;
                    case 4://充值
                        //此处从客户的充值进去
                        Intent intentR = new Intent(mContext, RechargeActivity.class);
                        intentR.putExtra("custid", model.getId());
                        // The custcode extra is added only when the code is non-empty, and it is
                        // trimmed, so the recharge screen must cope with the extra being absent.
                        if (!MsLStrUtil.isEmpty(model.getCustcode())) {
                            intentR.putExtra("custcode", model.getCustcode().trim());
                        }
                        mContext.startActivity(intentR);
                        break;
                }
            }
        });
        titlePopup.addAction(new ActionItem(mContext, mTitle));
        titlePopup.addAction(new ActionItem(mContext, "转到客户公海"));
        titlePopup.addAction(new ActionItem(mContext, "设置提醒"));
        titlePopup.addAction(new ActionItem(mContext, "新增拜访"));
        titlePopup.addAction(new ActionItem(mContext, "充值"));

        // Shows the popup anchored above the tapped menu icon.
        titlePopup.showAbove(v, 15);
    }


    //外部使用
    public void setmTitle(String mTitile) {
        // Takes effect on the first menu item of popups opened after this call.
        this.mTitle = mTitile;
    }


    public void setTag(int tag) {
        // Read in getView, so it applies only to rows bound after the call.
        this.tag = tag;
    }


    //转到客户公海-提示框
    public void SendCustDialog(final int cid) {
        // Inflated without a parent because the dialog utility hosts the view itself.
        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(dialogView, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);

        TextView tv_dialog_title = (TextView) dialogView.findViewById(R.id.title_update_choices);
        tv_dialog_title.setText("提示");

        TextView tv_dialog_update_content = (TextView) dialogView.findViewById(R.id.tv_dialog_update_content);
        tv_dialog_update_content.setText("确定要转入到客户公海吗？");

        //取消
        Button btn_cancel_update = (Button) dialogView.findViewById(R.id.left_btn_update);
        btn_cancel_update.setText("取消");

        //确定
        Button btn_ok_update = (Button) dialogView.findViewById(R.id.right_btn_update);
        btn_ok_update.setText("确定");
        btn_ok_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is removed before the request starts, so the loading dialog shown in
                // onStart does not stack on top of it.
                MsLDialogUtil.removeDialog(mContext);
                SendCust(cid);
            }
        });

        btn_cancel_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsLDialogUtil.removeDialog(mContext);
                return;
            }
        });
    }

    /**
     * Sends the customer id together with the current user's id, store id and name. getJson builds
     * the JSON body only when the HTTP library asks for it.
     */
    private void SendCust(int cid) {

        String reUrl = "https://api.crm-shop.example/api/custom/sendcustomer";
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String, String> jsonMap = new HashMap<String, String>();

                jsonMap.put("id", String.valueOf(cid));
                jsonMap.put("userid", String.valueOf(application.mUser.getUser_id()));
                jsonMap.put("store_id", String.valueOf(application.mUser.getStore_id()));
                jsonMap.put("name", application.mUser.getUser_name());
                return AbJsonUtil.toJson(jsonMap);
            }
        };

        httpUtil.postJson(reUrl, params, new AbStringHttpResponseListener() {

            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();

                AbResult result = new AbResult(content);
                // A result code above zero counts as success; zero or negative shows the server's
                // message as an error.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
                    // The adapter never removes the moved customer from mList itself; refreshing
                    // is left to whichever subscriber handles this event.
                    EventBus.getDefault().post(new MessageEvent("转入客户公海"));
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
                }
            }

            public void onStart() {
                // The loading dialog opened here is closed in both onSuccess and onFailure.
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // Any failure shows the same network-disconnected message, whatever the status
                // code is.
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络连接断开");
                return;
            }

            @Override
            public void onFinish() {
            }

        });

    }

}
