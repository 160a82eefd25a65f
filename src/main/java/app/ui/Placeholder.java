package app.ui;

import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.FirebaseAppCheck;

/**
 * App Check token listener that does nothing.
 */
public final class Placeholder implements FirebaseAppCheck.AppCheckListener {
    @Override
    public void onAppCheckTokenChanged(AppCheckToken token) {
    }
}
