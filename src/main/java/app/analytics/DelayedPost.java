/*
 * Base for work posted once, after a delay, on a handler bound to the main looper and shared by
 * every instance. schedule first cancels any pending post, then records the wall-clock post time
 * and posts the ScheduledRunnable. cancel resets that time and removes the runnable. Subclasses
 * supply onRun.
 */
package app.analytics;

import android.os.Handler;

import checks.TranslationHelper;
import tasks.ScheduledRunnable;

public abstract class DelayedPost {
    public static volatile com.google.android.gms.internal.measurement.T_2 handler;
    public final ScheduledRunnable runnable;
    /**
     * Zero means nothing is pending, since cancel resets it.
     */
    public volatile long lastPostTime;
    public final RuntimeContext context;

    public DelayedPost(RuntimeContext runtime) {
        TranslationHelper.checkNotNull(runtime);
        context = runtime;
        runnable = new ScheduledRunnable(27, this, runtime, false);
    }

    public abstract void onRun();

    public final void cancel() {
        lastPostTime = 0;
        getHandler().removeCallbacks(runnable);
    }

    public final void schedule(long delayMs) {
        cancel();
        // A negative delay only cancels and posts nothing.
        if (delayMs >= 0) {
            context.getClock().getClass();
            this.lastPostTime = System.currentTimeMillis();
            if (!getHandler().postDelayed(runnable, delayMs))
                context.getLogger().error.log("Failed to schedule delayed post. time", delayMs);
        }
    }

    public final Handler getHandler() {
        if (handler != null)
            return handler;
        // Double-checked locking on the volatile field ensures the shared handler is created only
        // once.
        synchronized (DelayedPost.class) {
            if (handler == null)
                handler = new com.google.android.gms.internal.measurement.T_2(context.getContext().getMainLooper(), 0);
            return handler;
        }
    }
}
