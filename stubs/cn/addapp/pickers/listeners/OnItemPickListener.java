// Stand-in for AndroidPicker's OnItemPickListener: told the item the user confirmed.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
