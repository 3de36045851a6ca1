/*
 * Lists promotion sign-up records in rows and gives each row a popup menu for acting on its
 * record. getView binds a recycled row through a ViewHolder and gives the row's menu icon a
 * listener that captures that row's model. initPopWindow maps the tapped menu index to one of
 * three actions: redeem, dial, or open the CRM form. Redeeming goes through UpdateDialog for
 * confirmation, and then UpdateCouponCust posts the record id, the activity id and the current
 * user's store and user ids as JSON. On a positive result code it posts a MessageEvent with which
 * = 1 on the default EventBus; the adapter never changes mList or calls notifyDataSetChanged
 * itself.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.activity.AddCustomer;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CustPromotionModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 该类作用：促销活动客户信息自定义适配器
 */
public class CustPromotionAdapter extends BaseAdapter {
    /**
     * HTTP helper obtained once in the constructor and used only for the redeem request.
     */
    private AbHttpUtil httpUtil;
    private Context mContext;
    /**
     * Holds the logged-in user (mUser), whose store and user ids are read inside getJson each time
     * a redeem body is built.
     */
    private MyApplication application;
    /**
     * Backing rows, kept by reference, so the caller owns the list and must refresh the adapter
     * after changing it; null is allowed and shows as zero rows.
     */
    private List<CustPromotionModel> mList;

    public CustPromotionAdapter(Context mContext, List<CustPromotionModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
        httpUtil = AbHttpUtil.getInstance(mContext);
        application = MyApplication.getApplicationInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view with no data yet shows nothing rather than
        // reading a missing list.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only when a row view is first inflated; a recycled view brings
        // its ViewHolder in its tag, so the lookups run once per view rather than once per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custpromotion_list, parent, false);
            holder = new ViewHolder();

            holder.iv_cc = (ImageView) convertView.findViewById(R.id.iv_cc);
            holder.tv_cc_gname = (TextView) convertView.findViewById(R.id.tv_cc_gname);
            holder.tv_cc_phone = (TextView) convertView.findViewById(R.id.tv_cc_phone);
            holder.txt_cc_aname = (TextView) convertView.findViewById(R.id.txt_cc_aname);
            holder.txt_cc_cname = (TextView) convertView.findViewById(R.id.txt_cc_cname);
            holder.tv_cc_oprice = (TextView) convertView.findViewById(R.id.tv_cc_oprice);
            holder.tv_cc_time = (TextView) convertView.findViewById(R.id.tv_cc_time);
            holder.txt_cc_state = (TextView) convertView.findViewById(R.id.txt_cc_state);
            holder.txt_feel_state = (TextView) convertView.findViewById(R.id.txt_feel_state);
            holder.img_goods_menu_logo = (ImageView) convertView.findViewById(R.id.img_goods_menu_logo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // final so the menu listener below captures this row's record; the listener is replaced on
        // every bind, so a recycled view never acts on the record it showed before.
        final CustPromotionModel model = mList.get(position);
        holder.tv_cc_gname.setText(model.getUser_name());
        holder.tv_cc_phone.setText(model.getUser_tel());
        holder.txt_cc_aname.setText(model.getName());
        holder.txt_cc_cname.setText("邀请人：" + model.getUname());
        // The creation date is shown as yyyy-MM-dd, e.g. 2020-05-01.
        holder.tv_cc_time.setText(CommonDateUtil.getStringByFormat1(model.getfCrDate(), "yyyy-MM-dd"));
        // Status 0 shows as not yet redeemed and any other value as redeemed; the menu's redeem
        // check looks for exactly 1, so a status of 2 would show as redeemed yet still allow a
        // redeem attempt.
        if (model.getStatus() == 0) {
            holder.txt_cc_state.setText("未核销");
        } else {
            holder.txt_cc_state.setText("已核销");
        }
        // Fee state 0 shows as unpaid; any other value shows as paid.
        if (model.getFeeState() == 0) {
            holder.txt_feel_state.setText("未付款");
        } else {
            holder.txt_feel_state.setText("已付款");
        }
        holder.img_goods_menu_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow(v, model);
            }
        });
        return convertView;
    }

    /**
     * popu弹窗
     */
    private void initPopWindow(View v, final CustPromotionModel model) {
        //设置尺寸
        int width = CommonUtil.Dp2Px(mContext, 130);
        // The width is a fixed 130 dp converted to pixels for the screen density, and the height
        // wraps the menu items.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;//高
        //实例化标题栏弹窗
        TitlePopup titlePopup = new TitlePopup(mContext, width, height);
        // The position is the index of the action in the order the addAction calls below add them
        // (0 redeem, 1 dial, 2 CRM), so reordering those calls requires reordering these cases.
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        //核销
                        //进行操作
                        if (model.getStatus() == 1) {
                            // Status 1 means already redeemed, so a second request is skipped and
                            // only a toast is shown.
                            MsLToastUtil.showToast("已核销无需再核销");
                            return;
                        }
                        // The request is never sent from here; only the confirm button of this
                        // dialog sends it.
                        UpdateDialog(model);
                        break;
                    case 1:
                        //拨打电话
                        Uri uri = Uri.parse("tel:" + model.getUser_tel());
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed.
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        // Needed because mContext may be a non-Activity context, and starting an
                        // activity from one requires NEW_TASK.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it);
                        break;
                    case 2:
                        //加入CRM
                        Intent intent = new Intent(mContext, AddCustomer.class);
                        // AddCustomer must read the name and phone under exactly these keys,
                        // "name" and "tel".
                        intent.putExtra("name", model.getUser_name());
                        intent.putExtra("tel", model.getUser_tel());
                        mContext.startActivity(intent);
                        break;
                }

            }
        });
        titlePopup.addAction(new ActionItem(mContext, "核销", R.mipmap.hx_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "拨号", R.mipmap.tel_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "加入CRM", R.mipmap.copy_menu_icon));

        // Anchors the popup to the tapped menu icon.
        titlePopup.show(v, 0);
    }

    /**
     * 核销确认对话框
     */
    public void UpdateDialog(final CustPromotionModel model) {
        // Inflated without a parent because MsLDialogUtil hosts the view rather than a layout
        // here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(view,
                R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView title_update_choices = (TextView) view.findViewById(R.id.title_update_choices);
        title_update_choices.setText("提示");
        TextView tv_dialog_update_content = (TextView) view.findViewById(R.id.tv_dialog_update_content);
        tv_dialog_update_content.setText("确认要核销该用户吗？");
        // Left is confirm and right is cancel; each button first removes the dialog.
        Button btn_update_lift = (Button) view.findViewById(R.id.left_btn_update);
        btn_update_lift.setText("确定");
        Button btn_update_right = (Button) view.findViewById(R.id.right_btn_update);
        btn_update_right.setText("取消");
        btn_update_lift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is closed before the request starts, so the loading dialog that
                // onStart shows is the only one on screen.
                MsLDialogUtil.removeDialog(mContext);
                UpdateCouponCust(model);
            }
        });
        btn_update_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
    }

    //提交核销
    private void UpdateCouponCust(final CustPromotionModel model) {
        // The body is produced in getJson, and every value is sent as a string: an id of 12 goes
        // out as "12".
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", String.valueOf(model.getId()));
                map.put("activity_id", String.valueOf(model.getActivity_id()));

                // The store and user come from the logged-in user, not from the record, so the
                // request carries whoever is signed in on this device.
                map.put("store_id", String.valueOf((application.mUser.getStore_id())));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                String json = AbJsonUtil.toJson(map);
                return json;
            }
        };
        // The outcome arrives through the listener callbacks; onStart shows a loading dialog, and
        // onFailure and onSuccess each remove it.
        httpUtil.postJson("http://apis.shop.example/api/promotion/updatepromotioncuststate", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "核销失败，请稍后重试");
            }

            // Left empty because both outcome callbacks already close the loading dialog.
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {

                MsLDialogUtil.remove();
                // A result code above zero counts as success; zero or below shows the server's
                // message as an error tip.
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, "已核销");
                    // which = 1 marks this as a promotion redeem, so subscribers can tell it apart
                    // from other MessageEvents such as which = 3 from CustSeckillAdapter; the
                    // row's status is not changed here, so it keeps showing "not redeemed" until
                    // mList changes and the adapter is refreshed.
                    MessageEvent messageEvent = new MessageEvent("核销促销活动报名数据");
                    messageEvent.setWhich(1);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
                }
            }
        });
    }

    /**
     * Child views of one row, found once at inflation and kept in the row view's tag.
     */
    static class ViewHolder {
        ImageView iv_cc;
        TextView tv_cc_gname;
        TextView tv_cc_phone;
        TextView txt_cc_aname;
        TextView txt_cc_cname;
        TextView tv_cc_oprice;
        TextView tv_cc_time;
        TextView txt_cc_state;
        TextView txt_feel_state;
        ImageView img_goods_menu_logo;
    }
}
