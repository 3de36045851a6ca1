/*
 * A LinearLayout holding a scroll-wheel picker of designer types. It loads the type list from a
 * server on construction, fills the wheel with names built by DesignerTypecodeUtil, and applies
 * the default selection. When the wheel stops, the type code at the same index in the util's code
 * list is stored and a REFRESH_VIEW message notifies OnSelectingListener. The wheel is found in
 * onFinishInflate, which the one-argument constructor calls itself and layout inflation calls
 * after the two-argument constructor. The default type name is stored, so it is reapplied when the
 * list arrives.
 */
package com.fennovo.dsdx.ui.view.picker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbLogUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.DesignerTypeModel;
import com.fennovo.dsdx.model.DesignerTypeResult;
import com.fennovo.dsdx.util.MsLStrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设计者类型选择框
 */

public class DesignerTypePicker extends LinearLayout {
    /**
     * Index from the previous endSelect; -1 until the first selection.
     */
    private int lastSelectedIndex = -1;//临时改变变量
    private int temCityIndex = -1;
    private ScrollerNumberPicker dtypePicker;//设计者类型选择框
    private Context context;
    private String type_code_string;//设计者类型代码
    private String type_string;//设计师名称
    private OnSelectingListener onSelectingListener;//选择监听
    private static final int REFRESH_VIEW = 0x001;//刷新选择框
    /**
     * Replaced wholesale by the server list; code is read from the util's list at the same index,
     * so that list must follow this order.
     */
    private List<DesignerTypeModel> type_list = new ArrayList<DesignerTypeModel>();//用于存贮设计者类型代码
    private HashMap<String, List<Cityinfo>> city_map = new HashMap<String, List<Cityinfo>>();//用于存贮城市
    private AbHttpUtil httpUtil;
    private DesignerTypecodeUtil dtypeUtil;
    private String default_type_name;//默认设计者类型

    /**
     * Built in code with no XML inflation, so onFinishInflate is called here to inflate the layout
     * and find the wheel before the request is sent.
     */
    public DesignerTypePicker(Context context) {
        super(context);
        onFinishInflate();
        this.context = context;
        httpUtil = AbHttpUtil.getInstance(context);
        dtypeUtil = DesignerTypecodeUtil.getSingleton();
        this.getdtypeinfo();
    }

    /**
     * Relies on the inflater calling onFinishInflate afterwards to assign dtypePicker.
     */
    public DesignerTypePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        httpUtil = AbHttpUtil.getInstance(context);
        dtypeUtil = DesignerTypecodeUtil.getSingleton();
        this.getdtypeinfo();
    }

    /**
     * 设置默认设计者类型
     *
     * @param typeName
     */
    public void setdefaultdtypeinfo(String typeName) {
        // Stored so the server response can apply it again once the list is loaded.
        default_type_name = typeName;
        if (MsLStrUtil.isEmpty(typeName)) {
            // For a name MsLStrUtil.isEmpty accepts, index 1 is selected, not 0; the code is set
            // only when the list has at least two entries.
            dtypePicker.setDefault(1);  //默认选中下标为1的项
            if (type_list.size() > 1) {
                type_code_string = dtypeUtil.getType_list_code().get(1);
            }
        } else {
            // No break, so with duplicate names the last match wins; with no match the code stays
            // unchanged.
            for (int i = 0; i < type_list.size(); i++) {
                if (typeName.equals(type_list.get(i).getTypename())) {
                    dtypePicker.setDefault(i);
                    type_code_string = dtypeUtil.getType_list_code().get(i);
                }
            }
        }
    }

    //获取设计者类型信息
    private void getdtypeinfo() {
        String url = "http://apis.appvendor.example/api/designer/getdesignertype";       //获取设计类型
        httpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // Cleared before the result check, so a non-positive result code or an empty item
                // list leaves type_list empty while the wheel keeps whatever it showed.
                type_list.clear();
                if (result.getResultCode() > 0) {
                    List<DesignerTypeModel> typeList = AbJsonUtil.fromJson(content, DesignerTypeResult.class).getItems();
                    if (typeList!=null && typeList.size() > 0) {
                        type_list = typeList; //用于存贮设计者类型代码
                        ArrayList<String> typeNames = dtypeUtil.getDesignerType(type_list);       //获取设计者类型名称
                        dtypePicker.setData(typeNames);    //加载设计者类型
                        // Runs again now because an earlier call may have run against an empty
                        // wheel.
                        setdefaultdtypeinfo(default_type_name);  //应用默认选中项
                    }
                }
            }

            // Failures are ignored, so the wheel stays unfilled and the type code stays null.
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.designer_type_picker, this);
        //获取设计者类型选择框
        dtypePicker = (ScrollerNumberPicker) findViewById(R.id.dtype_s_numberpicker);
        //绑定滚轮事件监听器
        dtypePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                System.out.println("id-->" + id + "text----->" + text);
                // Empty text is skipped, so no code is stored and no listener is notified.
                if (text != null && !text.equals("")) {
                    // get throws if the util's code list is shorter than the wheel index.
                    type_code_string = dtypeUtil.getType_list_code().get(id);//设置设计者类型代码
                    AbLogUtil.d("DLs", "I=" + type_code_string);
                    if (lastSelectedIndex != id) {
                        System.out.println("endselect");
                        int listSize = dtypePicker.getListSize();
                        // When the reported index lies beyond the list size, the wheel moves back
                        // to its last item.
                        if (id > listSize) {
                            dtypePicker.setDefault(listSize - 1);
                        }
                    }

                    lastSelectedIndex = id;
                    // Posted through the handler, so the listener runs in a later main-loop pass,
                    // after endSelect returns.
                    Message message = new Message();
                    message.what = REFRESH_VIEW;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }


    /**
     * Created at field initialization, so it binds to the looper of the thread that builds the
     * view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW: {
                    //刷新界面
                    if (onSelectingListener != null) {
                        // Always passes true; the listener only learns that a selection ended.
                        onSelectingListener.selected(true);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 设置选项
     *
     * @param onSelectingListener
     */
    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    /**
     * @return 设计者类型代码
     */
    public String getType_code_string() {
        // Null until a default or a wheel selection sets it.
        return type_code_string;
    }

    public String getType_string() {
        // Read from the wheel on every call; the field only keeps the last value returned.
        type_string = dtypePicker.getSelectedText();
        return type_string;
    }

    public interface OnSelectingListener {

        public void selected(boolean selected);
    }

}
