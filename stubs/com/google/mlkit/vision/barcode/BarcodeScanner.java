// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision.barcode), written from the app's callers.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public interface BarcodeScanner extends Closeable {
    /** The barcodes found in the image; an empty list when there is none. */
    Task<List<Barcode>> process(InputImage image);

    @Override
    void close();
}
