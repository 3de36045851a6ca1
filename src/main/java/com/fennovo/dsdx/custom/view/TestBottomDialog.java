/*
 * Bottom sheet dialog that fills the screen below the status bar with a fixed layout.
 */
package com.fennovo.dsdx.custom.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.ViewGroup;

import com.fennovo.dsdx.R;

public class TestBottomDialog extends BottomSheetDialog {

    private Context mcontext;

    public TestBottomDialog(Context context) {
        this(context, R.style.MusicButtomAnimationStyle);
    }

    public TestBottomDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.bottom_dialog);
        mcontext = context;
    }

    public static TestBottomDialog getInstance(Context context, String[] mFragmentTitles) {
        // Theme 0 picks the default dialog theme, not the style the one-argument constructor uses.
        TestBottomDialog mTestBottomDialog = new TestBottomDialog(context, 0);

        return mTestBottomDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//        设置dialog的高度为 statubar 后的内容高度
        int statusBarHeight = getStatusBarHeight(getContext());
        // The context must be an Activity for this cast; for example, a screen height of 1920 px
        // with a 72 px status bar gives 1848.
        int dialogHeight = EvaluationMgScreenPopWindow.getAccurateScreenDpi((Activity) mcontext)[1] - statusBarHeight;

        if (dialogHeight == 0) {
            // A result of zero falls back to filling the whole window.
            dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
    }

    /**
     * 获取系统状态栏的高度
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The system status_bar_height dimension is looked up by name; if it is not found the
        // height stays 0 and the dialog uses the full screen height.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }

        return height;
    }
}
