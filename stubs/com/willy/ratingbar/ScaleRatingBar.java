// Stand-in for the rating bar widget (com.willy.ratingbar, SimpleRatingBar), written from the app's callers.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/** The library's animated variant; here it behaves as BaseRatingBar. */
public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
