/*
 * Mutable parcelable that bundles a name, a DataHolder, a file descriptor, a timestamp and a byte
 * payload. It writes them as fields 2 through 6 inside one header-framed record.
 */
package app.safetynet;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

import app.analytics.ParcelCreator;

import app.parcel.BaseParcelable;

import app.io.ParcelWriter;

public final class FileDataParcel extends BaseParcelable {
    public static final Parcelable.Creator<FileDataParcel> CREATOR = new ParcelCreator(11);

    public String name;
    public DataHolder dataHolder;
    public ParcelFileDescriptor fileDescriptor;
    public long timestamp;
    public byte[] payload;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(dest, 20293); // Start header
        ParcelWriter.writeString(dest, 2, name);
        ParcelWriter.writeParcelable(dest, 3, dataHolder, flags);
        ParcelWriter.writeParcelable(dest, 4, fileDescriptor, flags);
        // Size 8 matches the long written next.
        ParcelWriter.writeSizeHeader(dest, 5, 8);
        dest.writeLong(timestamp);
        ParcelWriter.writeByteArray(dest, 6, payload);
        ParcelWriter.finishObjectHeader(dest, headerStart); // End header
        // Each write clears the descriptor, so writing the same object a second time sends null
        // for field 4.
        fileDescriptor = null;
    }
}
