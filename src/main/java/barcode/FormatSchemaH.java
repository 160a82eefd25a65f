/*
 * Holds a single Encoder instance; the static block, which runs after INSTANCE exists, nests
 * SheetHeightUpdater levels numbered 1 to 3, with FieldTag 1 innermost and 3 outermost, and passes
 * them to E2_2.t.
 */
package barcode;

import com.google.android.gms.internal.measurement.E2_2;

import encoding.Encoder;
import encoding.EncoderContext;

public final class FormatSchemaH implements Encoder {
    public static final FormatSchemaH INSTANCE = new FormatSchemaH();

    static {
        E2_2.t(E2_2.i(SheetHeightUpdater.class, E2_2.m(3, E2_2.i(SheetHeightUpdater.class, E2_2.m(2, E2_2.i(SheetHeightUpdater.class, new FieldTag(1)))))));
    }

    @Override
    public final void encode(Object value, Object target) {
        if (value == null) {
            EncoderContext context = (EncoderContext) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
