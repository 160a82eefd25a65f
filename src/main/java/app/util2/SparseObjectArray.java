/*
 * Maps int keys to objects using two parallel arrays kept sorted by key in their first size slots,
 * so lookups can use binary search. put appends directly when the key exceeds the last key, and
 * otherwise calls insert. insert overwrites an existing key, reuses a DELETED slot at the
 * insertion point, or shifts later entries right by one. Both grow the arrays to a size derived
 * from a power of two, and get treats DELETED like a missing key.
 */
package app.util2;

public final class SparseObjectArray implements Cloneable {
  /**
   * Sentinel that marks a removed entry. get returns the caller's default for it, and insert may
   * reuse its slot.
   */
  public static final Object DELETED = new Object();

  /**
   * Sorted ascending in indices 0 to size-1. Slots beyond size are spare capacity.
   */
  public int[] keys;
  public int size;
  public Object[] values;

  public SparseObjectArray() {
    // Round 40 bytes up to the next power of two minus 12, then turn it back into an int count.
    int byteSize = 40;
    for (int shift = 4; shift < 32; shift++) {
      final int ideal = (1 << shift) - 12;
      if (byteSize <= ideal) {
        byteSize = ideal;
        break;
      }
    }
    // 40 bytes does not fit in 4 or 20 but fits in (1 << 6) - 12 = 52, so both arrays start with
    // 52 / 4 = 13 slots.
    final int initialCapacity = byteSize / 4;
    keys = new int[initialCapacity];
    values = new Object[initialCapacity];
  }

  public final void put(final int key, final Object value) {
    final int size = this.size;
    // Appending a key not greater than the current last key would break the sorted order, so such
    // keys go through insert. An equal key is overwritten there.
    if (size != 0 && key <= this.keys[size - 1]) {
      insert(key, value);
      return;
    }

    if (size >= this.keys.length) {
      // Example of growth: at size 13 the request is 56 bytes, the first value that fits is (1 <<
      // 7) - 12 = 116, and the arrays get 29 slots.
      int byteSize = (size + 1) * 4;
      for (int shift = 4; shift < 32; shift++) {
        final int ideal = (1 << shift) - 12;
        if (byteSize <= ideal) {
          byteSize = ideal;
          break;
        }
      }
      final int n = byteSize / 4;
      final int[] nkeys = new int[n];
      final Object[] nvalues = new Object[n];

      System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
      System.arraycopy(this.values, 0, nvalues, 0, this.values.length);

      this.keys = nkeys;
      this.values = nvalues;
    }

    this.keys[size] = key;
    this.values[size] = value;
    this.size = size + 1;
  }

  @Override
  public final SparseObjectArray clone() {
    SparseObjectArray clone = null;
    try {
      // super.clone copies fields shallowly. The arrays are cloned so each copy can change its own
      // entries, but the stored values themselves are shared.
      clone = (SparseObjectArray) super.clone();
      clone.keys = this.keys.clone();
      clone.values = this.values.clone();
    } catch (final CloneNotSupportedException e) {
      // Not expected to happen, because the class implements Cloneable.
      throw new AssertionError(e);
    }
    return clone;
  }

  public final Object get(final int key, final Integer valueIfKeyNotFound) {
    Object value;
    final int i = ArrayHelpers.binarySearch(this.size, key, this.keys);
    // A negative search result means the key is absent. In that case, or when the slot holds
    // DELETED, the caller's default is returned.
    if (i < 0 || (value = this.values[i]) == DELETED) {
      value = valueIfKeyNotFound;
    }
    return value;
  }

  public final void insert(final int key, final Object value) {
    final int i = ArrayHelpers.binarySearch(this.size, key, this.keys);
    if (i >= 0) {
      this.values[i] = value;
    } else {
      // insert treats a negative search result as the complement of the insertion point, so -3
      // gives j = 2.
      final int j = ~i;
      // Reusing a DELETED slot at the insertion point keeps the order, because keys before j are
      // smaller and the key at j is larger. It needs no shift and no change to size.
      if (j < this.size && this.values[j] == DELETED) {
        this.keys[j] = key;
        this.values[j] = value;
        return;
      }

      if (this.size >= this.keys.length) {
        int byteSize = (this.size + 1) * 4;
        for (int shift = 4; shift < 32; shift++) {
          final int ideal = (1 << shift) - 12;
          if (byteSize <= ideal) {
            byteSize = ideal;
            break;
          }
        }
        final int n = byteSize / 4;

        final int[] nkeys = new int[n];
        final Object[] nvalues = new Object[n];

        System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
        System.arraycopy(this.values, 0, nvalues, 0, this.values.length);

        this.keys = nkeys;
        this.values = nvalues;
      }

      // Entries from j to the end move one slot right to open position j. For keys {2,5,9},
      // inserting 4 gives j = 1, moves two entries, and yields {2,4,5,9}.
      final int n = this.size - j;
      if (n != 0) {
        System.arraycopy(this.keys, j, this.keys, j + 1, n);
        System.arraycopy(this.values, j, this.values, j + 1, this.size - j);
      }

      this.keys[j] = key;
      this.values[j] = value;
      this.size++;
    }
  }

  @Override
  public final String toString() {
    if (this.size <= 0) {
      return "{}";
    }

    // Reserves about 28 characters per entry to limit buffer regrowth. Keys 3 and 7 print as
    // "{3=a, 7=b}".
    final StringBuilder buffer = new StringBuilder(this.size * 28);
    buffer.append('{');
    for (int i = 0; i < this.size; i++) {
      if (i > 0) {
        buffer.append(", ");
      }

      final int key = this.keys[i];
      buffer.append(key);
      buffer.append('=');

      final Object value = this.values[i];
      // A value that is this array itself prints as "(this Map)", so toString does not recurse
      // without end.
      if (value != this) {
        buffer.append(value);
      } else {
        buffer.append("(this Map)");
      }
    }
    buffer.append('}');
    return buffer.toString();
  }
}
