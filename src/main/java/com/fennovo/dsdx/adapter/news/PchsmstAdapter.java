/*
 * Shows purchase orders in a ListView and lets the user act on each one through a confirmation
 * dialog followed by a JSON POST to the server. getView fills a recycled row from the PchsmstModel
 * at that position. It picks status labels and which action buttons to show from fAppState,
 * PayState and fClosed, then wires each button to the detail or edit screen or to OrderDialog.
 * OrderDialog maps an action code from 1 to 4 to a prompt and, on confirm, to one of four request
 * methods that each send the order number with the current user's id, name and store id. Each
 * request shows a loading dialog while it runs and, on a positive result code, posts a
 * MessageEvent through EventBus; the adapter itself never changes mList, so any list update
 * depends on whoever handles that event.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.activity2024.AddPchsOrder;
import com.fennovo.dsdx.activity.news.PchsmstDetailActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PchsmstModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the caller's list reference rather than a copy, so changes the caller makes to that list
 * appear after notifyDataSetChanged.
 */
public  class PchsmstAdapter extends BaseAdapter {
    private Context mContext;
    private List<PchsmstModel> mList; //采购单列表
    /**
     * Supplies mUser, whose user id, name and store id go into every request body; they are read
     * when the body is built, not at construction.
     */
    private MyApplication application;
    /**
     * HTTP helper from the library's getInstance with this adapter's context; all four request
     * methods post through it.
     */
    private AbHttpUtil httpUtil;
    /**
     * Takes the application object from MyApplication's static accessor; the other constructor
     * lets the caller pass one in.
     */
    public PchsmstAdapter(Context context, List<PchsmstModel> list) {
        this.mContext = context;
        this.mList = list;
        this.application = MyApplication.getApplicationInstance();
        httpUtil = AbHttpUtil.getInstance(mContext);
    }
    /**
     * Same as the first constructor, but the caller supplies the application, whose mUser must be
     * set before any action is confirmed.
     */
    public PchsmstAdapter(Context context, List<PchsmstModel> list,MyApplication applications) {
        this.mContext = context;
        this.mList = list;
        this.application = applications;
        httpUtil = AbHttpUtil.getInstance(mContext);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes position lies within 0 to getCount()-1; the list is not null-checked here.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so an order's id changes if rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates a new row only when the ListView has none to recycle; the holder caches every
        // lookup, so later bindings skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pchsmst_list, parent, false);
            holder = new ViewHolder();
            holder.tv_fAppState = convertView.findViewById(R.id.tv_fAppState);
            holder.itemsIcon = convertView.findViewById(R.id.iv_order_goods_pic);
            holder.tv_fPoNo = convertView.findViewById(R.id.tv_fPoNo);
            holder.order_price = convertView.findViewById(R.id.tv_order_amount);
            holder.tv_fprvname = convertView.findViewById(R.id.tv_fprvname);
            holder.tv_username = convertView.findViewById(R.id.tv_username);
            holder.order_goods_num = convertView.findViewById(R.id.tv_order_goods_num);
            holder.l_order_goods = convertView.findViewById(R.id.l_order_goods);
            holder.tv_fAmt = convertView.findViewById(R.id.tv_fAmt);
            holder.tv_fCrDate = convertView.findViewById(R.id.tv_fCrDate);
            holder.tv_fPayAmt = convertView.findViewById(R.id.tv_fPayAmt);
            holder.tv_fDDate = convertView.findViewById(R.id.tv_fDDate);
            holder.tv_fBillSource = convertView.findViewById(R.id.tv_fBillSource);
            holder.tv_fClosed = convertView.findViewById(R.id.tv_fClosed);
            holder.btn_order_pay = convertView.findViewById(R.id.btn_order_pay);
            holder.tv_adminname = convertView.findViewById(R.id.tv_adminname);
            holder.tv_admintime = convertView.findViewById(R.id.tv_admintime);
            holder.btn_r_audit =(Button) convertView.findViewById(R.id.btn_r_audit);
            holder.btn_delete_order = (Button) convertView.findViewById(R.id.btn_delete_order);
            holder.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
            holder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
            // The holder travels with the row view as its tag and is read back when the row is
            // reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below can capture this row's order.
        final PchsmstModel morder = mList.get(position);

        // fAppState 0 shows as pending review and 2 as reviewed.
        switch (morder.getfAppState()){
            case 0:
                holder.tv_fAppState.setText("待审核");
                break;
            case 2:
                holder.tv_fAppState.setText("已审核");
                break;
        }
        // fClosed maps 0 to not finished, 1 to finished, 2 to partly finished and 3 to closed by
        // hand.
        switch (morder.getfClosed()){
            case 0:
                holder.tv_fClosed.setText("未完成");
                break;
            case 1:
                holder.tv_fClosed.setText("已完成");
                break;
            case 2:
                holder.tv_fClosed.setText("部分完成");
                break;
            case 3:
                holder.tv_fClosed.setText("手工结案");
                break;
        }
        // Shipping status is written into the tv_fBillSource view: 0 awaiting shipment, 1 partly
        // shipped, 2 shipped.
        switch (morder.getShipping_status()){
            case 0:
                holder.tv_fBillSource.setText("待发货");
                break;
            case 1:
                holder.tv_fBillSource.setText("部分发货");
                break;
            case 2:
                holder.tv_fBillSource.setText("已发货");
                break;
        }
        //生成付款单
        if(morder.getfAppState()==0||morder.getPayState()==2) {
            holder.btn_order_pay.setVisibility(View.GONE);
        }else{
            holder.btn_order_pay.setVisibility(View.VISIBLE);
            holder.btn_order_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDialog(morder.getfPoNo(), 1, "");
                }
            });
        }
        //审核反审核
        if((morder.getfAppState()==2)&&(morder.getPayState()>0)||(morder.getfClosed()>0)) {
            holder.btn_r_audit.setVisibility(View.GONE);
        }else{
            // The label follows fAppState: 0 offers review and any other value offers reverse
            // review, matching the action the listener below chooses.
            if(morder.getfAppState()==0){
                holder.btn_r_audit.setVisibility(View.VISIBLE);
                holder.btn_r_audit.setText("审核");
            }else{
                holder.btn_r_audit.setVisibility(View.VISIBLE);
                holder.btn_r_audit.setText("反审核");
            }
        }
        // Attached on every binding, even when the button is hidden; it reads fAppState at tap
        // time to choose action 4 (review) or 2 (reverse review).
        holder.btn_r_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(morder.getfAppState()==0){
                    OrderDialog(morder.getfPoNo(), 4, "");
                }else{
                    OrderDialog(morder.getfPoNo(), 2, "");
                }
            }
        });
        //修改 删除
        if(morder.getfAppState()==0){
            holder.btn_edit.setVisibility(View.VISIBLE);
            holder.btn_delete_order.setVisibility(View.VISIBLE);
            //删除
            holder.btn_delete_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDialog(morder.getfPoNo(), 3, "");
                }
            });
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens AddPchsOrder with the store_id and fPoNo extras, the same pair the
                    // detail screen receives.
                    Intent intent = new Intent(mContext, AddPchsOrder.class);
                    intent.putExtra("store_id", morder.getStore_id());
                    intent.putExtra("fPoNo", morder.getfPoNo());
                    mContext.startActivity(intent);

                }
            });
        }else{
            holder.btn_edit.setVisibility(View.GONE);
            holder.btn_delete_order.setVisibility(View.GONE);
        }
        // Loads the cover image when the string is non-empty; otherwise it sets the placeholder
        // directly so a recycled row does not keep the previous order's picture.
        String goods_conver=morder.getGoods_conver();
        if(!MsLStrUtil.isEmpty(goods_conver))
            UILUtils.displayImageWithLoadingPicture1(goods_conver,holder.itemsIcon,R.drawable.loading_200x200);
        else
            holder.itemsIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        holder.tv_fPoNo.setText(morder.getfPoNo());
        holder.tv_fprvname.setText(morder.getFprvname());
        holder.tv_username.setText(morder.getUser_name());
        // The order total always shows through formatPrice, while tv_fAmt uses formatPrice1 only
        // for a positive amount; an amount of 0 leaves tv_fAmt blank.
        holder.order_price.setText(NumberUtils.formatPrice(morder.getfAmt()));
        if(morder.getfAmt()>0)
            holder.tv_fAmt.setText(NumberUtils.formatPrice1(morder.getfAmt()));
        else
            holder.tv_fAmt.setText("");
        // Builds text such as 共3件商品 from fQty.
        holder.order_goods_num.setText("共"+morder.getfQty()+"件商品");
        // Creation and delivery dates are reformatted to yyyy-MM-dd by the shared date utility.
        holder.tv_fCrDate.setText(CommonDateUtil.getStringByFormat1(morder.getfCrDate(),"yyyy-MM-dd"));
        holder.tv_fPayAmt.setText(NumberUtils.formatPrice1(morder.getfPayAmt()));
        holder.tv_fDDate.setText(CommonDateUtil.getStringByFormat1(morder.getfDDate(),"yyyy-MM-dd"));
        // The staff-name row shows only when adminname is non-empty, so a recycled row hides it
        // for an order without one.
        if(!MsLStrUtil.isEmpty(morder.getAdminname())){
            holder.tv_adminname.setVisibility(View.VISIBLE);
            holder.tv_adminname.setText("内勤人员："+morder.getAdminname());
        }else
            holder.tv_adminname.setVisibility(View.GONE);

        // Every slash in admin_time is replaced by a hyphen before formatting, so a
        // slash-separated date reaches the formatter in hyphen form.
        if(!MsLStrUtil.isEmpty(morder.getAdmin_time())){
            holder.tv_admintime.setVisibility(View.VISIBLE);
            String ddate=morder.getAdmin_time().replace("/","-");
            holder.tv_admintime.setText("接单时间："+ CommonDateUtil.getStringByFormat1(ddate,"yyyy-MM-dd"));
        }else
            holder.tv_admintime.setVisibility(View.GONE);
        // Tapping the goods area and tapping the detail button both open PchsmstDetailActivity
        // with the same store_id and fPoNo extras.
        holder.l_order_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PchsmstDetailActivity.class);
                intent.putExtra("store_id", morder.getStore_id());

                intent.putExtra("fPoNo", morder.getfPoNo());
                mContext.startActivity(intent);
            }
        });
        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PchsmstDetailActivity.class);
                intent.putExtra("store_id", morder.getStore_id());

                intent.putExtra("fPoNo", morder.getfPoNo());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    //采购单弹出框
    public void OrderDialog(final String fpoNo, final int mtype, final String logistics_no) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.dialog_update, null);
        // The dialog is shown first, and its title, prompt and button texts are then set on the
        // same inflated view.
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator
                        .fragment_top_exit,
                R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView title = (TextView) view.findViewById(R.id.title_update_choices);
        title.setText("提示");
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_update_content);
        // Any code outside 1 to 4 sets no prompt and, below, starts no request.
        switch (mtype){
            case 1:
                content.setText("确定要创建付款单吗？");
                break;
            case 2:
                content.setText("确定要反审核订单吗？");
                break;
            case 3:
                content.setText("确定要删除订单吗？");
                break;
            case 4:
                content.setText("确定要审核吗？");
                break;
        }

        Button left = (Button) view.findViewById(R.id.left_btn_update);
        left.setText("取消");
        Button right = (Button) view.findViewById(R.id.right_btn_update);
        right.setText("确定");
        // 确定
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                switch (mtype){
                    case 1:
                        CreatePayPch(fpoNo);
                        break;
                    case 2:
                        PchResetAudit(fpoNo);
                        break;
                    case 3:
                        DeletePch(fpoNo);
                        break;
                    case 4:
                        AuditPch(fpoNo);
                        break;
                }

            }
        });
        // 取消
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
    }
    //生成付款单
    private void CreatePayPch(final String fpono){
        // getJson builds the body only when the library asks for it, reading mUser at that moment;
        // the body has four string fields: fPoNo, user_id, user_name and store_id.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> mapupdate = new HashMap<>();
                mapupdate.put("fPoNo", fpono);
                mapupdate.put("user_id", String.valueOf(application.mUser.getUser_id()));
                mapupdate.put("user_name", application.mUser.getUser_name());
                mapupdate.put("store_id", String.valueOf(application.mUser.getStore_id()));
                return AbJsonUtil.toJson(mapupdate);
            }
        };
        // onStart shows the loading dialog, and both onSuccess and onFailure remove it; onFinish
        // does nothing.
        httpUtil.postJson("https://apis.purchase.example/api/pchsmst/createpaypch", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // A result code above 0 counts as success; 0 or below shows the server's message
                // as an error tip.
                AbResult result=new AbResult(content);
                if(result.getResultCode()>0){
                    MsLToastUtil.showTips(mContext, R
                            .drawable.tips_success, "创建成功");
                    // Posted on the default EventBus with text naming the action, so subscribers
                    // can tell which action finished.
                    EventBus.getDefault().post(new MessageEvent("创建采购付款单"));
                }else{
                    MsLToastUtil.showTips(mContext, R
                            .drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext,"载入中...");
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Any failure shows the same generic network-error tip, whatever the status code.
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
            }
            @Override
            public void onFinish() { }
        });
    }
    //采购单反审核
    private void PchResetAudit(final String fpono){
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> mapupdate = new HashMap<>();
                mapupdate.put("fPoNo", fpono);
                mapupdate.put("user_id", String.valueOf(application.mUser.getUser_id()));
                mapupdate.put("user_name", application.mUser.getUser_name());
                mapupdate.put("store_id", String.valueOf(application.mUser.getStore_id()));
                return AbJsonUtil.toJson(mapupdate);
            }
        };
        // On success the event text names reverse review of a purchase order.
        httpUtil.postJson("https://apis.purchase.example/api/pchsmst/pchresetaudit", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result=new AbResult(content);
                if(result.getResultCode()>0){
                    MsLToastUtil.showTips(mContext, R
                            .drawable.tips_success, "反审核成功");
                    EventBus.getDefault().post(new MessageEvent("反审核采购单"));
                }else{
                    MsLToastUtil.showTips(mContext, R
                            .drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext,"载入中...");
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
            }
            @Override
            public void onFinish() { }
        });
    }
    //采购单删除
    private void DeletePch(final String fpono){
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> mapupdate = new HashMap<>();
                mapupdate.put("fPoNo", fpono);
                mapupdate.put("user_id", String.valueOf(application.mUser.getUser_id()));
                mapupdate.put("user_name", application.mUser.getUser_name());
                mapupdate.put("store_id", String.valueOf(application.mUser.getStore_id()));
                return AbJsonUtil.toJson(mapupdate);
            }
        };
        httpUtil.postJson("https://apis.purchase.example/api/pchsmst/deletepch", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result=new AbResult(content);
                if(result.getResultCode()>0){
                    MsLToastUtil.showTips(mContext, R
                            .drawable.tips_success, "删除成功");
                    // This adapter does not remove the row from mList; any refresh has to come
                    // from a subscriber to this event.
                    EventBus.getDefault().post(new MessageEvent("删除采购单"));
                }else{
                    MsLToastUtil.showTips(mContext, R
                            .drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext,"载入中...");
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
            }
            @Override
            public void onFinish() { }
        });
    }
    //采购单审核
    private void AuditPch(final String fpono){
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> mapupdate = new HashMap<>();
                mapupdate.put("fPoNo", fpono);
                mapupdate.put("user_id", String.valueOf(application.mUser.getUser_id()));
                mapupdate.put("user_name", application.mUser.getUser_name());
                mapupdate.put("store_id", String.valueOf(application.mUser.getStore_id()));
                return AbJsonUtil.toJson(mapupdate);
            }
        };
        // Uses the same loading-dialog and tip handling as the other three requests.
        httpUtil.postJson("https://apis.purchase.example/api/pchsmst/auditpch", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result=new AbResult(content);
                if(result.getResultCode()>0){
                    MsLToastUtil.showTips(mContext, R
                            .drawable.tips_success, "审核成功");
                    EventBus.getDefault().post(new MessageEvent("审核采购单"));
                }else{
                    MsLToastUtil.showTips(mContext, R
                            .drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext,"载入中...");
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
            }
            @Override
            public void onFinish() { }
        });
    }
    /**
     * Static, so a holder carries no reference to the adapter; its fields hold the row's views,
     * found once at inflation.
     */
    static class ViewHolder {
        TextView tv_fAppState; //审核状态
        ImageView itemsIcon;  //商品图片
        TextView  order_price;  //订单金额
        TextView tv_fprvname; //供应商名子
        TextView tv_fPoNo; //订单编号
        TextView tv_username; //采购员姓名
        TextView order_goods_num;  //商品数量
        /**
         * Goods area; tapping it opens the detail screen.
         */
        LinearLayout l_order_goods;
        /**
         * Amount text, left blank when fAmt is not positive.
         */
        TextView tv_fAmt;
        TextView tv_fCrDate;
        TextView tv_fPayAmt;
        /**
         * Holds the shipping-status text chosen in getView.
         */
        TextView tv_fBillSource;
        TextView tv_fDDate;
        TextView tv_fClosed; //完成状态
        Button btn_order_pay; //创建付款单
        /**
         * Hidden when the order has no adminname.
         */
        TextView tv_adminname;
        /**
         * Hidden when the order has no admin_time.
         */
        TextView tv_admintime;
        Button btn_r_audit; //审核，反审核
        Button btn_delete_order; //删除订单
        Button btn_edit; //修改
        Button btn_detail; //详情
    }
}
