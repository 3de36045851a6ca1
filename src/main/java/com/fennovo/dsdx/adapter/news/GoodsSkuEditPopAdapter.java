/*
 * Binds a list of SkuModel rows to reusable item views that show barcode and spec names plus
 * price, size and volume fields, and lets a tap on any of those fields open a dialog that edits
 * it. getView fills a row and attaches click listeners that capture the row position and holder.
 * showEditDialog then writes the confirmed input into the SkuModel at that position and back into
 * the tapped TextView. The rate from setRate and the flag from SetNoEditPrice are read only at
 * click time, so they affect edits made after they are set. The edittype passed to the first
 * constructor picks which field group getView makes visible.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class GoodsSkuEditPopAdapter extends BaseAdapter {
    private Context mContext;
    private List<SkuModel> mList;
    /**
     * Set only by the first constructor: 1 shows the price group, 2 the size group and 3 the
     * volume group; the second constructor leaves it 0, so getView's switch makes no group
     * visible.
     */
    private int edittype;
    /**
     * Multiplier from factory price to retail price: with the default 1, confirming a factory
     * price of 12.5 also sets retail to 12.5, and a rate of 0 or below leaves retail untouched.
     */
    private double rate = 1;
    /**
     * When true, tapping the factory price shows a toast instead of opening the edit dialog.
     */
    private boolean IsNoeditprice = false;
    private MyApplication application;

    public GoodsSkuEditPopAdapter(Context context, List<SkuModel> models, int type) {
        mContext = context;
        mList = models;
        edittype = type;
    }

    public GoodsSkuEditPopAdapter(Context context, List<SkuModel> models, MyApplication app) {
        mContext = context;
        mList = models;
        application = app;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SkuModel skuModel = mList.get(position);
        final ViewHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // ViewHolder stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodsskuedit, parent, false);
            holder = new ViewHolder();

            holder.tv_editbarcode = (TextView) convertView.findViewById(R.id.tv_editbarcode);
            holder.tv_editspecnames = (TextView) convertView.findViewById(R.id.tv_editspecnames);

            holder.layout_skuprice_adpter = (LinearLayout) convertView.findViewById(R.id.layout_skuprice_adpter);
            holder.et_market_price = (TextView) convertView.findViewById(R.id.et_market_price);
            holder.et_store_price = (TextView) convertView.findViewById(R.id.et_store_price);
            holder.layout_skusize_adpter = (LinearLayout) convertView.findViewById(R.id.layout_skusize_adpter);
            holder.et_goodsskusize = (TextView) convertView.findViewById(R.id.et_goodsskusize);

            holder.layout_skuvolume_adpter = (LinearLayout) convertView.findViewById(R.id.layout_skuvolume_adpter);
            holder.et_goodsskuvolume = (TextView) convertView.findViewById(R.id.et_goodsskuvolume);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This switch only sets a group to visible; any other value leaves all three groups as the
        // layout defines them.
        switch (edittype) {
            case 1:
                holder.layout_skuprice_adpter.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.layout_skusize_adpter.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.layout_skuvolume_adpter.setVisibility(View.VISIBLE);
                break;
        }

        holder.tv_editbarcode.setText(skuModel.getBarcode());
        holder.tv_editspecnames.setText(skuModel.getSpecnames());
        // Prices of zero or below are not written, and the view is cleared instead.
        if (skuModel.getMarket_price() > 0)
            holder.et_market_price.setText(NumberUtils.formatPrice1(skuModel.getMarket_price()));
        else holder.et_market_price.setText("");
        if (skuModel.getStore_price() > 0)
            holder.et_store_price.setText(NumberUtils.formatPrice1(skuModel.getStore_price()));
        else holder.et_store_price.setText("");
        // Listeners are attached on every bind so each one captures this row's position and
        // holder; the factory price dialog also gets the retail view so both can be updated
        // together.
        holder.et_market_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IsNoeditprice) {
                    showEditDialog(holder.et_market_price, holder.et_store_price, 1, position, "出厂价");
                } else MsLToastUtil.showToast("代理商品不可编辑出厂价!");
            }
        });
        holder.et_store_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second view is null here because only input type 1 writes to it.
                showEditDialog(holder.et_store_price, null, 2, position, "零售价");
            }
        });
        holder.et_goodsskusize.setText(skuModel.getSize());
        holder.et_goodsskusize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(holder.et_goodsskusize, null, 3, position, "尺寸");

            }
        });

        // Volume is held as a string and shown only when it is non-empty and parses to a number
        // above zero; for example "0" leaves the view blank.
        if (!MsLStrUtil.isEmpty(skuModel.getVolume()) && Double.parseDouble(skuModel.getVolume()) > 0) {
            holder.et_goodsskuvolume.setText(skuModel.getVolume());
        } else {
            holder.et_goodsskuvolume.setText("");
        }
        holder.et_goodsskuvolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(holder.et_goodsskuvolume, null, 4, position, "包装体积");

            }
        });
        return convertView;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }


    /**
     * Opens a dialog prefilled with tv's text and sets up its input by inputtype (1 factory price,
     * 2 retail price, 3 size, 4 volume). On confirm it writes the value into the SkuModel at
     * position and back into tv; etv is the retail view that a factory price edit also updates.
     */
    private void showEditDialog(final TextView tv, final TextView etv, final int inputtype, final int position, final String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_nickname, null);
        final EditText inputEdit = (EditText) view.findViewById(R.id.dialog_edittext);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        Button cancel = (Button) view.findViewById(R.id.dialog_cancle);
        Button sure = (Button) view.findViewById(R.id.dialog_sure);

        dialog_title.setText(title);
        inputEdit.setText(tv.getText());
        switch (inputtype) {
            case 1:
            case 2:
                inputEdit.setHint("请输入价格");
                CommonUtil.setPricePoint(inputEdit);
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case 3:
                inputEdit.setHint("请输入尺寸");
                break;
            case 4:
                CommonUtil.setPricePoint(inputEdit);
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                inputEdit.setHint("包装体积");
                break;
        }

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    showKeyboard(inputEdit);
                } catch (Exception e) {
                }
            }
        });

        // Puts the cursor after the prefilled text so typing continues from the end.
        inputEdit.setSelection(inputEdit.getText().length());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonUtil.hintKeyboard(mContext);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = inputEdit.getText().toString();
                // Empty input shows a tip naming the field and keeps the dialog open.
                if (!MsLStrUtil.isEmpty(price)) {
                    double price1 = 0;
                    SkuModel skuModel = mList.get(position);
                    switch (inputtype) {
                        case 1:
                            // For example, input 10 with rate 1.5 stores 10 (after formatPrice3)
                            // as the factory price and 15 as the retail price, and both views show
                            // the formatted values; with rate 0, only the factory price changes.
                            price1 = NumberUtils.formatPrice3(Double.parseDouble(price));
                            skuModel.setMarket_price(price1);
                            if (rate > 0)
                                skuModel.setStore_price(price1 * rate);
                            mList.set(position, skuModel);
                            if (rate > 0)
                                etv.setText(NumberUtils.formatPrice1(price1 * rate));
                            tv.setText(NumberUtils.formatPrice1(price1));
                            break;
                        case 2:
                            price1 = NumberUtils.formatPrice3(Double.valueOf(price));
                            skuModel.setStore_price(price1);
                            mList.set(position, skuModel);
                            tv.setText(NumberUtils.formatPrice1(price1));
                            break;
                        case 3:
                            // Size and volume are stored exactly as typed, with no numeric
                            // formatting.
                            skuModel.setSize(price);
                            mList.set(position, skuModel);
                            tv.setText(price);
                            break;
                        case 4:
                            skuModel.setVolume(price);
                            mList.set(position, skuModel);
                            tv.setText(price);
                            break;
                    }

                    // On success the keyboard is hidden before the dialog is dismissed, the same
                    // as on the cancel path.
                    CommonUtil.hintKeyboard(mContext);
                    dialog.dismiss();
                } else {
                    MsLToastUtil.showTips(mContext, R.drawable.tips_error, title + "不能为空！");
                }
            }
        });
    }


    static class ViewHolder {
        TextView tv_editbarcode;
        TextView tv_editspecnames;
        LinearLayout layout_skuprice_adpter;
        TextView et_market_price;
        TextView et_store_price;
        LinearLayout layout_skusize_adpter;
        TextView et_goodsskusize;
        LinearLayout layout_skuvolume_adpter;
        TextView et_goodsskuvolume;
    }

    /**
     * Does nothing for null; otherwise makes the field focusable, focuses it and asks the input
     * method service to show the soft keyboard for it.
     */
    public void showKeyboard(EditText editText) {
        if (editText != null) {
            //设置editText获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Sets the flag that the factory price click listener checks.
     */
    public void SetNoEditPrice(boolean IsNoeditprice1) {
        IsNoeditprice = IsNoeditprice1;
    }
}
