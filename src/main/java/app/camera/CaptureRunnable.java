/*
 * Runnable whose mode picks one of three jobs: handling the end of a focus gesture on a
 * CameraView, settling a swipe-dismiss animation frame by frame, or reporting a task's completion
 * to its owner's callback. In mode 0 a false flag can trigger another attempt at the same point
 * for each registered activity. A true flag plays the focus sound and resets that activity's retry
 * count. Whenever no retry is made, a pending capture request becomes a take-picture job followed
 * by a delayed UI update.
 */
package app.camera;

import android.graphics.PointF;
import android.media.MediaActionSound;
import android.os.Handler;
import android.view.View;

import app.dismiss.DismissListener;
import app.drag.DragHelper;
import app.engine.CameraEngine;
import app.engine.PictureCallback;
import app.gesture.Gesture;
import app.state.CameraState;
import app.tasks.TaskEntry;
import app.tasks.TaskOwner;
import app.ui.MainActivityUpdater;
import app.ui.ViewScaleState;
import app.viewcompat.ViewCompatState;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.otaliastudios.cameraview.CameraView;

import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CaptureRunnable implements Runnable {
    public final Object payload;
    public final Object extra;
    public final boolean flag;
    public final int mode;

    public CaptureRunnable(int mode, Object payload, Object extra, boolean flag) {
        this.mode = mode;
        this.payload = payload;
        this.extra = extra;
        this.flag = flag;
    }

    /**
     * Mode 0 form: the holder's secondary must be a CameraView, and pointF is the point reused for
     * retries.
     */
    public CaptureRunnable(TaggedHolder taggedHolder, boolean flag, Gesture gesture, PointF pointF) {
        this.mode = 0;
        this.payload = taggedHolder;
        this.flag = flag;
        this.extra = pointF;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object extra = this.extra;
        Object payload = this.payload;
        switch (this.mode) {
            case 0:
                TaggedHolder taggedHolder = (TaggedHolder) payload;
                // Sound 1 is MediaActionSound.FOCUS_COMPLETE. The MediaActionSound is created
                // once, when first needed, and kept on the view for later plays.
                if (flag) {
                    CameraView cameraView = (CameraView) taggedHolder.secondary;
                    boolean playSounds = cameraView.r;
                    if (playSounds && playSounds) {
                        if (cameraView.H == null) {
                            cameraView.H = new MediaActionSound();
                        }
                        ((CameraView) taggedHolder.secondary).H.play(1);
                    }
                }
                CameraView cameraView2 = (CameraView) taggedHolder.secondary;
                CameraLog classVar = CameraView.T;
                cameraView2.getClass();

                // The listeners live in a CopyOnWriteArrayList, so the loop walks a snapshot and
                // is not disturbed if listeners are added or removed meanwhile.
                for (final ViewScaleState viewScaleState : (CopyOnWriteArrayList<ViewScaleState>) ((CameraView) taggedHolder.secondary).I) {
                    final PointF pointF = (PointF) extra;
                    final MainActivity mainActivity = viewScaleState.activity;

                    // Retries happen only while getCameraOptions().o is true, and each activity
                    // gets at most five in a row. As focusRetries counts from 0 to 4, the fifth
                    // false result still retries and the sixth falls through. A true flag resets
                    // the count to 0 for the next gesture.
                    try {
                        // Retry focusing a few times before taking the picture
                        if (!flag && mainActivity.focusRetries < 5 && mainActivity.cameraView.getCameraOptions().o) {
                            mainActivity.cameraView.l(pointF.x, pointF.y);
                            mainActivity.focusRetries++;
                            continue;
                        }

                        if (flag) {
                            mainActivity.focusRetries = 0;
                        }

                        mainActivity.focusPending = false;

                        // Without captureRequested the activity is only marked as no longer
                        // pending, and nothing is captured.
                        if (!mainActivity.captureRequested) {
                            continue;
                        }

                        CameraView cameraView3 = mainActivity.cameraView;
                        PictureResult pictureResult = new PictureResult();

                        CameraEngine cameraEngine = cameraView3.F;
                        boolean metering = cameraEngine.pictureMetering;
                        CameraState mode = CameraState.BIND;

                        // The take-picture job is scheduled on the engine's orchestrator under
                        // CameraState.BIND, with a fresh PictureResult and the engine's
                        // pictureMetering setting.
                        PictureCallback takePictureCallback = new PictureCallback(cameraEngine, pictureResult, metering, 0);

                        cameraEngine.orchestrator.scheduleStateful("take picture", mode, takePictureCallback);

                        mainActivity.captureOverlay.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    try {

                        // The no-argument Handler binds to the current thread's Looper and throws
                        // when there is none. That error is swallowed and the update never runs;
                        // otherwise MainActivityUpdater in mode 3 runs 150 ms later.
                        new android.os.Handler().postDelayed(new MainActivityUpdater(viewScaleState, 3), 150);

                    } catch (Exception e) {
                    }
                }
                return;
            // Mode 1 reposts itself with postOnAnimation while the drag helper keeps settling.
            // Once settling ends, a true flag notifies the dismiss listener with the view, if one
            // is set.
            case 1:
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) payload;
                DragHelper dragHelper = swipeDismissBehavior.a;
                View view = (View) extra;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    WeakHashMap weakHashMap = ViewCompatState.animatorMap;
                    view.postOnAnimation(this);
                    return;
                } else if (flag) {
                    DismissListener listener = swipeDismissBehavior.b;
                    if (listener != null) {
                        listener.onDismiss(view);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            // Forwards the TaskEntry and the flag to the owner's callback.
            default:
                ((TaskOwner) payload).callback.onComplete((TaskEntry) extra, flag);
                return;
        }
    }
}
