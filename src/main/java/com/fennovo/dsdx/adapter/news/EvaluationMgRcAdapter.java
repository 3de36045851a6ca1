/*
 * Binds each row of the evaluation-review list for one order: goods picture, order number, buyer,
 * item count and price, then either the buyer's evaluation with review or red-packet controls, or
 * a share button that invites the buyer to evaluate. Clicks on a row open the order detail or
 * evaluation detail screens. The review button leads through Evreview's bottom dialog to
 * UpdateStatus, and the popup's red-packet item leads through ShowNotice's confirmation to
 * sendredpacket. Both requests build their JSON from the logged-in user held by MyApplication, and
 * on a positive result code they post the same refresh MessageEvent on EventBus so a subscriber
 * can reload the list.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.EvaluationDetailActivity;
import com.fennovo.dsdx.activity.news.RedERechargeActivity;
import com.fennovo.dsdx.activity.news.UserOrderDetailActivity;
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
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价审核
 */
public class EvaluationMgRcAdapter extends RecyclerView.Adapter<EvaluationMgRcAdapter.ViewHolder>{
    /**
     * Used to inflate views, load images, show dialogs and start activities; startActivity is
     * called without FLAG_ACTIVITY_NEW_TASK, so this needs to be an Activity context.
     */
    private Context mContext;
    /**
     * The caller's list, kept by reference rather than copied, so later changes to it show up only
     * after a notify call; getItemCount treats null as empty.
     */
    private List<EvaluationMgModel> mList;
    /**
     * Supplies mUser (user id, store id, name, logo, account) and weburl1 for the requests and
     * share links.
     */
    private MyApplication application;

    // RecyclerView的每一项的点击监听
    private OnItemClickListener onItemClickListener;
    /**
     * One HTTP helper shared by UpdateStatus and sendredpacket.
     */
    private AbHttpUtil httpUtil;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // RecyclerView的每一项的点击监听
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 构造函数
     */
    public EvaluationMgRcAdapter(Context mContext, List<EvaluationMgModel> mList) {
        this.mList = mList;
        application = MyApplication.getApplicationInstance();
        this.mContext = mContext;
        httpUtil = AbHttpUtil.getInstance(mContext);;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluationmg_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final EvaluationMgModel model = mList.get(position);
        // The thumbnail field is a '|'-separated list and only the first entry is shown, e.g.
        // "a.jpg|b.jpg" gives "a.jpg"; an empty field splits to a single empty string, so the
        // placeholder branch runs.
        String img = model.getGoods_images_thum_220().split("\\|")[0];
        if(!MsLStrUtil.isEmpty(img)){
            UILUtils.displayGlideImageRounded(mContext,img,holder.iv_order_goods_pic, 20);
        }else {
            holder.iv_order_goods_pic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
            // With no goods image, img falls back to the store logo; img is used afterwards only
            // as the share thumbnail in the non-evaluated branch.
            img = application.mUser.getStore_logo();
        }
        holder.tv_order_no.setText("订单号："+model.getOrder_no());
        holder.tv_oder_storename.setText("");
        holder.tv_oder_username.setText(model.getName());
        holder.tv_order_goods_num.setText("合计："+model.getGoods_num()+"件商品");
        // The order total is shown through NumberUtils.formatPrice rather than raw.
        holder.order_price.setText(NumberUtils.formatPrice(model.getFinal_amount()));
        // Opens the order detail screen for this row's order_id with an empty store_name extra.
        holder.layout_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserOrderDetailActivity.class);
                intent.putExtra("order_id", model.getOrder_id());
                intent.putExtra("store_name", "");
                mContext.startActivity(intent);
            }
        });
        // The evaluation block needs both status 1 and a non-null detail; status 1 without detail
        // falls to the share branch.
        if(model.getEvaluation_status()==1&&model.getDetail()!=null){
            holder.tv_share_ev.setVisibility(View.GONE);
            holder.layout_eval.setVisibility(View.VISIBLE);
            final EvaluationDetailModel dmodel = model.getDetail();

            if(!MsLStrUtil.isEmpty(dmodel.getUser_avatar())){
                UILUtils.displayGlideImage(mContext, dmodel.getUser_avatar(), holder.img_user_logo);
            }else {
                holder.img_user_logo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
            }

            holder.tv_user_name.setText(dmodel.getBuyer_name());
            // createtime is formatted for display as "yyyy-MM-dd HH:mm:ss".
            holder.itemsCreatetime.setText(CommonDateUtil.getStringByFormat1(dmodel.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
            // tv_uname shows the orderer only when order_from is 1 or 2. Otherwise it is cleared.
            if(model.getOrder_from()==1||model.getOrder_from()==2){
                holder.tv_uname.setText("下单人："+model.getUser_name());
            }else {
                holder.tv_uname.setText("");
            }
            holder.rate.setRating(dmodel.getScores());
            holder.tv_satisfaction.setText(dmodel.getScores_name());
            holder.tv_ev_content.setText(dmodel.getContent());
            // The unreviewed hint is added only when fAppState is 0, e.g. 3 evaluations and state
            // 0 give "共有3条评价请查看全部评价后审核>", while state 1 gives "共有3条评价".
            if(model.getEv_num()>0){
                holder.tv_ev_num.setVisibility(View.VISIBLE);
                String hint = "";
                if(dmodel.getfAppState()==0){
                    hint = "请查看全部评价后审核>";
                }
                holder.tv_ev_num.setText("共有"+model.getEv_num()+"条评价"+hint);
            }else {
                holder.tv_ev_num.setVisibility(View.GONE);
            }
            // The detail screen gets type 1 only for an approved evaluation (fAppState 1);
            // otherwise no type extra is sent.
            holder.tv_ev_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EvaluationDetailActivity.class);
                    intent.putExtra("order_id", model.getOrder_id());
                    if(dmodel.getfAppState()==1) {
                        intent.putExtra("type", 1);
                    }
                    mContext.startActivity(intent);
                }
            });

            // layout_ev_content is looked up with the same id as layout_eval, so this click covers
            // the whole evaluation block and opens the same screen as tv_ev_num.
            holder.layout_ev_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EvaluationDetailActivity.class);
                    intent.putExtra("order_id", model.getOrder_id());
                    if(dmodel.getfAppState()==1) {
                        intent.putExtra("type", 1);
                    }
                    mContext.startActivity(intent);
                }
            });
            // Both branches set the visibility of the red-packet tag, the menu icon and the review
            // button, so a rebound holder never keeps the other branch's controls.
            if(dmodel.getfAppState()==1){//审核通过
                holder.tv_ev_redep_tag.setVisibility(View.VISIBLE);
                holder.img_ev_menu.setVisibility(View.VISIBLE);
                holder.btn_ev_review.setVisibility(View.GONE);
                // isrede 1 shows the green "sent" tag; any other value shows the red "not sent"
                // tag.
                if (dmodel.getIsrede() == 1) {
                    holder.tv_ev_redep_tag.setText("已发红包");
                    holder.tv_ev_redep_tag.setTextColor(ContextCompat.getColor(mContext,R.color.green_qr_menu));
                    holder.tv_ev_redep_tag.setBackgroundResource(R.drawable.button_selector_green9);
                } else {
                    holder.tv_ev_redep_tag.setText("未发红包");
                    holder.tv_ev_redep_tag.setTextColor(ContextCompat.getColor(mContext,R.color.red_qr));
                    holder.tv_ev_redep_tag.setBackgroundResource(R.drawable.button_selector_red4);
                }
                // The menu exists only for approved evaluations, which also guarantees
                // initPopWindow a non-null detail.
                holder.img_ev_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPopWindow(v, model);
                    }
                });
            }else {
                holder.tv_ev_redep_tag.setVisibility(View.GONE);
                holder.img_ev_menu.setVisibility(View.GONE);
                // Unapproved evaluations get the review button, which asks whether to show or hide
                // the evaluation.
                holder.btn_ev_review.setVisibility(View.VISIBLE);
                holder.btn_ev_review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Evreview(model.getOrder_id());
                    }
                });
            }
        }else {
            // Orders without a shown evaluation get only the share button.
            holder.tv_share_ev.setVisibility(View.VISIBLE);
            holder.layout_eval.setVisibility(View.GONE);
            // Copied into a final local so the anonymous listener can capture it, since img may be
            // reassigned above.
            final String finalImg = img;
            holder.tv_share_ev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the evaluation link from weburl1, the order id, store id and user
                    // account; the current time in _v makes each generated link different.
                    String shareUrl = application.weburl1 + "UI/order/evaluateOrderList.aspx?order_id=" + model.getOrder_id()
                            + "&tostore=" + application.mUser.getStore_id() + "&usercode=" + application.mUser.getUser_acct()
                            + "&_v=" + System.currentTimeMillis() + "&isSend=1";
                    // Shares to Wechat with the store name as title and finalImg as the thumbnail.
                    ShareUtils.showNewsShare(mContext, "Wechat", true, application.mUser.getStore_name(), "您好！请点击进行产品评价，更有机会获得红包奖励！", finalImg, shareUrl);
                }
            });
        }

    }

    /**
     * Menu positions follow the order of addAction: 0 is always "展示设置", and 1 exists only when
     * isrede is 0, so position 1 always means sending a red packet.
     */
    private void initPopWindow(View view, final EvaluationMgModel model){
        final TitlePopup titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        // Opens the evaluation detail with type 1, matching how approved
                        // evaluations are opened from the row.
                        Intent intent = new Intent(mContext, EvaluationDetailActivity.class);
                        intent.putExtra("order_id",  model.getOrder_id());
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        // The red packet goes to the evaluation's author (detail user_id), not to
                        // the logged-in user.
                        ShowNotice(model.getDetail().getUser_id(), model.getOrder_id());
                        break;
                }
            }
        });
        titlePopup.addAction(new ActionItem(mContext, "展示设置"));
        if(model.getDetail().getIsrede()==0){
            titlePopup.addAction(new ActionItem(mContext, "发红包"));
        }
        // Anchors the popup to the tapped menu icon.
        titlePopup.show(view, 0);
    }

    /**
     * Inflates the shared notice layout, shows it through MsLDialogUtil with enter and exit
     * animators, then fills its title, text and buttons; cancel only closes it, and confirm closes
     * it and then calls sendredpacket.
     */
    private void ShowNotice(final int user_id , final int order_id){
        View view_notice = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(view_notice, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView show_title = (TextView) view_notice.findViewById(R.id.title_update_choices);
        TextView show_content = (TextView) view_notice.findViewById(R.id.tv_dialog_notice_content);
        TextView show_content2 = (TextView) view_notice.findViewById(R.id.tv_dialog_notice_content2);
        show_title.setText("发红包");
        show_content.setText("您确定要发送红包吗？");
        show_content2.setText("");
        Button left_btn = (Button) view_notice.findViewById(R.id.left_btn_notice);
        Button right_btn = (Button) view_notice.findViewById(R.id.right_btn_notice);
        left_btn.setText("取消");
        right_btn.setText("确定");
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                sendredpacket(user_id, order_id);
            }
        });
    }

    /**
     * Offers show or hide: the selected KeyValueModel's key 0 maps to status 1 (shown) and any
     * other key maps to status 0.
     */
    private void Evreview(final int order_id){
        String[] options = {"展示评论", "不展示评论"};
        BottomDialog bottomDialog = BottomDialog.getInstance(mContext, options);
        bottomDialog.setIObjectListener(new IObjectListener() {
            @Override
            public void SelectCallBack(Object object) {
                KeyValueModel kmodel = (KeyValueModel) object;
                if (kmodel.getmKey() == 0) {
                    UpdateStatus(order_id,1);
                } else {
                    UpdateStatus(order_id,0);
                }
            }
        });
        bottomDialog.show();
    }

    //改变评价的展示状态
    private void UpdateStatus(final int order_id,final int status){
        // The body carries user id, store id, order id and status, all as strings; the user fields
        // are read from mUser when getJson runs.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("order_id", String.valueOf(order_id));
                map.put("status", String.valueOf(status));
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("https://api.shop.example/api/evaluate/updatestatus", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The loading dialog opened here is removed in onSuccess and onFailure, since
                // onFinish does nothing.
                MsLDialogUtil.showloadingdialog(mContext,"载入中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // Only a positive result code posts the refresh event; the server's message is
                // toasted whatever the code.
                if(result.getResultCode()>0){
                    MessageEvent messageEvent = new MessageEvent("刷新");
                    // The same which value is used in sendredpacket, so one subscriber handles
                    // refreshes from both actions.
                    messageEvent.setWhich(1070);
                    EventBus.getDefault().post(messageEvent);
                }
                MsLToastUtil.showToast(result.getResultMessage());
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast("网络异常，请稍后重试");
            }
        });
    }

    //发红包
    private void sendredpacket(final int user_id ,final int order_id) {
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("uid", String.valueOf(user_id));
                map.put("order_id", String.valueOf(order_id));
                map.put("type", "2");
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("https://api.shop.example/api/rederecharge/sendredpacket", params, new AbStringHttpResponseListener() {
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
                AbResult model = new AbResult(content);
                // Three outcomes: a positive code refreshes the list and shows success tips; -1
                // opens RedERechargeActivity and toasts the message; any other code, e.g. 0, shows
                // error tips.
                if(model.getResultCode()>0){
                    MessageEvent messageEvent = new MessageEvent("刷新");
                    messageEvent.setWhich(1070);
                    EventBus.getDefault().post(messageEvent);
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success, model.getResultMessage());
                }else if(model.getResultCode()==-1){
                    Intent intent = new Intent(mContext, RedERechargeActivity.class);
                    mContext.startActivity(intent);
                    MsLToastUtil.showToast(model.getResultMessage());
                }else{
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, model.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast("网络异常，请稍后重试");
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        if(null==mList)return  0;
        return mList.size();
    }

    /**
     * Looks up every row view once, when the holder is created, so binding only sets values and
     * listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View rowView;
        ImageView iv_order_goods_pic ,img_ev_menu,img_user_logo;
        RelativeLayout rl4;
        LinearLayout layout_order ,layout_eval,layout_ev_content;
        TextView tv_order_no, tv_oder_storename,tv_ev_show_statetag
                , itemsCreatetime,order_price,tv_order_goods_num
                ,tv_ev_content,tv_ev_toppingtag,tv_ev_num
                ,tv_oder_username ,tv_share_ev,tv_user_name,tv_satisfaction
                ,tv_ev_redep_tag,tv_uname;

        Button btn_ev_review;
        RatingBar rate;
        MyGridView gv_images;

        public ViewHolder(View view) {
            super(view);
            rowView = view;
            layout_order = (LinearLayout) view.findViewById(R.id.layout_order);
            iv_order_goods_pic = (ImageView) view.findViewById(R.id.iv_order_goods_pic);
            tv_order_no = (TextView) view.findViewById(R.id.tv_order_no);
            tv_oder_storename = (TextView) view.findViewById(R.id.tv_oder_storename);
            tv_oder_username = (TextView) view.findViewById(R.id.tv_oder_username);
            tv_order_goods_num = (TextView) view.findViewById(R.id.tv_order_goods_num);
            // The price field is bound to the tv_order_amount view.
            order_price = (TextView) view.findViewById(R.id.tv_order_amount);
            tv_share_ev = (TextView) view.findViewById(R.id.tv_share_ev);
            img_user_logo = (ImageView) view.findViewById(R.id.img_user_logo);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            // The evaluation time is bound to the tv_eval_time view.
            itemsCreatetime = (TextView) view.findViewById(R.id.tv_eval_time);
            tv_uname = (TextView) view.findViewById(R.id.tv_uname);
            btn_ev_review = (Button) view.findViewById(R.id.btn_ev_review);
            rate = (RatingBar) view.findViewById(R.id.goods_evaluate_item_rate);
            tv_satisfaction = (TextView) view.findViewById(R.id.tv_satisfaction);
            tv_ev_content = (TextView) view.findViewById(R.id.tv_ev_content);
            gv_images = (MyGridView) view.findViewById(R.id.gv_images);
            layout_eval = (LinearLayout) view.findViewById(R.id.layout_eval);
            layout_ev_content = (LinearLayout) view.findViewById(R.id.layout_eval);
            tv_ev_num = (TextView) view.findViewById(R.id.tv_ev_num);
            img_ev_menu = (ImageView) view.findViewById(R.id.img_ev_menu);
            tv_ev_show_statetag = (TextView) view.findViewById(R.id.tv_ev_show_statetag);
            tv_ev_redep_tag = (TextView) view.findViewById(R.id.tv_ev_redep_tag);
            tv_ev_toppingtag = (TextView) view.findViewById(R.id.tv_ev_toppingtag);
        }
    }

    /**
     * Returning the position makes every position its own view type, so RecyclerView reuses a
     * holder only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
