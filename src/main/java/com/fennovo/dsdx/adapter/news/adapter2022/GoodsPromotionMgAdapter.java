/*
 * Backs a list of a store's goods promotions. getView fills each recycled row from a
 * GoodsPromotionModel and wires its menu icon to a popup that opens the promotion in a web view or
 * shares a link to it. PromotionDialog asks the user to confirm and then calls
 * UpdatePromotionState or DelPromotion. Both of these post JSON with the current user's store and
 * user ids, show a loading dialog while the request runs, and toast the server's message. On a
 * positive result code they post a MessageEvent with which 1003 on the default EventBus so a
 * subscriber can reload the list. User data and the web base URL come from the shared
 * MyApplication instance captured in the constructor.
 */
package com.fennovo.dsdx.adapter.news.adapter2022;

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
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.GoodsPromotionModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.ShareUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GoodsPromotionMgAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list reference is stored as is, not copied. Later changes to that list show up
     * after the adapter is told the data changed.
     */
    private List<GoodsPromotionModel> mList;

    private MyApplication application;
    private AbHttpUtil httpUtil;
    private int isenterprise=0;
    public GoodsPromotionMgAdapter(Context context, List<GoodsPromotionModel> data) {
        this.mContext = context;
        this.mList = data;
        application=MyApplication.getApplicationInstance();
        httpUtil=AbHttpUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so no row is requested for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when there is no recycled view. The holder cached in the tag means
        // findViewById runs once per row view, not once per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodspromotion_mg, parent, false);
            holder = new ViewHolder();
            holder.tv_promhd_gname = (TextView) convertView.findViewById(R.id.tv_promhd_gname);
            holder.txt_promhd_state = (TextView) convertView.findViewById(R.id.txt_promhd_state);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.txt_promhd_time = (TextView) convertView.findViewById(R.id.txt_promhd_time);
            holder.img_goods_menu_logo = (ImageView) convertView.findViewById(R.id.img_goods_menu_logo);
            holder.tv_pstorename=(TextView)convertView.findViewById(R.id.tv_pstorename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below captures this row's model rather than
        // whatever the recycled view showed before.
        final GoodsPromotionModel mgoods = mList.get(position);
        holder.tv_promhd_gname.setText(mgoods.getActivityName());
        // Shows the sold count, for example 已售12件 when getSale_count returns 12.
        holder.tv_num.setText("已售"+mgoods.getSale_count()+"件");

        // The range is shown only when both begin and end are non-empty. Otherwise the text is
        // cleared so a recycled row does not keep the previous row's dates.
        if(!MsLStrUtil.isEmpty(mgoods.getBeginTime())&&!MsLStrUtil.isEmpty(mgoods.getEndTime())){
            holder.txt_promhd_time.setText(CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(mgoods.getBeginTime(),"yyyy.MM.dd"))+"~"
                    +CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(mgoods.getEndTime(),"yyyy.MM.dd")));
        }else{
            holder.txt_promhd_time.setText("");
        }

        // An fAppState of 0 (not yet listed) takes priority over State1 and shows 待上架 in red. Only
        // listed promotions use the time-based state below.
        if(mgoods.getfAppState()==0){
            holder.txt_promhd_state.setText("待上架");
            holder.txt_promhd_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_red2));
        }else{
            // State1 1, 2 and 3 map to not started (gray), in progress (green) and ended (orange).
            // Any other value sets neither text nor background, so the view keeps whatever it
            // showed last.
            switch (mgoods.getState1()){
                case 1:
                    holder.txt_promhd_state.setText("未开始");
                    holder.txt_promhd_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_gray3));
                    break;
                case 2:
                    holder.txt_promhd_state.setText("进行中");
                    holder.txt_promhd_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_green5));
                    break;
                case 3:
                    holder.txt_promhd_state.setText("已结束");
                    holder.txt_promhd_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.button_selector_orange2));
                    break;
            }
        }
        holder.img_goods_menu_logo.setVisibility(View.VISIBLE);
        // A new listener is set on every bind, replacing the one from the recycled view, so the
        // popup always acts on the current row's model.
        holder.img_goods_menu_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    initPopWindow(view,mgoods);
            }
        });

        return convertView;
    }

    public void setIsenterprise(int isenterprise){
        this.isenterprise=isenterprise;
    }
    // 提供弹框菜单
    private void initPopWindow(View v, final GoodsPromotionModel model) {
        // 实例化标题栏弹窗
        final TitlePopup titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Click positions follow the order of the addAction calls below: 0 is 查看 (view) and 1 is
        // 分享 (share).
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(mContext, MsLWebViewActivity.class);
                        // The in-app view URL carries the promotion id, the user's store id and
                        // isApp=1.
                        intent.putExtra("url", application.weburl2 + "UI/goodPromotion/promotionActivity.aspx?id=" + model.getId() + "&tostore=" + application.mUser.getStore_id()+"&isApp=1");
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        //分享
                        String url = application.weburl2 + "UI/goodPromotion/promotionActivity.aspx?id=" + model.getId() + "&tostore=" +
                                application.mUser.getStore_id() + "&usercode=" + application.mUser.getUser_acct();
                        // The activity name is used as both title and text, and the store logo as
                        // the image.
                        ShareUtils.showShare(mContext, null, true, model.getActivityName(), model.getActivityName(), application.mUser.getStore_logo(), url);
                        break;
                }
            }
        });

        titlePopup.addAction(new ActionItem(mContext, "查看", R.mipmap.view_menu_icon));
        titlePopup.addAction(new ActionItem(mContext, "分享", R.mipmap.share_menu_icon));

        // Anchors the popup to the clicked menu icon.
        titlePopup.show(v, 0);
    }

    /**
     * type selects the action: 0 lists the promotion, 1 unlists it, 2 deletes it. The same type
     * drives both the message text and what the confirm button does.
     */
    public void PromotionDialog(final int id,final int type){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);

        TextView title=(TextView) view.findViewById(R.id.title_update_choices);
        title.setText("提示");

        TextView conentView=(TextView) view.findViewById(R.id.tv_dialog_update_content);

        // For a type other than 0 to 2, the content keeps the layout's default text and the
        // confirm button only closes the dialog.
        switch (type){
            case 0:
                conentView.setText("促销活动上架后不能再编辑，确认上架？");
                break;
            case 1:
                conentView.setText("促销活动下架后将不能在进行，确认下架？");
                break;
            case 2:
                conentView.setText("确认要删除该活动吗？");
                break;
        }

        Button left_btn_update=(Button) view.findViewById(R.id.left_btn_update);
        left_btn_update.setText("确定");

        Button right_btn_update=(Button) view.findViewById(R.id.right_btn_update);
        right_btn_update.setText("取消");

        // The left button confirms. It closes the dialog first, then maps type 0 to state 2
        // (listed), type 1 to state 0 (unlisted) and type 2 to deletion.
        left_btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                switch (type){
                    case 0:
                        UpdatePromotionState(id,2);
                        break;
                    case 1:
                        UpdatePromotionState(id,0);
                        break;
                    case 2:
                        DelPromotion(id);
                        break;
                }
            }
        });
        // The right button cancels and only dismisses the dialog.
        right_btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
    }
    /**
     * 删除促销活动
     */
    private void DelPromotion(final int id){
        // The JSON body is built in getJson when the HTTP library asks for it, so the store and
        // user ids are read from mUser at that moment.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(id));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(map);
            }
        };

        // onStart shows the loading dialog. onFailure and onSuccess both remove it, since onFinish
        // does nothing.
        httpUtil.postJson("http://api.shop.example/api/promotion/delpromotion", params, new AbStringHttpResponseListener(){

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
            }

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
                AbResult result = new AbResult(content);
                // A result code above 0 counts as success. The server's message is toasted in both
                // branches.
                if(result.getResultCode()>0){
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success,result.getResultMessage());
                    MessageEvent messageEvent = new MessageEvent("更新促销活动数据");
                    // which 1003 lets the event subscriber tell this refresh apart from other
                    // MessageEvents.
                    messageEvent.setWhich(1003);
                    EventBus.getDefault().post(messageEvent);
                }else{
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error,result.getResultMessage());
                }
            }
        });
    }
    /**
     * 促销活动上下架
     */
    private void UpdatePromotionState(final int id,final  int state){
        // Sends the target state as a string alongside the promotion id and the user's store and
        // user ids.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(id));
                map.put("state",String.valueOf(state));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(map);
            }
        };

        httpUtil.postJson("http://api.shop.example/api/promotion/updatepromotionstate", params, new AbStringHttpResponseListener(){

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
            }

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
                AbResult result = new AbResult(content);
                if(result.getResultCode()>0){
                    MsLToastUtil.showTips(mContext, R.drawable.tips_success,result.getResultMessage());
                    MessageEvent messageEvent = new MessageEvent("更新拼团数据");
                    // Uses the same which code, 1003, as deletion, so one subscriber branch
                    // reloads the list after either action.
                    messageEvent.setWhich(1003);
                    EventBus.getDefault().post(messageEvent);
                }else{
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error,result.getResultMessage());
                }
            }
        });
    }
    /**
     * Caches the row's child views, held in the view's tag, to avoid repeated lookups.
     */
    static class ViewHolder {
        TextView tv_promhd_gname; //活动名称
        TextView txt_promhd_state;//活动状态

        TextView tv_num; //销售数量
        TextView txt_promhd_time;//活动时间
        TextView tv_pstorename;

        ImageView img_goods_menu_logo;//菜单按钮
    }
}
