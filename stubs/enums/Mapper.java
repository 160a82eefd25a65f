// Stand-in for the R8 enum helper QRView uses (an int-mapped enum: value v = ordinal + 1), written
// from the app's callers.
package enums;

public final class Mapper {
    private Mapper() {}

    /** The values of an enum with n constants: 1 .. n. */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The ordinal of value v. */
    public static int ordinal(int value) {
        return value - 1;
    }
}
