/*
 * A ScrollView that can bring any nested descendant into view with a smooth vertical scroll, not
 * just its direct child.
 */
package com.bradebex.vceexamsimulator.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

public class DeepScrollView extends ScrollView {
    public DeepScrollView(Context context) {
        super(context);
    }

    public DeepScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeepScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToView(View view) {
        Point point = new Point();
        // Sums the left and top offsets of the view and of each ancestor up to this scroll view,
        // giving the view's position in this view's content coordinates. For example, a view at
        // top 30 inside a layout at top 200 ends at y 230. The view must lie inside this scroll
        // view.
        accumulateOffset(view.getParent(), view, point);
        Rect rect = new Rect(point.x, point.y, point.x + view.getWidth(), point.y + view.getHeight());
        // The distance needed to reveal the rect is extended by the view's top margin; only the
        // vertical axis moves.
        smoothScrollBy(0, computeScrollDeltaToGetChildRectOnScreen(rect) + getTopMargin(view));
    }

    private void accumulateOffset(ViewParent viewParent, View view, Point offset) {
        ViewGroup parent = (ViewGroup) viewParent;
        offset.x += view.getLeft();
        offset.y += view.getTop();

        if (!equals(parent)) {
            accumulateOffset(parent.getParent(), parent, offset);
        }
    }

    private int getTopMargin(View view) {
        return view.getLayoutParams() instanceof MarginLayoutParams ? ((MarginLayoutParams) view.getLayoutParams()).topMargin : 0;
    }
}
