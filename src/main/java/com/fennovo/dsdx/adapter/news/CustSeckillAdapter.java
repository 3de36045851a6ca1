/*
 * Lists flash-sale sign-up records in rows, showing product, spec, parsed price and redeem state,
 * and gives each row a four-item popup menu: redeem, dial, copy the phone number, or open the
 * product page. getView binds a recycled row through a ViewHolder and gives the row's menu icon a
 * listener that captures that row's record. Redeeming goes through UpdateDialog for confirmation,
 * then UpdateSeckillCust, which posts only the record id plus the current user's store and user
 * ids. On a positive result code it shows the server's message and posts a MessageEvent with which
 * = 3 on the default EventBus; mList itself is never changed here.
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

import org.greenrobot.eventbus.EventBus;

/**
 * 该类作用：秒杀核销客户数据自定义适配器
 */
public class CustSeckillAdapter extends BaseAdapter {
    /**
     * HTTP helper obtained once in the constructor and used only for the redeem request.
     */
    private AbHttpUtil httpUtil;
    private Context mContext;
    /**
     * Holds the logged-in user whose store and user ids are read inside getJson for each redeem
     * request.
     */
    private MyApplication application;
    /**
     * Backing rows, kept by reference and owned by the caller; null is allowed and shows as zero
     * rows.
     */
    private List<CouponrFormModel> mList;

    public CustSeckillAdapter(Context mContext, List<CouponrFormModel> mList) {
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
        // The position doubles as the id, so ids are only meaningful while mList is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row view; a recycled view brings its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custseckill_list, parent, false);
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

        // final so the menu listener below captures this row's record; because the listener is
        // replaced on every bind, a recycled view acts only on its current record.
        final CouponrFormModel model = mList.get(position);
        holder.tv_cc_gname.setText(model.getName());
        // Product and spec names get fixed label prefixes, e.g. a spec "500g" shows as "规格：500g".
        holder.tv_cc_goodsname.setText("产品：" + model.getGoods_name());
        holder.tv_cc_skuname.setText("规格：" + model.getSpecnames());
        holder.tv_cc_phone.setText(model.getPhone());
        holder.txt_cc_cname.setText("邀请人：" + model.getUser_name());
        holder.txt_cc_aname.setText(model.getActivityName());
        holder.tv_cc_time.setText(CommonDateUtil.getStringByFormat1(model.getfCrDate(), "yyyy-MM-dd"));
        // The price arrives as a string and is parsed on every bind, so it must hold a decimal
        // number such as "19.9" before NumberUtils.formatPrice produces the shown text.
        double activity_price = Double.parseDouble(model.getActivity_price());
        holder.tv_cc_oprice.setText(NumberUtils.formatPrice(activity_price));
        // Status 0 shows as not yet redeemed and any other value as redeemed; the menu's redeem
        // check looks only for 1.
        if (model.getStatus() == 0) {
            holder.txt_cc_state.setText("未核销");
        } else {
            holder.txt_cc_state.setText("已核销");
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
    private void initPopWindow(View v, final CouponrFormModel model) {
        //设置尺寸
        int width = CommonUtil.Dp2Px(mContext, 130);
        // The width is a fixed 130 dp converted to pixels for the screen density, and the height
        // wraps the four menu items.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;//高
        //实例化标题栏弹窗
        TitlePopup titlePopup = new TitlePopup(mContext, width, height);
        // The position is the index of the action in the order the addAction calls below add them
        // (0 redeem, 1 dial, 2 copy, 3 product), so those calls and these cases must stay in the
        // same order.
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        //核销
                        //进行操作
                        if (model.getStatus() == 1) {
                            // Status 1 means already redeemed, so no dialog or request follows.
                            MsLToastUtil.showToast("已核销无需再核销");
                            return;
                        }
                        // Only the record id is passed on; the request needs no other field of the
                        // record.
                        UpdateDialog(model.getId());
                        break;
                    case 1:
                        //拨打电话
                        Uri uri = Uri.parse("tel:" + model.getPhone());
                        // ACTION_DIAL only fills in the number in the dialer, so no call
                        // permission is needed.
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        // Needed because mContext may be a non-Activity context, and starting an
                        // activity from one requires NEW_TASK.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it);
                        break;
                    case 2:
                        //复制手机号
                        boolean copied = CommonUtil.copyText(mContext, model.getPhone());
                        // The toast appears only when copyText reports success; a failed copy
                        // gives no feedback.
                        if (copied) {
                            MsLToastUtil.showToast("已复制到剪贴板");
                        }
                        break;
                    case 3:
                        //跳转到产品详情
                        Intent intent3 = new Intent(mContext, GoodsDetailActivity.class);
                        // GoodsDetailActivity must read the product id under the key "goods_id".
                        intent3.putExtra("goods_id", model.getGoods_id());
                        mContext.startActivity(intent3);
                        break;
                }

            }
        });
        titlePopup.addAction(new ActionItem(mContext, "核销", R.mipmap.hx_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "拨号", R.mipmap.tel_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "复制", R.mipmap.copy_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "产品", R.mipmap.goods_menu_icon));

        // Anchors the popup to the tapped menu icon.
        titlePopup.show(v, 0);
    }

    /**
     * 核销确认对话框
     */
    public void UpdateDialog(final int id) {
        // Shares the dialog_update layout with the promotion adapter; only the message text
        // differs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(view,
                R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView title_update_choices = (TextView) view.findViewById(R.id.title_update_choices);
        title_update_choices.setText("提示");
        TextView tv_dialog_update_content = (TextView) view.findViewById(R.id.tv_dialog_update_content);
        tv_dialog_update_content.setText("确认要核销该用户的秒杀吗？");
        Button btn_update_lift = (Button) view.findViewById(R.id.left_btn_update);
        btn_update_lift.setText("确定");
        Button btn_update_right = (Button) view.findViewById(R.id.right_btn_update);
        btn_update_right.setText("取消");
        // Left is confirm and right is cancel; each button removes the dialog first, so onStart's
        // loading dialog is the only one left showing.
        btn_update_lift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                UpdateSeckillCust(id);
            }
        });
        btn_update_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
    }

    //提交
    private void UpdateSeckillCust(final int id) {
        // The body holds three string fields: the id passed in, plus the store and user of whoever
        // is signed in, e.g. id 7 goes out as "7".
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", String.valueOf(id));
                map.put("store_id", String.valueOf((application.mUser.getStore_id())));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                String json = AbJsonUtil.toJson(map);
                return json;
            }
        };
        // The outcome arrives through the listener callbacks; onStart shows a loading dialog, and
        // onFailure and onSuccess each remove it.
        httpUtil.postJson("http://apis.shop.example/api/seckill/updateseckillcuststate", params, new AbStringHttpResponseListener() {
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
                AbResult result = new AbResult(content);
                // A result code above zero counts as success; unlike the promotion adapter, the
                // server's message is shown in both cases, with only the tip icon differing.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
                    MessageEvent messageEvent = new MessageEvent("核销秒杀数据");
                    // which = 3 marks this as a flash-sale redeem for subscribers; the row's
                    // status stays as shown until mList changes and the adapter is refreshed.
                    messageEvent.setWhich(3);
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
        TextView tv_cc_goodsname;
        TextView tv_cc_skuname;
        ImageView img_goods_menu_logo;
    }
}
