// Stand-in for AndroidPicker's WheelPicker base: the look settings the pickers are given (kept,
// only the title text and its colour are shown) and the dialog that shows the picker with its
// OK and cancel buttons.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import cn.addapp.pickers.common.LineConfig;

public abstract class WheelPicker {
    protected final Activity activity;
    protected CharSequence titleText;
    protected int textSize = 16, titleTextColor, selectedTextColor, unSelectedTextColor;
    protected boolean canLoop = true;
    protected LineConfig lineConfig;
    protected AlertDialog dialog;

    protected WheelPicker(Activity activity) { this.activity = activity; }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if (dialog != null) dialog.setTitle(titleText);
    }
    public void setTitleTextColor(int color) { titleTextColor = color; }
    /**
     * An empty body in this stub, so the title size is ignored, whereas AndroidPicker applies it
     * to the picker's title.
     */
    public void setTitleTextSize(int size) {}
    public void setTextSize(int size) { textSize = size; }
    public void setSelectedTextColor(int color) { selectedTextColor = color; }
    public void setUnSelectedTextColor(int color) { unSelectedTextColor = color; }
    public void setCanLoop(boolean canLoop) { this.canLoop = canLoop; }
    public void setLineConfig(LineConfig config) { lineConfig = config; }
    /**
     * From here down to setBackgroundColor every setter has an empty body, so these look settings
     * have no effect in this stub, whereas AndroidPicker applies them to its wheels and top bar.
     */
    public void setLineVisible(boolean visible) {}
    public void setShadowVisible(boolean visible) {}
    public void setWheelModeEnable(boolean enable) {}
    public void setWeightEnable(boolean enable) {}
    public void setWeightWidth(float weight) {}
    public void setItemWidth(int width) {}
    public void setTopPadding(int padding) {}
    public void setTopBackgroundColor(int color) {}
    public void setTopHeight(int height) {}
    public void setTopLineColor(int color) {}
    public void setTopLineHeight(int height) {}
    public void setCancelTextColor(int color) {}
    public void setCancelTextSize(int size) {}
    public void setSubmitTextColor(int color) {}
    public void setSubmitTextSize(int size) {}
    public void setBackgroundColor(int color) {}

    /** Shows the picker's content in a dialog; OK calls onSubmit. */
    protected void showDialog(AlertDialog.Builder builder, View content) {
        if (content != null) builder.setView(content);
        dialog = builder.setTitle(titleText)
                .setPositiveButton("确定", (d, w) -> onSubmit())
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public abstract void show();

    protected abstract void onSubmit();
}
