/*
 * Binds a list of SkuModel entries to RecyclerView rows showing an image, spec names, sort value,
 * barcode and three prices, and lets the user edit those prices in place. Tapping a price cell
 * opens showEditDialog, which starts with the cell's current text. On confirm it writes the parsed
 * value into the SkuModel held in mList and refreshes the tapped TextView. Two settings shape the
 * flow: SetNoEditPrice blocks editing of the market and line prices, and setRate controls whether
 * a new market price also rewrites the store price.
 */
package com.fennovo.dsdx.adapter.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class GoodsPriceSetAdapter extends RecyclerView.Adapter<GoodsPriceSetAdapter.ViewHolder> {
    /**
     * When true, tapping the market or line price only shows a toast. The store price stays
     * editable either way.
     */
    private boolean IsNoeditprice=false;
    private List<SkuModel> mList;
    private MyApplication application;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Multiplier applied to a newly confirmed market price to derive the store price. It is used
     * only when greater than 0, and the default of 1.00 makes the store price equal the market
     * price.
     */
    private double rate = 1.00;
    public  void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public GoodsPriceSetAdapter(Context mContext, List<SkuModel> itemList) {
        mList = itemList;
        application = MyApplication.getApplicationInstance();
        this.mContext = mContext;
    }

    @Override
    public GoodsPriceSetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodsprice_set, parent, false);
        return new GoodsPriceSetAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GoodsPriceSetAdapter.ViewHolder holder, int position) {

        // Listeners are registered again on every bind, so a recycled holder's callbacks capture
        // this row's position and views rather than those of the row it showed before.
        final SkuModel model = mList.get(position);
        String img = model.getSku_img();
        if (!MsLStrUtil.isEmpty(img)) {
            UILUtils.displayGlideImageRounded(mContext, img, holder.img_user_logo,4);
        } else {
            holder.img_user_logo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
        }

        holder.tv_sku_info.setText(model.getSpecnames());
        holder.tv_sort.setText(model.getSort()+"");
        holder.tv_barcode.setText(model.getBarcode()+"");
        holder.tv_market_price.setText(NumberUtils.formatPrice1(model.getMarket_price()));
        holder.tv_store_price.setText(NumberUtils.formatPrice1(model.getStore_price()));
        holder.tv_hx_price.setText(NumberUtils.formatPrice1(model.getLine_price()));
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //出厂价
        holder.tv_market_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!IsNoeditprice)
                {
                    // Type 1 also receives the store price view, because confirming a market price
                    // can rewrite the store price and that cell must be refreshed too.
                    showEditDialog(holder.tv_market_price,holder.tv_store_price, 1, position, "出厂价");
                }
                else {
                    MsLToastUtil.showToast("代理商品不可编辑出厂价!");
                }

            }
        });

        holder.tv_store_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(holder.tv_store_price,null, 2, position, "零售价");
            }
        });
        holder.tv_hx_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!IsNoeditprice)
                {
                    showEditDialog(holder.tv_hx_price,null, 3, position, "划线价");
                }
                else {
                    MsLToastUtil.showToast("代理商品不可编辑划线价!");
                }

            }
        });
    }


    /**
     * Affects only later market price confirmations; values already stored are not recalculated.
     * With rate 0.8, entering 100 sets the store price to 100 × 0.8 = 80.0; with rate 0 or below,
     * the store price is left unchanged.
     */
    public void setRate(double rate) {
        this.rate = rate;
    }

    public void SetNoEditPrice(boolean isNoEdit)
    {
        this.IsNoeditprice=isNoEdit;
    }

    /**
     * inputtype selects the field to update: 1 market, 2 store, 3 line price. storePriceView is
     * only used for type 1. The input starts with the text currently shown in the row.
     */
    private void showEditDialog(final TextView textView,final TextView storePriceView, final int inputtype, final int position, final String title) {
        // A new dialog is built from the dialog_nickname layout on each tap. The title, the input
        // field and both buttons are looked up in that inflated layout.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 获取自定义布局dialog_nickname的视图
        View layout = inflater.inflate(R.layout.dialog_nickname, null);
        final EditText inputEdit = (EditText) layout.findViewById(R.id.dialog_edittext);
        TextView title_tv = (TextView) layout.findViewById(R.id.dialog_title);
        final Button cancle_btn = (Button) layout.findViewById(R.id.dialog_cancle);
        final Button sure_btn = (Button) layout.findViewById(R.id.dialog_sure);
        title_tv.setText(title);
        // Pre-filling with the cell's text means the editor opens on the value as currently
        // displayed, not on the raw number in the model.
        inputEdit.setText(textView.getText());

        if (inputtype == 1) {
            inputEdit.setHint("请输入价格");
            CommonUtil.setPricePoint(inputEdit);
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (inputtype == 2) {
            inputEdit.setHint("请输入价格");
            CommonUtil.setPricePoint(inputEdit);
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (inputtype == 3) {
            inputEdit.setHint("请输入价格");
            CommonUtil.setPricePoint(inputEdit);
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (inputtype == 4) {
            CommonUtil.setPricePoint(inputEdit);
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputEdit.setHint("包装体积");
        }

        // 将布局设置给Dialog
        builder.setView(layout);
        // 获取Dialog实例对象
        final AlertDialog dialog = builder.create();
        // 显示对话框
        dialog.show();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The surrounding Runnable is posted through a cast of mContext to Activity, so
                // the adapter must be created with an Activity context. Any exception raised by
                // showKeyboard here is swallowed, so a keyboard failure does not stop the dialog.
                try {
                    showKeyboard(inputEdit);
                } catch (Exception e) {

                }
            }
        });

        // Puts the cursor after the pre-filled text, so typing appends to it instead of inserting
        // at the start.
        inputEdit.setSelection(inputEdit.getText().length());
        // 点击“取消”按钮的监听事件
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonUtil.hintKeyboard(mContext);
            }
        });
        // 点击“确定”按钮的监听事件
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = inputEdit.getText().toString();
                // Empty input shows a tip built from the dialog title and leaves the dialog open,
                // and nothing is written to the model.
                if (!MsLStrUtil.isEmpty(inputText)) {
                    SkuModel model = mList.get(position);
                    switch (inputtype) {
                        case 1:

                            // The sign check runs on the value returned by formatPrice3. A
                            // negative result shows a toast and returns before the model is
                            // touched, so the dialog stays open for another try.
                            double marketprice = NumberUtils.formatPrice3(Double.parseDouble(inputText));
                            if (marketprice < 0) {
                                MsLToastUtil.showToast("价格不能小于0");
                                return;
                            }
                            model.setMarket_price(marketprice);
                            if (rate > 0) {
                                model.setStore_price(marketprice * rate);
                            }
                            mList.set(position, model);

                            // The store price cell is refreshed from the model, so it shows either
                            // the derived price or the unchanged old one when rate is 0 or below.
                            storePriceView.setText(NumberUtils.formatPrice1(model.getStore_price()));
                            textView.setText(NumberUtils.formatPrice1(marketprice));
                            break;
                        case 2:
                            double storeprice = NumberUtils.formatPrice3(Double.valueOf(inputText));
                            if(storeprice<0)
                            {
                                MsLToastUtil.showToast("价格不能小于0");
                                return;}
                            model.setStore_price(storeprice);
                            mList.set(position, model);
                            textView.setText( NumberUtils.formatPrice1(storeprice));
                            break;
                        case 3:
                            double hxprice = NumberUtils.formatPrice3(Double.valueOf(inputText));
                            if(hxprice< 0)
                            {
                                MsLToastUtil.showToast("价格不能小于0");
                                return;}
                            model.setLine_price(hxprice);
                            mList.set(position, model);
                            textView.setText(inputText);
                            break;

                        default:
                            break;
                    }

                    // Reached only after a non-empty value has passed the sign check, or through
                    // the default case. Hiding the keyboard and dismissing the dialog here means
                    // every error path above keeps the dialog open.
                    CommonUtil.hintKeyboard(mContext);
                    dialog.dismiss();

                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, title + "不能为空！");
                }
            }
        });
    }

    /**
     * Makes the field focusable, moves focus to it, then asks the system input method to show the
     * soft keyboard for it. A null field is ignored.
     */
    public void showKeyboard(EditText editText) {
        if (editText != null) {
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) editText
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows, so the adapter can be created before data arrives.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Looks up every row view once when the holder is created, so a bind only sets values and
     * listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View rowView;
        ImageView img_user_logo;
        TextView tv_sku_info;
        TextView tv_sort;
        TextView tv_barcode;
        TextView tv_market_price;
        TextView tv_store_price;
        TextView tv_hx_price;
        public ViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            img_user_logo = (ImageView) itemView.findViewById(R.id.img_user_logo);
            tv_sku_info =  (TextView) itemView.findViewById(R.id.tv_sku_info);
            tv_sort = (TextView) itemView.findViewById(R.id.tv_sort);
            tv_barcode = (TextView) itemView.findViewById(R.id.tv_barcode);
            tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
            tv_store_price = (TextView) itemView.findViewById(R.id.tv_store_price);
            tv_hx_price = (TextView) itemView.findViewById(R.id.tv_hx_price);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
