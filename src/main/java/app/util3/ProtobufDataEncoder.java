/*
 * Writes objects as Protocol Buffers wire-format bytes to the stream in out, and serves as the
 * DataEncoderContext that ObjectEncoders call back into. Each field number comes from the Protobuf
 * annotation on a FieldDescriptor, read as ImageLoadCallback2.tag; it is shifted left 3 and OR-ed
 * with the wire type to make the key. encodeObject dispatches on runtime type. Nested messages are
 * encoded twice: once into a SizeCountingStream to learn their length, then into the real stream.
 * The add overloads pass skipDefault as true, so zero, false and empty values are left out.
 */
package app.util3;

import app.common.ImmutableMap;
import app.encoders.DataEncoderContext;
import app.encoders.EncodingException;
import app.encoders.FieldDescriptor;
import app.encoders.ObjectEncoder;
import app.encoders.ValueEncoder;
import app.encoders.ValueEncoderBase;
import app.protobuf.SizeCountingStream;
import app.protobuf.ValueWriterContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Encodes Java objects into Protocol Buffer wire format (LENGTH_DELIMITED, VARINT, etc).
 */
public final class ProtobufDataEncoder implements DataEncoderContext {

    // Wire types
    private static final int VARINT = 0;
    /**
     * Wire types fill the low 3 bits of each key: 0 for ints, longs, booleans and enums, 1 for
     * doubles, 2 for strings, bytes and nested messages, 5 for floats.
     */
    private static final int FIXED64 = 1;
    private static final int LENGTH_DELIMITED = 2;
    private static final int FIXED32 = 5;

    /**
     * Not final because encodeNested swaps in a counting stream during the sizing pass and
     * restores it in a finally block.
     */
    public OutputStream out;

    public static final Charset UTF_8 = Charset.forName("UTF-8");


    /**
     * Looked up by exact runtime class, so a subclass of a registered type does not match and goes
     * on down the dispatch chain.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    /**
     * Used when a value matches no built-in type, no registered encoder and no enum case.
     */
    public final EncoderRegistry fallbackEncoder;
    /**
     * One shared context, reused by every value-encoder call; its nested, field and skipDefault
     * fields are overwritten before each use.
     */
    public final ValueWriterContext valueWriterContext = new ValueWriterContext(this, 5);

    // Descriptors used to encode map entries
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final EncoderRegistry MAP_ENTRY_ENCODER = EncoderRegistry.FALLBACK;

    static {

        // Map entries are written with the key under field 1 and the value under field 2, the
        // usual protobuf layout for a map entry.
        HashMap regularMap = UiHelper.singletonClassMap(Protobuf.class, new ImageLoadCallback2(1));
        KEY_DESCRIPTOR = new FieldDescriptor("key", ImmutableMap.copyOf(regularMap));

        regularMap = UiHelper.singletonClassMap(Protobuf.class, new ImageLoadCallback2(2));
        VALUE_DESCRIPTOR = new FieldDescriptor("value", ImmutableMap.copyOf(regularMap));
    }

    public ProtobufDataEncoder(ByteArrayOutputStream out, HashMap objectEncoders, HashMap valueEncoders, EncoderRegistry fallbackEncoder) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Throws EncodingException when the descriptor has no Protobuf annotation; the annotation is
     * read as an ImageLoadCallback2 to get its tag.
     */
    public static int getFieldTag(FieldDescriptor fieldDescriptor) {
        Protobuf tag = (Protobuf)fieldDescriptor.getAnnotation(Protobuf.class);
        if (tag != null) {
            return ((ImageLoadCallback2) tag).tag;
        } else {
            throw new EncodingException("Field has no @Protobuf config");
        }
    }

    /**
     * Generic object encoder. Handles String, byte[], Collection, Map, primitives and custom objects.
     */
    public void encodeObject(FieldDescriptor fieldDescriptor, Object value, boolean skipDefault) throws IOException {
        // A null value writes nothing, even when skipDefault is false.
        if (value == null) {
            return;
        }

        if (value instanceof CharSequence) {
            CharSequence s = (CharSequence) value;
            if (skipDefault && s.length() == 0) {
                return; // Skip empty String
            }
            // Example: field 3 with "hi" gives key (3<<3)|2 = 0x1A, then length 0x02, then the two
            // UTF-8 bytes.
            int tag = (getFieldTag(fieldDescriptor) << 3) | LENGTH_DELIMITED;
            writeVarInt32(tag);
            byte[] bytes = s.toString().getBytes(UTF_8);
            writeVarInt32(bytes.length);
            out.write(bytes);
            return;
        }
        // Each element goes under the same field number with skipDefault false, so zeros and empty
        // strings inside a list are still written; an empty collection writes nothing.
        if (value instanceof Collection) {
            Collection items = (Collection) value;
            for (Object item : items) {
                encodeObject(fieldDescriptor, item, false);
            }
            return;
        }
        // Each entry becomes its own length-delimited nested message under the map's field number.
        if (value instanceof Map) {
            Map menu = (Map) value;
            for (Map.Entry entry : (Set<Map.Entry>) menu.entrySet()) {
                encodeNested(
                        MAP_ENTRY_ENCODER,
                        fieldDescriptor,
                        entry,
                        false
                );
            }
            return;
        }
        if (value instanceof Double) {
            encodeDouble(fieldDescriptor, (Double) value, skipDefault);
            return;
        }
        if (value instanceof Float) {
            float f = (Float) value;
            if (skipDefault && f == 0.0f) {
                return; // Skip 0.0f
            }
            int tag = (getFieldTag(fieldDescriptor) << 3) | FIXED32;
            writeVarInt32(tag);
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array());
            return;
        }
        // Comes after the Double and Float checks so those keep their fixed-width forms; other
        // Numbers widen via longValue. Example: 150 on field 1 gives 0x08 0x96 0x01.
        if (value instanceof Number) {
            long l = ((Number) value).longValue();
            if (skipDefault && l == 0L) {
                return; // Skip 0
            }
            int tag = (getFieldTag(fieldDescriptor) << 3) | VARINT;
            writeVarInt32(tag);
            writeVarInt64(l);
            return;
        }
        if (value instanceof Boolean) {
            boolean b = (Boolean) value;
            encodeInt32(fieldDescriptor, b ? 1 : 0, skipDefault);
            return;
        }
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (skipDefault && bytes.length == 0) {
                return; // Skip empty byte array
            }
            int tag = (getFieldTag(fieldDescriptor) << 3) | LENGTH_DELIMITED;
            writeVarInt32(tag);
            writeVarInt32(bytes.length);
            out.write(bytes);
            return;
        }

        // Registered object and value encoders
        ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(value.getClass());
        // Registered encoders are tried before the enum checks, so a registered enum class uses
        // its encoder.
        if (objectEncoder != null) {
            encodeNested(objectEncoder, fieldDescriptor, value, skipDefault);
            return;
        }
        ValueEncoderBase valueEncoder = (ValueEncoder) valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            ValueWriterContext valueContext = this.valueWriterContext;
            // Marks this as a direct field write, not a nested one, for the value encoder.
            valueContext.nested = false;
            valueContext.field = fieldDescriptor;
            valueContext.skipDefault = skipDefault;
            valueEncoder.encode(value, valueContext);
            return;
        }
        // A ProtoEnum writes its own number and a plain Enum writes its ordinal; skipDefault is
        // forced to true, so a value of 0 is never written.
        if (value instanceof ProtoEnum) {
            encodeInt32(fieldDescriptor, ((ProtoEnum) value).getNumber(), true);
            return;
        }
        if (value instanceof Enum) {
            encodeInt32(fieldDescriptor, ((Enum) value).ordinal(), true);
            return;
        }

        // Fallback
        encodeNested(fallbackEncoder, fieldDescriptor, value, skipDefault);
    }

    /**
     * Example: 300 on field 2 gives key 0x10, then 0xAC 0x02.
     */
    public void encodeInt32(FieldDescriptor fieldDescriptor, int i, boolean skipDefault) throws IOException {
        if (skipDefault && i == 0) {
            return;
        }
        int tag = (getFieldTag(fieldDescriptor) << 3) | VARINT;
        writeVarInt32(tag);
        writeVarInt32(i);
    }

    /**
     * Written as 8 little-endian bytes; since -0.0 == 0.0, a negative zero is skipped as a default
     * too.
     */
    public void encodeDouble(FieldDescriptor fieldDescriptor, double d, boolean skipDefault) throws IOException {
        if (skipDefault && d == 0.0d) {
            return; // Skip 0.0d
        }
        int tag = (getFieldTag(fieldDescriptor) << 3) | FIXED64;
        writeVarInt32(tag);
        out.write(
                ByteBuffer.allocate(8)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putDouble(d)
                        .array()
        );
    }

    /**
     * Encodes nested messages by first measuring their size using a SizeCountingStream.
     */
    public void encodeNested(
            ObjectEncoder nestedEncoder,
            FieldDescriptor
                    objectEncoder,
            Object valueEncoder,
            boolean nested
    ) throws IOException {

        // The sizing pass writes into a stream that only counts bytes, so the length prefix is
        // known before any real bytes are written.
        SizeCountingStream counter = new SizeCountingStream(5);
        counter.count = 0L;

        long sizeBytes;

        // The finally block puts the real stream back even if the encoder throws, so later writes
        // do not go to the counter.
        try {
            OutputStream realOut = this.out;
            try {
                this.out = counter;
                nestedEncoder.encode(valueEncoder, this);
            } finally {
                this.out = realOut;
            }
            sizeBytes = counter.count;
        } catch (Throwable t) {
            try {
                counter.close();
            } catch (Throwable t2) {
                try {
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(t, t2);
                } catch (Exception e3) {}
            }
            throw t;
        }

        counter.close();

        // The boolean named nested carries the caller's skipDefault here; with it set, an empty
        // message writes neither key nor length.
        if (nested && sizeBytes == 0L) {
            return;
        }

        // The second pass runs the same encoder against the real stream, so it must write exactly
        // the bytes counted in the first pass, or the length prefix will be wrong.
        int tag = (getFieldTag(objectEncoder) << 3) | LENGTH_DELIMITED;
        writeVarInt32(tag);
        writeVarInt64(sizeBytes);
        nestedEncoder.encode(valueEncoder, this);
    }

    /**
     * Writes a varint32 to the output stream.
     */
    public void writeVarInt32(int i) throws IOException {
        // Emits 7 bits per byte, lowest group first, with the high bit set on every byte except
        // the last. Example: 300 gives 0xAC 0x02.
        while (true) {
            if ((i & -128L) == 0) {
                out.write(i & 127);
                return;
            }
            out.write((i & 127) | 128);
            i >>>= 7;
        }
    }

    /**
     * Writes a varint64 to the output stream.
     */
    public void writeVarInt64(long j) throws IOException {
        // Because >>> shifts in zeros, a negative long takes 10 bytes: -1L gives nine 0xFF bytes
        // and then 0x01.
        while (true) {
            if ((j & -128L) == 0) {
                out.write(((int) j) & 127);
                return;
            }
            out.write((((int) j) & 127) | 128);
            j >>>= 7;
        }
    }

    @Override
    public final DataEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        // Zero is skipped; the key is tag << 3 with wire type 0, built inline instead of through
        // getFieldTag.
        if (value != 0) {
            Protobuf tag = (Protobuf)fieldDescriptor.getAnnotation(Protobuf.class);
            if (tag == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }

            this.writeVarInt32(((ImageLoadCallback2) tag).tag << 3);
            this.writeVarInt64(value);
        }
        return this;
    }


    @Override
    public final DataEncoderContext add(FieldDescriptor field, int value) throws IOException {
        // The int, boolean, double and Object overloads all pass skipDefault as true, so default
        // values are left out.
        encodeInt32(field, value, true);
        return this;
    }

    @Override
    public final DataEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        encodeInt32(field, value ? 1 : 0, true);
        return this;
    }

    @Override
    public final DataEncoderContext add(FieldDescriptor field, double value) throws IOException {
        encodeDouble(field, value, true);
        return this;
    }


    @Override
    public final DataEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        encodeObject(field, value, true);
        return this;
    }


}
