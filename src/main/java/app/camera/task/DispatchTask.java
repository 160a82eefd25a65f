/*
 * Runs one of many unrelated deferred jobs, chosen by the integer type. The jobs are camera focus
 * and metering setup, closing a submenu and opening an item's submenu, logging model-download and
 * locale-tagged telemetry events, forwarding RPC stream closure to a listener, releasing a shared
 * resource, and handing measurement work to a DatabaseSession. Four untyped slots (owner, source,
 * extra, arg) carry the inputs, and each case casts them to the types it needs, so the constructor
 * used must put objects in the slots the chosen case reads. Some cases create further work: case
 * 12 enqueues a type 16 task, and case 0 hands itself to FocusCallback, which reads owner, extra
 * and arg back out.
 */
package app.camera.task;

import android.content.res.Resources;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

import app.analytics.AppComponent;
import app.analytics.ComponentHolder;
import app.analytics.DatabaseSession;
import app.analytics.EventFactory;
import app.analytics.EventParcel;
import app.analytics.MeasurementRuntime;
import app.analytics.MeasurementService;
import app.analytics.RuntimeHolder;
import app.analytics.ServiceRequestInfo;
import app.availability.AvailabilityHelper;
import barcode.DetectionRateLimiter;
import app.barcode.LocaleSet;
import app.barcode.ModelDetails;
import app.barcode.ScanRequest;
import app.camera.angle.CameraAngles;
import app.camera.callback.CameraCallbacks;
import app.camera.callback.CameraLogger;
import app.camera.focus.FocusPoint;
import app.camera.meter.MeteringAction;
import app.camera.metering.MeteringTransform;
import app.camera.post.FocusStartNotice;
import app.camera.preview.CameraPreview;
import app.camera.region.MeteringRegions;
import app.camera.size.PreviewSize;
import app.camera.step.FocusTimeoutTask;
import app.camera.thread.CameraHandler;
import app.camera.timeout.TimeoutAction;
import app.common.Preconditions;
import app.common.VersionLookup;
import app.compat.ConfigLocales;
import app.concurrent.WrappedRunnable;
import app.downloadlog.DownloadEventKind;
import app.downloadlog.DownloadEventLogger;
import app.downloadlog.DownloadModelInfo;
import app.downloadlog.DownloadModelInfoHolder;
import app.downloadlog.DownloadModelOrigin;
import app.downloadlog.DownloadModelType;
import app.downloadlog.DownloadModelUtils;
import app.downloadlog.DownloadStatus;
import app.downloadlog.LocaleHelper;
import app.downloadlog.ModelDownloadEvent;
import app.logevent.LogEvent;
import app.logging.LogRecord;
import app.measurement.MeasurementUtils;
import app.model.DownloadTimings;
import app.model.ModelCommons;
import app.model.PendingCall;
import app.namedmodel.NamedRemoteModel;
import app.naming.ModelNaming;
import app.optional.OptionalValue;
import app.recognition.DetectionTracker;
import app.recognition.DetectionType;
import app.recognition.LocaleList;
import app.recognition.LocaleSupport;
import app.recognition.Locales;
import app.recognition.ModelMetadata;
import app.recognition.RecognitionDefaults;
import app.recognition.SessionLocator;
import app.remote.RemoteModel;
import app.rpc.RpcMetadata;
import app.rpc.RpcStatus;
import app.rpc.transport.ClosingStream;
import app.rpc.transport.DelayedStream;
import app.rpc.transport.ListenerForwarder;
import app.rpc.transport.ResourceEntry;
import app.rpc.transport.ResourceFactory;
import app.rpc.transport.RpcProgress;
import app.rpc.transport.SharedResources;
import app.rpc.transport.StreamListener;
import app.sysinfo.SystemInfoBuilder;
import app.telemetry.EventRecord;
import app.telemetry.detail.DetailRecord;
import app.telemetry.info.InfoRecord;
import app.treemap.DownloadEvent;
import app.treemap.ListBuilder;
import app.treemap.ModelHelper;
import app.treemap.ModelInfo;
import app.treemap.ModelInfoBuilder;
import app.treemap.ModelInfoHolder;
import app.treemap.ModelOrigin;
import app.treemap.ModelSpec;
import app.treemap.ModelType;
import app.treemap.ModelTypeSwitch;
import app.treemap.RemoteModelUtils;
import app.treemap.RequestDetails;
import app.treemap.SourceType;
import app.ui.holder.CascadingPopup;
import app.ui.holder.MenuBuilder;
import app.ui.holder.MenuEntry;
import app.ui.holder.SubmenuInfo;
import app.ui.holder.SubmenuListener;
import app.ui.holder.ValueHolder;

import com.google.android.gms.internal.measurement.N1_2;
import com.google.android.gms.internal.measurement.Y_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.otaliastudios.cameraview.CameraView;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {
  /**
   * Input slots whose meaning depends on type; run casts them directly, so an object of the wrong
   * class in a slot fails with ClassCastException when that case runs.
   */
  public final Object arg;

  public final Object extra;

  public final Object owner;

  public final Object source;

  /**
   * Selects the branch in run; 0 to 16 have their own cases, and any other value runs the default
   * event-logging branch.
   */
  public final int type;

  /**
   * Builds a type 1 task for SessionCameraEngine focus; the regions go into source, which is the
   * slot case 1 reads them from.
   */
  public DispatchTask(SessionCameraEngine engine, FocusPoint focusPoint, PointF point, MeteringRegions regions) {
    this.type = 1;
    this.owner = engine;
    this.extra = focusPoint;
    this.arg = point;
    this.source = regions;
  }

  /**
   * General form taking owner, source, extra and arg in that order, plus the case selector.
   */
  public DispatchTask(Object owner, Object source, Object extra, Object arg, int type) {
    this.type = type;
    this.owner = owner;
    this.source = source;
    this.extra = extra;
    this.arg = arg;
  }

  // Same slots as above, taken in a different order.
  public DispatchTask(Object source, Object extra, Object arg, Object owner, int type, boolean sourceFirst) {
    this.type = type;
    this.source = source;
    this.extra = extra;
    this.arg = arg;
    this.owner = owner;
  }

  /**
   * Type 10 job that completes a LogRecord for a DetectionRateLimiter: it stores the ScanRequest
   * as the payload's second field, derives a tag, fills a SystemInfoBuilder, and logs the record
   * through the limiter's configuration. Slots: source is the limiter, extra the record, arg the
   * request and owner the session name.
   */
  private final void uploadWithLocales() {
    final DetectionRateLimiter eventManager = (DetectionRateLimiter)this.source;
    final LogRecord configuration = (LogRecord)this.extra;
    final ScanRequest request = (ScanRequest)this.arg;
    final String session = (String)this.owner;
    eventManager.getClass();
    EventRecord payload = (EventRecord)configuration.payload;
    payload.second = request;
    ModelDetails modelDetails = (ModelDetails)payload.first;
    String stringVar;
    // The model tag is used only when details and tag are both non-null and the tag is non-empty;
    // every other case gives "NA".
    if (modelDetails != null && (stringVar = modelDetails.tag) != null && !stringVar.isEmpty()) {
      Preconditions.checkNotNull(stringVar);
    } else {
      stringVar = "NA";
    }
    SystemInfoBuilder eventParams = new SystemInfoBuilder();
    eventParams.appId = eventManager.packageName;
    eventParams.appVersion = eventManager.appSignature;
    LocaleSet mutableList;
    // The device language tags are built once per process and cached in a static field; the class
    // lock stops two threads from building the list at once, and once set the cached list is
    // reused on every later call.
    synchronized (DetectionRateLimiter.class) {
      mutableList = DetectionRateLimiter.sharedState;
      if (mutableList == null) {
        ConfigLocales locales = LocaleHelper.fromConfiguration(Resources.getSystem().getConfiguration());
        ListBuilder builder = new ListBuilder(1);
        for (int i = 0; i < locales.list.size(); i++) {
          Locale locale = locales.list.get(i);
          N1_2 logger = ModelCommons.LOGGER;
          // Each locale is stored as its BCP 47 tag, for example en-US.
          builder.add(locale.toLanguageTag());
        }
        mutableList = builder.build();
        DetectionRateLimiter.sharedState = mutableList;
      }
    }
    eventParams.languages = mutableList;
    eventParams.enabled = Boolean.TRUE;
    eventParams.tag = stringVar;
    eventParams.sessionName = session;
    // The version name comes from loadTask when it holds a value, otherwise from taskRunner.
    eventParams.versionName = eventManager.loadTask.isPresent() ? (String)eventManager.loadTask.get() : eventManager.taskRunner.result();
    eventParams.level = 10;
    eventParams.moduleIds = eventManager.moduleIdentifiers;
    // systemInfo is attached before log so the record is complete when it is handed over.
    configuration.systemInfo = eventParams;
    eventManager.configuration.log(configuration);
  }

  /**
   * Type 11 job with the same flow as uploadWithLocales, for a DetectionTracker and a
   * DetectionType, except that the cached tag list is a LocaleList built in a hand-grown array.
   */
  private final void uploadWithLocalesLegacy() {
    final DetectionTracker eventManager = (DetectionTracker)this.source;
    final LogRecord configuration = (LogRecord)this.extra;
    final DetectionType request = (DetectionType)this.arg;
    final String session = (String)this.owner;
    eventManager.getClass();
    EventRecord payload = (EventRecord)configuration.payload;
    payload.second = request;
    ModelMetadata modelDetails = (ModelMetadata)payload.first;
    String stringVar;
    // A null ModelMetadata, or a null or empty tag, gives "NA".
    if (modelDetails != null) {
      int flags = RecognitionDefaults.FLAGS;
      stringVar = modelDetails.tag;
      if (stringVar == null || stringVar.isEmpty()) {
        stringVar = "NA";
      }
    } else {
      stringVar = "NA";
    }
    SystemInfoBuilder eventParams = new SystemInfoBuilder();
    eventParams.appId = eventManager.packageName;
    eventParams.appVersion = eventManager.appSignature;
    LocaleList localeList;
    synchronized (DetectionTracker.class) {
      localeList = DetectionTracker.sharedState;
      if (localeList == null) {
        ConfigLocales locales = LocaleHelper.fromConfiguration(Resources.getSystem().getConfiguration());
        // The array starts with four slots; j counts stored tags and i walks the locales, so the
        // two stay equal after each step.
        Object[] arrayOfObject = new Object[4];
        int i = 0;
        int j = 0;
        while (i < locales.list.size()) {
          Locale locale = locales.list.get(i);
          N1_2 logger = ModelCommons.LOGGER;
          String str = locale.toLanguageTag();
          // getClass() throws NullPointerException here if toLanguageTag returned null, before
          // anything is stored.
          str.getClass();
          int k = j + 1;
          int length = arrayOfObject.length;
          if (length < k) {
            // grow by half, or to the next power of two when that is not enough
            int m = length + (length >> 1) + 1;
            if (m < k) {
              int highestOneBit = Integer.highestOneBit(j);
              m = highestOneBit + highestOneBit;
            }
            // A negative m means the sum overflowed int, so the capacity is clamped to
            // Integer.MAX_VALUE.
            if (m < 0) {
              m = Integer.MAX_VALUE;
            }
            // Example: storing the fifth tag with length 4 (j 4, k 5) gives m = 4 + 2 + 1 = 7,
            // which is at least 5, so the array grows to 7; the next growth from 7 gives 7 + 3 + 1
            // = 11.
            arrayOfObject = Arrays.copyOf(arrayOfObject, m);
          }
          arrayOfObject[j] = str;
          i++;
          j = k;
        }
        Locales shared = LocaleSupport.SHARED;
        // With no locales the shared LocaleList.EMPTY is used; otherwise LocaleList gets the count
        // j and an array that may have unused trailing slots.
        if (j == 0) {
          localeList = LocaleList.EMPTY;
        } else {
          localeList = new LocaleList(j, arrayOfObject);
        }
        DetectionTracker.sharedState = localeList;
      }
    }
    eventParams.languages = localeList;
    eventParams.enabled = Boolean.TRUE;
    eventParams.tag = stringVar;
    eventParams.sessionName = session;
    eventParams.versionName = eventManager.loadTask.isPresent() ? (String)eventManager.loadTask.get() : eventManager.taskRunner.result();
    eventParams.level = 10;
    eventParams.moduleIds = eventManager.moduleIdentifiers;
    configuration.systemInfo = eventParams;
    eventManager.configuration.log(configuration);
  }

  /**
   * Type 15 job that asks the connected MeasurementService for trigger URIs and stores the result
   * in the AtomicReference held in source. The value is left unchanged when there is no service or
   * the call throws. The reference is also the monitor, and notify in finally wakes one waiter on
   * it in each of these outcomes.
   */
  private final void fetchTriggerUris() {
    // notify requires holding this monitor, otherwise it throws IllegalMonitorStateException, so
    // the whole body runs inside the lock.
    synchronized ((AtomicReference)this.source) {
      try {
        if (false) {
          throw (RemoteException)null;
        }
        DatabaseSession databaseSession = (DatabaseSession)this.owner;
        MeasurementService service = databaseSession.service;
        if (service != null) {
          ServiceRequestInfo requestInfo = (ServiceRequestInfo)this.extra;
          ((AtomicReference)this.source).set(service.getTriggerUris((Bundle)this.arg, requestInfo));
          ((DatabaseSession)this.owner).markServiceUsed();
          return;
        }
        databaseSession.diagnostics().errors.write("Failed to get trigger URIs; not connected to service");
      } catch (RemoteException remoteException) {
        ((DatabaseSession)this.owner).diagnostics().errors.writeWithArg("Failed to get trigger URIs; remote exception", remoteException);
        return;
      } finally {
        ((AtomicReference)this.source).notify();
      }
      return;
    }
  }

  /**
   * Each case casts the slots its own way and returns; arrayOfByte is used only by case 16.
   */
  @Override
  public final void run() {
    byte[] arrayOfByte = null;
    switch (this.type) {
      case 0:
        {
          // Tap-to-focus on an android.hardware.Camera engine. It maps the regions into the
          // preview's coordinate space, sets them as focus and metering areas within the device
          // limits, and switches to auto focus. It then notifies listeners, schedules a focus-end
          // job and starts autoFocus. Nothing happens if the engine has not started.
          CameraEngine2 engine = (CameraEngine2)this.owner;
          if (engine.stateTracker.started) {
            Object transformLog = MeteringTransform.LOG;
            CameraPreview preview = engine.preview;
            int surfaceWidth = preview.surfaceWidth;
            int surfaceHeight = preview.surfaceHeight;
            // The transform uses the surface size at this moment, so the regions are mapped onto
            // the current preview dimensions.
            PreviewSize size = new PreviewSize(surfaceWidth, surfaceHeight);
            CameraAngles angles = engine.angles;
            MeteringTransform transform = new MeteringTransform(angles, size);
            MeteringRegions regions = ((MeteringRegions)this.source).transform(transform);
            Camera.Parameters parameters = engine.camera.getParameters();
            int maxNumFocusAreas = parameters.getMaxNumFocusAreas();
            int maxNumMeteringAreas = parameters.getMaxNumMeteringAreas();
            // Each area list is set only when the camera reports a positive maximum, and toAreas
            // gets that maximum as its cap.
            if (maxNumFocusAreas > 0) {
              parameters.setFocusAreas(regions.toAreas(maxNumFocusAreas, transform));
            }
            if (maxNumMeteringAreas > 0) {
              parameters.setMeteringAreas(regions.toAreas(maxNumMeteringAreas, transform));
            }
            // The mode is set before the parameters are written back, because autoFocus below acts
            // in auto mode.
            parameters.setFocusMode("auto");
            engine.camera.setParameters(parameters);
            FocusPoint focusPoint = (FocusPoint)this.extra;
            PointF point = (PointF)this.arg;
            Object[] os = {"dispatchOnFocusStart", focusPoint, point};
            CameraCallbacks callbacks = engine.callbacks;
            ((CameraLogger)callbacks.logger).log(1, os);
            ((CameraView)callbacks.cameraView).A.post(new FocusStartNotice(callbacks, point, focusPoint));
            CameraHandler dispatcher = engine.dispatcher;
            // FocusCallback logs this same "focus end" name when the scan completes.
            dispatcher.log(0, "focus end");
            FocusTimeoutTask focusEnd = new FocusTimeoutTask(2, this);
            dispatcher.getClass();
            // Schedules FocusTimeoutTask kind 2, holding this task, to run 2500 ms later under the
            // "focus end" name.
            dispatcher.postDelayed(2500L, "focus end", new WrappedRunnable(1, focusEnd), true);
            try {
              // FocusCallback gets this task so it can read the engine, focus point and point from
              // its slots; a RuntimeException from autoFocus is only logged, and the job scheduled
              // above is left in place.
              engine.camera.autoFocus(new FocusCallback(this));
            } catch (RuntimeException runtimeException) {
              BaseCameraEngine.LOG.log(3, "startAutoFocus:", "Error calling autoFocus", runtimeException);
            }
          }
          return;
        }
      case 1:
        {
          // Focus for a SessionCameraEngine, done only once the engine has started. It notifies
          // listeners of focus start, then starts the metering action built from the regions
          // inside a TimeoutAction with a 5000 ms limit. It also registers FocusActionCallback
          // kind 2, which gets this task and the metering action.
          SessionCameraEngine engine = (SessionCameraEngine)this.owner;
          if (engine.stateTracker.started) {
            FocusPoint focusPoint = (FocusPoint)this.extra;
            PointF point = (PointF)this.arg;
            Object[] os = {"dispatchOnFocusStart", focusPoint, point};
            CameraCallbacks callbacks = engine.callbacks;
            ((CameraLogger)callbacks.logger).log(1, os);
            ((CameraView)callbacks.cameraView).A.post(new FocusStartNotice(callbacks, point, focusPoint));
            MeteringAction meteringAction = engine.createMeteringAction((MeteringRegions)this.source);
            TimeoutAction timeoutAction = new TimeoutAction(0);
            timeoutAction.timeoutMillis = 5000L;
            timeoutAction.action = meteringAction;
            timeoutAction.start(engine);
            timeoutAction.addCallback(new FocusActionCallback(this, 2, meteringAction));
          }
          return;
        }
      case 2:
        {
          // When a submenu is open, closeImmediately is true only during close(false) and is reset
          // afterwards; a null source skips the close step.
          SubmenuInfo submenuInfo = (SubmenuInfo)this.source;
          if (submenuInfo != null) {
            SubmenuListener listener = (SubmenuListener)this.owner;
            ((CascadingPopup)listener.popup).closeImmediately = true;
            submenuInfo.menu.close(false);
            ((CascadingPopup)listener.popup).closeImmediately = false;
          }
          MenuEntry item = (MenuEntry)this.extra;
          // The entry's submenu is opened only if the entry is enabled and has one; otherwise the
          // task just closes.
          if (item.isEnabled() && item.hasSubMenu()) {
            ((MenuBuilder)this.arg).performItemAction(item, null, 4);
          }
          return;
        }
      case 3:
        {
          // Logs a model download event. The payload is marked MODEL_DOWNLOAD and the system info
          // gets tag "NA" and the app version. An EventRecord describing the model and the
          // outcome, detail, error code and timings from the DownloadStatus is attached, and the
          // event goes to the sink.
          DownloadEventLogger eventManager = (DownloadEventLogger)this.source;
          eventManager.getClass();
          DownloadEventKind eventKind = DownloadEventKind.MODEL_DOWNLOAD;
          LogEvent eventTask = (LogEvent)this.extra;
          InfoRecord payload = (InfoRecord)eventTask.payload;
          payload.second = eventKind;
          DownloadStatus status = (DownloadStatus)this.arg;
          OptionalValue versionOverride = eventManager.appVersionOverride;
          // The override version is used when present; otherwise the version is looked up from the
          // context.
          eventTask.systemInfo = eventManager.buildInfo("NA", versionOverride.isPresent() ? (String)versionOverride.get() : VersionLookup.INSTANCE.versionName(eventManager.context));
          N1_2 utilsLogger = DownloadModelUtils.LOGGER;
          RemoteModel model = (RemoteModel)this.owner;
          model.getClass();
          ValueHolder holder = new ValueHolder(4);
          ModelInfoBuilder infoBuilder = new ModelInfoBuilder();
          infoBuilder.name = ModelNaming.normalize(((NamedRemoteModel)model).modelName);
          infoBuilder.origin = DownloadModelOrigin.CLOUD;
          infoBuilder.hash = "";
          // Ordinal 2 maps to BASE_TRANSLATE, 4 to CUSTOM, 5 to BASE_DIGITAL_INK and every other
          // ordinal to TYPE_UNKNOWN, so reordering that enum changes the mapping.
          int ordinal = status.modelKind.ordinal();
          infoBuilder.modelType = ordinal != 2
              ? ordinal != 4 ? ordinal != 5 ? DownloadModelType.TYPE_UNKNOWN : DownloadModelType.BASE_DIGITAL_INK : DownloadModelType.CUSTOM
              : DownloadModelType.BASE_TRANSLATE;
          holder.value = new DownloadModelInfo(infoBuilder);
          DownloadModelInfoHolder infoHolder = new DownloadModelInfoHolder(holder);
          EventRecord record = new EventRecord();
          record.third = status.outcome;
          record.fifth = status.detail;
          record.sixth = (long)status.errorCode;
          record.first = infoHolder;
          N1_2 remoteLogger = DownloadModelUtils.LOGGER;
          boolean measureDuration = status.measureDuration;
          DownloadTimings timings = eventManager.timings;
          // Duration is completion minus begin time. A begin of 0 means none was recorded and only
          // logs a warning. A missing completion time is set to now and stored, so later events
          // for the same model reuse it.
          if (measureDuration) {
            long begin = timings.beginTime(model);
            if (begin == 0L) {
              remoteLogger.Y("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
            } else {
              long complete = timings.completeTime(model);
              if (complete == 0L) {
                complete = SystemClock.elapsedRealtime();
                timings.setCompleteTime(model, complete);
              }
              // Masking with Long.MAX_VALUE clears the sign bit: begin 1000 and complete 4000 give
              // 3000, while a difference of -1 would become Long.MAX_VALUE.
              record.second = complete - begin & 0x7fffffffffffffffL;
            }
          }
          // Time since start is measured to the current elapsed time and is not stored.
          if (status.measureSinceStart) {
            long begin = timings.beginTime(model);
            if (begin == 0L) {
              remoteLogger.Y("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
            } else {
              record.fourth = 0x7fffffffffffffffL & SystemClock.elapsedRealtime() - begin;
            }
          }
          payload.third = new ModelDownloadEvent(record);
          eventManager.sink.log(eventTask);
          return;
        }
      // Hands the close status, progress and metadata to the ListenerForwarder.
      case 4:
        ((ListenerForwarder)this.owner).deliverClosed((RpcStatus)this.source, (RpcProgress)this.extra, (RpcMetadata)this.arg);
        return;
      case 5:
        {
          // Passes the close straight to the ClosingStream's listener, on whichever thread runs
          // this task.
          StreamListener listener = ((ClosingStream)this.owner).listener;
          RpcProgress progress = (RpcProgress)this.extra;
          RpcMetadata metadata = (RpcMetadata)this.arg;
          listener.closed((RpcStatus)this.source, progress, metadata);
          return;
        }
      case 6:
        {
          DelayedStream stream = (DelayedStream)this.owner;
          // The stream is marked closed before its listener is told, so code reacting to the close
          // already sees the flag set.
          stream.closed = true;
          StreamListener listener = stream.listener;
          RpcProgress progress = (RpcProgress)this.extra;
          RpcMetadata metadata = (RpcMetadata)this.arg;
          listener.closed((RpcStatus)this.source, progress, metadata);
          return;
        }
      case 7:
        // Runs under the SharedResources lock, and only when the entry's reference count is 0 at
        // this moment; a positive count leaves everything untouched. The factory is removed even
        // if close throws, and the executor is shut down and cleared once no instances remain.
        synchronized ((SharedResources)this.owner) {
          if (((ResourceEntry)this.source).refCount == 0) {
            try {
              ((ResourceFactory)this.extra).close(this.arg);
            } finally {
              ((SharedResources)this.owner).instances.remove((ResourceFactory)this.extra);
              if (((SharedResources)this.owner).instances.isEmpty()) {
                ((SharedResources)this.owner).executor.shutdown();
                ((SharedResources)this.owner).executor = null;
              }
            }
          }
        }
        return;
      case 8:
        {
          // Stores the SourceType as the payload's second field and tags the event with the
          // request tag, or "NA" when it is null or empty. It then builds system info with the
          // string in owner and logs the event.
          ModelHelper modelManager = (ModelHelper)this.source;
          modelManager.getClass();
          LogEvent eventTask = (LogEvent)this.extra;
          EventRecord payload = (EventRecord)eventTask.payload;
          payload.second = (SourceType)this.arg;
          RequestDetails details = (RequestDetails)payload.first;
          String str;
          if (details != null && (str = details.tag) != null && !str.isEmpty()) {
            Preconditions.checkNotNull(str);
          } else {
            str = "NA";
          }
          eventTask.systemInfo = modelManager.buildInfo(str, (String)this.owner);
          modelManager.sink.log(eventTask);
          return;
        }
      case 9:
        {
          // Same download logging as case 3 for a ModelHelper, except that kinds are mapped
          // through ModelTypeSwitch and no time since start is recorded.
          ModelHelper modelManager = (ModelHelper)this.source;
          modelManager.getClass();
          SourceType eventKind = SourceType.MODEL_DOWNLOAD;
          LogEvent eventTask = (LogEvent)this.extra;
          EventRecord payload = (EventRecord)eventTask.payload;
          payload.second = eventKind;
          ModelSpec spec = (ModelSpec)this.arg;
          OptionalValue versionOverride = modelManager.appVersionOverride;
          eventTask.systemInfo = modelManager.buildInfo("NA", versionOverride.isPresent() ? (String)versionOverride.get() : VersionLookup.INSTANCE.versionName(modelManager.context));
          N1_2 utilsLogger = RemoteModelUtils.LOGGER;
          RemoteModel model = (RemoteModel)this.owner;
          ValueHolder holder = new ValueHolder(9);
          InfoRecord infoBuilder = new InfoRecord();
          infoBuilder.first = ModelNaming.normalize(((NamedRemoteModel)model).modelName);
          infoBuilder.second = ModelOrigin.CLOUD;
          infoBuilder.third = "";
          ModelType modelType;
          // MODEL_KIND_CASES turns the kind's ordinal into 1, 2 or 3; any other value falls to
          // TYPE_UNKNOWN.
          switch (ModelTypeSwitch.MODEL_KIND_CASES[spec.modelKind.ordinal()]) {
            case 1:
              modelType = ModelType.BASE_TRANSLATE;
              break;
            case 2:
              modelType = ModelType.BASE_DIGITAL_INK;
              break;
            case 3:
              modelType = ModelType.CUSTOM;
              break;
            default:
              modelType = ModelType.TYPE_UNKNOWN;
              break;
          }
          infoBuilder.fourth = modelType;
          holder.value = new ModelInfo(infoBuilder);
          ModelInfoHolder infoHolder = new ModelInfoHolder(holder);
          DetailRecord detailRecord = new DetailRecord(6);
          detailRecord.status = spec.outcome;
          detailRecord.reason = spec.detail;
          detailRecord.errorCode = (long)spec.errorCode;
          detailRecord.modelInfo = infoHolder;
          // Duration follows case 3: a missing begin time only logs a warning, and a missing
          // completion time is set to now and stored.
          if (spec.measureDuration) {
            DownloadTimings timings = modelManager.timings;
            long begin = timings.beginTime(model);
            if (begin == 0L) {
              RemoteModelUtils.LOGGER.Y("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
            } else {
              long complete = timings.completeTime(model);
              if (complete == 0L) {
                complete = SystemClock.elapsedRealtime();
                timings.setCompleteTime(model, complete);
              }
              detailRecord.downloadDuration = 0x7fffffffffffffffL & complete - begin;
            }
          }
          payload.fourth = new DownloadEvent(detailRecord);
          modelManager.sink.log(eventTask);
          return;
        }
      case 10:
        uploadWithLocales();
        return;
      case 11:
        uploadWithLocalesLegacy();
        return;
      case 12:
        {
          // Bundles an event. A nonzero checkAvailability result sends an empty array back at
          // once. Otherwise a type 16 task is queued with the session as owner, the event as
          // source, the app id as extra and y_2 as arg, matching what case 16 reads.
          DatabaseSession databaseSession = SessionLocator.prepareSession(((AppMeasurementDynamiteService)this.owner).b);
          MeasurementUtils utils = databaseSession.utils();
          int availability = AvailabilityHelper.INSTANCE.checkAvailability(((AppComponent)utils.component).context, 12451000);
          Y_2 y_2 = (Y_2)this.source;
          if (availability != 0) {
            databaseSession.diagnostics().warnings.write("Not bundling data. Service unavailable or out of date");
            // The caller still gets a reply, as an empty array, when bundling is skipped.
            databaseSession.utils().sendBytes(y_2, new byte[0]);
          } else {
            EventParcel event = (EventParcel)this.extra;
            String appId = (String)this.arg;
            databaseSession.enqueue(new DispatchTask(databaseSession, event, appId, y_2, 16));
          }
          return;
        }
      case 13:
        {
          // Queues PendingCall kind 2 with the reference and the two strings, using request info
          // from createRequestInfo(false).
          DatabaseSession databaseSession = SessionLocator.prepareSession((AppComponent)((ComponentHolder)this.owner).component);
          ServiceRequestInfo requestInfo = databaseSession.createRequestInfo(false);
          AtomicReference reference = (AtomicReference)this.source;
          String name = (String)this.extra;
          String value = (String)this.arg;
          databaseSession.enqueue(new PendingCall(databaseSession, reference, name, value, requestInfo, 2));
          return;
        }
      case 14:
        {
          // Like case 13, except that PendingCall kind 3 carries y_2 instead of a reference.
          DatabaseSession databaseSession = SessionLocator.prepareSession(((AppMeasurementDynamiteService)this.owner).b);
          ServiceRequestInfo requestInfo = databaseSession.createRequestInfo(false);
          String value = (String)this.arg;
          Y_2 y_2 = (Y_2)this.source;
          String name = (String)this.extra;
          databaseSession.enqueue(new PendingCall(databaseSession, name, value, requestInfo, y_2, 3));
          return;
        }
      case 15:
        fetchTriggerUris();
        return;
      case 16:
        {
          // Asks the service to bundle the event; sendBytes in finally replies to y_2 every time,
          // with the bytes on success and null when there is no service or the call throws.
          Y_2 y_2 = (Y_2)this.arg;
          DatabaseSession databaseSession = (DatabaseSession)this.owner;
          try {
            if (false) {
              throw (RemoteException)null;
            }
            MeasurementService service = databaseSession.service;
            if (service == null) {
              databaseSession.diagnostics().errors.write("Discarding data. Failed to send event to service to bundle");
              return;
            }
            arrayOfByte = service.bundleEvent((EventParcel)this.source, (String)this.extra);
            databaseSession.markServiceUsed();
          } catch (RemoteException remoteException) {
            databaseSession.diagnostics().errors.writeWithArg("Failed to send event to the service to bundle", remoteException);
          } finally {
            databaseSession.utils().sendBytes(y_2, arrayOfByte);
          }
          return;
        }
      default:
        {
          // Any type without its own case builds an event named by extra, with the Bundle in arg,
          // origin "auto" and the current wall-clock time, then logs it through the runtime with
          // the string in source.
          RuntimeHolder runtimeHolder = (RuntimeHolder)this.owner;
          EventFactory factory = runtimeHolder.runtime.eventFactory();
          MeasurementRuntime runtime = runtimeHolder.runtime;
          runtime.clock().getClass();
          long currentTimeMillis = System.currentTimeMillis();
          EventParcel event = factory.createEvent((String)this.extra, (Bundle)this.arg, "auto", currentTimeMillis, false);
          Preconditions.checkNotNull(event);
          runtime.logEvent(event, (String)this.source);
          return;
        }
    }
  }
}
