/*
 * Single-wheel picker view that shows the values of a KeyValueModel list and reports the key of
 * the chosen row. onFinishInflate must run before SetInitData, because it creates the wheel that
 * the data goes into. Wheel callbacks and setdefaultdtypeinfo keep the cached code in step with
 * the wheel, and each finished selection notifies the listener through a Handler message.
 */
package com.fennovo.dsdx.ui.view.picker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.util.MsLStrUtil;

import java.util.ArrayList;
import java.util.List;

public class MsLWheelView extends LinearLayout {

    private ScrollerNumberPicker dtypePicker;
    private String type_code_string;
    private String type_string;
    private final static int REFRESH_VIEW = 0x001;
    private int lastSelectedIndex = -1;
    private int temCityIndex = -1;
    private Context context;
    /**
     * This is the shared singleton, so any view's getList call replaces its codes; this view reads
     * its own copy by index.
     */
    private KeyValueUtil dtypeUtil;
    private List<String> type_code_list = new ArrayList<String>();

    public MsLWheelView(Context context) {
        super(context);
        this.context = context;
        dtypeUtil = KeyValueUtil.getSingleton();
    }

    public MsLWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dtypeUtil = KeyValueUtil.getSingleton();
    }

    private List<KeyValueModel> type_list = new ArrayList<KeyValueModel>();

    /**
     * Matches by trimmed value text, and every match calls InitDefault, so with duplicate values
     * the last one wins. No match leaves the wheel and code unchanged; input that
     * MsLStrUtil.isEmpty accepts selects index 0.
     */
    public void setdefaultdtypeinfo(String str_type) {
        if (MsLStrUtil.isEmpty(str_type)) {
            InitDefault(0);
        } else {
            for (int i = 0; i < type_list.size(); i++) {
                if (type_list.get(i).getmValue().trim().equals(str_type.trim())) {
                    InitDefault(i);
                }
            }
        }
    }

    public void SetInitData(List<KeyValueModel> type_list) {
        this.type_list = type_list;
        ArrayList<String> texts = dtypeUtil.getList(type_list);
        // getList must run before this read because it refills the shared code list that is copied
        // here.
        type_code_list = new ArrayList<String>(dtypeUtil.getType_list_code());
        // Rows are set before InitDefault so that the default position applies to the new data.
        dtypePicker.setData(texts);
        InitDefault(0);
    }

    /**
     * Keeps the wheel position and the cached code in step. The position must be below the code
     * list size; an empty list clears the cached code.
     */
    private void InitDefault(int position) {
        if (type_code_list.isEmpty()) {
            type_code_string = null;
            return;
        }
        dtypePicker.setDefault(position);
        type_code_string = type_code_list.get(position);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sets dtypePicker, which SetInitData and InitDefault depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.designer_type_picker, this);
        dtypePicker = (ScrollerNumberPicker) findViewById(R.id.dtype_s_numberpicker);
        dtypePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Empty text is ignored, leaving the cached code and lastSelectedIndex unchanged
                // and sending no notification.
                if (text == null || text.equals(""))
                    return;

                type_code_string = type_code_list.get(id);
                if (lastSelectedIndex != id) {
                    System.out.println("endselect");
                    int listSize = dtypePicker.getListSize();
                    // An index beyond the wheel's row count moves the wheel back to its last row.
                    if (id > listSize) {
                        dtypePicker.setDefault(listSize - 1);
                    }
                }

                lastSelectedIndex = id;

                // Posting a message makes the listener run later on the handler's thread instead
                // of inside the picker callback.
                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW:
                    if (null != onSelectingListener)
                        onSelectingListener.selected(true);
                    break;
                default:
                    break;
            }
        }
    };


    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    private OnSelectingListener onSelectingListener;

    public interface OnSelectingListener {
        public void selected(boolean selected);
    }

    /**
     * Returns the code cached by the last finished selection or by InitDefault; it is null before
     * any data is set or when the list is empty.
     */
    public String getType_code_string() {
        return type_code_string;
    }


    /**
     * Unlike the code, the text is read live from the wheel on each call.
     */
    public String getType_string() {
        type_string = dtypePicker.getSelectedText();
        return type_string;
    }


}
