/*
 * Holds a detector IBinder and its interface descriptor, passing all three constructor arguments
 * straight to the superclass.
 */
package barcode;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.G;

public final class NativeBarcodeDetectorProxy extends G {
    public NativeBarcodeDetectorProxy(IBinder iBinder, String descriptor, int i) {
        super(iBinder, descriptor, i);
    }
}
