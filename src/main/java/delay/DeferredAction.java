package delay;

import android.view.View;

import app.ui.ImageLoadTarget;
import app.ui.ResultPageListener;

import com.quanevo.minecraftvn123.theplantae.R;

/**
 * Runs after the result page's description has faded out because its image failed to load
 * (ImageLoadTarget mode 0, kind 29): the description is hidden, as before the image loads.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final ImageLoadTarget target;

    public DeferredAction(int kind, ImageLoadTarget target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((ResultPageListener) target.target).activity.findViewById(R.id.description).setVisibility(View.GONE);
    }
}
