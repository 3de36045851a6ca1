/*
 * Lists group-buy activities, one row per AssembleModel, and gives each row a menu for viewing,
 * sharing, a poster, a report, editing, listing or unlisting, and deleting. getView fills a
 * recycled row and wires its menu icon to initPopWindow, which builds the menu for that row's
 * model. The list, unlist and delete actions first go through AssembleDialog for confirmation,
 * then to DelAssemble or UpdateAssembleState, which post JSON to the server. Neither request
 * changes mList; on success they post a MessageEvent with which 1003, and whoever receives that
 * event reloads the list. Current user and store data come from the shared MyApplication instance.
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
import com.fennovo.dsdx.activity.news.AddAssembleActivity;
import com.fennovo.dsdx.activity.news.AssembleReportForm;
import com.fennovo.dsdx.activity.news.AssembleShareQrCodeActivity;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AssembleModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 拼团Adapter
 *
 */

public class AssembleAdapter extends BaseAdapter {
    /**
     * The caller's list reference is stored, not copied, so the caller's later changes show once
     * the adapter is told the data changed. A null list counts as empty in getCount.
     */
    private List<AssembleModel> mList;
    private Context mContext;
    private MyApplication application;
    /**
     * One HTTP helper, fetched in the constructor, is reused for every delete or state request
     * this adapter sends.
     */
    private AbHttpUtil httpUtil;

    public AssembleAdapter(Context mContext, List<AssembleModel> mlist) {
        this.mContext = mContext;
        this.mList = mlist;
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position itself serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its views looked up only when no recycled view is offered. The
        // ViewHolder stored as the tag lets later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_assemble_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_assemble = (ImageView) convertView.findViewById(R.id.iv_assemble);
            viewHolder.tv_assemble_gname = (TextView) convertView.findViewById(R.id.tv_assemble_gname);
            viewHolder.txt_assemble_ycount = (TextView) convertView.findViewById(R.id.txt_assemble_ycount);
            viewHolder.txt_assemble_state = (TextView) convertView.findViewById(R.id.txt_assemble_state);
            viewHolder.txt_assemble_time = (TextView) convertView.findViewById(R.id.txt_assemble_time);
            viewHolder.tv_assemble_oprice = (TextView) convertView.findViewById(R.id.tv_assemble_oprice);
            viewHolder.img_goods_menu_logo = (ImageView) convertView.findViewById(R.id.img_goods_menu_logo);
            viewHolder.tv_assemble_price = (TextView) convertView.findViewById(R.id.tv_assemble_price);
            viewHolder.tv_assemble_goodsname = (TextView) convertView.findViewById(R.id.tv_assemble_goodsname);
            viewHolder.tv_assemble_skuname = (TextView) convertView.findViewById(R.id.tv_assemble_skuname);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AssembleModel assemble = mList.get(position);

        String url = assemble.getGoods_images_thum_220();
        // The thumbnail field may hold several image addresses joined by "|", and only the first
        // is shown: "a.jpg|b.jpg" displays "a.jpg". An empty field splits to one empty string and
        // falls to the placeholder branch.
        url = url.split("\\|")[0];
        if (!MsLStrUtil.isEmpty(url))
            UILUtils.displayImageWithLoadingPicture1(url, viewHolder.iv_assemble, R.drawable.loading_200x200);
        else
            viewHolder.iv_assemble.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.loading_200x200));

        viewHolder.tv_assemble_gname.setText(assemble.getName());
        viewHolder.tv_assemble_goodsname.setText("产品：" + assemble.getGoods_name());

        viewHolder.tv_assemble_skuname.setText("规格：" + assemble.getSpecnames());
        // getLcount is the number of items already bought in the group. The same value blocks
        // editing in the menu when it is above zero.
        viewHolder.txt_assemble_ycount.setText("已拼" + assemble.getLcount() + "件");
        String starttime = CommonDateUtil.getStringByFormat1(assemble.getActivity_beginTime(), "yyyy-MM-dd");
        starttime = CommonUtil.DatetimeFormate2(starttime);
        String endtime = CommonDateUtil.getStringByFormat1(assemble.getActivity_endTime(), "yyyy-MM-dd");
        endtime = CommonUtil.DatetimeFormate2(endtime);
        // Start and end dates are each cut to a day, passed through the shared date formatter, and
        // joined with "~".
        viewHolder.txt_assemble_time.setText(starttime + "~" + endtime);

        viewHolder.tv_assemble_oprice.setText("原价：" + NumberUtils.formatPrice1(assemble.getGoods_price()));
        viewHolder.tv_assemble_price.setText(NumberUtils.formatPrice(assemble.getActivity_price()));

        // State 1 means not yet listed, and it overrides the time phase: such a row shows 待上架
        // whatever state1 holds. Other rows show state1, where 1 is not started, 2 running and 3
        // ended, each with its own background.
        if (assemble.getState() == 1) {
            viewHolder.txt_assemble_state.setText("待上架");
            viewHolder.txt_assemble_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_red2));
        } else {
            switch (assemble.getState1()) {
                case 1:
                    viewHolder.txt_assemble_state.setText("未开始");
                    viewHolder.txt_assemble_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_green5));
                    break;
                case 2:
                    viewHolder.txt_assemble_state.setText("进行中");
                    viewHolder.txt_assemble_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_red1));
                    break;
                case 3:
                    viewHolder.txt_assemble_state.setText("已结束");
                    viewHolder.txt_assemble_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_orange2));
                    break;
            }
        }

        viewHolder.img_goods_menu_logo.setVisibility(View.VISIBLE);
        // The listener is set again on every bind, so a recycled row opens the menu for the model
        // now at this position, not for the one it first showed.
        viewHolder.img_goods_menu_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow(v, assemble);
            }
        });
        return convertView;
    }

    /**
     * @param view
     * @param model
     * @Description: 处理PopWindow的显示
     */
    private void initPopWindow(View view, final AssembleModel model) {
        // A new popup is built on each tap. The click position is the index of the action in the
        // order added below, so switch cases 0 to 6 must keep that order. Users whose isadmin is
        // not 1 get only the first three actions, positions 0 to 2.
        final TitlePopup titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                Intent intent;
                String url;
                switch (position) {
                    case 0:// 查看
                        intent = new Intent(mContext, AddAssembleActivity.class);
                        intent.putExtra("model", model);
                        // The view entry sends the model with tag 1. The edit entry at position 4
                        // sends the same model without that extra.
                        intent.putExtra("tag", 1);
                        mContext.startActivity(intent);
                        break;
                    case 1: {// 分享
                        // The share link joins the web base address with the activity id, the
                        // current store id and the user's account. It is shared with the store
                        // name and the store logo.
                        url = application.weburl2 + "groupDetail.aspx?id=" + model.getId() + "&tostore=" + application.mUser.getStore_id() + "&usercode=" + application.mUser.getUser_acct();
                        String logourl = application.mUser.getStore_logo();
                        ShareUtils.showShare(mContext, null, true, application.Cstore_name, "店铺又有新活动啦，快点击参与！", logourl, url);
                        break;
                    }
                    case 2: // 海报
                        intent = new Intent(mContext, AssembleShareQrCodeActivity.class);
                        intent.putExtra("model", model);
                        mContext.startActivity(intent);
                        break;
                    case 3: // 报表
                        intent = new Intent(mContext, AssembleReportForm.class);
                        intent.putExtra("id", model.getId());
                        mContext.startActivity(intent);
                        break;
                    case 4: // 编辑
                        // Editing is refused in this order: ended activity, then listed activity
                        // (state 0), then any participant. An activity that is both ended and
                        // listed gets only the ended message.
                        if (model.getState1() == 3) {
                            MsLToastUtil.showToast("活动已结束不能编辑");
                            return;
                        }
                        if (model.getState() == 0) {
                            MsLToastUtil.showToast("活动已上架不能编辑");
                            return;
                        }
                        if (model.getLcount() > 0) {
                            MsLToastUtil.showToast("活动已有人参与不能编辑");
                            return;
                        }
                        intent = new Intent(mContext, AddAssembleActivity.class);
                        intent.putExtra("model", model);
                        mContext.startActivity(intent);
                        break;
                    case 5: // 上下架
                        // The toggle asks for the opposite of the current state. A listed activity
                        // (state 0) opens the unlist dialog, type 1; any other state opens the
                        // list dialog, type 0. Example: state 1, shown as 上架 in the menu, leads to
                        // type 0 and then to a request with state 0.
                        if (model.getState() == 0) {
                            AssembleDialog(model.getId(), 1);
                        } else {
                            AssembleDialog(model.getId(), 0);
                        }
                        break;
                    case 6: // 删除
                        AssembleDialog(model.getId(), 2);
                        break;
                    default:
                        break;
                }
            }
        });
        titlePopup.addAction(new ActionItem(mContext, "查看", R.mipmap.view_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "分享", R.mipmap.share_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "海报", R.mipmap.poster_menu_icon));
        if (application.mUser.getIsadmin() == 1) {
            titlePopup.addAction(new ActionItem(mContext, "报表", R.mipmap.rfrom_menu_icon));
            titlePopup.addAction(new ActionItem(mContext, "编辑", R.mipmap.edit_menu_icon));
            // This label must agree with case 5: state 1 shows 上架, and any other state shows 下架.
            if (model.getState() == 1)
                titlePopup.addAction(new ActionItem(mContext, "上架", R.mipmap.sxj_menu_icon));
            else
                titlePopup.addAction(new ActionItem(mContext, "下架", R.mipmap.sxj_menu_icon));
            titlePopup.addAction(new ActionItem(mContext, "删除", R.mipmap.del_menu_icon));
        }
        titlePopup.show(view, 0);
    }

    /**
     * Shows a confirmation for one action on the activity id: type 0 lists, 1 unlists and 2
     * deletes. Any other type shows no message text, and its confirm button only closes the
     * dialog.
     */
    public void AssembleDialog(final int id, final int type) {
        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(dialogView, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        final TextView txt = (TextView) dialogView.findViewById(R.id.title_update_choices);
        txt.setText("提示");
        TextView tv_content = ((TextView) dialogView.findViewById(R.id.tv_dialog_update_content));

        switch (type) {
            case 0:// 上架
                tv_content.setText("拼团/活动上架后即可在微商城展示，确认上架？");
                break;
            case 1:// 下架
                tv_content.setText("拼团/活动下架后将不在微商城展示，确认下架？");
                break;
            case 2:// 删除
                tv_content.setText("确认要删除该拼团吗？");
                break;
        }

        final Button confirm = (Button) dialogView.findViewById(R.id.left_btn_update);
        confirm.setText("确定");
        final Button cancel = (Button) dialogView.findViewById(R.id.right_btn_update);
        cancel.setText("取消");
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                // The dialog type maps straight to the request. Types 0 and 1 are passed on as the
                // new state, and type 2 deletes.
                switch (type) {
                    case 0:// 上架
                        UpdateAssembleState(id, 0);
                        break;
                    case 1:// 下架
                        UpdateAssembleState(id, 1);
                        break;
                    case 2:// 删除
                        DelAssemble(id);
                        break;
                }
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog and sends nothing.
                MsLDialogUtil.removeDialog(mContext);
            }
        });
    }

    /**
     * 删除拼团
     *
     */
    private void DelAssemble(final int id) {
        // The body is built in getJson from the activity id and the current user's store and user
        // ids, each sent as a string.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, Object> maps = new HashMap<>();
                maps.put("id", String.valueOf(id));
                maps.put("store_id",String.valueOf(application.mUser.getStore_id()));
                maps.put("user_id",String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(maps);
            }
        };
        // The loading dialog opens in onStart and is closed in both onSuccess and onFailure, since
        // onFinish does nothing. A result code above zero counts as success. Zero or below shows
        // the server's own message as an error.
        httpUtil.postJson("https://api.shop.example/api/assemble/delassemble", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
                    // 提交成功，刷新我的拼团
                    MessageEvent messageEvent = new MessageEvent("更新拼团数据");
                    // Which 1003 marks a request to reload the group-buy data. EventBus
                    // subscribers act on it; this adapter does not refresh its own list.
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
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "删除失败，请稍后重试");
            }
        });
    }


    /**
     * 上下架拼团
     *
     * @param id    拼团ID
     * @param state 拼团状态 0:上架 1:下架
     */
    private void UpdateAssembleState(int id, int state) {
        // The request has the same shape as the delete, plus the new state sent as a string: 0
        // lists the activity and 1 unlists it.
        final AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, Object> maps = new HashMap<>();
                maps.put("id", String.valueOf(id));
                maps.put("state",String.valueOf(state));
                maps.put("store_id",String.valueOf(application.mUser.getStore_id()));
                maps.put("user_id",String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(maps);
            }
        };
        // Success and failure are handled as in DelAssemble, except for the failure text.
        httpUtil.postJson("https://api.shop.example/api/assemble/updateassemblestate", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());

                    // 提交成功，刷新我的拼团
                    MessageEvent messageEvent = new MessageEvent("更新拼团数据");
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
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "操作失败，请稍后重试");
            }
        });
    }

    /**
     * Holds one inflated row's views, so getView looks them up once per row, not once per bind.
     */
    static class ViewHolder {
        ImageView iv_assemble;
        TextView tv_assemble_gname;
        TextView tv_assemble_skuname;
        TextView tv_assemble_goodsname;
        TextView txt_assemble_state;
        TextView txt_assemble_ycount;
        TextView txt_assemble_time;
        TextView tv_assemble_oprice;
        TextView tv_assemble_price;
        ImageView img_goods_menu_logo;
    }
}
