// Stand-in for the RecyclerView fast scroller (com.futuremind.recyclerviewfastscroll), written from the app's callers.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A grey rounded handle and a bubble that shows while the handle is held. */
public class DefaultScrollerViewProvider extends ScrollerViewProvider {
    protected View bubble;
    protected View handle;

    @Override
    public View provideHandleView(ViewGroup container) {
        float density = getContext().getResources().getDisplayMetrics().density;
        handle = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.GRAY);
        shape.setCornerRadius(4 * density);
        handle.setBackground(shape);
        int thin = Math.round(8 * density);
        int thick = Math.round(40 * density);
        boolean vertical = getScroller().isVertical();
        handle.setLayoutParams(new LinearLayout.LayoutParams(vertical ? thin : thick, vertical ? thick : thin));
        return handle;
    }

    @Override
    public View provideBubbleView(ViewGroup container) {
        float density = getContext().getResources().getDisplayMetrics().density;
        TextView text = new TextView(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.GRAY);
        shape.setCornerRadius(22 * density);
        text.setBackground(shape);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        int size = Math.round(44 * density);
        text.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        text.setVisibility(View.INVISIBLE);
        bubble = text;
        return bubble;
    }

    @Override
    public TextView provideBubbleTextView() { return (TextView) bubble; }

    @Override
    public int getBubbleOffset() {
        return getScroller().isVertical() ? bubble.getHeight() / 2 : bubble.getWidth() / 2;
    }

    @Override
    protected ViewBehavior provideHandleBehavior() { return null; }

    @Override
    protected ViewBehavior provideBubbleBehavior() {
        return new ViewBehavior() {
            @Override
            public void onHandleGrabbed() { bubble.setVisibility(View.VISIBLE); }

            @Override
            public void onHandleReleased() { bubble.setVisibility(View.INVISIBLE); }

            @Override
            public void onScrollStarted() {}

            @Override
            public void onScrollFinished() {}
        };
    }
}
