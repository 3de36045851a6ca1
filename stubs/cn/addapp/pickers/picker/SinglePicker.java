// Stand-in for AndroidPicker's SinglePicker: a dialog listing the choices; moving to one tells the
// wheel listener, OK tells the item listener the one picked.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;

public class SinglePicker<T> extends WheelPicker {
    private final List<T> items;
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;
    private OnSingleWheelListener onSingleWheelListener;

    public SinglePicker(Activity activity, T[] items) { this(activity, Arrays.asList(items)); }

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = new ArrayList<>(items);
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) selectedIndex = index;
    }
    public int getSelectedIndex() { return selectedIndex; }
    public T getSelectedItem() { return items.get(selectedIndex); }
    public void setOnItemPickListener(OnItemPickListener<T> listener) { onItemPickListener = listener; }
    public void setOnSingleWheelListener(OnSingleWheelListener listener) { onSingleWheelListener = listener; }

    @Override
    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, selectedIndex, (d, which) -> {
                    selectedIndex = which;
                    if (onSingleWheelListener != null) onSingleWheelListener.onWheeled(which, labels[which]);
                });
        showDialog(builder, null);
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null && !items.isEmpty()) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
