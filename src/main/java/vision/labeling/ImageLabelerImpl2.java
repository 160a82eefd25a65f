/*
 * Wraps a LabelerBackend so that each load, labeling call and close is also reported as telemetry.
 * process runs the backend under the instance lock and then calls logEvent, which sends up to
 * three reports: a detect event gated by the logger's per-event-type timing, a metrics task sent
 * on every call, and a usage record tried at most once per 30 minutes. All logging tasks are
 * passed to DefaultOptions.INSTANCE.execute. The firstCall flag, shared by process, logEvent and
 * close, marks calls as cold until the first successful labeling after construction or close.
 */
package vision.labeling;

import containers.ComponentContainer;

import callback.DialogButtonListener2;

import util.TranslationHelper;
import util.UsageBatch;
import util.UsageRecord;

import core.MlKitContext;
import core.DefaultOptions;
import core.ModelTask;

import errors.MlKitException;

import image.InputImage;

import config.ImageLabelerOptions;

import slots.SlotHolder;

import envelope.EventEnvelope;

import tasks.LoggingRunnable;

import reporting.UsageReporter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.w_2;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.ui.holder.TaggedHolder;

import checks.ArrayChecks;

import listeners.ReportListener;

import telemetry.DetectEventBuilder;
import telemetry.MetricsLogTask;
import telemetry.DetectEvent;
import telemetry.EventLogger;
import telemetry.LoadEvent;
import telemetry.LabelerOptionsInfo;
import telemetry.MetricsBuilder;
import telemetry.Metrics;
import telemetry.InputImageFormat;
import telemetry.ImageInfo;
import telemetry.InferenceInfo;
import telemetry.BackendType;
import telemetry.ListFactory;
import telemetry.ErrorCode;
import telemetry.EventName;
import telemetry.ArrayBackedList;
import telemetry.SimpleList;

public final class ImageLabelerImpl2 extends ModelTask {
    /**
     * Read by logEvent as the cold-call flag; process clears it only after a successful labeling
     * and close sets it back, so failures before the first success are all reported as cold.
     */
    public boolean firstCall = true;
    public final LabelerBackend labeler;
    public final EventLogger logger;
    /**
     * Built once from the options and attached unchanged to every detect, metrics and load event
     * this instance sends.
     */
    public final LabelerOptionsInfo clearcutLogger;
    /**
     * Its first slot is used as the usage reporter and its second as the elapsed-realtime of the
     * last report attempt, where -1 lets the next report through.
     */
    public final SlotHolder throttler;

    public ImageLabelerImpl2(ImageLabelerOptions options, LabelerBackend labeler, EventLogger logger) {
        // Fails before any field is set if options is null.
        TranslationHelper.requireNonNull("ImageLabelerOptions can not be null", options);
        this.labeler = labeler;
        this.logger = logger;
        TaggedHolder holder = new TaggedHolder(16);
        holder.tag = options.optionValue;
        clearcutLogger = new LabelerOptionsInfo(holder);
        Context context = MlKitContext.getInstance().getApplicationContext();
        this.throttler = new SlotHolder(context);
    }

    @Override
    public final List process(InputImage image) throws MlKitException {
        ArrayList list;
        // The lock serializes backend calls with load and close, which are synchronized on the
        // same instance, and keeps firstCall consistent with the logged outcome.
        synchronized (this) {
            // Start time for the duration that is logged on both success and failure.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            try {
                list = this.labeler.process(image);
                // Logged before firstCall is cleared, so the first successful call is still
                // reported as cold.
                logEvent(ErrorCode.NO_ERROR, image, elapsedRealtime);
                firstCall = false;
            } catch (MlKitException exception) {
                // Backend error code 14 is reported as MODEL_NOT_DOWNLOADED and any other code as
                // UNKNOWN_ERROR; the exception is then rethrown unchanged and firstCall stays as
                // it was.
                logEvent(exception.errorCode == 14 ? ErrorCode.MODEL_NOT_DOWNLOADED : ErrorCode.UNKNOWN_ERROR, image, elapsedRealtime);
                throw exception;
            }
        }
        return list;
    }

    public final void logEvent(ErrorCode error, InputImage image, long start) {
        // Measured once and reused by all three reports; for example a start of 1000 and a current
        // time of 1250 give 250 ms.
        long elapsed = SystemClock.elapsedRealtime() - start;
        EventLogger logger = this.logger;
        EventName eventType = EventName.ON_DEVICE_IMAGE_LABEL_DETECT;
        // Throws NullPointerException here if the logger field is null.
        logger.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The logger decides from its per-event-type last log times whether this detect event may
        // be sent; storing the new time right away keeps following calls gated until enough time
        // passes.
        if (logger.shouldLog(eventType, elapsedRealtime)) {
            logger.lastLogTimes.put(eventType, elapsedRealtime);
            DialogButtonListener2 event = new DialogButtonListener2();
            event.type = BackendType.TYPE_THIN;
            DetectEventBuilder request = new DetectEventBuilder(2);
            ComponentContainer builder = new ComponentContainer(12);
            // Masking clears the sign bit, so a normal duration such as 250 passes unchanged.
            builder.durationMs = 0x7fffffffffffffffL & elapsed;
            builder.errorCode = error;
            builder.isColdCall = firstCall;
            builder.memoryManaged = builder.backgroundManaged = Boolean.TRUE;
            request.inferenceInfo = new InferenceInfo(builder);
            int format = image.format;
            int allocationByteCount;
            // Format -1 is the bitmap case, whose size is the bitmap's allocation in bytes.
            if (format == -1) {
                Bitmap bitmap = image.bitmap;
                TranslationHelper.checkNotNull(bitmap);
                allocationByteCount = bitmap.getAllocationByteCount();
            } else if (format != 17 && format != 842094169) {
                // Plane buffers (format 35) are not reachable here, so the size is logged as 0 like other formats.
                allocationByteCount = 0;
            } else {
                // For formats 17 and 842094169 the size is the limit of the image's buffer.
                Buffer buffer = image.buffer;
                TranslationHelper.checkNotNull(buffer);
                allocationByteCount = buffer.limit();
            }
            SlotHolder frameInfo = new SlotHolder(19);
            // Maps -1 to BITMAP, 35 to YUV_420_888, 842094169 to YV12, 16 to NV16, 17 to NV21 and
            // any other value to UNKNOWN_FORMAT.
            frameInfo.first = format != -1
                    ? format != 35
                    ? format != 842094169 ? format != 16 ? format != 17 ? InputImageFormat.UNKNOWN_FORMAT : InputImageFormat.NV21 : InputImageFormat.NV16 : InputImageFormat.YV12
                    : InputImageFormat.YUV_420_888 : InputImageFormat.BITMAP;
            // Clears the sign bit so the logged size is never negative.
            frameInfo.second = allocationByteCount & 0x7fffffff;
            request.imageInfo = new ImageInfo(frameInfo);
            request.options = this.clearcutLogger;
            event.detectEvent = new DetectEvent(request);
            EventEnvelope task = new EventEnvelope(event, 0, (byte) 0);
            String sessionId = logger.getSessionId();
            DefaultOptions.INSTANCE.execute(new LoggingRunnable(logger, task, eventType, sessionId, 11, false));
        }
        // Metrics are sent on every call, without the gating applied to the detect event.
        MetricsBuilder metricsBuilder = new MetricsBuilder(0);
        metricsBuilder.options = clearcutLogger;
        metricsBuilder.errorCode = error;
        metricsBuilder.isColdCall = firstCall;
        Metrics metrics = new Metrics(metricsBuilder);
        EventLogger logger1 = this.logger;
        DefaultOptions.INSTANCE.execute(new MetricsLogTask(logger1, metrics, elapsed));
        long currentTimeMillis = System.currentTimeMillis();
        SlotHolder throttler = this.throttler;
        int kind = error.code;
        // Wall-clock start of the request, estimated by subtracting the measured duration from the
        // current time; e.g. 1,000,000 minus 250 gives 999,750.
        long requestTime = currentTimeMillis - elapsed;
        // Locking keeps the last-attempt check and the report launch together when logEvent runs
        // on several threads.
        synchronized (throttler) {
            long elapsedRealtime1 = SystemClock.elapsedRealtime();
            // Skips reporting when the last attempt was within 30 minutes.
            if (((AtomicLong) throttler.second).get() == -1L
                    || elapsedRealtime1 - ((AtomicLong) throttler.second).get() > TimeUnit.MINUTES.toMillis(30L)) {
                UsageReporter service = (UsageReporter) throttler.first;
                List list = Arrays.asList(new UsageRecord[]{new UsageRecord(24305, kind, 0, requestTime, currentTimeMillis, null, null, 0, -1)});
                // The listener is given the throttler and this attempt's elapsed-realtime when the
                // report completes.
                service.report(new UsageBatch(0, list)).addListener(new ReportListener(throttler, elapsedRealtime1, 2));
            }
        }
    }

    @Override
    public final synchronized void load() throws MlKitException {
        // The backend loads first; if it throws, no load event is logged.
        this.labeler.load();
        EventLogger logger = this.logger;
        DialogButtonListener2 event = new DialogButtonListener2();
        event.type = BackendType.TYPE_THIN;
        w_2 builder = new w_2(19, false);
        builder.s = this.clearcutLogger;
        SimpleList flags = ListFactory.DEFAULT;
        Object[] errorCodes = {ErrorCode.NO_ERROR};
        // Checks the one-element error array before it becomes the load event's error list, which
        // always reports NO_ERROR.
        ArrayChecks.checkElements(1, errorCodes);
        builder.t = new ArrayBackedList(1, errorCodes);
        event.loadEvent = new LoadEvent(builder);
        EventEnvelope task = new EventEnvelope(event, 0, (byte) 0);
        EventName eventType = EventName.ON_DEVICE_IMAGE_LABEL_LOAD;
        String sessionId = logger.getSessionId();
        DefaultOptions.INSTANCE.execute(new LoggingRunnable(logger, task, eventType, sessionId, 11, false));
    }

    @Override
    public final synchronized void close() {
        // Resetting firstCall makes the first labeling after a later load be reported as cold
        // again.
        this.labeler.close();
        this.firstCall = true;
        EventLogger logger = this.logger;
        DialogButtonListener2 event = new DialogButtonListener2();
        event.type = BackendType.TYPE_THIN;
        EventEnvelope task = new EventEnvelope(event, 0, (byte) 0);
        EventName eventType = EventName.ON_DEVICE_IMAGE_LABEL_CLOSE;
        String sessionId = logger.getSessionId();
        DefaultOptions.INSTANCE.execute(new LoggingRunnable(logger, task, eventType, sessionId, 11, false));
    }
}
