/*
 * Lists order goods in item_order_pch_edit rows (picture, name, barcode, spec, quantity, colour,
 * custom flag, custom cost) and lets the user change each item's custom cost. Tapping the cost
 * opens a dialog from showEditDialog. On confirm the text is parsed, passed through
 * NumberUtils.formatPrice3, stored on the item in the shared list, and written back into the
 * tapped TextView, without calling notifyDataSetChanged. A one-shot Timer raises the soft keyboard
 * 300 ms after the dialog shows, and showKeyboard returns to the UI thread by casting mContext to
 * Activity, so the adapter must be built with an Activity.
 */
package com.fennovo.dsdx.adapter.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderPchsmstAdapter extends BaseAdapter {
    private Context mContext;
    private List<ordergoods> mList;
    /**
     * Set only by the three-argument constructor and otherwise left null.
     */
    private MyApplication application;

    public OrderPchsmstAdapter(Context mContext,
                            List<ordergoods> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }
    public OrderPchsmstAdapter(Context mContext,
                            List<ordergoods> mList,MyApplication application) {
        this.mContext = mContext;
        this.mList = mList;
        this.application = application;
    }
    @Override
    public int getCount() {
        // With a null list there are no rows, so getView is never asked to index it.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            // The parent supplies layout params, and attachToRoot false leaves attaching to the
            // ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_pch_edit,
                    viewGroup,false);
            holder = new ViewHolder();
            holder.ivgoods = (ImageView) convertView.findViewById(R.id.iv_s_order_goods_pic);
            holder.tv_s_order_gname = (TextView) convertView.findViewById(R.id.tv_s_order_gname);
            holder.tvgoodsname = (TextView)convertView.findViewById(R.id.tv_s_order_goods_name);
            holder.tvgoodsmsg = (TextView)convertView.findViewById(R.id.tv_s_goods_spec);
            holder.tv_goods_num = (TextView)convertView.findViewById(R.id.tv_s_goods_num);
            holder.tv_s_order_amount = (TextView)convertView.findViewById(R.id.tv_s_order_amount);
            holder.tv_s_order_total_num = (TextView)convertView.findViewById(R.id.tv_s_order_total_num);
            holder.tv_s_goods_color = (TextView) convertView.findViewById(R.id.tv_s_goods_color);
            holder.tv_s_isdz = (TextView)convertView.findViewById(R.id.tv_s_isdz);
            holder.tv_s_goods_price1 = (TextView)convertView.findViewById(R.id.tv_s_goods_price1);
            holder.tv_oed_custom_cost = (TextView)convertView.findViewById(R.id.tv_oed_custom_cost);
            convertView.setTag(holder);
        }else{
            // On a recycled row, the text fields and the cost listener are set again below for the
            // current item.
            holder = (ViewHolder) convertView.getTag();

        }
        final ordergoods good = mList.get(position);
        // Only the first of the '|'-separated thumbnail URLs is loaded, and the loader is given
        // the placeholder drawable.
        String imageurl = good.getGoods_images_thum_220().split("\\|")[0];
        UILUtils.displayImageWithLoadingPicture1(imageurl,holder.ivgoods,
                R.drawable.loading_200x200);
        holder.tv_s_order_gname.setText("名称："+good.getGoods_name());
        holder.tvgoodsname.setText("编号："+good.getBarcode());
        holder.tvgoodsmsg.setText("规格："+good.getGoods_sku_info());
        holder.tv_goods_num.setText("数量："+good.getGoods_num()); //数量
        holder.tv_s_goods_color.setText("颜色："+good.getColor());
        String iscz_str="";
        // Only 1 counts as custom made; any other value shows 否.
        if(good.getIscustmade()==1){
            iscz_str="是";
        }else{
            iscz_str="否";
        }
        holder.tv_s_isdz.setText("是否定制："+iscz_str);
        // Formatted with formatPrice1, the same formatter the dialog uses when it writes a new
        // value back, so both displays match.
        holder.tv_oed_custom_cost.setText(NumberUtils.formatPrice1(good.getCustom_cost()));//定制单价
        holder.tv_oed_custom_cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's own TextView is passed in so the dialog can update it in place. The
                // captured position selects which list item gets the new cost, and the type 1
                // selects the custom-cost handling.
                showEditDialog(holder.tv_oed_custom_cost,1,position,"定制金额");
            }
        });

        return convertView;
    }

    static class ViewHolder {

        public ImageView ivgoods;
        public TextView tvgoodsname,tvgoodsmsg,tv_goods_num;
        public TextView tv_s_goods_price1;
        public TextView tv_s_order_amount,tv_s_order_gname,tv_s_order_total_num,tv_s_store_name;

        TextView tv_s_goods_color,tv_s_isdz,tv_oed_custom_cost;

    }


    /**
     * 弹出编辑对话框，确认后把输入值写回商品和 et
     * @param et 显示编辑结果的控件
     * @param inputtype 1 定制金额
     * @param position
     * @param title
     */
    private void showEditDialog(final TextView et, final int inputtype, final int position,String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The dialog layout is inflated without a parent because the AlertDialog supplies its own
        // container.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_nickname, null);
        final EditText inputEdit = (EditText) v.findViewById(R.id.dialog_edittext);
        TextView titletv = (TextView) v.findViewById(R.id.dialog_title);
        Button cancle = (Button) v.findViewById(R.id.dialog_cancle);
        Button sure = (Button) v.findViewById(R.id.dialog_sure);
        titletv.setText(title);
        // The field is prefilled with the text now shown, so the user edits the current formatted
        // cost.
        inputEdit.setText(et.getText());
        // Only type 1 sets up input. It gets a hint, CommonUtil.setPricePoint, and a decimal
        // number keyboard. Other types keep the layout's defaults.
        if (inputtype == 1) {//定制金额
            inputEdit.setHint("请输入定制金额");
            CommonUtil.setPricePoint(inputEdit);
            inputEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.show();
        //延迟弹出软键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                showKeyboard(inputEdit);
                timer.cancel();
            }

        }, 300);
        // Moves the cursor after the prefilled text.
        inputEdit.setSelection(inputEdit.getText().length());
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog and hides the keyboard, leaving the item and the row
                // untouched.
                dialog.dismiss();
                CommonUtil.hintKeyboard(mContext);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String etstr = inputEdit.getText().toString();
                // Empty input leaves the dialog open and shows a tip built from the title, such as
                // "定制金额不能为空！".
                if (!MsLStrUtil.isEmpty(etstr)) {
                    ordergoods newgoods = mList.get(position);
                    if(inputtype == 1){//定制金额
                        // For example, typing "12.5" parses to 12.5, passes through formatPrice3,
                        // is stored as the custom cost, and is shown through formatPrice1.
                        double custmcost = NumberUtils.formatPrice3(Double.parseDouble(etstr));
                        newgoods.setCustom_cost(custmcost);
                        // The same object is stored back at the same index, so the list keeps its
                        // size and order.
                        mList.set(position,newgoods);
                        et.setText(NumberUtils.formatPrice1(custmcost));
                    }
                    CommonUtil.hintKeyboard(mContext);
                    dialog.dismiss();
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, title+"不能为空！");
                }

            }
        });
    }

    /**
     * Can be called from any thread; runOnUiThread runs the body at once when already on the UI
     * thread and posts it otherwise.
     */
    public void showKeyboard(final EditText et) {
        ((Activity)mContext).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (et != null) {
                    //设置可获得焦点
                    et.setFocusable(true);
                    // Both focus flags are set so requestFocus succeeds even if the layout made
                    // the field unfocusable.
                    et.setFocusableInTouchMode(true);
                    //请求获得焦点
                    et.requestFocus();
                    //调用系统输入法
                    InputMethodManager inputManager = (InputMethodManager) et
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Flag 0 asks for the keyboard with no extra show options.
                    inputManager.showSoftInput(et, 0);
                }
            }

        });
    }
}
