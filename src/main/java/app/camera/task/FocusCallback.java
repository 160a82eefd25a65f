/*
 * Receives the android.hardware.Camera autofocus result for a type 0 DispatchTask and reads the
 * engine, focus point and point back out of that task's slots. It reports focus end and success to
 * the engine callbacks. It then schedules a focus reset on the engine thread after
 * focusResetDelay; zero, negative values and Long.MAX_VALUE skip it.
 */
package app.camera.task;

import android.graphics.PointF;
import android.hardware.Camera;

import app.camera.focus.FocusPoint;
import app.camera.step.FocusTimeoutTask;
import app.camera.thread.CameraHandler;
import app.camera.thread.ThreadTask;
import app.camera.thread.ThreadType;
import app.concurrent.WrappedRunnable;

public final class FocusCallback implements Camera.AutoFocusCallback {
    public final DispatchTask task;

    public FocusCallback(final DispatchTask task) {
        this.task = task;
    }

    @Override
    public final void onAutoFocus(final boolean success, final Camera camera) {
        final DispatchTask task = this.task;
        final Object owner = task.owner;
        final CameraEngine2 cameraEngine = (CameraEngine2) owner;
        final CameraEngine2 engine = (CameraEngine2) owner;
        // Both delayed-job names are logged before a new reset is posted below.
        engine.dispatcher.log(0, "focus end");
        cameraEngine.dispatcher.log(0, "focus reset");
        engine.callbacks.dispatchFocusEnd((FocusPoint) task.extra, success, (PointF) task.arg);
        final long focusResetDelay = engine.focusResetDelay;
        if (focusResetDelay > 0L && focusResetDelay != Long.MAX_VALUE) {
            final CameraHandler dispatcher = engine.dispatcher;
            final ThreadType type = ThreadType.ENGINE;
            final FocusTimeoutTask resetTask = new FocusTimeoutTask(3, this);
            dispatcher.getClass();
            final ThreadTask runnable = new ThreadTask(dispatcher, type, resetTask, 1);
            dispatcher.postDelayed(focusResetDelay, "focus reset", new WrappedRunnable(1, runnable), true);
        }
    }
}
