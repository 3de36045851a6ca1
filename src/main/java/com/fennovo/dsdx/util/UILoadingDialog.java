/*
 * Modal loading dialog that shows a message in its own layout. The constructors that take a
 * message make it non-cancelable, and the message can be changed after the dialog has been
 * created.
 */
package com.fennovo.dsdx.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fennovo.dsdx.R;

public class UILoadingDialog extends AlertDialog {
    /**
     * Only the single-argument constructor keeps this default text, and that constructor also
     * leaves cancelability at its default.
     */
    private String message = "加载中....";
    private TextView tips_loading_msg;

    public UILoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        this.message = message;
        setCancelable(false);
    }

    public UILoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        setCancelable(false);
    }

    public UILoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_tips_loading);

        tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
        tips_loading_msg.setText(message);
    }

    public void setText(String message) {
        this.message = message;
        // tips_loading_msg is looked up in onCreate, so this must be called only after the dialog
        // has been created.
        tips_loading_msg.setText(message);
    }

    public void setText(int message){
        setText(getContext().getResources().getString(message));
    }
}
