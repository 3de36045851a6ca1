/*
 * Binds a list of order rows for the store's evaluation management screen. Each row shows order
 * data and either the buyer's review or a button to share a review link. getView fills a recycled
 * row from one EvaluationMgModel and wires click handlers. Those handlers start detail screens,
 * open a popup or bottom sheet, or post JSON through the shared AbHttpUtil. Every successful
 * change posts a refresh MessageEvent on the default EventBus so that listeners can reload the
 * list. Context, the application's logged-in user and the image cell width wh are shared by all
 * methods.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.activity.news.EvaluationDetailActivity;
import com.fennovo.dsdx.activity.news.RedERechargeActivity;
import com.fennovo.dsdx.activity.news.UserOrderDetailActivity;
import com.fennovo.dsdx.adapter.ImageGridViewAdapter;
import com.fennovo.dsdx.adapter.MyGridView;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.news.EvaluationDetailModel;
import com.fennovo.dsdx.model.news.EvaluationMgModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the list by reference, so callers that change the list must call notifyDataSetChanged
 * themselves; getView reads mList directly on every bind.
 */
public class EvaluationMgAdapter extends BaseAdapter {
    private Context mContext;
    private List<EvaluationMgModel> mList;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    /**
     * Replaced on each initInfoImages call, so it only ever refers to the most recently bound
     * image grid.
     */
    private ImageGridViewAdapter imagesAdapter;
    /**
     * Width in pixels of one image cell, derived once from the screen width. For example, a 1080
     * px screen where Dp2Px(99) gives 297 yields (1080 - 297) / 3 = 261.
     */
    private int wh;

    public EvaluationMgAdapter(Context context, List<EvaluationMgModel> list) {
        this.mContext = context;
        this.mList = list;
        DisplayMetrics metric = AbAppUtil.getDisplayMetrics(context);
        int screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        // Integer division drops the remainder, so three cells can be up to 2 px narrower than the
        // space left.
        wh = (screenWidth - CommonUtil.Dp2Px(mContext, 99)) / 3;
        this.application = MyApplication.getApplicationInstance();
        this.httpUtil = AbHttpUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the list view asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the holder is built once per inflated view and stored as its tag.
        // Because a reused row keeps its old visibility, text and listeners, every branch below
        // has to set each of them again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluationmg_list, parent, false);
            holder = new ViewHolder();
            holder.layout_order = convertView.findViewById(R.id.layout_order);
            holder.iv_order_goods_pic = (ImageView) convertView.findViewById(R.id.iv_order_goods_pic);
            holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.tv_oder_storename = (TextView) convertView.findViewById(R.id.tv_oder_storename);
            holder.tv_oder_username = (TextView) convertView.findViewById(R.id.tv_oder_username);
            holder.tv_order_goods_num = (TextView) convertView.findViewById(R.id.tv_order_goods_num);
            holder.order_price = (TextView) convertView.findViewById(R.id.tv_order_amount);
            holder.tv_share_ev = (TextView) convertView.findViewById(R.id.tv_share_ev);
            holder.img_user_logo = (ImageView) convertView.findViewById(R.id.img_user_logo);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.itemsCreatetime = (TextView) convertView.findViewById(R.id.tv_eval_time);
            holder.tv_uname = convertView.findViewById(R.id.tv_uname);
            holder.btn_ev_review = convertView.findViewById(R.id.btn_ev_review);
            holder.rate = convertView.findViewById(R.id.goods_evaluate_item_rate);
            holder.tv_satisfaction = (TextView) convertView.findViewById(R.id.tv_satisfaction);
            holder.tv_ev_content = convertView.findViewById(R.id.tv_ev_content);
            holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);
            holder.layout_eval = convertView.findViewById(R.id.layout_eval);
            holder.layout_ev_content = convertView.findViewById(R.id.layout_eval);
            holder.tv_ev_num = (TextView) convertView.findViewById(R.id.tv_ev_num);
            holder.img_ev_menu = (ImageView) convertView.findViewById(R.id.img_ev_menu);
            holder.tv_ev_show_statetag = (TextView) convertView.findViewById(R.id.tv_ev_show_statetag);
            holder.tv_ev_redep_tag = (TextView) convertView.findViewById(R.id.tv_ev_redep_tag);
            holder.tv_ev_toppingtag = (TextView) convertView.findViewById(R.id.tv_ev_toppingtag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EvaluationMgModel model = mList.get(position);
        // Takes the first entry of a '|' separated thumbnail list, e.g. "a.jpg|b.jpg" gives
        // "a.jpg". An empty string splits to a single "" entry, so the empty check below shows the
        // placeholder instead.
        final String goods_pic = model.getGoods_images_thum_220().split("\\|")[0];
        if (!MsLStrUtil.isEmpty(goods_pic))
            UILUtils.displayGlideImageRounded(mContext, goods_pic, holder.iv_order_goods_pic, 20);
        else
            holder.iv_order_goods_pic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        // Label text reads "Order no.:" followed by the number.
        holder.tv_order_no.setText("订单号：" + model.getOrder_no());
        // The store name is blanked on every bind so a recycled row never keeps an old value.
        holder.tv_oder_storename.setText("");
        holder.tv_oder_username.setText(model.getName());//客户的名字显示
        // Shows "Total: N items" built from the goods count.
        holder.tv_order_goods_num.setText("合计：" + model.getGoods_num() + "件商品");
        holder.order_price.setText(NumberUtils.formatPrice(model.getFinal_amount()));
        // The listener is reattached on every bind so it captures this position's model rather
        // than the one the recycled view last showed.
        holder.layout_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserOrderDetailActivity.class);
                intent.putExtra("order_id", model.getOrder_id());
                intent.putExtra("store_name", "");
                mContext.startActivity(intent);
            }
        });
        // The review section is shown only when the status is 1 and a detail object exists. Status
        // 1 with a null detail falls through to the share branch.
        if (model.getEvaluation_status() == 1 && model.getDetail() != null) {
            //已评论
            holder.tv_share_ev.setVisibility(View.GONE);
            holder.layout_eval.setVisibility(View.VISIBLE);
            final EvaluationDetailModel dmodel = model.getDetail();
            //我的评论显示
            if (!MsLStrUtil.isEmpty(dmodel.getUser_avatar()))
                UILUtils.displayGlideImage(mContext, dmodel.getUser_avatar(), holder.img_user_logo);
            else
                holder.img_user_logo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
            holder.tv_user_name.setText(dmodel.getBuyer_name());
            holder.itemsCreatetime.setText(CommonDateUtil.getStringByFormat1(dmodel.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
            // The orderer's name is shown only for order_from 1 or 2. Otherwise it is cleared so
            // the row does not keep text from an earlier bind.
            if (model.getOrder_from() == 1 || model.getOrder_from() == 2){
                holder.tv_uname.setText("下单人：" + model.getUser_name());
            } else {
                holder.tv_uname.setText("");
            }
            // getScores feeds the rating bar directly, and getScores_name supplies the text beside
            // it.
            holder.rate.setRating(dmodel.getScores());
            holder.tv_satisfaction.setText(dmodel.getScores_name());
            holder.tv_ev_content.setText(dmodel.getContent());
            // With ev_num 3 and fAppState 0 the label reads "共有3条评价请查看全部评价后审核>" (3 reviews in all,
            // view them all before approving). With fAppState 1 the suffix is empty. A count of 0
            // or less hides the label.
            if (model.getEv_num() > 0) {
                holder.tv_ev_num.setVisibility(View.VISIBLE);
                String state = "";
                if (dmodel.getfAppState() == 0) {
                    state = "请查看全部评价后审核>";
                }
                holder.tv_ev_num.setText("共有" + model.getEv_num() + "条评价" + state);
            } else {
                holder.tv_ev_num.setVisibility(View.GONE);
            }
            // The count label and the content area open the same detail screen for the order. The
            // extra type=1 is added only when fAppState is 1.
            holder.tv_ev_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EvaluationDetailActivity.class);
                    intent.putExtra("order_id", model.getOrder_id());
                    if (dmodel.getfAppState() == 1)
                        intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                }
            });

            holder.layout_ev_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EvaluationDetailActivity.class);
                    intent.putExtra("order_id", model.getOrder_id());
                    if (dmodel.getfAppState() == 1)
                        intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                }
            });
            // fAppState 1 shows the red-packet tag and the overflow menu and hides the review
            // button. Any other value does the reverse, so exactly one of the menu and the review
            // button is visible.
            if (dmodel.getfAppState() == 1) {
                holder.tv_ev_redep_tag.setVisibility(View.VISIBLE);
                holder.img_ev_menu.setVisibility(View.VISIBLE);
                holder.btn_ev_review.setVisibility(View.GONE);
                // isrede 1 gives a green "sent" tag. Any other value gives a red "not sent" tag.
                if (dmodel.getIsrede() == 1) {
                    holder.tv_ev_redep_tag.setText("已发红包");
                    holder.tv_ev_redep_tag.setTextColor(ContextCompat.getColor(mContext, R.color.green_qr_menu));
                    holder.tv_ev_redep_tag.setBackgroundResource(R.drawable.button_selector_green9);
                } else {
                    holder.tv_ev_redep_tag.setText("未发红包");
                    holder.tv_ev_redep_tag.setTextColor(ContextCompat.getColor(mContext, R.color.red_qr));
                    holder.tv_ev_redep_tag.setBackgroundResource(R.drawable.button_selector_red4);
                }
                holder.img_ev_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPopWindow(v, model);
                    }
                });
            } else {
                holder.tv_ev_redep_tag.setVisibility(View.GONE);
                holder.img_ev_menu.setVisibility(View.GONE);
                holder.btn_ev_review.setVisibility(View.VISIBLE);
                holder.btn_ev_review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the order id is passed. The chosen display status is sent by
                        // UpdateStatus.
                        Evreview(model.getOrder_id());
                    }
                });
            }
        } else {
            //未评论
            holder.tv_share_ev.setVisibility(View.VISIBLE);
            // Not reviewed yet: the review section is hidden and the share action is offered
            // instead.
            holder.layout_eval.setVisibility(View.GONE);
            holder.tv_share_ev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link combines the application's base web URL with the order id, the
                    // store id and the user account. It also appends the current time in
                    // milliseconds, so every generated link is different.
                    String url = application.weburl1 + "UI/order/evaluateOrderList.aspx?order_id=" + model.getOrder_id() + "&tostore=" + application.mUser.getStore_id() + "&usercode=" + application.mUser.getUser_acct() + "&_v=" + System.currentTimeMillis();
                    // Shares through the channel named by the string, using the store name as the
                    // title, a fixed prompt asking the customer to tap and confirm the order, and
                    // the first thumbnail as the image. That thumbnail may be the empty string.
                    ShareUtils.showNewsShare(mContext, "Wechat", true, application.mUser.getStore_name(), "您好！请点击并确认订单！", goods_pic, url);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        LinearLayout layout_order;
        ImageView iv_order_goods_pic; //商品图片
        TextView tv_order_no;
        TextView tv_oder_storename;
        TextView tv_oder_username;
        TextView tv_order_goods_num;
        TextView order_price;
        TextView tv_share_ev;
        ImageView img_user_logo;
        TextView tv_user_name;
        TextView itemsCreatetime;
        TextView tv_uname;
        Button btn_ev_review;
        RatingBar rate;//用户评分
        TextView tv_satisfaction;
        TextView tv_ev_content;//评语
        MyGridView gv_images;//评价图片列表
        LinearLayout layout_eval;//评价栏目
        LinearLayout layout_ev_content;//评价内容
        TextView tv_ev_num;//条数
        ImageView img_ev_menu;//菜单
        TextView tv_ev_show_statetag;//展示状态
        TextView tv_ev_redep_tag;//是否发红包
        TextView tv_ev_toppingtag;//是否置顶
        RelativeLayout rl4;
    }

    /**
     * 处理评价中的图片显示
     *
     * @param mgv
     * @param imageUrl
     */
    public void initInfoImages(MyGridView mgv, String imageUrl) {
        // Null or empty input returns at once, leaving the grid's existing adapter and size
        // unchanged.
        if (imageUrl != null && !imageUrl.equals("")) {
            final String[] imgs = imageUrl.split("\\|");
            List<String> list = new ArrayList<String>();
            int gridWidth = 0;
            for (int i = 0; i < imgs.length; i++) {
                list.add(imgs[i]);
            }
            // One image gives a single column one cell wide. Two to six images give three columns
            // with two 2 dp gaps; for example, wh 261 and Dp2Px(2) = 6 give 261 * 3 + 12 = 795.
            // Counts above six hit default, so gridWidth stays 0 and the column count is not set.
            switch (imgs.length) {
                case 1:
                    gridWidth = this.wh;
                    mgv.setNumColumns(1);
                    break;
                case 2:
                case 4:
                    gridWidth = this.wh * 3 + CommonUtil.Dp2Px(mContext, 2) * 2;
                    mgv.setNumColumns(3);
                    break;
                case 3:
                case 5:
                case 6:
                    gridWidth = this.wh * 3 + CommonUtil.Dp2Px(mContext, 2) * 2;
                    mgv.setNumColumns(3);
                    break;
                default:
                    break;
            }
            // The params type assumes the grid sits inside a LinearLayout. The height wraps the
            // grid's rows.
            mgv.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            // A new adapter is built on each call from a fresh copy of the split URLs.
            imagesAdapter = new ImageGridViewAdapter(mContext, list);
            mgv.setAdapter(imagesAdapter);
            // A tap passes the tapped position and the whole URL array to ShowBigPic.
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an Activity.
            mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                               mContext.startActivity(new Intent(mContext, ShowBigPic.class)
                                                       .putExtra("position", position).putExtra("resUrl", imgs)
                                                       .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                           }
                                       }

            );
        }
    }

    /**
     * Builds the overflow menu for a reviewed row. Item 0, "display settings", is always added.
     * Item 1, "send red packet", is added only while isrede is 0, so position 1 is clickable only
     * when no packet has been sent. getView wires this only in the reviewed branch, where
     * getDetail() is non-null.
     */
    private void initPopWindow(View v, final EvaluationMgModel model) {
        final TitlePopup titlePopup = new TitlePopup(mContext,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        // Opens the evaluation detail screen for the order, always with type=1.
                        Intent intent = new Intent(mContext, EvaluationDetailActivity.class);
                        intent.putExtra("order_id", model.getOrder_id());
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        //发红包
                        ShowNotice(model.getDetail().getUser_id(), model.getOrder_id());
                        break;
                }
            }
        });
        titlePopup.addAction(new ActionItem(mContext, "展示设置"));
        if (model.getDetail().getIsrede() == 0)
            titlePopup.addAction(new ActionItem(mContext, "发红包"));
        titlePopup.show(v, 0);
    }

    /**
     * Asks for confirmation before sending a red packet. Cancel only closes the dialog. Confirm
     * closes it and then calls sendredpacket, whose onStart opens the loading dialog.
     */
    private void ShowNotice(final int user_id, final int order_id) {
        View cusnotice = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        // The dialog is shown before its texts are set. The setText calls below still apply
        // because they change the same inflated view.
        MsLDialogUtil.showDialog(cusnotice, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView tv_title_update = (TextView) cusnotice.findViewById(R.id.title_update_choices);
        TextView tv_content = (TextView) cusnotice.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_content2 = (TextView) cusnotice.findViewById(R.id.tv_dialog_notice_content2);
        tv_title_update.setText("发红包");
        tv_content.setText("您确定要发送红包吗？");
        tv_content2.setText("");
        Button leftbtn = (Button) cusnotice.findViewById(R.id.left_btn_notice);
        Button rightbtn = (Button) cusnotice.findViewById(R.id.right_btn_notice);
        leftbtn.setText("取消");
        rightbtn.setText("确定");
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                sendredpacket(user_id, order_id);
            }
        });
    }

    /**
     * Offers two choices in a bottom sheet. Key 0 sends status 1 (display the review), and any
     * other key sends status 0 (hide it).
     */
    private void Evreview(final int order_id) {
        final String[] strs = new String[]{"展示评论", "不展示评论"};
        BottomDialog bottomDialog = BottomDialog.getInstance(mContext, strs);
        bottomDialog.setIObjectListener(new IObjectListener() {
            @Override
            public void SelectCallBack(Object o) {
                KeyValueModel model = (KeyValueModel) o;
                switch (model.getmKey()) {
                    case 0://展示评论
                        UpdateStatus(order_id, 1);
                        break;
                    default://不展示评论
                        UpdateStatus(order_id, 0);
                        break;
                }

            }
        });
        bottomDialog.show();
    }

    /**
     * 评价状态:(0=不展示,1=展示)
     *
     * @param order_id
     * @param _status
     */
    private void UpdateStatus(final int order_id, final int _status) {
        // The JSON is built in getJson from the current user's id and store id, plus the order id
        // and chosen status, all as strings.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("order_id", String.valueOf(order_id));
                map.put("status", String.valueOf(_status));
                return AbJsonUtil.toJson(map);
            }
        };
        String url = "http://apis.shop.example/api/evaluate/updatestatus";
        // The callbacks run in the order onStart, then onSuccess or onFailure, then onFinish. The
        // loading dialog opened in onStart is closed in both outcome handlers.
        httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // Only a result code above 0 posts the refresh event, with text "刷新" (refresh) and
                // which set to 1070. The server's message is shown as a toast whether or not the
                // change succeeded.
                if (result.getResultCode() > 0) {
                    MessageEvent event = new MessageEvent("刷新");
                    event.setWhich(1070);
                    EventBus.getDefault().post(event);
                }
                MsLToastUtil.showToast(result.getResultMessage());
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // On a network failure a fixed message is shown: request failed, try again later.
                MsLToastUtil.showToast("网络请求失败，请稍后重试");
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 发送红包
     */
    private void sendredpacket(final int user_id, final int order_id) {
        // The payload sends the current user and store, the reviewer's id as uid, the order id,
        // and a fixed type of "2".
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("uid", String.valueOf(user_id));
                map.put("order_id", String.valueOf(order_id));
                map.put("type", "2");
                return AbJsonUtil.toJson(map);
            }
        };
        String url = "http://apis.shop.example/api/rederecharge/sendredpacket";
        httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int i, String s) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(s);
                // A code above 0 refreshes listeners and shows a success tip. A code of exactly -1
                // opens the recharge screen and toasts the server's message. Any other code,
                // including 0, shows an error tip with that message.
                if (result.getResultCode() > 0) {
                    MessageEvent event = new MessageEvent("刷新");
                    event.setWhich(1070);
                    EventBus.getDefault().post(event);
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
                } else if (result.getResultCode() == -1) {
                    Intent intent = new Intent(mContext, RedERechargeActivity.class);
                    mContext.startActivity(intent);
                    MsLToastUtil.showToast(result.getResultMessage());
                } else
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLDialogUtil.remove();
                // On failure an error tip says the red packet could not be sent, try again later.
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "红包发送失败，请稍后重试");
            }

            @Override
            public void onStart() {
                // Shows the loading dialog that both outcome callbacks later close.
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
