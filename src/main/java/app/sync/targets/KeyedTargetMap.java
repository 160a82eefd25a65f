package app.sync.targets;

import collections.KeyMap;
import documents.DocumentKey;
import documents.DocumentMaps;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A target ID together with a map keyed by document keys.
 */
public final class KeyedTargetMap {

    /**
     * The map of document keys for the target.
     */
    public final KeyMap keyMap;

    /**
     * The target the keys belong to.
     */
    public final int targetId;

    public KeyedTargetMap(int targetId, KeyMap keyMap) {
        this.targetId = targetId;
        this.keyMap = keyMap;
    }

    /**
     * Each entry's key maps to the value field of its IssueSubmitListener. An empty hashMap yields
     * DocumentMaps.EMPTY.
     */
    public static KeyedTargetMap fromTargetMap(int targetId, HashMap hashMap) {
        KeyMap keys = DocumentMaps.EMPTY;
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            // insert returns the map to use next, so the result is reassigned on each step.
            keys = keys.insert((DocumentKey) entry.getKey(), ((IssueSubmitListener) entry.getValue()).value);
        }
        return new KeyedTargetMap(targetId, keys);
    }

}
