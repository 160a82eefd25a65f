/*
 * Formats library versions as space-separated "name/version" tokens, for example {a/1, b/2} gives
 * "a/1 b/2" in set iteration order. The defaults are joined once at construction, while describe
 * appends the registry's current entries on each call.
 */
package app.versions;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {

    /**
     * Must wrap a HashSet of LibraryVersion, since copyOfSet casts the instance to that type.
     */
    public final DelegatingAdapter registry;

    public final String defaultVersionString;

    public LibraryVersionSet(Set<LibraryVersion> defaultVersions, DelegatingAdapter internal) {
        this.defaultVersionString = joinVersions(defaultVersions);
        this.registry = internal;
    }

    public static String joinVersions(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            // The separator is added only between entries, so there is no trailing space and an
            // empty set gives "".
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        Set copyOfSet = this.registry.copyOfSet();
        String base = this.defaultVersionString;
        // With no registered versions the defaults are returned alone, with no trailing space.
        if (copyOfSet.isEmpty()) {
            return base;
        }
        return base + " " + joinVersions(this.registry.copyOfSet());
    }
}
