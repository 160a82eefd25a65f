// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Firestore), written from the callers:
// an in-memory document store loaded from a JSON seed (stubs/data/firestore.json;
// format in stubs/data/README.md). The store plays the server; the "cache" is the set of document paths this
// process has read from the server or written (it survives terminate(), as the real disk cache does, until
// clearPersistence()). With the network disabled, SERVER reads fail, CACHE and DEFAULT reads answer from the
// cache, and write Tasks complete when the network is enabled again. Results are real gms Tasks.
// Test hook failNextRead(path): the next read of that path fails, as a read can fail on a device.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import standin.StorageServer;

public class FirebaseFirestore {
    static final Object LOCK = new Object();
    /** The "server": document path -> fields (internal values, see toInternal). */
    private static final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    /** The local cache: paths read from the server or written by this process (existing or not). */
    private static final Set<String> cached = new HashSet<>();
    private static boolean seeded;
    /** Paths whose next read fails (failNextRead). */
    private static final Set<String> failing = new HashSet<>();
    private static FirebaseFirestore instance;
    private static Handler mainHandler;

    /** False while the device cannot reach the server (-Dfirestore.offline=true, or standInServerReachable(false)). */
    private static boolean serverReachable = !Boolean.getBoolean("firestore.offline");
    private boolean networkEnabled = serverReachable;
    private boolean started;
    private boolean terminated;
    private final Set<String> pendingPaths = new HashSet<>();
    private final List<TaskCompletionSource<Void>> pending = new ArrayList<>();
    private final List<Registration> registrations = new ArrayList<>();

    /** A stored DocumentReference value (bound to an instance when read). */
    static final class Ref {
        final String path;

        Ref(String path) {
            this.path = path;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Ref && ((Ref) o).path.equals(path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }

    private static final class Registration {
        final Object target; // String document path or Query
        final EventListener<Object> listener;
        Object last;
        boolean removed;

        Registration(Object target, EventListener<Object> listener) {
            this.target = target;
            this.listener = listener;
        }
    }

    FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        synchronized (LOCK) {
            ensureSeeded();
            if (instance == null) {
                StorageServer.start(); // the seed's image URLs point at it
                instance = new FirebaseFirestore();
            }
            return instance;
        }
    }

    public CollectionReference collection(String collectionPath) {
        String path = normalize(collectionPath);
        if (segments(path) % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + path + " has " + segments(path));
        }
        start();
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String documentPath) {
        String path = normalize(documentPath);
        if (segments(path) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + segments(path));
        }
        start();
        return new DocumentReference(this, path);
    }

    public Task<Void> enableNetwork() {
        List<TaskCompletionSource<Void>> done;
        synchronized (LOCK) {
            start();
            networkEnabled = serverReachable;
            if (!serverReachable) return Tasks.forResult(null); // still no server: reads and writes stay as offline
            pendingPaths.clear();
            done = new ArrayList<>(pending);
            pending.clear();
        }
        for (TaskCompletionSource<Void> source : done) source.trySetResult(null);
        notifyListeners();
        return Tasks.forResult(null);
    }

    public Task<Void> disableNetwork() {
        synchronized (LOCK) {
            start();
            networkEnabled = false;
        }
        notifyListeners();
        return Tasks.forResult(null);
    }

    public Task<Void> waitForPendingWrites() {
        synchronized (LOCK) {
            start();
            if (pending.isEmpty()) return Tasks.forResult(null);
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            pending.add(source);
            return source.getTask();
        }
    }

    public Task<Void> clearPersistence() {
        synchronized (LOCK) {
            if (started && !terminated) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "Persistence cannot be cleared while the firestore instance is running.",
                        FirebaseFirestoreException.Code.FAILED_PRECONDITION));
            }
            cached.clear();
            return Tasks.forResult(null);
        }
    }

    public Task<Void> terminate() {
        synchronized (LOCK) {
            terminated = true;
            if (instance == this) instance = null;
            for (Registration r : registrations) r.removed = true;
            registrations.clear();
            return Tasks.forResult(null);
        }
    }

    // ---- stand-in hooks (not Firestore API) ----

    /** Drops all state and loads the seed at seedPath (null: the default seed). For tests and the launcher. */
    public static void resetStandIn(String seedPath) {
        synchronized (LOCK) {
            serverReachable = !Boolean.getBoolean("firestore.offline");
            if (instance != null) instance.terminate();
            instance = null;
            docs.clear();
            cached.clear();
            failing.clear();
            seeded = true;
            load(seedPath != null ? seedPath : "stubs/data/firestore.json");
        }
    }

    /** The next read (get) of this document or collection path fails with UNAVAILABLE. For tests. */
    public static void failNextRead(String path) {
        synchronized (LOCK) {
            failing.add(normalize(path));
        }
    }

    /** The stored documents of a collection (id -> fields, plain Java values), without touching the cache. */
    public static Map<String, Map<String, Object>> standInDocuments(String collectionPath) {
        synchronized (LOCK) {
            ensureSeeded();
            Map<String, Map<String, Object>> out = new TreeMap<>();
            for (String path : childPaths(normalize(collectionPath))) {
                out.put(lastSegment(path), (Map<String, Object>) plain(docs.get(path)));
            }
            return out;
        }
    }

    /**
     * Stand-in hook: whether the device reaches the server. While it does not, the instance behaves as after
     * disableNetwork() (SERVER reads fail, DEFAULT reads answer from the cache, writes stay pending), and the
     * app's enableNetwork() cannot change that. For tests; the launcher's -Dfirestore.offline=true does the same.
     */
    public static void standInServerReachable(boolean reachable) {
        synchronized (LOCK) {
            serverReachable = reachable;
            if (!reachable && instance != null) instance.networkEnabled = false;
        }
    }

    // ---- engine used by the references ----

    Task<DocumentSnapshot> getDocument(String path, Source source) {
        synchronized (LOCK) {
            checkRunning();
            if (failing.remove(path)) return Tasks.forException(new FirebaseFirestoreException("Failed to get document.", FirebaseFirestoreException.Code.UNAVAILABLE));
            boolean fromServer = source == Source.SERVER || (source == Source.DEFAULT && networkEnabled);
            if (fromServer) {
                if (!networkEnabled) {
                    return Tasks.forException(new FirebaseFirestoreException(
                            "Failed to get document from server. (However, this document may exist in the local cache. Run again without setting source to SERVER to retrieve the cached document.)",
                            FirebaseFirestoreException.Code.UNAVAILABLE));
                }
                cached.add(path);
                return Tasks.forResult(snapshot(path, false));
            }
            if (!cached.contains(path)) {
                return Tasks.forException(new FirebaseFirestoreException(source == Source.CACHE
                        ? "Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)"
                        : "Failed to get document because the client is offline.",
                        FirebaseFirestoreException.Code.UNAVAILABLE));
            }
            return Tasks.forResult(snapshot(path, true));
        }
    }

    Task<QuerySnapshot> runQuery(Query query, Source source) {
        synchronized (LOCK) {
            checkRunning();
            if (failing.remove(query.collectionPath)) return Tasks.forException(new FirebaseFirestoreException("Failed to get documents.", FirebaseFirestoreException.Code.UNAVAILABLE));
            if (source == Source.SERVER && !networkEnabled) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "Failed to get documents from server. (However, these documents may exist in the local cache. Run again without setting source to SERVER to retrieve the cached documents.)",
                        FirebaseFirestoreException.Code.UNAVAILABLE));
            }
            boolean fromCache = source == Source.CACHE || !networkEnabled;
            return Tasks.forResult(querySnapshot(query, fromCache));
        }
    }

    Task<Void> write(String path, Map<String, Object> data, SetOptions options, boolean update) {
        Task<Void> result;
        synchronized (LOCK) {
            checkRunning();
            Map<String, Object> old = docs.get(path);
            if (update && old == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path,
                        FirebaseFirestoreException.Code.NOT_FOUND));
            }
            Map<String, Object> fields = new HashMap<>();
            if (update) {
                fields = (Map<String, Object>) copy(old);
                for (Map.Entry<String, Object> e : data.entrySet()) {
                    setPath(fields, FieldPath.fromDotted(e.getKey()).segments, e.getValue(), false);
                }
            } else if (options == null) {
                merge(fields, data);
            } else if (options.fields == null) {
                if (old != null) fields = (Map<String, Object>) copy(old);
                merge(fields, data);
            } else {
                if (old != null) fields = (Map<String, Object>) copy(old);
                for (String field : options.fields) {
                    String[] segs = FieldPath.fromDotted(field).segments;
                    setPath(fields, segs, lookup(data, segs), true);
                }
            }
            docs.put(path, fields);
            result = committed(path);
        }
        notifyListeners();
        return result;
    }

    Task<Void> delete(String path) {
        Task<Void> result;
        synchronized (LOCK) {
            checkRunning();
            docs.remove(path);
            result = committed(path);
        }
        notifyListeners();
        return result;
    }

    ListenerRegistration listen(Object target, EventListener<Object> listener) {
        final Registration registration = new Registration(target, listener);
        synchronized (LOCK) {
            checkRunning();
            registrations.add(registration);
        }
        notifyListeners();
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (LOCK) {
                    registration.removed = true;
                    registrations.remove(registration);
                }
            }
        };
    }

    // ---- internals ----

    private Task<Void> committed(String path) {
        cached.add(path);
        if (networkEnabled) return Tasks.forResult(null);
        pendingPaths.add(path);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        pending.add(source);
        return source.getTask();
    }

    private void start() {
        checkRunning();
        started = true;
    }

    private void checkRunning() {
        if (terminated) throw new IllegalStateException("The client has already been terminated");
    }

    private DocumentSnapshot snapshot(String path, boolean fromCache) {
        return new DocumentSnapshot(this, path, docs.get(path),
                new SnapshotMetadata(pendingPaths.contains(path), fromCache));
    }

    private QuerySnapshot querySnapshot(Query query, boolean fromCache) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        boolean pendingWrites = false;
        for (String path : query.evaluate(docs, childPaths(query.collectionPath), fromCache ? cached : null)) {
            if (!fromCache) cached.add(path);
            boolean pendingDoc = pendingPaths.contains(path);
            pendingWrites |= pendingDoc;
            result.add(new QueryDocumentSnapshot(this, path, docs.get(path), new SnapshotMetadata(pendingDoc, fromCache)));
        }
        return new QuerySnapshot(result, new SnapshotMetadata(pendingWrites, fromCache));
    }

    /** Posts a new snapshot to each listener whose view changed (on the main looper, as the SDK does). */
    private void notifyListeners() {
        synchronized (LOCK) {
            for (final Registration r : registrations) {
                final Object value;
                Object signature;
                if (r.target instanceof String) {
                    String path = (String) r.target;
                    if (networkEnabled) cached.add(path);
                    DocumentSnapshot snap = cached.contains(path) ? snapshot(path, !networkEnabled)
                            : new DocumentSnapshot(this, path, null, new SnapshotMetadata(false, true));
                    value = snap;
                    signature = java.util.Arrays.asList(snap.rawData(), snap.getMetadata());
                } else {
                    QuerySnapshot snap = querySnapshot((Query) r.target, !networkEnabled);
                    List<Object> sig = new ArrayList<>();
                    for (QueryDocumentSnapshot d : snap) sig.add(java.util.Arrays.asList(d.getReference().getPath(), d.rawData()));
                    sig.add(snap.getMetadata());
                    value = snap;
                    signature = sig;
                }
                if (signature.equals(r.last)) continue;
                r.last = signature;
                handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!r.removed) r.listener.onEvent(value, null);
                    }
                });
            }
        }
    }

    private static Handler handler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    /** Paths of the documents directly inside a collection, in document-id order. */
    static List<String> childPaths(String collectionPath) {
        List<String> out = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (String path : docs.subMap(prefix, prefix + "\uffff").keySet()) {
            if (path.indexOf('/', prefix.length()) < 0) out.add(path);
        }
        return out;
    }

    static String normalize(String path) {
        if (path == null) throw new NullPointerException("Provided path must not be null.");
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty() || p.contains("//")) throw new IllegalArgumentException("Invalid path (" + path + ").");
        return p;
    }

    static int segments(String path) {
        return path.split("/", -1).length;
    }

    static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // ---- values ----

    /** Writes data into target field by field, merging nested maps (SetOptions.merge semantics). */
    private static void merge(Map<String, Object> target, Map<String, Object> data) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Map && !((Map<?, ?>) v).isEmpty()) {
                Object child = target.get(e.getKey());
                Map<String, Object> childMap = child instanceof Map ? (Map<String, Object>) child : new HashMap<String, Object>();
                target.put(e.getKey(), childMap);
                merge(childMap, (Map<String, Object>) v);
            } else {
                setLeaf(target, e.getKey(), v);
            }
        }
    }

    private static void setPath(Map<String, Object> target, String[] segs, Object value, boolean mergeMaps) {
        Map<String, Object> map = target;
        for (int i = 0; i < segs.length - 1; i++) {
            Object child = map.get(segs[i]);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                map.put(segs[i], child);
            }
            map = (Map<String, Object>) child;
        }
        String key = segs[segs.length - 1];
        if (mergeMaps && value instanceof Map && !((Map<?, ?>) value).isEmpty()) {
            map.remove(key);
            Map<String, Object> child = new HashMap<>();
            map.put(key, child);
            merge(child, (Map<String, Object>) value);
        } else {
            setLeaf(map, key, value);
        }
    }

    private static void setLeaf(Map<String, Object> map, String key, Object v) {
        if (v instanceof FieldValue) {
            FieldValue fv = (FieldValue) v;
            if (fv.kind == FieldValue.Kind.DELETE) {
                map.remove(key);
            } else {
                Object old = map.get(key);
                if (old instanceof Long && fv.operand instanceof Long) {
                    map.put(key, (Long) old + (Long) fv.operand);
                } else if (old instanceof Number) {
                    map.put(key, ((Number) old).doubleValue() + fv.operand.doubleValue());
                } else {
                    map.put(key, toInternal(fv.operand));
                }
            }
        } else {
            map.put(key, toInternal(v));
        }
    }

    private static Object lookup(Map<String, Object> data, String[] segs) {
        Object v = data;
        for (String s : segs) {
            if (!(v instanceof Map)) throw new IllegalArgumentException("Field '" + String.join(".", segs) + "' is specified in your field mask but missing from your input data.");
            v = ((Map<?, ?>) v).get(s);
        }
        return v;
    }

    /** Converts a value the app passes in to the stored form. */
    static Object toInternal(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Timestamp || v instanceof Ref) return v;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float || v instanceof Double) return ((Number) v).doubleValue();
        if (v instanceof Character) return v.toString();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof DocumentReference) return new Ref(((DocumentReference) v).getPath());
        if (v instanceof FieldValue) {
            FieldValue fv = (FieldValue) v;
            if (fv.kind == FieldValue.Kind.INCREMENT) return toInternal(fv.operand);
            throw new IllegalArgumentException("FieldValue.delete() can only appear at the top level of your update data");
        }
        if (v instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Maps with non-string keys are not supported");
                out.put((String) e.getKey(), toInternal(e.getValue()));
            }
            return out;
        }
        if (v instanceof List || v instanceof Object[]) {
            List<Object> out = new ArrayList<>();
            for (Object o : v instanceof List ? (List<?>) v : java.util.Arrays.asList((Object[]) v)) out.add(toInternal(o));
            return out;
        }
        throw new IllegalArgumentException("Could not serialize object of type " + v.getClass().getName() + " (the stand-in takes maps, lists and plain values)");
    }

    /** A deep copy of a stored value, as the app reads it (references bound to this instance). */
    Object toUser(Object v) {
        if (v instanceof Ref) return new DocumentReference(this, ((Ref) v).path);
        if (v instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), toUser(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(toUser(o));
            return out;
        }
        return v;
    }

    private static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), copy(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(copy(o));
            return out;
        }
        return v;
    }

    /** Like toUser, but references become their path strings (no instance needed). */
    private static Object plain(Object v) {
        if (v instanceof Ref) return ((Ref) v).path;
        if (v instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), plain(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(plain(o));
            return out;
        }
        return v;
    }

    // ---- seed ----

    private static void ensureSeeded() {
        if (seeded) return;
        seeded = true;
        load("stubs/data/firestore.json");
    }

    private static void load(String seedPath) {
        try {
            String text = new String(Files.readAllBytes(new File(seedPath).toPath()), StandardCharsets.UTF_8);
            // the stand-in servers' ports (-Dstorage.port, -Didentify.port) replace the seed's defaults
            text = text.replace("127.0.0.1:8081/", "127.0.0.1:" + StorageServer.port() + "/")
                    .replace("127.0.0.1:8080/", "127.0.0.1:" + Integer.getInteger("identify.port", 8080) + "/");
            JSONObject root = new JSONObject(text);
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String key = it.next();
                String path = normalize(key);
                if (segments(path) % 2 != 0) throw new IllegalArgumentException("Seed key is not a document path: " + key);
                docs.put(path, (Map<String, Object>) fromJson(root.getJSONObject(key)));
            }
        } catch (Exception e) {
            System.err.println("Firestore stand-in: cannot load seed " + seedPath + ": " + e);
        }
    }

    private static Object fromJson(Object v) throws Exception {
        if (v == null || v == JSONObject.NULL) return null;
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            Map<String, Object> out = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                out.put(k, fromJson(o.get(k)));
            }
            return out;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) out.add(fromJson(a.get(i)));
            return out;
        }
        if (v instanceof String) {
            String s = (String) v;
            if (s.startsWith("ref:")) return new Ref(normalize(s.substring(4)));
            if (s.startsWith("ts:")) {
                Instant t = Instant.parse(s.substring(3));
                return new Timestamp(t.getEpochSecond(), t.getNano());
            }
            return s;
        }
        if (v instanceof Integer || v instanceof Long) return ((Number) v).longValue();
        if (v instanceof Number) return ((Number) v).doubleValue();
        return v;
    }
}
