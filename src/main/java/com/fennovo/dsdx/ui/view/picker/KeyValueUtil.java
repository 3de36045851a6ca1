/*
 * Singleton that splits KeyValueModel items into parallel lists, values as display text and keys
 * converted with String.valueOf as codes, matched by index.
 */
package com.fennovo.dsdx.ui.view.picker;

import com.fennovo.dsdx.model.KeyValueModel;

import java.util.ArrayList;
import java.util.List;

public class KeyValueUtil {
    private KeyValueUtil() {
    }

    public static KeyValueUtil instance;

    public ArrayList<String> getType_list_code() {
        return type_list_code;
    }

    public void setType_list_code(ArrayList<String> type_list_code) {
        this.type_list_code = type_list_code;
    }

    public static KeyValueUtil getSingleton() {
        if (instance == null) {
            instance = new KeyValueUtil();
        }
        return instance;
    }

    private ArrayList<String> type_list = new ArrayList<String>();
    public ArrayList<String> type_list_code = new ArrayList<String>();


    /**
     * The same two lists are reused and cleared on each call, so earlier results are overwritten;
     * read getType_list_code only after this returns to get codes matching the returned texts.
     */
    public ArrayList<String> getList(List<KeyValueModel> list) {
        if (type_list_code.size() > 0) {
            type_list_code.clear();
        }

        if (type_list.size() > 0) {
            type_list.clear();
        }

        for (int i = 0; i < list.size(); i++) {
            type_list.add(list.get(i).getmValue());
            type_list_code.add(String.valueOf(list.get(i).getmKey()));
        }
        return type_list;
    }
}
