// Stand-in for the rating bar widget (com.willy.ratingbar, SimpleRatingBar), written from the app's callers.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of five stars; tapping star n sets the rating to n (tapping it again clears it, if enabled). */
public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int FILLED = 0xFFFFB300;
    private static final int EMPTY = Color.LTGRAY;
    private static final int NUM_STARS = 5;

    private float rating;
    private boolean clearRatingEnabled = true;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < NUM_STARS; i++) {
            TextView star = new TextView(getContext());
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            final int value = i + 1;
            star.setOnClickListener(v -> setRating(clearRatingEnabled && rating == value ? 0 : value, true));
            addView(star);
        }
        paint();
    }

    public void setRating(float rating) { setRating(rating, false); }

    private void setRating(float rating, boolean fromUser) {
        float value = Math.round(Math.max(0, Math.min(NUM_STARS, rating)));
        if (value == this.rating && !fromUser) {
            paint();
            return;
        }
        this.rating = value;
        paint();
        if (listener != null) {
            listener.onRatingChange(this, value, fromUser);
        }
    }

    public float getRating() { return rating; }

    public void setClearRatingEnabled(boolean clearRatingEnabled) { this.clearRatingEnabled = clearRatingEnabled; }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) { this.listener = listener; }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i + 1 <= Math.ceil(rating) && rating > 0 ? FILLED : EMPTY);
        }
    }
}
