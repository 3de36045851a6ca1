/*
 * Lists the store's seckill (flash-sale) activities and drives their management actions from a
 * per-row popup menu. getView fills each row with the image, names, booked count, date range,
 * prices and a status label. The menu icon opens initPopWindow, which builds the menu items and
 * maps the tapped position to an action. Those actions open another screen, share a link, or go
 * through SeckillDialog to confirm before UpdateSeckillState or DelSeckill posts JSON to the
 * server. After a successful post, a MessageEvent with which 1003 is sent over EventBus so that a
 * subscriber can reload the list. The adapter itself never changes mList.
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
import com.fennovo.dsdx.activity.news.AddSecKillActivity;
import com.fennovo.dsdx.activity.news.SeckillReportForm;
import com.fennovo.dsdx.activity.news.SeckillShareQrCodeActivity;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.SeckillModel;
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
 * 秒杀列表Adapter
 */

public class SecKillAdapter extends BaseAdapter {
    private Context mContext;
    private List<SeckillModel> mList;
    /**
     * Shared HTTP helper used by both server calls.
     */
    private AbHttpUtil httpUtil;
    /**
     * Supplies the logged-in user, the web base URL and the store name used in requests, sharing
     * and menu rights.
     */
    private MyApplication application;

    public SecKillAdapter(Context context, List<SeckillModel> list) {
        this.mContext = context;
        this.mList = list;
        application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(context);
    }

    @Override
    public int getCount() {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Rows are inflated and their views looked up only once. Recycled rows take the holder
            // from the view tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_seckill_list, parent, false);
            holder = new ViewHolder();
            holder.iv_seckill = (ImageView) convertView.findViewById(R.id.iv_seckill);
            holder.tv_seckill_gname = (TextView) convertView.findViewById(R.id.tv_seckill_gname);
            holder.txt_seckill_ycount = (TextView) convertView.findViewById(R.id.txt_seckill_ycount);
            holder.txt_seckill_state = (TextView) convertView.findViewById(R.id.txt_seckill_state);
            holder.txt_seckill_time = (TextView) convertView.findViewById(R.id.txt_seckill_time);
            holder.tv_seckill_oprice = (TextView) convertView.findViewById(R.id.tv_seckill_oprice);
            holder.img_goods_menu_logo = (ImageView) convertView.findViewById(R.id.img_goods_menu_logo);
            holder.tv_seckill_price = (TextView) convertView.findViewById(R.id.tv_seckill_price);
            holder.tv_seckill_goodsname = (TextView) convertView.findViewById(R.id.tv_seckill_goodsname);
            holder.tv_seckill_skuname = (TextView) convertView.findViewById(R.id.tv_seckill_skuname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SeckillModel mgoods = mList.get(position);
        // The thumbnail field can hold several pipe-separated URLs, and only the first is shown.
        // For example, "a.jpg|b.jpg" gives "a.jpg". The backslashes are needed because split takes
        // a regex and "|" alone would split between every character.
        String url = mgoods.getGoods_images_thum_220().split("\\|")[0];
        // An empty first URL falls back to the loading drawable, so a recycled row does not keep
        // another item's image.
        if (!MsLStrUtil.isEmpty(url)) {
            UILUtils.displayImageWithLoadingPicture1(url, holder.iv_seckill, R.drawable.loading_200x200);
        } else {
            holder.iv_seckill.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        }

        holder.tv_seckill_gname.setText(mgoods.getName());
        holder.tv_seckill_goodsname.setText("产品：" + mgoods.getGoods_name());
        holder.tv_seckill_skuname.setText("规格：" + mgoods.getSpecnames());
        holder.txt_seckill_ycount.setText("已定：" + mgoods.getLcount() + "件");
        // Shows the activity period as "begin~end". Each time is first reduced to a yyyy-MM-dd
        // string and then reformatted by DatetimeFormate2.
        holder.txt_seckill_time.setText(CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(mgoods.getActivity_beginTime(),
                "yyyy-MM-dd")) + "~" + CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(mgoods.getActivity_endTime(),
                "yyyy-MM-dd")));
        holder.tv_seckill_oprice.setText("原价：" + NumberUtils.formatPrice1(mgoods.getGoods_price()));
        holder.tv_seckill_price.setText(NumberUtils.formatPrice(mgoods.getActivity_price()));

        // state 1 means the activity is not yet listed and takes priority over the timing state.
        // Any other state shows the state1 timing label.
        if (mgoods.getState() == 1) {
            holder.txt_seckill_state.setText("待上架");
            holder.txt_seckill_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_red2));
        } else {
            // state1 values 1, 2 and 3 map to not started, in progress and ended, each with its
            // own background. Other values leave the label and background unchanged.
            switch (mgoods.getState1()) {
                case 1:
                    holder.txt_seckill_state.setText("未开始");
                    holder.txt_seckill_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_green5));
                    break;
                case 2:
                    holder.txt_seckill_state.setText("进行中");
                    holder.txt_seckill_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_red1));
                    break;
                case 3:
                    holder.txt_seckill_state.setText("已结束");
                    holder.txt_seckill_state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_selector_orange2));
                    break;
                default:
                    break;
            }
        }

        holder.img_goods_menu_logo.setVisibility(View.VISIBLE);
        // The listener is reset on each bind so that the menu acts on this row's current model.
        holder.img_goods_menu_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow(v, mgoods);
            }
        });

        return convertView;
    }

    /**
     * Builds and shows the action menu for one activity. The click positions 0 to 6 match the
     * order in which items are added below: view, share, poster, report, edit, list or unlist,
     * delete. Positions 3 to 6 exist only for admins, so non-admins can reach only the first three
     * actions.
     */
    private void initPopWindow(View v, final SeckillModel model) {
        TitlePopup mTitlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        // "View" opens the same edit screen with tag 1. Plain edit (case 4) sends
                        // no tag.
                        Intent intent = new Intent(mContext, AddSecKillActivity.class);
                        intent.putExtra("model", model);
                        intent.putExtra("tag", 1);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        // Builds the share link from the application web base URL, the activity
                        // id, the store id and the user's account.
                        String shareUrl = application.weburl2 + "seckillDetails.aspx?id=" +
                                model.getId() + "&tostore=" + application.mUser.getStore_id() + "&usercode=" + application.mUser.getUser_acct();
                        ShareUtils.showShare(mContext, null, true,
                                application.Cstore_name, "店铺又有新活动啦，快点击参与！",
                                application.mUser.getStore_logo(), shareUrl);
                        break;
                    case 2:
                        Intent intent2 = new Intent(mContext, SeckillShareQrCodeActivity.class);
                        intent2.putExtra("model", model);
                        mContext.startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(mContext, SeckillReportForm.class);
                        intent3.putExtra("id", model.getId());
                        mContext.startActivity(intent3);
                        break;
                    case 4:
                        // Editing is refused in this order: activity ended (state1 3), activity
                        // listed (state 0), or anyone has already booked (lcount above 0). Only an
                        // unlisted, unbooked activity that has not ended opens the editor.
                        if (model.getState1() == 3) {
                            MsLToastUtil.showToast("活动已结束不能编辑");
                            return;
                        }
                        if (model.getState() == 0) {
                            MsLToastUtil.showToast("活动上架不能编辑");
                            return;
                        }
                        if (model.getLcount() > 0) {
                            MsLToastUtil.showToast("活动已有人参与不能编辑");
                            return;
                        }
                        Intent intent4 = new Intent(mContext, AddSecKillActivity.class);
                        intent4.putExtra("model", model);
                        mContext.startActivity(intent4);
                        break;
                    case 5:
                        // Matches the menu label. A listed activity (state 0) gets the unlist
                        // dialog (type 1), and an unlisted one gets the list dialog (type 0).
                        if (model.getState() == 0) {
                            SeckillDialog(model.getId(), 1);
                        } else {
                            SeckillDialog(model.getId(), 0);
                        }
                        break;
                    case 6:
                        SeckillDialog(model.getId(), 2);
                        break;

                    default:
                        break;
                }

            }
        });
        mTitlePopup.addAction(new ActionItem(mContext, "查看", R.mipmap.view_menu_icon));
        mTitlePopup.addAction(new ActionItem(mContext, "分享", R.mipmap.share_menu_icon));
        mTitlePopup.addAction(new ActionItem(mContext, "海报", R.mipmap.poster_menu_icon));
        // Report, edit, list/unlist and delete are added only when the user is an admin.
        if (application.mUser.getIsadmin() == 1) {
            mTitlePopup.addAction(new ActionItem(mContext, "报表", R.mipmap.rfrom_menu_icon));
            mTitlePopup.addAction(new ActionItem(mContext, "编辑", R.mipmap.edit_menu_icon));
            // The label follows the same state test as case 5: "上架" (list) for state 1, otherwise
            // "下架" (unlist).
            if (model.getState() == 1) {
                mTitlePopup.addAction(new ActionItem(mContext, "上架", R.mipmap.sxj_menu_icon));
            } else {
                mTitlePopup.addAction(new ActionItem(mContext, "下架", R.mipmap.sxj_menu_icon));
            }
            mTitlePopup.addAction(new ActionItem(mContext, "删除", R.mipmap.del_menu_icon));
        }
        mTitlePopup.show(v, 0);
    }

    static class ViewHolder {
        ImageView iv_seckill;
        TextView tv_seckill_gname;
        TextView txt_seckill_ycount;
        TextView txt_seckill_state;
        TextView txt_seckill_time;
        TextView tv_seckill_oprice;
        ImageView img_goods_menu_logo;
        TextView tv_seckill_price;
        TextView tv_seckill_goodsname;
        TextView tv_seckill_skuname;
    }

    /**
     * Shows a confirm dialog for one activity. type 0 confirms listing, type 1 unlisting and type
     * 2 deletion. The confirm button closes the dialog and then runs the matching server call, and
     * cancel only closes it.
     */
    public void SeckillDialog(final int id, final int type) {
        View dialogviews = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(dialogviews, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView title_update = (TextView) dialogviews.findViewById(R.id.title_update_choices);
        title_update.setText("提示");
        TextView tv_content = (TextView) dialogviews.findViewById(R.id.tv_dialog_update_content);
        switch (type) {
            case 0:
                tv_content.setText("秒杀/活动上架后即可在微商城展示，确认上架？");
                break;
            case 1:
                tv_content.setText("秒杀/活动下架后将不在微商城展示，确认下架？");
                break;
            case 2:
                tv_content.setText("确认要删除该秒杀活动吗？");
                break;
            default:
                break;
        }

        Button left_btn = (Button) dialogviews.findViewById(R.id.left_btn_update);
        left_btn.setText("确定");
        Button right_btn = (Button) dialogviews.findViewById(R.id.right_btn_update);
        right_btn.setText("取消");
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                switch (type) {
                    case 0:
                        // Listing sends state 0 and unlisting sends state 1. These are the same
                        // state values the list uses, where 1 means waiting to be listed.
                        UpdateSeckillState(id, 0);
                        break;
                    case 1:
                        UpdateSeckillState(id, 1);
                        break;
                    case 2:
                        DelSeckill(id);
                        break;
                    default:
                        break;
                }
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });

    }

    /**
     * Asks the server to delete activity id for the current store and user. The reply is handled
     * the same way as in UpdateSeckillState.
     */
    private void DelSeckill(final int id) {
        // The JSON body is built when the request reads getJson. That is when the store and user
        // ids are taken from the current application user.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> jsonMap = new HashMap<>();
                jsonMap.put("id", String.valueOf(id));
                jsonMap.put("store_id", String.valueOf(application.mUser.getStore_id()));
                jsonMap.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(jsonMap);
            }
        };
        String url = "https://apis.store.example/api/seckill/delseckill";
        // onStart shows a loading dialog. Each of onSuccess and onFailure closes it before showing
        // its tip, so the dialog does not stay open after a reply.
        httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                //显示进度框
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // A result code above 0 counts as success. Zero or negative shows the server's
                // message as an error.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
                    // Event 1003 tells any EventBus subscriber that seckill data changed. This
                    // adapter does not refresh mList itself.
                    MessageEvent event = new MessageEvent("更新秒杀数据");
                    event.setWhich(1003);
                    EventBus.getDefault().post(event);
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // Any transport failure shows a generic network error, whatever the status code.
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Sends the new state (0 listed, 1 unlisted) for activity id, along with the current store and
     * user ids. On a positive result code it shows the server message and posts the same refresh
     * event as deletion.
     */
    private void UpdateSeckillState(final int id, final int state) {
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> jsonMap = new HashMap<>();
                jsonMap.put("id", String.valueOf(id));
                jsonMap.put("state", String.valueOf(state));
                jsonMap.put("store_id", String.valueOf(application.mUser.getStore_id()));
                jsonMap.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(jsonMap);
            }
        };
        String url = "https://apis.store.example/api/seckill/updateseckillstate";
        httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                //显示进度框
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
                    MessageEvent event = new MessageEvent("更新秒杀数据");
                    event.setWhich(1003);
                    EventBus.getDefault().post(event);
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });

    }

}
