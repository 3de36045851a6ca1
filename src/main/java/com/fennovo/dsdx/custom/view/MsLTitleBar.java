/*
 * Builds a custom Android title bar as a vertical LinearLayout: a spacer the height of the status
 * bar, then one horizontal row. The row holds three logo images, a title column with a main and a
 * small text button, and a right-hand container. ininTitleBar creates this whole tree once from
 * either constructor, and the public setters then change its children in place. Several
 * ShowTitleRightMoreLayout and ShowAutoTitleRightLayout variants refill the right container from
 * one inflated layout and store its text view in rightShareView. showWindow and hideWindow share
 * one PopupWindow field for a drop-down anchored under a view.
 */
package com.fennovo.dsdx.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.util.CommonUtil;

@SuppressWarnings("deprecation")
public class MsLTitleBar extends LinearLayout {
    /**
     * Spacer at the top whose height comes from CommonUtil.getStatusBarHeight, shown or hidden by
     * SetShowStatusBarView.
     */
    protected View statusBarView = null;

    protected LinearLayout titleBarLayout = null;

    protected LinearLayout titleTextLayout = null;


    protected Button titleTextBtn = null;

    /**
     * Second line under the title. It is added with height 0, so it takes no space until
     * setTitleSmallText gives it non-empty text.
     */
    protected Button titleSmallTextBtn = null;

    protected ImageView logoView = null;


    protected ImageView logoView2 = null;

    protected ImageView logoLineView = null;
    private PopupWindow popupWindow;


    /**
     * Attached to titleTextLayout. setTitleTextMargin and setTitleBarGravity edit this object in
     * place, and setChildViewFillParent swaps in a new one.
     */
    private LinearLayout.LayoutParams titleTextLayoutParams = null;


    /**
     * The constructor's context cast to Activity. It is finished by the default logo click and
     * used as the Context for colors, drawables and text scaling.
     */
    private Activity activity;

    public LayoutInflater mInflater;

    private LinearLayout.LayoutParams rightViewLayoutParams = null;


    /**
     * One instance is shared by every child that addRightView puts into rightLayout.
     */
    public LinearLayout.LayoutParams layoutParamsFF = null;

    public LinearLayout.LayoutParams layoutParamsFW = null;

    public LinearLayout.LayoutParams layoutParamsWF = null;

    /**
     * Shared by all three logo views and centered vertically, so changing it affects every logo.
     */
    public LinearLayout.LayoutParams layoutParamsWW = null;

    protected LinearLayout rightLayout = null;

    /**
     * ininTitleBar gives every title bar this same id, 1.
     */
    public int mMsLTitleBarID = 1;

    /**
     * Stays null until a ShowTitleRightMoreLayout call with a share flag or any
     * ShowAutoTitleRightLayout call has run. setShareViewOnClickListener and IsShowRightTitle need
     * one of those calls first.
     */
    protected TextView rightShareView;


    public MsLTitleBar(Context context, AttributeSet attrs) {

        super(context, attrs);
        ininTitleBar(context);
    }

    public MsLTitleBar(Context context) {

        super(context);
        ininTitleBar(context);
    }

    /**
     * Builds the full view tree in a fixed order. The context must be an Activity, or the cast on
     * the next line throws ClassCastException.
     */
    public void ininTitleBar(Context context) {
        activity = (Activity) context;
        setOrientation(LinearLayout.VERTICAL);
        setId(mMsLTitleBarID);
        mInflater = LayoutInflater.from(context);

        layoutParamsFF = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layoutParamsFW = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsWF = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        layoutParamsWW = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsWW.gravity = Gravity.CENTER_VERTICAL;

        //视图状态栏
        statusBarView = new View(context);
        // Full width, and tall enough to sit under a translucent status bar.
        LinearLayout.LayoutParams paramKong = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(context));
        addView(statusBarView, paramKong);
        //TitleBar
        titleBarLayout = new LinearLayout(context);
        titleBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleBarLayout.setPadding(0, 0, 0, 0);

        // Weight 1 lets the title column take the row width left over after the logos and the
        // right container.
        titleTextLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        titleTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        rightViewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        //titleText
        titleTextLayout = new LinearLayout(context);
        titleTextLayout.setOrientation(LinearLayout.VERTICAL);
        titleTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleTextLayout.setPadding(0, 0, 0, 0);

        titleTextBtn = new Button(context);

        AbViewUtil.setTextSize(titleTextBtn, 35f);
        titleTextBtn.setPadding(5, 0, 5, 0);
        titleTextBtn.setGravity(Gravity.CENTER_VERTICAL);
        titleTextBtn.setBackgroundDrawable(null);
        titleTextBtn.setSingleLine();

        LinearLayout.LayoutParams titleBtnParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        titleTextLayout.addView(titleTextBtn, titleBtnParams);

        titleSmallTextBtn = new Button(context);
        AbViewUtil.setTextSize(titleSmallTextBtn, 30f);
        titleSmallTextBtn.setPadding(6, 0, 5, 0);
        titleSmallTextBtn.setGravity(Gravity.CENTER_VERTICAL);
        titleSmallTextBtn.setBackgroundDrawable(null);
        titleSmallTextBtn.setSingleLine();

        // Height 0 collapses the small text line until setTitleSmallText swaps in wrap_content
        // params.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 0);

        titleTextLayout.addView(titleSmallTextBtn, childParams);

        //logo
        logoView = new ImageView(context);
        logoView.setVisibility(View.GONE);

        logoLineView = new ImageView(context);
        logoLineView.setVisibility(View.GONE);

        logoView2 = new ImageView(context);
        logoView2.setVisibility(View.GONE);

        // Left to right the row reads logo, logo line, second logo, title column, right container.
        // All three logos start as GONE.
        titleBarLayout.addView(logoView, layoutParamsWW);
        titleBarLayout.addView(logoLineView, layoutParamsWW);
        titleBarLayout.addView(logoView2, layoutParamsWW);

        titleBarLayout.addView(titleTextLayout, titleTextLayoutParams);

        //right
        rightLayout = new LinearLayout(context);

        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.RIGHT);
        rightLayout.setPadding(0, 0, 0, 0);
        rightLayout.setHorizontalGravity(Gravity.RIGHT);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setVisibility(View.GONE);

        titleBarLayout.addView(rightLayout, rightViewLayoutParams);

        addView(titleBarLayout, layoutParamsFW);

        //logo

        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Default background and gray title color are applied last, so callers can override them
        // after construction.
        setTitleBarBackground(R.drawable.bar_bg);
        setTitleTextColor(ContextCompat.getColor(context, R.color.gray));
    }

    /**
     * GONE also removes the spacer's height from the layout, not just its drawing.
     */
    public void SetShowStatusBarView(boolean flag) {
        if (flag) {
            statusBarView.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    public void setTitleBarBackground(int titleResBackground) {
        setBackgroundResource(titleResBackground);
    }

    public void setTitleBarBackgroundDrawable(Drawable backgroundDrawable) {
        setBackgroundDrawable(backgroundDrawable);
    }

    public void setTitleBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Changes the shared titleTextLayoutParams object. The new margins are lost if
     * setChildViewFillParent later replaces that object.
     */
    public void setTitleTextMargin(int marginLeft, int marginTop,
                                   int marginRight, int marginBottom) {
        titleTextLayoutParams.setMargins(marginLeft, marginTop, marginRight,
                marginBottom);
    }

    /**
     * The size goes through AbViewUtil.scaleTextValue, and the result is applied as raw pixels.
     */
    public void setTitleTextSize(int size) {
        titleTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AbViewUtil.scaleTextValue(this.activity, size));
    }

    public void setTitleSmallTextSize(int size) {
        titleSmallTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AbViewUtil.scaleTextValue(this.activity, size));
    }

    /**
     * Reads the measured widths of the logo and the right container, resets the title margins, and
     * then applies one of the supported left/right gravity pairs. A pair not listed keeps the
     * cleared margins but leaves the gravities unchanged.
     */
    public void setTitleBarGravity(int left, int right) {
        AbViewUtil.measureView(logoView);
        AbViewUtil.measureView(rightLayout);

        int logoWidth = logoView.getMeasuredWidth();
        int rightWidth = rightLayout.getMeasuredWidth();

        titleTextLayoutParams.rightMargin = 0;
        titleTextLayoutParams.leftMargin = 0;

        //如果居中
        if (left == Gravity.CENTER_HORIZONTAL
                || left == Gravity.CENTER) {
            titleTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            titleTextBtn.setGravity(Gravity.CENTER);

            if (right == Gravity.RIGHT) {
                rightLayout.setHorizontalGravity(Gravity.RIGHT);
            } else if (right == Gravity.LEFT) {
                rightLayout.setHorizontalGravity(Gravity.LEFT);
            } else if (right == Gravity.CENTER) {
                rightLayout.setHorizontalGravity(Gravity.CENTER);
            }
            // Offsets the title by the width difference between the left logo and the right side.
            // For example, logo 40 and right 100 give m = -60, which sets leftMargin to 60.
            int m = logoWidth - rightWidth;
            titleTextLayoutParams.leftMargin = -m;
        } else if (left == Gravity.LEFT && right == Gravity.RIGHT) {
            titleTextLayout.setGravity(Gravity.LEFT);
            rightLayout.setHorizontalGravity(Gravity.RIGHT);
        } else if (left == Gravity.RIGHT && right == Gravity.RIGHT) {
            titleTextLayout.setGravity(Gravity.RIGHT);
            rightLayout.setHorizontalGravity(Gravity.RIGHT);
        } else if (left == Gravity.LEFT && right == Gravity.LEFT) {
            titleTextLayout.setGravity(Gravity.LEFT);
            rightLayout.setHorizontalGravity(Gravity.LEFT);
        }
    }

    public Button getTitleTextButton() {
        return titleTextBtn;
    }

    public Button getTitleSmallTextButton() {
        return titleSmallTextBtn;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public ImageView getLogoView2() {
        return logoView2;
    }

    /**
     * Uses TextPaint fake bold, so no bold font file is needed.
     */
    public void setTitleTextBold(boolean isBold) {
        TextPaint tp = titleTextBtn.getPaint();
        if (isBold) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }

    public void setTitleTextBackgroundResource(int titleResBackground) {
        titleTextBtn.setBackgroundResource(titleResBackground);
    }

    public void setTitleTextBackgroundDrawable(Drawable backgroundDrawable) {
        titleTextBtn.setBackgroundDrawable(backgroundDrawable);
    }

    public void setTitleText(String text) {
        titleTextBtn.setText(text);
    }

    public void setTitleText(int resId) {
        titleTextBtn.setText(resId);
    }

    public void setTitleTextColor(int color) {
        titleTextBtn.setTextColor(color);
    }

    /**
     * Null or empty text collapses the line back to height 0 and clears it. Any other text
     * restores wrap_content height.
     */
    public void setTitleSmallText(String text) {
        if (AbStrUtil.isEmpty(text)) {
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, 0);

            titleSmallTextBtn.setLayoutParams(childParams);

            titleSmallTextBtn.setText("");
        } else {
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            titleSmallTextBtn.setLayoutParams(childParams);

            titleSmallTextBtn.setText(text);
        }
    }

    /**
     * Always expands the line to wrap_content, even when the string resource is empty.
     */
    public void setTitleSmallText(int resId) {

        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        titleSmallTextBtn.setLayoutParams(childParams);

        titleSmallTextBtn.setText(resId);
    }


    /**
     * Each logo setter also makes its view visible and sets the image as the view background.
     */
    public void setLogo(Drawable drawable) {
        logoView.setVisibility(View.VISIBLE);
        logoView.setBackgroundDrawable(drawable);
    }

    public void setLogo(int resId) {
        logoView.setVisibility(View.VISIBLE);
        logoView.setBackgroundResource(resId);
    }

    public void setLogo2(Drawable drawable) {
        logoView2.setVisibility(View.VISIBLE);
        logoView2.setBackgroundDrawable(drawable);
    }

    public void setLogo2(int resId) {
        logoView2.setVisibility(View.VISIBLE);
        logoView2.setBackgroundResource(resId);
    }

    public void setLogoLine(int resId) {
        logoLineView.setVisibility(View.VISIBLE);
        logoLineView.setBackgroundResource(resId);
    }

    public void setLogoLine(Drawable drawable) {
        logoLineView.setVisibility(View.VISIBLE);
        logoLineView.setBackgroundDrawable(drawable);
    }

    /**
     * Making rightLayout visible here lets it take space in the row. Views accumulate until
     * clearRightView is called.
     */
    public void addRightView(View view) {
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.addView(view, layoutParamsFF);
    }

    /**
     * The layout's root must be a ViewGroup, or the cast throws. It is scaled through
     * AbViewUtil.scaleContentView before being added.
     */
    public void addRightView(int viewID) {
        rightLayout.setVisibility(View.VISIBLE);
        ViewGroup localview = (ViewGroup) mInflater.inflate(viewID, null);
        AbViewUtil.scaleContentView(localview);
        rightLayout.addView(localview, layoutParamsFF);
    }

    /**
     * Removes the children but leaves rightLayout visible.
     */
    public void clearRightView() {
        rightLayout.removeAllViews();
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    /**
     * Replaces the default listener that finishes the activity.
     */
    public void setLogoOnClickListener(OnClickListener listener) {
        logoView.setOnClickListener(listener);
    }

    public void setLogo2OnClickListener(OnClickListener listener) {
        logoView2.setOnClickListener(listener);
    }

    public void setTitleTextOnClickListener(OnClickListener listener) {
        titleTextBtn.setOnClickListener(listener);
    }

    public void setShareViewOnClickListener(OnClickListener listener) {
        rightShareView.setOnClickListener(listener);
    }

    public void setTitleLayoutOnClickListener(OnClickListener listener) {
        titleTextLayout.setOnClickListener(listener);
    }

    /**
     * Shows view in a new focusable PopupWindow below parent. The popup field always holds the
     * most recent window, and it is the one hideWindow dismisses.
     */
    public void showWindow(View parent, View view, boolean isWidth) {
        AbViewUtil.measureView(view);
        int popupWidth = parent.getMeasuredWidth();
        int x = 0;

        // Half the height difference between this bar and the anchor. For example, a 120 bar and
        // an 80 anchor give y = 20, so the popup opens 22 px below the anchor.
        int y = (this.getMeasuredHeight() - parent.getMeasuredHeight()) / 2;
        if (view.getMeasuredWidth() > parent.getMeasuredWidth()) {
            popupWidth = view.getMeasuredWidth();
        }

        // Width mode uses the wider of the anchor and the content plus 10. For example, anchor 150
        // and content 200 give 210. Otherwise the popup spans the full width.
        if (isWidth) {
            popupWindow = new PopupWindow(view, popupWidth + 10, LayoutParams.WRAP_CONTENT, true);

        } else {
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // 点击空白时隐藏掉
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent)));
        popupWindow.showAsDropDown(parent, x, y + 2);
    }

    /**
     * 隐藏弹出窗口.
     */
    public void hideWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * A null view installs no listener. Otherwise a title tap opens view in width mode, anchored
     * under the title button.
     */
    public void setTitleTextDropDown(final View view) {
        if (view == null)
            return;
        setTitleTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(titleTextBtn, view, true);
            }
        });
    }

    public LinearLayout getTitleTextLayout() {
        return titleTextLayout;
    }

    public void setTitleViewLayoutBackground(int resId) {
        titleTextLayout.setBackgroundResource(resId);
    }

    /**
     * true gives the title column weight 1 so it fills the row. false moves weight 1 to the right
     * container instead. Either way both params objects are replaced, which drops any earlier
     * margins.
     */
    public void setChildViewFillParent(boolean isFill) {
        if (isFill) {
            titleTextLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            titleTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            titleTextLayout.setLayoutParams(titleTextLayoutParams);

            rightViewLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            rightLayout.setLayoutParams(rightViewLayoutParams);
        } else {
            titleTextLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            titleTextLayout.setLayoutParams(titleTextLayoutParams);

            rightViewLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            rightViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            rightLayout.setLayoutParams(rightViewLayoutParams);
        }
    }

    /**
     * The bar must already have layout params, for example after being inflated or added to a
     * parent, or getLayoutParams returns null.
     */
    public void setTitleBarHeight(int height) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Clears first so repeated calls don't stack copies. The more button opens titlePopup anchored
     * at the title column. This variant does not set rightShareView.
     */
    public void ShowTitleRightMoreLayout(final TitlePopup titlePopup) {
        clearRightView();
        View view = mInflater.inflate(R.layout.more_right_btn, null);
        addRightView(view);

        final ImageView btn_right_more = (ImageView) view.findViewById(R.id.btn_right_more);

        btn_right_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titlePopup.show(titleTextLayout);
            }
        });
    }

    /**
     * The share view found here becomes rightShareView, and isShowShare chooses VISIBLE or GONE
     * for it.
     */
    public void ShowTitleRightMoreLayout(final TitlePopup titlePopup, boolean isShowShare) {
        clearRightView();
        View view = mInflater.inflate(R.layout.more_right_btn, null);
        addRightView(view);

        final ImageView btn_right_more = (ImageView) view.findViewById(R.id.btn_right_more);
        rightShareView = (TextView) view.findViewById(R.id.btn_right_share);

        if (isShowShare) {
            rightShareView.setVisibility(View.VISIBLE);
        } else {
            rightShareView.setVisibility(View.GONE);
        }

        btn_right_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titlePopup.show(titleTextLayout);
            }
        });
    }

    /**
     * 显示右侧更多分享按钮
     *
     * @param isClickShow 是否显示更多按钮
     */
    public void ShowTitleRightMoreLayout(final TitlePopup titlePopup, boolean isShowShare, boolean isClickShow) {
        clearRightView();
        View view = mInflater.inflate(R.layout.more_right_btn, null);
        addRightView(view);

        final ImageView btn_right_more = (ImageView) view.findViewById(R.id.btn_right_more);
        rightShareView = (TextView) view.findViewById(R.id.btn_right_share);

        if (isShowShare) {
            rightShareView.setVisibility(View.VISIBLE);
        } else {
            rightShareView.setVisibility(View.GONE);
        }

        // With isClickShow false the more button is GONE, so its listener below can't be reached.
        if (isClickShow) {
            btn_right_more.setVisibility(View.VISIBLE);
        } else {
            btn_right_more.setVisibility(View.GONE);
        }

        btn_right_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titlePopup.show(titleTextLayout);
            }
        });
    }

    /**
     * The autotitle text view becomes rightShareView, and the more button is hidden. backResId is
     * passed straight to setTextColor as the color value.
     */
    public void ShowAutoTitleRightLayout(final TitlePopup titlePopup, String autoTitle, int backResId) {
        clearRightView();
        View view = mInflater.inflate(R.layout.more_right_btn, null);
        addRightView(view);

        final ImageView btn_right_more = (ImageView) view.findViewById(R.id.btn_right_more);
        rightShareView = (TextView) view.findViewById(R.id.btn_right_autotitle);
        rightShareView.setVisibility(View.VISIBLE);

        rightShareView.setText(autoTitle);
        rightShareView.setTextColor(backResId);
        btn_right_more.setVisibility(View.GONE);

        btn_right_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titlePopup.show(titleTextLayout);
            }
        });
    }

    /**
     * 使用图片背景
     */
    public void ShowAutoTitleRightLayout(final TitlePopup titlePopup, int resBackId) {
        // Shows only the autotitle view with a background image. The more button stays hidden.
        clearRightView();
        View view = mInflater.inflate(R.layout.more_right_btn, null);
        addRightView(view);

        final ImageView btn_right_more = (ImageView) view.findViewById(R.id.btn_right_more);
        rightShareView = (TextView) view.findViewById(R.id.btn_right_autotitle);

        rightShareView.setBackgroundResource(resBackId);
        rightShareView.setVisibility(View.VISIBLE);

        btn_right_more.setVisibility(View.GONE);
    }

    /**
     * colorResId and drawableResId are resource ids. drawableSide picks the drawable side: 1 left,
     * 2 top, 3 right, 4 bottom. Any other value attaches no drawable.
     */
    public void ShowAutoTitleRightLayout(final TitlePopup titlePopup, String text, int drawableResId, int colorResId, int drawableSide) {
        // Unlike the other variant, colorResId is resolved through ContextCompat.getColor before
        // use.
        clearRightView();

        View view = mInflater.inflate(R.layout.more_right_btn, null);
        addRightView(view);

        final ImageView btn_right_more = (ImageView) view.findViewById(R.id.btn_right_more);
        rightShareView = (TextView) view.findViewById(R.id.btn_right_autotitle);


        rightShareView.setText(text);
        rightShareView.setTextColor(ContextCompat.getColor(activity, colorResId));
        rightShareView.setCompoundDrawablePadding(5);
        Drawable drawable = ContextCompat.getDrawable(activity, drawableResId);

        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        switch (drawableSide) {
            case 1:
                rightShareView.setCompoundDrawables(drawable, null, null, null);//左
                break;
            case 2:
                rightShareView.setCompoundDrawables(null, drawable, null, null);//上
                break;
            case 3:
                rightShareView.setCompoundDrawables(null, null, drawable, null);//右
                break;
            case 4:
                rightShareView.setCompoundDrawables(null, null, null, drawable);//下
                break;
        }
        // Only the label is shown. The more button is hidden and no listener is attached to it
        // here.
        rightShareView.setVisibility(View.VISIBLE);
        btn_right_more.setVisibility(View.GONE);
    }

    /**
     * 是否显示分享
     */
    public void IsShowRightTitle(boolean isflag) {
        // false uses INVISIBLE, so the view keeps its space, unlike the GONE used by the Show*
        // methods.
        if (isflag) {
            rightShareView.setVisibility(View.VISIBLE);
        } else {
            rightShareView.setVisibility(View.INVISIBLE);
        }
    }
}
