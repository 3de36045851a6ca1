/*
 * Feeds an expandable list on the order submission screen. Each group is an OrderDetailsModel for
 * one store, and its children are that store's ordergoods lines from getGoods_data. Group rows
 * show the store name and open StoreContentActivity. Child rows show the goods details, open
 * GoodsDetailActivity and hold a message box. A touch-up on a message box records its group and
 * child positions, and later binds at that position ask for focus again, so focus follows the box
 * as rows are recycled. Text typed in any message box is copied into msg, which the screen reads
 * through GetUserMsg.
 */
package com.fennovo.dsdx.adapter;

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
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.model.OrderDetailsModel;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 订单结算界面listview 的adapter
 */
public class OrderDetailsAdpter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<OrderDetailsModel> mList;
    private LayoutInflater mInflater;

    public OrderDetailsAdpter(){

    }
    /**
     * The inflater is created once from the context. The list is kept by reference, and getmList
     * returns that same list object.
     */
    public OrderDetailsAdpter(Context mContext, List<OrderDetailsModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    public Context getmContext() {
        return mContext;
    }

    public List<OrderDetailsModel> getmList() {
        return mList;
    }

    @Override
    public int getGroupCount() {
        // There is one group per entry of mList, and the list must not be null here.
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of that store's goods_data.
        return mList.get(groupPosition).getGoods_data().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        // Returns null when the list is null or childPosition is at or past the end of the group's
        // goods. A group position out of range still throws from mList.get.
        if (mList != null) {
            if (childPosition < mList.get(groupPosition).getGoods_data().size())
                return mList.get(groupPosition).getGoods_data().get(childPosition);
            return null;
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because the first child of every group has id 0, and
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    /**
     * Child position whose message box last received a touch-up. -1 means none has been touched
     * yet. The group of that box is kept in touchedGroupPosition.
     */
    int touchedPosition = -1;
    /**
     * This holds the group half of the touched position; it stays -1 until the first touch-up.
     */
    int touchedGroupPosition = -1;

    public boolean isGroupAllTrue() {
        for (int i = 0; i < getGroupCount(); i++) {
        }
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder holder;
        // The model is read for the current bind. The click listener reads
        // mList.get(groupPosition) again when tapped, so it uses whatever entry sits at that
        // position at click time.
        final OrderDetailsModel model = mList.get(groupPosition);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_submitorder_heard_list, null);
            holder.tv_s_store_name = (TextView) convertView.findViewById(R.id.tv_s_store_name);
            holder.ll_s_order_storeinfo = (RelativeLayout) convertView.findViewById(R.id.ll_s_order_storeinfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_s_store_name.setText(model.getStore_name());
        // The listener is set again on every bind, so a recycled header opens the store it
        // currently shows. store_id is sent as a String made by String.valueOf, and store_name is
        // sent unchanged.
        holder.ll_s_order_storeinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoreContentActivity.class);
                intent.putExtra("store_id", String.valueOf(mList.get(groupPosition).getStore_id()));
                intent.putExtra("store_name",mList.get(groupPosition).getStore_name());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The goods line is fetched before the recycle check, and it throws if either position is
        // out of range.
        final ordergoods goodsBean = mList.get(groupPosition).getGoods_data().get(childPosition);
        if (convertView == null) {
            holder = new ViewHolder();
            // Child rows fill the child fields of the ViewHolder class they share with group rows.
            convertView = mInflater.inflate(R.layout.item_submitorder_list, null);
            holder.ivgoods = (ImageView) convertView.findViewById(R.id.iv_s_order_goods_pic);
            holder.tvgoodsname = (TextView) convertView.findViewById(R.id.tv_s_order_goods_name);
            holder.tvprice = (TextView) convertView.findViewById(R.id.tv_s_goods_price);
            holder.tvgoodsmsg = (TextView) convertView.findViewById(R.id.tv_s_goods_spec);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_s_goods_num);
            holder.tv_s_order_amount = (TextView) convertView.findViewById(R.id.tv_s_order_amount);
            holder.tv_s_order_total_num = (TextView) convertView.findViewById(R.id.tv_s_order_total_num);
            holder.et_s_order_message = (EditText) convertView.findViewById(R.id.et_s_order_message);
            holder.ll_s_order_msg = (LinearLayout) convertView.findViewById(R.id.ll_s_order_msg);
            holder.ll_s_order_num = (LinearLayout) convertView.findViewById(R.id.ll_s_order_num);
            holder.view_s_line = convertView.findViewById(R.id.view_s_line);
            holder.layout_order_goods = (LinearLayout) convertView.findViewById(R.id.layout_order_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first '|'-separated thumbnail URL is loaded; for example "a.jpg|b.jpg" loads
        // "a.jpg".
        UILUtils.displayImage(mContext,goodsBean.getGoods_images_thum_220().split("\\|")[0], holder.ivgoods,5);
        holder.tvgoodsname.setText(goodsBean.getGoods_name());
        holder.tvgoodsmsg.setText(goodsBean.getGoods_sku_info());
        holder.tvprice.setText(NumberUtils.formatPrice(goodsBean.getFinal_price()));
        holder.tv_goods_num.setText("X"+goodsBean.getGoods_num());
        // The listener returns false, so the EditText still handles the touch itself (focus,
        // cursor, keyboard). The listener only records the position on ACTION_UP.
        holder.et_s_order_message.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                   touchedPosition = childPosition;
                   touchedGroupPosition = groupPosition;
                }
                return false;
            }
        });
        // Focus goes back to the box only when the row is bound at the recorded position;
        // otherwise it is cleared so a recycled box does not keep focus for another child. After
        // touching group 1 child 0, binding (1,0) requests focus and binding (0,0) clears it.
        if (touchedPosition == childPosition && touchedGroupPosition == groupPosition) {
            holder.et_s_order_message.requestFocus();
        } else {
            holder.et_s_order_message.clearFocus();
        }
        final ViewHolder holderChild = holder;
        // The watcher from the previous bind is removed first, so each EditText carries one
        // watcher rather than gaining another on every rebind.
        if (holder.msgWatcher != null) {
            holder.et_s_order_message.removeTextChangedListener(holder.msgWatcher);
        }
        holder.msgWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // msg is one field for the whole adapter, so it holds the full text of whichever
                // message box changed last, not one message per store.
                msg = holderChild.et_s_order_message.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.et_s_order_message.addTextChangedListener(holder.msgWatcher);
        // Tapping the goods area opens the goods detail with this line's goods id under goods_id.
        holder.layout_order_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goods_id", goodsBean.getGoods_id());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView ivgoods;
        public Button btn_add;
        public Button btn_reduce;
        public TextView tvgoodsname;
        public TextView tvprice;
        public TextView tvgoodsspecies;
        public TextView tvgoodsmsg;
        public TextView tv_goods_num;
        public TextView tv_s_store_name;
        public TextView tv_s_order_total_num;
        public TextView tv_s_order_amount;
        EditText et_s_order_message;
        public ImageView groupCBImg;
        LinearLayout groupCBLayout;
        LinearLayout ll_s_order_msg;
        RelativeLayout ll_s_order_storeinfo;
        LinearLayout ll_s_order_num;
        View view_s_line;
        LinearLayout layout_order_goods;
        /**
         * Keeps the watcher currently attached to et_s_order_message so the next bind can remove
         * it.
         */
        TextWatcher msgWatcher;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * msg starts empty, so GetUserMsg returns an empty string until some message box changes.
     */
    private String msg = "";

    public String GetUserMsg() {
        return msg;
    }
}
