/*
 * Shows after-sale records as list rows and moves them between states through confirmation dialogs
 * and JSON POST requests. getView picks a status label, a colour and a set of action buttons from
 * the record's state and from whether the logged-in user may act on that record's store, then
 * points each button at the row's current record. Buttons open SubAfter's confirm dialog or
 * NotAfterDialog's reason dialog, and these call UpdateAfterState, DelAfteSale or AddAfterMsg.
 * Each request reads the logged-in user from the shared MyApplication. On success, the
 * state-change and delete requests post a MessageEvent on the EventBus rather than editing this
 * adapter's list, so reloading is left to whoever subscribes.
 */
package com.fennovo.dsdx.adapter.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.AddAfterSaleActivity;
import com.fennovo.dsdx.activity.news.AfterSaleMsgActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AfterSaleModel;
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
 * 售后适配器
 *
 */
public class AfterSaleAdapter extends BaseAdapter {

    /**
     * Held by reference and never modified in this class. New data arrives from outside, normally
     * after the EventBus event posted on a successful request.
     */
    private List<AfterSaleModel> mList;
    private Context mContext;
    /**
     * Supplies mUser, whose store type, store id, user id, identity and store name are read in
     * getView and in every request body, so it must be set before rows are drawn or buttons are
     * pressed.
     */
    private MyApplication application;
    /**
     * This constructor takes the application from the global singleton, while the other one
     * receives it as a parameter. Both must also assign httpUtil, which is declared near the end
     * of the class.
     */
    public AfterSaleAdapter(Context context, List<AfterSaleModel> mlist) {
        super();
        this.mList = mlist;
        mContext = context;
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(mContext);
    }

    public AfterSaleAdapter(Context context, List<AfterSaleModel> mlist, MyApplication app) {
        super();
        this.mList = mlist;
        mContext = context;
        application = app;
        httpUtil = AbHttpUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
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
        // The id is the position, so ids are not stable when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated and its views looked up only for a fresh row. Recycled rows reuse
        // the holder stored in the tag, so every visible property below must be set again on each
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_aftersale_list, parent, false);
            holder = new ViewHolder();
            holder.tv_fAppState = (TextView) convertView.findViewById(R.id.tv_fAppState);
            holder.itemsIcon = (ImageView) convertView.findViewById(R.id.iv_order_goods_pic);
            holder.tv_afterNo = (TextView) convertView.findViewById(R.id.tv_afterNo);
            holder.tv_fprvname = (TextView) convertView.findViewById(R.id.tv_fprvname);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.order_goods_num = (TextView) convertView.findViewById(R.id.tv_order_goods_num);
            holder.l_order_goods = (LinearLayout) convertView.findViewById(R.id.l_order_goods);
            holder.tv_fCrDate = (TextView) convertView.findViewById(R.id.tv_fCrDate);
            holder.btn_after_cancel = (Button) convertView.findViewById(R.id.btn_after_cancel);
            holder.btn_after_msg = (Button) convertView.findViewById(R.id.btn_after_msg);
            holder.btn_edit_after = (Button) convertView.findViewById(R.id.btn_edit_after);
            holder.btn_after_submit = (Button) convertView.findViewById(R.id.btn_after_submit);
            holder.btn_after_not = (Button) convertView.findViewById(R.id.btn_after_not);
            holder.btn_after_ok = (Button) convertView.findViewById(R.id.btn_after_ok);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The green text colour set next is only a default: each handled state from -1 to 3
        // replaces it along with the label and background.
        AfterSaleModel morder = mList.get(position);
        // 设置文字颜色为绿色
        holder.tv_fAppState.setTextColor(ContextCompat.getColor(mContext, R.color.mgtext_green));
        // Every case sets all five state-dependent buttons, because a recycled row may still carry
        // visibility from a different state. btn_after_msg is never hidden in any case. A store
        // type of 2 combined with a store id different from the record's is the permission check
        // used in several cases.
        switch (morder.getState()) {
            case -1:
                // State -1 is labelled rejected. A store-type-2 user viewing another store's
                // record gets no cancel, edit or submit. Anyone else may delete, edit or submit
                // the record again. Reject and resolve are always hidden here.
                if (application.mUser.getStoretype() == 2
                        && application.mUser.getStore_id() != morder.getStore_id()) {
                    holder.btn_after_cancel.setVisibility(View.GONE);
                    holder.btn_edit_after.setVisibility(View.GONE);
                    holder.btn_after_submit.setVisibility(View.GONE);
                } else {
                    holder.btn_after_cancel.setVisibility(View.VISIBLE);
                    holder.btn_edit_after.setVisibility(View.VISIBLE);
                    holder.btn_after_submit.setVisibility(View.VISIBLE);
                }

                holder.tv_fAppState.setText("不受理");
                holder.tv_fAppState.setTextColor(ContextCompat.getColor(mContext, R.color.red_qr));
                holder.tv_fAppState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_red4));
                holder.btn_after_not.setVisibility(View.GONE);
                holder.btn_after_ok.setVisibility(View.GONE);
                break;
            // State 0 is awaiting submission. It has no store check, so cancel, edit and submit
            // are shown and reject and resolve are hidden for every user.
            case 0:

                holder.tv_fAppState.setText("待提交");
                holder.tv_fAppState.setTextColor(ContextCompat.getColor(mContext, R.color.red_qr));
                holder.tv_fAppState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_red4));

                holder.btn_after_cancel.setVisibility(View.VISIBLE);
                holder.btn_edit_after.setVisibility(View.VISIBLE);
                holder.btn_after_submit.setVisibility(View.VISIBLE);
                holder.btn_after_not.setVisibility(View.GONE);
                holder.btn_after_ok.setVisibility(View.GONE);
                break;
            // State 1 is awaiting acceptance. Edit and reject appear unless the store-type-2
            // mismatch applies, while cancel, submit and resolve are always hidden.
            case 1:
                // 判断是否是有权限操作本店的售后单据
                if (application.mUser.getStoretype() == 2
                        && application.mUser.getStore_id() != morder.getStore_id()) {
                    holder.btn_edit_after.setVisibility(View.GONE);
                    holder.btn_after_not.setVisibility(View.GONE);

                } else {
                    holder.btn_edit_after.setVisibility(View.VISIBLE);
                    holder.btn_after_not.setVisibility(View.VISIBLE);
                }
                holder.tv_fAppState.setText("待受理");
                holder.tv_fAppState.setTextColor(ContextCompat.getColor(mContext, R.color.red_qr));
                holder.tv_fAppState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_red4));

                holder.btn_after_cancel.setVisibility(View.GONE);
                holder.btn_after_submit.setVisibility(View.GONE);
                holder.btn_after_ok.setVisibility(View.GONE);
                break;
            // State 2 is in progress. Only the resolve button can appear, and only when the store
            // check passes.
            case 2:
                holder.tv_fAppState.setText("处理中");
                holder.tv_fAppState.setTextColor(ContextCompat.getColor(mContext, R.color.orange3));
                holder.tv_fAppState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_orange5));
                holder.btn_after_cancel.setVisibility(View.GONE);
                holder.btn_edit_after.setVisibility(View.GONE);
                holder.btn_after_submit.setVisibility(View.GONE);
                holder.btn_after_not.setVisibility(View.GONE);
                // 判断是否有权限操作
                if (application.mUser.getStoretype() == 2
                        && application.mUser.getStore_id() != morder.getStore_id()) {
                    holder.btn_after_ok.setVisibility(View.GONE);

                } else {
                    holder.btn_after_ok.setVisibility(View.VISIBLE);
                }

                break;
            // State 3 is completed. All five state-dependent buttons are hidden, leaving just the
            // info button.
            case 3:

                holder.tv_fAppState.setText("已完成");
                // 设置绿色
                holder.tv_fAppState.setTextColor(ContextCompat.getColor(mContext, R.color.green_qr_menu));
                holder.tv_fAppState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_green9));
                holder.btn_after_cancel.setVisibility(View.GONE);
                holder.btn_edit_after.setVisibility(View.GONE);
                holder.btn_after_submit.setVisibility(View.GONE);
                holder.btn_after_not.setVisibility(View.GONE);
                holder.btn_after_ok.setVisibility(View.GONE);
                break;
        }

        //照片
        String images = morder.getImages();
        // Images is a pipe-separated list, and only the first entry is shown. For example,
        // "a.jpg|b.jpg" gives "a.jpg". The pipe is escaped because split takes a regex, where a
        // bare pipe would split between every character.
        if (!MsLStrUtil.isEmpty(images)) {
            // 加载圆角
            UILUtils.displayGlideImageRounded(mContext, images.split("\\|")[0],
                    holder.itemsIcon, 5);
        } else {
            // A record with no images shows the loading drawable instead, which also clears any
            // picture left by a recycled row.
            holder.itemsIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        }
        // 显示售后编号
        holder.tv_afterNo.setText("单据编号：" + morder.getAfter_no());
        // A record with no store name falls back to the logged-in user's own store name.
        if (!MsLStrUtil.isEmpty(morder.getFprvname())) {
            holder.tv_fprvname.setText(morder.getFprvname());
        } else {
            holder.tv_fprvname.setText(application.mUser.getStore_name());
        }
        holder.tv_username.setText(morder.getUser_name());
        // The quantity is followed by the piece unit, so 3 displays as "3件".
        holder.order_goods_num.setText(morder.getfQty() + "件");
        // The creation date is shown as year-month-day only, for example "2020-01-31".
        holder.tv_fCrDate.setText(CommonDateUtil.getStringByFormat1(morder.getfCrDate(), "yyyy-MM-dd"));

        // 取消
        holder.btn_after_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Listeners are replaced on every bind so that a recycled button acts on this
                // row's record, not the one it was first bound to. Cancel opens the delete
                // confirmation (mtype 2).
                SubAfter(morder.getId(), 2);
            }
        });
        // 售后信息
        holder.btn_after_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        AfterSaleMsgActivity.class);
                // Only the record id is passed, under the key "fid".
                intent.putExtra("fid", morder.getId());
                mContext.startActivity(intent);
            }
        });
        // 编辑
        holder.btn_edit_after.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        AddAfterSaleActivity.class);
                // The whole model is put in the intent, so AfterSaleModel must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("model", morder);
                mContext.startActivity(intent);
            }
        });
        // 提交
        holder.btn_after_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submit uses mtype 1, which sets state 1 once confirmed.
                SubAfter(morder.getId(), 1);
            }
        });
        // 不受理
        holder.btn_after_not.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes -1 as the state to write once a non-empty reason has been entered.
                NotAfterDialog(morder.getId(), -1);
            }
        });
        // 点击解决了该问题
        holder.btn_after_ok.setOnClickListener(new View.OnClickListener() {

            // Resolve uses mtype 4, which SubAfter maps to state 3.
            @Override
            public void onClick(View v) {
                // 修改状态为已完成
                SubAfter(morder.getId(), 4);
            }
        });

        return convertView;
    }

    /**
     * Shows one confirm dialog whose text and confirm action both depend on mtype. 1 submits
     * (state 1), 2 deletes, 3 accepts (state 2) and 4 resolves (state 3). Any other value leaves
     * the content text unset and makes confirm only close the dialog.
     */
    public void SubAfter(final int id, final int mtype) {
        View mView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_update, null);
        // The dialog is shown through MsLDialogUtil with the given enter and exit animators, and
        // both buttons close it with removeDialog.
        MsLDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView tvTitle = (TextView) mView
                .findViewById(R.id.title_update_choices);
        tvTitle.setText("提示");
        // 设置提示内容
        TextView tv_Content = (TextView) mView
                .findViewById(R.id.tv_dialog_update_content);
        // The prompt for each mtype matches the action chosen in the confirm listener below; the
        // two switches must be changed together.
        switch (mtype) {
            case 1:
                tv_Content.setText("确认要提交该售后单吗？");
                break;
            case 2:
                tv_Content.setText("确认要删除该售后单吗？");
                break;
            case 3:
                tv_Content.setText("确认受理该售后单吗？");
                break;
            case 4:
                tv_Content.setText("确认该售后问题已解决了吗？");
                break;
        }

        // 设置左侧确定按钮
        Button buttonSure = (Button) mView.findViewById(R.id.left_btn_update);
        buttonSure.setText("确定");
        // 设置取消按钮
        Button buttonCancel = (Button) mView
                .findViewById(R.id.right_btn_update);
        buttonCancel.setText("取消");
        // 设置确认按钮监听
        buttonSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed first, and then the request picked by the same mtype is
                // sent.
                MsLDialogUtil.removeDialog(mContext);

                // Note that the mtype code and the state sent differ. For example, mtype 3 sends
                // state 2 and mtype 4 sends state 3.
                switch (mtype) {
                    case 1:
                        // 准备提交
                        UpdateAfterState(id, 1);
                        break;
                    case 2:
                        // 删除售后单
                        DelAfteSale(id);
                        break;
                    case 3:
                        // 受理
                        UpdateAfterState(id, 2);
                        break;
                    case 4:
                        // 修改状态为已完成
                        UpdateAfterState(id, 3);
                        break;
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
    }

    /**
     * 显示不受理弹窗
     *
     * @param mtype
     */
    public void NotAfterDialog(final int id, final int mtype) {
        // The dialog is shown before its content view is set, because an AlertDialog installs its
        // own layout when first shown and that would replace an earlier content view.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.after_nostate_dialog, null);
        final EditText dialog_edittext_remark = (EditText) view
                .findViewById(R.id.dialog_edittext_remark);
        Button ok_button = (Button) view.findViewById(R.id.btn_after_ok);
        Button cancel_button = (Button) view
                .findViewById(R.id.btn_after_cancel);
        window.setContentView(view);
        // An AlertDialog without a builder-supplied EditText keeps FLAG_ALT_FOCUSABLE_IM set,
        // which stops the soft keyboard from opening. Clearing the flag lets the remark field be
        // typed into.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims whatever is behind the dialog to half, and the next call applies the changed
        // attributes.
        params.dimAmount = 0.5f;
        dialog.onWindowAttributesChanged(params);
        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String remark = dialog_edittext_remark.getText().toString();
                // An empty reason keeps the dialog open and shows a warning toast, so a rejection
                // is never sent without text.
                if (!MsLStrUtil.isEmpty(remark)) {
                    // The state update and the reason message are sent one after the other. The
                    // message does not wait for, or depend on, the state update succeeding.
                    dialog.dismiss();
                    //修改为不受理
                    UpdateAfterState(id, mtype);
                    // The message sent is the fixed rejection prefix followed by the typed reason.
                    AddAfterMsg(id, "不受理售后单 原因：" + remark);
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_warning, "请填写原因");
                }

            }
        });
    }

    // 更新售后单状态
    private void UpdateAfterState(final int id, final int state) {
        // 使用json传值
        AbJsonParams jsonParams = new AbJsonParams() {

            @Override
            public String getJson() {
                // The body carries the record id, the new state, and the logged-in user's store id
                // and user id (as fCrUser), all as strings.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(id));
                map.put("state", String.valueOf(state));
                //店id+操作人id
                map.put("store_id", String.valueOf(application.mUser
                        .getStore_id()));
                map.put("fCrUser", String.valueOf(application.mUser
                        .getUser_id()));
                return AbJsonUtil.toJson(map);

            }
        };

        // The loading dialog opens in onStart and closes in both onFailure and onSuccess. A
        // transport failure shows the library's message in an error toast.
        httpUtil.postJson("http://api.shop.example/api/aftermarket/updateafterstate",
                jsonParams, new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(mContext, "载入中...");

                    }

                    @Override
                    public void onFailure(int arg0, String arg1, Throwable arg2) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showTips(mContext, R.drawable.tips_error, arg1);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int arg0, String arg1) {
                        MsLDialogUtil.remove();
                        // A result code above zero counts as success, and anything else shows the
                        // server's message as an error.
                        AbResult re = new AbResult(arg1);
                        // 解析返回结果
                        if (re.getResultCode() > 0) {
                            MsLToastUtil.showTips(mContext, R.drawable.tips_success, re.getResultMessage());
                            // 更新售后单列表
                            MessageEvent mMessageEvent = new MessageEvent("更新售后数据");
                            // The event carries which = 1003 with the text for refreshing
                            // after-sale data. A subscriber reloads the list; this adapter does
                            // not.
                            mMessageEvent.setWhich(1003);
                            EventBus.getDefault().post(mMessageEvent);
                        } else {
                            MsLToastUtil.showTips(mContext, R.drawable.tips_error, re.getResultMessage());
                        }

                    }
                });

    }

    //删除售后单
    private void DelAfteSale(final int id) {
        // 使用json传值
        AbJsonParams jsonParams = new AbJsonParams() {

            @Override
            public String getJson() {
                // The body has the record id and store id. Unlike the state update, fCrUser here
                // comes from getUser_Identity, not getUser_id.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(id));
                map.put("store_id", String.valueOf(application.mUser
                        .getStore_id()));
                // Success and failure are handled exactly as in UpdateAfterState, including the
                // same 1003 event.
                map.put("fCrUser", String.valueOf(application.mUser
                        .getUser_Identity()));

                return AbJsonUtil.toJson(map);

            }
        };

        httpUtil.postJson("http://api.shop.example/api/aftermarket/delaftermarket",
                jsonParams, new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(mContext, "载入中...");

                    }

                    @Override
                    public void onFailure(int arg0, String arg1, Throwable arg2) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showTips(mContext, R.drawable.tips_error, arg1);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int arg0, String arg1) {
                        MsLDialogUtil.remove();
                        AbResult re = new AbResult(arg1);
                        // 解析返回结果
                        if (re.getResultCode() > 0) {
                            MsLToastUtil.showTips(mContext, R.drawable.tips_success,
                                    re.getResultMessage());
                            // 更新售后单列表
                            MessageEvent mMessageEvent = new MessageEvent("更新售后数据");
                            mMessageEvent.setWhich(1003);
                            EventBus.getDefault().post(mMessageEvent);

                        } else {
                            MsLToastUtil.showTips(mContext, R.drawable.tips_error,
                                    re.getResultMessage());
                        }
                    }
                });
    }

    //添加售后留言
    private void AddAfterMsg(final int id, final String msg) {
        // 使用json传值
        AbJsonParams jsonParams = new AbJsonParams() {

            @Override
            public String getJson() {
                HashMap<String, String> map = new HashMap<>();
                // The record id is sent as fid, together with the logged-in user id, the store id
                // and the message text.
                map.put("fid", String.valueOf(id));
                // 登陆用户id
                map.put("fCrUser", String.valueOf(application.mUser
                        .getUser_id()));
                // 关联门店
                map.put("store_id", String.valueOf(application.mUser
                        .getStore_id()));
                // 内容
                map.put("msg", msg);

                return AbJsonUtil.toJson(map);

            }
        };

        httpUtil.postJson("http://api.shop.example/api/aftermarket/addaftermsg",
                jsonParams, new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                    }

                    // This request has no loading dialog and no failure handling, so a transport
                    // failure shows nothing.
                    @Override
                    public void onFailure(int arg0, String arg1, Throwable arg2) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int arg0, String arg1) {
                        MsLDialogUtil.remove();
                        // Only a non-positive result code is reported. A successful message posts
                        // no event and shows no toast.
                        AbResult re = new AbResult(arg1);
                        // 解析返回结果
                        if (re.getResultCode() <= 0) {
                            MsLToastUtil.showTips(mContext, R.drawable.tips_error,
                                    re.getResultMessage());
                        }

                    }
                });
    }

    /**
     * Assigned in both constructors, and shared by the three requests in this class.
     */
    private AbHttpUtil httpUtil;

    /**
     * Holds the child views of one row so a recycled row skips the findViewById lookups. It is
     * stored as the row's tag and read back in getView.
     */
    static class ViewHolder {
        TextView tv_fAppState;
        TextView tv_afterNo;// 单号
        ImageView itemsIcon;
        TextView tv_fprvname;// 所属门店
        TextView tv_username;// 用户名
        TextView order_goods_num;// 件数
        Button btn_after_cancel; // 取消
        Button btn_after_msg; // 售后信息
        Button btn_edit_after; // 编辑
        Button btn_after_submit; // 提交
        Button btn_after_not;// 不受理
        Button btn_after_ok;// 点击解决问题 已完成
        TextView tv_fCrDate;
        LinearLayout l_order_goods;
    }

}
