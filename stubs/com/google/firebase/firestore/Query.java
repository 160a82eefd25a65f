// Stand-in for com.google.firebase.firestore.Query (Firestore), written from the callers: equality filters
// (on fields or FieldPath.documentId()), orderBy and limit, evaluated over the in-memory store.
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> filters;  // {FieldPath, value}
    private final List<Object[]> orders;   // {FieldPath, Direction}
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<Object[]>(), new ArrayList<Object[]>(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, List<Object[]> orders, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public Query whereEqualTo(String field, Object value) {
        return whereEqualTo(FieldPath.fromDotted(field), value);
    }

    public Query whereEqualTo(FieldPath fieldPath, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{fieldPath, value});
        return new Query(firestore, collectionPath, f, orders, limit);
    }

    public Query orderBy(String field) {
        return orderBy(FieldPath.fromDotted(field), Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        return orderBy(FieldPath.fromDotted(field), direction);
    }

    public Query orderBy(FieldPath fieldPath) {
        return orderBy(fieldPath, Direction.ASCENDING);
    }

    public Query orderBy(FieldPath fieldPath, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{fieldPath, direction});
        return new Query(firestore, collectionPath, filters, o, limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        return new Query(firestore, collectionPath, filters, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<QuerySnapshot> get(Source source) {
        return firestore.runQuery(this, source);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, (EventListener<Object>) (EventListener<?>) listener);
    }

    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(listener);
    }

    /** Paths of the matching documents among candidates (optionally only those in cache), ordered and limited. */
    List<String> evaluate(final Map<String, Map<String, Object>> docs, List<String> candidates, Set<String> onlyIn) {
        List<String> out = new ArrayList<>();
        for (String path : candidates) {
            if (onlyIn != null && !onlyIn.contains(path)) continue;
            boolean ok = true;
            for (Object[] f : filters) {
                Object actual = value(path, docs.get(path), (FieldPath) f[0]);
                ok &= actual != null && compare(actual, expected((FieldPath) f[0], f[1])) == 0;
            }
            for (Object[] o : orders) ok &= value(path, docs.get(path), (FieldPath) o[0]) != null;
            if (ok) out.add(path);
        }
        Collections.sort(out, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Direction last = Direction.ASCENDING;
                for (Object[] o : orders) {
                    last = (Direction) o[1];
                    int c = Query.compare(value(a, docs.get(a), (FieldPath) o[0]), value(b, docs.get(b), (FieldPath) o[0]));
                    if (c != 0) return last == Direction.ASCENDING ? c : -c;
                }
                int c = a.compareTo(b);
                return last == Direction.ASCENDING ? c : -c;
            }
        });
        if (limit >= 0 && out.size() > limit) return new ArrayList<>(out.subList(0, (int) limit));
        return out;
    }

    private Object expected(FieldPath field, Object value) {
        if (field.isDocumentId()) {
            String id = value instanceof DocumentReference ? ((DocumentReference) value).getPath() : String.valueOf(value);
            return new FirebaseFirestore.Ref(id.contains("/") ? id : collectionPath + "/" + id);
        }
        return FirebaseFirestore.toInternal(value);
    }

    private static Object value(String path, Map<String, Object> data, FieldPath field) {
        if (field.isDocumentId()) return new FirebaseFirestore.Ref(path);
        Object v = data;
        for (String s : field.segments) {
            if (!(v instanceof Map)) return null;
            v = ((Map<?, ?>) v).get(s);
        }
        return v;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof FirebaseFirestore.Ref) return 5;
        if (v instanceof List) return 6;
        return 7;
    }

    /** Firestore value order: null < booleans < numbers < timestamps < strings < references < arrays < maps. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Timestamp) a).compareTo((Timestamp) b);
            case 4: return ((String) a).compareTo((String) b);
            case 5: return ((FirebaseFirestore.Ref) a).path.compareTo(((FirebaseFirestore.Ref) b).path);
            case 6: {
                List<?> la = (List<?>) a, lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            case 7: return a.equals(b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
            default: return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Query)) return false;
        Query q = (Query) o;
        return q.firestore == firestore && q.collectionPath.equals(collectionPath) && q.limit == limit
                && describe(q.filters).equals(describe(filters)) && describe(q.orders).equals(describe(orders));
    }

    @Override
    public int hashCode() {
        return collectionPath.hashCode();
    }

    private static List<List<Object>> describe(List<Object[]> parts) {
        List<List<Object>> out = new ArrayList<>();
        for (Object[] p : parts) out.add(java.util.Arrays.asList(p));
        return out;
    }
}
