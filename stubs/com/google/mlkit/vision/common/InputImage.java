// Stand-in for ML Kit (com.google.mlkit.vision.common.InputImage), written from the app's callers.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/** An image for the vision stand-ins: a Bitmap, or NV21 / YV12 bytes. */
public class InputImage {
    public static final int IMAGE_FORMAT_BITMAP = -1;
    public static final int IMAGE_FORMAT_NV21 = 17;
    public static final int IMAGE_FORMAT_YV12 = 842094169;

    private final Bitmap bitmap;
    private final ByteBuffer bytes;
    private final int width;
    private final int height;
    private final int format;

    private InputImage(Bitmap bitmap, ByteBuffer bytes, int width, int height, int rotationDegrees, int format) {
        if (rotationDegrees % 90 != 0) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        }
        this.bitmap = bitmap;
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap");
        }
        return new InputImage(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), rotationDegrees, IMAGE_FORMAT_BITMAP);
    }

    public static InputImage fromByteArray(byte[] byteArray, int width, int height, int rotationDegrees, int format) {
        if (format != IMAGE_FORMAT_NV21 && format != IMAGE_FORMAT_YV12) {
            throw new IllegalArgumentException("Only IMAGE_FORMAT_NV21 and IMAGE_FORMAT_YV12 are supported.");
        }
        if (byteArray.length < width * height * 3 / 2) {
            throw new IllegalArgumentException("Image dimension, ByteBuffer size and format don't match.");
        }
        return new InputImage(null, ByteBuffer.wrap(byteArray), width, height, rotationDegrees, format);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** The bitmap, or null for byte images. */
    public Bitmap getBitmapInternal() { return bitmap; }

    /** The NV21 / YV12 bytes, or null for bitmap images. */
    public ByteBuffer getByteBuffer() { return bytes == null ? null : bytes.duplicate(); }

    /** ARGB of the pixel at x, y (unrotated), for the analysing stand-ins. */
    public int getPixelArgb(int x, int y) {
        if (bitmap != null) {
            return bitmap.getPixel(x, y);
        }
        int frame = width * height;
        int yValue = bytes.get(y * width + x) & 0xff;
        int u;
        int v;
        if (format == IMAGE_FORMAT_NV21) {
            int index = frame + (y / 2) * width + (x & ~1);
            v = (bytes.get(index) & 0xff) - 128;
            u = (bytes.get(index + 1) & 0xff) - 128;
        } else {
            int chroma = (y / 2) * (width / 2) + x / 2;
            v = (bytes.get(frame + chroma) & 0xff) - 128;
            u = (bytes.get(frame + frame / 4 + chroma) & 0xff) - 128;
        }
        int r = clamp(yValue + 1.402f * v);
        int g = clamp(yValue - 0.344f * u - 0.714f * v);
        int b = clamp(yValue + 1.772f * u);
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
