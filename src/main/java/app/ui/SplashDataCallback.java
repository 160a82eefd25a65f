package app.ui;

import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import util.ViewHelper;

/**
 * Completion callback for a data query made during splash loading.
 */
public final class SplashDataCallback implements E2.d_2 {
    public final int mode;

    public final SplashActivity activity;
    public final I4.w_2 document;

    public SplashDataCallback(SplashActivity splashActivity, I4.w_2 queryDocumentSnapshot, int i2) {
        this.mode = i2;
        this.activity = splashActivity;
        this.document = queryDocumentSnapshot;
    }

    @Override
    public final void a(E2.i_2 task) {
        SplashActivity splashActivity = this.activity;
        I4.w_2 queryDocumentSnapshot = this.document;
        switch (this.mode) {
            case 0:
                // Success with a non-empty result marks the categories as fetched; failure or an
                // empty result falls through.
                if (task.p()) {
                    if (!((I4.y_2) task.l()).d().isEmpty()) {
                        ViewHelper.putBoolean(splashActivity.prefs, "dataGet_categories", true);
                        break;
                    }
                }
                // Nothing came back: try the "vi" data instead
                splashActivity.updateCount++;
                queryDocumentSnapshot.h().c("vi").d(2).c(new SplashCallback(splashActivity, 10));
                break;
            default:
                // Same fallback as mode 0, but success is not recorded and a different callback
                // mode is used.
                if (!task.p() || ((I4.y_2) task.l()).d().isEmpty()) {
                    splashActivity.updateCount++;
                    queryDocumentSnapshot.h().c("vi").d(2).c(new SplashCallback(splashActivity, 13));
                    break;
                }
                break;
        }
    }
}
