/*
 * FlagsProvider singleton whose encode never returns normally. Class loading builds INSTANCE and
 * then runs a three-level static call chain around CardClickListener(1).
 */
package app.encoding;

import static com.google.android.gms.internal.measurement.E2_2.j;
import static com.google.android.gms.internal.measurement.E2_2.n;
import static com.google.android.gms.internal.measurement.E2_2.t;

import codec.FlagsContext;
import codec.FlagsProvider;

final public class ThreeFieldEncoder implements FlagsProvider {
    public static final ThreeFieldEncoder INSTANCE = new ThreeFieldEncoder();

    static {
        // Evaluated from the inside out: CardClickListener(1), then j and n(2), then j and n(3),
        // then the outer j, and t last.
        t(j(FieldProperty.class, 
            n(3, j(FieldProperty.class, 
                n(2, j(FieldProperty.class, new CardClickListener(1)))))));
    }

    // No value is accepted: null fails with a NullPointerException, anything else with a ClassCastException.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            // The cast happens first, so a null value paired with a non-null context of another
            // type raises ClassCastException.
            FlagsContext flagsContext = (FlagsContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
