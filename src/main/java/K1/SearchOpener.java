package K1;

import android.content.Intent;
import android.net.Uri;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

/**
 * Leaves the splash screen for MainActivity (kind 7), passing the shared image ("imageUri", as a
 * String), the shortcut ("openShortcut": "search", "donate" or the launcher shortcut) and the
 * deep-link query ("plantUri", e.g. "vi-rosa-chinensis").
 */
public final class SearchOpener implements Runnable {
    public final SplashActivity activity;
    public final Uri image;
    public final String shortcut;
    public final String query;
    public final int kind;

    public SearchOpener(SplashActivity activity, Uri image, String shortcut, String query, int kind) {
        this.activity = activity;
        this.image = image;
        this.shortcut = shortcut;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public void run() {
        SplashActivity activity = this.activity;
        Intent intent = new Intent(activity, MainActivity.class);
        if (image != null) {
            intent.putExtra("imageUri", image.toString());
        }
        if (shortcut != null && !shortcut.isEmpty()) {
            intent.putExtra("openShortcut", shortcut);
        }
        if (query != null) {
            intent.putExtra("plantUri", query);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_leave);
        activity.finish();
    }
}
