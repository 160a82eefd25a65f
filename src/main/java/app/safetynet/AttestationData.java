/*
 * Immutable parcelable that carries a token string, a byte array and an int version. It writes
 * them as fields 2, 3 and 4 of one header-framed record, and a distinct ParcelCreator number backs
 * CREATOR.
 */
package app.safetynet;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.ParcelCreator;

import app.parcel.BaseParcelable;

import app.io.ParcelWriter;

public final class AttestationData extends BaseParcelable {
    public static final Parcelable.Creator<AttestationData> CREATOR = new ParcelCreator(7);

    public final String token;
    public final byte[] data;
    public final int version;

    public AttestationData(String token, byte[] data, int version) {
        this.token = token;
        this.data = data;
        this.version = version;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(dest, 20293); // Start header
        ParcelWriter.writeString(dest, 2, token);
        ParcelWriter.writeByteArray(dest, 3, data);
        // Primitive fields get an explicit size header before the raw value; the 4 here must match
        // the int that dest.writeInt writes next.
        ParcelWriter.writeSizeHeader(dest, 4, 4);
        dest.writeInt(version);
        ParcelWriter.finishObjectHeader(dest, headerStart); // End header
    }
}
