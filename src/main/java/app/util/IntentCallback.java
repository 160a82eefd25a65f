package app.util;

import android.content.Intent;

/**
 * Receiver of an Intent result (the owner of ResultHandler kind 0, which no screen creates).
 */
public interface IntentCallback {
    void onIntent(Intent intent);
}
