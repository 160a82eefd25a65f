/*
 * FlagsProvider singleton whose encode never returns normally. Loading the class builds INSTANCE
 * and then makes one static call chain on FieldProperty.class and CardClickListener(1).
 */
package app.encoding;

import static com.google.android.gms.internal.measurement.E2_2.j;
import static com.google.android.gms.internal.measurement.E2_2.t;

import codec.FlagsContext;
import codec.FlagsProvider;

final public class SingleFieldEncoder implements FlagsProvider {
    public static final SingleFieldEncoder INSTANCE = new SingleFieldEncoder();

    static { t(j(FieldProperty.class, new CardClickListener(1))); }

    // No value is accepted: null fails with a NullPointerException, anything else with a ClassCastException.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            // The cast runs before the throw, so a null value paired with a non-null context of
            // another type raises ClassCastException instead.
            FlagsContext flagsContext = (FlagsContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
