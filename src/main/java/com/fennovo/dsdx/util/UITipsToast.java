/*
 * Builds toasts with a custom view holding a message and an icon, centred vertically. makeText
 * inflates view_tips and attaches it. setText and setIcon then find their views in that layout and
 * throw a RuntimeException when the toast has no view or the layout lacks the expected view, so
 * both need a toast made by makeText here.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovo.dsdx.R;

public class UITipsToast extends Toast {

    public UITipsToast(Context context) {
        super(context);
    }

    public static UITipsToast makeText(Context context, CharSequence s,
                                       int duration) {
        UITipsToast result = new UITipsToast(context);

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the toast holds the layout rather than a view
        // hierarchy.
        View v = inflate.inflate(R.layout.view_tips, null);
        TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(s);

        result.setView(v);
        // Centres the toast vertically with no x or y offset.
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(duration);

        return result;
    }

    public static UITipsToast makeText(Context context, int resId, int duration)
            throws Resources.NotFoundException {
        // Throws Resources.NotFoundException when resId names no text resource.
        return makeText(context, context.getResources().getText(resId),
                duration);
    }

    public void setIcon(int resId) {
        if (getView() == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        ImageView icon = (ImageView) getView().findViewById(R.id.tips_icon);
        if (icon == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        icon.setImageResource(resId);
    }

    @Override
    public void setText(CharSequence s) {
        if (getView() == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
        if (tv == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        tv.setText(s);
    }

}
