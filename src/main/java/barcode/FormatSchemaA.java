/*
 * Offers one shared Encoder instance; class setup creates INSTANCE first, then runs a static block
 * that passes SheetHeightUpdater and a FieldTag numbered 1 through E2_2 calls.
 */
package barcode;

import com.google.android.gms.internal.measurement.E2_2;

import encoding.Encoder;
import encoding.EncoderContext;

public final class FormatSchemaA implements Encoder {
    public static final FormatSchemaA INSTANCE = new FormatSchemaA();

    static {
        E2_2.t(E2_2.i(SheetHeightUpdater.class, new FieldTag(1)));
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
