/*
 * Provides a shared ObjectEncoder whose class initializer creates INSTANCE and then builds a
 * three-level Protobuf config map for E2_2.t.
 */
package app.util3;

import app.encoders.DataEncoderContext;
import app.encoders.ObjectEncoder;

public final class NestedDepth3Encoder implements ObjectEncoder {
    public static final NestedDepth3Encoder INSTANCE;

    static {
        INSTANCE = new NestedDepth3Encoder();
        Class aClass = Protobuf.class;
        Class aClass2 = Protobuf.class;
        // Nesting from the inside out: Protobuf.class to tag 1, wrapped with tag 2, wrapped with
        // tag 3, and each level is keyed by Protobuf.class.
        com.google.android.gms.internal.measurement.E2_2.t(UiHelper.singletonClassMap(Protobuf.class, UiHelper.newProtoConfig(3, UiHelper.singletonClassMap(aClass2, UiHelper.newProtoConfig(2, UiHelper.singletonClassMap(aClass, new ImageLoadCallback2(1)))))));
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
