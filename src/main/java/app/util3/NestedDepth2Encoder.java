/*
 * Provides a shared ObjectEncoder whose class initializer builds a two-level Protobuf config map
 * and passes it to E2_2.t.
 */
package app.util3;

import app.encoders.DataEncoderContext;
import app.encoders.ObjectEncoder;

public final class NestedDepth2Encoder implements ObjectEncoder {
    public static final NestedDepth2Encoder INSTANCE = new NestedDepth2Encoder();

    static {
        Class aClass = Protobuf.class;
        // Innermost is Protobuf.class to a tag-1 config, wrapped by newProtoConfig with tag 2,
        // then keyed again by Protobuf.class.
        com.google.android.gms.internal.measurement.E2_2.t(UiHelper.singletonClassMap(Protobuf.class, UiHelper.newProtoConfig(2, UiHelper.singletonClassMap(aClass, new ImageLoadCallback2(1)))));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            DataEncoderContext dataEncoderContext = (DataEncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
