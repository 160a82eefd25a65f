/*
 * Gathers many unrelated helper roles in one class. The int `kind` chosen by the constructor
 * decides which role an instance plays, and the two Object slots `primary` and `secondary` hold
 * that role's state. The roles include a keyed bucket map with a circular linked order (kind 23),
 * a pair of sorted reference sets (kind 11), a hash cache over pooled digests (kind 24), bound
 * checks on child views (kind 6), reactive and fetch callbacks, camera event dispatch (kind 0),
 * meta-data discovery, and parsing of constraint XML. Each method casts the slots to the types its
 * role's constructor stored, so it must only be called on a holder built for that role.
 */
package app.camera;

import reactive.IssueSubmitListener;

import recycler.BoundFlags;
import recycler.BoundsCallback;

import flows.MappingCollector;
import flows.ValueMapper;

import billing.ImageLoadListener;

import loader.TextChangeWatcher;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.graphics.PointF;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;
import android.view.View;

import loaddata.SheetHeightUpdateListener;

import translate.ModelStore;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.internal.measurement.w_2;
import com.google.android.gms.internal.play_billing.D_2;
import com.google.android.gms.internal.play_billing.U_2;
import com.google.mlkit.nl.translate.internal.TranslatorImpl;
import com.otaliastudios.cameraview.CameraView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import paths.ConfirmClickListener;

import common.ListFactory;
import common.FixedList;
import common.CapacityMath;
import common.FatalErrors;

import org.xmlpull.v1.XmlPullParserException;

import pools.ObjectPool;

import rx.BugReportCallback;

public final class TaggedHolder
    implements BugReportCallback, rx.ValueSink, flow.ValueFlow, com.bumptech.glide.load.data.d_2, tasks.TaskContinuation {
  /**
   * Fixed at construction. It selects the branch in toString, onError, onNext and onSubscribe.
   */
  public final int kind;
  public Object secondary;
  public Object primary;

  /**
   * Counts the groups of groupSize items found in count items. A trailing partial group is not
   * counted. With count 5 and groupSize 2, the loop closes a group at items 2 and 4 and leaves
   * inGroup at 1, so the result is 2. With groupSize 3 the result is 1. When groupSize is zero or
   * negative, every item takes the inGroup > groupSize branch and the final check adds one more,
   * so the result is count + 1.
   */
  public static int computeGroupCount(int count, int groupSize) {
    int groups = 0;
    int inGroup = 0;
    for (int index = 0; index < count; index++) {
      inGroup++;
      if (inGroup != groupSize) {
        if (inGroup > groupSize) {
          groups++;
          inGroup = 1;
        }
      } else {
        groups++;
        inGroup = 0;
      }
    }

    if (inGroup + 1 > groupSize) {
      groups++;
    }

    return groups;
  }

  /**
   * Adds value to the bucket for key. In kind 23, secondary maps each key to its BucketEntry and
   * primary is the head sentinel of a circular doubly linked list of entries.
   */
  public void addToBucket(grouped.PoolKey key, Object value) {
    HashMap entries = (HashMap) this.secondary;
    grouped.BucketEntry entry = (grouped.BucketEntry) entries.get(key);
    if (entry == null) {
      entry = new grouped.BucketEntry(key);
      entry.prev = entry;
      // A new entry is linked in just before the head.
      grouped.BucketEntry head = (grouped.BucketEntry) this.primary;
      entry.prev = head.prev;
      entry.next = head;
      head.prev = entry;
      entry.prev.next = entry;
      entries.put(key, entry);
    } else {
      // The map already holds an equal key, so the caller's key is surplus and is recycled. The
      // map keeps the first key it stored.
      key.recycle();
    }

    // The values list is created lazily, so an entry can exist with a null list. Both poll methods
    // treat a null list as an empty one.
    if (entry.values == null) {
      entry.values = new ArrayList();
    }

    // Values are appended at the end, and both poll methods remove from the end. Within one
    // bucket, the last value added is the first one returned.
    entry.values.add(value);
  }

  /**
   * Walks backwards from head.prev and returns the last value of the first entry that still has
   * one. Each empty entry passed on the way is unlinked and removed from the map, and its key is
   * recycled. Returns null once the walk reaches the head again, which also happens at once when
   * the list is empty.
   */
  public Object pollOldest() {
    grouped.BucketEntry head = (grouped.BucketEntry) this.primary;
    grouped.BucketEntry entry = head.prev;

    while (!entry.equals(head)) {
      ArrayList values = entry.values;
      int size;
      if (values != null) {
        size = values.size();
      } else {
        size = 0;
      }

      Object value;
      if (size > 0) {
        values = entry.values;
        value = values.remove(values.size() - 1);
      } else {
        value = null;
      }

      if (value != null) {
        return value;
      }

      // Empty entries are unlinked and their keys dropped.
      grouped.BucketEntry previous = entry.prev;
      previous.next = entry.next;
      entry.next.prev = previous;
      HashMap entries = (HashMap) this.secondary;
      grouped.PoolKey key = entry.key;
      entries.remove(key);
      key.recycle();
      // Unlinking changes only the neighbours' pointers, so the removed entry's own prev still
      // leads to the next entry to try.
      entry = entry.prev;
    }

    return null;
  }

  /**
   * In kind 11, secondary orders references by target. The probe built from ResourceKey.empty()
   * and targetId places the cursor for that target, and the walk stops at the first reference with
   * another targetId. Each match is removed from both sets, so the two sets keep holding the same
   * references, and its key is collected into the returned set. If no reference matches, the
   * result is ResourceKey.EMPTY_SET.
   */
  public sorted.SortedEntries removeById(int targetId) {
    model.ResourceKey emptyKey = model.ResourceKey.empty();
    localstore.KeyReference start = new localstore.KeyReference(emptyKey, targetId);
    sorted.ItemsHolder cursor = ((sorted.SortedEntries) this.secondary).iteratorFrom(start);
    sorted.SortedEntries removedKeys = model.ResourceKey.EMPTY_SET;
    while (((Iterator) cursor.source).hasNext()) {
      localstore.KeyReference reference = (localstore.KeyReference) cursor.next();
      if (reference.targetId != targetId) {
        break;
      }
      removedKeys = removedKeys.insert(reference.key);
      // Both fields are reassigned with the result of remove, so the new sets replace the old ones
      // in place.
      this.primary = ((sorted.SortedEntries) this.primary).remove(reference);
      this.secondary = ((sorted.SortedEntries) this.secondary).remove(reference);
    }
    return removedKeys;
  }

  public String computeHexDigest(keys.DigestKey key) {
    // The digest holder is borrowed from the pool in secondary. The finally block returns it even
    // when updateDigest or digest throws.
    digest.DigestHolder holder = (digest.DigestHolder) ((ObjectPool) this.secondary).acquire();

    String result;
    try {
      key.updateDigest(holder.messageDigest);
      byte[] bytes = holder.messageDigest.digest();
      char[] buffer = hex.HexChars.buffer;
      // The hex buffer is static and shared, so writes to it and the copy out of it happen under
      // its lock. new String uses the whole buffer, so the buffer's length must be exactly twice
      // the digest length.
      synchronized (buffer) {
        for (int index = 0; index < bytes.length; index++) {
          byte current = bytes[index];
          int position = index * 2;
          char[] digits = hex.HexChars.digits;
          // Each byte becomes two characters, high nibble first. For the byte -91, -91 & 255 is
          // 165, 165 >>> 4 is 10 and 165 & 15 is 5, so digits[10] and then digits[5] are written.
          buffer[position] = digits[(current & 255) >>> 4];
          buffer[position + 1] = digits[current & 15];
        }

        result = new String(buffer);
      }
    } finally {
      ((ObjectPool) this.secondary).release(holder);
    }

    return result;
  }

  /**
   * Probes the key-ordered set in primary with (key, 0). The result is true only if the first
   * reference the cursor yields has an equal key. An empty tail gives false.
   */
  public boolean containsKey(model.ResourceKey key) {
    localstore.KeyReference start = new localstore.KeyReference(key, 0);
    sorted.ItemsHolder cursor = ((sorted.SortedEntries) this.primary).iteratorFrom(start);
    if (!((Iterator) cursor.source).hasNext()) {
      return false;
    } else {
      return ((localstore.KeyReference) cursor.next()).key.equals(key);
    }
  }

  /**
   * Builds billing parameters from the product list in primary and the flow config in secondary.
   * It throws IllegalArgumentException when the list is null or empty.
   */
  public billing.BillingParams buildRequest() {
    ArrayList products = (ArrayList) this.primary;
    boolean hasProducts;
    if (products != null && !products.isEmpty()) {
      hasProducts = true;
    } else {
      hasProducts = false;
    }

    if (!hasProducts) {
      throw new IllegalArgumentException("Details of the products must be provided.");
    } else {
      ((ArrayList) this.primary).forEach(new ImageLoadListener());
      billing.BillingParams params = new billing.BillingParams();
      // hasTag is true only when the first product's details have a non-empty tag.
      params.hasTag = hasProducts && !((billing.ProductEntry) ((ArrayList) this.primary).get(0)).details.getTag().isEmpty();
      ((billingflow.FlowConfig) this.secondary).getClass();
      boolean hasOldPurchase;
      // TextUtils.isEmpty(null) returns true, so hasOldPurchase is false and the "not both"
      // exception below is not reached with these arguments.
      if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) {
        hasOldPurchase = false;
      } else {
        hasOldPurchase = true;
      }

      boolean noExternalId = TextUtils.isEmpty(null);
      if (hasOldPurchase && !noExternalId) {
        throw new IllegalArgumentException(
            "Please provide Old SKU purchase information(token/id) or original external transaction"
                + " id, not both.");
      } else {
        params.updateOptions = new options.ParamsBlock(10);
        params.extras = new ArrayList();
        if (this.primary != null) {
          params.products = D_2.A((ArrayList) this.primary);
        } else {
          com.google.android.gms.internal.play_billing.A_2 emptyMarker =
              D_2.s;
          params.products = U_2.v;
        }

        return params;
      }
    }
  }

  /**
   * Creates an empty marker file, named by primary, in the store directory held in secondary.
   * createNewFile leaves an existing file as it is. An IOException is logged and not rethrown.
   */
  public void createMarkerFile() {
    String name = (String) this.primary;
    try {
      markers.MarkerStore store = (markers.MarkerStore) this.secondary;
      store.getClass();
      File marker = new File((File) store.directory, name);
      marker.createNewFile();
    } catch (IOException e) {
      Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(name), e);
    }
  }

  /**
   * Lists component registrars declared as meta-data on the service class given by the config in
   * secondary, using the Context in primary. A missing PackageManager, missing service info or
   * NameNotFoundException each log a warning and give an empty list.
   */
  public ArrayList discoverComponents() {
    ArrayList result = new ArrayList<>();
    components.DiscoveryConfig config = (components.DiscoveryConfig) this.secondary;
    Context context = (Context) this.primary;
    Class serviceClass = (Class) config.serviceClass;
    BaseBundle metadata = null;
    try {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager == null) {
        Log.w("ComponentDiscovery", "Context has no PackageManager.");
      } else {
        ServiceInfo serviceInfo =
            packageManager.getServiceInfo(new ComponentName(context, serviceClass), PackageManager.GET_META_DATA);
        if (serviceInfo == null) {
          Log.w("ComponentDiscovery", serviceClass + " has no service info.");
        } else {
          metadata = serviceInfo.metaData;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      Log.w("ComponentDiscovery", "Application info not found.");
    }

    List names;
    if (metadata == null) {
      Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.");
      names = Collections.emptyList();
    } else {
      // Registrar class names are the meta-data keys after the prefix.
      ArrayList found = new ArrayList<>();
      names = found;
      for (String key : metadata.keySet()) {
        // A key counts only when its value equals the registrar marker string and the key has the
        // prefix. substring(31) removes the 31-character prefix, so
        // "com.google.firebase.components:a.B" yields "a.B".
        if ("com.google.firebase.components.ComponentRegistrar".equals(metadata.get(key))
            && key.startsWith("com.google.firebase.components:")) {
          found.add(key.substring(31));
        }
      }
    }

    // Each name becomes a RegistrarEntry with 0 as its first argument. The order follows the
    // Bundle's key iteration.
    for (String name : (List<String>) names) {
      result.add(new registrars.RegistrarEntry(0, name));
    }
    return result;
  }

  // A child matching preferredFlags is returned at once; otherwise the last one matching acceptableFlags.
  public View findFocusable(int from, int to, int preferredFlags, int acceptableFlags) {
    // In kind 6, primary supplies the bounds and secondary is a shared BoundFlags that is
    // overwritten for each child. The index runs from `from` inclusive to `to` exclusive, so 0 to
    // 3 visits 0, 1 and 2, and 3 to 0 visits 3, 2 and 1. When `from` equals `to`, no child is
    // visited and null is returned.
    BoundsCallback callback = (BoundsCallback) this.primary;
    int parentStart = callback.getParentStart();
    int parentEnd = callback.getParentEnd();
    int step;
    if (to > from) {
      step = 1;
    } else {
      step = -1;
    }

    View acceptable = null;

    int next;
    for (; from != to; from = next) {
      View child = callback.getChildAt(from);
      int childStart = callback.getChildStart(child);
      int childEnd = callback.getChildEnd(child);
      BoundFlags flags = (BoundFlags) this.secondary;
      flags.parentStart = parentStart;
      flags.parentEnd = parentEnd;
      flags.childStart = childStart;
      flags.childEnd = childEnd;
      // A zero flag set skips its check completely, so the preferred and acceptable checks can
      // each be disabled.
      if (preferredFlags != 0) {
        flags.flags = preferredFlags;
        if (flags.matches()) {
          return child;
        }
      }

      next = from;
      if (acceptableFlags != 0) {
        BoundFlags acceptableCheck = (BoundFlags) this.secondary;
        acceptableCheck.flags = acceptableFlags;
        next = from;
        if (acceptableCheck.matches()) {
          // acceptable is overwritten on every match, so the last match along the walk is the one
          // returned.
          acceptable = child;
          next = from;
        }
      }

      next += step;
    }

    return acceptable;
  }

  /**
   * Logs at level 1 and then posts a kind-3 TaggedRunnable carrying this holder and the error
   * through the camera's A field.
   */
  public void dispatchError(CardClickListener error) {
    Object[] message = new Object[]{"dispatchError", error};
    ((CameraLog) this.primary).log(1, message);
    ((CameraView) this.secondary).A.post(new runnables.TaggedRunnable(3, this, error, false));
  }

  @Override
  public Object collect(flow.ValueCollector collector, continuations.Resumable continuation) {
    // Wraps the collector in a MappingCollector with the mapper from secondary and hands it to
    // primary.n. COROUTINE_SUSPENDED is passed up unchanged, and any other result is replaced by
    // UnitValue.INSTANCE, as a suspending call that returns Unit does.
    return ((w_2) this.primary).n(new MappingCollector(collector, (ValueMapper) this.secondary, 0), continuation)
            == coroutines.SuspendState.COROUTINE_SUSPENDED
        ? coroutines.SuspendState.COROUTINE_SUSPENDED
        : unit.UnitValue.INSTANCE;
  }

  public void dispatchFrame(frames.CameraFrame frame) {
    // prepare runs before frame.time is read, and before the frame is released or handed on.
    frame.prepare();
    Long time = frame.time;
    CameraView camera = (CameraView) this.secondary;
    int processorCount = camera.J.size();
    Object[] message = new Object[]{"dispatchFrame:", time, "processors:", processorCount};
    ((CameraLog) this.primary).log(0, message);
    // With no processors in camera.J, the frame is released at once. Otherwise a kind-2
    // TaggedRunnable carrying it is executed on camera.B.
    if (camera.J.isEmpty()) {
      frame.release();
    } else {
      camera.B.execute(new runnables.TaggedRunnable(2, this, frame, false));
    }
  }

  /**
   * Logs the focus result and then posts a CaptureRunnable with the gesture, the success flag and
   * the point.
   */
  public void dispatchFocusEnd(gestures.FocusGesture gesture, boolean success, PointF point) {
    Object[] message = new Object[]{"dispatchOnFocusEnd", gesture, success, point};
    ((CameraLog) this.primary).log(1, message);
    ((CameraView) this.secondary).A.post(new CaptureRunnable(this, success, gesture, point));
  }

  /**
   * On the first call, builds a map from backend name to class name out of the
   * TransportBackendDiscovery meta-data and caches it in secondary. An empty map is cached as
   * well, so the meta-data is read only once per holder.
   */
  public CctBackendFactory loadBackend(String name) {
    if ((Map) this.secondary == null) {
      Context context = (Context) this.primary;
      BaseBundle metadata;
      try {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
          Log.w("BackendRegistry", "Context has no PackageManager.");
          metadata = null;
        } else {
          ServiceInfo serviceInfo =
              packageManager.getServiceInfo(
                  new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
          if (serviceInfo == null) {
            Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
            metadata = null;
          } else {
            metadata = serviceInfo.metaData;
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        Log.w("BackendRegistry", "Application info not found.");
        metadata = null;
      }

      Map backends;
      if (metadata == null) {
        Log.w(
            "BackendRegistry",
            "Could not retrieve metadata, returning empty list of transport backends.");
        backends = Collections.emptyMap();
      } else {
        // Each "backend:<class>" key lists the backend names that class serves.
        HashMap found = new HashMap();
        for (String key : metadata.keySet()) {
          Object value = metadata.get(key);
          if (value instanceof String && key.startsWith("backend:")) {
            // The split limit of -1 keeps empty pieces, which are then dropped after trimming. The
            // value "cct, ,x" under "backend:a.B" maps both "cct" and "x" to "a.B", since
            // substring(8) removes "backend:". A name listed under two keys keeps the last one
            // iterated.
            String[] backendNames = ((String) value).split(",", -1);
            for (String backendName : backendNames) {
              String trimmed = backendName.trim();
              if (!trimmed.isEmpty()) {
                found.put(trimmed, key.substring(8));
              }
            }
          }
        }
        backends = found;
      }

      this.secondary = backends;
    }

    String className = (String) ((Map) this.secondary).get(name);
    if (className == null) {
      return null;
    } else {
      try {
        // The backend is created through its no-argument constructor. The reflective failures
        // caught below are logged and return null. A class that is not a CctBackendFactory makes
        // asSubclass throw ClassCastException, which is not caught here.
        return Class.forName(className)
            .asSubclass(CctBackendFactory.class)
            .getDeclaredConstructor()
            .newInstance();
      } catch (ClassNotFoundException e) {
        Log.w("BackendRegistry", "Class " + className + " is not found.", e);
        return null;
      } catch (IllegalAccessException e) {
        Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        return null;
      } catch (InstantiationException e) {
        Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        return null;
      } catch (NoSuchMethodException e) {
        Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        return null;
      } catch (InvocationTargetException e) {
        Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        return null;
      }
    }
  }

  // Requests downloads for "vi" and the source language; none when the source is "vi", no extra one for "en".
  @Override
  public Object then(tasks.TaskResult task) {
    TranslatorImpl translator = (TranslatorImpl) this.primary;
    translator.getClass();
    // verify runs before any download is requested.
    checks.TranslationHelper.verify(mlcore.MlContext.getInstance().handle);
    int count = 0;
    Object[] pendingTasks = new Object[4];
    translation.TranslationOptions translatorOptions = translator.r;
    common.LookupTable defaults = translate.TranslateDefaults.languages;
    String language = translatorOptions.sourceLanguage;
    FixedList languages;
    if ("vi".equals(language)) {
      int flags = FixedList.FLAGS;
      languages = common.EmptyList.INSTANCE;
    } else {
      Object[] candidates = new Object[4];
      int candidateCount;
      if (!language.equals("en")) {
        candidates[0] = "vi";
        candidates[1] = language;
        candidateCount = 2;
      } else {
        candidates[0] = "vi";
        candidateCount = 1;
      }

      // One candidate is wrapped in a SingleItemList and two in a FixedList. The zero branch
      // cannot be reached from the code above, because "vi" is always added first.
      if (candidateCount != 0) {
        if (candidateCount != 1) {
          languages = FixedList.create(candidateCount, candidates);
          languages.size();
        } else {
          Object only = candidates[0];
          Objects.requireNonNull(only);
          languages = new common.SingleItemList(only);
        }
      } else {
        languages = common.EmptyList.INSTANCE;
      }
    }

    Iterator iterator = languages.iterate();

    while (iterator.hasNext()) {
      String code = (String) iterator.next();
      translation.LanguageModel languageModel = new translation.LanguageModel(code);
      tasks.TaskResult downloadTask =
          ((ModelStore) translator.s.get()).forModel(languageModel).download((download.ModelDownloadConditions) this.secondary);
      downloadTask.getClass();
      int length = pendingTasks.length;
      int nextCount = count + 1;
      // The array is grown when it is full. It starts at 4 slots and this loop adds at most 2
      // tasks, so the initial size holds them all.
      if (length < nextCount) {
        pendingTasks = Arrays.copyOf(pendingTasks, CapacityMath.grow(length, nextCount));
      }

      pendingTasks[count] = downloadTask;
      count = nextCount;
    }

    // Only the first count slots are combined. With "vi" as the source, count is 0 and an empty
    // list is passed on.
    return tasksutil.TaskCombiner.combine(ListFactory.ofArray(count, pendingTasks));
  }

  /**
   * A null preview size is treated as an error. A size equal to camera.G is only logged. Any other
   * size posts a kind-3 LayoutRunnable.
   */
  public void dispatchOnCameraPreviewStreamSizeChanged() {
    CameraView camera = (CameraView) this.secondary;
    camerasize.PreviewSize previewSize = camera.F.j(3);
    if (previewSize == null) {
      throw new RuntimeException("Preview stream size should not be null here.");
    } else if (previewSize.equals(camera.G)) {
      ((CameraLog) this.primary).log(1, "onCameraPreviewStreamSizeChanged:", "swallowing because the preview size has not changed.", previewSize);
    } else {
      ((CameraLog) this.primary).log(1, "onCameraPreviewStreamSizeChanged: posting a requestLayout call.", "Preview stream size:", previewSize);
      camera.A.post(new LayoutRunnable(this, 3, (byte)0));
    }
  }

  /**
   * Takes a value for key and moves its entry to the front, just after the head, so that
   * pollOldest reaches it last. A missing entry is created and stored first. An entry left without
   * values stays linked and mapped, to be cleared later by pollOldest.
   */
  public Object pollFromBucket(grouped.PoolKey key) {
    HashMap entries = (HashMap) this.secondary;
    grouped.BucketEntry entry = (grouped.BucketEntry) entries.get(key);
    if (entry == null) {
      entry = new grouped.BucketEntry(key);
      entries.put(key, entry);
    } else {
      // As in addToBucket, the map keeps its first key, and the duplicate passed in is recycled.
      key.recycle();
    }

    // The entry moves to the front, right after the head.
    grouped.BucketEntry previous = entry.prev;
    previous.next = entry.next;
    entry.next.prev = previous;
    entry.prev = (grouped.BucketEntry) this.primary;
    entry.next = entry.prev.next;
    entry.next.prev = entry;
    entry.prev.next = entry;
    ArrayList values = entry.values;
    int size;
    if (values != null) {
      size = values.size();
    } else {
      size = 0;
    }

    Object value;
    if (size > 0) {
      values = entry.values;
      value = values.remove(values.size() - 1);
    } else {
      value = null;
    }

    return value;
  }

  /**
   * The cache is locked only for the lookup and for the store, so the digest itself is computed
   * without holding the lock. Two threads can compute the same hash at once, and both then store
   * the same string. The put also runs after a cache hit, storing the value again.
   */
  public String getOrComputeHash(keys.DigestKey key) {
    String hash;
    synchronized ((lru.BoundedCache) this.primary) {
      hash = (String) ((lru.BoundedCache) this.primary).get(key);
    }

    if (hash == null) {
      hash = this.computeHexDigest(key);
    }

    synchronized ((lru.BoundedCache) this.primary) {
      ((lru.BoundedCache) this.primary).put(key, hash);
      return hash;
    }
  }

  @Override
  public String toString() {
    int index = 0;
    // Only kinds 7, 21 and 23 have their own text, and every other kind uses Object.toString.
    switch (this.kind) {
    case 7:
      String text = "[ ";
      // The nine strengths are printed only when primary is set. The kind-7 constructor fills only
      // secondary, so primary starts out null.
      if ((solver.SolverVar) this.primary != null) {
        for (int position = 0; position < 9; position++) {
          text = strings.TextConcat.builderOf(text).append(((solver.SolverVar) this.primary).strengths[position]).append(" ").toString();
        }
      }

      return strings.TextConcat.builderOfPair(text, "] ").append((solver.SolverVar) this.primary).toString();
    case 21:
      // For an owner of type Foo with params ["a=1", "b=2"], the result is "Foo{a=1, b=2}". The
      // separator is left out after the last param.
      StringBuilder builder = new StringBuilder(100);
      builder.append(this.secondary.getClass().getSimpleName());
      builder.append('{');
      ArrayList params = (ArrayList) this.primary;
      int count = params.size();

      while (index < count) {
        builder.append((String) params.get(index));
        if (index < count - 1) {
          builder.append(", ");
        }

        index++;
      }

      builder.append('}');
      return builder.toString();
    case 23:
      // Walks forward from head.next and prints each entry's key and value count. For one entry k
      // holding two values the text is "GroupedLinkedMap( {k:2} )". An empty map gives
      // "GroupedLinkedMap(  )".
      StringBuilder mapText = new StringBuilder("GroupedLinkedMap( ");
      grouped.BucketEntry head = (grouped.BucketEntry) this.primary;
      grouped.BucketEntry current = head.next;

      boolean hasEntries;
      for (hasEntries = false; !current.equals(head); hasEntries = true) {
        mapText.append('{');
        mapText.append(current.key);
        mapText.append(':');
        ArrayList values = current.values;
        int valueCount;
        if (values != null) {
          valueCount = values.size();
        } else {
          valueCount = 0;
        }

        mapText.append(valueCount);
        mapText.append("}, ");
        current = current.next;
      }

      // The delete drops the ", " left after the last entry.
      if (hasEntries) {
        mapText.delete(mapText.length() - 2, mapText.length());
      }

      mapText.append(" )");
      return mapText.toString();
    default:
      return super.toString();
    }
  }

  /**
   * Clears the SparseIntArray that kind 22 and the default kinds store in primary.
   */
  public void clearEntries() {
    ((SparseIntArray)this.primary).clear();
  }

  public boolean isViewVisible(View view) {
    BoundsCallback callback = (BoundsCallback) this.primary;
    int parentStart = callback.getParentStart();
    int parentEnd = callback.getParentEnd();
    int childStart = callback.getChildStart(view);
    int childEnd = callback.getChildEnd(view);
    BoundFlags flags = (BoundFlags) this.secondary;
    flags.parentStart = parentStart;
    flags.parentEnd = parentEnd;
    flags.childStart = childStart;
    flags.childEnd = childEnd;
    // Uses the same bound fields as findFocusable, with the fixed flag set 24579 in place of
    // caller-chosen flags.
    flags.flags = 24579;
    return flags.matches();
  }

  @Override
  public void onError(Throwable error) {
    // Kind 2 forwards to the callback in secondary, kind 4 to the ValueSink in primary, and every
    // other kind to the callback in primary.
    int currentKind = this.kind;
    if (currentKind != 2) {
      if (currentKind != 4) {
        ((BugReportCallback) this.primary).onError(error);
      } else {
        ((rx.ValueSink) this.primary).onError(error);
      }
    } else {
      ((BugReportCallback) this.secondary).onError(error);
    }
  }

  @Override
  public void onComplete() {
    ((rx.ValueSink) this.primary).onComplete();
  }

  /**
   * Kind 2 attaches the releasable to the ReferenceHolder in primary, and kind 4 attaches it to
   * the listener in secondary. Every other kind passes it down to the callback in primary.
   */
  @Override
  public void onSubscribe(disposables.Releasable releasable) {
    int currentKind = this.kind;
    if (currentKind != 2) {
      if (currentKind != 4) {
        ((BugReportCallback) this.primary).onSubscribe(releasable);
      } else {
        rxinternal.ReleasableHelper.attachTo((IssueSubmitListener) this.secondary, releasable);
      }
    } else {
      rxinternal.ReleasableHelper.attach((reactive.ReferenceHolder) this.primary, releasable);
    }
  }

  /**
   * Stores "name=value" for the kind-21 text. String.valueOf turns a null value into "null".
   */
  public void addParam(String name, Object value) {
    ((ArrayList) this.primary).add(strings.TextConcat.join(name, "=", String.valueOf(value)));
  }

  /**
   * The failure is reported only if this load is still the generator's active load. A callback
   * from a replaced or cleared load is ignored.
   */
  @Override
  public void d(Exception e) {
    SheetHeightUpdateListener load = (SheetHeightUpdateListener) this.primary;
    TextChangeWatcher generator = (TextChangeWatcher) this.secondary;
    SheetHeightUpdateListener active = generator.activeLoad;
    if (active != null && active == load) {
      generator = (TextChangeWatcher) this.secondary;
      load = (SheetHeightUpdateListener) this.primary;
      loader.FetchCallback callback = generator.callback;
      loader.CacheKey originalKey = generator.originalKey;
      com.bumptech.glide.load.data.e fetcher = load.fetcher;
      // The failure is reported with the generator's original key, the fetcher and fetcher.c().
      callback.onFetchFailed(originalKey, e, fetcher, fetcher.c());
    }
  }

  @Override
  public void onNext(Object value) {
    int currentKind = this.kind;
    if (currentKind != 2) {
      if (currentKind != 4) {
        // The onNext action runs before the value is passed on. After FatalErrors.throwIfFatal, an
        // error the action throws goes to downstream.onError, and the return keeps the value from
        // also being delivered.
        BugReportCallback downstream = (BugReportCallback) this.primary;
        try {
          ((functions.ValueConsumer) ((operators.OnNextOperator) this.secondary).onNextAction).accept(value);
        } catch (Throwable error) {
          FatalErrors.throwIfFatal(error);
          downstream.onError(error);
          return;
        }

        downstream.onNext(value);
      } else {
        ((rx.ValueSink) this.primary).onNext(value);
      }
    } else {
      ((BugReportCallback) this.secondary).onNext(value);
    }
  }

  /**
   * Uses the same active-load check as d, so results from a stale load are dropped.
   */
  @Override
  public void f(Object data) {
    TextChangeWatcher generator = (TextChangeWatcher) this.secondary;
    SheetHeightUpdateListener load = (SheetHeightUpdateListener) this.primary;
    SheetHeightUpdateListener active = generator.activeLoad;
    if (active != null && active == load) {
      generator = (TextChangeWatcher) this.secondary;
      load = (SheetHeightUpdateListener) this.primary;
      loader.CacheStrategy strategy = generator.helper.cacheStrategy;
      // Non-null data that the cache strategy accepts for fetcher.c() is kept as pendingData, and
      // the callback is asked to reschedule with 2. Any other result, null data included, goes
      // straight to onFetchReady.
      if (data != null && strategy.isCacheable(load.fetcher.c())) {
        generator.pendingData = data;
        generator.callback.reschedule(2);
      } else {
        loader.FetchCallback callback = generator.callback;
        keys.DigestKey sourceKey = load.sourceKey;
        com.bumptech.glide.load.data.e fetcher = load.fetcher;
        callback.onFetchReady(sourceKey, data, fetcher, fetcher.c(), generator.originalKey);
      }
    }
  }

  /**
   * Status 0 posts a kind-12 TaggedTask carrying the value. Any other status posts a
   * StatusRunnable with the status. Both are posted to the Handler in secondary, so the listener
   * runs on that handler's thread.
   */
  public void postResult(fonts.FontResult result) {

    if (result.status == 0) {
      ((Handler) this.secondary).post(new tasksimpl.TaggedTask(
              (callbacks.ResultListener) this.primary,
              12,
              result.value
      ));
    } else {
      ((Handler) this.secondary).post(new camerainternal.StatusRunnable(
              (callbacks.ResultListener) this.primary,
              result.status,
              6
      ));
    }
  }

  // Reads the ConstraintSet element and stores it under the id from its "id" attribute.
  public void parseConstraintStates(Context context, XmlResourceParser parser) {
    constraints.ConstraintGroup group = new constraints.ConstraintGroup();
    int attributeCount = parser.getAttributeCount();
    int index = 0;

    while (index < attributeCount) {
      String attributeName = parser.getAttributeName(index);
      String attributeValue = parser.getAttributeValue(index);
      // Only the "id" attribute matters. The break after storing the group means only the first
      // "id" attribute found is used.
      if (attributeName == null || attributeValue == null || !"id".equals(attributeName)) {
        ++index;
        continue;
      }

      int id;
      // For "@+id/header" the part after '/' is looked up as an id resource. getIdentifier returns
      // 0 when no such resource exists, so -1 is left only by values that have no '/'.
      if (attributeValue.contains("/")) {
        id = context.getResources().getIdentifier(
                attributeValue.substring(attributeValue.indexOf('/') + 1), "id", context.getPackageName());
      } else {
        id = -1;
      }

      if (id == -1) {
        if (attributeValue.length() > 1) {
          // A value with no '/' has its first character dropped and the rest parsed as an integer.
          // A rest that is not numeric throws NumberFormatException. A one-character value only
          // logs an error and keeps the id as -1.
          id = Integer.parseInt(attributeValue.substring(1));
        } else {
          Log.e("ConstraintLayoutStates", "error in parsing id");
        }
      }

      try {
        int eventType = parser.getEventType();
        constraints.ConstraintEntry entry = null;

        // The loop starts at the parser's current event, so the parser is expected to stand on the
        // ConstraintSet start tag. Event types follow XmlPullParser: 0 is start of document, 1 end
        // of document, 2 start tag and 3 end tag.
        for (; eventType != 1; eventType = parser.next()) {
          if (eventType != 0) {
            if (eventType != 2) {
              if (eventType == 3) {
                // End tags are compared in lower case, while start tags are matched with their
                // exact case.
                String endTag = parser.getName().toLowerCase(Locale.ROOT);
                int endKind;
                switch (endTag) {
                  case "constraintset" -> endKind = 0;
                  case "constraint" -> endKind = 1;
                  case "constraintoverride" -> endKind = 2;
                  case "guideline" -> endKind = 3;
                  default -> endKind = -1;
                }

                if (endKind == 0) {
                  break;
                }

                // Closing a Constraint, ConstraintOverride or Guideline stores the open entry
                // under its viewId and clears it for the next one.
                if (endKind == 1 || endKind == 2 || endKind == 3) {
                  group.entries.put(entry.viewId, entry);
                  entry = null;
                }
              }
            } else {
              int tagKind;
              switch (parser.getName()) {
                case "Constraint" -> tagKind = 0;
                case "ConstraintOverride" -> tagKind = 1;
                case "Guideline" -> tagKind = 2;
                case "Barrier" -> tagKind = 3;
                case "PropertySet" -> tagKind = 4;
                case "Transform" -> tagKind = 5;
                case "Layout" -> tagKind = 6;
                case "Motion" -> tagKind = 7;
                case "CustomAttribute" -> tagKind = 8;
                case "CustomMethod" -> tagKind = 9;
                default -> tagKind = -1;
              }

              switch (tagKind) {
                case 0:
                  entry = constraints.ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(parser), false);
                  break;
                case 1:
                  entry = constraints.ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(parser), true);
                  break;
                case 2:
                  entry = constraints.ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(parser), false);
                  entry.layout.isGuideline = true;
                  break;
                case 3:
                  entry = constraints.ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(parser), false);
                  entry.layout.helperType = 1;
                  break;
                case 4:
                  // PropertySet, Transform, Layout, Motion and custom tags fill the open entry, so
                  // one must be open, or a RuntimeException naming the XML line is thrown.
                  if (entry == null) {
                    throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                  }

                  entry.propertySet.fill(context, Xml.asAttributeSet(parser));
                  break;
                case 5:
                  if (entry == null) {
                    throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                  }

                  entry.transform.fill(context, Xml.asAttributeSet(parser));
                  break;
                case 6:
                  if (entry == null) {
                    throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                  }

                  entry.layout.fill(context, Xml.asAttributeSet(parser));
                  break;
                case 7:
                  if (entry == null) {
                    throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                  }

                  entry.motion.fill(context, Xml.asAttributeSet(parser));
                  break;
                case 8:
                case 9:
                  if (entry == null) {
                    throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                  }

                  constraints.CustomAttributes.parse(context, parser, entry.customAttributes);
                  break;
                default:
                  break;
              }
            }
          } else {
            parser.getName();
          }
        }
      } catch (XmlPullParserException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

      ((SparseArray)this.secondary).put(id, group);
      break;
    }
  }

  /**
   * The boolean is not read. It only separates this constructor from the one that takes primary
   * first.
   */
  public TaggedHolder(int kind, Object secondary, Object primary, boolean unused) {
    this.kind = kind;
    this.secondary = secondary;
    this.primary = primary;
  }

  public TaggedHolder(int kind, Object primary) {
    this.kind = kind;
    this.secondary = null;
    this.primary = primary;
  }

  public TaggedHolder(int kind, boolean unused) {
    this.kind = kind;
  }

  public TaggedHolder(Object primary, int kind, Object secondary) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
  }

  /**
   * Kind 15 keeps exactly one messenger. A plain IMessenger binder is wrapped in primary, and an
   * IMessengerCompat binder in secondary with primary null. Any other descriptor logs a warning
   * and throws RemoteException.
   */
  public TaggedHolder(IBinder binder) throws RemoteException {
    this.kind = 15;
    String descriptor = binder.getInterfaceDescriptor();
    if (Objects.equals(descriptor, "android.os.IMessenger")) {
      this.primary = new Messenger(binder);
      this.secondary = null;
    } else {
      if (!Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
        StringBuilder message = new StringBuilder("Invalid interface descriptor: ");
        message.append(descriptor);
        Log.w("MessengerIpcClient", message.toString());
        throw new RemoteException();
      }

      this.secondary = new tasksimpl.MessengerCompat(binder);
      this.primary = null;
    }
  }

  /**
   * Kind 21 pairs an owner, whose simple class name starts toString, with the list of "name=value"
   * strings built by addParam.
   */
  public TaggedHolder(Object owner) {
    this.kind = 21;
    this.secondary = owner;
    this.primary = new ArrayList();
  }

  public TaggedHolder(settings.SettingsSource source) {
    this.kind = 29;
    this.primary = new HashMap();
    this.secondary = source;
  }

  public TaggedHolder(Uri location) {
    this.kind = 12;
    this.secondary = location;
    Uri baseUri = storageuri.StorageEndpoints.baseUri;
    this.primary = baseUri;
    String authority = location.getAuthority();
    Uri.Builder builder = baseUri.buildUpon().appendPath("b").appendEncodedPath(authority);
    String path = ConfirmClickListener.normalizePath(location.getPath());
    // The "o" segment and the normalized path are appended only when the path is neither empty nor
    // "/".
    if (path.length() > 0 && !"/".equals(path)) {
      builder = builder.appendPath("o").appendPath(path);
    }

    builder.build();
  }

  public TaggedHolder(solver.SolverRow row) {
    this.kind = 7;
    this.secondary = row;
  }

  public TaggedHolder(BoundsCallback callback) {
    this.kind = 6;
    this.primary = callback;
    this.secondary = new BoundFlags();
    ((BoundFlags)this.secondary).flags = 0;
  }

  public TaggedHolder(Animator animator) {
    this.kind = 25;
    this.primary = null;
    this.secondary = animator;
  }

  /**
   * Kind 16 stores the colors and their positions as parallel arrays. positions needs at least as
   * many elements as colors, and a null element in either list fails when it is unboxed.
   */
  public TaggedHolder(ArrayList colors, ArrayList positions) {
    this.kind = 16;
    int count = colors.size();
    this.primary = new int[count];
    this.secondary = new float[count];

    for (int index = 0; index < count; ++index) {
      ((int[])this.primary)[index] = (Integer)colors.get(index);
      ((float[])this.secondary)[index] = (Float)positions.get(index);
    }
  }

  /**
   * Two stops, at 0 and at 1.
   */
  public TaggedHolder(int startColor, int endColor) {
    this.kind = 16;
    this.primary = new int[]{startColor, endColor};
    this.secondary = new float[]{0.0F, 1.0F};
  }

  /**
   * Three stops, at 0, 0.5 and 1.
   */
  public TaggedHolder(int startColor, int centerColor, int endColor) {
    this.kind = 16;
    this.primary = new int[]{startColor, centerColor, endColor};
    this.secondary = new float[]{0.0F, 0.5F, 1.0F};
  }

  public TaggedHolder(int kind) {
    this.kind = kind;
    availability.AvailabilityChecker checker;
    switch (kind) {
      case 11:
        // Kind 11 keeps the same references in two orders: primary by key for containsKey, and
        // secondary by target for removeById.
        this.primary = new sorted.SortedEntries(Collections.emptyList(), localstore.KeyReference.BY_KEY);
        this.secondary = new sorted.SortedEntries(Collections.emptyList(), localstore.KeyReference.BY_TARGET);
        break;
      case 22:
        checker = availability.AvailabilityChecker.INSTANCE;
        this.primary = new SparseIntArray();
        this.secondary = checker;
        break;
      case 23:
        // Kind 23's head sentinel has a null key and is never placed in the map. Bucket entries
        // are linked around it.
        this.primary = new grouped.BucketEntry(null);
        this.secondary = new HashMap();
        break;
      case 24:
        // Kind 24 pairs a cache bounded at 1000 with a pool of 10 objects from TaggedFactory(17).
        // computeHexDigest uses those objects as digest holders.
        this.primary = new lru.BoundedCache(1000L);
        this.secondary = pooling.PoolFactory.create(10, new factories.TaggedFactory(17));
        break;
      default:
        this.primary = new SparseIntArray();
        this.secondary = new SparseIntArray();
    }
  }

  /**
   * Kind 0 holds the CameraView in secondary and a CameraLog in primary, tagged with the simple
   * name of this class.
   */
  public TaggedHolder(CameraView camera) {
    this.kind = 0;
    this.secondary = camera;
    this.primary = CameraLog.create(app.camera.TaggedHolder.class.getSimpleName());
  }
}
