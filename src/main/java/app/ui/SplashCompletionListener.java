/*
 * Bridges an asynchronous Task to a waiting thread. On completion it sets the shared AtomicBoolean
 * to true only if the task succeeded, then counts down the shared latch. A waiter blocks on the
 * latch and reads the flag afterwards; nothing here sets the flag back to false.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashCompletionListener implements OnCompleteListener {

    public final AtomicBoolean success;
    public final CountDownLatch latch;

    public final int mode;

    public SplashCompletionListener(AtomicBoolean success, CountDownLatch latch, int mode) {
        this.mode = mode;

        this.success = success;
        this.latch = latch;
    }

    @Override
    public final void onComplete(Task result) {
        CountDownLatch latch = this.latch;
        AtomicBoolean success = this.success;

        switch (mode) {
            case 0:
                if (result.isSuccessful()) {
                    success.set(true);
                }

                // Counted down whether or not the task succeeded, so a failure also releases the
                // waiter; both mode branches behave the same.
                latch.countDown();
                break;
            default:
                if (result.isSuccessful()) {
                    success.set(true);
                }

                latch.countDown();
                break;
        }
    }
}
