package ui;

import android.view.animation.DecelerateInterpolator;
import android.view.ViewTreeObserver;

import app.helper.ViewHelper;

import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.takusemba.spotlight.OnSpotlightStateChangedListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.target.SimpleTarget;

/**
 * First launch of the gallery chooser: once the window is laid out, shows the guide (tap, a
 * Spotlight) on the gallery button; when it ends, Guide_gallery_1 is stored so it shows once.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener, OnSpotlightStateChangedListener {
    public final GalleryChooseActivity activity;
    public final Spotlight tap;
    public final int mode;

    public LayoutListener(GalleryChooseActivity activity, Spotlight tap, int mode) {
        this.activity = activity;
        this.tap = tap;
        this.mode = mode;
    }

    @Override
    public void onGlobalLayout() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        SimpleTarget.Builder target = new SimpleTarget.Builder(activity);
        target.setPoint(activity.findViewById(R.id.gallery_button));
        target.setTitle(activity.getString(R.string.gallery_guide_title));
        target.setDescription(activity.getString(R.string.gallery_guide_text));
        target.setAnimation(new DecelerateInterpolator());
        target.setDuration(250L);
        target.setShape(new Circle(36f * activity.density));
        tap.setTargets(ViewHelper.buildStep(activity.density, 180f, target, activity.density * 16f));
        tap.setOnSpotlightStateListener(this);
        tap.start();
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onEnded() {
        ViewHelper.putBoolean(activity.prefs, "Guide_gallery_1", true);
    }
}
