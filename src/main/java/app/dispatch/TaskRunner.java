/*
 * Runs one of many small deferred actions, chosen by the kind fixed at construction, against a
 * payload object that each branch casts to the type it needs. A caller builds a TaskRunner with a
 * kind and a matching payload and hands it to a thread, handler or executor, which calls run()
 * once. If the kind and payload do not match, the cast in that branch throws ClassCastException.
 * The branches share no state with each other; they read and write only their payload's fields,
 * and some take that payload's own lock. Kind 22 loops until its thread is interrupted, and any
 * kind with no case of its own falls through to the drawable branch.
 */
package app.dispatch;

import task.TaskResult;
import task.PendingTask;
import task.CallbackHolder;
import task.TaskCallback;

import camera.CameraEngine;
import camera.DialogButtonListener2;
import camera.EngineAction;
import camera.EngineTask;
import camera.FocusResetTask;
import camera.JobRunnable;
import camera.PlantItem;
import camera.SheetHeightUpdateListener;

import listener.CompletionListener;
import listener.TargetHolder;

import action.Action;
import action.ActionGroup;

import callback.ResultCallback;

import reset.ResetAction;

import config.BackoffInfo;
import config.RealtimeClient;

import scroll.FadingScrollbar;

import taskutil.TaskUtils;

import install.InstallationsProvider;

import error.ErrorReportCallback;

import anim.AnimationEndListener;

import sheet.SettlingTracker;

import orchestrator.JobQueue;
import orchestrator.ScheduledJob;

import drag.DragHelper;

import collect.FixedList;

import gesture.Gesture;

import state.Phase;
import state.StateMachine;

import worker.WorkerHandler;

import billing.BillingTask;
import billing.ConnectionRequest;
import billing.PurchaseClient;
import billing.PurchaseResult;
import billing.ResultCodes;

import result.ConnectResult;

import message.MessageView;

import client.ApiClient;

import failure.ModelException;

import model.ModelKind;

import preview.CameraPreview;
import preview.PreviewTask;
import preview.SurfaceRenderer;
import preview.TexturePreview;

import api.ApiConnection;
import api.ApiManager;
import api.ConnectionTask;

import inapp.InAppDisplay;
import inapp.ShowMessageTask;

import size.Ratio;

import resource.ResourceReference;

import check.Checks;

import overlay.DismissCallback;
import overlay.IssueSubmitListener;
import overlay.OverlayLog;
import overlay.WindowConfig;
import overlay.WindowHelper;
import overlay.WindowTouchListener;

import banner.BannerBinding;

import log.CameraLogger;

import translate.ModelFiles;
import translate.TranslationHelper;

import holder.FlagKeysHolder;

import cache.ReferenceQueueHolder;

import drawable.FrameDrawable;

import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Base64;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.mlkit.nl.translate.internal.TranslateJni;
import com.google.mlkit.nl.translate.internal.TranslatorImpl;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;

public final class TaskRunner implements Runnable {
    public final int kind;         // selects which task body run() executes
    public final Object payload;   // object the selected task works on

    public TaskRunner(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The third argument is never stored, so this behaves exactly like the two-argument
     * constructor with the arguments swapped.
     */
    public TaskRunner(Object payload, int kind, Object ignored) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Fixes kind to 20 and keeps only the billing task; the owner argument is not stored anywhere.
     */
    public TaskRunner(ApiManager owner, BillingTask task) {
        this.kind = 20;
        this.payload = task;
    }

    /**
     * The null check and the call both happen while the holder's lock is held. Another thread that
     * changes the callback under the same lock therefore cannot clear it between the check and the
     * invoke.
     */
    private void invokeCallback() {
        synchronized (((CallbackHolder) payload).lock) {
            TaskCallback callback = (TaskCallback) ((CallbackHolder) payload).callback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    @Override
    public void run() {
        // Each case ends in return or throw, so no case falls into the next; any kind above 28 (or
        // below 0) reaches the default branch.
        switch (kind) {
            case 0: {
                FlagKeys wakeLock = (FlagKeys) payload;
                Object lock;
                lock = wakeLock.lock;
                // The wake-lock object's own lock is held for the whole check-and-release, so
                // another thread on that lock cannot acquire or release it halfway through.
                synchronized (lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        // First drops all holds normally; if the lock still reports held
                        // afterwards, the count is forced to 1 so the single release call below is
                        // the last one.
                        wakeLock.releaseHolds();
                        if (wakeLock.isHeld()) {
                            wakeLock.holdCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                return;
            }
            case 1: {
                invokeCallback();
                return;
            }
            case 2: {
                EngineTask task = (EngineTask) this.payload;
                ((PlantItem) task.target).callback.notifyFocusEnd((Gesture) task.argument, false, (PointF) task.extra);
                return;
            }
            case 3: {
                FocusResetTask reset = (FocusResetTask) payload;
                ((PlantItem) reset.task.target).camera.cancelAutoFocus();
                Camera.Parameters parameters = ((PlantItem) reset.task.target).camera.getParameters();

                int maxAF = parameters.getMaxNumFocusAreas();
                int maxAE = parameters.getMaxNumMeteringAreas();
                // Focus and metering areas are cleared only when the device reports a maximum
                // count above zero; with a count of 0 the parameters are left untouched.
                if (maxAF > 0) {
                    parameters.setFocusAreas(null);
                }
                if (maxAE > 0) {
                    parameters.setMeteringAreas(null);
                }

                ((PlantItem) reset.task.target).applyDefaultFocus(parameters);
                ((PlantItem) reset.task.target).camera.setParameters(parameters);
                return;
            }
            case 4: {
                PlantItem item = (PlantItem) payload;
                // Read-modify-write: the current parameters are fetched, changed in place by
                // updateParameters, then pushed back. Changes made between the get and the set
                // would be overwritten.
                Camera.Parameters parameters = item.camera.getParameters();

                item.updateParameters(parameters);

                item.camera.setParameters(parameters);
                return;
            }
            case 5: {
                DialogButtonListener2 engine = (DialogButtonListener2) ((EngineTask) ((SheetHeightUpdateListener) payload).pending).target;
                int sequence = DialogButtonListener2.sequence;
                // Builds a two-step group, an engine action followed by a reset action, and starts
                // it on the same engine taken from the listener's pending task.
                List<Action> list = Arrays.asList(new EngineAction(0, engine), new ResetAction(1));
                new ActionGroup(list).start(engine);
                return;
            }
            case 6: {
                RealtimeClient client = (RealtimeClient) payload;
                // When canRequest is false the run does nothing and schedules nothing.
                if (client.canRequest()) {
                    BackoffInfo backoff = client.backoffStore.getBackoff();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Stored backoff wins while the current time is still before its retryAfter
                    // date. For example, with retryAfter one minute ahead, this run only schedules
                    // a retry and makes no network calls.
                    if (new Date(currentTimeMillis).before(backoff.retryAfter)) {
                        client.scheduleRetry();
                    } else {
                        InstallationsProvider installations = (InstallationsProvider) client.installations;
                        PendingTask idTask = installations.requestId();
                        PendingTask tokenTask = installations.requestToken();
                        // The id and token requests run together; the callback runs on the
                        // client's executor only after both finish, and it receives both task
                        // handles.
                        TaskResult bothTasks = TaskUtils.whenAll(idTask, tokenTask);
                        ResultCallback callback = new ResultCallback(client, idTask, tokenTask, 1);
                        ScheduledExecutorService executor = client.executor;
                        PendingTask continuation = bothTasks.continueWith(executor, callback);
                        // A completion listener is attached to the continuation, also on the
                        // client's executor, so the follow-up step runs once the callback's task
                        // settles.
                        TaskUtils.whenAll(continuation).addListener(executor, new CompletionListener(client, 4, continuation));
                    }
                }
                return;
            }
            case 7: {
                FadingScrollbar scrollbar = (FadingScrollbar) payload;
                int state = scrollbar.state;
                ValueAnimator animator = scrollbar.animator;
                // Only states 1 and 2 lead to a fade-out; any other state returns without touching
                // the animator. State 1 first cancels the running animation.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    animator.cancel();
                }
                scrollbar.state = 3;
                // The fade starts from the animator's current value rather than from full opacity.
                // For example, if it was cancelled at 0.6 it animates 0.6 to 0 over 500 ms, with
                // no visible jump.
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0f);
                animator.setDuration(500);
                animator.start();
                return;
            }
            case 8: {
                ((StaggeredGridLayoutManager) payload).checkForGaps();
                return;
            }
            case 9: {
                SettlingTracker tracker = (SettlingTracker) payload;
                // Cleared first so the tracker can be posted again, including by settleTo below on
                // the next frame.
                tracker.posted = false;
                DragHelper dragHelper = ((BottomSheetBehavior) tracker.behavior).viewDragHelper;
                // While the drag helper still has settling to do, the tracker keeps stepping
                // toward the same target. Once settling stops, a sheet still in state 2 is moved
                // to the target state directly.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.settleTo(tracker.targetState);
                } else if (((BottomSheetBehavior) tracker.behavior).state == 2) {
                    ((BottomSheetBehavior) tracker.behavior).setStateInternal(tracker.targetState);
                }
                return;
            }
            case 10: {
                JobQueue queue = (JobQueue) payload;
                ScheduledJob dueJob;
                // Job selection and setting the running flag happen under the queue lock, so two
                // runs cannot both pick a job; once running is true, later runs return without
                // picking one.
                synchronized (queue.lock) {
                    if (!queue.running) {
                        long currentTimeMillis = System.currentTimeMillis();
                        Iterator<ScheduledJob> it = ((ArrayDeque<ScheduledJob>) queue.jobs).iterator();
                        // Scans in deque order and takes the first job whose start time is not in
                        // the future, not the earliest one. With jobs starting at now+100 and
                        // now-5, the second is chosen.
                        while (true) {
                            if (!it.hasNext()) {
                                dueJob = null;
                                break;
                            }
                            dueJob = it.next();
                            if (dueJob.startTime <= currentTimeMillis) {
                                break;
                            }
                        }
                        // Running is set only when a job was found, so an empty or not-yet-due
                        // queue stays idle and a later run can try again.
                        if (dueJob != null) {
                            queue.running = true;
                        }
                    } else {
                        dueJob = null;
                    }
                }
                if (dueJob != null) {
                    // The job is executed outside the lock, so the queue lock is not held while
                    // the job runs.
                    WorkerHandler worker = ((CameraEngine) queue.owner.engine).worker;
                    JobRunnable runnable = new JobRunnable(queue, dueJob, worker, 2);
                    // Runs the job directly when already on the worker thread
                    if (Thread.currentThread() == worker.thread) {
                        runnable.run();
                    } else {
                        worker.handler.post(runnable);
                    }
                }
                return;
            }
            case 11: {
                StateMachine machine = (StateMachine) payload;
                // Moves back to the initial phase only when shouldReset allows it, passing the
                // default error-report callback.
                if (machine.shouldReset()) {
                    machine.moveTo(Phase.Initial, ErrorReportCallback.DEFAULT);
                }
                return;
            }
            case 12: {
                ((CountDownLatch) this.payload).countDown();
                return;
            }
            case 13: {
                {
                    PurchaseClient client = (PurchaseClient) this.payload;
                    // Logs a timeout event for the purchase client with the fixed codes 24 and 11,
                    // then updates the flag holder with null.
                    client.logEvent(24, 11, ResultCodes.TIMEOUT);
                    FlagKeysHolder.update(null);
                }
                return;
            }
            case 14: {
                {
                    ConnectionRequest request = (ConnectionRequest) this.payload;

                    PurchaseClient client = request.client;
                    // Resets the client state to 0 before logging, then hands the same timeout
                    // result to the waiting request, so its receiver sees a timeout.
                    client.setState(0);
                    PurchaseResult result = ResultCodes.TIMEOUT;
                    client.logEvent(24, 6, result);
                    request.deliver(result);
                }
                return;
            }
            case 15: {
                {
                    SurfaceRenderer renderer = ((PreviewTask) this.payload).owner.renderer;
                    SurfaceTexture texture = renderer.surfaceTexture;
                    // The frame listener is removed before the texture is released, and each field
                    // is nulled after release. A repeated run then skips both blocks instead of
                    // releasing twice.
                    if (texture != null) {
                        texture.setOnFrameAvailableListener(null);
                        renderer.surfaceTexture.release();
                        renderer.surfaceTexture = null;
                    }
                    if (renderer.drawer != null) {
                        renderer.drawer.release();
                        renderer.drawer = null;
                    }
                }
                return;
            }
            case 16: {
                {
                    TexturePreview preview = (TexturePreview) this.payload;
                    // Scaling happens only when all four dimensions are non-zero; if any one is
                    // zero, the view keeps its current scale.
                    if (preview.inputHeight != 0 && preview.inputWidth != 0) {
                        int outputHeight = preview.outputHeight;
                        if (outputHeight != 0) {
                            int outputWidth = preview.outputWidth;
                            if (outputWidth != 0) {
                                Ratio current = Ratio.of(outputWidth, outputHeight);
                                Ratio target = Ratio.of(preview.inputWidth, preview.inputHeight);
                                float scaleX;
                                float scaleY;
                                // The view is stretched along one axis only, so the preview fills
                                // the output and the overflow is cropped. For example, with a
                                // current ratio of 0.5625 and a target of 0.75, scaleX is 0.75 /
                                // 0.5625 ≈ 1.333 and scaleY stays 1.
                                if (current.toFloat() >= target.toFloat()) {
                                    scaleY = current.toFloat() / target.toFloat();
                                    scaleX = 1.0f;
                                } else {
                                    scaleX = target.toFloat() / current.toFloat();
                                    scaleY = 1.0f;
                                }
                                ((TextureView) preview.view).setScaleX(scaleX);
                                ((TextureView) preview.view).setScaleY(scaleY);
                                // A scale of up to 1.02 on both axes does not count as cropping;
                                // at 1.333 cropping becomes true.
                                preview.cropping = scaleX > 1.02f || scaleY > 1.02f;

                                CameraLogger logger = CameraPreview.LOG;
                                logger.log(1, "crop:", "applied scaleX=", scaleX);
                                logger.log(1, "crop:", "applied scaleY=", scaleY);
                            }
                        }
                    }
                }
                return;
            }
            case 17: {
                ((ApiConnection) this.payload).handleSuspend();
                return;
            }
            case 18: {
                {
                    TargetHolder holder = (TargetHolder) this.payload;
                    ApiClient client = ((ApiConnection) holder.target).client;
                    // Disconnects with a reason string that starts with the client's runtime class
                    // name.
                    client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                }
                return;
            }
            case 19: {
                {
                    ConnectionTask task = (ConnectionTask) this.payload;
                    // Fails the connection task by passing its failure callback a result built
                    // with code 4.
                    task.callbacks.onFailure(new ConnectResult(4));
                }
                return;
            }
            case 20: {
                throw null;
            }
            case 21: {
                {
                    ShowMessageTask task = (ShowMessageTask) this.payload;
                    WindowHelper windowHelper = task.display.windowHelper;
                    MessageView fiam = task.binding;
                    // Only one message can be attached at a time. A current message whose root
                    // view is still shown blocks the new one, which is logged and not added.
                    if (windowHelper.current != null && windowHelper.current.rootView().isShown()) {
                        OverlayLog.log("Fiam already active. Cannot show new Fiam.");
                    } else if (!task.activity.isFinishing() && !task.activity.isDestroyed()) {
                        WindowConfig config = fiam.config();

                        int width = config.width;
                        int height = config.height;
                        int flags = config.flags;
                        // Width, height and flags come from the message's window config; the
                        // remaining constructor values are fixed here.
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, 1003, flags, -3);
                        Rect rect = WindowHelper.getInsets(task.activity);
                        // When all bits of 48 are set in the configured gravity, the window is
                        // pushed down by the activity's top inset.
                        if ((config.gravity.intValue() & 48) == 48) {
                            params.y = rect.top;
                        }
                        params.dimAmount = 0.3f;
                        params.gravity = config.gravity.intValue();
                        params.windowAnimations = 0;
                        WindowManager systemService = (WindowManager) task.activity.getSystemService("window");
                        systemService.addView(fiam.rootView(), params);
                        Rect rect2 = WindowHelper.getInsets(task.activity);
                        OverlayLog.logInsets("Inset (top, bottom)", rect2.top, rect2.bottom);
                        OverlayLog.logInsets("Inset (left, right)", rect2.left, rect2.right);
                        // Only banner messages get a swipe/touch listener on their dismiss view.
                        // When the configured width is -1, a plain listener is used; otherwise the
                        // listener also receives the layout params and window manager so it can
                        // update the window.
                        if (fiam instanceof BannerBinding) {
                            DismissCallback callback = new DismissCallback(0, fiam);
                            IssueSubmitListener touchListener = config.width.intValue() == -1 ? new IssueSubmitListener(fiam.dismissView(), callback) : new WindowTouchListener(fiam.dismissView(), callback, params, systemService, fiam);
                            fiam.dismissView().setOnTouchListener(touchListener);
                        }
                        // Recording the message here is what makes the already-active check above
                        // refuse the next message.
                        windowHelper.current = fiam;
                    } else {
                        OverlayLog.log("Activity is finishing or does not have valid window token. Cannot show FIAM.");
                    }
                    // This runs whichever branch was taken above, as long as the config asks for
                    // animation.
                    if (fiam.config().animate) {
                        InAppDisplay display = task.display;
                        View actionBanner = fiam.rootView();
                        actionBanner.setAlpha(0.0f);
                        // Measured before animating so its height is known; the view starts fully
                        // transparent and is moved up by its own measured height in 1 ms. The end
                        // listener then handles the visible part of the animation.
                        actionBanner.measure(-2, -2);
                        int offset = actionBanner.getMeasuredHeight() * -1;
                        Point point = new Point(0, offset);
                        ViewPropertyAnimator animator = actionBanner.animate().translationX(point.x).translationY(point.y).setDuration(1L);
                        Application application = display.application;
                        animator.setListener(new AnimationEndListener(actionBanner, 1, application));
                    }
                }
                return;
            }
            case 22: {
                {
                    ReferenceQueueHolder holder = (ReferenceQueueHolder) this.payload;
                    // Keeps cleaning up references as they are enqueued
                    while (true) {
                        try {
                            ResourceReference reference = (ResourceReference) ((ReferenceQueue) holder.queue).remove();

                            holder.cleanup(reference);
                        } catch (InterruptedException e1) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                }
            }
            case 23: {
                {
                    TranslationHelper helper = (TranslationHelper) this.payload;

                    // Scans a fixed folder under the no-backup directory. If it is missing,
                    // listFiles returns null, every step is skipped, and only the completion below
                    // is signalled.
                    File noBackupFilesDir = helper.context.getNoBackupFilesDir();
                    File file = new File(noBackupFilesDir, "com.google.firebase.ml.translate.models");
                    File[] filesList = file.listFiles();
                    if (filesList != null) {
                        for (int i = 0; i < filesList.length; i++) {
                            File file2 = filesList[i];
                            String name = file2.getName();
                            // Only entries named as exactly two parts joined by '+', with both
                            // parts decoding as Base64 under flags 11, are processed; a decode
                            // failure skips that entry.
                            String[] split = name.split("\\+", -1);
                            if (split.length == 2) {
                                try {
                                    String str = split[0];
                                    if (str != null) {
                                        Base64.decode(str, 11);
                                    }
                                    String str2 = split[1];
                                    if (str2 != null) {
                                        Base64.decode(str2, 11);
                                    }
                                } catch (IllegalArgumentException unused) {
                                    continue;
                                }
                                if (file2.isDirectory()) {
                                    File[] filesList2 = file2.listFiles();
                                    if (filesList2 != null) {
                                        for (int i2 = 0; i2 < filesList2.length; i2++) {
                                            File file3 = filesList2[i2];
                                            String name2 = file3.getName();
                                            int length;
                                            try {
                                                FixedList modelNames = ModelFiles.NAMES;
                                                // Inner folders must be named like "en_es"; any
                                                // other name throws, and the catch turns that into a
                                                // skip of that folder.
                                                if (!name2.matches("[a-z]{2,3}_[a-z]{2,3}")) {
                                                    throw new IllegalArgumentException("Model name expected to be matching [a-z]{2,3}_[a-z]{2,3}");
                                                }
                                                length = name2.split("_", -1).length;
                                            } catch (IllegalArgumentException unused2) {
                                                continue;
                                            }
                                            if (length == 2 && file3.isDirectory()) {
                                                File modelDir;
                                                try {
                                                    // The new model directory for this pair is looked up
                                                    // or created; if that fails, this pair is logged and
                                                    // skipped, and its old folder is not deleted.
                                                    modelDir = helper.fileHelper.getModelDir(name2, ModelKind.TRANSLATE, false);
                                                } catch (ModelException e) {
                                                    Log.e("TranslateMigrator", "Error creating model directory for ".concat(String.valueOf(name2)), e);
                                                    continue;
                                                }
                                                // Only the file names listed for this model are
                                                // moved; other files in the old folder are not moved
                                                // and are removed with it below.
                                                FixedList fileNames = ModelFiles.forModel(name2);
                                                int fileCount = fileNames.size;
                                                for (int i3 = 0; i3 < fileCount; i3++) {
                                                    String str3 = (String) fileNames.get(i3);
                                                    File file5 = new File(file3, str3);
                                                    File file6 = new File(modelDir, str3);
                                                    if (file5.exists()) {
                                                        // A file is renamed only if the destination does not
                                                        // exist yet. If the destination exists or the rename
                                                        // fails, the source is still deleted by the next
                                                        // check, so the old copy is never kept.
                                                        if (!file6.exists() && !file5.renameTo(file6)) {
                                                            Log.e("MlKitLegacyMigration", "Error moving model file " + file5 + " to " + file6);
                                                        }
                                                        if (file5.exists() && !file5.delete()) {
                                                            Log.e("MlKitLegacyMigration", "Error deleting model file ".concat(String.valueOf(file5)));
                                                        }
                                                    }
                                                }
                                                TranslationHelper.deleteRecursively(file3);
                                            }
                                        }
                                        // The old outer folder is deleted after its model folders
                                        // are handled, and the root folder after all entries, so a
                                        // finished migration leaves nothing to scan next time.
                                        TranslationHelper.deleteRecursively(file2);
                                    }
                                }
                            }
                        }
                        TranslationHelper.deleteRecursively(file);
                    }
                    // The completion is set with null on every path that reaches here, including
                    // when there was nothing to migrate.
                    helper.completion.setResult(null);
                }
                return;
            }
            case 24: {
                DialogFragment fragment = (DialogFragment) this.payload;
                // Forwards the dismiss to the fragment's listener, passing its dialog.
                fragment.mOnDismissListener.onDismiss(fragment.mDialog);
                return;
            }
            case 25: {
                {
                    androidx.fragment.app.q_2 fragment = (androidx.fragment.app.q_2) this.payload;
                    // Calls f only while Y is non-null.
                    if (fragment.Y != null) {
                        fragment.f();
                    }
                }
                return;
            }
            case 26: {
                {
                    FragmentManager manager = (FragmentManager) this.payload;
                    // Runs the manager's queued fragment transactions now, passing true.
                    manager.execPendingActions(true);
                }
                return;
            }
            case 27: {
                {
                    TranslatorImpl translator = (TranslatorImpl) this.payload;
                    boolean present = false;
                    translator.x.w();
                    // getAndSet(null) both reads and clears t, so a second run of this task finds
                    // null and the state check fails instead of using the value twice.
                    TranslateJni jni = (TranslateJni) translator.t.getAndSet(null);
                    if (jni != null) {
                        present = true;
                    }
                    Checks.checkState(present);
                    jni.z(translator.v);
                }
                return;
            }
            case 28: {
                {
                    RequestManager manager = (RequestManager) this.payload;

                    // Registers the manager as a listener on its own lifecycle.
                    manager.lifecycle.addListener(manager);
                }
                return;
            }
            default: {
                {
                    FrameDrawable drawable = (FrameDrawable) this.payload;

                    // Any kind with no case of its own lands here: the drawable restarts its
                    // animation with true and invalidates itself so it redraws.
                    drawable.animate(true);
                    drawable.invalidateSelf();
                }
                return;
            }
        }
    }
}
