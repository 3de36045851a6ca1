/*
 * Singleton that turns DesignerTypeModel items into two parallel lists, type names for display and
 * type ids converted to strings as codes, where the same index refers to the same item.
 */
package com.fennovo.dsdx.ui.view.picker;

import com.fennovo.dsdx.model.DesignerTypeModel;

import java.util.ArrayList;
import java.util.List;

public class DesignerTypecodeUtil {
    private DesignerTypecodeUtil() {

    }

    public static DesignerTypecodeUtil instance;

    public ArrayList<String> getType_list_code() {
        return type_list_code;
    }

    public void setType_list_code(ArrayList<String> type_list_code) {
        this.type_list_code = type_list_code;
    }

    public static DesignerTypecodeUtil getSingleton() {
        if (instance == null) {
            instance = new DesignerTypecodeUtil();
        }
        return instance;
    }

    private ArrayList<String> type_list = new ArrayList<String>();
    public ArrayList<String> type_list_code = new ArrayList<String>();


    /**
     * Both lists are cleared and refilled on every call, so the returned list and any list taken
     * from getType_list_code change under earlier callers; a null list throws when its size is
     * read.
     */
    public ArrayList<String> getDesignerType(List<DesignerTypeModel> list) {
        if (type_list_code.size() > 0) {
            type_list_code.clear();
        }

        if (type_list.size() > 0) {
            type_list.clear();
        }

        for (int i = 0; i < list.size(); i++) {
            type_list.add(list.get(i).getTypename());
            type_list_code.add(String.valueOf(list.get(i).getType_id()));
        }
        return type_list;
    }
}
