/*
 * Client end of a binder interface that obtains a native barcode detector. createDetector fills
 * the Parcel from F with the wrapper's binder, an int 1 and the ActionRunnable's own parcel form,
 * hands it with 1 to the inherited H, and reads a strong binder back from the reply. That binder
 * becomes a NativeBarcodeDetectorProxy, and a same-process implementation is reused when one is
 * found.
 */
package barcode;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.G;

import wrappers.ObjectWrapper;

public final class NativeBarcodeDetectorClient extends G implements PlantItem {
    public NativeBarcodeDetectorClient(IBinder iBinder, String descriptor, int i) {
        super(iBinder, descriptor, i);
    }

    public final NativeBarcodeDetectorProxy createDetector(ObjectWrapper wrapper, ActionRunnable actionRunnable) throws RemoteException {
        Parcel data = F();
        ParcelHelper.writeBinder(data, wrapper);
        // The 1 comes before the ActionRunnable's fields, so the reader must consume one int
        // before it reads them.
        data.writeInt(1);
        actionRunnable.writeToParcel(data, 0);
        Parcel reply = H(data, 1);
        IBinder readStrongBinder = reply.readStrongBinder();
        NativeBarcodeDetectorProxy nativeBarcodeDetectorProxy = null;
        // A null binder in the reply makes the method return null, so callers must check for it.
        if (readStrongBinder != null) {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector");
            // queryLocalInterface returns the local object when the binder lives in this process,
            // which avoids wrapping it in a second proxy.
            nativeBarcodeDetectorProxy = queryLocalInterface instanceof NativeBarcodeDetectorProxy ? (NativeBarcodeDetectorProxy) queryLocalInterface : new NativeBarcodeDetectorProxy(readStrongBinder, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector", 4);
        }
        // The proxy keeps only the IBinder, so the reply Parcel can be recycled before returning.
        reply.recycle();
        return nativeBarcodeDetectorProxy;
    }
}
