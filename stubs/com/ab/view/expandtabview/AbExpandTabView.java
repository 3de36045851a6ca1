/*
 * Stand-in for AndBase's AbExpandTabView: a row of toggle buttons, one a drop-down view given
 * to setValue; checking a toggle opens its view in a popup under the row, checking it again or
 * onPressBack closes it.
 */
package com.ab.view.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class AbExpandTabView extends LinearLayout {

    protected final List<ToggleButton> toggles = new ArrayList<ToggleButton>();
    private PopupWindow popupWindow;
    private ToggleButton openToggle;

    public AbExpandTabView(Context context) {
        this(context, null);
    }

    public AbExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param views the drop-down views, one a tab
     * @param toggleBgResId background of each toggle button
     * @param popupBgResId background colour resource of the drop-down
     */
    public void setValue(ArrayList<View> views, int toggleBgResId, int popupBgResId) {
        removeAllViews();
        toggles.clear();
        for (final View view : views) {
            final ToggleButton toggle = new ToggleButton(getContext());
            toggle.setText("");
            toggle.setTextOn(null);
            toggle.setTextOff(null);
            if (toggleBgResId != 0) {
                toggle.setBackgroundResource(toggleBgResId);
            }
            final FrameLayout frame = new FrameLayout(getContext());
            if (popupBgResId != 0) {
                frame.setBackgroundResource(popupBgResId);
            }
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        open(toggle, frame, view);
                    } else if (openToggle == toggle) {
                        onPressBack();
                    }
                }
            });
            toggles.add(toggle);
            addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void open(ToggleButton toggle, FrameLayout frame, View view) {
        onPressBack();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view);
        openToggle = toggle;
        popupWindow = new PopupWindow(frame, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPressBack();
            }
        });
        popupWindow.showAsDropDown(this);
    }

    /** Closes the open drop-down; false when none was open. */
    public boolean onPressBack() {
        if (openToggle == null) {
            return false;
        }
        ToggleButton toggle = openToggle;
        PopupWindow window = popupWindow;
        openToggle = null;
        popupWindow = null;
        toggle.setChecked(false);
        window.dismiss();
        return true;
    }

    public void setTitle(String title, int index) {
        if (index < toggles.size()) {
            toggles.get(index).setText(title);
        }
    }

    public String getTitle(int index) {
        return index < toggles.size() ? toggles.get(index).getText().toString() : "";
    }

    public void setTabTextColor(int color) {
        for (ToggleButton toggle : toggles) {
            toggle.setTextColor(color);
        }
    }
}
