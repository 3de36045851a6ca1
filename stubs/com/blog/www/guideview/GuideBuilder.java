// Stand-in for GuideView's GuideBuilder: collects the target view, the look of the overlay and the
// components, and makes the Guide.
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    public interface OnVisibilityChangedListener {
        void onShown();
        void onDismiss();
    }

    View targetView;
    int graphStyle = Component.ROUNDRECT, alpha = 150, corner, padding;
    boolean outsideTouchable;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) { targetView = view; return this; }
    public GuideBuilder setHighTargetGraphStyle(int style) { graphStyle = style; return this; }
    public GuideBuilder setAlpha(int alpha) { this.alpha = alpha; return this; }
    public GuideBuilder setHighTargetCorner(int corner) { this.corner = corner; return this; }
    public GuideBuilder setHighTargetPadding(int padding) { this.padding = padding; return this; }
    public GuideBuilder setOverlayTarget(boolean overlay) { return this; }
    public GuideBuilder setOutsideTouchable(boolean touchable) { outsideTouchable = touchable; return this; }
    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener l) { listener = l; return this; }
    public GuideBuilder addComponent(Component component) { components.add(component); return this; }

    public Guide createGuide() { return new Guide(this); }
}
