/*
 * Posted work on a MainActivity reached through holder.activity: modes 0 and 1 clear its busy
 * flag, and any other mode hides view 2131362391.
 */
package app.ui;

import android.view.View;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

public final class ResetFlagRunnable implements Runnable {
    public final int mode;
    public final androidx.fragment.app.BackPressCallback holder;

    public ResetFlagRunnable(androidx.fragment.app.BackPressCallback holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((MainActivity) holder.activity).busy = false;
                break;
            case 1:
                ((MainActivity) holder.activity).busy = false;
                break;
            default:
                ((MainActivity) holder.activity).findViewById(2131362391).setVisibility(View.GONE);
                break;
        }
    }
}
