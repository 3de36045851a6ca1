// Stand-in for AndroidPicker's OnSingleWheelListener: told each item the user moves to.
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
