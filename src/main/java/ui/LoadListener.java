package ui;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;

/**
 * Load listener of the gallery chooser's preview image: a failed load is recorded with
 * Crashlytics; Glide then shows its placeholder as usual (false).
 */
public final class LoadListener implements RequestListener {
    public final GalleryChooseActivity activity;
    public final int mode;

    public LoadListener(GalleryChooseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        if (e != null) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
