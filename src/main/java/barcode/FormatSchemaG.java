/*
 * Provides one shared Encoder instance. After INSTANCE is assigned, the static block nests
 * SheetHeightUpdater levels from FieldTag 1 outward through number 11, the highest number
 * outermost. Unlike the smaller schemas, the outermost result goes to a new HashMap wrapped by
 * Collections.unmodifiableMap rather than to E2_2.t, so no E2_2.t call is made for this class.
 */
package barcode;

import com.google.android.gms.internal.measurement.E2_2;

import encoding.Encoder;
import encoding.EncoderContext;

import java.util.Collections;
import java.util.HashMap;

public final class FormatSchemaG implements Encoder {
    public static final FormatSchemaG INSTANCE = new FormatSchemaG();

    static {
        Collections.unmodifiableMap(new HashMap(E2_2.i(SheetHeightUpdater.class, E2_2.m(11, E2_2.i(SheetHeightUpdater.class, E2_2.m(10, E2_2.i(SheetHeightUpdater.class, E2_2.m(9, E2_2.i(SheetHeightUpdater.class, E2_2.m(8, E2_2.i(SheetHeightUpdater.class, E2_2.m(7, E2_2.i(SheetHeightUpdater.class, E2_2.m(6, E2_2.i(SheetHeightUpdater.class, E2_2.m(5, E2_2.i(SheetHeightUpdater.class, E2_2.m(4, E2_2.i(SheetHeightUpdater.class, E2_2.m(3, E2_2.i(SheetHeightUpdater.class, E2_2.m(2, E2_2.i(SheetHeightUpdater.class, new FieldTag(1))))))))))))))))))))))));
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
