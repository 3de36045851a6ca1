/*
 * Lists group-buy customer records in a BaseAdapter, one row per CouponrFormModel, and lets the
 * store act on each row through a popup menu. getView binds the row and attaches a menu handler
 * that captures that row's model. initPopWindow maps the chosen menu position to verifying,
 * dialing, copying the phone number or opening the product page. Verifying goes through
 * UpdateDialog for confirmation, then UpdateAssembleCust posts the record id with the logged-in
 * user's store and user ids. On a positive result code it posts a MessageEvent with which set to 2
 * so that subscribers can reload; mContext is shared by every step for dialogs, toasts and
 * starting activities.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CouponrFormModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CustAssembleAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list, held by reference. getCount treats null as empty, but getItem and getView
     * index into it directly, so callers should call notifyDataSetChanged after changing it.
     */
    private List<CouponrFormModel> mList;
    /**
     * HTTP helper fetched once in the constructor and used only by the verification request.
     */
    private AbHttpUtil httpUtil;
    /**
     * Its mUser supplies the store_id and user_id sent with each verification.
     */
    private MyApplication application;

    public CustAssembleAdapter(Context context, List<CouponrFormModel> list) {
        mContext = context;
        mList = list;
        httpUtil = AbHttpUtil.getInstance(mContext);
        // 获取单例对象
        application = MyApplication.getApplicationInstance();
    }

    @Override
    public int getCount() {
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

        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflate and look up child views only for a fresh row; a recycled row brings its
        // ViewHolder back through the tag, which saves findViewById calls while scrolling.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custassemble_list, parent, false);
            holder = new ViewHolder();
            holder.iv_cc = (ImageView) convertView.findViewById(R.id.iv_cc);
            holder.tv_cc_gname = (TextView) convertView.findViewById(R.id.tv_cc_gname);
            holder.tv_cc_phone = (TextView) convertView.findViewById(R.id.tv_cc_phone);
            holder.txt_cc_aname = (TextView) convertView.findViewById(R.id.txt_cc_aname);
            holder.txt_cc_cname = (TextView) convertView.findViewById(R.id.txt_cc_cname);
            holder.tv_cc_oprice = (TextView) convertView.findViewById(R.id.tv_cc_oprice);
            holder.tv_cc_time = (TextView) convertView.findViewById(R.id.tv_cc_time);
            holder.tv_cc_goodsname = (TextView) convertView.findViewById(R.id.tv_cc_goodsname);
            holder.tv_cc_skuname = (TextView) convertView.findViewById(R.id.tv_cc_skuname);
            holder.txt_cc_state = (TextView) convertView.findViewById(R.id.txt_cc_state);
            holder.img_goods_menu_logo = (ImageView) convertView.findViewById(R.id.img_goods_menu_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every text field is set on each bind, so a recycled row keeps none of the previous
        // item's text.
        final CouponrFormModel model = mList.get(position);

        holder.tv_cc_gname.setText(model.getName());
        holder.tv_cc_goodsname.setText("产品：" + model.getGoods_name());
        holder.tv_cc_skuname.setText("规格：" + model.getSpecnames());
        holder.tv_cc_phone.setText(model.getPhone());
        holder.txt_cc_cname.setText("邀请人：" + model.getUser_name());
        holder.txt_cc_aname.setText(model.getActivityName());
        holder.tv_cc_time.setText(CommonDateUtil.getStringByFormat1(model.getfCrDate(), "yyyy-MM-dd"));

        // The activity price arrives as text and must be numeric, because Double.parseDouble
        // throws on null or non-numeric text; for example "12.5" parses to 12.5 before NumberUtils
        // formats it.
        double oldprice = Double.parseDouble(model.getActivity_price());
        holder.tv_cc_oprice.setText(NumberUtils.formatPrice(oldprice));

        // 核销状态：0,未核销、1,已核销
        if (model.getStatus() == 0) {
            holder.txt_cc_state.setText("未核销");
        } else {
            // Any status other than 0 shows the verified label.
            holder.txt_cc_state.setText("已核销");
        }

        // The listener is replaced on every bind and captures this bind's model, so a recycled
        // row's menu always acts on the item it now shows.
        holder.img_goods_menu_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopWindow(view, model);
            }
        });

        return convertView;
    }

    /**
     * popwindow菜单
     */
    private void initPopWindow(View view, final CouponrFormModel model) {
        // 130 dp is converted to pixels for the popup width; the height wraps the four items.
        int popWidth = CommonUtil.Dp2Px(mContext, 130); // 宽度
        TitlePopup titlePopup = new TitlePopup(mContext, popWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions follow the addAction order below (0 verify, 1 dial, 2 copy, 3
                // product). Reordering those calls without changing this switch sends taps to the
                // wrong action.
                switch (position) {
                    case 0: {

                        // Only status 1 blocks a second verification; any other status opens the
                        // confirm dialog with the record id.
                        if (model.getStatus() == 1) {
                            MsLToastUtil.showToast("已核销无需再核销");
                        } else {
                            UpdateDialog(model.getId());
                        }

                    }
                    break;
                    case 1: {
                        // 拨打电话
                        Uri uri = Uri.parse("tel:" + model.getPhone());
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call. NEW_TASK lets startActivity work when mContext is not an
                        // Activity.
                        Intent in = new Intent(Intent.ACTION_DIAL, uri);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(in);


                    }
                    break;
                    case 2: {
                        // 复制
                        boolean flag = CommonUtil.copyText(mContext, model.getPhone());
                        // The toast appears only when copyText reports success.
                        if (flag) {
                            MsLToastUtil.showToast("已复制到剪贴板");
                        }
                    }
                    break;

                    case 3: {
                        // 产品
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        // The product is passed under the "goods_id" extra key.
                        intent.putExtra("goods_id", model.getGoods_id());
                        mContext.startActivity(intent);
                    }
                    break;

                    default:
                        break;
                }
            }
        });
        titlePopup.addAction(new ActionItem(mContext, "核销", R.mipmap.hx_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "拨号", R.mipmap.tel_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "复制", R.mipmap.copy_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "产品", R.mipmap.goods_menu_icon));

        // The popup is anchored to the tapped menu icon.
        titlePopup.show(view, 0);
    }


    /**
     * 核销确定对话框
     */
    public void UpdateDialog(final int id) {

        // Inflated without a parent, because MsLDialogUtil hosts the view.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);

        // The dialog is shown before its texts and listeners are set. They act on the same
        // inflated view, so the changes still reach the visible dialog.
        MsLDialogUtil.showDialog(contentView, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);

        TextView tv_title = (TextView) contentView.findViewById(R.id.title_update_choices);
        tv_title.setText("提示");

        TextView tv_dialog_update_content = (TextView) contentView.findViewById(R.id.tv_dialog_update_content);
        tv_dialog_update_content.setText("确认要核销该用户的优惠券吗？");

        // The left button is confirm and the right button is cancel.
        Button left_btn_update = (Button) contentView.findViewById(R.id.left_btn_update);
        left_btn_update.setText("确定");

        Button right_btn_update = (Button) contentView.findViewById(R.id.right_btn_update);
        right_btn_update.setText("取消");

        // 确认
        left_btn_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirm closes this dialog first, then starts the request.
                MsLDialogUtil.removeDialog(mContext);

                // 更改
                UpdateAssembleCust(id);
            }
        });

        // 取消
        right_btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });

    }

    /**
     * 核销拼团数据
     */
    private void UpdateAssembleCust(final int id) {

        // The body is a flat JSON object of string values: the record id plus the store_id and
        // user_id of application.mUser, which must be non-null when the body is built. For
        // example, id 15 is sent as "15".
        AbJsonParams params = new AbJsonParams() {
            public String getJson() {
                Map<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(id));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(map);
            }
        };

        httpUtil.postJson("https://api.shop.example/api/assemble/updateassemblecuststate", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The loading dialog stays up while the request runs, and onSuccess or
                // onFailure removes it first.
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // A result code above zero counts as success. Zero or a negative code shows the
                // server's message as an error tip and posts no event.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
                    // 刷新
                    MessageEvent messageEvent = new MessageEvent("核销拼团数据");
                    // which = 2 marks the group-buy list, while the coupon adapter uses 1, so a
                    // subscriber can tell which list to reload.
                    messageEvent.setWhich(2);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // Transport or HTTP failures show a fixed message instead of any server text.
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "核销失败，请稍后重试");
            }
        });
    }

    /**
     * Caches one row's child views; it is stored in the row's tag so that recycled rows skip the
     * lookups.
     */
    static class ViewHolder {
        ImageView iv_cc;
        ImageView img_goods_menu_logo;
        TextView tv_cc_gname;
        TextView tv_cc_phone;
        TextView txt_cc_aname;
        TextView txt_cc_cname;
        TextView tv_cc_oprice;
        TextView tv_cc_time;
        TextView tv_cc_goodsname;
        TextView tv_cc_skuname;
        TextView txt_cc_state;

    }
}
