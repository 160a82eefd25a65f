package app.ui;

import android.view.View;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

/**
 * Modes 0 and 1 clear the activity's busy flag; any other mode hides one view instead of touching
 * the flag.
 */
public final class ResetFlagRunnable implements Runnable {
    public final int mode;
    public final androidx.fragment.app.z_2 holder;

    public ResetFlagRunnable(androidx.fragment.app.z_2 holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((MainActivity) holder.e).busy = false;
                break;
            case 1:
                ((MainActivity) holder.e).busy = false;
                break;
            default:
                ((MainActivity) holder.e).findViewById(2131362391).setVisibility(View.GONE);
                break;
        }
    }
}
