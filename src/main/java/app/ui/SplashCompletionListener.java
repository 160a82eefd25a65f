package app.ui;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records whether the task succeeded and always releases one latch count, so a waiting thread
 * wakes up on both success and failure.
 */
public final class SplashCompletionListener implements E2.d_2 {

    public final AtomicBoolean success;
    public final CountDownLatch latch;

    public final int mode;

    public SplashCompletionListener(AtomicBoolean success, CountDownLatch latch, int mode) {
        this.mode = mode;

        this.success = success;
        this.latch = latch;
    }

    @Override
    public final void a(E2.i_2 result) {
        CountDownLatch latch = this.latch;
        AtomicBoolean success = this.success;

        // Both branches behave the same, so the mode value has no effect on the outcome.
        switch (mode) {
            case 0:
                // success is only ever set to true here, never reset, so one success among several
                // results is enough to keep it true.
                if (result.p()) {
                    success.set(true);
                }

                latch.countDown();
                break;
            default:
                if (result.p()) {
                    success.set(true);
                }

                latch.countDown();
                break;
        }
    }
}
