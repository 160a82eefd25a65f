/*
 * Runnable whose mode picks one small job: purging registered scheduled executors, running emoji
 * initialization inside a trace section, calling incrementAndGet on T1_2.i, or doing nothing for
 * modes 0 and 2.
 */
package app.billing;

import app.concurrent.ScheduledExecutors;
import app.tracing.TraceHelper;

import android.os.Trace;

import androidx.emoji2.text.EmojiCompat;

import com.google.android.gms.internal.measurement.T1_2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class TaskRunnable implements Runnable {
    public final int mode;

    public TaskRunnable(int mode) {
        this.mode = mode;
    }

    private final void noOpStart() {
    }

    private final void noOpStop() {
    }

    @Override
    public final void run() {
        Object obj;
        switch (this.mode) {
            case 0:
                return;
            // The registry's keys are copied into a list first, so removing a shut-down executor
            // during the loop does not disturb the iteration.
            case 1:
                // Drop shut down executors and purge cancelled tasks from the rest
                Iterator it = new ArrayList(((AbstractMap) ScheduledExecutors.registry).keySet()).iterator();
                while (it.hasNext()) {
                    ScheduledThreadPoolExecutor scheduledExecutor = (ScheduledThreadPoolExecutor) it.next();
                    if (scheduledExecutor.isShutdown()) {
                        ScheduledExecutors.registry.remove(scheduledExecutor);
                    } else {
                        scheduledExecutor.purge();
                    }
                }
                return;
            case 2:
                return;
            case 3:
                // beginSection and endSection stay paired because endSection runs in finally,
                // including after the early return.
                try {
                    int level = TraceHelper.level;
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // EmojiCompat.a().c() runs only when EmojiCompat.k is non-null; otherwise the
                    // job ends without doing anything.
                    if (EmojiCompat.k != null) {
                        obj = 1;
                    } else {
                        obj = null;
                    }
                    if (obj == null) {
                        return;
                    }
                    EmojiCompat.a().c();
                    return;
                } finally {
                    int endLevel = TraceHelper.level;
                    Trace.endSection();
                }
            default:
                T1_2.i.incrementAndGet();
                return;
        }
    }

    /**
     * Only mode 0 gets a custom name, and that is the mode of Preconditions.emptyRunnable.
     */
    @Override
    public final String toString() {
        switch (this.mode) {
            case 0:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }
}
