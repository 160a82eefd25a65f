// Stand-in for the RecyclerView fast scroller (com.futuremind.recyclerviewfastscroll), written from the app's callers.
package com.futuremind.recyclerviewfastscroll;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Follows the list's scrolling: moves the handle and tells the scroller listeners. */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final FastScroller scroller;
    private final List<ScrollerListener> listeners = new ArrayList<>();
    private int oldState = RecyclerView.SCROLL_STATE_IDLE;

    public RecyclerViewScrollListener(FastScroller scroller) { this.scroller = scroller; }

    public void addScrollerListener(ScrollerListener listener) { listeners.add(listener); }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && oldState != RecyclerView.SCROLL_STATE_IDLE) {
            scroller.onScrollFinished();
        } else if (newState != RecyclerView.SCROLL_STATE_IDLE && oldState == RecyclerView.SCROLL_STATE_IDLE) {
            scroller.onScrollStarted();
        }
        oldState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (scroller.shouldUpdateHandlePosition()) {
            updateHandlePosition(recyclerView);
        }
    }

    void updateHandlePosition(RecyclerView recyclerView) {
        float relativePos;
        if (scroller.isVertical()) {
            int offset = recyclerView.computeVerticalScrollOffset();
            int extent = recyclerView.computeVerticalScrollExtent();
            int range = recyclerView.computeVerticalScrollRange();
            relativePos = range - extent <= 0 ? 0 : offset / (float) (range - extent);
        } else {
            int offset = recyclerView.computeHorizontalScrollOffset();
            int extent = recyclerView.computeHorizontalScrollExtent();
            int range = recyclerView.computeHorizontalScrollRange();
            relativePos = range - extent <= 0 ? 0 : offset / (float) (range - extent);
        }
        scroller.setScrollerPosition(relativePos);
        for (ScrollerListener listener : listeners) {
            listener.onScroll(relativePos);
        }
    }

    public interface ScrollerListener {
        void onScroll(float relativePos);
    }
}
