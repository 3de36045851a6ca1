/*
 * Shows gift items a buyer can pick, each row with a checkbox, a quantity stepper, the two
 * activity limits and whether the item's condition is met. Selection lives in isCheckMap keyed by
 * skuid rather than by position, so items sharing a skuid share one check state. The constructor
 * fills the map with 0, the checkbox listener and the stepper buttons write 1 or 0, and each bind
 * restores the box from it. Quantities are written back into the GoodsGiftModel objects, so the
 * caller's list carries the chosen counts, while getCheckMap and setCheckMap give the caller
 * access to the selection.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.GoodsGiftModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 赠品列表——适配器
 */
public class GoodsGiftRcAdapter extends RecyclerView.Adapter<GoodsGiftRcAdapter.ViewHolder> {
    /**
     * These model objects are shared with the caller, and quantity changes are written into them
     * through setfQty.
     */
    private List<GoodsGiftModel> mList;
    private Context mContext;
    private MyApplication application;

    /**
     * 各商品（以skuid为键）的选中状态，1为选中，0为未选中
     */
    private HashMap<Integer, Integer> isCheckMap = null;

    /**
     * 将全部商品的选中状态设为value
     * @param value
     */
    public void configCheckMap(int value){
        // Every skuid in mList is overwritten with value. Entries for other skuids stay. Items with
        // the same skuid share one entry. mList and isCheckMap must both be non-null.
        for(int j=0; j<mList.size(); j++){
            isCheckMap.put(mList.get(j).getSkuid(), value);
        }
    }

    /**
     * 点击事件
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View rowView;
        CheckBox cbgoods;
        ImageView ivgoods;
        TextView tv_goods_name,tv_shopgoods_skuinfo,tv_mz_amount,tv_accordwith,tv_shopgoods_price;
        Button tv_goods_num,btn_reduce,btn_add;

        public ViewHolder(View view){
            super(view);
            rowView = view;
            cbgoods = view.findViewById(R.id.btn_shop_check);
            ivgoods = view.findViewById(R.id.img_shop_goods);
            tv_goods_name = view.findViewById(R.id.tv_goods_name);
            tv_shopgoods_skuinfo = view.findViewById(R.id.tv_shopgoods_skuinfo);
            tv_mz_amount = view.findViewById(R.id.tv_mz_amount);
            tv_accordwith = view.findViewById(R.id.tv_accordwith);
            tv_shopgoods_price = view.findViewById(R.id.tv_shopgoods_price);
            tv_goods_num = view.findViewById(R.id.btn_shopcart_num_edit);
            btn_reduce = view.findViewById(R.id.btn_shopcart_reduce);
            btn_add = view.findViewById(R.id.btn_shopcart_add);
        }
    }

    public GoodsGiftRcAdapter(Context context, List<GoodsGiftModel> list){
        this.mList     = list;
        this.application = MyApplication.getApplicationInstance();
        this.mContext = context;
        // The map must exist before configCheckMap runs. mList must be non-null here because that
        // loop reads its size. Every listed skuid starts unchecked.
        isCheckMap = new HashMap<>();
        configCheckMap(0);//默认未选中
    }

    @Override
    public GoodsGiftRcAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodsgift_list, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position){
        final GoodsGiftModel item = mList.get(position);
        // 商品标题
        holder.tv_goods_name.setText(item.getGoods_name());

        // 商品图片
        if (!MsLStrUtil.isEmpty(item.getGoods_conver())&&item.getGoods_conver().contains("http")) {
            // Only a non-empty cover containing "http" is loaded, and only its first '|'-separated
            // path; anything else shows the placeholder.
            UILUtils.displayGlideImage(mContext, item.getGoods_conver().split("\\|")[0], holder.ivgoods);
        } else {
            holder.ivgoods.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        }

        // 商品规格类型
        holder.tv_shopgoods_skuinfo.setText(item.getSpecnames());

        // 数量与满赠活动条件
        holder.tv_goods_num.setText(""+item.getfQty());
        // Both activity limits are formatted with formatPrice2 and joined with "-" inside the
        // 满…元赠品 text.
        holder.tv_mz_amount.setText("满"+ NumberUtils.formatPrice2(item.getLimit_amount1())+"-"+NumberUtils.formatPrice2(item.getLimit_amount2())+"元赠品");

        // 商品价格
        holder.tv_shopgoods_price.setText(NumberUtils.formatPrice(item.getStore_price()));
        // A state of 1 marks the condition as met and styles it green; every other value,
        // including 0, takes the red "not met" styling.
        if(item.getState()==1)
        {
            holder.tv_accordwith.setTextColor(ContextCompat.getColor(mContext, R.color.bg_green));
            holder.tv_mz_amount.setTextColor(ContextCompat.getColor(mContext, R.color.bg_green));
            holder.tv_accordwith.setText("符合条件");
        }else{

            holder.tv_accordwith.setText("不符合条件");
            holder.tv_mz_amount.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            holder.tv_accordwith.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }

        //选中状态变化时同步到isCheckMap
        holder.cbgoods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckMap.put(item.getSkuid(),1);
                } else {
                    isCheckMap.put(item.getSkuid(),0);
                }
            }
        });

        //按isCheckMap恢复选中状态
        Boolean bln_skchk = isCheckMap.containsKey(item.getSkuid()) && isCheckMap != null && isCheckMap.get(item.getSkuid()) == 1;
        // A skuid absent from the map or mapped to 0 shows unchecked. The listener for this item
        // is installed above, before this call, because setChecked fires it. The restore then
        // writes the same value back for this item's skuid, whereas a listener left over from the
        // holder's previous item would write into that item's entry.
        holder.cbgoods.setChecked(bln_skchk);

        //监听按钮减事件
        holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity of 1 or less is refused with a toast. Otherwise it drops by one (3
                // becomes 2), the row is checked if it was not, and the new value is stored in the
                // model and shown.
                int goodNum = item.getfQty();
                if(goodNum<=1){
                    MsLToastUtil.showToast(mContext,"亲，不能再少了！");
                }else{
                    goodNum=goodNum-1;
                    //判断选中状态
                    if(!holder.cbgoods.isChecked()){
                        // The map is set to 1 before setChecked, so the selection is recorded even
                        // though the checkbox listener also writes it.
                        isCheckMap.put(item.getSkuid(), 1);
                        holder.cbgoods.setChecked(true);
                    }

                    item.setfQty(goodNum);
                    holder.tv_goods_num.setText(""+goodNum);

                }
            }
        });

        //监听按钮加事件
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodNum = item.getfQty();
                // Quantities below 100 go up by one and check the row, so 99 becomes 100. At 100 a
                // toast is shown and the value stays at 100.
                if(goodNum<100){
                    goodNum=goodNum+1;
                    //判断checkbox选中状态
                    if(!holder.cbgoods.isChecked()){
                        isCheckMap.put(item.getSkuid(), 1);
                        holder.cbgoods.setChecked(true);
                    }
                }else{
                    MsLToastUtil.showToast(mContext,"最多只能赠送100件!");
                }
                // This runs in both branches, so at the limit the unchanged quantity is written
                // back and redrawn.
                item.setfQty(goodNum);
                holder.tv_goods_num.setText(""+goodNum);

            }
        });
        //设置item的点击事件
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a moved row reports its current index, or
                // NO_POSITION while a layout update is pending.
                int checkedPosition = holder.getAdapterPosition();//获得点击的位置
                // The listener is called without a null check, so it must be registered before
                // rows can be clicked.
                onItemClickListener.onItemClick(v,checkedPosition);//调用自定义的点击事件
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mList == null)
            return 0;
        return mList.size();
    }

    /**
     * 获取Map
     * @return
     */
    public HashMap<Integer, Integer> getCheckMap(){
        // Returns the live map rather than a copy, so changes the caller makes show in rows as
        // they are next bound.
        return isCheckMap;
    }

    /**
     * 设置Map中指定键的值
     */
    public void setCheckMap(int key,int value){
        // Redraws no row; a visible checkbox reflects the new value only after its row is bound
        // again.
        isCheckMap.put(key,value);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is reused only for the same
        // position.
        return position;
    }
}
