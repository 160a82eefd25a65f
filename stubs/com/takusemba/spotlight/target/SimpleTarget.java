// Stand-in for the Spotlight tour library 1.x (com.takusemba.spotlight), written from the app's callers.
package com.takusemba.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.takusemba.spotlight.shape.Shape;

/** A target with a title and a description shown at the overlay point. */
public class SimpleTarget extends CustomTarget {
    SimpleTarget(Shape shape, PointF point, View overlay, long duration, TimeInterpolator animation) {
        super(shape, point, overlay, duration, animation);
    }

    public static class Builder extends AbstractTargetBuilder<Builder, SimpleTarget> {
        private CharSequence title;
        private CharSequence description;
        private PointF overlayPoint;

        public Builder(Activity context) { super(context); }

        @Override
        protected Builder self() { return this; }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        /** Where the title and description block goes (its top-left corner). */
        public Builder setOverlayPoint(float x, float y) {
            this.overlayPoint = new PointF(x, y);
            return this;
        }

        @Override
        public SimpleTarget build() {
            Activity activity = getContext();
            FrameLayout root = new FrameLayout(activity);
            LinearLayout container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(activity);
            titleView.setTextColor(Color.WHITE);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            TextView descriptionView = new TextView(activity);
            descriptionView.setTextColor(Color.WHITE);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (title != null) {
                titleView.setText(title);
            }
            if (description != null) {
                descriptionView.setText(description);
            }
            container.addView(titleView);
            container.addView(descriptionView);
            root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (overlayPoint != null) {
                container.setX(overlayPoint.x);
                container.setY(overlayPoint.y);
            }
            return new SimpleTarget(shape, point, root, duration, animation);
        }
    }
}
