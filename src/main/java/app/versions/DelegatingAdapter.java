/*
 * Wraps a single untyped `instance` and implements many unrelated callback interfaces, with each
 * method casting `instance` to the one type it needs, so only the methods matching the wrapped
 * object can be called without a ClassCastException. The object is supplied directly, or picked by
 * the int constructor from a fixed set of containers and helpers. Most methods are thin forwards
 * to that object, for example pager paging, RecyclerView child bounds, floating button sizes,
 * stream events and billing results. Two carry real logic: `resolveTargets` merges document key
 * sets from sync state, and `convertValue` recursively turns typed protocol values into plain Java
 * objects.
 */
package app.versions;

import tasks.PendingTask;
import tasks.TaskContinuation;
import tasks.TaskResult;

import listeners.DialogButtonListener2;

import recycler.ChildBoundsCallback;
import recycler.ItemLayoutParams;
import recycler.SheetHeightUpdater;

import values.BlobValue;
import values.CancelClickListener;
import values.DoubleVector;
import values.GeoLocation;

import sessions.SessionRecord;

import sync.KeyResolution;
import sync.QueryViewHolder;
import sync.SyncEngineProvider;
import sync.TargetQuery;
import sync.TargetSyncState;

import animation.SheetAnimationListener;

import model.BugReportCallback;
import model.DatabaseRef;
import model.DocumentKey;
import model.PathSegments;
import model.ResourceLocation;

import protos.ArrayPayload;
import protos.ErrorReportCallback;

import components.ComponentContext;

import items.PlantItem;

import storage.StoreHandle;

import dialogs.DialogTouchListener;
import dialogs.IssueSubmitListener;

import reporting.DebugLog;
import reporting.ReportSubmitListener;

import android.animation.Animator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.N_2;
import androidx.lifecycle.Q_2;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.B0_2;
import com.google.protobuf.k_2;

import windowinsets.InsetsSnapshot;

import accessibility.ViewCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import support.Checks;
import support.NullChecks;
import support.PendingTimestamps;
import support.ReportResultListener;

import app.util3.TaggedHolder;

import reactive.StreamObserver;

import collections.ItemsHolder;
import collections.SortedKeySet;

import transport.ChannelFactory;
import transport.EventPriority;
import transport.PayloadEncoding;
import transport.TransportEvent;

import transformers.EventTransformer;

import callbacks.ScheduleCallback;

import inject.LazyProvider;

import operators.ForwardingObserver;

import cancellation.CancelHelper;

import handles.CancelHandle;

import wiring.DependencyPair;

import pager.PagerAccessibility;

import display.DisplayController;
import display.MessageDisplay;

import messages.MessageData;

import viewmodel.ModelExtras;
import viewmodel.ModelInitializer;

import result.ActivityOutcome;
import result.ResultCallback;

import analytics.EventLogger;

import events.Subscriber;

import enums.EnumOrdinals;

import util.Common;

import time.TimePoint;

import labels.ValueTypes;

import config.OptionSet;

import platform.ApiImpl24;

import fallback.BaseImpl;

import factories.ObjectFactory;

import fab.ButtonSize;

public class DelegatingAdapter implements Q_2, StreamObserver, ChildBoundsCallback, DialogTouchListener, TaskContinuation, ViewCommand, ResultCallback, ReportSubmitListener, PlantItem, ObjectFactory, ButtonSize {

    public static volatile DelegatingAdapter sharedInstance;

    /**
     * The wrapped target; every method reinterprets it as its own expected type, so it must match
     * the interface being used.
     */
    public Object instance;

    public DelegatingAdapter(Object instance) {
        this.instance = instance;
    }

    /**
     * Locks the set only while wrapping it; the result is a read-only view backed by the live set,
     * so later additions show through it.
     */
    public Set copyOfSet() {
        synchronized ((HashSet) this.instance) {
            return Collections.unmodifiableSet((HashSet) this.instance);
        }
    }

    @Override
    public boolean perform(View view) {
        // Target is the page before the current one; index 0 yields -1.
        int i = ((ViewPager2) view).getCurrentItem() - 1;
        ViewPager2 viewPager2 = (ViewPager2) ((PagerAccessibility) this.instance).viewPager;
        // The page moves only when the pager's `I` flag is set; the method reports the command as
        // handled either way.
        if (viewPager2.I) {
            viewPager2.b(i);
        }
        return true;
    }

    public DelegatingAdapter() {
    }

    @Override
    public Object create() {
        // Builds a fresh StoreHandle on every call from the two halves of the stored pair.
        DependencyPair pair = (DependencyPair) this.instance;
        return new StoreHandle((ComponentContext) pair.first, (TaggedHolder) pair.second);
    }

    /**
     * Scans every initializer, and any match creates the model from `extras` alone; if none
     * matches, viewModel stays null and the exception below is thrown.
     */
    @Override
    public N_2 h(Class cls, ModelExtras extras) {
        ModelInitializer[] initializers = (ModelInitializer[]) this.instance;
        N_2 viewModel = null;
        for (ModelInitializer initializer : initializers) {
            if (initializer.modelClass.equals(cls)) {
                viewModel = (N_2) androidx.lifecycle.H_2.s.i(extras);
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }

    @Override
    public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets, IssueSubmitListener issueSubmitListener) {
        // Bottom inset is stored whenever enabled without change tracking, while left and right
        // are compared first so that only a real horizontal change triggers relayout.
        BottomAppBar bottomAppBar = (BottomAppBar) this.instance;
        boolean padBottom = bottomAppBar.x0;
        if (padBottom) {
            bottomAppBar.D0 = insets.systemInsetBottom();
        }
        boolean padLeft = bottomAppBar.y0;
        boolean rightChanged = false;
        boolean leftChanged = false;
        if (padLeft) {
            leftChanged = bottomAppBar.F0 != insets.systemInsetLeft();
            bottomAppBar.F0 = insets.systemInsetLeft();
        }
        boolean padRight = bottomAppBar.z0;
        if (padRight) {
            rightChanged = bottomAppBar.E0 != insets.systemInsetRight();
            bottomAppBar.E0 = insets.systemInsetRight();
        }
        // Running animators are cancelled before H() and G() so they cannot overwrite the
        // recomputed positions; insets are returned unchanged for further consumers.
        if (leftChanged || rightChanged) {
            Animator animator = bottomAppBar.o0;
            if (animator != null) {
                animator.cancel();
            }
            Animator animator2 = bottomAppBar.n0;
            if (animator2 != null) {
                animator2.cancel();
            }
            bottomAppBar.H();
            bottomAppBar.G();
        }
        return insets;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // -2 is the Android wrap-content value, used for both width and height.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    @Override
    public int parentStart() {
        // parentStart and parentEnd bound the usable area inside the padding; for example height
        // 500 with bottom padding 20 gives an end of 480.
        return ((SheetHeightUpdater) this.instance).getPaddingTop();
    }

    @Override
    public int parentEnd() {
        SheetHeightUpdater sheetHeightUpdater = (SheetHeightUpdater) this.instance;
        return sheetHeightUpdater.height - sheetHeightUpdater.getPaddingBottom();
    }

    @Override
    public void onEvent(Bundle bundle) {
        ((EventLogger) this.instance).logEvent("clx", "_ae", bundle);
    }

    /**
     * Builds a new map with the same keys, converting each value recursively through convertValue;
     * an empty input gives an empty map.
     */
    public HashMap convertMap(Map<String, ErrorReportCallback> map) {
        HashMap hashMap = new HashMap();
        for (Map.Entry<String, ErrorReportCallback> entry : map.entrySet()) {
            hashMap.put(entry.getKey(), convertValue(entry.getValue()));
        }
        return hashMap;
    }

    @Override
    public int childEnd(View view) {
        ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
        // Throws NullPointerException if no instance is wrapped, even though the value is unused.
        this.instance.getClass();
        // Outer edge includes decoration and margin: bottom 100, decoration inset 4 and margin 8
        // give 112.
        return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.bottom + params.bottomMargin;
    }

    @Override
    public int getWidth() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.instance;
        // Subtracts the collapsed padding from both sides and adds the custom start and end
        // paddings Q and R; for example width 200, collapsed padding 16, Q 12 and R 20 give 200 -
        // 32 + 32 = 200.
        return extendedFloatingActionButton.getMeasuredWidth() - extendedFloatingActionButton.getCollapsedPadding() * 2 + extendedFloatingActionButton.Q + extendedFloatingActionButton.R;
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.instance).Q;
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.instance).R;
    }

    @Override
    public int getHeight() {
        return ((ExtendedFloatingActionButton) this.instance).getMeasuredHeight();
    }

    @Override
    public Object then(TaskResult taskResult) {
        // The pending value is committed when the task succeeded or when forced is set; the same
        // result is returned so the chain continues with it unchanged.
        if (taskResult.isSuccessful() || ((SheetAnimationListener) this.instance).forced) {
            ((SheetAnimationListener) this.instance).target.value = ((SheetAnimationListener) this.instance).pendingValue;
        }
        return taskResult;
    }

    @Override
    public View childAt(int i) {
        return ((SheetHeightUpdater) this.instance).getChildAt(i);
    }

    @Override
    public int childStart(View view) {
        ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
        this.instance.getClass();
        // Mirrors childEnd upward: top 50 minus decoration inset 4 and margin 8 gives 38.
        return view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top - params.topMargin;
    }

    @Override
    public void onFinish() {
        DisplayController controller = (DisplayController) this.instance;
        MessageDisplay messageDisplay = controller.display;
        MessageData message = messageDisplay.currentMessage;
        // Acts only while a message is shown and callbacks are registered; otherwise the timer end
        // is ignored.
        if (message != null && messageDisplay.callbacks != null) {
            DebugLog.debug("Impression timer onFinish for: ".concat(message.metadata.identifier));
            ((F1_2) controller.display.callbacks).b();
        }
    }

    @Override
    public void onComplete() {
        ((StreamObserver) ((ForwardingObserver) this.instance).downstream).onComplete();
    }

    @Override
    public void onError(Throwable th) {
        ((StreamObserver) ((ForwardingObserver) this.instance).downstream).onError(th);
    }

    @Override
    public void onSubscribe(CancelHandle onCreated) {
        // Records the upstream handle through setOnce rather than plain assignment, so a second
        // subscription is handled by CancelHelper.
        CancelHelper.setOnce((ForwardingObserver) this.instance, onCreated);
    }

    @Override
    public void onNext(Object item) {
        ((StreamObserver) ((ForwardingObserver) this.instance).downstream).onNext(item);
    }

    /**
     * Chooses the wrapped object by index, and any index not listed falls back to a plain HashSet.
     * Index 3 nests an adapter built with index 4, giving the PendingTask layout that
     * clearCallback expects.
     */
    public DelegatingAdapter(int index) {
        switch (index) {
            case 2:
                this.instance = new LinkedHashSet();
                break;
            case 3:
                this.instance = new DelegatingAdapter(4);
                break;
            case 4:
                this.instance = new PendingTask();
                break;
            case 13:
                this.instance = new OptionSet(-1, null, true);
                break;
            case 17:
                // API 24+ gets the platform implementation, older devices the fallback
                if (Build.VERSION.SDK_INT >= 24) {
                    this.instance = new ApiImpl24();
                } else {
                    this.instance = new BaseImpl(10);
                }
                break;
            case 25:
                // Capacity works out to 11 (8 / 0.75 = 10.67, plus 1, truncated), enough for 8
                // entries at the default load factor without a resize.
                this.instance = new LinkedHashMap((int) ((8 / 0.75f) + 1.0f));
                break;
            default:
                this.instance = new HashSet();
                break;
        }
    }

    /**
     * Requires the index-3 layout: the outer instance is an adapter whose own instance is a
     * PendingTask, which is completed with null.
     */
    public void clearCallback() {
        DelegatingAdapter delegatingAdapter = (DelegatingAdapter) this.instance;
        ((PendingTask) delegatingAdapter.instance).complete(null);
    }

    /**
     * Always throws; models are only created through the overload that takes extras.
     */
    @Override
    public N_2 d(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    /**
     * Synchronized on this adapter, and requires the index-2 LinkedHashSet.
     */
    public synchronized void removeListener(Subscriber subscriber) {
        ((LinkedHashSet) this.instance).remove(subscriber);
    }

    /**
     * When a resolution has been received for the target, the result is just its single key.
     * Otherwise it is the union of synced keys from every query view registered for the target,
     * and an unknown target gives the empty set.
     */
    public SortedKeySet resolveTargets(int i) {
        TargetSyncState state = ((SyncEngineProvider) this.instance).getState();
        KeyResolution resolution = (KeyResolution) state.resolutionsByTarget.get(i);
        SortedKeySet keys;
        if (resolution != null && resolution.received) {
            keys = DocumentKey.emptyKeys.insert(resolution.key);
        } else {
            keys = DocumentKey.emptyKeys;
            HashMap queries = state.queriesByTarget;
            if (queries.containsKey(i)) {
                for (TargetQuery query : (List<TargetQuery>) queries.get(i)) {
                    HashMap views = state.viewsByQuery;
                    if (views.containsKey(query)) {
                        SortedKeySet synced = ((QueryViewHolder) views.get(query)).view.syncedKeys;
                        // walk the smaller set and insert its keys into the larger one
                        if (keys.entries.size() >= synced.entries.size()) {
                            SortedKeySet swap = synced;
                            synced = keys;
                            keys = swap;
                        }
                        Iterator iterator = keys.iterator();
                        while (true) {
                            ItemsHolder itemsHolder = (ItemsHolder) iterator;
                            if (!((Iterator) itemsHolder.source).hasNext()) {
                                break;
                            }
                            // insert returns a new set, so its result must be reassigned or the
                            // key is lost.
                            synced = synced.insert(itemsHolder.next());
                        }
                        // The merged set becomes the running union carried to the next query.
                        keys = synced;
                    }
                }
            }
        }
        return keys;
    }

    public void sendSessionEvent(SessionRecord sessionRecord) {
        // The factory is fetched from the lazy provider on each call; events are encoded as json
        // and scheduled at default priority.
        ChannelFactory factory = (ChannelFactory) ((LazyProvider) this.instance).get();
        PayloadEncoding encoding = new PayloadEncoding("json");
        EventTransformer transformer = new EventTransformer(7, this);
        ((DialogButtonListener2) factory).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer).schedule(new TransportEvent(sessionRecord, EventPriority.DEFAULT, null), new ScheduleCallback(4));
    }

    @Override
    public void onResult(Object obj) {
        ActivityOutcome outcome = (ActivityOutcome) obj;
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.instance;
        proxyBillingActivityV2.getClass();
        Intent intent = outcome.data;
        // The response code is derived from the returned intent, which may be null.
        int responseCode = com.google.android.gms.internal.play_billing.q0_2.d(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.M;
        // The receiver gets the response code and the intent's extras, or null extras when no
        // intent came back.
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = outcome.resultCode;
        // Logs whenever the result code is not -1 or the response code is not 0; the activity
        // finishes in every case.
        if (resultCode != -1 || responseCode != 0) {
            com.google.android.gms.internal.play_billing.q0_2.g("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivityV2.finish();
    }

    public Object convertValue(ErrorReportCallback value) {
        // Dispatches on the value's type order; composite cases (arrays, maps, previous values)
        // recurse back into this method.
        int typeOrder = BugReportCallback.typeOrder(value);
        Object resolved = null;
        int index = 0;
        switch (typeOrder) {
            case 0:
                return null;
            case 1:
                return value.getBooleanValue();
            case 2:
                // The same order covers integers and doubles, and the value type case chooses
                // between Long and Double.
                return EnumOrdinals.equal(value.getValueTypeCase(), 3) ? (Object) Long.valueOf(value.getIntegerValue()) : Double.valueOf(value.getDoubleValue());
            case 3:
                {
                    B0_2 timestamp = value.getTimestampValue();
                    long seconds = timestamp.G();
                    int nanos = timestamp.F();
                    return new TimePoint(nanos, seconds);
                }
            case 4:
                {
                    // pending timestamp: resolved according to the configured behaviour
                    int behavior = EnumOrdinals.ordinal(Common.timestampBehavior);
                    // Behaviour ordinal 1 uses the local write time, ordinal 2 converts the stored
                    // previous value (null if none), and any other ordinal returns null.
                    if (behavior != 1) {
                        if (behavior == 2) {
                            ErrorReportCallback previous = PendingTimestamps.previousValue(value);
                            if (previous != null) {
                                resolved = convertValue(previous);
                            }
                        }
                    } else {
                        B0_2 localTime = PendingTimestamps.localWriteTime(value);
                        long seconds = localTime.G();
                        int nanos = localTime.F();
                        resolved = new TimePoint(nanos, seconds);
                    }
                    return resolved;
                }
            case 5:
                return value.getStringValue();
            case 6:
                {
                    k_2 bytes = value.getBytesValue();
                    NullChecks.requireNonNull("Provided ByteString must not be null.", bytes);
                    return new BlobValue(bytes);
                }
            case 7:
                {
                    PathSegments resourceName = ResourceLocation.parse(value.getReferenceValue());
                    // The name must have more than 3 segments with "projects" at 0 and "databases"
                    // at 2; for "projects/p/databases/d/documents/c/x" the project is p and the
                    // database is d.
                    Checks.check(resourceName.parts.size() > 3 && resourceName.segmentAt(0).equals("projects") && resourceName.segmentAt(2).equals("databases"),
                            "Tried to parse an invalid resource name: %s", resourceName);
                    String projectId = resourceName.segmentAt(1);
                    String databaseId = resourceName.segmentAt(3);
                    DatabaseRef database = new DatabaseRef(projectId, databaseId);
                    DocumentKey key = DocumentKey.fromPath(value.getReferenceValue());
                    FirebaseFirestore firestore = (FirebaseFirestore) this.instance;
                    DatabaseRef current = firestore.c;
                    // A reference to another database only logs a warning; the key is still bound
                    // to the current Firestore instance.
                    if (!database.equals(current)) {
                        ResourceLocation path = key.path;
                        String currentDatabaseId = current.databaseId;
                        ReportResultListener.log(2, "DocumentSnapshot",
                                "Document %s contains a document reference within a different database (%s/%s) which is not supported. It will be treated as a reference in the current database (%s/%s) instead.",
                                path, projectId, databaseId, current.projectId, currentDatabaseId);
                    }
                    return new CancelClickListener(key, firestore);
                }
            case 8:
                {
                    double latitude = value.getGeoPointValue().getLatitude();
                    double longitude = value.getGeoPointValue().getLongitude();
                    return new GeoLocation(latitude, longitude);
                }
            case 9:
                {
                    ArrayPayload array = value.getArrayValue();
                    int count = array.getValuesCount();
                    // Presized to the element count, and each element is converted recursively in
                    // order.
                    ArrayList list = new ArrayList<>(count);
                    for (ErrorReportCallback element : (List<ErrorReportCallback>) array.getValuesList()) {
                        list.add(convertValue(element));
                    }
                    return list;
                }
            case 10:
                {
                    // Reads the array held under the map's "value" field and copies each element's
                    // double into a primitive array of the same length.
                    List list = ((ErrorReportCallback) value.getMapValue().getFields().get("value")).getArrayValue().getValuesList();
                    double[] ds = new double[list.size()];
                    for (; index < list.size(); index++) {
                        ds[index] = ((ErrorReportCallback) list.get(index)).getDoubleValue();
                    }
                    return new DoubleVector(ds);
                }
            case 11:
                // Nested maps convert recursively through convertMap.
                return convertMap(value.getMapValue().getFields());
            default:
                Checks.fail("Unknown value type: ".concat(ValueTypes.nameOf(value.getValueTypeCase())));
                throw null;
        }
    }
}
