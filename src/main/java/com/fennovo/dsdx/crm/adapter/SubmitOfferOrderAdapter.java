/*
 * Feeds an expandable list where each group is a ShopCarModel shown as a store-name header and
 * each child is one of its ShopGoodsInfo goods shown with image, name, spec, prices, quantity and
 * custom-made status. Child rows post MessageEvent objects on the default EventBus for editing
 * custom goods and gifts, and they open detail activities for custom options and gift lists. Two
 * adapter-wide fields carry state between binds: touchedPosition remembers which child index was
 * last touched so focus can be put back on its message box, and msg holds the latest text typed
 * into any message box, read back through GetUserMsg.
 */
package com.fennovo.dsdx.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.GiftDetailActivity;
import com.fennovo.dsdx.activity.news.OrderGoodsCustomizedDetail;
import com.fennovo.dsdx.model.ShopCarModel;
import com.fennovo.dsdx.model.ShopGoodsInfo;
import com.fennovo.dsdx.model.news.GiftGoodsPar;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubmitOfferOrderAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShopCarModel> mList;

    /**
     * This constructor leaves mContext, mInflater and mList null, and getGroupCount and both view
     * methods dereference them, so only the two-argument constructor gives a usable adapter.
     */
    public SubmitOfferOrderAdapter() {
    }

    public SubmitOfferOrderAdapter(Context mContext, List<ShopCarModel> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
        // The inflater is created once here and reused for every group and child row.
        this.mInflater = LayoutInflater.from(mContext);
    }
    public Context getmContext() {
        return mContext;
    }

    public List<ShopCarModel> getmList() {
        return mList;
    }

    @Override
    public int getGroupCount() {
        // This needs a non-null mList; it has no null guard, unlike getChild.
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        MsLLogUtil.d("DL-getChildrenCount",groupPosition+"");
        // The child count is the size of the group's goods_data, which getChildView indexes
        // directly.
        return mList.get(groupPosition).getGoods_data().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // An out-of-range child index returns null instead of throwing, but groupPosition itself
        // is not range-checked.
        if(mList!=null&&childPosition<mList.get(groupPosition).getGoods_data().size()){
            MsLLogUtil.d("DL-getChildrenCount1",childPosition+"");
            return mList.get(groupPosition).getGoods_data().get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {

        // Ids are just positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public boolean isGroupAllTrue() {
        for (int i = 0; i < getGroupCount(); i++) {
        }
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final ShopCarModel group = this.mList.get(groupPosition);
        ViewHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new ViewHolder();
            // Inflating with a null root means the layout's own root layout params are not applied
            // from a parent.
            convertView = mInflater.inflate(R.layout.item_submitorder_heard_list, null);

            groupHolder.tv_s_store_name = (TextView) convertView.findViewById(R.id.tv_s_store_name);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolder) convertView.getTag();
        }
        groupHolder.tv_s_store_name.setText(group.getStore_name());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // The goods item is final so the click listeners below keep the one this row was bound to.
        final ShopGoodsInfo goodsBean = mList.get(groupPosition).getGoods_data().get(childPosition);

        ViewHolder ivHolder = null;
        if (convertView == null) {
            ivHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_submit_offerorder_list, null);
            ivHolder.ivgoods = (ImageView) convertView.findViewById(R.id.iv_s_order_goods_pic);
            ivHolder.tvgoodsname = (TextView) convertView.findViewById(R.id.tv_s_order_goods_name);
            ivHolder.tvprice = (TextView) convertView.findViewById(R.id.tv_s_goods_price);
            ivHolder.tvgoodsmsg = (TextView) convertView.findViewById(R.id.tv_s_goods_spec);
            ivHolder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_s_goods_num);
            ivHolder.tv_s_order_amount = (TextView) convertView.findViewById(R.id.tv_s_order_amount);
            ivHolder.tv_s_order_total_num = (TextView) convertView.findViewById(R.id.tv_s_order_total_num);
            ivHolder.et_s_order_message = (EditText) convertView.findViewById(R.id.et_s_order_message);
            ivHolder.ll_s_order_msg = (LinearLayout) convertView.findViewById(R.id.ll_s_order_msg);
            ivHolder.ll_s_order_num = (LinearLayout) convertView.findViewById(R.id.ll_s_order_num);
            ivHolder.view_s_line = convertView.findViewById(R.id.view_s_line);
            ivHolder.tv_s_goods_fprice=(TextView)convertView.findViewById(R.id.tv_s_goods_fprice);
            ivHolder.tv_iscustmade=(TextView)convertView.findViewById(R.id.tv_iscustmade);
            ivHolder.btn_sub_order_edit=(Button) convertView.findViewById(R.id.btn_sub_order_edit);
            ivHolder.layout_custom_cost=(LinearLayout)convertView.findViewById(R.id.layout_custom_cost);
            ivHolder.tv_custom_cost=(TextView)convertView.findViewById(R.id.tv_custom_cost);
            ivHolder.tv_dz_detail=(TextView)convertView.findViewById(R.id.tv_dz_detail);
            ivHolder.btn_edit_zp=(Button)convertView.findViewById(R.id.btn_edit_zp);
            ivHolder.tv_zp_name=(TextView)convertView.findViewById(R.id.tv_zp_name);
            ivHolder.layout_zp=(LinearLayout)convertView.findViewById(R.id.layout_zp);
            convertView.setTag(ivHolder);
        } else {
            ivHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first path in the '|'-separated thumbnail string is shown; when it is empty the
        // placeholder is set, so a recycled row does not keep the previous item's image.
        if(!MsLStrUtil.isEmpty(goodsBean.getGoods_images_thum_220())){
            UILUtils.displayImage(mContext,goodsBean.getGoods_images_thum_220().split("\\|")[0],ivHolder.ivgoods,5);
        }else{
            ivHolder.ivgoods.setImageResource(R.drawable.loading_200x200);
        }
        ivHolder.tvgoodsname.setText(goodsBean.getGoods_name() );
        ivHolder.tvgoodsmsg.setText("规格：" + goodsBean.getSpecnames());
        ivHolder.tvprice.setText( NumberUtils.formatPrice(goodsBean.getStore_price()) );
        ivHolder.tv_goods_num.setText("X" + goodsBean.getGoods_num());
        ivHolder.tv_s_goods_fprice.setText(NumberUtils.formatPrice(goodsBean.getFinal_price()));
        // Only an iscustmade value of exactly 1 shows as custom-made; any other value shows as
        // not.
        String isCustmade="否";
        if(goodsBean.getIscustmade()==1){
            isCustmade="是";
        }
        ivHolder.tv_iscustmade.setText("是否定制："+isCustmade);

        // The child index is recorded on ACTION_UP, and returning false lets the EditText still
        // handle the touch itself for focus and the cursor.
        ivHolder.et_s_order_message.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_UP){
                    touchedPosition =childPosition;
                }
                return false;
            }
        });
        // The event carries which 1004 and only the child index, not the group index, so any
        // receiver must find the group some other way.
        ivHolder.btn_sub_order_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEvent mEvent=new MessageEvent("编辑定制订单商品");
                mEvent.setWhich(1004);
                mEvent.setContent(childPosition);
                EventBus.getDefault().post(mEvent);
            }
        });

        // This match uses the child index alone, and without it a recycled view would keep focus
        // from the row it showed before.
        if(touchedPosition==childPosition){
            ivHolder.et_s_order_message.requestFocus();
        }else{
            ivHolder.et_s_order_message.clearFocus();
        }

        final ViewHolder holderChild = ivHolder;
        // A recycled EditText still has the watcher from its last bind, so it is removed first;
        // without this, watchers would pile up and each would fire on every change.
        if(ivHolder.msgWatcher!=null){
            ivHolder.et_s_order_message.removeTextChangedListener(ivHolder.msgWatcher);
        }
        // Every row's watcher writes to the same msg field, so msg always holds the text of
        // whichever box changed last.
        ivHolder.msgWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入文字过程中改变
                msg =holderChild.et_s_order_message.getText().toString();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        };
        ivHolder.et_s_order_message.addTextChangedListener(ivHolder.msgWatcher);
        // The detail listener is only set for custom-made goods; for other goods the link is
        // hidden with GONE, so a listener left over from an earlier bind cannot be tapped.
        if(goodsBean.getIscustmade()==1){
            ivHolder.tv_dz_detail.setVisibility(View.VISIBLE);
            ivHolder.layout_custom_cost.setVisibility(View.VISIBLE);
            ivHolder.tv_custom_cost.setText(NumberUtils.formatPrice(goodsBean.getCustom_cost()));
            ivHolder.tv_dz_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, OrderGoodsCustomizedDetail.class);
                    // This copies the cart goods fields into an ordergoods model, using the cart
                    // id as its id, so the detail screen gets the same fields as for an order
                    // item.
                    ordergoods ordergoods=new ordergoods();
                    ordergoods.setGoods_id(goodsBean.getGoods_id());
                    ordergoods.setGoods_sku_id(goodsBean.getSku_id());
                    ordergoods.setGoods_sku_info(goodsBean.getSpecnames());
                    ordergoods.setFinal_price(goodsBean.getStore_price());
                    ordergoods.setIscustmade(goodsBean.getIscustmade());
                    ordergoods.setGoods_remark(goodsBean.getGoods_mark());
                    ordergoods.setGoods_num(goodsBean.getGoods_num());
                    ordergoods.setGoods_image(goodsBean.getCustom_image());
                    ordergoods.setCustom_cost(goodsBean.getCustom_cost());
                    ordergoods.setId(goodsBean.getCart_id());
                    ordergoods.setAttrlist(goodsBean.getAttrlist());
                    intent.putExtra("model",ordergoods);
                    // type 1 is passed with the model to OrderGoodsCustomizedDetail.
                    intent.putExtra("type",1);
                    mContext.startActivity(intent);
                }
            });
        }else {
            ivHolder.tv_dz_detail.setVisibility(View.GONE);
            ivHolder.layout_custom_cost.setVisibility(View.GONE);
        }
        // The gift edit button posts which 1091 with the child index, the same way as the
        // custom-goods edit button.
        ivHolder.btn_edit_zp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEvent mEvent=new MessageEvent("编辑赠品");
                mEvent.setWhich(1091);
                mEvent.setContent(childPosition);
                EventBus.getDefault().post(mEvent);
            }
        });
        // Only the first gift's name is shown in the row, but a tap passes the whole gift list,
        // wrapped in GiftGoodsPar, to GiftDetailActivity.
        if(goodsBean.getGiftlist()!=null&&goodsBean.getGiftlist().size()>0){
            ivHolder.layout_zp.setVisibility(View.VISIBLE);
            ivHolder.tv_zp_name.setText(goodsBean.getGiftlist().get(0).getGoods_name());
            ivHolder.layout_zp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftGoodsPar par=new GiftGoodsPar();
                    par.setList(goodsBean.getGiftlist());
                    Intent intent=new Intent(mContext, GiftDetailActivity.class);
                    intent.putExtra("giftpar",par);
                    mContext.startActivity(intent);
                }
            });
        }else{
            ivHolder.layout_zp.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder type serves both kinds of row: group rows fill only tv_s_store_name, and child
     * rows fill the rest.
     */
    class ViewHolder {
        public ImageView ivgoods;
        public TextView tvgoodsspecies;
        public TextView tvgoodsname;
        public TextView tvgoodsmsg;
        public TextView tvprice;
        public TextView tv_goods_num;
        public TextView tv_s_store_name,tv_s_order_amount,tv_s_order_total_num;
        public ImageView groupCBImg;
        public Button btn_reduce,btn_add;
        LinearLayout ll_s_order_msg,ll_s_order_num;
        EditText et_s_order_message;
        /**
         * The watcher currently attached to et_s_order_message is kept here so the next bind can
         * remove it.
         */
        TextWatcher msgWatcher;
        RelativeLayout ll_shopcar_storeinfo;
        View view_s_line;
        public TextView tv_s_goods_fprice,tv_iscustmade,tv_dz_detail;
        public Button btn_sub_order_edit;
        LinearLayout layout_custom_cost,layout_zp;
        public TextView tv_custom_cost,tv_zp_name;
        public Button btn_edit_zp;
    }

    /**
     * This is shared by all child rows and starts as an empty string until text changes in any
     * message box.
     */
    private String msg = "";

    /**
     * This returns the last text typed into any row's message box, not one value per goods item.
     */
    public String GetUserMsg() {
        return msg;
    }
    /**
     * -1 means no message box has been touched, so every box has its focus cleared on bind until
     * one is touched.
     */
    int touchedPosition=-1;

}
