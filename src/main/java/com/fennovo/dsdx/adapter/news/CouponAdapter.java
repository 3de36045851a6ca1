/*
 * Shows a store's coupons as list rows and handles the actions on each coupon. Each row shows the
 * amount, the spend threshold, the end date, the remaining and issued counts, and a state badge.
 * Its menu icon opens a popup whose items open the view or edit screen, share a link, open the
 * report, or ask to list, unlist or delete the coupon. A confirmed list, unlist or delete is
 * posted as JSON, with a loading dialog shown on start and removed on success or failure. On a
 * positive result code an EventBus MessageEvent is posted instead of editing the adapter's own
 * list. Store and user fields are read from the user held by MyApplication each time they are
 * needed.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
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
import com.fennovo.dsdx.activity.news.AddCouponActivity;
import com.fennovo.dsdx.activity.news.CouponReportForm;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CouponModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.ShareUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券列表 adapter
 */

public class CouponAdapter extends BaseAdapter {
    private Context mContext;
    private List<CouponModel> mList;
    private MyApplication application;
    private AbHttpUtil httpUtil;

    public CouponAdapter(Context mContext, List<CouponModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // Both objects are fetched once and shared by every popup and request this adapter starts.
        // application.mUser is read anew inside each handler rather than stored here.
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView index mList directly and rely on
        // the list view staying below this count.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Inflated against the parent without attaching, so the row takes its layout params from
        // the list. Recycled rows reuse the holder kept in the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_list, viewGroup, false);
            holder = new ViewHolder();

            holder.tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
            holder.tv_coupon_limit_amount = (TextView) view.findViewById(R.id.tv_coupon_limit_amount);
            holder.txt_coupon_time = (TextView) view.findViewById(R.id.txt_coupon_time);
            holder.img_goods_menu_logo = (ImageView) view.findViewById(R.id.img_goods_menu_logo);
            holder.tv_coupon_count = (TextView) view.findViewById(R.id.tv_coupon_count);
            holder.tv_coupon_count1 = (TextView) view.findViewById(R.id.tv_coupon_count1);
            holder.txt_coupon_state = (TextView) view.findViewById(R.id.txt_coupon_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Declared final so the click listener created below can capture the coupon bound at this
        // position.
        final CouponModel coupon = mList.get(position);

        // The amount is formatted by NumberUtils.formatPrice2. The threshold reads as "spend X
        // yuan to use": a limit of 100 becomes "满100元可用". The end time is formatted as yyyy-MM-dd
        // after a "valid until" label.
        holder.tv_coupon_price.setText(NumberUtils.formatPrice2(coupon.getAmount()));
        holder.tv_coupon_limit_amount.setText("满" + coupon.getLimit_amount() + "元可用");
        holder.txt_coupon_time.setText("有效期至：" + CommonDateUtil.getStringByFormat1(coupon.getUse_endTime(), "yyyy-MM-dd"));
        holder.tv_coupon_count.setText("剩余张数：" + coupon.getScount());
        holder.tv_coupon_count1.setText("发行张数：" + coupon.getCount());
        // Visibility and listener are reset on every bind, so a recycled row's icon always opens
        // the menu for the coupon now at this position.
        holder.img_goods_menu_logo.setVisibility(View.VISIBLE);
        holder.img_goods_menu_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopWindow(view, coupon);
            }
        });
        // State 1 takes precedence and shows "pending listing" on the red2 background, whatever
        // state1 holds. Otherwise state1 values 1, 2 and 3 show not started, in progress and ended
        // on green, red and orange backgrounds. Any other state1 value sets neither text nor
        // background.
        if (coupon.getState() == 1) {
            holder.txt_coupon_state.setText("待上架");
            holder.txt_coupon_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_red2));
        } else {
            switch (coupon.getState1()) {
                case 1:
                    holder.txt_coupon_state.setText("未开始");
                    holder.txt_coupon_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_green5));
                    break;
                case 2:
                    holder.txt_coupon_state.setText("进行中");
                    holder.txt_coupon_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_red1));
                    break;
                case 3:
                    holder.txt_coupon_state.setText("已结束");
                    holder.txt_coupon_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_orange2));
                    break;
            }
        }

        return view;
    }

    static class ViewHolder {
        TextView tv_coupon_price; //优惠券金额
        TextView tv_coupon_limit_amount;//满多少可用
        TextView txt_coupon_time;
        TextView tv_coupon_count;
        TextView tv_coupon_count1;
        TextView txt_coupon_state;
        ImageView img_goods_menu_logo;
    }


    /**
     * Menu items are added in a fixed order, and the click position is the index in that order:
     * view 0, share 1, report 2, edit 3, list or unlist 4, delete 5. Non-admin users get only view
     * and share, so positions 2 to 5 arise only when getIsadmin returns 1.
     */
    private void initPopWindow(View view, final CouponModel model) {

        TitlePopup titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        // View and edit open the same screen with the coupon as an extra. Only
                        // this path adds the extra "tag" with value 1.
                        Intent intent = new Intent(mContext, AddCouponActivity.class);
                        intent.putExtra("model", model);
                        intent.putExtra("tag", 1);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        // The link is weburl2 plus the page name, followed by the coupon id, the
                        // current user's store id and the user's account as query parameters. For
                        // example, coupon id 7 and store 3 give
                        // "...ecouponList.aspx?id=7&tostore=3&usercode=" followed by the account.
                        String url = application.weburl2 + "ecouponList.aspx?id=" + model.getId()
                                + "&tostore=" + application.mUser.getStore_id()
                                + "&usercode=" + application.mUser.getUser_acct();
                        // The store name is the share title, with a fixed invitation as the text,
                        // the store logo as the image and the link built above.
                        ShareUtils.showShare(mContext,
                                null,
                                true,
                                application.Cstore_name,
                                "店铺又有新活动啦，快点击参与！",
                                application.mUser.getStore_logo(),
                                url);

                        break;
                    case 2:
                        // The report screen receives only the coupon id, under the key "id".
                        Intent intent1 = new Intent(mContext, CouponReportForm.class);
                        intent1.putExtra("id", model.getId());
                        mContext.startActivity(intent1);

                        break;
                    case 3:
                        // Editing is refused for an ended coupon (state1 3). It is also refused
                        // once remaining differs from issued: with 50 issued and 48 left, this
                        // returns before opening the editor.
                        if (model.getState1() == 3) {
                            MsLToastUtil.showToast("活动已结束不能编辑");
                            return;
                        }

                        if (model.getCount() != model.getScount()) {
                            MsLToastUtil.showToast("活动有人参与不能编辑");
                            return;
                        }
                        Intent intent2 = new Intent(mContext, AddCouponActivity.class);
                        intent2.putExtra("model", model);
                        mContext.startActivity(intent2);

                        break;
                    case 4:
                        // State 0 asks to unlist (dialog type 1); any other state asks to list
                        // (type 0). This position only exists for admins.
                        if (model.getState() == 0) {
                            CouponDialog(model.getId(), 1);
                        } else {
                            CouponDialog(model.getId(), 0);
                        }
                        break;
                    case 5:
                        CouponDialog(model.getId(), 2);
                        break;
                }
            }
        });
        titlePopup.addAction(new ActionItem(mContext, "查看", R.mipmap.view_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "分享", R.mipmap.share_menu_icon));
        // The label for position 4 is chosen from the coupon's state when the popup is built:
        // state 1 gets "list" and every other state gets "unlist".
        if (application.mUser.getIsadmin() == 1) {
            titlePopup.addAction(new ActionItem(mContext, "报表", R.mipmap.rfrom_menu_icon));
            titlePopup.addAction(new ActionItem(mContext, "编辑", R.mipmap.edit_menu_icon));
            if (model.getState() == 1) {
                titlePopup.addAction(new ActionItem(mContext, "上架", R.mipmap.sxj_menu_icon));
            } else {
                titlePopup.addAction(new ActionItem(mContext, "下架", R.mipmap.sxj_menu_icon));
            }
            titlePopup.addAction(new ActionItem(mContext, "删除", R.mipmap.del_menu_icon));
        }

        // The popup is anchored to the tapped menu icon.
        titlePopup.show(view, 0);
    }

    //type=0 上架   1下架   2删除优惠卷
    public void CouponDialog(final int id, final int type) {
        // The dialog layout is inflated without a parent and handed to MsLDialogUtil together with
        // four animator resources for its transitions.
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(dialog, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView tittle = (TextView) dialog.findViewById(R.id.title_update_choices);
        tittle.setText("提示");
        TextView tv_dialog_update_content = (TextView) dialog.findViewById(R.id.tv_dialog_update_content);
        // A type other than 0, 1 or 2 leaves the message text as the layout defines it. In that
        // case the confirm button only closes the dialog.
        switch (type) {
            case 0:
                tv_dialog_update_content.setText("优惠券/活动上架后即可在微商城展示，确认上架？");
                break;
            case 1:
                tv_dialog_update_content.setText("优惠券/活动下架后将不在微商城展示，确认下架？");
                break;
            case 2:
                tv_dialog_update_content.setText("确认要删除该优惠券吗？");
                break;
        }

        Button btn_left = (Button) dialog.findViewById(R.id.left_btn_update);
        btn_left.setText("确定");
        Button btn_right = (Button) dialog.findViewById(R.id.right_btn_update);
        btn_right.setText("取消");
        // On confirm, types 0 and 1 are passed unchanged as the state value for UpdateCouponState.
        // Type 2 deletes the coupon instead.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog is closed before the request is sent, ahead of the loading
                // dialog that onStart shows.
                MsLDialogUtil.removeDialog(mContext);
                switch (type) {
                    case 0:
                        UpdateCouponState(id, 0);
                        break;
                    case 1:
                        UpdateCouponState(id, 1);
                        break;
                    case 2:
                        DelCoupon(id);
                        break;
                }
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
    }

    //删除优惠券
    private void DelCoupon(final int id) {

        // The body is assembled when the library calls getJson, so the store and user ids come
        // from the current user at send time. For id 12 the map holds id "12" plus store_id and
        // user_id as strings, and HashMap leaves the key order in the JSON unspecified.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {

                Map<String, String> map = new HashMap<String, String>();
                map.put("id", String.valueOf(id));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(map);
            }
        };
        // onStart shows the loading dialog, and both onSuccess and onFailure remove it. onFinish
        // does nothing.
        httpUtil.postJson("http://apis.shopapp.example/api/coupon/delcoupon", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // Any result code above zero counts as success and shows the server message as a
                // success tip. Zero or below shows the same message as an error.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
                    // The event carries which 1003 on the default EventBus. This adapter leaves
                    // mList unchanged, so rows change only after whatever holds the list updates
                    // it and refreshes.
                    MessageEvent messageEvent = new MessageEvent("更新优惠券数据");
                    messageEvent.setWhich(1003);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed request shows a fixed "network request failed, try again later" tip
                // instead of any server text.
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络请求失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //更新优惠券状态
    private void UpdateCouponState(final int id, final int state) {
        // The body matches DelCoupon's with an added "state" field holding the value chosen in
        // CouponDialog.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {

                Map<String, String> map = new HashMap<String, String>();
                map.put("id", String.valueOf(id));
                map.put("state", String.valueOf(state));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shopapp.example/api/coupon/updatecouponstate", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Success and failure handling mirror DelCoupon, including the same refresh event.
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
                    MessageEvent messageEvent = new MessageEvent("更新优惠券数据");
                    messageEvent.setWhich(1003);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络请求失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }


}
