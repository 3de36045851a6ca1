/*
 * Backs a list of promotion activities. getView binds each PromotionHdModel to a recycled row
 * showing its cover, name, date range and status badge, plus the organizer when the enterprise
 * flag is set. It also wires the row's menu icon to initPopWindow. The popup always offers
 * preview, share, poster and report, and offers funds, edit, list/unlist and delete only to an
 * admin outside the enterprise side. List/unlist and delete go through PromotionDialog, whose
 * confirm button calls UpdatePromotionState or DelPromotion. Each of those posts JSON with the
 * current user's store and user ids and, on a positive result code, posts an EventBus MessageEvent
 * with which 1003 for subscribers. The isenterprise flag, set through setIsenterprise, is read
 * both when binding rows and when building the menu.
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
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.news.AddPromotionHdActivity;
import com.fennovo.dsdx.activity.news.CapitalDetailsActivity;
import com.fennovo.dsdx.activity.news.PromotionReportForm;
import com.fennovo.dsdx.activity.news.PromotionReportForm1;
import com.fennovo.dsdx.activity.news.PromotionShareQrCodeActivity;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PromotionHdModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 促销活动列表适配器
 */
public class PromotionHdAdapter extends BaseAdapter {

    /**
     * Used for inflating rows and dialogs, loading drawables, showing toasts and starting every
     * activity the menu opens.
     */
    private Context mContext;
    /**
     * Kept by reference as passed in, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<PromotionHdModel> mList;
    /**
     * Supplies the logged-in user (mUser) and the web base address read when building menu URLs
     * and request bodies.
     */
    private MyApplication application;
    /**
     * 1 turns on the organizer line in each row and removes the admin-only menu items; the default
     * of 0 does neither.
     */
    private int isenterprise = 0;
    private AbHttpUtil httpUtil;


    public PromotionHdAdapter(Context context, List<PromotionHdModel> list) {
        this.mContext = context;
        this.mList = list;
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of an exception.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and looks up child views only when there is no recycled view; otherwise the
        // holder stored in the tag is reused, which avoids a findViewById per bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_promotionhd_list, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_promhd = (ImageView) view.findViewById(R.id.iv_promhd);
            holder.tv_promhd_gname = (TextView) view.findViewById(R.id.tv_promhd_gname);
            holder.txt_promhd_state = (TextView) view.findViewById(R.id.txt_promhd_state);
            holder.txt_promhd_time = (TextView) view.findViewById(R.id.txt_promhd_time);
            holder.img_goods_menu_logo = (ImageView) view.findViewById(R.id.img_goods_menu_logo);
            holder.tv_pstorename = (TextView) view.findViewById(R.id.tv_pstorename);//主办方
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Declared final so the anonymous click listener below can capture this row's model.
        final PromotionHdModel promotion = mList.get(position);
        String img = promotion.getActivity_cover();
        // An empty cover sets the placeholder directly; otherwise a recycled ImageView would keep
        // showing the previous row's cover.
        if (!MsLStrUtil.isEmpty(img))
            UILUtils.displayGlideImagev4(mContext, img, holder.iv_promhd, R.drawable.loading_200x200);
        else
            holder.iv_promhd.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        holder.tv_promhd_gname.setText(promotion.getName());
        // Each of begin and end is formatted with the pattern yyyy.MM.dd, passed through
        // DatetimeFormate2, and the two results are joined with "~".
        holder.txt_promhd_time.setText(CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(promotion.getBeginTime(), "yyyy.MM.dd")) + "~" + CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(promotion.getEndTime(), "yyyy.MM.dd")));
        // State 0 wins over state1, so an activity not yet listed shows 待上架 whatever its timing.
        // Otherwise state1 values 1, 2 and 3 choose the not-started, ongoing or ended badge.
        if (promotion.getState() == 0) {
            holder.txt_promhd_state.setText("待上架");
            holder.txt_promhd_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_red2));
        } else {
            switch (promotion.getState1()) {
                case 1:
                    holder.txt_promhd_state.setText("未开始");
                    holder.txt_promhd_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_green5));
                    break;
                case 2:
                    holder.txt_promhd_state.setText("进行中");
                    holder.txt_promhd_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_red1));
                    break;
                case 3:
                    holder.txt_promhd_state.setText("已结束");
                    holder.txt_promhd_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_orange2));
                    break;
            }
        }
        // The flag is adapter-wide, so every row is treated the same way.
        if (isenterprise == 1) {
            holder.tv_pstorename.setText("主办方："+promotion.getStore_name());
            holder.tv_pstorename.setVisibility(View.VISIBLE);
        }

        holder.img_goods_menu_logo.setVisibility(View.VISIBLE);
        // A new listener is attached on every bind so the popup gets the model for this position,
        // not the one the recycled view was first bound to.
        holder.img_goods_menu_logo.setOnClickListener(new View.OnClickListener() { //弹出菜单
            @Override
            public void onClick(View view) {
                initPopWindow(view, promotion);
            }
        });

        return view;
    }

    public void setIsenterprise(int isenterprise) {
        this.isenterprise = isenterprise;
    }

    /**
     * Builds a new popup on every tap. The actions offered depend on the current user and the
     * model's state.
     */
    private void initPopWindow(View view, final PromotionHdModel model) {
        TitlePopup titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions are matched to the order of the addAction calls below: 0–3 are always
                // added, and 4–7 only in the admin branch.
                switch (position) {
                    case 0: {
                        Intent info = new Intent(mContext, MsLWebViewActivity.class);
                        // The preview page is the application's web base plus this promotion's id,
                        // with tostore set to the current user's store id.
                        info.putExtra("url", application.weburl2 + "product/promotionDetail.aspx?id=" + model.getId() + "&tostore=" + application.mUser.getStore_id());
                        mContext.startActivity(info);
                        break;
                    }
                    case 1: {
                        // The share link is the preview URL plus usercode, taken from the current
                        // user's account.
                        String url = application.weburl2 + "product/promotionDetail.aspx?id=" + model.getId() + "&tostore=" + application.mUser.getStore_id()
                                + "&usercode=" + application.mUser.getUser_acct();
                        ShareUtils.showShare(mContext, null, true, model.getName(), model.getActivity_des(), model.getActivity_cover(), url);
                        break;
                    }
                    case 2: { //生成二维码
                        Intent info = new Intent(mContext, PromotionShareQrCodeActivity.class);
                        info.putExtra("model", model);
                        mContext.startActivity(info);
                        break;
                    }
                    case 3: {//统计表
                        Intent info;
                        // Compares store ids. For example, a model with store 5 and a user with
                        // store 5 opens PromotionReportForm with only the id. A user with store 7
                        // opens PromotionReportForm1, which also gets that user's store id and
                        // name.
                        if (model.getStore_id() == application.mUser.getStore_id())
                            info = new Intent(mContext, PromotionReportForm.class);
                        else {
                            info = new Intent(mContext, PromotionReportForm1.class);
                            info.putExtra("store_id", application.mUser.getStore_id());
                            info.putExtra("name", application.mUser.getStore_name());
                        }
                        info.putExtra("id", model.getId());
                        mContext.startActivity(info);
                        break;
                    }
                    case 4: {//资金查询
                        Intent info = new Intent(mContext, CapitalDetailsActivity.class);
                        // The activity id is sent as a String through the "" concatenation.
                        info.putExtra("activity_id", "" + model.getId());
                        mContext.startActivity(info);
                        break;
                    }
                    case 5://编辑
                        // The ended check runs first, so an activity that is both ended and listed
                        // gets the ended message.
                        if (model.getState1() == 3) {
                            MsLToastUtil.showToast("活动已结束不能编辑");
                            return;
                        }
                        // State 2 is the value sent by the 上架 confirmation in PromotionDialog, so a
                        // listed activity cannot be edited.
                        if (model.getState() == 2) {
                            MsLToastUtil.showToast("活动已上架不能编辑");
                            return;
                        }
                        Intent info = new Intent(mContext, AddPromotionHdActivity.class);
                        info.putExtra("id", model.getId());
                        mContext.startActivity(info);
                        break;
                    case 6://上下架
                        // State 0 opens confirmation type 0, which sends state 2 on confirm. Any
                        // other state opens type 1, which sends state 0.
                        if (model.getState() == 0) {
                            PromotionDialog(model.getId(), 0);
                        } else {
                            PromotionDialog(model.getId(), 1);
                        }
                        break;
                    case 7://删除
                        // Deleting always goes through the confirmation dialog.
                        PromotionDialog(model.getId(), 2);
                        break;
                }
            }
        });
        titlePopup.addAction(new ActionItem(mContext, "预览", R.mipmap.view_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "分享", R.mipmap.share_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "海报", R.mipmap.poster_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "报表", R.mipmap.rfrom_menu_icon));

        // The menu has four items for other users and eight for an admin outside the enterprise
        // side.
        if (application.mUser.getIsadmin() == 1 && isenterprise == 0) {//管理员且非企业端才显示资金、编辑、上下架和删除
            titlePopup.addAction(new ActionItem(mContext, "资金", R.mipmap.icon_zijing_huise_38x38));
            titlePopup.addAction(new ActionItem(mContext, "编辑", R.mipmap.edit_menu_icon));
            // The label is chosen by the same state test as case 6, so the label shown matches the
            // action taken.
            if (model.getState() == 0) {
                titlePopup.addAction(new ActionItem(mContext, "上架", R.mipmap.sxj_menu_icon));
            } else {
                titlePopup.addAction(new ActionItem(mContext, "下架", R.mipmap.sxj_menu_icon));
            }
            titlePopup.addAction(new ActionItem(mContext, "删除", R.mipmap.del_menu_icon));
        }
        // The popup is anchored to the tapped menu icon.
        titlePopup.show(view, 0);
    }


    /**
     * type selects both the message and the confirm action. Any type other than 0–2 leaves the
     * layout's own content text, and confirming then only closes the dialog.
     */
    public void PromotionDialog(final int id, final int type) {//type:0上架, 1下架, 2删除
        View procardview = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        // The dialog is shown first, then filled in, through the same inflated view it displays.
        MsLDialogUtil.showDialog(procardview, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        ((TextView) procardview.findViewById(R.id.title_update_choices)).setText("提示");
        TextView tv = ((TextView) procardview.findViewById(R.id.tv_dialog_update_content));
        switch (type) {
            case 0:
                tv.setText("促销活动上架后不能再编辑，确认上架？");
                break;
            case 1:
                tv.setText("促销活动下架后将不能在进行，确认下架？");
                break;
            case 2:
                tv.setText("确认要删除该活动吗？");
                break;
        }

        Button btn_ok = (Button) procardview.findViewById(R.id.left_btn_update);
        btn_ok.setText("确定");
        Button btn_cancle = (Button) procardview.findViewById(R.id.right_btn_update);
        btn_cancle.setText("取消");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before any request is issued, whichever type is confirmed.
                MsLDialogUtil.removeDialog(mContext);
                switch (type) {
                    case 0:
                        // Confirming 上架 sends state 2; confirming 下架 (type 1) sends state 0.
                        UpdatePromotionState(id, 2);
                        break;
                    case 1:
                        UpdatePromotionState(id, 0);
                        break;
                    case 2:
                        DelPromotion(id);
                        break;
                }
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
    }

    /**
     * 删除活动
     */
    private void DelPromotion(final int id) {
        // The body is built inside getJson, so store_id and user_id are read from
        // application.mUser when getJson runs, not when DelPromotion is called.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> params = new HashMap<>();
                params.put("id", String.valueOf(id));
                params.put("store_id", String.valueOf(application.mUser.getStore_id()));
                params.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(params);
            }
        };
        // onStart shows a loading dialog, and both onSuccess and onFailure remove it; onFinish
        // does nothing.
        httpUtil.postJson("https://apis.shop.example/api/promotion/delpromotion", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                // Only a positive result code counts as success. Zero or negative shows the server
                // message with the error icon and posts no event.
                if (abResult.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, abResult.getResultMessage());
                    MessageEvent msg = new MessageEvent("更新促销活动数据");
                    // Uses which 1003, the same value as after a state change, so a subscriber
                    // filtering on 1003 handles both deletes and state changes.
                    msg.setWhich(1003);
                    EventBus.getDefault().post(msg);
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, abResult.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed request only closes the loading dialog and shows no message.
                MsLDialogUtil.remove();
            }
        });
    }

    /**
     * 改变活动状态
     */
    private void UpdatePromotionState(final int id, final int state) {
        // Same body as DelPromotion plus the target state, with the user fields also read when
        // getJson runs.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> params = new HashMap<>();
                params.put("id", String.valueOf(id));
                params.put("state", String.valueOf(state));
                params.put("store_id", String.valueOf(application.mUser.getStore_id()));
                params.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(params);
            }
        };
        httpUtil.postJson("https://apis.shop.example/api/promotion/updatepromotionstate", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, abResult.getResultMessage());
                    // Posts the same which 1003 as DelPromotion, with different text.
                    MessageEvent msg = new MessageEvent("更新拼团数据");
                    msg.setWhich(1003);
                    EventBus.getDefault().post(msg);
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, abResult.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
            }
        });
    }

    /**
     * Caches the row's child views in the view tag so rebinding a recycled row skips the lookups.
     */
    static class ViewHolder {
        ImageView iv_promhd, img_goods_menu_logo;
        TextView tv_promhd_gname, txt_promhd_time, txt_promhd_state, tv_pstorename;
    }
}
