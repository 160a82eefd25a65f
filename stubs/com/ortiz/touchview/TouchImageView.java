// Stand-in for TouchImageView (com.ortiz.touchview), written from the app's callers: an image view
// that zooms with a pinch (between 1 and the max zoom) and double tap; the smallest view that does
// what the callers use.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private final float minZoom = 1f;
    private float maxZoom = 3f;
    private float currentZoom = 1f;
    private OnTouchListener userTouchListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setZoom(currentZoom * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setPivotX(e.getX());
                setPivotY(e.getY());
                setZoom(currentZoom > minZoom ? minZoom : Math.min(maxZoom, 2f * minZoom));
                return true;
            }
        });
        super.setOnTouchListener((view, event) -> {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            if (userTouchListener != null) {
                userTouchListener.onTouch(view, event);
            }
            return true;
        });
    }

    /** The app's listener gets every touch after the zoom handling, as in the library. */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
        setZoom(currentZoom);
    }

    public void setZoom(float scale) {
        currentZoom = Math.max(minZoom, Math.min(maxZoom, scale));
        setScaleX(currentZoom);
        setScaleY(currentZoom);
    }
}
