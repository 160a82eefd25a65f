// Stand-in for the RecyclerView fast scroller (com.futuremind.recyclerviewfastscroll), written from the app's callers.
package com.futuremind.recyclerviewfastscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultScrollerViewProvider;
import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * A handle beside a RecyclerView: dragging it scrolls the list, and scrolling the list moves it.
 * While held, a bubble shows the adapter's section title when the adapter is a
 * SectionTitleProvider.
 */
public class FastScroller extends LinearLayout {
    private final RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener(this);
    private RecyclerView recyclerView;
    private ScrollerViewProvider viewProvider;
    private View bubble;
    private View handle;
    private TextView bubbleTextView;
    private boolean manuallyChangingPosition;
    /** Not set in a field initializer: LinearLayout's constructor may already call setOrientation. */
    private boolean horizontalScroll;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setClipChildren(false);
        setViewProvider(new DefaultScrollerViewProvider());
    }

    public void setViewProvider(ScrollerViewProvider viewProvider) {
        removeAllViews();
        this.viewProvider = viewProvider;
        viewProvider.setFastScroller(this);
        bubble = viewProvider.provideBubbleView(this);
        handle = viewProvider.provideHandleView(this);
        bubbleTextView = viewProvider.provideBubbleTextView();
        addView(bubble);
        addView(handle);
        initHandleMovement();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        post(() -> scrollListener.updateHandlePosition(recyclerView));
    }

    public void addScrollerListener(RecyclerViewScrollListener.ScrollerListener listener) {
        scrollListener.addScrollerListener(listener);
    }

    /**
     * The scroll direction. The children (bubble, handle) are laid out across it, so a vertical
     * scroller is a horizontal LinearLayout (the default).
     */
    @Override
    public void setOrientation(int orientation) {
        horizontalScroll = orientation == HORIZONTAL;
        super.setOrientation(horizontalScroll ? VERTICAL : HORIZONTAL);
    }

    public boolean isVertical() { return !horizontalScroll; }

    protected boolean shouldUpdateHandlePosition() {
        return handle != null && !manuallyChangingPosition && recyclerView != null && recyclerView.getChildCount() > 0;
    }

    void onScrollStarted() { viewProvider.onScrollStarted(); }

    void onScrollFinished() { viewProvider.onScrollFinished(); }

    /** Puts the handle (and the bubble) at relativePos, 0 = start and 1 = end. */
    public void setScrollerPosition(float relativePos) {
        if (isVertical()) {
            float room = getHeight() - handle.getHeight();
            handle.setY(clamp(relativePos * room, 0, room));
            float bubbleRoom = getHeight() - bubble.getHeight();
            bubble.setY(clamp(relativePos * room + handle.getHeight() / 2f - viewProvider.getBubbleOffset(), 0, bubbleRoom));
        } else {
            float room = getWidth() - handle.getWidth();
            handle.setX(clamp(relativePos * room, 0, room));
            float bubbleRoom = getWidth() - bubble.getWidth();
            bubble.setX(clamp(relativePos * room + handle.getWidth() / 2f - viewProvider.getBubbleOffset(), 0, bubbleRoom));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initHandleMovement() {
        handle.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                if (action == MotionEvent.ACTION_DOWN) {
                    viewProvider.onHandleGrabbed();
                }
                manuallyChangingPosition = true;
                float relativePos = relativePosition(event);
                setScrollerPosition(relativePos);
                scrollTo(relativePos);
                return true;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                manuallyChangingPosition = false;
                viewProvider.onHandleReleased();
                return true;
            }
            return false;
        });
    }

    private float relativePosition(MotionEvent event) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        if (isVertical()) {
            return clamp((event.getRawY() - location[1] - handle.getHeight() / 2f) / Math.max(1, getHeight() - handle.getHeight()), 0, 1);
        }
        return clamp((event.getRawX() - location[0] - handle.getWidth() / 2f) / Math.max(1, getWidth() - handle.getWidth()), 0, 1);
    }

    private void scrollTo(float relativePos) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        int position = (int) clamp(Math.round(relativePos * (count - 1)), 0, Math.max(0, count - 1));
        recyclerView.scrollToPosition(position);
        if (bubbleTextView != null && recyclerView.getAdapter() instanceof SectionTitleProvider) {
            bubbleTextView.setText(((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(position));
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
