/*
 * Provides a shared ObjectEncoder whose class initializer creates INSTANCE and then builds a
 * four-level Protobuf config map for E2_2.t.
 */
package app.util3;

import app.encoders.DataEncoderContext;
import app.encoders.ObjectEncoder;

public final class NestedDepth4EncoderB implements ObjectEncoder {
    public static final NestedDepth4EncoderB INSTANCE;

    static {
        INSTANCE = new NestedDepth4EncoderB();
        Class aClass = Protobuf.class;
        Class aClass2 = Protobuf.class;
        Class aClass3 = Protobuf.class;
        // Nesting from the inside out: Protobuf.class to tag 1, then wrappers with tags 2, 3 and
        // 4, and each level is keyed again by Protobuf.class, giving four nested maps in total.
        com.google.android.gms.internal.measurement.E2_2.t(UiHelper.singletonClassMap(Protobuf.class, UiHelper.newProtoConfig(4, UiHelper.singletonClassMap(aClass3, UiHelper.newProtoConfig(3, UiHelper.singletonClassMap(aClass2, UiHelper.newProtoConfig(2, UiHelper.singletonClassMap(aClass, new ImageLoadCallback2(1)))))))));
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
