// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision.barcode), written from the app's callers.
// It hands the image on to ZXing (com.google.zxing core) to decode.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {
    private static final int[] FORMATS = {
            Barcode.FORMAT_CODE_128, Barcode.FORMAT_CODE_39, Barcode.FORMAT_CODE_93, Barcode.FORMAT_CODABAR,
            Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_EAN_13, Barcode.FORMAT_EAN_8, Barcode.FORMAT_ITF,
            Barcode.FORMAT_QR_CODE, Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E, Barcode.FORMAT_PDF417,
            Barcode.FORMAT_AZTEC,
    };
    private static final BarcodeFormat[] ZXING = {
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
            BarcodeFormat.AZTEC,
    };

    private BarcodeScanning() {}

    public static BarcodeScanner getClient() {
        return getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build());
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        final int wanted = options.getBarcodeFormats();
        return new BarcodeScanner() {
            private boolean closed;

            @Override
            public Task<List<Barcode>> process(InputImage image) {
                TaskCompletionSource<List<Barcode>> source = new TaskCompletionSource<>();
                if (closed) {
                    source.setException(new MlKitException("This detector is already closed!", MlKitException.UNAVAILABLE));
                    return source.getTask();
                }
                try {
                    source.setResult(scan(image, wanted));
                } catch (RuntimeException e) {
                    source.setException(new MlKitException("Failed to scan code: " + e.getMessage(), MlKitException.UNKNOWN));
                }
                return source.getTask();
            }

            @Override
            public void close() { closed = true; }
        };
    }

    static List<Barcode> scan(InputImage image, int wanted) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < FORMATS.length; i++) {
            if (wanted == Barcode.FORMAT_ALL_FORMATS || (wanted & FORMATS[i]) != 0) {
                formats.add(ZXING[i]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        List<Barcode> barcodes = new ArrayList<>();
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(luminance(image))), hints);
            barcodes.add(new Barcode(result.getText()));
        } catch (NotFoundException e) {
            // no barcode in the image: an empty list
        }
        return barcodes;
    }

    private static LuminanceSource luminance(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        int width = image.getWidth();
        int height = image.getHeight();
        if (bitmap != null) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return new RGBLuminanceSource(width, height, pixels);
        }
        ByteBuffer buffer = image.getByteBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
