/*
 * Builds one row per GoodsSkusModel, each row holding a label for every SkuModel in its list, and
 * tracks the selected labels in selectProMap under the key "规格0" or "规格"+i. getView recreates the
 * labels, selects the first one by default when nothing is stored under "规格0", and then repaints
 * the stored selections. Clicks go to LableClickListener, which updates the map through
 * CheckSelectSku, repaints the labels of its row and passes the same map object to
 * ISkuCallback.SkuClick. Callers can read or replace the map through its getter and setter.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.ISkuCallback;
import com.fennovo.dsdx.custom.view.CustomViewGroup;
import com.fennovo.dsdx.model.GoodsSkusModel;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.model.spec_value;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* 商品规格选择的适配器，继承自BaseAdapter
*/
public class PropertyAdapter extends BaseAdapter {
	
	private List<GoodsSkusModel> mList;
	private Context mContext;
	private ISkuCallback mCallback;
    private Drawable drawablePressed;
	private Drawable drawableNormal;
	private ArrayList< HashMap<String,TextView[]>> mViewList;
	private Handler mHandler;
	/**
	 * When set to 1, each label stores its choice under its own key "规格"+i, so several labels can
	 * be selected. Otherwise every label writes to "规格0", which allows one selection. Listeners
	 * are attached when getView builds the labels, so a change applies from the next getView.
	 */
	private int tag = 0;
	/**
	 * Stored values are matched to labels by spec_value id, which is the SKU id that getView gives
	 * each label as its view id.
	 */
	private HashMap<String, spec_value> selectProMap = new HashMap<String, spec_value>();
	private HashMap<String, String> ProMap = new HashMap<String, String>();

	public PropertyAdapter(Context context, List<GoodsSkusModel> list,ISkuCallback callback) {
		mContext = context;
		mList = list;
		mCallback = callback;
	}

	public HashMap<String, spec_value> getSelectProMap() {
		return selectProMap;
	}

	public void setSelectProMap(HashMap<String, spec_value> selectProMap) {
		this.selectProMap = selectProMap;
	}

	public HashMap<String, String> getProMap() {
		return ProMap;
	}

	public void setProMap(HashMap<String, String> proMap) {
		ProMap = proMap;
	}

	public void setTag(int tag) {
		this.tag = tag;

	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
		ViewHolder holder;
		View view = null;
		if (convertView == null) {
			// Inflated with no parent, so a new row gets no layout params from the list; a
			// recycled row reuses the holder stored in its tag.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_popwindow_item, null, true);			
			holder = new ViewHolder();
			holder.tvPropName = (TextView) view.findViewById(R.id.tv_property_name);
			holder.tv_add_group = (TextView) view.findViewById(R.id.tv_add_group);
			holder.vgPropContents = (CustomViewGroup) view.findViewById(R.id.myviewgroup);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		if (mList != null) {
			//获取ListView对应的属性
	        final List<SkuModel> prop = mList.get(position).getList();
		    //填充属性名称
	        holder.tvPropName.setText("规格");
	        //动态创建属性值的标签
	        //获取属性标签的个数
	        holder.vgPropContents.removeAllViews();
	        // Every child was just removed, so skuCount is always 0 here and the labels are
	        // rebuilt on each getView call.
	        final int skuCount = holder.vgPropContents.getChildCount();
	        //若还未创建，则创建
	        if(0 == skuCount){
	            //创建TextView对象，填充属性标签
	            //先将属性标签存到一个数组中，后期使用
	            int length = prop.size();
	            final TextView[] textView = new TextView[length];
	            for (int num = 0; num <prop.size(); num++) {
	                //选用TextView显示属性标签
	                TextView tvPropContent = new TextView(mContext);
	                //设置居中
	                tvPropContent.setGravity(Gravity.CENTER);
	                tvPropContent.setPadding(10, 10, 10, 10);
	                //设置单行显示
	                tvPropContent.setSingleLine();

	                textView[num] = tvPropContent;
	                final TextView textViewClick = textView[num];
	                //设置属性标签的样式
	                textViewClick.setBackgroundResource(R.drawable.border_radius_gray);
	                //获取标签的宽度
	                float width = textViewClick.getPaint().measureText(prop.get(num).getSpecnames());
	                int scrwidth = CommonUtil.getScreenWidth(mContext);
	                int pading = CommonUtil.Dp2Px(mContext, (float) 25);
	                // All whitespace is stripped from the shown name, and the view id is set to
	                // the SKU id so that selections can be compared by id alone.
	                textViewClick.setText(prop.get(num).getSpecnames().replaceAll("\\s*", ""));
	                textViewClick.setTag(num);
	                textViewClick.setId(prop.get(num).getSkuid());
	                AbLogUtil.d("DLSKU","--get>>sku："+"--"+num +prop.get(num).getSpecnames());
	                //添加标签到视图
	                holder.vgPropContents.addView(textViewClick);
	            }
	            //设置监听器
	            for(int i = 0; i < length; i++){
	            	// Replaces the tag set to num above with the array shared by all labels of the
	            	// row, which onClick reads to repaint every label in it.
	            	textView[i].setTag(textView);
                	if(tag == 1){
                		textView[i].setOnClickListener(new LableClickListener("规格"+i));
                	}else{
                		textView[i].setOnClickListener(new LableClickListener("规格0"));
                	}                	
	            }

                // Default selection: when there is at least one label and nothing under "规格0", the
                // first label is highlighted, stored under "规格0" and reported through SkuClick.
                // For tag 1 this is also the key of label 0.
                if(length>0&&selectProMap.get("规格0") == null){
                	spec_value spec_value = new spec_value();
                    //设置默认选中第一条
                    textView[0].setBackgroundResource(R.drawable.border_radius_choice);
                    textView[0].setTextColor(Color.parseColor("#FFFFFF"));
                    spec_value.setSpec_value_id((textView[0].getId()));
                    spec_value.setSpec_value_value(textView[0].getText().toString());
                    selectProMap.put("规格0", spec_value);
        			mCallback.SkuClick(selectProMap);
                }

	        }
	        //修改已选标签的状态
	        if(selectProMap.get("规格0") != null){
	        	spec_value spec_value = new spec_value();
	        	for(int i = 0;i<holder.vgPropContents.getChildCount();i++){
	        		TextView textView = (TextView) holder.vgPropContents.getChildAt(i);
	        		String key = tag == 1 ? "规格"+i : "规格0";
	        		if(selectProMap.get(key)!=null&&selectProMap.get(key).getSpec_value_id() == textView.getId()){
	        			   textView.setBackgroundResource(R.drawable.border_radius_choice);
	           		       textView.setTextColor(Color.parseColor("#FFFFFF"));
	        		}
	        	}
	        }
		}
		return view;
	}
	
	/**
	 * Each listener keeps the map key its label writes to, chosen from the tag value at the moment
	 * getView attached it.
	 */
	class LableClickListener implements View.OnClickListener
	{
		private String type="";
		
		public LableClickListener(String type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
            // getView stored the row's label array in every label's tag.
            TextView[] txtView = (TextView[]) v.getTag();
            TextView textView = (TextView)v;
            // A label that is not yet selected is stored under this listener's key and replaces
            // what that key held. Example with tag 0: A is selected and B is clicked, so "规格0" now
            // holds B.
            if(CheckSelectSku(textView) == false){
            	spec_value spec_value = new spec_value();
                spec_value.setSpec_value_id(textView.getId());
                spec_value.setSpec_value_value(textView.getText().toString());
            	selectProMap.put(type, spec_value);
            }
    		MsLLogUtil.e("SKUx", "SKU-size="+selectProMap.size());
    		
    		//刷新TextView的状态
    		for (int j = 0 ; j< txtView.length; j++) {
    			// Every label is reset to gray with black text first; the next loop then
    			// highlights each label whose id equals any value in the map.
    			txtView[j].setBackgroundResource(R.drawable.border_radius_gray);
    			txtView[j].setTextColor(Color.parseColor("#000000"));
    		}

    		 for(int i = 0 ; i<txtView.length;i++) {
    			 spec_value spec_value = new spec_value();
    			 for (Map.Entry<String, spec_value> entry : selectProMap.entrySet()) {
    				 if(entry.getValue().getSpec_value_id() == txtView[i].getId()){
    					 txtView[i].setBackgroundResource(R.drawable.border_radius_choice);
      					 txtView[i].setTextColor(Color.parseColor("#FFFFFF"));  
      					 // SkuClick fires only when the entry under this listener's key matches a
      					 // label in the row, so a click that just removed that entry reports
      					 // nothing.
      					 if(type.equals(entry.getKey()))
      					     mCallback.SkuClick(selectProMap);
    				 }
    			 }
    		}
      }
    

		// 已选中则返回true，且选中多于一项时取消该项的选中
		private boolean CheckSelectSku(TextView v) {
			// Returns true when any stored value has the label's id. If the map holds more than
			// one entry, the first entry with that id is removed, which deselects the label; with
			// a single entry nothing is removed, so the last selection stays.
			boolean result = false;
	       	for (Map.Entry<String, spec_value> entry : selectProMap.entrySet()) {
	       		if(entry.getValue().getSpec_value_id() == v.getId()){
	       			result = true;
	       			if(selectProMap.size()>1){
				        Iterator<Map.Entry<String, spec_value>> iter = selectProMap.entrySet().iterator();
				        while (iter.hasNext()) {
				        	spec_value s = iter.next().getValue();
				        	if(s.getSpec_value_id() == v.getId()){
				        		iter.remove();
				        		break;
				        	}
				        }
	       			}
	       			break;
	       		}
	       	}
	        return result;
		}
    }
	
	public class ViewHolder{
		//创建属性名称和属性内容对象
		TextView tvPropName ;
		TableLayout tlPropContents;
		LinearLayout llPropContents;
		TextView tv_add_group;
		CustomViewGroup vgPropContents;
	}

}
